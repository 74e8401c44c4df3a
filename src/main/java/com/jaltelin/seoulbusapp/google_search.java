/*
 * Lets the user choose a departure and a destination on a map and then opens transit directions
 * between the two in the Google Maps app. An endpoint can be set in two ways: by confirming a pick
 * marker that follows the map centre, or by searching bus stations by name or number and choosing
 * a result. GUBUN records which endpoint ("FROM" or "TO") a pick or search is filling. The chosen
 * coordinates are kept as decimal strings in AgpsX_From/AgpsY_From and AgpsX_To/AgpsY_To, with
 * latitude in the X field. A search goes from SearchFrom or SearchTo through SearchPopup, Search
 * and AsyncCallWS. Those steps fill mList, whose keys run from "0" up to iByStationNameCnt - 1,
 * and then SetDataList or SetDataList2 shows the result list.
 */
package com.jaltelin.seoulbusapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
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
import com.google.android.gms.maps.model.VisibleRegion;

import common.DataAccess;
import common.Util;
import common.busxml.XML_getStationByPos;
import common.busxml.getStationByPos_XML;
import common.busxml.getStationByUid_XML;

import syletro.CItem_markers;
import syletro.CItem_searchgps;
import syletro.CItem_station_arriveinfo;
import syletro.dacSeoulBus;

import org.w3c.dom.Document;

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

/**
 * Fields such as AgpsX, AgpsY, AgpsX_backup and AgpsY_backup, and the ShowToast method, are not
 * declared here and come from ActivityWithGPSBase. This code reads them as the device position,
 * with latitude in the X field and longitude in the Y field.
 */
@SuppressWarnings("unused")
public class google_search extends ActivityWithGPSBase implements OnMapReadyCallback {

    // All variables
    private GoogleMap map;
    /**
     * myStartPickMarker is the one pick flag on the map. DrawStartMarker removes the previous flag
     * before adding a new one, so there is never more than one.
     */
    private Marker myMarker, myStartPickMarker;
    /**
     * Last station position chosen in Show_viewmemo.
     */
    private LatLng myloc;
    private Hashtable<String, CItem_markers> marker_keyinfo;
    XML_getStationByPos xml_parse;
    /**
     * Markers keyed by marker title, looked up by SelectMarker and SetMarkOne.
     */
    Hashtable<String, Marker> htMarker;
    boolean bSelecAll = false;
    String sAddr;
    int iSaveCnt = 20;
    /**
     * Latitude (gpsX) and longitude (gpsY) of the last point passed to MoveMyPosition(double,
     * double). onMapReady first loads them from the registry keys target_gpsX and target_gpsY.
     */
    String gpsX = "", gpsY = "";
    String GRPID = "1", GRPNAME = "", NEWGRPID = "0", radius = "750";
    private boolean bListView = false, bEditMode = false;
    public String searchType = "GPSSEARCH", searchText = "";
    Marker lastOpened = null;

    LinearLayout lyTitleBar, lyBackground, lyFrom, lyTo, lyTopbar, lydetaillist;
    Hashtable<String, Object> mList;

    Button btnLog, btnSelectAll, btnSearchFrom, btnPickFrom, btnPickTo, btnToClear, btnFromClear, btnSearchTo, btnColor, btnMylocation, btnGoogle;
    EditText txtkeyword;
    ListView detaillist;
    google_search_adapter adapter;
    /**
     * With backPressedTime, this implements the double-press exit in onBackPressed: a second press
     * within 2000 ms ends the task.
     */
    private final long FINISH_INTERVAL_TIME = 2000;
    private long backPressedTime = 0;

    /**
     * GUBUN is "FROM", "TO" or "". The empty value means no pick is in progress, so
     * DrawStartMarker draws nothing and camera moves leave the map alone. In each A-field pair, X
     * holds latitude and Y holds longitude; an empty string means that endpoint is not chosen yet.
     */
    String GUBUN = "FROM", AgpsX_From = "", AgpsY_From = "", AgpsX_To = "", AgpsY_To = "";
    EditText txtFrom, txtTo;
    /**
     * Position of the current pick flag. The info-window handler copies it into the endpoint
     * fields, and MoveMyPosition redraws the flag here after clearing the map.
     */
    private LatLng LatLng_myStartPickMarker;
    /**
     * The departure and destination flags added by SetMarkingFrom and SetMarkingTo.
     */
    private Marker myMarker_From, myMarker_To;

    LayoutInflater controlInflater1 = null;

    /**
     * Created during construction on the main thread, so this Handler is bound to the main looper.
     * Every Runnable posted to it therefore runs on the UI thread, even when it is posted from a
     * worker thread.
     */
    private Handler mThread = new Handler();
    Toast mToast = null;
    Hashtable<String, Object> mList_ArriveBus;

    /**
     * Count of rows placed in mList and also the key for the next row. Both search branches reset
     * it to 0 together with a new mList, so keys restart at "0" on each search.
     */
    int iByStationNameCnt = 0;
    String sSearchKeyword = "";

    // Option menu ids
    private static final int MENU_ID_TEST1 = Menu.FIRST + 1;
    private static final int MENU_ID_TEST2 = Menu.FIRST + 2;
    private static final int MENU_ID_TEST3 = Menu.FIRST + 3;
    private static final int MENU_ID_TEST4 = Menu.FIRST + 4;

    /**
     * Builds the screen in layers. The google_search layout is the base, google_search_forward is
     * added on top of it filling the parent, and the bottom toolbar fragment goes into its
     * container. The method then wires every input listener and asks for the map asynchronously.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView; calling it afterwards throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 없애기
        setContentView(R.layout.google_search);


        // Puts this activity into the static fields of the shared helpers before any Util or
        // dacSeoulBus call below runs.
        Util.mainActivity = this;
        Util.SetDefaultSettings();
        DataAccess.mainActivity = this;

        dacSeoulBus dac = new dacSeoulBus();

        dac.initGrp();

        Util.iBottomMenu = 3;

        if (Util.bDebug_Activity_Show) {
            String _name = getLocalClassName();
            Log.e("MYDEBUG", "class name : " + _name);
        }

        LinearLayout.LayoutParams paramControl1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        controlInflater1 = getLayoutInflater();

        // The view is inflated with no parent and then attached through addContentView, so it
        // overlays the base layout instead of being nested inside it.
        View viewControl = controlInflater1.inflate(R.layout.google_search_forward, null);

        addContentView(viewControl, paramControl1);

        FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
        frg_bottom_toolbar gu = new frg_bottom_toolbar();

        // The fragment container is found in one of the two layouts added above, so this
        // transaction has to come after both content views are in place.
        tr.replace(R.id.frg_bottom_toolbar_container, gu);
        tr.commit();

        lyTopbar = (LinearLayout) findViewById(R.id.lyTopbar);
        lyBackground = (LinearLayout) findViewById(R.id.lyBackground);
        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        lydetaillist = (LinearLayout) findViewById(R.id.lydetaillist);
        lyFrom = (LinearLayout) findViewById(R.id.lyFrom);
        lyTo = (LinearLayout) findViewById(R.id.lyTo);
        btnColor = (Button) findViewById(R.id.btnColor);
        txtkeyword = (EditText) findViewById(R.id.txtkeyword);
        detaillist = (ListView) findViewById(R.id.detaillist);

        btnLog = (Button) findViewById(R.id.btnLog);
        // The alpha byte 0x55 makes the grey divider partly transparent.
        detaillist.setDivider(new ColorDrawable(0x55b7b7b7));
        detaillist.setDividerHeight(1);

        btnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.VibratorStart();
            }
        });

        // Touching the keyword box opens the searchbus activity instead of editing here. Returning
        // false still lets the EditText handle the touch itself.
        txtkeyword.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent subActivity = new Intent(getApplicationContext(), searchbus.class);
                    startActivity(subActivity);
                }
                return false;
            }
        });

        btnMylocation = (Button) findViewById(R.id.btnMylocation);
        btnMylocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-centres at zoom 15 on the backed-up device position, read as latitude then
                // longitude. When no backup exists the button does nothing.
                if (!(AgpsX_backup == null) && !AgpsX_backup.equalsIgnoreCase("")) {
                    double lat = Double.valueOf(AgpsX_backup);
                    double lon = Double.valueOf(AgpsY_backup);

                    LatLng xy = new LatLng(lat, lon);
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(xy, 15));
                }
            }
        });

        txtFrom = (EditText) findViewById(R.id.txtFrom);
        // Enter runs the departure search and hides the keyboard. Returning true consumes the key,
        // so no newline is added to the box.
        txtFrom.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    SearchFrom();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtFrom.getWindowToken(), 0);

                    return true;
                }
                return false;
            }
        });
        // A touch on the box only hides the result list. Returning false leaves the touch for the
        // EditText to handle normally.
        txtFrom.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lydetaillist.setVisibility(View.GONE);
                }

                return false;
            }
        });
        // Selecting all the text on focus means the next typing replaces the previous address
        // instead of appending to it.
        txtFrom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    txtFrom.setSelectAllOnFocus(true);
                    txtFrom.requestFocus();
                    txtFrom.selectAll();
                }
            }
        });

        btnSearchFrom = (Button) findViewById(R.id.btnSearchFrom);
        btnSearchFrom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchFrom();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txtFrom.getWindowToken(), 0);
            }
        });

        // Starts a departure pick: GUBUN becomes "FROM" and a flag appears at the map centre.
        btnPickFrom = (Button) findViewById(R.id.btnPickFrom);
        btnPickFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickFrom();
            }
        });

        btnPickTo = (Button) findViewById(R.id.btnPickTo);
        btnPickTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickTo();
            }
        });

        txtTo = (EditText) findViewById(R.id.txtTo);
        // Mirrors the departure box: Enter runs SearchTo, hides the keyboard and consumes the key.
        txtTo.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    SearchTo();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtTo.getWindowToken(), 0);

                    return true;
                }
                return false;
            }
        });

        txtTo.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lydetaillist.setVisibility(View.GONE);
                }

                return false;
            }
        });
        txtTo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    txtTo.setSelectAllOnFocus(true);
                    txtTo.requestFocus();
                    txtTo.selectAll();
                }
            }
        });

        // Clearing the text also clears the coordinates. btnGoogle will then treat the departure
        // as unset and start a new pick.
        btnFromClear = (Button) findViewById(R.id.btnFromClear);
        btnFromClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtFrom.setText("");
                AgpsX_From = "";
                AgpsY_From = "";
            }
        });

        // Same as the departure clear, but for the destination; the next btnGoogle press asks for
        // a new destination pick.
        btnToClear = (Button) findViewById(R.id.btnToClear);
        btnToClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                txtTo.setText("");
                AgpsX_To = "";
                AgpsY_To = "";
            }
        });

        btnSearchTo = (Button) findViewById(R.id.btnSearchTo);
        btnSearchTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchTo();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txtTo.getWindowToken(), 0);
            }
        });

        btnGoogle = (Button) findViewById(R.id.btnGoogle);
        btnGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation checks the departure first. The first endpoint that lacks a
                // coordinate or non-blank text triggers a warning and a pick for that endpoint,
                // and nothing else happens. When both are complete, the six values are saved under
                // the same registry keys that onResume reads back.
                Util.VibratorStart();

                String From_keyword = txtFrom.getText().toString().trim();
                String To_keyword = txtTo.getText().toString().trim();

                if (AgpsX_From.equals("") || AgpsY_From.equals("") || "".equals(From_keyword)) {
                    String alert_string = getString(R.string.menu2_google_search_from_alert);
                    // AlertWarning does not block, so pickFrom runs straight away and the pick
                    // flag is already on the map behind the open dialog.
                    AlertWarning(alert_string);
                    pickFrom();
                    return;
                } else if (AgpsX_To.equals("") || AgpsY_To.equals("") || "".equals(To_keyword)) {
                    String alert_string = getString(R.string.menu2_google_search_to_alert);
                    AlertWarning(alert_string);
                    pickTo();
                    return;
                } else {
                    Util.Logging("30");

                    Util.saveRegistry("From_keyword", From_keyword);
                    Util.saveRegistry("AgpsX_From", AgpsX_From);
                    Util.saveRegistry("AgpsY_From", AgpsY_From);

                    Util.saveRegistry("To_keyword", To_keyword);
                    Util.saveRegistry("AgpsX_To", AgpsX_To);
                    Util.saveRegistry("AgpsY_To", AgpsY_To);

                    IntentGoogleMap();
                }
            }
        });

        // getMapAsync later calls onMapReady on the main thread. Until then map is null, so
        // nothing in onCreate can use the map.
        if (map == null)
            ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        bListView = Util.getRegistry_boolean("bListView_target");

        if (marker_keyinfo == null)
            marker_keyinfo = new Hashtable<>();

        // The top bar is hidden, but set_skin still recolours its background on every resume.
        lyTopbar.setVisibility(View.GONE);
    }

    /**
     * Configures the map, picks the starting camera and installs every map listener. GoogleMap
     * calls this once the map is ready, after onCreate has returned.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // The my-location layer is only turned on when fine location has been granted; otherwise
        // the user just gets a toast.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        } else {
            Toast.makeText(this, "You have to accept to enjoy all app's services!", Toast.LENGTH_LONG).show();

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
                map.setMyLocationEnabled(true);
        }

        map.setTrafficEnabled(true);
        // enable indoor maps;
        map.setIndoorEnabled(true);
        // enable 3D building
        map.setBuildingsEnabled(true);

        map.getUiSettings().setZoomControlsEnabled(true);

        // Add a marker in Sydney, Australia, and move the camera.
        LatLng sydney = new LatLng(-33.867, 151.206);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        } else {
            Toast.makeText(this, "You have to accept to enjoy all app's services!", Toast.LENGTH_LONG).show();

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
                map.setMyLocationEnabled(true);
        }

        // If target_gpsY below is non-empty, nothing later in this method moves the camera, so the
        // map stays at this view.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(sydney, 13));
        map.addMarker(new MarkerOptions().title("Sydney")
                .snippet("The most populous city in Australia.").position(sydney));

        // Clearing removes every marker on the map. The camera position set above is kept.
        map.clear(); // 해당 맵에서 기존에 존재하는 마커 전부 삭제 처리하기

        gpsX = Util.getRegistry("target_gpsX");
        gpsY = Util.getRegistry("target_gpsY");

        // An empty target longitude means there is no saved target, so the view centres on the
        // device. MoveMyPosition starts an animation to AgpsX/AgpsY. If a backup position exists,
        // moveCamera then jumps to it at zoom 16.
        if ("".equalsIgnoreCase(gpsY)) {
            MoveMyPosition();

            if (!(AgpsX_backup == null) && !AgpsX_backup.equalsIgnoreCase("")) {
                double lat = Double.valueOf(AgpsX_backup);
                double lon = Double.valueOf(AgpsY_backup);

                LatLng xy = new LatLng(lat, lon);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(xy, 16));
            }
        }

        // A long press always places the pick flag at the pressed point. DrawStartMarker still
        // draws nothing while GUBUN is "".
        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng point) {
                DrawStartMarker(point);
            }
        });

        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                // When Util.bPositionLongClick is set, a plain tap does nothing and only a long
                // press places the flag.
                if (Util.bPositionLongClick) {

                } else {
                    DrawStartMarker(point);
                }
            }
        });

        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The endpoint is chosen by the info window's title, which DrawStartMarker sets
                // from GUBUN. Any exception, such as a null pick position, is swallowed and the
                // tap has no effect.
                try {
                    if (marker.getTitle().equalsIgnoreCase("여기를 출발지로 설정")) {
                        // This is called while GUBUN is still "FROM", so the redraw it posts shows
                        // the departure flag. Only after this call is GUBUN reset.
                        MoveMyPosition(LatLng_myStartPickMarker.latitude, LatLng_myStartPickMarker.longitude);

                        AgpsX_From = Double.toString(LatLng_myStartPickMarker.latitude);
                        AgpsY_From = Double.toString(LatLng_myStartPickMarker.longitude);

                        String sAddress1 = getAddres(AgpsX_From, AgpsY_From);

                        txtFrom.setText(sAddress1);

                        // An empty GUBUN stops camera moves from dragging the pick flag along with
                        // the map centre.
                        GUBUN = "";
                        lydetaillist.setVisibility(View.GONE);

                        if (!(AgpsX_To.equals("") || AgpsY_To.equals(""))) {
                            // 도착지가 이미 정해져 있으면 그대로 둔다
                        } else {
                            // Walkthrough with no destination set: this call sets GUBUN to "TO"
                            // and draws a destination pick at the centre. The redraw posted by
                            // MoveMyPosition then runs, which clears the map, draws the departure
                            // flag, and redraws the pick flag from LatLng_myStartPickMarker under
                            // the new "TO" title.
                            pickTo();
                        }
                    } else if (marker.getTitle().equalsIgnoreCase("여기를 도착지로 설정")) {
                        // Mirror of the departure branch. It fills the destination, and it starts
                        // a departure pick only while the departure is still unset.
                        MoveMyPosition(LatLng_myStartPickMarker.latitude, LatLng_myStartPickMarker.longitude);

                        AgpsX_To = Double.toString(LatLng_myStartPickMarker.latitude);
                        AgpsY_To = Double.toString(LatLng_myStartPickMarker.longitude);

                        String sAddress1 = getAddres(AgpsX_To, AgpsY_To);

                        txtTo.setText(sAddress1);

                        GUBUN = "";
                        lydetaillist.setVisibility(View.GONE);

                        if (!(AgpsX_From.equals("") || AgpsY_From.equals(""))) {

                        } else {
                            pickFrom();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        // Returning true consumes marker taps, so the map neither centres on the marker nor opens
        // its info window. Info windows are opened only by code through showInfoWindow.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

                // Finds the screen centre from the visible region. The x of farRight is the map
                // width and the y of nearLeft is its height; for a 1080x1920 map the result is
                // (540, 960). That pixel is converted back to a LatLng.
                VisibleRegion vr = map.getProjection().getVisibleRegion();

                Point displaySize_wh2 = map.getProjection().toScreenLocation(vr.farRight);
                Point displaySize_wh1 = map.getProjection().toScreenLocation(vr.nearLeft);
                Point displaySize = new Point((displaySize_wh2.x / 2), (displaySize_wh1.y / 2));

                LatLng xy = map.getProjection().fromScreenLocation(displaySize);

                if (Util.bPositionLongClick) {

                } else {
                    // While a pick is active, the flag follows the map centre on every camera
                    // change, and each redraw runs a reverse geocode.
                    if (!GUBUN.equals("")) {
                        DrawStartMarker(xy);
                    }
                }
            }
        });
    }

    /**
     * Scans the installed packages for the package named below. If it is found, that app is
     * launched and this activity finishes. Otherwise the user is offered its store listing. Any
     * exception ends the method silently.
     */
    public void CheckSubway() {
        String isRun = "N";

        try {
            PackageManager pm = getPackageManager();
            List<PackageInfo> lPackageInfo = pm.getInstalledPackages(PackageManager.GET_DISABLED_COMPONENTS);

            for (PackageInfo info : lPackageInfo) {
                if (info.packageName.trim().equalsIgnoreCase("com.jaltelin.subway")) {
                    isRun = "Y";
                    break;
                }
                // info.packageName 에는 패키지명이 들어옵니다.
            }

            if ("Y".equals(isRun)) {
                Intent subActivity = getPackageManager().getLaunchIntentForPackage("com.jaltelin.subway");
                startActivity(subActivity);
                finish();
                return;
            } else {
                // 설치권유 메시지
                AlertSubwayGotoMarket();
                return;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * A non-cancelable dialog, so the user must answer. Yes opens the store page through a market:
     * URI, and No only closes the dialog.
     */
    private void AlertSubwayGotoMarket() {
        String alert_string = getString(R.string.info_subway_goto_market);

        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
        // 메세지
        alert_confirm.setMessage(alert_string);
        alert_confirm.setCancelable(false);

        // '예' 버튼이 눌렀을때
        alert_confirm.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("market://details?id=com.jaltelin.subway");

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });

        // '아니오' 버튼이 눌렀을때
        alert_confirm.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });

        // 창 생성
        AlertDialog alert = alert_confirm.create();
        // 창 출력
        alert.show();
    }

    /**
     * Starts a departure pick. Setting GUBUN before DrawStartMarker matters, because that method
     * chooses the flag title from GUBUN and draws nothing when it is empty.
     */
    private void pickFrom() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(txtFrom.getWindowToken(), 0);

        GUBUN = "FROM";

        VisibleRegion vr = map.getProjection().getVisibleRegion();

        Point displaySize_wh2 = map.getProjection().toScreenLocation(vr.farRight);
        Point displaySize_wh1 = map.getProjection().toScreenLocation(vr.nearLeft);
        // Same centre computation as the camera-change listener: half the farRight x and half the
        // nearLeft y.
        Point displaySize = new Point((displaySize_wh2.x / 2), (displaySize_wh1.y / 2));

        LatLng xy = map.getProjection().fromScreenLocation(displaySize);

        DrawStartMarker(xy);
    }

    /**
     * Destination counterpart of pickFrom; GUBUN must be "TO" before the flag is drawn.
     */
    private void pickTo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(txtTo.getWindowToken(), 0);

        GUBUN = "TO";

        VisibleRegion vr = map.getProjection().getVisibleRegion();

        Point displaySize_wh2 = map.getProjection().toScreenLocation(vr.farRight);
        Point displaySize_wh1 = map.getProjection().toScreenLocation(vr.nearLeft);
        Point displaySize = new Point((displaySize_wh2.x / 2), (displaySize_wh1.y / 2));

        LatLng xy = map.getProjection().fromScreenLocation(displaySize);

        DrawStartMarker(xy);
    }

    private void IntentGoogleMap() {
        Util.Logging("23");

        Uri uri = null;
        uri = Uri.parse("geo:37.554546,126.969123?q=" + Uri.encode("37.554546,126.969123(ABC Label)") + "&z=16");

        // 대중교통 길찾기 (dirflg=r)
        uri = Uri.parse(String.format("http://maps.google.com/maps?dirflg=r&saddr=%s,%s&daddr=%s,%s", AgpsX_From, AgpsY_From, AgpsX_To, AgpsY_To));

        // The directions URL passes each endpoint as latitude,longitude; for example the departure
        // is sent as saddr=37.55,126.97.
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // Names the Maps activity explicitly. If that app or class is not installed, startActivity
        // throws ActivityNotFoundException, and nothing here catches it.
        it.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivity(it);
    }

    /**
     * Reloads an endpoint from the registry only while its in-memory coordinates are unset. Its
     * text box is only overwritten when at least one of the three saved values is non-empty.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Colours are applied again on every resume.
        set_skin();

        String From_keyword = "";
        String To_keyword = "";

        // Both coordinates must be empty. So after btnFromClear, leaving and then returning to
        // this screen restores the departure last saved by btnGoogle.
        if ("".equals(AgpsX_From) && "".equals(AgpsY_From)) {
            From_keyword = Util.getRegistry_default("From_keyword", "");
            AgpsX_From = Util.getRegistry_default("AgpsX_From", "");
            AgpsY_From = Util.getRegistry_default("AgpsY_From", "");

            if (!"".equalsIgnoreCase(From_keyword) ||
                    !"".equalsIgnoreCase(AgpsX_From) ||
                    !"".equalsIgnoreCase(AgpsY_From)) {
                txtFrom.setText(From_keyword);
            }
        }

        if ("".equals(AgpsX_To) && "".equals(AgpsY_To)) {
            To_keyword = Util.getRegistry_default("To_keyword", "");
            AgpsX_To = Util.getRegistry_default("AgpsX_To", "");
            AgpsY_To = Util.getRegistry_default("AgpsY_To", "");

            if (!"".equalsIgnoreCase(To_keyword) ||
                    !"".equalsIgnoreCase(AgpsX_To) ||
                    !"".equalsIgnoreCase(AgpsY_To)) {
                txtTo.setText(To_keyword);
            }
        }
    }

    /**
     * getColor(int) needs API 23. Any exception skips the rest of the method: for example, a top
     * bar background that is not a GradientDrawable throws ClassCastException, and then the
     * navigation bar colour is never set.
     */
    private void set_skin() {
        try {
            int _TopColor = getColor(R.color.color_google_search_bg);

            SetTitleBarColor(_TopColor);
            lyBackground.setBackgroundColor(_TopColor);

            GradientDrawable background1 = (GradientDrawable) lyTopbar.getBackground();
            background1.setColor(Util.iBACKCOLOR);


            SetNavigationColor(getColor(R.color.iColor_System_Bottom_Control));
        } catch (Exception e) {

        }
    }

    /**
     * setSystemUiVisibility replaces all earlier flags with only the light-status-bar flag, which
     * draws dark icons on the status bar colour passed in.
     */
    public void SetTitleBarColor(int StatusBarColor) {
        View decor = getWindow().getDecorView();
        if (null != decor) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(StatusBarColor);
        }
    }

    public void SetNavigationColor(int NaviColor) {
        View decor = getWindow().getDecorView();
        if (null != decor) {
            getWindow().setNavigationBarColor(NaviColor);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Fits the camera around the device position by passing the same point as both corners of
     * adjustToPoints. If AgpsX or AgpsY cannot be parsed, for example when empty,
     * NumberFormatException is swallowed and the camera stays put.
     */
    private void MoveMyPosition() {

        try {
            double lat = Double.valueOf(AgpsX);
            double lon = Double.valueOf(AgpsY);

            adjustToPoints(lat, lon, lat, lon);

            LatLng xy = new LatLng(lat, lon);

            if (!(map == null)) {
                map.moveCamera(CameraUpdateFactory.newLatLng(xy));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Relative margin: each bound moves by this fraction of its own absolute value, not by a fixed
     * distance.
     */
    private static final double SAFETY_NET = .00008;

    /**
     * Sorts the corners so lat1/lon1 are the minima, widens the box, and animates to it with 4 px
     * padding. At latitude 37.5 and longitude 127.0 the box grows by 0.003 in latitude and 0.01016
     * in longitude on each side. Because the margin scales with magnitude, a point at 0,0 gets a
     * zero-size box. newLatLngBounds throws before the map is laid out; the catch block absorbs
     * that.
     */
    protected void adjustToPoints(double lat1, double lon1,
                                  double lat2, double lon2) {
        if (lat1 > lat2) { // swap lats
            double lat = lat1;
            lat1 = lat2;
            lat2 = lat;
        }
        if (lon1 > lon2) { // swap lons
            double lon = lon1;
            lon1 = lon2;
            lon2 = lon;
        }
        double epslatp = Math.abs(lat2 * SAFETY_NET);
        double epslonp = Math.abs(lon2 * SAFETY_NET);
        double epslatn = Math.abs(lat1 * SAFETY_NET);
        double epslonn = Math.abs(lon1 * SAFETY_NET);
        lat1 = lat1 - epslatn;
        lon1 = lon1 - epslonn;
        lat2 = lat2 + epslatp;
        lon2 = lon2 + epslonp;

        try {
            // Area around the marker position.
            final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
                    new LatLngBounds(new LatLng(lat1, lon1),
                            new LatLng(lat2, lon2)), 4);
            map.animateCamera(cu);
        } catch (final Exception e) {
            e.getMessage();
            e.getMessage();
        }
    }

    /**
     * Clears the map, drops the reference, and resets the registry GUBUN so a later search does
     * not reuse a stale endpoint. System.gc is only a hint to the runtime.
     */
    @Override
    protected void onDestroy() {
        if (map != null) {
            map.clear();
            map = null;
        }

        Util.saveRegistry("GUBUN", "");
        System.gc();
        super.onDestroy();
    }

    // googlemap

    private void DrawStartMarker(LatLng latLng) {
        // The old flag is removed and the position stored before GUBUN is checked. So with GUBUN
        // "" a call still erases the flag and updates LatLng_myStartPickMarker, but draws nothing
        // new.
        String sTitle = "";
        if (myStartPickMarker != null) {
            myStartPickMarker.remove();
        }

        LatLng_myStartPickMarker = latLng;

        if (GUBUN.equalsIgnoreCase("FROM")) {
            sTitle = "여기를 출발지로 설정";
        } else if (GUBUN.equalsIgnoreCase("TO")) {
            sTitle = "여기를 도착지로 설정";
        } else {
            return;
        }

        // The reverse-geocoded address becomes the info-window snippet. getAddres blocks until the
        // geocoder answers or fails.
        String sAddress = getAddres(Double.toString(latLng.latitude), Double.toString(latLng.longitude));
        myStartPickMarker = map
                .addMarker(new MarkerOptions()
                        .position(latLng)
                        .title(sTitle)
                        .snippet(sAddress)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_red)));
        // The info window is opened right away, so the title the user taps to confirm is visible.
        myStartPickMarker.showInfoWindow();
    }

    // google searchmap
    public void SelectMarker(String sTitle) {
        // Vibrates, then opens the info window of the marker stored under the given title.
        Util.VibratorStart();

        Marker tempMarker = htMarker.get(sTitle);

        tempMarker.showInfoWindow();

    }

    /**
     * sSelect "Y" gives the marker a red flag with sText drawn on it; any other value gives a grey
     * flag. Titles with no entry in htMarker are ignored.
     */
    public void SetMarkOne(String sTitle, String sText, String sSelect) {
        Util.VibratorStart();

        if (sSelect.equalsIgnoreCase("Y")) {
            Marker tempMarker = htMarker.get(sTitle);
            if (tempMarker != null) {
                tempMarker.showInfoWindow();
                tempMarker.setIcon(BitmapDescriptorFactory.fromBitmap(DrawTextBitmap(true, sText, "")));
            }
        } else {
            Marker tempMarker = htMarker.get(sTitle);
            if (tempMarker != null) {
                tempMarker.showInfoWindow();
                tempMarker.setIcon(BitmapDescriptorFactory.fromBitmap(DrawTextBitmap(false, sText, "")));
            }
        }
    }

    /**
     * Asks for a destination name, pre-filled with sAddr. OK with a non-blank name saves through
     * dacSeoulBus.SaveGRP_STN; a blank name shows a toast instead. The dialog is dismissed in both
     * cases.
     */
    private void AlertAddGrpInput(String alert_string) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(alert_string);

        // Set an EditText view to get user input
        final EditText inputBox = new EditText(this);
        inputBox.setWidth(400);
        inputBox.setText(sAddr);
        alert.setView(inputBox);

        alert.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String value = inputBox.getText().toString().trim();
                        if (!value.equalsIgnoreCase("")) {
                            dacSeoulBus dac = new dacSeoulBus();

                            dac.SaveGRP_STN(
                                    value, "DST", "", "stationId", sAddr,
                                    "arsId", gpsY, gpsX
                            );

                            mList.size();
                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setText("먼저 목적지명을 입력하세요.");
                            toast.show();
                        }
                        dialog.dismiss();
                    }
                });
        alert.show();
    }

    /**
     * Shows the network-failure toast with the given detail appended.
     */
    private void NetworkConnectionFailed(String particular) {

        ShowToast("네트워크 접속이 원활하지않습니다.\r\n잠시후 다시 시도하세요.\r\n" + particular);
    }

    /**
     * Here gpsY is parsed as latitude and gpsX as longitude, the reverse of this activity's own
     * fields. The camera jumps to that point at zoom 15.
     */
    public void Show_map(String stationId, String stationNm, String arsId, String gpsX, String gpsY) {
        double lat = Double.valueOf(gpsY);
        double lon = Double.valueOf(gpsX);

        LatLng xy = new LatLng(lat, lon);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(xy, 15));
    }

    // 출발
    private void SetMarkingFrom(String str1, String str2, String strX,
                                String strY, float fZoom, String gubun) {
        // strX is latitude and strY longitude. Only an empty strX triggers the fixed default pair,
        // so an empty strY with a non-empty strX makes Double.valueOf throw NumberFormatException.
        if (strX.equalsIgnoreCase("")) {
            strX = "37.63135528244963";
            strY = "126.82389769932269";
        }

        double lat = Double.valueOf(strX);
        double lon = Double.valueOf(strY);

        LatLng xy = new LatLng(lat, lon);

        MarkerOptions markerOptions = new MarkerOptions().position(xy).title(str1)
                .snippet(str2).icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_from));
        // Only the reference is replaced. The old departure flag stays on the map unless map.clear
        // has already removed it, as MoveMyPosition does first.
        myMarker_From = map.addMarker(markerOptions);
    }

    // 도착
    private void SetMarkingTo(String str1, String str2, String strX,
                              String strY, float fZoom, String gubun) {
        // Same fallback as SetMarkingFrom: an empty strX replaces both coordinates with the fixed
        // pair.
        if (strX.equalsIgnoreCase("")) {
            strX = "37.63135528244963";
            strY = "126.82389769932269";
        }

        double lat = Double.valueOf(strX);
        double lon = Double.valueOf(strY);

        LatLng xy = new LatLng(lat, lon);

        MarkerOptions markerOptions = new MarkerOptions().position(xy).title(str1)
                .snippet(str2).icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_dest));

        myMarker_To = map.addMarker(markerOptions);
    }

    /**
     * Non-cancelable dialog; pressing Ok finishes this activity.
     */
    private void Alertinf_Saveok(String alert_string) {
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);

        alert_confirm.setMessage(alert_string);
        alert_confirm.setCancelable(false);

        alert_confirm.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        AlertDialog alert = alert_confirm.create();
        alert.show();
    }

    /**
     * show() returns at once, so the caller's next statements run while this non-cancelable dialog
     * is still open.
     */
    private void AlertWarning(String alert_string) {
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);

        alert_confirm.setMessage(alert_string);
        alert_confirm.setCancelable(false);

        alert_confirm.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });

        AlertDialog alert = alert_confirm.create();
        alert.show();
    }

    // google searchmap

    private String getAddres(String scurrLat, String scurrLon) {
        // Returns "" when the latitude is null or empty. Only the latitude is checked, so an empty
        // longitude alongside a set latitude throws NumberFormatException.
        String strMsg = "";

        if (scurrLat == null || scurrLat.equalsIgnoreCase("")) {
            return strMsg;
        }

        double currLat = Double.valueOf(scurrLat);
        double currLon = Double.valueOf(scurrLon);

        // Locale.KOREA sets the language of the returned address lines.
        Geocoder gps2str = new Geocoder(getApplicationContext(),
                Locale.KOREA);

        List<Address> lstAddress = null;

        // From here on, the fixed no-information text is the result unless the geocoder returns at
        // least one address.
        strMsg = "정보없음";

        try {
            // Blocking call limited to one result. An IOException keeps the fallback text. A
            // latitude outside -90 to 90 throws IllegalArgumentException, which is not caught
            // here.
            lstAddress = gps2str.getFromLocation(currLat, currLon, 1);

            StringBuilder address = new StringBuilder();

            if (!(lstAddress == null) && lstAddress.size() > 0) {
                address.append(lstAddress.get(0).getAddressLine(0));

                strMsg = address.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return strMsg;
    }

    /**
     * Stores lat in gpsX and lon in gpsY, then posts the redraw through the main-thread handler,
     * so it runs after the current event returns. GUBUN is read when this is called, so callers
     * that change GUBUN right after this call do not affect which flag is drawn. map.clear removes
     * every marker, so the pick marker is drawn again afterwards while a pick is active.
     */
    private void MoveMyPosition(double lat1, double lon1) {
        Util.VibratorStart();

        // gpsX receives the latitude and gpsY the longitude. The posted redraw passes them on as
        // strX and strY in that order.
        gpsX = Double.toString(lat1);
        gpsY = Double.toString(lon1);
        final String sGubun = GUBUN;

        // The worker thread only posts the Runnable; the drawing itself runs later on the main
        // thread through mThread.
        new Thread(new Runnable() {
            public void run() {
                mThread
                        .post(new Runnable() {
                            public void run() {
                                map.clear();

                                if (sGubun.equalsIgnoreCase("FROM")) {
                                    SetMarkingFrom("출발지", sAddr, gpsX, gpsY, 17f, "FROM");
                                } else {
                                    // Every GUBUN other than "FROM", including "TO" and "", draws
                                    // the destination flag.
                                    SetMarkingTo("도착지", sAddr, gpsX, gpsY, 17f, "FROM");
                                }

                                if (LatLng_myStartPickMarker != null) {
                                    DrawStartMarker(LatLng_myStartPickMarker);
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * The decoded resource is copied as a mutable ARGB_8888 bitmap, because a Canvas can only draw
     * on a mutable bitmap. The text is orange, 30 px, and starts 20 px from the left. Its baseline
     * is the bitmap's bottom edge, so descenders are cut off.
     */
    private Bitmap DrawTextBitmap(boolean bSelect, String bustext, String Particular) {
        Bitmap.Config config = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = null;

        if (bSelect) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flag_map_red).copy(config, true);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flag_map_grey).copy(config, true);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ffFF6820"));

        paint.setTextSize(30);
        canvas.drawText(bustext, 20, bitmap.getHeight(), paint);

        // Wrapping the bitmap in a BitmapDrawable and unwrapping it gives back the same bitmap.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        return drawable.getBitmap();
    }

    /**
     * Adds a red-flag marker with the text drawn on it, and keeps it in myMarker.
     */
    private void DrawText_default(String text, LatLng xy, String sAddress) {
        myMarker = map
                .addMarker(new MarkerOptions()
                        .position(xy)
                        .title(text)
                        .snippet(sAddress)
                        .icon(BitmapDescriptorFactory.fromBitmap(DrawTextBitmap(true, text, ""))));
    }

    /**
     * Forward-geocodes the text in the device locale, asking for up to 5 matches and using only
     * the first. MoveMyPosition redraws the flags for the current GUBUN field, and the camera then
     * zooms to 15 over 2 seconds. An IOException leaves the map unchanged.
     */
    private void SearchByAddress(String strAddress) {
        Geocoder coder = new Geocoder(this, Locale.getDefault());
        List<Address> address;

        try {
            address = coder.getFromLocationName(strAddress, 5);
            if (address.size() > 0) {
                Double lat = address.get(0).getLatitude();
                Double lon = address.get(0).getLongitude();

                MoveMyPosition(lat, lon);

                LatLng xy = new LatLng(lat, lon);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(xy, 15));
                map.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txtFrom.getWindowToken(), 0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty keyword only shows a warning. Whitespace passes, because the text is not trimmed.
     * The endpoint is stored in the registry rather than the GUBUN field, and Show_viewmemo reads
     * it back from there when a result is chosen.
     */
    private void SearchFrom() {
        String search_keyword = txtFrom.getText().toString();

        if (search_keyword.equals("")) {
            String alert_string = "";
            alert_string = "먼저 검색어를 입력하세요.";

            AlertWarning(alert_string);
            return;
        }

        Util.saveRegistry("GUBUN", "FROM");

        sSearchKeyword = search_keyword;

        SearchPopup();
    }

    /**
     * Destination counterpart of SearchFrom; it saves "TO" as the registry GUBUN.
     */
    private void SearchTo() {
        String search_keyword = txtTo.getText().toString();

        if (search_keyword.equals("")) {
            String alert_string = "";
            alert_string = "먼저 검색어를 입력하세요.";

            AlertWarning(alert_string);
            return;
        }

        Util.saveRegistry("GUBUN", "TO");

        sSearchKeyword = search_keyword;

        SearchPopup();
    }

    /**
     * Posting through mThread delays Search until the current event handler has returned; Search
     * still runs on the main thread.
     */
    private void SearchPopup() {
        if ("".equals(sSearchKeyword) || sSearchKeyword == null) {
            return;
        }

        new Thread(new Runnable() {
            public void run() {
                mThread
                        .post(new Runnable() {
                            public void run() {
                                Search();
                            }
                        });
            }
        }).start();
    }

    /**
     * Keywords shorter than 2 characters only show a toast.
     */
    private void Search() {

        if (sSearchKeyword.length() < 2) {
            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("먼저 검색어를 2자리 이상 입력하세요.");
            toast.show();
            return;
        }

        // AsyncTask.execute has to be called from the main thread, which is why it is posted
        // through mThread.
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
     * Result display for numeric searches. An empty result just hides the list. Otherwise the
     * keyword is saved as search_position_Text, which Show_viewmemo later copies into the endpoint
     * box.
     */
    private void SetDataList() {
        google_search_adapter listAdapter = new google_search_adapter(this, this);

        detaillist.setAdapter(listAdapter);

        if (iByStationNameCnt == 0) {
            lydetaillist.setVisibility(View.GONE);
        } else {
            Util.saveRegistry("search_position_Text", sSearchKeyword);
            lydetaillist.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Result display for text searches. When no station matched, it shows a toast and then treats
     * the keyword as an address through SearchByAddress.
     */
    private void SetDataList2() {
        adapter = new google_search_adapter(this, this);

        detaillist.setAdapter(adapter);

        if (iByStationNameCnt == 0) {
            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("검색된 결과가 없습니다.");
            toast.show();
            lydetaillist.setVisibility(View.GONE);

            SearchByAddress(sSearchKeyword);
        } else {
            Util.saveRegistry("search_position_Text", sSearchKeyword);
            lydetaillist.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The argument is sent as the arsId query parameter, or a bundled raw resource is read instead
     * in debug mode. Only the entry under key "0" is used. gpsY is its latitude and gpsX its
     * longitude. It is appended to mList at the current count. Any exception is printed and leaves
     * mList unchanged.
     */
    public void getStationByUid(String stationId) {
        getStationByUid_XML xml_parse = new getStationByUid_XML();

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();

            InputStream is = null;

            if (Util.DebugMode == false) {
                String sURL = "http://ws.bus.go.kr/api/rest/stationinfo/getStationByUid";    //URL주소
                sURL += "?arsId=" + stationId;
                sURL += Util.servicekey;
                URL url = new URL(sURL);

                URLConnection urlConnection = url.openConnection();
                urlConnection.setConnectTimeout(Util.iTimeout);
                urlConnection.setReadTimeout(Util.iReadTimeout);

                is = urlConnection.getInputStream();
            } else {
                is = getResources().openRawResource(R.raw.arrive);
            }

            Document document = db.parse(is);
            String stNmL = "itemList";

            xml_parse.Parse(document, stNmL);

            if (xml_parse.xmlList.size() > 0) {
                CItem_station_arriveinfo xml = (CItem_station_arriveinfo) xml_parse.xmlList.get("0");
                String stationId1 = xml.stId;
                String stationNm = xml.stNm;
                String arsId = xml.arsId;
                String gpsX = xml.gpsX;
                String gpsY = xml.gpsY;

                double lat = Double.valueOf(gpsY);
                double lon = Double.valueOf(gpsX);

                LatLng xy = new LatLng(lat, lon);
                CItem_searchgps data = new CItem_searchgps(stationId1, arsId, stationNm, gpsX, gpsY, "0", null, "getId", stationNm, "0", "SEL", false, "0");
                mList.put(Integer.toString(iByStationNameCnt), data); //여기다 담아
                iByStationNameCnt++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up stations whose names match the keyword and appends every returned row to mList with
     * the tag "SEL". A failure part way through keeps the rows already added and drops the rest.
     * For example, if row 2 of 5 has unparsable coordinates, only rows 0 and 1 remain.
     */
    public void getStationByName(String sSearchKeyword) {
        getStationByPos_XML xml_parse = new getStationByPos_XML();
        xml_parse.barsID = false;
        xml_parse.searchType = "WORD";

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();

            InputStream is = null;


            if (Util.DebugMode == false) {
                String sURL = "http://ws.bus.go.kr/api/rest/stationinfo/getStationByName";    //URL주소

                // The single-argument URLEncoder.encode uses the platform default charset, which
                // is UTF-8 on Android.
                sURL += "?stSrch=" + URLEncoder.encode(sSearchKeyword);
                sURL += Util.servicekey;
                URL url = new URL(sURL);

                URLConnection urlConnection = url.openConnection();
                urlConnection.setConnectTimeout(Util.iTimeout);
                urlConnection.setReadTimeout(Util.iReadTimeout);

                is = urlConnection.getInputStream();
            } else {
                is = getResources().openRawResource(R.raw.searchbusxml);
            }


            Document document;
            try {
                document = db.parse(is);
            } finally {
                // The stream is closed even when parsing throws.
                is.close();
            }
            String stNmL = "itemList";

            xml_parse.Parse(document, stNmL);

            int Count = xml_parse.xmlList.size();
            if (Count > 0) {
                for (int row = 0; row < Count; row++) {
                    CItem_searchgps xml = (CItem_searchgps) xml_parse.xmlList.get(Integer.toString(row));
                    String stationNm_saved = xml.stationNm;
                    String arsId_saved = xml.arsId;
                    String gpsX_saved = xml.gpsX;
                    String gpsY_saved = xml.gpsY;

                    // The service puts latitude in gpsY. A value that cannot be parsed throws here
                    // and ends the loop.
                    double lat = Double.valueOf(gpsY_saved);
                    double lon = Double.valueOf(gpsX_saved);

                    LatLng xy = new LatLng(lat, lon);
                    CItem_searchgps data = new CItem_searchgps(
                            ((CItem_searchgps) xml_parse.xmlList.get(Integer.toString(row))).stationId,
                            ((CItem_searchgps) xml_parse.xmlList.get(Integer.toString(row))).arsId,
                            ((CItem_searchgps) xml_parse.xmlList.get(Integer.toString(row))).stationNm,
                            ((CItem_searchgps) xml_parse.xmlList.get(Integer.toString(row))).gpsX,
                            ((CItem_searchgps) xml_parse.xmlList.get(Integer.toString(row))).gpsY,
                            "0", null, "getid", stationNm_saved, "0", "SEL", false, "0");
                    mList.put(Integer.toString(iByStationNameCnt), data); //여기다 담아
                    iByStationNameCnt++;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs one of four LIKE queries on the local TGBUS_STATION table. A digit keyword of 2 or more
     * characters matches MOBILE_NO containing it, or starting with its int value: "0123" gives
     * '%0123%' OR '123%'. A one-character text keyword matches names that start with it or have it
     * as their second character. Each row is appended to mList with the tag "GMP".
     */
    @SuppressLint("Range")
    public void getStationByName_GMP(String sSearchKeyword) {
        sSearchKeyword = sSearchKeyword.replace("'", "''");
        String sSQL = "";

        boolean isNum = Util.isNumeric(sSearchKeyword);
        if (isNum) {
            if (sSearchKeyword.length() < 2) {
                sSQL  = "SELECT STATION_ID, STATION_NM, gpsX, gpsY, MOBILE_NO AS arsId, REGION_NAME";
                sSQL += " FROM TGBUS_STATION";
                sSQL += " WHERE MOBILE_NO LIKE '" + sSearchKeyword + "%' OR MOBILE_NO LIKE '%" + Util.Lpad(sSearchKeyword, 2, "0") + "%'";
                sSQL += " order by MOBILE_NO, STATION_NM";
            } else {
                sSQL  = "SELECT STATION_ID, STATION_NM, gpsX, gpsY, MOBILE_NO AS arsId, REGION_NAME";
                sSQL += " FROM TGBUS_STATION";
                // A digit string too large for int makes Integer.parseInt throw
                // NumberFormatException, which this method does not catch.
                sSQL += " WHERE MOBILE_NO LIKE '%" + sSearchKeyword + "%' OR MOBILE_NO LIKE '" + Integer.toString(Integer.parseInt(sSearchKeyword)) + "%'";
                sSQL += " order by MOBILE_NO, STATION_NM";
            }
        } else {
            if (sSearchKeyword.length() < 2) {
                sSQL  = "SELECT STATION_ID, STATION_NM, gpsX, gpsY, MOBILE_NO AS arsId, REGION_NAME";
                sSQL += " FROM TGBUS_STATION";
                sSQL += " WHERE STATION_NM like '" + sSearchKeyword + "%' OR STATION_NM like '_" + sSearchKeyword + "%'";
                sSQL += " order by STATION_NM";
            } else {
                sSQL  = "SELECT STATION_ID, STATION_NM, gpsX, gpsY, MOBILE_NO AS arsId, REGION_NAME";
                sSQL += " FROM TGBUS_STATION";
                sSQL += " WHERE STATION_NM like '%" + sSearchKeyword + "%'";
                sSQL += " order by STATION_NM";
            }
        }

        // The keyword is spliced into the SQL text. Single quotes are doubled at the start of this
        // method, so a quote stays inside the string literal.
        Cursor cursor = DataAccess.queryData(sSQL);

        // A null cursor adds nothing. moveToNext is called before each read, which moves the
        // cursor from before the first row onto row 0.
        if (cursor != null) {
            int Count = cursor.getCount();

            if (Count > 0) {
                for (int row = 0; row < Count; row++) {
                    cursor.moveToNext();

                    String stationId  = cursor.getString(cursor.getColumnIndex("STATION_ID"));
                    String sSTATION_NM = cursor.getString(cursor.getColumnIndex("STATION_NM"));
                    String gpsX = cursor.getString(cursor.getColumnIndex("gpsX"));
                    String gpsY = cursor.getString(cursor.getColumnIndex("gpsY"));
                    String arsId = cursor.getString(cursor.getColumnIndex("arsId"));
                    String REGION_NAME = cursor.getString(cursor.getColumnIndex("REGION_NAME"));

                    // Table rows also store latitude in gpsY. A value that cannot be parsed throws
                    // out of the method before cursor.close runs.
                    double lat = Double.valueOf(gpsY);
                    double lon = Double.valueOf(gpsX);

                    LatLng xy = new LatLng(lat, lon);

                    CItem_searchgps data = new CItem_searchgps(stationId, arsId, sSTATION_NM, gpsX, gpsY, "0", null, "getid", sSTATION_NM, "0", "GMP", false, "0");
                    mList.put(Integer.toString(iByStationNameCnt), data); //여기다 담아
                    iByStationNameCnt++;
                }
            }

            cursor.close();
        }
    }

    /**
     * Fills the endpoint that was last searched with a chosen station. The fourth argument is
     * parsed as latitude and the third as longitude. An empty fourth argument does nothing.
     */
    public void Show_viewmemo(String stationId, String stationNm, String gpsY, String gpsX) {
        Util.VibratorStart();

        if ("".equalsIgnoreCase(gpsX)) {
            return;
        } else {
            double lat = Double.valueOf(gpsX);
            double lon = Double.valueOf(gpsY);

            myloc = new LatLng(lat, lon);

            // The registry GUBUN written by SearchFrom or SearchTo decides which box is filled.
            // The box receives the saved search keyword, not the station name.
            GUBUN = Util.getRegistry_default("GUBUN", "");

            if (GUBUN.equals("FROM")) {
                if ("".equalsIgnoreCase(gpsX)) {

                } else {
                    String sPosition_Text = Util.getRegistry("search_position_Text");

                    txtFrom.setText(sPosition_Text);

                    // The coordinates are stored directly, so btnGoogle can proceed without
                    // tapping the info window. The flag drawn next can still be confirmed through
                    // the info window.
                    AgpsX_From = Double.toString(lat);
                    AgpsY_From = Double.toString(lon);
                }
            } else if (GUBUN.equals("TO")) {
                if ("".equalsIgnoreCase(gpsX)) {
                    txtTo.setText("");
                } else {
                    String sPosition_Text = Util.getRegistry("search_position_Text");

                    txtTo.setText(sPosition_Text);

                    AgpsX_To = Double.toString(lat);
                    AgpsY_To = Double.toString(lon);
                }
            }

            if ("".equalsIgnoreCase(gpsX)) {

            } else {
                DrawStartMarker(myloc);
            }

            map.moveCamera(CameraUpdateFactory.newLatLngZoom(myloc, 15));
            bSelecAll = Util.getRegistry_boolean_default_true("AutoSelect");
        }
    }

    /**
     * doInBackground starts a thread that hands all the work straight back to the UI thread and
     * then returns null at once. The network and database lookups therefore run on the main
     * thread.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            new Thread(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Hyphens are removed before the numeric test, so "12-345" is treated
                            // as the number 12345.
                            String test = sSearchKeyword.replace("-", "").trim();
                            boolean isNum = Util.isNumeric(sSearchKeyword.replace("-", "").trim());

                            if (isNum) {
                                iByStationNameCnt = 0;

                                mList = new Hashtable<>();

                                // The bus web service lookup receives the keyword padded by
                                // Util.Lpad to length 5.
                                test = Util.Lpad(sSearchKeyword.replace("-", ""), 5, "0");

                                if (Util.bUseSELBus) {
                                    getStationByUid(test);
                                }

                                if (Util.bUseGMPBus) {
                                    // The database lookup receives the int value, so "01234"
                                    // becomes "1234".
                                    test = Integer.toString(Integer.parseInt(sSearchKeyword.replace("-", "").trim()));

                                    getStationByName_GMP(test);
                                }

                                // Both sources write into one mList, so their keys continue in
                                // sequence. If the web service returns 1 row and the database
                                // returns 2, the keys are "0", "1" and "2".
                                SetDataList();
                            } else {
                                iByStationNameCnt = 0;

                                mList = new Hashtable<>();

                                if (Util.bUseSELBus) {
                                    getStationByName(sSearchKeyword);
                                }

                                if (Util.bUseGMPBus) {
                                    getStationByName_GMP(sSearchKeyword);
                                }

                                SetDataList2();
                            }
                        }
                    });
                }
            }).start();

            return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The test entries appear only when the device id equals the admin id. Returning true
        // still displays the menu, even when it is empty.
        if (Util.getDeviceId.equalsIgnoreCase(Util.getDeviceId_Admin)) {
            menu.add(0, MENU_ID_TEST1, 0, "Saved Bus Cnt");
            menu.add(0, MENU_ID_TEST2, 0, "Saved Bus Station Cnt");
            menu.add(0, MENU_ID_TEST3, 0, "gpsX 126 error");
            menu.add(0, MENU_ID_TEST4, 0, "도착정보없는 정류장갯수");
        }

        return true;
    }

    private ProgressDialog mDlg;

    /**
     * The dialog is created once and then reused; later calls only reset its message and show it
     * again.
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

    @Override
    public void onBackPressed() {
        // The first press ever compares against 0, so the interval is the whole current time and
        // only arms the timer. For example, a press at t=10000 followed by one at 11500 is 1500 ms
        // apart and exits, while a follow-up at 12500 is 2500 ms apart and restarts the timer.
        long tempTime = System.currentTimeMillis();
        long intervalTime = tempTime - backPressedTime;

        if (0 <= intervalTime && FINISH_INTERVAL_TIME >= intervalTime) {
            super.onBackPressed();
            // 앱 완전종료
            try {
                // super.onBackPressed finishes this activity, and finishAffinity then also
                // finishes the activities below it in the task.
                finishAffinity();
            } catch (Exception ex) {
            }
        } else {
            backPressedTime = tempTime;

            ShowToast("'뒤로'버튼을 한번더 누르시면 종료됩니다.");
        }
    }
}
