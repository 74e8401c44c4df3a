/*
 * Guides a rider along one bus route from a boarding stop to a destination stop, with a map,
 * panels and spoken alerts. onCreate reads the route id and the two stop seq values from the
 * intent, wires the panels and restarts GPS; the map arrives later through onMapReady. Two worker
 * threads then fetch the route's stations and path, and handler2 and handler turn them into the
 * ordered mNaviList and the map drawing on the main thread. Each fix in GPS_listenAll replaces
 * Navilocation and posts SetNaviHD_Dist_Back2, which updates speed, marker and ETA and calls
 * SetNaviHD_Dist2 to match the nearest stop and speak alerts. Within 50 m of the last stop,
 * bNavigation is cleared and SetNavi shows arrival; debug mode replays route-path points on a
 * timer instead.
 */
package com.jaltelin.seoulbusapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class navi_test extends ActivityWithGPSBase implements OnMapReadyCallback {

	/**
	 * When true, GPS_listenAll ignores real fixes and the navigation-off button starts a replay of
	 * route-path points instead of leaving the screen; tapping the route-name text toggles it.
	 */
	boolean bDebugMode = false;
	/**
	 * Index into the route-path list used by the debug replay; handler seeds it with the path's
	 * midpoint (rSize / 2) and each timer tick advances it by one.
	 */
	int idx_debg_Line = 0;
	/**
	 * Tick interval in milliseconds for the debug replay timer, editable in the first debug
	 * dialog.
	 */
	int idx_debg_Line_interval = 1000;// 1초.
	/**
	 * Flipped on every map tap: true shows the five navigation panels, false hides them, so the
	 * first tap shows them.
	 */
	boolean bShowAllMap = false;
	/**
	 * Destination seq, replaced in onCreate from the "ord_dest" extra; stations with a larger seq
	 * end the list build.
	 */
	int iord_dest = 200;
	/**
	 * Seq of the stop matched on the previous update, or -1 before any match; SetNaviHD_Dist2
	 * turns -1 into 0 so the first search accepts every stop, and the debug button resets it to
	 * -1.
	 */
	int iord_prev = -1;// ord값 비교를 위한 변수
	
	/**
	 * Seq at which the route's direction value last changed while building the list, or -1 if it
	 * never changed; once the matched stop reaches it, bDirectionForward is cleared.
	 */
	int iDirectionCenter = -1;
	/**
	 * Set true by the list build when a direction change is seen; selects the bus icon and the
	 * 상행/하행 label in both marker methods.
	 */
	boolean bDirectionForward = false;// 전진이면 true 후진이면 false
	boolean bResizing = false;
	int iResizeCnt = 0;
	int displayH = 0;
	int iminHeight = 70;//show한 목록의 최소 높이.
	float fY_origin = 0;
	int iDefaultListHeight = 460;
	String sViewResizeTag = "iDefaultListHeight";
	/**
	 * Last label marker made by DrawText, DrawText3 or DrawText4; each of them is also stored in
	 * htTextMarker.
	 */
	private Marker myTextMarker;
	/**
	 * Keys are "0", "1", ... taken from size() at insert time; DrawRoute_Remove walks exactly
	 * these keys, so entries must only be added this way.
	 */
	Hashtable<String, Marker> htTextMarker;
	// 도착지~ 출발지 그리기 polyline
	Hashtable<String, Polyline> htPolyline1;

	// 도착지~ 출발지 그리기 polygon
	Hashtable<String, Circle> htCircle;

	private Hashtable<String, Marker> htCustomMarkers;
	private Hashtable<String, CItem_markers> marker_keyinfo;
	/**
	 * Created in formload_Resume and walked by DrawRoute_Remove with the same dense "0".."n-1"
	 * keys as the other tables.
	 */
	private Hashtable<String, Marker> htStationMarkers;

	/**
	 * Null until onMapReady; formload_map_init with a null map only requests the map and returns.
	 */
	private GoogleMap map;
	private Marker myMarker;
	/**
	 * Replaced on each SetMyCurrentPositionMarking call, the old marker being removed first.
	 */
	private Marker myCurrentPosition;
	private Marker myStartPickMarker;
	private Marker myDestMarker;
	/**
	 * Marker whose info window the adapter last built; getInfoContents uses it to re-show that
	 * window.
	 */
	private Marker marker;
	private Marker marker_Previous;
	private Marker myMarker1;
	/**
	 * Bus icon at the navigation position, removed and re-added by both marker methods on every
	 * update.
	 */
	private Marker myMarkerNavi;

	private LatLng LatLng_myStartPickMarker;
	/**
	 * Turns GetBearing's radians into degrees, e.g. PI / 2 becomes 90.
	 */
	final private double degreesPerRadian = 180.0 / Math.PI;
	/**
	 * Only one arrow is kept: DrawArrowHead removes the previous one before adding the next.
	 */
	private Marker myArrowMarker;
	/**
	 * Camera bearing recorded by the camera-change listener; SetMarkingNaviBus subtracts it so the
	 * icon's rotation makes up for a rotated map.
	 */
	float map_bearing = 0;

	// marker Layout 변수 선언
	Marker lastOpened = null;
	/**
	 * Snippet for the bus marker; not reassigned in this class, so the snippet stays empty.
	 */
	String sAddr = "";

	// 화면에 넘겨받은 노선/정류장 정보
	String busRouteNm;
	String busRouteId;
	String stationNm;
	/**
	 * Boarding seq as text; the list build parses it on every iteration and skips stations with a
	 * lower seq.
	 */
	String ord_t;
	String ord_dest;
	/**
	 * Seq of the stop currently matched, starting at the boarding seq; passed as "ord" when the
	 * station list screen opens.
	 */
	String ord_current;
	CPathInfoByBusNSub croute;

	// UI관련 선언
	Button btnSatellite;
	Button btnNavigationOff;
	Button btnShowlist;
	RadioButton rdoFix;
	RadioButton rdoRotate;
	RadioGroup rdoRotateGrp;

	int iSelection = 0;

	// UI - Layout
	LinearLayout lyNavi1;
	LinearLayout lyNavi2;
	LinearLayout lyNavi3;
	LinearLayout lyNavi3_1;
	LinearLayout lyNaviBottom;
	LinearLayout lyNaviBottomSpeed;
	LinearLayout lythisStation;
	LinearLayout lyNextStation;
	
	TextView txtNavi1;
	TextView txtNavi2_1;
	TextView txtNavi2_2;
	TextView txtNavi3_3;
	TextView txtNavi3_5;
	TextView txthelp;
	TextView txtThisStation;
	TextView txtNextStation;
	
	//Navi 기능 - 공통
	private Handler mThread = new Handler();
	Button btnNaviRemainDistance; // 남은 거리 표시
	Button btnNaviRemainTime; // 남은 시간 표시
	Button btnNaviSpeed;//속도 표시
	/**
	 * Each GPS fix drives navigation only while this is true; it is cleared within 50 m of the
	 * destination or when the user ends guidance.
	 */
	private boolean bNavigation = true;
	/**
	 * Current speech engine; TTS shuts it down and makes a new one on each call, and onDestroy
	 * shuts the last one.
	 */
	private TextToSpeech tts;
	/**
	 * Latest fix used for navigation; SetNavi seeds it from Mylocation, and GPS_listenAll copies
	 * its old position into latNavi_back before replacing it so the pair gives a heading.
	 */
	private Location Navilocation;

	/**
	 * Because getInfoWindow returns a non-null view, the map uses it for the whole info window and
	 * getInfoContents supplies no content.
	 */
	public class CustomInfoWindowAdapter implements InfoWindowAdapter {

		private View view = null;

		public CustomInfoWindowAdapter() {
			// Inflated once with no parent and returned for every marker, so only one window's
			// text exists at a time.
			this.view = getLayoutInflater().inflate(R.layout.custom_info_station, null);

		}

		@Override
		public View getInfoContents(Marker arg0) {
			// If the last marker's window is still open, hiding and showing it again makes the map
			// ask getInfoWindow for fresh content.
			if (marker != null && marker.isInfoWindowShown()) {
				marker.hideInfoWindow();
				marker.showInfoWindow();
			}
			return null;
		}

		@Override
		public View getInfoWindow(Marker arg0) {
			// Kept so getInfoContents can re-show this marker's window.
			marker = arg0;

			String title = arg0.getTitle();
			TextView tvTitle = ((TextView) view.findViewById(R.id.title));

			// A null title or snippet becomes empty text so the shared view does not keep the
			// previous marker's text.
			if (title != null) {
				tvTitle.setText(title);
			} else {
				tvTitle.setText("");
			}

			String snippet = arg0.getSnippet();
			TextView tvSnippet = ((TextView) view.findViewById(R.id.snippet));
			if (snippet != null) {
				tvSnippet.setText(snippet);
			} else {
				tvSnippet.setText("");
			}

			return view;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.google_search_forward);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The navi layout is added on top of the map layout, so its panels overlay the map
		// fragment.
		LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.navi, null);
		addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		busRouteNm = getIntent().getStringExtra("busRouteNm");
		busRouteId = getIntent().getStringExtra("busRouteId");
		stationNm = getIntent().getStringExtra("stationNm");

		//탑승정류장과,목적지 정류장의 차수 넘김 받아옴.
		ord_t = getIntent().getStringExtra("ord");
		ord_dest = getIntent().getStringExtra("ord_dest");
		// Integer.parseInt throws NumberFormatException when the extra is missing or not a number,
		// so every caller must pass "ord_dest".
		iord_dest = Integer.parseInt(ord_dest);
		ord_current = ord_t;

		// formload_Resume must run first: it creates the hashtables the drawing code fills;
		// formload_map_init here only requests the async map because map is still null.
		formload_Resume();
		formload_map_init();

		// 레이아웃 설정.
		lyNaviBottom = (LinearLayout) findViewById(R.id.lyNaviBottom);
		lyNaviBottomSpeed = (LinearLayout) findViewById(R.id.lyNaviBottomSpeed);
		lyNavi1 = (LinearLayout) findViewById(R.id.lyNavi1);
		lyNavi2 = (LinearLayout) findViewById(R.id.lyNavi2);
		lyNavi3 = (LinearLayout) findViewById(R.id.lyNavi3);
		txtNavi1 = (TextView) findViewById(R.id.txtNavi1);
		txtNavi2_1 = (TextView) findViewById(R.id.txtNavi2_1);
		txtNavi2_2 = (TextView) findViewById(R.id.txtNavi2_2);
		lyNavi3_1 = (LinearLayout) findViewById(R.id.lyNavi3_1);
		lythisStation = (LinearLayout) findViewById(R.id.lythisStation);
		lyNextStation = (LinearLayout) findViewById(R.id.lyNextStation);
		txtThisStation = (TextView) findViewById(R.id.txtThisStation);
		txtNextStation = (TextView) findViewById(R.id.txtNextStation);
		txtNavi3_3 = (TextView) findViewById(R.id.txtNavi3_3);
		txtNavi3_5 = (TextView) findViewById(R.id.txtNavi3_5);

		rdoRotateGrp = (RadioGroup) findViewById(R.id.rdoRotateGrp);
		rdoRotate = (RadioButton) findViewById(R.id.rdoRotate);
		rdoFix = (RadioButton) findViewById(R.id.rdoFix);
		btnShowlist = (Button) findViewById(R.id.btnShowlist);

		//회전모드 설정.
		rdoRotate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 진동울리기
				Util.VibratorStart();
				// Read on every update: true lets SetMarkingNaviBus_AutoAngle turn the camera to
				// the heading instead of rotating the icon.
				bNaviAutoAngle = true;	
				ShowToast("회전모드\r\n지도를 버스가 움직이는 방향으로 회전 합니다.");
			}
		});

		//고정모드 설정.
		rdoFix.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 진동울리기
				Util.VibratorStart();
				bNaviAutoAngle = false;				
				ShowToast("고정모드\r\n지도를 회전하지않게 고정합니다..");
			}
		});
		
		btnNaviRemainDistance = (Button) findViewById(R.id.btnNaviRemainDistance);
		btnNaviSpeed = (Button) findViewById(R.id.btnNaviSpeed);
		btnNaviRemainTime = (Button) findViewById(R.id.btnNaviRemainTime);
		btnNaviRemainTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {			
				// 진동울리기
				Util.VibratorStart();
				// Switches SetNaviHD_Dist_Back2 between showing remaining minutes and the clock
				// time of arrival.
				if (bNaviRemainTime) {
					bNaviRemainTime = false;
				} else {
					bNaviRemainTime = true;
				}
			}
		});
		btnSatellite = (Button) findViewById(R.id.btnSatellite);

		txtNavi3_5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 진동울리기
				Util.VibratorStart();
				if (bDebugMode) {
					bDebugMode = false;
					ShowToast("Debug mode false");
				} else {
					bDebugMode = true;
					ShowToast("Debug mode true");
				}
			}

		});

		btnNavigationOff = (Button) findViewById(R.id.btnNavigationOff);

		btnNavigationOff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 진동울리기
				Util.VibratorStart();
				// In debug mode the button re-enables navigation, forgets the matched stop,
				// cancels any running replay and opens the interval dialog, which then opens the
				// index dialog; otherwise it speaks, stops navigation, restarts GPS and closes the
				// screen.
				if (bDebugMode) {
					bNavigation = true;
					iord_prev = -1;
					if (timer != null) {
						timer.cancel();
					}
					AlertInputIndexInterval("interval");
				} else {
					TTS("길안내를 종료합니다.");
					bNavigation = false;
					// LGpsminTime is set before gps_Stop and gps_Start, the same order onCreate
					// uses with 2000 at its end.
					LGpsminTime=10000;
					gps_Stop();
					gps_Start("gps");
					finish();
				}
			}
		});

		// 전체노선보기 버튼 리스너
		btnShowlist = (Button) findViewById(R.id.btnShowlist);
		btnShowlist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 진동울리기
				Util.VibratorStart();
				// All three listeners open the station list with the same extras and do nothing
				// when the route id extra was missing.
				if (busRouteId != null) {
					Intent intent2 = new Intent(getApplicationContext(), searchbus_station_navi.class);
					intent2.putExtra("busRouteNm", busRouteNm);
					intent2.putExtra("busRouteId", busRouteId);
					intent2.putExtra("stationNm", stationNm);
					intent2.putExtra("ord", ord_current);
					intent2.putExtra("isClick", false);
					startActivity(intent2);
				}
			}
		});

		lythisStation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 진동울리기
				Util.VibratorStart();
				if (busRouteId != null) {
					Intent intent2 = new Intent(getApplicationContext(), searchbus_station_navi.class);
					intent2.putExtra("busRouteNm", busRouteNm);
					intent2.putExtra("busRouteId", busRouteId);
					intent2.putExtra("stationNm", stationNm);
					intent2.putExtra("ord", ord_current);
					intent2.putExtra("isClick", false);
					startActivity(intent2);
				}
			}
		});

		lyNextStation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 진동울리기
				Util.VibratorStart();
				if (busRouteId != null) {
					Intent intent2 = new Intent(getApplicationContext(), searchbus_station_navi.class);
					intent2.putExtra("busRouteNm", busRouteNm);
					intent2.putExtra("busRouteId", busRouteId);
					intent2.putExtra("stationNm", stationNm);
					intent2.putExtra("ord", ord_current);
					intent2.putExtra("isClick", false);
					startActivity(intent2);
				}
			}
		});

		// Guidance itself cannot start here: SetNavi needs the map and is called from onMapReady.
		LGpsminTime=2000;
		gps_Stop();
		gps_Start("gps");
		bNavigation = true;
		TTS("GPS가 수신되면 길안내를 시작합니다.");
		ShowToast("GPS가 수신되면 길안내를 시작합니다.");
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// With map set, formload_map_init now configures the map instead of requesting it again.
		map = googleMap;
		formload_map_init();
		// Both fetches run on worker threads and hand their results to handlers on the main
		// thread, so their order of completion is not fixed.
		new ThreadFast_Route().start();// thread loading
		new ThreadFast_RouteLine().start();// thread loading
		// SetNavi can run before handler2 has built mNaviList; the first update then stops at the
		// empty-list check after moving the marker and camera.
		SetNavi();
	}

	/**
	 * getBusRouteList()
	 */
	XML_getStaionByRoute xml_parse;

	/**
	 * Keeps the station fetch off the main thread; getBusRouteList posts to handler2 when done.
	 */
	public class ThreadFast_Route extends Thread {

		@Override
		public void run() {
			getBusRouteList();
		}
	}

	/**
	 * Keeps the path fetch off the main thread; DrawRoute posts to handler when done.
	 */
	public class ThreadFast_RouteLine extends Thread {

		@Override
		public void run() {
			DrawRoute();
		}
	}

	/**
	 * Stations from the boarding stop to the destination in route order, keyed "0".."n-1" and
	 * holding CItem_Navi values; the highest key is the destination. handler2 replaces the whole
	 * table.
	 */
	Hashtable<String, Object> mNaviList;
	/**
	 * Boarding seq parsed by the list build; SetNaviHD_Dist2_back2 uses it as the first lower
	 * bound.
	 */
	int iord;
	LatLng centerFromPoint;
	Circle circle_NaviMarker;
	/**
	 * Collects station coordinates during the list build and is restarted at a direction change.
	 */
	PolylineOptions oPolyline_options;

	@SuppressWarnings("static-access")
	public void getBusRouteList() {
		InputStream is = null;

		xml_parse = new XML_getStaionByRoute();

		try {

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(xml_parse);

			String url = "http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute?busRouteId=" + busRouteId;
			// 서비스 키 값
			String servicekey = Util.servicekey;

			url += servicekey;

			// 노선별 정류장 xml 가져오기
			URL urlSearchBus = new URL(url);
			URLConnection urlConnection = urlSearchBus.openConnection();
			// Both timeouts come from Util so a stalled server cannot hold the thread
			// indefinitely.
			urlConnection.setConnectTimeout(Util.iTimeout);
			urlConnection.setReadTimeout(Util.iReadTimeout);

			is = urlConnection.getInputStream();
			xr.parse(new InputSource(is)); // InputSource 혹은 inputStream

		} catch (Exception e) {
			NetworkConnectionFailed(e.getMessage());
			e.printStackTrace();
		} finally {
			// The stream is closed in finally so it is released after both a good parse and a
			// failure.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Sent in every case; handler2 works on whatever xml_parse collected.
		Message msg = handler2.obtainMessage();
		handler2.sendMessage(msg);

	}

	/**
	 * 노선별 정류장 조회 후 바로 지도에 그리는 동기 버전
	 */
	public void getBusRouteList_Back() {
		// Same fetch and list build as getBusRouteList plus handler2, done synchronously and
		// drawing on the map directly, so it needs the main thread and a ready map.
		XML_getStaionByRoute route = new XML_getStaionByRoute();

		try {

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(route);

			String url = "http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute?busRouteId=" + busRouteId;
			// 서비스 키 값
			url += Util.servicekey;

			URLConnection urlConnection = new URL(url).openConnection();
			urlConnection.setConnectTimeout(Util.iTimeout);
			urlConnection.setReadTimeout(Util.iReadTimeout);

			InputStream is = urlConnection.getInputStream();
			try {
				xr.parse(new InputSource(is));
			} finally {
				is.close();
			}

		} catch (Exception e) {
			NetworkConnectionFailed(e.getMessage());
			e.printStackTrace();
		}

		// The destination circle here is drawn only for the last parsed entry, while handler2 also
		// draws it when the seq equals the destination seq.
		int rSize = route.xmlList.size();
		mNaviList = new Hashtable<String, Object>();

		int iToggle = 0;
		int icnt = 0;
		boolean bForward = false;// 방향이 바뀐 이후 구간이면 true
		String sForward_Pre = "";

		oPolyline_options = new PolylineOptions();
		oPolyline_options.color(Color.parseColor("#FF6ACEEB"));
		oPolyline_options.width(3).visible(true);

		for (int i = 0; i < rSize; i++) {
			CItem_searchbus_station_full item = (CItem_searchbus_station_full) route.xmlList.get(Integer.toString(i));

			String busRouteNm = item.busRouteNm;
			String stationNo = item.stationNo;
			String seq = item.seq;
			String stationNm = item.stationNm;
			String gpsX = item.gpsX;
			String gpsY = item.gpsY;
			String fullSectDist = item.fullSectDist;
			String direction = item.direction;

			iord = Integer.parseInt(ord_t);
			int iSeq = Integer.parseInt(seq);

			// 목적지 이후 정류장 데이터는 다 버림
			if (iSeq > iord_dest) {
				break;
			}

			// 방향 처리--------------------------------
			if ("".equalsIgnoreCase(direction) == false && direction != null) {
				if (sForward_Pre.equals("")) {
					sForward_Pre = direction;
				}

				if (sForward_Pre.equalsIgnoreCase(direction) == false) {
					sForward_Pre = direction;
					iToggle = 1;
				}
			}

			// 방향이 바뀌는 지점부터 새 라인 시작
			if (iToggle != 0) {
				oPolyline_options = new PolylineOptions();
				oPolyline_options.color(Color.parseColor("#FFff0000"));
				oPolyline_options.width(3).visible(true);
				bDirectionForward = true;
				iDirectionCenter = iSeq;
				iToggle = 0;
				bForward = true;
			}

			// 탑승 정류장 이전 데이터는 버림
			if (iSeq < iord) {
				continue;
			}

			mNaviList.put(Integer.toString(icnt), new CItem_Navi(gpsX, gpsY, stationNm, stationNo, busRouteNm, seq, fullSectDist));

			LatLng dLatLon1 = new LatLng(Double.valueOf(gpsY), Double.valueOf(gpsX));

			if (icnt == 0) {
				// 현재 위치에서 출발지까지 선 긋기
				PolylineOptions options = new PolylineOptions();
				options.color(Color.parseColor("#773D4333"));
				options.width(7);
				options.visible(true);

				Double dx1 = Double.valueOf(AgpsX);
				Double dy1 = Double.valueOf(AgpsY);
				options.add(new LatLng(dx1, dy1));
				options.add(dLatLon1);

				htPolyline1.put(Integer.toString(htPolyline1.size()), map.addPolyline(options));

				if (bForward) {
					DrawText4(dLatLon1, stationNm); // 출발지
				} else {
					DrawText3(dLatLon1, stationNm); // 출발지
				}

			} else if (i == rSize - 1) {
				// 목적지 점 추가
				Circle circle3 = map.addCircle(new CircleOptions().center(new LatLng(dLatLon1.latitude, dLatLon1.longitude)).radius(35).fillColor(0xFF9CAFAB)
						.strokeColor(Color.RED).strokeWidth(10));

				DrawText(dLatLon1, stationNm + " (" + stationNo + ")", "하차"); // 도착지

				htCircle.put(Integer.toString(htCircle.size()), circle3);

			} else {
				// 정류장 점 추가
				Circle circle = map.addCircle(new CircleOptions().center(new LatLng(dLatLon1.latitude, dLatLon1.longitude)).radius(5).fillColor(0xFF9CAFAB)
						.strokeColor(Color.RED).strokeWidth(5));

				if (bForward) {
					DrawText4(dLatLon1, stationNm); // 정류장
				} else {
					DrawText3(dLatLon1, stationNm); // 정류장
				}

				htCircle.put(Integer.toString(htCircle.size()), circle);
			}

			oPolyline_options.add(new LatLng(dLatLon1.latitude, dLatLon1.longitude));

			icnt++;
		}

		if (rSize == 0) {
			Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setText("검색된 결과가 없습니다.");
			toast.show();
		}
	}

	/**
	 * Navi 선형 모드 데이터 조회 핸들러
	 * 
	 */
	final Handler handler2 = new Handler() {
		// Builds mNaviList and draws the stops on the main thread. Example with boarding seq 5 and
		// destination seq 9: seq 1 to 4 are only checked for direction, seq 5 to 9 become keys "0"
		// to "4" with the boarding stop as "0", and seq 10 ends the loop.
		public void handleMessage(Message msg) {
			// 결과 받아오면 작업할 내용 구현
			String busRouteNm = "";
			String stationNo = "";
			String seq = "";
			String fullSectDist = "";
			String direction = "";

			int rSize = xml_parse.xmlList.size();
			mNaviList = new Hashtable<String, Object>();
			String gpsX = "";
			String gpsY = "";
			String stationNm = ""; //정류장명

			int iToggle = 0;
			int icnt = 0;
			boolean bForward = false;// 방향이 바뀐 이후 구간이면 true
			String sForward_Pre = "";

			oPolyline_options = new PolylineOptions();
			oPolyline_options.color(Color.parseColor("#FF6ACEEB"));
			oPolyline_options.width(3).visible(true);

			for (int i = 0; i < rSize; i++) {
				// 오브젝트의 값을 가져온다.
				CItem_searchbus_station_full item = (CItem_searchbus_station_full) xml_parse.xmlList.get(Integer.toString(i));

				busRouteNm = item.busRouteNm;
				stationNo = item.stationNo;
				seq = item.seq;
				stationNm = item.stationNm;
				gpsX = item.gpsX;
				gpsY = item.gpsY;
				fullSectDist = item.fullSectDist;
				direction = item.direction;

				// Also stored in the field iord, which SetNaviHD_Dist2_back2 reads as its starting
				// seq.
				iord = Integer.parseInt(ord_t);
				int iSeq = Integer.parseInt(seq);

				// 목적지 이후 정류장 데이터는 다 버림
				if (iSeq > iord_dest) {
					break;
				}

				// 방향 처리--------------------------------
				if ("".equalsIgnoreCase(direction) == false && direction != null) {
					if (sForward_Pre.equals("")) {
						sForward_Pre = direction;
					}

					if (sForward_Pre.equalsIgnoreCase(direction) == false) {
						sForward_Pre = direction;
						iToggle = 1;
					}
				}

				// 방향이 바뀌는 지점부터 새 라인 시작
				if (iToggle != 0) {
					oPolyline_options = new PolylineOptions();
					oPolyline_options.color(Color.parseColor("#FFff0000"));
					oPolyline_options.width(3).visible(true);
					bDirectionForward = true;
					iDirectionCenter = iSeq;
					iToggle = 0;
					bForward = true;
				}

				// 탑승 정류장 이전 데이터는 버림
				if (iSeq < iord) {
					continue;
				}

				// icnt counts only kept stations, so keys stay dense from "0" whatever seq the
				// boarding stop has.
				mNaviList.put(Integer.toString(icnt), new CItem_Navi(gpsX, gpsY, stationNm, stationNo, busRouteNm, seq, fullSectDist));

				// gpsY is used as latitude and gpsX as longitude.
				LatLng dLatLon1 = new LatLng(Double.valueOf(gpsY), Double.valueOf(gpsX));

				// 출발지와 도착지 사이 구간만 다시 그리기
				if (icnt == 0) {
					// 현재 위치에서 출발지까지 선 긋기-------------------------

					PolylineOptions options = new PolylineOptions();
					options.color(Color.parseColor("#773D4333"));
					options.width(7);
					options.visible(true);

					Double dx1 = Double.valueOf(AgpsX);
					Double dy1 = Double.valueOf(AgpsY);
					// Built from AgpsX and AgpsY, which come from the GPS base activity.
					LatLng dLatLon2 = new LatLng(dx1, dy1);
					options.add(dLatLon2);
					options.add(dLatLon1);

					htPolyline1.put(Integer.toString(htPolyline1.size()), map.addPolyline(options));

					if (bForward) {
						DrawText4(dLatLon1, stationNm); // 출발지
					} else {
						DrawText3(dLatLon1, stationNm); // 출발지
					}

				} else if (i == rSize - 1 || iSeq == iord_dest) {
					// 목적지 점 추가 -------------------------
					// Draw circle
					Circle circle3 = map.addCircle(new CircleOptions().center(new LatLng(dLatLon1.latitude, dLatLon1.longitude)).radius(35).fillColor(0xFF9CAFAB)
							.strokeColor(Color.RED).strokeWidth(10));

					String stext = stationNm + " (" + stationNo + ")";
					DrawText(dLatLon1, stext, "하차"); // 도착지

					htCircle.put(Integer.toString(htCircle.size()), circle3);

				} else {
					// 정류장 점 추가 -------------------------
					// Draw circle
					Circle circle = map.addCircle(new CircleOptions().center(new LatLng(dLatLon1.latitude, dLatLon1.longitude)).radius(5).fillColor(0xFF9CAFAB)
							.strokeColor(Color.RED).strokeWidth(5));

					if (bForward) {

						DrawText4(dLatLon1, stationNm); // 정류장
					} else {
						DrawText3(dLatLon1, stationNm); // 정류장
					}

					htCircle.put(Integer.toString(htCircle.size()), circle);
				}

				// 정류장 라인 추가----------------------------
				oPolyline_options.add(new LatLng(dLatLon1.latitude, dLatLon1.longitude));

				icnt++;
			} // end of for()...

			// Only an empty parse result shows this toast; if every entry was filtered out the
			// list stays empty silently and navigation updates stop at their empty-list check.
			if (rSize == 0) {
				Context context = getApplicationContext();
				CharSequence text = "";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setText("검색된 결과가 없습니다.");
				toast.show();
			}

		}// end of handleMesage()...
	}; // end if handler...

	/**
	 * DrawRoute()
	 */
	CRoutepath croutepath;

	@SuppressWarnings("static-access")
	private void DrawRoute() {

		if (croutepath == null) {
			croutepath = new CRoutepath();
			croutepath.Search("SEL", busRouteId); // busRouteId로 검색,
		}

		Message msg = handler.obtainMessage();
		handler.sendMessage(msg);

	}

	/**
	 * 노선 경로 그리기 핸들러
	 * 
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		// Draws the full route path as one polyline with a start circle of radius 220, an end
		// circle of radius 280 and an index label on every tenth point.
		public void handleMessage(Message msg) {

			PolylineOptions options = new PolylineOptions();
			options.color(Color.parseColor("#CC47A0EC"));
			options.width(5);
			options.visible(true);

			// Only used as the end circle's centre when the path list is empty.
			LatLng dLatLon = new LatLng(37.54841293458695, 126.81515872478484);
			int rSize = croutepath.xml_parse.xmlList.size();
			int cnt = 0;
			cnt = rSize / 2;
			String tag = "";
			// Seeds the debug replay's default start index with the path midpoint.
			idx_debg_Line = cnt;

			for (int i = 0; i < rSize; i++) {
				CItem_getRoutePath item_route = (CItem_getRoutePath) croutepath.xml_parse.xmlList.get(Integer.toString(i));

				String gpsY = item_route.gpsY;
				String gpsX = item_route.gpsX;

				Double dx = Double.valueOf(gpsY);
				Double dy = Double.valueOf(gpsX);

				dLatLon = new LatLng(dx, dy);
				options.add(new LatLng(dLatLon.latitude, dLatLon.longitude));

				// 출발 지점 표시
				if (i == 0) {
					map.addCircle(new CircleOptions().center(new LatLng(dLatLon.latitude, dLatLon.longitude)).radius(220).strokeWidth(5).strokeColor(Color.BLUE)
							.fillColor(Color.TRANSPARENT));
					// Called with only the first point added so far; the complete polyline is
					// added again after the loop.
					map.addPolyline(options);
				}

				// 10개 지점마다 인덱스 표시
				if (i % 10 == 0) {

					tag = Integer.toString(i);
					// Example with 95 points: cnt is 47, so labels 0 to 40 use DrawText3 and
					// labels 50 to 90 use DrawText4.
					if (i >= cnt) {
						DrawText4(dLatLon, tag);
					} else {
						DrawText3(dLatLon, tag);
					}
				}
			}

			// 도착 지점 표시
			map.addCircle(new CircleOptions().center(new LatLng(dLatLon.latitude, dLatLon.longitude)).radius(280).strokeWidth(5).strokeColor(Color.RED)
					.fillColor(Color.TRANSPARENT));
			map.addPolyline(options);

		}
	}; // end of handler();

	/**
	 * Draws the text into a 370-pixel-wide bitmap used as the marker icon: 70 px high for one
	 * line, 140 px when Text2 is not empty, with baselines at 50 and 80. Text wider than the
	 * bitmap is cut off; the title joins both lines with CRLF.
	 */
	private void DrawText(LatLng mP, String Text, String Text2) {

		int iH = 70;
		if (Text2.equalsIgnoreCase("")) {
			iH = 70;
		} else {
			iH = 70 + 70;
		}

		Bitmap bitmap = Bitmap.createBitmap(370, iH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#ff5CB4D8"));
		paint.setTextSize(27);

		canvas.drawText(Text, 0, 50, paint);
		canvas.drawText(Text2, 0, 80, paint);
		BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), bitmap);
		Bitmap bmp = bmpDrawable.getBitmap();

		String sTemp = "";

		if (Text2.equalsIgnoreCase("")) {
			sTemp = Text;
		} else {
			sTemp = Text + "\r\n" + Text2;
		}

		myTextMarker = map.addMarker(new MarkerOptions().position(mP).title(sTemp).icon(BitmapDescriptorFactory.fromBitmap(bmp)));
		htTextMarker.put(Integer.toString(htTextMarker.size()), myTextMarker);
	}

	/**
	 * One line at text size 33 on a 370 × 70 bitmap; the label doubles as the marker title and is
	 * stored in htTextMarker.
	 */
	private void DrawText3(LatLng mP, String Text) {

		int iH = 70;
		int iW = 370;
		int icnt = Text.length();

		Bitmap bitmap = Bitmap.createBitmap(iW, iH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#ff5CB4D8"));
		paint.setTextSize(33);

		canvas.drawText(Text, 0, 50, paint);
		BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), bitmap);
		Bitmap bmp = bmpDrawable.getBitmap();

		myTextMarker = map.addMarker(new MarkerOptions().position(mP).title(Text).icon(BitmapDescriptorFactory.fromBitmap(bmp)));
		htTextMarker.put(Integer.toString(htTextMarker.size()), myTextMarker);
	}

	/**
	 * Same as DrawText3 with a different paint colour, used for stations after a direction change
	 * and for path indices from the midpoint on.
	 */
	private void DrawText4(LatLng mP, String Text) {

		int iH = 70;
		int iW = 370;
		int icnt = Text.length();

		Bitmap bitmap = Bitmap.createBitmap(iW, iH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#ffff0000"));
		paint.setTextSize(33);

		canvas.drawText(Text, 0, 50, paint);
		BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), bitmap);
		Bitmap bmp = bmpDrawable.getBitmap();

		myTextMarker = map.addMarker(new MarkerOptions().position(mP).title(Text).icon(BitmapDescriptorFactory.fromBitmap(bmp)));
		htTextMarker.put(Integer.toString(htTextMarker.size()), myTextMarker);
	}

	/**
	 * Draws one heading arrow at the destination point using a downloaded image, replacing any
	 * earlier arrow. The old arrow is removed before the download, so a failed download leaves no
	 * arrow at all.
	 */
	private void DrawArrowHead(GoogleMap googlemap, LatLng from, LatLng to) {
		if (myArrowMarker != null) {
			myArrowMarker.remove();
		}

		// GetBearing returns degrees in [0, 360) despite this variable's name.
		double headingRadians = GetBearing(from, to);
		// 3도 단위로 반올림한 뒤 120 미만으로 맞춘 값이 화살표 이미지 번호
		double headingrad = Math.round(headingRadians / 3.0) * 3;

		// Example: a heading of 250.4 rounds to 83 × 3 = 249, then drops to 129 and to 9, which
		// goes into the image file name.
		while (headingrad >= 120) {
			headingrad = headingrad - 120;
		}

		// 메인 스레드에서 이미지를 내려받기 위해 StrictMode 제한 해제
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		String image_url = "http://www.google.com/intl/en_ALL/mapfiles/dir_" + (int) headingrad + ".png";
		URL url = null;

		Bitmap bitmap = null;
		try {
			url = new URL(image_url);

			try {
				bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		if (bitmap == null) {
			return;
		}

		int centerX = 0;
		int centerY = 0;
		// 방위각에 따라 화살표 이미지의 위치를 보정한다.
		if ((headingRadians >= 22.5) && (headingRadians < 67.5)) {
			centerX = 0;
			centerY = 24;
		} else if ((headingRadians >= 67.5) && (headingRadians < 112.5)) {
			centerX = 0;
			centerY = 12;
		} else if ((headingRadians >= 112.5) && (headingRadians < 157.5)) {
			centerX = 0;
			centerY = 0;
		} else if ((headingRadians >= 157.5) && (headingRadians < 202.5)) {
			centerX = 12;
			centerY = 0;
		} else if ((headingRadians >= 202.5) && (headingRadians < 247.5)) {
			centerX = 24;
			centerY = 0;
		} else if ((headingRadians >= 247.5) && (headingRadians < 292.5)) {
			centerX = 24;
			centerY = 12;
		} else if ((headingRadians >= 292.5) && (headingRadians < 335.5)) {
			centerX = 24;
			centerY = 24;
		} else {
			centerX = 12;
			centerY = 24;
		}

		Bitmap mbitmap = Bitmap.createBitmap(bitmap.getWidth() * 2, bitmap.getHeight() * 2, bitmap.getConfig());
		Canvas canvas = new Canvas(mbitmap);
		Rect rectSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect rectDst = new Rect(rectSrc);
		rectDst.offset(centerX, centerY);

		canvas.drawBitmap(bitmap, rectSrc, rectDst, null);

		// Anchored at the centre of the enlarged bitmap so the offset moves the arrow relative to
		// the point.
		myArrowMarker = googlemap.addMarker(new MarkerOptions().position(to).icon(BitmapDescriptorFactory.fromBitmap(mbitmap)).anchor(0.5f, 0.5f));
	}

	public void RemoveMapClear() {
		// map.clear removes every object, then DrawRoute_Remove calls remove on the tracked ones
		// too; none of the hashtables is emptied, so later inserts keep growing the keys.
		map.clear();
		DrawRoute_Remove();

	}

	public void DrawRoute_Remove() {
		if (marker_Previous != null) {
			marker_Previous.remove();
		}

		if (myDestMarker != null) {
			myDestMarker.remove();
		}

		if (htTextMarker != null) {
			// Walks keys "0".."size-1", which holds only because entries are inserted under their
			// running size.
			for (int j = 0; j <= htTextMarker.size() - 1; j++) {
				Marker t = htTextMarker.get(Integer.toString(j));
				if (t != null) {
					t.remove();
				}
			}
		}

		if (htStationMarkers != null) {
			for (int j = 0; j <= htStationMarkers.size() - 1; j++) {
				Marker t = htStationMarkers.get(Integer.toString(j));
				if (t != null) {
					t.remove();
				}
			}
		}

		if (htPolyline1 != null) {
			for (int j = 0; j <= htPolyline1.size() - 1; j++) {
				Polyline t = htPolyline1.get(Integer.toString(j));
				if (t != null) {
					t.remove();
				}
			}
		}

		if (htCircle != null) {
			for (int j = 0; j <= htCircle.size() - 1; j++) {
				Circle t = htCircle.get(Integer.toString(j));
				if (t != null) {
					t.remove();
				}
			}
		}

	}

	/**
	 * 폼 로딩 시 초기값 설정
	 */
	private void formload_Resume() {
		// Puts this activity into static fields of Util and DataAccess, which other code uses as
		// its context.
		Util.mainActivity = this;
		Util.SetDefaultSettings();// - 초기값 셋팅

		// The screen size is stored in Util for code that sizes views from it.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		Util.iDeviceWidth = size.x;
		Util.iDeviceHeight = size.y;

		//저장소 관련 설정.
		DataAccess.mainActivity = this; 
		new dacSeoulBus().initGrp();
		Util.DebugModeGPS = Util.getRegistry_boolean("DebugModeGPS");

		// 	시스템 정책 - 스레드에 대해서 제한하는 모드를 해제함.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Each table is created only when null, so calling this twice keeps existing contents.
		if (htPolyline1 == null) {
			htPolyline1 = new Hashtable<String, Polyline>();
		}

		if (htCircle == null) {
			htCircle = new Hashtable<String, Circle>();
		}

		if (htCustomMarkers == null) {
			htCustomMarkers = new Hashtable<String, Marker>();
		}

		if (marker_keyinfo == null) {
			marker_keyinfo = new Hashtable<String, CItem_markers>();
		}
		
		if (htStationMarkers == null) {
			htStationMarkers = new Hashtable<String, Marker>();
		}

		if (htTextMarker == null) {
			htTextMarker = new Hashtable<String, Marker>();
		}
	}

	/**
	 * Works in two phases: with no map it asks the fragment for one and returns, and onMapReady
	 * calls it again once map is set.
	 */
	private void formload_map_init() {

		if (map == null) {
			MapFragment mapfragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
			mapfragment.getMapAsync(this);
			return;
		}

		map.setInfoWindowAdapter(new CustomInfoWindowAdapter());

		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setCompassEnabled(true);

		Double d_x = Double.valueOf("37.570331");
		Double d_y = Double.valueOf("126.992297");
		LatLng position2 = new LatLng(d_x, d_y);
		// Starts the camera on a fixed position at zoom 6 until SetNavi moves it to the rider.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(position2, 6));

		// Set a listener for info window events.
		map.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker arg0) {
			}
		});

		map.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker arg0) {
				// Returning true consumes the click, so the map neither centres on the marker nor
				// opens its info window.
				return true;
			}
		});

		map.setOnMapLongClickListener(new OnMapLongClickListener() {

			@Override
			public void onMapLongClick(LatLng arg0) {
			}
		});

		// 지도 클릭시 안내 패널 표시 전환
		map.setOnMapClickListener(new OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {

				if (bShowAllMap) {
					bShowAllMap = false;
					lyNextStation.setVisibility(View.GONE);
					lyNaviBottomSpeed.setVisibility(View.GONE);
					lyNavi1.setVisibility(View.GONE);
					lyNavi2.setVisibility(View.GONE);
					lyNaviBottom.setVisibility(View.GONE);
					
				} else {
					bShowAllMap = true;
					lyNextStation.setVisibility(View.VISIBLE);
					lyNaviBottomSpeed.setVisibility(View.VISIBLE);
					lyNavi1.setVisibility(View.VISIBLE);
					lyNavi2.setVisibility(View.VISIBLE);
					lyNaviBottom.setVisibility(View.VISIBLE);
				}
				
			}
		});

		map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition pos) {
				// Stored for SetMarkingNaviBus, which offsets the icon rotation by the map's own
				// rotation.
				map_bearing = pos.bearing;
			}
		});

	}

	/**
	 * SetMyCurrentPositionMarking() - 현재 위치 setMarker
	 */
	private void SetMyCurrentPositionMarking(String title, String msg, String gpsY, String gpsX, float speed, String gpsProvider) {

		if ("".equals(gpsY)) {
			return;
		}

		if (myCurrentPosition != null) {
			myCurrentPosition.remove();
		}

		Double dx = Double.valueOf(gpsY);
		Double dy = Double.valueOf(gpsX);
		LatLng dLatLon = new LatLng(dx, dy);
		myCurrentPosition = map.addMarker(new MarkerOptions().position(dLatLon).title(title).snippet(msg)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.man)));

	}
	
	/**
	 * Starts guidance when bNavigation is set; after arrival or an ended trip it shows the arrival
	 * text and stops the replay timer.
	 */
	private void SetNavi() {
		
		if (bNavigation) {
			// 내위치에 bus표시 및 카메라 이동
			latNavi = latMylocation;
			latNavi_back = latMylocation;
			
			if (bNaviAutoAngle) {
				SetMarkingNaviBus_AutoAngle("내위치", sAddr, "NAVI");
			} else {
				SetMarkingNaviBus("내위치", sAddr, "NAVI");
			}				
			// Jumps to zoom 16 and then animates to zoom 16 over 2000 ms.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(latNavi, 16f));
			map.animateCamera(CameraUpdateFactory.zoomTo(16), 2000, null);
			Navilocation = Mylocation; // 최초 위치 백업.
			
			SetNaviHD_Thread();
			
		} else {
			txtThisStation.setText("목적지에 도착하였습니다.");	
			txtNextStation.setText("");
			if (timer != null)
				timer.cancel();
		}
	}

	private void SetNaviHD_Thread() {
		// mThread is created with the activity on the main thread, so SetNaviHD_Dist_Back2 runs on
		// the UI thread. The extra thread only posts.
		new Thread(new Runnable() {
			public void run() {

				mThread.post(new Runnable() {
					public void run() {
						SetNaviHD_Dist_Back2();
					}
				});

			}
		}).start();
	}
	
	/**
	 * Runs on the main thread for each fix: shows speed, moves the bus marker and camera, shows
	 * distance-based ETA, then hands stop matching to SetNaviHD_Dist2.
	 */
	private void SetNaviHD_Dist_Back2() {
		LatLng latNavi = new LatLng(Navilocation.getLatitude(), Navilocation.getLongitude());
		// gpsX_navi holds the latitude and gpsY_navi the longitude; every distance call passes
		// them in that order.
		gpsX_navi = Double.toString(Navilocation .getLatitude());
		gpsY_navi = Double.toString(Navilocation .getLongitude());
		
		float f_speed = 0;
		if (Navilocation.hasSpeed()) {
			f_speed = Navilocation.getSpeed();
		}
		// m/s to km/h, then shown 10% higher. Example: 25 m/s is 90 km/h and shows 99 in the
		// normal colour; 26 m/s is 93.6 km/h and shows 102.96 in red.
		float f_speed2 = f_speed * 3600 / 1000;//km/h
		float f_speed3 = f_speed2 * 1.1f;
		
		if (f_speed3 > 100) {
			btnNaviSpeed.setTextColor(Color.RED);
		} else {
			btnNaviSpeed.setTextColor(0xFFDD9763);
		}
		
		String s_speed = Util.floatToString(f_speed3);
		btnNaviSpeed.setText(s_speed);

		if (bNaviAutoAngle) {
			SetMarkingNaviBus_AutoAngle("내위치", sAddr, "NAVI");
		} else {
			SetMarkingNaviBus("내위치", sAddr, "NAVI");
		}
		
		map.moveCamera(CameraUpdateFactory.newLatLng(latNavi));
		
		// Speed, marker and camera are still updated when the station list is not ready yet.
		if (mNaviList == null || mNaviList.size() == 0) {
			return;
		}
		
		int iRow_Navilist = mNaviList.size();
		iRemainStation = 0;
		CItem_Navi e = (CItem_Navi) mNaviList.get(Integer.toString(iRow_Navilist - 1));
		String gpsX = e.gpsX;
		String gpsY = e.gpsY;
	
		// Straight-line metres from the current fix to the destination, the last list entry.
		double d = CalcNavidistance(gpsX_navi, gpsY_navi, gpsY, gpsX);
		String sNaviDistance = Util.doubleToString(d);
		String busRouteNm = e.busRouteNm;
		txtNavi3_5.setText(busRouteNm);

		// 예상도착 시간-----------------------------------------------------
		float fTimeArrival = 0;
		// Below 10 km/h the ETA is skipped and the button keeps its previous text.
		if (f_speed2 * 1000 >= 10 * 1000) {
			// Worked numbers: 3000 m at 30 km/h gives 60000 / 30000 = 2, then 3000 × 2 / 1000 = 6.
			fTimeArrival = (float) d * (1000 * 60 / (f_speed2 * 1000)) / 1000; //분
			if (bNaviRemainTime) {
				btnNaviRemainTime.setText(Util.GetMinTimeToStr(fTimeArrival));
			} else {
				long now = System.currentTimeMillis();
				// The fractional minutes are truncated, so 6.8 minutes adds 6 minutes to the clock
				// time shown.
				long nMinusTime = (long) fTimeArrival;
				long result = now + (nMinusTime * 60 * 1000);

				Date date = new Date(result);

				SimpleDateFormat sdf = new SimpleDateFormat("HH시 mm분");
				String datetime = sdf.format(date);
				btnNaviRemainTime.setText(datetime);
			}
		}
		// end 예상도착 시간-----------------------------------------------------

		txtNavi3_3.setTextColor(0xFFDD9763);

		// Needs gpsX_navi, gpsY_navi and a non-empty list, all ensured above.
		SetNaviHD_Dist2();
	}
	
	/**
	 * Matches the current stop, shows its distance and the next stop's name, and speaks each alert
	 * once per stop; within 50 m of the last entry it ends navigation through SetNavi.
	 */
	private void SetNaviHD_Dist2() {
		
		int iRow_Navilist = mNaviList.size();
		
		CItem_Navi e = (CItem_Navi) mNaviList.get(Integer.toString(iRow_Navilist - 1));
		//도착지 좌표값.
		String lgpsX = e.gpsX;
		String lgpsY = e.gpsY;
		String stationNm = e.stationNm;
		int iord;

		int iord_min = 0;
		String sNaviDistance2 = "";
		double d2 = 0;
		
		// Before any match the lower bound is seq 0, so GetCurrentStation may pick any station on
		// the list.
		if (iord_prev == -1) {
			iord_prev = iord_min;
		} 
		
		//현재위치의 좌표값.
		int i = GetCurrentStation(iord_prev);
		e = (CItem_Navi) mNaviList.get(Integer.toString(i));
		if (e == null) {
			return;
		}	
		String gpsX = e.gpsX;
		String gpsY = e.gpsY;
		String stationNm_Current = e.stationNm;
		String ord = e.ord;
		iord = Integer.parseInt(ord);
		
		//다음역 이름.
		String stationNm_Next;
		if (i + 1 < iRow_Navilist) {
			stationNm_Next = ((CItem_Navi) mNaviList.get(Integer.toString(i + 1))).stationNm;
		} else {
			stationNm_Next = "";
		}

		d2 = CalcNavidistance(gpsY, gpsX, lgpsY, lgpsX);
	
		// Recording the matched seq makes the next search skip stations behind it.
		iord_prev = iord;
		ord_current = ord;
		
		// 방향 판별--------------------------------
		if (iDirectionCenter > -1 && iord >= iDirectionCenter) {
			bDirectionForward = false;
		}

		// *** 정거장 남은 거리 계산 처리.***//
		double dNaviDistance2 = CalcNavidistance(gpsX_navi, gpsY_navi, gpsY, gpsX) + 10;
		sNaviDistance2 = Util.doubleToString(dNaviDistance2);

		txtNavi3_3.setText(sNaviDistance2);
		
		// For the destination, the approach alert fires only between 100 and 200 m; between 50 and
		// 100 m nothing is said.
		if ((i + 1) == iRow_Navilist) {//도착지임.

			txtNavi3_3.setTextColor(Color.RED);
			txtThisStation.setText("도착지:" + stationNm_Current);
			txtNextStation.setText("없음");

			if (dNaviDistance2 > 100 && dNaviDistance2 <= 200) {
				if (bTTS_Alarm == false) {
					TTS("목적지 정류장 " + stationNm_Current + " " + sNaviDistance2 + " 미터 전입니다.");
					bTTS_Alarm = true;
				}
			}

			if (dNaviDistance2 <= 50 && bTTS_Dest_Alarm == false) {
				Util.VibratorStart();
				Util.VibratorStart();
				String s = "잠시후 목적지 정류장 " + stationNm_Current + " 에 도착합니다. 길안내를 종료합니다.";
				TTS(s);
				ShowToast(s);
				bTTS_Dest_Alarm = false;
				bNavigation = false;
				SetNavi();
			}

		} else {

			if (dNaviDistance2 <= 200) {
				if (bTTS_Alarm == false) {
					TTS("잠시후 도착정류장 " + stationNm_Current + " " + sNaviDistance2 + " 미터 전입니다.");
					bTTS_Alarm = true;
				}
			}
			
			if (dNaviDistance2 <= 50 && bTTS_Alarm_Arrive == false) {
				String s = stationNm_Current + " 입니다.";
				TTS(s);
				bTTS_Alarm_Arrive = true;
			}
			txtThisStation.setText(stationNm_Current);
			txtNextStation.setText(stationNm_Next);
		}							

		// Counts the matched stop itself: with 5 entries, index 0 gives 5 and index 4 gives 1.
		iRemainStation = iRow_Navilist - i;

		// The first count is only recorded; each later change re-arms the three alert flags so the
		// next stop can be announced.
		if (iRemainStation != iRemainStation_back && iRemainStation_back == -1) {
			iRemainStation_back = iRemainStation;
		} else if (iRemainStation != iRemainStation_back && iRemainStation_back > -1) {
			iRemainStation_back = iRemainStation;
			bTTS_Alarm = false;
			bTTS_Dest_Alarm = false;
			bTTS_Alarm_Arrive = false;
		}
		
		// 목적지
		txtNavi2_1.setText("목적지 : " + stationNm + " 까지   ");

		txtNavi2_2.setText(iRemainStation+ " 개정류장남음");

	}

	/**
	 * Same as SetNaviHD_Dist2 except that before any match the search starts from the boarding seq
	 * kept in the field iord instead of 0.
	 */
	private void SetNaviHD_Dist2_back2() {
		
		int iRow_Navilist = mNaviList.size();
		
		CItem_Navi e = (CItem_Navi) mNaviList.get(Integer.toString(iRow_Navilist - 1));
		//도착지 좌표값.
		String lgpsX = e.gpsX;
		String lgpsY = e.gpsY;
		String stationNm = e.stationNm;
		int iord;

		String sNaviDistance2 = "";
		double d2 = 0;
		
		if (iord_prev == -1) {
			iord_prev = this.iord;
		} 
		
		//현재위치의 좌표값.
		int i = GetCurrentStation(iord_prev);
		e = (CItem_Navi) mNaviList.get(Integer.toString(i));
		if (e == null) {
			return;
		}	
		String gpsX = e.gpsX;
		String gpsY = e.gpsY;
		String stationNm_Current = e.stationNm;
		String ord = e.ord;
		iord = Integer.parseInt(ord);
		
		//다음역 이름.
		String stationNm_Next;
		if (i + 1 < iRow_Navilist) {
			stationNm_Next = ((CItem_Navi) mNaviList.get(Integer.toString(i + 1))).stationNm;
		} else {
			stationNm_Next = "";
		}

		d2 = CalcNavidistance(gpsY, gpsX, lgpsY, lgpsX);
	
		iord_prev = iord;
		ord_current = ord;
		
		// 방향 판별--------------------------------
		if (iDirectionCenter > -1 && iord >= iDirectionCenter) {
			bDirectionForward = false;
		}

		// *** 정거장 남은 거리 계산 처리.***//
		double dNaviDistance2 = CalcNavidistance(gpsX_navi, gpsY_navi, gpsY, gpsX) + 10;
		sNaviDistance2 = Util.doubleToString(dNaviDistance2);

		txtNavi3_3.setText(sNaviDistance2);
		
		if ((i + 1) == iRow_Navilist) {//도착지임.

			txtNavi3_3.setTextColor(Color.RED);
			txtThisStation.setText("도착지:" + stationNm_Current);
			txtNextStation.setText("없음");

			if (dNaviDistance2 > 100 && dNaviDistance2 <= 200) {
				if (bTTS_Alarm == false) {
					TTS("목적지 정류장 " + stationNm_Current + " " + sNaviDistance2 + " 미터 전입니다.");
					bTTS_Alarm = true;
				}
			}

			if (dNaviDistance2 <= 50 && bTTS_Dest_Alarm == false) {
				Util.VibratorStart();
				Util.VibratorStart();
				String s = "잠시후 목적지 정류장 " + stationNm_Current + " 에 도착합니다. 길안내를 종료합니다.";
				TTS(s);
				ShowToast(s);
				bTTS_Dest_Alarm = false;
				bNavigation = false;
				SetNavi();
			}

		} else {

			if (dNaviDistance2 <= 200) {
				if (bTTS_Alarm == false) {
					TTS("잠시후 도착정류장 " + stationNm_Current + " " + sNaviDistance2 + " 미터 전입니다.");
					bTTS_Alarm = true;
				}
			}
			
			if (dNaviDistance2 <= 50 && bTTS_Alarm_Arrive == false) {
				String s = stationNm_Current + " 입니다.";
				TTS(s);
				bTTS_Alarm_Arrive = true;
			}
			txtThisStation.setText(stationNm_Current);
			txtNextStation.setText(stationNm_Next);
		}							

		iRemainStation = iRow_Navilist - i;

		if (iRemainStation != iRemainStation_back && iRemainStation_back == -1) {
			iRemainStation_back = iRemainStation;
		} else if (iRemainStation != iRemainStation_back && iRemainStation_back > -1) {
			iRemainStation_back = iRemainStation;
			bTTS_Alarm = false;
			bTTS_Dest_Alarm = false;
			bTTS_Alarm_Arrive = false;
		}
		
		// 목적지
		txtNavi2_1.setText("목적지 : " + stationNm + " 까지   ");

		txtNavi2_2.setText(iRemainStation+ " 개정류장남음");

	}
	
	//현재의 위치에서 가장 가까운 정거장을 찾는 함수.
	private int GetCurrentStation(int iord_min){
		int iRow_Navilist = mNaviList.size();		
		CItem_Navi e;	
		
		for (int i = 0; i < iRow_Navilist; i++) {
			e = (CItem_Navi) mNaviList.get(Integer.toString(i));
			String gpsX = e.gpsX;
			String gpsY = e.gpsY;
			String stationNm = e.stationNm;
			String ord = e.ord;
			int iord = Integer.parseInt(ord);
			String sectDist = e.fullSectDist;
			// fullSectDist must parse as an integer, otherwise NumberFormatException ends the
			// update.
			int isectDist = Integer.parseInt(sectDist);
		
			//현재위치가 이 정류장 구간 안이면 다음 정류장도 확인
			if(iord >= iord_min && isectDist > CalcNavidistance(gpsX_navi, gpsY_navi, gpsY, gpsX)){				
				if(i+1 >= iRow_Navilist){
					//마지막이면 현재 인덱스.
					return i;
				}
					
				e = (CItem_Navi) mNaviList.get(Integer.toString(i+1));
				gpsX = e.gpsX;
				gpsY = e.gpsY;
				int iord_next = Integer.parseInt(e.ord);
				int isectDist_next = Integer.parseInt(e.fullSectDist);
				
				//다음 정류장 구간 안이면 다음 인덱스.
				if(isectDist_next > CalcNavidistance(gpsX_navi, gpsY_navi, gpsY, gpsX) ){
					return i + 1;
				}
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Same search as GetCurrentStation.
	 */
	private int GetCurrentStation_back(int iord_min){
		int iRow_Navilist = mNaviList.size();		
		CItem_Navi e;	
		
		for (int i = 0; i < iRow_Navilist; i++) {
			e = (CItem_Navi) mNaviList.get(Integer.toString(i));
			String gpsX = e.gpsX;
			String gpsY = e.gpsY;
			String stationNm = e.stationNm;
			String ord = e.ord;
			int iord = Integer.parseInt(ord);
			String sectDist = e.fullSectDist;
			int isectDist = Integer.parseInt(sectDist);
		
			//현재위치가 이 정류장 구간 안이면 다음 정류장도 확인
			if(iord >= iord_min && isectDist > CalcNavidistance(gpsX_navi, gpsY_navi, gpsY, gpsX)){				
				if(i+1 >= iRow_Navilist){
					//마지막이면 현재 인덱스.
					return i;
				}
					
				e = (CItem_Navi) mNaviList.get(Integer.toString(i+1));
				gpsX = e.gpsX;
				gpsY = e.gpsY;
				int iord_next = Integer.parseInt(e.ord);
				int isectDist_next = Integer.parseInt(e.fullSectDist);
				
				//다음 정류장 구간 안이면 다음 인덱스.
				if(isectDist_next > CalcNavidistance(gpsX_navi, gpsY_navi, gpsY, gpsX) ){
					return i + 1;
				}
				return i;
			}
		}
		return 0;
	}

	/**
	 * Same speed, marker and ETA steps as SetNaviHD_Dist_Back2, but picks the stop in one loop:
	 * the first station at least 10 m closer to the destination than the fix, advancing at most
	 * one seq past iord_prev. It also writes the remaining distance through
	 * Util.MeterToKillometer.
	 */
	private void SetNaviHD_Dist_Backup() {
		LatLng latNavi = new LatLng(Navilocation.getLatitude(), Navilocation.getLongitude());
		gpsX_navi = Double.toString(Navilocation .getLatitude());
		gpsY_navi = Double.toString(Navilocation .getLongitude());
		
		float f_speed = 0;
		if (Navilocation.hasSpeed()) {
			f_speed = Navilocation.getSpeed();
		}
		float f_speed2 = f_speed * 3600 / 1000;//km/h
		float f_speed3 = f_speed2 * 1.1f;
		
		if (f_speed3 > 100) {
			btnNaviSpeed.setTextColor(Color.RED);
		} else {
			btnNaviSpeed.setTextColor(0xFFDD9763);
		}
		
		String s_speed = Util.floatToString(f_speed3);
		btnNaviSpeed.setText(s_speed);

		if (bNaviAutoAngle) {
			SetMarkingNaviBus_AutoAngle("내위치", sAddr, "NAVI");
		} else {
			SetMarkingNaviBus("내위치", sAddr, "NAVI");
		}
		
		map.moveCamera(CameraUpdateFactory.newLatLng(latNavi));
		
		if (mNaviList == null) {
			return;
		}
		
		int iRow_Navilist = mNaviList.size();
		iRemainStation = 0;
		if (iRow_Navilist == 0) {
			return;
		}
		CItem_Navi e = (CItem_Navi) mNaviList.get(Integer.toString(iRow_Navilist - 1));
		String gpsX = e.gpsX;
		String gpsY = e.gpsY;
	
		String sNaviDistance = "";
		double d = CalcNavidistance(gpsX_navi, gpsY_navi, gpsY, gpsX);
		sNaviDistance = Util.doubleToString(d);
		String busRouteNm = e.busRouteNm;
		txtNavi3_5.setText(busRouteNm);

		// 예상도착 시간-----------------------------------------------------
		float fTimeArrival = 0;
		if (f_speed2 * 1000 >= 10 * 1000) {
			fTimeArrival = (float) d * (1000 * 60 / (f_speed2 * 1000)) / 1000; //분
			if (bNaviRemainTime) {
				btnNaviRemainTime.setText(Util.GetMinTimeToStr(fTimeArrival));
			} else {
				long now = System.currentTimeMillis();
				long nMinusTime = (long) fTimeArrival;
				long result = now + (nMinusTime * 60 * 1000);

				Date date = new Date(result);

				SimpleDateFormat sdf = new SimpleDateFormat("HH시 mm분");
				String datetime = sdf.format(date);
				btnNaviRemainTime.setText(datetime);
			}
		}
		// end 예상도착 시간-----------------------------------------------------

		txtNavi3_3.setTextColor(0xFFDD9763);

		// 남은 정거장수 및 목적지까지의 거리 구간----------------------------
		for (int i = 0; i < iRow_Navilist; i++) {
			CItem_Navi t = (CItem_Navi) mNaviList.get(Integer.toString(i));
			String lgpsX = t.gpsX;
			String lgpsY = t.gpsY;
			String stationNm = t.stationNm;
			String ord = t.ord;
			int iord = Integer.parseInt(ord);

			String stationNm_Next;
			if (i + 1 < iRow_Navilist) {
				stationNm_Next = ((CItem_Navi) mNaviList.get(Integer.toString(i + 1))).stationNm;
			} else {
				stationNm_Next = "";
			}

			// Example: the fix is 1200 m from the destination; a station 1500 m from it gives 1200
			// > 1510, false; one 900 m from it gives 1200 > 910, true.
			if (d > CalcNavidistance(lgpsY, lgpsX, gpsY, gpsX) + 10) {

				// 직전 정류장에서 한 정류장 이내로만 진행
				if (iord_prev == -1 || (iord - iord_prev <= 1 && iord >= iord_prev)) {

					iord_prev = iord;
					ord_current = ord;

					if (iDirectionCenter > -1 && iord >= iDirectionCenter) {
						bDirectionForward = false;
					}

					double dNaviDistance2 = CalcNavidistance(gpsX_navi, gpsY_navi, lgpsY, lgpsX) + 10;
					String sNaviDistance2 = Util.doubleToString(dNaviDistance2);

					txtNavi3_3.setText(sNaviDistance2);

					if (i + 1 == iRow_Navilist) {

						txtNavi3_3.setTextColor(Color.RED);
						txtThisStation.setText("도착지:" + stationNm);
						txtNextStation.setText("없음");

						if (dNaviDistance2 > 100 && dNaviDistance2 <= 200) {
							if (bTTS_Alarm == false) {
								TTS("목적지 정류장 " + stationNm + " " + sNaviDistance2 + " 미터 전입니다.");
								bTTS_Alarm = true;
							}
						}

						if (dNaviDistance2 <= 50 && bTTS_Dest_Alarm == false) {
							Util.VibratorStart();
							Util.VibratorStart();
							String s = "잠시후 목적지 정류장 " + stationNm + " 에 도착합니다. 길안내를 종료합니다.";
							TTS(s);
							ShowToast(s);
							bTTS_Dest_Alarm = false;
							bNavigation = false;
							SetNavi();
						}

					} else {

						if (dNaviDistance2 <= 200) {
							if (bTTS_Alarm == false) {
								TTS("잠시후 도착정류장 " + stationNm + " " + sNaviDistance2	+ " 미터 전입니다.");
								bTTS_Alarm = true;
							}
						}
						
						if (dNaviDistance2 <= 50 && bTTS_Alarm_Arrive == false) {
							String s = stationNm + " 입니다.";
							TTS(s);
							bTTS_Alarm_Arrive = true;
						}

						txtThisStation.setText(stationNm);
						txtNextStation.setText(stationNm_Next);
					}

					iRemainStation = iRow_Navilist - i;

					if (iRemainStation != iRemainStation_back && iRemainStation_back == -1) {
						iRemainStation_back = iRemainStation;
					} else if (iRemainStation != iRemainStation_back && iRemainStation_back > -1) {
						iRemainStation_back = iRemainStation;
						bTTS_Alarm = false;
						bTTS_Dest_Alarm = false;
						bTTS_Alarm_Arrive = false;
					}
					
					break;
				}
			}

		}

		// 정류장 거리 설정
		btnNaviRemainDistance.setText(Util.MeterToKillometer(sNaviDistance));

		// 목적지
		String stationNm = ((CItem_Navi) mNaviList.get(Integer.toString(iRow_Navilist - 1))).stationNm;
		txtNavi2_1.setText("목적지 : " + stationNm + " 까지   ");

		txtNavi2_2.setText(iRemainStation+ " 개정류장남음");

	}

	/**
	 * 수신된 위성 수 표시
	 */
	@Override
	protected void GPS_listen_satellite(int iCnt) {
		// A count of zero hides the satellite button.
		super.GPS_listen_satellite(iCnt);
		if (iCnt > 0) {
			String s = Integer.toString(iCnt);
			btnSatellite.setText(s);
			btnSatellite.setVisibility(View.VISIBLE);
		} else {
			btnSatellite.setVisibility(View.GONE);
		}

	}

	@Override
	protected void GPS_listen(Location location) {
		super.GPS_listen(location);
	}
	
	private String TAG="SeoulBusApp";

	@Override
	protected void GPS_listenAll(Location location) {
		super.GPS_listenAll(location);
		
		// In debug mode real fixes are dropped so only GPS_listenAll_TEST drives navigation.
		if (bDebugMode==true) {
			return;
		}

		// For providers other than "gps_saved" and "network_saved", AgpsX and AgpsY are taken from
		// their backup fields.
		if (!gpsProvider.equalsIgnoreCase("gps_saved")
				&& !gpsProvider.equalsIgnoreCase("network_saved")) {
			AgpsX = AgpsX_backup;
			AgpsY = AgpsY_backup;
		}

		if (bNavigation) {
			// The previous position is kept in latNavi_back before the new fix replaces it, so the
			// two give the heading for the marker.
			latNavi_back = new LatLng(Navilocation.getLatitude(), Navilocation.getLongitude());
			Navilocation = location;
			latNavi = new LatLng(Navilocation.getLatitude(), Navilocation.getLongitude());
			SetNaviHD_Thread();
		}
	}

	LatLng latNavi;
	LatLng latNavi_back;
	int iRemainStation = 0;
	/**
	 * -1 means no station count has been recorded yet.
	 */
	int iRemainStation_back = -1;
	
	/**
	 * 모든 Object와 변수값을 초기화 함.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {

		// Releases the speech engine, the drawn objects, the replay timer and the view tree before
		// the base class is destroyed.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}

		if (map != null) {
			DrawRoute_Remove();
			map.clear();
			map = null;
		}

		if (timer != null) {
			timer.cancel();
		}

		// Walks the window's view tree through RecycleUtils, then asks for a garbage collection.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());

		System.gc();
		super.onDestroy();
	}
	
	private void NetworkConnectionFailed(String s) {
		ShowToast("네트워크 접속이 원활하지않습니다.\r\n잠시후 다시 시도하세요.\r\n" + s);
	}
	
	private void TTS(final String s) {
		// Each call shuts down the previous engine and creates a new one. Speaking waits for onInit
		// because the engine cannot be used before it is initialised. QUEUE_FLUSH drops earlier
		// speech on that engine.
		if(Util.bVoiceHelp){
			// Nothing is spoken when Util.bVoiceHelp is false.
			if (tts != null) {
				tts.stop();
				tts.shutdown();
			}
			// The holder lets onInit reach its own engine even after a later call has replaced the
			// tts field; it is filled just after construction, so an onInit arriving before then
			// finds null and says nothing.
			final TextToSpeech[] engine = new TextToSpeech[1];
			tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

				@Override
				public void onInit(int i) {
					if (i != TextToSpeech.SUCCESS || engine[0] == null) {
						return;
					}
					String sUtter = s;
					engine[0].setLanguage(Locale.KOREAN);
					engine[0].speak(sUtter, TextToSpeech.QUEUE_FLUSH, null);
				}
			});
			engine[0] = tts;
		}
	}
	
	/**
	 * Debug replay timer, cancelled when guidance ends, when debug mode restarts it and in
	 * onDestroy.
	 */
	CountDownTimer timer;
	boolean bNaviAutoAngle = false;
	boolean bNaviRemainTime = false;
	String gpsX_navi = "";
	String gpsY_navi = "";
	String BName = "";
	String BgpsX = "";
	String BgpsY = "";
	String BarsId = "";
	String BstationNm = "";

	/**
	 * Each alert fires at most once per stop; SetNaviHD_Dist2 clears all three when the remaining
	 * station count changes.
	 */
	boolean bTTS_Alarm = false;
	boolean bTTS_Alarm_Arrive = false;
	boolean bTTS_Dest_Alarm = false;
	int iZoomAll = 0;
	String ZoomAll_gpsX = "";	
	
	/**
	 * Turns the camera so its bearing equals the heading from latNavi_back to latNavi at the
	 * current zoom, and keeps the icon at a fixed -90 because the map itself has turned.
	 */
	private void SetMarkingNaviBus_AutoAngle(String name, String address, String sType) {

		rotateCamera((float) GetBearing(latNavi_back,latNavi), latNavi);

		if (myMarkerNavi != null) {
			myMarkerNavi.remove();
		}

		if (bDirectionForward) {
			myMarkerNavi = map.addMarker(new MarkerOptions().position(latNavi).title(name).snippet(address).rotation(-90).
			icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_right_small)));
		
			txtNavi1.setText("상행");
			txtNavi1.setTextColor(Color.BLUE);
		} else {
			myMarkerNavi = map.addMarker(new MarkerOptions().position(latNavi).title(name).snippet(address).rotation(-90).
			icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_right_small2)));

			txtNavi1.setText("하행");
			txtNavi1.setTextColor(Color.RED);
		}
	}
	
	/**
	 * Example: heading 90 on an unrotated map gives 0; heading 180 with map_bearing 30 gives 60.
	 */
	private void SetMarkingNaviBus(String name, String address, String sType) {

		// 진행 방향에서 아이콘 기본 방향(-90)과 지도 회전값을 뺀 마커 각도
		float f = (float) GetBearing(latNavi_back, latNavi) - 90 - map_bearing;

		if (myMarkerNavi != null) {
			myMarkerNavi.remove();
		}
		
		// The camera follows the bus here without changing its bearing.
		map.moveCamera(CameraUpdateFactory.newLatLng(latNavi));
		
		if (bDirectionForward) {
			myMarkerNavi = map.addMarker(new MarkerOptions().position(latNavi).title(name).snippet(address).rotation(f).
			icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_right_small)));
		
			txtNavi1.setText("상행");
			txtNavi1.setTextColor(Color.BLUE);
		} else {
			myMarkerNavi = map.addMarker(new MarkerOptions().position(latNavi).title(name).snippet(address).rotation(f).
			icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_right_small2)));

			txtNavi1.setText("하행");
			txtNavi1.setTextColor(Color.RED);
		}
	}

	/**
	 * Returns the initial bearing from start to end in degrees within [0, 360), 0 north and 90
	 * east. Example: from (0, 0) to (0, 1) the atan2 gives -PI/2, negated to PI/2, so 90;
	 * identical points give 0.
	 */
	private double GetBearing(LatLng latLng_start, LatLng latLng_end) {
		final double lat1 = latLng_start.latitude * Math.PI / 180;
		final double lng1 = latLng_start.longitude * Math.PI / 180;
		final double lat2 = latLng_end.latitude * Math.PI / 180;
		final double lng2 = latLng_end.longitude * Math.PI / 180;
		// compute heading direction
		double angle = - Math.atan2(
				Math.sin(lng1 - lng2) * Math.cos(lat2),
				Math.cos(lat1) * Math.sin(lat2) - 
				Math.sin(lat1) * Math.cos(lat2) * Math.cos(lng1 - lng2)
				);
		// Moves negative results into [0, 2π) before the conversion to degrees.
		if (angle < 0.0)angle += Math.PI * 2.0;
		//headingDegrees
		angle = angle *  degreesPerRadian;														
		return angle;
	}
	
	public void rotateCamera(float bearing, LatLng latLng) {
		CameraPosition oldPos = map.getCameraPosition();
		
		// Keeps the current zoom while moving to the point with the new bearing.
		CameraPosition pos = new CameraPosition.Builder().target(latLng)
				.bearing(bearing).zoom(oldPos.zoom).build();

		map.moveCamera(CameraUpdateFactory.newCameraPosition(pos));
	}

	// 두 좌표(위도, 경도 문자열) 사이의 거리(m)
	private double CalcNavidistance(String lat1, String lng1, String lat2, String lng2) {
		// Double.valueOf throws on empty or non-numeric text, so all four strings must hold
		// numbers; the result is Location.distanceTo's float metres widened to double.
		Location locationA = new Location("point A");
		locationA.setLatitude(Double.valueOf(lat1));
		locationA.setLongitude(Double.valueOf(lng1));

		Location locationB = new Location("point B");
		locationB.setLatitude(Double.valueOf(lat2));
		locationB.setLongitude(Double.valueOf(lng2));

		return locationA.distanceTo(locationB);
	}
	
	/**
	 * Returns silently once the index passes the end of the path, so the timer keeps ticking
	 * without effect; otherwise it builds a fix with gpsY as latitude and gpsX as longitude.
	 */
	private void Call_GPS_TEST(int idx_debg_Line) {
		if (idx_debg_Line >= croutepath.xml_parse.xmlList.size()) {
			return;
		}
		Location location = new Location("point A");
		CItem_getRoutePath item_route = (CItem_getRoutePath) croutepath.xml_parse.xmlList.get(Integer.toString(idx_debg_Line));

		String gpsY = item_route.gpsY;
		String gpsX = item_route.gpsX;

		Double dx1 = Double.valueOf(gpsY);
		Double dy1 = Double.valueOf(gpsX);
		location.setLatitude(dx1);
		location.setLongitude(dy1);

		GPS_listenAll_TEST(location);
	}
	
	// 디버그 모드에서 노선 경로 좌표로 GPS 수신을 흉내냄
	protected void GPS_listenAll_TEST(Location location) {
		
		// Mirrors GPS_listenAll's guard: only debug mode feeds simulated fixes.
		if (bDebugMode==false) {
			return;
		}

		if (!gpsProvider.equalsIgnoreCase("gps_saved")
				&& !gpsProvider.equalsIgnoreCase("network_saved")) {
			AgpsX = AgpsX_backup;
			AgpsY = AgpsY_backup;
		}

		if (bNavigation) {
			latNavi_back = new LatLng(Navilocation.getLatitude(), Navilocation.getLongitude());
			Navilocation = location;
			latNavi = new LatLng(Navilocation.getLatitude(), Navilocation.getLongitude());
			SetNaviHD_Thread();
		}
	}

	/**
	 * First debug dialog, prefilled with the current interval; OK parses it, which throws on
	 * non-numeric input, and chains to the index dialog that builds the timer with it.
	 */
	private void AlertInputIndexInterval(final String msg) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage(msg);

		// Set an EditText view to get user input 
		final EditText inputBox = new EditText(this);
		inputBox.setWidth(400);
		inputBox.setText(Integer.toString(idx_debg_Line_interval));

		alert.setView(inputBox);

		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = ("" + inputBox.getText()).trim();
				
				idx_debg_Line_interval = Integer.parseInt(value);
				
				AlertInputIndex("input idx");
				dialog.dismiss();
			}
		});

		alert.show();
	}
	
	/// 인덱스 입력 
	private void AlertInputIndex(final String msg) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage(msg);

		// Set an EditText view to get user input 
		final EditText inputBox = new EditText(this);
		inputBox.setWidth(400);
		inputBox.setText(Integer.toString(idx_debg_Line));

		alert.setView(inputBox);

		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = ("" + inputBox.getText()).trim();
				
				idx_debg_Line = Integer.parseInt(value);
				
				// Runs up to 100000000 ms with one tick per interval, e.g. about 100000 ticks at
				// 1000 ms; the index is advanced before each replay, so the first point replayed
				// is the entered index plus one.
				timer = new CountDownTimer(100000000, idx_debg_Line_interval) {

					public void onTick(long millisUntilFinished) {
						idx_debg_Line++;
						Call_GPS_TEST(idx_debg_Line);

						String s_tmp = Integer.toString(idx_debg_Line);
						ShowToast_bottom(s_tmp);
					}

					public void onFinish() {
					}
				};
				timer.start();
				
				dialog.dismiss();
			}
		});

		alert.show();
	}
}
