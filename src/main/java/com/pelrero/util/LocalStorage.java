package com.pelrero.util;

import android.content.Context;

/**
 * Device values read once at start-up.
 */
public class LocalStorage {

    public int screenWidth;

    public LocalStorage(Context context) {
        // Taken once when constructed, so later rotation is not reflected.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }
}
