/*
 * Edits the note attached to one recorded call, passed in the intent extra "record_item". Save
 * runs on a worker thread: it deletes the stored row, sets the new note text on the same item and
 * inserts it again. It then broadcasts UPDATED_NOTE_FOR_ACTION with the updated item so that other
 * screens can refresh. Cancel only closes the screen, and the share icon passes the current text
 * to Utils.onShareNote.
 */
package uit.quocnguyen.automaticcallrecorder.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import uit.quocnguyen.automaticcallrecorder.R;
import uit.quocnguyen.automaticcallrecorder.commons.Utils;
import uit.quocnguyen.automaticcallrecorder.databases.RecordedCallDatabase;
import uit.quocnguyen.automaticcallrecorder.models.RecordedCallItem;

public class NoteActivity extends BaseActivity {
    AdView adView;
    private EditText edtNote;
    private Button btnCancel;
    private Button btnSave;
    private ImageView ivShare;
    private RecordedCallItem recordedCallItem;
    private int recordedCallID;
    /**
     * Broadcast action also sent by PlayAudioActivity when a recording is marked viewed; receivers
     * get the item under "record_item".
     */
    public static final String UPDATED_NOTE_FOR_ACTION = "UPDATED_NOTE_FOR_ACTION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        adView = findViewById(R.id.adView);
        // The banner in this layout is always hidden, and no ad request is made here.
        adView.setVisibility(View.GONE);

        edtNote = findViewById(R.id.edtNote);
        btnCancel = findViewById(R.id.btnCancel);
        btnSave = findViewById(R.id.btnSubmit);
        ivShare = findViewById(R.id.ivShare);

        Intent callerIntent = getIntent();
        recordedCallItem = (RecordedCallItem) callerIntent.getSerializableExtra("record_item");
        recordedCallID = recordedCallItem.getId();

        // The stored note is shown only when it has non-blank text; setSelection then puts the
        // cursor after the last character.
        if (recordedCallItem != null && recordedCallItem.getNoteContent() != null && !recordedCallItem.getNoteContent().trim().equals("")) {
            edtNote.setText(recordedCallItem.getNoteContent());
            edtNote.setSelection(edtNote.length());
        }

        onAddBackListener();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Delete followed by insert replaces the stored row with the edited item instead
                // of updating it in place.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //1.delete old one
                        if (recordedCallItem != null) {
                            RecordedCallDatabase
                                    .getInstance(NoteActivity.this)
                                    .getRecordedCallItemDao()
                                    .delete(recordedCallItem);
                        }
                        recordedCallItem.setNoteContent(edtNote.getText().toString());
                        //2.insert new one
                        RecordedCallDatabase
                                .getInstance(NoteActivity.this)
                                .getRecordedCallItemDao()
                                .insert(recordedCallItem);

                        // The broadcast is sent after the insert, so a receiver that reloads finds
                        // the new note.
                        Intent broadcastIntent = new Intent(UPDATED_NOTE_FOR_ACTION);
                        broadcastIntent.putExtra("record_item", recordedCallItem);
                        sendBroadcast(broadcastIntent);

                    }
                }).start();

                // finish runs right after the thread starts, so the screen closes while the
                // database work and the broadcast are still in progress.
                NoteActivity.this.finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NoteActivity.this.finish();
            }
        });

        if (ivShare != null) {
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an exactly empty text is refused: whitespace such as "  " does not
                    // equal "" and is still shared.
                    if (!edtNote.getText().toString().equalsIgnoreCase("")) Utils.onShareNote(edtNote.getText().toString(), NoteActivity.this);
                    else Toast.makeText(NoteActivity.this, getResources(). getString(R.string.notthing_to_share), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


}
