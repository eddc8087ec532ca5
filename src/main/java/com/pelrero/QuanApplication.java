/*
 * Application subclass that stores itself in a static field, starts the trade SDK asynchronously
 * with a callback that only logs success or failure, turns on MemberSDK debug logging, and
 * releases the trade SDK when terminated.
 */
package com.pelrero;

import android.app.Application;
import android.util.Log;

import com.ali.auth.third.core.MemberSDK;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class QuanApplication extends Application {
    public static QuanApplication instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before SDK init so other code can reach the application through instance.
        instance = this;
        //百川异步初始化
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onFailure(int code, String msg) {

                Log.i("alibai", String.format("百川初始化失败 %d %s", code, msg));
            }

            @Override
            public void onSuccess() {
                Log.i("alibai", "百川初始化成功");
            }
        });
        //百川全局开启debug模式，可以看到SDK的日志信息。
        MemberSDK.turnOnDebug();

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        //百川内存释放
        AlibcTradeSDK.destory();
    }

}
