/*
 * White-list version of the shared number-list screen. It sets its layout and orientation and
 * wires the add button to a number dialog preset to WHITE_LIST. It then fixes the list type and
 * calls initViews. The type must be set before initViews, because the adapter and the loader read
 * it there.
 */
package uit.quocnguyen.automaticcallrecorder.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import uit.quocnguyen.automaticcallrecorder.R;
import uit.quocnguyen.automaticcallrecorder.dialogs.AddNumberPhoneDialog;
import uit.quocnguyen.automaticcallrecorder.enums.BLACK_WHITE_LIST_TYPE;

public class WhiteListActivity extends WhiteBlackListCommonActivity {
    AddNumberPhoneDialog addNumberPhoneDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_list);
        // On API 26 exactly, the orientation is left unspecified. On every other version the
        // screen is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        onAddBackListener();
        // The null check lets this screen work with a layout that has no add button.
        if (findViewById(R.id.relAddWhiteList) != null) {
            findViewById(R.id.relAddWhiteList).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog is made on each click. The type passed to it tells it which
                    // list a new number goes into.
                    addNumberPhoneDialog = new AddNumberPhoneDialog();
                    addNumberPhoneDialog.setmBlack_white_list_type(BLACK_WHITE_LIST_TYPE.WHITE_LIST);
                    addNumberPhoneDialog.show(getSupportFragmentManager(), "");
                }
            });
        }
        mBlack_white_list_type = BLACK_WHITE_LIST_TYPE.WHITE_LIST;
        // Builds the adapter with WHITE_LIST and starts the first load from the white-list
        // database.
        initViews();
    }
}
