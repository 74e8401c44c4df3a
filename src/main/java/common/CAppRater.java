/*
 * Counts app launches and, once enough launches and days have passed, shows a dialog asking the
 * user to rate the app. Its state lives in the "apprater" preferences file: a launch counter, the
 * first-launch timestamp and an opt-out flag. app_launched runs the check and passes its open
 * editor to showRateDialog, so the "No, thanks" button can set the opt-out flag through that same
 * editor.
 */
package common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

// 별점 다는 곳 만들기

public class CAppRater {
    /**
     * Shown in the dialog title and on the rate button.
     */
    private final static String APP_TITLE = "서울버스 정보";
    /**
     * Package id appended to the market details link that the rate button opens.
     */
    private final static String APP_PNAME = "com.jaltelin.seoulbusapp";

    /**
     * Days since the first recorded launch; multiplied out to 3 * 86,400,000 = 259,200,000 ms,
     * which still fits in an int.
     */
    private final static int DAYS_UNTIL_PROMPT = 3; // 3
    private final static int LAUNCHES_UNTIL_PROMPT = 7; // 7

    /**
     * Call once per launch. It returns at once if the user opted out; otherwise it bumps the
     * counter, stamps the first launch if unset, and may show the dialog. Example: on the eighth
     * launch, four days after the first, launch_count 8 >= 7 and the elapsed time is enough, so
     * the dialog opens.
     */
    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);

        // Once "dontshowagain" is set, nothing is counted or shown again.
        if (prefs.getBoolean("dontshowagain", false)) {
            return ;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first-launch time is stored yet, so the current time starts the waiting
        // period.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // Both thresholds must hold. The counter is never reset here, so every later launch
            // past them shows the dialog again unless the user opts out.
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor);
            }
        }

        // Commits the counter and timestamp; the dialog does not block, so this runs while it is
        // still on screen.
        editor.commit();
    }

    /**
     * Builds the dialog in code as a vertical stack of a message and three buttons. editor may be
     * null, in which case "No, thanks" only closes the dialog.
     */
    public static void showRateDialog(Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("Rate " + APP_TITLE);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(mContext);
        tv.setText("서울버스 정보 을 유용하게 사용하고 계시다면, 앱평가를 해주십시요.\r\n앱기능 개선하는데 도움이 될것입니다. 감사합니다.");
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);

        Button b1 = new Button(mContext);
        b1.setText("Rate " + APP_TITLE);
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the store listing through a market: URI; the counters are left as they
                // are, so the prompt can return on a later launch.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(mContext);
        b2.setText("Remind me later");
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only closes the dialog; the next qualifying launch shows it again.
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        Button b3 = new Button(mContext);
        b3.setText("No, thanks");
        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Needs its own commit, because app_launched has already committed its changes by
                // the time the button is pressed.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }
}
