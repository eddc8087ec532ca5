// Stand-in for the Alibaba Baichuan trade SDK, which no registry serves; only the members this app calls.
package com.alibaba.baichuan.android.trade;

import android.content.Context;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {

    /**
     * Calls onSuccess at once; the real SDK initializes asynchronously.
     */
    public static void asyncInit(Context context, AlibcTradeInitCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void destory() {
    }
}
