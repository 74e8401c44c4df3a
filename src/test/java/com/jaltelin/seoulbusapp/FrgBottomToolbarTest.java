/*
 * Walks the four bottom tabs in a loop, starting from my_bus and ending back on it. Each tap must
 * start the expected screen and finish the current one, and the new screen must mark only its own
 * icon. Finally, tapping the tab of the screen already shown must start nothing.
 */
package com.jaltelin.seoulbusapp;

import static com.jaltelin.seoulbusapp.MyBusTest.opens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;

public class FrgBottomToolbarTest extends AppTestBase {

    /** Which of the four tab icons shows its "current" picture. */
    static String marked(Activity screen) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[] {R.id.imgUserList, R.id.imgChatRoom, R.id.imgProfile, R.id.imgSettings}) {
            // Reads the resource each icon's drawable was created from. An entry name ending in
            // "_1" counts as marked, and the icons are read in a fixed order, so my_bus gives
            // "0100".
            int res = shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
            sb.append(screen.getResources().getResourceEntryName(res).endsWith("_1") ? '1' : '0');
        }
        return sb.toString();
    }

    /** Taps a tab and returns the screen it opens, after checking it closes the current one. */
    <T extends Activity> T tab(Activity from, int tab, Class<T> next) {
        // opens is MyBusTest's helper that taps the view and returns the intent it starts.
        // isFinishing then shows that the tab closed the screen it left.
        Intent intent = opens(this, from, from.findViewById(tab));
        assertEquals(next.getName(), intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return start(next, intent);
    }

    @Test
    public void fourTabsOpenTheirScreensAndMarkTheCurrentOne() {
        my_bus mine = launchApp();
        yes();
        assertEquals("0100", marked(mine));
        favorite_all all = tab(mine, R.id.lyFavorite, favorite_all.class);
        assertEquals("1000", marked(all));
        home near = tab(all, R.id.lyHome, home.class);
        assertEquals("0010", marked(near));
        google_search trip = tab(near, R.id.lyGoogle, google_search.class);
        assertEquals("0001", marked(trip));
        my_bus back = tab(trip, R.id.lyMybus, my_bus.class);
        assertEquals("0100", marked(back));

        while (shadowOf(back).getNextStartedActivity() != null) ;
        // The empty loop above drains the queued intents, so the null check covers only this tap
        // on the current tab.
        back.findViewById(R.id.lyMybus).performClick();
        assertNull(shadowOf(back).getNextStartedActivity());
    }
}
