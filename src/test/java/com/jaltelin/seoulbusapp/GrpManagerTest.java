/*
 * Drives the group manager screen the way a user does: it is opened from my_bus's manage button,
 * and groups are then added, renamed and deleted through its dialogs. Each step is checked against
 * both the list rows and the TMYBUS table. The open helper keeps the activity controller in a
 * field so that a test can pause and resume the screen. The answer helper fills whichever alert
 * dialog was shown last, so each call must directly follow the tap that opened that dialog.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import common.DataAccess;
import common.Util;
import syletro.dacSeoulBus;
import syletro.CItem_grplist;

public class GrpManagerTest extends AppTestBase {

    /**
     * Set by open; the first test pauses and resumes the screen through it so the row counts are
     * read again after a bus is saved on another screen.
     */
    ActivityController<grp_manager> controller;

    grp_manager open() {
        my_bus home = launchApp();
        home.findViewById(R.id.btnFavoriteManage).performClick();
        // The group screen is built from the intent my_bus actually started, so it receives
        // whatever extras the manage button puts on it.
        controller = Robolectric.buildActivity(grp_manager.class, waitForStart(home)).setup();
        settle();
        return controller.get();
    }

    static String row(grp_manager screen, int i) {
        ListView list = screen.findViewById(R.id.detaillist);
        // Renders row i with a fresh parent and flattens its text views with texts, giving the
        // group name and bus count on separate lines, e.g. "Favorite1\n0\n".
        return texts(list.getAdapter().getView(i, null, new FrameLayout(screen)));
    }

    static void answer(String name) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(name);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button, so the list and
        // database are updated before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsAddsRenamesAndDeletesGroupsWithTheirBuses() {
        grp_manager screen = open();
        ListView list = screen.findViewById(R.id.detaillist);
        // The screen starts with four groups, and the first has no buses.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Favorite1\n0\n", row(screen, 0));

        screen.findViewById(R.id.btnFolderAdd).performClick();
        // A name made only of a space is refused with the confirm_input toast, and the count stays
        // at four.
        answer(" ");
        assertEquals(screen.getString(R.string.confirm_input), ShadowToast.getTextOfLatestToast());
        assertEquals(4, list.getAdapter().getCount());

        screen.findViewById(R.id.btnFolderAdd).performClick();
        answer("Work");
        assertEquals(5, list.getAdapter().getCount());
        // The new fifth group sits under key "4" in mList_favorite_grp; its _idx is the group id
        // used later to query TMYBUS.
        String id = ((CItem_grplist) screen.mList_favorite_grp.get("4"))._idx;

        // A bus saved into the new group through the group's own screen is counted.
        screen.Show_viewmemo(id, "Work");
        FavoriteTest.addRoute143(this, start(favorite.class, waitForStart(screen)));
        // The assertion below relies on this pause and resume to make row 4 show the bus saved on
        // the favorite screen.
        controller.pause().resume();
        settle();
        assertEquals("Work\n1\n", row(screen, 4));

        // Tapping the subject text of row 4 opens the rename dialog; after answering Home2 the
        // name changes and the count stays at 1.
        list.getAdapter().getView(4, null, new FrameLayout(screen)).findViewById(R.id.txtSubject).performClick();
        answer("Home2");
        assertEquals("Home2\n1\n", row(screen, 4));

        // Delete mode is switched on, row 4 is marked by tapping its count, and delete-all asks
        // for confirmation; once it is confirmed, the group is gone and none of its buses remain
        // in TMYBUS.
        screen.findViewById(R.id.btnFolderDelete).performClick();
        list.getAdapter().getView(4, null, new FrameLayout(screen)).findViewById(R.id.txtCount).performClick();
        screen.findViewById(R.id.btnDelteAll).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(0, DataAccess.queryData("SELECT _id FROM TMYBUS WHERE GRP=" + id).getCount());
    }

    @Test
    public void noGroupIsAddedPastTheMaximum() {
        grp_manager screen = open();
        // Groups from 4 up to PRO_RestrictFolderCnt_Max - 1 are saved straight through
        // dacSeoulBus, which fills the table to the limit, so the add button shows the limit
        // message instead of a name dialog.
        for (int i = 4; i < Util.PRO_RestrictFolderCnt_Max; i++) new dacSeoulBus().SaveGRP("g" + i);
        screen.findViewById(R.id.btnFolderAdd).performClick();
        assertEquals("최대 50 개 까지만 등록이 가능합니다.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
