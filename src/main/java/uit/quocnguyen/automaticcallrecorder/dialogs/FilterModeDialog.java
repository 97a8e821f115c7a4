/*
 * Lets the user pick how calls are filtered: all, incoming or outgoing. The host sets the current
 * mode and a listener before showing the dialog. The view marks the current mode's radio button.
 * The first change of choice maps the checked id back to a FILTER_MODE by position, passes it to
 * the listener, and closes the dialog.
 */
package uit.quocnguyen.automaticcallrecorder.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import uit.quocnguyen.automaticcallrecorder.R;
import uit.quocnguyen.automaticcallrecorder.enums.FILTER_MODE;
import uit.quocnguyen.automaticcallrecorder.listeners.OnPickFilterModeListener;

/**
 * Offers All, Incoming and Outgoing with the current mode marked; a pick closes the dialog and
 * goes to the listener.
 */
public class FilterModeDialog extends BaseDialogFragment {
    /**
     * Position i stands for FILTER_MODE.values()[i], so this order must follow the enum's order.
     * For example, OUTGOING at ordinal 2 maps to rbOutgoing.
     */
    private static final int[] BUTTON_IDS = {R.id.rbAll, R.id.rbIncoming, R.id.rbOutgoing};
    /**
     * ALL is used when the host sets no mode.
     */
    private FILTER_MODE mCurrentFilterMode = FILTER_MODE.ALL;
    private OnPickFilterModeListener onPickFilterModeListener;

    public void setmCurrentFilterMode(FILTER_MODE mCurrentFilterMode) {
        this.mCurrentFilterMode = mCurrentFilterMode;
    }

    public void setOnPickFilterModeListener(OnPickFilterModeListener onPickFilterModeListener) {
        this.onPickFilterModeListener = onPickFilterModeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_filter_mode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RadioGroup rgFilterMode = view.findViewById(R.id.rgFilterMode);
        // Checked before the listener is attached, so marking the current mode does not count as a
        // pick.
        rgFilterMode.check(BUTTON_IDS[mCurrentFilterMode.ordinal()]);
        rgFilterMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < BUTTON_IDS.length; i++) {
                    // With no listener, the pick is dropped, but the dialog still closes.
                    if (BUTTON_IDS[i] == checkedId && onPickFilterModeListener != null) {
                        onPickFilterModeListener.onPickedFilterMode(FILTER_MODE.values()[i]);
                    }
                }
                // Tapping the mode that is already marked fires no change, so the dialog then
                // stays open until it is cancelled.
                dismiss();
            }
        });
    }
}
