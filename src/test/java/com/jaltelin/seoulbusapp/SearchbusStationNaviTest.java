/*
 * Robolectric tests of searchbus_station_navi, the stop list of one route opened from a bus row
 * with boarding ord 4. Stops before the boarding stop show only their name and seq, and the
 * boarding stop is marked as the departure. Later stops show distance, travel time and the number
 * of stops on. Tapping a stop without location access sends the user to location settings. Stops
 * at or before the boarding ord are refused with a dialog, and a later stop starts navi and closes
 * the list.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SearchbusStationNaviTest extends AppTestBase {

    /** The list as my_bus, home and searchbus_station3 open it: route 143, boarding at 한빛시장 (ord 4). */
    static Intent fromBusRow(Context from) {
        Intent intent = new Intent(from, searchbus_station_navi.class);
        intent.putExtra("CITY", "SEL");
        intent.putExtra("busRouteNm", "143");
        intent.putExtra("busRouteId", "100100143");
        intent.putExtra("stationNm", "한빛시장");
        intent.putExtra("ord", "4");
        return intent;
    }

    searchbus_station_navi openList(Intent intent) {
        searchbus_station_navi list = start(searchbus_station_navi.class, intent);
        waitFor(() -> list.adapter != null);
        return list;
    }

    /**
     * Rows are read by seq, which is one above the adapter position.
     */
    static String row(searchbus_station_navi list, int seq) {
        return texts(list.adapter.getView(seq - 1, null, (ListView) list.findViewById(R.id.detaillist)));
    }

    /** Taps the stop with that seq and returns the screen the list starts. */
    static Intent tap(searchbus_station_navi list, int seq) {
        while (shadowOf(list).getNextStartedActivity() != null) ;
        // The empty loop just above drains activities started earlier, so the intent returned
        // after this click can only come from this tap; it is null if the tap started nothing.
        list.adapter.getView(seq - 1, null, (ListView) list.findViewById(R.id.detaillist)).findViewById(R.id.lyGrpitem).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void listShowsStopsDistanceAndTimeFromTheBoardingStop() {
        my_bus home = launchApp();
        searchbus_station_navi list = openList(fromBusRow(home));
        assertEquals(13, list.adapter.getCount());
        assertEquals("은행나무사거리\n3\n", row(list, 3));
        assertEquals("한빛시장\n4\n출발지\n", row(list, 4));
        // 547 m and 618 m between the stops: 1 and 2 stops on, each stop 0.4 min and 550 m a minute.
        assertEquals("새솔역\n5\n547m\r\n소요시간 : (1분)\n1\n", row(list, 5));
        // Worked: 547/550 + 0.4 ≈ 1.4 shows as 1 minute, 1165/550 + 2 × 0.4 ≈ 2.9 shows as 3, and
        // 5271/550 + 9 × 0.4 ≈ 13.2 shows as 13. The 1.165 km is 547 m plus 618 m.
        assertEquals("물푸레아파트\n6\n1.165km\r\n소요시간 : (3분)\n2\n", row(list, 6));
        assertEquals("구름다리공원입구\n13\n5.271km\r\n소요시간 : (13분)\n9\n", row(list, 13));
    }

    @Test
    public void tappingALaterStopOpensNaviAndAnEarlierOneIsRefused() {
        my_bus home = launchApp();
        searchbus_station_navi list = openList(fromBusRow(home));

        // Location is still off, so this first tap opens the system location settings instead of
        // navi.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, tap(list, 8).getAction());

        locationOn();
        // Seq 3 lies before boarding stop 4, and seq 4 is the boarding stop itself. Both taps
        // start nothing and show the dialog asking for a stop after the departure.
        for (int seq : new int[] {3, 4}) {
            assertNull(tap(list, seq));
            assertEquals("출발지보다 뒤쪽의 정류장을 선택하세요.",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // Seq 8 comes after the boarding stop, so navi starts with the route, boarding ord 4 and
        // ord_dest 8, and the list finishes.
        Intent navi = tap(list, 8);
        assertEquals(navi.class.getName(), navi.getComponent().getClassName());
        assertEquals("SEL/143/100100143/4/8", navi.getStringExtra("CITY") + "/" + navi.getStringExtra("busRouteNm") + "/"
                + navi.getStringExtra("busRouteId") + "/" + navi.getStringExtra("ord") + "/" + navi.getStringExtra("ord_dest"));
        assertTrue(list.isFinishing());
    }
}
