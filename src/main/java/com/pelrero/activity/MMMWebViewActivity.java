/*
 * Shows a goods page inside a WebView through the Alibaba Baichuan trade SDK. onCreate sets
 * appManager and unitSize first, because initLayout and createTitleBar use them to build a title
 * bar and the WebView in code. It then picks a pid: the stored default, or a per-kind override
 * from the stored pid list keyed by the goods' stock value. It writes that pid into the coupon
 * link and passes the page, the same WebView and both clients to AlibcTrade.show. Later the chrome
 * client replaces the title with the page's own. The back button walks the web history, and the
 * share button sends the current goods to ShareActivity.
 */
package com.pelrero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.gogoh5.apps.quanyouyou.android.R;
import com.pelrero.AppHelper;
import com.pelrero.model.GoodsData;
import com.pelrero.util.SettingsStore;
import com.pelrero.util.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MMMWebViewActivity extends Activity {

	private Context appContext;

	private WebView webView;
	private WebViewClient viewClient;
	private WebChromeClient chromeClient;
	private AppHelper appManager;

	/**
	 * Holds appManager.dp2px(10). Every title-bar size is derived from it, so it must be set
	 * before initLayout runs.
	 */
	private int unitSize;
	/**
	 * Created in createTitleBar and updated by onReceivedTitle; initLayout must run before the
	 * WebView loads anything, or the title callback would hit a null view.
	 */
	private TextView titleView;

	/**
	 * Assigned in onCreate after initLayout. The share listener reads it at click time, so it sees
	 * the loaded item.
	 */
	private GoodsData.GoodsItem goods;

	/**
	 * Sizes derive from unitSize; for example, with unitSize 30 the bar is 120 high, icon padding
	 * is 15, and the back button is 150 wide. The outer vertical layout adds dp2px(1) to that
	 * height and holds the bar above a divider.
	 */
	public View createTitleBar(String title, boolean needShare) {
		int height = 4 * unitSize;
		int padding = unitSize / 2;
		LinearLayout br = new LinearLayout(appContext);
		br.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                height + appManager.dp2px(1)));
		br.setBackgroundColor(0xffffffff);
		br.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout nt = new RelativeLayout(appContext);
		nt.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, height));
		ImageView sb = new ImageView(appContext);
		// This id lets the left group be placed LEFT_OF the right-hand icon.
		sb.setId(R.id.right);
		RelativeLayout.LayoutParams sbParam = new RelativeLayout.LayoutParams(
				height, height);
		sbParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		sb.setLayoutParams(sbParam);
		// The margin is set on the same params object already attached, so it still applies at
		// layout time.
		sbParam.setMargins(0, 0, unitSize, 0);
		sb.setPadding(padding, padding, padding, padding);
		// Without sharing, the icon stays empty but still takes its height-by-height slot, so the
		// title keeps the same right edge.
		if (needShare) {
			sb.setImageResource(R.drawable.icon_66);
			sb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// With no goods, the bundle simply lacks the goodshare key.
					if (null != goods) {
						bundle.putSerializable("goodshare", goods);
					}
					intent.setClass(appContext, ShareActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
		nt.addView(sb);
		LinearLayout lt = new LinearLayout(appContext);
		RelativeLayout.LayoutParams ltParam = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, height);
		ltParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// LEFT_OF limits the FILL_PARENT width so the title group ends before the right icon
		// instead of overlapping it.
		ltParam.addRule(RelativeLayout.LEFT_OF, R.id.right);
		lt.setLayoutParams(ltParam);
		lt.setPadding(0, 0, unitSize, 0);
		lt.setOrientation(LinearLayout.HORIZONTAL);
		lt.setGravity(Gravity.CENTER_VERTICAL);
		ImageView bb = new ImageView(appContext);
		bb.setLayoutParams(new LinearLayout.LayoutParams(height + unitSize,
				height));
		bb.setPadding(unitSize, padding, unitSize, padding);
		bb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back steps through the WebView's history first and finishes the activity only
				// when there is no earlier page.
				if (webView.canGoBack())
					webView.goBack();
				else
					finish();
			}
		});
		bb.setImageResource(R.drawable.back_white);
		lt.addView(bb);
		titleView = new TextView(this);
		titleView.setTextColor(0xff333333);
		titleView.setTextSize(16);
		// Single line with an end ellipsis keeps long page titles from growing the fixed-height
		// bar.
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setText(title);
		lt.addView(titleView);
		nt.addView(lt);
		br.addView(nt);
		br.addView(ViewUtils.createDivider(this));
		return br;
	}

	/**
	 * Stacks the title bar, which starts with the intent's title extra, above a frame, a linear
	 * layout and the WebView, each filling the remaining space. It assigns the webView field that
	 * the back listener uses.
	 */
	public void initLayout() {
		LinearLayout mainLayout = new LinearLayout(appContext);
		mainLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mainLayout.setBackgroundColor(0xffffffff);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		String title = getIntent().getStringExtra("title");
		mainLayout.addView(createTitleBar(title, true));
		FrameLayout frameLayout = new FrameLayout(appContext);
		frameLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		LinearLayout linearLayout = new LinearLayout(appContext);
		linearLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		webView = createWebView();
		linearLayout.addView(webView);
		frameLayout.addView(linearLayout);
		mainLayout.addView(frameLayout);
		setContentView(mainLayout);
	}

	/**
	 * Turns on DOM storage, a database and an app cache of 8 * 1024 * 1024 = 8388608 bytes, both
	 * stored in private app directories, along with JavaScript and file access.
	 */
	public WebView createWebView() {
		WebView webView = new WebView(this);
		webView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		WebSettings settings = webView.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDatabasePath(getApplicationContext().getDir("databases",
				MODE_PRIVATE).getPath());
		settings.setAppCacheEnabled(true);
		settings.setAppCacheMaxSize(8 * 1024 * 1024);
		settings.setAppCachePath(getApplicationContext().getDir("cache",
				MODE_PRIVATE).getPath());
		settings.setLightTouchEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setPluginState(PluginState.ON);
		// Both clients are kept in fields because onCreate passes these same instances to
		// AlibcTrade.show.
		viewClient = new TbUrlClient();
		webView.setWebViewClient(viewClient);
		chromeClient = new WebChromeClient() {

			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				return super.onConsoleMessage(cm);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			// Replaces the intent-supplied title with the title the loaded page reports.
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titleView.setText(title);
			}
		};
		webView.setWebChromeClient(chromeClient);
		return webView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		// appManager and unitSize must be set before initLayout, because createTitleBar reads
		// both.
		appManager = AppHelper.getInstance(this);
		unitSize = appManager.dp2px(10);
		initLayout();

		Map exParams = new HashMap();

        String pid = SettingsStore.getPid(appContext);

		goods = (GoodsData.GoodsItem) getIntent().getSerializableExtra("PListBean");
		String url = "";
		if (goods != null) {
			url = goods.getQuanLink();
			int kind = goods.getStock();
			// A kind of 0 keeps the default pid. Otherwise every map in the list is checked, so
			// the last match wins; for kind 3 and maps [{"3":"a"},{"3":"b"}], pid ends as "b".
			if (kind != 0) {
				List<Map<String, String>> map = SettingsStore.getPids(appContext);
				for (int n = 0; n < map.size(); n++) {
					if (map.get(n).containsKey("" + kind)) {
						pid = map.get(n).get("" + kind);
					}
				}
			}

			// Keeps the text before the first occurrence of pid and appends the chosen one,
			// dropping whatever followed. For example, "a=1&pid=old&b=2" becomes "a=1&pid=" + pid.
			if (url.contains("pid")) {

				String split[] = url.split("pid");

				url = split[0] + "pid=" + pid;

			}
		}

		AlibcPage alibcPage = new AlibcPage(url);

		AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, true);

		// The same resolved pid goes into the taoke parameters, so the link and the SDK parameters
		// agree.
		AlibcTaokeParams taokeParams = new AlibcTaokeParams(pid, null, null);

		// The callback only logs the failure message or the trade result; nothing else reacts to
		// the outcome.
		AlibcTradeCallback callback = new AlibcTradeCallback() {

			public void onFailure(int code, String msg) {

				Log.i(getClass().getName(), msg);
			}

			public void onTradeSuccess(TradeResult result) {

				Log.i(getClass().getName(), result.toString());
			}

		};

		AlibcTrade.show(this, webView, // 传入WebView
				viewClient, // 传入WebViewClient
				chromeClient, // 传入WebChromeClient
				alibcPage, // 详情页page参数
				showParams, // 显示参数
				taokeParams, // 淘客信息
				exParams,
				callback // 回调信息
		);
	}

	private class TbUrlClient extends WebViewClient {

        private TbUrlClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.isEmpty() && (url.startsWith("") || url.startsWith("tbopen://"))) {
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
