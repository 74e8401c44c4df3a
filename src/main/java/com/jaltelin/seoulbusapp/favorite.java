/*
 * Shows one saved group of bus stops from the local TMYBUS table and fills each row with live
 * arrival data. onResume goes back to the main thread through mThread and runs formload, set_skin
 * and Resume in that order. Resume rebuilds mList_favorite in SearchFavorite, then Call_XML starts
 * one arrival lookup per row. Each lookup fetches and parses XML off the main thread, and
 * UpdateCell then attaches the first result to the row with the same string key and refreshes the
 * adapter. Rows marked with DELETE_YN "Y" are deleted through dacSeoulBus, and every change ends
 * in Resume reloading the list.
 */
package com.jaltelin.seoulbusapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import common.DataAccess;
import common.RecycleUtils;
import common.Util;
import common.busxml.XML_getArrInfoByRoute;
import common.busxml.getArrInfoByRoute_XML;

import syletro.CItem_favorite;
import syletro.CItem_getArrInfoByRoute;
import syletro.dacSeoulBus;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class favorite extends Activity {
	ListView detaillist_favorite;
	/**
	 * Rows of the current group keyed by their cursor position as a decimal string, "0" to "n-1".
	 * A new map replaces it on each reload.
	 */
	public Hashtable<String,Object> mList_favorite;
	private static String txtbusRouteNM;	
	favorite_adapter adapter_favorite;
	/**
	 * Created while the activity is constructed on the main thread, so every Runnable posted to it
	 * runs on the UI thread.
	 */
	private Handler mThread = new Handler();
	private String TAG="SeoulBusApp";
	int iCurrentRow=0;
	/**
	 * Kept open between reloads. It is closed before the next query and in onDestroy.
	 */
	Cursor cursor_favorite = null;
	int iRowCnt=0;
	LinearLayout lyMenuBar;
	LinearLayout lyTopLine;
	Button btnTitle;
	Button btnAdd;
	Button btnCancel;
	Button btnDelteAll;
	Button btnFavoriteRefresh;
	LinearLayout lydetaillist;
	
	/**
	 * Chooses which buttons SetViewButton shows. It also decides whether Resume reloads from the
	 * database or only reattaches the adapter.
	 */
	boolean bEditMode=false;
	/**
	 * Group id passed in the "GRP" extra. If the extra is absent it is null, and SearchFavorite
	 * then queries with A.GRP=NULL, which matches no rows in SQL.
	 */
	String GRP_FAVORITE;
	String GRPNAME_FAVORITE;
	ProgressBar pb;
	ProgressBar Progress;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.favorite);			
		
		Progress = (ProgressBar) findViewById(R.id.Progress);
		
		lyMenuBar= (LinearLayout)findViewById (R.id.lyMenuBar);
		lyTopLine= (LinearLayout)findViewById (R.id.lyTopLine);
		
		lydetaillist= (LinearLayout)findViewById (R.id.lydetaillist);
		detaillist_favorite = (ListView)findViewById(R.id.detaillist_favorite);
		detaillist_favorite.setDivider(new ColorDrawable(0xff485253));
		detaillist_favorite.setDividerHeight(1);
		detaillist_favorite.setCacheColorHint(0xff0000ff);
		detaillist_favorite.setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);		
		
		GRP_FAVORITE = getIntent().getStringExtra("GRP");
		GRPNAME_FAVORITE = getIntent().getStringExtra("GRPNAME"); 
		
		btnTitle = (Button)findViewById(R.id.btnTitle);
		btnTitle.setText(GRPNAME_FAVORITE);
		
		btnTitle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{				
				// Opens the rename dialog prefilled with the current name, which is updated after
				// each successful rename.
				AlertEditGrpInput("이름 변경.", GRPNAME_FAVORITE);
			}
		});				
		
		btnAdd = (Button)findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {			
				Util.VibratorStart();
				// Stores the current group under the keys the group pickers write, so the stop
				// starred in searchbus_station is saved into this group.
				Util.saveRegistry("GRPID_FAVORITE",GRP_FAVORITE);
				Util.saveRegistry("MY_GRPID_FAVORITE",GRP_FAVORITE);
				Util.saveRegistry("MY_GRPNAME_FAVORITE",btnTitle.getText().toString());
				Intent intent2 = new Intent(getApplicationContext(), searchbus.class);	
				startActivity(intent2);			
			}
		});	
		
		// Cancel leaves edit mode and restores the normal buttons. Resume then reloads from the
		// database, so every DELETE_YN mark goes back to "N".
		btnCancel = (Button)findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				bEditMode = false;
				SetViewButton();	
				Resume();
			}
		});		
		
		btnDelteAll = (Button)findViewById(R.id.btnDelteAll);
		btnDelteAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				// With nothing marked, only a warning is shown and edit mode is kept.
				if(!CheckDeleteItem())
				{
					AlertWarning("먼저 삭제하실 항목을 선택하세요.");				
				}
				else
				{
					AlertDeleteAll();
					// Edit mode ends here, while the confirmation dialog is still open, because
					// show() does not wait for an answer. Choosing No therefore still leaves edit
					// mode.
					bEditMode = false;
					SetViewButton();
				}				
			}
		});
		
		
		btnFavoriteRefresh = (Button)findViewById(R.id.btnFavoriteRefresh);
		btnFavoriteRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				Resume();
			}
		});		
		
		
	}
	
/**
 * Sets the static activity references in Util and DataAccess, and loads default settings and
 * groups. It must run before Resume queries through DataAccess, which is why onResume calls it
 * first.
 */
private void formload() {
		
		Util.mainActivity = this;
		Util.SetDefaultSettings();
		
		DataAccess.mainActivity = this;
		dacSeoulBus dacSeoulBus = new dacSeoulBus();
		dacSeoulBus.initGrp();		

		// This policy lets network and disk access run on the main thread without a StrictMode
		// violation.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy); 
	}	
	
	
	private void AlertWarning(String msg){
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setMessage(msg);
		ad.setCancelable(false);
		ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {				
					// 확인
					}
				});
		
		ad.show();
	}	
	/**
	 * Scans keys "0" to "size-1" and returns true if any row has DELETE_YN "Y". An empty list
	 * returns false.
	 */
	private boolean CheckDeleteItem()
	{
		boolean bCheckDeleteItem = false;
		String tmp;
		for (int i = 0; i < mList_favorite.size(); i++) {
			CItem_favorite item = (CItem_favorite)mList_favorite.get(Integer.toString(i));
			tmp = item.DELETE_YN;
			if(tmp.equals("Y"))
			{
				bCheckDeleteItem = true;
			}
		}
		return bCheckDeleteItem;
	}
	
	/**
	 * Edit mode shows Cancel and Delete and hides Add and Refresh. Normal mode is the reverse.
	 */
	private void SetViewButton()
	{
		if(bEditMode)
		{			
			btnCancel.setVisibility(View.VISIBLE);
			btnDelteAll.setVisibility(View.VISIBLE);
			btnAdd.setVisibility(View.GONE);
			btnFavoriteRefresh.setVisibility(View.GONE);
		}
		else
		{
			btnCancel.setVisibility(View.GONE);
			btnDelteAll.setVisibility(View.GONE);
			btnAdd.setVisibility(View.VISIBLE);
			btnFavoriteRefresh.setVisibility(View.VISIBLE);			
		}
	}
	
	/**
	 * The new thread only posts back through mThread, so the query, list rebuild and lookup start
	 * all run on the main thread. Refresh stays hidden and the progress bar stays shown until
	 * Call_XML or a finished lookup switches them back.
	 */
	private void Search_Favorite()
	{
		Runnable r = new Runnable() {
			@Override
			public void run()
			{					
				mThread.post(new Runnable() {					
					@Override
					public void run() {						
						btnFavoriteRefresh.setVisibility(View.GONE);
						Progress.setVisibility(View.VISIBLE);
						SearchFavorite();
						Call_XML();
					}
				});
			}
		};
		new Thread(r).start();
	}
	
	
	
	private void AlertDeleteAll(){
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setMessage("삭제확인");
		ad.setCancelable(false);
		ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {				
						// 확인
						String GRPID;
						// Walks every row and deletes the marked ones by item._idx, which holds
						// the row's TMYBUS _id from column 0, not a group id.
						for (int i = 0; i < mList_favorite.size(); i++) {
							CItem_favorite item = (CItem_favorite)mList_favorite.get(Integer.toString(i));
							GRPID = item._idx;
							if(item.DELETE_YN.equals("Y"))
							{
								dacSeoulBus dacSeoulBus = new dacSeoulBus();
								dacSeoulBus.DeleteTMybus(GRPID);
							}
						}	
						final Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
						toast.setText("삭제되었습니다");
						toast.show();
						// Reloads the list so deleted rows disappear and the remaining marks are
						// cleared.
						Resume();
						
					}
				});
		ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 취소
			}
		});
		
		
		ad.show();
	}
	
	
	
	/**
	 * Rename dialog for the current group. The OK handler writes the new name for GRP_FAVORITE and
	 * updates both the title button and GRPNAME_FAVORITE.
	 */
	private void AlertEditGrpInput(String msg,String bfrbusRouteNM){
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);		
        alertDialogBuilder.setMessage(msg);
        
        final EditText inputBox = new EditText(this);
        inputBox.setWidth(400);
        inputBox.setText(bfrbusRouteNM);
        alertDialogBuilder.setView(inputBox);

        alertDialogBuilder.setPositiveButton(android.R.string.ok,
            new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
                String inputString = inputBox.getText().toString().trim();
                
                // Input is trimmed first, so "   " becomes "" and the rename is skipped; the
                // dialog still closes.
                if(!inputString.equalsIgnoreCase("")){
                Toast.makeText(getApplicationContext(),inputString,Toast.LENGTH_SHORT).show();
                
					dacSeoulBus dacSeoulBus = new dacSeoulBus();
					dacSeoulBus.EditGRP(GRP_FAVORITE,inputString);
					
					final Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("수정 되었습니다.");
					toast.show();
					
					btnTitle.setText(inputString);
					GRPNAME_FAVORITE = inputString;
					
                }
                
                dialog.dismiss();
            }
        });
        
        alertDialogBuilder.show();
	}
	
	
	/**
	 * Removes the memo stored for the given route id through dacSeoulBus.
	 */
	private void DelteFavorite(String busRouteId)
	{	
		dacSeoulBus dacSeoulBus = new dacSeoulBus();
		dacSeoulBus.DeletMemo(busRouteId);
	}
	
	/**
	 * Runs on the main thread. It rebuilds mList_favorite from a fresh query and creates the
	 * adapter or tells it the data changed.
	 */
	private void SearchFavorite()
	{			
			// The previous cursor is closed before the new query replaces the reference, so only
			// one stays open.
			if(cursor_favorite!=null)
			{
				if(!cursor_favorite.isClosed()){
				    	cursor_favorite.close();
				}
				cursor_favorite = null;
			}					
			
			// sqlEscapeString wraps the id in single quotes and doubles any quote inside it. For
			// example, 12 becomes '12' and a'b becomes 'a''b'.
			String grpLiteral = (GRP_FAVORITE == null) ? "NULL" : DatabaseUtils.sqlEscapeString(GRP_FAVORITE);
			// The column order is fixed, since the reads below use indexes 0 to 20. Column 19 is
			// the constant 'N', so every row starts unmarked for deletion after each reload. The
			// IFNULLs turn missing TMYBUS_DTL values into empty strings instead of null.
			cursor_favorite = DataAccess.queryData("SELECT A._id, A.GRP ,A.SUBJECT, A.busRouteId , A.ord , A.term , A.busRouteNm , A.stationNo , A.stationNm , A.arsId  ,A.SORT_ORDER, IFNULL(B.DIRECTION,''), IFNULL(B.gpsX,''), IFNULL(B.gpsY,''), A.stStationNM, A.edStationNM, IFNULL(B.beginTm,'') , IFNULL(B.lastTm,''), A.routeType, 'N' AS DELETE_Y, A.CITY FROM TMYBUS A  LEFT OUTER JOIN TMYBUS_DTL B ON A.busRouteId = B.busRouteId AND A.ord=b.ord WHERE A.GRP="+grpLiteral);
			
			if(cursor_favorite!=null)
			{
				iRowCnt=cursor_favorite.getCount();
				int iRowCnt = cursor_favorite.getCount();
		    	// A new map replaces the old one. UpdateCell looks keys up in whichever map is
		    	// current when it runs.
		    	mList_favorite = new Hashtable<String,Object>();
				
		    	String CITY="";
		    	String GRP="";
		    	String idx="";
		    	String busRouteID="";
		    	String ord="";
		    	String busRouteNm="";
		    	String stationNo="";
		    	String stationNm="";
		    	String arsID="";
		    	String sortOrder="";
		    	String Direction="";
		    	String directionType="";
		    	String gpsX="";
		    	String gpsY="";
		    	String term="";
		    	String subject="";
		    	String firstarrtime="";
		    	String lastarrTime="";
		    	String stStationNM="";
		    	String edStationNM="";
		    	String routeType="";
		    	String deleteYN="";
		    	
				for (int idx2 = 0; idx2 < iRowCnt; idx2++) {
					cursor_favorite.moveToPosition(idx2);
					idx =   (cursor_favorite.getString(0));
					GRP =   (cursor_favorite.getString(1));
					subject = (cursor_favorite.getString(2));
					busRouteID = (cursor_favorite.getString(3));
					ord = (cursor_favorite.getString(4));
					term = (cursor_favorite.getString(5));
					busRouteNm = (cursor_favorite.getString(6));
					stationNo = (cursor_favorite.getString(7));
					stationNm = (cursor_favorite.getString(8));
					arsID = (cursor_favorite.getString(9));
					sortOrder = (cursor_favorite.getString(10));
					Direction = (cursor_favorite.getString(11));
					gpsX = (cursor_favorite.getString(12));
					gpsY = (cursor_favorite.getString(13));
					stStationNM = (cursor_favorite.getString(14));
					edStationNM = (cursor_favorite.getString(15));
					firstarrtime = (cursor_favorite.getString(16));
					lastarrTime = (cursor_favorite.getString(17));
					routeType = (cursor_favorite.getString(18));
					deleteYN = (cursor_favorite.getString(19));
					
					// direction matching the start station is forward, the end station backward
					directionType = "";
					// With no TMYBUS_DTL match, Direction is "". That equals neither station name
					// unless one is also empty, so directionType normally stays "".
					if(Direction.equalsIgnoreCase(cursor_favorite.getString(14)))
					{
						directionType = "forward";
					}
					else if(Direction.equalsIgnoreCase(cursor_favorite.getString(15)))
					{
						directionType = "backward";
					}
					
					
					
					CITY = (cursor_favorite.getString(20));
					
					// The key is the cursor position, so "2" is the third row in query order. The
					// trailing constructor arguments are the same constants for every row.
					mList_favorite.put(Integer.toString(idx2), new CItem_favorite(
							idx
							,GRP
							,subject

							,busRouteID
							,ord
							,term
							
							,busRouteNm
							
							,stationNo
							,stationNm
							
							,arsID
							,sortOrder
							,Direction
							
							,gpsX
							,gpsY
							,stStationNM
							,edStationNM
							
							,firstarrtime
							,lastarrTime
							,routeType
							,deleteYN

							,null
							,"1"
							,false,"0"
							,directionType
							,0
							,CITY,null,false
							
							
						));
				}
				// The first load creates the adapter and later loads only notify it. The list view
				// therefore keeps its adapter across reloads.
				if(adapter_favorite!=null)
				{
		    		adapter_favorite.notifyDataSetChanged();
		    	}
				else
				{
					adapter_favorite = new favorite_adapter(favorite.this,favorite.this);
		    		detaillist_favorite.setAdapter(adapter_favorite);
				}
				
				// An empty group shows a toast. Call_XML then sees the empty map and restores the
				// refresh button itself.
				if(cursor_favorite.getCount()==0)
				{
					final Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("검색된 결과가 없습니다.");
					toast.show();
				}
				
			}
			

	}
	
	/**
	 * Starts one arrival lookup per row. Each task carries the row's string key, so its answer is
	 * written back to the same position in mList_favorite.
	 */
	private void Call_XML()
	{
		int irowcnt_arr = mList_favorite.size();
		
		// 결과가 0 일때 처리
		if(irowcnt_arr ==0 )
		{	
			Progress.setVisibility(View.GONE);
			btnFavoriteRefresh.setVisibility(View.VISIBLE);
			return;
		}
		Object obj;
		for (int i = 0; i < irowcnt_arr; i++) {
			
			obj = mList_favorite.get(Integer.toString(i));
			
			
			AsyncCallWS_Arrive task2 = new AsyncCallWS_Arrive();
			task2.idx = Integer.toString(i);
			CItem_favorite itemFavorite = (CItem_favorite)obj;
			// The row's stationNo is sent as the service's stId parameter.
			task2.stId = itemFavorite.stationNo;
			task2.busRouteId = itemFavorite.busRouteId;
			task2.ord = itemFavorite.ord;
			task2.busRouteNm = itemFavorite.busRouteNm;		
			task2.execute();
		}
	}
	/**
	 * Holds one row's key and query values. They must be assigned before execute(), because the
	 * thread started in doInBackground reads them later.
	 */
	private class AsyncCallWS_Arrive extends AsyncTask<String, Void, Void> {

		public String idx;
        public String stId;
		public String busRouteId;
		public String ord;
		public String busRouteNm;
        /**
         * getArrInfoByRoute does its network read and parse on this thread, and only the row update
         * and button changes hop back to the main thread. Every finished lookup hides the progress bar and shows refresh, so
         * they come back after the first row answers, not the last.
         */
        @Override
        protected Void doInBackground(String... params) {
        	new Thread(new Runnable() {
        	    public void run() {
        	    	        	    	
        	        getArrInfoByRoute(idx,stId,busRouteId,ord,busRouteNm);
        	        runOnUiThread(new Runnable() {
        	            @Override
        	            public void run() {
    	            		Progress.setVisibility(View.GONE);
    	            		btnFavoriteRefresh.setVisibility(View.VISIBLE);
        	            }
        	        });
        	    }
        	}).start();
        	
        	
            // Returns as soon as the inner thread starts, so onPostExecute runs before the lookup
            // finishes. The empty hooks take no part in the result.
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            
        }

        @Override
        protected void onPreExecute() {
        	
        }

        @Override
        protected void onPostExecute(Void result) {
            
        }

    }
	
	
	
	/**
	 * Opens searchbus_station for a row's route and stop. With a null busRouteId only the
	 * vibration happens.
	 */
	public void Show_viewmemo(String busRouteNm, String busRouteId, String ord, String stationNm, String CITY, String routeType, String stationId)
	{
		Util.VibratorStart();
		if(busRouteId != null)
		{
			Intent intent2 = new Intent(getApplicationContext(), searchbus_station.class);
			intent2.putExtra("CITY", CITY);
			intent2.putExtra("routeType", routeType);
			intent2.putExtra("stationId", stationId);
			intent2.putExtra("busRouteNm", busRouteNm); 
			intent2.putExtra("busRouteId", busRouteId); 
			intent2.putExtra("stationNm",stationNm 	); 
			intent2.putExtra("ord",ord 	);
			startActivity(intent2);
		}		
	}
	
	/**
	 * Opens busroute_map with the row's route, stop, coordinates and direction. With a null
	 * stationId nothing opens.
	 */
	public void Show_map(String CITY, String busRouteID,String rtNM,String stationId,String stationNm,String gpsX,String gpsY, String busRoute, String arsId, String directionType, String ord)
	{
		Util.VibratorStart();		
		if(stationId != null)
		{
			Intent intent2 = new Intent(getApplicationContext(), busroute_map.class);
			intent2.putExtra("CITY", CITY);
			intent2.putExtra("busRouteID", busRouteID);
			intent2.putExtra("rtNM", rtNM);			
			intent2.putExtra("arsId",arsId 	); 
			intent2.putExtra("stationId",stationId 	); 
			intent2.putExtra("stationNm",stationNm 	); 			
			intent2.putExtra("gpsX",gpsX 	); 
			intent2.putExtra("gpsY",gpsY 	); 
			intent2.putExtra("busRoute",busRoute 	); 
			intent2.putExtra("directionType",directionType 	); 
			intent2.putExtra("ord",ord 	); 
			startActivity(intent2);
		}
	}
	
	/**
	 * Only asks whether to delete the item from the group; nothing is stored here.
	 */
	public void Save_favorite(String CITY,String GRPID, String VIEW_NM,CItem_favorite item)
	{

		AlertDelete_favorite( CITY,GRPID,VIEW_NM,item);
		
	}
	/**
	 * Yes removes the entry matched by city, group, route id and ord, then reloads the list. No
	 * leaves everything unchanged.
	 */
	private void AlertDelete_favorite(final String CITY,final String GRPID,final String VIEW_NM,final CItem_favorite item){
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setMessage("즐겨찾기에서 삭제하겠습니까?");
		ad.setCancelable(false);
		ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new dacSeoulBus().DeleteTMybus3(CITY,GRPID,item.busRouteId,item.ord);
                		Resume();
					}
				});
		ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 취소
			}
		});
		
		ad.show();
	}
	
	
	
	
	/**
	 * Runs on a worker thread. It builds the request from stId, busRouteId and ord plus
	 * Util.servicekey and parses it with the SAX handler. Only the first parsed item, key "0", is
	 * used. Any failure is printed, and the row keeps its earlier arrival info.
	 */
	public void getArrInfoByRoute(String idx, String stId,String busRouteId, String ord,String busRouteNm) {

		XML_getArrInfoByRoute parser = new XML_getArrInfoByRoute();
		
		SAXParser sp;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			
			xr.setContentHandler(parser);

		
			// In debug mode the bundled raw resource is parsed instead of calling the web service,
			// so no network is used.
			if(!Util.DebugMode)
			{
				String url = "http://ws.bus.go.kr/api/rest/arrive/getArrInfoByRoute?stId="+stId+"&busRouteId="+busRouteId+"&ord="+ord;
				url += Util.servicekey;
				URL urlBuild = new URL(url);
				// The stream is closed in finally, so it is released even when parsing throws.
				InputStream stream = urlBuild.openStream();
				try {
					xr.parse(new InputSource(stream));
				} finally {
					stream.close();
				}
			}
			else
			{
				InputStream in = getResources().openRawResource(R.raw.arrive);
				try {
					xr.parse(new InputSource(in) );
				} finally {
					in.close();
				}
			}
			

			if(parser.xmlList.size()>0)
			{
				CItem_getArrInfoByRoute item = (CItem_getArrInfoByRoute)parser.xmlList.get(Integer.toString(0));
				
				// Integer.parseInt throws for values such as "" or "N/A". The catch below then
				// takes over, so UpdateCell is skipped for that row.
				int idxStaOrd = Integer.parseInt(item.staOrd);
				int idxSectOrd1 = Integer.parseInt(item.sectOrd1);
				int idxSectOrd2 = Integer.parseInt(item.sectOrd2);	
				UpdateCell(idx,item);
			}		
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		
		
	}
	
	
	
	/**
	 * Does the same lookup with a DOM parser over the "itemList" elements instead of SAX. It
	 * updates the row through UpdateCell in the same way.
	 */
	public void getArrInfoByRoute_back(String idx, String stId,String busRouteId, String ord,String busRouteNm) {
		URL url = null;
		URLConnection conn = null;
		DocumentBuilderFactory docBuilderFactory = null;
		DocumentBuilder docBuilder = null;
		Document doc = null;
		getArrInfoByRoute_XML xml2 = new getArrInfoByRoute_XML();
		
		try {
			String size= "http://ws.bus.go.kr/api/rest/arrive/getArrInfoByRoute?stId="+stId+"&busRouteId="+busRouteId+"&ord="+ord;
			size+= Util.servicekey;
			url = new URL(size);
			conn = url.openConnection();
			docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilder = docBuilderFactory.newDocumentBuilder();
			doc = docBuilder.parse(conn.getInputStream());
			xml2.Parse(doc, "itemList");			
			
			if(xml2.xmlList.size()>0)
			{
				CItem_getArrInfoByRoute item = (CItem_getArrInfoByRoute)xml2.xmlList.get(Integer.toString(0));
				int idxStaOrd = Integer.parseInt(item.staOrd);
				int idxSectOrd1 = Integer.parseInt(item.sectOrd1);
				int idxSectOrd2 = Integer.parseInt(item.sectOrd2);	
				UpdateCell(idx,item);
				
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}

	}
	
	/**
	 * Moves the write onto the UI thread, so mList_favorite and the adapter are changed only
	 * there. A key missing from the current map, as after a reload with fewer rows, is ignored.
	 */
	private void UpdateCell(final String idx,final CItem_getArrInfoByRoute item)
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CItem_favorite itemFavorite = (CItem_favorite)mList_favorite.get(idx);
				if(itemFavorite == null) return;
				String busRouteNm = itemFavorite.busRouteNm;
				itemFavorite.arriveInfo = item;
				if(adapter_favorite!=null)
				{
					adapter_favorite.notifyDataSetChanged();
				}
				else
				{
					adapter_favorite = new favorite_adapter(favorite.this,favorite.this);
					detaillist_favorite.setAdapter(adapter_favorite);
				}
			}
		});
		     
	}
	
	
	/**
	 * Applies the shared menu and title bar colors. Any exception is swallowed, leaving the
	 * layout's own colors.
	 */
	private void set_skin()
	{
		try 
		{
			lyMenuBar.setBackgroundColor(Util.Color_menubar);
			lyTopLine.setBackgroundColor(Util.Color_titlebar);
		} 
		catch (Exception e) 
		{
		}	
	}
	
	/**
	 * Uses the same thread-then-post pattern as Search_Favorite, so formload, set_skin and Resume
	 * run on the main thread each time the screen returns. This reloads data changed by other
	 * screens.
	 */
	@Override
    protected void onResume() {
            super.onResume();
            Runnable r = new Runnable() {
        		@Override
        		public void run()
        		{					
        			mThread.post(new Runnable() {					
        				@Override
        				public void run() {
        					formload();
        					set_skin();
        					Resume();
        				}
        			});
        		}
        	};
        	
			
			new Thread(r).start();
  		
    }
	/**
	 * In edit mode the list is not reloaded, so the delete marks survive. The existing adapter is
	 * only reattached.
	 */
	private void Resume()
	{
		if(!bEditMode)
		{
			Search_Favorite();
		}
		else
		{
			detaillist_favorite.setAdapter(adapter_favorite);
		}
	}
	

	/**
	 * Recycles the view tree and closes the last cursor before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
	        System.gc() ;
			if(cursor_favorite!=null && !cursor_favorite.isClosed())
			{
				cursor_favorite.close();
			}
			super.onDestroy();
	}
}
