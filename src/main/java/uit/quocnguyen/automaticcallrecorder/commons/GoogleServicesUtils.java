package uit.quocnguyen.automaticcallrecorder.commons;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GoogleServicesUtils {
    private static final String PRO_PACKAGE_NAME = "uit.quocnguyen.automaticcallrecorder.pro";

    /**
     * Opens the pro version's store page. Callers may pass an application context, so the page
     * starts in a new task.
     */
    public static void openFlashNotificationPro(Context mContext) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PRO_PACKAGE_NAME));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
