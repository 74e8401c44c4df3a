/*
 * Exercises the nearby-stops screen. A fixed location is set before the app starts, and the tab is
 * opened from my_bus's bottom bar. The tests then read the stop rows and the map fragment's
 * markers, info window and click listeners. The stops helper flattens the list into one line per
 * stop, so each assertion compares a whole ordered listing. favouriteStops counts the stop
 * favourites saved in TGRP. Every test runs launchApp and accepts the latest dialog before it
 * opens the tab.
 */
package com.jaltelin.seoulbusapp;

import static com.jaltelin.seoulbusapp.MyBusTest.listCount;
import static com.jaltelin.seoulbusapp.MyBusTest.extras;
import static com.jaltelin.seoulbusapp.MyBusTest.opens;
import static com.jaltelin.seoulbusapp.MyBusTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import common.DataAccess;

public class HomeTest extends AppTestBase {

    /** Starts the app and opens the nearby-stops tab from the bottom bar, as a user does. */
    home openHome() {
        my_bus start = launchApp();
        // Accepts the dialog left open by launchApp before the bottom bar is tapped.
        yes();
        Intent tab = opens(this, start, start.findViewById(R.id.lyHome));
        home screen = start(home.class, tab);
        // Waiting for at least one row means the nearby search has finished before callers read
        // the list or the map.
        waitFor(() -> listCount(screen, R.id.detaillist_favorite) > 0);
        return screen;
    }

    static GoogleMap map(home screen) {
        // Reads the map field of the MapFragment; the tests inspect its markers, camera and
        // listener fields directly.
        return ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).map;
    }

    static String stops(home screen) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < listCount(screen, R.id.detaillist_favorite); i++) {
            // The fixed two-line block between the stop data and the distance is cut out, and the
            // remaining newlines become spaces. Each row then reads as name, kind, number and
            // distance on one line.
            sb.append(texts(row(screen, R.id.detaillist_favorite, i)).replace("\n지도\n즐겨찾기\n", "").replace('\n', ' ')).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void nearbySeoulAndGyeonggiStopsNearestFirstAsRowsAndMarkers() {
        setLocation(37.4800, 127.0400);
        home screen = openHome();
        // The Seoul and Gyeonggi entries for one stop share name, number and distance. The rows
        // run from nearest to farthest, 28m up to 114m.
        assertEquals("한빛시장 서울버스  (22101) 28m\n한빛시장 경기버스  (22101) 28m\n"
                + "한빛시장건너편 서울버스  (22102) 38m\n한빛시장건너편 경기버스  (22102) 38m\n"
                + "한빛시장남문 서울버스  (22113) 101m\n한빛시장남문건너편 서울버스  (22114) 103m\n"
                + "한빛시장북문 서울버스  (22111) 106m\n한빛시장북문건너편 서울버스  (22112) 114m\n", stops(screen));
        StringBuilder titles = new StringBuilder();
        // The marker titles come in the same order as the rows, one marker per row.
        for (Marker m : map(screen).markers) titles.append(m.options.title).append(',');
        assertEquals("한빛시장,한빛시장,한빛시장건너편,한빛시장건너편,한빛시장남문,한빛시장남문건너편,한빛시장북문,한빛시장북문건너편,",
                titles.toString());
    }

    @Test
    public void tapOnMapThenPickMarkerSearchesAroundThatPoint() {
        setLocation(37.4800, 127.0400);
        home screen = openHome();
        GoogleMap map = map(screen);
        // A map tap places an info-window marker at that point; clicking its window moves the
        // search there, so the list refills with the stops nearest the tapped point.
        map.onMapClickListener.onMapClick(new LatLng(37.4803, 127.0202));
        assertEquals("여기로 내위치변경", map.infoWindowMarker.options.title);
        map.onInfoWindowClickListener.onInfoWindowClick(map.infoWindowMarker);
        waitFor(() -> stops(screen).startsWith("구름다리공원 "));
        assertEquals("구름다리공원 서울버스  (21001) 28m\n구름다리공원입구 서울버스  (21002) 43m\n", stops(screen));
    }

    @Test
    public void rowOrMarkerOpensThatStopsArrivals() {
        setLocation(37.4800, 127.0400);
        home screen = openHome();
        // Row 2 is the Seoul entry at 38m, so the started stop screen gets SEL, stop 22102 and
        // that stop's coordinates.
        Intent fromRow = opens(this, screen, row(screen, R.id.detaillist_favorite, 2).findViewById(R.id.lyTop));
        assertEquals(searchbus_station3.class.getName(), fromRow.getComponent().getClassName());
        assertEquals("[SEL, 22102, 112022102, 한빛시장건너편, 127.0398, 37.4797]", extras(fromRow, "CITY", "arsId", "stationNo", "stationNm", "gpsX", "gpsY"));

        while (shadowOf(screen).getNextStartedActivity() != null) ;
        GoogleMap map = map(screen);
        // Marker 1 is the Gyeonggi entry of the nearest stop, so the stop screen gets GMP and the
        // Gyeonggi station number. Pending starts were drained first so that waitForStart sees
        // only this start.
        map.onInfoWindowClickListener.onInfoWindowClick(map.markers.get(1));
        Intent fromMarker = waitForStart(screen);
        assertEquals(searchbus_station3.class.getName(), fromMarker.getComponent().getClassName());
        assertEquals("[GMP, 22101, 228022101, 한빛시장]", extras(fromMarker, "CITY", "arsId", "stationNo", "stationNm"));
    }

    static int favouriteStops(String stationNo) {
        // Counts stop-type groups in TGRP with this station number; the test expects 1 after the
        // save and 0 after the removal.
        Cursor c = DataAccess.queryData("SELECT count(*) FROM TGRP WHERE GRP_TYPE='STN' AND stationNo='" + stationNo + "'");
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void starSavesNearbyStopAsFavouriteAndStarAgainRemovesIt() {
        setLocation(37.4800, 127.0400);
        home screen = openHome();
        // An empty name is refused and leaves the star unsaved, so the next tap asks for a name again.
        row(screen, R.id.detaillist_favorite, 0).findViewById(R.id.btnFavorite).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("");
        yes();
        // The second tap on the same star still asks for a name, now prefilled with the stop name.
        row(screen, R.id.detaillist_favorite, 0).findViewById(R.id.btnFavorite).performClick();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("한빛시장", ((EditText) shadowOf(name).getView()).getText().toString());
        yes();
        // settle lets the save finish before TGRP is counted.
        settle();
        assertEquals(1, favouriteStops("112022101"));

        // With the stop saved, the star asks to remove it instead of asking for a name.
        row(screen, R.id.detaillist_favorite, 0).findViewById(R.id.btnFavorite).performClick();
        assertEquals("내정류장에서 삭제합니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        yes();
        assertEquals(0, favouriteStops("112022101"));
    }

    @Test
    public void withLocationOffGpsBannerOpensLocationSettings() {
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // GPS is reported off before launch, so the home screen shows the GPS banner.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        my_bus start = launchApp();
        yes();
        home screen = start(home.class, opens(this, start, start.findViewById(R.id.lyHome)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lyGPS).getVisibility());
        // The banner and its button both start the system location-source settings.
        Intent settings = opens(this, screen, screen.findViewById(R.id.lyGPSStatus));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, opens(this, screen, screen.findViewById(R.id.btnOnGPS)).getAction());
    }
}
