/*
 * Shows a long toast naming the action when it receives one of three intent actions: an incoming
 * SMS, an outgoing call, or the notification-listener settings action.
 */
package uit.quocnguyen.automaticcallrecorder.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.widget.Toast;

public class BackgroundBroadcastReceiver extends BroadcastReceiver {
    /**
     * The constant holds the settings action string so it can serve as a compile-time case label
     * below.
     */
    public static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action string selects the toast.
        switch (intent.getAction()) {
            case Telephony.Sms.Intents.SMS_RECEIVED_ACTION:
                Toast.makeText(context, "SMS_RECEIVED_ACTION:", Toast.LENGTH_LONG).show();
                break;
            case Intent.ACTION_CALL:
                Toast.makeText(context, "ACTION_CALL:", Toast.LENGTH_LONG).show();
                break;
            case ACTION_NOTIFICATION_LISTENER_SETTINGS:
                Toast.makeText(context, "ACTION_NOTIFICATION_LISTENER_SETTINGS:", Toast.LENGTH_LONG).show();
                break;
            // Any other action is ignored and produces no toast.
            default:
        }
    }
}
