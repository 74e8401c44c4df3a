/*
 * Opens the map from a stop screen and checks that exactly that stop is marked. The map must have
 * one marker with the stop name as title and the number in parentheses as snippet. Its position
 * comes from the gpsY and gpsX extras as latitude and longitude. The stop screen gets the same
 * extras my_bus passes it.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MapTest extends AppTestBase {

    @Test
    public void theStopFromSearchbusStation3IsMarkedWithItsNameAndNumber() {
        launchApp();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), searchbus_station3.class);
        in.putExtra("CITY", "SEL");
        in.putExtra("arsId", "22101");
        in.putExtra("stationNo", "112022101");
        in.putExtra("stationNm", "한빛시장");
        in.putExtra("gpsX", "127.0398");
        in.putExtra("gpsY", "37.4802");
        searchbus_station3 stop = start(searchbus_station3.class, in);
        // The map screen is built from the intent the map button started, so it gets exactly what
        // searchbus_station3 passes on.
        stop.findViewById(R.id.lyMap).performClick();
        map screen = start(map.class, shadowOf(stop).getNextStartedActivity());

        GoogleMap m = ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).map;
        assertEquals(1, m.markers.size());
        MarkerOptions o = m.markers.get(0).options;
        assertEquals("한빛시장", o.title);
        assertEquals("(22101)", o.snippet);
        // gpsY becomes the latitude and gpsX the longitude; the tolerance only allows for parsing
        // to double.
        assertEquals(37.4802, o.position.latitude, 1e-9);
        assertEquals(127.0398, o.position.longitude, 1e-9);
        // The window's own text begins with the same name and number as the marker.
        assertTrue(texts(screen.getWindow().getDecorView()).startsWith("한빛시장\n(22101)\n"));
    }
}
