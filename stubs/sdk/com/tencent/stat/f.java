// Stand-in for the Tencent MTA stats SDK (obfuscated names), which no registry serves; only the members this app calls.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class f {

    public static void a(Context context, String event, String... args) {
        if (c.debug) {
            Log.d("MtaStat", "event " + event + " " + Arrays.toString(args));
        }
    }
}
