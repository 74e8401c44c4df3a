/*
 * Activity that searches bus routes and stops, either by route number or by stop name or number,
 * and shows the results both as a list and as markers on a map. A search starts in Resume, which
 * defers search_go to the UI thread. search_go queries a remote XML web service for one city's
 * data and a local SQLite table for the other ("SEL" and "GMP" in the code), then merges the rows
 * into mList under keys "0".."n-1". Each map marker id is tied to its list row through
 * htCustomMarkers and marker_keyinfo, so a tap on a marker can select its row and a tap on a row
 * can focus its marker. Search history, favorites and route drawing reuse the same list, map and
 * shared counters.
 */
package com.jaltelin.seoulbusapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import common.CAni;
import common.CRoutepath;
import common.Csearchbus_station;
import common.DataAccess;
import common.RecycleUtils;
import common.Util;
import common.busxml.XML_getBusRouteList;
import common.busxml.XML_getStationByPos;
import common.busxml.XML_getStationByPos_WORD;
import common.busxml.XML_getStationByUid;

import syletro.CItem_History;
import syletro.CItem_getRoutePath;
import syletro.CItem_markers;
import syletro.CItem_searchbus;
import syletro.CItem_searchbus_station;
import syletro.CItem_searchgps;
import syletro.CItem_station_arriveinfo;
import syletro.dacSeoulBus;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class searchbus extends Activity
		implements OnMapReadyCallback {
	
    /**
     * Route-path and route-stop loaders, created lazily by DrawRoute and DrawStation and read
     * right after their Search call fills them.
     */
    CRoutepath croutepath;
    Csearchbus_station csearchbus_station;
    
    private GoogleMap map;
    /**
     * Markers of the current search or route keyed by Marker.getId(); search_go removes every
     * value from the map before clearing this table.
     */
    private Hashtable<String, Marker> htCustomMarkers;
    private Marker myMarker, myMarker1;
    /**
     * Per-marker data keyed by the same marker id; its sIDX field is the list row index that
     * marker and info-window clicks scroll to.
     */
    private Hashtable<String, CItem_markers> marker_keyinfo;
    LatLng latMylocation;
    /**
     * Current query text, trimmed, with single quotes doubled, and upper-cased by search_go;
     * static, so every instance of this activity shares it.
     */
    private static String txtbusRouteNM;
    EditText txtkeyword;
    TextView tv;
    
    RadioButton rdoBusNum, rdoStationName;
    
    LinearLayout lyTopbar, lyUnderbar, lyAniBg, lyMap, lyHistory, lyTopLine, lydetaillist;
	LinearLayout lyIconBack7, lyIconBack4, lyGrpitem, lyNavi1; 
    Button btnMenu7, btnMenu77, b;
    
    LinearLayout lyMenuBar, lyTitleBar, lyMenu7;
    
    private ProgressDialog mDlg;
	/**
	 * Parser for the nearby-stations call, kept between calls so getBusRouteList() only creates it
	 * once.
	 */
	XML_getStationByPos xml_parse;
	
	/**
	 * Maximum gap in milliseconds between two Back presses for the second one to close the
	 * activity.
	 */
	private final long FINSH_INTERVAL_TIME= 2000;    // 2초
    private long backPressedTime = 0;
    
    ListView detaillist;
    Button btnColor;
    
	/**
	 * Centre used for the my-location marker and radar circles, taken from the launching intent,
	 * with gpsX read as latitude and gpsY as longitude.
	 */
	String gpsX = "", gpsY = "";
	Toast mToast = null;
	boolean bSearchMode = false;
	/**
	 * Total rows found by the current search; getGBBusRouteList also uses it as the key offset for
	 * its rows, so it must be reset before each search.
	 */
	int iResultCnt = 0;
	/**
	 * Running row index for station results; it becomes each station's list key, IDX and marker
	 * sIDX, and a value of zero after a station search means nothing was found.
	 */
	int iByStationNameCnt = 0;

	/**
	 * Created while the activity is constructed on the main thread, so every Runnable posted to it
	 * runs on the UI thread.
	 */
	private Handler mThread = new Handler();
    searchbus_adapter adapter;
    private String TAG = "SeoulBusApp";
    
    String sAddr;
    
    /**
     * mList holds the rows of the current list (history, routes or stations) keyed by decimal
     * index; mList_temp collects name-search stations before they are re-keyed into mList.
     */
    Hashtable<String, Object> mList, mList_temp, mListStationFavorite;

    String searchText = "";
    int iFolderCount = 0;
    boolean bEditMode = false;
    
		
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.searchbus);

		// Util and DataAccess keep a static reference to this activity, which their helpers use
		// for settings and database access.
		Util.mainActivity = searchbus.this;
		  
		Util.SetDefaultSettings();
		DataAccess.mainActivity = searchbus.this;
		dacSeoulBus ddd = new dacSeoulBus();
		ddd.initGrp();
		
		
		if(Util.bDebug_Activity_Show) Log.e("MYDEBUG", "class name : " + this.getLocalClassName());
		
		
		// Allows network and disk work on the main thread; search_go fetches web-service XML on
		// the UI thread and would otherwise hit the platform's main-thread network check.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		
		ViewGroup.LayoutParams params_ly = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		controlInflater2 = LayoutInflater.from(getBaseContext());
		// The inflated animation layout is added over the main content, so lyAniBg, found just
		// below, is the layer CAni draws the flying favorite star into.
		View viewControl = controlInflater2.inflate(R.layout.forward_ani, null);
		addContentView(viewControl, params_ly);	
				
		
		lyTopbar = (LinearLayout) findViewById(R.id.lyTopbar);
		lyAniBg = (LinearLayout) findViewById(R.id.lyAniBg);
		lyGrpitem = (LinearLayout) findViewById(R.id.lyGrpitem);
		
		
		lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
		
		lyNavi1 = (LinearLayout) findViewById(R.id.lyNavi1);

		lyMenuBar = (LinearLayout) findViewById(R.id.lyMenuBar);
		
		lyTopLine = (LinearLayout) findViewById(R.id.lyTopLine);

		lydetaillist = (LinearLayout) findViewById(R.id.lydetaillist);
		lyMap = (LinearLayout) findViewById(R.id.lyMap);
		lyHistory = (LinearLayout) findViewById(R.id.lyHistory);
				
		detaillist = (ListView) findViewById(R.id.detaillist);
		btnColor = (Button) findViewById(R.id.btnColor);
		
		// A semi-transparent grey divider is set, but a height of zero keeps it from being drawn.
		detaillist.setDivider(new ColorDrawable(0x55b7b7b7));
		detaillist.setDividerHeight(0);
		
		rdoBusNum = (RadioButton) findViewById(R.id.rdoBusNum);
		rdoStationName = (RadioButton) findViewById(R.id.rdoStationName);
		
		
		// 설정값 읽어온다.
		searchText = getIntent().getStringExtra("searchText");
		gpsX = getIntent().getStringExtra("gpsX");
		gpsY = getIntent().getStringExtra("gpsY");
		
		// A missing or empty coordinate extra falls back to a fixed default pair so the Double
		// parsing below always gets a number.
		if("".equals(gpsX) || gpsX == null || "".equals(gpsY) || gpsY == null) {
			gpsX = "37.63135528244963";
			gpsY = "126.82389769932269";
		}
				
		
		double lat = Double.valueOf(gpsX);
		double lng = Double.valueOf(gpsY);
		latMylocation = new LatLng(lat, lng);
		 
		
        txtkeyword = (EditText) findViewById(R.id.txtkeyword);
        
        // When the launcher passes a query, the search starts at once; the work is posted and runs
        // only after onCreate returns, so SetSearchType and formload below are applied before
        // search_go reads them.
        if(searchText != null) {
        	txtkeyword.setText(searchText);
        	Resume();
        	lyTitleBar.setFocusable(true);
        	lyTitleBar.setFocusableInTouchMode(true);
        }
		
        // The last chosen search mode is restored from settings, with route-number search as the
        // default.
        bSearchTypeBusNum = Util.getRegistry_boolean_default_true("bSearchTypeBusNum");
		SetSearchType(bSearchTypeBusNum);
        
        
        rdoBusNum.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
              Util.VibratorStart();
              // Clearing bAutoResearch makes the next empty result offer to retry in the other
              // mode instead of showing the final "no result" alert.
              bAutoResearch = false;
              SetSearchType(true);
              Resume();
           }
        });
        
        rdoStationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Util.VibratorStart();
               bAutoResearch = false;
               SetSearchType(false);
               Resume();
            }
         });
        
        // The color button only vibrates; it has no other action.
        btnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Util.VibratorStart();
               
            }
         });
        
        // Search EditText 
        txtkeyword.setOnKeyListener(new View.OnKeyListener()
        {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
               // If the event is a key-down event on the "enter" button
               if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                     (keyCode == KeyEvent.KEYCODE_ENTER)) {
                  // Perform action on key press
            	  Util.VibratorStart();
                  bAutoResearch = false;
                  Resume();
                  
                  
                 return true;
               }
               return false;
            }
        });
        
        txtkeyword.setOnTouchListener(new View.OnTouchListener(){
        	public boolean onTouch(View v, MotionEvent event){

        		// Action 0 is MotionEvent.ACTION_DOWN; touching the field shows the history list,
        		// and returning false lets the EditText still take focus and move the cursor.
        		if(event.getAction()== 0){
        			
        			// 검색어 이력 조회
        			SearchHistory();
        		}
        		return false;
        	}
        });
        
        txtkeyword.setFocusable(true);
        txtkeyword.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard at once so the user can type a query without tapping the
        // field.
        imm.showSoftInput(txtkeyword, InputMethodManager.SHOW_FORCED);
        
        Button btnSearch = (Button)findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Util.VibratorStart();
                Resume();
            }
        });
        
        Button btnDeleteHistory = (Button)findViewById(R.id.btnDeleteHistory);
        btnDeleteHistory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// History is deleted and then reloaded, so the list switches to the now-empty
            	// history view.
            	DeleteHistory();
            	SearchHistory();
            }
        });
                       
		formload();

		// 검색어 이력 조회
		SearchHistory();
		

		// The map loads asynchronously; onMapReady fires later, so code run before then must cope
		// with map being null.
		formload_map_init();
        
	}


	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Runs once the fragment's map is ready; it wires the marker callbacks, adds the
		// my-location marker and radar circles, and centres on the saved home point.
		map = googleMap;
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		
		if("".equals(gpsX) || gpsX == null || "".equals(gpsY) || gpsY == null) {
			gpsX = "37.63135528244963";
			gpsY = "126.82389769932269";
		}
		
		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Marker ids are matched against htCustomMarkers, and marker_keyinfo's sIDX gives
				// the row to highlight; a parse failure or missing entry is swallowed so a tap
				// never crashes the map.
				try {
					marker.showInfoWindow();
					
					// 선택한 마커에 해당하는 목록 행으로 이동
					String markerId = marker.getId();
					for (String key : htCustomMarkers.keySet()) {
						if (markerId.equalsIgnoreCase(key)) {
							iCurrentRowTop = Integer.parseInt(marker_keyinfo.get(key).sIDX);
							adapter.notifyDataSetChanged();
							detaillist.setSelection(iCurrentRowTop);
							break;
						}
					}
				} catch (Exception e) {}
				// Returning true marks the click as handled, so the map does not apply its default
				// centring; the info window was already shown above.
				return true;
			}
		});
		
		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				try {
					// Info-window taps open the station detail screen for markers that have data,
					// then also select the matching row as a marker tap does.
					CItem_markers item = marker_keyinfo.get(marker.getId());
					if (item != null) {
						String arsId = item.arsId;
						String stationId = item.stationId;
						String stationNm = item.stationNm;
						String city = item.CITY;
						String item_gpsY = item.gpsY;
						String item_gpsX = item.gpsX;
						
						Intent intent = new Intent(getApplicationContext(), searchbus_station3.class);
						intent.putExtra("CITY", city);
						intent.putExtra("arsId", arsId);
						intent.putExtra("stationNo", stationId);
						intent.putExtra("stationNm", stationNm);
						intent.putExtra("gpsX", item_gpsY);
						intent.putExtra("gpsY", item_gpsX);
						startActivity(intent);
					}
					
					String markerId = marker.getId();
					for (String key : htCustomMarkers.keySet()) {
						if (markerId.equalsIgnoreCase(key)) {
							iCurrentRowTop = Integer.parseInt(marker_keyinfo.get(key).sIDX);
							adapter.notifyDataSetChanged();
							detaillist.setSelection(iCurrentRowTop);
							break;
						}
					}
				} catch (Exception e) {}
			}
		});
		
		// The camera goes to the saved home coordinates at zoom 17, while the my-location marker
		// sits at latMylocation; if the home values do not parse, both steps are skipped.
		try {
			String home_gpsX = Util.getHome_gpsX();
			String home_gpsY = Util.getHome_gpsY();
			double home_lat = Double.valueOf(home_gpsX);
			double home_lng = Double.valueOf(home_gpsY);
			LatLng homePoint = new LatLng(home_lat, home_lng);
			
			SetMarking("내위치", sAddr, gpsX, gpsY, 15f, "HUE_MAN");
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(homePoint, 17));
		} catch (Exception e) {}
		
		DrawRadarCircle();
	}
	
	
	/**
	 * Launches the installed companion package by name and closes this activity; when that package
	 * is not found, it asks whether to open the store page.
	 */
	public void CheckSubway() {
		try {
			String sInstalled = "N";
			for (PackageInfo info : getPackageManager().getInstalledPackages(512)) {
				if (info.packageName.trim().equalsIgnoreCase("com.jaltelin.subway")) {
					sInstalled = "Y";
					break;
				}
			}
			
			if ("Y".equals(sInstalled)) {
				startActivity(getPackageManager().getLaunchIntentForPackage("com.jaltelin.subway"));
				finish();
				return;
			}
			
			AlertSubwayGotoMarket();
		} catch (Exception e) {}
	}
	
	private void AlertSubwayGotoMarket() {
		String msg = getString(R.string.info_subway_goto_market);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse("market://details?id=com.jaltelin.subway");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
			}
		});
		
		dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		dialog.show();
	}
	
	// 내 위치 주변에 200m 간격으로 반경 원 표시
	private void DrawRadarCircle() {
		// Draws four concentric circles of 200, 400, 600 and 800 m around latMylocation; each fill
		// is 0x22 alpha black, so overlapping circles get darker toward the centre.
		for (int radius = 200; radius <= 800; radius += 200) {
			CircleOptions circleOptions = new CircleOptions().center(latMylocation).radius(radius).fillColor(0x22000000).strokeWidth(0);
			map.addCircle(circleOptions);
		}
	}

	
	// 과거 검색내역 표시
	private void SearchHistory() {
		// The history query runs on a new thread; the UI changes it needs come back through the
		// two handlers below.
		MyThread_SearchHistory t1;
		t1 = new MyThread_SearchHistory();
		t1.start();
		return;
		
	}
	
	
	public class MyThread_SearchHistory extends Thread {

		@Override
		public void run() {

			SearchHistory_Call();

		}
	}
	
	private void SearchHistory_Call() {
		// Switching the list to history mode begins with a message that shows the history panel
		// and hides the map.
		bSearchMode = false;
		
		Message msg2 = handler_history2.obtainMessage();
		handler_history2.sendMessage(msg2);
		
		
		// 검색어 이력 조회
		Cursor cs = null;		  
		// Loads up to 100 history entries, newest first by REGDATE; each becomes a CItem_History
		// in a fresh mList keyed "0".."n-1".
		String query = "SELECT A._id, A.SUBJECT, A.GUBUN " +
					   "FROM TSEARCH_HISTORY A " +
					   "ORDER BY A.REGDATE DESC limit 100";
		
		
		cs = DataAccess.queryData(query);
		if (cs != null) {		
			int iRow = cs.getCount();
						
            String SUBJECT;  // 이력    
            String GUBUN;
            
			mList = new Hashtable<String, Object>();		
			for(int i = 0; i < iRow; i++) {
				cs.moveToPosition(i);		
				
				SUBJECT = cs.getString(1);
				GUBUN = cs.getString(2);
				
				CItem_History ch = new CItem_History(SUBJECT, GUBUN);
				mList.put(Integer.toString(i), ch);	
			}
			
			try {
					
				// The adapter is built on the worker thread, but setAdapter must run on the UI
				// thread, so it is handed over through handler_history.
				adapter = new searchbus_adapter(searchbus.this, searchbus.this);
					
				Message msg = handler_history.obtainMessage();
				handler_history.sendMessage(msg);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
				
			iRow = cs.getCount();
			
		}
		
		cs.close();
	}
	
	
    /**
     * Installs the adapter built by SearchHistory_Call; it is created during construction and so
     * handles messages on the main thread.
     */
    final Handler handler_history = new Handler() {
		public void handleMessage(Message msg) {
			detaillist.setAdapter(adapter);
		}
	};
	
    
    /**
     * Shows the history panel and hides the map panel on the main thread before history rows are
     * loaded.
     */
    final Handler handler_history2 = new Handler() {
		public void handleMessage(Message msg) {

			lyHistory.setVisibility(View.VISIBLE);
			lyMap.setVisibility(View.GONE);
			
		}
	};
	
	/**
	 * City code of the route being drawn, set by Show_map_Route for the deferred Show_map_Route2.
	 */
	String CITY = "";
	
	
	
	// 상세 표시
	public void Show_viewmemo(String city, String busRouteNm, String busRouteId) {
		
		// Opens the stop list for a route; a null route id does nothing.
		if (busRouteId != null) {
			Intent intent = new Intent(getApplicationContext(), searchbus_station.class);
			intent.putExtra("CITY", city);
			intent.putExtra("busRouteNm", busRouteNm);
			intent.putExtra("busRouteId", busRouteId);
			intent.putExtra("routeType", "0");
 
			startActivity(intent);
		}
	}
	
	public void Show_Station(String arsId, String stationNo, String stationNm, String gpsX, String gpsY, String city) {
		
		// Opens the station arrival screen; a null station number does nothing.
		if (stationNo != null) {
			Intent intent = new Intent(getApplicationContext(), searchbus_station3.class);
			intent.putExtra("CITY", city);
			intent.putExtra("arsId", arsId);
			intent.putExtra("stationNo", stationNo);
			intent.putExtra("stationNm", stationNm);
			intent.putExtra("gpsX", gpsX);
			intent.putExtra("gpsY", gpsY);
 
			startActivity(intent);
		}
	}
	
	// 지도표시 클릭
	public void Show_map_back(String stationId, String stationNm, String gpsX, String gpsY, String busList) {
		Util.VibratorStart();
		
		
		if (stationId != null) {
			Intent intent = new Intent(getApplicationContext(), busmap.class);
			intent.putExtra("stationId", stationId);
			intent.putExtra("stationNm", stationNm);
			intent.putExtra("gpsX", gpsX);
			intent.putExtra("gpsY", gpsY);
			intent.putExtra("busList", busList);
			
				 
			startActivity(intent);
		}
		
	}
	
	// 지도표시 클릭
	int iCurrentRowTop = -1;
	/**
	 * Called with a list row's data: it marks that row as current, shows the map if hidden, and
	 * focuses the row's marker. gpsY is parsed as latitude and gpsX as longitude.
	 */
	public void Show_map(String markerId, String stationNo, String stationNm, String gpsX, String gpsY, String city, int iRowIndex) {
		Util.VibratorStart();
		
		
		
		// Saving the row before notifyDataSetChanged lets the list redraw with the new current
		// row.
		iCurrentRowTop = iRowIndex;
		adapter.notifyDataSetChanged();
						
		if(lyMap.getVisibility() == View.GONE) {
			lyMap.setVisibility(View.VISIBLE);
			detaillist.setSelection(iCurrentRowTop);
		}
		
		double lat, lng;
							
		lat = Double.valueOf(gpsY); lng = Double.valueOf(gpsX);
		LatLng latPoint = new LatLng(lat, lng);
		 
		// The first move only centres; the zoom-17 move at the end of the method sets the final
		// camera, after the marker's info window is opened.
		map.moveCamera(CameraUpdateFactory.newLatLng(latPoint));
		Marker marker = htCustomMarkers.get(markerId);
		if(marker != null)
			marker.showInfoWindow();
		
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(latPoint, 17));
		
		
	}
	
	
	private void SetDefaultMapPoint() {
				
		// clear() removes every marker, polyline and circle, including the radar circles, before
		// the my-location marker is added again.
		if(map != null)
			map.clear();
		
		
		String title = "내위치";
		String snippet = sAddr;
		String icon_type = "HUE_MAN";
		
		float zoom = 15f;
		
		SetMarking(title, snippet, gpsX, gpsY, zoom, icon_type);
		

	}
	
	
	/**
	 * Shows the map and spinner, then stores city and route id in fields because the drawing runs
	 * later in Show_map_Route2.
	 */
	public void Show_map_Route(String city, String busRouteId) {
		Util.VibratorStart();
		
		lyMap.setVisibility(View.VISIBLE);
		progressStart();
		
		CITY = city;
    	this.busRouteId = busRouteId;
    	// The thread only posts back to the main handler, so the drawing runs on the UI thread
    	// after this click handler returns and the spinner has been shown.
    	new Thread(new Runnable() {
            @Override
            public void run() {

                mThread.post(new Runnable() {
                    @Override
                    public void run() {
                    	
                    	
                    	Show_map_Route2();
                    }
                });
               
            }
        }).start();
		
	}
	
	String busRouteId = "";

	/**
	 * Redraws the map for one route: clears it, draws the path polyline and the stop markers, then
	 * hides the spinner; DrawStation needs the tables set up by formload.
	 */
	public void Show_map_Route2() {
		new Thread(new Runnable() {
            @Override
            public void run() {

                mThread.post(new Runnable() {
                    @Override
                    public void run() {
                    	
                    	
                    	SetDefaultMapPoint();
                    	DrawRoute(CITY, busRouteId);
                    	DrawStation(CITY, busRouteId);
						progressEnd();
                    }
                });
               
            }
        }).start();
	}

	/**
	 * Fetches the route path through CRoutepath and connects its points, read from xmlList keys
	 * "0".."n-1", into one polyline.
	 */
	private void DrawRoute(String city, String busRouteId) {
		if(croutepath == null)
			croutepath = new CRoutepath();
		
		
		croutepath.Search(city, busRouteId);
		
		 
		
		PolylineOptions lineOptions = new PolylineOptions();
		 // The #CC prefix gives the line about 80% opacity, so map labels under it stay partly
		 // visible.
		 lineOptions.color(Color.parseColor("#CC47A0EC"));
		 lineOptions.width(14);
		 lineOptions.visible(true);
		
		 double lat = 37.54841293458695 ; double lng = 126.81515872478484;
		 LatLng latPoint = new LatLng(lat, lng);
		 LatLng latPoint_start = new LatLng(lat, lng);
		 LatLng latPoint_end = new LatLng(lat, lng);
		 
		 int iLen = croutepath.xml_parse.xmlList.size();
		 for(int i = 0; i < iLen; i++) {

			 CItem_getRoutePath ITEM_getRoutePath = (CItem_getRoutePath) croutepath.xml_parse.xmlList.get(Integer.toString(i));
			 
			 String m_gpsY = ITEM_getRoutePath.gpsY;
			 String gpsX = ITEM_getRoutePath.gpsX;
			 
			 
			 
			 lat = Double.valueOf(m_gpsY); lng = Double.valueOf(gpsX);
			 
			 
			 if(i == 0) {
				 latPoint_start = new LatLng(lat, lng);
			 } else if(i+1 == iLen) {
				 latPoint_end = new LatLng(lat, lng);
			 } 
			 
			 latPoint = new LatLng(lat, lng);
			 
			 LatLng ll = new LatLng(latPoint.latitude, latPoint.longitude);
			 lineOptions.add(ll);
			 
		 }
		 
		map.addPolyline(lineOptions);
		
		
	  	  
		// The camera ends on the last path point at zoom 10; with an empty path it stays at the
		// fixed starting coordinate set above.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(latPoint, 10));
		
	}

	/**
	 * Fetches the stops of a route and adds one flag marker per stop, colored by travel direction,
	 * then fits the camera to all stops.
	 */
	private void DrawStation(String city, String busRouteId) {
		csearchbus_station = new Csearchbus_station();
		
		csearchbus_station.Search(city, busRouteId);
		
		
		
		double lat = 37.54841293458695 ; double lng = 126.81515872478484;
		LatLng latPoint = new LatLng(lat, lng);
		LatLng[] latPoint_array;
		
		
		MarkerOptions mo;
		Marker marker;
	  
		int iLen = csearchbus_station.xmlList.size();
		latPoint_array = new LatLng[iLen];
		
		String station_direction1 ="";
		for(int i = 0; i < iLen; i++) {

			 CItem_searchbus_station ITEM_SEARCHBUS_STATION = (CItem_searchbus_station) csearchbus_station.xmlList.get(Integer.toString(i));
			 
			 String stationNo = ITEM_SEARCHBUS_STATION.stationNo;  
			 String station = ITEM_SEARCHBUS_STATION.station;   
			 String stationNm = ITEM_SEARCHBUS_STATION.stationNm;  
			 String direction = ITEM_SEARCHBUS_STATION.direction; 
			 String m_gpsY = ITEM_SEARCHBUS_STATION.gpsY;  
			 String gpsX = ITEM_SEARCHBUS_STATION.gpsX;
			 
			 
			 
			 lat = Double.valueOf(m_gpsY); lng = Double.valueOf(gpsX);
			 latPoint = new LatLng(lat, lng);
			 
			 latPoint_array[i] = new LatLng(latPoint.latitude, latPoint.longitude);
			 
	    	 String UP_DOWN;

	    	 
	    	 
	    	 // The first stop's direction is the reference, and any stop with an empty direction
	    	 // resets it. For directions A, A, B, "", C the colors are blue, blue, red, blue
	    	 // (reference now ""), red.
	    	 if (direction.equalsIgnoreCase("") || i == 0) {
	    		 station_direction1 = direction;
	    	 }
	    	 
	    	 if (station_direction1.equalsIgnoreCase(direction)) {
	    		 UP_DOWN = "1";
	    	 } else {
	    		 UP_DOWN = "2";
	    	 }
	    	

			if(UP_DOWN.equalsIgnoreCase("1")) {
				mo = new MarkerOptions().position(latPoint).title(stationNm + '(' + stationNo + ')').snippet(stationNm + "->" + direction + " 방면").icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_blue));
				marker = map.addMarker(mo);
				htCustomMarkers.put(marker.getId(), marker);
				// Route stop markers are stored with sIDX "0", so tapping any of them selects row
				// 0 in the list.
				marker_keyinfo.put(marker.getId(), new CItem_markers("0", station, stationNo, stationNm, city, m_gpsY, gpsX, "N", null));
				
			} else {
				mo = new MarkerOptions().position(latPoint).title(stationNm + '(' + stationNo + ')').snippet(stationNm + "->" + direction + " 방면").icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_red));
				marker = map.addMarker(mo);	  
				htCustomMarkers.put(marker.getId(), marker);
				marker_keyinfo.put(marker.getId(), new CItem_markers("0", station, stationNo, stationNm, city, m_gpsY, gpsX, "N", null));
				
			}
			 
		}
		
		
		// With stops, the camera is fitted to their bounds; with none, a toast reports that there
		// is no route info.
		if(iLen > 0)
			adjustToPoints2(latPoint_array);
		else
			ShowToast2("경로 정보가 없습니다.");
		
	}
	
	private void ShowToast2(String msg) {
		
		// A new Toast is built on each call, unlike ShowToast, which reuses one instance.
		Toast mToast =Toast.makeText(getApplicationContext(), "",Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setText(msg);
		mToast.show();
		
	}
	
	/**
	 * Sorts the two corners so the first is south-west, then widens each edge by 0.008% of its
	 * value; at latitude 37.5 that adds 0.003 degrees. The 4 is pixel padding around the bounds.
	 */
	protected void adjustToPoints(double lat1, double lon1, double lat2, double lon2) {
	    CameraUpdate cu = null;
	    if (lat1 > lat2) { 
	        // swap lat1 and lat2
	        double temp = lat1;
	        lat1 = lat2;
	        lat2 = temp;
	    }
	    if (lon1 > lon2) { 
	        // swap lon1 and lon2 
	        double temp = lon1;
	        lon1 = lon2;
	        lon2 = temp;
	    }
	    double south = lat1 - (Math.abs(lat1) * (0.00008));
	    double west = lon1 - (Math.abs(lon1) * (0.00008));
	    double north = lat2 + (Math.abs(lat2) * (0.00008));
	    double east = lon2 + (Math.abs(lon2) * (0.00008));
	    try {
	            // newLatLngBounds can throw before the map has been laid out; the exception is
	            // caught and the camera stays where it is.
	            cu = CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)), 4);
	            map.animateCamera(cu);
	    } catch (Exception e) {
	    	e.getMessage();
	    	e.getMessage();
	    } 
	}
	
	protected void adjustToPoints2(LatLng [] arrayLatLng) {
	    CameraUpdate cu = null;
	    
	    // The min and max start just outside the valid ranges, so the first kept point replaces
	    // all four values.
	    double dMin_lat = 81, dMin_lng = 181, dMax_lat = -81, dMax_lng = -181;
	    
	    for (LatLng elem : arrayLatLng) {
	    	// Points with a zero latitude or longitude are skipped, so rows without coordinates do
	    	// not stretch the bounds toward 0,0.
	    	if(elem.latitude == 0 || elem.longitude == 0)
	    		continue;
	    	if(dMin_lat > elem.latitude)
	    		dMin_lat = elem.latitude;
	    	if(dMax_lat < elem.latitude)
	    		dMax_lat = elem.latitude;
	    	if(dMin_lng > elem.longitude)
	    		dMin_lng = elem.longitude;
	    	if(dMax_lng < elem.longitude)
	    		dMax_lng = elem.longitude;
		  
	    }
	    
	    // Widens the box by 0.008% of each edge's value; for stops between latitudes 37.50 and
	    // 37.60, south becomes 37.497 and north 37.603.
	    double south = dMin_lat - (Math.abs(dMin_lat) * (0.00008));
	    double west = dMin_lng - (Math.abs(dMin_lng) * (0.00008));
	    double north = dMax_lat + (Math.abs(dMax_lat) * (0.00008));
	    double east = dMax_lng + (Math.abs(dMax_lng) * (0.00008));
	    	        
	    cu = CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)), 4);
	    
	    map.animateCamera(cu);
	    
	}
	
	/**
	 * Reruns a stored search: the history label selects the mode ("버스번호" for route, either station
	 * label for station), the text is restored, and the marker tables are cleared before Resume.
	 */
	public void Show_Search(String type, String searchText) {
		Util.VibratorStart();
		
		if(type.equals("버스번호")) {
			SetSearchType(true);
		} else if(type.equals("정류소명") || type.equals("정류장 번호")) {
			SetSearchType(false);
		}
		
	 	txtkeyword.setText(searchText ); 	
	 	
	 	
	 	if(htCustomMarkers != null) {
	 		if(htCustomMarkers.size() > 0) {
				htCustomMarkers.clear();
	 		}
	 		htCustomMarkers.size();
	 	}
	 	
	 	if(marker_keyinfo != null) {
	 		if(marker_keyinfo.size() > 0) {
		 		marker_keyinfo.clear();
	 		}
	 	}
		
	 	Resume();
		
		
	}
	
	private int ExistGRPFavorite(String CITY, String inputValue) {
		String query = "";
		// Counts favorite stations of type STN for the city and station number; both values go
		// through quoteSqlText before being formatted into the SQL.
		query = String.format("SELECT A._id FROM TGRP A  WHERE A.GRP_TYPE='STN' AND CITY='%s' AND A.stationNo='%s'", quoteSqlText(CITY), quoteSqlText(inputValue));
		
		Cursor cs = null;
		cs = DataAccess.queryData(query);
		
		int iRet = 0;
		
		if (cs != null) {
			iRet = cs.getCount();
		}
		
		cs.close();
		return iRet;
		
	}
	
	/**
	 * Doubles single quotes for use inside a SQL string literal; for example O'Neil becomes
	 * O''Neil, and null stays null.
	 */
	private static String quoteSqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	
	/**
	 * Mode "1" asks for a name and adds the station to favorites; any other mode asks to confirm
	 * removing it.
	 */
	public void Save_favorite(String mode, CItem_searchgps item, Button btnFavorite) {
		Util.VibratorStart();
		
				
		if (mode.equalsIgnoreCase("1")) {
			AlertAddGrpInput("* 즐겨찾기할 정류소명을 입력하세요.*\r\n", item, btnFavorite);
			
			
		} else {
			AlertDelete(item.CITY, item.stationId, item);
		}
	}
	
	private void AlertDelete(final String pCITY, final String pstationId, final CItem_searchgps item) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		
		dialog.setMessage("내정류장에서 삭제합니다.");
		dialog.setCancelable(false);
		
		 
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		  
		public void onClick(DialogInterface dialog, int which) {
						
			// On Yes the favorite row is deleted and the row's flag set to "0"; on No the flag is
			// set back to "1", so the star returns to its filled state.
			DeleteStationFavorite(pCITY, pstationId);
			
			Toast mToast =Toast.makeText(getApplicationContext(), "",Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			
			mToast.setText("정류소이 삭제되었습니다.");
			
			mToast.show();
			
			item.FAVORITE = "0";
			adapter.notifyDataSetChanged();
		 }
		});
		 
		dialog.setNegativeButton("No",	new DialogInterface.OnClickListener() {
		  
		public void onClick(DialogInterface dialog, int which) {
			  
			 item.FAVORITE = "1";
			 adapter.notifyDataSetChanged();
				
		  }
		 });
				 
		dialog.show();
		return;
	}
	
	private void DeleteHistory() {
				
		dacSeoulBus dac = new dacSeoulBus();
		dac.DeleteHistory();
		
		ShowToast("기록이 삭제 되었습니다.");
	}
	
	private void DeleteStationFavorite(String pCITY, String pstationId) {
		
		dacSeoulBus dac = new dacSeoulBus();
		dac.DeleteGRP_STN(pCITY, pstationId);
		
	}
	
	
	/**
	 * Prompts for a favorite name prefilled with the station name; GMP stations get a "-경기"
	 * suffix, so "Main St" becomes "Main St-경기".
	 */
	private void AlertAddGrpInput(String msg, final CItem_searchgps item, final Button btnFavorite) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
		alert.setMessage(msg);
        final EditText inputBox = new EditText(this);

        inputBox.setWidth(400);
        String newTitle = "";
        if(item.CITY.equalsIgnoreCase("GMP")) {
        	newTitle = "-경기";
        	
        }
        
        inputBox.setText(item.stationNm + newTitle); 
        alert.setView(inputBox);
		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		        
			  public void onClick(DialogInterface dialog, int which) {
					//사용자로 부터 입력
					String strText = inputBox.getText().toString().trim();
					
					// An empty name is refused with a toast and nothing is saved; either way the
					// adapter refreshes and the dialog closes.
					if(strText.equalsIgnoreCase("")) {
						Toast mToast =Toast.makeText(getApplicationContext(), "",Toast.LENGTH_SHORT);
						mToast.setGravity(Gravity.CENTER, 0, 0);
						
						mToast.setText("먼저 정류소명을 입력하세요.");
						
						mToast.show();
						
					} else {
					
						dacSeoulBus dac = new dacSeoulBus();
						dac.SaveGRP_STN(strText, "STN", item.CITY, item.stationId, item.stationNm, item.arsId, item.gpsX, item.gpsY);
						
						// The confirmation toast is posted to the main handler from a short
						// thread, so it appears after this click handler returns.
						new Thread(new Runnable() {
				            @Override
				            public void run() {
				
				                mThread.post(new Runnable() {
				                    @Override
				                    public void run() {
				                    	// 스레드 동작
				                    	Thread_AddStationFavorite();
				                                                       
				                    }
				                });
				               
				            }
				        }).start();
						
						// Starts the star animation at the favorite button; source and target are
						// the same view, so the star rises from just above the button back onto
						// it.
						Ani(btnFavorite, btnFavorite);
						
						item.FAVORITE = "1";
					}
					adapter.notifyDataSetChanged();

					dialog.dismiss();
				}      
		 });
				 
		
		alert.show();
		    
		
	}
	
	private void Ani(View vFrom, View vTo) {

		int[] iFromParentLeftTop = new int[2];
		vFrom.getLocationOnScreen(iFromParentLeftTop);
		float fromX = iFromParentLeftTop[0];
		// The start point is lifted by Util.PXtoDP(getResources(), 30) so the star begins above
		// the button.
		float fromY = iFromParentLeftTop[1] - Util.PXtoDP(getResources(), 30);
		
		
		int[] iToParentLeftTop = new int[2];
		vTo.getLocationOnScreen(iToParentLeftTop);
		float toX = iToParentLeftTop[0];
		float toY = iToParentLeftTop[1];
		
		Button view = CAni.GenBtn(getApplicationContext(), R.drawable.star_on);
		// The star is drawn on lyAniBg, the overlay added in onCreate, and the animation runs for
		// 1000 ms.
		CAni.moveScaleBounceFromTo_Top(getApplicationContext(), lyAniBg, view, fromX, fromY, toX, toY, 1000);
		
	}
	
	private void Thread_AddStationFavorite() {
		// Reads the current largest group id and then shows the "station added" toast; the id is
		// not used further here.
		String newGrpId = GetNewGRPID();
		Toast mToast =Toast.makeText(getApplicationContext(), "",Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setText("정류소가 추가 되었습니다.");
		mToast.show();
	}
	
	
	/**
	 * Carries one list entry and a group id into a thread; run has no body, so starting it
	 * performs no work.
	 */
	public class MyThread extends Thread {
		private String NEWGRPID;
		public Object obj;
		
		@Override
		public void run() {
			
		}
	}
	
	
	private void SaveStationFavorite(String NEWGRPID) {
		MyThread thread;
		// Starts one MyThread per mList entry, reading keys "0".."size-1".
		for (int i = 0; i < mList.size(); i++) {
			thread = new MyThread();
			thread.obj = mList.get(Integer.toString(i));
			thread.NEWGRPID = NEWGRPID;
			thread.start();
		}
		
	}
	
	private String GetNewGRPID() {
		
		// 신규 추가 그룹 _id
		String query = "";
		// ifnull turns an empty TGRP into "0"; the method returns "" only when the cursor is null
		// or has no row.
		query = "select ifnull(max(ifnull(_id,0)),0) from TGRP";
		
		Cursor cs= null;
		cs = DataAccess.queryData(query);
		 
		String grpID = "";
		if(cs != null) {
			if(cs.getCount() > 0) {
				cs.moveToPosition(0);
				grpID = cs.getString(0);
			}
		}
		
		cs.close();
		return grpID;
    }
	
	
	private int ExistMybus_Dtl(String busRouteId) {
		String query = "";
		// Counts how many TMYBUS_DTL rows use this route id; the value goes through quoteSqlText
		// first.
		query = String.format("SELECT COUNT(A._id) FROM TMYBUS_DTL A  WHERE A.busRouteId ='%s'", quoteSqlText(busRouteId));
		
		Cursor cs = null;
		cs = DataAccess.queryData(query);
		
		int iRet = 0;
		
		
		if (cs != null) {
			if(cs.getCount() > 0) {
				cs.moveToPosition(0);
				iRet = cs.getInt(0);
			}
			
		}
		
		cs.close();
		return iRet;
		
	}
	
	/**
	 * Creates the two marker tables once; every search and route draw writes to them, so this must
	 * run before the first search_go.
	 */
	private void formload() {
		if (htCustomMarkers == null) {
			htCustomMarkers = new Hashtable<String, Marker>();

		}
		if (marker_keyinfo == null) {
			marker_keyinfo = new Hashtable<String, CItem_markers>();

		}
		
	}
	
	private void formload_map_init() {
				
       
        // When map is still null, the map is requested asynchronously and onMapReady is called
        // once it loads.
        if(map == null) {
        	MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        	mapFragment.getMapAsync(this);
        }
		
	}
	
	
	/**
	 * True after an empty result has already offered to retry in the other mode; a second empty
	 * result then shows a plain alert and resets it.
	 */
	boolean bAutoResearch = false;
	/**
	 * Starts a search for the field's text: resets the result count, trims and quote-escapes the
	 * text, shows the spinner and hides history. An empty query returns before any of the UI
	 * changes.
	 */
	private void Resume() {
    			
		iResultCnt = 0;
		
		txtbusRouteNM = txtkeyword.getText().toString().trim();
		txtbusRouteNM = txtbusRouteNM.replace("'", "''");

		if (txtbusRouteNM.length() < 1)
			return;
		
		
		progressStart();
		
		lyHistory.setVisibility(View.GONE);
		
		
		new Thread(new Runnable() {
            @Override
            public void run() {

                // The posting chain brings the work back to the UI thread, where AsyncCallWS is
                // started; AsyncTask.execute must be called on the main thread.
                mThread.post(new Runnable() {
                    @Override
                    public void run() {
                    	new AsyncCallWS().execute();
                    }
                });
               
            }
        }).start();
		
	}
	
	boolean bSearchTypeBusNum = true;
	
	
	
	/**
	 * Runs the search on the UI thread: it removes the old markers, fills mList from both data
	 * sources for the current mode, installs a new adapter, and then either offers a retry in the
	 * other mode or saves the query.
	 */
	private void search_go() {
	
		// run on UI Thread
		txtbusRouteNM = txtbusRouteNM.toUpperCase();
		
		// 이전 검색 마커 제거
		for (Marker m : htCustomMarkers.values())
			m.remove();
		htCustomMarkers.clear();
		marker_keyinfo.clear();
		
		if(txtbusRouteNM.equalsIgnoreCase("")) {
			return;
		}
		
		if (bSearchTypeBusNum == true) {
			
			mList = new Hashtable<String, Object>();
				
			// Seoul results are fetched first with keys from "0"; the local-database results
			// follow with keys offset by iResultCnt, so both share one key range.
			if(Util.bUseSELBus)
				getBusRouteList(txtbusRouteNM);
			if(Util.bUseGMPBus)
				getGBBusRouteList(txtbusRouteNM);
			
			adapter = new searchbus_adapter(this, this);
			
			
			detaillist.setAdapter(adapter);
			
			// On the first empty route search, the user is offered a station search; Yes runs
			// Resume with bAutoResearch already true, so an empty result there ends with AlertOk.
			if(iResultCnt == 0) {
				if(!bAutoResearch) {
					AlertAutoSearch("버스번호로 검색된 결과가 없습니다..\r\n\r\n정류소 검색을 하시겠습니까?", false);
					bAutoResearch = true;
				} else {
					AlertOk("버스번호로 검색된 결과가 없습니다.\r\n\r\n확인후 다시 검색하세요.");
					bAutoResearch = false;
				}
				
			} else {
				// A successful search stores the query as the last search, closes the keyboard and
				// adds a history entry labelled with the search type.
				Util.saveRegistry("searchText", txtbusRouteNM);
				
				InputMethodManager imm= (InputMethodManager) getSystemService("input_method");
				imm.hideSoftInputFromWindow(txtkeyword.getWindowToken(), 0);
				
				SaveHistory(txtbusRouteNM, "버스번호");
			}
			
			
		} else if (!bSearchTypeBusNum) {
			
			
			boolean bNum;
			// Hyphens are removed before the numeric test, so "12-345" counts as the number 12345
			// and is searched as a station number.
			String checkNum = txtbusRouteNM.replace("-", "").trim();
			bNum = Util.isNumeric(checkNum);
			
			String station_no;
			if(bNum) {
				iByStationNameCnt = 0;
				mList = new Hashtable<String, Object>();
				// The number is left-padded with zeros to five digits for the service lookup;
				// "123" becomes "00123". The local query below gets the unpadded text.
				station_no = Util.Lpad(txtbusRouteNM.replace("-", "").trim(), 5, "0");
				
				if(Util.bUseSELBus)
					getStationByUid(station_no);
				if(Util.bUseGMPBus)
					getStationByName_GMP("mList", "NUM", txtbusRouteNM.replace("-", "").trim());
				
				adapter = new searchbus_adapter(this, this);
				detaillist.setAdapter(adapter);
				
				
				if(iByStationNameCnt == 0) {
					if(!bAutoResearch) {
						AlertAutoSearch("정류소 번호로 검색된 결과가 없습니다..\r\n\r\n버스 번호로 검색 하시겠습니까?", true);
						bAutoResearch = true;
					} else {
						AlertOk("정류소 번호로 검색된 결과가 없습니다.\r\n\r\n확인후 다시 검색하세요.");
						bAutoResearch = false;
					}
					
				} else {
					Util.saveRegistry("searchText", txtbusRouteNM);
					
					InputMethodManager imm= (InputMethodManager) getSystemService("input_method");
					imm.hideSoftInputFromWindow(txtkeyword.getWindowToken(), 0);
					
					SaveHistory(txtbusRouteNM, "정류장 번호");
				}
				
				
			} else {
				iByStationNameCnt = 0;
				// Name results go to mList_temp first; each row's IDX equals its key, since both
				// come from iByStationNameCnt.
				mList_temp = new Hashtable<String, Object>();

				if(Util.bUseSELBus)
					getStationByName(txtbusRouteNM);
				if(Util.bUseGMPBus)
					getStationByName_GMP("mList_temp", "NAME", txtbusRouteNM);
		
				int iLen = iByStationNameCnt;
				
				List <CItem_searchgps> array = new ArrayList <CItem_searchgps> ();
				
		        // Each temporary row is copied into a list and then stored again in a fresh mList
		        // under its IDX, so the keys stay "0".."n-1" in the order found.
		        for(int i = 0; i < iLen; i++)
		        {
		        	Object obj = mList_temp.get(Integer.toString(i));
		        	CItem_searchgps item = (CItem_searchgps) obj;
		        	CItem_searchgps sort_item = new CItem_searchgps(item.stationId, item.arsId, item.stationNm, item.gpsX, item.gpsY, item.distance, 
		        			item.myBuslist, item.getId, item.address, item.FAVORITE,	item.CITY, item.bNearBy, item.NearDistance, item.IDX);
		        			
		        	array.add(sort_item);
		        }
		        
				this.mList = new Hashtable<String, Object>();
				for(int i = 0; i < iLen; i++)
		        {
					Object obj = array.get(i);
					CItem_searchgps item = (CItem_searchgps) obj;
					mList.put(item.IDX, new CItem_searchgps(item.stationId, item.arsId, item.stationNm, item.gpsX, item.gpsY, item.distance, 
		        			item.myBuslist, item.getId, item.address, item.FAVORITE, item.CITY, item.bNearBy, item.NearDistance, item.IDX));
					
				}
				
				
				adapter = new searchbus_adapter(this, this);
				detaillist.setAdapter(adapter);
				
				if(iByStationNameCnt == 0) {
					if(!bAutoResearch) {
						AlertAutoSearch("정류소명 으로 검색된 결과가 없습니다..\r\n\r\n버스 번호로 검색 하시겠습니까?", true);
						bAutoResearch = true;
					} else {
						AlertOk("정류소명 으로  검색된 결과가 없습니다.\r\n\r\n확인후 다시 검색하세요.");
						bAutoResearch = false;
					}
				} else {
					Util.saveRegistry("searchText", txtbusRouteNM);
					
					InputMethodManager imm= (InputMethodManager) getSystemService("input_method");
					imm.hideSoftInputFromWindow(txtkeyword.getWindowToken(), 0);
					
					SaveHistory(txtbusRouteNM, "정류소명");
				}
				
				
			}
			
		}
		
		String keyword = txtbusRouteNM;
		// Logs the final query text with the result total; station searches add to iResultCnt too,
		// so the total covers both sources.
		Util.Log_keyword(keyword, Integer.toString(iResultCnt));
	}
	
    
    /**
     * Stores the query with its search-type label; SearchHistory reads these back newest first.
     */
    private void SaveHistory(String keyword, String gubun) {
	  new dacSeoulBus().SaveHistory(keyword, gubun);
	   
   }
    
    /**
     * Geocodes up to five matches for a place name and reads the first one's coordinates; it shows
     * a toast when nothing matches, and IOException is only printed.
     */
    private void SearchByAddress(String sAddr) {
    	Geocoder coder = new Geocoder(this, Locale.getDefault());
	      try {
	         List<Address> SelectAddress;
	         SelectAddress = coder.getFromLocationName(sAddr, 5);
	      
	         if (SelectAddress.size() > 0) {
	            Double dLatitude = SelectAddress.get(0).getLatitude();
	            Double dLongitude = SelectAddress.get(0).getLongitude();
	            
	            
	            LatLng latPoint = new LatLng(dLatitude, dLongitude);
	         
	         } else {
	            Toast mToast =Toast.makeText(getApplicationContext(), "",Toast.LENGTH_SHORT);
	            mToast.setGravity(Gravity.CENTER, 0, 0);
	            
	            mToast.setText("검색된 데이터가 없습니다.");
            
	            mToast.show();
	         }
	            
	      } catch (IOException ex) {
	         ex.printStackTrace();
	      }
        
     }
    
    
    
	@Override
	protected void onDestroy() {

		// 모든 뷰삭제
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();

		super.onDestroy();
	}
	
	/**
	 * Applies the main background color to the status bar, top bar, title bar and menu highlight;
	 * any exception stops the remaining steps and is swallowed.
	 */
	private void set_skin() {

		try {

			int iColor = getColor(R.color.color_main_bg);
			SetTitleBarColor(iColor);

			GradientDrawable drawable_outTopBar = (GradientDrawable) lyTopbar.getBackground();
			drawable_outTopBar.setColor(iColor);

			lyUnderbar.setBackgroundColor(Util.iColor_Menu_Selected_Underbar);

			lyIconBack4.setBackgroundColor(Util.iColor_Menu_Selected);

			lyTitleBar.setBackgroundColor(iColor);

			
		} catch (Exception e) {

		}
	}
	
	public void SetTitleBarColor(int iColor) {
		View rootView = getWindow().getDecorView();

		if (rootView != null) {
			// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR switches status-bar icons to dark so they remain
			// visible on a light bar color.
			rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(iColor);
		}

	}

	private void ShowToast(String msg) {
		
		// One Toast is reused, so a new message replaces the one on screen instead of queuing
		// after it.
		if(mToast == null) {
			mToast =Toast.makeText(getApplicationContext(), "",Toast.LENGTH_LONG);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		}
		mToast.setText(msg);
		mToast.show();
	}
	
	/**
	 * 홈 좌표와 주어진 좌표 사이의 거리(m)
	 * 
	 * @param lat2	위도
	 * @param lng2	경도
	 * @return 거리 문자열, 실패 시 빈 문자열
	 */
	private String Calcdistance(double lat2, double lng2) {
		String distance = "";
		try {
			
			String home_gpsX = Util.getHome_gpsX(); // lat
			String home_gpsY = Util.getHome_gpsY(); // lng
			
			double lat1 = Double.valueOf(home_gpsX);
			double lng1 = Double.valueOf(home_gpsY);
						
			Location l1 = new Location("auto");
			l1.setLatitude(lat1);
			l1.setLongitude(lng1);
			
			Location l2 = new Location("point B");
			l2.setLongitude(lng2);
			l2.setLatitude(lat2);
			
			
			// Location.distanceTo gives the distance in metres over the WGS84 ellipsoid;
			// Util.doubleToString formats it, and any failure, such as an unparsable home
			// coordinate, yields "".
			double ddd = l1.distanceTo(l2);
			distance = Util.doubleToString(ddd); // m
		} catch (Exception e) {
			
		}
		
		return distance;
	}
	
	/**
	 * Reverse-geocodes one point in the Korean locale and returns locality, street and feature
	 * name separated by spaces; with no result or an IOException it returns "주소 정보없음".
	 */
	private String getAddres(String _gpsY, String _gpsX) {
		
		Double _lat = Double.valueOf(_gpsY); Double _lng = Double.valueOf(_gpsX);
		
		Geocoder coder = new Geocoder(getApplicationContext(), Locale.KOREA);
		String sAddr = "주소 정보없음";
		List<Address> SelectAddress;
				
		try {
			
			SelectAddress = coder.getFromLocation(_lat, _lng, 1);
			StringBuilder sb = new StringBuilder();
			if (SelectAddress != null) {
				if (SelectAddress.size() > 0) {
					Address imsi = SelectAddress.get(0);
		
					 sb.append(imsi.getLocality()).append(" ");
				     sb.append(imsi.getThoroughfare()).append(" ");
				     sb.append(imsi.getFeatureName());
					
					sAddr = sb.toString();
		
				}
			}
	
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sAddr;
	}

	/**
	 * Adds a marker whose icon depends on iType, such as "HUE_MAN" for the person icon; the
	 * position always comes from latMylocation, and an unknown type adds nothing.
	 */
	private void SetMarking(String _title, String _snippet, String _gpsX, String _gpsY, float _zoomLevel, String iType) {
		
		// Called from onMapReady and route drawing; before the map exists, this returns without
		// adding a marker.
		if(map == null)
			return;
		
		if(iType.equalsIgnoreCase("HUE_CYAN")) {
	        myMarker1 = map.addMarker(new MarkerOptions()
			.position(latMylocation).title(_title)
			.snippet(_snippet)
			.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN)));
        	
		} else if(iType.equalsIgnoreCase("HUE_ORANGE")) {
	        myMarker1 = map.addMarker(new MarkerOptions()
			.position(latMylocation).title(_title)
			.snippet(_snippet)
	        .icon(BitmapDescriptorFactory
			.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));
        	
		} else if(iType.equalsIgnoreCase("HUE_MAN")) {
	        myMarker1 = map.addMarker(new MarkerOptions()
			.position(latMylocation).title(_title)
			.snippet(_snippet)
	        .icon(BitmapDescriptorFactory.fromResource(R.drawable.human)));
		} else if(iType.equalsIgnoreCase("FLAG")) {
              myMarker1 = map.addMarker(new MarkerOptions()
              		.position(latMylocation).title(_title)
              		.snippet(_snippet)
              	.icon(BitmapDescriptorFactory.fromResource(R.drawable.flag)));
          
		} else if(iType.equalsIgnoreCase("START")) {
            myMarker1 = map.addMarker(new MarkerOptions()
            .position(latMylocation).title(_title)
            .snippet(_snippet)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.flag)));
		} else if(iType.equalsIgnoreCase("END")) {
            myMarker1 = map.addMarker(new MarkerOptions()
            .position(latMylocation).title(_title)
            .snippet(_snippet)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_end)));
		} else if(iType.equalsIgnoreCase("NAVI")) {
			myMarker1 = map.addMarker(new MarkerOptions()
            .position(latMylocation).title(_title)
            .snippet(_snippet)
            .icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_notification_overlay)));
		}
		
	}
	
	
	@Override
	public void onBackPressed() {
		// The first press hides the map, or shows history when the map is hidden; a second press
		// within 2000 ms closes the activity. Presses at 0 and 1500 ms close it; presses at 0 and
		// 2500 ms do not.
		long tempTime = System.currentTimeMillis();
	    long intervalTime = tempTime - backPressedTime;

	    // A negative interval, for example after the clock moves back, counts as a first press
	    // rather than an exit.
	    if ( 0 <= intervalTime && FINSH_INTERVAL_TIME >= intervalTime ) {
	        super.onBackPressed();
	    }
	    else {
	        if ( lyMap.getVisibility() == View.VISIBLE ) {
	        	lyMap.setVisibility(View.GONE);
	         }  else {
	                    	             
	        	// 검색어 이력 조회
	        	SearchHistory();
	        }
	        
	        backPressedTime = tempTime;
	    }
	}




	/**
	 * Orders routes by their full name using plain string comparison.
	 */
	public class SortCItemSearchbusAscCompareName implements Comparator<CItem_searchbus>
	{
	    public int compare(CItem_searchbus left, CItem_searchbus right)
	    {
	    	String str1 = left.busRouteNm;
	    	String str2 = right.busRouteNm;
	    	
	    	int iSortKey = str1.compareTo(str2);
	    		    	
	        return iSortKey;
	    }
	}
	
	/**
	 * Orders routes by the digits-only route number as strings, so "1100" comes before "140" and
	 * both come before "2".
	 */
	public class SortCItemSearchbusAscComparebusNumber implements Comparator<CItem_searchbus>
	{
	    public int compare(CItem_searchbus left, CItem_searchbus right)
	    {
	    	String str1 = left.busRouteNmNumber;
	    	String str2 = right.busRouteNmNumber;
	    	
	    	int iSortKey = str1.compareTo(str2);
	    		    	
	        return iSortKey;
	    }
	}
	
	
	public class SortCItemSearchbusAscCompareRouteID implements Comparator<CItem_searchbus>
	{
	    public int compare(CItem_searchbus left, CItem_searchbus right)
	    {
	    	String str1 = left.busRouteId;
	    	String str2 = right.busRouteId;
	    	
	    	int iSortKey = str1.compareTo(str2);
	    		    	
	        return iSortKey;
	    }
	}
	
	public class SortCItemSearchbusAscCompareStationName implements Comparator<CItem_searchgps>
	{
	    public int compare(CItem_searchgps left, CItem_searchgps right)
	    {
	    	String str1 = left.stationNm;
	    	String str2 = right.stationNm;
	    	
	    	int iSortKey = str1.compareTo(str2);
	    		    	
	        return iSortKey;
	    }
	}
	
	/**
	 * Orders stations by NearDistance parsed as integers, so "90" comes before "150"; a
	 * non-numeric value throws NumberFormatException during the sort.
	 */
	public class SortCItemSearchbusAscCompareStationDistance implements Comparator<CItem_searchgps>
	{
	    public int compare(CItem_searchgps left, CItem_searchgps right)
	    {
	    	int first = Integer.parseInt(left.NearDistance);
	    	int second = Integer.parseInt(right.NearDistance);
	    	
	    	int iSortKey;
	    	
	    	if (first < second)
	            return -1 ;
	        if (first > second)
	            return 1 ;
	        else
	        	iSortKey = 0;
	    	
	    	  return iSortKey;
	    }
	}
	
	/**
	 * Queries the route-list service for the text, or reads a raw test resource in DebugMode, then
	 * stores the routes sorted by number in mList under keys "0".."n-1". Any failure is printed
	 * and leaves only the rows already stored.
	 */
	public void getBusRouteList(String txtbusRouteNM) {
		
		// 버스번호로 노선 조회
		XML_getBusRouteList xml_parse = new XML_getBusRouteList();

		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			
			xr.setContentHandler(xml_parse);
	        InputStream hello = null;
	        
	        if(!Util.DebugMode) {
	           URL url = new URL("http://ws.bus.go.kr/api/rest/busRouteInfo/getBusRouteList?strSrch="+URLEncoder.encode(txtbusRouteNM)+Util.servicekey);
	           URLConnection connection;
	           connection = url.openConnection();
	           connection.setConnectTimeout(Util.iTimeout);
	           connection.setReadTimeout(Util.iReadTimeout);
	           hello = connection.getInputStream();
	           
	        } else {
	           hello = getResources().openRawResource(R.raw.searchbusxml);
	           
	        }
	     
	      	try {
	      		xr.parse(new InputSource(hello));
	      	} finally {
	      		// The stream is closed in finally, so it is also closed when parsing throws.
	      		hello.close();
	      	}

	      	int iLen = xml_parse.xmlList.size();
	      	// Added before the GMP query runs, because getGBBusRouteList uses this total as its
	      	// key offset.
	      	iResultCnt = iResultCnt + iLen;
	      	
	      	// 정렬 작업
			List itemplist = new ArrayList();	
			
			for(int i = 0; i < iLen; i++)
		      {
				Object obj = xml_parse.xmlList.get(Integer.toString(i));
				
				// Removes everything but digits from the route name to make the sort key; every
				// row here gets city "SEL" and FAVORITE "0".
				String busRouteNmNumber = Util.removeCharExceptNumber(((CItem_searchbus) obj).busRouteNm);
		        
				CItem_searchbus item = new CItem_searchbus("SEL", ((CItem_searchbus) obj).busRouteId, ((CItem_searchbus) obj).busRouteNm, ((CItem_searchbus) obj).stStationNm, 
				((CItem_searchbus) obj).edStationNm, ((CItem_searchbus) obj).firstBusTm, ((CItem_searchbus) obj).lastBusTm, ((CItem_searchbus) obj).term, "0", busRouteNmNumber);
				
		        itemplist.add(item);	
		      }
			
			Collections.sort(itemplist, new SortCItemSearchbusAscComparebusNumber());
			
			for(int i = 0; i < iLen; i++)
		      {
				Object obj = itemplist.get(i);
				CItem_searchbus item = new CItem_searchbus("SEL", ((CItem_searchbus) obj).busRouteId, ((CItem_searchbus) obj).busRouteNm, ((CItem_searchbus) obj).stStationNm, 
				((CItem_searchbus) obj).edStationNm, ((CItem_searchbus) obj).firstBusTm, ((CItem_searchbus) obj).lastBusTm, ((CItem_searchbus) obj).term, ((CItem_searchbus) obj).FAVORITE, ((CItem_searchbus) obj).busRouteNmNumber);
				
				mList.put(Integer.toString(i), item);
		      }
	        
	    } catch(Exception e) {
	        e.printStackTrace();
	    }
		
	}
	
	/**
	 * Searches the local route table by prefix of the route name, sorts the rows by digits-only
	 * number, and appends them to mList after any service results.
	 */
	public void getGBBusRouteList(String keyword) {
		// 경기도용 버스 노선 조회
		String query = "";
		
		// A one-character query is also padded to two digits and matched anywhere, so "5" matches
		// names starting with 5 or containing "05".
		if(keyword.length() < 2) {
			
			query = "SELECT ROUTE_ID, ROUTE_NM, ST_STA_NM, ED_STA_NM, UP_FIRST_TIME, UP_LAST_TIME, DOWN_FIRST_TIME, DOWN_LAST_TIME, PEEK_ALLOC " +
    				"FROM TGBUS_ROUTE " +
    				"WHERE ROUTE_NM LIKE '%"+ Util.Lpad(keyword, 2, "0") +"%' or ROUTE_NM LIKE '"+ keyword +"%'";
				} else {
				
					query = "SELECT ROUTE_ID, ROUTE_NM, ST_STA_NM, ED_STA_NM, UP_FIRST_TIME, UP_LAST_TIME, DOWN_FIRST_TIME, DOWN_LAST_TIME, PEEK_ALLOC " +
							"FROM TGBUS_ROUTE " +
							"WHERE ROUTE_NM LIKE '"+ keyword +"%'";
				}
		
		
		Cursor cs = null;
		cs = DataAccess.queryData(query);
		
		
		List itemplist = new ArrayList();
		
          
        String ROUTE_ID;  // 버스 노선 id  
        String ROUTE_NM;  // 버스 번호 
        String ST_STA_NM; // 기점(S)    
        String ED_STA_NM; // 종점(E)    
        String UP_FIRST_TIME; // 상행기점첫차시간(S->E)
        String UP_LAST_TIME;  // 상행기점막차시간(S->E)
        String PEEK_ALLOC; // 배차시간
		

        int iLen = 0;
        String busRouteNmNumber; // 버스 번호 
		
		if (cs != null) {		
			int iRow = cs.getCount();
			iLen = iRow;
			for(int i = 0; i < iRow; i++) {
	        	
				cs.moveToNext();
				
				ROUTE_ID = cs.getString(cs.getColumnIndex("ROUTE_ID"));
				ROUTE_NM = cs.getString(cs.getColumnIndex("ROUTE_NM"));
				ST_STA_NM = cs.getString(cs.getColumnIndex("ST_STA_NM"));
				ED_STA_NM = cs.getString(cs.getColumnIndex("ED_STA_NM"));
				UP_FIRST_TIME = cs.getString(cs.getColumnIndex("UP_FIRST_TIME"));
				UP_LAST_TIME = cs.getString(cs.getColumnIndex("UP_LAST_TIME"));
				PEEK_ALLOC = cs.getString(cs.getColumnIndex("PEEK_ALLOC"));
				
				
				busRouteNmNumber = Util.removeCharExceptNumber(ROUTE_NM);

				// The peak interval column fills the term field; only the up-direction first and
				// last times are read.
				CItem_searchbus item = new CItem_searchbus("GMP",ROUTE_ID, ROUTE_NM, ST_STA_NM, ED_STA_NM, UP_FIRST_TIME, UP_LAST_TIME, PEEK_ALLOC, "0", busRouteNmNumber);
				
				itemplist.add(item);
				
			}
		}
		
		cs.close();
		
		Collections.sort(itemplist, new SortCItemSearchbusAscComparebusNumber());
		
		for(int i = 0; i < iLen; i++)
	      {
			Object obj = itemplist.get(i);
			CItem_searchbus item = new CItem_searchbus("GMP", ((CItem_searchbus) obj).busRouteId, ((CItem_searchbus) obj).busRouteNm, ((CItem_searchbus) obj).stStationNm, 
			((CItem_searchbus) obj).edStationNm, ((CItem_searchbus) obj).firstBusTm, ((CItem_searchbus) obj).lastBusTm, ((CItem_searchbus) obj).term, ((CItem_searchbus) obj).FAVORITE, ((CItem_searchbus) obj).busRouteNmNumber);
			// Keys continue after the service rows: if that search found 3 routes, these rows use
			// keys "3", "4" and so on.
			mList.put(Integer.toString(iResultCnt + i), item);
	      }
		
		iResultCnt = iResultCnt + iLen;
		
	}
	 
	/**
	 * Offers to repeat the query in the other mode; Yes switches the mode and runs Resume, and No
	 * leaves the empty result shown.
	 */
	private void AlertAutoSearch(String message, final boolean pSearchTypeBusNum) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		
		dialog.setMessage(message);
		dialog.setCancelable(false);
		
		 
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			
		public void onClick(DialogInterface dialog, int which) {
						
			 SetSearchType(pSearchTypeBusNum);
			 Resume();
		 }
		});
		 
		dialog.setNegativeButton("No",	new DialogInterface.OnClickListener() {
		  
		public void onClick(DialogInterface dialog, int which) {
			  		   
			 return;		   
		  }
		 });
		 
		dialog.show();
		
		return;
	}

	
	/**
	 * Looks up one station by its five-digit number through the web service and adds the first
	 * result as a row and, when the map exists, a marker.
	 */
	public void getStationByUid(String station_no) {
        XML_getStationByUid xml_parse = new XML_getStationByUid();
        
        try {
           SAXParserFactory spf = SAXParserFactory.newInstance();
           SAXParser sp = spf.newSAXParser();
           XMLReader xr = sp.getXMLReader();
           
           xr.setContentHandler(xml_parse);
             InputStream hello = null;
             
             if(!Util.DebugMode) {
                URL url = new URL("http://ws.bus.go.kr/api/rest/stationinfo/getStationByUid?arsId="+station_no+Util.servicekey);
                URLConnection connection;
                connection = url.openConnection();
                connection.setConnectTimeout(Util.iTimeout);
                connection.setReadTimeout(Util.iReadTimeout);
                hello = connection.getInputStream();
               
             } else {
                
            	 hello = getResources().openRawResource(R.raw.arrive);
             }
             
             xr.parse(new InputSource(hello));
       
             hello.close();
             int iLen = xml_parse.xmlList.size();
			 if(iLen > 0) {
				 // Only the first entry is used, so one lookup adds at most one row.
				 iResultCnt++;
				 Object obj1 = xml_parse.xmlList.get("0");
					
				String stId1 = ((CItem_station_arriveinfo) obj1).stId;
				String stNm1 = ((CItem_station_arriveinfo) obj1).stNm;
				String arsId = ((CItem_station_arriveinfo) obj1).arsId;
				String gpsX1 = ((CItem_station_arriveinfo) obj1).gpsX;
				String gpsY1 = ((CItem_station_arriveinfo) obj1).gpsY;
				String sAddr = getAddres(gpsY1, gpsX1);
				
				Double lat = Double.valueOf(gpsY1);
				Double lng = Double.valueOf(gpsX1);
				LatLng latPoint = new LatLng(lat, lng);	
					
				MarkerOptions mo = new MarkerOptions().position(latPoint).title(stNm1 + '(' + arsId + ')').icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_bus_stop));
				String markerId = "";
				if(map != null) {
					myMarker = map.addMarker(mo);
					htCustomMarkers.put(myMarker.getId(), myMarker);
					// The marker's sIDX is the current iByStationNameCnt, the same value used
					// below as the row's key, so marker and row stay linked.
					marker_keyinfo.put(myMarker.getId(), new CItem_markers(Integer.toString(iByStationNameCnt), stId1, arsId, stNm1, "SEL", gpsY1, gpsX1, "N", null));
					markerId = myMarker.getId();
				}
				
				Double _lat1 = Double.valueOf(gpsY1).doubleValue(); Double _lng1 = Double.valueOf(gpsX1).doubleValue();
				
				
				// 즐겨 찾기 정류소와 비교하여 즐겨찾기 표시 초기화 처리
				String FAVORITE;
				
				// Marks the row as a favorite when TGRP already holds this Seoul station id.
				int j = ExistGRPFavorite("SEL", stId1);
				if (j > 0) {
					FAVORITE = "1";
				} else {
					FAVORITE = "0";
				}
				
				mList.put(Integer.toString(iByStationNameCnt), new CItem_searchgps(stId1, arsId, stNm1, gpsX1, gpsY1, "0", null, markerId, 
					 sAddr, FAVORITE, "SEL", false, "0", Integer.toString(iByStationNameCnt)));				
								
				iByStationNameCnt++;
				
			 }
        } catch (Exception e) {
           e.printStackTrace();
           
        }
	}
		
	
	/**
	 * Searches stations by name through the web service; each result gets a marker, a
	 * marker_keyinfo entry and a row in mList_temp keyed by the running station index.
	 */
	public void getStationByName(String txtbusRouteNM) {
        XML_getStationByPos_WORD xml_parse = new XML_getStationByPos_WORD();
        // barsID is set to false on the parser before parsing.
        xml_parse.barsID = false;
        
        try {
           SAXParserFactory spf = SAXParserFactory.newInstance();
           SAXParser sp = spf.newSAXParser();
           XMLReader xr = sp.getXMLReader();
           
           xr.setContentHandler(xml_parse);
             InputStream hello = null;
             
             if(!Util.DebugMode) {
                URL url;
                url = new URL("http://ws.bus.go.kr/api/rest/stationinfo/getStationByName?stSrch=" + URLEncoder.encode(txtbusRouteNM)+Util.servicekey);
                URLConnection connection;
              
                connection = url.openConnection();
                connection.setConnectTimeout(Util.iTimeout);
                connection.setReadTimeout(Util.iReadTimeout);
                hello = connection.getInputStream();
               
             } else {
                hello = getResources().openRawResource(R.raw.searchbusxml);
               
             }
             
             xr.parse(new InputSource(hello));
       
             hello.close();
             int iLen = xml_parse.xmlList.size();
             iResultCnt = iResultCnt + iLen;
             if(iLen > 0) {
            	 for(int i = 0; i < iLen; i++) {

                     Object obj = xml_parse.xmlList.get(Integer.toString(i));
                     
                     String stationNm1 = ((CItem_searchgps) obj).stationNm;
                     String stationId1 = ((CItem_searchgps) obj).stationId;
                     String arsId1 = ((CItem_searchgps) obj).arsId;
                     String gpsX1 = ((CItem_searchgps) obj).gpsX;
                     String gpsY1 = ((CItem_searchgps) obj).gpsY;
                     
                     Double lat = Double.valueOf(gpsY1);
                     Double lng = Double.valueOf(gpsX1);
                     LatLng latPoint = new LatLng(lat, lng);	
                     
                     MarkerOptions mo = new MarkerOptions().position(latPoint).title(stationNm1 + '(' + arsId1 + ')').snippet("").icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_bus_stop));
                     
                     myMarker = map.addMarker(mo);
                     
                     htCustomMarkers.put(myMarker.getId(), myMarker);
                     marker_keyinfo.put(myMarker.getId(), new CItem_markers(Integer.toString(iByStationNameCnt), ((CItem_searchgps) obj).stationId, ((CItem_searchgps) obj).arsId, ((CItem_searchgps) obj).stationNm, ((CItem_searchgps) obj).CITY, ((CItem_searchgps) obj).gpsY,((CItem_searchgps) obj).gpsX, "N", null));
            		
				     
					 // 즐겨 찾기 정류소와 비교하여 처리
                     boolean bExist;
                     String FAVORITE;
                     // The nearby flag is true when the station id also appears in the list stored
                     // in Util.gpsStationList.
                     bExist = ExistStation(stationId1); // 주변 정류소 목록에 있는지 여부
               	
                     if(ExistGRPFavorite("SEL", stationId1) > 0) {
                    	 FAVORITE = "1";
                     } else {
                    	 FAVORITE = "0";
                     }
                     
                     Double _lat1 = Double.valueOf(gpsY1).doubleValue(); Double _lng1 = Double.valueOf(gpsX1).doubleValue();
            		
                     mList_temp.put(Integer.toString(iByStationNameCnt),
                     new CItem_searchgps(((CItem_searchgps) obj).stationId, ((CItem_searchgps) obj).arsId, ((CItem_searchgps) obj).stationNm, ((CItem_searchgps) obj).gpsX, ((CItem_searchgps) obj).gpsY, "0", null, 
                 			myMarker.getId(), "", FAVORITE, ((CItem_searchgps) obj).CITY, bExist, "0", Integer.toString(iByStationNameCnt)));
                     
                     // The first result opens its info window and centres the camera there without
                     // changing the zoom.
                     if(i == 0) {
                 		myMarker.showInfoWindow();
                 		map.moveCamera(CameraUpdateFactory.newLatLng(latPoint));
                    }
                    iByStationNameCnt++;
            	 }
  
           	}
        } catch (Exception e) {
           e.printStackTrace();
           
        }
		
	}
	
	
	// CITY = GMP경기, SEL==서울
	public void getStationByName_GMP(String listName, String Gubun, String txtbusRouteNM) {
        
        // Searches local GMP stations by number ("NUM") or by name ("NAME") and writes rows to
        // mList or mList_temp depending on listName, continuing the shared station index.
        int iRow = 0;		  
		String query = "";
    	Cursor cs = null;
		 
        String STATION_ID; // 제공되는 버스 정류장 id       
        String STATION_NM; // 버스 정류장 명
        String gpsX;     // 좌표X, 경도 
        String gpsY;     // 좌표Y, 위도 
        String arsId; // 모바일번호
        String REGION_NAME; // 지역명 
		
        if(Gubun.equals("NUM")) {
        	// A one-character number matches by prefix, or anywhere after padding to two digits,
        	// so "7" also finds numbers containing "07".
        	if(txtbusRouteNM.length() < 2) {
        		query = "SELECT STATION_ID, STATION_NM, gpsX, gpsY, MOBILE_NO AS arsId, REGION_NAME FROM TGBUS_STATION WHERE MOBILE_NO LIKE '"+ txtbusRouteNM +"%' OR MOBILE_NO LIKE '%"+ Util.Lpad(txtbusRouteNM, 2, "0") +"%' order by MOBILE_NO, STATION_NM";
        	} else {
        		// The second pattern uses BigInteger to strip leading zeros, so "00123" also
        		// matches numbers beginning "123"; the value must be all digits, which the caller
        		// checks.
        		query = "SELECT STATION_ID, STATION_NM, gpsX, gpsY, MOBILE_NO AS arsId, REGION_NAME FROM TGBUS_STATION WHERE MOBILE_NO LIKE '%"+ txtbusRouteNM +"%' OR MOBILE_NO LIKE '" + new BigInteger(txtbusRouteNM).toString() +"%' order by MOBILE_NO, STATION_NM";
        	}
        } else if(Gubun.equals("NAME")) {
        	if(txtbusRouteNM.length() < 2) {
        		// In SQL LIKE, '_' stands for exactly one character, so a one-character name
        		// matches names that start with it or have it in second place.
        		query = "SELECT STATION_ID, STATION_NM, gpsX, gpsY, MOBILE_NO AS arsId, REGION_NAME FROM TGBUS_STATION WHERE STATION_NM like '"+ txtbusRouteNM +"%' OR STATION_NM like '_"+ txtbusRouteNM +"%' order by STATION_NM";
        	} else {
        		query = "SELECT STATION_ID, STATION_NM, gpsX, gpsY, MOBILE_NO AS arsId, REGION_NAME FROM TGBUS_STATION WHERE STATION_NM like '%"+ txtbusRouteNM +"%' order by STATION_NM";
        	}
        }
		cs = DataAccess.queryData(query);
		if (cs != null) {
			iRow = cs.getCount();
			
			// Every matching row adds to the total, including rows skipped below when the map is
			// not ready.
			iResultCnt = iResultCnt + iRow;
			if(iRow > 0) {
        	for(int i = 0; i < iRow; i++) {
        		cs.moveToNext();
   		 
        		STATION_ID = cs.getString(cs.getColumnIndex("STATION_ID")); 
        		STATION_NM = cs.getString(cs.getColumnIndex("STATION_NM"));
        		gpsX = cs.getString(cs.getColumnIndex("gpsX"));
        		gpsY = cs.getString(cs.getColumnIndex("gpsY"));
				arsId = cs.getString(cs.getColumnIndex("arsId"));
				REGION_NAME = cs.getString(cs.getColumnIndex("REGION_NAME"));
        		
				Double lat = Double.valueOf(gpsY);
			    Double lng = Double.valueOf(gpsX);
			    LatLng latPoint = new LatLng(lat, lng);	
				
			    // Without a map, the row is skipped before its marker or list entry is created,
			    // and the station index does not advance.
			    if(map == null)
		    		continue;
		    	
			    MarkerOptions mo = new MarkerOptions().position(latPoint).title(STATION_NM + '(' + arsId + ')' +  " 경기도").snippet(REGION_NAME).icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_bus_stop_g));
				myMarker = map.addMarker(mo);
				
				htCustomMarkers.put(myMarker.getId(), myMarker);
				marker_keyinfo.put(myMarker.getId(), new CItem_markers(Integer.toString(iByStationNameCnt), STATION_ID, arsId, STATION_NM, "GMP", gpsY, gpsX, "N", null));
        					 		
            	// 즐겨 찾기 정류소와 비교하여 처리
        		boolean bExist;
        		String FAVORITE;
        		bExist = ExistStation(STATION_ID); // 주변 정류소 목록에 있는지 여부
        		    		
        		Double _lat1 = Double.valueOf(gpsY).doubleValue(); Double _lng1 = Double.valueOf(gpsX).doubleValue();
        		
        		if(ExistGRPFavorite("GMP", STATION_ID) > 0) {
        			FAVORITE = "1";
        		} else {
        			FAVORITE = "0";
        		}
        		
        		if(listName.equalsIgnoreCase("mList")) {
        			// Rows for mList use the constructor form without an IDX argument; rows for
        			// mList_temp pass the index as IDX for re-keying in search_go.
        			mList.put(Integer.toString(iByStationNameCnt), new CItem_searchgps(STATION_ID, arsId, STATION_NM, gpsX, gpsY, "0", null, myMarker.getId(), REGION_NAME, FAVORITE, "GMP", 
        					false, "0"));	
        			
        		} else {	
            		mList_temp.put(Integer.toString(iByStationNameCnt),
            		new CItem_searchgps(STATION_ID, arsId, STATION_NM, gpsX, gpsY, "0", null, 
           			myMarker.getId(), REGION_NAME, FAVORITE, "GMP", false, "0", Integer.toString(iByStationNameCnt)));     
           		
        		}
        		
        		// Only the first station overall focuses the map; after Seoul results have been
        		// added, iByStationNameCnt is not zero and these rows leave the camera alone.
        		if(i == 0 && iByStationNameCnt == 0) {
            		myMarker.showInfoWindow();
            		
            		if(map != null)
            			map.moveCamera(CameraUpdateFactory.newLatLng(latPoint));
        		}
        		
        		iByStationNameCnt++;
        	}
			}
        
		}
        cs.close();
        
	}
		
     
    // 주변 정류소 목록(Util.gpsStationList)에 해당 정류소가 있는지 확인
    private boolean ExistStation(String _stationId) {
    	
    	if(Util.gpsStationList == null)
    		return false;
   	
    	
    	int iCnt = Util.gpsStationList.size();
    	
    	boolean bExist = false;
    	
        Hashtable mList = new Hashtable();
    	    	
    	    for(int i = 0; i < iCnt; i++)
            {
    	    	    	    
    	    	Object obj = Util.gpsStationList.get(Integer.toString(i));
    	    	if(obj == null) {
    	    		continue;
    	    	}
    	    		CItem_searchgps item = (CItem_searchgps) obj;
    	    		
    	    		String gpsX = item.gpsX;
    		       	String gpsY = item.gpsY;
    	    		    	    		    	    		
    	    		if(_stationId.equalsIgnoreCase(item.stationId)) { 
    	    			return true;
    	    		}
            }
    	
    	return bExist;
    	
    }
    
    
    
	/**
	 * Stores the mode in settings so it survives restarts, then checks the matching radio button
	 * and changes the input hint.
	 */
	private void SetSearchType(boolean b) {		
		this.bSearchTypeBusNum = b;
		
		Util.saveRegistry_boolean("bSearchTypeBusNum", b);
		
		if(b) {
			rdoBusNum.setChecked(true);
			String newStrBusStop = getString(R.string.menu2_search_hint_bus);
			txtkeyword.setHint(newStrBusStop);	
		} else {
			rdoStationName.setChecked(true);
			String newStrBusStop = getString(R.string.menu2_search_hint_station);
			txtkeyword.setHint(newStrBusStop);	
		}
		
	}
	
	// 홈 좌표 주변(반경 800m) 정류소 목록을 받아온다.
    public void getBusRouteList() {
               
    	if(xml_parse == null)
        	xml_parse = new XML_getStationByPos();
        
    	try {
           SAXParserFactory spf = SAXParserFactory.newInstance();
           SAXParser sp = spf.newSAXParser();
           XMLReader xr = sp.getXMLReader();
           
           xr.setContentHandler(xml_parse);
             InputStream hello = null;
             
             
             if(!Util.DebugMode) {
                String home_gpsX = Util.getHome_gpsX();
                String home_gpsY = Util.getHome_gpsY();
                // The format places home_gpsY in tmX and home_gpsX in tmY, matching the code's use
                // of gpsY for latitude and gpsX for longitude elsewhere.
                URL url = new URL(String.format("http://ws.bus.go.kr/api/rest/stationinfo/getStationByPos?tmX=%s&tmY=%s&radius=%s", home_gpsY, home_gpsX, "800") + Util.servicekey);
                URLConnection connection;
                connection = url.openConnection();
                connection.setConnectTimeout(Util.iTimeout);
                connection.setReadTimeout(Util.iReadTimeout);
                hello = connection.getInputStream();
                
             } else {
                 hello = getResources().openRawResource(R.raw.gpsxml);
             }
                      
             xr.parse(new InputSource(hello));
             
             hello.close();
             Util.gpsStationList = new Hashtable<String, Object>();
             Util.gpsStationList = xml_parse.xmlList;
             
                          
        } catch (Exception e) {
           NetworkConnectionFailed(e.getMessage());
           
           e.printStackTrace();
        }
        return;
     }
    
    // 네트워크 접속 실패시
    private void NetworkConnectionFailed(String msg) {
    	ShowToast("네트워크 접속이 원활하지않습니다.\r\n잠시후 다시 시도하세요.\r\n" + msg);
    }

	
	/**
	 * The skin is posted to the main handler so it is applied after onResume returns and the views
	 * are in place.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		Thread t;
		t = new Thread(new Runnable() {

			@Override
			public void run() {

				mThread.post(new Runnable() {

					@Override
					public void run() {
						set_skin();

					}
				});

			}
		});
		t.start();
        
	}
	
	
	LayoutInflater controlInflater2;

	/**
	 * One ProgressDialog is created and then shown again on each call; progressEnd only dismisses
	 * it, so the same instance is reused.
	 */
	private void progressStart() {

		if (mDlg == null) {
			mDlg = new ProgressDialog(this);
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("Loading...");
			mDlg.show();
		} else {
			mDlg.setMessage("Loading...");
			mDlg.show();
		}
	}

	private void progressEnd() {

		if (mDlg != null) {
			mDlg.dismiss();
		}
	}
	
	/**
	 * Shows a message that can only be closed with Ok, because setCancelable(false) ignores Back
	 * and outside taps.
	 */
	private void AlertOk(String msg) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setMessage(msg);
		dialog.setCancelable(false);

		dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

			}
		});

		dialog.show();
	}
	
	
	/**
	 * Used only to move the search back to the UI thread: doInBackground starts a thread that runs
	 * search_go and progressEnd through runOnUiThread, so the network calls in search_go run on
	 * the main thread.
	 */
	private class AsyncCallWS extends AsyncTask<String, Void, Void>{
	    @Override
	    protected Void doInBackground(String... params) {
	    	
	    	new Thread(new Runnable() {
        		
                @Override
                public void run() {
    
                	searchbus.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// 스레드 동작
							search_go();
							
							progressEnd();
						}
					});
                	
                	
                }
            }).start();
	    	
	    	
	        // Returns at once, so onPostExecute may run before search_go has finished; the spinner
	        // is dismissed by the posted code, not here.
	        return null;
	    }
        
	    @Override
	    protected void onPostExecute(Void result) {
	    }

	    @Override
	    protected void onPreExecute() {
	    }

	    @Override
	    protected void onProgressUpdate(Void... values) {
	    }
	}

}
