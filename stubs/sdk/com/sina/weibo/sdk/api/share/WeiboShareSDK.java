// Stand-in for the Sina Weibo share SDK, which no registry serves; only the members this app calls.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {

            @Override
            public boolean registerApp() {
                // Always true here, with no Weibo client consulted, whereas the Weibo SDK's
                // registration depends on the installed client.
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.sina.weibo");
                intent.setType("text/plain");
                intent.putExtra("_weibo_appkey", appKey);
                intent.putExtra("_weibo_transaction", request.transaction);
                WeiboMultiMessage msg = request.multiMessage;
                if (msg != null && msg.textObject != null) {
                    intent.putExtra(Intent.EXTRA_TEXT, msg.textObject.text);
                }
                if (msg != null && msg.mediaObject != null) {
                    intent.putExtra("_weibo_title", msg.mediaObject.title);
                    intent.putExtra("_weibo_description", msg.mediaObject.description);
                    intent.putExtra("_weibo_url", msg.mediaObject.actionUrl);
                }
                try {
                    activity.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
                if (handler != null) {
                    handler.onResponse(response);
                }
                return true;
            }
        };
    }
}
