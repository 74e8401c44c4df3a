/*
 * Opens busmap as searchbus does and waits for its stop markers to appear. It then checks their
 * order and count, and that tapping a marker's info window, for a nearby stop and for the stop
 * itself, starts station_arriveinfo with that stop's extras.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;

public class BusmapTest extends AppTestBase {

    @Test
    public void stopsAroundTheStopAreMarkedAndAnInfoWindowOpensItsArrivals() {
        launchApp();
        // searchbus's Show_map_back is busmap's only caller.
        searchbus search = start(searchbus.class, new Intent());
        search.Show_map_back("112022101", "한빛시장", "127.0398", "37.4802", "");
        // busmap receives the intent that Show_map_back just started, so its extras are exactly
        // what searchbus put in.
        busmap screen = start(busmap.class, shadowOf(search).getNextStartedActivity());

        GoogleMap map = ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).map;
        // waitFor lets the app's threads and main looper run; more than one marker means the
        // nearby stops have arrived, not only the stop's own marker.
        waitFor(() -> map.markers.size() > 1);
        // The stop itself, then the Seoul stops within 1000 m of it, nearest first.
        assertEquals("112022101", map.markers.get(0).options.title);
        assertEquals(15, map.markers.size());
        Marker near = map.markers.get(2);
        assertEquals("22102", near.options.title);
        assertEquals("한빛시장건너편-> 방면", near.options.snippet);

        // The marker is clicked before its info window, and the started intent is read from the
        // screen's shadow.
        map.onMarkerClickListener.onMarkerClick(near);
        map.onInfoWindowClickListener.onInfoWindowClick(near);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(station_arriveinfo.class.getName(), next.getComponent().getClassName());
        assertEquals("22102", next.getStringExtra("arsId"));
        assertEquals("한빛시장건너편", next.getStringExtra("stationNm"));
        assertEquals("SEL", next.getStringExtra("CITY"));

        // The stop's own marker is titled with its stationId; its info window opens that stop.
        Marker own = map.markers.get(0);
        map.onMarkerClickListener.onMarkerClick(own);
        map.onInfoWindowClickListener.onInfoWindowClick(own);
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals("22101", next.getStringExtra("arsId"));
        assertEquals("112022101", next.getStringExtra("stationId"));
    }
}
