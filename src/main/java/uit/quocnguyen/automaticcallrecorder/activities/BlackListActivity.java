/*
 * Black-list variant of the shared white/black-list screen. It loads its own layout, fixes the
 * orientation and sets the list type to BLACK_LIST before running the inherited initViews. Tapping
 * the add row opens an AddNumberPhoneDialog carrying the same list type.
 */
package uit.quocnguyen.automaticcallrecorder.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import uit.quocnguyen.automaticcallrecorder.R;
import uit.quocnguyen.automaticcallrecorder.dialogs.AddNumberPhoneDialog;
import uit.quocnguyen.automaticcallrecorder.enums.BLACK_WHITE_LIST_TYPE;

public class BlackListActivity extends WhiteBlackListCommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        // Only Android 8.0 (API 26) leaves the orientation unspecified; every other version is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        onAddBackListener();

        // The add row is optional in the layout; without it no click handler is set.
        if (findViewById(R.id.relAddBlackList) != null) {
            findViewById(R.id.relAddBlackList).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A new dialog is built on each tap and given the black-list type before show,
                    // with an empty fragment tag.
                    addNumberPhoneDialog = new AddNumberPhoneDialog();
                    addNumberPhoneDialog.setmBlack_white_list_type(BLACK_WHITE_LIST_TYPE.BLACK_LIST);
                    addNumberPhoneDialog.show(getSupportFragmentManager(), "");
                }
            });

        }

        mBlack_white_list_type = BLACK_WHITE_LIST_TYPE.BLACK_LIST;
        initViews();

    }

    AddNumberPhoneDialog addNumberPhoneDialog;
}
