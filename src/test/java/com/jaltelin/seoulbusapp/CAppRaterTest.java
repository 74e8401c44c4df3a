/*
 * Tests the rating prompt that my_bus raises on launch. Each launch() builds a fresh my_bus with
 * Robolectric, and the stored first-launch time in the "apprater" preferences is moved back so the
 * day condition already holds. The test checks that no new prompt appears on launches two to six
 * and that one appears on the seventh, where the rate button starts a market URI. A launch after
 * rating still prompts, and after "No, thanks" the next launch does not.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CAppRaterTest extends AppTestBase {

    /**
     * Takes the dialog's buttons to be the children of the content frame's first child. It clicks
     * every Button whose label equals text exactly, and does nothing if none matches.
     */
    static void press(Dialog dialog, String text) {
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View v = buttons.getChildAt(i);
            if (v instanceof Button && ((Button) v).getText().toString().equals(text)) v.performClick();
        }
    }

    /**
     * Builds and fully sets up a new my_bus instance, which the test counts as one app launch.
     */
    my_bus launch() {
        return Robolectric.buildActivity(my_bus.class).setup().get();
    }

    @Test
    public void afterSevenLaunchesAndThreeDaysMyBusAsksForARating() {
        launchApp();
        yes();
        // Four days pass after the first launch.
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // Moves the first launch back four days (4 × 24 × 3600 × 1000 = 345,600,000 ms), so only
        // the launch count decides when the prompt appears.
        rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
        Dialog before = ShadowDialog.getLatestDialog();
        // Runs launches two to six, five in all. If the latest dialog is still the same object
        // afterwards, none of them opened a prompt.
        for (int launch = 2; launch <= 6; launch++) launch();
        assertSame(before, ShadowDialog.getLatestDialog());

        my_bus seventh = launch();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotSame(before, prompt);
        while (shadowOf(seventh).getNextStartedActivity() != null) ;
        // The empty loop above drains the activities started during setup, so the next read
        // returns only the intent the rate button starts.
        press(prompt, "Rate 서울버스 정보");
        assertEquals("market://details?id=com.jaltelin.seoulbusapp", shadowOf(seventh).getNextStartedActivity().getDataString());

        // Rating does not end the prompts, since this launch shows a new dialog. Only after "No,
        // thanks" does the following launch leave the latest dialog unchanged.
        launch();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(prompt, again);
        press(again, "No, thanks");
        launch();
        assertSame(again, ShadowDialog.getLatestDialog());
    }
}
