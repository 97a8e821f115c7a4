/*
 * Binds each recorded call to a recycled list row, showing its direction, avatar, caller name, end
 * time, duration and note, plus a checkbox and a save or favorite icon. Per-row state lives in
 * three places: the item itself, a Boolean selection list indexed by position, and shared
 * preferences keyed by item id for favorites. Taps on the duration or the content area go through
 * onOpenAudioPlayer, which alternates between asking the listener for a full-screen ad and
 * launching the player. Name and avatar taps go to the add-name listener, and the note icon opens
 * the note screen.
 */
package uit.quocnguyen.automaticcallrecorder.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import uit.quocnguyen.automaticcallrecorder.R;
import uit.quocnguyen.automaticcallrecorder.activities.BaseActivity;
import uit.quocnguyen.automaticcallrecorder.activities.NoteActivity;
import uit.quocnguyen.automaticcallrecorder.activities.PlayAudioActivity;
import uit.quocnguyen.automaticcallrecorder.commons.SharedPreferenceUtils;
import uit.quocnguyen.automaticcallrecorder.commons.ThumbUtils;
import uit.quocnguyen.automaticcallrecorder.commons.TimeUtils;
import uit.quocnguyen.automaticcallrecorder.enums.RECORDED_CALL_TYPE;
import uit.quocnguyen.automaticcallrecorder.listeners.OnAddNameListener;
import uit.quocnguyen.automaticcallrecorder.listeners.OnOpenAdsFullScreenListener;
import uit.quocnguyen.automaticcallrecorder.listeners.OnSaveListener;
import uit.quocnguyen.automaticcallrecorder.models.RecordedCallItem;

public class RecordedCallAdapter extends RecyclerView.Adapter<RecordedCallAdapter.RecordedCallViewHolder> {
    private OnOpenAdsFullScreenListener onOpenAdsFullScreenListener;
    private OnSaveListener mOnSaveListener;
    private OnAddNameListener onAddNameListener;
    private List<RecordedCallItem> mRecordedCallItems;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Checkbox states indexed like mRecordedCallItems. It starts empty, which binds every box
     * unchecked and makes onCheckedChanged drop every toggle, so a caller must supply one entry
     * per item for selection to work.
     */
    private List<Boolean> selectedList;
    /**
     * Decides the action icon per row: ALL shows the save icon, and any other type shows the
     * favorite star.
     */
    private RECORDED_CALL_TYPE mRecorded_call_type;
    public static final String SAVED_RECORDED_CALL_ITEM_ACTION = "SAVED_RECORDED_CALL_ITEM_ACTION";
    /**
     * Flipped on every call to onOpenAudioPlayer, so with ads allowed the first open shows an ad,
     * the second opens the player, the third shows an ad again. It is public so a caller can reset
     * the cycle.
     */
    public boolean isCanShowFullScreenAds = true;

    public RecordedCallAdapter(OnOpenAdsFullScreenListener onOpenAdsFullScreenListener, OnSaveListener onSaveListener, OnAddNameListener onAddNameListener, List<RecordedCallItem> recordedCallItems, Context context, RECORDED_CALL_TYPE recorded_call_type) {
        this.onOpenAdsFullScreenListener = onOpenAdsFullScreenListener;
        this.mOnSaveListener = onSaveListener;
        this.onAddNameListener = onAddNameListener;
        mRecordedCallItems = recordedCallItems;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        selectedList = new ArrayList<>();
        this.mRecorded_call_type = recorded_call_type;
    }

    @Override
    public RecordedCallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params resolve.
        View view = mLayoutInflater.inflate(R.layout.recorded_call_item, parent, false);
        return new RecordedCallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecordedCallViewHolder holder, final int position) {
        // Both branches set both icons, so a recycled row never keeps the other list type's
        // visibility.
        if (mRecorded_call_type == RECORDED_CALL_TYPE.ALL) {
            holder.ivSave.setVisibility(View.VISIBLE);
            holder.ivFavorite.setVisibility(View.GONE);
        } else {
            holder.ivSave.setVisibility(View.GONE);
            holder.ivFavorite.setVisibility(View.VISIBLE);
        }
        final RecordedCallItem recordedCallItem = mRecordedCallItems.get(position);
        // Only 0 is treated as incoming; every other call type value is shown as outgoing.
        if (recordedCallItem.getCallType() == 0) {
            holder.ivCallType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.call_received));
            holder.tvCallType.setText(mContext.getResources().getString(R.string.incoming_call));
        } else {
            holder.ivCallType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.call_made));
            holder.tvCallType.setText(mContext.getResources().getString(R.string.outgoing_call));
        }

        // A null or empty photo URL falls back to the default account icon, which also overwrites
        // any thumbnail left by a recycled row.
        if (recordedCallItem.getPhotoUrl() != null && !recordedCallItem.getPhotoUrl().equals("")) {
            ThumbUtils.onShowThumb(mContext, holder.ivAvatar, recordedCallItem.getPhotoUrl());
        } else {
            holder.ivAvatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.account_circle));
        }
        if (recordedCallItem.getCallerName() != null && !recordedCallItem.getCallerName().equals("")) {
            holder.tvNameOrNumberPhone.setText(recordedCallItem.getCallerName());
            // The add-name placeholder is underlined to show it can be tapped. Real names, like
            // the unknown label, clear the flags, which a recycled row needs.
            if (recordedCallItem.getCallerName().trim().equals(mContext.getResources().getString(R.string.tap_to_add_name))) {
                holder.tvNameOrNumberPhone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            } else {
                holder.tvNameOrNumberPhone.setPaintFlags(0);
            }
        } else {
            holder.tvNameOrNumberPhone.setText(mContext.getResources().getString(R.string.unknown));
            holder.tvNameOrNumberPhone.setPaintFlags(0);
        }
        holder.tvTime.setText(recordedCallItem.getEndTime());
        // The duration is stored in seconds and formatted by TimeUtils. Tapping it opens the
        // player, just like tapping the content area.
        holder.tvDuration.setText(TimeUtils.secondsToString(recordedCallItem.getDuration()));
        holder.tvDuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOpenAudioPlayer(recordedCallItem);
            }
        });

        // Detach the listener of a recycled row so setChecked does not update its old position
        holder.cbRecordedCall.setOnCheckedChangeListener(null);
        // An empty list means no selection is tracked, so every box is unchecked.
        if (selectedList != null && selectedList.size() > 0) {
            holder.cbRecordedCall.setChecked(selectedList.get(position));
        } else {
            holder.cbRecordedCall.setChecked(false);
        }
        holder.cbRecordedCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is captured at bind time, and a toggle whose index is outside the
                // list is ignored rather than growing the list.
                if (selectedList != null && selectedList.size() > position)
                    selectedList.set(position, isChecked);
            }
        });

        holder.ivNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(mContext, NoteActivity.class);
                // The item is passed under the same "record_item" key that the player intent uses.
                intent.putExtra("record_item", recordedCallItem);
                mContext.startActivity(intent);
            }
        });

        // Each bind starts folded, so a recycled row never keeps another item's unfolded note. A
        // note that is null or only whitespace hides the preview entirely.
        holder.tvNoteAll.setVisibility(View.GONE);
        if (recordedCallItem.getNoteContent() == null || recordedCallItem.getNoteContent().trim().equals("")) {
            holder.tvNote.setVisibility(View.GONE);
        } else {
            holder.tvNote.setVisibility(View.VISIBLE);
            // The prefix is the localized note title followed by ": ". Both spans cover only this
            // prefix, from index 0 to its length, so only the label is red and bold and the note
            // text keeps the default style.
            final String noteTitle = mContext.getResources().getString(R.string.note) + ": ";
            SpannableString spannableString = new SpannableString(noteTitle + recordedCallItem.getNoteContent());
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.material_red_500)), 0, noteTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, noteTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvNote.setText(spannableString);

            // Both views show the same spanned text: tvNote is the short preview and tvNoteAll the
            // full one, and each tap swaps which of the two is visible.
            holder.tvNoteAll.setText(spannableString);
            holder.tvNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.tvNote.setVisibility(View.GONE);
                    holder.tvNoteAll.setVisibility(View.VISIBLE);
                }
            });

            holder.tvNoteAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.tvNote.setVisibility(View.VISIBLE);
                    holder.tvNoteAll.setVisibility(View.GONE);
                }
            });
        }

        // Favorite state is re-read from preferences on every bind, so recycled rows show the
        // persisted value for this item's id.
        holder.ivFavorite.setSelected(SharedPreferenceUtils.is_FAVORITE_RECORDED_CALL(recordedCallItem.getId(), mContext));

        holder.ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state is the toggle itself; it is flipped first and then
                // written back, so the view and preferences stay in step.
                if (holder.ivFavorite.isSelected()) {
                    holder.ivFavorite.setSelected(false);
                } else {
                    holder.ivFavorite.setSelected(true);
                }
                SharedPreferenceUtils.onSAVE_IS_FAVORITE_RECORDED_CALL(mContext, recordedCallItem.getId(), holder.ivFavorite.isSelected());
            }
        });

        holder.ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save listener is optional; a null listener makes the save icon do nothing.
                if (mOnSaveListener != null) {
                    mOnSaveListener.onClickedSave(recordedCallItem);
                }
            }
        });

        holder.linContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOpenAudioPlayer(recordedCallItem);
            }
        });

        // Both the name and the avatar open the add-name flow for this item.
        holder.tvNameOrNumberPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddNameListener.onAddNameNow(recordedCallItem);
            }
        });

        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddNameListener.onAddNameNow(recordedCallItem);
            }
        });

        // Unviewed calls get the highlight color and viewed ones white. Setting both branches
        // resets any highlight carried over by a recycled row.
        if (recordedCallItem.isViewed()) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.highlight_color));
        }
    }

    /**
     * When the flag is set and the activity allows ads, the listener shows a full-screen ad and
     * the player is not opened. Otherwise the open is recorded in preferences and
     * PlayAudioActivity starts. The flag flips in both cases, so if ads are disallowed every tap
     * opens the player while the flag still alternates.
     */
    private void onOpenAudioPlayer(RecordedCallItem recordedCallItem) {
        if (isCanShowFullScreenAds && ((BaseActivity) mContext).isCanShowAds()) {
            onOpenAdsFullScreenListener.onShowFullScreenAds();
        } else {
            SharedPreferenceUtils.onSAVE_CALL_RECORDER_NUMBER_OPEN_AUDIO_PLAYER(mContext);
            final Intent intent = new Intent(mContext, PlayAudioActivity.class);
            intent.putExtra("record_item", recordedCallItem);
            // Only here is the result routed back to the activity, with the player's request code.
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).startActivityForResult(intent, PlayAudioActivity.REQUEST_OPEN_AUDIO_PLAYER_CODE);
            } else {
                mContext.startActivity(intent);
            }
        }
        isCanShowFullScreenAds = !isCanShowFullScreenAds;
    }

    /**
     * Returns the live list, so a caller sees checkbox changes as they happen.
     */
    public List<Boolean> getSelectedList() {
        return selectedList;
    }

    /**
     * Replaces the list without refreshing rows already on screen, so bound checkboxes keep their
     * old state until they are bound again.
     */
    public void setSelectedList(List<Boolean> selectedList) {
        this.selectedList = selectedList;
    }

    @Override
    public int getItemCount() {
        // The count comes from the items, not from the selection list, which can be shorter.
        return mRecordedCallItems.size();
    }

    /**
     * Looks up each child view once per inflated row, so onBindViewHolder only updates content and
     * listeners.
     */
    class RecordedCallViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        ImageView ivCallType;
        TextView tvCallType;
        CheckBox cbRecordedCall;
        TextView tvNameOrNumberPhone;
        TextView tvTime;
        TextView tvDuration;
        ImageView ivFavorite;
        ImageView ivSave;
        ImageView ivNote;
        TextView tvNote;
        TextView tvNoteAll;
        LinearLayout linContent;

        public RecordedCallViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            ivCallType = itemView.findViewById(R.id.ivCallType);
            tvCallType = itemView.findViewById(R.id.tvCallType);
            cbRecordedCall = itemView.findViewById(R.id.cbRecordedCall);
            tvNameOrNumberPhone = itemView.findViewById(R.id.tvNameOrNumberPhone);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            ivFavorite = itemView.findViewById(R.id.ivFavorite);
            ivSave = itemView.findViewById(R.id.ivSave);
            ivNote = itemView.findViewById(R.id.ivNote);
            tvNote = itemView.findViewById(R.id.tvNote);
            tvNoteAll = itemView.findViewById(R.id.tvNoteAll);
            linContent = itemView.findViewById(R.id.linContent);
        }
    }
}
