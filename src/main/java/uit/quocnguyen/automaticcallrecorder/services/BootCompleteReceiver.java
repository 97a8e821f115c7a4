package uit.quocnguyen.automaticcallrecorder.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import uit.quocnguyen.automaticcallrecorder.commons.Utils;

/**
 * Starts the recorder after boot and on MainActivity's alarm, while the main switch is on.
 */
public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Utils.isCanStartServiceWithSettings(context)) {
            ContextCompat.startForegroundService(context, new Intent(context, BackgroundService.class));
        }
    }
}
