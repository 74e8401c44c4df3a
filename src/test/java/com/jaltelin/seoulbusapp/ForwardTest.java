/*
 * Tests forward, which lists the stops near the device with the saved buses, or the transit paths,
 * that lead to a destination. saveDestination builds a destination through forward_station and
 * target_station as a user would, and waits until TMYBUS has the expected buses, each with its
 * TMYBUS_DTL stops. openForward then opens forward through station_favorite's btnAdd. The map
 * classes used here expose their listeners, markers, polylines and camera as fields, so the test
 * calls and reads them directly.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


import syletro.CItem_getPathInfoByBus;
import syletro.CItem_searchgps;
import syletro.CItem_searchgps_match;
import syletro.CItem_target_station;

public class ForwardTest extends AppTestBase {

    static GoogleMap map(android.app.Activity a) {
        // Returns the GoogleMap held by the activity's fragment with id map.
        return ((MapFragment) a.getFragmentManager().findFragmentById(R.id.map)).map;
    }

    /**
     * Saves a destination as the user does: forward_station's btnAdd, a point on target_station's
     * map, the stops to leave out, btnSave, a name; then waits for its buses and their stops.
     */
    void saveDestination(String name, double lat, double lng, int buses, String... unselect) {
        forward_station fs = start(forward_station.class, new Intent(RuntimeEnvironment.getApplication(), forward_station.class));
        fs.findViewById(R.id.btnAdd).performClick();
        target_station ts = start(target_station.class, waitForStart(fs));
        GoogleMap map = map(ts);
        // A map click places a marker at the point, and tapping that marker's info window confirms
        // it, which loads the nearby stops into ts.mList.
        map.onMapClickListener.onMapClick(new LatLng(lat, lng));
        map.onInfoWindowClickListener.onInfoWindowClick(map.infoWindowMarker);
        waitFor(() -> ts.mList.size() > 0);
        // Taps lyGrpitem1 on each stop whose arsId is listed in unselect, which leaves that stop
        // out. If unselect is empty, every stop is kept.
        for (int i = 0; i < ts.mList.size(); i++)
            if (Arrays.asList(unselect).contains(((CItem_target_station) ts.mList.get("" + i)).arsId))
                ts.adapter.getView(i, null, ts.detaillist).findViewById(R.id.lyGrpitem1).performClick();
        ts.findViewById(R.id.btnSave).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(name);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Subquery for the id of the DST group with this name, placed into both counts below.
        String grp = "(select _id from TGRP where GRP_TYPE='DST' and GRPNAME='" + name + "')";
        // The wait holds until the group has exactly the given number of buses and none of them
        // lacks stop rows in TMYBUS_DTL, so every bus's stops have been fetched.
        waitFor(() -> TargetStationTest.queryInt("select count(*) from TMYBUS where GRP=" + grp) == buses && TargetStationTest.queryInt("select count(*) from TMYBUS a where GRP="
                + grp + " and not exists (select 1 from TMYBUS_DTL b where b.busRouteId=a.busRouteId)") == 0);
    }

    /** forward, opened from station_favorite's btnAdd with the device at the point. */
    forward openForward(double lat, double lng) {
        setLocation(lat, lng);
        return openForward();
    }

    forward openForward() {
        station_favorite sf = start(station_favorite.class, new Intent(RuntimeEnvironment.getApplication(), station_favorite.class));
        sf.findViewById(R.id.btnAdd).performClick();
        Intent i = waitForStart(sf);
        assertEquals("gps", i.getStringExtra("Provider"));
        forward f = start(forward.class, i);
        // A non-null adapter marks that forward has built its list. The assertion above shows that
        // station_favorite asks for the gps provider.
        waitFor(() -> f.adapter != null);
        return f;
    }

    static int pos(forward f, String arsId) {
        // Scans the items by the string keys "0", "1" and so on, and returns -1 when no stop has
        // that arsId.
        for (int i = 0; i < f.mList.size(); i++) if (((CItem_searchgps) f.mList.get("" + i)).arsId.equals(arsId)) return i;
        return -1;
    }

    /** The device at 한빛시장; the destination saved around 물푸레아파트 (22107, and 22108 across the road). */
    forward opened() {
        launchApp();
        // 회사 is saved near 37.4798, 127.0530 with two buses, and the device is at 37.4800,
        // 127.0400 near 한빛시장.
        saveDestination("회사", 37.4798, 127.0530, 2);
        return openForward(37.4800, 127.0400);
    }

    static View row(forward f, int i) {
        return f.adapter.getView(i, null, f.detaillist);
    }

    @Test
    public void listsAndMarksTheNearbyStopsWithTheirBusesOrPathsToTheDestination() {
        forward f = opened();
        // Fourteen nearby stops are listed. The map holds one marker per stop plus one for the
        // device.
        assertEquals(14, f.mList.size());
        assertEquals(f.mList.size() + 1, map(f).markers.size()); // and the device's own
        CItem_searchgps first = (CItem_searchgps) f.mList.get("0");
        assertEquals("한빛시장", f.htMarker.get(first.getId).getTitle());
        // 143 goes on from 한빛시장 (seq 4) to 물푸레아파트 (seq 6)
        assertEquals("한빛시장 | (번호: 22101) | 거리 | 상세 | 정류장까지 거리 약: 28m,  도보 약: |  [143]  |  약: | 3분 | 경로1:   | 한빛시장 |  ▶  | 물푸레아파트"
                + " | 간선버스 | ,정류장수: |  2 | ,거리: |  1.165km | ", texts(row(f, 0)).replace("\n", " | "));
        // no saved bus goes on from 한빛시장북문 to the destination: the bus paths there
        String paths = texts(row(f, pos(f, "22111"))).replace("\r", "");
        // paths has its carriage returns stripped first, so the expected text needs only \n. 22111
        // shows path legs because no saved bus reaches the destination from there.
        assertTrue(paths, paths.contains("※ 약5분 , 총1.146km ※\n[9-1] \n  ☞새솔역1번출구(47001) 승차▲ ☞물푸레아파트(22107) 하차▼"));
        assertTrue(paths, paths.contains("[143] \n  ☞한빛시장(22101) 승차▲ ☞물푸레아파트(22107) 하차▼"));
    }

    @Test
    public void rowActionsOpenArrivalsSurroundingsRouteDetailAndDrawOnTheMap() {
        forward f = opened();
        GoogleMap map = map(f);
        CItem_searchgps first = (CItem_searchgps) f.mList.get("0");
        View row = row(f, 0);

        // Tapping the name starts station_arriveinfo with the stop's ids, coordinates and city,
        // and also opens that stop's marker info window.
        row.findViewById(R.id.txtSubject).performClick();
        Intent i = shadowOf(f).getNextStartedActivity();
        assertEquals(station_arriveinfo.class.getName(), i.getComponent().getClassName());
        assertEquals("22101 112022101 한빛시장 127.0398 37.4802 SEL", i.getStringExtra("arsId") + " " + i.getStringExtra("stationId") + " "
                + i.getStringExtra("stationNm") + " " + i.getStringExtra("gpsX") + " " + i.getStringExtra("gpsY") + " " + i.getStringExtra("CITY"));
        assertEquals(first.getId, map.infoWindowMarker.getId());

        row.findViewById(R.id.txtStreet).performClick();
        i = shadowOf(f).getNextStartedActivity();
        assertEquals(busmap.class.getName(), i.getComponent().getClassName());
        assertEquals("22101 112022101 127.0398 37.4802", i.getStringExtra("arsId") + " " + i.getStringExtra("stationId") + " "
                + i.getStringExtra("gpsX") + " " + i.getStringExtra("gpsY"));

        // the bus row: 143 from 한빛시장 to 물푸레아파트 on busroute_map
        ((ViewGroup) ((ViewGroup) row.findViewById(R.id.lyListItem)).getChildAt(0)).getChildAt(0).performClick();
        // The first child of lyListItem's first child is the 143 bus row. Tapping it sends both
        // ends and seq 4 to busroute_map.
        i = shadowOf(f).getNextStartedActivity();
        assertEquals(busroute_map.class.getName(), i.getComponent().getClassName());
        assertEquals("SEL 100100143 143 4 112022101 한빛시장 112022107 물푸레아파트", i.getStringExtra("CITY") + " " + i.getStringExtra("busRouteID") + " "
                + i.getStringExtra("rtNM") + " " + i.getStringExtra("ord") + " " + i.getStringExtra("stationId") + " "
                + i.getStringExtra("stationNm") + " " + i.getStringExtra("stationId_To") + " " + i.getStringExtra("stationNm_To"));

        // lyGrpitem6 opens a dialog titled with the stop name and number, whose message begins
        // with the 143 leg.
        row.findViewById(R.id.lyGrpitem6).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("한빛시장(22101)", shadowOf(d).getTitle().toString());
        assertTrue(shadowOf(d).getMessage().toString().startsWith(" [143]한빛시장 ▶ 물푸레아파트"));

        // a path of 한빛시장북문 drawn on the map: its one leg, 새솔역1번출구 to 물푸레아파트
        ((ViewGroup) row(f, pos(f, "22111")).findViewById(R.id.lyListItem)).getChildAt(0).performClick();
        // 22111's first path row draws a single polyline, from 새솔역1번출구 (37.4806, 127.0411) to the
        // destination point.
        assertEquals(1, map.polylines.size());
        List<LatLng> leg = map.polylines.get(0).options.points;
        assertEquals("37.4806 127.0411 37.48 127.053", leg.get(0).latitude + " " + leg.get(0).longitude + " " + leg.get(1).latitude + " " + leg.get(1).longitude);

        // the mark on 한빛시장건너편: the map moves there, its paths are drawn, and it goes to the top
        row(f, 1).findViewById(R.id.txtMap).performClick();
        // Tapping 한빛시장건너편's map mark moves the camera there at zoom 15 and adds its path line,
        // making two polylines.
        assertEquals("37.4797 127.0398 15.0", map.camera.target.latitude + " " + map.camera.target.longitude + " " + map.camera.zoom);
        assertEquals(2, map.polylines.size());
        // The reordering is posted to the main looper, so the list is checked only after idling.
        // The tapped stop then moves to index 0 with FAVORITE "1", and 22101 moves to index 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("22102", ((CItem_searchgps) f.mList.get("0")).arsId);
        assertEquals("1", ((CItem_searchgps) f.mList.get("0")).FAVORITE);
        assertEquals("22101", ((CItem_searchgps) f.mList.get("1")).arsId);
    }

    static Object bus(forward f, String arsId) {
        // Returns the first entry of a stop's bus list. It is a CItem_searchgps_match when a saved
        // bus matches, a CItem_getPathInfoByBus when a path is shown, and null when neither
        // applies.
        return ((CItem_searchgps) f.mList.get("" + pos(f, arsId))).myBuslist.get("0");
    }

    @Test
    public void settingForwardDecidesTurnPointBusesAndPaths() {
        launchApp();
        saveDestination("집", 37.4796, 127.0530, 1, "22107"); // 물푸레아파트건너편 only, after 143's turn point
        forward f = openForward(37.4800, 127.0400);
        // Only the stop opposite 물푸레아파트 is kept, which 143 reaches after its turn point, so the
        // match from 22101 is flagged bTurn with iLeg 4.
        CItem_searchgps_match turn = (CItem_searchgps_match) bus(f, "22101");
        assertTrue(turn.bTurn);
        assertEquals(4, turn.iLeg);
        assertTrue(texts(row(f, pos(f, "22101"))).contains("[143] (회차지점 통과)"));
        // 한빛시장건너편 lies after the destination on 143: the paths there instead
        assertEquals("BUSNSUB", ((CItem_getPathInfoByBus) bus(f, "22102")).GUBUN);

        // The toggles in setting_forward change how the next forward builds its list, so each
        // forward is opened again after switching. With turns off and the mixed option changed,
        // 22101 shows a "BUS" path, and after the route-match toggle it shows nothing.
        setting_forward s = start(setting_forward.class, new Intent(RuntimeEnvironment.getApplication(), setting_forward.class));
        s.findViewById(R.id.btnUseTurn).performClick();
        s.findViewById(R.id.btnUseTransRouteMatchMix).performClick();
        f = openForward(37.4800, 127.0400);
        assertEquals("BUS", ((CItem_getPathInfoByBus) bus(f, "22101")).GUBUN);

        s.findViewById(R.id.btnUseTransRouteMatch).performClick();
        f = openForward(37.4800, 127.0400);
        assertEquals(null, bus(f, "22101"));
    }

    @Test
    public void withNoPositionTheDefaultPositionIsUsed() {
        launchApp();
        forward f = openForward();
        // With no location set, marker 0, the device, sits at the default position 37.570331,
        // 126.992297, and no nearby stops are listed.
        assertEquals("37.570331 126.992297", map(f).markers.get(0).options.position.latitude + " " + map(f).markers.get(0).options.position.longitude);
        assertEquals(0, f.mList.size());
    }
}
