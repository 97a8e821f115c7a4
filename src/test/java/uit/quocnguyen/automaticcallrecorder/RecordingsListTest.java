/*
 * Drives MainActivity's two recording tabs, All and Saved, plus NoteActivity, under Robolectric.
 * Rows are inserted directly with TestSupport.insertRow, and the UI is read back from each tab's
 * RecyclerView. A tab is found by its position among the non-dialog fragments, and the open dialog
 * is the first DialogFragment found. Tests click a toolbar icon or a row control, confirm through
 * the dialog's OK view and wait until the list settles. Rows inserted with true as the fourth
 * argument also appear in Saved. Search, filter, delete, share, save, star, note and rename are
 * each checked against the list, the toasts and the stored rows.
 */
package uit.quocnguyen.automaticcallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.app;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.idle;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.insertRow;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.recordingFile;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.rows;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.runAndJoinThreads;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.tap;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.waitFor;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.word;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import uit.quocnguyen.automaticcallrecorder.activities.NoteActivity;
import uit.quocnguyen.automaticcallrecorder.activities.SettingsActivity;
import uit.quocnguyen.automaticcallrecorder.commons.SharedPreferenceUtils;
import uit.quocnguyen.automaticcallrecorder.models.RecordedCallItem;

@RunWith(RobolectricTestRunner.class)
public class RecordingsListTest {
    /**
     * Set by openMain(). The helpers always read from the latest activity, so calling openMain()
     * again moves them to the new one.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.resetDatabases();
        // Full-screen ads would take every other tap on a row.
        for (int i = 0; i < 6; i++) {
            SharedPreferenceUtils.onSAVE_CALL_RECORDER_NUMBER_CLICK_ADS(app());
        }
    }

    private MainActivity openMain() {
        // setup() takes the activity through create, start, resume and visible. The idle() call
        // then runs the work those steps posted, such as the first list loads.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The fragment of the given tab: 0 All, 1 Saved. */
    private Fragment tab(int tab) {
        List<Fragment> fragments = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Dialogs sit in the same fragment manager as the tab pages. Leaving them out keeps
            // index 0 as All and 1 as Saved while a dialog is open.
            if (!(fragment instanceof DialogFragment)) {
                fragments.add(fragment);
            }
        }
        return fragments.get(tab);
    }

    private View page(int tab) {
        return tab(tab).getView();
    }

    private RecyclerView list(int tab) {
        return page(tab).findViewById(R.id.rvRecordedCall);
    }

    private void waitForRows(int tab, int count) {
        // The adapter can hold the new data before layout has added the child views, and row()
        // reads child views. Waiting on both counts avoids reading rows that are stale or missing.
        waitFor(() -> list(tab).getAdapter().getItemCount() == count && list(tab).getChildCount() == count);
    }

    private View row(int tab, int position) {
        return list(tab).getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private DialogFragment dialog() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    private void search(String text) {
        ((EditText) page(0).findViewById(R.id.edtSearch)).setText(text);
        try {
            // The search reacts to typed text only after real time has passed, so the test sleeps
            // 700 ms of wall time before idling the looper.
            Thread.sleep(700);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    @Test
    public void tabsListNewestFirstWithTheirRowDetailsAndANewRecordingAppears() {
        insertRow("0901111111", "Tap to add name", 0, false, recordingFile("a.m4a").getPath());
        // Rows are listed newest first. Anna is inserted last, so she is row 0, and being saved
        // she is also the only row in Saved.
        insertRow("0902222222", "Anna", 1, true, recordingFile("b.m4a").getPath());
        openMain();
        waitForRows(0, 2);
        waitForRows(1, 1);

        View newest = row(0, 0);
        assertEquals("Anna", text(newest, R.id.tvNameOrNumberPhone));
        assertEquals("Outgoing call", text(newest, R.id.tvCallType));
        assertEquals("01:05", text(newest, R.id.tvDuration));
        assertEquals("17/12/2026 10:00:00.000", text(newest, R.id.tvTime));
        // A saved row shown in the All tab gets the highlight colour as its background.
        assertEquals(main.getResources().getColor(R.color.highlight_color), ((ColorDrawable) newest.getBackground()).getColor());
        View placeholder = row(0, 1);
        assertEquals("Incoming call", text(placeholder, R.id.tvCallType));
        // The placeholder name "Tap to add name" is underlined to mark it as tappable; tapping it
        // opens the rename dialog tested below.
        assertTrue((((TextView) placeholder.findViewById(R.id.tvNameOrNumberPhone)).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertEquals("Anna", text(row(1, 0), R.id.tvNameOrNumberPhone));

        insertRow("0903333333", "Bob", 0, false, recordingFile("c.m4a").getPath());
        // This is the broadcast the service sends after a save. It makes the tab reload from the
        // database, so Bob, the newest row, moves to the top.
        app().sendBroadcast(new Intent("STOP_RECORD_AND_SAVED_ACTION"));
        waitForRows(0, 3);
        assertEquals("Bob", text(row(0, 0), R.id.tvNameOrNumberPhone));
    }

    @Test
    public void emptyTabsShowTheEmptyPanel() {
        openMain();
        waitFor(() -> page(1).findViewById(R.id.flSearchEmpty).getVisibility() == View.VISIBLE);
        // Saved has no rows here, so it hides its list and shows the empty panel with this
        // message.
        assertEquals("No recordings yet", text(page(1), R.id.tvEmpty));
        assertEquals(View.GONE, list(1).getVisibility());
    }

    private void threeRows() {
        // Rows are listed newest first, so row 0 is Carl, row 1 is Bob and row 2 is Anna. Bob and
        // Carl are saved, so Saved shows two rows.
        insertRow("0901111111", "Anna", 0, false, recordingFile("a.m4a").getPath());
        insertRow("0902222222", "Bob", 1, true, recordingFile("b.m4a").getPath());
        insertRow("0903333333", "Carl", 0, true, recordingFile("c.m4a").getPath());
        openMain();
        waitForRows(0, 3);
    }

    private void tick(int tab, int position) {
        row(tab, position).findViewById(R.id.cbRecordedCall).performClick();
    }

    private void confirm() {
        idle();
        dialog().getView().findViewById(R.id.tvOK).performClick();
    }

    @Test
    public void searchMatchesNameOrNumberAndClearShowsAllAgain() {
        threeRows();
        // The query " ANN " matches Anna, so the search trims spaces and ignores case.
        search(" ANN ");
        waitForRows(0, 1);
        assertEquals("Anna", text(row(0, 0), R.id.tvNameOrNumberPhone));
        // A number prefix matches as well: 0902 finds Bob's number 0902222222.
        search("0902");
        waitFor(() -> "Bob".equals(text(row(0, 0), R.id.tvNameOrNumberPhone)));
        waitForRows(0, 1);

        search("zzz");
        waitFor(() -> page(0).findViewById(R.id.flSearchEmpty).getVisibility() == View.VISIBLE);
        // A search with no matches reuses the empty panel, with a search-specific message.
        assertEquals("No recording matches your search", text(page(0), R.id.tvEmpty));

        // The clear icon brings back all three rows and hides the empty panel.
        page(0).findViewById(R.id.ivRemoveTextSearch).performClick();
        waitForRows(0, 3);
        assertEquals(View.GONE, page(0).findViewById(R.id.flSearchEmpty).getVisibility());
    }

    @Test
    public void filterDialogMarksTheModeAndAPickReloadsTheTabFiltered() {
        threeRows();
        waitForRows(1, 2);
        page(1).findViewById(R.id.ivFilter).performClick();
        idle();
        View filter = dialog().getView();
        assertTrue(((RadioButton) filter.findViewById(R.id.rbAll)).isChecked());
        // runAndJoinThreads performs the click and joins the threads it starts, so the filtered
        // load has finished before the next assertion.
        runAndJoinThreads(() -> filter.findViewById(R.id.rbOutgoing).performClick());
        // The reload changes the shown rows only on the main thread, together with the notice.
        assertEquals(2, list(1).getAdapter().getItemCount());
        idle();
        // Picking a mode closes the filter dialog once the main looper runs.
        assertNull(dialog());
        waitForRows(1, 1);
        assertEquals("Bob", text(row(1, 0), R.id.tvNameOrNumberPhone));
        // Filtering Saved leaves All untouched: it still shows all three rows.
        assertEquals(3, list(0).getAdapter().getItemCount());

        page(1).findViewById(R.id.ivFilter).performClick();
        idle();
        // The dialog opens with the last picked mode checked. Picking Incoming then leaves only
        // Carl, the saved incoming row.
        assertTrue(((RadioButton) dialog().getView().findViewById(R.id.rbOutgoing)).isChecked());
        dialog().getView().findViewById(R.id.rbIncoming).performClick();
        waitFor(() -> "Carl".equals(text(row(1, 0), R.id.tvNameOrNumberPhone)));
        waitForRows(1, 1);
    }

    @Test
    public void deleteRemovesTheTickedRowsAfterConfirmingAndNeedsATick() {
        threeRows();
        page(0).findViewById(R.id.ivDelete).performClick();
        idle();
        // With no row ticked, delete shows a toast and opens no dialog.
        assertEquals("You have not selected any items", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());

        tick(0, 0);
        // Rows 0 and 2 are Carl and Anna, so after the confirmed delete only Bob is left, both on
        // screen and in storage.
        tick(0, 2);
        page(0).findViewById(R.id.ivDelete).performClick();
        confirm();
        waitForRows(0, 1);
        assertEquals("Bob", text(row(0, 0), R.id.tvNameOrNumberPhone));
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows().size());
        assertEquals("Bob", rows().get(0).getCallerName());

        // Clearing the search shows what is left, not the deleted rows.
        page(0).findViewById(R.id.ivRemoveTextSearch).performClick();
        waitForRows(0, 1);
    }

    @Test
    public void ticksAfterASearchDeleteTheRowsThatWereTicked() {
        threeRows();
        tick(0, 0);
        search("bob");
        waitForRows(0, 1);
        tick(0, 0);
        page(0).findViewById(R.id.ivDelete).performClick();
        confirm();
        // Two rows remain and Bob is gone. Only the row ticked in the filtered list was deleted,
        // and Carl's tick from before the search did not carry over.
        waitFor(() -> rows().size() == 2);
        for (RecordedCallItem item : rows()) {
            assertFalse("Bob".equals(item.getCallerName()));
        }
    }

    @Test
    public void shareSendsTheTickedFilesThroughTheFileProvider() {
        threeRows();
        page(0).findViewById(R.id.ivShare).performClick();
        assertEquals("You have not selected any items", ShadowToast.getTextOfLatestToast());

        // Row 1 is Bob, so the share carries only b.m4a.
        tick(0, 1);
        page(0).findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside a chooser. Its stream URIs use the app's file provider
        // authority, not plain file paths.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        assertEquals("uit.quocnguyen.automaticcallrecorder.provider", uris.get(0).getAuthority());
        assertTrue(uris.get(0).getPath().endsWith("b.m4a"));
    }

    @Test
    public void saveMovesARowIntoSavedOnceAndOnlyOnce() {
        threeRows();
        waitForRows(1, 2);
        // Row 2 is Anna, the only unsaved row. word() gets the label that belongs to the save
        // control.
        TextView save = word(row(0, 2).findViewById(R.id.ivSave));
        assertEquals("Save", save.getText().toString());
        // The word is part of the button: a tap on it saves as a tap on the shape does.
        tap(save);
        confirm();
        // The saved count goes from two to three.
        waitForRows(1, 3);
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());

        // Row 1 is Bob, who is already saved, so the tap only shows a toast and opens no dialog.
        row(0, 1).findViewById(R.id.ivSave).performClick();
        idle();
        assertEquals("This item has already been saved", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());
    }

    @Test
    public void favouriteStarTogglesAndSurvivesARestart() {
        threeRows();
        waitForRows(1, 2);
        // Row 0 in Saved is Carl, the newest saved row.
        View star = row(1, 0).findViewById(R.id.ivFavorite);
        assertEquals("Star", word(star).getText().toString());
        // All rows hide the star entirely, and its label measures zero width with it.
        assertEquals(View.GONE, row(0, 0).findViewById(R.id.ivFavorite).getVisibility());
        // The word goes with the star: an All row shows none.
        assertEquals(0, word(row(0, 0).findViewById(R.id.ivFavorite)).getWidth());
        star.performClick();
        assertTrue(star.isSelected());

        // Reopening the activity rebuilds the tabs from storage, so the star still being selected
        // shows the state was persisted.
        openMain();
        waitForRows(1, 2);
        assertTrue(row(1, 0).findViewById(R.id.ivFavorite).isSelected());
        assertFalse(row(1, 1).findViewById(R.id.ivFavorite).isSelected());
    }

    @Test
    public void noteIsWrittenShownFoldedAndShared() {
        threeRows();
        assertEquals("Note", word(row(0, 0).findViewById(R.id.ivNote)).getText().toString());
        row(0, 0).findViewById(R.id.ivNote).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
        assertEquals("Share", word(note.findViewById(R.id.ivShare)).getText().toString());
        note.findViewById(R.id.ivShare).performClick();
        // Sharing an empty note is refused with a toast.
        assertEquals("Nothing to share", ShadowToast.getTextOfLatestToast());
        ((EditText) note.findViewById(R.id.edtNote)).setText("call back on Monday");
        note.findViewById(R.id.ivShare).performClick();
        // The note's text is shared through a chooser whose wrapped intent carries it as
        // EXTRA_TEXT.
        Intent shared = shadowOf(note).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("call back on Monday", shared.getStringExtra(Intent.EXTRA_TEXT));
        note.findViewById(R.id.btnSubmit).performClick();
        assertTrue(note.isFinishing());

        // After submit, the note appears folded under the row with a "Note: " prefix. Tapping it
        // shows the full text in tvNoteAll, and tapping that folds it again.
        waitFor(() -> row(0, 0).findViewById(R.id.tvNote).getVisibility() == View.VISIBLE);
        TextView folded = row(0, 0).findViewById(R.id.tvNote);
        assertEquals("Note: call back on Monday", folded.getText().toString());
        folded.performClick();
        assertEquals(View.VISIBLE, row(0, 0).findViewById(R.id.tvNoteAll).getVisibility());
        row(0, 0).findViewById(R.id.tvNoteAll).performClick();
        assertEquals(View.VISIBLE, folded.getVisibility());

        // An unfolded row that is bound again, here to a new recording, shows no stale note.
        folded.performClick();
        insertRow("0904444444", "Dan", 0, false, recordingFile("d.m4a").getPath());
        app().sendBroadcast(new Intent("STOP_RECORD_AND_SAVED_ACTION"));
        waitForRows(0, 4);
        for (int i = 0; i < 4; i++) {
            assertEquals(View.GONE, row(0, i).findViewById(R.id.tvNoteAll).getVisibility());
        }
    }

    @Test
    public void tappingTheNameAsksForOneAndStoresIt() {
        insertRow("0901111111", "Tap to add name", 0, false, recordingFile("a.m4a").getPath());
        openMain();
        waitForRows(0, 1);
        row(0, 0).findViewById(R.id.tvNameOrNumberPhone).performClick();
        idle();
        View nameDialog = dialog().getView();
        // The name field starts empty even though the row shows the placeholder name.
        assertEquals("", text(nameDialog, R.id.edtName));
        nameDialog.findViewById(R.id.tvOK).performClick();
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        // An empty name is refused with a toast, and the dialog stays open.
        assertNotNull(dialog());

        ((EditText) nameDialog.findViewById(R.id.edtName)).setText("Dora");
        nameDialog.findViewById(R.id.tvOK).performClick();
        waitFor(() -> "Dora".equals(text(row(0, 0), R.id.tvNameOrNumberPhone)));
        assertEquals("Dora", rows().get(0).getCallerName());
        // Renaming does not mark the row saved, so the Saved tab stays empty.
        waitForRows(1, 0);
    }

    @Test
    public void aTabWhosePageIsRebuiltListensForReloadsOnce() {
        openMain();
        Intent reload = new Intent("STOP_RECORD_AND_SAVED_ACTION");
        int receivers = shadowOf(app()).getReceiversForIntent(reload).size();
        // A pager detaches and attaches a page: its view is rebuilt and its fragment kept.
        Fragment all = tab(0);
        // Detaching and attaching again rebuilds the tab's view while keeping its fragment, as a
        // pager does.
        main.getSupportFragmentManager().beginTransaction().detach(all).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(all).commitNow();
        // An unchanged receiver count means rebuilding the view registers no second receiver for
        // the reload broadcast.
        assertEquals(receivers, shadowOf(app()).getReceiversForIntent(reload).size());
        insertRow("0901111111", "Anna", 0, false, recordingFile("a.m4a").getPath());
        app().sendBroadcast(reload);
        RecyclerView rebuilt = all.getView().findViewById(R.id.rvRecordedCall);
        // The reload still reaches the list in the rebuilt view, which shows the newly inserted
        // row.
        waitFor(() -> rebuilt.getAdapter().getItemCount() == 1);
    }

    @Test
    public void settingsIconOpensSettings() {
        openMain();
        page(0).findViewById(R.id.ivSettings).performClick();
        // The settings icon on the All tab opens SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
