/*
 * Robolectric test of the stop-position search. A one-character keyword entered in target_station
 * starts search_position, which shows a toast asking for at least two characters and builds no
 * list. A five-digit stop number then lists the Seoul match and the Gyeonggi match. Picking a row
 * closes the screen after saving that stop's coordinates and the keyword to the registry.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import common.Util;

public class SearchPositionTest extends AppTestBase {

    @Test
    public void stopSearchByNumberListsMatchesAndPickSavesThePoint() {
        launchApp();
        target_station ts = TargetStationTest.open(this).get();
        ts.txtsubject.setText("2");
        // Enter submits the one-character keyword, and that starts search_position; waitForStart
        // hands back that intent so the test can start the screen with it.
        ts.txtsubject.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent search = waitForStart(ts);
        search_position sp = start(search_position.class, search);
        assertEquals("먼저 검색어를 2자리 이상 입력하세요.", ShadowToast.getTextOfLatestToast());
        assertNull(sp.adapter);

        sp.txtsubject.setText("22101");
        sp.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> sp.adapter != null);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < sp.adapter.getCount(); i++) {
            View row = sp.adapter.getView(i, null, sp.detaillist);
            rows.append(((TextView) row.findViewById(R.id.txtSubject)).getText()).append('\n');
        }
        // The Seoul stop (getStationByUid), then the Gyeonggi table's (TGBUS_STATION).
        assertEquals("한빛시장 (22101)\n한빛시장 (경기도) (22101)\n", rows.toString());
        // getView builds detached rows, but clicking a row that the list owns needs real children,
        // and those exist only after measure and layout. So the list gets a fixed 480 by 800 size
        // before getChildAt(1), the Gyeonggi row, is clicked.
        sp.detaillist.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        sp.detaillist.layout(0, 0, 480, 800);
        sp.detaillist.getChildAt(1).findViewById(R.id.lyGrpitem4).performClick();
        assertTrue(sp.isFinishing());
        assertEquals("37.4802", Util.getRegistry("target_gpsX"));
        assertEquals("127.0398", Util.getRegistry("target_gpsY"));
        assertEquals("22101", Util.getRegistry("search_position_Text"));
    }
}
