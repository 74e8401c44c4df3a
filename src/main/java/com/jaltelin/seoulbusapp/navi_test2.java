/*
 * Runs live guidance for one bus ride on a Google map. The route id, start order and destination
 * order arrive as intent extras. Two worker threads fetch the route's stop list from the Seoul bus
 * web service and its path points through CRoutepath, and each posts to a main-thread handler that
 * draws circles, labels and polylines and fills mNaviList with the stops from start to
 * destination. Each GPS fix from the base class replaces Navilocation and queues SetNaviHD_Dist,
 * which moves the bus marker and camera, picks the current stop, updates distance, speed and
 * arrival time, and speaks alerts. A debug mode replays path points on a CountDownTimer as
 * simulated fixes.
 */
package com.jaltelin.seoulbusapp;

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
import android.view.Window;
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
import com.google.android.gms.maps.model.BitmapDescriptor;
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

public class navi_test2
		extends ActivityWithGPSBase
		implements OnMapReadyCallback
{
	/**
	 * When true, GPS_listenAll drops real fixes and only the replayed path points from
	 * Call_GPS_TEST drive guidance; tapping txtNavi3_5 flips it.
	 */
	boolean bDebugMode = false;
	/**
	 * Index into croutepath's path list for the simulated fix. The path handler sets it to half
	 * the path length, AlertInputIndex lets it be edited, and each timer tick advances it by one.
	 */
	int idx_debg_Line = 0;
	/**
	 * Tick interval in milliseconds of the replay CountDownTimer; AlertInputIndexInterval lets it
	 * be edited before replay starts.
	 */
	int idx_debg_Line_interval = 1000;

	/**
	 * Flipped on every map tap; a tap that sets it true shows the info panels and one that sets it
	 * false hides them.
	 */
	boolean bShowAllMap = false;
	/**
	 * Seq number of the destination stop, parsed from the "ord_dest" extra; the stop-list loops
	 * stop at the first row whose seq is larger.
	 */
	int iord_dest = 200;
	/**
	 * Seq of the stop last chosen as current. -1 means no fix has been handled yet, and
	 * SetNaviHD_Dist2 then seeds it from iord; starting a debug replay puts it back to -1.
	 */
	int iord_prev = -1;
	/**
	 * Seq of the first stop whose direction field differs from the earlier rows, or -1 while no
	 * change has been seen; SetNaviHD_Dist2 clears bDirectionForward once the current stop reaches
	 * it.
	 */
	int iDirectionCenter=-1;
	/**
	 * Picks the bus icon and the 상행 (blue) or 하행 (red) label in the marker methods; set true when
	 * the stop list contains a direction change.
	 */
	boolean bDirectionForward=false;

	boolean bResizing = false;
	int iResizeCnt = 0;
	int displayH = 0;
	int iminHeight = 70;
	float fY_origin = 0f;
	int iDefaultListHeight = 460;
	String sViewResizeTag = "iDefaultListHeight";

	/**
	 * Latest camera bearing, recorded by the camera-change listener; SetMarkingNaviBus subtracts
	 * it so the icon's rotation is measured against the rotated map.
	 */
	float map_bearing=0.0f;
	Marker lastOpened = null;
	int iSelection = 0;
	int iZoomAll = 0;
	String ZoomAll_gpsX = "";
	CPathInfoByBusNSub croute;

	/**
	 * Equals 180/π.
	 */
	private final double degreesPerRadian = 57.29577951308232;

	/**
	 * Lays the navi layout over the map layout, reads the route and stop extras, starts map
	 * loading and wires the buttons, then restarts GPS with a 2000 ms interval for guidance.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.google_search_forward);

		LayoutInflater inflater =
				(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout l_in =
				(LinearLayout) inflater.inflate(R.layout.navi,
						                               null);
		// addContentView places the navi panel on top of the map layout set just before, so both
		// stay visible.
		addContentView(l_in, new LinearLayout.LayoutParams(LinearLayout.
				LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		// 전달받은 데이터
		Intent i = getIntent();
		busRouteNm = i.getStringExtra("busRouteNm");
		busRouteId = i.getStringExtra("busRouteId");
		stationNm = i.getStringExtra("stationNm");
		ord_t = i.getStringExtra("ord");
		ord_dest = i.getStringExtra("ord_dest");
		// The "ord_dest" extra must be integer text; a missing or non-numeric value makes parseInt
		// throw and onCreate fails.
		iord_dest = Integer.parseInt(ord_dest);
		// ord_current starts at the boarding stop's order. SetNaviHD_Dist2 then replaces it with
		// the order of the current stop, and it is what the stop-list screens receive.
		ord_current=ord_t;
		// 지도-----------------------
		formload_Resume();
		// map is still null here, so this only asks for the map asynchronously and returns; the
		// full setup runs when onMapReady calls it again.
		formload_map_init();

		// 객체-----------------------
		lyNaviBottom=(LinearLayout)findViewById(R.id.lyNaviBottom);
		lyNaviBottomSpeed=(LinearLayout)findViewById(R.id.lyNaviBottomSpeed);
		lyNavi1=(LinearLayout)findViewById(R.id.lyNavi1);
		lyNavi2=(LinearLayout)findViewById(R.id.lyNavi2);
		lyNavi3=(LinearLayout)findViewById(R.id.lyNavi3);
		txtNavi1=(TextView)findViewById(R.id.txtNavi1);
		txtNavi2_1=(TextView)findViewById(R.id.txtNavi2_1);
		txtNavi2_2=(TextView)findViewById(R.id.txtNavi2_2);
		lyNavi3_1=(LinearLayout)findViewById(R.id.lyNavi3_1);
		lythisStation=(LinearLayout)findViewById(R.id.lythisStation);
		lyNextStation=(LinearLayout)findViewById(R.id.lyNextStation);
		txtThisStation=(TextView)findViewById(R.id.txtThisStation);
		txtNextStation=(TextView)findViewById(R.id.txtNextStation);
		txtNavi3_3=(TextView)findViewById(R.id.txtNavi3_3);
		txtNavi3_5=(TextView)findViewById(R.id.txtNavi3_5);

		rdoRotateGrp=(RadioGroup)findViewById(R.id.rdoRotateGrp);
		rdoRotate=(RadioButton)findViewById(R.id.rdoRotate);
		rdoFix=(RadioButton)findViewById(R.id.rdoFix);

		btnShowlist=(Button)findViewById(R.id.btnShowlist);

		// Rotate mode: with bNaviAutoAngle true, each update turns the camera to the travel
		// heading instead of rotating the bus icon.
		rdoRotate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 햅틱 반응 : 메소드 호출
				Util.VibratorStart();
				bNaviAutoAngle=true;
				ShowToast("회전모드\r\n지도를 버스가 움직이는 방향으로 회전 합니다.");
			}
		});
		rdoFix.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 햅틱 반응 : 메소드 호출
				Util.VibratorStart();
				bNaviAutoAngle=false;
				ShowToast("고정모드\r\n지도를 회전하지않게 고정합니다..");
			}
		});
		btnNaviRemainDistance=(Button)findViewById(R.id.btnNaviRemainDistance);
		btnNaviSpeed=(Button)findViewById(R.id.btnNaviSpeed);
		btnNaviRemainTime=(Button)findViewById(R.id.btnNaviRemainTime);
		// Switches the remaining-time button between minutes left and the clock time of arrival;
		// SetNaviHD_Dist reads the flag on its next update.
		btnNaviRemainTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 햅틱 반응 : 메소드 호출
				Util.VibratorStart();
				if(bNaviRemainTime){
					bNaviRemainTime=false;
				}else{
					bNaviRemainTime=true;
				}
			}
		});
		btnSatellite=(Button)findViewById(R.id.btnSatellite);
		// Tapping the route name text is how debug mode is switched.
		txtNavi3_5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 햅틱 반응 : 메소드 호출
				Util.VibratorStart();
				if(bDebugMode){
					bDebugMode=false;
					ShowToast("Debug mode false");
				}else{
					bDebugMode=true;
					ShowToast("Debug mode true");
				}
			}
		});
		btnNavigationOff=(Button)findViewById(R.id.btnNavigationOff);
		// In debug mode this button starts a replay instead of ending guidance. Guidance is forced
		// on, the current-stop memory is reset, any running timer is cancelled, and two dialogs
		// ask for the tick interval and the start index. Otherwise it announces the end, restores
		// a 10000 ms GPS interval and closes the screen.
		btnNavigationOff.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 햅틱 반응 : 메소드 호출
				Util.VibratorStart();
				if(bDebugMode)
				{
					bNavigation=true;
					iord_prev = -1;
					if(timer!=null){
						timer.cancel();
					}

					AlertInputIndexInterval("interval");
				}else{
					TTS("길안내를 종료합니다.");
					bNavigation=false;
					// The interval is set before the stop/start pair, in the same order onCreate
					// uses for the 2000 ms guidance interval.
					LGpsminTime = (long) 10000;
					gps_Stop();
					gps_Start("gps");
					finish();
				}
			}
		});
		btnShowlist=(Button)findViewById(R.id.btnShowlist);
		// This button and the two station panels below open the same stop-list screen with
		// ord_current, so the list opens at the stop guidance currently treats as current; nothing
		// happens before busRouteId is known.
		btnShowlist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 햅틱 반응 : 메소드 호출
				Util.VibratorStart();
				if(busRouteId!=null)
				{
					final Intent intent =
							new Intent(getApplicationContext(),
							           searchbus_station_navi.class);
					intent.putExtra("busRouteNm", busRouteNm);
					intent.putExtra("busRouteId", busRouteId);
					intent.putExtra("stationNm", stationNm);
					intent.putExtra("ord", ord_current);
					intent.putExtra("isClick", false);
					startActivity(intent);
				}
			}
		});
		lythisStation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 햅틱 반응 : 메소드 호출
				Util.VibratorStart();
				if(busRouteId!=null)
				{
					final Intent intent =
							new Intent(getApplicationContext(),
							           searchbus_station_navi.class);
					intent.putExtra("busRouteNm", busRouteNm);
					intent.putExtra("busRouteId", busRouteId);
					intent.putExtra("stationNm", stationNm);
					intent.putExtra("ord", ord_current);
					intent.putExtra("isClick", false);
					startActivity(intent);
				}
			}
		});
		lyNextStation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 햅틱 반응 : 메소드 호출
				Util.VibratorStart();
				if(busRouteId!=null)
				{
					final Intent intent =
							new Intent(getApplicationContext(),
							           searchbus_station_navi.class);
					intent.putExtra("busRouteNm", busRouteNm);
					intent.putExtra("busRouteId", busRouteId);
					intent.putExtra("stationNm", stationNm);
					intent.putExtra("ord", ord_current);
					intent.putExtra("isClick", false);
					startActivity(intent);
				}
			}
		});

		// gps
		LGpsminTime = (long) 2000;
		// The 2000 ms interval set just above is the guidance rate; pressing the off button sets
		// 10000 ms again the same way.
		gps_Stop();
		gps_Start("gps");

	}

	/**
	 * Stores the map, finishes its setup, then starts the stop-list and path threads. Each thread
	 * draws through its own handler, in whichever order they finish.
	 */
	@Override
	public void onMapReady(GoogleMap map)
	{
		this.map = map;
		formload_map_init();

		// 좌표리스트 셋팅-----------------------
		new ThreadFast_Route().start();
		// 이동 경로선, 시작/중간/끝 라인
		new ThreadFast_RouteLine().start();

		// 정보창 그리기
		bNavigation = true;
		// Runs before either thread has filled mNaviList, so this first update can only place the
		// marker and zoom; SetNaviHD_Dist returns at its null check if the list has not arrived.
		SetNavi();
		TTS("GPS가 수신되면 길안내를 시작합니다.");
		ShowToast("GPS가 수신되면 길안내를 시작합니다.");
	}
	/**
	 * Runs on ThreadFast_Route. It parses the stop list into xml_parse with SAX, and any failure
	 * is reported through NetworkConnectionFailed. The input stream is closed in the finally block
	 * even when parsing throws.
	 */
	public void getBusRouteList()
	{
		xml_parse = new XML_getStaionByRoute();
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			xmlReader.setContentHandler(xml_parse);

			// The query carries busRouteId, and Util.servicekey is appended as the rest of the
			// query string.
			String sURL =
					"http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute?busRouteId=" + busRouteId;
			sURL += Util.servicekey;
			URL url = null;
			url = new URL(sURL);
			URLConnection conn = url.openConnection(); //Connection 만들기
			conn.setConnectTimeout(Util.iTimeout); //타임아웃 시간 설정
			conn.setReadTimeout(Util.iReadTimeout); //타임아웃 시간 설정
			InputStream is = conn.getInputStream(); //inputstream 값 가져오기
			try
			{
				xmlReader.parse(new InputSource(is)); //inputstream parsing 해서 파서로 내보내기
			} finally
			{
				is.close();
			}

		} catch (Exception e)
		{
			NetworkConnectionFailed(e.getMessage());
			e.printStackTrace();
		}

		// The message is sent whether or not parsing succeeded, so handler2 always runs; after a
		// failure it sees only the rows parsed so far, possibly none.
		Message msg_timer = handler2.obtainMessage();
		handler2.sendMessage(msg_timer);
	}
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there, where
	 * map calls are allowed. It rebuilds mNaviList and draws a circle and a label for every kept
	 * stop.
	 */
	final Handler handler2 = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Parsed rows are keyed by their position as strings, "0" to "n-1", in response order.
			int intHowRow = xml_parse.xmlList.size();
			String strRouteId = null;
			String strStationNo = null;
			String strSeq = null;
			String strStationNm = null;
			String strFullSectDist = null;
			String strGpsX_base = "126.81515872478484";
			String strGpsY_base = "37.54841293458695";
			LatLng position_base = new LatLng(Double.valueOf(strGpsY_base),
			                                  Double.valueOf(strGpsX_base));
			String strGpsX = null;
			String strGpsY = null;
			String strDirection = null;
			String strDirection_back = "";
			// Rebuilt from scratch on every run. Keys are "0" to "icnt-1" and hold only rows whose
			// seq lies between the start order and the destination order.
			mNaviList = new Hashtable<String, Object>();
			LatLng position = null;
			// Collects the position of every kept stop. When a direction change is seen, a
			// red-coloured options object replaces it, so later points go into the new one.
			oPolyline_options = new PolylineOptions()
					.color(Color.parseColor("#FF6ACEEB"))
					.width(3)
					.visible(true);
			int icnt = 0;
			boolean bdirection=false;
			// 방향이 바뀐 뒤의 정류장은 빨간 글씨로 표시
			boolean bdirection_changed=false;

			for (int i = 0; i < intHowRow; i++)
			{
				CItem_searchbus_station_full citem =
						(CItem_searchbus_station_full) xml_parse.xmlList.get(Integer
								                                                     .toString(i));
				strRouteId = citem.busRouteNm;
				strStationNo = citem.stationNo;
				strSeq = citem.seq;
				strStationNm = citem.stationNm;
				strGpsX = citem.gpsX;
				strGpsY = citem.gpsY;

				strFullSectDist = citem.fullSectDist;
				strDirection = citem.direction;
				// Recomputed from ord_t on every row; the value is the same each time.
				iord = Integer.parseInt(ord_t);
				int j = Integer.parseInt(strSeq);
				// The loop assumes rows come in seq order. Example: with start 5 and destination
				// 12, rows 1 to 4 are passed over, rows 5 to 12 become keys "0" to "7", and row 13
				// ends the loop.
				if (j > iord_dest)
				{
					break;
				}
				// The first non-empty direction is remembered, and a later one that differs,
				// ignoring case, marks a change. The check also runs for rows before the start
				// order, so a change there still sets the flags below.
				if(!"".equalsIgnoreCase(strDirection)&&strDirection!=null){
					if(strDirection_back.equals("")){
						strDirection_back =strDirection;
					}
					if(!strDirection_back.equalsIgnoreCase(strDirection)){
						strDirection_back =strDirection;
						bdirection=true;
					}

				}
				// Example: directions A, A, B at seq 10, 11, 12 set iDirectionCenter to 12. Every
				// label drawn after that point uses the red DrawText4.
				if(bdirection){
					oPolyline_options = new PolylineOptions()
							.color(Color.parseColor("#FFff0000"))
							.width(3)
							.visible(true);
					bDirectionForward=true;
					iDirectionCenter=j;
					bdirection=false;
					bdirection_changed=true;
				}

				if (j >= iord)
				{
					mNaviList.put(Integer.toString(icnt),
					              new CItem_Navi(strGpsX, strGpsY,
					                             strStationNm,
					                             strStationNo,
					                             strRouteId,
					                             strSeq,
					                             strFullSectDist));

					position = new LatLng(Double.valueOf(strGpsY),
					                      Double.valueOf(strGpsX));
					// The first kept stop gets no circle. Instead, a thick translucent connector
					// runs from the point built from AgpsX and AgpsY to that stop, and the stop
					// gets a label.
					if (icnt == 0)
					{
						PolylineOptions rectOptions = new PolylineOptions()
								.color(Color.parseColor("#773D4333"))
								.width(7)
								.visible(true);
						position = new LatLng(Double.valueOf(AgpsX),
						                      Double.valueOf(AgpsY));
						rectOptions.add(new LatLng(position.latitude, position.longitude));
						position = new LatLng(Double.valueOf(strGpsY),
						                      Double.valueOf(strGpsX));
						rectOptions.add(new LatLng(position.latitude, position.longitude));

						htPolyline1.put(Integer.toString(htPolyline1.
								                                         size()),
						                map.addPolyline(rectOptions));
						if(bdirection_changed){
							DrawText4(position, strStationNm);
						}else{
							DrawText3(position, strStationNm);
						}

					} else
					{
						// The large circle and "하차" label go on the destination stop, or on the last
						// row of the response when the route ends before iord_dest.
						if (i == (intHowRow - 1) || j == iord_dest)
						{
							Circle ocircle = map.addCircle(new CircleOptions()
									                               .center(new LatLng(
											                                               position.latitude, position.longitude))
									                               .radius(35)
									                               .fillColor(0xff9CAFAB)
									                               .strokeColor(Color.RED)
									                               .strokeWidth(10)
							);
							DrawText(position, strStationNm + " (" + strStationNo + ")", "하차");
							htCircle.put(Integer.toString(htCircle.size()), ocircle);
						} else
						{
							Circle ocircle = map.addCircle(new CircleOptions()
									                               .center(new LatLng(
											                                               position.latitude, position.longitude))
									                               .radius(5)
									                               .fillColor(0xff9CAFAB)
									                               .strokeColor(Color.RED)
									                               .strokeWidth(5)
							);
							if(bdirection_changed){
								DrawText4(position, strStationNm);
							}else{
								DrawText3(position, strStationNm);
							}
							htCircle.put(Integer.toString(htCircle.size()), ocircle);
						}
					}
					// Every kept stop, the first one included, adds its point to the current
					// polyline options.
					oPolyline_options.add(new LatLng(position.latitude, position.longitude));

					icnt++;
				}
			}
			// 조회된 값이 없을때
			if (intHowRow == 0)
			{
				// Shown only when the response had no rows at all. If rows came back but none had
				// a seq at or above the start order, mNaviList stays empty with no message, and
				// SetNaviHD_Dist treats that as nothing to guide.
				Toast toast =
						Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setText("검색된 결과가 없습니다.");
				toast.show();
			}
		}
	};
	/**
	 * Does the fetch and the drawing of getBusRouteList plus handler2 in one call on the calling
	 * thread, so the map calls need the main thread. It differs in two ways: it uses its own
	 * parser object, and it puts the large "하차" circle only on the last response row, whatever the
	 * destination seq.
	 */
	public void getBusRouteList_Back()
	{
		XML_getStaionByRoute route = new XML_getStaionByRoute();
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			xmlReader.setContentHandler(route);

			String sURL =
					"http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute?busRouteId=" + busRouteId;
			sURL += Util.servicekey;
			URL url = null;
			url = new URL(sURL);
			URLConnection conn = url.openConnection(); //Connection 만들기
			conn.setConnectTimeout(Util.iTimeout); //타임아웃 시간 설정
			conn.setReadTimeout(Util.iReadTimeout); //타임아웃 시간 설정
			InputStream is = conn.getInputStream(); //inputstream 값 가져오기
			xmlReader.parse(new InputSource(is)); //inputstream parsing 해서 파서로 내보내기

		} catch (Exception e)
		{
			NetworkConnectionFailed(e.getMessage());
			e.printStackTrace();
		}
		int intHowRow = route.xmlList.size();
		String strRouteId = null;
		String strStationNo = null;
		String strSeq = null;
		String strStationNm = null;
		String strFullSectDist = null;
		String strGpsX_base = "126.81515872478484";
		String strGpsY_base = "37.54841293458695";
		LatLng position_base = new LatLng(Double.valueOf(strGpsY_base),
		                                  Double.valueOf(strGpsX_base));
		String strGpsX = null;
		String strGpsY = null;
		String strDirection = null;
		String strDirection_back = "";
		mNaviList = new Hashtable<String, Object>();
		LatLng position = null;
		oPolyline_options = new PolylineOptions()
				.color(Color.parseColor("#FF6ACEEB"))
				.width(3)
				.visible(true);
		int icnt = 0;
		boolean bdirection=false;
		// 방향이 바뀐 뒤의 정류장은 빨간 글씨로 표시
		boolean bdirection_changed=false;
		for (int i = 0; i < intHowRow; i++)
		{
			CItem_searchbus_station_full citem =
					(CItem_searchbus_station_full) route.xmlList.get(Integer
							                                                 .toString(i));
			strRouteId = citem.busRouteNm;
			strStationNo = citem.stationNo;
			strSeq = citem.seq;
			strStationNm = citem.stationNm;
			strGpsX = citem.gpsX;
			strGpsY = citem.gpsY;

			strFullSectDist = citem.fullSectDist;
			strDirection = citem.direction;
			iord = Integer.parseInt(ord_t);
			int j = Integer.parseInt(strSeq);
			if (j > iord_dest)
			{
				break;
			}
			if(!"".equalsIgnoreCase(strDirection)&&strDirection!=null){
				if(strDirection_back.equals("")){
					strDirection_back =strDirection;
				}
				if(!strDirection_back.equalsIgnoreCase(strDirection)){
					strDirection_back =strDirection;
					bdirection=true;
				}

			}
			if(bdirection){
				oPolyline_options = new PolylineOptions()
						.color(Color.parseColor("#FFff0000"))
						.width(3)
						.visible(true);
				bDirectionForward=true;
				iDirectionCenter=j;
				bdirection=false;
				bdirection_changed=true;
			}



			if (j >= iord)
			{
				mNaviList.put(Integer.toString(icnt),
				              new
						              CItem_Navi(strGpsX, strGpsY,
				                         strStationNm,
				                         strStationNo,
				                         strRouteId,
				                         strSeq,
				                         strFullSectDist));

				position = new LatLng(Double.valueOf(strGpsY),
				                      Double.valueOf(strGpsX));
				if (icnt == 0)
				{
					PolylineOptions rectOptions = new PolylineOptions()
							.color(Color.parseColor("#773D4333"))
							.width(7)
							.visible(true);
					position = new LatLng(Double.valueOf(AgpsX),
					                      Double.valueOf(AgpsY));
					rectOptions.add(new LatLng(position.latitude, position.longitude));
					position = new LatLng(Double.valueOf(strGpsY),
					                      Double.valueOf(strGpsX));
					rectOptions.add(new LatLng(position.latitude, position.longitude));

					htPolyline1.put(Integer.toString(htPolyline1.
							                                         size()),
					                map.addPolyline(rectOptions));
					if(bdirection_changed){
						DrawText4(position, strStationNm);
					}else{
						DrawText3(position, strStationNm);
					}

				} else
				{
					if (i == (intHowRow - 1))
					{
						Circle ocircle = map.addCircle(new CircleOptions()
								                               .center(new LatLng(
										                                               position.latitude, position.longitude))
								                               .radius(35)
								                               .fillColor(0xff9CAFAB)
								                               .strokeColor(Color.RED)
								                               .strokeWidth(10)
						);
						DrawText(position, strStationNm + " (" + strStationNo + ")", "하차");
						htCircle.put(Integer.toString(htCircle.size()), ocircle);
					} else
					{
						Circle ocircle = map.addCircle(new CircleOptions()
								                               .center(new LatLng(
										                                               position.latitude, position.longitude))
								                               .radius(5)
								                               .fillColor(0xff9CAFAB)
								                               .strokeColor(Color.RED)
								                               .strokeWidth(5)
						);
						if(bdirection_changed){
							DrawText4(position, strStationNm);
						}else{
							DrawText3(position, strStationNm);
						}
						htCircle.put(Integer.toString(htCircle.size()), ocircle);
					}
				}
				oPolyline_options.add(new LatLng(position.latitude, position.longitude));

				icnt++;
			}
		}
		// 조회된 값이 없을때
		if (intHowRow == 0)
		{
			Toast toast =
					Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setText("검색된 결과가 없습니다.");
			toast.show();
		}

	}

	// 정류장 목록 조회 후 정류장 표시
	public class ThreadFast_Route
			extends Thread
	{
		/**
		 * Keeps the network fetch off the main thread; drawing is handed to handler2.
		 */
		public void run()
		{
			getBusRouteList();
		}
	}

	// 1. 이동 경로선, 시작/중간/끝 라인
	public class ThreadFast_RouteLine
			extends Thread
	{
		/**
		 * Fetches the route path off the main thread; the polyline is drawn by handler.
		 */
		public void run()
		{
			DrawRoute();
		}
	}

	/**
	 * Route path points. They are fetched once and reused by both the path drawing and the debug
	 * replay in Call_GPS_TEST.
	 */
	CRoutepath croutepath;

	/**
	 * Searches only on the first call, so later calls reuse the path already fetched, then posts
	 * to handler to draw it.
	 */
	private void DrawRoute()
	{
		if (croutepath == null)
		{
			croutepath = new CRoutepath();
			croutepath.Search("SEL", busRouteId);
		}
		Message msg_timer = handler.obtainMessage();
		handler.sendMessage(msg_timer);
	}

	/**
	 * Draws the whole path as one polyline, with a blue 220 m ring at the first point and a red
	 * 280 m ring at the last. Every tenth point gets its index as a label. It also sets the
	 * default replay start to the middle of the path.
	 */
	final Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			CItem_getRoutePath citem = null;
			String strGpsX = null;
			String strGpsY = null;
			PolylineOptions rectOptions = new PolylineOptions()
					.color(Color.parseColor("#CC47A0EC"))
					.width(5)
					.visible(true);
			// Starting value so the end ring has a centre even when the path list is empty; in
			// that case the ring is drawn here.
			LatLng position = new LatLng(Double.valueOf("37.54841293458695"),
			                             Double.valueOf("126.81515872478484"));
			int intHowRow = croutepath.xml_parse.xmlList.size();
			// Midpoint index. Example: with 95 points it is 47, so labels 0 to 40 use DrawText3
			// and labels 50 to 90 use the red DrawText4.
			int iCnt_remove = intHowRow / 2;
			idx_debg_Line = iCnt_remove;
			for (int i = 0; i < intHowRow; i++)
			{
				citem = (CItem_getRoutePath) croutepath.xml_parse.xmlList.
						get(Integer.toString(i));
				strGpsY = citem.gpsY;
				strGpsX = citem.gpsX;
				position = new LatLng(Double.valueOf(strGpsY),
				                      Double.valueOf(strGpsX));
				rectOptions.add(new LatLng(position.latitude, position.longitude));
				if (i == 0)
				{
					Circle ocircle = map.addCircle(new CircleOptions()
							                               .center(new LatLng(
									                                               position.latitude, position.longitude))
							                               .radius(220)
							                               .strokeWidth(5)
							                               .strokeColor(Color.BLUE)
							                               .fillColor(Color.TRANSPARENT));
					map.addPolyline(rectOptions);
				}
				if (i % 10 == 0)
				{
					if (i >= iCnt_remove)
					{
						DrawText4(position, Integer.toString(i));
					} else
					{
						DrawText3(position, Integer.toString(i));
					}

				}
			}

			Circle ocircle = map.addCircle(new CircleOptions()
					                               .center(new LatLng(
							                                               position.latitude, position.longitude))
					                               .radius(280)
					                               .strokeWidth(5)
					                               .strokeColor(Color.RED)
					                               .fillColor(Color.TRANSPARENT));
			map.addPolyline(rectOptions);
		}
	};

	public class
			CustomInfoWindowAdapter
			implements GoogleMap.InfoWindowAdapter
	{

		// View with two TextViews with id "title" and "snippet".
		private View view;

		/**
		 * Inflates the window view once; the same view is filled again for every marker.
		 */
		public CustomInfoWindowAdapter()
		{
			view = getLayoutInflater()
					.inflate(R.layout.custom_info_station, null);
		}

		// Refreshes the info window of the last marker if it is shown.
		@Override
		public View getInfoContents(Marker marker)
		{
			if (navi_test2.this.marker != null && navi_test2.this.marker.isInfoWindowShown())
			{
				navi_test2.this.marker.hideInfoWindow();
				navi_test2.this.marker.showInfoWindow();
			}
			return null;
		}

		// Fills the custom info window frame with the marker's title and snippet.
		@Override
		public View getInfoWindow(Marker marker)
		{
			// Row 0
			navi_test2.this.marker = marker;
			// The outer marker field is updated first so getInfoContents can hide and re-show it.
			// A null title or snippet becomes an empty string, so the reused view never keeps text
			// from an earlier marker.
			String title = marker.getTitle();
			TextView txtTitle = ((TextView) view.findViewById(R.id.title));
			if (title != null)
			{
				txtTitle.setText(title);
			} else
			{
				txtTitle.setText("");
			}
			// Row 1
			String snippet = marker.getSnippet();
			TextView txtSnippet = ((TextView) view.findViewById(R.id.snippet));
			if (snippet != null)
			{
				txtSnippet.setText(snippet);
			} else
			{
				txtSnippet.setText("");
			}
			return view;
		}
	}

	/**
	 * Builds a 370 px wide label bitmap, 70 px tall for one line or 140 px when txtGbn is
	 * non-empty, and adds it as a marker. txtGbn must not be null, because equalsIgnoreCase is
	 * called on it.
	 */
	private void DrawText(LatLng myLocation, String txt, String txtGbn)
	{
		String txtLatLng = txt + "\r\n" + txtGbn;
		txtLatLng = txt;
		int i = 70;
		if (txtGbn.equalsIgnoreCase(""))
		{
			i = 70;
		} else
		{
			i = 140;
		}
		Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
		Bitmap bmp = Bitmap.createBitmap(370, i, conf); // this creates a MUTABLE bitmap
		Canvas canvas = new Canvas(bmp);

		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#ff5CB4D8"));
		// text size in pixels
		paint.setTextSize((int) (27));

		// Baselines at 50 and 80 px put the second line right under the first at text size 27.
		canvas.drawText(txt, 0, 50, paint);
		canvas.drawText(txtGbn, 0, 80, paint);

		BitmapDrawable d = new BitmapDrawable(getResources(), bmp);
		Bitmap b2 = d.getBitmap();
		if (!txtGbn.equalsIgnoreCase(""))
		{
			txtLatLng = txt + "\r\n" + txtGbn;
		}
		// The title joins both lines with CRLF only when there is a second line. Each label is
		// stored under the next size-based key so DrawRoute_Remove can find it.
		myTextMarker = map.addMarker(new MarkerOptions()
				                             .position(myLocation)
				                             .title(txtLatLng)
				                             .icon(BitmapDescriptorFactory.fromBitmap(b2)));
		htTextMarker.put(Integer.toString(htTextMarker.size()), myTextMarker);
	}

	/**
	 * Single-line label in light blue at text size 33 on a 370 by 70 px bitmap; text wider than
	 * the bitmap is cut off at its edge.
	 */
	private void DrawText3(LatLng myLocation, String txt)
	{
		String txtLatLng = txt;
		int length = txtLatLng.length();

		Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
		Bitmap bmp = Bitmap.createBitmap(370, 70, conf); // this creates a MUTABLE bitmap

		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#ff5CB4D8"));
		// text size in pixels
		paint.setTextSize((int) (33));

		Canvas canvas = new Canvas(bmp);
		canvas.drawText(txt, 0, 50, paint);

		BitmapDrawable d = new BitmapDrawable(getResources(), bmp);
		Bitmap b2 = d.getBitmap();

		myTextMarker = map.addMarker(new MarkerOptions()
				                             .position(myLocation)
				                             .title(txtLatLng)
				                             .icon(BitmapDescriptorFactory.fromBitmap(b2)));
		htTextMarker.put(Integer.toString(htTextMarker.size()), myTextMarker);
	}

	/**
	 * Same as DrawText3 but in red. It labels stops after a direction change and path indices past
	 * the midpoint.
	 */
	private void DrawText4(LatLng myLocation, String txt)
	{
		String txtLatLng = txt;
		int length = txtLatLng.length();

		Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
		Bitmap bmp = Bitmap.createBitmap(370, 70, conf); // this creates a MUTABLE bitmap

		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#ffff0000"));
		// text size in pixels
		paint.setTextSize((int) (33));

		Canvas canvas = new Canvas(bmp);
		canvas.drawText(txt, 0, 50, paint);

		BitmapDrawable d = new BitmapDrawable(getResources(), bmp);
		Bitmap b2 = d.getBitmap();

		myTextMarker = map.addMarker(new MarkerOptions()
				                             .position(myLocation)
				                             .title(txtLatLng)
				                             .icon(BitmapDescriptorFactory.fromBitmap(b2)));
		htTextMarker.put(Integer.toString(htTextMarker.size()), myTextMarker);
	}

	/**
	 * Registers this activity with Util and DataAccess and records the screen size. It then runs
	 * the dacSeoulBus group setup, reads the DebugModeGPS setting and lifts StrictMode thread
	 * checks on the main thread. The hashtables are created only when null, so a second call keeps
	 * their entries.
	 */
	private void formload_Resume()
	{
		// 공용 //
		Util.mainActivity = this;
		Util.SetDefaultSettings();
		// Activity default 셋팅
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		Util.iDeviceWidth = size.x;
		Util.iDeviceHeight = size.y;
		// 공용셋팅
		DataAccess.mainActivity = this;
		dacSeoulBus dac = new dacSeoulBus();
		dac.initGrp(); // DataAccess 필수 셋팅
		Util.DebugModeGPS = Util.getRegistry_boolean("DebugModeGPS");

		// permitAll turns off StrictMode's thread checks on the calling (main) thread, so disk and
		// network access there is no longer flagged.
		StrictMode
				.ThreadPolicy policy =
				new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Hashtable
		if (htPolyline1 == null)
		{
			// These tables are filled with keys equal to their size at insertion time, which is
			// the numbering DrawRoute_Remove walks.
			htPolyline1 = new Hashtable<String, Polyline>();
		}

		if (htCircle == null)
		{
			htCircle = new Hashtable<String, Circle>();
		}
		if (htCustomMarkers == null)
		{
			htCustomMarkers = new Hashtable<String, Marker>();
		}
		if (marker_keyinfo == null)
		{
			marker_keyinfo = new Hashtable<String, CItem_markers>();
		}
		if (htStationMarkers == null)
		{
			htStationMarkers = new Hashtable<String, Marker>();
		}
		if (htTextMarker == null)
		{
			htTextMarker = new Hashtable<String, Marker>();
		}
	}
	/**
	 * Works in two phases. With no map it only requests one, and getMapAsync later calls
	 * onMapReady, which stores the map and calls this again to install the adapter, the listeners
	 * and the starting camera.
	 */
	private void formload_map_init()
	{
		if (map == null)
		{
			MapFragment mapFragment =
					(MapFragment) getFragmentManager()
							             .findFragmentById(R.id.map);
			mapFragment.getMapAsync(this);
			return;
		}
		// Sets the adapter for the info window
		map.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		// Zoom buttons are hidden and the compass shown, since the camera may be rotated in rotate
		// mode.
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setCompassEnabled(true);

		double dlat, dlon;
		String edtLocLat = "37.570331";
		String edtLocLon = "126.992297";
		dlat = Double.valueOf(edtLocLat);
		dlon = Double.valueOf(edtLocLon);
		LatLng position = new LatLng(dlat, dlon);
		// Zoom 6 holds only until SetNavi zooms to 16 around the bus.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 6));

		map
				.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
				{
					@Override
					public void onInfoWindowClick(Marker marker)
					{
					}
				});

		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
		{
			@Override
			public boolean onMarkerClick(Marker marker)
			{
				// event consumed: no info window, no camera move
				return true;
			}
		});
		map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener()
		{
			@Override
			public void onMapLongClick(LatLng location)
			{
			}
		});
		// Map taps toggle the next-station, speed and bottom panels together.
		map
				.setOnMapClickListener(new GoogleMap.
						OnMapClickListener()
				{
					@Override
					public void onMapClick(LatLng latLng)
					{
						if(bShowAllMap){
							bShowAllMap=false;
							lyNextStation.setVisibility(View.GONE);
							lyNaviBottomSpeed.setVisibility(View.GONE);
							lyNavi1.setVisibility(View.GONE);
							lyNavi2.setVisibility(View.GONE);
							lyNaviBottom.setVisibility(View.GONE);
						}else{
							bShowAllMap=true;
							lyNextStation.setVisibility(View.VISIBLE);
							lyNaviBottomSpeed.setVisibility(View.VISIBLE);
							lyNavi1.setVisibility(View.VISIBLE);
							lyNavi2.setVisibility(View.VISIBLE);
							lyNaviBottom.setVisibility(View.VISIBLE);

						}
					}
				});
		// Also fires for camera moves made by rotateCamera, so map_bearing follows rotate mode
		// too.
		map
				.setOnCameraChangeListener(new GoogleMap.
						OnCameraChangeListener()
				{
					@Override
					public void onCameraChange(CameraPosition cameraPosition) {
						map_bearing=cameraPosition.bearing;
					}
				});
	}

	/**
	 * Puts a single "man" icon marker at the given position and removes the previous one first. An
	 * empty lat returns early and leaves any existing marker in place.
	 */
	private void SetMyCurrentPositionMarking(final String title,
	                                         final String snippet,
	                                         final String lat,
	                                         final String lng,
	                                         final float rotation,
	                                         final String Text)
	{
		if ("".equals(lat))
		{
			return;
		}
		if (myCurrentPosition != null)
		{
			myCurrentPosition.remove();
		}
		double dlat, dlon;
		dlat = Double.valueOf(lat);
		dlon = Double.valueOf(lng);
		LatLng latLng = new LatLng(dlat, dlon);

		myCurrentPosition =
				map.addMarker(new MarkerOptions()
						              .position(latLng).title(title)
						              .snippet(snippet)
						              .icon(BitmapDescriptorFactory.fromResource(R.drawable.man)));
	}
	/**
	 * Clears everything from the map, then walks the stored tables through DrawRoute_Remove.
	 */
	public void RemoveMapClear()
	{
		map.clear();
		DrawRoute_Remove();
	}
	/**
	 * Removes each stored marker, polyline and circle by walking keys "0" to size-1. The tables
	 * are not emptied, so later entries keep numbering from the current size.
	 */
	public void DrawRoute_Remove()
	{
		if (marker_Previous != null)
		{
			marker_Previous.remove();
		}
		if (myDestMarker != null)
		{
			myDestMarker.remove();
		}
		if (htTextMarker != null)
		{
			for (int i = 0; i < htTextMarker
					.size(); i++)
			{
				Marker marker = htTextMarker.get(Integer.toString(i));
				if (marker != null)
				{
					marker.remove();

				}
			}
		}
		if (htStationMarkers != null)
		{
			for (int i = 0; i < htStationMarkers
					.size(); i++)
			{
				Marker marker = htStationMarkers.get(Integer.toString(i));
				if (marker != null)
				{
					marker.remove();

				}
			}
		}
		if (htPolyline1 != null)
		{
			for (int i = 0; i < htPolyline1.size(); i++)
			{
				Polyline polylineRemove =
						htPolyline1.get(Integer.toString(i));
				if (polylineRemove != null)
				{
					polylineRemove.remove();
				}
			}
		}
		if (htCircle != null)
		{
			for (int i = 0; i < htCircle.size(); i++)
			{
				Circle circle = htCircle.get(Integer.toString(i));
				if (circle != null)
				{
					circle.remove();
				}
			}
		}
	}
	/**
	 * While guidance is on, it places the bus marker at the last known own position, zooms to 16
	 * and queues a distance update. Once guidance is off, it shows the arrival text and stops any
	 * replay timer; SetNaviHD_Dist2 calls it for that within 50 m of the destination.
	 */
	private void SetNavi()
	{
		if (bNavigation)
		{
			// Both ends of the heading are the same point, so the first bearing has no movement to
			// go by.
			latNavi = latMylocation;
			latNavi_back = latMylocation;
			if (bNaviAutoAngle)
			{
				SetMarkingNaviBus_AutoAngle("내위치", sAddr, "NAVI");
			}else{
				SetMarkingNaviBus("내위치", sAddr, "NAVI");

			}
			// 지도 레벨 설정.
			map.moveCamera(
					CameraUpdateFactory.newLatLngZoom(latNavi, 16));

			// moveCamera above jumps straight to zoom 16; this animation to the same zoom over
			// 2000 ms follows it.
			map
					.animateCamera(CameraUpdateFactory.zoomTo(16),
					               2000, null);
			// Gives SetNaviHD_Dist a starting fix; GPS_listenAll reads Navilocation before
			// replacing it, so it must be set before any fix arrives.
			Navilocation = Mylocation;
			SetNaviHD_Thread();
		} else
		{
			txtThisStation.setText("목적지에 도착하였습니다.");
			txtNextStation.setText("");
			if (timer != null)
			{
				timer.cancel();
			}
		}
	}

	/**
	 * Each call queues one independent update, and several quick fixes queue several updates that
	 * run in order.
	 */
	private void SetNaviHD_Thread()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				mThread.post(new Runnable()
				{
					// runOnUiThread 얘와 동일하다고 생각하자. 핸들러로 우회하는 형태. 즉 메세지 전달 형태.
					@Override
					public void run()
					{
						SetNaviHD_Dist();
					}
				});
			}
		}).start();
	}

	/**
	 * Created during field initialisation on the main thread, so the runnables posted to it run
	 * there.
	 */
	private Handler mThread = new Handler();
	/**
	 * True while guidance runs; arrival or the off button clears it. GPS_listenAll forwards fixes
	 * only while it is true.
	 */
	private boolean bNavigation = true;
	/**
	 * The per-fix update. It shows the speed, moves the marker and camera, and shows the
	 * straight-line distance to the last stop in mNaviList and the time to reach it. It then hands
	 * the current-stop logic to SetNaviHD_Dist2. Navilocation must be non-null.
	 */
	private void SetNaviHD_Dist()
	{
		// 차량의 위치
		LatLng myLocation =
				new LatLng(Navilocation.getLatitude(), Navilocation.getLongitude());
		// gpsX_navi receives the latitude and gpsY_navi the longitude. Every CalcNavidistance call
		// passes them first, as start latitude and longitude, while stop items pass gpsY before
		// gpsX because their gpsY is the latitude.
		gpsX_navi=Double.toString(Navilocation.getLatitude());
		gpsY_navi=Double.toString(Navilocation.getLongitude());
		float speed = 0;
		if (Navilocation.hasSpeed())
		{
			speed = Navilocation.getSpeed();
		}
		// 1m/s = 3.6km/h
		speed = (float) (speed * 3600 / 1000);
		// The shown speed is 10% above the measured one. Example: 10 m/s becomes 36 km/h and is
		// shown as 39.6; anything shown above 100 turns red.
		float speedShown=speed*(float)1.1;
		if(speedShown>100){
			btnNaviSpeed.setTextColor(Color.RED);
		}else{
			btnNaviSpeed.setTextColor(0xffdd9763);
		}

		String strSpeed = Util.floatToString(speedShown);
		btnNaviSpeed.setText(strSpeed);
		if (bNaviAutoAngle)
		{
			SetMarkingNaviBus_AutoAngle("내위치", sAddr, "NAVI");
		}else{
			SetMarkingNaviBus("내위치", sAddr, "NAVI");

		}
		// 지도에 표시
		map.moveCamera(CameraUpdateFactory.newLatLng(myLocation));
		// Until handler2 has built the list, an update only moves the marker and camera.
		if(mNaviList==null){
			return;
		}
		int intHowRow = mNaviList.size();
		if (intHowRow == 0)
		{
			return;
		}
		iRemainStation = 0;
		CItem_Navi citem = null;
		// The destination is the last entry. Its busRouteNm field is what txtNavi3_5 shows, and
		// the distance is measured straight from the fix, not along the route.
		citem = (CItem_Navi) mNaviList.
				get(Integer.toString(intHowRow - 1));
		String strGpsX = citem.gpsX;
		String strGpsY = citem.gpsY;
		double meter = CalcNavidistance(gpsX_navi, gpsY_navi, strGpsY, strGpsX);
		String txtLatLng = Util.doubleToString(meter);
		String txtStationNm = citem.busRouteNm;
		txtNavi3_5.setText(txtStationNm);
		btnNaviRemainDistance.setText(Util.MeterToKillometer(txtLatLng));
		// Time is only updated at 10 km/h or more; below that the button keeps its last text.
		if (speed * 1000 >= 10000)
		{

			// Remaining minutes come out as meter * 0.06 / speed, with speed in km/h. For example,
			// 3000 m at 30 km/h gives 6.
			float mintime=(float)meter*(60000/(speed*1000))/1000;
			if(bNaviRemainTime){
				btnNaviRemainTime.setText(Util.GetMinTimeToStr(mintime));
			}else{
				long curTime = System.currentTimeMillis();
				// The cast truncates to whole minutes before the offset is added, so 6.9 minutes
				// moves the clock 6 minutes ahead; the format uses the default time zone.
				curTime=curTime+(long)mintime*60000L;

				Date d1 = new Date(curTime);
				SimpleDateFormat f =
						new SimpleDateFormat("HH시 mm분");
				String strDate=f.format(d1);

				btnNaviRemainTime.setText(strDate);
			}

		}
		txtNavi3_3.setTextColor(0xffdd9763);
		// SetNaviHD_Dist2 reads the last entry without checking, which the empty and null checks
		// above make safe here.
		SetNaviHD_Dist2();
	}

	/**
	 * Chooses the current stop through GetCurrentStation, starting from iord_prev. It shows the
	 * distance to that stop, fires each voice alert once per stop and ends guidance near the
	 * destination.
	 */
	private void SetNaviHD_Dist2()
	{
		int intHowRow = mNaviList.size();

		CItem_Navi citem = null;
		String strGpsX_dest = "";
		String strGpsY_dest = "";
		String strStationNm_dest = "";
		String strGpsX = "";
		String strGpsY = "";
		String strStationNm = "";
		String strStationNm2 = "";
		String strOrd = "";
		int ord = 0;
		// 목적지 구하기(마지막 위치값 사용)
		citem = (CItem_Navi) mNaviList.
				get(Integer.toString(intHowRow - 1));
		strGpsX_dest = citem.gpsX;
		strGpsY_dest = citem.gpsY;
		strStationNm_dest = citem.stationNm;
		// 차량 위치 첫위치.
		if(iord_prev==-1){
			iord_prev = iord;
		}
		// 이전 정지 접근시 처리하면 안되기에 앞쪽 지점 처리.
		int i2=GetCurrentStation(iord_prev);
		citem = (CItem_Navi)mNaviList.get(Integer.toString(i2));
		if(citem==null){
			return;
		}
		strGpsX = citem.gpsX;
		strGpsY = citem.gpsY;
		strStationNm = citem.stationNm;
		strOrd = citem.ord;
		ord = Integer.parseInt(strOrd);
		// The next stop's name is shown only when the current stop is not the last entry;
		// otherwise it stays empty.
		if(i2+1<intHowRow){
			citem = (CItem_Navi) mNaviList.
					get(Integer.toString(i2+1));
			strStationNm2 = citem.stationNm;
		}

		double meter =  CalcNavidistance(strGpsY, strGpsX, strGpsY_dest, strGpsX_dest);

		{
			// Storing the current stop's order makes the next search skip all earlier stops, so
			// the current stop never moves backwards along the list.
			iord_prev=ord;
			ord_current=strOrd;
			//역방향 방지.
			if(iDirectionCenter>-1){
				if(ord>=iDirectionCenter){
					bDirectionForward=false;
				}
			}
			// 인접구간, 이전구간 차량위치 정보.
			meter = CalcNavidistance(gpsX_navi, gpsY_navi, strGpsY, strGpsX)+10;  // 남은거리.

			// The shown figure and every threshold below use the distance plus 10 m. Example: a
			// fix 42 m from the stop shows 52 and has not yet reached the 50 m threshold.
			String txtLatLng2 = Util.doubleToString(meter);
			txtNavi3_3.setText(txtLatLng2);
			// At the destination, one warning is spoken between 100 and 200 m. At 50 m or less the
			// phone vibrates and speaks, and SetNavi then ends guidance; bTTS_Dest_Alarm keeps
			// this from repeating.
			if (i2 == (intHowRow - 1))
			{
				txtNavi3_3.setTextColor(Color.RED);
				txtThisStation.setText("도착지:" + strStationNm);
				txtNextStation.setText("없음");
				// With the 10 m added, this window covers fixes between 90 and 190 m from the
				// stop.
				if (meter > 100&&meter<=200)
				{
					if (!bTTS_Alarm)
					{
						// 알림.
						TTS("목적지 정류장 "+strStationNm + " " + txtLatLng2 +
								" 미터 전입니다.");
						bTTS_Alarm = true;
					}
				}
				if (meter <= 50)
				{
					if (!bTTS_Dest_Alarm)
					{
						// 진동알림
						Util.VibratorStart();
						Util.VibratorStart();

						// 음성알림
						String strMsg=
								"잠시후 목적지 정류장 "+strStationNm + " 에 도착합니다." +
										" 길안내를 종료합니다.";
						TTS(strMsg);
						ShowToast(strMsg);

						bTTS_Dest_Alarm = true;
						bNavigation=false;
						SetNavi();
					}
				}
			} else
			{
				// For an intermediate stop, the approach message is spoken once within 200 m and
				// the stop name once within 50 m.
				if (meter <= 200)
				{
					if (!bTTS_Alarm)
					{
						// 알림.
						TTS("잠시후 도착정류장 "+strStationNm + " " + txtLatLng2 +
								" 미터 전입니다.");
						bTTS_Alarm = true;
					}
				}
				if (meter <= 50)
				{
					if (!bTTS_Alarm_Arrive)
					{
						// 알림.
						TTS(strStationNm + " 입니다.");
						bTTS_Alarm_Arrive = true;
					}
				}
				txtThisStation.setText(strStationNm);
				txtNextStation.setText(strStationNm2);
			}

			// Counts the stops from the current one to the destination, both included. Example: 8
			// entries with the current index at 2 gives 6. Any later change of the count resets
			// the three alert flags so the new stop can be announced; the first count, set from
			// -1, does not.
			iRemainStation = (intHowRow - i2);
			if (iRemainStation == iRemainStation_back)
			{
			} else
			{
				if (iRemainStation_back == -1)
				{
					iRemainStation_back = iRemainStation;
				} else
				{
					iRemainStation_back = iRemainStation;
					bTTS_Alarm = false;
					bTTS_Dest_Alarm = false;
					bTTS_Alarm_Arrive = false;
				}
			}
		}
		// The destination name comes from the last entry, read at the start of the method.
		txtNavi2_1.setText("목적지 : "+strStationNm_dest+" 까지   ");
		txtNavi2_2.setText(iRemainStation + " 개정류장남음");

	}
	/**
	 * Scans the list in order and considers only stops whose order is at least iord_prev. The
	 * first stop whose fullSectDist exceeds its straight-line distance from the fix is a
	 * candidate. If the next stop also lies within its own fullSectDist, that next one wins.
	 * fullSectDist must be integer text.
	 */
	private int GetCurrentStation(int iord_prev){
		int intHowRow = mNaviList.size();
		CItem_Navi citem = null;
		String strGpsX = "";
		String strGpsY = "";
		String strStationNm = "";
		int ord;
		int fullSectDist;
		double meter;
		for(int i=0;i<intHowRow;i++){
			citem = (CItem_Navi) mNaviList.
					get(Integer.toString(i));
			strGpsX = citem.gpsX;
			strGpsY = citem.gpsY;
			strStationNm = citem.stationNm;
			ord = Integer.parseInt(citem.ord);
			fullSectDist = Integer.parseInt(citem.fullSectDist);
			if(ord>=iord_prev){
				meter = CalcNavidistance(gpsX_navi, gpsY_navi, strGpsY, strGpsX);

				// Example: a fix 300 m from index 3 (fullSectDist 450) and 500 m from index 4
				// (fullSectDist 420) returns 3; if index 4's fullSectDist were 600, it would
				// return 4.
				if(fullSectDist>meter){
					if(i+1<intHowRow){
						citem = (CItem_Navi) mNaviList.
								get(Integer.toString(i+1));
						strGpsX = citem.gpsX;
						strGpsY = citem.gpsY;
						strStationNm = citem.stationNm;
						ord = Integer.parseInt(citem.ord);
						fullSectDist = Integer.parseInt(citem.fullSectDist);
						meter = CalcNavidistance(gpsX_navi, gpsY_navi, strGpsY, strGpsX);
						if(fullSectDist>meter){
							return i+1;
						}else{
							return i;
						}
					}else{
						return i;
					}

				}
			}
		}
		// With no match the first entry is returned, so SetNaviHD_Dist2 sets iord_prev to the
		// first stop's order and the next search starts from the top again.
		return 0;
	}
	/**
	 * An alternative per-fix update that picks the current stop inline. It scans for the first
	 * stop more than 10 m closer to the destination than the fix is, and accepts it only if its
	 * order is iord_prev or one more.
	 */
	private void SetNaviHD_Dist_Backup()
	{
		// 차량의 위치
		LatLng myLocation =
				new LatLng(Navilocation.getLatitude(), Navilocation.getLongitude());
		gpsX_navi=Double.toString(Navilocation.getLatitude());
		gpsY_navi=Double.toString(Navilocation.getLongitude());
		float speed = 0;
		if (Navilocation.hasSpeed())
		{
			speed = Navilocation.getSpeed();
		}
		// 1m/s = 3.6km/h
		speed = (float) (speed * 3600 / 1000);
		float speedShown=speed*(float)1.1;
		if(speedShown>100){
			btnNaviSpeed.setTextColor(Color.RED);
		}else{
			btnNaviSpeed.setTextColor(0xffdd9763);
		}
		String strSpeed = Util.floatToString(speedShown);
		btnNaviSpeed.setText(strSpeed);
		if (bNaviAutoAngle)
		{
			SetMarkingNaviBus_AutoAngle("내위치", sAddr, "NAVI");
		}else{
			SetMarkingNaviBus("내위치", sAddr, "NAVI");

		}
		// 지도에 표시
		map.moveCamera(CameraUpdateFactory.newLatLng(myLocation));
		if(mNaviList==null){
			return;
		}

		int intHowRow = mNaviList.size();
		iRemainStation = 0;
		if (intHowRow == 0)
		{
			return;
		}
		CItem_Navi citem = null;
		citem = (CItem_Navi) mNaviList.
				get(Integer.toString(intHowRow - 1));
		String strGpsX = citem.gpsX;
		String strGpsY = citem.gpsY;
		double meter = CalcNavidistance(gpsX_navi, gpsY_navi, strGpsY, strGpsX);
		String txtLatLng = Util.doubleToString(meter);
		String txtStationNm = citem.busRouteNm;
		txtNavi3_5.setText(txtStationNm);
		if (speed * 1000 >= 10000)
		{

			float mintime=(float)meter*(60000/(speed*1000))/1000;
			if(bNaviRemainTime){
				btnNaviRemainTime.setText(Util.GetMinTimeToStr(mintime));
			}else{
				long curTime = System.currentTimeMillis();
				curTime=curTime+(long)mintime*60000L;
				Date d1 = new Date(curTime);
				SimpleDateFormat f =
						new SimpleDateFormat("HH시 mm분");
				String strDate=f.format(d1);
				btnNaviRemainTime.setText(strDate);
			}
		}
		txtNavi3_3.setTextColor(0xffdd9763);

		for (int i = 0; i < intHowRow; i++)
		{
			citem = (CItem_Navi) mNaviList.
					get(Integer.toString(i));
			String strGpsX1 = citem.gpsX;
			String strGpsY1 = citem.gpsY;
			String strStationNm = citem.stationNm;
			String strStationNm2 = "";
			int ord = Integer.parseInt(citem.ord);
			if(i+1<intHowRow){
				CItem_Navi citem2 = null;
				citem2 = (CItem_Navi) mNaviList.
						get(Integer.toString(i+1));
				strStationNm2 = citem2.stationNm;
			}

			// 이전 정지 접근시 처리하면 안되기에 앞쪽 지점 처리.
			// 목적지까지 남은 거리가 이 정류장에서 목적지까지의 거리보다 길 때.
			if (meter > CalcNavidistance(strGpsY1, strGpsX1, strGpsY, strGpsX)+10 )
			{
				// Example: a fix 900 m from the destination and a stop 850 m from it gives 900 >
				// 860, so that stop still lies ahead and is taken.
				String txtOrd=citem.ord;
				// 역순정지 방지 처리(건너뛰기 방지)
				if(!(iord_prev==-1||(ord-iord_prev<=1&&ord>=iord_prev)))
				{
					continue;
				}
				// Example: with iord_prev at 7, stops with order 7 or 8 pass the check above and 9
				// is skipped, so at most one stop is advanced per update.
				iord_prev=ord;

				ord_current=txtOrd;
				//역방향 방지.
				if(iDirectionCenter>-1){
					if(ord>=iDirectionCenter){
						bDirectionForward=false;
					}
				}
				// 인접구간, 이전구간 차량위치 정보.
				double meter2 = CalcNavidistance(gpsX_navi, gpsY_navi, strGpsY1, strGpsX1)+10;  // 남은거리.

				String txtLatLng2 = Util.doubleToString(meter2);
				txtNavi3_3.setText(txtLatLng2);
				if (i == (intHowRow - 1))
				{
					txtNavi3_3.setTextColor(Color.RED);
					txtThisStation.setText("도착지:" + strStationNm);
					txtNextStation.setText("없음");
					if (meter2 > 100&&meter2<=200)
					{
						if (!bTTS_Alarm)
						{
							// 알림.
							TTS("목적지 정류장 "+strStationNm + " " + txtLatLng2 +
									" 미터 전입니다.");
							bTTS_Alarm = true;
						}
					}
					if (meter2 <= 50)
					{
						if (!bTTS_Dest_Alarm)
						{
							// 진동알림
							Util.VibratorStart();
							Util.VibratorStart();

							// 음성알림
							String strMsg="잠시후 목적지 정류장 "+strStationNm + " 에 도착합니다." +
									" 길안내를 종료합니다.";
							TTS(strMsg);
							ShowToast(strMsg);

							bTTS_Dest_Alarm = false;
							bNavigation=false;
							SetNavi();
						}
					}
				} else
				{
					if (meter2 <= 200)
					{
						if (!bTTS_Alarm)
						{
							// 알림.
							TTS("잠시후 도착정류장 "+strStationNm + " " + txtLatLng2 +
									" 미터 전입니다.");
							bTTS_Alarm = true;
						}
					}
					if (meter2 <= 50)
					{
						if (!bTTS_Alarm_Arrive)
						{
							// 알림.
							TTS(strStationNm + " 입니다.");
							bTTS_Alarm_Arrive = true;
						}
					}
					txtThisStation.setText(strStationNm);
					txtNextStation.setText(strStationNm2);
				}
				iRemainStation = (intHowRow - i);
				if (iRemainStation == iRemainStation_back)
				{
				} else
				{
					if (iRemainStation_back == -1)
					{
						iRemainStation_back = iRemainStation;
					} else
					{
						iRemainStation_back = iRemainStation;
						bTTS_Alarm = false;
						bTTS_Dest_Alarm = false;
						bTTS_Alarm_Arrive = false;
					}
				}
				break;
			}
		}
		// Set after the loop, so the remaining distance is shown whether or not any stop passed
		// the checks.
		btnNaviRemainDistance.setText(Util.MeterToKillometer(txtLatLng));
		citem = (CItem_Navi) mNaviList.
				get(Integer.toString(intHowRow - 1));
		txtStationNm = citem.stationNm;
		txtNavi2_1.setText("목적지 : "+txtStationNm+" 까지   ");
		txtNavi2_2.setText(iRemainStation + " 개정류장남음");

	}

	/**
	 * The satellite count button is shown only while at least one satellite is reported.
	 */
	@Override protected void GPS_listen_satellite(int SatelliteNo)
	{
		super.GPS_listen_satellite(SatelliteNo);
		if (SatelliteNo > 0)
		{
			String txt = Integer.toString(SatelliteNo);
			btnSatellite.setText(txt);
			btnSatellite.setVisibility(View.VISIBLE);

		}else{
			btnSatellite.setVisibility(View.GONE);
		}
	}
	@Override protected void GPS_listen(Location location)
	{
		super.GPS_listen(location);
	}
	/**
	 * After the base class has handled the fix, real fixes are dropped in debug mode. The fix
	 * becomes the new Navilocation only while guidance is on and the map exists; onDestroy nulls
	 * map so late fixes after teardown are ignored.
	 */
	@Override protected void GPS_listenAll(Location location)
	{
		super.GPS_listenAll(location);
		if (bDebugMode)
		{
			return;
		}
		// For providers other than the two "_saved" ones, AgpsX and AgpsY are taken from their
		// backup copies.
		if (!(gpsProvider.equalsIgnoreCase("gps_saved") ||
				      gpsProvider.equalsIgnoreCase("network_saved")))
		{
			AgpsX = AgpsX_backup;
			AgpsY = AgpsY_backup;
		}
		if (bNavigation && map != null)
		{
			// The previous fix is kept in latNavi_back so GetBearing has two points to compute the
			// heading from.
			latNavi_back=new LatLng(Navilocation.getLatitude(),Navilocation.getLongitude());
			Navilocation = location;
			latNavi = new LatLng(Navilocation.getLatitude(),Navilocation.getLongitude());
			SetNaviHD_Thread();
		}
	}

	/**
	 * Same path as GPS_listenAll for simulated fixes, taken only in debug mode and without the map
	 * check.
	 */
	protected void GPS_listenAll_TEST(Location location)
	{
		if (!bDebugMode)
		{
			return;
		}

		if (!(gpsProvider.equalsIgnoreCase("gps_saved") ||
				      gpsProvider.equalsIgnoreCase("network_saved")))
		{
			AgpsX = AgpsX_backup;
			AgpsY = AgpsY_backup;
		}
		if (bNavigation)
		{
			latNavi_back=new LatLng(Navilocation.getLatitude(),Navilocation.getLongitude());
			Navilocation = location;
			latNavi = new LatLng(Navilocation.getLatitude(),Navilocation.getLongitude());
			SetNaviHD_Thread();
		}

	}
	/**
	 * Debug replay timer. It is cancelled when guidance reaches the destination, when the off
	 * button is pressed again in debug mode, and in onDestroy.
	 */
	CountDownTimer timer;
	/**
	 * The dialog opens with the current interval. OK parses the trimmed text as an integer, so
	 * non-numeric input throws, and then opens the start-index dialog. Leaving without OK starts
	 * no replay.
	 */
	private void AlertInputIndexInterval(String title)
	{
		AlertDialog.Builder alertDialogBuilder =
				new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(title);

		final EditText inputBox = new EditText(this);
		inputBox.setWidth(400);
		inputBox.setText(Integer.toString(idx_debg_Line_interval));

		alertDialogBuilder.setView(inputBox);

		alertDialogBuilder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String temp = inputBox.getText().toString();
						temp = temp.trim();
						idx_debg_Line_interval=Integer.parseInt(temp);
						AlertInputIndex("input idx");
						dialog.dismiss();
					}
				});
		alertDialogBuilder.show();
	}
	/**
	 * On OK a timer lasting 100000000 ms starts, ticking at the chosen interval. Example: entering
	 * 40 replays points 41, 42 and so on, since each tick increments the index before using it.
	 */
	private void AlertInputIndex(String title)
	{
		AlertDialog.Builder alertDialogBuilder =
				new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(title);

		final EditText inputBox = new EditText(this);
		inputBox.setWidth(400);
		inputBox.setText(Integer.toString(idx_debg_Line));

		alertDialogBuilder.setView(inputBox);

		alertDialogBuilder.setPositiveButton(android.R.string.ok,
				   new DialogInterface.OnClickListener() {
					   @Override
					   public void onClick(DialogInterface dialog, int which) {
						   String temp = inputBox.getText().toString();
						   temp = temp.trim();
						   idx_debg_Line=Integer.parseInt(temp);
						   timer =
								   new CountDownTimer(100000000, idx_debg_Line_interval)
								   {

									   public void onTick(long millisUntilFinished)
									   {
										   // 경로의 다음 좌표로 GPS 수신을 흉내낸다.
										   idx_debg_Line++;
										   Call_GPS_TEST(idx_debg_Line);
										   String txt=Integer.toString(idx_debg_Line);
										   ShowToast_bottom(txt);
									   }

									   public void onFinish()
									   {
									   }
								   };
						   timer.start();
						   dialog.dismiss();
					   }
				   });
		alertDialogBuilder.show();
	}
	/**
	 * An index past the end of the path returns without a fix, so the timer keeps ticking but the
	 * bus stops moving.
	 */
	private void Call_GPS_TEST(int i){
		if(i>=croutepath.xml_parse.xmlList.size()){
			return;
		}
		// The simulated fix carries only latitude (gpsY) and longitude (gpsX), with no speed, so
		// during replay the speed reads 0 and the remaining time is never updated.
		Location testLocation=new Location("point A");
		String strGpsX = null;
		String strGpsY = null;
		// 경유지 받아오기
		CItem_getRoutePath citem = (CItem_getRoutePath) croutepath.xml_parse.xmlList.
				get(Integer.toString(i));

		strGpsY = citem.gpsY;
		strGpsX = citem.gpsX;
		double dlat,dlon;
		dlat=Double.valueOf(strGpsY);
		dlon=Double.valueOf(strGpsX);
		testLocation.setLatitude(dlat);
		testLocation.setLongitude(dlon);
		GPS_listenAll_TEST(testLocation);
	}
	/**
	 * The single bus marker; each update removes it and adds a new one.
	 */
	private Marker myMarkerNavi;
	private void SetMarkingNaviBus_AutoAngle(String title, String snippet, String msgtype)
	{
		// Turns the camera to the heading from the previous fix to the current one, keeping the
		// current zoom; the icon itself is always drawn at -90 degrees.
		rotateCamera((float)GetBearing(latNavi_back,latNavi),latNavi);

		if (myMarkerNavi != null)
		{
			myMarkerNavi.remove();
		}
		if(bDirectionForward){
			myMarkerNavi =
					map.addMarker(new MarkerOptions()
							              .position(latNavi).title(title).snippet(snippet)
							              .rotation(-90)
							              .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_right_small)));
			txtNavi1.setText("상행");
			txtNavi1.setTextColor(Color.BLUE);
		}else{
			myMarkerNavi =
					map.addMarker(new MarkerOptions()
							              .position(latNavi).title(title).snippet(snippet)
							              .rotation(-90)
							              .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_right_small2)));
			txtNavi1.setText("하행");
			txtNavi1.setTextColor(Color.RED);
		}
	}
	private void SetMarkingNaviBus(String title, String snippet, String msgtype)
	{
		// Here the map is not turned; the icon rotation is heading minus 90 minus the camera
		// bearing. Example: heading 30 with the camera at bearing 0 gives -60.
		float rotation=(float)GetBearing(latNavi_back,latNavi)-(float)90-map_bearing;

		if (myMarkerNavi != null)
		{
			myMarkerNavi.remove();
		}
		map.moveCamera(CameraUpdateFactory.newLatLng(latNavi));
		if(bDirectionForward){
			myMarkerNavi =
					map.addMarker(new MarkerOptions()
							              .position(latNavi).title(title).snippet(snippet)
							              .rotation(rotation)
							              .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_right_small)));
			txtNavi1.setText("상행");
			txtNavi1.setTextColor(Color.BLUE);
		}else{
			myMarkerNavi =
					map.addMarker(new MarkerOptions()
							              .position(latNavi).title(title).snippet(snippet)
							              .rotation(rotation)
							              .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_right_small2)));
			txtNavi1.setText("하행");
			txtNavi1.setTextColor(Color.RED);
		}
	}
	// 두 지점 사이의 방위각(도)
	private double GetBearing(LatLng latlngA,LatLng latlngB){
		// Returns the initial great-circle bearing from A to B in degrees clockwise from north, in
		// [0, 360). A point due north gives 0, and one due east on the equator gives 90. Identical
		// points give 0.
		double lat1=latlngA.latitude * Math.PI / 180;
		double long1=latlngA.longitude * Math.PI / 180;
		double lat2=latlngB.latitude * Math.PI / 180;
		double long2=latlngB.longitude * Math.PI / 180;

		double dLon = (long1-long2);

		double y = Math.sin(dLon) * Math.cos(lat2);
		double x = Math.cos(lat1)*Math.sin(lat2) - Math.sin(lat1)*Math.cos(lat2)*Math.cos(dLon);

		double brng = Math.atan2(y, x);

		brng = -brng; // count degrees clockwise - remove to make counter-clockwise

		// atan2 yields a value from -π to π, so negative results are shifted into 0 to 2π before
		// converting to degrees.
		if (brng < 0) { brng += 2*Math.PI; }
		brng= (brng *180/Math.PI);
		return brng;
	}
	/**
	 * Jumps the camera to the point with the given bearing and the current zoom, and no tilt. The
	 * camera-change listener then records the new bearing in map_bearing.
	 */
	public void rotateCamera(float turnAngle,LatLng point) {
		float zoom= map.getCameraPosition().zoom;

		// Reset camera frame
		CameraPosition camPos = new CameraPosition.Builder()
				.target(point)
				.bearing(turnAngle)
				.zoom(zoom).build();
		CameraUpdate camUpdate =
				CameraUpdateFactory
						.newCameraPosition(camPos);
		map.moveCamera(camUpdate);
	}
	/**
	 * Arguments go start latitude, start longitude, end latitude, end longitude, all as text;
	 * empty or non-numeric text makes Double.valueOf throw.
	 */
	private double CalcNavidistance(String startlat,
	                             String startlon,
	                             String endlat,
	                             String endlon)
	{
		Location locationA = new Location("point A");
		double latA = Double.valueOf(startlat);
		double longA = Double.valueOf(startlon);
		locationA.setLatitude(latA);
		locationA.setLongitude(longA);

		Location locationB = new Location("point B");
		double latB = Double.valueOf(endlat);
		double longB = Double.valueOf(endlon);

		locationB.setLatitude(latB);
		locationB.setLongitude(longB);

		// Location.distanceTo returns meters along the earth's surface.
		double distance = locationA.distanceTo(locationB);

		return distance;
	}

	private Marker myArrowMarker;
	/**
	 * Replaces a direction-arrow marker at location. The image is fetched over the network on the
	 * calling thread, from a file whose name carries the bearing from hasSpeed to location,
	 * rounded to a multiple of 3 and folded below 120.
	 */
	private void DrawArrowHead(GoogleMap mMap,LatLng hasSpeed, LatLng location)
	{
		if (myArrowMarker != null)
		{
			myArrowMarker.remove();
		}

		Bitmap arrowHead;

		double arrowAngle =
				GetBearing(hasSpeed, location);
		double decAngle = arrowAngle;

		// Example: a bearing of 200.4 rounds to 67 × 3 = 201, and the loop below folds that to 81.
		arrowAngle = Math.round(arrowAngle / 3) * 3;

		while (arrowAngle >= 120)
		{
			arrowAngle = arrowAngle - 120; // keep the angle below 120
		}

		StrictMode
				.ThreadPolicy policy =
				new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		URL urlImage = null;
		try
		{
			urlImage =
					new URL("http://www.google.com/intl/en_ALL/mapfiles/dir_" + String.valueOf((int) arrowAngle) + ".png");
			try
			{
				arrowHead =
						BitmapFactory.decodeStream(urlImage.openConnection().getInputStream());
			} catch (IOException e)
			{
				e.printStackTrace();
				arrowHead = null;
			}
		} catch (MalformedURLException e)
		{

			e.printStackTrace();
			arrowHead = null;
		}

		if (arrowHead != null)
		{
			// Offsets in pixels follow the compass sector of the unrounded bearing. Bearings in no
			// listed range, at 335.5 or more and below 22.5, keep 12 and 24.
			int hfactor = 12, vfactor = 24; // offset of the arrow image by compass direction

			if (decAngle >= 292.5 && decAngle < 335.5)
			{
				hfactor = 24;
				vfactor = 24;
			} else if (decAngle >=
					247.5 && decAngle < 292.5)
			{
				hfactor = 24;
				vfactor = 12;
			} else if (decAngle >=
					202.5 && decAngle < 247.5)
			{
				hfactor = 24;
				vfactor = 0;
			} else if (decAngle >=
					157.5 && decAngle < 202.5)
			{
				hfactor = 12;
				vfactor = 0;
			} else if (decAngle >=
					112.5 && decAngle < 157.5)
			{
				hfactor = 0;
				vfactor = 0;
			} else if (decAngle >=
					67.5 && decAngle < 112.5)
			{
				hfactor = 0;
				vfactor = 12;
			} else if (decAngle >=
					22.5 && decAngle < 67.5)
			{
				hfactor = 0;
				vfactor = 24;
			}

			// The canvas is twice the image size so the offset image still fits; the marker is
			// anchored at its centre.
			Bitmap resizedHead =
					Bitmap.createBitmap(arrowHead.getWidth() * 2, arrowHead.getHeight() * 2, arrowHead
							.getConfig());

			Canvas canvas = new Canvas(resizedHead);

			Rect src = new Rect(0, 0, arrowHead.getWidth(), arrowHead
					.getHeight());
			Rect dst = new Rect(src);
			dst.offset(hfactor, vfactor);

			canvas.drawBitmap(arrowHead, src, dst, null);

			BitmapDescriptor arrowIcon =
					BitmapDescriptorFactory.fromBitmap(resizedHead);

			myArrowMarker = mMap.addMarker(new MarkerOptions()
					                         .position(location)
					                         .icon(arrowIcon)
					                         .anchor(0.5f, 0.5f));
		}
	}

	/**
	 * Teardown order: speech is stopped first, then the stored map objects are removed and the map
	 * cleared. map is nulled so late GPS callbacks skip guidance, the replay timer is cancelled,
	 * and the view tree is recycled.
	 */
	@Override
	protected void onDestroy()
	{
		if (tts != null)
		{
			tts.stop();
			tts.shutdown();
		}
		if (map != null)
		{
			DrawRoute_Remove();
			map.clear();
			// GPS_listenAll checks map for null, so this stops queued fixes from driving guidance
			// after teardown.
			map = null;
		}
		if(timer!=null)
		{
			timer.cancel();
		}
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}
	// 네트웍 접속 실패
	private void NetworkConnectionFailed(String ex)
	{
		ShowToast("네트워크 접속이 원활하지않습니다.\r\n잠시후 다시 시도하세요.\r\n" + ex);
	}
	/**
	 * The newest speech engine; only this instance is allowed to speak.
	 */
	private TextToSpeech tts;
	private void TTS(final String msg)
	{
		// A new TextToSpeech is built for each message, the previous one is shut down, and the new
		// one speaks once it is ready. QUEUE_FLUSH drops anything still queued on that instance.
		// Nothing is spoken when voice help is off.
		if (Util.bVoiceHelp)
		{
			if (tts != null)
			{
				tts.stop();
				tts.shutdown();
			}
			// A one-element array lets the listener refer to the engine it belongs to, which a
			// local variable cannot do inside its own initializer.
			final TextToSpeech[] engine = new TextToSpeech[1];
			engine[0] =
					new TextToSpeech(this, new TextToSpeech.OnInitListener()
					{
						@Override
						public void onInit(int status)
						{
							// An older engine that finishes starting after a newer message was
							// queued is no longer tts, so it stays silent.
							if (status == TextToSpeech.SUCCESS && engine[0] == tts)
							{
								engine[0].setLanguage(Locale.KOREAN);
								engine[0].speak(msg, TextToSpeech.QUEUE_FLUSH, null);
							}
						}
					});
			tts = engine[0];
		}
	}
	String BName="",BgpsX="",BgpsY="",BarsId="",BstationNm="";
	boolean bSearchXMLMatch=false;
	private Marker myTextMarker,marker_Previous,myDestMarker,myCurrentPosition,myStartPickMarker,myMarker,myMarker1;
	private Hashtable<String,CItem_markers> marker_keyinfo;
	private GoogleMap map;
	private Marker marker;
	private String TAG = "SeoulBusApp";
	private Location Navilocation;
	private LatLng LatLng_myStartPickMarker;

	/**
	 * iRemainStation_back at -1 means no stop count yet, so the first count does not reset the
	 * alert flags.
	 */
	int iRemainStation=0,iRemainStation_back=-1;
	boolean bNaviAutoAngle=false;
	boolean bNaviRemainTime=false;

	/**
	 * Latitude and longitude text of the latest fix, written by SetNaviHD_Dist for the distance
	 * calls.
	 */
	String gpsX_navi="",gpsY_navi="";
	/**
	 * Each flag makes its announcement fire once per current stop; SetNaviHD_Dist2 resets all
	 * three when the remaining count changes.
	 */
	boolean bTTS_Alarm = false,bTTS_Alarm_Arrive=false,bTTS_Dest_Alarm=false;


	/**
	 * Drawn map objects, keyed "0", "1", ... by table size at insertion, so DrawRoute_Remove can
	 * walk them by index.
	 */
	Hashtable<String, Circle> htCircle;
	Hashtable<String, Polyline> htPolyline1;

	Hashtable<String, Marker> htTextMarker;
	private Hashtable<String, Marker> htStationMarkers;
	private Hashtable<String, Marker> htCustomMarkers;
	PolylineOptions oPolyline_options;

	int iord = 0;
	/**
	 * Holds only CItem_Navi values, with contiguous keys "0" upward, in route order from the
	 * boarding stop to the destination.
	 */
	Hashtable<String, Object> mNaviList; // CItem_Navi
	String busRouteNm, busRouteId, stationNm, ord_t, ord_dest,ord_current;

	XML_getStaionByRoute xml_parse;
	LatLng centerFromPoint;
	Circle circle_NaviMarker;
	LinearLayout lyNavi1,lyNavi2,lyNavi3,lyNavi3_1,lythisStation,lyNextStation,lyNaviBottom,lyNaviBottomSpeed;
	TextView txtNavi1,txtNavi2_1,txtNavi2_2,txtThisStation,txtNextStation,txtNavi3_3,txtNavi3_5,txthelp;
	RadioGroup rdoRotateGrp;
	RadioButton rdoRotate,rdoFix;

	Button btnShowlist,btnNaviRemainDistance,btnNaviRemainTime,btnNaviSpeed,btnNavigationOff,btnSatellite;

	// 버스 길안내.
	LatLng latNavi;
	/**
	 * latNavi is the current fix and latNavi_back the one before it; the heading in the marker
	 * methods is measured from the back point to the current one.
	 */
	LatLng latNavi_back;

	/**
	 * Passed as the bus marker's snippet.
	 */
	String sAddr="";

}
