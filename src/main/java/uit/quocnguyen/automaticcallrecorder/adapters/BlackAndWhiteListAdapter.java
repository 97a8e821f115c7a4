/*
 * Binds each WhiteBlackListItem to a row showing an avatar, name, number and delete button. Delete
 * asks for confirmation with SimpleConfirmDialog. On OK, the item is deleted from the database
 * that matches the list type, on a worker thread. Back on the UI thread it is then removed from
 * the list shared with the activity, and the adapter is refreshed. When the list becomes empty, or
 * the delete throws, DATA_IS_EMPTY_ACTION is broadcast so the activity shows its empty frame. The
 * context must be an AppCompatActivity, since the delete path casts it to reach runOnUiThread and
 * the fragment manager.
 */
package uit.quocnguyen.automaticcallrecorder.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uit.quocnguyen.automaticcallrecorder.R;
import uit.quocnguyen.automaticcallrecorder.activities.WhiteBlackListCommonActivity;
import uit.quocnguyen.automaticcallrecorder.commons.ThumbUtils;
import uit.quocnguyen.automaticcallrecorder.databases.BlackListDatabase;
import uit.quocnguyen.automaticcallrecorder.databases.WhiteListDatabase;
import uit.quocnguyen.automaticcallrecorder.dialogs.SimpleConfirmDialog;
import uit.quocnguyen.automaticcallrecorder.enums.BLACK_WHITE_LIST_TYPE;
import uit.quocnguyen.automaticcallrecorder.enums.SIMPLE_CONFIRM_TYPE;
import uit.quocnguyen.automaticcallrecorder.listeners.OnConfirmListener;
import uit.quocnguyen.automaticcallrecorder.models.WhiteBlackListItem;

public class BlackAndWhiteListAdapter extends RecyclerView.Adapter<BlackAndWhiteListAdapter.BlackAndWhiteListViewHolder> {
    private BLACK_WHITE_LIST_TYPE mBlack_white_list_type;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The same list object the activity owns. Removals here change the activity's data directly.
     */
    private List<WhiteBlackListItem> modelList;

    public BlackAndWhiteListAdapter(BLACK_WHITE_LIST_TYPE mBlack_white_list_type, List<WhiteBlackListItem> modelList, Context mContext) {
        this.mBlack_white_list_type = mBlack_white_list_type;
        this.modelList = modelList;
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public BlackAndWhiteListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.black_and_white_list_item, viewGroup, false);
        return new BlackAndWhiteListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BlackAndWhiteListViewHolder blackAndWhiteListViewHolder, int position) {
        // Captured as final so the listener deletes this exact item, even if positions shift
        // before the click.
        final WhiteBlackListItem whiteBlackListItem = modelList.get(position);
        // A null or empty photo URL falls back to the default icon. Both branches set the image,
        // so a recycled row never keeps the previous row's avatar.
        if (whiteBlackListItem.getPhotoUrl() != null && !whiteBlackListItem.getPhotoUrl().equals("")) {
            ThumbUtils.onShowThumb(mContext, blackAndWhiteListViewHolder.ivAvatar, whiteBlackListItem.getPhotoUrl());
        } else {
            blackAndWhiteListViewHolder.ivAvatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.account_circle));
        }
        blackAndWhiteListViewHolder.tvName.setText(modelList.get(position).getName());
        blackAndWhiteListViewHolder.tvPhoneNumber.setText(modelList.get(position).getNumberPhone());
        // Each bind sets a fresh listener, which replaces the one left on a recycled row.
        blackAndWhiteListViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SimpleConfirmDialog simpleConfirmDialog = new SimpleConfirmDialog();
                simpleConfirmDialog.setmSimple_confirm_type(SIMPLE_CONFIRM_TYPE.REMOVE_NUMBER);
                simpleConfirmDialog.setmOnConfirmListener(new OnConfirmListener() {
                    @Override
                    public void onCancel() {
                        simpleConfirmDialog.dismiss();
                    }

                    @Override
                    public void onOK() {
                        // The database delete runs on a worker thread. The row is removed and
                        // the adapter notified back on the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // If the type is neither list, nothing is deleted from a
                                    // database, but the row is still removed from the screen
                                    // below.
                                    if (mBlack_white_list_type == BLACK_WHITE_LIST_TYPE.WHITE_LIST) {
                                        WhiteListDatabase.getInstance(mContext).getWhiteBlackListItemDao().delete(whiteBlackListItem);
                                    } else if (mBlack_white_list_type == BLACK_WHITE_LIST_TYPE.BLACK_LIST) {
                                        BlackListDatabase.getInstance(mContext).getWhiteBlackListItemDao().delete(whiteBlackListItem);
                                    }
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // List.remove(Object) matches by equals, so it removes
                                            // the item captured at bind time rather than whatever
                                            // is now at that position.
                                            modelList.remove(whiteBlackListItem);
                                            notifyDataSetChanged();
                                            // After the last row is removed, the activity is told
                                            // to hide the RecyclerView and show its empty frame.
                                            if (modelList == null || modelList.size() == 0) {
                                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(WhiteBlackListCommonActivity.DATA_IS_EMPTY_ACTION));
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    // A failed delete leaves the list as it was but still sends
                                    // the empty broadcast from the worker thread, which hides the
                                    // list.
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(WhiteBlackListCommonActivity.DATA_IS_EMPTY_ACTION));
                                }
                            }
                        }).start();
                        // Closes the dialog at once without waiting for the delete thread to
                        // finish.
                        simpleConfirmDialog.dismiss();
                    }
                });
                simpleConfirmDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    class BlackAndWhiteListViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvPhoneNumber;
        ImageView ivAvatar, ivDelete;

        public BlackAndWhiteListViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPhoneNumber = itemView.findViewById(R.id.tvPhoneNumber);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }

}
