// Stand-in for the Alibaba member/auth SDK, which no registry serves; only the members this app calls.
package com.ali.auth.third.core;

public class MemberSDK {
    private static boolean debug;

    public static void turnOnDebug() {
        debug = true;
    }
}
