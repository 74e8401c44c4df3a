/*
 * Covers the my_bus favourites screen. Favourites are saved the way a user saves them, from a
 * route's stop list. The screen is then refreshed, and its rows, group spinner, delete flow,
 * banners and taps are checked. row, listCount, opens and extras are also imported by HomeTest, so
 * changes to them reach those tests. All tests except the banner test accept the first dialog with
 * yes right after launchApp. The banner test examines that dialog itself.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import common.DataAccess;
import common.Util;

public class MyBusTest extends AppTestBase {

    /** Stars the stop at the given row of a route in searchbus_station and confirms, as a user saves a favourite. */
    static void saveFavourite(AppTestBase test, String city, String routeNm, String routeId, int row) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), searchbus_station.class);
        intent.putExtra("CITY", city);
        intent.putExtra("busRouteNm", routeNm);
        intent.putExtra("busRouteId", routeId);
        // routeType is fixed at 0 for every route saved here.
        intent.putExtra("routeType", "0");
        // Not made visible: searchbus_station's loader threads refill its list while its ListView
        // may be laid out (a race of that screen), and a hidden window is never laid out.
        ActivityController<searchbus_station> controller = Robolectric.buildActivity(searchbus_station.class, intent)
                .create().start().postCreate(null).resume();
        searchbus_station stops = controller.get();
        // Settling and waiting twice lets a later refill of the list finish, and the requested row
        // must exist after it before its star is tapped.
        for (int i = 0; i < 2; i++) {
            test.settle();
            test.waitFor(() -> stops.adapter != null && stops.adapter.getCount() > row);
        }
        ListView list = stops.findViewById(R.id.detaillist);
        // The star of stop index row is tapped, and yes confirms its dialog, which saves the stop.
        list.getAdapter().getView(row, null, list).findViewById(R.id.lyFavorite).performClick();
        yes();
        // The stop screen is taken through pause, stop and destroy so it does not stay alive
        // across later saves in the same test.
        controller.pause().stop().destroy();
    }

    static View row(Activity screen, int list, int i) {
        ListView l = screen.findViewById(list);
        // Builds the view for item i with the list itself as parent, giving the row views the
        // screen would show.
        return l.getAdapter().getView(i, null, l);
    }

    static int listCount(Activity screen, int list) {
        return ((ListView) screen.findViewById(list)).getAdapter().getCount();
    }

    @Test
    public void arrivalsOfFavouritesGroupedByStopAndRefreshed() throws Exception {
        my_bus screen = launchApp();
        yes();
        saveFavourite(this, "SEL", "143", "100100143", 3);
        // The refresh button reloads the list after the save made on the other screen.
        screen.findViewById(R.id.btnRefresh).performClick();
        // The wait also needs the 39-second part of the first arrival, so it passes only once
        // arrival times are filled in, not merely once the row exists.
        waitFor(() -> listCount(screen, R.id.detaillist_favorite) == 1 && texts(row(screen, R.id.detaillist_favorite, 0)).contains("39"));
        String sel = texts(row(screen, R.id.detaillist_favorite, 0));
        // The stand-in's first bus is 2 min 39 s away; the second is the last bus, 5 min 15 s away.
        assertTrue(sel, sel.startsWith("한빛시장\n(22101)\n서울버스\n143\n") && sel.contains("02\n39\n") && sel.contains("*막차 05\n15\n"));

        saveFavourite(this, "SEL", "7016", "100107016", 3);
        // Pulling down refreshes as the button does; the second favourite is grouped under the
        // first row's stop, so row 1 hides its stop header.
        swipeDown(screen);
        waitFor(() -> listCount(screen, R.id.detaillist_favorite) == 2);
        assertEquals(View.GONE, row(screen, R.id.detaillist_favorite, 1).findViewById(R.id.lyStation).getVisibility());
        saveFavourite(this, "GMP", "9-1", "234000091", 1);
        // Main-looper time is advanced by ten auto-refresh intervals, so the list reloads without
        // a tap; the wait then expects the new Gyeonggi row first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Util.iAutoNextInterval_Sec * 10));
        waitFor(() -> listCount(screen, R.id.detaillist_favorite) == 3 && texts(row(screen, R.id.detaillist_favorite, 0)).contains("곧 도착"));
        assertTrue(texts(row(screen, R.id.detaillist_favorite, 0)).startsWith("새솔역\n(22105)\n경기버스\n9-1\n"));
    }

    @Test
    public void groupSpinnerShowsAnotherGroupsFavourites() {
        my_bus screen = launchApp();
        yes();
        saveFavourite(this, "SEL", "143", "100100143", 3);
        Spinner groups = screen.findViewById(R.id.cmbMyBusGRP);
        // Each group switch is preceded by a touch-down on the spinner, as a user's tap would be.
        groups.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        groups.setSelection(1);
        waitFor(() -> listCount(screen, R.id.detaillist_favorite) == 0);
        // An empty group shows the add-favourite button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnFavoriteAdd).getVisibility());
        // searchbus_station saves into the group my_bus chose.
        saveFavourite(this, "GMP", "9-1", "234000091", 1);
        screen.findViewById(R.id.btnRefresh).performClick();
        waitFor(() -> listCount(screen, R.id.detaillist_favorite) == 1);
        assertTrue(texts(row(screen, R.id.detaillist_favorite, 0)).startsWith("새솔역"));
        groups.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        groups.setSelection(0);
        waitFor(() -> listCount(screen, R.id.detaillist_favorite) == 1 && texts(row(screen, R.id.detaillist_favorite, 0)).startsWith("한빛시장"));
        // Switching back to position 0 leaves group id 1 stored under GRPID_FAVORITE.
        assertEquals("1", Util.getRegistry("GRPID_FAVORITE"));
    }

    @Test
    public void starThenConfirmRemovesFavourite() {
        my_bus screen = launchApp();
        yes();
        saveFavourite(this, "SEL", "143", "100100143", 3);
        screen.findViewById(R.id.btnRefresh).performClick();
        waitFor(() -> listCount(screen, R.id.detaillist_favorite) == 1);
        // The row's star asks for confirmation; yes removes the favourite from both the list and
        // TMYBUS, with a toast.
        row(screen, R.id.detaillist_favorite, 0).findViewById(R.id.lyFavorite).performClick();
        yes();
        waitFor(() -> listCount(screen, R.id.detaillist_favorite) == 0);
        assertEquals("삭제되었습니다.", ShadowToast.getTextOfLatestToast());
        Cursor c = DataAccess.queryData("SELECT count(*) FROM TMYBUS");
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        c.close();
    }

    @Test
    public void tapsOpenTheirScreensWithTheExtrasTheyRead() {
        my_bus screen = launchApp();
        yes();
        saveFavourite(this, "SEL", "143", "100100143", 3);
        screen.findViewById(R.id.btnRefresh).performClick();
        waitFor(() -> listCount(screen, R.id.detaillist_favorite) == 1);
        View row = row(screen, R.id.detaillist_favorite, 0);

        // The stop header opens the stop screen with its coordinates, the top part opens the route
        // at stop order 4, and the navi button opens guidance for the same stop and order.
        Intent stop = opens(this, screen, row.findViewById(R.id.lyStation));
        assertEquals(searchbus_station3.class.getName(), stop.getComponent().getClassName());
        assertEquals("[SEL, 22101, 112022101, 한빛시장, 127.0398, 37.4802]", extras(stop, "CITY", "arsId", "stationNo", "stationNm", "gpsX", "gpsY"));

        Intent route = opens(this, screen, row.findViewById(R.id.lyTop));
        assertEquals(searchbus_station.class.getName(), route.getComponent().getClassName());
        assertEquals("[SEL, 143, 100100143, 112022101, 한빛시장, 4]", extras(route, "CITY", "busRouteNm", "busRouteId", "stationId", "stationNm", "ord"));

        Intent navi = opens(this, screen, row.findViewById(R.id.btnNavi));
        assertEquals(searchbus_station_navi.class.getName(), navi.getComponent().getClassName());
        assertEquals("[SEL, 143, 100100143, 한빛시장, 4]", extras(navi, "CITY", "busRouteNm", "busRouteId", "stationNm", "ord"));

        assertEquals(grp_manager.class.getName(), opens(this, screen, screen.findViewById(R.id.btnFavoriteManage)).getComponent().getClassName());
        assertEquals(searchbus.class.getName(), opens(this, screen, screen.findViewById(R.id.btnFavoriteAdd)).getComponent().getClassName());
        while (shadowOf(screen).getNextStartedActivity() != null) ;
        // The keyword box is driven by a touch-down instead of a click, so a MotionEvent is
        // dispatched and waitForStart picks up the search screen.
        screen.findViewById(R.id.txtkeyword).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(searchbus.class.getName(), waitForStart(screen).getComponent().getClassName());
    }

    /** What a tap starts (a screen or another app), after earlier starts such as permission requests are cleared. */
    static Intent opens(AppTestBase test, Activity screen, View view) {
        while (shadowOf(screen).getNextStartedActivity() != null) ;
        view.performClick();
        // A one-element array lets the lambda store the intent it finds, since a lambda cannot
        // assign to a local variable.
        Intent[] next = new Intent[1];
        // waitFor retries until a start appears, which also covers taps whose handler starts the
        // screen later.
        test.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    static String extras(Intent intent, String... names) {
        String[] values = new String[names.length];
        for (int i = 0; i < names.length; i++) values[i] = intent.getStringExtra(names[i]);
        // Missing extras show as null in the joined list, e.g. "[SEL, null]".
        return java.util.Arrays.toString(values);
    }

    @Test
    public void agreementUpdateAdAndErrorBanners() {
        // These server answers turn on the update, ad and error banners checked after the
        // agreement is accepted.
        serverSays("getVersion", "version", "156");
        serverSays("ad_get_set_common", "kind", "1");
        serverSays("getError", "noti_home_y", "Y");
        my_bus screen = launchApp();
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(agreement).getMessage().toString().contains("위치정보 활용에 동의하시겠습니까?"));
        // Refusing the agreement finishes my_bus.
        agreement.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        // A second my_bus asks again with a new dialog, which is accepted this time.
        my_bus again = start(my_bus.class, new Intent());
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(agreement, second);
        yes();
        assertEquals(View.VISIBLE, again.findViewById(R.id.lyVersion).getVisibility());
        assertEquals("market://details?id=com.jaltelin.seoulbusapp", opens(this, again, again.findViewById(R.id.btnVersion)).getDataString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.lyAd).getVisibility());
        assertEquals("market://details?id=com.jaltelin.subway", opens(this, again, again.findViewById(R.id.btnAdGo)).getDataString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.lyError).getVisibility());
        assertEquals("서울·경기버스 점검 안내", ((TextView) again.findViewById(R.id.btnErrorMsg)).getText().toString());

        // With bPRO_INSTALLED saved, a third my_bus opens no new dialog and its ad banner is not
        // shown.
        Util.saveRegistry_boolean("bPRO_INSTALLED", true);
        my_bus pro = start(my_bus.class, new Intent());
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(pro.findViewById(R.id.lyAd).isShown());
    }

    /** The pull-down gesture ends in the layout's listener, which Robolectric's undrawn animation never reaches. */
    private static void swipeDown(my_bus screen) throws Exception {
        // Reads the private mListener field of SwipeRefreshLayout by reflection and calls
        // onRefresh directly; if the library renames that field, this helper throws.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.mySwipeRefreshLayout))).onRefresh();
    }
}
