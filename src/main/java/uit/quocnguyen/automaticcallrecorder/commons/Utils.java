package uit.quocnguyen.automaticcallrecorder.commons;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uit.quocnguyen.automaticcallrecorder.R;

public class Utils {
    private static final String MAIL_ADDRESS = "support@example.com";

    /**
     * The recorder may run only while the main switch is on.
     */
    public static boolean isCanStartServiceWithSettings(Context mContext) {
        return SharedPreferenceUtils.isMAIN_CALL_RECORDER_TURN_ON(mContext);
    }

    public static void onSendMailToMe(Context mContext) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + MAIL_ADDRESS));
        intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
        startChooser(mContext, intent, R.string.send_mail);
    }

    /**
     * Opens this package's store page. It throws when nothing handles the market link, so
     * AppRate can fall back to the web page.
     */
    public static void openAppRating(Context mContext) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public static void onShareThisApp(Context mContext) {
        onShareText(mContext, "https://play.google.com/store/apps/details?id=" + mContext.getPackageName(), R.string.share_this_app);
    }

    /**
     * Today as yyyyMMdd: the suffix that makes the ad and player counters start again each day.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static void onShareNote(String note, Context mContext) {
        onShareText(mContext, note, R.string.note);
    }

    private static void onShareText(Context mContext, String text, int titleId) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(mContext, intent, titleId);
    }

    private static void startChooser(Context mContext, Intent intent, int titleId) {
        Intent chooser = Intent.createChooser(intent, mContext.getResources().getString(titleId));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(chooser);
    }
}
