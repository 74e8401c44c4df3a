/*
 * Shows the stations of one bus route so the user can pick a destination for guidance, starting
 * from the station given as the "ord" extra. onCreate reads the route extras and queues
 * AsyncCallWS, which starts a worker thread running getBusRouteList. That method downloads the
 * route's station XML and builds one row per station. Each row carries a direction group, a
 * distance from home when the station is in Util.gpsStationList, and a distance stacked from the
 * start. The finished table is handed to the UI thread as mList for
 * searchbus_station_navi_adapter. A tap on a later row comes back through Select_Dest, which
 * either sends the user to location settings or opens navi and finishes.
 */
package com.jaltelin.seoulbusapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import common.DataAccess;
import common.RecycleUtils;
import common.Util;
import common.busxml.XML_getStaionByRoute;

import syletro.CItem_searchbus_station_full;
import syletro.CItem_searchbus_station_navi;
import syletro.CItem_searchgps;
import syletro.dacSeoulBus;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class searchbus_station_navi extends Activity {
	/**
	 * Created with the activity on the main thread, so Runnables posted here run on the UI thread;
	 * Resume and onResume both use it to get work onto the main looper.
	 */
	private Handler mThread = new Handler();
	
	searchbus_station_navi_adapter adapter;
	private String TAG = "SeoulBusApp";
	
	Toast mToast = null;
	
	LinearLayout lyBackground;
	LinearLayout lyTopLine;
	
	LinearLayout lydetaillist;
	ListView detaillist;
	Button btnTitle1;
	
	Cursor cursor = null;
	Cursor cursor_grp = null;
	
	int iFolderCount = 0;
	boolean bEditMode = false;
	
	String busRouteNm;
	String busRouteId;
	String CITY;
	String stationNm;
	String ord_from;
	
	int iord_from;

	/**
	 * Rows keyed by decimal index strings "0" to "n-1", the same keys the adapter builds from its
	 * position; the whole table is replaced on the UI thread after each load, never edited in
	 * place.
	 */
	Hashtable<String,Object> mList;

	public NotificationManager nm;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 

		setContentView(R.layout.searchbus_station_navi);
		
		if(Util.bDebug_Activity_Show) Log.e("MYDEBUG","class name : " + this.getLocalClassName());
		
		lyBackground = (LinearLayout) findViewById(R.id.lyBackground);
		lyTopLine = (LinearLayout) findViewById(R.id.lyTopLine);

		lydetaillist = (LinearLayout) findViewById(R.id.lydetaillist);
		
		detaillist = (ListView)findViewById(R.id.detaillist);
		btnTitle1 = (Button) findViewById(R.id.btnTitle1);
		
		detaillist.setDivider(new ColorDrawable(0xFF485253));
		detaillist.setDividerHeight(0);
		
		Intent intent = getIntent();
		CITY = intent.getStringExtra("CITY");
		busRouteNm = intent.getStringExtra("busRouteNm");
		busRouteId = intent.getStringExtra("busRouteId");
		stationNm = intent.getStringExtra("stationNm");
		
		// ord is the start station's seq; when absent it becomes "0", so every station with a
		// positive seq counts as after the start, and ord_from is not null from here on.
		ord_from = intent.getStringExtra("ord");
		
		if(ord_from == null)
			ord_from = "0";

		Button btnTitle = (Button) findViewById(R.id.btnTitle);
		btnTitle.setText("길안내할-도착지를 선택하세요.");
		
		Button btnStationNo = (Button) findViewById(R.id.btnStationNo);
		
		SetSelectionRow();
		// Resume only posts the load to the main looper, so loading begins after onCreate returns,
		// and the fetch itself then runs on a worker thread.
		Resume();
	}

	
	/**
	 * Any exception from the color lookup is swallowed, leaving the layout's own background.
	 */
	private void set_skin(){
		try{
			int a1 = getColor(R.color.color_home_bg);
			lyBackground.setBackgroundColor(a1);
		}catch(Exception e){}
		
	}

	public void SetTitleBarColor(int color) {
	     View decor = this.getWindow().getDecorView();
	     if (decor != null) {
	        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark status bar icons, which suits a light
	        // color passed in.
	        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	        this.getWindow().setStatusBarColor(color);
	     }
	}
	
	public void SetNavigationColor(int color) {
	     Window window = this.getWindow();
	     if (window.getDecorView() != null) {
	    	 window.setNavigationBarColor(color);
	     }
	}
	
	/**
	 * Registers this activity as the shared context in Util and DataAccess only when none is set
	 * yet, so an earlier activity keeps the slot; called on the UI thread after every resume.
	 */
	private void formload(){
		if(Util.mainActivity == null)		Util.mainActivity = this;
		if(DataAccess.mainActivity == null)	DataAccess.mainActivity = this;
		
		dacSeoulBus dac = new dacSeoulBus();
		
		dac.initGrp();

		// getBusRouteList opens its HTTP connection on a worker thread (see AsyncCallWS); this
		// permit-all thread policy covers only the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

        StrictMode.setThreadPolicy(policy);
	}
	
	// 도착지 선택 
	public void Select_Dest(String stationNo,
					String station,
					String stationNm,
					String gpsX,
					String gpsY,
					String seq){
		Util.VibratorStart();
		Util.Logging("29");
		
		// A null stationNo makes the tap do nothing.
		if(stationNo!=null){
			
			// Without GPS the user is sent to the location settings screen; navigation is not
			// started and this list stays open for another try.
			if(Util.getGpsOn()==false){
				ShowToast("길안내를 사용하시려면\r\n먼저 GPS(높은정확도) 를 켜주신후.\r\n다시 시도해주세요.");
				
				Intent GpsSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(GpsSettingIntent, 0);
			}else{
				Intent intent = new Intent(getApplicationContext(), navi.class);
				
				intent.putExtra("CITY", CITY);
				intent.putExtra("busRouteNm", busRouteNm);
				intent.putExtra("busRouteId", busRouteId);
				intent.putExtra("stationNm", stationNm);
				
				// navi receives both ends of the trip: ord is the start seq this screen was opened
				// with, ord_dest the tapped station's seq.
				intent.putExtra("ord", ord_from);
				intent.putExtra("ord_dest", seq);
				
				// CLEAR_TOP together with finish keeps this picker out of the back stack once
				// navigation starts.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				startActivity(intent);
				finish();
			}
		}
	}
		
	/**
	 * Posts a tappable notification that opens my_bus; it reuses Util.NearNoti_NOTIFY_ME_ID, so
	 * any earlier notification with that ID is replaced rather than stacked.
	 */
	public void ShowNotiStart(String Title,String Contents){

		// 기존 하차 알림 제거
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(Util.NearNoti_NOTIFY_ME_ID);
		
		
		NotificationManager notificationManager =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		
		Notification.Builder builder = new Notification.Builder(this);
		
			
		Intent intent = new Intent(this, my_bus.class);
		
		PendingIntent pendingIntent;
		
		// From Android 12 every PendingIntent must state its mutability, so FLAG_MUTABLE is added
		// there; FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's
		// extras.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
	        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE	| PendingIntent.FLAG_UPDATE_CURRENT);

	      }else{
	    	  pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	      }
		
        builder.setTicker("하차알림");
		builder.setAutoCancel(true);
		builder.setSmallIcon(R.drawable.ic_alarm_on_white_24dp);
		builder.setNumber(0);
		builder.setContentTitle(Title);
		builder.setContentText(Contents);
		builder.setContentIntent(pendingIntent);
		
		//통지등록,통지는 통지 ID에 의해 식별한다.즉, 애플리케이션 내에서 유일의 값이 되면 좋다.
		notificationManager.notify(Util.NearNoti_NOTIFY_ME_ID, builder.getNotification());
		
		Log.d("MY","MY-VibratorStart_for_Noti-"+Title);
	}
	
	
	/**
	 * 선택된 busRouteId 의 정류장 목록을 가져온다.
	 * 그리고 gps 목록에 있는 정류장은 거리를 구해 대입한다.
	 * */
	public void getBusRouteList(){
		// Runs on a worker thread and blocks on the network; every view change is handed to
		// runOnUiThread.
		XML_getStaionByRoute objWeather = new XML_getStaionByRoute();

		
		try{
			
			SAXParserFactory saxPF = SAXParserFactory.newInstance();

			SAXParser saxP = saxPF.newSAXParser();

			XMLReader xmlReader = saxP.getXMLReader();
			
			xmlReader.setContentHandler(objWeather);
			
			
			// The request uses the field this.busRouteId, the route passed in by intent, followed
			// by Util.servicekey.
			String z = "http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute?busRouteId="+this.busRouteId;
				
			z += Util.servicekey;
			
			URL url = new URL(z);
			
			URLConnection connection;
            
            connection = url.openConnection();                 
            // Connect and read timeouts come from Util, so a stalled server ends in the catch
            // block below instead of holding the worker.
            connection.setConnectTimeout(Util.iTimeout);
            connection.setReadTimeout(Util.iReadTimeout);
            
            InputStream responseInputStream = connection.getInputStream();
            try {
            
            InputSource is = new InputSource(responseInputStream);
                        
            xmlReader.parse(is);
            } finally {
            	responseInputStream.close();
            }
            		
            // Entries are fetched by keys "0" to count-1; a missing key gives a null item whose
            // field access throws and ends the load through the catch block.
            final int count = objWeather.xmlList.size();
            
            final Hashtable<String,Object> newList = new Hashtable<String,Object>();
            
            // iSearchItem keeps the 1-based index of the first station also found in
            // Util.gpsStationList, or 0 if none is found.
            int iSearchItem=0;
            String preStationId="";
            String sendtype="1";
            double iSum=0;
            
            for( int i=0; i < count ;  i++)
    		{
                Object obj = objWeather.xmlList.get(Integer.toString(i));
        		
        		String ordkey = ((CItem_searchbus_station_full) obj).seq;
				String busRouteId = ((CItem_searchbus_station_full) obj).busRouteId;
				String displayStationId = ((CItem_searchbus_station_full) obj).stationNo;

				String cStation=((CItem_searchbus_station_full) obj).station;
				String nStation=((CItem_searchbus_station_full) obj).stationNm;
				String stationId=cStation;
				
				String cUpdown=((CItem_searchbus_station_full) obj).direction;
				String gpsX=((CItem_searchbus_station_full) obj).gpsX;
				String gpsY=((CItem_searchbus_station_full) obj).gpsY;
				
				String tmpstationNoId=((CItem_searchbus_station_full) obj).stationNo;
				
				String fullSectDist = ((CItem_searchbus_station_full) obj).fullSectDist;
				
				boolean bSearch = false;
				String diffDistance="";
				
				// Only stations found in the saved GPS list get a distance from home; others keep
				// an empty diffDistance. gpsY is passed as latitude and gpsX as longitude.
				if(ExistStation(stationId)==true){
					
					if(iSearchItem==0){
						iSearchItem = i + 1;
					}
					
					bSearch = true;	
					diffDistance = Calcdistance(Double.valueOf(gpsY),Double.valueOf(gpsX));
				}

				// 첫 방향과 다른 방향이 나오면 이후 정류장은 모두 "2"
				if((preStationId!="")&&(!preStationId.equalsIgnoreCase(cUpdown))){
					sendtype="2";
				}
				
				// preStationId is set once, from the first row's direction, so each later row is
				// compared with that first direction rather than with the row before it.
				if(preStationId.equalsIgnoreCase("")){
					preStationId=((CItem_searchbus_station_full) obj).direction;
				}
				
				// ord_from is parsed on every row; a non-numeric value throws and ends the whole
				// load in the catch block.
				iord_from=Integer.parseInt(ord_from);
				
				// 출발지 이후 누적 거리
				if(Integer.parseInt(ordkey) > iord_from){
					iSum = iSum + Double.parseDouble(fullSectDist);					
				}else{
					iSum=0;
				}
				// The cast drops the fraction, so 750.9 becomes 750 before it is stored as text.
				int iiSum = (int) iSum;
				
				iiSum = Math.round(iiSum);
				
				CItem_searchbus_station_navi gps = new CItem_searchbus_station_navi(busRouteId,ordkey,cStation,nStation,tmpstationNoId,cUpdown,gpsX,gpsY,bSearch,diffDistance,sendtype,fullSectDist,Integer.toString(iiSum));
    			
        		newList.put(Integer.toString(i), gps);
			}
            
            int spinnerPosition = 0;

    	 	// ord_from was defaulted in onCreate, so this branch is the one taken: start seq 5
    	 	// gives a selection index of 4.
    	 	if(ord_from!=null){
    	 		iord_from = Integer.parseInt(ord_from);
    	 		spinnerPosition = iord_from-1;
    	 	}else{
    	 		if(iSearchItem>0){
    	 			spinnerPosition=iSearchItem-1;
    	 		}else{
    	 			iord_from=0;
    	 			spinnerPosition = 0;
    	 		}
    	 	}
			
            final int selectPosition = spinnerPosition;
            // mList must be assigned before the adapter is built, because the adapter constructor
            // reads mList.size().
            runOnUiThread(new Runnable(){
                public void run(){
            mList = newList;
            // The adapter and the initial scroll position are set only on the first load; later
            // loads just refresh, and iSelectRow keeps the start seq from that first load.
            if(adapter==null){
    	        adapter = new searchbus_station_navi_adapter(searchbus_station_navi.this,searchbus_station_navi.this);
    	        adapter.iSelectRow = iord_from;

    	         detaillist.setAdapter(adapter);
    	         
    	         detaillist.setSelection(selectPosition);
            }else{
            	adapter.notifyDataSetChanged();
            }
            
            // An empty response still installs an empty table before the no-results toast appears.
            if(count==0) {
				Toast mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
				
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.setText("검색된 결과가 없습니다.");
				mToast.show();
            }
                }});
            
		} catch(final Exception e) {
			
			
			runOnUiThread(new Runnable(){
				public void run(){
					NetworkConnectionFailed(e.getMessage());
			}});
			
			e.printStackTrace();
		}

	}
	
	private void NetworkConnectionFailed(String msg){
		ShowToast("네트워크 접속이 원활하지않습니다.\r\n잠시후 다시 시도하세요.\r\n" + msg);
	}
	
	/**
	 * One Toast is reused, so a new message replaces the text of the one on screen instead of
	 * queuing another.
	 */
	private void ShowToast(String msg){
		if(mToast ==null){
			mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
			
			mToast.setGravity(Gravity.CENTER, 0, 0);
		}
		
		mToast.setText(msg);
		mToast.show();
	}
	
	/**
	 * Scans Util.gpsStationList by keys "0" to size-1, skipping null entries, and matches
	 * stationId case-insensitively; returns false when the list is null or holds no match.
	 */
	private boolean ExistStation(String stationNo){
		if(Util.gpsStationList==null) return false;
		
		int count = Util.gpsStationList.size();
		
		Object obj=new Hashtable<String,Object>();
		
		for( int i=0; i < count ;  i++){
			obj = Util.gpsStationList.get(Integer.toString(i));

			if(obj!=null){
				String gpsX = ((CItem_searchgps) obj).gpsX;
				String gpsY = ((CItem_searchgps) obj).gpsY;

				if(stationNo.equalsIgnoreCase(((CItem_searchgps) obj).stationId)){
					return true;
				}
			}
		}
		
		return false;
         
	}
	
	/**
	 * Distance in metres from the saved home point to lat/lng: distanceTo gives a float, cut to an
	 * int and written as a double, so 1234.7 m comes back as "1234.0". A missing or non-numeric
	 * home coordinate throws and ends the load.
	 */
	private String Calcdistance(double lat,double lng){
        
        int distance;
        
        String tmpX = Util.getHome_gpsX();
		String tmpY = Util.getRegistry("home_gpsY");
		
		double dgpsX = Double.valueOf(tmpX);
		double dgpsY = Double.valueOf(tmpY);
		
		Location locationA = new Location("auto");
		locationA.setLatitude(dgpsY);
		locationA.setLongitude(dgpsX);
		
		Location locationB = new Location("point B");
		locationB.setLongitude(lng);
		locationB.setLatitude(lat);
		
		distance = (int)locationA.distanceTo(locationB);
        
        return Double.toString(distance);
	}
	
	
	private void SetSelectionRow(){
	}

	/**
	 * Modal message that the back key or an outside tap cannot close; Ok only dismisses it.
	 */
	public void AlertOk(String sMsg){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setMessage(sMsg);
		dialog.setCancelable(false);
		dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

             @Override
             public void onClick(DialogInterface dialog, int which) {
              
            }
       });
		dialog.show();

	}
	
	@Override
	protected void onDestroy(){
		// Releases drawables held by the whole view tree before the framework tears the activity
		// down.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}
	
    @Override
    protected void onResume(){
       
        super.onResume();
        
        // The helper thread only posts back to mThread, so formload and set_skin run on the UI
        // thread on every resume, some time after onResume returns.
        new Thread(new Runnable(){
            public void run(){
                
                mThread.post(new Runnable(){
                    public void run(){
                    	formload();
        		            
                    	set_skin();
     }});}}).start();

     }
	
	/**
	 * Called once from onCreate; AsyncTask.execute must be called on the UI thread, which posting
	 * to mThread ensures.
	 */
	private void Resume(){
        mThread.post(new Runnable(){
            public void run(){
            			new AsyncCallWS().execute();
   		}});

	}
	
    /**
     * Async Task to make http call
     */
    private class AsyncCallWS extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... params) {
        	// This returns at once; the list loads later on a worker thread, so onPostExecute runs
        	// before the data exists.
        	new Thread(new Runnable(){
                public void run(){

                			getBusRouteList();    
                			
                }}).start();
            
            return null;
        }
        
        @Override
        protected void onProgressUpdate(Void... values) {
            Log.i(TAG, "onProgressUpdate");
        }

        @Override
        protected void onPostExecute(Void result) {
        }

     }
}
