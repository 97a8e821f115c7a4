/*
 * Stand-in for the RxPermissions library, which no registry serves here: RecorderManager only
 * builds one for its activity.
 */
package com.tbruyelle.rxpermissions2;

import androidx.fragment.app.FragmentActivity;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }
}
