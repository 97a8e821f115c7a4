/*
 * Small working replacement for the FABRevealLayout library, which no registry serves here. Its
 * first child is the main view and its second the secondary view; one shows at a time, a tap on
 * the main view reveals the secondary one, and the listener hears of a reveal after it happened.
 */
package com.truizlop.fabreveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FABRevealLayout extends FrameLayout {
    private OnRevealChangeListener onRevealChangeListener;

    public FABRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getSecondaryView().setVisibility(GONE);
        getMainView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                revealSecondaryView();
            }
        });
    }

    public void setOnRevealChangeListener(OnRevealChangeListener onRevealChangeListener) {
        this.onRevealChangeListener = onRevealChangeListener;
    }

    public void revealSecondaryView() {
        getMainView().setVisibility(GONE);
        getSecondaryView().setVisibility(VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                if (onRevealChangeListener != null) {
                    onRevealChangeListener.onSecondaryViewAppeared(FABRevealLayout.this, getSecondaryView());
                }
            }
        });
    }

    public void revealMainView() {
        getSecondaryView().setVisibility(GONE);
        getMainView().setVisibility(VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                if (onRevealChangeListener != null) {
                    onRevealChangeListener.onMainViewAppeared(FABRevealLayout.this, getMainView());
                }
            }
        });
    }

    private View getMainView() {
        return getChildAt(0);
    }

    private View getSecondaryView() {
        return getChildAt(1);
    }
}
