package uit.quocnguyen.automaticcallrecorder.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;

import uit.quocnguyen.automaticcallrecorder.R;
import uit.quocnguyen.automaticcallrecorder.commons.SharedPreferenceUtils;

/**
 * Base of the app's screens: the banner's ad request, the ad rule, the back row and a yes/no
 * dialog.
 */
public class BaseActivity extends AppCompatActivity {
    public AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adRequest = new AdRequest.Builder().build();
    }

    /**
     * Same rule as PlayAudioActivity: ads show while today's ad clicks are at most 5.
     */
    public boolean isCanShowAds() {
        return SharedPreferenceUtils.getCALL_RECORDER_NUMBER_CLICK_ADS(getApplicationContext()) <= 5;
    }

    /**
     * A click on the layout's relBack row goes back.
     */
    protected void onAddBackListener() {
        View relBack = findViewById(R.id.relBack);
        if (relBack != null) {
            relBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Yes runs the listener; no only closes the dialog.
     */
    public void onShowAlertDialog(String title, String message, DialogInterface.OnClickListener onYesListener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.yes, onYesListener)
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
