/*
 * Shows the app's recorded calls for one tab (all calls or saved calls) and one filter mode (all,
 * incoming or outgoing), and lets the user search, delete, share, save and name them. onLoadData
 * reads every row off the main thread and, on the UI thread, fills mRecordedCallItemsAll with the
 * rows that pass the tab and filter. mRecordedCallItems is the visible list the adapter draws;
 * search, delete and the full-data path refill it in place. The adapter's selection flags line up
 * with the visible list by index, and onUpdateListUI resets them after each refill. A broadcast
 * receiver reloads everything when a recording is stopped and saved, a note is updated or an item
 * is saved.
 */
package uit.quocnguyen.automaticcallrecorder.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import uit.quocnguyen.automaticcallrecorder.R;
import uit.quocnguyen.automaticcallrecorder.activities.SettingsActivity;
import uit.quocnguyen.automaticcallrecorder.adapters.RecordedCallAdapter;
import uit.quocnguyen.automaticcallrecorder.databases.RecordedCallDatabase;
import uit.quocnguyen.automaticcallrecorder.dialogs.AddNameForNewCallDialog;
import uit.quocnguyen.automaticcallrecorder.dialogs.FilterModeDialog;
import uit.quocnguyen.automaticcallrecorder.dialogs.SimpleConfirmDialog;
import uit.quocnguyen.automaticcallrecorder.enums.FILTER_MODE;
import uit.quocnguyen.automaticcallrecorder.enums.RECORDED_CALL_TYPE;
import uit.quocnguyen.automaticcallrecorder.enums.SIMPLE_CONFIRM_TYPE;
import uit.quocnguyen.automaticcallrecorder.listeners.OnAddNameListener;
import uit.quocnguyen.automaticcallrecorder.listeners.OnConfirmListener;
import uit.quocnguyen.automaticcallrecorder.listeners.OnOpenAdsFullScreenListener;
import uit.quocnguyen.automaticcallrecorder.listeners.OnPickFilterModeListener;
import uit.quocnguyen.automaticcallrecorder.listeners.OnSaveListener;
import uit.quocnguyen.automaticcallrecorder.models.RecordedCallItem;

public class RecordedCallFragment extends BaseFragment implements OnSaveListener, OnAddNameListener {
    /**
     * Built in onViewCreated over mRecordedCallItems, so after notifyDataSetChanged it draws
     * whatever that list holds.
     */
    private RecordedCallAdapter mRecordedCallAdapter;

    /**
     * Tab this fragment serves: ALL keeps every row that passes the filter, SAVED keeps only rows
     * whose isSaved is true; any other value adds nothing in onLoadData.
     */
    private RECORDED_CALL_TYPE recorded_call_type;
    /**
     * The very list instance handed to the adapter; it is only cleared and refilled, never
     * replaced, so the adapter keeps seeing it, and index i matches selection flag i.
     */
    private List<RecordedCallItem> mRecordedCallItems;
    /**
     * Every row that passed the tab and filter on the last load; search matches against it and
     * onShowFullData copies it into the visible list.
     */
    private List<RecordedCallItem> mRecordedCallItemsAll;
    /**
     * Reset to ALL each time a view is created; the filter dialog changes it and then triggers a
     * reload.
     */
    private FILTER_MODE filter_mode;

    private RecyclerView rvRecordedCall;
    private EditText edtSearch;
    private FrameLayout flSearchEmpty;
    private TextView tvEmpty;
    private BroadcastReceiver mSavedRecordingReceiver;
    private OnOpenAdsFullScreenListener onOpenAdsFullScreenListener;
    /**
     * Lets onActivityResult recognise the return from the share chooser and clear the selection.
     */
    private static final int SHARE_FILE_REQUEST_CODE = 26362;

    /**
     * Must be called before onViewCreated, because both values go into the adapter's constructor
     * there; calling it later does not reach an adapter that already exists.
     */
    public void setRecorded_call_type(RECORDED_CALL_TYPE recorded_call_type, OnOpenAdsFullScreenListener onOpenAdsFullScreenListener) {
        this.recorded_call_type = recorded_call_type;
        this.onOpenAdsFullScreenListener = onOpenAdsFullScreenListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recorded_call, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvRecordedCall = view.findViewById(R.id.rvRecordedCall);
        edtSearch = view.findViewById(R.id.edtSearch);
        flSearchEmpty = view.findViewById(R.id.flSearchEmpty);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        // The lists are created before the adapter so that the adapter is handed this instance of
        // mRecordedCallItems.
        mRecordedCallItems = new ArrayList<>();
        mRecordedCallItemsAll = new ArrayList<>();
        filter_mode = FILTER_MODE.ALL;

        // The fragment itself is passed as two of the arguments; it implements OnSaveListener and
        // OnAddNameListener, whose callbacks onClickedSave and onAddNameNow appear below.
        mRecordedCallAdapter = new RecordedCallAdapter(onOpenAdsFullScreenListener, this, this,
                mRecordedCallItems, getActivity(), recorded_call_type);
        rvRecordedCall.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRecordedCall.setAdapter(mRecordedCallAdapter);

        // The load is asynchronous, so the list stays empty until its UI-thread step runs.
        onLoadData();

        // Any of the three actions triggers a full reload with the current tab and filter; the
        // reload ends in onShowFullData, so it shows the whole filtered set whatever the search
        // box holds.
        mSavedRecordingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onLoadData();
            }
        };
        IntentFilter filter = new IntentFilter();
        // These action strings must match those used by senders; onClickedSave sends
        // SAVED_RECORDED_CALL_ITEM_ACTION itself, so a save made here also reloads this list.
        filter.addAction("STOP_RECORD_AND_SAVED_ACTION");
        filter.addAction("UPDATED_NOTE_FOR_ACTION");
        filter.addAction("SAVED_RECORDED_CALL_ITEM_ACTION");
        // The receiver is registered on the application context, so it stays registered until
        // onDestroyView unregisters it from that same context.
        getActivity().getApplicationContext().registerReceiver(mSavedRecordingReceiver, filter);

        // Each toolbar button is optional, and a listener is attached only when the inflated
        // layout contains that view.
        if (view.findViewById(R.id.ivDelete) != null){
            view.findViewById(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mRecordedCallAdapter != null && mRecordedCallAdapter.getSelectedList() != null){
                        List<Boolean> selectedList = mRecordedCallAdapter.getSelectedList();

                        final List<RecordedCallItem> selectedItems = new ArrayList<>();
                        final List<RecordedCallItem> unselectedItems = new ArrayList<>();

                        // Splits the visible list by selection flag index; for example, flags
                        // [true, false, true] over items A, B, C give selected A and C and
                        // unselected B.
                        for (int i = 0; i < selectedList.size(); i++) {
                            if (selectedList.get(i)){
                                selectedItems.add(mRecordedCallItems.get(i));
                            } else {
                                unselectedItems.add(mRecordedCallItems.get(i));
                            }
                        }

                        // With nothing selected, a toast is shown and no dialog opens.
                        if (selectedItems.size() == 0){
                            Toast.makeText(getActivity(),
                                    getResources().getString(R.string.dont_have_any_selected_items),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Nothing is deleted until the user confirms; cancel only dismisses the
                        // dialog.
                        final SimpleConfirmDialog simpleConfirmDialog = new SimpleConfirmDialog();
                        simpleConfirmDialog.setmSimple_confirm_type(SIMPLE_CONFIRM_TYPE.DELETE_RECORDED_ITEM);
                        simpleConfirmDialog.setmOnConfirmListener(new OnConfirmListener() {
                            @Override
                            public void onCancel() {
                                simpleConfirmDialog.dismiss();
                            }

                            @Override
                            public void onOK() {
                                simpleConfirmDialog.dismiss();
                                // The database deletes run off the main thread. Afterwards the
                                // visible list is rebuilt on the UI thread from the unselected
                                // items instead of being reloaded from the database, and the
                                // deleted ones leave the filtered set too.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Deletes the selected database rows one at a time through
                                        // the DAO.
                                        for (int j = 0; j < selectedItems.size(); j++) {
                                            RecordedCallDatabase.getInstance(getActivity()).getRecordedCallItemDao().
                                                    delete(selectedItems.get(j));
                                        }

                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mRecordedCallItems.clear();
                                                mRecordedCallItems.addAll(unselectedItems);
                                                // The selected items are the same object references
                                                // that were copied into the visible list from
                                                // mRecordedCallItemsAll, so removeAll finds them
                                                // there.
                                                mRecordedCallItemsAll.removeAll(selectedItems);
                                                // Gives the shorter visible list a fresh all-false
                                                // selection of matching size.
                                                onUpdateListUI();
                                                Toast.makeText(getActivity(),
                                                        getResources().getString(R.string.deleted_successfully),
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                }).start();
                            }
                        });
                        simpleConfirmDialog.show(getFragmentManager(), "");
                    }
                }
            });
        }

        if (view.findViewById(R.id.ivShare) != null){
            view.findViewById(R.id.ivShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Each selected visible item is turned into a content URI, so other apps
                        // receive a URI instead of a raw file path.
                        if (mRecordedCallAdapter != null && mRecordedCallAdapter.getSelectedList() != null){
                            ArrayList<Uri> uris = new ArrayList<Uri>();
                            List<Boolean> selectedList = mRecordedCallAdapter.getSelectedList();

                            for (int i = 0; i < selectedList.size(); i++) {
                                if (selectedList.get(i)){
                                    // The stored recorded file name is used as the full path of
                                    // the audio file.
                                    File recordedFile = new File(mRecordedCallItems.get(i).getRecordedFileName());
                                    // The authority is the package name plus ".provider" and has
                                    // to match the app's FileProvider declaration; getUriForFile
                                    // throws if it does not, or if the file is outside the
                                    // provider's configured paths, and the catch below swallows
                                    // that, so nothing is shared.
                                    Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", recordedFile);
                                    uris.add(uri);
                                }
                            }

                            if (uris.size() == 0){
                                Toast.makeText(getActivity(),
                                        getResources().getString(R.string.dont_have_any_selected_items),
                                        Toast.LENGTH_LONG).show();
                                return;
                            }

                            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.setType("*/*");
                            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                            // Started for a result so that onActivityResult can clear the
                            // selection once the chooser returns.
                            startActivityForResult(Intent.createChooser(shareIntent, getResources().getString(R.string.share_files)), SHARE_FILE_REQUEST_CODE);
                        }
                    } catch (Exception e){}
                }
            });
        }

        // Filter the list once the user has stopped typing for DELAY ms
        edtSearch.addTextChangedListener(new TextWatcher() {
            private final long DELAY = 500;
            private Timer timer = new Timer();

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // A cancelled java.util.Timer cannot schedule again, so each edit cancels the
                // pending task and builds a new timer; only the last edit in a burst fires. For
                // example, typing "a" and then "b" 200 ms apart runs a single task 500 ms after
                // the "b".
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // The task runs on the timer's background thread and reads the
                                // field's current text rather than the edited value, so every list
                                // or view change it makes is posted to the UI thread.
                                if (edtSearch.getText().toString() == null || edtSearch.getText().toString().trim().equals("")){
                                    onShowFullData();
                                } else {
                                    // A row matches when its caller name or phone number contains
                                    // the trimmed query, ignoring case, and null fields are
                                    // skipped; for example, " 090 " matches the number
                                    // "0901234567".
                                    List<RecordedCallItem> matchingItems = new ArrayList<>();
                                    for (int i = 0; i < mRecordedCallItemsAll.size(); i++) {
                                        if (((mRecordedCallItemsAll.get(i).getCallerName() != null
                                                && mRecordedCallItemsAll.get(i).getCallerName().toLowerCase().
                                                contains(edtSearch.getText().toString().trim().toLowerCase())))
                                        ||  (mRecordedCallItemsAll.get(i).getNumberPhone() != null
                                                && mRecordedCallItemsAll.get(i).getNumberPhone().toLowerCase().
                                                contains(edtSearch.getText().toString().trim().toLowerCase()))
                                        ){
                                            matchingItems.add(mRecordedCallItemsAll.get(i));
                                        }
                                    }

                                    // When nothing matches, only the empty panel is shown, and the
                                    // visible list behind the hidden RecyclerView keeps its
                                    // previous contents.
                                    if (matchingItems.size() > 0){
                                        onShowSearchEmpty(false);
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mRecordedCallItems.clear();
                                                mRecordedCallItems.addAll(matchingItems);
                                                onUpdateListUI();
                                            }
                                        });
                                    } else {
                                        // Because the query is not blank here, the panel shows the
                                        // search_empty text.
                                        onShowSearchEmpty(true);
                                    }
                                }
                            }
                        },
                        DELAY
                );
            }
        });

        if (view.findViewById(R.id.ivRemoveTextSearch) != null){
            view.findViewById(R.id.ivRemoveTextSearch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the text also fires afterTextChanged, which schedules its own
                    // full-data refresh after the delay; the direct call shows the full set at
                    // once.
                    edtSearch.setText("");
                    onShowFullData();
                }
            });
        }

        if (view.findViewById(R.id.ivSettings) != null){
            view.findViewById(R.id.ivSettings).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), SettingsActivity.class);
                    startActivity(intent);
                }
            });
        }

        if (view.findViewById(R.id.ivFilter) != null){
            view.findViewById(R.id.ivFilter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog receives the current mode so it can show it; a picked mode
                    // triggers a database reload, because mRecordedCallItemsAll only holds rows
                    // that passed the old mode.
                    FilterModeDialog filterModeDialog = new FilterModeDialog();
                    filterModeDialog.setmCurrentFilterMode(filter_mode);
                    filterModeDialog.setOnPickFilterModeListener(new OnPickFilterModeListener() {
                        @Override
                        public void onPickedFilterMode(FILTER_MODE filter_mode_picked) {
                            filter_mode = filter_mode_picked;
                            onLoadData();
                        }
                    });
                    filterModeDialog.show(getFragmentManager(), "");
                }
            });
        }
    }

    /**
     * Builds a fresh all-false selection list with one flag per visible item, so flag indexes stay
     * aligned with the list; each path here that refills mRecordedCallItems calls it, directly or
     * through onShowFullData.
     */
    private void onUpdateListUI(){
        List<Boolean> selectedList = new ArrayList<>();
        for (int i = 0; i < mRecordedCallItems.size(); i++) {
            selectedList.add(false);
        }
        mRecordedCallAdapter.setSelectedList(selectedList);
        mRecordedCallAdapter.notifyDataSetChanged();
    }

    /**
     * Safe to call from the timer thread because the work is posted to the UI thread; it does
     * nothing while the fragment has no activity, and any exception inside is swallowed.
     */
    private void onShowSearchEmpty(final boolean isSearchEmpty){
        if (getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isSearchEmpty){
                            rvRecordedCall.setVisibility(View.GONE);
                            flSearchEmpty.setVisibility(View.VISIBLE);

                            // The panel shows data_empty when the search box is blank and
                            // search_empty otherwise.
                            if (edtSearch.getText().toString() == null || edtSearch.getText().toString().trim().equals("")){
                                tvEmpty.setText(getContext().getResources().getString(R.string.data_empty));
                            } else {
                                tvEmpty.setText(getContext().getResources().getString(R.string.search_empty));
                            }
                        } else {
                            rvRecordedCall.setVisibility(View.VISIBLE);
                            flSearchEmpty.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {}
                }
            });
        }
    }

    /**
     * Copies the filtered set into the visible list, resets the selection and refreshes, all on
     * the UI thread.
     */
    private void onShowFullData(){
        // Both steps post to the UI thread in order, so the empty panel is hidden before the list
        // is refilled.
        onShowSearchEmpty(false);
        if (getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRecordedCallItems.clear();
                    mRecordedCallItems.addAll(mRecordedCallItemsAll);
                    onUpdateListUI();
                }
            });
        }
    }

    /**
     * Reads every row on a new thread and reverses the DAO's order, so the rows it returns last
     * are shown first; the tab and filter are applied afterwards, on the UI thread.
     */
    private void onLoadData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<RecordedCallItem> recordedCallItems = RecordedCallDatabase.getInstance(getActivity()).getRecordedCallItemDao().getAllRecordedCallItems();
                Collections.reverse(recordedCallItems);

                // The lists are the adapter's data, so they change only on the UI thread, where
                // one reload cannot interleave with another.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecordedCallItems.clear();
                        mRecordedCallItemsAll.clear();

                        // Call type 0 is incoming, 1 is outgoing
                        for (int i = 0; i < recordedCallItems.size(); i++) {
                            // For example, with tab SAVED and filter INCOMING_CALL, a saved row
                            // with call type 0 is kept, while a saved row with type 1 and any
                            // unsaved row are dropped; a row whose call type is neither 0 nor 1
                            // passes only the ALL filter.
                            if (recorded_call_type == RECORDED_CALL_TYPE.ALL){
                                if (filter_mode == FILTER_MODE.ALL){
                                    mRecordedCallItemsAll.add(recordedCallItems.get(i));
                                } else if (filter_mode == FILTER_MODE.INCOMING_CALL && recordedCallItems.get(i).getCallType() == 0){
                                    mRecordedCallItemsAll.add(recordedCallItems.get(i));
                                } else if (filter_mode == FILTER_MODE.OUT_GOING_CALL && recordedCallItems.get(i).getCallType() == 1){
                                    mRecordedCallItemsAll.add(recordedCallItems.get(i));
                                }
                            } else if (recorded_call_type == RECORDED_CALL_TYPE.SAVED
                                    && recordedCallItems.get(i).isSaved()){

                                if (filter_mode == FILTER_MODE.ALL){
                                    mRecordedCallItemsAll.add(recordedCallItems.get(i));
                                } else if (filter_mode == FILTER_MODE.INCOMING_CALL && recordedCallItems.get(i).getCallType() == 0){
                                    mRecordedCallItemsAll.add(recordedCallItems.get(i));
                                } else if (filter_mode == FILTER_MODE.OUT_GOING_CALL && recordedCallItems.get(i).getCallType() == 1){
                                    mRecordedCallItemsAll.add(recordedCallItems.get(i));
                                }
                            }
                        }

                        // When nothing passes the tab and filter, the emptied list is shown as the
                        // empty panel with the data_empty text, provided the search box is blank.
                        if (mRecordedCallItemsAll != null && mRecordedCallItemsAll.size() != 0){
                            onShowFullData();
                        } else {
                            onUpdateListUI();
                            onShowSearchEmpty(true);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        // This must match the registration in onViewCreated, which runs again for each new view.
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        getActivity().getApplicationContext().unregisterReceiver(mSavedRecordingReceiver);
        super.onDestroyView();
    }

    @Override
    public void onClickedSave(final RecordedCallItem recordedCallItem) {
        if (recordedCallItem.isSaved()){
            Toast.makeText(getContext().getApplicationContext(), getResources().getString(R.string.this_item_has_already_saved), Toast.LENGTH_SHORT).show();
            return;
        }

        final SimpleConfirmDialog simpleConfirmDialog = new SimpleConfirmDialog();
        simpleConfirmDialog.setmSimple_confirm_type(SIMPLE_CONFIRM_TYPE.SAVE);
        simpleConfirmDialog.setmOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onCancel() {
                simpleConfirmDialog.dismiss();
            }

            @Override
            public void onOK() {
                simpleConfirmDialog.dismiss();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (recordedCallItem != null){
                            RecordedCallDatabase.getInstance(getContext()).getRecordedCallItemDao().delete(recordedCallItem);
                        }
                        // The flag is set on the same object the visible list holds, so that item
                        // already reads as saved before the reload finishes.
                        recordedCallItem.setSaved(true);
                        RecordedCallDatabase.getInstance(getContext()).getRecordedCallItemDao().insert(recordedCallItem);

                        Intent intent = new Intent("SAVED_RECORDED_CALL_ITEM_ACTION");
                        // The toast is posted to the UI thread because this code runs on the
                        // worker thread.
                        getActivity().sendBroadcast(intent);

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), getResources().getString(R.string.save_successfully), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).start();
            }
        });
        simpleConfirmDialog.show(getFragmentManager(), "");
    }

    /**
     * Reused for every touch event instead of allocating a new rectangle each time.
     */
    private Rect mRect = new Rect();
    /**
     * Fragments receive no dispatchTouchEvent from the framework, so this runs only when something
     * calls it, such as a host activity forwarding its touch events.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);

        int[] location = new int[2];
        // The bounds are rebuilt on every event from the field's position on screen and its
        // current size, so they follow scrolling and layout changes.
        edtSearch.getLocationOnScreen(location);
        mRect.left = location[0];
        mRect.top = location[1];
        mRect.right = location[0] + edtSearch.getWidth();
        mRect.bottom = location[1] + edtSearch.getHeight();

        int x = (int) ev.getX();
        int y = (int) ev.getY();

        // Hide the keyboard when touching outside the search field
        switch (action) {
            // Only a press starting outside the field hides the keyboard; moves and releases are
            // ignored, and getActionMasked strips the pointer index bits so multi-touch presses
            // are compared correctly.
            case MotionEvent.ACTION_DOWN:
                if (!mRect.contains(x, y)) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                }
                break;
        }
    }

    @Override
    public void onAddNameNow(RecordedCallItem recordedCallItem) {
        AddNameForNewCallDialog addNameForNewCallDialog = new AddNameForNewCallDialog();
        addNameForNewCallDialog.setRecordedCallItem(recordedCallItem);
        addNameForNewCallDialog.show(getFragmentManager(), "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancelled chooser, clears the selection when the share
        // chooser returns.
        if (requestCode == SHARE_FILE_REQUEST_CODE){
            onUpdateListUI();
        }
    }
}
