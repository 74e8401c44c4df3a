/*
 * Tests forward_station, the list of saved destinations with a count of buses per row. The
 * destinations are created through TargetStationTest's helpers, the same way the app creates them.
 * The test renames one through a dialog and deletes another in edit mode, and checks that its
 * TMYBUS and TMYBUS_DTL rows go with it. A second test checks when btnAdd is refused (the
 * Util.bUsePRO_INSTALLED flag, or 30 saved destinations) and what the menu spinner entries do.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import common.Util;

import syletro.dacSeoulBus;

public class ForwardStationTest extends AppTestBase {

    forward_station open() {
        // Every call starts a new forward_station and drains the activities it starts on creation,
        // so later getNextStartedActivity checks see only intents from taps.
        return drain(start(forward_station.class, new Intent(RuntimeEnvironment.getApplication(), forward_station.class)));
    }

    /** Forgets the screens started so far (main_loading's permission requests among them). */
    static <T extends Activity> T drain(T a) {
        // The empty body is intended: the loop just consumes queued intents until none remain.
        while (shadowOf(a).getNextStartedActivity() != null) { }
        return a;
    }

    /** Each row's name and count, by name; the row views by name in rows. */
    static String rows(forward_station fs, TreeMap<String, View> rows) {
        StringBuilder sb = new StringBuilder();
        rows.clear();
        // Each row is built from the adapter with detaillist as its parent. Because the TreeMap
        // orders by name, the summary does not depend on adapter order, for example "학교:0 회사:10 "
        // with a trailing space. If two rows had the same subject, the later one would replace the
        // earlier.
        for (int i = 0; i < fs.adapter.getCount(); i++) {
            View row = fs.adapter.getView(i, null, fs.detaillist);
            rows.put(((TextView) row.findViewById(R.id.txtSubject)).getText().toString(), row);
        }
        for (String name : rows.keySet())
            sb.append(name).append(':').append(((TextView) rows.get(name).findViewById(R.id.txtCount)).getText()).append(' ');
        return sb.toString();
    }

    static void ok(AlertDialog d) {
        // Clicks the positive button and then idles the main looper, so the work the click posts
        // has finished before the next assertion.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void destinationsAreListedRenamedAndDeletedWithTheirBuses() {
        launchApp();
        // Saved as the app saves them: a place with no stop near it, and one with its buses.
        TargetStationTest.nameDialog(TargetStationTest.open(this).get(), "학교");
        target_station ts = TargetStationTest.open(this).get();
        TargetStationTest.pick(this, ts, 37.4800, 127.0400);
        TargetStationTest.saved(this, TargetStationTest.nameDialog(ts, "회사"));
        // Waits for the background save of 회사 (10 buses, 44 stop rows). 학교 was named without
        // picking a point, so it has no buses.
        waitFor(() -> TargetStationTest.queryInt("select count(*) from TMYBUS") == 10
                && TargetStationTest.queryInt("select count(*) from TMYBUS_DTL") == 44);

        forward_station fs = open();
        TreeMap<String, View> rows = new TreeMap<>();
        assertEquals("학교:0 회사:10 ", rows(fs, rows));

        rows.get("학교").findViewById(R.id.txtSubject).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("집");
        ok(rename);
        assertEquals("집:0 회사:10 ", rows(fs, rows));

        // With the menu opened, tapping 회사's count marks that row, and delete-all with
        // confirmation removes it together with all its TMYBUS and TMYBUS_DTL rows.
        fs.btnMenuCombo.performClick();
        rows.get("회사").findViewById(R.id.txtCount).performClick();
        fs.btnDelteAll.performClick();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("집:0 ", rows(fs, rows));
        assertEquals(0, TargetStationTest.queryInt("select count(*) from TMYBUS"));
        assertEquals(0, TargetStationTest.queryInt("select count(*) from TMYBUS_DTL"));
    }

    @Test
    public void addOpensTargetStationWithinTheLimitsAndMenuEntriesDoWhatTheySay() {
        launchApp();
        dacSeoulBus dac = new dacSeoulBus();
        // Saves five DST destinations directly through dacSeoulBus, which skips the screens.
        for (int i = 0; i < 5; i++) dac.SaveGRP_STN("d" + i, "DST", "", "", "", "", "127.04", "37.48");
        forward_station fs = open();
        // The static flag is set only around the tap and restored in finally, so later tests see
        // false even if the click throws.
        Util.bUsePRO_INSTALLED = true;
        try {
            fs.btnAdd.performClick();
        } finally {
            Util.bUsePRO_INSTALLED = false;
        }
        // With the flag on and five destinations saved, the add shows a message containing "무료버젼"
        // and starts nothing. With the flag off, the same five allow target_station to open.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("무료버젼"));
        assertNull(shadowOf(fs).getNextStartedActivity());
        fs.btnAdd.performClick();
        assertEquals(target_station.class.getName(), shadowOf(fs).getNextStartedActivity().getComponent().getClassName());
        // Twenty-five more destinations bring the total to 30, at which point the add is refused
        // with the maximum-count message.
        for (int i = 5; i < 30; i++) dac.SaveGRP_STN("d" + i, "DST", "", "", "", "", "127.04", "37.48");
        fs.btnAdd.performClick();
        assertEquals("최대 30 개 까지만 등록이 가능합니다.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(fs).getNextStartedActivity());

        fs.cmbMenuList.setSelection(1);
        // settle lets the spinner's selection callback run. Entry 1 starts searchbus, and entry 2
        // turns on edit mode and shows the delete-all button.
        settle();
        assertEquals(searchbus.class.getName(), shadowOf(fs).getNextStartedActivity().getComponent().getClassName());
        fs.cmbMenuList.setSelection(2);
        settle();
        assertTrue(fs.bEditMode);
        assertEquals(View.VISIBLE, fs.btnDelteAll.getVisibility());
    }
}
