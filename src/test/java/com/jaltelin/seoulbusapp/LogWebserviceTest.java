/*
 * Checks the web-service log screen. A stop search on google_search makes one arrival request, and
 * the log screen's counter shows it. Resetting the counter and switching debug mode on set the
 * counter back to 0 and change the result of the same search, without counting that search.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import common.Util;
import syletro.CItem_searchgps;

public class LogWebserviceTest extends AppTestBase {

    /** google_search's From search for stop 22101; returns the name of the first stop found. */
    String searchStop(google_search screen) {
        // The current list object is captured, so the wait only passes once the search has
        // replaced it with a new list holding entry "0".
        Object before = screen.mList;
        ((EditText) screen.findViewById(R.id.txtFrom)).setText("22101");
        screen.findViewById(R.id.btnSearchFrom).performClick();
        waitFor(() -> screen.mList != before && screen.mList.get("0") != null);
        return ((CItem_searchgps) screen.mList.get("0")).stationNm;
    }

    static String counter(log_webservice screen) {
        return ((EditText) screen.findViewById(R.id.txt1)).getText().toString();
    }

    @Test
    public void showsAndResetsTheCountersAndSwitchesToTheRawFiles() {
        my_bus home = launchApp();
        home.findViewById(R.id.lyGoogle).performClick();
        google_search search = start(google_search.class, waitForStart(home));
        assertEquals("한빛시장", searchStop(search));

        // The log screen is opened with an explicit intent, and the same intent is started again
        // at the end to read the counter afresh.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), log_webservice.class);
        log_webservice screen = start(log_webservice.class, intent);
        assertEquals("정류장의 전체버스도착정보-getStationByUid_XML-1", counter(screen));
        // Reset clears the counter, then debug mode is switched on, as the toast and
        // Util.DebugMode confirm.
        screen.findViewById(R.id.btnReset).performClick();
        screen.findViewById(R.id.btnDebugMode).performClick();
        assertEquals("Debug True", ShadowToast.getTextOfLatestToast());
        assertTrue(Util.DebugMode);

        // The same search now reads res/raw/arrive.xml, and the counters stay as reset.
        assertEquals("한빛초등학교", searchStop(search));
        assertEquals("정류장의 전체버스도착정보-getStationByUid_XML-0", counter(start(log_webservice.class, intent)));
    }
}
