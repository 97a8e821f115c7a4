/*
 * Adds a number, with an optional name, to the white list or the black list. The host sets the
 * list type before showing the dialog. On OK, an empty trimmed number only shows a toast.
 * Otherwise, a worker thread inserts a new WhiteBlackListItem into the chosen list's database and
 * then sends a local broadcast so the list screen reloads, while the dialog closes at once.
 */
package uit.quocnguyen.automaticcallrecorder.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import uit.quocnguyen.automaticcallrecorder.R;
import uit.quocnguyen.automaticcallrecorder.activities.WhiteBlackListCommonActivity;
import uit.quocnguyen.automaticcallrecorder.databases.BlackListDatabase;
import uit.quocnguyen.automaticcallrecorder.databases.WhiteListDatabase;
import uit.quocnguyen.automaticcallrecorder.enums.BLACK_WHITE_LIST_TYPE;
import uit.quocnguyen.automaticcallrecorder.models.WhiteBlackListItem;

/**
 * Asks for a number (required) and a name, and adds them to the list that the type names. Set the
 * type before showing the dialog.
 */
public class AddNumberPhoneDialog extends BaseDialogFragment {
    /**
     * Only WHITE_LIST is tested below. BLACK_LIST and an unset null both lead to the black list.
     */
    private BLACK_WHITE_LIST_TYPE mBlack_white_list_type;

    public void setmBlack_white_list_type(BLACK_WHITE_LIST_TYPE mBlack_white_list_type) {
        this.mBlack_white_list_type = mBlack_white_list_type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_add_number_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText edtNumberPhone = view.findViewById(R.id.edtNumberPhone);
        final EditText edtName = view.findViewById(R.id.edtName);
        view.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String numberPhone = edtNumberPhone.getText().toString().trim();
                // A number of spaces only is trimmed to empty and refused. The name has no such
                // check and may be saved as an empty string.
                if (numberPhone.equals("")) {
                    Toast.makeText(getContext(), getResources().getString(R.string.please_enter_number), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The photo is null for a number added by hand. The id stays 0 until Room assigns
                // one on insert.
                final WhiteBlackListItem item = new WhiteBlackListItem(numberPhone, edtName.getText().toString().trim(), null);
                // Taken now, while the fragment is attached, because the thread runs after
                // dismiss.
                final Context context = getContext().getApplicationContext();
                // The insert runs off the main thread; the list screen reloads on the broadcast.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Both lists use the same DAO type, so the choice is only which database
                        // file receives the row.
                        if (mBlack_white_list_type == BLACK_WHITE_LIST_TYPE.WHITE_LIST) {
                            WhiteListDatabase.getInstance(context).getWhiteBlackListItemDao().insert(item);
                        } else {
                            BlackListDatabase.getInstance(context).getWhiteBlackListItemDao().insert(item);
                        }
                        // Goes out after the insert, so a screen that reloads on it sees the new
                        // row. Only receivers registered through LocalBroadcastManager hear it.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(WhiteBlackListCommonActivity.ADD_NEW_NUMBER_TO_LIST_ACTION));
                    }
                }).start();
                // Closes without waiting for the worker. A failed insert therefore shows nothing
                // to the user.
                dismiss();
            }
        });
    }
}
