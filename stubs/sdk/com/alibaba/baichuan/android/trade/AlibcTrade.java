// Stand-in for the Alibaba Baichuan trade SDK, which no registry serves; only the members this app calls.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcPage;

import java.util.Map;

public class AlibcTrade {

    /**
     * The callback is never called here, unlike the Baichuan SDK, which reports the trade's
     * outcome through it.
     */
    public static int show(Activity activity, WebView webView, WebViewClient webViewClient,
            WebChromeClient webChromeClient, AlibcPage page, AlibcShowParams showParams,
            AlibcTaokeParams taokeParams, Map exParams, AlibcTradeCallback callback) {
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(page.url);
        return 0;
    }
}
