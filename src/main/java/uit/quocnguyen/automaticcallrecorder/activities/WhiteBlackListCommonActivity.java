package uit.quocnguyen.automaticcallrecorder.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;

import java.util.ArrayList;
import java.util.List;

import uit.quocnguyen.automaticcallrecorder.R;
import uit.quocnguyen.automaticcallrecorder.adapters.BlackAndWhiteListAdapter;
import uit.quocnguyen.automaticcallrecorder.databases.BlackListDatabase;
import uit.quocnguyen.automaticcallrecorder.databases.WhiteListDatabase;
import uit.quocnguyen.automaticcallrecorder.enums.BLACK_WHITE_LIST_TYPE;
import uit.quocnguyen.automaticcallrecorder.models.WhiteBlackListItem;

/**
 * Base screen for a list of phone numbers stored in either the white-list or the black-list
 * database, chosen by mBlack_white_list_type. A subclass sets its content view and the type and
 * then calls initViews. initViews attaches an adapter to a shared item list and loads the rows on
 * a worker thread. Two local broadcasts keep the screen in step: ADD_NEW_NUMBER_TO_LIST_ACTION
 * reloads everything from the database, and DATA_IS_EMPTY_ACTION swaps the list for the empty
 * frame. The adapter sends that broadcast after deleting the last row. Receivers are registered in
 * onCreate and removed in onDestroy, and a swipe-back gesture closes the screen through
 * onBackPressed.
 */
public class WhiteBlackListCommonActivity extends BaseActivity {

    /**
     * Action names for local broadcasts. BlackAndWhiteListAdapter sends DATA_IS_EMPTY_ACTION after
     * removing the last row or when a delete fails.
     */
    public static final String DATA_IS_EMPTY_ACTION = "DATA_IS_EMPTY_ACTION";
    public static final String ADD_NEW_NUMBER_TO_LIST_ACTION = "ADD_NEW_NUMBER_TO_LIST_ACTION";

    /**
     * Set by the subclass before initViews. The adapter copies it when it is constructed, and
     * onLoadData reads it on each reload.
     */
    protected BLACK_WHITE_LIST_TYPE mBlack_white_list_type;

    private FrameLayout flDataEmpty;

    /**
     * The same list instance is handed to the adapter. Rows added here or removed by the adapter
     * show after notifyDataSetChanged, and both sides change it only on the UI thread.
     */
    private List<WhiteBlackListItem> mWhiteBlackListItems;
    private RecyclerView rvNumbersList;
    private LinearLayoutManager linearLayoutManager;
    private BlackAndWhiteListAdapter mBlackAndWhiteListAdapter;
    private BroadcastReceiver mAddNewNumberToListReceiver;
    private BroadcastReceiver mDataIsEmptyReceiver;

    /**
     * Needs the subclass layout to be set already, because the RecyclerView and the empty frame
     * are looked up by id from it.
     */
    protected void initViews() {
        rvNumbersList = findViewById(R.id.rvWhiteList);
        flDataEmpty = findViewById(R.id.flDataEmpty);
        mWhiteBlackListItems = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        rvNumbersList.setLayoutManager(linearLayoutManager);
        mBlackAndWhiteListAdapter = new BlackAndWhiteListAdapter(mBlack_white_list_type, mWhiteBlackListItems, this);
        rvNumbersList.setAdapter(mBlackAndWhiteListAdapter);
        onLoadData();
    }

    /**
     * Reads from the database on a worker thread and posts the list and view changes back through
     * runOnUiThread. A type that is neither WHITE_LIST nor BLACK_LIST leaves the result null, so
     * the empty frame is shown. Exceptions are swallowed, which leaves the current views
     * unchanged.
     */
    private void onLoadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<WhiteBlackListItem> listItems = null;
                    if (mBlack_white_list_type == BLACK_WHITE_LIST_TYPE.WHITE_LIST) {
                        listItems = WhiteListDatabase.getInstance(getApplicationContext()).getWhiteBlackListItemDao().getAllWhiteBlackListItems();
                    } else if (mBlack_white_list_type == BLACK_WHITE_LIST_TYPE.BLACK_LIST) {
                        listItems = BlackListDatabase.getInstance(getApplicationContext()).getWhiteBlackListItemDao().getAllWhiteBlackListItems();
                    }
                    // The adapter's list changes only on the UI thread, where clearing first keeps
                    // reloads triggered by broadcasts from duplicating rows.
                    final List<WhiteBlackListItem> loadedItems = listItems;
                    if (listItems != null && listItems.size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBlackListItems.clear();
                                mWhiteBlackListItems.addAll(loadedItems);
                                rvNumbersList.setVisibility(View.VISIBLE);
                                flDataEmpty.setVisibility(View.GONE);
                                mBlackAndWhiteListAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBlackListItems.clear();
                                mBlackAndWhiteListAdapter.notifyDataSetChanged();
                                rvNumbersList.setVisibility(View.GONE);
                                flDataEmpty.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }


    /**
     * Every add broadcast rereads the whole table through onLoadData instead of inserting a single
     * row, so the screen matches the database after each addition.
     */
    protected void onRegisterAddNumberToListReceiver() {
        mAddNewNumberToListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onLoadData();
            }
        };
        // LocalBroadcastManager delivers only within this app process, so only in-app senders
        // reach these receivers.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mAddNewNumberToListReceiver, new IntentFilter(ADD_NEW_NUMBER_TO_LIST_ACTION));
    }

    protected void onUnregisterAddNumberToListReceiver() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mAddNewNumberToListReceiver);
    }

    /**
     * Only changes visibility. The adapter has already emptied the shared list before it sends
     * this broadcast.
     */
    private void onRegisterDataIsEmptyReceiver() {
        mDataIsEmptyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                rvNumbersList.setVisibility(View.GONE);
                flDataEmpty.setVisibility(View.VISIBLE);
            }
        };

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mDataIsEmptyReceiver, new IntentFilter(DATA_IS_EMPTY_ACTION));
    }

    private void onUnregisterDataIsEmptyReceiver() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mDataIsEmptyReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receivers are registered before the subclass sets its layout. They are paired with the
        // unregister calls in onDestroy, so they live exactly as long as the activity.
        onRegisterAddNumberToListReceiver();
        onRegisterDataIsEmptyReceiver();

        // SwipeBackHelper is driven by three calls that follow the activity lifecycle: onCreate
        // here, onPostCreate and onDestroy below.
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this).addListener(new SwipeListener() {
            @Override
            public void onScroll(float percent, int px) {

            }

            @Override
            public void onEdgeTouch() {

            }

            // Swiping far enough to close goes through onBackPressed, so it behaves the same as
            // the back button.
            @Override
            public void onScrollToClose() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        SwipeBackHelper.onDestroy(this);
        onUnregisterAddNumberToListReceiver();
        onUnregisterDataIsEmptyReceiver();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }
}
