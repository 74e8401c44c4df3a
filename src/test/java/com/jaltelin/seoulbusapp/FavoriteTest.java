/*
 * Drives a favourites group screen from start to finish. It opens the group through grp_manager,
 * renames it through the title dialog and checks TGRP, and adds route 143 by starring its stop at
 * seq 4. It then refreshes until the arrival text shows, opens the route's stop list and map from
 * the row, and removes the bus. The static helpers take the running AppTestBase, so other tests
 * can reuse the same path.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import common.DataAccess;
import syletro.CItem_searchbus_station_and_bus;

public class FavoriteTest extends AppTestBase {

    /** Opens grp_manager from my_bus, then the group's screen as grp_manager.Show_viewmemo does. */
    static favorite openGroup(AppTestBase t, String grp, String name) {
        my_bus home = t.launchApp();
        home.findViewById(R.id.btnFavoriteManage).performClick();
        grp_manager manager = t.start(grp_manager.class, t.waitForStart(home));
        // Calls Show_viewmemo directly instead of tapping a list row, so the test chooses the
        // group id and name.
        manager.Show_viewmemo(grp, name);
        return t.start(favorite.class, t.waitForStart(manager));
    }

    /** btnAdd -> searchbus -> route 143 (as a result row opens it) -> star the stop at seq 4, Yes. */
    static void addRoute143(AppTestBase t, favorite group) {
        group.findViewById(R.id.btnAdd).performClick();
        Intent next = t.waitForStart(group);
        assertEquals(searchbus.class.getName(), next.getComponent().getClassName());
        searchbus search = t.start(searchbus.class, next);
        search.Show_viewmemo("SEL", "143", "100100143");
        searchbus_station stops = t.start(searchbus_station.class, t.waitForStart(search));
        ListView list = stops.findViewById(R.id.detaillist);
        t.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int row = 0;
        while (!"4".equals(((CItem_searchbus_station_and_bus) stops.mList.get("" + row)).seq)) row++;
        // The loop above walks mList through the keys "0", "1" and so on until it finds the stop
        // whose seq is "4", so the route must include that stop. The row view is built from the
        // adapter inside a throwaway FrameLayout, so it can be tapped without being laid out on
        // screen.
        list.getAdapter().getView(row, null, new FrameLayout(stops)).findViewById(R.id.lyFavorite).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the confirmation posted to the main looper, then waits for the rest of
        // the save before the caller checks the group.
        shadowOf(Looper.getMainLooper()).idle();
        t.settle();
    }

    static View row(favorite screen) {
        ListView list = screen.findViewById(R.id.detaillist_favorite);
        // Builds row 0 fresh from the adapter on every call, so the view reflects the data at that
        // moment. Callers must call it again after the list changes.
        return list.getAdapter().getView(0, null, new FrameLayout(screen));
    }

    @Test
    public void groupShowsItsBusesWithArrivalsOpensThemAndRemovesThem() {
        favorite screen = openGroup(this, "2", "Favorite2");
        screen.findViewById(R.id.btnTitle).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Work");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Work", ((Button) screen.findViewById(R.id.btnTitle)).getText().toString());
        Cursor c = DataAccess.queryData("SELECT GRPNAME FROM TGRP WHERE _id=2");
        c.moveToFirst();
        assertEquals("Work", c.getString(0));

        addRoute143(this, screen);
        // The confirmation message names the group as "Work", which shows that the rename is what
        // the save uses.
        assertEquals("[Work]  에 저장됩니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        screen.findViewById(R.id.btnFavoriteRefresh).performClick();
        ListView list = screen.findViewById(R.id.detaillist_favorite);
        // The wait ends only when the single row's text contains "번째", meaning the arrival figures
        // have been loaded and not just the route.
        waitFor(() -> list.getAdapter().getCount() == 1 && texts(row(screen)).contains("번째"));

        row(screen).findViewById(R.id.lyGrpitem4).performClick();
        Intent stops = waitForStart(screen);
        assertEquals(searchbus_station.class.getName(), stops.getComponent().getClassName());
        assertEquals("SEL", stops.getStringExtra("CITY"));
        assertEquals("4", stops.getStringExtra("ord"));
        start(searchbus_station.class, stops);

        row(screen).findViewById(R.id.btnMap).performClick();
        Intent map = waitForStart(screen);
        assertEquals("SEL", map.getStringExtra("CITY"));
        assertEquals("100100143", map.getStringExtra("busRouteID"));
        start(busroute_map.class, map);

        row(screen).findViewById(R.id.btnFavorite).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        // Confirming the star dialog removes the only bus, so the adapter drops to zero rows.
        assertEquals(0, list.getAdapter().getCount());
    }
}
