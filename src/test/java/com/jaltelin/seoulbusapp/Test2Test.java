/*
 * Opens test2 and checks its three spinners, the toast shown for a pick in cmbMyBusGRP, and its
 * options menu.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

public class Test2Test extends AppTestBase {

    @Test
    public void spinnersFillAPickShowsItsToastAndTheMenuOpens() {
        launchApp();
        test2 screen = start(test2.class, new Intent(RuntimeEnvironment.getApplication(), test2.class));
        assertEquals(5, ((Spinner) screen.findViewById(R.id.spinner)).getAdapter().getCount());
        assertEquals(5, ((Spinner) screen.findViewById(R.id.spinner2)).getAdapter().getCount());
        Spinner groups = screen.findViewById(R.id.cmbMyBusGRP);
        // cmbMyBusGRP has ten entries, where the other two spinners have five each.
        assertEquals(10, groups.getAdapter().getCount());

        // A touch-down is sent before setSelection, so the screen sees a touch ahead of the pick;
        // position 3 gives "3-3Laceflower Laceflower".
        groups.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        groups.setSelection(3);
        settle();
        assertEquals("3-3Laceflower Laceflower", ShadowToast.getTextOfLatestToast());

        // The menu key opens the options panel, which the window fills through onCreatePanelMenu.
        Menu menu = new RoboMenu(screen);
        // onCreatePanelMenu must return true for the panel to show; the settings item, titled 설정,
        // must also report as handled.
        assertTrue(screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
        assertEquals("설정", menu.findItem(R.id.action_settings).getTitle().toString());
        assertTrue(screen.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
