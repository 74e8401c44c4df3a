/*
 * Tests target_station, which takes a destination point on the map, lists the stops around it and
 * saves it as a named group. open reaches it the way the app does, from forward_station's btnAdd,
 * and keeps the ActivityController so that a test can pause and resume it. pick fires the
 * GoogleMap listener fields directly. selected reads mList, queryInt reads the database through
 * DataAccess.db, and nameDialog and saved work on the latest AlertDialog. The three tests cover
 * saving with a name, choosing the point by long press or by search, and the listed stops with
 * their markers and selection.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import common.DataAccess;
import common.Util;

import syletro.CItem_target_station;

public class TargetStationTest extends AppTestBase {

    /** target_station as the app opens it, after main_loading: from forward_station's btnAdd. */
    static ActivityController<target_station> open(AppTestBase t) {
        forward_station fs = t.start(forward_station.class,
                new Intent(RuntimeEnvironment.getApplication(), forward_station.class));
        // ForwardStationTest.drain runs on forward_station before btnAdd is clicked.
        ForwardStationTest.drain(fs);
        fs.btnAdd.performClick();
        Intent next = t.waitForStart(fs);
        // The class check proves that btnAdd leads to target_station before the screen is built
        // from that same Intent.
        assertEquals(target_station.class.getName(), next.getComponent().getClassName());
        // buildActivity with setup takes the activity through create, start and resume while
        // handing back the controller, which start would not.
        ActivityController<target_station> c = Robolectric.buildActivity(target_station.class, next).setup();
        t.settle();
        return c;
    }

    static GoogleMap map(target_station ts) {
        return ((MapFragment) ts.getFragmentManager().findFragmentById(R.id.map)).map;
    }

    /** Taps the map at the point, then the flag's info window, and waits for the stops there. */
    static void pick(AppTestBase t, target_station ts, double lat, double lng) {
        GoogleMap map = map(ts);
        // A plain tap is expected to leave a flag in infoWindowMarker, whose info window is
        // clicked next; with bPositionLongClick set this no longer holds.
        map.onMapClickListener.onMapClick(new LatLng(lat, lng));
        map.onInfoWindowClickListener.onInfoWindowClick(map.infoWindowMarker);
        // mList fills once the stops near the point arrive.
        t.waitFor(() -> ts.mList.size() > 0);
    }

    /** Waits for the alert that says the destination named in the given dialog is saved. */
    static void saved(AppTestBase t, AlertDialog asked) {
        // Comparing with asked skips the name dialog, which stays the latest alert until the
        // confirmation replaces it.
        t.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != asked
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("도착지가 등록"));
    }

    static String selected(target_station ts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ts.mList.size(); i++) {
            // mList is keyed by position as a string, "0" upward.
            CItem_target_station it = (CItem_target_station) ts.mList.get(String.valueOf(i));
            // Items whose DELETE_YN is "Y" count as selected; the result is their arsIds, each
            // followed by one space, e.g. "22101 22102 ".
            if (it.DELETE_YN.equals("Y")) sb.append(it.arsId).append(' ');
        }
        return sb.toString();
    }

    static int queryInt(String sql, String... args) {
        // Reads column 0 of the first row only; a query with no rows would make getInt fail, so it
        // is only used for count(*) or a lookup known to match.
        Cursor c = DataAccess.db.rawQuery(sql, args);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    static AlertDialog nameDialog(target_station ts, String name) {
        ts.btnSave.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(name);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    @Test
    public void saveStoresDestinationWithItsStopsAndBuses() {
        launchApp();
        target_station ts = open(this).get();
        pick(this, ts, 37.4800, 127.0400);
        nameDialog(ts, "");
        // An empty name is refused with this toast and no DST row in TGRP.
        assertEquals("먼저 목적지명을 입력하세요.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, queryInt("select count(*) from TGRP where GRP_TYPE='DST'"));

        // The second dialog goes to saved so the wait looks past it for the confirmation.
        saved(this, nameDialog(ts, "회사"));
        // The new group's _id is the GRP value of its TMYBUS rows.
        String grp = String.valueOf(queryInt("select _id from TGRP where GRP_TYPE='DST' and GRPNAME='회사'"));
        // The six Seoul stops within 300 m of the point, served by 143, 7016, 9401 and 4412.
        waitFor(() -> queryInt("select count(*) from TMYBUS where GRP=?", grp) == 10
                && queryInt("select count(*) from TMYBUS_DTL") == 13 + 11 + 9 + 11);
        // Ten TMYBUS rows over six distinct stops means some stops carry more than one of the four
        // routes.
        assertEquals(6, queryInt("select count(distinct stationNo) from TMYBUS where GRP=?", grp));
        // OK on the confirmation closes target_station.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ts.isFinishing());
    }

    @Test
    public void pointIsChosenByLongPressOrBySearch() {
        launchApp();
        // With this set, a short tap must leave the marker count unchanged and only a long press
        // sets the point.
        Util.saveRegistry_boolean("bPositionLongClick", true); // setting_forward's switch
        ActivityController<target_station> controller = open(this);
        target_station ts = controller.get();
        GoogleMap map = map(ts);
        int markers = map.markers.size();
        map.onMapClickListener.onMapClick(new LatLng(37.4800, 127.0400));
        assertEquals(markers, map.markers.size());
        map.onMapLongClickListener.onMapLongClick(new LatLng(37.4800, 127.0400));
        assertEquals("여기를 도착지로 설정", map.infoWindowMarker.getTitle());
        map.onInfoWindowClickListener.onInfoWindowClick(map.infoWindowMarker);
        // The long-pressed point gives 14 stops, as many as pick finds at the same point in the
        // third test.
        waitFor(() -> ts.mList.size() == 14);

        ts.txtsubject.setText("새솔역");
        ts.btnSearch.performClick();
        Intent search = waitForStart(ts);
        // btnSearch passes the typed text to search_position as Subject.
        assertEquals("새솔역", search.getStringExtra("Subject"));
        search_position sp = start(search_position.class, search);
        waitFor(() -> sp.adapter != null);
        // Choosing the first result finishes search_position; target_station is then paused and
        // resumed before its list is awaited.
        sp.adapter.getView(0, null, sp.detaillist).findViewById(R.id.txtSubject).performClick();
        assertTrue(sp.isFinishing());
        controller.pause().resume();
        waitFor(() -> ts.mList.size() > 0 && "22105".equals(((CItem_target_station) ts.mList.get("0")).arsId));
        // The found place is stop 22105 itself, so it comes first at distance "0", held as a
        // string.
        assertEquals("0", ((CItem_target_station) ts.mList.get("0")).distance);
    }

    @Test
    public void stopsAroundThePointAreListedMarkedAndToggled() {
        launchApp();
        target_station ts = open(this).get();
        pick(this, ts, 37.4800, 127.0400);
        GoogleMap map = map(ts);
        StringBuilder dist = new StringBuilder();
        for (int i = 0; i < ts.mList.size(); i++) {
            CItem_target_station it = (CItem_target_station) ts.mList.get(String.valueOf(i));
            // htMarker maps each item's getId to its Marker, whose snippet is the name with the
            // arsId in brackets.
            Marker m = ts.htMarker.get(it.getId);
            assertEquals(it.stationNm + "(" + it.arsId + ")", m.getSnippet());
            dist.append(it.distance).append(' ');
        }
        // Metres from the point, in the server's order (nearest first); the stops within the
        // radius (300 m at first, then 100 m as chosen) are selected.
        assertEquals("28 38 101 103 106 114 532 531 531 532 555 556 666 667 ", dist.toString());
        // Six distances are within 300 m (28 to 114), so six stops are selected; at 100 m only 28
        // and 38 remain, since 101 is over.
        assertEquals("22101 22102 22113 22114 22111 22112 ", selected(ts));
        ts.cmbSelectRadius.setSelection(1);
        // settle lets the new radius take effect before selected is read again.
        settle();
        assertEquals("22101 22102 ", selected(ts));
        CItem_target_station first = (CItem_target_station) ts.mList.get("0");

        View row = ts.adapter.getView(0, null, ts.detaillist);
        // lyGrpitem1 toggles row 0 off and opens its marker's info window, so infoWindowMarker now
        // has the item's getId.
        row.findViewById(R.id.lyGrpitem1).performClick();
        assertEquals("N", first.DELETE_YN);
        assertEquals(first.getId, map.infoWindowMarker.getId());
        // Clicking that marker turns the same item back on, so the list and the map share one
        // selection.
        map.onMarkerClickListener.onMarkerClick(map.infoWindowMarker);
        assertEquals("Y", first.DELETE_YN);

        // txtSubject opens arrivals instead of toggling, sending arsId 22101 and stationId
        // 112022101.
        row.findViewById(R.id.txtSubject).performClick();
        Intent arrive = shadowOf(ts).getNextStartedActivity();
        assertEquals(station_arriveinfo.class.getName(), arrive.getComponent().getClassName());
        assertEquals("22101", arrive.getStringExtra("arsId"));
        assertEquals("112022101", arrive.getStringExtra("stationId"));
    }
}
