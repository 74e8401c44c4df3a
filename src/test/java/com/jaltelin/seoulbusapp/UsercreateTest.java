/*
 * Covers usercreate, the sign-up form. open launches the app and starts the screen, and refusal
 * presses btnSave and returns the latest alert's message. One test fills the form and reads the
 * last usercreate.php post the test server received. The other checks that a missing email, then a
 * missing gender, is refused with nothing posted.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import common.Util;

public class UsercreateTest extends AppTestBase {

    usercreate open() {
        launchApp();
        return start(usercreate.class, new Intent(RuntimeEnvironment.getApplication(), usercreate.class));
    }

    static String refusal(usercreate screen) {
        screen.findViewById(R.id.btnSave).performClick();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void signUpPostsTheFormAndSetsTheKey() {
        usercreate screen = open();
        // Cleared first so that the true read at the end can only come from this save.
        Util.saveRegistry_boolean("usercreate", false);
        ((EditText) screen.findViewById(R.id.txtemail)).setText("rider@example.org");
        ((EditText) screen.findViewById(R.id.txtnickName)).setText("rider");
        ((EditText) screen.findViewById(R.id.txtphone)).setText("010-1234-5678");
        // rdoFemale is sent as gender "F".
        screen.findViewById(R.id.rdoFemale).performClick();
        screen.findViewById(R.id.btnSave).performClick();

        List<Map<String, String>> posts = server.received("usercreate.php");
        // Only the most recent usercreate.php post is checked.
        Map<String, String> form = posts.get(posts.size() - 1);
        assertEquals("rider@example.org", form.get("email"));
        assertEquals("rider", form.get("nickname"));
        assertEquals("F", form.get("gender"));
        assertEquals("010-1234-5678", form.get("phone"));
        assertTrue(Util.getRegistry_boolean_default_false("usercreate"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noEmailOrNoGenderIsRefused() {
        usercreate screen = open();
        // Posts counted before saving; an equal count after both refusals shows neither reached
        // the server.
        int posts = server.received("usercreate.php").size();
        // Email is checked before gender: with both empty, only the email message shows.
        assertEquals("email 을 입력해 주세요.", refusal(screen));
        ((EditText) screen.findViewById(R.id.txtemail)).setText("rider@example.org");
        assertEquals("성별을 선택해 주세요.", refusal(screen));
        assertEquals(posts, server.received("usercreate.php").size());
        // A refused form leaves the screen open.
        assertFalse(screen.isFinishing());
    }
}
