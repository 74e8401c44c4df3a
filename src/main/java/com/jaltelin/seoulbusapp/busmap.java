/*
 * Shows a map centred on one bus stop passed in by Intent extras, plus markers for the stops
 * around it, and opens the arrival screen for the stop whose info window is tapped. onCreate reads
 * the extras and requests the map asynchronously. onMapReady stores the map, queues
 * DrawStationPoint (which fills the stations table and adds the nearby markers), and adds the
 * current stop's marker. It also wires three map listeners that share arsId_btnClicked and
 * stations. The activity finishes itself on pause, so leaving the screen closes it.
 */
package com.jaltelin.seoulbusapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import common.Csearchgps;
import common.RecycleUtils;
import common.Util;

import syletro.CItem_searchgps;
import syletro.CItem_searchgps_match;

import java.util.Hashtable;

public class busmap extends Activity implements OnMapReadyCallback {

    static final LatLng loc1 = new LatLng(37.54841293458695, 126.81515872478484);
    static final LatLng loc2 = new LatLng(37.54935896306011, 126.81566816090897);

    private GoogleMap map;

    private Marker myMarker1;
    private Marker myMarker1_near1;


    /**
     * Created when the activity object is built, so posted runnables run on the main thread.
     */
    private Handler mThread = new Handler();


    String arsId;
    /**
     * Holds the title of the last tapped marker: an arsId for nearby stops, or the stationId for
     * the current stop's marker.
     */
    String arsId_btnClicked;
    String stationId;
    String gpsX;
    String gpsY;
    String stationNm;
    String stationNm_btnClicked;
    LatLng GpsLocation;
    String busList;

    /**
     * Last map point computed from the visible region by the map click listener.
     */
    LatLng centerFromPoint;

    CItem_searchgps gpsItem;
    /**
     * Nearby stops keyed by arsId, filled by DrawStationPoint; a repeated arsId replaces the
     * earlier entry.
     */
    Hashtable<String, CItem_searchgps> stations = new Hashtable<String, CItem_searchgps>();

    Toast mToast;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.busmap);


        // 넘어 오는 정보를 전달 받는다.
        Intent intent = getIntent();
        this.arsId = intent.getStringExtra("arsId");
        this.stationId = intent.getStringExtra("stationId");
        this.stationNm = intent.getStringExtra("stationNm");
        this.gpsX = intent.getStringExtra("gpsX");
        this.gpsY = intent.getStringExtra("gpsY");
        this.busList = intent.getStringExtra("busList");


        // The map is still null here, so this only requests it; all map work happens later in
        // onMapReady.
        formload();

        SetTitleBarColor(Util.iBACKCOLOR);


    }


    public void SetTitleBarColor(int Color) {
        View decor = getWindow().getDecorView();
        int color = Color;
        if (decor != null) {
            // The light status bar flag makes the status bar icons dark so they stay visible on
            // the light colour that follows.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(color);
        }

    }


    @Override
    public void onMapReady(GoogleMap map ) {

        // Stored first because GetStationGps and CurrentMarking both draw on this field.
        this.map = map;

        // 주변정류장의 GPS 정보 가져오기
        GetStationGps();


        // 전역변수의 위치로 이동
        CurrentMarking();


        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Remembers which marker was tapped so the info window listener can find its stop;
                // returning false keeps the map's default behaviour of opening the info window.
                String arsid = marker.getTitle().toString();
                arsId_btnClicked = arsid;
                stationNm_btnClicked = stationNm;
                return false;
            }
        });


        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Intent intent1 = new Intent(getApplicationContext(), station_arriveinfo.class);
                // Looks the stop up by arsId first; only if that fails does the loop match on
                // stationId, which covers the current stop's marker. Taps with no match do
                // nothing.
                CItem_searchgps station = stations.get(arsId_btnClicked);
                // The opened station's own marker is titled with its stationId, not an arsId.
                for (CItem_searchgps near : stations.values()) {
                    if (station == null && near.stationId.equals(arsId_btnClicked)) station = near;
                }
                if (station == null) {
                    return;
                }
                intent1.putExtra("arsId", station.arsId);
                intent1.putExtra("stationId", station.stationId);
                intent1.putExtra("stationNm", station.stationNm);
                intent1.putExtra("gpsX", station.gpsX);
                intent1.putExtra("gpsY", station.gpsY);
                intent1.putExtra("CITY", "SEL");
                startActivity(intent1);
                // Closes the map so the arrival screen replaces it.
                finish();


            }
        });


        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng arg0) {
                CameraPosition cameraPosition = map.getCameraPosition();

                VisibleRegion visibleRegion = map.getProjection()
                        .getVisibleRegion();

                Point x = map.getProjection().toScreenLocation(
                        visibleRegion.farRight);
                Point y = map.getProjection().toScreenLocation(
                        visibleRegion.nearLeft);

                // Half the far-right x and half the near-left y give the screen centre, e.g. far
                // right at x 1080 and near left at y 1920 give point (540, 960).
                Point centerPoint = new Point(x.x / 2, y.y / 2);
                centerFromPoint = map.getProjection().fromScreenLocation(
                        centerPoint);

                String markertitle =  "CEN:" + Double.toString(centerFromPoint.latitude) + "-" + Double.toString(centerFromPoint.longitude);

                // The toast shows this centre next to the coordinates of the stop the map opened
                // on.
                String markertitle2 = markertitle + "\r\nGPS:" + gpsY + "-" + gpsX;


                mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.setText(markertitle2);
                mToast.show();
            }
        });

    }


    private void GetStationGps() {

        // The worker thread only posts DrawStationPoint back to mThread, so the search and the
        // marker drawing both run on the main thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                mThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // 데이터를 가져오는 작업을 여기서 한다.
                        DrawStationPoint();


                    }
                });
            }
        });
        thread.start();
    }


    private void DrawStationPoint() {

        Csearchgps gpsitem = new Csearchgps();
        // Searches around the current stop's coordinates; results are read from xmlList under the
        // string keys "0" to size−1.
        gpsitem.Search(this.gpsX , this.gpsY);

        LatLng mlocation = new LatLng(37.54841293458695, 126.81515872478484);

        int xlsize = gpsitem.xmlList.size();
        for (int i = 0; i < xlsize; i++) {
            CItem_searchgps item = (CItem_searchgps) gpsitem.xmlList.get(Integer.toString(i));

            String arsId = item.arsId;
            String stationId = item.stationId;
            String stationNm = item.stationNm;
            String gpsY = item.gpsY;
            String gpsX = item.gpsX;
            stations.put(arsId, item);

            // gpsY is used as latitude and gpsX as longitude; a non-numeric value makes
            // Double.valueOf throw and stops the loop.
            double sY = Double.valueOf(gpsY);
            double sX = Double.valueOf(gpsX);

            LatLng mMarker = new LatLng(sY, sX);


            // InfoWindow의경우 편집이 필요하다.
            String msnippet = GetDetailino(item.myBuslist);
            // When a stop has no route summary, the snippet falls back to its name followed by a
            // direction label.
            if (msnippet.equalsIgnoreCase("")) {
                msnippet = stationNm + "->" + " 방면";
            }


            // The stop that matches the opened stationId gets a cyan marker, the same colour as
            // CurrentMarking's; every other stop gets yellow.
            if (this.stationId.equalsIgnoreCase(stationId)) {
                map.addMarker(new MarkerOptions()
                        .position(mMarker)
                        .title(arsId)
                        .snippet(msnippet)
                        .icon(BitmapDescriptorFactory
                                .defaultMarker(BitmapDescriptorFactory.HUE_CYAN)
                        )
                );
            } else {
                map.addMarker(new MarkerOptions()
                        .position(mMarker)
                        .title(arsId)
                        .snippet(msnippet)
                        .icon(BitmapDescriptorFactory
                                .defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)
                        )
                );
            }


        }


    }


    /**
     * Builds one snippet line from route entries keyed "0", "1", …; each entry overwrites the text
     * rather than appending to it.
     */
    private String GetDetailino(Hashtable<String, Object> buslist) {
        String mreturn = "";
        String count = Integer.toString(buslist.size());


        int buslist_size = buslist.size();
        if (buslist != null) {
            buslist_size = buslist.size();
            // Only indexes 0 to 2 are formatted; index 3 hits the break, so with five entries the
            // result comes from entry 2. A missing entry resets the text to empty.
            for (int i = 0; i < buslist.size(); i++) {
                Object item = buslist.get(Integer.toString(i));
                if (item == null) {
                    mreturn = "";
                } else {
                    CItem_searchgps_match match = (CItem_searchgps_match) item;
                    String _busRouteNm = match.busRouteNm;
                    String _stationNm = match.stationNm;
                    String _destStationNm = match.destStationNm;
                    String _direction = match.direction;
                    String _directionType = match.directionType;
                    String _frOrd = match.frOrd;
                    String _toOrd = match.toOrd;

                    mreturn = "[" + _busRouteNm + "]" + _stationNm + _frOrd + "->" + _destStationNm + _toOrd;
                    if (i == 0) {
                        // A direction type of "forward" (any case) adds the up-direction label;
                        // any other value adds the down-direction label.
                        if (_directionType.equalsIgnoreCase("forward")) {
                            mreturn = mreturn + "(상행)";
                        } else {
                            mreturn = mreturn + "(하행)";
                        }

                    } else if (i == 1) {
                        if (_directionType.equalsIgnoreCase("forward")) {
                            mreturn = mreturn + "(상행)";
                        } else {
                            mreturn = mreturn + "(하행)";
                        }
                    } else if (i == 2) {
                        if (_directionType.equalsIgnoreCase("forward")) {
                            mreturn = mreturn + "(상행)";
                        } else {
                            mreturn = mreturn + "(하행)";
                        }
                    } else {
                        break;
                    }
                }


            }
        }

        return mreturn;

    }


    @Override
    // 창이 종료 되었을때의 처리를 작성합니다.
    protected void onPause() {
        super.onPause();
        // Finishing on pause means the screen is never resumed; returning to it needs a new
        // Intent.
        this.finish();
    }

    @Override
    // 창이 재신호 되었을때 작성합니다.
    protected void onResume() {
        super.onResume();
    }


    /**
     * 지도 프래그먼트에서 GoogleMap 을 비동기로 가져오는 부분
     */
    private void formload() {
        // getMapAsync later calls onMapReady on this activity, which implements the callback.
        if (map == null) {
            MapFragment mapFragment = (MapFragment) getFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);

        }
    }


    private void CurrentMarking() {
        double dy = Double.valueOf(gpsY);
        double dx = Double.valueOf(gpsX);

        LatLng mlocation = new LatLng(dy, dx);


        // The current stop's marker is titled with stationId, not arsId, which is why the info
        // window listener also searches by stationId.
        myMarker1 = map.addMarker(new MarkerOptions()
                .position(mlocation)
                .title(stationId)
                .snippet(busList)
                .icon(BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_CYAN))
        );


        /** 일반 지도 형태 */
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // You need to ask the user to enable the permission
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The my-location layer is only switched on when fine location permission has already
            // been granted.
            map.setMyLocationEnabled(true);

        } else {
            Toast.makeText(this, "You have to accept to enjoy all app's services!", Toast.LENGTH_LONG).show();

            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                map.setMyLocationEnabled(true);
            }
        }

        map.animateCamera(CameraUpdateFactory.newLatLng(mlocation));
        // The instant move with zoom 16 sets the final camera position, centred on the stop.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(mlocation, 16));


    }


    /**
     * onDestroy 할때 지속적으로 사용된 메모리를 free 시킴
     **/
    @Override
    protected void onDestroy() {
        // Hands the whole view tree to RecycleUtils before the base class finishes destruction.
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
        super.onDestroy();
    }

}
