/*
 * Runs the home screen: a map with the nearest bus stops and a matching list. Resume posts work
 * back to the main thread, which centres the map and calls SetInitLocation; that clears the
 * markers and starts a worker thread filling xml_parse_near from the Seoul station web service and
 * the local GMP station table. The worker hands the list to handler1, and AddNearByStation sorts
 * it by distance, draws up to iNearStationCnt markers and builds mNearStation for the list. Marker
 * ids link htCustomMarkers, marker_keyinfo and list rows. GPS fixes, map taps and camera moves
 * feed new positions into AgpsX/AgpsY and trigger RefreshNearBY.
 */
package com.jaltelin.seoulbusapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import common.CAni;
import common.CAppRater;
import common.DataAccess;
import common.Util;
import common.busxml.XML_My_getAd_Common;
import common.busxml.XML_My_getLogManager;
import common.busxml.XML_My_getVersion;
import common.busxml.XML_getStaionByRoute;
import common.busxml.XML_getStationByPos;

import syletro.CItem_GMP_busarrivalservice;
import syletro.CItem_favorite;
import syletro.CItem_getAd_Common;
import syletro.CItem_getVersion;
import syletro.CItem_markers;
import syletro.CItem_searchgps;
import syletro.CItem_station_arriveinfo;
import syletro.Citem_getLogManager;
import syletro.dacSeoulBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Extends ActivityWithGPSBase, which supplies AgpsX, AgpsY, their backups, sAddr and gpsProvider,
 * along with the GPS_listen callbacks overridden below.
 */
public class home extends ActivityWithGPSBase implements OnMapReadyCallback {
	
	/**
	 * Info window adapter that fills one reused layout with the marker's title and snippet; a null
	 * title or snippet shows as empty text.
	 */
	public class CustomInfoWindowAdapter implements
			GoogleMap.InfoWindowAdapter {

		private View view;

		public CustomInfoWindowAdapter() {
			// Inflated once in the constructor; every call to getInfoWindow rewrites and returns
			// this same view.
			view = getLayoutInflater().inflate(R.layout.custom_info_station,
					null);
		}
		
		@Override
		public View getInfoWindow(Marker marker) {
			// Records the marker whose window is being drawn, so getInfoContents can redraw it.
			home.this.marker = marker;

			String title = marker.getTitle();
			TextView tvTitle = ((TextView) view.findViewById(R.id.title));
			if (title != null) {
				tvTitle.setText(title);
			} else {
				tvTitle.setText("");
			}

			String snippet = marker.getSnippet();
			TextView tvSnippet = ((TextView) view.findViewById(R.id.snippet));
			if (snippet != null) {
				tvSnippet.setText(snippet);
			} else {
				tvSnippet.setText("");
			}
			return view;
		}

		/**
		 * The Maps library calls getInfoContents only when getInfoWindow returns null, which the
		 * method above never does. If it is called, hiding and reshowing the recorded marker's
		 * window forces a redraw, and returning null keeps the default contents.
		 */
		@Override
		public View getInfoContents(Marker marker) {
			if (home.this.marker != null && home.this.marker.isInfoWindowShown()) {
				home.this.marker.hideInfoWindow();
				home.this.marker.showInfoWindow();
				
			}
			return null;
		}
	}
	
	private final static String LOGTAG = "BannerTypeXML1";
	Button btnErrorMsg;
	Polyline oPolyline;

	TextView txtGPSStatus,txtGPSStatus2;
	LinearLayout lyBackground;
	LinearLayout lyAniBg;
	LinearLayout lyGBusNotice;
	LinearLayout lyAd;
	LinearLayout lyAd2;
	LinearLayout lyAdBlank;
	LinearLayout lyVersion;
	LinearLayout lyError;
	LinearLayout lyGPS;
	LinearLayout lyTop;
	LinearLayout lydetaillist;
	PolylineOptions oPolyline_options;
	Button btnOnGPS;
	Button btnNotice;
	Button btnNoticeGo;
	Button btnAdGo;
	Button btnVersion;
	Button mnuFindGPS2;
	CountDownTimer timer;
	CountDownTimer timer_position_check;
	CountDownTimer timer_blink;

	private GoogleMap map;
	ImageView imgGPS;

	/**
	 * Station data for each marker, keyed by Marker.getId(); it is filled and cleared together
	 * with htCustomMarkers.
	 */
	private Hashtable<String, CItem_markers> marker_keyinfo;

	home_mybus_adapter adapter_favorite;
	home_near_station_adapter adapter_near_station;
	private ProgressDialog mDlg;
	
	/**
	 * Nearest stations shown in the list, keyed "0", "1" and so on in distance order; rebuilt on
	 * every AddNearByStation.
	 */
	public Hashtable<String, Object> mNearStation;
	ListView detaillist_favorite;

	/**
	 * Time in milliseconds within which a second back press closes the app.
	 */
	private final long FINSH_INTERVAL_TIME = 2000;
	private long backPressedTime = 0;
	private Marker myMarker;
	private Marker myMarkerNavi;
	/**
	 * Created on the main thread, so runnables posted to it run on the main thread even when a
	 * worker posts them.
	 */
	private Handler mThread = new Handler();

	boolean bFormLoad = false;
	int iFolderCount = 0;
	Marker lastOpened = null;

	public Hashtable<String, Object> mList_favorite_mybus;// 나의 즐겨찾는 버스 리스트
	Hashtable<String, Object> mList_favorite_station;// 나의 즐겨찾는 정류장 리스트
	Hashtable<String, Object> mList_GMP;
	
	public String Near_CITY = "";
	String Near_arsId = "";
	String Near_stationId = "";
	String Near_stationNm = "";
	String Near_gpsX = "";
	String Near_gpsY = "";

	/**
	 * Set once the user picks a position on the map; while it is true, GPS fixes no longer trigger
	 * RefreshNearBY.
	 */
	boolean bNearByFix = false;
	/**
	 * At most this many of the nearest stations get markers and list rows.
	 */
	int iNearStationCnt = 8;
	/**
	 * Radius values: the web service gets the GPS-on or GPS-off value, and getBusRouteList_GMP
	 * copies the chosen one here and divides it by 1000.
	 */
	int iNear_RADIUS_VALUE = 0;
	int iNear_RADIUS_VALUE_GPS_OFF = 500;
	int iNear_RADIUS_VALUE_GPS_ON = 150;

	/**
	 * Row index selected through a marker or the list; -1 until the first selection.
	 */
	int iCurrentRowTop = -1;
	String stationDownloadUrl = "", stationVersion = "", routeDownloadUrl = "";

	private boolean bListView = false;

	/***** 광역버스 즐겨찾기 정류장 리스트 추가 *****/
	String MY_GRPID_FAVORITE = "1";// 일반 즐겨찾기 그룹 아이디
	String MY_GRPNAME_FAVORITE = "";// 일반 즐겨찾기 그룹명
	String GRPID_FAVORITE2 = "1";// 일반 즐겨찾기 그룹 아이디
	String GRPNAME_FAVORITE2 = "";// 일반 즐겨찾기 그룹명
	boolean bStationFovaorite=false;
	/***** 광역버스 즐겨찾기 정류장 리스트 추가 끝 *****/

	LinearLayout lyMap;
	LinearLayout lyGPSStatus;

	
	int iGpsAutoCnt_Max = 5;
	int iGpsAutoCnt_Curr = 0;

	CountDownTimer timer_auto;
	/**
	 * Latitude and longitude that the stop search and distances start from; these defaults hold
	 * until RefreshNearBY or MoveMyPosition copies in AgpsX/AgpsY.
	 */
	protected String AgpsX_Current = "37.570331";
	protected String AgpsY_Current = "126.992297";
	boolean bEditMode = false;

	/**
	 * Refreshes the favorites list on the main thread; any exception, such as one from a null
	 * adapter, is swallowed.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				adapter_favorite.notifyDataSetChanged();
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Returning false lets the touch continue to the view's normal handling.
	 */
	private View.OnTouchListener spinnerOnTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			event.getAction();
			return false;
		}
	};

	// 근처 정류장 조회가 끝나면 지도와 리스트에 반영
	final Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is xml_parse_near.xmlList from ThreadFast_getBusRouteList; because this
			// handler was created on the main thread, the map and list are touched on that thread.
			AddNearByStation((Hashtable<String, Object>) msg.obj);
		}
	};

	int iCurrentRow = 0;
	
	LayoutInflater controlInflater2 = null, controlInflater3 = null, controlInflater4 = null, controlInflater29 = null;
	
	/**
	 * Sent as the gubun query value when the ad settings are fetched.
	 */
	private String Ad_Log_gubun = "seoulbusapp";
	private String logY="N";
	/**
	 * Link opened by btnAdGo; getAd sets it only when the ad's useY is "Y".
	 */
	String AdURI = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// Must come before setContentView; requesting a window feature afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.home);
		
		// Static references let Util and DataAccess reach this activity; they are set before any
		// Util or DataAccess call below.
		Util.mainActivity = this;
		Util.SetDefaultSettings();
		DataAccess.mainActivity = this;
		
		new dacSeoulBus().initGrp();
	
		Util.iBottomMenu=2;

		if (Util.bDebug_Activity_Show)
			Log.e("MYDEBUG", "class name : " + this.getLocalClassName());

		Typeface myFont = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "inter_font_bold.ttf");
		
		LinearLayout.LayoutParams oParamsFill;
		oParamsFill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);


		controlInflater2 = LayoutInflater.from(getBaseContext());
		View viewControl2 = controlInflater2.inflate(R.layout.forward_ani, null);
		addContentView(viewControl2, oParamsFill);

		controlInflater4 = LayoutInflater.from(getBaseContext());
		View viewControl4 = controlInflater4.inflate(R.layout.progress, null);
		addContentView(viewControl4, oParamsFill);

		// Puts the bottom toolbar fragment into its container; commit is asynchronous, so the
		// fragment attaches after onCreate returns.
		FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frg_bottom_toolbar_container, new frg_bottom_toolbar());
        ft.commit();		
		
		
		Util.DebugModeGPS= Util.getRegistry_boolean("DebugModeGPS");
		
		// permitAll lets getAd and getVersion do blocking network I/O on the main thread. Without
		// it, those calls throw NetworkOnMainThreadException and are caught, so no banner loads.
		StrictMode.ThreadPolicy policy =
				new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// map is still null on a fresh instance; onMapReady receives it later and registers the
		// listeners.
		if (map == null) {
			((MapFragment) getFragmentManager().findFragmentById(R.id.map))
					.getMapAsync(this);
		}

		lyBackground  = (LinearLayout)findViewById(R.id.lyBackground);
		lyAniBg=(LinearLayout) findViewById(R.id.lyAniBg);//애니처리
		lyTop  = (LinearLayout)findViewById(R.id.lyTop);
		lyGBusNotice  = (LinearLayout)findViewById(R.id.lyGBusNotice);
		lyAd=(LinearLayout) findViewById(R.id.lyAd);
		lyAd2  = (LinearLayout)findViewById(R.id.lyAd2);
		lyAdBlank  = (LinearLayout)findViewById(R.id.lyAdBlank);
		lyVersion=(LinearLayout) findViewById(R.id.lyVersion);
		txtGPSStatus = (TextView) findViewById(R.id.txtGPSStatus);
		txtGPSStatus2 = (TextView) findViewById(R.id.txtGPSStatus2);
		
		lyMap = (LinearLayout) findViewById(R.id.lyMap);
		lyGPSStatus = (LinearLayout) findViewById(R.id.lyGPSStatus);
	
		imgGPS = (ImageView) findViewById(R.id.imgGPS);
		lyError=(LinearLayout) findViewById(R.id.lyError);
		btnErrorMsg = (Button) findViewById(R.id.btnErrorMsg);
		btnOnGPS = (Button) findViewById(R.id.btnOnGPS);
		lyGPS = (LinearLayout) findViewById(R.id.lyGPS);
		lydetaillist = (LinearLayout) findViewById(R.id.lydetaillist);
		
		bListView = Util.getRegistry_boolean_default_true("bListView");

		String message = getString(R.string.menu2_gps_noti);
		txtGPSStatus.setText(message);
		
		// The GPS prompt bar shows only while location is off; StartGPS_Check keeps it in step
		// later.
		if (Util.getGpsOn()) {
			lyGPS.setVisibility(View.GONE);
		} else {
			lyGPS.setVisibility(View.VISIBLE);
		}
     
		// The status bar and the button both open the system location settings; a failure to open
		// that screen is ignored.
		View.OnClickListener onGPSOnClick = new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				try {
					startActivityForResult(new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
				} catch (Exception e) {
				}
			}
		};
		lyGPSStatus.setOnClickListener(onGPSOnClick);
		btnOnGPS.setOnClickListener(onGPSOnClick);
		
		btnNotice = (Button) findViewById(R.id.btnNotice);
		// Both notice buttons open the same download prompt for the station and route files.
		View.OnClickListener btnNoticeClick = new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				Util.Logging("11");
				AlertGBStationDown(stationDownloadUrl,stationVersion, routeDownloadUrl);
			}
		};
		btnNotice.setOnClickListener(btnNoticeClick);
		
		btnNoticeGo = (Button) findViewById(R.id.btnNoticeGo);
		View.OnClickListener btnNoticeGoClick = new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				Util.Logging("11");
				AlertGBStationDown(stationDownloadUrl,stationVersion, routeDownloadUrl);
			}
		};
		btnNoticeGo.setOnClickListener(btnNoticeGoClick);
		
		
		btnAdGo = (Button) findViewById(R.id.btnAdGo);
		// HideAd runs getAd again synchronously, so the link opened is the AdURI from that fresh
		// fetch.
		View.OnClickListener btnAdGoClick = new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				HideAd();
				Util.Logging("26");
				Uri link = Uri.parse(AdURI);
				Intent viewIntent = new Intent("android.intent.action.VIEW", link);
				startActivity(viewIntent);
			}
		};
		btnAdGo.setOnClickListener(btnAdGoClick);

		btnVersion = (Button) findViewById(R.id.btnVersion);
		// VersionURI is set only when getVersion finds a newer server version; before that it
		// stays empty.
		View.OnClickListener btnVersionClick = new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				Util.Logging("27");
				Uri link = Uri.parse(VersionURI);
				Intent viewIntent = new Intent("android.intent.action.VIEW", link);
				startActivity(viewIntent);
			}
		};
		btnVersion.setOnClickListener(btnVersionClick);

		detaillist_favorite = (ListView) findViewById(R.id.detaillist_favorite);
		detaillist_favorite.setDivider(new ColorDrawable(0x99b7b7b7));
		detaillist_favorite.setDividerHeight(0);
		detaillist_favorite.setCacheColorHint(Color.BLUE);
		detaillist_favorite.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		btnAdGo.setTypeface(myFont);
		
		// When Util.bUseErrorMsg is set, its global message is shown in the error bar; otherwise
		// the bar is hidden.
		if (Util.bUseErrorMsg) {
			lyError.setVisibility(View.VISIBLE);
			btnErrorMsg.setText(Util.ErrorMSG);
		} else {
			lyError.setVisibility(View.GONE);
		}
		
		// Stores the installed versionName in Util.version.
		SetVersion();
		// Already on the main thread, so runOnUiThread runs the ad fetch at once; it is skipped
		// when Util.bPRO_INSTALLED is set.
		runOnUiThread(new Runnable() {
			public void run() {
				if(!Util.bPRO_INSTALLED)
					getAdCall();
			}
		});
		
		
		// Blocks the main thread on the version request, which the StrictMode policy above allows.
		getVersion();

		CAppRater.app_launched(home.this);
		// The agreement dialog appears on every start until Yes stores bGpsAgreement.
		if (!Util.getRegistry_boolean_default_false("bGpsAgreement")) {
			AlertAgreementYesNo();
		}
		
		// Schedules the startup work, which runs on the main thread after onCreate returns because
		// it is posted to mThread.
		Resume();
	}

	@Override
	public void onMapReady(GoogleMap map) {
		// The map can be used only from this callback on; marker code that can run earlier checks
		// map for null.
		this.map = map;
		this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		
		// The my-location layer needs fine location permission; without it a toast asks for the
		// permission and the layer stays off.
		if (ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION )
                == PackageManager.PERMISSION_GRANTED){ //FINE 권한 있는 경우 (GPS)
            this.map.setMyLocationEnabled(true);
        } else {
            //권한없는 경우 (API 23 이하는 install시 자동체크, 23이상은 런타임체크)
            Toast.makeText(this, "You have to accept to enjoy all app's services!", Toast.LENGTH_LONG).show();
            if (ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED){
            	//권한이 체크 되면
            	map.setMyLocationEnabled(true);
            }
        }
		this.map.setTrafficEnabled(true);
		this.map.setIndoorEnabled(true);
		this.map.setBuildingsEnabled(true);
		this.map.getUiSettings().setZoomControlsEnabled(true);
		// Registers the click, info window and camera listeners now that the map exists.
		formload_map_init2();
	}


	private void set_skin() {
		try {
			// Activity.getColor(int) needs API 23; on failure the exception message is toasted and
			// the bar colors stay unchanged.
			int iColor_Bg=getColor(R.color.color_home_bg);
			SetTitleBarColor(iColor_Bg);
			int iColor_Bottom=getColor(R.color.iColor_System_Bottom_Control);
			SetNavigationColor(iColor_Bottom);

		} catch (Exception ie) {
			ShowToast(ie.getMessage());
		}
	}


	public void SetTitleBarColor(int color)
	{

		View decorView = getWindow().getDecorView();
		if (decorView == null) return;

		// The light status bar flag switches the status icons to dark so they can be read on a
		// light background.
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		getWindow().setStatusBarColor(color);
	}

	public void SetNavigationColor(int color)
	{
		if (getWindow().getDecorView() == null)
			return;
		getWindow().setNavigationBarColor(color);
	}

	private void SetInitLocation() {

		// Order matters: the map and marker tables are cleared before the worker starts, so
		// AddNearByStation fills empty tables.
		initMarker();			

		new ThreadFast_getBusRouteList().start();
		// Restarts the GPS status poll with each reload.
		StartGPS_Check(); 
		

	}

	/**
	 * Worker that collects nearby stations from both sources into one fresh parser list and posts
	 * that list to handler1.
	 */
	public class ThreadFast_getBusRouteList extends Thread {
		@Override
		public void run() {
			// Locking on the class makes overlapping refreshes run one after another, so each
			// creates and fills its own xml_parse_near before posting it.
			synchronized (ThreadFast_getBusRouteList.class) {
			xml_parse_near = new XML_getStationByPos();
			xml_parse_near.barsID = false;
			
			/***** 서울시내버스 *****/
			if (Util.bUseSELBus) {
				// Seoul stations from the web service fill keys "0" onward first; GMP stations
				// from the local table are appended after them.
				getBusRouteList();
			}
			/***** 경기도버스 *****/
			if (Util.bUseGMPBus) {
				getBusRouteList_GMP();
			}

			// Network and database work stays on this thread; only the finished list crosses to
			// the main thread.
			Message msg = handler1.obtainMessage();
			msg.obj = xml_parse_near.xmlList;
			handler1.sendMessage(msg);
			}
			
		}
	}

	/**
	 * Markers on the map keyed by Marker.getId(), used to find a marker from a list row or a
	 * click.
	 */
	private Hashtable<String, Marker> htCustomMarkers;

	private Marker marker;
	/**
	 * Marker for a user-picked position; at most one exists because DrawStartMarker removes the
	 * previous one.
	 */
	private Marker myStartPickMarker;
	private LatLng LatLng_myStartPickMarker;
	
	/**
	 * Polls the GPS state every 3 s for 100 s (10 * 10000 ms), about 33 ticks; it shows the GPS
	 * bar in red while location is off and hides it otherwise.
	 */
	private void StartGPS_Check() {
		/*** 타이머 보이기 사라지기 - 시작 ***/
		if (timer != null) {

			timer.cancel();
		}
		int time_count = 10;
		int iInterval = 3000;
		timer = new CountDownTimer(time_count * 10000, iInterval) {
			public void onTick(long millisUntilFinished) {
				if (!Util.getGpsOn()) {
					lyGPS.setVisibility(View.VISIBLE);
					txtGPSStatus2.setTextColor(Color.RED);
					txtGPSStatus2.setText("GPS 가 꺼져있습니다.");
				} else {
					txtGPSStatus2.setTextColor(Color.WHITE);
					lyGPS.setVisibility(View.GONE);
				}
			}

			public void onFinish() {
				timer.cancel();
			}

		};
		timer.start();
		/*** 타이머 보이기 사라지기 - 끝 ***/
	}

	/**
	 * Blinks imgGPS once a second for 100 s, then leaves it visible.
	 */
	private void StartGPS_Blink() {
		if (timer_blink != null) {

			timer_blink.cancel();
		}
		int time_count = 10;
		int iInterval = 1000;
		timer_blink = new CountDownTimer(time_count * 10000, iInterval) {
			public void onTick(long millisUntilFinished) {
				if (imgGPS.getVisibility() == View.VISIBLE) {
					imgGPS.setVisibility(View.INVISIBLE);
				} else {
					imgGPS.setVisibility(View.VISIBLE);
				}
			}

			public void onFinish() {
				imgGPS.setVisibility(View.VISIBLE);
				timer_blink.cancel();
			}

		};
		timer_blink.start();
		/*** 타이머 보이기 사라지기 - 끝 ***/
	}

	int time_count = 10;
	int iInterval = 1000;
	boolean bGPSTextView = false;
	/**
	 * Each call counts time_count down and flips txtGPSStatus between visible and invisible,
	 * tracked in bGPSTextView.
	 */
	private void TickTime() {
		time_count--;

		if (bGPSTextView) {
			txtGPSStatus.setVisibility(View.INVISIBLE);
			bGPSTextView = false;
		} else {
			txtGPSStatus.setVisibility(View.VISIBLE);
			bGPSTextView = true;
		}

	}

	/**
	 * If the package cannot be found, only a stack trace is printed and Util.version keeps its old
	 * value.
	 */
	private void SetVersion()
	{
		 try {
		       PackageInfo thePackInfo = getPackageManager().getPackageInfo(
		             this.getPackageName(), 0);
		     	Util.version =thePackInfo.versionName;

		 } catch (PackageManager.NameNotFoundException e) {
		       e.printStackTrace();
		 }
		 
	}
	
	/**
	 * Downloads the ad settings XML and applies its first entry to the banner views; it runs on
	 * the main thread and touches views directly, so it depends on the StrictMode policy set in
	 * onCreate.
	 */
	public void getAd() {
		try {

			XML_My_getAd_Common parse_ad;
			parse_ad = new XML_My_getAd_Common();

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(parse_ad);

			URL url = null;
			url = new URL(Util.AppRootURL+"ad_common/ad_get_set_common.php?gubun="+Ad_Log_gubun);

			
			URLConnection con = url.openConnection();
			con.setConnectTimeout(Util.iTimeout);
			con.setReadTimeout(Util.iReadTimeout);

			InputStream urlstream = con.getInputStream();
			// The stream is closed even when parsing throws.
			try {
				xr.parse(new InputSource(urlstream));
			} finally {
				urlstream.close();
			}

			// When the list is non-empty, the first entry's fields replace these defaults; the
			// empty case hides the banner without reading them.
			String subject = "AD";
			String kind = "2";
			String useY = "N";
			String url2 = "";

			if (parse_ad.xmlList.size() > 0) {

				// Entries are keyed by index strings, so key "0" is the first ad parsed.
				subject = ((CItem_getAd_Common) parse_ad.xmlList.get(Integer.toString(0))).subject;
				String subject_kr=((CItem_getAd_Common) parse_ad.xmlList.get(Integer.toString(0))).subject_kr;
				url2 = ((CItem_getAd_Common) parse_ad.xmlList.get(Integer.toString(0))).url;

				kind = ((CItem_getAd_Common) parse_ad.xmlList.get(Integer.toString(0))).kind;
				useY = ((CItem_getAd_Common) parse_ad.xmlList.get(Integer.toString(0))).useY;
				logY=((CItem_getAd_Common) parse_ad.xmlList.get(Integer.toString(0))).logY;

				try {
					// Korean networks get subject_kr instead of subject; any exception here keeps
					// the English subject.
					TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					if (tm.getNetworkCountryIso().equalsIgnoreCase("kr"))
						subject=subject_kr;
				} catch (Exception e) {

					
				}
				
				
				// Only an ad with useY "Y" sets the link and the label; otherwise AdURI keeps its
				// earlier value.
				if (useY.equals("Y")) {
					AdURI = url2;
					btnAdGo.setText(subject);
				}

				if (kind.equals("2")) {
					
				}
				// Which views show depends on kind and, for kind "1" and unknown kinds, on whether
				// AdURI is non-empty.
				SetAd_View(kind);

			} else {
				
				lyAd.setVisibility(View.INVISIBLE);
				
			}

			

		} catch (Exception e) {
			// A network or parse failure only prints the stack trace and leaves the banner views
			// as they were.
			e.printStackTrace();
		}
	}
	String VersionURI = "";
	/**
	 * Fetches the latest version entry and shows the update bar when the installed versionCode is
	 * lower than the server's version.
	 */
	public void getVersion() {
		try {

			XML_My_getVersion parse_version;
			parse_version = new XML_My_getVersion();

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(parse_version);

			URL url = null;

			InputStream urlstream;
			if(!Util.DebugMode)
			{
				url = new URL(Util.AppRootURL+"seoulbusapp/getVersion.php");
				URLConnection con = url.openConnection();
				con.setConnectTimeout(Util.iTimeout);
				con.setReadTimeout(Util.iReadTimeout);
				urlstream = con.getInputStream();	
			}
			else
			{  
				// With Util.DebugMode set, a bundled raw XML file is parsed instead of the network
				// response.
				urlstream = getResources().openRawResource(R.raw.gpsxml);			
			}
			try {
				xr.parse(new InputSource(urlstream));
			} finally {
				urlstream.close();
			}

			String subject = "";
			String url2 = "";
			int version = 0;

			if (parse_version.xmlList.size() > 0) {

				subject = ((CItem_getVersion) parse_version.xmlList.get(Integer.toString(0))).subject;
				url2 = ((CItem_getVersion) parse_version.xmlList.get(Integer.toString(0))).url;

				// A non-numeric version throws NumberFormatException, which the outer catch takes,
				// so the update bar is left unchanged.
				version = Integer.parseInt(((CItem_getVersion) parse_version.xmlList.get(Integer.toString(0))).version);
				PackageInfo packageInfo;
				try {
					packageInfo = getPackageManager().getPackageInfo(
							getPackageName(), 0);
					String versionName = packageInfo.versionName;
					int versionCode = packageInfo.versionCode;
					// Example: installed versionCode 41 against server version 42 shows the bar;
					// an equal or higher code leaves it as it is.
					if (versionCode < version) {
						// Util.bOneStore chooses Util.VersionURI_OneStore over the server's url.
						if(Util.bOneStore) VersionURI = Util.VersionURI_OneStore;
						else VersionURI = url2;
						btnVersion.setText(subject);
						lyVersion.setVisibility(View.VISIBLE);

					}

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

			} else {
				// No version entry hides the update bar.
				lyVersion.setVisibility(View.GONE);

			}

			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks before downloading; Yes calls GBStationDownCall, which uses the download fields rather
	 * than these parameters.
	 */
	private void AlertGBStationDown(final String stationUrl, final String version, final String routeUrl) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("다운로드 하시겠습니까?\r\n(약 2 Mbyte)");
		// Not cancelable, so the user must choose Yes or No.
		alert.setCancelable(false);
		alert.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GBStationDownCall();
					}
				});
		alert.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		alert.show();

	}

	private void GBStationDownCall() {
		// Starts the route and station file downloads, each with its own registry key name and
		// with stationVersion; the notice bar is hidden once both are started.
		new file_download(this, routeDownloadUrl,"route.txt","GB_route_verion",stationVersion).execute();
		new file_download(this, stationDownloadUrl,"station.txt","GB_station_verion",stationVersion).execute();
		lyGBusNotice.setVisibility(View.GONE);
	}

	private void SetMarking(String sgpsX, String sgpsY, int iZoom, String mark_id) {
	}
			
	/**
	 * map.clear removes every overlay, including the pick marker, the my-position marker and the
	 * line; both tables are emptied so stale marker ids no longer match.
	 */
	private void initMarker() {
		
		if(map!=null)map.clear();
 		
		// The tables are created on first use; AddNearByStation relies on them being non-null.
		if (htCustomMarkers == null) {

			htCustomMarkers = new Hashtable<String, Marker>();

		}
		
		if (marker_keyinfo == null) {

			marker_keyinfo = new Hashtable<String, CItem_markers>();

		}

		int iMarkerCnt=0;
		iMarkerCnt= htCustomMarkers.size();
		
		if(htCustomMarkers!=null)
		{
			if(htCustomMarkers.size()>0)
			{
				htCustomMarkers.clear();
			}
			iMarkerCnt= htCustomMarkers.size();			
		}
		

		if(marker_keyinfo!=null)
		{
			if(marker_keyinfo.size()>0)
			{
				marker_keyinfo.clear();
			}
		}
		
	}


	XML_getStationByPos xml_parse_near;
	/**
	 * Keeps the iNearStationCnt nearest stations: it measures distances from
	 * AgpsX_Current/AgpsY_Current, sorts them ascending, and gives each kept station a marker, a
	 * marker_keyinfo entry and a row in mNearStation.
	 */
	private void AddNearByStation(Hashtable<String, Object> mList) {
		
		
		mNearStation = mList;
		
		// mList keys run from "0" to size-1, and the loop relies on that sequence.
		int iCount = mList.size();

		
		List<CItem_searchgps> myList = new ArrayList<CItem_searchgps>();
		for (int i = 0; i < iCount; i++) {

			CItem_searchgps item = (CItem_searchgps) mList.get(Integer
					.toString(i));
			
			String FAVORITE_G="0";
			
			String CITY_station=item.CITY;
			String arsId_station= item.arsId;
			String stationId_station= item.stationId;
			String stationName_Station=item.stationNm;
			
			String gpsX_snumber= item.gpsX;
			String gpsY_snumber= item.gpsY;
			// Station items keep longitude in gpsX and latitude in gpsY, so they are passed
			// swapped to match Calcdistance's latitude-first order.
			String distance=Calcdistance(Double
					.valueOf(gpsY_snumber), Double.valueOf(gpsX_snumber));

			// A matching STN row in TGRP marks the station as a favorite ("1").
			int iCheckCount = ExistGRPFavorite(CITY_station,stationId_station); // 즐겨찾는 버스 인지 체크

			if(iCheckCount>0) FAVORITE_G="1";
			else FAVORITE_G="0";
			
			myList.add(new CItem_searchgps(item.stationId, item.arsId, item.stationNm,item.gpsX,item.gpsY,distance,null,"","",FAVORITE_G,CITY_station, false, "0"));
			
		}
		
		
		// NameAscCompare orders by distance, nearest first.
		Collections.sort(myList, new NameAscCompare());
		

		iCount = myList.size();
		// Example: with 12 stations found and iNearStationCnt at 8, the 8 nearest are kept.
		if (iCount > iNearStationCnt)
			iCount = iNearStationCnt;
		
	
		// Rebuilt from scratch so its rows match the markers added below.
		mNearStation = new Hashtable<String, Object>();
		int iStation_cnt = 0;

		for (int i = 0; i < iCount; i++) {

			CItem_searchgps item = (CItem_searchgps) myList.get(i);
			
			String CITY_station=item.CITY;
			String arsId_station= item.arsId;
			String stationId_station= item.stationId;
			String stationName_Station=item.stationNm;
			
			String gpsX_snumber= item.gpsX;
			String gpsY_snumber= item.gpsY;
			String FAVORITE_G=item.FAVORITE;
			
			String sDistance_d= item.distance;
			String sDistance= Util.MeterToKillometer2(sDistance_d);
			
			// iGroupNumber equals i and becomes the marker's sIDX, the row index the click
			// listeners select.
			int iGroupNumber=iStation_cnt;
			iStation_cnt++;
			
			boolean FAVORITE=false;
			if (FAVORITE_G.equals("1")) {
				FAVORITE = true;
			}
			
			
			double lat = Double.valueOf(gpsY_snumber);
			double lng = Double.valueOf(gpsX_snumber);
			
			LatLng currentPosition = new LatLng(lat,lng);
			
			Double.parseDouble(sDistance_d);
			
				// An arsId of "" or "0" leaves the snippet empty.
				String markerIds = "정류장번호:(" + arsId_station + ")";
				
				if ("".equals(arsId_station))
					markerIds = "";
				else if(arsId_station.equals("0"))
					markerIds = "";
				
				// Without a map nothing is drawn and the list adapter is not replaced.
				if (map == null)
					return;
				
				// The icon depends only on CITY: SEL and GMP each have one icon, used whether or
				// not the station is a favorite.
				if (FAVORITE) {
				
					if (CITY_station.equals("SEL"))
					{
					
						myMarker=map.addMarker(new MarkerOptions()
							.position(currentPosition)
			            	.title(stationName_Station)
			            	.snippet(markerIds)		            	
			            	.icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_bus_stop3))
			            	);					
					}
					else if (CITY_station.equals("GMP"))
					{
					
						myMarker=map.addMarker(new MarkerOptions()
							.position(currentPosition)
			            	.title(stationName_Station)
			            	.snippet(markerIds)
		            		.icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_bus_stop_g3))
			            	);	
					
					}
				} else {
					
					if (CITY_station.equals("SEL"))
					{
						
						myMarker = map.addMarker(new MarkerOptions()
								.position(currentPosition)
				            	.title(stationName_Station)
				            	.snippet(markerIds)
				            	.icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_bus_stop3))
				            	);		
						
					}
					else if (CITY_station.equals("GMP"))
					{
						myMarker = map.addMarker(new MarkerOptions()
								.position(currentPosition)
				            	.title(stationName_Station)
				            	.snippet(markerIds)
				            	.icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_bus_stop_g3))
				            	);	
						
						
					}
				}

				// The same marker id keys the marker, its station data and the row's stored
				// markerId, which links the map and the list.
				htCustomMarkers.put(myMarker.getId(),myMarker);
				CItem_markers oCItem_markers=new CItem_markers(Integer.toString(iGroupNumber), item.stationId, item.arsId, item.stationNm, item.CITY, item.gpsX, item.gpsY, "N",null);
				marker_keyinfo.put(myMarker.getId(), oCItem_markers);
				
				mNearStation.put(Integer.toString(i),
						new CItem_searchgps(item.stationId, item.arsId, item.stationNm,item.gpsX,item.gpsY,"0",null,myMarker.getId(),"",item.FAVORITE,item.CITY,false,sDistance));
				
       		// The nearest station's window opens and the camera centres on it.
       		if(i==0)
       		{
       			myMarker.showInfoWindow();	
       			map.moveCamera(CameraUpdateFactory.newLatLng(currentPosition));
       			
       		}
       	
		}

		// A fresh adapter is attached after each rebuild.
		adapter_near_station = new home_near_station_adapter(
				home.this, home.this
				 );

		detaillist_favorite.setAdapter(adapter_near_station);
	}
	
	// 근처 정류장  출발지  리스트 선택
	public void Show_Station(String arsId, final String stationId, String stationNm,
			String gpsX, String gpsY, String sCITY) {
		// Opens the station detail screen for a list row; nothing happens when stationId is null.
		if (stationId != null) {

			Intent intent;

				intent = new Intent(getApplicationContext(),
						searchbus_station3.class);

			intent.putExtra("CITY", sCITY);
			intent.putExtra("arsId", arsId);
			intent.putExtra("stationNo", stationId);
			intent.putExtra("stationNm", stationNm);
			intent.putExtra("gpsX", gpsX);
			intent.putExtra("gpsY", gpsY);

			startActivity(intent);
		}

	}
	
	/**
	 * Selects a list row's station: it opens the marker's window, remembers the row and draws a
	 * line to it from the current position. gpsX and gpsY arrive as longitude and latitude and are
	 * swapped into latitude-first order.
	 */
	public void Show_near_station_select_map(String markerId, final String stationId, String stationNm, String gpsX, String gpsY, String CITY, int iCurrent_sTopIndex) {
		Util.VibratorStart();
		
		double gpsX_d = Double.valueOf(gpsY);
		double gpsY_d = Double.valueOf(gpsX);
		
		LatLng Loc=new LatLng(gpsX_d, gpsY_d);
		
		Marker oMarker=htCustomMarkers.get(markerId);
		if(oMarker!=null)oMarker.showInfoWindow();
		SetMarking(gpsX, gpsY, 16, markerId);
		iCurrentRowTop=iCurrent_sTopIndex;
		
		try {
			adapter_near_station.notifyDataSetChanged();
		} catch (Exception e) { 
			
		}
		
		// With the map hidden, the list scrolls to the selected row instead.
		if(lyMap.getVisibility()==View.GONE)
		{
			
			detaillist_favorite.setSelection(iCurrentRowTop);
			
		}
	
		DrawLine(gpsX_d, gpsY_d);
		
	}
	
	/**
	 * Draws one blue line from AgpsX_Current/AgpsY_Current to the given latitude and longitude,
	 * removing the previous line first so only one exists; any failure, such as a null map, is
	 * swallowed.
	 */
	private void DrawLine(double gpsX2,double gpsY2)
	{
		try
		{
			if(oPolyline!=null)
			{
				oPolyline.remove();
				oPolyline=null;
			}
			if(oPolyline_options!=null){
				oPolyline_options=null;
			}
			
			LatLng southwest = new LatLng(37.54841293458695,126.81515872478484);

			double gpsX = Double.valueOf(AgpsX_Current);
			double gpsY = Double.valueOf(AgpsY_Current);
			
			
			// 경로 표시 폴리라인
			oPolyline_options = new PolylineOptions();
			oPolyline_options.color(Color.parseColor("#ff0000ff"));
			oPolyline_options.width(12);
			oPolyline_options.visible(true);
			
			
			LatLng pointSrc=new LatLng(gpsX, gpsY);
			oPolyline_options.add(new LatLng(pointSrc.latitude, pointSrc.longitude));

			LatLng pointDst=new LatLng(gpsX2, gpsY2);
			oPolyline_options.add(new LatLng(pointDst.latitude, pointDst.longitude));

			oPolyline = map.addPolyline(oPolyline_options);
			
		}
		catch (Exception ie)
		{
		}
	
	}

	/**
	 * btnText "1" starts adding the station to favorites; any other value asks to delete it.
	 */
	public void Save_favorite(String btnText, CItem_searchgps mycItem_searchgps,
			Button btnFavorite) {

		Util.VibratorStart();
		if (btnText.equalsIgnoreCase("1")) {
			String message = getString(R.string.menu2_favorite_lbl1);
			AlertAddGrpInput(message, mycItem_searchgps, btnFavorite);

		} else {
			String CITY=mycItem_searchgps.CITY;
			String stationId=mycItem_searchgps.stationId;
			
			AlertDelete(CITY,stationId, mycItem_searchgps);
		}

	}

	
	/**
	 * Asks for a favorite name, prefilled with the station name plus "-경기" for GMP stations.
	 */
	private void AlertAddGrpInput(String message, final CItem_searchgps mycItem_searchgps,
			final Button btnFavorite) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(message);
		final EditText input = new EditText(this);

		input.setWidth(400);
		String suffix="";
		String CITY=mycItem_searchgps.CITY;
		if(CITY.equalsIgnoreCase("GMP")) suffix="-경기";
		input.setText(mycItem_searchgps.stationNm+suffix);

		alert.setView(input);

		alert.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String value = input.getText().toString().trim();
						// A blank name only shows a toast; nothing is saved.
						if (!value.equalsIgnoreCase("")) {
							
							new dacSeoulBus().SaveGRP_STN(value, "STN", mycItem_searchgps.CITY, mycItem_searchgps.stationId, mycItem_searchgps.stationNm,
									mycItem_searchgps.arsId, mycItem_searchgps.gpsX, mycItem_searchgps.gpsY);
				              
				            // The new thread only posts back to mThread, so
				            // Thread_AddStationFavorite runs on the main thread after this click
				            // handler returns.
				            new Thread(new Runnable() {
								public void run() {
									mThread.post(new Runnable() {
										@Override
										public void run() {
				
											Thread_AddStationFavorite();
											
										}
									});
								}
							}).start();
				        
							// Setting the item's flag makes the refreshed row show it as a
							// favorite.
							mycItem_searchgps.FAVORITE="1";
						} else {

							Toast success = Toast.makeText(
									getApplicationContext(), "", Toast.LENGTH_SHORT);
							success.setGravity(Gravity.CENTER, 0, 0);
							success.setText("먼저 정류소명을 입력하세요.");
							success.show();

						}
						
						try {adapter_near_station.notifyDataSetChanged();
					} catch (Exception e) {}
						dialog.dismiss();

					}

				});

		

		alert.show();
		}
	
	
	/**
	 * Yes deletes the TGRP row and clears the item's flag; No sets the flag back to "1" so the row
	 * returns to its favorite state.
	 */
	private void AlertDelete(final String pCITY, final String pstationId,final CItem_searchgps mycItem_searchgps) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("내정류장에서 삭제합니다.");

		alert.setCancelable(false);
		alert.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						DeleteStationFavorite(pCITY,pstationId);
						Toast success = Toast.makeText(getApplicationContext(), "",	Toast.LENGTH_SHORT);
						success.setGravity(Gravity.CENTER, 0, 0);
						success.setText("정류소이 삭제되었습니다.");
						success.show();
						
						mycItem_searchgps.FAVORITE="0";
						try {adapter_near_station.notifyDataSetChanged();
					} catch (Exception e) {}
					}
				});
		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mycItem_searchgps.FAVORITE="1";
				try {adapter_near_station.notifyDataSetChanged();
			} catch (Exception e) {}
			}
		});

		alert.show();

	}

	private void DeleteStationFavorite(final String pCITY, final String pstationId) {
		new dacSeoulBus().DeleteGRP_STN(pCITY,pstationId);
	}
	
	
	/**
	 * Runs on the main thread after a save; it shows the confirmation toast and sets
	 * bStationFovaorite.
	 */
	private void Thread_AddStationFavorite() {
		String sGrpID=GetNewGRPID();

		Toast success = Toast.makeText(getApplicationContext(), "",
				Toast.LENGTH_SHORT);
		success.setGravity(Gravity.CENTER, 0, 0);
		success.setText("정류장이 추가 되었습니다.");
		success.show();
 
	    bStationFovaorite = true;
	    
	    Resources resources = getApplicationContext().getResources();
	    resources.getDrawable(R.drawable.star_on);
	}
	
	/**
	 * Resets every marker in htCustomMarkers to the blue flag icon.
	 */
	public void SetMarkAllUnCheck() {
		Marker oMarker=null;
		for (String key : htCustomMarkers.keySet()) {
   			
			oMarker = htCustomMarkers.get(key);
			
			
			oMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_blue));
    			
   		}
		
   	}
	/**
	 * Returns the highest TGRP _id as text, or "0" for an empty table; example: ids 3 and 7 give
	 * "7".
	 */
	private String GetNewGRPID() {
		String sGrpID = "";

		Cursor cursor = null;
		String sql2 = "select ifnull(max(ifnull(_id,0)),0) from TGRP";

		cursor = DataAccess.queryData(sql2);

		if (cursor != null) {

			if (cursor.getCount() > 0) {
				cursor.moveToPosition(0);
				sGrpID = cursor.getString(0);
			}
		}
		cursor.close();

		return sGrpID;
	}

	// SQL 문자열 리터럴 안에 넣을 값의 작은따옴표를 이스케이프
	private String sqlEscape(String value) {
		// Example: it's becomes it''s, which SQL reads back as one quote.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Counts STN rows for this CITY and station; AddNearByStation treats any count above zero as a
	 * favorite.
	 */
	private int ExistGRPFavorite(String CITY,String stationNo) {

		Cursor cursor = null;
		String sql2 = String
				.format("SELECT A._id FROM TGRP A  WHERE A.GRP_TYPE='STN' AND CITY='%s' AND A.stationNo='%s'",sqlEscape(CITY),sqlEscape(stationNo));

		cursor = DataAccess.queryData(sql2);

		int iCount = 0;
		if (cursor != null)
			iCount = cursor.getCount();

		cursor.close();

		return iCount;
	}
	
	/**
	 * Registers the user once: the usercreate flag is saved after the call even when it failed, so
	 * later starts skip it.
	 */
	private void formload_Resume(boolean bonResume) {
		Util.Log_default_set();

		boolean usercreate = false;

		boolean bPRO_INSTALLED = Util.bPRO_INSTALLED;
        
		usercreate = Util.getRegistry_boolean_default_false("usercreate");
		if (usercreate == false){
			User_Create_Call();
			Util.saveRegistry_boolean("usercreate", true);
		}
		
	}

	/**
	 * Yes stores bGpsAgreement, which onCreate checks; No stores the different key gpsAgreement
	 * and closes the screen, so the dialog appears again on the next start.
	 */
	private void AlertAgreementYesNo() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("서울버스 정보를 이용해 주셔서 감사합니다.\r\n\r\n"
						+ "서울버스 정보는 현재 사용자의 위치를 확인하여 사용자의 위치와 가장가까운 정류장 및 길안내 서비스를 하도록 만들어져 있습니다.\r\n\r\n"
						+ "위치정보를 서버에 저장하지는 않습니다.\r\n\r\n"
						+ "또한 휴대기기의 고유정보를 기능개선 및 \r\n"
						+ "통계목적으로만 활용합니다.\r\n\r\n"
						+ "위치정보 활용에 동의하시겠습니까?");

		alert.setCancelable(false);
		alert.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Util.saveRegistry_boolean("bGpsAgreement", true);
					}
				});
		alert.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Util.saveRegistry_boolean("gpsAgreement", false);
						finish();
					}
				});
		alert.show();
	}
	
	
	
	/***** 사용자 등록 *****/
	public void User_Create_Call() {
		// Posts device details as a form-encoded request; any failure is shown in a dialog.
		try {
			
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			String sCountryCode = tm.getNetworkCountryIso();
			String sTel = tm.getNetworkOperatorName();
			String sModel= Build.MODEL;

			String url = Util.AppRootURL + "seoulbusapp/usercreate.php";
			
			HttpURLConnection con = (HttpURLConnection) (new URL(url).openConnection());

			con.setRequestMethod("POST");

			con.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

			// BUILD PARAMETERS
			Map<String, Object> params = new LinkedHashMap<String, Object>();
			
			// LinkedHashMap keeps insertion order, so the body reads
			// deviceid=...&email=&nickname=... in this order.
			params.put("deviceid", Util.getDeviceId);
			params.put("email", "");
			params.put("nickname", "");
			params.put("gender", "");
			params.put("phone", "");
			params.put("country", sCountryCode);
			params.put("telecom", sTel);
			params.put("model", sModel);

			// CREATE THE PARAMETERS IN THE GET FORMAT
			StringBuilder postData = new StringBuilder();
			for (Map.Entry<String, Object> param : params.entrySet()) {
				if (postData.length() != 0)
					postData.append('&');
				// Keys and values are URL-encoded as UTF-8; an empty value still yields key=.
				postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
				postData.append('=');
				postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
		
			// Content-Length counts the encoded bytes, not characters.
			byte[] postDataBytes = postData.toString().getBytes("UTF-8");

	

			con.setRequestProperty("Content-Length",String.valueOf(postDataBytes.length));
			con.setDoOutput(true);
			con.getOutputStream().write(postDataBytes);

			// Asking for the input stream sends the request and waits for the response; the body
			// itself is not read.
			new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));

			con.disconnect();

			Util.saveRegistry_boolean("usercreate", true);
		} catch (Exception e) {

			Alertinfo(e.getMessage());
		}

	}
	
	/**
	 * Requests the map if it has not arrived yet; otherwise it only turns on the zoom controls.
	 */
	private void formload_map_init() {
		if (map == null) {
			((MapFragment) getFragmentManager().findFragmentById(R.id.map))
					.getMapAsync(this);
		} else {
			map.getUiSettings().setZoomControlsEnabled(true);
		}

	}
	/**
	 * Called from onMapReady, so map is non-null throughout.
	 */
	private void formload_map_init2() {

		// This listener is replaced by the one set at the end of the method, so map taps end up in
		// DrawStartMarker.
		map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
			}
		});

		
		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			// Returning true consumes the click, so the library neither centres the camera nor
			// opens the window itself; the window is opened explicitly instead.
			@Override
			public boolean onMarkerClick(Marker marker) {
				try
				{
					String clickMarkerID=marker.getId();
					int iCurrent_sTopIndex=0;
					marker.showInfoWindow();
					String sIDX="";
					// For a station marker, the matching key gives its sIDX, the list row to
					// select and scroll to.
					for (String key : htCustomMarkers.keySet()) {
						if(clickMarkerID.equalsIgnoreCase(key))
						{
							
							CItem_markers oCItem_markers = marker_keyinfo.get(key);
							sIDX=oCItem_markers.sIDX;
							iCurrent_sTopIndex=Integer.parseInt(sIDX);
							iCurrentRowTop=iCurrent_sTopIndex;
							
							
							try {
								adapter_near_station.notifyDataSetChanged();
								detaillist_favorite.setSelection(iCurrentRowTop);
							} catch (Exception e) {
							}
							break;
						}
						else if (lastOpened != null && lastOpened.equals(marker))
						{
							// When a non-matching key is visited and the same marker was clicked
							// last time, lastOpened is cleared and the click ends here.
							lastOpened = null;
							return true;
						}
					}
		
					
					lastOpened = marker;
				return true;
				}
				catch (Exception ie)
				{
					return true;
					
				}
            }

        });
		
		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				try {
					String clickMarkerID = marker.getId();
					int iCurrent_sTopIndex = 0;

					// The pick marker's title marks a user-chosen position; this text must match
					// the title set in DrawStartMarker.
					if (marker.getTitle().equalsIgnoreCase("여기로 내위치변경")) {
						// Pins the position: GPS_listen stops reloading, and the picked point
						// becomes the current and saved position.
						bNearByFix = true;
						if (Util.getGpsOn())
							txtGPSStatus.setText("내위치를 자동갱신중이지 않습니다.");

						AgpsX = Double.toString(marker.getPosition().latitude);
						AgpsY = Double.toString(marker.getPosition().longitude);

						AgpsX_backup = AgpsX;
						AgpsY_backup = AgpsY;

						AgpsX_Current = AgpsX;
						AgpsY_Current = AgpsY;

						RefreshNearBY();

					} else {

						String sMarkerIdx = "";
						for (String key : htCustomMarkers.keySet()) {
							if (clickMarkerID.equalsIgnoreCase(key)) {

								CItem_markers oCItem_markers2 = marker_keyinfo.get(key);
								sMarkerIdx = oCItem_markers2.sIDX;
								iCurrent_sTopIndex = Integer.parseInt(sMarkerIdx);
								iCurrentRowTop = iCurrent_sTopIndex;

								try {
									adapter_near_station.notifyDataSetChanged();
									detaillist_favorite.setSelection(iCurrentRowTop);
								} catch (Exception e) {
								}

								break;
							}
						}

						// Markers without station data, such as the my-position marker, open
						// nothing.
						CItem_markers oCItem_markers = marker_keyinfo.get(marker.getId());

						if (oCItem_markers != null) {
							// 임의로 등록한 위치는 아닌 것만 체크

							String arsId = oCItem_markers.arsId;
							String stationId = oCItem_markers.stationId;
							String stationNm = oCItem_markers.stationNm;
							String CITY = oCItem_markers.CITY;

							Intent intent;
							intent = new Intent(getApplicationContext(),
									searchbus_station3.class);

							intent.putExtra("CITY", CITY);
							intent.putExtra("arsId", arsId);
							intent.putExtra("stationNo", stationId);
							intent.putExtra("stationNm", stationNm);

							startActivity(intent);

						}

					}
					
				} catch (Exception e) {}
			}

		});
		
		
		// Set a listener for camera change.
		map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition position) {
				VisibleRegion visibleRegion = map.getProjection().getVisibleRegion(); 
				 
				// The screen centre is half the far-right x and half the near-left y; example: a
				// 1080 x 1920 map gives pixel (540, 960), which is converted back to latitude and
				// longitude.
				int center_x = map.getProjection().toScreenLocation(visibleRegion.farRight).x/2; 
				int center_y = 0; 
				center_y = map.getProjection().toScreenLocation(visibleRegion.nearLeft).y/2; 
				
				Point pt;
				
				pt = new Point();
				pt.x = center_x;
				pt.y = center_y;
				
				LatLng ptnewLatLng=map.getProjection().fromScreenLocation(pt);
		
				
				double gpsX_center = ptnewLatLng.latitude;
				double gpsY_center = ptnewLatLng.longitude;
				
				AgpsX = Double.toString(gpsX_center);
				AgpsY = Double.toString(gpsY_center);
				
				// Only AgpsX/AgpsY and their backups change here; AgpsX_Current waits for
				// RefreshNearBY.
				AgpsX_backup = AgpsX;
				AgpsY_backup = AgpsY;
				
				// Restarts the two-second check on each camera move.
				StartCheckMarker();
			}
		});
		
		map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				
				DrawStartMarker(point);
				
			}
		});


	}
	/**
	 * Debounces camera moves: each call cancels the pending timer, so CheckIsMarkerOnMap runs only
	 * after the camera has rested for 2 s.
	 */
	private void StartCheckMarker() {
		/*** 타이머 보이기 사라지기 - 시작 ***/
		if (timer_position_check != null) {

			timer_position_check.cancel();
		}
		int iInterval = 1000;
		timer_position_check = new CountDownTimer(2000, iInterval) {
			public void onTick(long millisUntilFinished) {
				
				
			}

			public void onFinish() {
				CheckIsMarkerOnMap();
			}

		};
		timer_position_check.start();
		/*** 타이머 보이기 사라지기 - 끝 ***/
	}
	
	/**
	 * Reloads nearby stations when too few of the current markers remain in view.
	 */
	private void CheckIsMarkerOnMap() {
		try
		{
			if(htCustomMarkers==null) {
				Log.d("MY","MY- htCustomMarkers null");
				return;
			}
			
			
			int iTotalCount=htCustomMarkers.size();
			int iVisibleCount = 0;
			
	    	
			Marker oMarker;
			for (String key : htCustomMarkers.keySet()) {
				
				oMarker = htCustomMarkers.get(key);
				if(oMarker!=null)
				{
					 if(isVisibleArea(oMarker)) iVisibleCount++;
				}
					
			}
			// With no markers this is 0/0, which gives NaN in double arithmetic, but the
			// zero-visible branch below reloads first.
			double dMarker= (double)iVisibleCount/iTotalCount;
		    
			double temp2 =(dMarker)*100;
			float fZoom = map.getCameraPosition().zoom;
			// Example at zoom 15 with 8 markers and 2 visible: 25% is below 30, so it reloads. The
			// limits loosen as the zoom rises: 30% below 16.1, 5% below 17.1, fewer than 2 markers
			// below 19.1; at 19.1 or more only zero visible reloads.
			if(iVisibleCount==0) RefreshNearBY();
			else 
			{
				if(fZoom<16.1f)
				{
					if(temp2<30) RefreshNearBY();
				}
				else if(fZoom<17.1f)
				{
					if(temp2<5) RefreshNearBY();
				}
				else if(fZoom<19.1f)
				{
					if(iVisibleCount<2) RefreshNearBY();
				}
			}
		}
		catch (Exception ie)
		{
		}
		
	}
	
	/**
	 * Bounds are built from the four corners of the visible region, so a tilted or rotated view is
	 * covered by its enclosing box.
	 */
	public boolean isVisibleArea(Marker m)
	{
	    LatLngBounds.Builder builder = new LatLngBounds.Builder();                  
	    VisibleRegion vr = map.getProjection().getVisibleRegion();                       
	    builder.include(vr.farLeft).include(vr.farRight).include(vr.nearLeft).include(vr.nearRight);   
	    LatLngBounds bounds = builder.build();
	    return bounds.contains(m.getPosition());
	}
	
	
	
	/**
	 * Replaces any earlier pick marker and opens its window; tapping that window in
	 * onInfoWindowClick moves the search position here.
	 */
	private void DrawStartMarker(LatLng pos) {
		if (myStartPickMarker != null)
			myStartPickMarker.remove();

		LatLng_myStartPickMarker = pos;// 시작 위치 표시

		myStartPickMarker = map.addMarker(new MarkerOptions().position(pos)
				.title("여기로 내위치변경")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_red))
		);

		myStartPickMarker.showInfoWindow();
	}
	
	/**
	 * Replaces the single my-position marker; an empty sgpsX leaves the old one in place. Here
	 * sgpsX is the latitude.
	 */
	private void SetMarkingNaviBus(String title,String snippet, String sgpsX,String sgpsY, String sType) {

		if("".equals(sgpsX)) return;
		
		if(myMarkerNavi!=null)
			myMarkerNavi.remove();
		
		double gpsX= Double.valueOf(sgpsX);
		double gpsY= Double.valueOf(sgpsY);

		LatLng Loc=new LatLng(gpsX, gpsY);
				
		
		myMarkerNavi= map.addMarker(new MarkerOptions().position(Loc)
				.title(title)
				.snippet(snippet)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.man))
		);
		
		
	}

	/**
	 * Moves the camera and the my-position marker to AgpsX/AgpsY and makes that point the current
	 * search position; errors such as an unparsable coordinate are swallowed.
	 */
	private void MoveMyPosition() {
		try {

			double gpsX = Double.valueOf(AgpsX);
			double gpsY = Double.valueOf(AgpsY);

			// Passing the same point twice gives a small box around it; example: latitude 37.57 is
			// padded by 37.57 * 0.00008, about 0.003, each way.
			adjustToPoints(gpsX, gpsY, gpsX, gpsY);// 줌 조정
			
			AgpsX_Current = AgpsX;
			AgpsY_Current = AgpsY;
			
			LatLng Loc=new LatLng(gpsX, gpsY);
			
			if(map!=null)
			{
				map.moveCamera(CameraUpdateFactory.newLatLng(Loc));
				
				SetMarkingNaviBus("내위치",sAddr, AgpsX, AgpsY, "NAVI");
			}
			else
			{
				SetMarkingNaviBus("내위치",sAddr, AgpsX, AgpsY, "NAVI");
			}
			
		} catch (Exception e) {
		}

	}
	/**
	 * Reads the server's logging switches into Util; any failure sets all four to "N".
	 */
	public void LogManagerCall() {
		try {
			XML_My_getLogManager parse_LogManager = new XML_My_getLogManager();


			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(parse_LogManager);

			URL url = null;

		
				url = new URL(Util.AppRootURL+"seoulbusapp/getLogManager.php");

			URLConnection con = url.openConnection();
			con.setConnectTimeout(Util.iTimeout);
			con.setReadTimeout(Util.iReadTimeout);

			
			InputStream urlstream = con.getInputStream();
			try {
				xr.parse(new InputSource(urlstream));
			} finally {
				urlstream.close();
			}

			

			// The defaults stay "N" when the response has no entries.
			String TLog = "N";
			String TLog_Login = "N";
			String TLog_Xml = "N";
			String TLog_keyword = "N";

			if (parse_LogManager.xmlList.size() > 0) {

				TLog = ((Citem_getLogManager) parse_LogManager.xmlList.get(Integer.toString(0))).TLog;
				TLog_Login = ((Citem_getLogManager) parse_LogManager.xmlList.get(Integer.toString(0))).TLog_Login;
				TLog_Xml = ((Citem_getLogManager) parse_LogManager.xmlList.get(Integer.toString(0))).TLog_Xml;
				TLog_keyword = ((Citem_getLogManager) parse_LogManager.xmlList.get(Integer.toString(0))).TLog_keyword;
			} 

			Util.TLog=TLog;
			Util.TLog_Login=TLog_Login;
			Util.TLog_Xml=TLog_Xml;
			Util.TLog_keyword=TLog_keyword;

		} catch (Exception e) {
			Util.TLog="N";
			Util.TLog_Login="N";
			Util.TLog_Xml="N";
			Util.TLog_keyword="N";
			e.printStackTrace();
		}
	}
	
	/**
	 * Queries the station-by-position web service around AgpsX_Current/AgpsY_Current and parses
	 * the result into xml_parse_near, which the caller must create first.
	 */
	public void getBusRouteList() {

		try {

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			
			xr.setContentHandler(xml_parse_near);
			
			String radius;
			if (Util.getGpsOn()){
				radius=Integer.toString(iNear_RADIUS_VALUE_GPS_ON);
			}else {
				radius=Integer.toString(iNear_RADIUS_VALUE_GPS_OFF);
			}
			
			URL url = null;
			// tmX takes the longitude (AgpsY_Current) and tmY the latitude; the service key is
			// appended after radius.
			url = new URL(String.format(
					"http://ws.bus.go.kr/api/rest/stationinfo/getStationByPos?tmX=%s&tmY=%s&radius=%s",
					AgpsY_Current, AgpsX_Current, radius)
					+ Util.servicekey);
			
			
			URLConnection con = url.openConnection();
			con.setConnectTimeout(Util.iTimeout);
			con.setReadTimeout(Util.iReadTimeout);

			InputStream urlstream = con.getInputStream();
			try {
				xr.parse(new InputSource(urlstream));
			} finally {
				urlstream.close();
			}

			

		} catch (Exception e) {
			// This runs on the worker thread, so the error toast goes through handler2.
			NetworkConnectionFailed();
		}
		
	}
	
	/**
	 * Adds GMP stations from the local TGBUS_STATION table that fall inside a box around the
	 * current position.
	 */
	public void getBusRouteList_GMP() {
			if(Util.getGpsOn())iNear_RADIUS_VALUE=iNear_RADIUS_VALUE_GPS_ON;
			else iNear_RADIUS_VALUE=iNear_RADIUS_VALUE_GPS_OFF;
				
				 
			  // Example: with GPS on the radius is 150, so sRadius is "0.15"; the latitude range
			  // is then ±0.008983 * 0.15 ≈ 0.00135 and the longitude range ±0.015060 * 0.15 ≈
			  // 0.00226.
			  String sRadius = Double.toString((double) iNear_RADIUS_VALUE/1000);
		
			  Cursor cursor = null;
			  
				// The table's gpsY is compared with the current latitude and gpsX with the
				// longitude, the same convention the station items use.
				String sql2 = String.format("select STATION_ID, MOBILE_NO AS arsId, STATION_NM, gpsX, gpsY from TGBUS_STATION WHERE gpsY >= (%s - 0.008983 * %s) and gpsY <= (%s + 0.008983 * %s) and gpsX >= (%s - 0.015060 * %s) and gpsX <= (%s + 0.015060 * %s)",
						AgpsX_Current, sRadius,AgpsX_Current, sRadius, AgpsY_Current, sRadius, AgpsY_Current, sRadius);
			
			  cursor = DataAccess.queryData(sql2);
			  
			  if (cursor != null) 
			  {

					int iCount = cursor.getCount();
					
					if (iCount > 0) 
					{
						
						// New entries continue the key sequence after the web service results;
						// example: after 5 Seoul stations, the GMP rows get keys "5", "6" and so
						// on.
						int iSize = xml_parse_near.xmlList.size();
						for (int i = 0; i < iCount; i++) {
							cursor.moveToNext();


							String STATION_ID = cursor.getString(cursor.getColumnIndex("STATION_ID"));
							String STATION_NM = cursor.getString(cursor.getColumnIndex("STATION_NM"));
							String gpsX = cursor.getString(cursor.getColumnIndex("gpsX"));
							String gpsY = cursor.getString(cursor.getColumnIndex("gpsY"));
							String arsId = cursor.getString(cursor.getColumnIndex("arsId"));
								
							
							xml_parse_near.xmlList.put(Integer.toString(iSize+i),new CItem_searchgps(STATION_ID, arsId,STATION_NM,gpsX,gpsY,"0",null,"getId","","0","GMP", false, "0"));
							
						}

					}

				}
				cursor.close();
		
	}
	/**
	 * Animates a star on lyAniBg from just above v to v_target over 1000 ms.
	 */
	private void Ani(View v, View v_target) {
		int[] location = new int[2];
		// Get the x, y location and store it in the location[] array
		// location[0] = x, location[1] = y.
		v.getLocationOnScreen(location);

		float ax, ay;
		ax = location[0];
		ay = location[1]-Util.PXtoDP(getResources(), 30);

		int[] location2 = new int[2];
		// Get the x, y location and store it in the location[] array
		// location[0] = x, location[1] = y.
		v_target.getLocationOnScreen(location2);

		float ax2, ay2;
		ax2 = location2[0];
		ay2 = location2[1];
		
		Button btn = CAni.GenBtn(getApplicationContext(), R.drawable.star_on);
		
		CAni.moveScaleBounceFromTo_Top(getApplicationContext(), lyAniBg, btn, ax, ay, ax2, ay2,1000);

	}

	private void NetworkConnectionFailed() {
		Message msg = handler2.obtainMessage();
		handler2.sendMessage(msg);
	}
	
	/**
	 * Created on the main thread, so the toast shows there whichever thread sends the message.
	 */
	final Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			ShowToast("네트워크 접속이 원활하지않습니다.\r\n잠시후 다시 시도하세요.");

		}
	};

	/**
	 * Fetches the stops of one route; on any failure the stack trace is printed and whatever the
	 * parser collected, possibly nothing, is returned.
	 */
	public Hashtable getBusRouteList(String sbusRouteId) {

		XML_getStaionByRoute xml_parse = new XML_getStaionByRoute();
		try {

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			xr.setContentHandler(xml_parse);

			URL url = null;
			url = new URL(
					"http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute?busRouteId="
							+ sbusRouteId);
			url = new URL(url.toString() + Util.servicekey);

			URLConnection con = url.openConnection();
			con.setConnectTimeout(Util.iTimeout);
			con.setReadTimeout(Util.iReadTimeout);


			InputStream urlstream = con.getInputStream();
			try {
				xr.parse(new InputSource(urlstream));
			} finally {
				urlstream.close();
			}

			String size = Integer.toString(xml_parse.xmlList.size());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return xml_parse.xmlList;
	}

	
	
	/**
	 * Opens the route stop screen: GMP opens it directly, SEL needs a non-null busRouteId, and any
	 * other CITY opens nothing.
	 */
	public void Show_viewmemo(String sCITY,String busRouteNm, String busRouteId,
			String sOrd, String stationNm,String sdest,String stationId) {

		Intent intent;
		
		if(sCITY.equalsIgnoreCase("GMP"))
		{
			intent = new Intent(getApplicationContext(), searchbus_station.class);
			intent.putExtra("CITY", sCITY);
			intent.putExtra("busRouteNm", busRouteNm);
			intent.putExtra("busRouteId", busRouteId);
			intent.putExtra("stationId", stationId);
			intent.putExtra("stationNm", stationNm);
			intent.putExtra("ord", sOrd);
			intent.putExtra("routeType", sdest);
		
			startActivity(intent);
		
		}
		
		else if(sCITY.equalsIgnoreCase("SEL"))
		{
		if (busRouteId != null) {

			intent = new Intent(getApplicationContext(),
					searchbus_station.class);
			intent.putExtra("CITY", sCITY);
			intent.putExtra("busRouteNm", busRouteNm);
			intent.putExtra("busRouteId", busRouteId);
			intent.putExtra("stationId", stationId);
			intent.putExtra("stationNm", stationNm);
			intent.putExtra("ord", sOrd);
			intent.putExtra("routeType", sdest);
			startActivity(intent);

		}
		}

	}
	
	/**
	 * Opens the route navigation screen when busRouteId is non-null.
	 */
	public void Show_Navi(String sCITY,String busRouteNm, String busRouteId,
			String sOrd, String stationNm) {
		Util.VibratorStart();
		if (busRouteId != null) {

			Intent intent = new Intent(getApplicationContext(),
					searchbus_station_navi.class);
			intent.putExtra("CITY", sCITY);
			intent.putExtra("busRouteNm", busRouteNm);
			intent.putExtra("busRouteId", busRouteId);
			intent.putExtra("stationNm", stationNm);
			intent.putExtra("ord", sOrd);
			startActivity(intent);

		}

	}

	/**
	 * Opens the route map for a station; nothing opens when stationId is null.
	 */
	public void Show_map(String sCITY, String busRouteID, String rtNM, String stationId,
			String stationNm, String gpsX, String gpsY, String busRoute, String arsId,
			String directionType, String sOrd) {
		Util.VibratorStart();
		if (stationId != null) {

			Intent intent = new Intent(getApplicationContext(),
					busroute_map.class);
			intent.putExtra("CITY", sCITY);
			intent.putExtra("busRouteID", busRouteID);
			intent.putExtra("rtNM", rtNM);
			intent.putExtra("arsId", arsId);
			intent.putExtra("stationId", stationId);
			intent.putExtra("stationNm", stationNm);
			intent.putExtra("gpsX", gpsX);
			intent.putExtra("gpsY", gpsY);
			intent.putExtra("busRoute", busRoute);
			intent.putExtra("directionType", directionType);
			intent.putExtra("ord", sOrd);
			startActivity(intent);

		}

	}

	// 두 지점을 포함하도록 약간의 여백을 두고 카메라 이동
	protected void adjustToPoints(double lat1, double lng1, double lat2, double lng2) {
		// Sorting each pair first makes south and west the smaller values, whatever order the
		// points came in.
		if (lat1 > lat2) {
			double temp = lat1;
			lat1 = lat2;
			lat2 = temp;
		}
		if (lng1 > lng2) {
			double temp = lng1;
			lng1 = lng2;
			lng2 = temp;
		}

		// The padding scales with the size of each coordinate; example: longitude 126.99 is padded
		// by 126.99 * 0.00008 ≈ 0.0102.
		double south = lat1 - Math.abs(lat1) * 0.00008;
		double west = lng1 - Math.abs(lng1) * 0.00008;
		double north = lat2 + Math.abs(lat2) * 0.00008;
		double east = lng2 + Math.abs(lng2) * 0.00008;

		try {
			// The 4 is the pixel padding around the bounds; newLatLngBounds throws if the map has
			// not been laid out yet, and that is caught.
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(new LatLngBounds(
					new LatLng(south, west), new LatLng(north, east)), 4);
			map.animateCamera(cu);
		} catch (Exception e) {
			e.getMessage();
			e.getMessage();
		}
	}
	

	/**
	 * Non-cancelable message dialog whose OK button only closes it.
	 */
	private void AlertOk(String s) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage(s);

		alert.setCancelable(false);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});


		alert.show();
	}
	/**
	 * Orders arrival items by route name as text.
	 */
	public class GmpFavoriteAscCompareName implements
			Comparator<CItem_GMP_busarrivalservice> {
		@Override
		public int compare(CItem_GMP_busarrivalservice item1,
				CItem_GMP_busarrivalservice item2) {

			return (item1.rtNm.compareTo(item2.rtNm));
		}

	}

	/**
	 * Compares item2 against item1, so FAVORITE "1" items come before "0"; example: item1 "0" and
	 * item2 "1" return 1, which puts item2 first.
	 */
	public class GmpFavoriteAscCompareFavorite implements
			Comparator<CItem_GMP_busarrivalservice> {
		@Override
		public int compare(CItem_GMP_busarrivalservice item1,
				CItem_GMP_busarrivalservice item2) {

			int value1 = Integer.parseInt(item2.FAVORITE);
			int value2 = Integer.parseInt(item1.FAVORITE);
			int iResult = 0;
			if (value1 < value2)
				iResult = -1;
			else if (value1 > value2)
				iResult = 1;

			return iResult;
		}
	}

	/**
	 * Same name ordering as above, for station arrival items.
	 */
	public class SelFavoriteAscCompareName implements
			Comparator<CItem_station_arriveinfo> {
		@Override
		public int compare(CItem_station_arriveinfo item1,
				CItem_station_arriveinfo item2) {

			return (item1.rtNm.compareTo(item2.rtNm));
		}

	}

	/**
	 * Same favorites-first ordering as above, for station arrival items.
	 */
	public class SelFavoriteAscCompareFavorite implements
			Comparator<CItem_station_arriveinfo> {
		@Override
		public int compare(CItem_station_arriveinfo item1,
				CItem_station_arriveinfo item2) {

			int value1 = Integer.parseInt(item2.FAVORITE);
			int value2 = Integer.parseInt(item1.FAVORITE);
			int iResult = 0;
			if (value1 < value2)
				iResult = -1;
			else if (value1 > value2)
				iResult = 1;

			return iResult;
		}
	}

	/**
	 * Name ordering for station arrival items, identical to SelFavoriteAscCompareName.
	 */
	public class GmpFavoriteAscCompareName2 implements
			Comparator<CItem_station_arriveinfo> {
		@Override
		public int compare(CItem_station_arriveinfo item1,
				CItem_station_arriveinfo item2) {

			return (item1.rtNm.compareTo(item2.rtNm));
		}

	}

	/**
	 * Favorites-first ordering for station arrival items, identical to
	 * SelFavoriteAscCompareFavorite.
	 */
	public class GmpFavoriteAscCompareFavorite2 implements
			Comparator<CItem_station_arriveinfo> {
		@Override
		public int compare(CItem_station_arriveinfo item1,
				CItem_station_arriveinfo item2) {

			int value1 = Integer.parseInt(item2.FAVORITE);
			int value2 = Integer.parseInt(item1.FAVORITE);
			int iResult = 0;
			if (value1 < value2)
				iResult = -1;
			else if (value1 > value2)
				iResult = 1;

			return iResult;
		}
	}

	/**
	 * Ascending by NearDistance parsed as an int; a value that is not an integer throws.
	 */
	public class MybusAscCompareDistance implements
	Comparator<CItem_favorite> {
		@Override
		public int compare(CItem_favorite item1, CItem_favorite item2) {
			int value1 = Integer.parseInt(item1.NearDistance);
			int value2 = Integer.parseInt(item2.NearDistance);
			int iResult = 0;
			if (value1 < value2)
				iResult = -1;
			else if (value1 > value2)
				iResult = 1;

			return iResult;
		}
	}
	
	/**
	 * Ascending by distance parsed as an int, so the nearest stations come first.
	 */
	public class NameAscCompare implements Comparator<CItem_searchgps> {
		@Override
		public int compare(CItem_searchgps item1, CItem_searchgps item2) {
			int value1 = Integer.parseInt(item1.distance);
			int value2 = Integer.parseInt(item2.distance);
			int iResult = 0;
			if (value1 < value2)
				iResult = -1;
			else if (value1 > value2)
				iResult = 1;

			return iResult;
		}
	}

	/**
	 * Short toast centred on the screen.
	 */
	private void ShowToastNew(String msg) {

		Toast success = Toast.makeText(getApplicationContext(), "",
				Toast.LENGTH_SHORT);
		success.setGravity(Gravity.CENTER, 0, 0);
		success.setText(msg);
		success.show();
	}

	private void Alertinfo(String text) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage(text);

		alert.setCancelable(false);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});

		alert.show();

	}

	/**
	 * Returns the straight-line distance in metres from AgpsX_Current/AgpsY_Current to the given
	 * latitude and longitude as text, or "0" if parsing fails.
	 */
	private String Calcdistance(double gpsX2, double gpsY2) {
		String distance_s = "0";
		double distance = 0;
		double gpsX = 0;
		double gpsY = 0;
		try {
			gpsX = Double.valueOf(AgpsX_Current);
			gpsY = Double.valueOf(AgpsY_Current);

			Location locationA = new Location("auto");
			locationA.setLatitude(gpsX);
			locationA.setLongitude(gpsY);

			Location locationB = new Location("point B");
			locationB.setLongitude(gpsY2);
			locationB.setLatitude(gpsX2);

			distance = locationA.distanceTo(locationB);

			
			distance_s = Util.doubleToString(distance);

		} catch (Exception ie) {

		}

		return distance_s;

	}

	/**
	 * Reverse-geocodes a latitude and longitude into the first address line in Korean; when
	 * nothing is found or the lookup fails, the fallback text is returned.
	 */
	private String getAddres(String sgpsX, String sgpsY) {
		Double gpsX = Double.valueOf(sgpsX);
		Double gpsY = Double.valueOf(sgpsY);

		Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.KOREA);
		List<Address> addresses = null;
		String nowdate1 = "주소 정보없음";
		try {

			addresses = geocoder.getFromLocation(gpsX, gpsY, 1);

			StringBuilder sb = new StringBuilder();

			if (addresses != null && addresses.size() > 0) {

				Address addr = addresses.get(0);
				nowdate1 = sb.append(addr.getAddressLine(0)).toString();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return nowdate1;
	}
	
	/**
	 * Restarts the blinking GPS icon and reapplies the bar colors each time the screen returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		StartGPS_Blink();
		
		set_skin();
		

	}


	

	/**
	 * Runs the startup steps on the main thread after onCreate: logging, one-time registration,
	 * the map request and the camera move; then, if a saved position exists, it zooms to 17 there
	 * and loads nearby stations.
	 */
	private void Resume() {

		new Thread(new Runnable() {
			public void run() {
				mThread.post(new Runnable() {
					@Override
					public void run() {
						LogManager();// LOG CALL
						Util.Log_Login("R");
						formload_Resume(true);
						
						formload_map_init();
						
						MoveMyPosition();
						
						try
						{
							// An empty AgpsX_backup means no saved position, so no station search
							// starts here.
							if(AgpsX_backup != null && !AgpsX_backup.equalsIgnoreCase(""))
							{
								
								double lat = Double.valueOf(AgpsX_backup);
								double lng = Double.valueOf(AgpsY_backup);
								
								LatLng Loc=new LatLng(lat, lng);
							
								map.moveCamera(CameraUpdateFactory
										.newLatLngZoom(Loc, 17));
								
								SetInitLocation();

							}
							
						} catch (Exception ie) {
							
						}
						
						// Set once the startup work has run, even if loading failed.
						bFormLoad=true;
						

					}
				});
			}
		}).start();


	}
	
	private void LogManager() {
		// LogManagerCall touches no view, so it runs on this worker thread.
		new Thread(new Runnable() {
			public void run() {
				LogManagerCall();// LOG CALL
			}
		}).start();
	}
	
	
	/**
	 * Saves the live position whenever the location provider changes.
	 */
	@Override
	protected void onChangedProvider()
	{
		super.onChangedProvider();
		
		Util.saveRegistry("home_gpsX",AgpsX);
		Util.saveRegistry("home_gpsY",AgpsY);
	    
	}
	
	/**
	 * Stops the GPS poll, the blinking and the auto timer while the screen is hidden; onResume
	 * restarts the blinking, and the next SetInitLocation restarts the poll.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (timer != null) {

			timer.cancel();

		}

		if (timer_blink != null) {

			timer_blink.cancel();
		}

		Util.Log_Login("P");
		
		if (timer_auto != null) {

			timer_auto.cancel();

		}
		
	}

	@Override
	protected void onDestroy() {
		Util.Log_Login("D");

		System.gc();
		super.onDestroy();

	}
	
	
	/**
	 * Each GPS fix reloads nearby stations unless the user has pinned a position.
	 */
	@Override
	protected void GPS_listen(Location loc) {
		super.GPS_listen(loc);

		if(!bNearByFix) RefreshNearBY();
		
	}

	@Override
	protected void GPS_listenAll(Location loc) {
		super.GPS_listenAll(loc);

		// Positions restored from saved values are not written back; only live fixes update
		// home_gpsX and home_gpsY.
		if (gpsProvider.equalsIgnoreCase("gps_saved")
				|| gpsProvider.equalsIgnoreCase("network_saved")) {
			// 기본 위치로 등록

		} else {
			Util.saveRegistry("home_gpsX",AgpsX_backup);
			Util.saveRegistry("home_gpsY",AgpsY_backup);
			
		}

	}

	@Override
	protected void GPS_listen_satellite(int iState) {
		super.GPS_listen_satellite(iState);
	}

	/**
	 * Makes the latest position current, shows its address, reloads stations and moves the camera;
	 * SetInitLocation runs first so the marker tables are reset before new stations arrive.
	 */
	private void RefreshNearBY() {
		AgpsX_Current = AgpsX;
		AgpsY_Current = AgpsY;
		
		String sAddress= getAddres(AgpsX_Current, AgpsY_Current);
		txtGPSStatus2.setText(sAddress);
		
		
		SetInitLocation();
		MoveMyPosition();
		
	}
	
	@Override
	public void onBackPressed() {
		// Example: presses at 10000 ms and 11500 ms are 1500 ms apart, within 2000, so the app
		// closes; a first press only records its time and shows a toast. A negative interval, from
		// a clock set back, counts as a first press.
		long tempTime = System.currentTimeMillis();
		long intervalTime = tempTime - backPressedTime;

		if (0 <= intervalTime && FINSH_INTERVAL_TIME >= intervalTime) {
			super.onBackPressed();
			// finishAffinity also closes the activities below this one in the task.
			try {finishAffinity();}catch (Exception e){}
		} else {
			backPressedTime = tempTime;
			ShowToast("'뒤로'버튼을 한번더 누르시면 종료됩니다.");
		}
	}
	
	
	
	/**
	 * kind "0" hides every ad view; "1" shows lyAd when AdURI is set; "2" shows only lyAd2; "3"
	 * hides lyAd and lyAd2 but leaves lyAdBlank as it was; any other kind shows lyAd only with a
	 * non-empty AdURI.
	 */
	private void SetAd_View(String kind) {
		if (kind.equals("0")) {
			lyAd.setVisibility(View.GONE);
			lyAd2.setVisibility(View.GONE);
			lyAdBlank.setVisibility(View.GONE);
		} else if (kind.equals("1")) {
			if (AdURI != null && !"".equals(AdURI)) {
				lyAd.setVisibility(View.VISIBLE);
			} else {

				lyAd2.setVisibility(View.GONE);
			}
			lyAd2.setVisibility(View.GONE);
			lyAdBlank.setVisibility(View.GONE);
		} else if (kind.equals("2")) {
			lyAd.setVisibility(View.GONE);
			lyAd2.setVisibility(View.VISIBLE);
			lyAdBlank.setVisibility(View.GONE);
		} else if (kind.equals("3")) {
			lyAd.setVisibility(View.GONE);
			lyAd2.setVisibility(View.GONE);
		} else {
			if (AdURI != null && !"".equals(AdURI)) {
				lyAd.setVisibility(View.VISIBLE);
				lyAd2.setVisibility(View.GONE);
			} else {
				
				lyAd.setVisibility(View.GONE);
				lyAd2.setVisibility(View.GONE);
				
			}
		}
	}
	public void getAdCall(){
		getAd();
	}
	
	/**
	 * Reloads the banner through getAdCall; any exception is ignored.
	 */
	public void HideAd() {
		try {
			getAdCall();
		}
		catch(Exception ie){
			
		}
	}
	
}
