/*
 * Robolectric tests of searchbus_station, a route's stop list that openRoute opens with the extras
 * searchbus passes. The first test checks the two direction buttons, the live bus plates on stops
 * before and after a refresh, and a Gyeonggi route's header and seat counts. The second stars a
 * stop into the group picked in the spinner, sees it on my_bus, and then removes it. The third
 * checks the intents sent by the map button and by a stop row.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


public class SearchbusStationTest extends AppTestBase {

    /** A route's stops as searchbus opens them (Show_viewmemo's extras). */
    searchbus_station openRoute(String city, String nm, String id) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), searchbus_station.class);
        in.putExtra("CITY", city);
        in.putExtra("busRouteNm", nm);
        in.putExtra("busRouteId", id);
        in.putExtra("routeType", "0");
        searchbus_station s = start(searchbus_station.class, in);
        ListView list = s.findViewById(R.id.detaillist);
        // Rows may appear before the screen has finished loading, so the wait also requires
        // bFormLoad, and settle then runs whatever is still queued.
        waitFor(() -> list.getAdapter() != null && s.bFormLoad);
        settle();
        return s;
    }

    static String row(searchbus_station s, int i) {
        ListView list = s.findViewById(R.id.detaillist);
        return texts(list.getAdapter().getView(i, null, list));
    }

    @Test
    public void stopsAreSplitByDirectionWithTheLiveBusesAndRefresh() {
        launchApp();
        waitFor(() -> count("TGBUS_ROUTE") > 0 && count("TGBUS_STATION") > 0);
        searchbus_station s = openRoute("SEL", "143", "100100143");
        assertEquals(13, ((ListView) s.findViewById(R.id.detaillist)).getAdapter().getCount());
        assertEquals("-> 동녘차고지 방면", ((Button) s.findViewById(R.id.btnDirectionA_Route)).getText().toString());
        assertEquals("-> 구름다리공원입구 방면", ((Button) s.findViewById(R.id.btnDirectionB_Route)).getText().toString());
        // Row 4, which is seq 5, starts with the plate of the bus at 새솔역 and then the stop name.
        // Row 5 has no bus, so it starts with its stop name.
        assertTrue(row(s, 4).startsWith("서울70사 1433 \n새솔역\n"));
        assertTrue(row(s, 5).startsWith("물푸레아파트\n"));
        s.findViewById(R.id.btnRefresh).performClick();
        settle();
        // After the refresh, a second bus shows at row 8, 새솔역건너편.
        assertTrue(row(s, 8).startsWith("서울70사 1434 \n새솔역건너편\n"));

        s = openRoute("GMP", "9-1", "234000091");
        assertEquals(11, ((ListView) s.findViewById(R.id.detaillist)).getAdapter().getCount());
        assertTrue(texts(s.findViewById(R.id.lyTitleBar2)).contains("미리내교통\nTel:031-555-0191\n"));
        // Gyeonggi rows put a seat count, here 5 seats, between the plate and the stop name.
        assertTrue(row(s, 6).startsWith("경기76바 9102 \n5석\n미리내초교건너편\n"));
        assertEquals("-> 미리내터미널 방면", ((Button) s.findViewById(R.id.btnDirectionA_Route)).getText().toString());
    }

    @Test
    public void starAddsTheStopToTheChosenGroupWhichMyBusShowsAndRemovesIt() {
        launchApp();
        searchbus_station s = openRoute("SEL", "143", "100100143");
        Spinner groups = s.findViewById(R.id.cmbFavoriteGrpList);
        // The touch comes before the selection, as with a user's pick. Spinner position 1 maps to
        // group id 2, not 1.
        groups.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        groups.setSelection(1);
        settle();
        assertEquals("2", s.MY_GRPID_FAVORITE);

        ListView list = s.findViewById(R.id.detaillist);
        // Adapter row 3 is 한빛시장, stop 22101; confirming the star's dialog saves it under group 2.
        list.getAdapter().getView(3, null, list).findViewById(R.id.lyFavorite).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, count("TMYBUS where GRP=2 and busRouteId='100100143' and stationNo='112022101' and arsId='22101'"));

        // A freshly started my_bus must list both the saved stop and route 143.
        my_bus home = start(my_bus.class, new Intent());
        waitFor(() -> texts(home.findViewById(R.id.detaillist_favorite)).contains("한빛시장"));
        assertTrue(texts(home.findViewById(R.id.detaillist_favorite)).contains("143"));

        // Starring the same row again and confirming deletes the saved route.
        list.getAdapter().getView(3, null, list).findViewById(R.id.lyFavorite).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, count("TMYBUS where busRouteId='100100143'"));
    }

    @Test
    public void mapButtonOpensTheRouteMapAndARowItsStop() {
        launchApp();
        searchbus_station s = openRoute("SEL", "143", "100100143");
        s.findViewById(R.id.btnMap).performClick();
        Intent map = shadowOf(s).getNextStartedActivity();
        assertEquals(busroute_map.class.getName(), map.getComponent().getClassName());
        assertEquals("SEL", map.getStringExtra("CITY"));
        // The map intent's key is busRouteID, spelled differently from the busRouteId extra this
        // screen received.
        assertEquals("100100143", map.getStringExtra("busRouteID"));

        ListView list = s.findViewById(R.id.detaillist);
        // Tapping a stop's name opens its arrival screen with that stop's arsId and stationNo.
        list.getAdapter().getView(3, null, list).findViewById(R.id.txtSubject).performClick();
        Intent stop = shadowOf(s).getNextStartedActivity();
        assertEquals(searchbus_station3.class.getName(), stop.getComponent().getClassName());
        assertEquals("22101", stop.getStringExtra("arsId"));
        assertEquals("112022101", stop.getStringExtra("stationNo"));
    }
}
