/*
 * Robolectric test of setting. It changes vibration, voice help, Gyeonggi database auto update,
 * the Wi-Fi choice, the auto-next interval and the second color box, then closes the screen. It
 * then clears the matching Util fields, relaunches the app, and checks that my_bus and Util hold
 * the saved choices.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import common.Util;

public class SettingTest extends AppTestBase {

    @Test
    public void choicesAreSavedAndTheAppFollowsThemAfterARestart() {
        launchApp();
        setting screen = start(setting.class, new Intent(RuntimeEnvironment.getApplication(), setting.class));
        screen.findViewById(R.id.btnVibrator).performClick();
        screen.findViewById(R.id.btnVoiceHelp).performClick();
        // One click leaves auto update off, as the false asserted after the relaunch shows.
        screen.findViewById(R.id.btnGMP_DB_AutoUpdate).performClick();
        screen.findViewById(R.id.rdo_WifiOn).performClick();
        Spinner interval = screen.findViewById(R.id.cmbAutoNextInterval_Sec);
        // The touch comes before setSelection, as with a user's pick; position 5 is read back as 5
        // seconds.
        interval.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        interval.setSelection(5);
        settle();
        ((LinearLayout) screen.findViewById(R.id.lyBackColor2)).getChildAt(7).performClick();
        screen.findViewById(R.id.btnClose).performClick();
        assertTrue(screen.isFinishing());

        // The app started again reads them through Util.SetDefaultSettings.
        Util.VIBRATOR = "N";
        // These fields are cleared first, so the true, false and 5 asserted below can only come
        // from the saved settings read at relaunch.
        Util.bVoiceHelp = Util.bGMP_DB_AutoUpdate = Util.bGMP_DB_AutoUpdate_wifi = false;
        Util.iAutoNextInterval_Sec = 0;
        my_bus home = launchApp();
        assertEquals(Util.GetColor2("box7"), ((TextView) home.findViewById(R.id.txtProgress1)).getCurrentTextColor());
        assertTrue(Util.bVoiceHelp);
        assertFalse(Util.bGMP_DB_AutoUpdate);
        assertTrue(Util.bGMP_DB_AutoUpdate_wifi);
        assertEquals(5, Util.iAutoNextInterval_Sec);
        // VIBRATOR was set to N above, so a vibration of VibratorValue milliseconds shows that the
        // saved vibration choice was reloaded.
        Util.VibratorStart();
        Vibrator vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
        assertEquals(Util.VibratorValue, shadowOf(vibrator).getMilliseconds());
    }
}
