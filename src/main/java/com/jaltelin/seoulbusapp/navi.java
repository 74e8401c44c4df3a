/*
 * Runs on-map guidance for one bus ride between two stop sequence numbers passed in the starting
 * intent. Once the map is ready, a worker thread downloads the route's stop list and hands off to
 * handler2 on the main thread. handler2 keeps the stops from origin to destination in mNaviList,
 * draws their flags, circles and labels, then starts a second thread that loads the route path and
 * has handler draw it and frame the stops. Each location fix replaces Navilocation and posts
 * SetNaviHD_Dist; real fixes come through GPS_listenAccuracy, simulated ones from path points on a
 * CountDownTimer. SetNaviHD_Dist updates speed, arrival time and the bus marker, then
 * SetNaviHD_Dist2 picks the current stop, speaks announcements and ends guidance at the
 * destination. Most state lives in fields these steps share, so until the stop list is loaded a
 * fix can only move the marker.
 */
package com.jaltelin.seoulbusapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import common.CPathInfoByBusNSub;
import common.CRoutepath;
import common.DataAccess;
import common.RecycleUtils;
import common.Util;
import common.busxml.XML_getStaionByRoute;

import syletro.CItem_Navi;
import syletro.CItem_getRoutePath;
import syletro.CItem_markers;
import syletro.CItem_searchbus_station_full;
import syletro.dacSeoulBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Map callbacks arrive through OnMapReadyCallback; Mylocation, latMylocation, gpsProvider,
 * LGpsminTime, gps_Start and gps_Stop are inherited from ActivityWithGPSBase and used without
 * being declared here.
 */
public class navi extends ActivityWithGPSBase implements
        OnMapReadyCallback {
    Button btnSatellite;
    Button btnStartReal;
    Button btnStartSimul;
    Button btnNavigationOff;
    TextView txtThisStation;
    TextView txtNextStation;
    TextView txtNextRemain;
    TextView txtBusNumber;
    TextView txthelp;
    TextView txtDirection;
    TextView txtDest;
    TextView txtRemainCnt;
    LinearLayout lyDebug1;
    LinearLayout lyDebug2;
    LinearLayout lyNavi1;
    LinearLayout lyNavi2;
    LinearLayout lyNavi3;
    LinearLayout lyNavi3_1;
    LinearLayout lythisStation;
    LinearLayout lyNextStation;
    LinearLayout lyNaviBottom;
    LinearLayout lyNaviBottomSpeed;
    TextView debug1;
    TextView debug2;
    TextView debug3;
    private TextToSpeech tts;
    private GoogleMap map;
    /**
     * onCreate overwrites these with intent extras; a missing extra leaves null, and a null
     * busRouteId makes the station-list buttons do nothing.
     */
    String CITY = "";
    String busRouteNm;
    String busRouteId;
    String stationNm;
    String ord_from;
    String ord_dest;
    /**
     * Sequence number of the stop treated as current; it starts at the origin, is updated by
     * SetNaviHD_Dist2 and is passed on when the station list is opened.
     */
    String ord_current;
    private ProgressDialog mDlg;
    private Marker myMarker1;
    private Marker myMarker;
    private Marker marker;
    private Marker marker_Previous;
    private Marker myDestMarker;
    private Marker myCurrentPosition;
    private Marker myMarkerNavi;
    private Marker myTextMarker;

    CRoutepath croutepath;
    CPathInfoByBusNSub croute;
    /**
     * Positions of the stored stops, index for index with mNaviList; handler2 sizes it from the
     * count of stops whose seq lies between iord_from and iord_dest inclusive, and adjustToPoints3
     * frames the camera on it.
     */
    LatLng[] mPointAni;
    /**
     * These tables are keyed "0", "1", ... because each insert uses the table's current size as
     * the key, and DrawRoute_Remove depends on that by looking keys up from 0 to size-1.
     */
    Hashtable<String, Marker> htTextMarker;
    /**
     * Stops from the origin onward in route order, keyed by position as a string; the last entry
     * is treated as the destination by every distance and count calculation.
     */
    Hashtable<String, Object> mNaviList;
    Hashtable<String,Polyline> htPolyline1;
    Hashtable<String,Circle> htCircle;
    
    LatLng centerFromPoint;

    private LatLng LatLng_myStartPickMarker;
    private Marker myStartPickMarker;
    private Location Navilocation;
    /**
     * 마커 관련
     */
    private Hashtable<String, Marker> htCustomMarkers;
    private Hashtable<String, Marker> htStationMarkers;
    private Hashtable<String, CItem_markers> marker_keyinfo;
	
	Circle circle_NaviMarker;

	//****************************
	// 시뮬레이션 관련 테스트 변수
	// 디버그 관련
	//****************************
	boolean bDebugMode = false;
	String sDebug1 ="";
	String sDebug2 ="";
	/**
	 * Radius in meters within which the current stop counts as reached, used for the short
	 * announcement and the final arrival; 50 with real GPS, 130 in simulation.
	 */
	int iNearValue = 50;
	/**
	 * Index into the route-path coordinate list from which the next simulated fix is taken; each
	 * timer tick advances it by one.
	 */
	int idx_debg_Line = 460;
	/**
	 * Milliseconds between simulated fixes, also kept in the registry under the same name.
	 */
	int idx_debg_Line_interval = 1000;
	/**
	 * Set by GetCurrentStation when the position has left the last stop's section; it forces the
	 * arrival branch in SetNaviHD_Dist2.
	 */
	boolean bNaviEnd = false;

	/**
	 * -1 means no current stop has been chosen yet, so the next update picks the nearest stop with
	 * GetCurrentStationFirst instead of continuing from the previous one.
	 */
	int idx_moving_prv = -1;
	int idx_moving = 0;
	/**
	 * Counts consecutive updates in which the distance to the candidate stop grew; at 2,
	 * GetCurrentStation asks GetNextStation whether to move on.
	 */
	int iremain_Dist_Over = 0;

	/**
	 * Straight-line meters from the position to the current stop plus dGab; the previous value is
	 * kept in remain_Dist_Prv so growth can be detected.
	 */
	double remain_Dist = 0;
	double remain_Dist_Prv = 0;
	double dGab = 10.0;		// 남은 거리 가중치

	String gpsX_Simul_Start="";
	String gpsY_Simul_Start="";
	String gpsX_Simul_End="";
	String gpsY_Simul_End="";
	int iSimul_Start_idx = 0;
	int iSimul_End_idx = 0;

	/**
	 * Route-path index from which GetSimulationStartPosition starts searching when the stop lies
	 * past the direction change.
	 */
	int iDirectionCenter_Line=0;
	/**
	 * Path item numbers nearest the origin and destination stops, found in debug mode; the
	 * simulation starts feeding fixes from iDrawStartNo.
	 */
	int iDrawStartNo=0;
	int iDrawEndNo=0;
	
	boolean bShowAllMap= false;

	int iord_from = 0;
	/**
	 * Stop sequence numbers of origin and destination parsed from the intent; only stops with seq
	 * in this inclusive range are guided.
	 */
	int iord_dest = 200;
	int iord_prev = -1;
	/**
	 * Seq of the first stop whose direction text differs from the route's first direction, or -1
	 * when it never changes; stops at or past it are drawn red, and once the current stop reaches
	 * it the bus shows as 하행.
	 */
	int iDirectionCenter = -1;
	/**
	 * Whether origin and destination lie before the direction change; a center of -1 makes both
	 * false, since every seq is >= -1.
	 */
	boolean bFromDirectionForward = true;
	boolean bToDirectionForward = true;
	String gpsX_DirectionCenter="";
	String gpsY_DirectionCenter="";
	boolean bDirectionForward = true;

	boolean bResizing = false;

	int iResizeCnt=0;
	int displayH = 0;
	int iminHeight = 70;
	float fY_origin = 0;
	int iDefaultListHeight = 460;
	String sViewResizeTag = "iDefaultListHeight";
	
	/**
	 * Current camera bearing, kept by the camera-change listener so the marker in fixed-marker
	 * mode can be counter-rotated.
	 */
	float map_bearing = 0;
	/**
	 * Bearing change in degrees above which a single update is treated as noise: 30 in simulation,
	 * 110 with real GPS.
	 */
	int iAngleAvg =30;
		
	Marker lastOpened = null;
	
	String sAddr = "";

    int iSelection = 0;

    CountDownTimer timer; // 시뮬레이션 타이머

    LatLng latNavi;
    LatLng latNavi_back;

    Button btnArrow; // 방향 버튼
    RadioGroup rdoRotateGrp; // 회전버튼
    RadioButton rdoRotate; // 회전버튼
    RadioButton rdoFix; // 고정 버튼
    RadioButton rdoViewFix; // 지도 고정 버튼
    Button btnShowlist; // 결과 보기

    Button btnNaviRemainDistance;
    Button btnNaviRemainTime;
    Button btnNaviSpeed;

    /**
     * Created with the activity, so runnables posted to it run on the main thread; worker threads
     * use it for UI work.
     */
    private Handler mThread = new Handler();
    
    /**
     * 네비게이션 관련
     */
    PolylineOptions oPolyline_options;
    /**
     * While true, location fixes drive guidance; arrival, the off button and onDestroy set it
     * false.
     */
    private boolean bNavigation = true;  //안내

    String BName="";
    String BgpsX="";
    String BgpsY="";
    String BarsId="";
    String BstationNm="";
    boolean bSearchXMLMatch = false;

    private String TAG = "SeoulBusApp";
    
    /**
     * 지도 중심 이동  true:실시간 화면이동
     */
    boolean bMapMove = true;

    /**
     * True in rotate mode, where the camera turns with the bus; false turns only the marker.
     */
    boolean bNaviAutoAngle = false;

    /**
     * 잔여시간
     */
    boolean bNaviRemainTime = false;

    /**
     * Current position as strings, latitude in gpsX_navi and longitude in gpsY_navi, matching the
     * latitude-first argument order of CalcNavidistance.
     */
    String gpsX_navi = "";
    String gpsY_navi = "";
    /**
     * One-shot announcement flags for the current stop (200 m warning, near announcement, final
     * arrival); they are reset when the remaining stop count changes.
     */
    boolean bTTS_Alarm = false;
    boolean bTTS_Alarm_Near = false;
    boolean bTTS_Dest_Alarm = false;
    int iRemainStation = 0;
    /**
     * -1 until the first remaining-stop count is recorded, so the first update stores the count
     * without resetting the flags.
     */
    int iRemainStation_back = -1;
    int iZoomAll = 0;
    String ZoomAll_gpsX = "";

	/**
	 * degreesPerRadian is final and must be set here; GetBearing uses it to turn radians into
	 * degrees.
	 */
	public navi() {
		degreesPerRadian = 180.0 / Math.PI;
	}

    /**
     * Reads the ride from the intent, builds the overlaid navigation layout, wires every control
     * and finally requests the map, so onMapReady follows later.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		//----------------------------------
		//   타이틀바 제거
		//----------------------------------
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.map);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams paramlinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // The navigation controls are inflated on top of the map layout, not inside it.
        addContentView((LinearLayout) inflater.inflate(R.layout.navi, null),paramlinear);

		//----------------------------------
		//   스크린 AutoLock 방지
		//----------------------------------
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        //---------------------
        //   액티비티 class
        //---------------------
        if(Util.bDebug_Activity_Show) Log.e("MYDEBUG", "class name : " + this.getLocalClassName());
        Intent myintent = getIntent();
        CITY        = myintent.getStringExtra("CITY");
        busRouteNm  = myintent.getStringExtra("busRouteNm");
        busRouteId  = myintent.getStringExtra("busRouteId");
        stationNm   = myintent.getStringExtra("stationNm");

        ord_from    = myintent.getStringExtra("ord");
        // The ord and ord_dest extras must be numeric; a missing or non-numeric value makes
        // parseInt throw and the activity fails to start.
        iord_from   = Integer.parseInt(ord_from);
        ord_dest    = myintent.getStringExtra("ord_dest");
        iord_dest   = Integer.parseInt(ord_dest);

        ord_current = ord_from;

        // Must run before the map callbacks, because it creates the marker and shape tables they
        // fill.
        formload_Resume();
		lyNaviBottom = (LinearLayout) findViewById(R.id.lyNaviBottom);
		lyNaviBottomSpeed = (LinearLayout) findViewById(R.id.lyNaviBottomSpeed);
		lyNavi1 = (LinearLayout) findViewById(R.id.lyNavi1);
		lyNavi2 = (LinearLayout) findViewById(R.id.lyNavi2);
		lyNavi3 = (LinearLayout) findViewById(R.id.lyNavi3);
		txtDirection = (TextView) findViewById(R.id.txtDirection);// 방향
		txtDest = (TextView) findViewById(R.id.txtDest);
		txtRemainCnt = (TextView) findViewById(R.id.txtRemainCnt);
		lyNavi3_1 = (LinearLayout) findViewById(R.id.lyNavi3_1);
		lythisStation = (LinearLayout) findViewById(R.id.lythisStation);
		lyNextStation = (LinearLayout) findViewById(R.id.lyNextStation);
		txtThisStation = (TextView) findViewById(R.id.txtThisStation);
		txtNextStation = (TextView) findViewById(R.id.txtNextStation);
		txtNextRemain = (TextView) findViewById(R.id.txtNextRemain);
		txtBusNumber = (TextView) findViewById(R.id.txtBusNumber);
		lyDebug1 = (LinearLayout) findViewById(R.id.lyDebug1);
		lyDebug2 = (LinearLayout) findViewById(R.id.lyDebug2);
		debug1 = (TextView) findViewById(R.id.debug1);
		debug2 = (TextView) findViewById(R.id.debug2);
		debug3 = (TextView) findViewById(R.id.debug3);


		btnStartReal =  (Button) findViewById(R.id.btnStartReal);
		btnStartSimul =  (Button) findViewById(R.id.btnStartSimul);
		btnArrow =  (Button) findViewById(R.id.btnArrow); // 방향 버튼
		rdoRotateGrp = (RadioGroup) findViewById(R.id.rdoRotateGrp);
		rdoRotate = (RadioButton) findViewById(R.id.rdoRotate);
		rdoFix = (RadioButton) findViewById(R.id.rdoFix);
		rdoViewFix = (RadioButton) findViewById(R.id.rdoViewFix);
		btnShowlist =  (Button) findViewById(R.id.btnShowlist);
		// Each mode button zeroes fBearing and bearing_prev, so the next bearing update reseeds
		// bearing_prev instead of comparing with a stale direction.
		rdoRotate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				fBearing = 0;
				bearing_prev = 0;
				bMapMove = true;
				bNaviAutoAngle = true;

				ShowToast("회전모드\r\n지도를 버스가 움직이는 방향으로 회전 합니다.");
			}
		});

		rdoFix.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				fBearing = 0;
				bearing_prev = 0;
				bMapMove = true;
				bNaviAutoAngle = false;
				ShowToast("고정모드\r\n버스를 회전 및 이동합니다..");
			}
		});
		rdoViewFix.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				fBearing = 0;
				bearing_prev = 0;
				bMapMove = false;
				bNaviAutoAngle = false;

				ShowToast("고정모드\r\n지도를 고정합니다..");
			}
		});

		// 거리 Time 버튼
		btnNaviRemainDistance = (Button) findViewById(R.id.btnNaviRemainDistance);
		btnNaviSpeed = (Button) findViewById(R.id.btnNaviSpeed);
		btnNaviRemainTime = (Button) findViewById(R.id.btnNaviRemainTime);
		// Toggles bNaviRemainTime, which makes SetNaviHD_Dist show either the remaining time
		// (true) or the clock time of arrival (false).
		btnNaviRemainTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				if(bNaviRemainTime) {
					bNaviRemainTime = false;
				} else {
					bNaviRemainTime = true;
				}
			}
		});

		btnSatellite = (Button) findViewById(R.id.btnSatellite);

		txtBusNumber.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				// Only a device whose id matches the admin id can open the sDebug2 log of stops
				// passed.
				if(!Util.getDeviceId.equalsIgnoreCase(Util.getDeviceId_Admin)) return;
				Alertinfo(sDebug2);
			}
		});


		// This button and both station rows open the same station list, positioned at ord_current.
		btnShowlist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				if(busRouteId==null) return;
				Intent intent = new Intent(getApplicationContext(),searchbus_station_navi.class);
				intent.putExtra("CITY",CITY);
				intent.putExtra("busRouteNm",busRouteNm);
				intent.putExtra("busRouteId",busRouteId);
				intent.putExtra("stationNm",stationNm);
				intent.putExtra("ord",ord_current);
				intent.putExtra("isClick",false);
				startActivity(intent);
			}
		});
		lythisStation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				if(busRouteId==null) return;
				Intent intent = new Intent(getApplicationContext(),searchbus_station_navi.class);
				intent.putExtra("CITY",CITY);
				intent.putExtra("busRouteNm",busRouteNm);
				intent.putExtra("busRouteId",busRouteId);
				intent.putExtra("stationNm",stationNm);
				intent.putExtra("ord",ord_current);
				intent.putExtra("isClick",false);
				startActivity(intent);
			}
		});
		lyNextStation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				if(busRouteId==null) return;
				Intent intent = new Intent(getApplicationContext(),searchbus_station_navi.class);
				intent.putExtra("CITY",CITY);
				intent.putExtra("busRouteNm",busRouteNm);
				intent.putExtra("busRouteId",busRouteId);
				intent.putExtra("stationNm",stationNm);
				intent.putExtra("ord",ord_current);
				intent.putExtra("isClick",false);
				startActivity(intent);
			}
		});

		btnStartReal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				// Without GPS the user is sent to location settings and guidance does not start.
				if(!Util.getGpsOn()){
					ShowToast("길안내를 사용하시려면\r\n먼저 GPS 를 켜주신후.\r\n다시 시도해주세요.");
					//위치정보설정
					Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, 0);
					return;
				}
				// Switches to real-GPS guidance: any simulation timer is cancelled, the minimum
				// fix interval becomes 1000 ms (100 * 10), and the GPS provider is stopped and
				// started again.
				iNearValue = 50; //실제기준 50, 테스트기준 130
				bDebugMode  = false;
				if(timer!=null) {
					timer.cancel();
					timer = null;
				}
				LGpsminTime =  100* 10L;
				gps_Stop();
				gps_Start("gps");

				ShowToast("GPS가 수신되면 길안내를 시작합니다.");
				lyNavi1.setVisibility(View.GONE);
				btnStartReal.setVisibility(View.GONE);
				btnStartSimul.setVisibility(View.GONE);
				// latNavi may not be set yet; any failure moving the camera is ignored.
				try {
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(latNavi, 16));
					map.animateCamera(CameraUpdateFactory.zoomTo(16), 2000, null);
				} catch (Exception ex) {
				}
			}
		});
		btnNavigationOff = (Button) findViewById(R.id.btnNavigationOff);
		btnNavigationOff.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				TTS("길안내를 종료합니다.");
				// bNavigation is cleared first so late fixes skip guidance, and the fix interval
				// is slowed to 10000 ms before the activity finishes.
				bNavigation = false;
				LGpsminTime =  100* 100L;
				gps_Stop();
				gps_Start("gps");
				finish();
			}
		});

		btnStartSimul.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();

				bDebugMode = false;
				if(timer!=null) {
					timer.cancel();
					timer = null;
				}
				// Simulation uses a wider 130 m arrival radius and forgets the previous stop, so
				// the first simulated fix re-locates the nearest stop.
				iNearValue = 130;
				ShowToast("Debug mode false");

				iord_prev = -1;
				idx_moving_prv = -1;
				// The dialog asks for the tick interval; its OK button starts the timer.
				AlertInputIndexInterval2("interval");

				lyNavi1.setVisibility(View.GONE);
				btnStartReal.setVisibility(View.GONE);
				btnStartSimul.setVisibility(View.GONE);
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(latNavi, 16));
				map.animateCamera(CameraUpdateFactory.zoomTo(16), 2000, null);
			}
		});

		set_skin();
		formload_map_init();

    } // onCreate

	/**
	 * Colors the status and navigation bars with the home background color; any exception from the
	 * color lookup or the window calls is swallowed, so the screen still loads.
	 */
	private void set_skin() {
		try {
			int color = getColor(R.color.color_home_bg);
			SetTitleBarColor(color);
			SetNavigationColor(color);
		}catch(Exception ex){

		}
	}

	//-------------------------------------------------
	//	상태바 및 네비게이션바 색 변경
	//-------------------------------------------------
public void SetTitleBarColor(int color) {
	View decorView = getWindow().getDecorView();
	if (decorView != null) {
		// The light status-bar flag gives dark status icons over the light background.
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		getWindow().setStatusBarColor(color);
	}
}
public void SetNavigationColor(int color) {
	View decorView = getWindow().getDecorView();
	if (decorView != null) {
		getWindow().setNavigationBarColor(color);
	}
}

	/**
	 * Configures the map, starts loading the route's stops on a worker thread and, unless
	 * bDebugMode is already set, starts real GPS guidance at once.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;


		CustomInfoWindowAdapter infoWindowAdapter = new CustomInfoWindowAdapter();
		map.setInfoWindowAdapter(infoWindowAdapter);

		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setCompassEnabled(true);

        String wgs84X="37.570331";
        String wgs84Y="126.992297";

		double lat = Double.valueOf(wgs84X);
		double lng = Double.valueOf(wgs84Y);
        LatLng seoulmarker = new LatLng(lat, lng);


		// A far-out zoom of 6 on a fixed point is shown until handler2 moves the camera to the
		// origin stop.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(seoulmarker, 6));


        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            // InfoWindow 클릭 이벤트
            @Override
            public void onInfoWindowClick(Marker marker) {
            }
        });
	    map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
	        // 마커 클릭 이벤트
            @Override
            public boolean onMarkerClick(Marker marker) {
	            // Returning true consumes the click, so tapping a marker neither opens its info
	            // window nor moves the camera.
	            return true;
            }
        });
        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng point) {
            }
        });
        //바닥지도 클릭 이벤트 핸들러
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
				// A map tap toggles the guidance panels; hiding also hides both debug rows, but
				// showing does not bring them back.
				if(bShowAllMap) {
					bShowAllMap = false;
					lyNextStation.setVisibility(View.GONE);
					lyNaviBottomSpeed.setVisibility(View.GONE);
					lyNavi1.setVisibility(View.GONE);
					lyNaviBottom.setVisibility(View.GONE);
					lyDebug1.setVisibility(View.GONE);
					lyDebug2.setVisibility(View.GONE);

				} else {
					bShowAllMap = true;
					lyNextStation.setVisibility(View.VISIBLE);
					lyNaviBottomSpeed.setVisibility(View.VISIBLE);
					lyNavi1.setVisibility(View.VISIBLE);
					lyNaviBottom.setVisibility(View.VISIBLE);
				}
            }
        });
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			       @Override
			       public void onCameraChange(CameraPosition cameraPosition) {
						// 지도가 회전 할때 방향 화살표 계산의 정확성을 위해 고려.
				   		map_bearing = cameraPosition.bearing;
			       }
			   });
		// The stop list is fetched off the main thread; handler2 takes over when the fetch
		// finishes or fails.
		new ThreadFast_Route().start();

		if(bDebugMode) {
			gps_Stop();
		}else{
			// Same setup as the real-start button, but the start is announced by voice and both
			// start buttons are hidden.
			iNearValue = 50;
			bDebugMode  = false;
			if(timer!=null) {
				timer.cancel();
				timer = null;
			}
			LGpsminTime =  100* 10L;
			gps_Stop();
			gps_Start("gps");
			TTS("GPS가 수신되면 길안내를 시작합니다.");
			btnStartReal.setVisibility(View.GONE);
			btnStartSimul.setVisibility(View.GONE);
		}

	}

	/**
	 * getMapAsync delivers the map to onMapReady; the null check avoids asking again once map is
	 * set.
	 */
	private void formload_map_init() {
		if (map == null) {
			MapFragment mapFragment = (MapFragment) getFragmentManager()
					.findFragmentById(R.id.map);
			mapFragment.getMapAsync(this);
		}


	}
	@Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Draws every info window with one reused view, filled from the marker's title and snippet,
     * with empty text when either is null.
     */
    public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private View view;
        public CustomInfoWindowAdapter() {
            view = getLayoutInflater().inflate(R.layout.custom_info_station, null);
        }
        @Override
        public View getInfoContents(Marker marker) {
            // If the remembered marker's window is open, it is hidden and shown again; returning
            // null leaves the contents to the default.
            if (navi.this.marker != null
                    && navi.this.marker.isInfoWindowShown()) {
                navi.this.marker.hideInfoWindow();
                navi.this.marker.showInfoWindow();
            }
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker)
        {

            // Remembers the marker whose window is being built, so getInfoContents can refresh it.
            navi.this.marker = marker;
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
    }

    /**
     * Worker thread for the stop-list download, so the network call does not block the main
     * thread.
     */
    public class ThreadFast_Route extends Thread {
        public void run()
        {
            getBusRouteList();
        }
    }
    XML_getStaionByRoute xml_parse;
    /**
     * Downloads the stop list for busRouteId and parses it with SAX into xml_parse.xmlList, keyed
     * by position as a string.
     */
    public void getBusRouteList()  {
        xml_parse = new XML_getStaionByRoute();
        try {
            SAXParserFactory sax = SAXParserFactory.newInstance();
            SAXParser spa;
            spa = sax.newSAXParser();
            XMLReader xr;
            xr = spa.getXMLReader();
            xr.setContentHandler(xml_parse);
            String url1 ="http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute?busRouteId=";
            String url2 = url1 + busRouteId;
            // Util.servicekey is appended directly after the route id, with nothing added between
            // them.
            String url3 = url2 + Util.servicekey;
            URL url = new URL(url3);

            URLConnection oCon;
            oCon = url.openConnection();
            // Timeouts come from Util, so an unresponsive server ends in an exception instead of
            // holding the thread.
            oCon.setConnectTimeout(Util.iTimeout);
            oCon.setReadTimeout(Util.iReadTimeout);

            InputStream input;
            input = oCon.getInputStream();
            InputSource oIns = new InputSource(input);
            xr.parse(oIns);

        } catch (final Exception e) {
            // UI work after a failure is posted through mThread, since this code runs on the
            // worker thread.
            mThread.post(new Runnable() {
                public void run() {
                    NetworkConnectionFailed(e.getMessage());
                }
            });
            e.printStackTrace();
        }

        // handler2 is messaged even after a failure, so the screen still finishes loading with
        // whatever the parser collected.
        final Message msg = handler2.obtainMessage();
        handler2.sendMessage(msg);
        
    }

	/**
	 * Runs on ThreadFast_RouteLine. It opens the progress dialog through its handler, loads the
	 * route path once, and in debug mode finds the simulation start and end path indices. It then
	 * hands drawing to handler on the main thread.
	 */
	private void DrawRoute() {

		final Message msg_start = handler_progress_start.obtainMessage();
		handler_progress_start.sendMessage(msg_start);

		// croutepath is loaded on first use and reused afterwards.
		if(croutepath==null) {
			croutepath = new CRoutepath();
			croutepath.Search(CITY, busRouteId);
		}

		//---------------------------------------
		// 디버그 관련.
		// 처리 시작/끝 위치 인덱스를 구한다.
		//---------------------------------------
		if(bDebugMode) {
			GetLineCenterPosition();
			GetSimulationStartPosition(bFromDirectionForward, "START", gpsX_Simul_Start, gpsY_Simul_Start );
		}
		// Saved so that AlertInputIndex offers the origin's path index as its default start.
		idx_debg_Line = iDrawStartNo;
		Util.saveRegistryINT("idx_debg_Line", idx_debg_Line);
		if(bDebugMode) {
			GetSimulationStartPosition(bToDirectionForward, "END", gpsX_Simul_End, gpsY_Simul_End);
		}

		final Message msg = handler.obtainMessage();
		handler.sendMessage(msg);
	}

	/**
	 * Publishes this activity to the shared Util and DataAccess statics and records the screen
	 * size used for camera bounds. It creates each overlay table only when missing, so a second
	 * call keeps the contents.
	 */
	private void formload_Resume() {
		Util.mainActivity = this;
		Util.SetDefaultSettings();
		Display  display = 	getWindowManager(). getDefaultDisplay();
		Point deviceSize = new Point();
		display.getSize(deviceSize);
		Util.iDeviceWidth = deviceSize.x;
		Util.iDeviceHeight = deviceSize.y;

		DataAccess.mainActivity = this;

		new dacSeoulBus().initGrp();

		Util.DebugModeGPS = Util.getRegistry_boolean("DebugModeGPS");
		// permitAll lets network and disk calls run on the main thread without StrictMode
		// penalties.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);


		if(htPolyline1==null){
			htPolyline1 = new Hashtable<String,Polyline>();
		}
		if(htCircle==null){
			htCircle = new Hashtable<String,Circle>();
		}
		if (htCustomMarkers == null) {
			htCustomMarkers = new Hashtable<String, Marker>();
		}
		if(marker_keyinfo==null){
			marker_keyinfo = new Hashtable<String,CItem_markers>();
		}
		if(htStationMarkers==null){
			htStationMarkers = new Hashtable<String,Marker>();
		}
		if(htTextMarker==null){
			htTextMarker = new Hashtable<String,Marker>();
		}
	}


    /**
     * Runs on the main thread once the stop list is fetched. It builds mNaviList and mPointAni,
     * draws stop markers and labels, starts the route-path thread and places the navigation
     * position on the origin.
     */
    final Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int xmlSize = xml_parse.xmlList.size();
            mNaviList = new Hashtable<String, Object>();
            int cnt = 0;
			String seq = "";
			String gpsX = "";
			String gpsY = "";
			String direction = "";
			String stationNo = "";
			String stationNm = "";
			String busRouteNm = "";
			String fullSectDist = "";

			// The first pass below counts stops in the guided range and sets iDirectionCenter to
			// the seq of the first stop whose direction differs from the first non-empty one; with
			// directions A, A, B, B at seq 1 to 4, iDirectionCenter becomes 3.
			boolean bFirst=false;
			String sdirection_prv ="";

			//---------------------------------------
			// 구간 정류장 수와 방향이 바뀌는 정류장을 구한다.
			//---------------------------------------
			for(int idx = 0; idx < xmlSize ; idx++){
				CItem_searchbus_station_full oItem = (CItem_searchbus_station_full)xml_parse.xmlList.get(Integer.toString(idx));

				seq = oItem.seq;
				gpsX = oItem.gpsX;
				gpsY = oItem.gpsY;
				direction = oItem.direction;

				int iseq = Integer.parseInt(seq);
				if(iseq>=iord_from && iseq<=iord_dest){
					cnt++;
				}
				// 시작방향과, 변화된 방향을 추출한다.
				if(!"".equalsIgnoreCase(direction) && direction!=null){
					if(sdirection_prv.equals("")){
						sdirection_prv = direction;
					}
					if(!sdirection_prv.equalsIgnoreCase(direction)) {
						if(bFirst==false){
							iDirectionCenter = iseq;
							// The center's latitude goes into gpsX_DirectionCenter and its
							// longitude into gpsY_DirectionCenter, the order CalcNavidistance
							// expects.
							gpsX_DirectionCenter = gpsY;
							gpsY_DirectionCenter = gpsX;
							bFirst=true;
						}
					}
				}
			}
			mPointAni = new LatLng[cnt];

			// With no direction change iDirectionCenter stays -1, so every seq compares as at or
			// past it: both flags go false and every stop is drawn red.
			if(iord_from >=iDirectionCenter ){
				bFromDirectionForward = false;
			}
			if(iord_dest >=iDirectionCenter ){
				bToDirectionForward = false;
			}

			LatLng seoulmarker111 = new LatLng(37.548412934586957, 126.81515872478484);

			oPolyline_options = new PolylineOptions();
			oPolyline_options.color(Color.parseColor("#FF6ACEEB"));
			oPolyline_options.width(4);
			oPolyline_options.visible(true);
			int iMapCnt =  0;
			// ************************
			// 마커 그리기
			// ************************
			for(int idx = 0; idx < xmlSize ; idx++){
				CItem_searchbus_station_full oItem = (CItem_searchbus_station_full)xml_parse.xmlList.get(Integer.toString(idx));
				busRouteNm = oItem.busRouteNm;
				stationNo = oItem.stationNo;
				seq = oItem.seq;
				stationNm = oItem.stationNm;
				gpsX = oItem.gpsX;
				gpsY = oItem.gpsY;
				fullSectDist = oItem.fullSectDist; // fullSectDist- 정류소구간거리
				direction = oItem.direction;

				int iseq = Integer.parseInt(seq);
				// Stops are assumed to come in ascending seq, so the first stop past the
				// destination ends the pass.
				if(iseq>iord_dest) break;

				// 변화된 방향을 추출한다.
				if(!"".equalsIgnoreCase(direction) && direction!=null){
					if(sdirection_prv.equals("")){
						sdirection_prv = direction;
					}

					if(!sdirection_prv.equalsIgnoreCase(direction) ) {
						sdirection_prv = direction;
					}
				}
				// From the direction-change stop on, each stop gets red circles and labels;
				// earlier stops get blue ones.
				if(iseq>=iDirectionCenter){
					//센터에서 부터는 빨강
					oPolyline_options = new PolylineOptions();
					oPolyline_options.color(Color.parseColor("#FFff0000"));
					oPolyline_options.width(4);
					oPolyline_options.visible(true);

					bDirectionForward = true;
				}
				// Only stops from the origin on are stored; iMapCnt gives each a dense key from 0,
				// the same index used in mPointAni.
				if(iseq>=iord_from){

					mNaviList.put(Integer.toString(iMapCnt), new CItem_Navi(gpsX,gpsY,stationNm,stationNo, busRouteNm,seq, fullSectDist));

					double lat = Double.valueOf(gpsY);
					double lng = Double.valueOf(gpsX);
					LatLng pos = new LatLng(lat, lng);
					mPointAni[iMapCnt] = pos;

						if(iseq == iord_from ) // 출발 정류장
						{
							// The simulation start and end keep latitude in the X string and
							// longitude in the Y string, like the other navigation coordinates.
							gpsX_Simul_Start = gpsY;
							gpsY_Simul_Start = gpsX;
							myMarker = map.addMarker(new MarkerOptions()
								.position(pos)
								.title(stationNm+"(출발)")
								.snippet("")
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_from)));

							htCustomMarkers.put(myMarker.getId(), myMarker);

							if(iseq>=iDirectionCenter) {
								Circle circle = map.addCircle(new CircleOptions()
										.center(new LatLng(pos.latitude, pos.longitude))
										.radius(12)
										.fillColor(0xff9CAFAB)
										.strokeColor(Color.RED)
										.strokeWidth(7));
								htCircle.put(Integer.toString(htCircle.size()), circle);

							}else{
								Circle circle = map.addCircle(new CircleOptions()
										.center(new LatLng(pos.latitude, pos.longitude))
										.radius(12)
										.fillColor(0xff9CAFAB)
										.strokeColor(Color.BLUE)
										.strokeWidth(7));
								htCircle.put(Integer.toString(htCircle.size()), circle);

							}

							if(iseq>=iDirectionCenter) {
								DrawText4(pos, stationNm + "(출발)");
							}else{
								DrawText3(pos, stationNm + "(출발)");
							}

						} else if(iseq == iord_dest ) // 도착 정류장
						{
							gpsX_Simul_End = gpsY;
							gpsY_Simul_End = gpsX;

							myMarker = map.addMarker(new MarkerOptions()
									.position(pos)
									.title(stationNm + "(도착)")
									.snippet("")
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_dest)));
							htCustomMarkers.put(myMarker.getId(), myMarker);

							if(iseq>=iDirectionCenter) {
								Circle circle = map.addCircle(new CircleOptions()
										.center(new LatLng(pos.latitude, pos.longitude))
										.radius(12)
										.fillColor(0xff9CAFAB)
										.strokeColor(Color.RED)
										.strokeWidth(7));
								htCircle.put(Integer.toString(htCircle.size()), circle);


							}else{
								Circle circle = map.addCircle(new CircleOptions()
										.center(new LatLng(pos.latitude, pos.longitude))
										.radius(12)
										.fillColor(0xff9CAFAB)
										.strokeColor(Color.BLUE)
										.strokeWidth(7));
								htCircle.put(Integer.toString(htCircle.size()), circle);

							}

							if(iseq>=iDirectionCenter) {
								DrawText4(pos, stationNm + "(도착)");
							}else{
								DrawText3(pos, stationNm + "(도착)");
							}

						}


						// The first stored stop gets an extra plain-name label; other stops,
						// except the last item of the whole list, get a circle and a label.
						if(iMapCnt==0){
							if(iseq>=iDirectionCenter) {
								DrawText4(pos, stationNm);
							}else{
								DrawText3(pos, stationNm);
							}

						}else if(idx != (xmlSize-1)){
							if(iseq>=iDirectionCenter) {
								Circle circle = map.addCircle(new CircleOptions()
										.center(new LatLng(pos.latitude, pos.longitude))
										.radius(12)
										.fillColor(0xff9CAFAB)
										.strokeColor(Color.RED)
										.strokeWidth(7));
								htCircle.put(Integer.toString(htCircle.size()), circle);
							}else{
								Circle circle = map.addCircle(new CircleOptions()
										.center(new LatLng(pos.latitude, pos.longitude))
										.radius(12)
										.fillColor(0xff9CAFAB)
										.strokeColor(Color.BLUE)
										.strokeWidth(7));
								htCircle.put(Integer.toString(htCircle.size()), circle);
							}

							if(iseq>=iDirectionCenter) {
								DrawText4(pos, stationNm );
							}else{
								DrawText3(pos, stationNm );
							}
						}

				iMapCnt++;
				}


			} // end for

			if(xmlSize==0){
				Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);// 가운데 위치
				toast.setText("검색된 결과가 없습니다.");
				toast.show();
			}

			// 지도 라인 그리기
			ThreadFast_RouteLine oThread = new ThreadFast_RouteLine();
			// The route path is drawn only after this pass, because DrawRoute's debug search needs
			// gpsX_DirectionCenter and the simulation start and end set above.
			oThread.start();

			// Any failure while placing the camera or starting guidance is swallowed, and guidance
			// stays idle until a location fix arrives; with no stops loaded the start is empty.
			try{
			double lat = Double.valueOf(gpsX_Simul_Start);
			double lng = Double.valueOf(gpsY_Simul_Start);
			LatLng pos = new LatLng(lat, lng);
				Mylocation.setLatitude(lat);
				Mylocation.setLongitude(lng);
				latMylocation= new LatLng(lat,lng);
				// Navilocation now refers to the same Location object as Mylocation, so the
				// setters below change both.
				Navilocation = Mylocation;

				Mylocation.setLatitude(lat);
				Mylocation.setLongitude(lng);
				Navilocation.setLatitude(lat);
				Navilocation.setLongitude(lng);

				map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, (float) 16 ));
				map.animateCamera(CameraUpdateFactory.zoomTo((float) 16), 2000, null);

				// 내비 위치 설정후 시작기능 설정.
				gpsX_navi = Double.toString(Navilocation.getLatitude());
				gpsY_navi = Double.toString(Navilocation.getLongitude());
				bNavigation = true;
				// With bNavigation true, SetNavi centers the camera on the origin and seeds
				// latNavi and latNavi_back from it.
				SetNavi();
			}catch (Exception ex){}

        }


    };

	// 지도 라인 그리기
	public class ThreadFast_RouteLine extends Thread {
		public void run()
		{
			DrawRoute();
		}
	}


	double Distance1=0;
	double Distance1_Prev=0;
    String x_prv="";
    String y_prv="";

    /**
     * Draws the route path from croutepath as one thick blue line, shows the real-start button
     * again, frames the stored stops and closes the progress dialog.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
			// 화면상에 경로 출력.
			int xmlSize = croutepath.xml_parse.xmlList.size();
			String gpsY	= "";
			String gpsX	= "";


			// Draw Path
			PolylineOptions polyOptions = new PolylineOptions();
			polyOptions.color(Color.parseColor("#ff0000ff"));
			polyOptions.width(11);
			polyOptions.visible(true);


			LatLng seoulmarker111 = new LatLng(37.548412934586957, 126.81515872478484);

			for (int i = 0; i < xmlSize; i++) {
				CItem_getRoutePath oItem = (CItem_getRoutePath) croutepath.xml_parse.xmlList.get(Integer.toString(i));
				int no	 = oItem.no;
				gpsY = oItem.gpsY;
				gpsX = oItem.gpsX;

				double lat = Double.valueOf(gpsY);
				double lng = Double.valueOf(gpsX);
				LatLng pos = new LatLng(lat, lng);

				polyOptions.add(new LatLng(pos.latitude,pos.longitude));

				// At iDrawStartNo an extra polyline is added, holding the points up to and
				// including that index.
				if(i==iDrawStartNo){
					Polyline line = map.addPolyline(polyOptions);
				}
			} //end of for

			Polyline line = map.addPolyline(polyOptions);

            btnStartReal.setVisibility(View.VISIBLE);
            if(bDebugMode) btnStartSimul.setVisibility(View.VISIBLE);

			// Framing uses the stop positions, not the path points, so the view covers origin to
			// destination.
			adjustToPoints3(mPointAni) ;

			//-----------------------
			// progressbar. dlgEnd
			//-----------------------
			final Message msg1 = handler_progress_end.obtainMessage();
			handler_progress_end.sendMessage(msg1);
		}

	};

	/**
	 * These two handlers let DrawRoute's worker thread open and close the progress dialog on the
	 * main thread.
	 */
	final Handler handler_progress_start = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressStart();
		}
	};
	final Handler handler_progress_end = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressEnd();
		}
	};

	/**
	 * Draws the route path as a thin line with a red index label on every tenth coordinate; these
	 * are the same indices the simulation dialogs read.
	 */
	final Handler handler_test = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 화면상에 경로 출력.
			int xmlSize = croutepath.xml_parse.xmlList.size();
			String gpsY	= "";
			String gpsX	= "";


			// Draw Path
			PolylineOptions polyOptions = new PolylineOptions();
			polyOptions.color(Color.parseColor("#CC47A0EC"));
			polyOptions.width(4);
			polyOptions.visible(true);


			LatLng seoulmarker111 = new LatLng(37.548412934586957, 126.81515872478484);

			for (int i = 0; i < xmlSize; i++) {
				CItem_getRoutePath oItem = (CItem_getRoutePath) croutepath.xml_parse.xmlList.get(Integer.toString(i));
				int no	 = oItem.no;
				gpsY = oItem.gpsY;
				gpsX = oItem.gpsX;

				double lat = Double.valueOf(gpsY);
				double lng = Double.valueOf(gpsX);
				LatLng pos = new LatLng(lat, lng);

				// 10개 좌표마다 번호 표시
				if (i%10==0) {
					DrawText4(pos, Integer.toString(i));
				}

				polyOptions.add(new LatLng(pos.latitude,pos.longitude));
			} //end of for

			Polyline line = map.addPolyline(polyOptions);
		}


	};


	/**
	 * With bNavigation true, starts guidance from latMylocation. Otherwise it shows the arrival
	 * text, slows GPS to a 10000 ms interval, stops any simulation timer and draws the recorded
	 * travel trace.
	 */
	private void SetNavi() {
		if(bNavigation) {
			latNavi  = latMylocation;
			// Both points start equal, so the first bearing is taken from a point to itself, which
			// GetBearing returns as 0.
			latNavi_back  = latMylocation;

			map.moveCamera(CameraUpdateFactory.newLatLngZoom(latNavi, 16));
			map.animateCamera(CameraUpdateFactory.zoomTo(16), 2000, null);

			Navilocation = Mylocation;
		} else{
			txtNextStation.setText("목적지에 도착하였습니다.");
			txtNextStation.setTextColor(Color.RED);

			LGpsminTime =  100* 100L;
			gps_Stop();
			gps_Start("gps");
			if(timer!=null) {
				timer.cancel();
				timer = null;
			}
			map.addPolyline(options);
		}

	}


	/**
	 * The worker thread only posts SetNaviHD_Dist to mThread, so the guidance update itself runs
	 * on the main thread after the current message.
	 */
	private void SetNaviHD_Thread(){
		Thread oThread = new Thread( new Runnable() {
			@Override
			public void run()  {

				mThread.post(new Runnable() {
					@Override
					public void run() {

						SetNaviHD_Dist();
					}
				});
			}
		}
		);

		oThread.start();
	}


    /**
     * 현재 속도, 도착 예상 시간을 표시하고 정류장 안내를 갱신한다.
     */
    private void SetNaviHD_Dist() {
		// Reads Navilocation, so a fix must already be stored; the position is also copied into
		// gpsX_navi and gpsY_navi for the distance helpers.
		LatLng myLocation = new LatLng(Navilocation.getLatitude(), Navilocation.getLongitude());
		gpsX_navi =  Double.toString(Navilocation.getLatitude());
		gpsY_navi =  Double.toString(Navilocation.getLongitude());

		float fSpeed = 0;
		if(Navilocation.hasSpeed()){
			fSpeed = Navilocation.getSpeed();
		}
		// Converts m/s to km/h, then adds 10% for display: 10 m/s gives 36 km/h and shows 39.6;
		// above 100 shown, the text turns red.
		float speedkmh = fSpeed*3600 / 1000; //(시속)
		float speedkmh_view = 1.1f * speedkmh; // 표시용 속도 (10% 가산)
		if(speedkmh_view>100) {
			btnNaviSpeed.setTextColor(Color.RED); // 텍스트 색바꿈
		} else {
			btnNaviSpeed.setTextColor( -2255005); // 원상태로 돌림.
		}
		String ss = Util.floatToString(speedkmh_view);
		btnNaviSpeed.setText( ss );
		// Rotate mode turns the camera with the bus; the other two modes rotate only the marker.
		if(bNaviAutoAngle){
			SetMarkingNaviBus_AutoAngle("내위치", sAddr, "NAVI");
		} else{
			SetMarkingNaviBus("내위치", sAddr, "NAVI");
		}

		// Before the stop list exists, only the speed and the marker are updated.
		if(mNaviList==null) return;
		if(mNaviList.size()==0) return;

		double dis2 = 0;

		// 남은 거리 표시
		int iNaviListSize = mNaviList.size();
		iRemainStation = 0;

		CItem_Navi oItem = (CItem_Navi)mNaviList.get(Integer.toString(iNaviListSize-1));
		String gpsX2 = oItem.gpsX;
		String gpsY2 = oItem.gpsY;
		// dis2 is the straight-line distance to the destination stop, not the distance along the
		// route.
		dis2 = CalcNavidistance(gpsX_navi, gpsY_navi, gpsY2, gpsX2);

		String busRouteNm = oItem.busRouteNm;

		// The arrival time below is recomputed only at 10 km/h or more; slower than that it keeps
		// its last text.
		txtBusNumber.setText(busRouteNm);

		//예상 도착 시간.
		if(speedkmh * 1000 >= 10000 ){
			// E.g. 30 km/h and 3000 m to go: 60000 / 30000 = 2, times 3000 = 6000, divided by 1000
			// = 6 minutes.
			float tts_time = (60 * 1000) / (speedkmh*1000);
			tts_time = (float) dis2 * tts_time;
			tts_time = tts_time / 1000;

			if(bNaviRemainTime) {
				btnNaviRemainTime.setText( Util.GetMinTimeToStr(tts_time) );
			}else{
				//잔여시간 표시방식
				long cur = System.currentTimeMillis();
				// The cast applies to tts_time before the multiplication, so fractional minutes
				// are dropped: 6.8 minutes adds 6 minutes to now.
				cur = cur + (long)tts_time*60000;
				Date d = new Date(cur);
				SimpleDateFormat dt = new SimpleDateFormat("HH시 mm분");
				String ss2 = dt.format(d);
				btnNaviRemainTime.setText(ss2);
			}
		}

		SetNaviHD_Dist2();
	}



	/**
	 * Finds the current stop, starting from the previous one, and updates the remaining distance
	 * and stop count. It speaks the 200 m, near and arrival announcements at most once each per
	 * current stop.
	 */
	private void SetNaviHD_Dist2() {
	//**************************************
	// 현재 위치 구하기
	// 잔여 정류소 구간의 거리를 구한다..
	//**************************************
		// 남은 거리 표시
		int iNaviListSize = mNaviList.size();
		// The last stored stop is the destination shown in txtDest.
		CItem_Navi oItem = (CItem_Navi)mNaviList.get(Integer.toString(iNaviListSize-1));
		String gpsX2 = oItem.gpsX;
		String gpsY2 = oItem.gpsY;
		String stationNm = oItem.stationNm;


		if(idx_moving_prv==-1) {
			idx_moving_prv = GetCurrentStationFirst();
		}

		double dis2_mytomove = 0;
		String seq="";
		String fullSectDist="";

		idx_moving = GetCurrentStation( idx_moving_prv);
		sDebug1 += ", After : "	 +  "idx_moving_prv = " + Integer.toString(idx_moving_prv);

		debug3.setText(sDebug1);

		CItem_Navi oItem2 = (CItem_Navi)mNaviList.get(Integer.toString(idx_moving));
		String no2	= "";
		// gpsY2_mytomove receives the longitude (oItem2.gpsX) and gpsX2_mytomove the latitude, the
		// order CalcNavidistance takes at the distance steps below.
		String gpsY2_mytomove	= oItem2.gpsX;
		String gpsX2_mytomove	= oItem2.gpsY;

		no2	 = oItem2.stationNm; // 현재 정류장 이름
		seq	 = oItem2.ord;
		int iseq = Integer.parseInt(seq);
		fullSectDist = oItem2.fullSectDist; //구간거리
		int ifullSectDist = Util.StringToInt(fullSectDist);

		String NextStationNm = "";
		if(idx_moving+1<iNaviListSize){
			NextStationNm = ((CItem_Navi) mNaviList.get(Integer.toString(idx_moving + 1))).stationNm;
		}

		dis2_mytomove = CalcNavidistance(gpsX2_mytomove, gpsY2_mytomove, gpsY2, gpsX2);

		iord_prev = iseq;
		ord_current = seq;

		// Once the current stop reaches the direction-change stop, the bus marker and label switch
		// to 하행.
		if(iDirectionCenter>-1){
			if(iseq>=iDirectionCenter){
				bDirectionForward = false;
			}
		}

		// For example, 190 m to the stop becomes 200, just meeting the 200 m warning; remain_all
		// then adds the section distances of the later stops.
		remain_Dist = CalcNavidistance(gpsX_navi, gpsY_navi, gpsX2_mytomove, gpsY2_mytomove) + dGab; // 현재차량위치에서 다음정류소 거리 가중치 주기..
		double remain_all =  remain_Dist + getRemain_distance(idx_moving, iord_dest);

		String ss = Util.doubleToString( remain_all );
		String tts_remain = Util.doubleToString( remain_Dist);
		txtNextRemain.setText(tts_remain);

		// Last stop: if the 200 m warning fires on this update, the else-if defers the arrival
		// check to a later update.
		if(idx_moving+1>=iNaviListSize){
			txtThisStation.setText(no2);
			txtNextStation.setText("목적지 에 곧 도착합니다.");

			if (remain_Dist <= 200 && bTTS_Alarm == false) {
				TTS("목적지 정류장 " + no2 + " " + tts_remain + " 미터 전입니다.");
				bTTS_Alarm = true;
			} else if (remain_Dist <= iNearValue && bTTS_Dest_Alarm == false || bNaviEnd) {

				// Reached when the stop is within iNearValue and not yet announced, or when
				// bNaviEnd is set, which ends guidance regardless of distance.
				Util.VibratorStart();
				Util.VibratorStart();

				String ttsMessage ="잠시후 목적지 정류장 " + no2 + " 에 도착합니다. 길안내를 종료합니다.";
				txtRemainCnt.setText( "0 개" );
				txtNextRemain.setText( "0" );
				btnNaviRemainDistance.setText( "0 m" );
				btnNaviRemainTime.setText( "00시 00분" );
				TTS(ttsMessage);
				ShowToast(ttsMessage);
				bTTS_Dest_Alarm = true;
				// Clearing bNavigation sends SetNavi down its arrival path; the return skips the
				// counters below.
				bNavigation = false;
				SetNavi();
				return;
			}
		}else{
			if(remain_Dist <= 200 && bTTS_Alarm==false ) {
				TTS("잠시후 도착정류장 "+ no2 + " " + tts_remain + " 미터 전입니다.");
				bTTS_Alarm = true;
			}

			// Both announcements can fire on the same update when a fix is already within
			// iNearValue.
			if(remain_Dist <= iNearValue && bTTS_Alarm_Near==false ) {
				TTS(no2 + " 입니다.");
				bTTS_Alarm_Near = true;
			}

			txtThisStation.setText(no2);
			txtNextStation.setText(NextStationNm);
		}

		// Counts the current stop too: 8 stored stops with idx_moving 3 give 5.
		iRemainStation =  ( iNaviListSize-  (idx_moving ) ) ;
		// 잔여 정류장 수가 바뀌면 음성 안내 상태를 초기화한다.
		if( iRemainStation != iRemainStation_back ){
			// A changed count means a new current stop, so all three announcement flags are reset;
			// the first recorded count only sets the baseline.
			if(iRemainStation_back==-1){
				iRemainStation_back =  iRemainStation ;
			} else{
				if(iRemainStation_back > -1) {
					iRemainStation_back =  iRemainStation ;
					bTTS_Alarm = false;
					bTTS_Alarm_Near = false;
					bTTS_Dest_Alarm = false;
				}
			}
		}

		idx_moving_prv = idx_moving;

		remain_Dist_Prv = remain_Dist;

		btnNaviRemainDistance.setText( Util.MeterToKillometer(ss) ); // 100m -> 0.1km
		txtDest.setText("" + stationNm);
		txtRemainCnt.setText( iRemainStation  + " 개");
	}
	
	/**
	 * Chooses the current stop, starting from the previous index, by comparing the distance to
	 * each stop with that stop's fullSectDist. Every path returns by the second stop examined; the
	 * final 0 is reached only when the start index is past the end of the list.
	 */
	private int GetCurrentStation(int idx_moving)
	{

		sDebug1 = Integer.toString(idx_debg_Line);
		sDebug1 += ", Before : "	 +  "idx_moving_prv = " + Integer.toString(idx_moving) + "\r\n" ;
		boolean bReStart = false;
		int iNaviListSize = mNaviList.size();
		// 현재 포지션 부터 검사

		for(int i = idx_moving; i<iNaviListSize; i++) {
			CItem_Navi oItem = (CItem_Navi) mNaviList.get(Integer.toString(i));

			String no = oItem.ord;
			String gpsY = oItem.gpsY;
			String gpsX = oItem.gpsX;
			String stationNm = oItem.stationNm;
			String fullSectDist = oItem.fullSectDist;

			int ifullSectDist = Util.StringToInt(fullSectDist);
			double mydistance = CalcNavidistance(gpsX_navi, gpsY_navi, gpsY, gpsX);
	        sDebug1 += ",stationNm=" + stationNm + ", remain_Dist_Prv = " + Double.toString (remain_Dist_Prv) + "\r\n" ;
			sDebug1 += ",fullSectDist=" + Util.intToString(ifullSectDist) + ",  mydistance=" + Util.doubleToString(mydistance) ;

			// Inside this stop's section. The last stop is kept. After the near announcement the
			// loop looks one stop further and moves there if that section also holds the position;
			// e.g. after "X 입니다" at index 2, stop 3 with a 400 m section and 350 m away is
			// returned.
			if(ifullSectDist>mydistance){
				sDebug1+= " , >> \r\n";

				if(i+1>=iNaviListSize){
					if(bTTS_Alarm_Near){
						sDebug2 += no + " , " + stationNm + "\r\n" ;
					}
					return i;
				}

				sDebug1 += "\r\nbTTS_Alarm_Near : " + Boolean.toString(bTTS_Alarm_Near) ;

				if(bTTS_Alarm_Near && bReStart==false){
					// 정류장 근접 안내 후에는 다음 정류장 한 번 더 검사.
					bReStart = true;
					continue;
				}else{
					if(bTTS_Alarm_Near) {
						sDebug2 += no + " , " + stationNm + "\r\n" ;
						return i;

					}
				}

				//-----------------------------------------
				// 거리가 계속 멀어지면 다음 정류장으로 넘어간다.
				//-----------------------------------------
				if (mydistance > remain_Dist_Prv) {
					// Counted only when the raw distance exceeds the previous remain_Dist, which
					// includes dGab, so growth of 10 m or less resets the count.
					iremain_Dist_Over ++;
				} else{
					iremain_Dist_Over = 0;
				}

				// FailSafe Logic.
				if(iremain_Dist_Over>1){
					// After two increases in a row the counter restarts and GetNextStation decides
					// whether to move on.
					sDebug1+= ", Over : " +  Integer.toString(iremain_Dist_Over);
					iremain_Dist_Over = 0;
					return GetNextStation( i );
				}

				return i;
			} else{
				sDebug1+= " , < \r\n";
			}
			
			// Outside the starting stop's section: index 0 is kept, the last stop sets bNaviEnd,
			// and otherwise the nearest stop is searched for again.
			if(idx_moving==i){
				if(i==0){
					return i;
				} else{
					if(i+1>=iNaviListSize){
						bNaviEnd = true;
						return i;
					}
					
					//-----------------------------------
			        // 가장 가까운 정류장부터 다시 검사.
					//-----------------------------------
					return (GetCurrentStationFirst());
				}

			}

			// Outside the next stop's section, the previous index is kept.
			return i-1;
		}

		return 0;
	}

	/**
	 * DirectionCenter 정류장에 가까운 경로 좌표 번호를 구한다.
	 */
	private void GetLineCenterPosition() {
		// Walks the path points in order and leaves the loop at the first one within 300 m of the
		// direction-change stop.
		int xmlSize = croutepath.xml_parse.xmlList.size();
		int no;
		for (int i = 0; i < xmlSize; i++) {
			CItem_getRoutePath oItem = (CItem_getRoutePath) croutepath.xml_parse.xmlList.get(Integer.toString(i));
			no	 = oItem.no;
			String gpsY = oItem.gpsY;
			String gpsX = oItem.gpsX;

			double dist = CalcNavidistance(gpsX_DirectionCenter, gpsY_DirectionCenter, gpsY, gpsX);

			// 반경 300 미터안에 걸리면 종료.
			if(dist<300) {
				if(dist>100000) {
					iDirectionCenter_Line = no;
				}
				break;
			}
		}

		return;
	}
	
	
	/**
	 * 현재 위치와 가장 가까운 정류소 인덱스를 구한다.
	 * @return
	 */
	private int GetCurrentStationFirst()
	{
		// Scans every stored stop for the one nearest the position, starting from a 1,000,000 m
		// bound, and returns a stop under 30 m away at once. Distances 500, 120, 40, 300 give
		// index 2; an empty list gives 0; on equal distances the later stop wins.
		int iNaviListSize = mNaviList.size();
		
		// 현재기준과 가장 가까운 정류소 위치값 찾기
		double prv_min = 1000000;		//처음 수치값 과 비교한다.
		int idx = 0; // 현재 위치와 가장 가까운거.
		for(int i = 0; i<iNaviListSize; i++) {
			CItem_Navi oItem = (CItem_Navi) mNaviList.get(Integer.toString(i));

			String gpsX = oItem.gpsX;
			String gpsY = oItem.gpsY;
			String stationNm = oItem.stationNm;

			double d = CalcNavidistance(gpsX_navi, gpsY_navi, gpsY, gpsX);

			if (d <= prv_min) {
				// 30미터 이내면 바로 해당 정류소
				if (d < 30 || d > prv_min) {
					return i;
				}
				idx = i;
				prv_min = d;
			}

		}
		return idx;
	}

	/**
	 * 이동한 위치를 기준으로 다음에 해당하는 위치를 구함.
	 * @return
	 */
	private int GetNextStation(int idx)
	{
		// Chooses between staying at idx and moving to idx+1: the first pass only records stop
		// idx, and the second always returns. It stays when the next stop is farther away than
		// both the stop gap and its section; with a 380 m gap and a 400 m section, 450 m away
		// stays and 300 m moves on. A last idx is returned unchanged.
		int iNaviListSize = mNaviList.size();
		
		String prev_gpsY="";
		String prev_gpsX="";

		for(int i = idx; i<iNaviListSize; i++) {
			CItem_Navi oItem = (CItem_Navi) mNaviList.get(Integer.toString(i));

			String gpsY2 = oItem.gpsY;
			String gpsX2 = oItem.gpsX;
			String stationNm = oItem.stationNm;
			String fullSectDist = oItem.fullSectDist;
			int ifullSectDist = Util.StringToInt(fullSectDist);

			if(prev_gpsY.equals("")){
				prev_gpsY =gpsY2;
				prev_gpsX =gpsX2;
			}else {
				double dis1 = CalcNavidistance(prev_gpsY, prev_gpsX, gpsY2, gpsX2); // 이전 정류장 ~ 정류장
				double dis2 = CalcNavidistance(gpsX_navi, gpsY_navi, gpsY2, gpsX2); // 내위치 ~ 정류장
				if(dis2 > dis1 &&  ifullSectDist < dis2) {
					return i-1;
				}else{
					String reason = "\r\n 거리가 거꾸로 Over 되고, 다음정류장으로 넘어감." + stationNm ;
					sDebug1 += reason;

					return i;
				}
			}
		}

		return idx;
	}

	/**
	 * DirectionCenter 를 기준으로 Start 위치 인덱스와 END 위치 인덱스를 도출.
	 */
	private void GetSimulationStartPosition(boolean bDirectionForward,String sTag, String gpsX2, String gpsY2) {
		// Records in iDrawStartNo or iDrawEndNo the path item number (no) of the closest point
		// within 300 m of the given stop, searching from iDirectionCenter_Line when the stop lies
		// past the direction change. It stops when distance rises again or a point is under 30 m,
		// which is not itself recorded: 250, 120, 60, 90 record the 60 m point; 250, 25 record the
		// 250 m point.
		int xmlSize = croutepath.xml_parse.xmlList.size();
		double prv_min = 1000; //처음 수치값 과 비교한다.
		int no;

		int starti = 0;
		if(bDirectionForward==false){
			starti = iDirectionCenter_Line;
		}

		for (int i = starti; i < xmlSize; i++) {
			CItem_getRoutePath oItem = (CItem_getRoutePath) croutepath.xml_parse.xmlList.get(Integer.toString(i));

			no = oItem.no;
			String gpsY = oItem.gpsY;
			String gpsX = oItem.gpsX;

			double d = CalcNavidistance(gpsX2, gpsY2, gpsY, gpsX);

			// 반경 300 미터안에서만 검사.
			if(d<300) {
				if(d < 30 || d > prv_min){
					break;
				}
				if(sTag.equalsIgnoreCase("START")) {
					iDrawStartNo = no;
				}else{
					iDrawEndNo = no;
				}
				prv_min = d;
			}

		}

		String ss = Integer.toString(iDrawStartNo);
	}

	/**
	 * 특정 정류장까지 남은 거리.
	 * @return
	 */
	private double getRemain_distance(int idx, int idx_end)
	{
		// Adds the fullSectDist of each stored stop after idx, as long as the stop before it has
		// an ord not above idx_end. With idx 2 and stops 3 and 4 having sections 500 and 700, the
		// result is 1200; from the last index it is 0.
		int iNaviListSize = mNaviList.size();
		double dremain = 0;
		for(int i = idx; i<iNaviListSize; ) {

			CItem_Navi oItem = (CItem_Navi) mNaviList.get(Integer.toString(i));
			int iord = Integer.parseInt(oItem.ord) ;
			if(iord > idx_end) {

				break;
			}
			i++;
			if(i>=iNaviListSize) break;
			oItem = (CItem_Navi) mNaviList.get(Integer.toString(i));
			int Sectdist = Util.StringToInt(oItem.fullSectDist);
			dremain += Sectdist;
		}
		return dremain;
	}

	/**
	 * 시뮬레이션 위치 이벤트
	 * @param location
	 */
    protected void GPS_listenAll_TEST(Location location) {
		// Simulation counterpart of GPS_listenAccuracy: ignored unless bDebugMode is set. It moves
		// the current fix into latNavi_back, stores the new one and schedules the guidance update.
		if(bDebugMode==false) return;

		// Unless the provider is gps_saved or network_saved, AgpsX and AgpsY are put back to their
		// backup values.
		if (!gpsProvider.equalsIgnoreCase("gps_saved")
				&& !gpsProvider.equalsIgnoreCase("network_saved")){
			AgpsX = AgpsX_backup;
			AgpsY =AgpsY_backup;
		}

		if (bNavigation) {
			latNavi_back = new LatLng(Navilocation.getLatitude(), Navilocation.getLongitude());
			Navilocation = location;
			latNavi = new LatLng(Navilocation.getLatitude(), Navilocation.getLongitude());

			SetNaviHD_Thread();
			DrawMovingRoute();
		}
    }

	/**
	 * 사용자 이동 경로 기록
	 */
	private void DrawMovingRoute() {
		// Appends the current position to options, the travel trace, which is put on the map only
		// when SetNavi ends guidance.
		options.color(Color.parseColor("#CC47A0EC"));
		options.width(16);
		options.visible(true);
		options.add(new LatLng(latNavi.latitude,latNavi.longitude));
	}
	
	/**
	 * Real-GPS path: skipped in simulation, so the two sources never mix, and skipped while
	 * gpsProvider is null.
	 */
	@Override
  	protected void GPS_listenAccuracy(Location location) {
		super.GPS_listenAccuracy(location);
		
		if(bDebugMode) return;

		if(gpsProvider==null) return;
		
		if (!gpsProvider.equalsIgnoreCase("gps_saved")
				&& !gpsProvider.equalsIgnoreCase("network_saved")){
			AgpsX = AgpsX_backup;
			AgpsY =AgpsY_backup;
		}

		if (bNavigation) {
			if(Navilocation==null) Navilocation = location; // no fix had come when handler2 ran
			// latNavi_back keeps the previous fix, so the bearing between the two fixes can be
			// computed for the marker.
			latNavi_back = new LatLng(Navilocation.getLatitude(), Navilocation.getLongitude());
			Navilocation = location;
			latNavi = new LatLng(Navilocation.getLatitude(), Navilocation.getLongitude());

			SetNaviHD_Thread();
			DrawMovingRoute();

			String str = "Navilocation 최종선정된 Provider-" + gpsProvider;
			str += "정확도(meters) : " + Double.toString(Navilocation.getAccuracy());
			str += "수신시간 : " + Util.getDate(Navilocation.getTime());
			debug1.setText(str);
		}
	}


	/**
	 * While guidance runs, shows Mylocation's provider, accuracy and fix time in the second debug
	 * row.
	 */
	@Override
	protected void GPS_listenAll(Location location) {
		super.GPS_listenAll(location);
		
		if(bNavigation) {
			String str = "Mylocation 최종선정된 Provider-" + gpsProvider;
			str += "정확도(meters) : " + Double.toString(Mylocation.getAccuracy());
			str += "수신시간 : " + Util.getDate(Mylocation.getTime());
			debug2.setText(str);

		}

	}

	/**
	 * The satellite button appears only once at least one satellite is reported; a count of 0
	 * leaves it unchanged.
	 */
	@Override
	 protected void GPS_listen_satellite(int iCnt) {
		super.GPS_listen_satellite(iCnt);
		if(iCnt>0) {
			String sCnt = Integer.toString(iCnt);
			btnSatellite.setText(sCnt);
			btnSatellite.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void GPS_listen(Location location) {
		super.GPS_listen(location);
	}
	

	/**
	 * The first and third strings are latitudes and the second and fourth longitudes; returns the
	 * Location.distanceTo result in meters. A non-numeric string throws NumberFormatException.
	 */
	private double CalcNavidistance(String gpsX, String gpsY, String gpsX2, String gpsY2){
		Location locationA = new Location("point A");
		locationA.setLatitude(Double.valueOf(gpsX));
		locationA.setLongitude(Double.valueOf(gpsY));
		
		Location locationB = new Location("point B");		
		locationB.setLatitude(Double.valueOf(gpsX2));
		locationB.setLongitude(Double.valueOf(gpsY2));		
			
		double distance = locationA.distanceTo(locationB);
		return distance;		

	}

	/**
	 * 두 줄 텍스트 마커
	 */
	private void DrawText(LatLng pos, String text1, String text2) {
		// The label is 70 px tall for one line and 140 px when text2 is non-empty; the marker
		// title joins both lines with a line break.
		int iHeight = text2.equalsIgnoreCase("") ? 70 : 140;
		Bitmap bmp = Bitmap.createBitmap(370, iHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setTypeface(Typeface.create("Helvetica", Typeface.BOLD));
		paint.setColor(Color.parseColor("#ff5CB4D8"));
		paint.setTextSize(40);
		paint.setAntiAlias(true);
		canvas.drawText(text1, 0, 50, paint);
		canvas.drawText(text2, 0, 80, paint);
		Bitmap icon = new BitmapDrawable(getResources(), bmp).getBitmap();
		String title = !text2.equalsIgnoreCase("") ? text1 + "\r\n" + text2 : text1;
		myTextMarker = map.addMarker(new MarkerOptions()
				.position(pos)
				.title(title)
				.icon(BitmapDescriptorFactory.fromBitmap(icon)));
		htTextMarker.put(Integer.toString(htTextMarker.size()), myTextMarker);
	}

	/**
	 * 파란색 텍스트 마커
	 */
	private void DrawText3(LatLng pos, String text) {
		Bitmap bmp = Bitmap.createBitmap(370, 70, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setTypeface(Typeface.create("Helvetica", Typeface.BOLD));
		paint.setColor(Color.parseColor("#ff0000ff"));
		paint.setTextSize(40);
		paint.setAntiAlias(true);
		// Text is drawn at baseline 50 in a 370 x 70 bitmap, so longer names are cut off at the
		// right edge.
		canvas.drawText(text, 0, 50, paint);
		Bitmap icon = new BitmapDrawable(getResources(), bmp).getBitmap();
		myTextMarker = map.addMarker(new MarkerOptions()
				.position(pos)
				.title(text)
				.icon(BitmapDescriptorFactory.fromBitmap(icon)));
		htTextMarker.put(Integer.toString(htTextMarker.size()), myTextMarker);
	}

	/**
	 * 빨간색 텍스트 마커
	 */
	private void DrawText4(LatLng pos, String text) {
		Bitmap bmp = Bitmap.createBitmap(370, 70, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setTypeface(Typeface.create("Helvetica", Typeface.BOLD));
		paint.setColor(Color.parseColor("#ffff0000"));
		paint.setTextSize(40);
		paint.setAntiAlias(true);
		canvas.drawText(text, 0, 50, paint);
		Bitmap icon = new BitmapDrawable(getResources(), bmp).getBitmap();
		myTextMarker = map.addMarker(new MarkerOptions()
				.position(pos)
				.title(text)
				.icon(BitmapDescriptorFactory.fromBitmap(icon)));
		// Keyed by the table's size at insert time, the form DrawRoute_Remove reads back.
		htTextMarker.put(Integer.toString(htTextMarker.size()), myTextMarker);
	}

	/**
	 * 디버그 지점 이동.
	 * @param
	 */
	private void AlertInputIndexInterval(String s1){
		// Asks for the tick interval, turns on bDebugMode, saves the value and chains to
		// AlertInputIndex; a non-numeric entry makes parseInt throw.
		idx_debg_Line_interval = Util.getRegistryINT("idx_debg_Line_interval", 1000);
		final android.app.AlertDialog.Builder alert_confirm = new android.app.AlertDialog.Builder(this);
		final EditText inputBox = new EditText(this);
		alert_confirm.setMessage(s1);
		inputBox.setWidth(  400   );
		inputBox.setText(   Integer.toString(idx_debg_Line_interval)    );
		alert_confirm.setView(inputBox);
		alert_confirm.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				bDebugMode  = true;
				String value = inputBox.getText().toString().trim();
				idx_debg_Line_interval = Integer.parseInt(value);
				Util.saveRegistryINT("idx_debg_Line_interval", idx_debg_Line_interval);

				AlertInputIndex("input idx");
				dialog.dismiss();
			}
		});

		alert_confirm.show();

	}
	/**
	 * 디버그 지점 이동.
	 * @param
	 */
	private void AlertInputIndexInterval2(String s1){
		// Same dialog, but OK starts the simulation directly from iDrawStartNo instead of asking
		// for a start index.
		idx_debg_Line_interval = Util.getRegistryINT("idx_debg_Line_interval", 1000);
		final android.app.AlertDialog.Builder alert_confirm = new android.app.AlertDialog.Builder(this);
		final EditText inputBox = new EditText(this);
		alert_confirm.setMessage(s1);
		inputBox.setWidth(  400   );
		inputBox.setText(   Integer.toString(idx_debg_Line_interval)    );
		alert_confirm.setView(inputBox);
		alert_confirm.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				bDebugMode  = true;
				String value = inputBox.getText().toString().trim();
				idx_debg_Line_interval = Integer.parseInt(value);
				Util.saveRegistryINT("idx_debg_Line_interval", idx_debg_Line_interval);

				idx_debg_Line = iDrawStartNo;

				// Ticks every idx_debg_Line_interval ms for 100 s and then stops silently; at 1000
				// ms about 100 path points are fed, one per tick.
				timer = new CountDownTimer(100000, idx_debg_Line_interval ) {
					public void onTick(long millisUntilFinished) {
						Call_GPS_TEST(idx_debg_Line);
						idx_debg_Line++;
						String ss = Integer.toString(idx_debg_Line);
						ShowToast_bottom(ss);

					}
					public void onFinish() {
					}
				};
				timer.start();

				dialog.dismiss();
			}
		});

		alert_confirm.show();

	}

	/**
	 * 디버그 지점 이동.
	 * @param
	 */
	private void AlertInputIndex(String s1){
		// Asks for the path index to start from, defaulting to the saved one (460 if none), then
		// starts the same 100 s timer.
		idx_debg_Line = Util.getRegistryINT("idx_debg_Line", 460);
		final android.app.AlertDialog.Builder alert_confirm = new android.app.AlertDialog.Builder(this);
		final EditText inputBox = new EditText(this);
		alert_confirm.setMessage(s1);
		inputBox.setWidth(  400   );
		inputBox.setText(   Integer.toString(idx_debg_Line)    );
		alert_confirm.setView(inputBox);
		alert_confirm.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String value = inputBox.getText().toString().trim();
				idx_debg_Line = Integer.parseInt(value);
				Util.saveRegistryINT("idx_debg_Line", idx_debg_Line);

				timer = new CountDownTimer(100000, idx_debg_Line_interval ) {
					public void onTick(long millisUntilFinished) {
						Call_GPS_TEST(idx_debg_Line);
						idx_debg_Line++;
						String ss = Integer.toString(idx_debg_Line);
						ShowToast_bottom(ss);

					}
					public void onFinish() {
					}
				};
				timer.start();

				dialog.dismiss();
			}
		});

		alert_confirm.show();

	}

	/**
	 * 디버깅용 경로 좌표로 위치 이벤트를 발생시킨다.
	 * @param idx		croutepath 의 GPS 좌표 번호 idx
	 */
	private void Call_GPS_TEST(int idx) {
		// Past the last path point the timer is cancelled and no fix is fed.
		if(idx>=croutepath.xml_parse.xmlList.size()) {
			// end.
			if(timer!=null) {
				timer.cancel();
				timer = null;
			}
			return;
		}
		Location location =  new Location("point A");
		CItem_getRoutePath oItem  = (CItem_getRoutePath)croutepath.xml_parse.xmlList.get(Integer.toString(idx));
		String gpsY		 = oItem.gpsY;
		String gpsX		 = oItem.gpsX;

		double lat = Double.valueOf(gpsY);
		double lng = Double.valueOf(gpsX);
		location.setLatitude (  lat  );
		location.setLongitude( lng  );

		// Goes through GPS_listenAll_TEST, which acts only while bDebugMode is set.
		GPS_listenAll_TEST(location);

	}

   	/**
   	 * Releases the speech engine, removes tracked overlays, clears the map and stops the
   	 * simulation. It clears both flags so callbacks arriving late do no guidance work.
   	 */
   	@Override
    protected void onDestroy() {
      	if(tts !=null) {
			tts.stop();
			tts.shutdown();
      	}

		if(map !=null) {
			DrawRoute_Remove();
			map.clear();
			map = null;
		}

		if(timer!=null) {
			timer.cancel();
			timer = null;
		}		
		bDebugMode = false;
		bNavigation = false;

		// Hands the whole view tree to RecycleUtils before the framework tears the activity down.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
        super.onDestroy();
   	}

	/**
	 * 지도를 진행 방향으로 회전하여 표시.
	 *
	 * @param busNumber
	 * @param dest
	 * @param miniute
	 */
	private void SetMarkingNaviBus_AutoAngle(String busNumber, String dest, String miniute) {
		// The camera turns to the travel direction while the marker keeps a fixed rotation; the
		// direction label follows bDirectionForward.
		Drawable drawable;
		Resources resource = getApplicationContext().getResources();


		double bearing_diff;
		double bearing = GetBearing(latNavi_back,latNavi);
		// A bearing_prev of 0 means unseeded, so the first update compares the bearing with
		// itself.
		if(bearing_prev==0){
			bearing_prev = bearing;
		}

		bearing_diff =  bearing_prev -  bearing;
		double bearing_diff_safe =   Math.abs (bearing_diff ) ;

		if(bDebugMode) {
			iAngleAvg  = 30;
		}else{
			iAngleAvg  = 110;
		}

		// A change over iAngleAvg only reseeds bearing_prev. Bearings wrap, so 355 followed by 5
		// gives a difference of 350 and that turn is skipped too.
		if(bearing_diff_safe>iAngleAvg){
			// 급격한 변화는 무시
			bearing_prev = bearing ;
		}else {
			fBearing = (float) bearing ;
			rotateCamera(fBearing, latNavi);
			bearing_prev = bearing ;

			// With bearing_prev 80 and a new bearing 95 the difference is -15, so the camera turns
			// to 95 and the right-turn arrow shows; within 5 degrees the straight arrow shows.
			if (bearing_diff > 5) {
				// 왼쪽 방향 표시
				drawable = resource.getDrawable(R.drawable.arrow_turn_left);
				btnArrow.setBackgroundDrawable(drawable);
			} else if (bearing_diff < -5) {
				// 오른쪽 방향 표시
				Drawable drawable2 = resource.getDrawable(R.drawable.arrow_turn_right);
				btnArrow.setBackgroundDrawable(drawable2);

			} else {
				// 정방향 방향 표시
				Drawable drawable2 = resource.getDrawable(R.drawable.arrow_forward);
				btnArrow.setBackgroundDrawable(drawable2);

			}
		}

		if(myMarkerNavi!=null) {
			myMarkerNavi.remove();
		}


		if(bDirectionForward) {
			// The camera already faces the travel direction, so the marker keeps a fixed -90
			// rotation.
			myMarkerNavi = map.addMarker(new MarkerOptions()
							.position(new LatLng(latNavi.latitude, latNavi.longitude))
							.title(busNumber)
							.snippet(dest)
							.rotation(-90)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_right_small))
			);
			txtDirection.setText("상행");
			txtDirection.setTextColor(Color.BLUE);
		}else{
			myMarkerNavi = map.addMarker(new MarkerOptions()
							.position(new LatLng(latNavi.latitude, latNavi.longitude))
							.title(busNumber)
							.snippet(dest)
							.rotation(-90)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_right_small2))
			);
			txtDirection.setText("하행");
			txtDirection.setTextColor(Color.RED);
		}
	}

	/**
	 * Moves the camera without animation to the given target and bearing, keeping the current
	 * zoom.
	 */
	public void rotateCamera(float degree, LatLng from) {
		float zoom = map.getCameraPosition().zoom;
		final CameraPosition cp = new CameraPosition.Builder().target(from).bearing(degree).zoom(zoom).build();
		map.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
	}

	/**
	 * Returns the direction from the first point to the second in degrees, 0 to 360 clockwise from
	 * north: due north gives 0 and due east 90. Equal points give atan2(0, 0), so 0, which callers
	 * treat as unseeded.
	 */
	private double GetBearing(LatLng latNavi_back, LatLng latNavi2) {
        double lat1 = latNavi_back.latitude  * Math.PI / 180;
        double lon1 = latNavi_back.longitude * Math.PI / 180;
        double lat2 = latNavi2.latitude  * Math.PI / 180;
        double lon2 = latNavi2.longitude * Math.PI / 180;

        double deltaLongitude = lon1 - lon2;
        double y = Math.sin(deltaLongitude) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2)
                * Math.cos(deltaLongitude);

        double azimuth = -1 * Math.atan2(y, x);
        double degrees = azimuth;

        if (degrees < 0) {
            degrees += 2 * Math.PI;
        }

        return degrees * degreesPerRadian;
    }

    /**
     * 버스 마커를 진행 방향으로 회전하여 표시.
     */
    private void SetMarkingNaviBus(String busNumber, String dest, String miniute_ori) {
		// Turns only the marker: it is removed and re-added each update, and the camera follows it
		// unless the map-fixed mode cleared bMapMove.
		Drawable drawable;
		Resources resource = getApplicationContext().getResources();
        double bearing = GetBearing(latNavi_back,latNavi);

		double bearing_diff;
		if(bearing_prev==0){
			bearing_prev = bearing;
		}

		bearing_diff =  bearing_prev -  bearing;
		double bearing_diff_safe =   Math.abs (bearing_diff ) ;

		if(bDebugMode) {
			iAngleAvg  = 30;
		}else{
			iAngleAvg  = 110;
		}

		if(bearing_diff_safe>iAngleAvg){
			// 급격한 변화는 무시
			bearing_prev = bearing ;
		}else {
			// Marker rotation is the bearing minus 90 minus the map's own bearing; heading east on
			// a north-up map (bearing 90) gives 0.
			fBearing = (float) bearing - 90 - map_bearing;
			bearing_prev = bearing ;

			if (bearing_diff > 5) {
				// 왼쪽 방향 표시
				drawable = resource.getDrawable(R.drawable.arrow_turn_left);
				btnArrow.setBackgroundDrawable(drawable);
			} else if (bearing_diff < -5) {
				// 오른쪽 방향 표시
				Drawable drawable2 = resource.getDrawable(R.drawable.arrow_turn_right);
				btnArrow.setBackgroundDrawable(drawable2);

			} else {
				// 정방향 방향 표시
				Drawable drawable2 = resource.getDrawable(R.drawable.arrow_forward);
				btnArrow.setBackgroundDrawable(drawable2);

			}
		}

        if(myMarkerNavi!=null) {
        myMarkerNavi.remove();
        }

        // In map-fixed mode the camera stays put and only the marker moves.
        if(bMapMove) {
            map.moveCamera(CameraUpdateFactory.newLatLng(latNavi));
        }

        if(bDirectionForward) {
            myMarkerNavi = map.addMarker(new MarkerOptions()
                    .position(new LatLng(latNavi.latitude, latNavi.longitude))
                    .title(busNumber)
                    .snippet(dest)
                    .rotation(   fBearing   )
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_right_small))
            );
			txtDirection.setText("상행");
			txtDirection.setTextColor(Color.BLUE);
        }else{
            myMarkerNavi = map.addMarker(new MarkerOptions()
                    .position(new LatLng(latNavi.latitude, latNavi.longitude))
                    .title(busNumber)
                    .snippet(dest)
                    .rotation(   fBearing   )
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_right_small2))
            );
			txtDirection.setText("하행");
			txtDirection.setTextColor(Color.RED);
        }
    }

	/**
	 * Frames two points, skipping any coordinate with a zero latitude or longitude, in the screen
	 * height minus 500 px with 90 px padding. Any exception is ignored, such as bounds left
	 * inverted when both points are skipped.
	 */
	protected void adjustToPoints2(double lat1, double lng1, double lat2, double lng2) {

		LatLng[] mPoint = new LatLng[]{new LatLng(lat1, lng1), new LatLng(lat2, lng2)};

		double overalMinLatitude = 81.0, overalMaxLatitude = -81.0, overalMinLongitude = 181.0, overalMaxLongitude = -181.0;
		for (final LatLng coord : mPoint) {
			if (coord.latitude != 0 && coord.longitude != 0) {
				if (overalMinLatitude > coord.latitude) {
					overalMinLatitude = coord.latitude;
				}
				if (overalMaxLatitude < coord.latitude) {
					overalMaxLatitude = coord.latitude;
				}
				if (overalMinLongitude > coord.longitude) {
					overalMinLongitude = coord.longitude;
				}
				if (overalMaxLongitude < coord.longitude) {
					overalMaxLongitude = coord.longitude;
				}
			}
		}

		try {
			final LatLngBounds bounds = new LatLngBounds(new LatLng(overalMinLatitude, overalMinLongitude),
					new LatLng(overalMaxLatitude, overalMaxLongitude));
			CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, Util.iDeviceWidth, Util.iDeviceHeight - 500, 90);
			map.animateCamera(update);
		}catch(Exception ex){
		}
	}

	/**
	 * Frames all stop positions in the screen height minus 400 px with 150 px padding; unlike
	 * adjustToPoints2, a failure here is not caught.
	 */
	protected void adjustToPoints3(LatLng[] pos) {
		if(pos==null || pos.length==0) return;
		// The bounds start inverted, so the first non-zero point replaces all four.
		double overalMinLatitude = 81.0, overalMaxLatitude = -81.0, overalMinLongitude = 181.0, overalMaxLongitude = -181.0;
		for (final LatLng coord : pos) {
			if (coord.latitude != 0 && coord.longitude != 0) {
				if (overalMinLatitude > coord.latitude) {
					overalMinLatitude = coord.latitude;
				}
				if (overalMaxLatitude < coord.latitude) {
					overalMaxLatitude = coord.latitude;
				}
				if (overalMinLongitude > coord.longitude) {
					overalMinLongitude = coord.longitude;
				}
				if (overalMaxLongitude < coord.longitude) {
					overalMaxLongitude = coord.longitude;
				}
			}
		}

		final LatLngBounds bounds = new LatLngBounds(new LatLng(overalMinLatitude, overalMinLongitude),
				new LatLng(overalMaxLatitude, overalMaxLongitude));
		CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, Util.iDeviceWidth, Util.iDeviceHeight-400, 150);
		map.animateCamera(update);
	}


	/**
	 * Does nothing when voice help is off. Each call shuts down the previous engine and makes a new one, which speaks in Korean
	 * once it has initialised.
	 */
	private void TTS(String soundQueeText){
		if(!Util.bVoiceHelp) {
			return;
		}

		if (tts != null) {
			tts.shutdown();
		}
		tts = new TextToSpeech(navi.this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				String soundQueeText1 = soundQueeText;
				tts.setLanguage(Locale.KOREAN);
				tts.speak(soundQueeText1,TextToSpeech.QUEUE_FLUSH, null);
			}
		});
	}

	/**
	 * Clears everything on the map, then also runs the table-based removal.
	 */
	public void RemoveMapClear(){
		map.clear();
		DrawRoute_Remove();
	}

	/**
	 * Removes the tracked single markers and every entry of the overlay tables, reading keys 0 to
	 * size-1 as they were inserted; the tables themselves keep their entries.
	 */
	public void DrawRoute_Remove(){

			if (marker_Previous != null) {
				marker_Previous.remove();
			}
			if (myDestMarker != null) {
				myDestMarker.remove();
			}
			if (htTextMarker != null) {
				for (int i = 0; i < htTextMarker.size(); i++) {
					 Marker oMarker = (Marker) htTextMarker.get(Integer.toString(i));
					 if (oMarker != null) {
						 oMarker.remove();
					 }
				}
			}
			if (htStationMarkers != null) {
				for (int i = 0; i < htStationMarkers.size(); i++) {
					Marker oMarker = (Marker) htStationMarkers.get(Integer.toString(i));
					if (oMarker != null) {
						oMarker.remove();
					}
				}
			}
			if (htPolyline1 != null) {
				for (int i = 0; i < htPolyline1.size(); i++) {
					Polyline oMarker = (Polyline) htPolyline1.get(Integer.toString(i));
					if (oMarker != null) {
						oMarker.remove();
					}
				}
			}

		if (htCircle != null) {
			for (int i = 0; i < htCircle.size(); i++) {
				Circle oMarker = (Circle) htCircle.get(Integer.toString(i));
				if (oMarker != null) {
					oMarker.remove();
				}
			}
		}


	}

	/**
	 * Plain message dialog that can be closed only with Ok.
	 */
	private void Alertinfo(String s1){
		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
		alert_confirm.setMessage(s1);
		alert_confirm.setCancelable(false);
		alert_confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert_confirm.show();
	}

	/**
	 * Each call creates a new dialog, and progressEnd dismisses only the one created most
	 * recently.
	 */
	private void progressStart(){
		mDlg = new ProgressDialog(this);
		mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDlg.setMessage("Loading");
		mDlg.show();
	}

	private void progressEnd(){
		if (mDlg != null) {
			mDlg.dismiss();
		}
	}
	
	/**
	 * Fetches an arrow image for the bearing between two points and places it as a centered marker
	 * at the second point, replacing the previous arrow. For the image name the bearing is rounded
	 * to a multiple of 3 and reduced below 120: 200 becomes 201, then 81.
	 */
	private void DrawArrowHead(GoogleMap mMap, LatLng from, LatLng to) {
		if(myArrowMarker!=null) myArrowMarker.remove();
		// obtain the bearing between the last two points
		double bearing = GetBearing(from, to);
		double bearing2;
		
		bearing2 = Math.round(bearing /3.0)*3L;

		while(bearing2>=120){
			bearing2 -= 120L;
		}
		
		Bitmap icon = null;
		Bitmap arrowIcon=null;

		// The image is downloaded on the calling thread, which the permissive StrictMode policy
		// allows.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try {
			URL url = new URL("http://www.google.com/intl/en_ALL/mapfiles/dir_" + String.valueOf((int)bearing2) +".png");
			try {
				arrowIcon = BitmapFactory.decodeStream(url.openConnection().getInputStream());
			} catch (IOException e) {
				e.printStackTrace();
			}
		
			if(arrowIcon!=null){
				// The unreduced bearing picks one of eight compass sectors, and the sector sets
				// these x and y offsets of the arrow within its canvas.
				int iDegree1=24;	// x offset
				int iDegree2=12;	// y offset
				
				// Plotting arrow according to degrees.
				if((bearing>=292.5)&&(bearing<335.5)){
				//	north west
					iDegree2=24;
				}else if((bearing>=247.5)&&(bearing<292.5)){
				//	west
				}else if((bearing>=202.5)&&(bearing<247.5)){
				// south west
					iDegree2=0;
				} else if((bearing>=157.5)&&(bearing<202.5)){
				// south
					iDegree1=12;
					iDegree2=0;
				} else if((bearing>=112.5)&&(bearing<157.5)){
				// south east
					iDegree1=0;
					iDegree2=0;
				} else if((bearing>=67.5)&&(bearing<112.5)){
				// east
					iDegree1=0;
				} else if((bearing>=22.5)&&(bearing<67.5)){
				// north east
					iDegree1=0;
					iDegree2=24;
				} else {
				// north
					iDegree1=12;
					iDegree2=24;
				}
						
				// The canvas is twice the arrow's size, leaving room to shift the arrow by the
				// sector offsets.
				icon = Bitmap.createBitmap(arrowIcon.getWidth()*2, arrowIcon.getHeight()*2,arrowIcon.getConfig());
				
				Canvas canvas = new Canvas(icon);			
		        
		        Rect rect1 = new Rect(0, 0, arrowIcon.getWidth(), arrowIcon.getHeight());
		        Rect rect2 = new Rect(rect1);
		        rect2.offset(iDegree1, iDegree2);
		        
				canvas.drawBitmap(arrowIcon, rect1, rect2, null);
				
				myArrowMarker = mMap.addMarker(new MarkerOptions()
				.position(to)
				.icon(BitmapDescriptorFactory.fromBitmap(icon)).anchor(0.5f, 0.5f));
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
	}

	private Marker myArrowMarker;	

    /**
     * Travel trace built up by DrawMovingRoute and drawn only on arrival.
     */
    PolylineOptions options = new PolylineOptions();
    /**
     * 0 means not yet seeded; the mode buttons reset it.
     */
    double bearing_prev = 0;
    /**
     * Last bearing applied to the camera or marker.
     */
    float fBearing = 0;

    private final double degreesPerRadian;

	/**
	 * Shown on the main thread through mThread when the stop-list download fails, with the
	 * exception message appended.
	 */
	private void NetworkConnectionFailed(String ms){
		ShowToast("네트워크 접속이 원활하지않습니다.\r\n잠시후 다시 시도하세요.\r\n" + ms);
	}
	
}
