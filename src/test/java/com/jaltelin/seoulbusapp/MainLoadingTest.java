/*
 * Starts the loading screen under different server answers set with serverSays and checks what it
 * leaves behind: service keys and Gyeonggi route and stop tables in the database, notice text and
 * flags in Util, and which activities it starts. The first test goes through launchApp. The others
 * build main_loading directly and inspect its notice views.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;

import common.DataAccess;
import common.Util;

public class MainLoadingTest extends AppTestBase {

    @Test
    public void startFetchesKeysAndGyeonggiTablesThenOpensMyBus() {
        my_bus screen = launchApp();
        // Both keys are stored with their "&serviceKey=" query prefix already attached.
        assertEquals("&serviceKey=StandInSeoulKey4f2a9c", Util.servicekey);
        assertEquals("&serviceKey=StandInGyeonggiKey7b31e0", Util.servicekey_GMP);
        // The Gyeonggi tables fill in the background; the route table ends with three rows, among
        // them route 234000091 named 9-1.
        waitFor(() -> count("TGBUS_ROUTE") == 3 && count("TGBUS_STATION") > 0);
        Cursor c = DataAccess.queryData("SELECT ROUTE_NM FROM TGBUS_ROUTE WHERE ROUTE_ID='234000091'");
        assertTrue(c.moveToFirst());
        assertEquals("9-1", c.getString(0));
        ListView list = screen.findViewById(R.id.detaillist_favorite);
        assertNotNull(list.getAdapter());
    }

    @Test
    public void lockedLoadingNoticeKeepsTheScreenAndSetsTheFlags() {
        serverSays("getError", "noti_loading_y", "Y");
        serverSays("getError", "lockY", "Y");
        serverSays("getError", "noti_home_y", "Y");
        serverSays("getError", "sel_search_y", "N");
        Activity loading = Robolectric.buildActivity(main_loading.class).setup().get();
        settle();
        // Main-looper time is advanced ten seconds so that delayed posts run; every intent started
        // must then have no component, so no screen of the app is opened.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        Intent i;
        while ((i = shadowOf(loading).getNextStartedActivity()) != null) {
            assertNull(i.getComponent());
        }
        TextView noti = loading.findViewById(R.id.txtNoti);
        assertEquals("도착정보가 잠시 늦을 수 있습니다.\n불편을 드려 죄송합니다.", noti.getText().toString());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.lyNoti1).getVisibility());
        // The getError answers become flags in Util: the home notice turns bUseErrorMsg on,
        // sel_search_y N turns Seoul buses off, and Gyeonggi buses stay on.
        assertTrue(Util.bUseErrorMsg);
        assertEquals("서울·경기버스 점검 안내", Util.ErrorMSG);
        assertFalse(Util.bUseSELBus);
        assertTrue(Util.bUseGMPBus);
    }

    @Test
    public void newerVersionShowsTheUpdateNoticeAndItsStoreLink() {
        // A server version of 156 is treated as newer, so the update notice is shown.
        serverSays("getNoti", "version", "156");
        Activity loading = Robolectric.buildActivity(main_loading.class).setup().get();
        TextView noti = loading.findViewById(R.id.txtNoti);
        assertEquals("새 버전이 나왔습니다.\n업데이트 후 이용해 주세요.", noti.getText().toString());
        // Starts made during setup are cleared, so the next started activity is the store link
        // from btnVersion2.
        shadowOf(loading).clearNextStartedActivities();
        loading.findViewById(R.id.btnVersion2).performClick();
        Intent store = shadowOf(loading).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.jaltelin.seoulbusapp", store.getDataString());
        // After the store link, the loading screen still goes on to my_bus.
        assertEquals(my_bus.class.getName(), waitForStart(loading).getComponent().getClassName());
    }
}
