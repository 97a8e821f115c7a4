/*
 * Shows a confirmation prompt whose message is chosen from a SIMPLE_CONFIRM_TYPE and passes button
 * taps to an OnConfirmListener. Callers must set the type and listener before the view is built,
 * because onViewCreated reads the type only once to pick the text. The click handlers here only
 * call the listener and do not close the dialog themselves.
 */
package uit.quocnguyen.automaticcallrecorder.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uit.quocnguyen.automaticcallrecorder.R;
import uit.quocnguyen.automaticcallrecorder.enums.SIMPLE_CONFIRM_TYPE;
import uit.quocnguyen.automaticcallrecorder.listeners.OnConfirmListener;

public class SimpleConfirmDialog extends BaseDialogFragment {
    TextView tvContent;

    public SIMPLE_CONFIRM_TYPE getmSimple_confirm_type() {
        return mSimple_confirm_type;
    }

    public void setmSimple_confirm_type(SIMPLE_CONFIRM_TYPE mSimple_confirm_type) {
        this.mSimple_confirm_type = mSimple_confirm_type;
    }

    private SIMPLE_CONFIRM_TYPE mSimple_confirm_type;

    public OnConfirmListener getmOnConfirmListener() {
        return mOnConfirmListener;
    }

    public void setmOnConfirmListener(OnConfirmListener mOnConfirmListener) {
        this.mOnConfirmListener = mOnConfirmListener;
    }

    private OnConfirmListener mOnConfirmListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot returns the inflated layout itself, and the fragment
        // machinery attaches it later.
        return inflater.inflate(R.layout.dialog_simple_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvContent = view.findViewById(R.id.tvContent);
        // A null or unmatched type sets no text, so the view keeps whatever text the layout gives
        // it.
        if (mSimple_confirm_type == SIMPLE_CONFIRM_TYPE.DELETE_RECORDED_ITEM){
            tvContent.setText(getResources().getString(R.string.do_you_really_want_to_delete_these_item));
        }else if (mSimple_confirm_type == SIMPLE_CONFIRM_TYPE.SAVE){
            tvContent.setText(getResources().getString(R.string.do_you_want_to_save_this_item));
        }else if (mSimple_confirm_type == SIMPLE_CONFIRM_TYPE.REMOVE_NUMBER){
            tvContent.setText(getResources().getString(R.string.do_you_want_to_remove_this_number));
        }

        // Each button is optional in the layout, and the null check stops a crash when the id is
        // absent.
        if(view.findViewById(R.id.tvCancel) != null){
            view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so setting it after the view exists still
                    // works, and a null listener makes the tap do nothing.
                    if(mOnConfirmListener != null){
                        mOnConfirmListener.onCancel();
                    }
                }
            });
        }
        if(view.findViewById(R.id.tvOK) != null){
            view.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnConfirmListener != null){
                        mOnConfirmListener.onOK();
                    }
                }
            });
        }
    }
}
