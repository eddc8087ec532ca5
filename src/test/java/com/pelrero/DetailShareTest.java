/*
 * Drives the goods detail screen, the coupon page and the share sheet end to end under
 * Robolectric, with goods fetched from the stub API and parsed by the app's own parser. Each test
 * builds its activities from intents, clicks their views, then reads back the intents they
 * started, the toasts they showed and the list rows they rendered. Paging is checked through
 * MyListView's footer text, which moves between its idle, loading and end states. Network state
 * and installed packages are faked through Robolectric shadows. Several helpers find views by
 * walking the content tree, so they depend on the layout's shape rather than on ids.
 */
package com.pelrero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.gogoh5.apps.quanyouyou.android.R;
import com.gogoh5.apps.quanyouyou.android.wxapi.WXEntryActivity;
import com.pelrero.activity.GoodsDetail;
import com.pelrero.activity.MMMWebViewActivity;
import com.pelrero.activity.ShareActivity;
import com.pelrero.model.GoodsData.GoodsItem;
import com.pelrero.net.HttpClient;
import com.pelrero.util.JsonParser;
import com.pelrero.util.SettingsStore;
import com.pelrero.view.MyListView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11-13: goods detail, coupon claim, share sheet. */
public class DetailShareTest extends AppTest {
    /**
     * The exact share title the QQ and Weibo intents must carry.
     */
    private static final String TITLE = "淘宝内部优惠券免费发放进行中，快来领取吧。";

    // ---- job 11: goods detail ----

    @Test
    public void detailShowsTheGoodsAndItsRelatedGoodsPagedToTheEndAndBackCloses() throws Exception {
        GoodsItem item = goods("0").get(0); // ID 1001, category 1 (15 goods), a Tmall one
        GoodsDetail a = detail(item);
        assertEquals("碎花连衣裙", text(a, R.id.des));
        assertEquals("39.9", text(a, R.id.price));
        assertEquals("59.9", text(a, R.id.yuanPrice));
        assertEquals("20", text(a, R.id.taoPrice).trim());
        assertEquals("20", text(a, R.id.sheng));
        assertEquals("257", text(a, R.id.qiangGou));
        assertEquals("雪纺面料，清爽透气", text(a, R.id.des2));
        assertEquals("满59元可用", text(a, R.id.cent));
        // The expiry is compared as a local date in the machine's own zone, so the check holds
        // wherever the test runs.
        assertEquals(Instant.ofEpochMilli(1802361599000L).atZone(ZoneId.systemDefault()).toLocalDate().toString(),
                text(a, R.id.time));
        assertIcon(R.drawable.icon_03, a.findViewById(R.id.im1));

        // Related goods load in the background; relatedList returns once an adapter has been set.
        MyListView list = relatedList(a);
        assertSame(a.findViewById(R.id.pull), list.getParent());
        // The expected related goods are category 1's first two API pages joined, minus the
        // detail's own goods: 15 in the category leaves 14 others.
        List<String> others = titles(goods("0?t=1"));
        others.addAll(titles(goods("1?t=1")));
        others.remove(item.getDTitle());
        assertEquals(others.subList(0, 10), shown(list)); // /taokeouts/{GoodsID}1: the first ten others
        assertTrue("scrolling to the footer loads more", scrollToFooter(list));
        assertEquals(others, shown(list)); // page 2: the last 4
        // This scroll lands on the empty page, which switches the footer to its end text. The next
        // scroll must not start a load, because noMoreData blocks it.
        assertTrue(scrollToFooter(list));
        assertEquals("没有更多了", footer(list));
        assertFalse("paging ended on the empty page", scrollToFooter(list));

        // Back must finish the activity rather than open another screen.
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void detailWithoutRelatedGoodsShowsTheErrorViewWhoseRetryChecksTheNetworkAndReloads() throws Exception {
        GoodsItem lone = goods("0?t=6").get(0); // category 6 has this goods alone, so page 1 is empty
        GoodsDetail a = detail(lone);
        // The error view replaces the list, so its retry button appearing shows that the empty
        // related page was handled.
        waitFor(() -> a.findViewById(R.id.chongxin) != null);
        assertNull(a.findViewById(R.id.listview));
        View retry = a.findViewById(R.id.chongxin);
        View progress = a.findViewById(R.id.error_progress);

        // The old network info is kept so it can be restored before the second retry.
        NetworkInfo online = setActiveNetwork(null);
        retry.performClick(); // offline: no reload, the button comes back
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.INVISIBLE, progress.getVisibility());

        setActiveNetwork(online);
        // Online, a retry hides the button and shows the progress view at once, before the reload
        // ends.
        retry.performClick();
        assertEquals(View.INVISIBLE, retry.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> a.findViewById(R.id.chongxin) != retry); // reloaded, still empty: a fresh error view
        assertEquals(View.VISIBLE, a.findViewById(R.id.chongxin).getVisibility());
        assertNull(a.findViewById(R.id.listview));
    }

    /** The first load shows page 1, so the load-more page count must go on after it, not repeat it. */
    @Test
    public void loadMoreDoesNotRepeatTheRelatedGoodsAlreadyShown() throws Exception {
        Intent intent = new Intent(ctx(), GoodsDetail.class).putExtra("good", goods("0").get(0));
        // The controller is kept so the same activity can be taken through a stop and a restart
        // without being recreated.
        ActivityController<GoodsDetail> detail = Robolectric.buildActivity(GoodsDetail.class, intent).setup();
        MyListView list = relatedList(detail.get());
        // Loads page 2 on top of the first page.
        scrollToFooter(list);
        detail.pause().stop().restart().start().resume(); // back from the share sheet, the list kept
        // After the restart, a load must append the next page; any title seen twice fails the
        // check below.
        scrollToFooter(list);
        List<String> shown = shown(list);
        // A LinkedHashSet keeps first occurrences in order, so the list equals its de-duplicated
        // copy only when no title repeats.
        assertEquals("goods listed twice", new ArrayList<>(new LinkedHashSet<>(shown)), shown);
    }

    // ---- job 12: claim coupon ----

    @Test
    public void claimFromTheListAndTheDetailReportsAndOpensTheCouponPageWithOurPid() throws Exception {
        // The stored pid must reach the pid parameter of the coupon URL checked below.
        SettingsStore.setPid(ctx(), "mm_42_7_9");
        GoodsDetail a = detail(goods("0").get(0));
        MyListView list = relatedList(a);
        // Row 0 is rendered straight from the wrapped adapter, so its claim button carries the
        // same click handler the list would use.
        View row = rows(list).getView(0, null, list);
        row.findViewById(R.id.lingqu).performClick();
        Intent fromList = nextStarted();
        assertEquals(MMMWebViewActivity.class.getName(), fromList.getComponent().getClassName());
        // A row's claim must pass that row's left-hand goods, matched here by title.
        assertEquals(text(row, R.id.text), ((GoodsItem) fromList.getSerializableExtra("PListBean")).getDTitle());

        a.findViewById(R.id.ling).performClick();
        Intent fromDetail = nextStarted();
        assertEquals(MMMWebViewActivity.class.getName(), fromDetail.getComponent().getClassName());
        // The detail's own claim button must pass the detail's goods, ID 1001.
        assertEquals("1001", ((GoodsItem) fromDetail.getSerializableExtra("PListBean")).getId());
        // Both claims report to the API off the main thread, so the test waits until both reports
        // have arrived.
        waitFor(() -> api.reports().size() == 2);
        for (Map<String, String> report : api.reports()) {
            assertTrue(report.get("path"), report.get("path").endsWith("/mobileCount"));
            assertEquals("d", report.get("tact"));
        }

        // The coupon page is built from the detail's intent to read the URL its WebView loads.
        MMMWebViewActivity web = Robolectric.buildActivity(MMMWebViewActivity.class, fromDetail).setup().get();
        String url = shadowOf(webView(web)).getLastLoadedUrl();
        assertEquals("http://uland.coupons.example/coupon/edetail?activityId=a0001&itemId=540000001&pid=mm_42_7_9", url);
        titleBack(web).performClick(); // nothing to go back to in the web view
        assertTrue(web.isFinishing());
    }

    // ---- job 13: share sheet ----

    @Test
    public void shareFromTheDetailToQqSendsTheGoodsAndItsResultToastsAndCloses() throws Exception {
        GoodsDetail detail = detail(goods("0").get(0));
        // The share button opens the sheet as a new activity, which the test then builds from that
        // intent.
        detail.findViewById(R.id.fengxiang).performClick();
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Without this install, the QQ button only toasts that the app is missing, as the
        // missing-app test shows.
        install("com.tencent.mobileqq");
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        button(a, "QQ好友").performClick();
        Intent qq = nextStarted();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals(TITLE, qq.getStringExtra("title"));
        assertEquals("雪纺面料，清爽透气", qq.getStringExtra("summary"));
        assertTrue(qq.getStringExtra("targetUrl"), qq.getStringExtra("targetUrl").endsWith("#/Detail?id=1001"));

        // RESULT_OK fed back as QQ's answer must toast success and close the sheet.
        shadowOf(a).receiveResult(qq, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareFromTheCouponPageToWeiboSendsTheGoodsAndItsCancelToastsAndCloses() throws Exception {
        Intent claim = new Intent(ctx(), MMMWebViewActivity.class).putExtra("PListBean", goods("0").get(0));
        // The coupon page's right title-bar button opens the share sheet for its goods.
        Robolectric.buildActivity(MMMWebViewActivity.class, claim).setup().get().findViewById(R.id.right).performClick();
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        install("com.sina.weibo");
        // The controller is kept so that Weibo's answer can be delivered later through
        // onNewIntent.
        ActivityController<ShareActivity> sheet = Robolectric.buildActivity(ShareActivity.class, share).setup();
        button(sheet.get(), "新浪微博").performClick();
        Intent weibo = nextStarted();
        assertEquals("com.sina.weibo", weibo.getPackage());
        assertEquals(TITLE, weibo.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(TITLE, weibo.getStringExtra("_weibo_title"));
        assertEquals("雪纺面料，清爽透气", weibo.getStringExtra("_weibo_description"));
        assertTrue(weibo.getStringExtra("_weibo_url"), weibo.getStringExtra("_weibo_url").endsWith("#/Detail?id=1001"));

        // The test expects errcode 1 in the answer to toast a cancel and close the sheet.
        sheet.newIntent(new Intent().putExtra("_weibo_resp_errcode", 1));
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.get().isFinishing());
    }

    @Test
    public void shareButtonsToastWhenTheAppIsMissingAndCancelCloses() throws Exception {
        ShareActivity a = share(goods("0").get(0));
        // Without a stored WeChat app id, the sheet offers only QQ and Weibo.
        assertEquals(List.of("QQ好友", "新浪微博"), buttons(a));
        button(a, "QQ好友").performClick();
        assertEquals("您还没有安装QQ", toast());
        button(a, "新浪微博").performClick();
        assertEquals("您还没有安装新浪微博", toast());
        // Neither missing-app click may start any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        button(a, "取消").performClick();
        assertTrue(a.isFinishing());
    }

    /** With a WeChat app id stored, the sheet offers WeChat and Moments, and they send through WeChat's SDK. */
    @Test
    public void wechatButtonsShowWithAStoredAppIdAndSendTheGoodsToWechat() throws Exception {
        SettingsStore.setWechat(ctx(), "wx0123456789abcdef");
        ShareActivity a = share(goods("0").get(0));
        assertEquals(List.of("QQ好友", "微信好友", "朋友圈", "新浪微博"), buttons(a));
        button(a, "微信好友").performClick();
        // WeChat is not installed yet, so the first click only toasts.
        assertEquals("您还没有安装微信", toast());
        install("com.tencent.mm");
        String[] labels = {"微信好友", "朋友圈"};
        for (int scene = 0; scene < 2; scene++) { // WXSceneSession, WXSceneTimeline
            button(a, labels[scene]).performClick();
            // The loop index is also the expected scene value, so each button is checked against
            // its own scene.
            Intent wx = nextStarted();
            assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
            assertEquals(scene, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
            assertEquals("雪纺面料，清爽透气", wx.getStringExtra("_wxobject_description"));
            assertTrue(wx.getStringExtra("_wxwebpageobject_webpageUrl").endsWith("#/Detail?id=1001"));
        }
    }

    /** WeChat answers through its SDK to the app's wxapi.WXEntryActivity; a successful share closes the sheet. */
    @Test
    public void wechatShareSuccessReachesTheSheetThroughWxEntryActivity() throws Exception {
        SettingsStore.setWechat(ctx(), "wx0123456789abcdef");
        GoodsDetail detail = detail(goods("0").get(0));
        detail.findViewById(R.id.fengxiang).performClick();
        install("com.tencent.mm");
        // The sheet is built from the intent the detail started, so it shares the goods a real tap
        // would.
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, nextStarted()).setup().get();
        button(a, "微信好友").performClick();
        // The sent intent carries the transaction id that the reply below echoes.
        Intent sent = nextStarted();

        // Builds WeChat's reply by hand: a success response for that transaction, addressed to the
        // app's wxapi entry activity.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = sent.getStringExtra("_wxapi_basereq_transaction");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = ctx().getPackageName();
        args.targetClassName = ctx().getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token"); // WeChat marks its answers so
        // send starts the target activity, which Robolectric records as the next started intent.
        assertTrue(MMessageActV2.send(ctx(), args));
        Intent answer = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Setup runs onCreate, which hands the answer to ShareActivity.wxApi. Idling the looper
        // lets the posted 801 event reach the sheet.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    // ---- helpers ----

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Goods the way the app gets them: the API's answer parsed by the app's parser. */
    private static List<GoodsItem> goods(String pageAndQuery) {
        // Goes through the app's HttpClient, so a failed fetch gives the parser an empty string.
        return JsonParser.parseGoods(HttpClient.get("http://api.coupons.example/taokeouts/" + pageAndQuery));
    }

    private static List<String> titles(List<GoodsItem> goods) {
        List<String> titles = new ArrayList<>();
        goods.forEach(g -> titles.add(g.getDTitle()));
        return titles;
    }

    private static GoodsDetail detail(GoodsItem item) {
        Intent intent = new Intent(ctx(), GoodsDetail.class).putExtra("good", item);
        // setup runs create, start and resume, so the screen's first load has begun when this
        // returns.
        return Robolectric.buildActivity(GoodsDetail.class, intent).setup().get();
    }

    private static ShareActivity share(GoodsItem item) {
        Intent intent = new Intent(ctx(), ShareActivity.class).putExtra("goodshare", item);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static MyListView relatedList(GoodsDetail a) throws Exception {
        MyListView list = a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static ListAdapter rows(MyListView list) {
        // The list wraps its adapter in a HeaderViewListAdapter because MyListView adds a footer;
        // unwrapping it leaves only the goods rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The titles of the goods the list shows, two a row, as its ListAdapter renders them. */
    private static List<String> shown(MyListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            View row = rows(list).getView(i, null, list);
            shown.add(text(row, R.id.text));
            // The second half of a row counts only when visible, so a row showing one goods adds
            // one title.
            if (row.findViewById(R.id.ll02).getVisibility() == View.VISIBLE) {
                shown.add(text(row, R.id.text02));
            }
        }
        return shown;
    }

    private static String footer(MyListView list) {
        ListAdapter all = list.getAdapter();
        // The footer is the outer adapter's last item, so it is rendered from there rather than
        // from the wrapped rows.
        return ((TextView) all.getView(all.getCount() - 1, null, list)).getText().toString();
    }

    /** Scrolls as a user does until the footer shows; true if that started a load, which it waits out. */
    private static boolean scrollToFooter(MyListView list) throws Exception {
        // With firstVisible 0, the helper reports every row on screen, footer included, while
        // touch-scrolling. That is the case in which MyListView starts a load if paging allows.
        scroll(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, 0);
        // Read right after the scroll, because MyListView sets the loading text synchronously
        // before it calls onLoadMore.
        boolean loading = footer(list).equals("正在加载...");
        waitFor(() -> !footer(list).equals("正在加载..."));
        return loading;
    }

    private static void assertIcon(int drawable, ImageView view) {
        // getCreatedFromResId gives the resource the image view's drawable was made from.
        assertEquals(drawable, shadowOf(view.getDrawable()).getCreatedFromResId());
    }


    private static void install(String pkg) {
        // A minimal PackageInfo is enough for getPackageInfo to find the package, which is how
        // AppInitializer.isAppInstalled checks for it.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static List<View> views(View root) {
        // Depth-first with the parent before its children, so callers see views in layout order.
        List<View> all = new ArrayList<>(List.of(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all;
    }

    private static List<View> content(Activity a) {
        return views(a.findViewById(android.R.id.content));
    }

    /** The share sheet's buttons: the labels under the clickable icons. */
    private static List<String> buttons(ShareActivity a) {
        List<String> labels = new ArrayList<>();
        for (View v : content(a)) {
            if (v instanceof ImageView && v.hasOnClickListeners()) {
                ViewGroup cell = (ViewGroup) v.getParent();
                // The label is taken as the next sibling of the clickable icon in the same cell.
                labels.add(((TextView) cell.getChildAt(cell.indexOfChild(v) + 1)).getText().toString());
            }
        }
        return labels;
    }

    /** The clickable view of a share sheet label: the label itself, or the icon above it. */
    private static View button(ShareActivity a, String label) {
        for (View v : content(a)) {
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
                // When the label itself has no click listener, the cell's first child is taken as
                // its icon.
                return v.hasOnClickListeners() ? v : ((ViewGroup) v.getParent()).getChildAt(0);
            }
        }
        throw new AssertionError("no button " + label);
    }

    private static WebView webView(Activity a) {
        // orElseThrow fails the test when the page holds no WebView.
        return (WebView) content(a).stream().filter(v -> v instanceof WebView).findFirst().orElseThrow();
    }

    /** The title bar's back button: the clickable icon that is not the share button. */
    private static View titleBack(Activity a) {
        // R.id.right is the share button, so the first other clickable image is taken as back.
        return content(a).stream().filter(v -> v instanceof ImageView && v.hasOnClickListeners()
                && v.getId() != R.id.right).findFirst().orElseThrow();
    }
}
