/*
 * Tests the google_search tab, which builds a public-transit directions request. The map button
 * warns until From is set, and then until To is set. From and To can be filled by searching a stop
 * name or number and tapping a result, or by clicking the map and confirming the marker's info
 * window. Once both are set, btnGoogle starts an ACTION_VIEW intent whose saddr and daddr carry
 * their coordinates. A separate test checks that touching the keyword box opens searchbus.
 */
package com.jaltelin.seoulbusapp;

import static com.jaltelin.seoulbusapp.MyBusTest.opens;
import static com.jaltelin.seoulbusapp.MyBusTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GoogleSearchTest extends AppTestBase {

    google_search openTab() {
        setLocation(37.4800, 127.0400);
        my_bus start = launchApp();
        yes();
        return start(google_search.class, opens(this, start, start.findViewById(R.id.lyGoogle)));
    }

    String warning() {
        // Returns the latest alert's message and then calls yes(), so the next warning check reads
        // a new dialog.
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        yes();
        return message;
    }

    /** Types a stop name or number into From or To, searches and taps the first result. */
    void searchAndPick(google_search screen, int box, int button, String keyword, String expectedFirst) {
        ((EditText) screen.findViewById(box)).setText(keyword);
        screen.findViewById(button).performClick();
        // Requires the first row to start with the expected label followed by a newline, so rows
        // still showing an earlier search do not end the wait.
        waitFor(() -> screen.detaillist.getAdapter() != null && screen.detaillist.getAdapter().getCount() > 0
                && texts(row(screen, R.id.detaillist, 0)).startsWith(expectedFirst + "\n"));
        row(screen, R.id.detaillist, 0).findViewById(R.id.txtSubject).performClick();
        settle();
    }

    @Test
    public void fromAndToBySearchOrMapPickHandTheTripToMaps() {
        google_search screen = openTab();
        GoogleMap map = ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).map;
        screen.findViewById(R.id.btnGoogle).performClick();
        assertEquals("출발지를 먼저 정하세요.", warning());
        // With no From set, the info window marker offers to set the point as the start.
        assertEquals("여기를 출발지로 설정", map.infoWindowMarker.options.title);

        searchAndPick(screen, R.id.txtFrom, R.id.btnSearchFrom, "한빛시장", "한빛시장 (22101)");
        screen.findViewById(R.id.btnGoogle).performClick();
        assertEquals("도착지를 먼저 정하세요.", warning());
        searchAndPick(screen, R.id.txtTo, R.id.btnSearchTo, "21001", "구름다리공원 (21001)");
        Intent trip = opens(this, screen, screen.findViewById(R.id.btnGoogle));
        assertEquals(Intent.ACTION_VIEW, trip.getAction());
        // saddr is 한빛시장's 37.4802,127.0398 and daddr is 21001's 37.4805,127.02, each with latitude
        // first.
        assertEquals("http://maps.google.com/maps?dirflg=r&saddr=37.4802,127.0398&daddr=37.4805,127.02", trip.getDataString());

        // After To is cleared the warning returns. A map click now offers the point as the
        // destination, and confirming it sets To to exactly 37.49,127.05.
        screen.findViewById(R.id.btnToClear).performClick();
        screen.findViewById(R.id.btnGoogle).performClick();
        assertEquals("도착지를 먼저 정하세요.", warning());
        map.onMapClickListener.onMapClick(new LatLng(37.49, 127.05));
        assertEquals("여기를 도착지로 설정", map.infoWindowMarker.options.title);
        map.onInfoWindowClickListener.onInfoWindowClick(map.infoWindowMarker);
        settle();
        trip = opens(this, screen, screen.findViewById(R.id.btnGoogle));
        assertEquals("http://maps.google.com/maps?dirflg=r&saddr=37.4802,127.0398&daddr=37.49,127.05", trip.getDataString());
    }

    @Test
    public void keywordBoxOpensSearch() {
        google_search screen = openTab();
        while (shadowOf(screen).getNextStartedActivity() != null) ;
        // The empty loop above drains the earlier intents. A single ACTION_DOWN at (5, 5), with no
        // matching up event, is enough to open searchbus.
        screen.findViewById(R.id.txtkeyword).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(searchbus.class.getName(), waitForStart(screen).getComponent().getClassName());
    }
}
