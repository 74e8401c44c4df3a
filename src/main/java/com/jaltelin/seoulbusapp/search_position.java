/*
 * Lets the user find a bus stop or a place by typed text, and hands the chosen point back to the
 * caller through the registry. Search checks the text, shows a spinner and starts AsyncCallWS,
 * which sends numeric text to getStationByUid and other text to getStationByName. Both rebuild the
 * shared mList, keyed "0", "1", … by the running counter iByStationNameCnt. They may append rows
 * from the local database via getStationByName_GMP, then bind a fresh search_position_adapter that
 * reads mList live. Tapping a row calls Show_viewmemo, which stores the point and finishes; a name
 * search with no hits falls back to SearchByAddress.
 */
package com.jaltelin.seoulbusapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import common.DataAccess;
import common.RecycleUtils;
import common.Util;
import common.busxml.getStationByPos_XML;
import common.busxml.getStationByUid_XML;

import syletro.CItem_searchgps;
import syletro.CItem_station_arriveinfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class search_position extends Activity{
	search_position_adapter adapter;
	EditText txtsubject;
	private String txtbusRouteNM;
	/**
	 * Results keyed by decimal index strings from "0" with no gaps. The adapter uses the map's
	 * size as its row count and fetches each row by its position string, so the keys must stay
	 * contiguous.
	 */
	Hashtable<String, Object> mList;
	ListView detaillist;
	/**
	 * Created on the main thread, so runnables posted to it run on the UI thread.
	 */
	private Handler mThread = new Handler();

	Cursor cursor = null;
	Cursor cursor_grp = null;
	
	
	/**
	 * Created in Search and dismissed in AsyncCallWS.onPostExecute; only the latest dialog is
	 * held.
	 */
	private ProgressDialog mDlg = null;
	
	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {

    		// The background step starts a plain thread that hands the whole lookup back to the UI
    		// thread, where the text box may be read; doInBackground itself returns at once.
    		new Thread(new Runnable() {
        			public void run() {
        				runOnUiThread(new Runnable() {
            					public void run() {
            						txtbusRouteNM = txtsubject.getText().toString();
            						
            						// Dashes are removed before the numeric test, so "12-345"
            						// counts as a stop number; the dash-free text, padded by
            						// Util.Lpad to five places with "0", becomes the stop id.
            						if(Util.isNumeric(txtbusRouteNM.replace("-", "").trim())){
            							String arsId = Util.Lpad(txtbusRouteNM.replace("-", ""), 5, "0");
            							getStationByUid(arsId);
            						}else{
           									getStationByName(txtbusRouteNM);
            						}
            					}
        				});
        			}
    		}).start();
        	return null;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Void result) {
        	mDlg.dismiss();
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {				
         super.onCreate(savedInstanceState);
         // Window features must be requested before setContentView, so this order cannot be
         // swapped.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.search_position);
         detaillist = (ListView) findViewById(R.id.detaillist);
		
	     Button btnCtl = (Button) findViewById(R.id.btnSearch);
 	     btnCtl.setOnClickListener(new View.OnClickListener(){
	     @Override
		    public void onClick(View v){
	    	 Search();
		    }
	      });
 	     
		 txtsubject = (EditText) findViewById(R.id.txtsubject);  
		 txtsubject.setOnKeyListener(new View.OnKeyListener() {
		     public boolean onKey(View v, int keyCode, KeyEvent event){
		         // Only the key-down of Enter starts a search, and returning true consumes it so
		         // the key does not also reach the text box.
		         if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)){
		        	 Search();
		             return true;
		         }
		         return false;
		     }	        
		 });

		 Intent intent = getIntent();
		 String Subject = intent.getStringExtra("Subject");
		 // A missing or empty "Subject" extra restores the last saved search text without
		 // searching. A given subject is searched at once, posted through the handler so it runs
		 // on the UI thread after onCreate returns.
		 if("".equals(Subject) || Subject == null){
			 Subject = Util.getRegistry("search_position_Text");
			 txtsubject.setText(Subject);
		 }else{
			 txtsubject.setText(Subject);		 
	         new Thread(new Runnable() {
					public void run() {
						mThread.post(new Runnable() {
							public void run() {
								Search();
							}
						});
					}
	         }).start();			 
		 }
         
		  
    }
    /**
     * Rejects text shorter than two characters with a centred toast; otherwise it shows the
     * spinner and queues AsyncCallWS on the UI thread.
     */
    private void Search() {
 		 txtbusRouteNM = txtsubject.getText().toString();
 		
 		 // Doubled quotes count toward the length check, so "a'" becomes "a''" (three characters)
 		 // and passes; the lookups reread the text box themselves.
 		 txtbusRouteNM = txtbusRouteNM.replace("'", "''");
 		 if(txtbusRouteNM.length() < 2){
    		 Toast toast;
    		 toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
    		 toast.setGravity(Gravity.CENTER, 0, 0);
    		 toast.setText("먼저 검색어를 2자리 이상 입력하세요.");
    		 toast.show();
    		 return;	
    	 }		 
		 mDlg = new ProgressDialog(search_position.this); 
		 mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		 mDlg.setMessage("Loading"); 
		 mDlg.show(); 

		 new Thread(new Runnable() {
		 	public void run() {
		 		mThread.post(new Runnable() {
		 			public void run() {
		 				new AsyncCallWS().execute();
		 			}
		 		});	
		 	}
		 }).start();	
 	}
    
    
    /**
     * Fetches stations whose name matches the text from the web service (or a bundled XML in debug
     * mode) and rebuilds mList with one CItem_searchgps per "itemList" entry, each carrying a
     * reverse-geocoded address.
     */
    public void getStationByName(String busRouteNm){
		// Reset because this lookup and the local-database append both place rows at this index.
		iByStationNameCnt = 0;
		InputStream xmlPage;
		getStationByPos_XML xml = new getStationByPos_XML();
		xml.barsID = false;
		xml.searchType = "WORD";
		String tmp;

		try {

			 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			 DocumentBuilder db = dbf.newDocumentBuilder();
			 
			 if(!Util.DebugMode){
					 // The one-argument URLEncoder.encode uses the platform default charset.
					 tmp = "http://ws.bus.go.kr/api/rest/stationinfo/getStationByName?stSrch=" + URLEncoder.encode(busRouteNm);
				tmp += Util.servicekey;

				URL url = new URL(tmp);
				URLConnection cn = url.openConnection();
				cn.setConnectTimeout(Util.iTimeout);
				cn.setReadTimeout(Util.iReadTimeout);
				xmlPage = cn.getInputStream();
			 }else{
					xmlPage = getResources().openRawResource(R.raw.searchbusxml);
			 }

			 Document doc;
			 // The stream is closed in the finally block even when parsing throws.
			 try {
				 doc = db.parse(xmlPage);
			 } finally {
				 xmlPage.close();
			 }
			 xml.Parse(doc, "itemList");
			 int iLst = xml.xmlList.size();
			 mList = new Hashtable<String, Object>();

			 if (iLst > 0) {
					for(int i=0;i<iLst;i++){
							CItem_searchgps pitem;
							// Entries are fetched by the keys "0" to size-1.
							pitem =  (CItem_searchgps) xml.xmlList.get(Integer.toString(i));

							String STATION_NM = pitem.stationNm;
							String MOBILE_NO = pitem.arsId;
							String gpsX = pitem.gpsX;
							String gpsY = pitem.gpsY;
							// getAddres takes latitude first, so gpsY is passed as latitude and
							// gpsX as longitude; each result costs one blocking reverse-geocode
							// call.
							String address = getAddres(gpsY, gpsX);
							// A coordinate that is not a number throws NumberFormatException,
							// which is caught below and drops the remaining rows and the adapter
							// update.
							double clat = Double.valueOf(gpsY);
							double clong = Double.valueOf(gpsX);
							final LatLng point = new LatLng(clat, clong);
							
							// "SEL" marks a web-service row; the adapter only labels rows tagged
							// "GMP".
							Object plcs = new CItem_searchgps(pitem.stationId, pitem.arsId, pitem.stationNm, pitem.gpsX, pitem.gpsY, "0", null, "getid", address, "0", "SEL", false, "0");	
							mList.put(Integer.toString(iByStationNameCnt), plcs);
							
							iByStationNameCnt++;
					}
			 }
			 
			 // Local rows are appended after the web rows and continue the same key sequence.
			 if(Util.bUseGMPBus){
				 getStationByName_GMP(txtbusRouteNM); 
			 }
			 
			 
			 adapter = new search_position_adapter(search_position.this, search_position.this);
			 detaillist.setAdapter(adapter);
			 // With no hits, the text is tried as an address, and a match closes the activity.
			 // With hits, the text is saved for the next launch and the keyboard is hidden.
			 if(iByStationNameCnt == 0){
				 SearchByAddress(txtbusRouteNM);
			 }else{
				 Util.saveRegistry("search_position_Text", txtbusRouteNM);				 
				 InputMethodManager immhide = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				 immhide.hideSoftInputFromWindow(txtsubject.getWindowToken(), 0);			         
			 }
				 

		} catch (Exception e) {
			 // Any network, parse or number failure is only logged; the list keeps its previous
			 // adapter.
			 e.printStackTrace();
		}
		 
	}
    
    /**
     * Appends rows from the local TGBUS_STATION table whose stop number (for numeric text) or name
     * contains the word, ordered by name, continuing keys from iByStationNameCnt. mList must
     * already exist, so callers run this after creating it.
     */
    public void getStationByName_GMP(String busRouteNm){

		Cursor localCursor;
		String sqlselect;
		sqlselect = "";
		// quotes doubled so the search word stays inside the SQL literal
		String keyword = (busRouteNm == null) ? null : busRouteNm.replace("'", "''");

		if(Util.isNumeric(busRouteNm)){
			sqlselect = "SELECT STATION_ID, STATION_NM, gpsX, gpsY, MOBILE_NO AS arsId, REGION_NAME FROM TGBUS_STATION ";	
			sqlselect += "WHERE "+ "MOBILE_NO" + " LIKE '%" + keyword + "%'";	
			sqlselect += " order by STATION_NM";	
		}else{
			sqlselect = "SELECT STATION_ID, STATION_NM, gpsX, gpsY, MOBILE_NO AS arsId, REGION_NAME FROM TGBUS_STATION ";	
			sqlselect += "WHERE "+ "STATION_NM" + " like '%" + keyword + "%'";
			sqlselect += " order by STATION_NM";	
		}
		localCursor = DataAccess.queryData(sqlselect);
			
		// A null cursor adds no rows.
		if (localCursor != null) {
			int count = localCursor.getCount();
			String STATION_ID, STATION_NM, gpsX, gpsY, MOBILE_NO, REGION_NAME;
			
			for (int i = 0; i < count; i++) {
				// The cursor starts before the first row, so the first moveToNext lands on row 0.
				localCursor.moveToNext();
				
                STATION_ID = localCursor.getString(localCursor.getColumnIndex("STATION_ID"));
                STATION_NM = localCursor.getString(localCursor.getColumnIndex("STATION_NM"));
                gpsX = localCursor.getString(localCursor.getColumnIndex("gpsX"));
                gpsY = localCursor.getString(localCursor.getColumnIndex("gpsY"));
                MOBILE_NO = localCursor.getString(localCursor.getColumnIndex("arsId"));
                REGION_NAME = localCursor.getString(localCursor.getColumnIndex("REGION_NAME"));

				// Same pairing as the web rows: gpsY is latitude and gpsX is longitude.
				String address = getAddres(gpsY, gpsX);
				double clat = Double.valueOf(gpsY);
				double clong = Double.valueOf(gpsX);
				final LatLng point = new LatLng(clat, clong);
				
				// "GMP" makes the adapter append a province label to the station name.
				Object plcs = new CItem_searchgps(STATION_ID, MOBILE_NO, STATION_NM, gpsX, gpsY, "0", null, "getid", address, "0", "GMP", false, "0");	
				mList.put(Integer.toString(iByStationNameCnt), plcs);
				
				iByStationNameCnt++;
			}
			
			localCursor.close();	
		}
    }
    
	/**
	 * Shared by all three lookups as the next free key in mList and as the hit count.
	 */
	int iByStationNameCnt = 0;
	/**
	 * Looks up a stop by its number. Only the first "itemList" entry is used, so mList ends up
	 * with at most one web row plus any local matches.
	 */
	public void getStationByUid(String busRouteNm){
		iByStationNameCnt = 0;
		InputStream xmlPage;
		getStationByUid_XML xml = new getStationByUid_XML();
		String tmp;

		try {

			 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			 DocumentBuilder db = dbf.newDocumentBuilder();
			 
			 if(!Util.DebugMode){
					 tmp = "http://ws.bus.go.kr/api/rest/stationinfo/getStationByUid?arsId=" + busRouteNm;
				tmp += Util.servicekey;

				URL url = new URL(tmp);
				URLConnection cn = url.openConnection();
				cn.setConnectTimeout(Util.iTimeout);
				cn.setReadTimeout(Util.iReadTimeout);
				xmlPage = cn.getInputStream();
			 }else{
					xmlPage = getResources().openRawResource(R.raw.arrive);
			 }

			 Document doc;
			 try {
				 doc = db.parse(xmlPage);
			 } finally {
				 xmlPage.close();
			 }
			 xml.Parse(doc, "itemList");
			 int iLst = xml.xmlList.size();
			 mList = new Hashtable<String, Object>();

			 if (iLst > 0) {

					CItem_station_arriveinfo pitem;
					pitem =  (CItem_station_arriveinfo) xml.xmlList.get("0");
					
					String stationId = pitem.stId;
					String STATION_NM = pitem.stNm;
					String MOBILE_NO = pitem.arsId;
					String gpsX = pitem.gpsX;
					String gpsY = pitem.gpsY;
					String address = getAddres(gpsY, gpsX);
					double clat = Double.valueOf(gpsY);
					double clong = Double.valueOf(gpsX);
					final LatLng point = new LatLng(clat, clong);
					
					
					Object plcs = new CItem_searchgps(stationId, MOBILE_NO, STATION_NM, gpsX, gpsY, "0", null, "getId", address, "0", "SEL", false, "0");	
					mList.put(Integer.toString(iByStationNameCnt), plcs);
					
					iByStationNameCnt++;

			 }

			 if(Util.bUseGMPBus){
				 // The local query strips dashes and round-trips through an int to drop leading
				 // zeros, e.g. "01-234" becomes "1234". Digits beyond int range throw and are
				 // caught below.
				 getStationByName_GMP(Integer.toString(Integer.parseInt(txtbusRouteNM.replace("-", "").trim()))); 
			 }
			 
			 adapter = new search_position_adapter(search_position.this, search_position.this);
			 detaillist.setAdapter(adapter);
			 // Unlike the name search, zero hits here leave the list empty with no address
			 // fallback.
			 if(iByStationNameCnt != 0){
				 Util.saveRegistry("search_position_Text", txtbusRouteNM);
				 InputMethodManager immhide = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				 immhide.hideSoftInputFromWindow(txtsubject.getWindowToken(), 0);			         
			 }
				 

		} catch (Exception e) {
			 e.printStackTrace();
		}
		
	}

	/**
	 * Geocodes the text, taking the first of up to five candidates. Its latitude is stored under
	 * target_gpsX and its longitude under target_gpsY, then the activity closes. With no
	 * candidates nothing changes.
	 */
	private void SearchByAddress(String strtarget) {
		Geocoder geo = new Geocoder(this, Locale.getDefault());
		try {
		  List<Address> addresses = geo.getFromLocationName(strtarget, 5);

		  if (addresses.size() > 0) {

			Double lat = addresses.get(0).getLatitude();
			Double lon = addresses.get(0).getLongitude();

			LatLng resultPoint = new LatLng(lat, lon);
			String gpsX = Double.toString(lat);
			String gpsY = Double.toString(lon);
			
			Util.saveRegistry("target_gpsX", gpsX);
			Util.saveRegistry("target_gpsY", gpsY);
			Util.saveRegistry("search_position_Text", strtarget);
			finish();
		  }

		} catch (IOException e) {
		  e.printStackTrace();
		}
	}
	
	/**
	 * The adapter passes (name, address, gpsX, gpsY), so bDelCheck holds gpsX (longitude) and
	 * parm3 holds gpsY (latitude). Storing them crosswise keeps target_gpsX as latitude and
	 * target_gpsY as longitude, the same as SearchByAddress.
	 */
	public void Show_viewmemo(String parm1, String parm2, String bDelCheck, String parm3) {
		Util.VibratorStart();

		 Util.saveRegistry("target_gpsX", parm3);
		 Util.saveRegistry("target_gpsY", bDelCheck);
		 finish();
		 
	}

	
	/**
	 * Reverse-geocodes one point in the Korean locale and joins locality, thoroughfare and feature
	 * name with spaces. It returns a fixed "no address" text when the lookup fails or finds
	 * nothing. A part that is missing is appended as "null", and a non-numeric argument throws to
	 * the caller.
	 */
	private String getAddres(String lat, String lng) {
		
        double latitude = Double.valueOf(lat);
        double longitude = Double.valueOf(lng);

		Geocoder gc = new Geocoder(getApplicationContext(), Locale.KOREA);
		List<Address> gList = null;
		String strAdress = "주소 정보없음";
		try{
			gList = gc.getFromLocation(latitude, longitude, 1);
			
			StringBuilder sb = new StringBuilder();
			if(gList != null){
				if(gList.size() > 0){
					Address address = gList.get(0);
					sb.append(address.getLocality()).append(" ");
					sb.append(address.getThoroughfare()).append(" ");
					sb.append(address.getFeatureName());
					strAdress = sb.toString();
				}
			}

		}catch(IOException e){
			e.printStackTrace();
		}
		
		return strAdress;
	}

    @Override
    protected void onDestroy() {
        // The view tree is recycled before super.onDestroy while the window still exists.
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc(); // 강제로 가비지 콜렉션 실행
    	
        super.onDestroy();
    }
}
