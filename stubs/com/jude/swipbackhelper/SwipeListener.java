/*
 * Small working replacement for the SwipeBackHelper library, which no registry serves here.
 */
package com.jude.swipbackhelper;

public interface SwipeListener {
    void onScroll(float percent, int px);

    void onEdgeTouch();

    void onScrollToClose();
}
