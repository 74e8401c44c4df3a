/*
 * Robolectric test of setting_forward. Each of the five toggles is read and clicked, and the
 * screen is closed and reopened; every toggle must then show the flipped state, so the choices
 * persist. The test then checks that google_search, opened from my_bus, follows the now-enabled
 * long-press switch: a plain map tap adds no marker and a long press adds one.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.MapFragment;
import android.content.Intent;
import android.widget.ToggleButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingForwardTest extends AppTestBase {

    /**
     * The order of these ids sets the order of the characters in the before and after strings.
     */
    static final int[] SWITCHES = {R.id.btnViewRouteStation, R.id.btnUseTransRouteMatch,
            R.id.btnUseTransRouteMatchMix, R.id.btnUseTurn, R.id.btnPositionLongClick};

    @Test
    public void switchesAreSavedAndLongClickPickingIsFollowed() {
        launchApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), setting_forward.class);
        setting_forward screen = start(setting_forward.class, intent);
        String before = "";
        for (int id : SWITCHES) {
            before += ((ToggleButton) screen.findViewById(id)).isChecked() ? "1" : "0";
            screen.findViewById(id).performClick();
        }
        // Clicking flips each switch, so the reopened screen shows the complement: 01110 becomes
        // 10001. The last switch, long-press picking, ends up on.
        assertEquals("01110", before);
        screen.findViewById(R.id.btnClose).performClick();
        assertTrue(screen.isFinishing());

        screen = start(setting_forward.class, intent);
        String after = "";
        for (int id : SWITCHES) after += ((ToggleButton) screen.findViewById(id)).isChecked() ? "1" : "0";
        assertEquals("10001", after);

        // google_search, from my_bus's bottom bar, now places its pick flag on a long press only.
        my_bus home = launchApp();
        home.findViewById(R.id.lyGoogle).performClick();
        google_search search = start(google_search.class, waitForStart(home));
        GoogleMap map = ((MapFragment) search.getFragmentManager().findFragmentById(R.id.map)).map;
        // The marker count before the taps serves as the base, since the map may already hold
        // markers.
        int markers = map.markers.size();
        map.onMapClickListener.onMapClick(new LatLng(37.48, 127.04));
        assertEquals(markers, map.markers.size());
        map.onMapLongClickListener.onMapLongClick(new LatLng(37.48, 127.04));
        assertEquals(markers + 1, map.markers.size());
    }
}
