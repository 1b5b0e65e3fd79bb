package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the AVLoadingIndicatorView library's spinner, which no registry serves: the
 * platform's indeterminate progress spinner. Callers only show and hide it.
 */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
