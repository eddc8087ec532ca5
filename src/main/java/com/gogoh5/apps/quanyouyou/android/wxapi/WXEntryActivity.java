package com.gogoh5.apps.quanyouyou.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelrero.activity.ShareActivity;
import com.pelrero.util.BusHelper;
import com.pelrero.util.MessageEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat starts this activity by name with its answer to a share sent from ShareActivity. A
 * successful share is posted as code 801, which ShareActivity.onEvent handles.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dispatches WeChat's intent through the API object ShareActivity keeps. WeChat then calls
        // back onReq or onResp on this activity.
        ShareActivity.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A running instance can be handed another answer from WeChat, which is handled the same
        // way.
        ShareActivity.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled. The screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful share is posted. A cancel or an error closes the screen without an
        // event.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            BusHelper.post(new MessageEvent(801));
        }
        finish();
    }
}
