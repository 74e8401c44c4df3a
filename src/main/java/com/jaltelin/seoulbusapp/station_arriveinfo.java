/*
 * Shows live bus arrivals for one station and lets the user bookmark the station and single routes
 * at it in a local database. onResume runs formload, which loads settings, the favorite-star state
 * and the group spinner, and then Resume, which toggles the progress UI and starts
 * AsyncCallWS_Main. That task takes one of two paths chosen by the CITY extra: for "SEL" it runs
 * getStationByUid and Display_Arrive, and optionally Call_XML with a per-route refresh through
 * UpdateCell; otherwise it runs getStationByUid_GMP. Both paths fill the shared mList, a Hashtable
 * keyed by row index strings "0", "1", and so on, before the list adapter is created or notified.
 * Favorite changes pass through confirmation dialogs into dacSeoulBus, and the existence checks
 * query TGRP, TMYBUS and TMYBUS_DTL through DataAccess.
 */
package com.jaltelin.seoulbusapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import common.DataAccess;
import common.RecycleUtils;
import common.Util;
import common.busxml.XML_GMP_getBusarrivalservice;
import common.busxml.XML_getArrInfoByRoute;
import common.busxml.XML_getStaionByRoute;
import common.busxml.XML_getStationByUid;
import common.mySpinAdapter;
import common.mySpinner_Item;

import syletro.CItem_GMP_busarrivalservice;
import syletro.CItem_getArrInfoByRoute;
import syletro.CItem_searchbus_station_full;
import syletro.CItem_station_arriveinfo;
import syletro.dacSeoulBus;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class station_arriveinfo extends Activity
{
	private static String txtbusRouteNM;
	Button btnTitle,btnStationNo,btnRefresh,btnStationFavorite;
	station_arriveinfo_adapter adapter;
	station_arriveinfo_adapter_gmp adapter_gmp;
	ListView detaillist;
	/**
	 * The current rows, keyed "0".."n-1" by their position in the parsed response. Call_XML,
	 * UpdateCell, Display_Arrive and SaveStationFavorite read it by those keys, and each fetch
	 * replaces it with a new table.
	 */
	Hashtable<String, Object> mList;
	ProgressBar Progress;
	LinearLayout lydetaillist;
	
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper, and
	 * every Runnable posted to it runs on the UI thread.
	 */
	private Handler mThread = new Handler();
	/**
	 * Created lazily by ShowToast and reused for every later message.
	 */
	Toast mToast=null;
	
	/**
	 * "0" means the caller gave no station number. It selects the stId-based URL in
	 * getStationByUid and makes the main task also run Call_XML.
	 */
	String arsId="";
	/**
	 * "SEL" selects the getStationByUid path and the Seoul favorites flow. Any other value uses
	 * the GMP service and its own adapter.
	 */
	String CITY="SEL";
	String stationId="", stationNm="" ; 
	String gpsX="" ;  String gpsY="" ;
	
	private String TAG = "SeoulBusApp";  
	Cursor cursor= null;  Cursor cursor_grp = null;
	Button etDisplay;
	int 	iFolderCount = 0; 
	
	/**
	 * The id of the selected route-favorite group, saved in the registry under the same name.
	 * GRPNAME is its spinner text and is shown in the save dialog.
	 */
	String GRPID_FAVORITE="1", GRPNAME="";
	List<String> lstGRPitems = null;

	LinearLayout lyTopLine;
	
	/**
	 * Only binds views, reads the intent extras and wires the two buttons here. Data loading waits
	 * for onResume, so the star state, the group list and the arrivals reload each time the screen
	 * comes back.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.station_arriveinfo);
		
		Progress = (ProgressBar) this.findViewById(R.id.Progress); 
		
		lyTopLine = (LinearLayout) this.findViewById(R.id.lyTopLine);
		
		etDisplay = (Button)this.findViewById(R.id.etDisplay);
		
		cmbGroupList  = (Spinner)this.findViewById(R.id.cmbGroupList); cmbGroupList.setPrompt("즐겨찾기 그룹선택");

		lydetaillist = (LinearLayout) this.findViewById(R.id.lydetaillist);
		
		detaillist = (ListView) this.findViewById(R.id.detaillist); 
		detaillist.setDivider(new ColorDrawable(0xff485253)); detaillist.setDividerHeight(1); 
		
		Intent intent = getIntent();		
		// A missing arsId becomes "0". Later code compares against "0" rather than null.
		arsId 		= 	intent.getStringExtra("arsId");			if(arsId ==null) arsId = "0";
		stationId 	= 	intent.getStringExtra("stationId");
		stationNm 	= 	intent.getStringExtra("stationNm");
		gpsX 		= 	intent.getStringExtra("gpsX");
		gpsY 		= 	intent.getStringExtra("gpsY");
		// This test is safe for null because "".equals(null) is false, so a null CITY reaches the
		// second test and also becomes "SEL".
		CITY 		= 	intent.getStringExtra("CITY");		if("".equals(CITY) || CITY==null) CITY = "SEL";

		// For any CITY other than "SEL", a toast tells the user that only the station bookmark is
		// available.
		if (!CITY.equals("SEL") ) { ShowToast("경기버스에서 제공되는 정보는 \r\n\r\n정류장 즐겨찾기만 가능합니다."); }
			
		
		btnTitle 	= (Button)this.findViewById(R.id.btnTitle); 			btnTitle.setText(stationNm);

		btnStationNo= (Button)this.findViewById(R.id.btnStationNo); 		
		btnStationNo.setText("정류소번호:"+arsId);
		
		btnRefresh 	= (Button)this.findViewById(R.id.btnRefresh);
		// Refresh reruns the same progress-plus-fetch sequence that onResume starts.
		btnRefresh.setOnClickListener(new OnClickListener() {
			public void onClick(View view)
			{
				Util.VibratorStart();
				Resume();
		}});
 
		btnStationFavorite = (Button)this.findViewById(R.id.btnStationFavorite);
		btnStationFavorite.setOnClickListener(new OnClickListener() { 
			public void onClick(View view)
			{
				Util.VibratorStart();
				
				// The star works as a toggle. When the station is not saved, a name prompt opens.
				// When it is saved, a delete confirmation opens.
				if (bStationFovaorite==false) {
					AlertAddGrpInput("즐겨찾기할 정류장명을 입력하세요.\r\n*내정류장에 저장됩니다.*");	
				} else {
					AlertDelete();
				}
		}});
		 		
		
	}
	
	boolean bEditMode=false;
	/**
	 * Shows a non-cancelable message whose only button just closes it.
	 */
	private void AlertOk(String msg) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);			 
		alertbox.setMessage(msg);
		alertbox.setCancelable(false);   
		alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {   
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}}); 				               	
		alertbox.show(); 
	}   	
	
	/**
	 * True while the station has a TGRP row of type STN. The star drawable is kept in step with it
	 * wherever it changes.
	 */
	boolean bStationFovaorite = false;
	/**
	 * On Yes, removes the station bookmark, clears the flag and switches the star to star_off. On
	 * No, nothing changes.
	 */
	private void AlertDelete() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);			 
		alertbox.setMessage("내정류장에서 삭제합니다.");
		alertbox.setCancelable(false);   
		alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {   
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DeleteStationFavorite();
				ShowToast("정류장이 삭제되었습니다.");				
				bStationFovaorite = false;
				Resources res = getApplicationContext().getResources();
				Drawable drawImg = res.getDrawable(R.drawable.star_off);
				btnStationFavorite.setBackgroundDrawable(drawImg);			
			}}); 				               	

		alertbox.setNegativeButton("No",new DialogInterface.OnClickListener() {   
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}});  				
		alertbox.show(); 
	}   
	/**
	 * Deletes by CITY and stationId, the same pair that ExistGRPFavorite looks up.
	 */
	private void DeleteStationFavorite() {		
		dacSeoulBus mdb = new dacSeoulBus();
		mdb.DeleteGRP_STN(CITY, stationId);
	}
	
	/**
	 * Asks for a display name, prefilled with the station name, and saves the station as an STN
	 * group entry. Only a non-blank trimmed name is saved.
	 */
	private void AlertAddGrpInput(String msg) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);			 
		alertbox.setMessage(msg);
		final EditText inputBox = new EditText(this); inputBox.setWidth(400);
		inputBox.setText(stationNm);
		alertbox.setView(inputBox);
	       
	       alertbox.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		       
			public void onClick(DialogInterface dialog, int which) {
				String strInput="";	
				strInput = inputBox.getText().toString().trim();
				
		        // After trimming, an empty or all-space name only shows a toast, and nothing is
		        // written.
		        if (!strInput.equalsIgnoreCase("") ) {
		        	dacSeoulBus mdb = new dacSeoulBus();					
		        	// Stores the station with its ids and coordinates under the name the user
		        	// typed. This runs before the star update in both branches.
		        	mdb.SaveGRP_STN(strInput, "STN", CITY, stationId, stationNm, arsId,gpsX, gpsY);
		        	// For "SEL" the UI update goes through a worker thread that posts back to
		        	// mThread, so Thread_AddStationFavorite still runs on the UI thread. Other
		        	// cities update the toast and the star right here.
		        	if (CITY.equals("SEL") ) {
						new Thread (new Runnable() {
							public void run() 
							{
								mThread.post(new Runnable() 
								{	
									public void run() 
									{
										Thread_AddStationFavorite();
									}
								});	
							}
						}).start();		        		
		        	}
		        	else {
			        	Toast msg = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
						msg.setGravity(Gravity.CENTER, 0, 0);
						msg.setText("정류장이 추가 되었습니다.");			msg.show();					
						bStationFovaorite = true;
						Resources res = getApplicationContext().getResources();
						Drawable drawImg = res.getDrawable(R.drawable.star_on);
						btnStationFavorite.setBackgroundDrawable(drawImg);		        		
		        	}	        		
		         } else {
		        	 Toast msg = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
		        	 msg.setGravity(Gravity.CENTER, 0, 0);
		        	 msg.setText("먼저 정류장명을 입력하세요.");		msg.show();					
					  
		        }
		         // Runs for both the saved and the rejected case, so an empty name closes the
		         // dialog instead of keeping it open for another try.
		         dialog.dismiss();
			}
		});				               	
		alertbox.show(); 
	}   	
	
	
	/**
	 * Runs on the UI thread through mThread. It queries the highest group id, then shows the
	 * confirmation toast and turns the star on.
	 */
	private void Thread_AddStationFavorite()
	{
		GetNewGRPID();
     	
    	Toast msg = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
		msg.setGravity(Gravity.CENTER, 0, 0);
		msg.setText("정류장이 추가 되었습니다.");			msg.show();					
		
		bStationFovaorite = true;
		Resources res = getApplicationContext().getResources();
		Drawable drawImg = res.getDrawable(R.drawable.star_on);
		btnStationFavorite.setBackgroundDrawable(drawImg);
 	}
 
	/**
	 * Reads the largest TGRP _id as a string. The ifnull wrappers make an empty table return "0".
	 * Example: ids 1, 3 and 7 give "7". A null cursor or no row leaves "".
	 */
	private String GetNewGRPID() {
    	String query = "select ifnull(max(ifnull(_id,0)),0) from TGRP";
		
		String NEWGRPID ="";		Cursor grpcur = DataAccess.queryData(query);
		if (grpcur != null && grpcur.getCount()>0) {
			grpcur.moveToPosition(0);
			NEWGRPID = 	grpcur.getString(0);
		}
		// The null test comes first so that a failed query does not reach close().
		if (grpcur != null) grpcur.close();
		return NEWGRPID;
    }
	
	/**
	 * Starts one MyThread per row of mList, all at once. Each one saves its row under NEWGRPID,
	 * and the threads finish in no fixed order.
	 */
	private void SaveStationFavorite(String NEWGRPID) 
	{
		for (int aa=0; aa<mList.size(); aa++) { 
			MyThread myThread;			    			
			myThread = new MyThread();                    
			myThread.obj = mList.get(Integer.toString(aa));
			myThread.NEWGRPID = NEWGRPID;
			myThread.start();
		}
	}
	
	/**
	 * A worker that runs Save_favorite_call for one row object. It reads the activity's CITY at
	 * run time, so a CITY change before the thread starts would apply.
	 */
	public class MyThread extends Thread
	{
		public Object obj;
		private String NEWGRPID;
	        @Override    
	        public void run()                                     // run() 함수 재정의    
	        {    
	        	Save_favorite_call(CITY, NEWGRPID, (CItem_station_arriveinfo) obj);
	        }    
	}
	
	
	/**
	 * Called on every resume. It points Util and DataAccess at this activity, prepares the group
	 * tables, restores the selected group, sets the star from the database and rebuilds the group
	 * spinner, in that order.
	 */
	private void formload() {
		// These assignments come before the database and registry calls below, which go through
		// Util and DataAccess.
		Util.mainActivity = this; Util.SetDefaultSettings();   
		DataAccess.mainActivity = this;   
		 
		dacSeoulBus mdb = new dacSeoulBus(); mdb.initGrp();
		
		// Allowing everything on the thread policy lets the fetches, which run on the main thread
		// through runOnUiThread and mThread, open network connections without StrictMode raising
		// an error.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		// An empty registry value falls back to group "1", so the Integer.parseInt in
		// Additem_cmbGroupList always gets a value.
		GRPID_FAVORITE= Util.getRegistry("GRPID_FAVORITE");
		if ( GRPID_FAVORITE.equalsIgnoreCase("") ) {
			GRPID_FAVORITE= "1";
		} 
		
		
		
		Resources res = getApplicationContext().getResources();
		// One or more STN rows for this CITY and stationId mean the station is already saved.
		if (ExistGRPFavorite(CITY, stationId)>0) {
			bStationFovaorite = true;
			Drawable drawImg = res.getDrawable(R.drawable.star_on);
			btnStationFavorite.setBackgroundDrawable(drawImg);			
		} else {
			bStationFovaorite = false;
			Drawable drawImg = res.getDrawable(R.drawable.star_off);
			btnStationFavorite.setBackgroundDrawable(drawImg);			
		}
		
		
		Additem_cmbGroupList();
		
		
	}
	
	Spinner  cmbGroupList ;
	/**
	 * Builds the spinner from the TGRP rows of type BUS in SORT_ORDER and then selects the stored
	 * group. If the query returns null, the spinner keeps its previous adapter.
	 */
	private void Additem_cmbGroupList() {
		Cursor grpcur= DataAccess.queryData("SELECT A._id, A.GRPNAME FROM TGRP A WHERE GRP_TYPE='BUS' ORDER BY A.SORT_ORDER");
		if (grpcur != null) {
			int rowcnt = grpcur.getCount();
			mySpinner_Item[] item = new mySpinner_Item[rowcnt];
			
			for (int i=0; i<rowcnt; i++) {
				// The cursor starts before the first row, so the first moveToNext lands on row 0
				// and rowcnt calls walk every row.
				grpcur.moveToNext(); 
				
				// The group _id is read as text and parsed, so the spinner items carry integer ids
				// that getRow can match.
				int id = Integer.parseInt(grpcur.getString(0));
				String text = grpcur.getString(1);
				item[i] = new mySpinner_Item();
				item[i].setId(id);
				item[i].setText(text);
			}
			grpcur.close();
			final mySpinAdapter m_mySpinAdapter = new mySpinAdapter(this, android.R.layout.simple_spinner_item, item);
			m_mySpinAdapter.SetPrefixText = "▽"; 
			m_mySpinAdapter.SetViewFontSize = 13;
			m_mySpinAdapter.SetViewFontColor = Color.rgb(255, 114, 0);
			m_mySpinAdapter.SetViewFontType = Typeface.SANS_SERIF;
			m_mySpinAdapter.SetShowFontSize = 16;
			m_mySpinAdapter.SetShowFontColor = Color.GRAY;
			m_mySpinAdapter.SetShowFontType = Typeface.SANS_SERIF;
			 
			cmbGroupList  = (Spinner)this.findViewById(R.id.cmbGroupList);
			cmbGroupList.setAdapter(m_mySpinAdapter);
			cmbGroupList.setPrompt("도착지 대상선택");
			// The first callback comes from the setSelection below while bComboLoad is still set,
			// so it only records the group. Later user choices also persist the group and reload
			// the arrivals.
			cmbGroupList.setOnItemSelectedListener( new OnItemSelectedListener() {
				public void onItemSelected( AdapterView<?> parent, View v, int position, long id) { 
					
					try { 
					 	if (m_mySpinAdapter.bComboLoad) {
							// first selection while the combo loads: remember the group without reloading
							m_mySpinAdapter.bComboLoad = false;
							mySpinner_Item item= m_mySpinAdapter.getItem(position);
							GRPID_FAVORITE = Integer.toString(item.getId());
				 			Util.saveRegistry("GRPID_FAVORITE", GRPID_FAVORITE);
							GRPNAME = item.getText();
						} else {
							mySpinner_Item item= m_mySpinAdapter.getItem(position);
							GRPID_FAVORITE = Integer.toString(item.getId());
				 			Util.saveRegistry("GRPID_FAVORITE", GRPID_FAVORITE);
							GRPNAME = item.getText();
							
							// Reloading makes each row's FAVORITE flag reflect the newly chosen
							// group, because getStationByUid checks TMYBUS against GRPID_FAVORITE.
							Resume();
						}
						 
					} catch (Exception en) { en.toString(); }
							 
				} 
				public void onNothingSelected(AdapterView<?> parent) { } });
			
			// Turns the stored group id into the spinner position. Example: GRPID_FAVORITE "1"
			// selects the row whose item id is 1.
			int pos = m_mySpinAdapter.getRow(Integer.parseInt(GRPID_FAVORITE));
			
			cmbGroupList.setSelection(pos);
			
		}
	}
	
   /**
    * Takes the row's new favorite flag. "0" asks for confirmation to delete. Any other value is
    * checked against the per-group limits and then asks for confirmation to save.
    */
   public void Save_favorite(String CITY, String GRPID_FAVORITE, String favorite, CItem_station_arriveinfo item) {
		if ( favorite.equalsIgnoreCase("0") ) {
			AlertDelete_favorite(CITY, GRPID_FAVORITE, favorite, item);
		} else {
			// Counts every route saved in this group, not only routes at this station. Both limits
			// below compare against this number.
			int iExistCount = ExistFavorite(GRPID_FAVORITE);	
			// 무료버젼 즐겨찾기 최대등록 체크
			if ( Util.bUsePRO_INSTALLED ) {
				if ( !Util.bPRO_INSTALLED ) {
					if ( iExistCount >= Util.PRO_RestrictCnt ) {
						adapter.notifyDataSetChanged();
						AlertProPatch(String.format("죄송합니다.\r\n무료버젼은 한그룹당 %s 개 까지만 등록이 가능합니다.", Util.PRO_RestrictCnt));
						return;
						
					}				
				}
			}
			// The hard cap applies to every user, whatever the install flags say.
			if ( iExistCount >= Util.PRO_RestrictCnt_Max ) {
				adapter.notifyDataSetChanged();
				AlertOk(String.format("그룹별 최대 %s 개 까지만 등록이 가능합니다.", Util.PRO_RestrictCnt_Max));
				return;				
			}
			
			
			
			AlertSave_favorite(CITY, GRPID_FAVORITE, item);
		}
	}

	// 프로버젼 선물하기
	private void AlertProPatch(String msg) {
		// Looks for one messaging app by its package name. If it is missing, a plain alert
		// appears. If it is present, the message grows into an offer to share the store link
		// through that app.
		String bInstalled = "N";
		// The integer argument is a PackageManager flag passed through unchanged.
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(512);
		for(int i=0; i<packages.size(); i++) {
			PackageInfo pinfo = packages.get(i);
			if (pinfo.packageName.equals("com.kakao.talk")) { bInstalled = "Y"; break; }
		}
		
		if (bInstalled.equalsIgnoreCase("N")) {
			AlertOk(msg);
		} else {
			msg += "\r\n\r\n카카오톡 친구5명에게 추천하면 기능제한이 없는 프로버젼으로 패치됩니다.\r\n추천하시겠습니까?";
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);			 
			alertbox.setMessage(msg); alertbox.setCancelable(false);
			
			alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {   
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						String subject="서울버스 정보\r\n서울,경기버스정보 및 버스 네비게이션 기능이 되는앱."; 
						String content="https://play.google.com/store/apps/details?id=com.jaltelin.seoulbusapp";
						intent.putExtra(Intent.EXTRA_SUBJECT, subject); intent.putExtra(Intent.EXTRA_TEXT, content); 
						intent.setPackage("com.kakao.talk");
						startActivity(intent);
						// bPRO_INSTALLED is written as soon as the share activity starts, with no
						// wait for a result from it.
						Util.saveRegistry_boolean("bPRO_INSTALLED", true);
						Util.Logging("28"); Util.Logging_pro();	
					} catch (Exception e) { 
					}
			}});				               	

			alertbox.setNegativeButton("No",new DialogInterface.OnClickListener() {   
				@Override
				public void onClick(DialogInterface dialog, int which) {}
			});  			
			alertbox.show();
		}
	}
	
	// escapes single quotes for use inside a quoted SQL literal
	private static String sqlEscape(String value) {
		// Doubles each single quote so that the value fits inside a '...' SQL literal. Example:
		// a'b becomes a''b. A null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Returns COUNT over TMYBUS for the group, reading the first column of the single result row.
	 * It returns 0 when there is no row.
	 */
	private int ExistFavorite(String GRPID) {
		String query = String.format("SELECT COUNT(A._id) FROM TMYBUS A "+ 
				" WHERE A.GRP ='%s'", sqlEscape(GRPID) ) ;
		Cursor cur = DataAccess.queryData(query);
		int cnt = 0;
		if (cur != null && cur.getCount()>0) {
			cur.moveToPosition(0);
			cnt = cur.getInt(0);	
		}	
		cur.close();
		return cnt;
	}
		
   /**
    * Yes deletes the route entry for this CITY, group, busRouteId and staOrd and marks the row
    * "0". No puts the row back to "1", so its checked state returns.
    */
   private void AlertDelete_favorite(final String CITY,final String GRPID_FAVORITE, String favorite, final CItem_station_arriveinfo item) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);			 
		alertbox.setMessage("즐겨찾기에서 삭제하겠습니까?");
		alertbox.setCancelable(false);   
		alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {   
			@Override
			public void onClick(DialogInterface dialog, int which) {			
				dacSeoulBus mdb = new dacSeoulBus();			
			
				mdb.DeleteTMybus3(CITY, GRPID_FAVORITE, item.busRouteId, item.staOrd);
				item.FAVORITE = "0";
				adapter.notifyDataSetChanged(); 
				

			}}); 				               	

		alertbox.setNegativeButton("No",new DialogInterface.OnClickListener() {   
				@Override
				public void onClick(DialogInterface dialog, int which) {
					item.FAVORITE = "1";
					adapter.notifyDataSetChanged();

			}});  
			
			alertbox.show(); 
	}
   
   /**
    * The mirror of the delete dialog. Yes saves and marks the row "1". No resets it to "0". Both
    * redraw the list.
    */
   private void AlertSave_favorite(final String CITY,final String GRPID_FAVORITE, final CItem_station_arriveinfo item) {
		String msg = "내버스  [" + GRPNAME + "] 에 저장됩니다.";
		
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);			 
		alertbox.setMessage(msg);
		alertbox.setCancelable(false);   
		alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {   
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Save_favorite_call(CITY, GRPID_FAVORITE, item);
				item.FAVORITE = "1";
				adapter.notifyDataSetChanged(); 

			}}); 				               	

	  alertbox.setNegativeButton("No",new DialogInterface.OnClickListener() {   
			@Override
			public void onClick(DialogInterface dialog, int which) {
				item.FAVORITE = "0";

				adapter.notifyDataSetChanged();

		}});  
		
		
		alertbox.show(); 
	}
   
   
   /**
    * Saves one route-at-station favorite. If the route and staOrd already exist in the group, only
    * SaveTMybus2 runs, with empty location fields. Otherwise the station list is used to work out
    * the direction and the start and end labels, and SaveTMybus and SaveTMybus2 both run. Last,
    * the route's detail rows are stored again when their count no longer matches.
    */
   public void Save_favorite_call(String CITY, String GRPID_FAVORITE, CItem_station_arriveinfo item) {
		String rtNm = item.rtNm, busRouteId=item.busRouteId;  String staOrd=item.staOrd;
		String term = item.term,rtNm2= item.rtNm, stId=item.stId;
		String stNm=item.stNm, arsId = item.arsId, routeType=item.routeType;
	
		int iCount=0;
		dacSeoulBus mdb = new dacSeoulBus();	
		iCount = ExistMybus(GRPID_FAVORITE, busRouteId, staOrd);
		// The route's station list is fetched in both branches, because the detail-count check at
		// the end needs it.
		Hashtable <String, Object> tList = getBusRouteList(busRouteId);
		int tListcnt = tList.size();
    	if ( iCount> 0) {
    		mdb.SaveTMybus2(CITY, GRPID_FAVORITE, rtNm, busRouteId, staOrd, term, rtNm2, stId, stNm, arsId,"","", "", routeType);
    	} 
	    else {					    	
			String station="";  String seq=""; String direction="";
			String StartLocation="", EndLocation="";
			if (tListcnt>0) {
				CItem_searchbus_station_full tItem;		    		
				// The default direction comes from the first stop. While it stays empty, each
				// later stop's direction takes its place, until a non-empty one appears.
				direction = ((CItem_searchbus_station_full) tList.get(Integer.toString(0))).direction;
				for (int aa=0; aa< tListcnt; aa++) {
					tItem = (CItem_searchbus_station_full) tList.get(Integer.toString(aa));
					station = tItem.station;  seq = tItem.seq; 
					if ( direction.equalsIgnoreCase("") ) {
						direction = tItem.direction;
					}
					
					
					// The matching stop needs the same station id and the same sequence, so a
					// route that passes the station twice picks the right visit. Example: stops
					// 1/X, 2/S/"Y", 3/Z with stId S and staOrd "2" give direction X, StartLocation
					// Y and EndLocation Z.
					if ( stId.equalsIgnoreCase(station) && staOrd.equalsIgnoreCase(seq) ) {
						StartLocation = tItem.direction;
						break;
					}
				}
				// The end label is always the last stop's direction, even when no stop matched.
				tItem = (CItem_searchbus_station_full) tList.get(Integer.toString(tListcnt-1));
				EndLocation = tItem.direction;    		
				
				
			}
			else {
				StartLocation = "";		direction = "";		EndLocation = "";
			}	 
			mdb.SaveTMybus(CITY, GRPID_FAVORITE, rtNm, busRouteId, staOrd, term, rtNm2, stId, stNm,arsId, StartLocation, direction, EndLocation, routeType);
			mdb.SaveTMybus2(CITY, GRPID_FAVORITE, rtNm, busRouteId, staOrd, term, rtNm2, stId, stNm, arsId, StartLocation, direction, EndLocation, routeType);
			
    	}
		
		// 버스경로정보 저장
		iCount = ExistMybus_Dtl(busRouteId);
		// The stored detail count is compared with the fresh list size. Example: 40 saved rows and
		// 42 fetched stops make SaveTMybusDtl run. An empty fetch against 0 stored rows skips it.
		if ( iCount != tListcnt) {
			mdb.SaveTMybusDtl(tList);
		} 
	
	}
   
   /**
    * Returns how many STN groups match this CITY and station number. formload treats any value
    * above zero as saved.
    */
   private int ExistGRPFavorite(String CITY, String stationNo) {
		String query = String.format("SELECT A._id FROM TGRP A "+ 
				" WHERE A.GRP_TYPE='STN' AND A.CITY='%s' AND A.stationNo='%s'", sqlEscape(CITY), sqlEscape(stationNo) ) ;
		
		Cursor cur = DataAccess.queryData(query);
		
		int cnt = 0;
		if (cur != null) {
			cnt=cur.getCount();
		} 	
		cur.close();
		return cnt; 
	}
	
	/**
	 * Returns the number of TMYBUS rows for this group, route and stop order, which is 0 or more.
	 * Both fetch paths use it to set each row's FAVORITE flag.
	 */
	private int ExistMybus(String GRPID_FAVORITE, String busRouteId, String ord) {
		String query = String.format("SELECT A._id FROM TMYBUS A "+ 
				" WHERE  A.GRP=%s and A.busRouteId ='%s' and A.ord='%s'", GRPID_FAVORITE, sqlEscape(busRouteId), sqlEscape(ord) ) ;
		Cursor cur = DataAccess.queryData(query);
		
		int cnt = 0;
		if (cur != null) {
			cnt=cur.getCount();
		} 	
		cur.close();
		return cnt; 
	}

	/**
	 * Counts the stored route-detail rows for one route, so that Save_favorite_call can tell
	 * whether the saved stop list is out of date.
	 */
	private int ExistMybus_Dtl(String busRouteId) {
		String query = String.format("SELECT COUNT(A._id) FROM TMYBUS_DTL A "+ 
				" WHERE A.busRouteId ='%s'", sqlEscape(busRouteId) );		
		Cursor cur = DataAccess.queryData(query);
		int cnt = 0;
		if (cur != null && cur.getCount()>0) {
			cur.moveToPosition(0);
			cnt = cur.getInt(0);	
		}	
		cur.close();
		return cnt;
	}	

	
 	/**
 	 * Downloads and SAX-parses the stop list of one route. The returned table is the handler's
 	 * xmlList, keyed "0".."n-1".
 	 */
 	public Hashtable getBusRouteList(String busRouteId) {
 		XML_getStaionByRoute handler = new XML_getStaionByRoute();

 		try {
 			SAXParserFactory spf = SAXParserFactory.newInstance();
 		  	SAXParser sp = spf.newSAXParser();
 		  
 		  	XMLReader xr = sp.getXMLReader();
     	  	xr.setContentHandler(handler);  //해당 파서에 핸들러 정보 설정 
     	  	
     	  	

 			// The service key from Util is appended after the query parameters.
 			String xmlUrl = "http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute?busRouteId="+busRouteId;
 			xmlUrl += Util.servicekey;
 			URL url            	= new URL(xmlUrl);
 			URLConnection urlc 	= url.openConnection();
 			urlc.setConnectTimeout(Util.iTimeout);		urlc.setReadTimeout(Util.iReadTimeout);
 			
 			InputStream is = urlc.getInputStream(); // url 실행 
 			// The finally block closes the stream even when parsing fails.
 			try { xr.parse(new InputSource(is)); } finally { is.close(); } //파싱 시작 URL 결과를 파싱..
 			
 			String RowCnt = Integer.toString(handler.xmlList.size());
 		} catch (Exception e) {
 			e.printStackTrace();
 	 	}
 		// On any exception the stack trace is printed, and whatever the handler has collected so
 		// far is returned.
 		return handler.xmlList; 
 	}	
 	
 	      
 	
 	/**
 	 * Opens the route's station screen at the given stop order. It does nothing when busRouteId is
 	 * null.
 	 */
 	public void Show_viewmemo(String busRouteNm, String busRouteId, String ord, String stationNm) {
		Util.VibratorStart();
		if( busRouteId != null ) {
	        Intent intent = new Intent(getApplicationContext(), searchbus_station.class);
	        intent.putExtra("busRouteNm", busRouteNm);
	        intent.putExtra("busRouteId", busRouteId);
	        intent.putExtra("stationNm", stationNm);
	        intent.putExtra("ord", ord);
        	startActivity(intent);
		}
 	}
 	

 	/**
 	 * Opens the map for one route and stop, but only when stationId is non-null. The route id goes
 	 * in the "busRouteID" extra.
 	 */
 	public void Show_map(String busRouteId, String rtNM, String stationId, String stationNm, String gpsX, String gpsY, String busRoute, String arsId, String ord) {
		Util.VibratorStart();
		if ( stationId != null) {
	        Intent intent = new Intent(getApplicationContext(), busroute_map.class);
	        intent.putExtra("CITY", 		CITY);
	        intent.putExtra("busRouteID", 	busRouteId);
	        intent.putExtra("rtNM", 		rtNM);
	        intent.putExtra("arsId", 		arsId);
	        intent.putExtra("stationId", 	stationId);	        
	        intent.putExtra("stationNm", 	stationNm);
	        if ( this.gpsX != null && !this.gpsX.equalsIgnoreCase("") ) { // prefer this station's own coordinates when known
		        intent.putExtra("gpsX", 		this.gpsX); 
		        intent.putExtra("gpsY", 		this.gpsY);
	        } else {
	        	intent.putExtra("gpsX", 		gpsX); 
	        	intent.putExtra("gpsY", 		gpsY);
	        }
	        intent.putExtra("busRoute", busRoute);
	        intent.putExtra("ord", ord);
        	startActivity(intent);
    	}
	}
 	  	      
 	/**
 	 * Replaces mList with this station's arrivals. Each parsed row is copied with a FAVORITE flag
 	 * for the current group, then the list adapter is created or refreshed and a toast appears
 	 * when no rows came back.
 	 */
 	public void getStationByUid(	String stId) {
 		// The new table is in place before the fetch, so a failed request leaves mList empty
 		// instead of holding the previous station's rows.
 		mList = new Hashtable<String, Object>();
 		
 		XML_getStationByUid handler = null; 		
 		try {
 			SAXParserFactory spf = SAXParserFactory.newInstance();
 		  	SAXParser sp = spf.newSAXParser();
 		  
 		  	XMLReader xr = sp.getXMLReader();
     	  	handler = new XML_getStationByUid();
     	  	xr.setContentHandler(handler);  //해당 파서에 핸들러 정보 설정 
     	  	
 			// In DebugMode the bundled raw resource arrive is parsed instead of calling the
 			// network.
 			if (!Util.DebugMode) { 
 				String xmlUrl="";
 				// A real station number uses the lookup by arsId. When arsId is "0" or empty, the
 				// stId lookup is used instead, and the main task then also runs Call_XML for each
 				// row.
 				if ( arsId.equals("0")==false && arsId.equalsIgnoreCase("")==false ) {
 					xmlUrl = "http://ws.bus.go.kr/api/rest/stationinfo/getStationByUid?arsId="+arsId;
 				} else {
 					xmlUrl = "http://ws.bus.go.kr/api/rest/arrive/getLowArrInfoByStId?stId="+stId;		
 					
 				}
 				xmlUrl += Util.servicekey;
 				
 				URL url = new URL(xmlUrl);
 	     		URLConnection urlc = url.openConnection(); 
 	     		urlc.setConnectTimeout(Util.iTimeout);		urlc.setReadTimeout(Util.iReadTimeout);
 	     		InputStream is = urlc.getInputStream(); 
 	     		try { xr.parse(new InputSource(is)); } finally { is.close(); }
 			} else {
 				InputStream is = getResources().openRawResource(R.raw.arrive); xr.parse(new InputSource(is)); 
 			}
 	     	int cnt = handler.xmlList.size();
 	     	for (int aa=0; aa<cnt; aa++) {
 		   			Object obj = handler.xmlList.get(Integer.toString(aa));
 		   			int iExistCount=0; 
 		   			dacSeoulBus mdb = new dacSeoulBus();
 		   			// FAVORITE is "1" when the selected group already holds this route at this
 		   			// stop order, and "0" otherwise.
 		   			iExistCount = ExistMybus(GRPID_FAVORITE, ((CItem_station_arriveinfo) obj).busRouteId, ((CItem_station_arriveinfo) obj).staOrd);
 		   			String FAVORITE="0";
 		   			if ( iExistCount > 0 ) { FAVORITE = "1"; }
 		   			
 		   			// The row is copied field by field, with two empty strings, "N" and the
 		   			// computed FAVORITE added at the end.
 		   			CItem_station_arriveinfo mCItem_station_arriveinfo = 
 		   					new CItem_station_arriveinfo(((CItem_station_arriveinfo) obj).arsId,
			   			((CItem_station_arriveinfo) obj).stId, ((CItem_station_arriveinfo) obj).stNm,									
			   			((CItem_station_arriveinfo) obj).busRouteId, ((CItem_station_arriveinfo) obj).staOrd,
			   			((CItem_station_arriveinfo) obj).rtNm,
			   			
			   			((CItem_station_arriveinfo) obj).term, ((CItem_station_arriveinfo) obj).firstTm,												 											
			   			((CItem_station_arriveinfo) obj).lastTm,
			   			((CItem_station_arriveinfo) obj).stationNm1, ((CItem_station_arriveinfo) obj).sectOrd1, 
			   			((CItem_station_arriveinfo) obj).traTime1,
			   			((CItem_station_arriveinfo) obj).stationNm2, ((CItem_station_arriveinfo) obj).sectOrd2,  
			   			((CItem_station_arriveinfo) obj).traTime2,
			   			((CItem_station_arriveinfo) obj).gpsX, ((CItem_station_arriveinfo) obj).gpsY,
			   			((CItem_station_arriveinfo) obj).isLast1,
			   			((CItem_station_arriveinfo) obj).isLast2,
			   			((CItem_station_arriveinfo) obj).nextBus,
			   			((CItem_station_arriveinfo) obj).plainNo1,
			   			((CItem_station_arriveinfo) obj).plainNo2,
			   			((CItem_station_arriveinfo) obj).traSpd1,							
			   			((CItem_station_arriveinfo) obj).traSpd2,
			   			((CItem_station_arriveinfo) obj).routeType,
			   			((CItem_station_arriveinfo) obj).stationTp,
			   			((CItem_station_arriveinfo) obj).dir,							
			   			"",  "",  
 		   				"N", FAVORITE
 		   				);	
 		   			mList.put(Integer.toString(aa), mCItem_station_arriveinfo);
 		   				
 	     	}
 	     	if (mList.size() > 0 ) {
     			String stationNm = ((CItem_station_arriveinfo) mList.get("0")).stNm; 
     		}
 	     	
 	     	// The adapter is built once with this activity. Later loads only notify it.
 	     	if (adapter==null) {
 	     		adapter = new  station_arriveinfo_adapter(this, this);
 	     		detaillist.setAdapter(adapter);
 	     	} else {
 	     		adapter.notifyDataSetChanged();	
 	     	} 	     	
 	     	
 	     	if (cnt==0) {
 	     		Toast msg = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
 				msg.setGravity(Gravity.CENTER, 0, 0);
 				msg.setText("이정류장은 버스도착 정보를 제공하지 않습니다.");			msg.show();					
 	     	}
 		   	
 		} catch(Exception e) {
 			// A failure shows both the network toast and the server-error alert.
 			NetworkConnectionFailed(e.getMessage());
 			AlertOk("서울버스의 서버장애가 발생하였습니다.\r\n서버가 복구된후 다시 시도 해주세요.");
 			e.printStackTrace();
 	 	}
 	}  
 

 	/**
 	 * Loads arrivals for the current station. doInBackground only starts a thread that hands all
 	 * the work to runOnUiThread, so the fetch, the parsing and the view updates all run on the
 	 * main thread, and the task itself returns at once.
 	 */
 	private class AsyncCallWS_Main extends AsyncTask<String, Void, Void> {
 		@Override
 		protected void onPreExecute() {
         }
 		@Override
 		protected Void doInBackground(String... params) {
 			new Thread (new Runnable() {  public void run() { runOnUiThread(new Runnable() {	public void run() {
 				// The Seoul path shows the group spinner and fills the list. The other path hides
 				// the spinner, because route favorites there are not offered.
 				if (CITY.equals("SEL") ) {
 					cmbGroupList.setVisibility(View.VISIBLE);
 					getStationByUid(stationId);
 					Display_Arrive();
 					// without an arsId, arrival times are fetched per route
 					if ( arsId.equals("0") ) {
 						Call_XML();	
 					}
 					
 					
 				} else {
 					cmbGroupList.setVisibility(View.GONE);
 					getStationByUid_GMP(stationId);
 				} 				
 				// This runs after either path finishes, so the progress bar is hidden and Refresh
 				// comes back even after a failure.
 				Progress.setVisibility(View.GONE); btnRefresh.setVisibility(View.VISIBLE);
 			}});
 			}}).start(); 			
 			return null;
 		}
		@Override
 		protected void onProgressUpdate(Void... progress) {
 			Log.i(TAG, "onProgressUpdate");
 		}
 		@Override
 		protected void onPostExecute(Void result) {
 		}
 	} 	
 	
 	/**
 	 * Starts one arrival request per row to fill in the times by route. An empty list only
 	 * restores the refresh button.
 	 */
 	private void Call_XML() {
 		int arrcnt = mList.size(); 		
 		if (arrcnt==0) {
 			Progress.setVisibility(View.GONE); btnRefresh.setVisibility(View.VISIBLE);
 			return;
 		}
 		
 		// Each task carries its row key idx, so its result updates the same mList entry, whatever
 		// order the responses come back in.
 		for (int aa=0; aa<arrcnt; aa++) { 
 			CItem_station_arriveinfo obj = (CItem_station_arriveinfo) mList.get(Integer.toString(aa));

			AsyncCallWS_Arrive asyncArrive = new AsyncCallWS_Arrive();
			asyncArrive.idx 			= 	Integer.toString(aa);
			asyncArrive.stId 			=   obj.stId; 
			asyncArrive.busRouteId 		= 	obj.busRouteId;			
			asyncArrive.ord 			= 	obj.staOrd;    
			asyncArrive.busRouteNm      =   obj.rtNm;
			asyncArrive.execute();
 		}  		
 		
 	}

	/**
	 * Requests the arrival of one route at one stop. As in the main task, the work is handed to
	 * the UI thread.
	 */
	private class AsyncCallWS_Arrive extends AsyncTask<String, Void, Void> { 
		public String idx="", stId="", busRouteId="", ord="", busRouteNm="";
		
 		@Override
 		protected void onPreExecute() {
         }
 		@Override
 		protected Void doInBackground(String... params) {
 			new Thread (new Runnable() {  public void run() { runOnUiThread(new Runnable() {	public void run() {
 				getArrInfoByRoute(idx, stId, busRouteId, ord, busRouteNm);
 			
 				// Each task hides the progress bar and shows Refresh again, so the first task to
 				// finish restores the button.
 				Progress.setVisibility(View.GONE); btnRefresh.setVisibility(View.VISIBLE);
 				
 			}});
 			}}).start(); 			
 			return null;
 		}
		@Override
 		protected void onProgressUpdate(Void... progress) {
 		}
 		@Override
 		protected void onPostExecute(Void result) {
 		}
 	} 	
 	
 	/**
 	 * Fetches the arrival of one route at one stop order and copies the first result into row idx.
 	 * Rows with no result stay as they are.
 	 */
 	public void getArrInfoByRoute(String idx, String stId, String busRouteId, String ord, String busRouteNm) {
 		// 정류소ID, 버스ID, 순번
 		XML_getArrInfoByRoute handler = null;   
 		
 		try {
 			// The stop id, route id and stop order from the row make up the query string.
 			String xmlUrl = "http://ws.bus.go.kr/api/rest/arrive/getArrInfoByRoute?stId="+stId+"&busRouteId="+busRouteId+"&ord="+ord; 			
 			SAXParserFactory spf = SAXParserFactory.newInstance();
     		SAXParser sp = spf.newSAXParser();
     		XMLReader xr = sp.getXMLReader();
     		handler = new XML_getArrInfoByRoute();
     		xr.setContentHandler(handler); 
     		 
     		xmlUrl += Util.servicekey;
     		URL url = new URL(xmlUrl);
     		URLConnection urlc = url.openConnection();  
     		urlc.setConnectTimeout(Util.iTimeout);		urlc.setReadTimeout(Util.iReadTimeout);
			InputStream is = urlc.getInputStream(); 
     		try { xr.parse(new InputSource(is)); } finally { is.close(); } //파싱 시작 URL 결과를 파싱....
     		
     		if ( handler.xmlList.size() > 0 ) {
     			CItem_getArrInfoByRoute xz = (CItem_getArrInfoByRoute) handler.xmlList.get(Integer.toString(0)); 	
     			Integer staOrd = 0, sectOrd1 = 0, sectOrd2 = 0; 
     			
     			// A non-numeric order field makes parseInt throw here. The catch then skips
     			// UpdateCell and shows the network toast.
     			staOrd 	 = Integer.parseInt(xz.staOrd);
     			sectOrd1 = Integer.parseInt(xz.sectOrd1);
     			sectOrd2 = Integer.parseInt(xz.sectOrd2);
     				     			
     			UpdateCell(idx, xz);     	
 				 					
     		}
     	} catch (Exception e) {
     		NetworkConnectionFailed(e.getMessage());
 			e.printStackTrace();
 		} 
 	}
 	
 	private void NetworkConnectionFailed(String ErrMsg) {
 		ShowToast("네트워크 접속이 원활하지않습니다.\r\n잠시후 다시 시도하세요.\r\n" + ErrMsg);
 	}
 	
	/**
	 * Overwrites the two travel-time and section-order fields of row idx in place, then redraws
	 * the list, creating the adapter if no load has made one yet.
	 */
	private void UpdateCell(String idx, CItem_getArrInfoByRoute _xz) {
		CItem_station_arriveinfo _item = (CItem_station_arriveinfo) mList.get(idx);
		_item.traTime1 = _xz.traTime1; _item.traTime2 = _xz.traTime2;
		_item.sectOrd1 = _xz.sectOrd1; _item.sectOrd2 = _xz.sectOrd2;
		if (adapter==null) {
			adapter = new  station_arriveinfo_adapter(this, this);
			detaillist.setAdapter(adapter);
		} else { adapter.notifyDataSetChanged(); }
	}
 	
 	///////////////////////////////////////////////////////////////////////////////경기권
 	
 	public void getStationByUid_GMP( String stationId) {
 		// Loads GMP arrivals for the station into a new mList, looks up each route name in the
 		// local route table, marks favorites and shows them through adapter_gmp.
 		XML_GMP_getBusarrivalservice handler = null; 		
 		try {
 			SAXParserFactory spf = SAXParserFactory.newInstance();
 			SAXParser sp 		= spf.newSAXParser();
 		  	XMLReader xr 		= sp.getXMLReader();
     	  	handler 			= new XML_GMP_getBusarrivalservice();
     	  	xr.setContentHandler(handler);  //해당 파서에 핸들러 정보 설정
 			// DebugMode parses the same raw arrive resource as the Seoul path, using the GMP
 			// handler.
 			if (!Util.DebugMode) {
 				String xmlUrl="";
 				xmlUrl = "http://apis.data.go.kr/6410000/busarrivalservice/station?stationId="+ stationId;
 				xmlUrl += Util.servicekey_GMP;
 				URL url = new URL(xmlUrl);
 	     		URLConnection urlc = url.openConnection();
 	     		urlc.setConnectTimeout(Util.iTimeout);		urlc.setReadTimeout(Util.iReadTimeout);
 	     		InputStream is = urlc.getInputStream(); 
 	     		try { xr.parse(new InputSource(is)); } finally { is.close(); }
 			} else {
 				InputStream is = getResources().openRawResource(R.raw.arrive); xr.parse(new InputSource(is)); 
 			}
 	     	// mList is replaced only after a successful parse. If the fetch throws first, the
 	     	// previous table is kept.
 	     	int cnt = handler.xmlList.size(); mList = new Hashtable<String, Object>();
 	     	for (int aa=0; aa<cnt; aa++) {
 	     		Object obj = handler.xmlList.get(Integer.toString(aa));
 	     		int iExistCount=0;  dacSeoulBus mdb = new dacSeoulBus();
 	     		iExistCount = ExistMybus(GRPID_FAVORITE, ((CItem_GMP_busarrivalservice) obj).busRouteId, ((CItem_GMP_busarrivalservice) obj).staOrd);
 	     		String FAVORITE="0";
 	     		if ( iExistCount > 0 ) { FAVORITE = "1"; }			
 	     		// The route name comes from TGBUS_ROUTE, not from the response. An unknown route
 	     		// id gives "".
 	     		String routerNM = GMP_GetRouteNm(((CItem_GMP_busarrivalservice) obj).busRouteId );			
 	     		
 	     		CItem_GMP_busarrivalservice mCItem_arriveinfo = 
 	     				new CItem_GMP_busarrivalservice(((CItem_GMP_busarrivalservice) obj).arsId,
 	     						((CItem_GMP_busarrivalservice) obj).stId, ((CItem_GMP_busarrivalservice) obj).stNm,									
 	     						((CItem_GMP_busarrivalservice) obj).busRouteId, ((CItem_GMP_busarrivalservice) obj).staOrd, 
 	     						routerNM,
 	     						((CItem_GMP_busarrivalservice) obj).term, ((CItem_GMP_busarrivalservice) obj).firstTm,												 											
 	     						((CItem_GMP_busarrivalservice) obj).lastTm,
 	     						((CItem_GMP_busarrivalservice) obj).stationNm1, ((CItem_GMP_busarrivalservice) obj).sectOrd1, 
 	     						((CItem_GMP_busarrivalservice) obj).traTime1,
 	     						((CItem_GMP_busarrivalservice) obj).stationNm2, ((CItem_GMP_busarrivalservice) obj).sectOrd2,  
 	     						((CItem_GMP_busarrivalservice) obj).traTime2,
 	     						((CItem_GMP_busarrivalservice) obj).gpsX, ((CItem_GMP_busarrivalservice) obj).gpsY,
 	     						((CItem_GMP_busarrivalservice) obj).isLast1,
 	     						((CItem_GMP_busarrivalservice) obj).isLast2,
 	     						((CItem_GMP_busarrivalservice) obj).nextBus,
 	     						((CItem_GMP_busarrivalservice) obj).plainNo1,
 	     						((CItem_GMP_busarrivalservice) obj).plainNo2,
 	     						((CItem_GMP_busarrivalservice) obj).traSpd1,							
 	     						((CItem_GMP_busarrivalservice) obj).traSpd2,
 	     						((CItem_GMP_busarrivalservice) obj).routeType,
 	     						((CItem_GMP_busarrivalservice) obj).stationTp,
 	     						((CItem_GMP_busarrivalservice) obj).dir,
 	     						"N", FAVORITE
 	     	  				); 
 	     		mList.put(Integer.toString(aa), mCItem_arriveinfo);	
 	     	}
 	     	
 	     	if (mList.size() > 0 ) {
     			String stationNm = ((CItem_GMP_busarrivalservice) mList.get("0")).stNm; 
     		}
 	     	
 	     	// The GMP rows use their own adapter, separate from the Seoul one.
 	     	if (adapter_gmp==null) {
 	     		adapter_gmp = new  station_arriveinfo_adapter_gmp(this, this);
 	     		detaillist.setAdapter(adapter_gmp);
 	     	} else {
 	     		adapter_gmp.notifyDataSetChanged();	
 	     	} 	     	
 	     	
 	     	if (cnt==0) {
 	     		Toast msg = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
 				msg.setGravity(Gravity.CENTER, 0, 0);
 				msg.setText("조회된 도착정보가 없습니다.");			msg.show();					
 	     	}
 		   		
 		} catch(Exception e) {
 			// Unlike the Seoul path, a failure here shows only the alert, with no network toast.
 			AlertOk("경기버스의 서버장애가 발생하였습니다.\r\n서버가 복구된후 다시 시도 해주세요.");
 			e.printStackTrace();
 	 	}
 	}  	
 	
 	/**
 	 * Returns ROUTE_NM for the id, or "" when no row matches.
 	 */
 	private String GMP_GetRouteNm(String busRouteId) {
 		String RouteNm="";
 		
 		String query = String.format("SELECT ROUTE_NM, ROUTE_ID FROM TGBUS_ROUTE WHERE ROUTE_ID='%s'", sqlEscape(busRouteId) ) ;		
 		Cursor cur = DataAccess.queryData(query);
 		if ( cur != null && cur.getCount() > 0 ) {
 			cur.moveToPosition(0);
 			RouteNm = cur.getString(cur.getColumnIndex("ROUTE_NM")); 		
 		}
 		cur.close();
 		return RouteNm;
 	}
 	
 	
 	
 	/**
 	 * Writes into etDisplay the names of the routes whose first bus has a section order above zero
 	 * and whose formatted time equals 잠시후, separated by commas. Example: 101 and 103 qualify and
 	 * 102 does not, which gives "101, 103".
 	 */
 	private void Display_Arrive() {
 		int arrcnt = mList.size();
 		CItem_station_arriveinfo _item;
 		String busRouteNm="", tTm="", DisplayTxt="";
 		int cnt1=0, sectOrd=0;
 		for (int aa=0; aa<arrcnt; aa++) { 
 			_item = (CItem_station_arriveinfo) mList.get(Integer.toString(aa));
 			busRouteNm = _item.rtNm;
			// sectOrd1 must be numeric, since parseInt throws on any other text.
			sectOrd = Integer.parseInt(_item.sectOrd1);
			tTm = Util.GetStrTime(_item.traTime1);
			if (sectOrd > 0 && tTm.equalsIgnoreCase("잠시후") ) {
				cnt1++;
				// Only the second and later matches get a ", " in front, so there is no leading
				// separator.
				if (cnt1>=2) {
					DisplayTxt += ", " + busRouteNm;
				} else {
					DisplayTxt += busRouteNm;		
				}
			}
 		}		
 		
 		etDisplay.setText(DisplayTxt);
 		
 	}
 	
 	@Override
	protected void onDestroy() { 
		// Recycles the view tree before super.onDestroy, while the window can still be reached.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView() ); 
		System.gc(); 
		super.onDestroy();
	}  
	
 	/**
 	 * Applies the title-bar color from Util. Any exception is ignored, and the default color
 	 * stays.
 	 */
 	private void set_skin() { 
		try { 
			lyTopLine.setBackgroundColor(Util.Color_titlebar);
		} catch (Exception e) {} 
	}
	
	/**
	 * Reusing one Toast makes each new message update the same toast instead of creating another.
	 */
	private void ShowToast(String szMsg) {
		if (mToast==null) {
			mToast =  Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);			
		}
		mToast.setText(szMsg);
		mToast.show();						
	}
	
	
 	@Override
 	protected void onResume() {
 		super.onResume(); 
 		formload(); 
 		set_skin();
 		Resume();
 	} 	

 	
 	/**
 	 * A worker thread posts to mThread, so the Refresh and progress changes and the task start
 	 * happen on the UI thread. Refresh is hidden first, so the same load cannot be started again
 	 * until a path restores the button.
 	 */
 	private void Resume() {
		new Thread (new Runnable() {
			public void run() 
			{
				mThread.post(new Runnable() 
				{	
					public void run() 
					{
						btnRefresh.setVisibility(View.GONE);
						Progress.setVisibility(View.VISIBLE);
						new AsyncCallWS_Main().execute();
					}
				});
			}
		}).start(); 		
	}

}
