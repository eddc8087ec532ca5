/*
 * Shows a bottom sheet of share buttons over a half-transparent black backdrop and sends the goods
 * item passed in the intent under "goodshare" to QQ, WeChat chat, WeChat Moments or Weibo.
 * onCreate reads the WeChat id, builds the views, loads the share fields, starts a background
 * thumbnail load and sets up the SDKs. A button click checks that the target app is installed,
 * then dispatchShare routes to the matching share method. QQ results come back through
 * QQShareListener and Weibo results through onResponse. Both turn them into MessageEvent codes
 * posted through BusHelper, and onEvent handles those codes on the main thread by showing a toast
 * or finishing.
 */
package com.pelrero.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gogoh5.apps.quanyouyou.android.R;
import com.pelrero.AppHelper;
import com.pelrero.core.AppInitializer;
import com.pelrero.model.GoodsData.GoodsItem;
import com.pelrero.util.BusHelper;
import com.pelrero.util.DebugLog;
import com.pelrero.util.MessageEvent;
import com.pelrero.util.SettingsStore;
import com.pelrero.util.ToastUtils;
import com.pelrero.util.ViewUtils;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.c;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IWeiboHandler.Response so that handleWeiboResponse, called from onCreate and
 * onNewIntent, can hand Weibo results to onResponse.
 */
public class ShareActivity extends Activity implements IWeiboHandler.Response {
    private GoodsItem goods;
    private String title;
    private String description;
    private String imageUrl;
    private String targetUrl;
    private c tencent;
    private Bundle params;
    private IWeiboShareAPI weiboApi;
    /**
     * Volatile because the executor thread writes it in loadShareData while the UI thread reads it
     * when a WeChat or Weibo share is built. It stays null until the load finishes.
     */
    private volatile Bitmap thumb;
    AppHelper app;
    /**
     * Base spacing in pixels, set in onCreate from dp2px(10). Every padding, size and corner
     * radius in this class is a multiple or fraction of it.
     */
    int unit;
    /**
     * Static and public, so it is shared across instances. It is set only by registerWeixin and
     * stays unset when no WeChat id is stored.
     */
    public static IWXAPI wxApi;
    private String wechatAppId;

    private void initSdks() {
        // Also creates the listener that shareToQQ and onActivityResult pass along. Both fields
        // stay null until onCreate calls this.
        tencent = c.a("YOUR_QQ_APP_ID", this);
        listener = new QQShareListener();
    }

    private void registerWeixin(String id) {
        // Registering with the same id that createButtonRow checks makes the WeChat buttons appear
        // exactly when wxApi exists.
        wxApi = WXAPIFactory.createWXAPI(this, id, false);
        wxApi.registerApp(id);
    }

    private void shareToWeixin(boolean isWeixin) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(thumb);
        WXWebpageObject webObj = new WXWebpageObject();
        webObj.webpageUrl = targetUrl;
        msg.mediaObject = webObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds as a string gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // dispatchShare passes true for WEIXIN, which sends to a chat session, and false for
        // PENGYOU, which posts to the timeline.
        req.scene = isWeixin ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * Builds one column holding an icon and a label. Only the icon gets the click listener. Each
     * listener checks the target's package before dispatching and otherwise shows a "not
     * installed" toast. WEIXIN and PENGYOU both check the same package.
     */
    private View createShareButton(final ShareTarget target) {
        View.OnClickListener click = null;
        String text = null;
        int iconId = 0;
        switch (target) {
        case QQ:
            iconId = R.drawable.qq;
            text = "QQ好友";
            click = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (AppInitializer.isAppInstalled("com.tencent.mobileqq")) {
                        dispatchShare(target);
                    } else {
                        ToastUtils.showToast(ShareActivity.this, "您还没有安装QQ");
                    }
                }
            };
            break;
        case WEIXIN:
            iconId = R.drawable.weixin;
            text = "微信好友";
            click = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (AppInitializer.isAppInstalled("com.tencent.mm")) {
                        dispatchShare(target);
                    } else {
                        ToastUtils.showToast(ShareActivity.this, "您还没有安装微信");
                    }
                }
            };
            break;
        case PENGYOU:
            iconId = R.drawable.friends;
            text = "朋友圈";
            click = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (AppInitializer.isAppInstalled("com.tencent.mm")) {
                        dispatchShare(target);
                    } else {
                        ToastUtils.showToast(ShareActivity.this, "您还没有安装微信");
                    }
                }
            };
            break;
        case WEIBO:
            iconId = R.drawable.weibo;
            text = "新浪微博";
            click = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (AppInitializer.isAppInstalled("com.sina.weibo")) {
                        dispatchShare(target);
                    } else {
                        ToastUtils.showToast(ShareActivity.this, "您还没有安装新浪微博");
                    }
                }
            };
            break;
        }

        LinearLayout vertical = new LinearLayout(this);
        // Zero width with weight 1 splits the row evenly: quarters with four buttons, thirds when
        // the WeChat pair is left out.
        vertical.setLayoutParams(new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1));
        vertical.setOrientation(LinearLayout.VERTICAL);
        vertical.setPadding(0, 2 * unit, 0, unit);
        vertical.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView imgView = new ImageView(this);
        // The icon is a square six units wide. If unit is 30 px, the icon is 180×180 and the
        // column gets 60 px of padding on top and 30 px below.
        imgView.setLayoutParams(new LayoutParams(6 * unit, 6 * unit));
        imgView.setImageResource(iconId);
        imgView.setOnClickListener(click);
        vertical.addView(imgView);

        TextView txtView = new TextView(this);
        txtView.setTextColor(Color.DKGRAY);
        txtView.setTextSize(16);
        txtView.setPadding(0, unit, 0, 0);
        txtView.setText(text);
        txtView.setGravity(Gravity.CENTER);
        vertical.addView(txtView);
        return vertical;
    }

    private void loadShareData() {
        Intent intent = getIntent();
        goods = (GoodsItem) intent.getSerializableExtra("goodshare");
        // Without a goods extra, the title, description and URLs stay null and no thumbnail load
        // starts.
        if (goods != null) {
            title = "淘宝内部优惠券免费发放进行中，快来领取吧。";
            description = goods.getIntroduce();
            // Appends a size suffix to the stored URL, so "…/a.jpg" becomes "…/a.jpg_150x150.jpg".
            // QQ receives this URL directly, while WeChat and Weibo use the loaded bitmap.
            imageUrl = goods.getImageUrl() + "_150x150.jpg";
            targetUrl = "http://share.example/assets/taoke/index.html#/Detail?id="
                    + goods.getId();
            // The thumbnail is fetched in the background for the WeChat and Weibo shares
            app.executor.execute(new Runnable() {

                @Override
                public void run() {
                    thumb = app.dataLoader.loadBitmap(imageUrl);
                }
            });
        }

    }

    /**
     * Wraps the button row and a full-width cancel label in a white panel. The bottom padding is
     * two units, and the label's rounded background has a radius of half a unit.
     */
    private View createCancelBar() {
        LinearLayout bar = new LinearLayout(this);
        bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        bar.setPadding(unit, 0, unit, unit * 2);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        bar.addView(createButtonRow());

        TextView text = new TextView(this);
        text.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        text.setPadding(0, unit, 0, unit);
        text.setBackgroundDrawable(ViewUtils.createRoundedBackground(unit / 2,
                Color.LTGRAY));
        text.setTextSize(16);
        text.setTextColor(Color.DKGRAY);
        text.setGravity(Gravity.CENTER);
        text.setText("取消");
        text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing the activity without sharing posts no event.
                finish();
            }
        });
        bar.addView(text);
        return bar;
    }

    private View createButtonRow() {
        LinearLayout vertical = new LinearLayout(this);
        vertical.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        vertical.setOrientation(LinearLayout.VERTICAL);

        LinearLayout horizontal = new LinearLayout(this);
        horizontal.addView(createShareButton(ShareTarget.QQ));
        // The WeChat and Moments buttons are added only when wechatAppId is non-empty. That is the
        // same condition under which registerWeixin sets wxApi, which shareToWeixin then uses.
        if (!TextUtils.isEmpty(wechatAppId)) {
            horizontal.addView(createShareButton(ShareTarget.WEIXIN));
            horizontal.addView(createShareButton(ShareTarget.PENGYOU));
        }
        horizontal.addView(createShareButton(ShareTarget.WEIBO));
        vertical.addView(horizontal);
        return vertical;
    }

    private void shareToWeibo() {
        WeiboMultiMessage msg = new WeiboMultiMessage();
        TextObject tobj = new TextObject();
        tobj.text = title;
        msg.textObject = tobj;
        WebpageObject mobj = new WebpageObject();
        // A fresh GUID identifies each web page object. The title also serves as both the text
        // object and the default text.
        mobj.identify = Utility.generateGUID();
        mobj.title = title;
        mobj.description = description;
        mobj.setThumbImage(thumb);
        mobj.actionUrl = targetUrl;
        mobj.defaultText = title;
        msg.mediaObject = mobj;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = msg;
        weiboApi.sendRequest(this, request);
    }

    private QQShareListener listener;

    private void shareToQQ() {
        // Kept in a field so that the Runnable below reads the same Bundle once it runs on the UI
        // thread.
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("cflag", "");
        // Posted to the UI thread so the call below runs there even if shareToQQ is invoked from
        // another thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                tencent.a(ShareActivity.this, params, listener);

            }
        });
    }

    /**
     * WEIXIN and PENGYOU share one method and differ only in the scene flag. QQ and WEIBO each
     * have their own builder.
     */
    void dispatchShare(ShareTarget target) {
        switch (target) {
        case QQ:
            shareToQQ();
            break;
        case WEIXIN:
            shareToWeixin(true);
            break;
        case WEIBO:
            shareToWeibo();
            break;
        case PENGYOU:
            shareToWeixin(false);
            break;
        default:
            break;
        }
    }

    /**
     * Holds one MessageEvent created with 901. a(Object) posts it as is, which onEvent treats as
     * success; a() sets 903, which closes silently; a(d) sets 902, which shows the cancel toast.
     * The same event object is reused by later callbacks.
     */
    class QQShareListener implements com.tencent.tauth.b {
        MessageEvent event;

        QQShareListener() {
            event = new MessageEvent(901);
        }

        @Override
        public void a(Object response) {
            BusHelper.post(event);
        }

        @Override
        public void a() {
            event.code = 903;
            BusHelper.post(event);
        }

        @Override
        public void a(com.tencent.tauth.d err) {
            event.code = 902;
            BusHelper.post(event);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed along with the listener. The check below makes a second
        // call with the data only for request 10100 and the three listed result codes.
        com.tencent.tauth.c.a(requestCode, resultCode, data, listener);
        // Hand QQ share results back to the share listener
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                com.tencent.tauth.c.a(data, listener);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        app = AppHelper.getInstance(this);
        // Publishes this activity through AppHelper. onDestroy clears it only if no newer instance
        // has replaced it.
        app.activity = this;
        unit = app.dp2px(10);

        LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(Color.BLACK);
        ll.getBackground().setAlpha(128);
        ll.setGravity(Gravity.BOTTOM);

        // Read before createCancelBar, since createButtonRow uses this value to decide whether to
        // add the WeChat buttons.
        wechatAppId = SettingsStore.getWechat(getApplicationContext());
        if (!TextUtils.isEmpty(wechatAppId)) {
            registerWeixin(wechatAppId);
        }
        ll.addView(createCancelBar());
        setContentView(ll);
        // Registered before any share can start, so every result event posted through BusHelper
        // reaches onEvent.
        BusHelper.register(this);
        loadShareData();
        initSdks();

        try {
            weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
            weiboApi.registerApp();
            // Only on recreation is the launching intent passed to handleWeiboResponse. New Weibo
            // results arrive through onNewIntent.
            if (savedInstanceState != null) {
                weiboApi.handleWeiboResponse(getIntent(), this);
            }
        } catch (Exception e) {
            // A failure here is only logged, which leaves weiboApi null if creation threw.
            DebugLog.log("share Exception==" + e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusHelper.unregister(this);
        // Comparing to this stops a closing older instance from clearing a newer one that already
        // took its place.
        if (app.activity == this) {
            app.activity = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo delivers its result in a new intent, and handleWeiboResponse forwards it to
        // onResponse.
        weiboApi.handleWeiboResponse(intent, this);
    }

    public enum ShareTarget {
        QQ, WEIXIN, WEIBO, PENGYOU;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // The 90x0 codes come from onResponse, the 90x codes from QQShareListener, and 801 is also
        // treated as success. Success shows a toast and finishes, the 3 codes just finish, and the
        // 2 codes show the cancel toast and finish. Any other code is ignored and the activity
        // stays open.
        switch (event.code) {
        case 9010:
        case 801:
        case 901:
            Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            finish();
            break;
        case 9030:
        case 903:
            finish();
            break;
        case 9020:
        case 902:
            Toast.makeText(ShareActivity.this, "分享取消", Toast.LENGTH_LONG).show();
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onResponse(BaseResponse response) {
        // Starts as success (9010). errCode 1 maps to 9020 and 2 to 9030, and any other errCode or
        // a null response stays 9010. For example, errCode 1 leads onEvent to show the cancel
        // toast and finish.
        MessageEvent event = new MessageEvent(9010);
        if (response != null) {
            switch (response.errCode) {
            case 1:
                event.code = 9020;
                break;
            case 2:
                event.code = 9030;
                break;
            default:
                break;
            }
        }
        BusHelper.post(event);
    }

}
