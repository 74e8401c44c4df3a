package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import common.DataAccess;

public class TargetStationTest extends AppTestBase {
    // A spinner's setSelection tells its listener only of a change, as on a device (forward_station
    // selects its first entry again from inside its listener).
    static { System.setProperty("robolectric.useRealSpinnerSelection", "true"); }

    /** target_station as the app opens it: from forward_station's btnAdd. */
    target_station open() {
        launchApp();
        forward_station fs = start(forward_station.class,
                new Intent(RuntimeEnvironment.getApplication(), forward_station.class));
        fs.btnAdd.performClick();
        return start(target_station.class, waitForStart(fs));
    }

    static GoogleMap map(target_station ts) {
        return ((MapFragment) ts.getFragmentManager().findFragmentById(R.id.map)).map;
    }

    /** Taps the map at the point, then the flag's info window, and waits for the stops there. */
    void pick(target_station ts, double lat, double lng) {
        GoogleMap map = map(ts);
        map.onMapClickListener.onMapClick(new LatLng(lat, lng));
        map.onInfoWindowClickListener.onInfoWindowClick(map.infoWindowMarker);
        waitFor(() -> ts.mList.size() > 0);
    }

    static int count(String sql, String... args) {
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
        target_station ts = open();
        pick(ts, 37.4800, 127.0400);
        nameDialog(ts, "");
        assertEquals("먼저 목적지명을 입력하세요.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("select count(*) from TGRP where GRP_TYPE='DST'"));

        AlertDialog asked = nameDialog(ts, "회사");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != asked
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("도착지가 등록"));
        String grp = String.valueOf(count("select _id from TGRP where GRP_TYPE='DST' and GRPNAME='회사'"));
        // The six Seoul stops within 300 m of the point, served by 143, 7016, 9401 and 4412.
        waitFor(() -> count("select count(*) from TMYBUS where GRP=?", grp) == 10
                && count("select count(*) from TMYBUS_DTL") == 13 + 11 + 9 + 11);
        assertEquals(6, count("select count(distinct stationNo) from TMYBUS where GRP=?", grp));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ts.isFinishing());
    }
}
