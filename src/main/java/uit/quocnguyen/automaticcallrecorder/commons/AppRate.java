/*
 * Decides on each app start whether to show a rate-the-app prompt, and builds that prompt.
 * app_launched keeps a launch count and a first-launch time in the private
 * "flashnotificationapprater" preferences. Once both thresholds pass, it hands its
 * still-uncommitted editor to showRateDialog. The dialog's rate and cancel buttons then set
 * "dontshowagain" through that same editor, and that commit also saves the pending counter. After
 * the flag is stored, app_launched returns false before counting anything.
 */
package uit.quocnguyen.automaticcallrecorder.commons;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import uit.quocnguyen.automaticcallrecorder.R;

public class AppRate {
    private final static String APP_PNAME = "uit.quocnguyen.automaticcallrecorder";
    /**
     * With 0 the time gate adds nothing, so it passes whenever the clock reads at or after the
     * stored first-launch time.
     */
    private final static int DAYS_UNTIL_PROMPT = 0;//Min number of days
    /**
     * With 2, the first launch is only counted and the second launch reaches the prompt check.
     */
    private final static int LAUNCHES_UNTIL_PROMPT = 2;//Min number of launches
    private final static String APP_TITLE = "Flash Notification";


    /**
     * Returns true only when the dialog was shown on this call; the caller gets false on every
     * other path.
     */
    public static boolean app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("flashnotificationapprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return false;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch has been recorded yet, so the current time becomes the
        // first-launch time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }


        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // Worked case: a value of 1 day would add 1 × 24 × 60 × 60 × 1000 = 86,400,000 ms;
            // with DAYS_UNTIL_PROMPT at 0 the sum is just the first-launch time.
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                // The editor is not committed on this path. The new launch_count and first-launch
                // date are written only when a dialog button that commits is tapped.
                showRateDialog(mContext, editor);
                return true;
            }
        }

        editor.commit();
        return false;
    }

    /**
     * If editor is null, rate and cancel still dismiss the dialog but store no flag.
     */
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("Rate " + APP_TITLE);


        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_rate_promote, null, false);
        dialog.setContentView(view);

        TextView rateUsView = view.findViewById(R.id.tvRateUs);
        TextView cancelView = view.findViewById(R.id.tvCancel);
        TextView exitView = view.findViewById(R.id.tvExit);

        rateUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries Utils.openAppRating first; if it throws, opens the market: URI, and if
                // that throws too, opens the web store URL for APP_PNAME.
                try {
                    Utils.openAppRating(mContext);
                } catch (Exception e) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                    } catch (Exception e1) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + APP_PNAME)));
                    }
                }
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit closes the dialog, then finishes the host when the context is an Activity.
                // It writes no "dontshowagain", so the prompt can appear again on a later launch.
                dialog.dismiss();
                if(mContext instanceof Activity){
                    ((Activity)mContext).finish();
                }
            }
        });

        dialog.show();
    }

}
