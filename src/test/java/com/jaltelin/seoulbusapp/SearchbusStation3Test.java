/*
 * Robolectric tests of the stop arrival screen, searchbus_station3, which openStop opens with the
 * extras searchbus passes. They check the arrival rows for a Seoul stop with an arsId, a Seoul
 * stop without one, and a Gyeonggi stop, and that a refresh turns off the spinner. They also check
 * the stars that save and remove a route-at-stop in TMYBUS and the stop itself in TGRP, and the
 * intents sent by the map, navi and route buttons.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


public class SearchbusStation3Test extends AppTestBase {

    /** A stop's arrivals as searchbus opens them (Show_Station's extras). */
    searchbus_station3 openStop(String city, String arsId, String stationNo) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), searchbus_station3.class);
        in.putExtra("CITY", city);
        in.putExtra("arsId", arsId);
        in.putExtra("stationNo", stationNo);
        in.putExtra("stationNm", "새솔역");
        in.putExtra("gpsX", "127.0460");
        in.putExtra("gpsY", "37.4801");
        searchbus_station3 s = start(searchbus_station3.class, in);
        ListView list = s.findViewById(R.id.detaillist_favorite);
        // The list fills asynchronously, so the helper waits for an adapter with at least one row
        // and then settles pending work before the caller reads rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        settle();
        return s;
    }

    /**
     * Row i is built detached through the adapter's getView, so its texts and click targets can be
     * used without layout.
     */
    static View row(searchbus_station3 s, int i) {
        ListView list = s.findViewById(R.id.detaillist_favorite);
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void arrivalsOfBothCitiesAndBothSeoulLookupsRefreshedBySwipe() throws Exception {
        // Exceptions thrown on any thread, background loaders included, are collected here rather
        // than passing unseen. The last assertion fails if any were caught, and the finally block
        // restores the previous handler so later tests keep it.
        List<Throwable> died = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> died.add(e));
        try {
            launchApp();
            // Neither Gyeonggi table may be empty when the stops are opened, so the test waits for
            // rows in both.
            waitFor(() -> count("TGBUS_ROUTE") > 0 && count("TGBUS_STATION") > 0);
            searchbus_station3 s = openStop("SEL", "22105", "112022105");
            assertEquals(2, ((ListView) s.findViewById(R.id.detaillist_favorite)).getAdapter().getCount());
            // Row 0 reads route 143, its type and 8-minute interval, its direction and service
            // hours. Then come the first bus, at 4 min 17 s and four stops away, and the second,
            // at 6 min 53 s and marked as the last bus.
            assertTrue(texts(row(s, 0)).contains("143\n간선버스, 배차간격:8분\n동녘차고지 방면-->\n04:30~23:00\n04분17초\n(4전)\n06분53초-막차\n"));
            assertTrue(texts(row(s, 1)).contains("7016\n"));

            SwipeRefreshLayout swipe = s.findViewById(R.id.mySwipeRefreshLayout);
            // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
            // reflection lets the test call onRefresh as a swipe would, and once work settles the
            // spinner must be off.
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
            settle();
            assertFalse(swipe.isRefreshing());

            // A stop without arsId: low-floor arrivals by stId, then each route's own arrivals.
            s = openStop("SEL", "0", "112022105");
            assertTrue(texts(row(s, 0)).contains("143\n간선버스, 배차간격:8분\n동녘차고지 방면-->\n04:30~23:00\n04분17초\n(4전)\n06분53초-막차\n"));

            // A Gyeonggi stop is opened with its own stationNo; its one route, 9-1, shows as
            // arriving shortly, one stop away.
            s = openStop("GMP", "22105", "228022105");
            assertEquals(1, ((ListView) s.findViewById(R.id.detaillist_favorite)).getAdapter().getCount());
            assertTrue(texts(row(s, 0)).contains("9-1\n잠시후\n(1전)\n"));
            assertTrue(died.toString(), died.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void starsSaveAndRemoveTheRouteAtThisStopAndTheStopItself() {
        launchApp();
        searchbus_station3 s = openStop("SEL", "22105", "112022105");
        // Each star press asks for confirmation, answered by yes. The first press stores route 143
        // at ord 5 of this stop in group 1, and the second press removes it again.
        row(s, 0).findViewById(R.id.lyFavorite).performClick();
        yes();
        settle();
        assertEquals(1, count("TMYBUS where GRP=1 and busRouteId='100100143' and ord=5 and stationNo='112022105'"));
        row(s, 0).findViewById(R.id.lyFavorite).performClick();
        yes();
        settle();
        assertEquals(0, count("TMYBUS where busRouteId='100100143'"));

        // The stop's own star toggles the same way: it writes a TGRP row of type STN keyed by
        // stationNo and arsId, then deletes it.
        s.findViewById(R.id.lyStationFavorite).performClick();
        yes();
        settle();
        assertEquals(1, count("TGRP where GRP_TYPE='STN' and stationNo='112022105' and arsId='22105'"));
        s.findViewById(R.id.lyStationFavorite).performClick();
        yes();
        settle();
        assertEquals(0, count("TGRP where GRP_TYPE='STN'"));
    }

    @Test
    public void mapRouteAndNaviOpenTheirScreens() {
        launchApp();
        searchbus_station3 s = openStop("SEL", "22105", "112022105");
        s.findViewById(R.id.lyMap).performClick();
        Intent map = shadowOf(s).getNextStartedActivity();
        assertEquals(com.jaltelin.seoulbusapp.map.class.getName(), map.getComponent().getClassName());
        assertEquals("127.0460", map.getStringExtra("gpsX"));
        assertEquals("22105", map.getStringExtra("arsId"));

        // The navi button passes the route id and this stop's ord, 5, which becomes the boarding
        // point in searchbus_station_navi.
        row(s, 0).findViewById(R.id.btnNavi).performClick();
        Intent navi = shadowOf(s).getNextStartedActivity();
        assertEquals(searchbus_station_navi.class.getName(), navi.getComponent().getClassName());
        assertEquals("100100143", navi.getStringExtra("busRouteId"));
        assertEquals("5", navi.getStringExtra("ord"));

        // Tapping the row's top area opens the route's stop list at the same ord.
        row(s, 0).findViewById(R.id.lyTop).performClick();
        Intent route = shadowOf(s).getNextStartedActivity();
        assertEquals(searchbus_station.class.getName(), route.getComponent().getClassName());
        assertEquals("SEL", route.getStringExtra("CITY"));
        assertEquals("100100143", route.getStringExtra("busRouteId"));
        assertEquals("5", route.getStringExtra("ord"));
    }
}
