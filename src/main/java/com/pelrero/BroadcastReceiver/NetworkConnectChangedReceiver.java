package com.pelrero.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrero.util.NetworkUtil;
import com.pelrero.util.ToastUtils;

/**
 * Tells the user when connectivity or Wi-Fi changes leave no connected network.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // This checks connected, not merely available, so an active but unconnected network still
        // shows the toast.
        if (!NetworkUtil.isNetworkConnected(context)) {
            ToastUtils.showToast(context, "网络断开");
        }
    }
}
