/*
 * Saves route 143 as a favourite with MyBusTest's helper and stars a nearby stop from the home
 * tab. It then opens favorite_all from the bottom toolbar and checks both rows. The device
 * location is set before launch so that home lists the stops around it. Each row is opened to
 * check the target screen and the extras it carries, and deleting the stop empties its favourite
 * rows.
 */
package com.jaltelin.seoulbusapp;

import static com.jaltelin.seoulbusapp.HomeTest.favouriteStops;
import static com.jaltelin.seoulbusapp.MyBusTest.listCount;
import static com.jaltelin.seoulbusapp.MyBusTest.extras;
import static com.jaltelin.seoulbusapp.MyBusTest.opens;
import static com.jaltelin.seoulbusapp.MyBusTest.row;
import static com.jaltelin.seoulbusapp.MyBusTest.saveFavourite;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;

import common.DataAccess;

import org.junit.Test;

public class FavoriteAllTest extends AppTestBase {

    @Test
    public void listsFavouriteStopsAndRoutesOpensThemAndDeletes() {
        setLocation(37.4800, 127.0400);
        my_bus start = launchApp();
        yes();
        saveFavourite(this, "SEL", "143", "100100143", 3);
        // The route is the first of its group in TMYBUS2, whatever TMYBUS holds.
        Cursor c = DataAccess.queryData("SELECT SORT_ORDER FROM TMYBUS2 WHERE busRouteId='100100143'");
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
        home near = start(home.class, opens(this, start, start.findViewById(R.id.lyHome)));
        // Row index 1 is tapped next, so the wait holds until the asynchronously filled list has
        // at least two rows.
        waitFor(() -> listCount(near, R.id.detaillist_favorite) > 1);
        row(near, R.id.detaillist_favorite, 1).findViewById(R.id.btnFavorite).performClick();
        yes();

        favorite_all screen = start(favorite_all.class, opens(this, near, near.findViewById(R.id.lyFavorite)));
        assertEquals(2, listCount(screen, R.id.detaillist));
        // Compares only the leading name and city lines. For example, "한빛시장-경기\n경기버스\n" is 13
        // characters and "143\n서울버스\n" is 9, so the arrival text after them is ignored.
        assertEquals("한빛시장-경기\n경기버스\n", texts(row(screen, R.id.detaillist, 0)).substring(0, 13));
        assertEquals("143\n서울버스\n", texts(row(screen, R.id.detaillist, 1)).substring(0, 9));

        Intent stop = opens(this, screen, row(screen, R.id.detaillist, 0).findViewById(R.id.lyGrpitem));
        assertEquals(searchbus_station3.class.getName(), stop.getComponent().getClassName());
        assertEquals("[GMP, 22101, 228022101, 한빛시장, 127.0398, 37.4802]", extras(stop, "CITY", "arsId", "stationNo", "stationNm", "gpsX", "gpsY"));
        Intent route = opens(this, screen, row(screen, R.id.detaillist, 1).findViewById(R.id.lyGrpitem));
        assertEquals(searchbus_station.class.getName(), route.getComponent().getClassName());
        assertEquals("[SEL, 143, 100100143, 112022101, 한빛시장, 4]", extras(route, "CITY", "busRouteNm", "busRouteId", "stationId", "stationNm", "ord"));

        // Tapping row 0's star and confirming removes the stop, which leaves one row in the list
        // and no favourite rows for station 228022101.
        row(screen, R.id.detaillist, 0).findViewById(R.id.lyFavorite).performClick();
        yes();
        assertEquals(1, listCount(screen, R.id.detaillist));
        assertEquals(0, favouriteStops("228022101"));
    }
}
