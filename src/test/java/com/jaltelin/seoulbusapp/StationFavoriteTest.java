/*
 * Checks station_favorite, the saved-stop list. starStop saves three Seoul stops, one at a time,
 * through searchbus_station3 and its name dialog. The test then reads the rows, follows one into
 * station_arriveinfo, removes one with its star and clears the rest in edit mode. row asks the
 * adapter for a fresh view of one position, so clicks go through the listeners that view gets.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StationFavoriteTest extends AppTestBase {

    /** Saves a stop as a favourite the way searchbus_station3's star does (name dialog, OK). */
    void starStop(String arsId, String stId, String name, String gpsX, String gpsY) {
        // stationNo here carries the value that station_arriveinfo later receives as stationId;
        // CITY is fixed to SEL.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), searchbus_station3.class)
                .putExtra("CITY", "SEL").putExtra("arsId", arsId).putExtra("stationNo", stId)
                .putExtra("stationNm", name).putExtra("gpsX", gpsX).putExtra("gpsY", gpsY);
        searchbus_station3 s = start(searchbus_station3.class, i);
        // yes() and settle() follow the star so that each save completes before the next stop is
        // starred.
        s.findViewById(R.id.lyStationFavorite).performClick();
        yes();
        settle();
    }

    static View row(ListView list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    @Test
    public void listsSavedStopsOpensArrivalsAndRemovesThem() {
        launchApp();
        starStop("22101", "112022101", "한빛시장", "127.0398", "37.4802");
        starStop("22105", "112022105", "새솔역", "127.0460", "37.4801");
        starStop("22107", "112022107", "물푸레아파트", "127.0530", "37.4800");

        // Started after the three saves, so its list comes from what they stored.
        station_favorite screen = start(station_favorite.class, new Intent(RuntimeEnvironment.getApplication(), station_favorite.class));
        ListView list = screen.findViewById(R.id.detaillist);
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 is 한빛시장 followed by arsId 22101; the first argument prints the row's text if the
        // check fails.
        assertTrue(texts(row(list, 0)), texts(row(list, 0)).startsWith("한빛시장\n22101\n"));

        // a row opens that stop's arrivals
        row(list, 1).findViewById(R.id.txtSubject).performClick();
        // Row 1 is 새솔역, so the extras are 22105, 112022105 and SEL, the same as openStop sends in
        // StationArriveinfoTest.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(station_arriveinfo.class.getName(), opened.getComponent().getClassName());
        assertEquals("22105", opened.getStringExtra("arsId"));
        assertEquals("112022105", opened.getStringExtra("stationId"));
        assertEquals("SEL", opened.getStringExtra("CITY"));

        // the star, then confirm, removes one
        row(list, 0).findViewById(R.id.btnFavorite).performClick();
        yes();
        // Read right after yes() with no settle, so the removal must already show; 새솔역 moves up to
        // row 0.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(row(list, 0)).contains("새솔역"));

        // edit mode: mark the rows, delete all, confirm
        screen.findViewById(R.id.btnMenuCombo).performClick();
        row(list, 0).findViewById(R.id.txtSubject).performClick();
        // The two rows are marked through different views, txtSubject and txtAuth.
        row(list, 1).findViewById(R.id.txtAuth).performClick();
        screen.findViewById(R.id.btnDelteAll).performClick();
        yes();
        // Both remaining stops are removed, leaving the list empty.
        assertEquals(0, list.getAdapter().getCount());
    }
}
