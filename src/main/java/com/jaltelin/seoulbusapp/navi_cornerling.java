/*
 * Runs on-board bus navigation on a map. It downloads the stop list of one route and keeps, in
 * mNaviList, the stops from the boarding stop up to the destination order; it draws those stops
 * and the route path. On each GPS fix it works out which stop the bus is at, then updates
 * distances, speed, arrival time and spoken announcements. Two background threads fetch the stop
 * list and the route path and hand the results to main-thread Handlers that draw on the map, so
 * drawing expects onMapReady to have set map first. Each fix passes through GPS_listenAll,
 * SetNaviHD_Thread, SetNaviHD_Dist and SetNaviHD_Dist2, which share the current and previous fix,
 * the previous stop index and the direction flags; a debug mode replaces real fixes with
 * route-path points fed by a timer.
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
import android.util.Log;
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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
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

/**
 * Extends ActivityWithGPSBase, whose callbacks (GPS_listenAll, GPS_listen_satellite) and inherited
 * fields such as latMylocation, Mylocation, AgpsX, gpsProvider and LGpsminTime feed the
 * navigation; implementing OnMapReadyCallback means the map arrives through onMapReady.
 */
public class navi_cornerling  extends ActivityWithGPSBase implements OnMapReadyCallback{

	String busRouteId,busRouteNm,stationNm;
	String ord_t,ord_dest,ord_current;
	LatLng centerFromPoint;
	CPathInfoByBusNSub croute;
	CRoutepath croutepath;
	Hashtable<String, Object> mNaviList;
	XML_getStaionByRoute xml_parse;
	boolean bDebugMode=false;
	/**
	 * Highest stop order (seq) kept in mNaviList; onCreate overwrites it with the parsed ord_dest
	 * extra.
	 */
	int iord_dest=200;
	/**
	 * Stop order where the route's direction field first changes, set by handler2; -1 means no
	 * change was seen, which leaves bDirectionForward untouched in SetNaviHD_Dist2.
	 */
	int iDirectionCenter=-1;
	/**
	 * True while the bus is before the direction change; it chooses the marker icon and the
	 * up/down label in both marker methods.
	 */
	boolean bDirectionForward=false;
	boolean bResizing=false;
	int iResizeCnt=0;
	int displayH=0;
	int iminHeight=70;
	float fY_origin=0;
	int iDefaultListHeight=460;
	String sViewResizeTag="iDefaultListHeight";
	String sAddr="";
	/**
	 * Toggled by btnNaviRemainTime: true shows remaining minutes, false shows the clock time of
	 * arrival.
	 */
	boolean bNaviRemainTime=false;
	int iZoomAll=0;
	String ZoomAll_gpsX="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.google_search_forward); 
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.navi, null);
		addContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		
		busRouteNm = getIntent().getStringExtra("busRouteNm"); 
		busRouteId = getIntent().getStringExtra("busRouteId");
		stationNm= getIntent().getStringExtra("stationNm");
		ord_t= getIntent().getStringExtra("ord");
		ord_dest= getIntent().getStringExtra("ord_dest");
		// ord_dest must be a numeric string, or parseInt throws and creation fails.
		iord_dest=Integer.parseInt(ord_dest);
		// ord_current starts at the boarding order and is advanced by SetNaviHD_Dist2 as stops are
		// passed; the station-list screens receive it as "ord".
		ord_current=ord_t;
		

		// formload_Resume must run before any drawing, because it creates the hashtables the draw
		// methods put markers into; formload_map_init only requests the map here and does its
		// setup when onMapReady calls it again.
		formload_Resume();
		formload_map_init();
		lyNaviBottom = (LinearLayout) findViewById(R.id.lyNaviBottom); 
		lyNaviBottomSpeed=(LinearLayout) findViewById(R.id.lyNaviBottomSpeed);
		lyNavi1 = (LinearLayout) findViewById(R.id.lyNavi1);
		lyNavi2 = (LinearLayout) findViewById(R.id.lyNavi2);
		lyNavi3 = (LinearLayout) findViewById(R.id.lyNavi3);
		txtNavi1= (TextView) findViewById(R.id.txtNavi1);
		txtNavi2_1= (TextView) findViewById(R.id.txtNavi2_1);
		txtNavi2_2= (TextView) findViewById(R.id.txtNavi2_2);
		lyNavi3_1 = (LinearLayout) findViewById(R.id.lyNavi3_1);
		lythisStation=(LinearLayout) findViewById(R.id.lythisStation);
		lyNextStation = (LinearLayout) findViewById(R.id.lyNextStation);
		txtThisStation=(TextView) findViewById(R.id.txtThisStation);
		txtNextStation=(TextView) findViewById(R.id.txtNextStation);
		txtNavi3_3= (TextView) findViewById(R.id.txtNavi3_3);
		txtNavi3_5= (TextView) findViewById(R.id.txtNavi3_5);
		rdoRotateGrp = (RadioGroup) findViewById(R.id.rdoRotateGrp);
		rdoRotate=(RadioButton)findViewById(R.id.rdoRotate);
		rdoFix=(RadioButton)findViewById(R.id.rdoFix);
		btnShowlist=(Button)findViewById(R.id.btnShowlist);
		// Rotate mode: SetNaviHD_Dist then calls SetMarkingNaviBus_AutoAngle, which turns the
		// camera to the travel bearing.
		rdoRotate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.VibratorStart();
				bNaviAutoAngle=true;
				ShowToast("회전모드\r\n지도를 버스가 움직이는 방향으로 회전 합니다.");

			}
		});
		// Fixed mode: SetMarkingNaviBus rotates only the marker and leaves the camera bearing
		// alone.
		rdoFix.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.VibratorStart();
				bNaviAutoAngle=false;
				ShowToast("고정모드\r\n지도를 회전하지않게 고정합니다..");
			}
		});
				btnNaviRemainDistance=(Button)findViewById(R.id.btnNaviRemainDistance);
				btnNaviSpeed=(Button)findViewById(R.id.btnNaviSpeed);
				btnNaviRemainTime=(Button)findViewById(R.id.btnNaviRemainTime);
				// Switches the next arrival display between remaining minutes and the clock time;
				// the text changes on the next update with enough speed.
				btnNaviRemainTime.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Util.VibratorStart();
						if(bNaviRemainTime)
							bNaviRemainTime=false;
						else
							bNaviRemainTime=true;
					}
				});
		btnSatellite=(Button)findViewById(R.id.btnSatellite);
		// Tapping the route-name label toggles debug mode. In that mode real GPS fixes are
		// ignored, and btnNavigationOff starts simulated fixes instead of closing.
		txtNavi3_5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	 Util.VibratorStart(); 
		 	    	if(bDebugMode){
		 	    		bDebugMode=false;
		 	    		ShowToast("Debug mode false");
		 	    	}
		 	    	else{
		 	    		bDebugMode=true;
		 	    		ShowToast("Debug mode true");
		 	    	}
			}
		});
		btnNavigationOff=(Button)findViewById(R.id.btnNavigationOff);
		btnNavigationOff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.VibratorStart();
				// In debug mode the button resets the stop tracking: idx_moving_prv -1 makes
				// GetCurrentStationFirst run again. It then cancels any running simulation and
				// asks for the tick interval and the start index.
				if(bDebugMode){
					bNavigation=true;
				  iord_prev =-1;
				  idx_moving_prv =-1;
					if(timer !=null)
						timer.cancel();
					AlertInputIndexInterval("interval");
				}
				else{
				// Normal exit: speaks, stops navigation and restarts GPS at the slower 10 s
				// minimum interval before closing.
				TTS( "길안내를 종료합니다.");	
				bNavigation=false;
				LGpsminTime=10000;
				gps_Stop();
				gps_Start("gps");

				finish();
				}
			}
		});
		
	 btnShowlist=(Button)findViewById(R.id.btnShowlist);
		
		// btnShowlist, lythisStation and lyNextStation all open the same station list for this
		// route, passing ord_current so the list can show the stop reached so far.
		btnShowlist.setOnClickListener(new View.OnClickListener() {
		 
			@Override
			public void onClick(View v) {
				Util.VibratorStart();
		        if (busRouteId!= null) { 
		 
		        	Intent intent = new Intent (getApplicationContext(),searchbus_station_navi.class);
		        	intent.putExtra("busRouteNm", busRouteNm); 
		        	intent.putExtra("busRouteId", busRouteId);
		        	intent.putExtra("stationNm", stationNm);
		        	intent.putExtra("ord", ord_current);
		        	intent.putExtra("isClick", false);
		        	startActivity (intent); 
		        }
			}
		});
		lythisStation.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				Util.VibratorStart();
		        if (busRouteId!= null) { 
		 
		        	Intent intent = new Intent (getApplicationContext(),searchbus_station_navi.class);
		        	intent.putExtra("busRouteNm", busRouteNm); 
		        	intent.putExtra("busRouteId", busRouteId);
		        	intent.putExtra("stationNm", stationNm);
		        	intent.putExtra("ord", ord_current);
		        	intent.putExtra("isClick", false);
		        	startActivity (intent); 
		        }
			}
		});
		lyNextStation.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				Util.VibratorStart();
		        if (busRouteId!= null) { 
		 
		        	Intent intent = new Intent (getApplicationContext(),searchbus_station_navi.class);
		        	intent.putExtra("busRouteNm", busRouteNm); 
		        	intent.putExtra("busRouteId", busRouteId);
		        	intent.putExtra("stationNm", stationNm);
		        	intent.putExtra("ord", ord_current);
		        	intent.putExtra("isClick", false);
		        	startActivity (intent); 
		        }
			}
		});
		// Navigation restarts GPS with a 2 s minimum interval for frequent fixes; the exit paths
		// set it back to 10 s.
		LGpsminTime=2000;
		gps_Stop();
		gps_Start("gps");
	
		// The stop list and the route path are fetched on their own threads; each ends by posting
		// to a Handler, so the drawing happens on the main thread.
		new ThreadFast_Route().start();
		new ThreadFast_RouteLine().start();
		bNavigation=true;
		TTS("GPS가 수신되면 길안내를 시작합니다.");	
		ShowToast("GPS가 수신되면 길안내를 시작합니다.");
	}
	public class ThreadFast_Route extends Thread
	{

		public void run()
		{
			getBusRouteList(); 

		}
	}
	public class ThreadFast_RouteLine extends Thread
	{

		public void run()
		{
			DrawRoute(); 

		}
	}
	/**
	 * Created with the activity on the main thread, so it runs posted work there; SetNaviHD_Thread
	 * posts each position update through it.
	 */
	private Handler mThread=new Handler();
	/**
	 * True while guidance is active. Arrival or exit sets it false, after which SetNavi shows the
	 * arrival text and GPS_listenAll stops queuing updates.
	 */
	private boolean bNavigation=true;
	String BName="",BgpsX="",BgpsY="",BarsId="",BstationNm="";
	boolean bSearchXMLMatch=false;
	private TextToSpeech tts;
	private String TAG = "SeoulBusApp";
	String gpsX_navi="",gpsY_navi="";
	boolean  bNaviAutoAngle=false;
	/**
	 * iRemainStation is the count of list entries from the current stop to the end;
	 * iRemainStation_back keeps the last count and is -1 until the first update.
	 */
	int iRemainStation =0,iRemainStation_back=-1;
	
	/**
	 * Releases the speech engine, removes everything drawn and cancels the debug timer, then
	 * recycles the view tree's drawables before the base class tears down.
	 */
	@Override
	protected void onDestroy() {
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
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy(); 
	}
	/**
	 * Runs on ThreadFast_Route. It parses the route's stop list with SAX into xml_parse.xmlList,
	 * then posts to handler2 whether or not the download succeeded, so handler2 works with
	 * whatever entries were parsed.
	 */
	public void getBusRouteList() { 
		xml_parse = new XML_getStaionByRoute();
		
	
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			xr.setContentHandler(xml_parse);
			String url = "http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute?busRouteId=" + busRouteId;
			// The service key held in Util is appended to the query string.
			url = url + Util.servicekey;   
			URL urlX = new URL(url); 
			URLConnection urlConnection = urlX.openConnection();
			// Connect and read timeouts bound the wait, so a stalled service ends in the catch
			// block instead of blocking the thread indefinitely.
			urlConnection.setConnectTimeout(Util.iTimeout);
			urlConnection.setReadTimeout(Util.iReadTimeout);
			InputStream in = urlConnection.getInputStream();
			// finally closes the stream even if parsing throws; the exception then reaches the
			// outer catch.
			try {
				xr.parse(new InputSource(in));
			} finally {
				in.close();
			}

		} catch (Exception e) {

			NetworkConnectionFailed(e.getMessage());
			e.printStackTrace();
			

		}
		Message msg = handler2.obtainMessage();
		handler2.sendMessage(msg);
	}
	/**
	 * Builds mNaviList on the main thread from the parsed stops. Entries are keyed "0", "1", … in
	 * list order and cover only stops whose seq lies between ord_t and iord_dest. Example: ord_t
	 * 5, ord_dest 12 and stops seq 1–30 give keys "0"–"7" for seq 5–12, and the loop breaks at seq
	 * 13. It also draws a circle and a name label for each kept stop.
	 */
	final Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// xmlList is read by string keys "0" to size-1, matching the parse order.
			int size = xml_parse.xmlList.size();
			mNaviList = new Hashtable<String, Object>();
			LatLng oStation = new LatLng(37.548412934586950, 126.815158724784840);
			oPolyline_options = new PolylineOptions();			
			oPolyline_options.color(Color.parseColor("#FF6ACEEB"));
			oPolyline_options.width(3);
			oPolyline_options.visible(true);	

			String busRouteNm="";
			String sDirection_prv = "";
			boolean bAddPolyOption = false;
			boolean bDraw=false;
			int iLine=0;
			String gpsX="",gpsY="";
			for (int i = 0; i < size; i++) {
				CItem_searchbus_station_full B_st = (CItem_searchbus_station_full) xml_parse.xmlList
						.get(Integer.toString(i));
			 busRouteNm =B_st.busRouteNm;
				String stationNo = B_st.stationNo;
				String seq =B_st.seq;
				String stationNm = B_st.stationNm;
				gpsX =B_st.gpsX;
				gpsY =B_st.gpsY;
				String fullSectDist =B_st.fullSectDist; 
				String direction =B_st.direction;				 
				// iord is recomputed each pass from ord_t; it is the lowest stop order kept.
				iord=Integer.parseInt(ord_t);
				int iord_current=Integer.parseInt(seq);
				// Stops arrive in seq order, so the first stop past the destination ends the scan.
				if(iord_current >iord_dest)
					break;
				// The first non-empty direction value is remembered. When a later stop carries a
				// different one, the route has turned, and bAddPolyOption is raised for that stop.
				if(!"".equalsIgnoreCase(direction) && direction != null){
					if(sDirection_prv.equals(""))
						sDirection_prv=direction;
					if(!sDirection_prv.equalsIgnoreCase(direction)){				 
						sDirection_prv=direction;
						bAddPolyOption=true;
					}
				} 
				// From the turning stop on, labels are drawn red (DrawText4) instead of blue
				// (DrawText3) and bDirectionForward is set. iDirectionCenter records the turning
				// stop's order, so SetNaviHD_Dist2 can clear the flag once the bus reaches it.
				if(bAddPolyOption){
					oPolyline_options = new PolylineOptions();			
					oPolyline_options.color(Color.parseColor("#FFff0000"));
					oPolyline_options.width(3);
					oPolyline_options.visible(true);	
					bAddPolyOption=false;
					bDirectionForward=true;
					bDraw = true;
					iDirectionCenter=iord_current;
				}
				
				if(iord_current >= iord){
				 
					mNaviList.put(Integer.toString(iLine), new CItem_Navi(gpsX,gpsY,stationNm,stationNo,busRouteNm,seq,fullSectDist));
					double ddlatitude, ddlongitude;
					ddlatitude = Double.valueOf(gpsY);
					ddlongitude = Double.valueOf(gpsX); 
					LatLng oStation_inegrty = new LatLng(ddlatitude, ddlongitude);
					// For the boarding stop, a wide translucent line joins the inherited
					// AgpsX/AgpsY position to the stop, with AgpsX taken as latitude and AgpsY as
					// longitude.
					if(iLine == 0){
						PolylineOptions oPolyline_option_first;
						oPolyline_option_first = new PolylineOptions();			
						oPolyline_option_first.color(Color.parseColor("#773D4333"));
						oPolyline_option_first.width(7);
						oPolyline_option_first.visible(true);
						double ddlatitude_s = Double.valueOf(AgpsX);
						double ddlongitude_s = Double.valueOf(AgpsY);
						oPolyline_option_first.add(new LatLng(ddlatitude_s, ddlongitude_s));
						oPolyline_option_first.add(new LatLng(ddlatitude, ddlongitude));
						 // Keyed by the current size, so keys stay "0", "1", … for
						 // DrawRoute_Remove, which looks them up by index.
						 htPolyline1.put(Integer.toString(htPolyline1.size()), map.addPolyline(oPolyline_option_first));
						
						 if(bDraw){
							 DrawText4(oStation_inegrty, stationNm ); 
						 }
						 else
							 DrawText3(oStation_inegrty, stationNm ); 
						  
					}
					else{					
						// The destination gets a larger, thicker circle and a two-line label. It
						// is chosen as either the last parsed stop or the stop whose order equals
						// iord_dest.
						if (i == size - 1 || iord_current == iord_dest) {

							Circle oCircle_sub =  map.addCircle(new CircleOptions().center(new LatLng(oStation_inegrty.latitude,
									oStation_inegrty.longitude))
									.radius(35)
									.fillColor(0xFF9CAFAB)
									.strokeColor(Color.RED).strokeWidth(10));
								DrawText(oStation_inegrty, stationNm +" (" + stationNo +  ")", "하차" );
								htCircle.put(Integer.toString(htCircle.size()), oCircle_sub); 
						} 
						else {
							Circle oCircle_sub = map.addCircle(new CircleOptions().center(new LatLng(oStation_inegrty.latitude,
									oStation_inegrty.longitude)).radius(5).fillColor(0xFF9CAFAB)
									.strokeColor(Color.RED).strokeWidth(5));
							if(bDraw){
								 DrawText4(oStation_inegrty, stationNm ); 
							 }
							 else
								 DrawText3(oStation_inegrty, stationNm ); 
							htCircle.put(Integer.toString(htCircle.size()), oCircle_sub); 
						}
					}  
					// Every kept stop, the first included, adds a vertex; the next stop's key is
					// iLine.
					oPolyline_options.add(new LatLng(oStation_inegrty.latitude,oStation_inegrty.longitude));
					iLine++;
				}
				
			} 
			// An empty stop list, a failed download included, ends with a centred no-results
			// toast.
			if (size == 0) {
				Toast msgToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT); 
				msgToast.setGravity(Gravity.CENTER, 0, 0);
				msgToast.setText("검색된 결과가 없습니다.");
				msgToast.show();
			}
			
		}
	};
	/**
	 * Does the same download and list building as getBusRouteList plus handler2, in one call on
	 * the calling thread; here the destination circle is chosen only as the last parsed stop.
	 */
	public void getBusRouteList_Back() {

		XML_getStaionByRoute xml_parse = new XML_getStaionByRoute();

		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			xr.setContentHandler(xml_parse);
			String url = "http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute?busRouteId=" + busRouteId;
			url = url + Util.servicekey;
			URL urlX = new URL(url);
			URLConnection urlConnection = urlX.openConnection();
			urlConnection.setConnectTimeout(Util.iTimeout);
			urlConnection.setReadTimeout(Util.iReadTimeout);
			InputStream in = urlConnection.getInputStream();
			try {
				xr.parse(new InputSource(in));
			} finally {
				in.close();
			}

		} catch (Exception e) {
			NetworkConnectionFailed(e.getMessage());
			e.printStackTrace();
 
		}
		int size = xml_parse.xmlList.size();
		mNaviList = new Hashtable<String, Object>();
		
		LatLng oStation = new LatLng(37.548412934586950, 126.815158724784840);
		oPolyline_options = new PolylineOptions();			
		oPolyline_options.color(Color.parseColor("#FF6ACEEB"));
		oPolyline_options.width(3);
		oPolyline_options.visible(true);	

		String busRouteNm="";
		String sDirection_prv = "";
		boolean bAddPolyOption = false;
		boolean bDraw=false;
		int iLine=0;
		String gpsX="",gpsY="";
		for (int i = 0; i < size; i++) {
			CItem_searchbus_station_full B_st = (CItem_searchbus_station_full) xml_parse.xmlList
					.get(Integer.toString(i));
		 busRouteNm =B_st.busRouteNm;
			String stationNo = B_st.stationNo;
			String seq =B_st.seq;
			String stationNm = B_st.stationNm;
			gpsX =B_st.gpsX;
			gpsY =B_st.gpsY;
			String fullSectDist =B_st.fullSectDist; 
			String direction =B_st.direction;				 
			iord=Integer.parseInt(ord_t);
			int iord_current=Integer.parseInt(seq);
			if(iord_current >iord_dest)
				break;
			if(!"".equalsIgnoreCase(direction) && direction != null){
				if(sDirection_prv.equals(""))
					sDirection_prv=direction;
				if(!sDirection_prv.equalsIgnoreCase(direction)){				 
					sDirection_prv=direction;
					bAddPolyOption=true;
				}
			} 
			if(bAddPolyOption){
				oPolyline_options = new PolylineOptions();			
				oPolyline_options.color(Color.parseColor("#FFff0000"));
				oPolyline_options.width(3);
				oPolyline_options.visible(true);	
				bAddPolyOption=false;
				bDirectionForward=true;
				bDraw = true;
				iDirectionCenter=iord_current;
			}
			
			if(iord_current >= iord){
			 
				mNaviList.put(Integer.toString(iLine), new CItem_Navi(gpsX,gpsY,stationNm,stationNo,busRouteNm,seq,fullSectDist));
				double ddlatitude, ddlongitude;
				ddlatitude = Double.valueOf(gpsY);
				ddlongitude = Double.valueOf(gpsX); 
				LatLng oStation_inegrty = new LatLng(ddlatitude, ddlongitude);
				if(iLine == 0){
					PolylineOptions oPolyline_option_first;
					oPolyline_option_first = new PolylineOptions();			
					oPolyline_option_first.color(Color.parseColor("#773D4333"));
					oPolyline_option_first.width(7);
					oPolyline_option_first.visible(true);
					double ddlatitude_s = Double.valueOf(AgpsX);
					double ddlongitude_s = Double.valueOf(AgpsY);
					oPolyline_option_first.add(new LatLng(ddlatitude_s, ddlongitude_s));
					oPolyline_option_first.add(new LatLng(ddlatitude, ddlongitude));
					 htPolyline1.put(Integer.toString(htPolyline1.size()), map.addPolyline(oPolyline_option_first));
					
					 if(bDraw){
						 DrawText4(oStation_inegrty, stationNm ); 
					 }
					 else
						 DrawText3(oStation_inegrty, stationNm ); 
					  
				}
				else{					
					if (i == size - 1) {

						Circle oCircle_sub =  map.addCircle(new CircleOptions().center(new LatLng(oStation_inegrty.latitude,
								oStation_inegrty.longitude))
								.radius(35)
								.fillColor(0xFF9CAFAB)
								.strokeColor(Color.RED).strokeWidth(10));
							DrawText(oStation_inegrty, stationNm +" (" + stationNo +  ")", "하차" );
							htCircle.put(Integer.toString(htCircle.size()), oCircle_sub); 
					} 
					else {
						Circle oCircle_sub = map.addCircle(new CircleOptions().center(new LatLng(oStation_inegrty.latitude,
								oStation_inegrty.longitude)).radius(5).fillColor(0xFF9CAFAB)
								.strokeColor(Color.RED).strokeWidth(5));
						if(bDraw){
							 DrawText4(oStation_inegrty, stationNm ); 
						 }
						 else
							 DrawText3(oStation_inegrty, stationNm ); 
						htCircle.put(Integer.toString(htCircle.size()), oCircle_sub); 
					}
				}  
				oPolyline_options.add(new LatLng(oStation_inegrty.latitude,oStation_inegrty.longitude));
				iLine++;
			}
			
		} 
		if (size == 0) {
			Toast msgToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT); 
			msgToast.setGravity(Gravity.CENTER, 0, 0);
			msgToast.setText("검색된 결과가 없습니다.");
			msgToast.show();
		} 
	} 
	/**
	 * Draws the full route path from croutepath on the main thread. It adds a polyline through all
	 * points and a blue 220 m circle at the first point. Every tenth point gets its index as a
	 * label, blue in the first half and red from size/2 on, and a red 280 m circle marks the last
	 * point.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		 
			PolylineOptions oPolyline_options = new PolylineOptions();			
			oPolyline_options.color(Color.parseColor("#CC47A0EC"));
			oPolyline_options.width(5);
			oPolyline_options.visible(true);	
			LatLng  oStation = new LatLng(37.548412934586950, 126.815158724784840);
			int size = croutepath.xml_parse.xmlList.size();
			// Example: 95 points give _Half 47, so labels 0–40 are blue and 50–90 red.
			int _Half=size/2; 
			for (int i = 0; i < size; i++) {
				CItem_getRoutePath md2 = (CItem_getRoutePath) croutepath.xml_parse.xmlList
						.get(Integer.toString(i));
				String gpsY = md2.gpsY;
				String gpsX = md2.gpsX; 
				double ddlatitude, ddlongitude;
				ddlatitude = Double.valueOf(gpsY);
				ddlongitude = Double.valueOf(gpsX);
				 oStation = new LatLng(ddlatitude, ddlongitude);
				 oPolyline_options.add(new LatLng(oStation.latitude, oStation.longitude));
				 // At i 0 the polyline has one vertex when it is added; the addPolyline after the
				 // loop draws the whole path.
				 if(i==0){
					 
					 Circle oCircle_sub = map.addCircle(new CircleOptions()
						.center(new LatLng(oStation.latitude, oStation.longitude)).radius(220)
						.strokeWidth(5).strokeColor(Color.BLUE).fillColor(Color.TRANSPARENT));
					 
					 Polyline oPolyline_sub = map.addPolyline(oPolyline_options);
				 }
				 if(i%10==0){
					 if(i >= _Half)
						 DrawText4(oStation, Integer.toString(i) );
					 else
						 DrawText3(oStation, Integer.toString(i) );
				 }
			} 
			// oStation now holds the last point; with an empty path it is still the initial fixed
			// coordinate.
			Circle oCircle_sub = map.addCircle(new CircleOptions()
			.center(new LatLng(oStation.latitude, oStation.longitude)).radius(280)
			.strokeWidth(5).strokeColor(Color.RED).fillColor(Color.TRANSPARENT));
			Polyline oPolyline_sub = map.addPolyline(oPolyline_options); 
		}
	};
	/**
	 * Runs on ThreadFast_RouteLine. The path is searched only while croutepath is null, so a later
	 * call only reposts to handler. The same points feed the simulated fixes in Call_GPS_TEST.
	 */
	private void DrawRoute() {

		if (croutepath == null) {
			croutepath = new CRoutepath(); 
			croutepath.Search("SEL", busRouteId);
		}
		Message msg = handler.obtainMessage();
		handler.sendMessage(msg);
	}
	private GoogleMap map;
	private Marker marker,marker_Previous,myCurrentPosition,myStartPickMarker,myMarker,myMarker1,myDestMarker,myMarkerNavi,myArrowMarker,myTextMarker ;
	private LatLng LatLng_myStartPickMarker;
	boolean bShowAllMap=false;
	Circle circle_NaviMarker;
	LinearLayout lyNaviBottom,lyNavi1,lyNavi2,lyNavi3,lythisStation,lyNextStation,lyNavi3_1,lyNaviBottomSpeed;
	Button  btnSatellite,btnNaviRemainDistance,btnNaviSpeed,btnNaviRemainTime,btnNavigationOff,btnShowlist;
	TextView txtNavi1,txtNavi2_1,txtNavi2_2,txtThisStation,txtNextStation,txtNavi3_3,txtNavi3_5,txthelp;
	RadioButton rdoRotate,rdoFix;
	RadioGroup rdoRotateGrp;
	 private Hashtable<String, Marker> htStationMarkers;
	/**
	 * Renders label text into a bitmap and adds it as a marker icon, with the text as title. The
	 * bitmap is 370 px wide and 70 px tall, or 140 px when _text2 is non-empty, with 27 px text on
	 * baselines 50 and 80. Text wider than 370 px is cut off at the bitmap edge.
	 */
	private void DrawText(LatLng _center, String _text,String _text2) {  
		int iheightForBitMap=70;
		
		if(_text2.equalsIgnoreCase("")){
			 
			iheightForBitMap=70;	
		}
		else
			iheightForBitMap=70+70;
        int progress = 27;
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap bm = Bitmap.createBitmap(370, iheightForBitMap, conf);

        Canvas canvas = new Canvas(bm);

        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ff5CB4D8"));
        paint.setTextSize(progress);

        canvas.drawText(_text,  0, 50, paint);
        canvas.drawText(_text2,  0, 50+30, paint);

        BitmapDrawable  bmd = new BitmapDrawable(getResources(), bm);

        Bitmap bitmap2 = bmd.getBitmap();  

        // With a second line, the title holds both lines joined by CR LF.
        String _snippet="";
        if(_text2.equalsIgnoreCase("")==false){
        	_snippet = _text+"\r\n"+_text2; 
        }
        else
        	_snippet = _text;  
        	 myTextMarker = map.addMarker(new MarkerOptions().position(_center)
         			.title(_snippet) 
         			.icon(BitmapDescriptorFactory.fromBitmap(bitmap2)));
        	 // Keyed by size so DrawRoute_Remove can find the markers by index.
        	 htTextMarker.put(Integer.toString(htTextMarker.size()), myTextMarker);  
	}
	/**
	 * One-line blue label with 33 px text in a 370×70 bitmap; DrawText4 is the same in red and
	 * marks stops after the route's turn.
	 */
	private void DrawText3(LatLng _center, String _text) {  
		int iheightForBitMap=70;
		
		int isize=_text.length();
		iheightForBitMap=70;	
		 
        int progress = 33;
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap bm = Bitmap.createBitmap(370, iheightForBitMap, conf);

        Canvas canvas = new Canvas(bm);

        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ff5CB4D8"));
        paint.setTextSize(progress);

        canvas.drawText(_text,  0, 50, paint);
 

        BitmapDrawable  bmd = new BitmapDrawable(getResources(), bm);

        Bitmap bitmap2 = bmd.getBitmap();  
        	 myTextMarker = map.addMarker(new MarkerOptions().position(_center)
         			.title(_text) 
         			.icon(BitmapDescriptorFactory.fromBitmap(bitmap2)));
        	 htTextMarker.put(Integer.toString(htTextMarker.size()), myTextMarker);  
	}
	/**
	 * Red variant of DrawText3, used from the turning stop onward.
	 */
	private void DrawText4(LatLng _center, String _text) {  
		int iheightForBitMap=70;
		
		int isize=_text.length();
		iheightForBitMap=70;	
		 
        int progress = 33;
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap bm = Bitmap.createBitmap(370, iheightForBitMap, conf);

        Canvas canvas = new Canvas(bm);

        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ffff0000"));
        paint.setTextSize(progress);

        canvas.drawText(_text,  0, 50, paint);
 

        BitmapDrawable  bmd = new BitmapDrawable(getResources(), bm);

        Bitmap bitmap2 = bmd.getBitmap();  
        	 myTextMarker = map.addMarker(new MarkerOptions().position(_center)
         			.title(_text) 
         			.icon(BitmapDescriptorFactory.fromBitmap(bitmap2)));
        	 htTextMarker.put(Integer.toString(htTextMarker.size()), myTextMarker);  
	}
	 
	/**
	 * Places one arrow marker at ptB pointing from ptA, replacing the previous one. The bearing is
	 * rounded to a multiple of 3 and reduced below 120, and an image for that value is downloaded.
	 * The image is then drawn into a bitmap twice its size, offset by a bearing-dependent shift.
	 */
	private void DrawArrowHead( GoogleMap theMap, LatLng ptA, LatLng ptB) {
	    if (myArrowMarker !=null)
	    	myArrowMarker.remove();

	    // Obtain the bearing between the last two points
	    double dAngle = GetBearing(ptA, ptB);

	    // Round it to a multiple of 3 and cast out 120s
	    double dRotation = Math.round(dAngle / 3) * 3;
	   
		// Example: a bearing of 200° rounds to 67×3 = 201, then becomes 81.
		while (dRotation >= 120) {
			dRotation -= 120;
		}

	    // Load the arrow image for the rounded rotation
	    Bitmap bm = null;

	    // The download runs on the calling thread, so StrictMode is relaxed first to let network
	    // access pass.
	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	    StrictMode.setThreadPolicy(policy);

	    try {
	      URL aURL = new URL("http://www.google.com/intl/en_ALL/mapfiles/dir_" + String.valueOf((int)dRotation) + ".png");
	      try {
	        bm = BitmapFactory.decodeStream(aURL.openConnection().getInputStream());
	      }
	      catch (IOException e) {
	        e.printStackTrace();
	      }
	    }
	    catch (MalformedURLException e) {
	      e.printStackTrace();
	    }

	    // A failed download leaves no arrow at all, because the old marker was already removed
	    // above.
	    if (bm == null)
	      return;

	    // How much to shift the arrowhead image relative to the anchor (the end of the polyline) point
	    int shiftX = 12;
	    int shiftY = 12;
	    // Each 45° sector picks an offset of 0, 12 or 24 px for x and y; bearings from 335.5°
	    // round to below 22.5° fall to the last branch.
	    int widthHalfRightAngle = 12;

	    // Some shifting is needed to make sure the arrowhead is aligned with the polyline itself
	    if (dAngle >= 292.5 && dAngle < 335.5) { shiftX = 2 * widthHalfRightAngle; shiftY = 2 * widthHalfRightAngle; }
	    else if (dAngle >= 247.5 && dAngle < 292.5) { shiftX = 2 * widthHalfRightAngle; shiftY = widthHalfRightAngle; } 
	    else if (dAngle >= 202.5 && dAngle < 247.5) { shiftX = 2 * widthHalfRightAngle; shiftY = 0; } 
	    else if (dAngle >= 157.5 && dAngle < 202.5) { shiftX = widthHalfRightAngle; shiftY = 0; } 
	    else if (dAngle >= 112.5 && dAngle < 157.5) { shiftX = 0; shiftY = 0; } 
	    else if (dAngle >= 67.5 && dAngle < 112.5) { shiftX = 0; shiftY = widthHalfRightAngle; } 
	    else if (dAngle >= 22.5 && dAngle < 67.5) { shiftX = 0; shiftY = 2 * widthHalfRightAngle; } 
	    else { shiftX = widthHalfRightAngle; shiftY = 2 * widthHalfRightAngle; }

	    // Draw the arrowhead at the indicated location
	    Bitmap resultBitmap = Bitmap.createBitmap(2*bm.getWidth(), 2*bm.getHeight(), bm.getConfig());
	    // The doubled canvas leaves room for the shift, and anchor 0.5, 0.5 centres the doubled
	    // bitmap on ptB.
	    Canvas canvas = new Canvas(resultBitmap);
	    Rect sourceRectangle = new Rect(0, 0, bm.getWidth(), bm.getHeight());
	    Rect targetRectangle = new Rect(sourceRectangle);
	    targetRectangle.offset(shiftX, shiftY);
	    canvas.drawBitmap(bm, sourceRectangle, targetRectangle, null);
	    myArrowMarker = theMap.addMarker(new MarkerOptions()
	    .position(ptB)
    	.icon(BitmapDescriptorFactory.fromBitmap(resultBitmap))	  
    	.anchor(0.5f, 0.5f));
	}
	private Hashtable<String, CItem_markers> marker_keyinfo;
	/**
	 * Map objects drawn by this screen, keyed "0", "1", … by insertion order, so DrawRoute_Remove
	 * can remove them by index.
	 */
	Hashtable<String, Polyline> htPolyline1;
	Hashtable<String, Circle> htCircle;
	private 	Hashtable<String, Marker> htCustomMarkers;
	Hashtable<String, Marker> htTextMarker;
	/**
	 * Polyline built up by handler2 and getBusRouteList_Back; a fresh red one replaces it at the
	 * route's turn.
	 */
	PolylineOptions oPolyline_options;
	/**
	 * Publishes this activity and the screen size through the Util and DataAccess statics, and
	 * loads default settings and the DebugModeGPS flag. Each drawing hashtable is created only if
	 * still null, so a repeat call keeps existing entries.
	 */
	private void formload_Resume() {
		
		Util.mainActivity = this; 
		Util.SetDefaultSettings();
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		Util.iDeviceWidth = (int) size.x;
		Util.iDeviceHeight = (int) size.y;
		DataAccess.mainActivity = this;
		

		dacSeoulBus mdac = new dacSeoulBus();

		mdac.initGrp();
		Util.DebugModeGPS=Util.getRegistry_boolean("DebugModeGPS");
		// permitAll lets main-thread network calls, such as the arrow download, run without
		// StrictMode penalties.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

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
	 * Called twice. From onCreate, with map still null, it only asks the MapFragment for the map
	 * and returns. onMapReady then sets map and calls it again to install the info-window adapter,
	 * UI settings, starting camera and listeners.
	 */
	private void formload_map_init() {
       if(map==null){
	                        MapFragment mapFragment = (MapFragment) getFragmentManager()
			                .findFragmentById(R.id.map);
		                	  mapFragment.getMapAsync(this);
			return;
       }
			map.setInfoWindowAdapter(new CustomInfoWindowAdapter());
			map.getUiSettings().setZoomControlsEnabled(false);
			map.getUiSettings().setCompassEnabled(true);

			String STgpsY="37.570331";
			String STgpsX="126.992297";  
			double STdlatitude = Double.valueOf(STgpsY);
			double STdlongitude = Double.valueOf(STgpsX);
			LatLng STcgo = new LatLng(STdlatitude, STdlongitude);
 
			// Starts at a fixed point at zoom 6; SetNavi then moves to the bus position at zoom
			// 16.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(STcgo, 6));
		map.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker m) {
			}
		});
		// Returning true consumes marker taps, so the map neither opens the info window nor moves
		// the camera for them.
		map.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				return true;
			}
		});
		map.setOnMapLongClickListener(new OnMapLongClickListener() {

			@Override
			public void onMapLongClick(LatLng point) {

			}
		});
		// Each tap on the map toggles the navigation panels between visible and gone, tracked by
		// bShowAllMap.
		map.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {
				if(bShowAllMap){
					bShowAllMap=false;
					lyNextStation.setVisibility(View.GONE);
					lyNaviBottomSpeed.setVisibility(View.GONE);
					lyNavi1.setVisibility(View.GONE);
					lyNavi2.setVisibility(View.GONE);
					lyNaviBottom.setVisibility(View.GONE);
				}
				else{
					bShowAllMap=true;
					lyNextStation.setVisibility(View.VISIBLE);
					lyNaviBottomSpeed.setVisibility(View.VISIBLE);
					lyNavi1.setVisibility(View.VISIBLE);
					lyNavi2.setVisibility(View.VISIBLE);
					lyNaviBottom.setVisibility(View.VISIBLE);
				}

			}
		});
		// map_bearing follows the camera, so SetMarkingNaviBus can subtract the map's own rotation
		// from the marker's.
		map.setOnCameraChangeListener(new OnCameraChangeListener(){
			@Override
			public void onCameraChange(CameraPosition arg0) {
				map_bearing = arg0.bearing;
							}
			});
		}

	float map_bearing = 0;
	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		formload_map_init();
		SetNavi();
	}

	/**
	 * Clears the whole map first; the removals in DrawRoute_Remove then act on objects already
	 * gone from it.
	 */
	public void RemoveMapClear(){
		map.clear();
		DrawRoute_Remove();
	}
	/**
	 * Removes the tracked markers, lines and circles one by one, looking up keys "0" to size-1.
	 * The tables keep their entries, so later puts continue numbering after the old keys.
	 */
	public void DrawRoute_Remove() {

		if (marker_Previous != null) {
			marker_Previous.remove();
		}
		if (myDestMarker != null) {
			myDestMarker.remove();
		}
		if (htTextMarker != null) {
			Marker _marker;
			for (int j = 0; j < htTextMarker.size(); j++) { 
				_marker = htTextMarker.get(Integer.toString((int) j));
				if (_marker != null) {
					_marker.remove();
				}
			}
		}
		if (htStationMarkers != null) {
			Marker  _marker;
			for (int j = 0; j < htStationMarkers.size(); j++) { 
				_marker = htStationMarkers.get(Integer.toString((int) j));
				if (_marker != null) {
					_marker.remove();
				}
			}
		}
		if (htPolyline1 != null) {
			Polyline  _line;
			for (int j = 0; j < htPolyline1.size(); j++) { 
				_line = htPolyline1.get(Integer.toString((int) j));
				if (_line != null) {
					_line.remove();
				}
			}
		}
		if (htCircle != null) {
			Circle _circle;
			for (int j = 0; j < htCircle.size(); j++) { 
				_circle = htCircle.get(Integer.toString((int) j));
				if (_circle != null) {
					_circle.remove();
				}
			}
		}
		
	}
	 
	/**
	 * Two-way switch on bNavigation. While navigating, it uses the inherited last position as both
	 * the current and the previous point, so the first bearing is 0, then draws the bus marker,
	 * zooms to 16 and runs the first update. After arrival or exit it shows the arrival text,
	 * restores the 10 s GPS interval and stops the debug timer.
	 */
	private void SetNavi() {
		if(bNavigation){
			  latNavi=latMylocation;
			  latNavi_back=latMylocation;
				if(bNaviAutoAngle)
					  SetMarkingNaviBus_AutoAngle("내위치", sAddr, "NAVI");
					else
			  SetMarkingNaviBus("내위치", sAddr, "NAVI");
	
		
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(latNavi, 16));
			// moveCamera jumps there at once; animateCamera then zooms over 2 s.
			map.animateCamera(CameraUpdateFactory.zoomTo(16), 2000, null);
			Navilocation=Mylocation;
			SetNaviHD_Thread();
		}
		else{
			txtNextStation.setText("목적지에 도착하였습니다.");

			LGpsminTime=10000;
			gps_Stop();
			gps_Start("gps");
			if(timer !=null)
				timer.cancel();
		}
	}

	private  Location Navilocation;
	LatLng latNavi,latNavi_back;
 
	/**
	 * The new thread only posts SetNaviHD_Dist to mThread, so the update itself runs on the main
	 * thread after work already queued there.
	 */
	private void SetNaviHD_Thread() {
		
		Thread thread= new Thread(new Runnable() {
			public void run() { 
				mThread.post(new Runnable() {
					public void run() {
						SetNaviHD_Dist();
					}
				}); 
			} 
	});thread.start();
		 
		}
	 
	/**
	 * Updates the speed, the bus marker, the camera and the arrival estimate for the current fix,
	 * then hands over to SetNaviHD_Dist2 for the stop tracking. While mNaviList is not yet built,
	 * it returns after the marker and camera move.
	 */
	private void SetNaviHD_Dist() {
		
		LatLng latNavi;
		latNavi= new LatLng(Navilocation.getLatitude(), Navilocation.getLongitude());
	float speed=0;
		// gpsX_navi holds the latitude and gpsY_navi the longitude, the order in which
		// CalcNavidistance reads its first two arguments.
		gpsX_navi = Double.toString( Navilocation.getLatitude());
		gpsY_navi = Double.toString( Navilocation.getLongitude());
	
			if(Navilocation.hasSpeed())
				speed=Navilocation.getSpeed();
		       // getSpeed is in metres per second, and ×3600/1000 gives km/h; without a speed
		       // reading this stays 0.
		       speed=speed*3600/1000;
		   
		   // The shown speed is 10% above the measured one and turns red above 100. Example: 10
		   // m/s → 36 km/h → shows 39.6.
		   float speed_display=1.1f*speed;
		   if(speed_display>100f)
			   btnNaviSpeed.setTextColor(0xFFff0000);
			   else
				   btnNaviSpeed.setTextColor(0xFFDD9763);
		   btnNaviSpeed.setText(Util.floatToString(speed_display)); 		  
		 
		if(bNaviAutoAngle)
		  SetMarkingNaviBus_AutoAngle("내위치", sAddr, "NAVI");
		else
		SetMarkingNaviBus("내위치", sAddr, "NAVI"); 
 
 

		map.moveCamera(CameraUpdateFactory.newLatLng(latNavi));
		if(mNaviList == null || mNaviList.size() ==0)return;

		int size = mNaviList.size(); 
		iRemainStation = 0;
		if(size == 0)return;
 
			// The last list entry is the destination; the distance to it is a straight line from
			// the fix.
			CItem_Navi m_Navi = (CItem_Navi) mNaviList.get(Integer.toString(size-1));
			String gpsX = m_Navi.gpsX; 
			String gpsY = m_Navi.gpsY; 
			double ddistance = CalcNavidistance(gpsX_navi, gpsY_navi, gpsY, gpsX);
			String busRouteNm = m_Navi.busRouteNm; 
			txtNavi3_5.setText(busRouteNm); 
			// speed_meter is in metres per hour.
			float speed_meter=speed*1000;
			// only estimate the arrival time from 10 km/h upward
			if(speed_meter>=10000f){
		 
				// ddistance × 60 / speed_meter gives minutes. Example: 3000 m at 36 km/h (36000
				// m/h) gives 5 minutes.
				float ddistance_minute=(float)ddistance*(60000f/speed_meter)/1000f;
				
				
				if(bNaviRemainTime){
					btnNaviRemainTime.setText(Util.GetMinTimeToStr(ddistance_minute));
				}
				else{
			        // The cast truncates the minutes before multiplying, so 5.9 minutes adds 5
			        // minutes to the clock.
			        long millis=System.currentTimeMillis()+(long)ddistance_minute*1000*60;

			        Date date=new Date(millis);
			        // HH gives a 24-hour clock in the device's default locale; below 10 km/h the
			        // previous text stays.
			        SimpleDateFormat formatter = new SimpleDateFormat("HH시 mm분");
			       String str_date_val=formatter.format(date);
			       btnNaviRemainTime.setText(str_date_val);
				}
			}

		 
			txtNavi3_3.setTextColor(0xFFDD9763); 
		  
		 // SetNaviHD_Dist2 reads the gpsX_navi/gpsY_navi strings set above.
		 SetNaviHD_Dist2();
	 
	}  
	/**
	 * iord is the boarding order set by handler2; iord_prev keeps the order of the last current
	 * stop and is -1 after a debug reset.
	 */
	int iord_prev =-1,iord;
	/**
	 * idx_moving is the mNaviList index of the stop the bus is at or last passed; idx_moving_prv
	 * is the previous one, with -1 meaning it must be found afresh by nearest stop.
	 */
	int idx_moving_prv=-1,idx_moving=0;
	
	/**
	 * Finds the current stop index, then shows this and the next stop names, the distance to the
	 * current stop, the total left to the destination and the stops left. It speaks announcements
	 * by distance; on the last stop, coming within 50 m ends navigation through SetNavi.
	 */
	private void SetNaviHD_Dist2() {
		 
		int size = mNaviList.size(); 
		CItem_Navi m_Navi_end = (CItem_Navi) mNaviList.get(Integer.toString(size-1));
		String gpsX_end = m_Navi_end.gpsX; 
		String gpsY_end = m_Navi_end.gpsY; 
		String stationNm_end = m_Navi_end.stationNm;
		// The first update, or the first one after a reset, seeds the search from the stop nearest
		// the fix.
		if(idx_moving_prv==-1)
			idx_moving_prv=GetCurrentStationFirst();
		Log.d("MYDEBUG","MYDEBUG-idx_moving_prv, " + " "+idx_moving_prv );
		idx_moving=GetCurrentStation(idx_moving_prv);
		Log.d("MYDEBUG","MYDEBUG-idx_moving, " +  " "+idx_moving );
		CItem_Navi m_Navi = (CItem_Navi) mNaviList.get(Integer.toString(idx_moving));
		String gpsX = m_Navi.gpsX; 
		String gpsY = m_Navi.gpsY; 
		String stationNm = m_Navi.stationNm;	
		String ord=m_Navi.ord;
		int iord_current = Integer.parseInt(ord);
		int i=idx_moving+1;
		String stationNextNm="";
		if(i < size ){
			m_Navi = (CItem_Navi) mNaviList.get(Integer.toString(i));	
			stationNextNm = m_Navi.stationNm;			
		}
		
		Log.d("MYDEBUG","MYDEBUG-stationNm, " +  " "+stationNm );
		CalcNavidistance(gpsY, gpsX, gpsY_end, gpsX_end);
		iord_prev=iord_current;
		ord_current=ord;
		
		// Once the current stop reaches the turning order found by handler2, the bus counts as
		// past the turn and the marker icon and label switch.
		if(iDirectionCenter > -1){
			if(iord_current >= iDirectionCenter)
				bDirectionForward=false;
		}
		double ddistance_curent = CalcNavidistance(gpsX_navi, gpsY_navi, gpsY, gpsX) ;
		// 10 m is added to the straight-line distance to the current stop before display and
		// announcements.
		ddistance_curent=ddistance_curent+10;
		// Remaining distance = distance to the current stop + the section lengths of the later
		// stops up to iord_dest. Example: 300 m to the current stop, then sections of 400 and 600
		// → 310 + 1000 = 1310 m.
		double ddistance_kilometer= getRemain_distance( idx_moving,iord_dest); 
		String sRemainDistance = Util.doubleToString(ddistance_curent+ddistance_kilometer );
		String sdistance_curent = Util.doubleToString(ddistance_curent);
		
		
		txtNavi3_3.setText( sdistance_curent);	 
		 // idx_moving + 1 >= size means the current stop is the destination.
		 if( idx_moving +1 >= size ){
			 
			 txtNavi3_3.setTextColor(0xFFff0000);
			 txtThisStation.setText("목적지:"+stationNm);
			 txtNextStation.setText("없음");
			 // Spoken while the distance is in 100–200 m; each update in that band speaks again.
			 if(ddistance_curent>100 && ddistance_curent<=200)	 
				 TTS("목적지 정류장 "+stationNm+" "+sdistance_curent+" 미터 전입니다.");	
			 else if( ddistance_curent<=50){
				// At 50 m or less it vibrates, announces arrival and ends guidance; SetNavi with
				// bNavigation false then restores the 10 s GPS interval and cancels the timer.
				Util.VibratorStart();
				Util.VibratorStart();
				String _sMsg="잠시후 목적지 정류장 "+stationNm+" 에 도착합니다. 길안내를 종료합니다.";
				TTS(_sMsg);	
				ShowToast(_sMsg);
				bNavigation=false;
				SetNavi();
			 }
		 } 
			else{
				// For other stops, both messages can fire on the same update within 50 m, since 50
				// m is also under 200 m.
				if(ddistance_curent<=200)	 
					TTS("잠시후 도착정류장 "+stationNm+" "+sdistance_curent+" 미터 전입니다.");	 
				if(ddistance_curent<=50)
					TTS(stationNm+" 입니다.");	
				txtThisStation.setText(stationNm);
				txtNextStation.setText(stationNextNm);
			} 
			// Example: 8 entries and current index 5 leave 3.
			iRemainStation=size-idx_moving;	
		 
			// Both branches copy the new count; -1 only marks that no count was recorded yet.
			if(iRemainStation != iRemainStation_back  && iRemainStation_back == -1){
				iRemainStation_back= iRemainStation;
			}
			else if(iRemainStation != iRemainStation_back  && iRemainStation_back > -1){
				iRemainStation_back= iRemainStation;
			}
			idx_moving_prv=idx_moving;
		 
		btnNaviRemainDistance.setText( Util.MeterToKillometer(sRemainDistance) );
		txtNavi2_1.setText("목적지 : "+stationNm_end+ " 까지   ");
		txtNavi2_2.setText(iRemainStation+" 개정류장남음");
	}
	/**
	 * Scans from index iord, a list index rather than a stop order, for the first stop whose
	 * section length fullSectDist is not more than the fix's distance to it, and takes the bus to
	 * be at the stop before. If that hit is the previous current stop, it re-seeds with
	 * GetCurrentStationFirst unless the index is 0. Example: previous 3; stop 3 at 100 m with
	 * section 400; stop 4 at 700 m with section 600 → returns 3. With no hit it returns the last
	 * index.
	 */
	private int GetCurrentStation(int iord) {
		int size = mNaviList.size(); 
		CItem_Navi m_Navi;
		String gpsX,gpsY;
		double ddistance_curent;
		int i;
		for (i = 0; i < size; i++) {
			if(i >= iord){
			 m_Navi = (CItem_Navi) mNaviList.get(Integer.toString(i));	
			 gpsX =m_Navi.gpsX; 
			 gpsY  =m_Navi.gpsY;
			 ddistance_curent = CalcNavidistance(gpsX_navi, gpsY_navi, gpsY, gpsX);
			// fullSectDist must be an integer string, or parseInt throws.
			int iMeter =Integer.parseInt(m_Navi.fullSectDist) ;
			 if(!(iMeter > ddistance_curent))
				{
				 	if(idx_moving_prv == i)
				 	{
				 		if(idx_moving_prv==0)
				 			return i;
				 		else
				 		      return GetCurrentStationFirst();
				 	}
					else
						return i-1;
				}
			 if(i+1 >= size)
				 return i;
			}
		}
		return 0;
	}
	/**
	 * Picks the stop nearest the fix (ties go to the later index, because of <=), then scans
	 * forward with the same section test as GetCurrentStation. A hit on the nearest stop returns
	 * that stop, a later hit returns the stop before it, and reaching the end returns the last
	 * index. An empty list returns 0.
	 */
	private int GetCurrentStationFirst() {
		int size = mNaviList.size(); 
		CItem_Navi m_Navi;
		String gpsX,gpsY;
		double ddistance_curent;
		int i; 
		// Starts at 1,000,000 m, so any stop nearer than that becomes the first candidate.
		double _ddistance_curent_almost=1000000;
		int _i_almost=0;
		for (i = 0; i < size; i++) {
			
			 m_Navi = (CItem_Navi) mNaviList.get(Integer.toString(i));
			 gpsX =m_Navi.gpsX; 
			 gpsY  =m_Navi.gpsY;
			 ddistance_curent = CalcNavidistance(gpsX_navi, gpsY_navi, gpsY, gpsX);
			 if(ddistance_curent <=  _ddistance_curent_almost )
			 {
				 _i_almost=i;
				 _ddistance_curent_almost=ddistance_curent;
			 }
		}
		
			for (i = _i_almost; i < size; i++) {
				m_Navi = (CItem_Navi) mNaviList.get(Integer.toString(i));
				 gpsX =m_Navi.gpsX; 
				 gpsY  =m_Navi.gpsY;
				 ddistance_curent = CalcNavidistance(gpsX_navi, gpsY_navi, gpsY, gpsX);
				int iMeter =Integer.parseInt(m_Navi.fullSectDist) ;
				 if(!(iMeter > ddistance_curent))
					{
					 if(_i_almost == i)
						 return i;
					 else
						 return i-1;
					}
				 if(i+1 >= size)
					 return i;
			}
		return 0;
	}
	
 
	 
	Marker lastOpened = null;
	/**
	 * Sums fullSectDist over the entries after idx, stopping at the end of the list or at the
	 * first entry whose order exceeds imaxOrd; with idx at the last entry the result is 0.
	 */
	private double getRemain_distance(int idx,int imaxOrd) { 
		double result=0;
		int size = mNaviList.size();
		int iord,i=idx+1;
		while (i < size) { 
			iord = Integer.parseInt(((CItem_Navi) mNaviList.get(Integer.toString(i))).ord);
			if(iord > imaxOrd )
				break;
		     result= result+ Integer.parseInt(((CItem_Navi) mNaviList.get(Integer.toString(i))).fullSectDist); 
			i++;
		}
		
		return result;
		 
	}
	 
	 
	@Override
	protected void GPS_listen_satellite(int iSatellite) {
		super.GPS_listen_satellite(iSatellite);
		String val="";
		if(iSatellite>0){
			val=Integer.toString(iSatellite);
			btnSatellite.setText(val);
			btnSatellite.setVisibility(View.VISIBLE);
		}
		else
			btnSatellite.setVisibility(View.GONE);
	}
	@Override
	protected void GPS_listen(Location location) {
		super.GPS_listen(location);
		
	}
	
	int iSelection=0;
	@Override
	protected void GPS_listenAll(Location location) {
		super.GPS_listenAll(location);
		if(bDebugMode)return;
		if(!gpsProvider.equalsIgnoreCase("gps_saved") && !gpsProvider.equalsIgnoreCase("network_saved")){
			AgpsX=AgpsX_backup;
			AgpsY=AgpsY_backup;
		}
		
		if(bNavigation){		 
		  latNavi_back = new LatLng(Navilocation.getLatitude(), Navilocation.getLongitude());;
		  Navilocation=location;
		  
		  latNavi= new LatLng(Navilocation.getLatitude(), Navilocation.getLongitude());
			SetNaviHD_Thread();
		}
	}
	   /**
	    * Debug simulation state: the route-path index to use next and the timer tick in
	    * milliseconds; both are reloaded from saved values when the dialogs open.
	    */
	   int idx_debg_Line=460,idx_debg_Line_interval=1000;
		CountDownTimer timer;
	/**
	 * Same handling as GPS_listenAll, but only in debug mode; Call_GPS_TEST feeds it.
	 */
	protected void GPS_listenAll_TEST(Location location) {
		if(!bDebugMode)return;
		if(!gpsProvider.equalsIgnoreCase("gps_saved") && !gpsProvider.equalsIgnoreCase("network_saved")){
			AgpsX=AgpsX_backup;
			AgpsY=AgpsY_backup;
		}
		
		if(bNavigation){		 
		  latNavi_back = new LatLng(Navilocation.getLatitude(), Navilocation.getLongitude());;
		  Navilocation=location;
		  
		  latNavi= new LatLng(Navilocation.getLatitude(), Navilocation.getLongitude());
			 SetNaviHD_Thread();
		}
	}
	/**
	 * First debug dialog: edits the tick interval (default 1000 ms), saves it and opens
	 * AlertInputIndex on OK. Non-numeric input makes parseInt throw inside the click handler.
	 */
	private void AlertInputIndexInterval(String _msg) {
		
		
		idx_debg_Line_interval=Util.getRegistryINT("idx_debg_Line_interval", 1000);
		 AlertDialog.Builder alert = new AlertDialog.Builder(this);
		 
		 alert.setMessage(_msg); 

		 final EditText input = new EditText(this);
		 input.setWidth(400);
		 input.setText(Integer.toString( idx_debg_Line_interval));
		 alert.setView(input);  

		 alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		  {
			         @Override
			         public void onClick(DialogInterface dialog, int which) 
			         {
			             String value = input.getText().toString().trim();
			          
			              idx_debg_Line_interval=Integer.parseInt(value);
			              Util.saveRegistryINT("idx_debg_Line_interval",idx_debg_Line_interval);
			 
							AlertInputIndex("input idx");
			             dialog.dismiss();
			         }
			         
		 });

		 
		 
		 alert.show();
	}
	/**
	 * Second debug dialog: edits the start index (default 460), saves it and starts a timer that
	 * ticks every idx_debg_Line_interval ms for up to 100,000,000 ms.
	 */
	private void AlertInputIndex(String _msg) {
		
		
		idx_debg_Line=Util.getRegistryINT("idx_debg_Line", 460);
		 AlertDialog.Builder alert = new AlertDialog.Builder(this);
		 
		 alert.setMessage(_msg); 

		 final EditText input = new EditText(this);
		 input.setWidth(400);
		 input.setText(Integer.toString( idx_debg_Line));
		 alert.setView(input);  

		 alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		  {
			         @Override
			         public void onClick(DialogInterface dialog, int which) 
			         {
			             String value = input.getText().toString().trim();
							 
			              idx_debg_Line=Integer.parseInt(value);
			              Util.saveRegistryINT("idx_debg_Line",idx_debg_Line);
							 
						  timer =   new CountDownTimer(100000000, idx_debg_Line_interval) {

							     // Each tick advances the index first, so the first simulated
							     // point is the entered index + 1.
							     public void onTick(long millisUntilFinished) {
							    	 idx_debg_Line++;
							    	 Call_GPS_TEST(idx_debg_Line);
							    	 String sLine=Integer.toString(idx_debg_Line);
									 ShowToast_bottom(sLine);
							     }

							     public void onFinish() {
							     }
							  }.start();
							 
			             dialog.dismiss();
			         }
			         
		 });

		 
		 
		 alert.show();
	}
	/**
	 * Turns route-path point i into a Location and feeds it to GPS_listenAll_TEST; indexes past
	 * the path end are skipped while the timer keeps ticking. The Location carries no speed, so
	 * SetNaviHD_Dist shows speed 0 and gives no arrival estimate.
	 */
	private void Call_GPS_TEST(int i) {
		if(i  >= croutepath.xml_parse.xmlList.size()) return;
		 Location TESTlocation = new Location("point A");
		 CItem_getRoutePath md2 = (CItem_getRoutePath) croutepath.xml_parse.xmlList
					.get(Integer.toString(i));
			String gpsY = md2.gpsY;
			String gpsX = md2.gpsX; 
			double ddlatitude, ddlongitude;
			ddlatitude = Double.valueOf(gpsY);
			ddlongitude = Double.valueOf(gpsX); 
			TESTlocation.setLatitude(ddlatitude);
			TESTlocation.setLongitude(ddlongitude);
			GPS_listenAll_TEST( TESTlocation);
	}
	/**
	 * Rotate mode: turns the camera to the bearing from the previous to the current fix, keeping
	 * the zoom, and draws the bus marker with a fixed -90° rotation. Both the icon and the up/down
	 * label follow bDirectionForward.
	 */
	private void SetMarkingNaviBus_AutoAngle(String cName,
			String addr, String strFlag) {/////////자동회전모드 인 경우.
		rotateCamera((float)GetBearing(latNavi_back,latNavi),  latNavi);
		if(myMarkerNavi != null)
			myMarkerNavi.remove();
	
		if(bDirectionForward){
		 myMarkerNavi = map.addMarker(new MarkerOptions().position(latNavi)
				.title(cName).snippet(addr).rotation(-90f).icon(BitmapDescriptorFactory
						.fromResource(R.drawable.bus_right_small)));
		txtNavi1.setText("상행");
		txtNavi1.setTextColor(0xFF0000ff);
		}
		else{
			myMarkerNavi = map.addMarker(new MarkerOptions().position(latNavi)
					.title(cName).snippet(addr).rotation(-90f).icon(BitmapDescriptorFactory
							.fromResource(R.drawable.bus_right_small2)));
			txtNavi1.setText("하행");
			txtNavi1.setTextColor(0xFFff0000);
		}
		 }
	/**
	 * Fixed mode: rotation = bearing − 90 − map_bearing, which subtracts the camera's own bearing.
	 * Example: a travel bearing of 90° gives 0° with the map at 0°, and −30° with the map at 30°.
	 */
	private void SetMarkingNaviBus(String cName,
			String addr, String strFlag) {/////////자동회전모드 아닌경우.
		float latValBearing=(float)GetBearing(latNavi_back,latNavi) - 90f - map_bearing ;
		if(myMarkerNavi != null)
			myMarkerNavi.remove();
	
		map.moveCamera(CameraUpdateFactory.newLatLng(latNavi));
		if(bDirectionForward){
		 
		myMarkerNavi = map.addMarker(new MarkerOptions().position(latNavi)
				.title(cName).snippet(addr).rotation(latValBearing).icon(BitmapDescriptorFactory
						.fromResource(R.drawable.bus_right_small)));
		txtNavi1.setText("상행");
		txtNavi1.setTextColor(0xFF0000ff);
		}
		else{
			myMarkerNavi = map.addMarker(new MarkerOptions().position(latNavi)
					.title(cName).snippet(addr).rotation(latValBearing).icon(BitmapDescriptorFactory
							.fromResource(R.drawable.bus_right_small2)));
			txtNavi1.setText("하행");
			txtNavi1.setTextColor(0xFFff0000);
		}
		 }
	/**
	 * Gives the initial great-circle bearing from A to B in degrees clockwise from north, from 0
	 * to below 360. The longitude difference is taken as lon1 − lon2 and the atan2 result is
	 * negated, which together give the usual sign. Example: B due north of A gives 0° and due east
	 * about 90°; identical points give 0.
	 */
	private double GetBearing(LatLng A, LatLng B) {
	    double dRotateAngle=0.0;

	    double dLat1 = A.latitude  * Math.PI/180;
	    double dLat2 = B.latitude  * Math.PI/180;
	    double dLon1 = A.longitude * Math.PI/180;
	    double dLon2 = B.longitude * Math.PI/180;
	    double dX = Math.cos(dLat1) * Math.sin(dLat2) - Math.sin(dLat1) * Math.cos(dLat2) * Math.cos(dLon1-dLon2);
	    double dY = Math.sin(dLon1-dLon2) * Math.cos(dLat2);

	    dRotateAngle = -Math.atan2( dY, dX );
	    if( dRotateAngle < 0.0 )
	        dRotateAngle += Math.PI * 2;

	    dRotateAngle = dRotateAngle * 180 / Math.PI;
	    return dRotateAngle;
	}
	private final double degreesPerRadian = 180.0 / Math.PI;
	/**
	 * Jumps without animation to latlang with the given bearing and the current zoom; tilt takes
	 * the builder's default.
	 */
	public void rotateCamera(float rotateBearingTo, LatLng latlang) {

	    float currentZoom = map.getCameraPosition().zoom;
	    CameraPosition cameraPosition = new CameraPosition.Builder()
	    .target(latlang)
	    .bearing(rotateBearingTo)
	    .zoom(currentZoom)
	    .build();

	    map.moveCamera(CameraUpdateFactory
            .newCameraPosition(cameraPosition));
	}
	/**
	 * Returns the straight-line distance in metres from Location.distanceTo. The first two
	 * arguments are read as latitude then longitude; of the last two, the third is latitude and
	 * the fourth longitude. Any non-numeric string makes Double.valueOf throw.
	 */
	private double CalcNavidistance(String gpsX_navi,String gpsY_navi,String gpsY_station,String gpsX_station ) { 
		 Location locationA = new Location("point A");
	 
		  double ddlatitude = Double.valueOf(gpsX_navi);
		  double ddlongitude = Double.valueOf(gpsY_navi);
		 
	 
		  locationA.setLatitude(ddlatitude);
		  locationA.setLongitude(ddlongitude);
	 
		  Location locationB = new Location("point B");
	 
		  double latitude = Double.valueOf(gpsY_station);
		  double longitude = Double.valueOf(gpsX_station);
	 
		  locationB.setLatitude(latitude);
		  locationB.setLongitude(longitude);
	 
		  double distance = locationA.distanceTo(locationB);
		  return distance;
	}

	/**
	 * Shows the network-failure text with the exception message appended.
	 */
	private void NetworkConnectionFailed(String msg) {
		ShowToast("네트워크 접속이 원활하지않습니다.\r\n잠시후 다시 시도하세요.\r\n"+msg);
	}
	/**
	 * Works only while Util.bVoiceHelp is on. It shuts down any earlier engine and creates a new
	 * one that speaks the text once initialised, flushing anything queued; onDestroy shuts down
	 * the last engine.
	 */
	private void TTS(final String text) {
		if(Util.bVoiceHelp) {
			if (tts != null) {
				tts.shutdown();
			}
			tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
				 @Override
				 public void onInit(int status) {
						 tts.setLanguage ( Locale.KOREAN);
						 tts.speak( text, TextToSpeech.QUEUE_FLUSH, null);
					 }
				 }
		   );
		}
	} 

	/**
	 * One layout view is inflated per adapter and refilled for each marker, so all info windows
	 * share it.
	 */
	public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
		private View view = getLayoutInflater().inflate(R.layout.custom_info_station, null);

		@Override
		public View getInfoContents(Marker m) {
			// Hides and reshows the window of the last marker seen by getInfoWindow if it is
			// showing; returning null supplies no separate contents view.
			if (navi_cornerling.this.marker != null && navi_cornerling.this.marker.isInfoWindowShown()) {
				navi_cornerling.this.marker.hideInfoWindow();
				navi_cornerling.this.marker.showInfoWindow();
			}
			return null;
		}

		@Override
		public View getInfoWindow(Marker m) {
			// Records the marker so getInfoContents can refresh its window; a null title or
			// snippet shows as empty text.
			navi_cornerling.this.marker = m;
			String title = m.getTitle();
			TextView titleUi = (TextView) view.findViewById(R.id.title);
			if (title != null) {
				titleUi.setText(title);
			} else {
				titleUi.setText("");
			}
			String snippet = m.getSnippet();
			TextView snippetUi = (TextView) view.findViewById(R.id.snippet);
			if (snippet != null) {
				snippetUi.setText(snippet);
			} else {
				snippetUi.setText("");
			}
			return view;
		}
	}
	  
}
