/*
 * Robolectric tests of searchbus, opened by touching my_bus's keyword box once both Gyeonggi
 * tables hold rows. Each search sets the keyword and clicks a type radio button. results then
 * waits until the first mList item is of the expected item class, because route, stop and history
 * rows share one list. The tests cover route-number and stop name or number searches over Seoul
 * and Gyeonggi, map markers and their info windows, search history, and the route map link with
 * saving a stop as a favorite.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;


public class SearchbusTest extends AppTestBase {

    /** The user taps my_bus's search box, which opens searchbus. */
    searchbus openSearch() {
        my_bus home = launchApp();
        waitFor(() -> count("TGBUS_ROUTE") > 0 && count("TGBUS_STATION") > 0);
        home.findViewById(R.id.txtkeyword).dispatchTouchEvent(
                MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Touching the box starts searchbus, and waitForStart returns that intent so the screen is
        // started with it.
        return start(searchbus.class, waitForStart(home));
    }

    /** Types the keyword, picks the search type and waits until the list shows rows of that kind. */
    static void search(searchbus s, String keyword, int type) {
        ((EditText) s.findViewById(R.id.txtkeyword)).setText(keyword);
        s.findViewById(type).performClick();
    }

    ListView results(searchbus s, Class<?> kind) {
        ListView list = s.findViewById(R.id.detaillist);
        // The class check on mList's "0" entry stops a list left over from an earlier search of
        // another kind from satisfying the wait.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && kind.isInstance(s.mList.get("0")));
        return list;
    }

    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static GoogleMap map(searchbus s) {
        // Reads the map of the screen's MapFragment; the tests inspect its markers and polylines
        // and invoke its click listeners.
        return ((MapFragment) s.getFragmentManager().findFragmentById(R.id.map)).map;
    }

    @Test
    public void routeNumberSearchListsSeoulAndGyeonggiRoutesAndOpensOne() {
        searchbus s = openSearch();
        // An empty keyword must open no dialog, so the latest dialog is kept for comparison after
        // settling.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        search(s, "", R.id.rdoBusNum);
        settle();
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        search(s, "999", R.id.rdoBusNum);
        // A number with no route match asks whether to search stops instead. The wait skips the
        // progress dialog shown while the search runs.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("정류소 검색을 하시겠습니까"));

        // Keyword 9 matches Seoul's 9401 and Gyeonggi's 9-1, and each row ends with its map link
        // text.
        search(s, "9", R.id.rdoBusNum);
        ListView list = results(s, syletro.CItem_searchbus.class);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("9401\n서울버스\n햇살주민센터 ▶ 너울호수공원\n지도\n", texts(row(list, 0)));
        assertTrue(texts(row(list, 1)).startsWith("9-1\n경기버스\n"));

        // Clicking the Gyeonggi row's name passes CITY GMP along with that route's id and name.
        row(list, 1).findViewById(R.id.txtSubject).performClick();
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(searchbus_station.class.getName(), next.getComponent().getClassName());
        assertEquals("GMP", next.getStringExtra("CITY"));
        assertEquals("234000091", next.getStringExtra("busRouteId"));
        assertEquals("9-1", next.getStringExtra("busRouteNm"));
    }

    @Test
    public void stopNameSearchListsAndMarksStopsAndOpensOne() {
        searchbus s = openSearch();
        search(s, "한빛시장건너", R.id.rdoStationName);
        ListView list = results(s, syletro.CItem_searchgps.class);
        // Seoul's 한빛시장건너편, then Gyeonggi's, each marked on the map beside the user's own marker.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(row(list, 1)).startsWith("한빛시장건너편\n경기버스\n"));
        assertEquals(3, map(s).markers.size());

        row(list, 0).findViewById(R.id.txtSubject).performClick();
        Intent byRow = shadowOf(s).getNextStartedActivity();
        assertEquals(searchbus_station3.class.getName(), byRow.getComponent().getClassName());
        assertEquals("SEL", byRow.getStringExtra("CITY"));
        assertEquals("22102", byRow.getStringExtra("arsId"));
        assertEquals("112022102", byRow.getStringExtra("stationNo"));
        assertEquals("127.0398", byRow.getStringExtra("gpsX"));

        // The stop's marker opens the same screen with the same coordinates.
        Marker marker = map(s).markers.get(1);
        // Marker 1 belongs to row 0's Seoul stop, as the matching stationNo below shows. Its info
        // window click carries the same gpsX and adds the stop's gpsY.
        map(s).onInfoWindowClickListener.onInfoWindowClick(marker);
        Intent byMarker = shadowOf(s).getNextStartedActivity();
        assertEquals(byRow.getStringExtra("stationNo"), byMarker.getStringExtra("stationNo"));
        assertEquals("127.0398", byMarker.getStringExtra("gpsX"));
        assertEquals("37.4797", byMarker.getStringExtra("gpsY"));
    }

    @Test
    public void stopNumberSearchFindsTheStopInBothCities() {
        searchbus s = openSearch();
        // The hyphen in 22-101 does not stop the keyword from matching stop number 22101, which is
        // found in both Seoul and Gyeonggi data.
        search(s, "22-101", R.id.rdoStationName);
        ListView list = results(s, syletro.CItem_searchgps.class);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(row(list, 0)).startsWith("한빛시장\n서울버스\n"));
        assertTrue(texts(row(list, 1)).startsWith("한빛시장\n경기버스\n"));
    }

    @Test
    public void historyIsShownOnTouchSearchesAgainAndIsCleared() {
        searchbus s = openSearch();
        search(s, "143", R.id.rdoBusNum);
        results(s, syletro.CItem_searchbus.class);
        // Touching the keyword box after a search replaces the results with history rows, and the
        // 143 route search is row 0.
        s.findViewById(R.id.txtkeyword).dispatchTouchEvent(
                MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        ListView list = results(s, syletro.CItem_History.class);
        assertTrue(texts(row(list, 0)).startsWith("143\n버스번호 검색\n"));

        row(list, 0).findViewById(R.id.lyGrpitem).performClick();
        // Tapping the history row runs the search again. The first 9 characters are 143, a
        // newline, the four-letter Seoul label and another newline.
        assertEquals("143\n서울버스\n", texts(row(results(s, syletro.CItem_searchbus.class), 0)).substring(0, 9));

        // Deleting history empties both the on-screen list and the TSEARCH_HISTORY table.
        s.findViewById(R.id.btnDeleteHistory).performClick();
        waitFor(() -> s.mList.isEmpty());
        assertEquals(0, count("TSEARCH_HISTORY"));
    }

    @Test
    public void routeMapLinkDrawsThePathAndStopsAndStarSavesAStop() {
        searchbus s = openSearch();
        search(s, "143", R.id.rdoBusNum);
        ListView list = results(s, syletro.CItem_searchbus.class);
        row(list, 0).findViewById(R.id.txtMap).performClick();
        // The route map link shows the map area, drawing one polyline of 13 points and 14 markers.
        waitFor(() -> map(s).polylines.size() == 1 && map(s).markers.size() == 14);
        assertEquals(View.VISIBLE, s.findViewById(R.id.lyMap).getVisibility());
        assertEquals(13, map(s).polylines.get(0).options.points.size());

        search(s, "새솔역", R.id.rdoStationName);
        list = results(s, syletro.CItem_searchgps.class);
        // The stop row's favorite button asks for a name. Accepting it as offered stores a TGRP
        // row of type STN named after the stop.
        row(list, 0).findViewById(R.id.btnFavorite).performClick();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, count("TGRP where GRP_TYPE='STN' and CITY='SEL' and stationNo='112022105' and GRPNAME='새솔역'"));

        // A Gyeonggi route's flag opens its stop as a Gyeonggi stop.
        search(s, "1550", R.id.rdoBusNum);
        row(results(s, syletro.CItem_searchbus.class), 0).findViewById(R.id.txtMap).performClick();
        waitFor(() -> map(s).markers.size() == 8);
        // Route 1550 draws 8 markers, and the info window of the last one opens a stop with CITY
        // GMP.
        map(s).onInfoWindowClickListener.onInfoWindowClick(map(s).markers.get(7));
        assertEquals("GMP", shadowOf(s).getNextStartedActivity().getStringExtra("CITY"));
    }
}
