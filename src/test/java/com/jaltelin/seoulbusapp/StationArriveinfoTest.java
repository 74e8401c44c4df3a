/*
 * Drives station_arriveinfo, the arrival list for one stop, under Robolectric. openStop sends the
 * Intent extras, then waits until detaillist has rows, and row asks the adapter for one row so
 * that its buttons can be clicked. The test stars a route and the stop and checks the rows written
 * to TMYBUS and TGRP. It then follows a route tap into searchbus_station. Last, it reopens the
 * same arsId under CITY "GMP" and follows the map button into busroute_map, reading the markers
 * and polylines that GoogleMap keeps in public fields.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


public class StationArriveinfoTest extends AppTestBase {

    /** A stop's arrivals as station_favorite opens them. */
    station_arriveinfo openStop(String city, String arsId, String stationId) {
        // Only arsId, stationId and CITY vary between calls, and CITY is what switches the SEL and
        // GMP cases below; the name and the GPS point are fixed.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), station_arriveinfo.class);
        in.putExtra("arsId", arsId);
        in.putExtra("stationId", stationId);
        in.putExtra("stationNm", "새솔역");
        in.putExtra("gpsX", "127.0460");
        in.putExtra("gpsY", "37.4801");
        in.putExtra("CITY", city);
        station_arriveinfo s = start(station_arriveinfo.class, in);
        ListView list = s.findViewById(R.id.detaillist);
        // Waiting for at least one row lets a caller index row 0 at once.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return s;
    }

    static View row(station_arriveinfo s, int i) {
        ListView list = s.findViewById(R.id.detaillist);
        // A null convertView makes the adapter build a row rather than reuse one, so each call
        // gives a new view with its own listeners.
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void arrivalsWithTheirStarsAndTheRouteScreens() {
        launchApp();
        // The stop is opened only once count reports rows in both TGBUS_ROUTE and TGBUS_STATION
        // after launch.
        waitFor(() -> count("TGBUS_ROUTE") > 0 && count("TGBUS_STATION") > 0);
        station_arriveinfo s = openStop("SEL", "22105", "112022105");
        // Row 0 of stop 22105 in SEL is route 143, shown as its number, running hours and
        // direction, joined by newlines in texts.
        assertTrue(texts(row(s, 0)).contains("143\n운행시간:04:30-23:00\n새솔역->동녘차고지\n"));

        row(s, 0).findViewById(R.id.btnFavorite).performClick();
        yes();
        settle();
        // Exactly one TMYBUS row for route 100100143 at ord 5 of this stop shows the row's star
        // saved it once.
        assertEquals(1, count("TMYBUS where busRouteId='100100143' and ord=5 and stationNo='112022105'"));
        // The stop's own star saves a TGRP row of GRP_TYPE 'STN', matched here by CITY and
        // stationNo.
        s.findViewById(R.id.btnStationFavorite).performClick();
        yes();
        settle();
        assertEquals(1, count("TGRP where GRP_TYPE='STN' and CITY='SEL' and stationNo='112022105'"));

        row(s, 0).findViewById(R.id.txtAuth).performClick();
        // getNextStartedActivity only returns the Intent that txtAuth fired, so the test starts
        // searchbus_station from it and waits on bFormLoad; route 143 lists 13 stops.
        Intent route = shadowOf(s).getNextStartedActivity();
        assertEquals("100100143", route.getStringExtra("busRouteId"));
        searchbus_station stops = start(searchbus_station.class, route);
        waitFor(() -> stops.bFormLoad);
        assertEquals(13, ((ListView) stops.findViewById(R.id.detaillist)).getAdapter().getCount());

        // Same arsId but CITY GMP and another stationId: row 0 now starts with 즐겨찾기 and route 9-1.
        s = openStop("GMP", "22105", "228022105");
        assertTrue(texts(row(s, 0)).startsWith("즐겨찾기\n9-1\n"));
        row(s, 0).findViewById(R.id.btnMap).performClick();
        busroute_map routeMap = start(busroute_map.class, shadowOf(s).getNextStartedActivity());
        // The map fragment exposes its GoogleMap as a field, so the test polls the lists the app
        // fills instead of rendering anything.
        GoogleMap map = ((MapFragment) routeMap.getFragmentManager().findFragmentById(R.id.map)).map;
        // Gyeonggi route 9-1's path and its two buses (marker and label each).
        waitFor(() -> map.polylines.size() > 0
                && map.markers.stream().filter(m -> String.valueOf(m.options.title).startsWith("경기76바")).count() == 4);
    }
}
