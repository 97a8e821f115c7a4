/*
 * Small working replacement for the SwipeBackHelper library, which no registry serves here. A
 * drag that starts at the left edge moves the page; let go past 30% of its width, it tells the
 * listeners to close, otherwise the page springs back.
 */
package com.jude.swipbackhelper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackPage {
    private static final float CLOSE_FRACTION = 0.3f;
    private static final int EDGE_DP = 24;
    private final Activity activity;
    private final List<SwipeListener> listeners = new ArrayList<>();

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        listeners.add(listener);
        return this;
    }

    void attach() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        SwipeLayout swipeLayout = new SwipeLayout(activity);
        while (content.getChildCount() > 0) {
            android.view.View child = content.getChildAt(0);
            content.removeViewAt(0);
            swipeLayout.addView(child);
        }
        content.addView(swipeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class SwipeLayout extends FrameLayout {
        private float downX;
        private boolean isDragging;

        SwipeLayout(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() <= EDGE_DP * getResources().getDisplayMetrics().density) {
                downX = ev.getX();
                isDragging = true;
                for (SwipeListener listener : new ArrayList<>(listeners)) {
                    listener.onEdgeTouch();
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!isDragging) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    float px = Math.max(0, ev.getX() - downX);
                    setTranslationX(px);
                    for (SwipeListener listener : new ArrayList<>(listeners)) {
                        listener.onScroll(getWidth() == 0 ? 0 : px / getWidth(), (int) px);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isDragging = false;
                    // In this stub, a release past 30% only tells the listeners and leaves the
                    // page where it was dropped, and a shorter drag snaps back at once. The
                    // library animates the page out or back and finishes the activity itself once
                    // the page is fully out.
                    if (getWidth() > 0 && getTranslationX() > getWidth() * CLOSE_FRACTION) {
                        for (SwipeListener listener : new ArrayList<>(listeners)) {
                            listener.onScrollToClose();
                        }
                    } else {
                        setTranslationX(0);
                    }
                    break;
            }
            return true;
        }
    }
}
