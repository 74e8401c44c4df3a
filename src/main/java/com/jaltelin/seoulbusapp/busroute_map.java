/*
 * Shows one bus route on a Google map: the route line, its stops and live bus positions, with menu
 * buttons that turn each layer on or off. Intent extras supply the route, the chosen stop, an
 * optional destination and a stop order (ord). onCreate fills defaults, formload wires the buttons
 * and requests the map, and onMapReady starts the first draw. ThreadDrawRoute clears the map and
 * starts three background threads; each fetches bus, stop or path data into cached fields, then
 * posts a message to a main-thread Handler that adds markers, circles and polylines. The layer
 * flags are shared by the click handlers, the threads and the handlers, and three of them are
 * persisted through Util's registry helpers.
 */
package com.jaltelin.seoulbusapp;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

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

import common.CRoutepath;
import common.Csearchbus_bus;
import common.Csearchbus_station;
import common.DataAccess;
import common.Util;
import common.busxml.XML_getBustimeByStation;

import syletro.CItem_Lastbus;
import syletro.CItem_getRoutePath;
import syletro.CItem_searchbus_bus;
import syletro.CItem_searchbus_station;
import syletro.CItem_searchbus_station_and_bus;
import syletro.dacSeoulBus;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Implements OnMapReadyCallback so the map fragment can hand back the GoogleMap asynchronously.
 * Every drawing path dereferences map, so nothing can be drawn before onMapReady has run.
 */
public class busroute_map extends Activity implements OnMapReadyCallback {
    LinearLayout lyTitleBar, lyBackground;
    Button mnuViewBusforward, mnuViewBusbackward, mnuViewStationforward, mnuViewStationbackward, mnuViewLine,
            mnuRefresh, btnTitle, btnTitle2;

    /**
     * City code taken from the intent. It is passed to every Search call, and "SEL" selects which
     * stop icon the position markers use. It must be non-null, because MarkingMyPosition calls
     * equalsIgnoreCase on it.
     */
    String CITY;

    String arsId;
    String arsId_selected;
    String stationId;
    String stationNm;
    String stationNm_selected;
    String gpsX;
    String gpsY;
    String busRoute;
    String stationId_To;
    String stationNm_To;
    /**
     * Stop order on the route, held as a decimal string; "0" means no stop was given. A positive
     * value hides the bus direction buttons, drops buses already past that stop, and limits the
     * camera-fit points to stops whose seq is at or below it.
     */
    String ord;

    /**
     * A single toast reused by ShowToast, so a new message replaces the visible text instead of
     * queueing another toast.
     */
    Toast mToast = null;

    /**
     * Highest value of the drawn-bus counter that still allows a marker, so 2 lets three buses
     * through. handler2 raises it to 100 when ord is 0.
     */
    int iDrawBusCnt = 2;
    int iDrawBusZoomCnt = 3;

    /**
     * Search results are cached after the first fetch. DrawRoute and DrawStation never fetch
     * again, and DrawBus fetches again only when a refresh is requested.
     */
    CRoutepath croutepath;
    Csearchbus_station csearchbus_station;
    Csearchbus_bus csearchbus_bus;

    LatLng GpsLocation;
    /**
     * Assigned only in onMapReady and null until then.
     */
    private GoogleMap map;
    private Handler mThread = new Handler();

    String busRouteID = "";
    String rtNM = "";

    /**
     * Position of the camera and the current-stop pin. It starts at a fixed fallback, is replaced
     * from gpsX/gpsY in onMapReady, and is replaced again by the matching stop's coordinates in
     * handler3.
     */
    LatLng myLoc = new LatLng(37.54841293458695, 126.81515872478484);

    /**
     * Set once handler3 has fitted or zoomed the camera, so later redraws from toggles or refresh
     * keep the view the user has set.
     */
    boolean badjustToPoints = false;

    /**
     * Layer toggles read by the draw threads and handlers. formload loads the two bus flags and
     * the route flag from storage; the two station flags keep these field defaults.
     */
    boolean bDrawBusforward = true;
    boolean bDrawBusbackward = true;
    boolean bDrawRoute = true;
    boolean bDrawStationforward = false;
    boolean bDrawStationbackward = false;


    private Marker myMarker1;
    private Marker myMarker2;
    static final LatLng loc1 = new LatLng(37.54841293458695, 126.81515872478484);
    static final LatLng loc2 = new LatLng(37.54935896306011, 126.81566816090897);
    LatLng centerFromPoint;

    /**
     * Points handed to adjustToPoints3. handler3 rebuilds the array on each pass and sizes it in
     * its first counting loop.
     */
    LatLng[] mPointAni;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.busroute_map);

        // Publishes this activity through the static fields of Util and DataAccess before any
        // helper below is called.
        Util.mainActivity = this;
        DataAccess.mainActivity = this;

        dacSeoulBus dacSeoulBus = new dacSeoulBus();
        dacSeoulBus.initGrp();

        if (Util.bDebug_Activity_Show) {
            Log.e("MYDEBUG", "class name : " + this.getLocalClassName());
        }

        lyTitleBar = (LinearLayout)findViewById(R.id.lyTitleBar);
        lyBackground = (LinearLayout)findViewById(R.id.lyBackground);

        mnuViewBusforward = (Button)findViewById(R.id.mnuViewBusforward);
        mnuViewBusbackward = (Button)findViewById(R.id.mnuViewBusbackward);
        mnuViewStationforward = (Button)findViewById(R.id.mnuViewStationforward);
        mnuViewStationbackward = (Button)findViewById(R.id.mnuViewStationbackward);
        mnuViewLine = (Button)findViewById(R.id.mnuViewLine);
        mnuRefresh = (Button) findViewById(R.id.mnuRefresh);

        btnTitle = (Button)findViewById(R.id.btnTitle);
        btnTitle2 = (Button)findViewById(R.id.btnTitle2);

        // intent data
        CITY = getIntent().getStringExtra("CITY");

        // The remaining extras are read as strings; the missing ones are given defaults below.
        arsId = getIntent().getStringExtra("arsId");
        busRouteID = getIntent().getStringExtra("busRouteID");
        rtNM = getIntent().getStringExtra("rtNM");
        stationId = getIntent().getStringExtra("stationId");
        stationNm = getIntent().getStringExtra("stationNm");
        gpsX = getIntent().getStringExtra("gpsX");
        gpsY = getIntent().getStringExtra("gpsY");
        busRoute = getIntent().getStringExtra("busRoute");
        ord = getIntent().getStringExtra("ord");
        stationId_To = getIntent().getStringExtra("stationId_To");
        stationNm_To = getIntent().getStringExtra("stationNm_To");

        // Destination extras default to empty, so handler3 can call equalsIgnoreCase on them and
        // compare them with "" without null checks.
        if (stationId_To==null) stationId_To = "";
        if (stationNm_To==null) stationNm_To = "";

        // Missing coordinates fall back to the same fixed point used elsewhere. onMapReady parses
        // these strings with Double.valueOf, so a non-numeric value would throw there.
        if (gpsX==null || "".equals(gpsX)) gpsX = "126.81515872478484";
        if (gpsY==null || "".equals(gpsY)) gpsY = "37.54841293458695";

        // ord must have a value before formload runs, because formload parses it as an integer.
        if (ord==null) ord = "0";
        if (stationId==null) stationId = "";

        formload();

        String stationTit1 = rtNM;
        String stationTit2 = "";
        // The second title line shows the destination name only when the stationNm extra was
        // present. handler_lastbus may later overwrite this text with the service hours.
        if (stationNm!=null) stationTit2 = stationNm_To;

        btnTitle.setText(stationTit1);
        btnTitle2.setText(stationTit2);

    }


    /**
     * Restores the saved layer flags, applies the ord rule, sets the button icons, requests the
     * map and wires the six menu buttons. It is called once, from onCreate, after ord has its
     * default.
     */
    private void formload() {

        String directionType = getIntent().getStringExtra("directionType");

        bDrawBusforward = Util.getRegistry_boolean_default_true("DrawBusforward");
        bDrawBusbackward = Util.getRegistry_boolean_default_true("DrawBusbackward");
        bDrawRoute = Util.getRegistry_boolean_default_true("DrawRoute");

        // An empty ord also becomes "0", so the parseInt below does not throw on it.
        if ("".equalsIgnoreCase(ord) || ord==null) {
            ord = "0";
        }

        // When a stop is given, both bus directions are forced on and both direction buttons are
        // hidden, so neither can be switched off on this screen. The stored values are left
        // unchanged.
        if (Integer.parseInt(ord)>0) {
            bDrawBusforward = true;
            mnuViewBusbackward.setVisibility(View.INVISIBLE);

            bDrawBusbackward = true;
            mnuViewBusforward.setVisibility(View.INVISIBLE);
        }

        // Icons are set after the flags are final, so they match what will be drawn.
        SetButton();

        // map is still null on this first call, so the fragment is asked for the GoogleMap, and
        // onMapReady receives it later.
        if (map == null)
            ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        // Each layer toggle flips its flag, refreshes the icons, stores the flag and redraws every
        // layer from cached data (refresh false). All layers must be redrawn because
        // ThreadDrawRoute clears the whole map.
        mnuViewBusforward.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Util.VibratorStart();

                Resources res = getApplicationContext().getResources();

                if (bDrawBusforward)
                    bDrawBusforward = false;
                else
                    bDrawBusforward = true;

                SetButton();

                Util.saveRegistry_boolean("DrawBusforward", bDrawBusforward);

                ThreadDrawRoute(false);
            }
        });

        mnuViewBusbackward.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Util.VibratorStart();

                Resources res = getApplicationContext().getResources();

                if (bDrawBusbackward)
                    bDrawBusbackward = false;
                else
                    bDrawBusbackward = true;

                SetButton();

                Util.saveRegistry_boolean("DrawBusbackward", bDrawBusbackward);

                ThreadDrawRoute(false);
            }
        });

        mnuViewStationforward.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                Util.VibratorStart();

                Resources res = getApplicationContext().getResources();

                if (bDrawStationforward)
                    bDrawStationforward = false;
                else
                    bDrawStationforward = true;

                SetButton();

                // The station flags are stored under keys that formload does not load, so station
                // markers start hidden on each launch.
                Util.saveRegistry_boolean("bDrawStationforward", bDrawStationforward);

                ThreadDrawRoute(false);
            }
        });

        mnuViewStationbackward.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                Util.VibratorStart();

                Resources res = getApplicationContext().getResources();

                if (bDrawStationbackward)
                    bDrawStationbackward = false;
                else
                    bDrawStationbackward = true;

                SetButton();

                Util.saveRegistry_boolean("bDrawStationbackward", bDrawStationbackward);

                ThreadDrawRoute(false);
            }
        });

        mnuViewLine.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Util.VibratorStart();

                Resources res = getApplicationContext().getResources();

                if (bDrawRoute)
                    bDrawRoute = false;
                else
                    bDrawRoute = true;

                SetButton();

                Util.saveRegistry_boolean("DrawRoute", bDrawRoute);

                ThreadDrawRoute(false);
            }
        });

        // Refresh passes true so that DrawBus queries bus positions again; the stops and the route
        // stay cached.
        mnuRefresh.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Util.VibratorStart();

                ThreadDrawRoute(true);
            }
        });



        // Skipped on the first load, because map is set only in onMapReady, which starts the first
        // draw itself.
        if (map != null)
            ThreadDrawRoute(false);

        // Colours are applied last, once all views have been looked up.
        set_skin();

    }

    /**
     * Receives the map, centers it on the intent coordinates, installs the listeners and starts
     * the first draw.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // gpsY is the latitude and gpsX the longitude; onCreate has already given both strings a
        // value.
        double Lat = Double.valueOf(gpsY);
        double Lng = Double.valueOf(gpsX);
        myLoc = new LatLng(Lat, Lng);

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Records the title of the tapped marker. Returning false keeps the map's default
                // behaviour of showing the info window and centering on the marker.
                arsId_selected = marker.getTitle().toString();
                return false;
            }
        });

        // 말풍선 클릭
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
            }
        });

        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng position) {

            }
        });


        // 맵 유형을 일반 모드로 설정
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);


        // The my-location layer is enabled only when fine location permission is already granted.
        // This screen does not ask for the permission; it only shows a toast.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        } else {
            Toast.makeText(this, "You have to accept to enjoy all app's services!", Toast.LENGTH_LONG).show();

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                map.setMyLocationEnabled(true);
            }
        }

        // moveCamera takes effect immediately and sets zoom 14, replacing the target of the
        // animation started just before it.
        map.animateCamera(CameraUpdateFactory.newLatLng(myLoc));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(myLoc, 14));

        // First draw. From here on map is non-null for every Handler that draws.
        ThreadDrawRoute(false);

    }


    // Arrive bus threads
    private void Call_XML_NearBy2() {
        // The network fetch runs on a separate thread, and its result reaches the UI through
        // handler_lastbus.
        new MyThread_Arriv2().start();
    }



    /**
     * Applies the home background colour to the status bar and to the page background. Any failure
     * here is ignored and the default look remains.
     */
    private void set_skin() {
        try {
            int mixedColor = getColor(R.color.color_home_bg);

            SetTitleBarColor(mixedColor);

            lyBackground.setBackgroundColor(mixedColor);
        }

        catch (Exception er) {

        }

    }


    /**
     * Worker for the first/last bus time query. A stop id of "0" skips the request, and arsId must
     * be non-null.
     */
    public class MyThread_Arriv2 extends Thread {
        public String temp;

        @Override
        public void run() {

            if (!arsId.equals("0")) {
                getArrInfoByRoute2(arsId, busRouteID);
            }
        }
    }


    /**
     * Parses the service reply for one stop and route with a SAX handler, then forwards only the
     * first entry. It runs on the worker thread; any network or parse error is printed, and the
     * title keeps its current text.
     */
    public void getArrInfoByRoute2(String stId, String busRouteId) {
        XML_getBustimeByStation parser_xml = new XML_getBustimeByStation();


        try {

            /* Get a SAXParser from the SAXPArserFactory. */
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();

            /* Get the XMLReader of the SAXParser we created. */
            XMLReader xr = sp.getXMLReader();
            /* Create a new ContentHandler and apply it to the XML-Reader*/
            xr.setContentHandler(parser_xml);

            // In DebugMode a bundled raw XML file is parsed instead of a network reply.
            if (!Util.DebugMode) {
                String stdurl = "http://ws.bus.go.kr/api/rest/stationinfo/getBustimeByStation?arsId=" + stId + "&busRouteId=" + busRouteId;
                // Util.servicekey is appended as the tail of the query string.
                String endurl = Util.servicekey;

                // Get the data.
                stdurl = stdurl + endurl;
                URL url = new URL(stdurl);
                URLConnection conn = url.openConnection();

                // Both timeouts come from Util, so a stalled connection ends with an exception
                // that the catch below prints.
                conn.setConnectTimeout(Util.iTimeout);
                conn.setReadTimeout(Util.iReadTimeout);

                InputStream istr = conn.getInputStream();

                // Parse the XML
                xr.parse(new InputSource(istr));
            }

            else {
                InputStream istr = getResources().openRawResource(R.raw.arrive);
                xr.parse(new InputSource(istr));
            }


            // xmlList is keyed by index strings, so "0" is the first parsed entry. An empty reply
            // leaves the UI untouched.
            if (parser_xml.xmlList.size() > 0) {

                String firstBusTm="";
                String lastBusTm = "";
                CItem_Lastbus csearch = (CItem_Lastbus) parser_xml.xmlList.get(Integer.toString(0));
                firstBusTm = csearch.firstBusTm;
                lastBusTm = csearch.lastBusTm;

                UpdateCell2(csearch);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }


    }


    /**
     * Packs the two time strings into a Message for handler_lastbus, because views may only be
     * changed on the main thread.
     */
    private void UpdateCell2(CItem_Lastbus csearch) {
        String firstBusTm = csearch.firstBusTm;
        String lastBusTm = csearch.lastBusTm;

        Message msg = handler_lastbus.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("firstBusTm", firstBusTm);
        bundle.putString("lastBusTm", lastBusTm);
        msg.setData(bundle);
        handler_lastbus.sendMessage(msg);
    }


    // 경로그림
    public void ThreadDrawRoute(boolean busRefresh) {

        // 다시 그리기 전에 지도를 비운다 (끈 레이어와 이전 버스 위치가 남지 않도록)
        if (map != null)
            map.clear();

        // The three layers load in parallel, and each thread posts to its own main-thread Handler,
        // so the order in which the layers appear varies. busRefresh reaches only the bus thread.
        ThreadFast_DrawBus clThread_drawbus = new ThreadFast_DrawBus();
        clThread_drawbus.busRefresh = busRefresh;
        clThread_drawbus.start();

        ThreadFast_DrawStation clThread_drawstation = new ThreadFast_DrawStation();
        clThread_drawstation.start();

        ThreadFast_RouteLine clThread_drawroute = new ThreadFast_RouteLine();
        clThread_drawroute.start();
    }


    /**
     * Skips fetching altogether when both bus directions are off.
     */
    public class ThreadFast_DrawBus extends Thread {

        private boolean busRefresh;

        @Override
        public void run() {
            if (bDrawBusforward || bDrawBusbackward)
                DrawBus(busRefresh);
        }
    }


    /**
     * Always runs, because handler3 also places the current and destination pins and fits the
     * camera, whatever the station flags are.
     */
    public class ThreadFast_DrawStation extends Thread {

        private boolean bDrawStationforward;

        @Override
        public void run() {
            DrawStation();
        }
    }


    /**
     * Fetches and draws the route line only while its flag is on.
     */
    public class ThreadFast_RouteLine extends Thread {

        @Override
        public void run() {
            if (bDrawRoute)
                DrawRoute();
        }
    }


    /**
     * Adds the current-stop pin at myLoc, titled with the stop name and arsId, using the "SEL"
     * icon or the alternative one. handler3 calls it when a stop matches stationId.
     */
    private void MarkingMyPosition() {

        if (CITY.equalsIgnoreCase("SEL"))
            myMarker1 = map.addMarker(new MarkerOptions().position(myLoc).title(stationNm+"("+arsId+")").snippet("["+rtNM+"]" + busRoute).icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_bus_stop)));
        else
            myMarker1 = map.addMarker(new MarkerOptions().position(myLoc).title(stationNm+"("+arsId+")").snippet("["+rtNM+"]" + busRoute).icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_bus_stop_g3)));

        // Adds a dark text label reading "current position:" followed by the stop name, at the
        // same point as the pin.
        DrawTextMyposition(myLoc, "현위치: " + stationNm, 0xff223340);

    }

    /**
     * Same as MarkingMyPosition, but for the destination stop at a given point, with the label
     * "destination:". It also stores its marker in myMarker1.
     */
    private void MarkingMyPosition_To(LatLng position, String stationNo, String stationNm) {

        if (CITY.equalsIgnoreCase("SEL"))
            myMarker1 = map.addMarker(new MarkerOptions().position(position).title(stationNm+"("+stationNo+")").snippet("["+rtNM+"]" + busRoute).icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_bus_stop)));
        else
            myMarker1 = map.addMarker(new MarkerOptions().position(position).title(stationNm+"("+stationNo+")").snippet("["+rtNM+"]" + busRoute).icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_bus_stop_g3)));

        DrawTextMyposition(position, "도착지: " + stationNm, 0xff223340);

    }


    // 차량위치정보
    private void DrawBus(boolean refresh) {
        // The first call creates and fills the bus list. Later calls reuse it unless refresh is
        // true, so a layer toggle redraws the previous bus positions.
        if (csearchbus_bus==null) {
            csearchbus_bus = new Csearchbus_bus();
            csearchbus_bus.Search(CITY, busRouteID);
        }
        else
        {
            if (refresh) {
                csearchbus_bus.Search(CITY, busRouteID);
            }
        }

        // handler2 reads csearchbus_bus on the main thread and draws from it.
        Message msg = handler2.obtainMessage();
        handler2.sendMessage(msg);
    }


    // 정류장 표시
    private void DrawStation() {

        // Stops are fetched once for the life of the activity.
        if (csearchbus_station==null) {
            csearchbus_station = new Csearchbus_station();
            csearchbus_station.Search(CITY, busRouteID);
        }

        // 검색결과가 있을경우에만
        if (csearchbus_station!=null && csearchbus_station.xmlList!=null) {
            Message msg = handler3.obtainMessage();
            handler3.sendMessage(msg);
        }
    }


    /**
     * Draws bus markers. A Handler built with the no-argument constructor binds to the looper of
     * the thread that creates it; this field is created on the main thread, so the map calls run
     * there.
     */
    final Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            // Any exception, such as a non-numeric coordinate, sectOrd or ord, silently ends the
            // drawing, and buses after the bad entry are not drawn.
            try {

                LatLng mPoint = new LatLng(37.54841293458695, 126.81515872478484);

                String strTitle = "";
                int cnt, iCnt = 0;

                LatLng sPoint=null;

                cnt = csearchbus_bus.xmlList.size();

                List<CItem_searchbus_bus> list = new ArrayList<CItem_searchbus_bus>();

                // Copies each parsed bus into a list so it can be sorted. The copy sets its first
                // field to "1" and leaves the last two empty.
                for (int i = 0; i < cnt; i++) {
                    CItem_searchbus_bus csearch = (CItem_searchbus_bus) csearchbus_bus.xmlList.get(Integer.toString(i));
                    String directionType = csearch.directionType;
                    String direction = csearch.direction;
                    String lstbusyn = csearch.lstbusyn;

                    String lastStnOrd = csearch.lastStnOrd;
                    String sectOrd = csearch.sectOrd;

                    String dataTm = csearch.dataTm;
                    String stopFlag = csearch.stopFlag;
                    String plainNo = csearch.plainNo;
                    String busType = csearch.busType;

                    String gpsY_bus = csearch.gpsY_bus;
                    String gpsX_bus = csearch.gpsX_bus;

                    String nextStTm = csearch.nextStTm;
                    String gps = Util.GetStrTime2(nextStTm);

                    String sectOrdArray = "1";

                    CItem_searchbus_bus mSearch = new CItem_searchbus_bus(sectOrdArray, busType, stopFlag, nextStTm, lstbusyn, gpsY_bus, gpsX_bus, plainNo,
                            dataTm, lastStnOrd, sectOrd, directionType, direction, "", "");

                    list.add(mSearch);

                }


                // Sorts by descending sectOrd, so among buses not yet past the chosen stop the
                // nearest come first; for example sectOrds 5, 30, 12 become 30, 12, 5.
                Collections.sort(list, new SortBusPositionCompareName());

                for (int i = 0; i < cnt; i++) {
                    CItem_searchbus_bus csearch = list.get(i);
                    String directionType = csearch.directionType;
                    String direction = csearch.direction;
                    String lstbusyn = csearch.lstbusyn;

                    String lastStnOrd = csearch.lastStnOrd;
                    String sectOrd = csearch.sectOrd;

                    String dataTm = csearch.dataTm;
                    String stopFlag = csearch.stopFlag;
                    String plainNo = csearch.plainNo;
                    String busType = csearch.busType;

                    String gpsY_bus = csearch.gpsY_bus;
                    String gpsX_bus = csearch.gpsX_bus;

                    String nextStTm = csearch.nextStTm;
                    Util.GetStrTime2(nextStTm);


                    // 마커설정
                    double Lat, Lng;

                    Lng = Double.valueOf(gpsX_bus);
                    Lat = Double.valueOf(gpsY_bus);

                    sPoint = new LatLng(Lng, Lat);
                    mPoint = sPoint;

                    int drawbus = 0;
                    int iOrd = Integer.parseInt(ord);
                    int iSectOrd = Integer.parseInt(sectOrd);

                    // ord 0 raises the cap to 100. Otherwise buses already past the stop (sectOrd
                    // above ord) are skipped before they use up a slot.
                    if (iOrd==0)
                        iDrawBusCnt = 100;
                    else
                    if (iSectOrd>iOrd)
                        continue;

                    // drawbus is the number of stops between the bus and the chosen stop. With ord
                    // 10, sectOrd 7 gives 3 and a title of "3번째전, " (3 stops before) plus the
                    // plate; sectOrd 10 gives 0 and "잠시후도착" (arriving soon). ord 0 uses the bare
                    // plate.
                    if (iOrd>=0) {
                        drawbus = iOrd - iSectOrd;

                        if (iOrd==0)
                            strTitle = plainNo;
                        else
                        if (drawbus==0)
                            strTitle = "잠시후도착, " + plainNo;
                        else
                        if (drawbus>0)
                            strTitle = Integer.toString(drawbus)+"번째전, " + plainNo;
                        else
                            strTitle = Integer.toString(drawbus)+"번째후, " + plainNo;
                    }
                    else
                        strTitle = plainNo+"-"+direction+"방면";

                    // When lstbusyn is "1", the last-bus tag is appended to the title.
                    if (lstbusyn.equalsIgnoreCase("1"))
                        strTitle += "(막차)";

                    String strSnippet = "";

                    // iCnt counts every bus that passed the filters, even when its direction is
                    // hidden. So with ord 10, sectOrds 30, 12, 9, 7, 5, 2 and a cap of 2, only the
                    // buses at 9, 7 and 5 are drawn.
                    if (iCnt<=iDrawBusCnt) {
                        // directionType "forward" selects the left-facing icon and DrawText3; any
                        // other value is treated as backward and gets the right-facing icon and
                        // DrawText4.
                        if (directionType.equalsIgnoreCase("forward")) {
                            if (bDrawBusforward) {
                                map.addMarker(new MarkerOptions().position(mPoint).title(strTitle).snippet(strSnippet).icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_left_small)));
                                DrawText3(mPoint, "" + strTitle, Util.iColor_btnDirectionA2);
                            }
                        } else {
                            if (bDrawBusbackward) {
                                map.addMarker(new MarkerOptions().position(mPoint).title(strTitle).snippet(strSnippet).icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_right_small2)));
                                DrawText4(mPoint, "" + strTitle, Util.iColor_btnDirectionB2);
                            }
                        }
                        iCnt++;
                    }
                }

            } catch (Exception e) {


            }

        }
    };


    /**
     * Draws the stop markers and the current and destination pins, and fits or zooms the camera
     * once. Any error is shown in a toast.
     */
    final Handler handler3 = new Handler() {
        public void handleMessage(Message msg) {
            try {

                double Lat, Lng;
                LatLng mPoint = new LatLng(37.54841293458695, 126.81515872478484);

                String strTitle = "";
                int cnt;

                String stationName;
                String stationLat;
                String stationLng;
                String direction;
                String direction0="";

                cnt = csearchbus_station.xmlList.size();

                int cnt2 = 0;

                // The first pass sizes mPointAni: with ord 5 and stops seq 1 to 8, five stops
                // qualify; with ord 0, every stop does.
                for (int i = 0; i < cnt; i++) {
                    CItem_searchbus_station csearch = (CItem_searchbus_station) csearchbus_station.xmlList.get(Integer.toString(i));
                    String seq = csearch.seq;

                    int iSeq = Integer.parseInt(seq);
                    int iOrd = Integer.parseInt(ord);

                    if (iOrd>0) {
                        if (iSeq <= iOrd)
                            cnt2++;
                    }
                    else
                        cnt2 = cnt;
                }

                // 현재 정류장 위치를 위한 자리
                if (!"".equals(stationId)) {
                    // The extra slot holds the current stop a second time, when it is matched
                    // below. So ord 5 with seq 1 to 8 and a stationId gives an array of length 6.
                    cnt2++;
                }

                mPointAni = new LatLng[cnt2];
                int k = 0;

                // The second pass fills mPointAni in the same order as the first pass counted, and
                // adds the markers.
                for (int i = 0; i < cnt; i++) {
                    CItem_searchbus_station csearch = (CItem_searchbus_station) csearchbus_station.xmlList.get(Integer.toString(i));
                    String arsno = csearch.stationNo;

                    stationName = csearch.stationNm;
                    direction = csearch.direction;
                    stationLat = csearch.gpsY;
                    stationLng = csearch.gpsX;
                    String seq = csearch.seq;
                    strTitle = stationName + "-" + arsno;

                    Lat = Double.valueOf(stationLat);
                    Lng = Double.valueOf(stationLng);

                    LatLng sPoint = new LatLng(Lat, Lng);

                    int iSeq = Integer.parseInt(seq);
                    int iOrd = Integer.parseInt(ord);

                    if (iOrd>0) {
                        if (iSeq <= iOrd) {
                            mPointAni[k] = sPoint;
                            k++;
                        }
                    }
                    else
                    {
                        mPointAni[k] = sPoint;
                        k++;
                    }

                    // The first stop's direction, or any stop with an empty direction, becomes the
                    // reference. Stops that share it count as forward and get blue flags; the
                    // others count as backward and get red flags.
                    if (direction.equalsIgnoreCase("") || i==0)
                        direction0 = direction;

                    String direction1 = "2";

                    if (direction0.equalsIgnoreCase(direction))
                        direction1 = "1";

                    if (direction1.equalsIgnoreCase("1")) {
                        if (bDrawStationforward)
                            map.addMarker(new MarkerOptions().position(sPoint).title(strTitle).snippet(stationName + "->" + direction + " 방면").icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_blue)));
                    }
                    else {
                        if (bDrawStationbackward)
                            map.addMarker(new MarkerOptions().position(sPoint).title(strTitle).snippet(stationName + "->" + direction + " 방면").icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_red)));
                    }

                    String station = csearch.station;

                    // A stop matching the intent's stationId moves myLoc to its listed coordinates
                    // and places the current-stop pin there.
                    if (stationId.equalsIgnoreCase(station)) {
                        myLoc = sPoint;
                        MarkingMyPosition();

                        mPointAni[k] = sPoint;
                        k++;
                    }

                    // A stop matching stationId_To gets the destination pin; with an empty
                    // stationId_To only a stop with an empty id would match.
                    if (stationId_To.equalsIgnoreCase(station)) {
                        MarkingMyPosition_To(sPoint, arsno, stationName);
                    }

                }

                // Without a destination, the first pass fits the camera to the collected points.
                // badjustToPoints stops later redraws from doing this again.
                if ("".equals(stationId_To) && !badjustToPoints) {
                    badjustToPoints = true;
                    adjustToPoints3(mPointAni);
                }

                // With a stop order and a destination, the first pass zooms to the destination at
                // level 17 instead.
                if (Integer.parseInt(ord)>0) {
                    if (!"".equals(stationId_To) && !badjustToPoints) {
                        badjustToPoints = true;

                        LatLng mPoint2 = GetPosition(stationId_To);
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(mPoint2, 17));
                    }
                }


            } catch (Exception e) {
                // Shows the exception message in the shared toast.
                ShowToast(e.getMessage());
            }

        }
    };


    /**
     * Returns the coordinates of the last stop whose station id matches, or the fixed fallback
     * point when none does. csearchbus_station must already be filled.
     */
    private LatLng GetPosition(String _station) {

        LatLng sPoint = new LatLng(37.54841293458695, 126.81515872478484);

        double Lat, Lng;
        int cnt = csearchbus_station.xmlList.size();

        for (int i = 0; i < cnt; i++) {
            CItem_searchbus_station csearch = (CItem_searchbus_station) csearchbus_station.xmlList.get(Integer.toString(i));
            String stationLat = csearch.gpsY;
            String stationLng = csearch.gpsX;
            String station = csearch.station;

            if (_station.equalsIgnoreCase(station)) {
                Lat = Double.valueOf(stationLat);
                Lng = Double.valueOf(stationLng);
                sPoint = new LatLng(Lat, Lng);
            }
        }

        return sPoint;
    }


    // 정류장표시하고 차량 위치정보 표시한다.
    private void DrawStationAndBusPoint_back() {

        // Unlike DrawStation, this fetches the stops again on every call, and it expects each item
        // to be the combined stop-and-bus type.
        if (csearchbus_station==null)
            csearchbus_station = new Csearchbus_station();

        csearchbus_station.Search(CITY, busRouteID);

        double Lat, Lng;

        LatLng mPoint = new LatLng(37.54841293458695, 126.81515872478484);

        int cnt;

        String stationName;
        String stationLat;
        String stationLng;
        String direction;
        String isrunyn;

        cnt = csearchbus_station.xmlList.size();
        for (int i = 0; i < cnt; i++) {
            CItem_searchbus_station_and_bus csearch = (CItem_searchbus_station_and_bus) csearchbus_station.xmlList.get(Integer.toString(i));
            String arsno = csearch.stationNo;
            stationName = csearch.stationNm;
            direction = csearch.direction;
            stationLat = csearch.gpsY;
            stationLng = csearch.gpsX;

            isrunyn = csearch.isrunyn;

            Lat = Double.valueOf(stationLat);
            Lng = Double.valueOf(stationLng);

            LatLng sPoint = new LatLng(Lat, Lng);

            // isrunyn "1" marks a stop with a bus running at it. It gets a yellow pin (hue 60) for
            // the stop plus a bus icon at the bus's own coordinates; other stops get only the
            // yellow pin.
            if (isrunyn.equalsIgnoreCase("1")) {
                map.addMarker(new MarkerOptions().position(sPoint).title(arsno).snippet(stationName + "->" + direction + " 방면").icon(BitmapDescriptorFactory.defaultMarker(60)));

                stationLat = csearch.gpsY_bus;
                stationLng = csearch.gpsX_bus;

                Lat = Double.valueOf(stationLat);
                Lng = Double.valueOf(stationLng);

                LatLng sPoint_bus = new LatLng(Lat, Lng);

                String plainNo = csearch.plainNo;
                map.addMarker(new MarkerOptions().position(sPoint_bus).title(plainNo).snippet(stationName + "->" + direction + " 방면").icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_right_small2)));
            }
            else {
                map.addMarker(new MarkerOptions().position(sPoint).title(arsno).snippet(stationName + "->" + direction + " 방면").icon(BitmapDescriptorFactory.defaultMarker(60)));
            }



        }

    }


    // 경로그림
    private void DrawRoute() {

        // The path is fetched once; later calls reuse it.
        if (croutepath==null) {
            croutepath = new CRoutepath();
            croutepath.Search(CITY, busRouteID);
        }

        Message msg = handler.obtainMessage();
        handler.sendMessage(msg);
    }

    /**
     * Builds one blue polyline, 11 pixels wide, through every path point and marks both ends. Any
     * exception ends the drawing silently.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {

                double Lat, Lng;

                LatLng Point;
                PolylineOptions options = new PolylineOptions();
                options.color(Color.parseColor("#ff0000ff"));

                options.width(11);
                options.visible(true);

                Point = new LatLng(37.54841293458695, 126.81515872478484);

                int cnt = croutepath.xml_parse.xmlList.size();
                for (int i = 0; i < cnt; i++) {
                    CItem_getRoutePath csearch = (CItem_getRoutePath) croutepath.xml_parse.xmlList.get(Integer.toString(i));

                    String gpsY = csearch.gpsY;
                    String gpsX = csearch.gpsX;

                    Lat = Double.valueOf(gpsY);
                    Lng = Double.valueOf(gpsX);

                    Point = new LatLng(Lat, Lng);
                    options.add(new LatLng(Point.latitude, Point.longitude));

                    // At the first point a blue ring and the start label ("출발", departure) are
                    // added. The polyline added here holds only that one point; the full line is
                    // added after the loop.
                    if (i==0) {
                        map.addCircle(new CircleOptions()
                                .center(new LatLng(Point.latitude, Point.longitude))
                                .radius(50)
                                .strokeWidth(20)
                                .strokeColor(Color.BLUE)
                                .fillColor(Color.TRANSPARENT));

                        map.addPolyline(options);

                        DrawText33(Point, "출발");
                    }

                }

                // Point now holds the last path point, so the red ring and the terminus label
                // ("종점") mark the end. With an empty path, both land on the fallback point.
                map.addCircle(new CircleOptions()
                        .center(new LatLng(Point.latitude, Point.longitude))
                        .radius(50)
                        .strokeWidth(20)
                        .strokeColor(Color.RED)
                        .fillColor(Color.TRANSPARENT));

                map.addPolyline(options);

                DrawText44(Point, "종점");

            } catch (Exception e) {

            }

        }
    };


    // sectOrd 내림차순 정렬
    public class SortBusPositionCompareName implements Comparator<CItem_searchbus_bus> {
        /**
         * Compares o2 with o1 to reverse the natural order: o1 with sectOrd 12 against o2 with 5
         * returns -1, which puts 12 first. A non-numeric sectOrd throws NumberFormatException,
         * which ends handler2's drawing.
         */
        @Override
        public int compare(CItem_searchbus_bus o1, CItem_searchbus_bus o2) {

            int SrcAdd = Integer.parseInt(o2.sectOrd);
            int DestAdd = Integer.parseInt(o1.sectOrd);

            if (SrcAdd < DestAdd) {
                return -1;
            } else if (SrcAdd > DestAdd) {
                return 1;
            } else {
                return 0;
            }
        }
    }


    /**
     * Turns the first and last bus times into the second title line. Both strings must be
     * non-null, because trim is called on them.
     */
    final Handler handler_lastbus = new Handler() {
        public void handleMessage(Message msg) {
            String firstBusTm = msg.getData().getString("firstBusTm");
            String lastBusTm = msg.getData().getString("lastBusTm");

            String time="";

            // Only 14-character values are formatted: characters 8 to 11 become HH:MM. So values
            // holding 0530 and 2310 there give "05:30-23:10"; any other length leaves the title
            // empty.
            if (firstBusTm.trim().length()==14 && lastBusTm.trim().length()==14) {
                String firstBusTm0 = firstBusTm.substring(8, 10) + ":" + firstBusTm.substring(10, 12);
                String lastBusTm0 = lastBusTm.substring(8, 10) + ":" + lastBusTm.substring(10, 12);

                time = firstBusTm0 + "-" + lastBusTm0;
            }

            btnTitle2.setText(time);
        }
    };


    // 모든 좌표가 보이도록 카메라 이동
    protected void adjustToPoints3(LatLng[] _points) {

        // A null array leaves the camera where it is.
        if (_points == null)
            return;

        try
        {
            int lenx = _points.length;
            LatLng point;

            // The start values lie outside the usual latitude and longitude, so the first real
            // point replaces them.
            double minlat = 81;
            double minlon = 181;
            double maxlat = -81;
            double maxlon = -181;

            for (int i = 0; i < lenx; i++) {
                point = _points[i];

                // Points with zero latitude or longitude are ignored. A null slot in the array
                // throws, and the catch leaves the camera unchanged.
                if (point.latitude != 0 && point.longitude != 0) {
                    if (minlat > point.latitude)
                        minlat = point.latitude;

                    if (maxlat < point.latitude)
                        maxlat = point.latitude;

                    if (minlon > point.longitude)
                        minlon = point.longitude;

                    if (maxlon < point.longitude)
                        maxlon = point.longitude;
                }
            }

            CameraUpdate mCameraUpdate;
            // For example, points (37.50, 126.90) and (37.56, 126.98) give a southwest corner of
            // (37.50, 126.90) and a northeast corner of (37.56, 126.98). If no point was valid,
            // the minimum stays above the maximum, the bounds are rejected, and the catch keeps
            // the camera as it is.
            LatLngBounds bounds = new LatLngBounds(new LatLng(minlat, minlon), new LatLng(maxlat, maxlon));

            // Keeps a 200-pixel margin between the bounds and the edges of the map.
            mCameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 200);

            map.animateCamera(mCameraUpdate);
        }
        catch (Exception ex)
        {

        }
    }


    // 텍스트를 비트맵 마커로 표시
    private void DrawText3(LatLng LatLng, String _title, int _color) {

        int len = _title.length();

        Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
        // Fixed 600x120 canvas: text wider than 600 pixels is cut off, and the transparent rest of
        // the bitmap is part of the marker.
        Bitmap bitmap = Bitmap.createBitmap(600, 120, conf);

        Canvas canvas1 = new Canvas(bitmap);

        // new antialised Paint
        Paint paint = new Paint();

        paint.setTypeface(Typeface.create("Helvetica", Typeface.BOLD));
        paint.setColor(_color);

        int fontsize = 40;
        // The value 40 is overwritten; the actual size comes from Util.PXtoDP.
        fontsize = (int)Util.PXtoDP(getResources(), 11);

        paint.setTextSize(fontsize);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);

        // The baseline is 40 pixels below the top-left corner, leaving transparent space under the
        // text.
        canvas1.drawText(_title, 0, 40, paint);


        BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
        Bitmap bitmap2 = bd.getBitmap();

        // A marker is anchored at the bottom center of its icon by default, so the text sits above
        // the bus position.
        map.addMarker(new MarkerOptions()
                .position(LatLng)
                .title(_title)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap2)));

    }

    // 텍스트를 비트맵 마커로 표시
    private void DrawText4(LatLng LatLng, String _title, int _color) {

        int len = _title.length();

        Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
        // Renders the same way as DrawText3; it is used for backward buses with their own colour.
        Bitmap bitmap = Bitmap.createBitmap(600, 120, conf);

        Canvas canvas1 = new Canvas(bitmap);

        // new antialised Paint
        Paint paint = new Paint();

        paint.setTypeface(Typeface.create("Helvetica", Typeface.BOLD));
        paint.setColor(_color);

        int fontsize = 40;
        fontsize = (int)Util.PXtoDP(getResources(), 11);

        paint.setTextSize(fontsize);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);

        canvas1.drawText(_title, 0, 40, paint);


        BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);

        Bitmap bitmap2 = bd.getBitmap();

        map.addMarker(new MarkerOptions()
                .position(LatLng)
                .title(_title)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap2)));

    }

    // 출발 텍스트 마커 표시
    private void DrawText33(LatLng LatLng, String _title) {

        int len = _title.length();

        Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
        // A smaller 220x70 canvas with opaque blue text on baseline 60, used for the start label.
        Bitmap bitmap = Bitmap.createBitmap(220, 70, conf);

        Canvas canvas1 = new Canvas(bitmap);

        // new antialised Paint
        Paint paint = new Paint();

        paint.setTypeface(Typeface.create("Helvetica", Typeface.BOLD));
        paint.setColor(Color.parseColor("#ff0000ff"));

        int fontsize = 40;
        fontsize = (int)Util.PXtoDP(getResources(), 11);

        paint.setTextSize(fontsize);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);

        canvas1.drawText(_title, 0, 60, paint);


        BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);

        Bitmap bitmap2 = bd.getBitmap();

        map.addMarker(new MarkerOptions()
                .position(LatLng)
                .title(_title)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap2)));

    }

    // 종점 텍스트 마커 표시
    private void DrawText44(LatLng LatLng, String _title) {

        int len = _title.length();

        Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
        // A 150x70 canvas with red text; the text starts 50 pixels in, on baseline 60.
        Bitmap bitmap = Bitmap.createBitmap(150, 70, conf);

        Canvas canvas1 = new Canvas(bitmap);

        // new antialised Paint
        Paint paint = new Paint();

        paint.setTypeface(Typeface.create("Helvetica", Typeface.BOLD));
        paint.setColor(Color.parseColor("#ffff0000"));

        int fontsize = 40;
        fontsize = (int)Util.PXtoDP(getResources(), 11);

        paint.setTextSize(fontsize);
        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);

        canvas1.drawText(_title, 50, 60, paint);


        BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);

        Bitmap bitmap2 = bd.getBitmap();

        map.addMarker(new MarkerOptions()
                .position(LatLng)
                .title(_title)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap2)));

    }

    // 현위치/도착지 텍스트 마커 표시
    private void DrawTextMyposition(LatLng LatLng, String _title, int _color) {

        // The canvas height comes from Util.PXtoDP and the width is fixed at 700; the text is
        // drawn at size 14 with its baseline at y 90.
        int Height = Util.PXtoDP(getResources(), 35);

        int len = _title.length();

        Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
        Bitmap bitmap = Bitmap.createBitmap(700, Height, conf);

        Canvas canvas1 = new Canvas(bitmap);

        // new antialised Paint
        Paint paint = new Paint();

        paint.setTypeface(Typeface.create("Helvetica", Typeface.BOLD));
        paint.setColor(_color);

        int fontsize = 40;
        fontsize = (int)Util.PXtoDP(getResources(), 14);

        paint.setTextSize(fontsize);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);

        canvas1.drawText(_title, 0, 90, paint);


        BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
        Bitmap bitmap2 = bd.getBitmap();

        map.addMarker(new MarkerOptions()
                .position(LatLng)
                .title(_title)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap2)));

    }


    // 마커 모양 설정
    private void DrawText_Back(LatLng LatLng, String _title, int _color) {


        int len = _title.length();

        Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
        Bitmap bitmap = Bitmap.createBitmap(480, 70, conf);

        Canvas canvas1 = new Canvas(bitmap);

        // Unlike the other label helpers, this one sets no typeface and no antialiasing.
        Paint paint = new Paint();

        paint.setColor(_color);


        int fontsize = 40;
        fontsize = (int)Util.PXtoDP(getResources(), 11);

        paint.setTextSize(fontsize);
        paint.setFakeBoldText(true);

        canvas1.drawText(_title, 0, 60, paint);


        BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);

        Bitmap bitmap2 = bd.getBitmap();

        map.addMarker(new MarkerOptions()
                .position(LatLng)
                .title(_title)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap2)));

    }

    // 메뉴 버튼 체크 아이콘 설정
    private void SetButton() {

        Resources res = getApplicationContext().getResources();
        Drawable drawable;

        // presence_online marks a layer that is shown and presence_invisible one that is hidden;
        // the same pattern repeats for all five buttons.
        if (!this.bDrawBusforward) {
            drawable = res.getDrawable(android.R.drawable.presence_invisible);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first, or
            // the icon would not appear.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mnuViewBusforward.setCompoundDrawables(drawable, null, null, null);
        }
        else
        {
            drawable = res.getDrawable(android.R.drawable.presence_online);
            drawable.setBounds( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() );
            mnuViewBusforward.setCompoundDrawables(drawable,null,null,null);
        }

        if (!this.bDrawBusbackward) {
            drawable = res.getDrawable(android.R.drawable.presence_invisible);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mnuViewBusbackward.setCompoundDrawables(drawable, null, null, null);
        }
        else
        {
            drawable = res.getDrawable(android.R.drawable.presence_online);
            drawable.setBounds( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() );
            mnuViewBusbackward.setCompoundDrawables(drawable,null,null,null);
        }

        if (!this.bDrawStationforward) {
            drawable = res.getDrawable(android.R.drawable.presence_invisible);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mnuViewStationforward.setCompoundDrawables(drawable, null, null, null);
        }
        else
        {
            drawable = res.getDrawable(android.R.drawable.presence_online);
            drawable.setBounds( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() );
            mnuViewStationforward.setCompoundDrawables(drawable,null,null,null);
        }

        if (!this.bDrawStationbackward) {
            drawable = res.getDrawable(android.R.drawable.presence_invisible);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mnuViewStationbackward.setCompoundDrawables(drawable, null, null, null);
        }
        else
        {
            drawable = res.getDrawable(android.R.drawable.presence_online);
            drawable.setBounds( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() );
            mnuViewStationbackward.setCompoundDrawables(drawable,null,null,null);
        }

        if (!this.bDrawRoute) {
            drawable = res.getDrawable(android.R.drawable.presence_invisible);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mnuViewLine.setCompoundDrawables(drawable, null, null, null);
        }
        else
        {
            drawable = res.getDrawable(android.R.drawable.presence_online);
            drawable.setBounds( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() );
            mnuViewLine.setCompoundDrawables(drawable,null,null,null);
        }

    }


    public void SetTitleBarColor(int mixedColor) {

        View decor = this.getWindow().getDecorView();

        if (decor != null) {
            // The light-status-bar flag asks for dark status icons. This call sets the whole flag
            // value, so any other system UI flags are cleared.
            int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(uiOptions);

            this.getWindow().setStatusBarColor(mixedColor);
        }

    }


    private void ShowToast(String string) {

        // The toast is created on first use and centered, then only its text changes.
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }

        mToast.setText(string);
        mToast.show();

    }


    @Override
    protected void onPause() {
        super.onPause();

        // The activity finishes whenever it leaves the foreground, so returning to it needs a new
        // launch with its extras.
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // Asks for a garbage collection before teardown; the VM may ignore the request.
        System.gc();

        super.onDestroy();
    }

}
