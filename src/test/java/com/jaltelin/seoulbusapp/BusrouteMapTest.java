/*
 * Opens busroute_map from route 143's station list and waits for the path and bus markers. It then
 * flips the stop toggles and the line toggle, checking marker and polyline counts after each, and
 * finally refreshes to check that the redraw keeps the toggled state.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BusrouteMapTest extends AppTestBase {

    /**
     * Markers with a null title are skipped, so they never count toward any part.
     */
    static int titled(GoogleMap map, String part) {
        int n = 0;
        for (Marker m : map.markers) if (m.options.title != null && m.options.title.contains(part)) n++;
        return n;
    }

    @Test
    public void pathStopsAndBusesAreDrawnTogglesHideAndShowThemRefreshRedraws() {
        launchApp();
        // As searchbus_station's btnMap opens it for route 143.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), searchbus_station.class);
        in.putExtra("CITY", "SEL");
        in.putExtra("busRouteNm", "143");
        in.putExtra("busRouteId", "100100143");
        in.putExtra("routeType", "0");
        searchbus_station route = start(searchbus_station.class, in);
        route.findViewById(R.id.btnMap).performClick();
        busroute_map s = start(busroute_map.class, shadowOf(route).getNextStartedActivity());
        GoogleMap map = ((MapFragment) s.getFragmentManager().findFragmentById(R.id.map)).map;
        // The path, the four buses (marker and label each); the stops wait for their toggles.
        waitFor(() -> map.polylines.size() > 0 && titled(map, "서울70사") == 8);
        assertEquals(13, map.polylines.get(0).options.points.size());
        assertEquals(0, titled(map, "-2"));

        // The test traces this sequence: turning forward and then backward on shows 13 stop
        // markers, and clicking forward again leaves 6.
        s.findViewById(R.id.mnuViewStationforward).performClick();
        settle();
        s.findViewById(R.id.mnuViewStationbackward).performClick();
        waitFor(() -> titled(map, "-2") == 13);
        settle();
        s.findViewById(R.id.mnuViewStationforward).performClick();
        waitFor(() -> titled(map, "-2") == 6);
        settle();
        // Hiding the line removes every polyline while the 8 bus markers stay.
        s.findViewById(R.id.mnuViewLine).performClick();
        waitFor(() -> map.polylines.isEmpty() && titled(map, "서울70사") == 8);
        settle();

        // After the refresh, the counts match those before it: 8 bus markers and 6 stop markers.
        s.findViewById(R.id.mnuRefresh).performClick();
        settle();
        assertEquals(8, titled(map, "서울70사"));
        assertEquals(6, titled(map, "-2"));
    }
}
