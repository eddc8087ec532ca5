// Stand-in for the Tencent QQ open SDK (obfuscated names), which no registry serves; only the members this app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class c {
    private static final int REQUEST_SHARE = 10100;

    private final String appId;

    private c(String appId) {
        this.appId = appId;
    }

    public static c a(String appId, Context context) {
        return new c(appId);
    }

    public void a(Activity activity, Bundle params, b listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.tencent.mobileqq");
        intent.putExtra("appid", appId);
        if (params != null) {
            intent.putExtras(params);
        }
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }

    public static void a(int requestCode, int resultCode, Intent data, b listener) {
        if (requestCode != REQUEST_SHARE || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            Object response = data;
            if (data != null && data.getExtras() != null) {
                response = data.getExtras();
            }
            listener.a(response);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.a();
        } else {
            listener.a(new d(resultCode, "share failed, result code " + resultCode));
        }
    }

    /**
     * Passes the raw Intent to the listener unparsed, whereas the QQ SDK decodes the result data
     * before reporting it.
     */
    public static void a(Intent data, b listener) {
        if (listener != null) {
            listener.a(data);
        }
    }
}
