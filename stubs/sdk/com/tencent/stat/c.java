// Stand-in for the Tencent MTA stats SDK (obfuscated names), which no registry serves; only the members this app calls.
package com.tencent.stat;

public class c {
    static boolean debug;

    public static void a(boolean on) {
        debug = on;
    }
}
