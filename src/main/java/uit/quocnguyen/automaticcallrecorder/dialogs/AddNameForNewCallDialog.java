/*
 * Lets the user give a recorded call's caller a name and saves it. The host passes the item in
 * through setRecordedCallItem before the view is built. On OK, a non-empty trimmed name is written
 * into that same item object. A worker thread then updates the item's row in RecordedCallDatabase
 * and, after that, sends the note-update broadcast carrying the item. The dialog closes at once,
 * without waiting for the worker.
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

import uit.quocnguyen.automaticcallrecorder.R;
import uit.quocnguyen.automaticcallrecorder.activities.NoteActivity;
import uit.quocnguyen.automaticcallrecorder.databases.RecordedCallDatabase;
import uit.quocnguyen.automaticcallrecorder.models.RecordedCallItem;

/**
 * Names the caller of a recorded call. The field starts with the current name, or empty for the
 * tap-to-add-name placeholder.
 */
public class AddNameForNewCallDialog extends BaseDialogFragment {
    /**
     * Must be set before onViewCreated, which reads it at once. This is the caller's own object,
     * and OK changes it in place.
     */
    private RecordedCallItem recordedCallItem;

    public void setRecordedCallItem(RecordedCallItem recordedCallItem) {
        this.recordedCallItem = recordedCallItem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_add_name, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText edtName = view.findViewById(R.id.edtName);
        String callerName = recordedCallItem.getCallerName();
        // The placeholder is what BackgroundService stores when the contacts give no name. It is
        // left out of the field, so OK cannot save it as a real name.
        if (callerName != null && !callerName.equals(getResources().getString(R.string.tap_to_add_name))) {
            edtName.setText(callerName);
        }
        view.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edtName.getText().toString().trim();
                // After trimming, a name of spaces only counts as empty. The dialog then stays
                // open and shows a toast.
                if (name.equals("")) {
                    Toast.makeText(getContext(), getResources().getString(R.string.please_enter_name), Toast.LENGTH_SHORT).show();
                    return;
                }
                recordedCallItem.setCallerName(name);
                // Taken now, while the fragment is attached, because the thread runs after
                // dismiss.
                final Context context = getContext().getApplicationContext();
                // Both tabs reload on the note-update broadcast, which goes out after the update.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RecordedCallDatabase.getInstance(context).getRecordedCallItemDao().update(recordedCallItem);
                        Intent broadcastIntent = new Intent(NoteActivity.UPDATED_NOTE_FOR_ACTION);
                        // The whole item travels as a Serializable under "record_item", so
                        // receivers get the new name without reading the database.
                        broadcastIntent.putExtra("record_item", recordedCallItem);
                        // Sent with Context.sendBroadcast rather than LocalBroadcastManager, so
                        // only receivers registered on a Context hear it.
                        context.sendBroadcast(broadcastIntent);
                    }
                }).start();
                dismiss();
            }
        });
    }
}
