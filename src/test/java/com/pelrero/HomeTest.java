/*
 * Drives the home screen through Robolectric against the stub coupon API, and computes each
 * expected list from the same stub data files the API serves. GOODS and BANNERS are read once per
 * class, and page filters and sorts GOODS into the titles a first page should show. Before each
 * test the app's executor is swapped for one that counts its tasks, so settle can wait for
 * background loads and then run the main-looper work they posted. Every activity opened through
 * open is destroyed after the test. The shown, row, header and footer helpers read the list
 * through its adapter, building fresh views, not through what is laid out on screen.
 */
package com.pelrero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gogoh5.apps.quanyouyou.android.R;
import com.pelrero.activity.BigImageActivity;
import com.pelrero.activity.MainActivity;
import com.pelrero.activity.SearchRecord;
import com.pelrero.model.ImageHolder.ImageEntry;
import com.pelrero.view.MyListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import stubapi.CouponApi;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen (jobs 2-8, 14) on the stub API; expectations come from the stub's data. */
public class HomeTest extends AppTest {
    /** goods.jsonl: D_title, Title, Cid, Price (as written, as number), Quan_price. */
    record G(String title, String full, String cid, String price, double p, double coupon) {
    }

    static final List<JSONObject> BANNERS = read("banners.jsonl");
    /**
     * Price is kept twice: the raw string is compared with the price text the rows show, and the
     * double is used for filtering and sorting. optDouble gives NaN for a missing or non-numeric
     * Price or Quan_price.
     */
    static final List<G> GOODS = read("goods.jsonl").stream().map(o -> new G(o.optString("D_title"), o.optString("Title"),
            o.optString("Cid"), o.optString("Price"), o.optDouble("Price"), o.optDouble("Quan_price"))).toList();
    /**
     * Passed as the max of page to mean no price cap, since every finite price is at most this; a
     * NaN price fails the <= test and is dropped.
     */
    static final double ANY = Double.MAX_VALUE;
    static final Comparator<G> BY_PRICE = Comparator.comparingDouble(G::p);
    /**
     * Stream.sorted is stable on this ordered stream, so goods with equal prices or coupons keep
     * their data order in the expected pages.
     */
    static final Comparator<G> BY_COUPON_DOWN = Comparator.comparingDouble(G::coupon).reversed();

    /** The JSON lines of a stub data file. */
    static List<JSONObject> read(String file) {
        // Any failure, including a missing resource (getResourceAsStream gives null) or a
        // malformed line, becomes an IllegalStateException; because the static fields call this,
        // that fails class initialisation and with it every test here.
        try {
            List<JSONObject> out = new ArrayList<>();
            // The whole file is decoded as UTF-8 and split on newlines, one JSON object per line.
            for (String l : new String(HomeTest.class.getResourceAsStream("/stubapi/" + file).readAllBytes(), UTF_8).split("\n")) {
                // Blank lines and lines whose first non-space character is # are skipped as
                // comments and never reach JSONObject.
                if (!l.isBlank() && !l.strip().startsWith("#")) {
                    out.add(new JSONObject(l));
                }
            }
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** First page (10 titles) of category cid ("0": all), price <= max, in order (null: as in the data). */
    static List<String> page(String cid, double max, Comparator<G> order) {
        // Category "0" matches every good. Example: page("1", 10, BY_PRICE) keeps the goods of
        // category 1 priced at most 10, sorts them cheapest first and returns at most ten short
        // titles.
        Stream<G> s = GOODS.stream().filter(g -> (cid.equals("0") || g.cid().equals(cid)) && g.p() <= max);
        // The limit is applied after sorting, so an ordered page is the top ten of the whole
        // filtered set, not a sorted copy of the first ten in the data.
        return (order == null ? s : s.sorted(order)).limit(10).map(G::title).toList();
    }

    /**
     * Controllers of the activities started with open, torn down by destroyActivities after each
     * test.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();
    /** Tasks given to the app's executor: all, and those not finished. */
    final AtomicInteger calls = new AtomicInteger();
    /**
     * Atomic because pool threads change these while the test thread reads them.
     */
    final AtomicInteger pending = new AtomicInteger();

    /** AppHelper's executor: a cached pool, as the app's, that counts its tasks so tests can wait for them. */
    @Before
    public void countBackgroundWork() {
        // Core size 0, an unbounded maximum and a SynchronousQueue hand each task straight to an
        // idle or new thread, so no task sits in a queue.
        AppHelper.getInstance(RuntimeEnvironment.getApplication()).executor =
                new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>()) {
            @Override
            public void execute(Runnable task) {
                // Both counters rise before the task is handed over, so pending cannot read zero
                // between submission and the start of the task.
                calls.incrementAndGet();
                pending.incrementAndGet();
                super.execute(task);
            }

            @Override
            protected void afterExecute(Runnable task, Throwable thrown) {
                // afterExecute runs after the task returns or throws, so a failing load still
                // brings pending back down.
                pending.decrementAndGet();
            }
        };
    }

    @After
    public void destroyActivities() {
        // Each opened activity is taken through pause, stop and destroy, in the order it was
        // opened.
        opened.forEach(c -> c.pause().stop().destroy());
    }

    <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // setup takes the activity through create, start and resume and makes it visible; settle
        // then lets the loads started in those steps finish before the test looks.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        settle();
        return c.get();
    }

    MainActivity home() throws Exception {
        return open(MainActivity.class, null);
    }

    /** Waits for the app's background work, then runs what it posted to the main thread. */
    void settle() throws Exception {
        // Background tasks are waited for first, so the main-looper idle that follows runs what
        // they posted; a task started during that idle is not waited for.
        waitFor(() -> pending.get() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MyListView list(Activity a) {
        return a.findViewById(R.id.listview);
    }

    static int rows(MyListView list) {
        // Counts data rows only, since the adapter also counts the headers and the footer. On the
        // home list each row holds two goods, so 10 goods make 5 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View row(MyListView list, int r) {
        // Adapter positions count the headers first, so data row r sits at the header count plus
        // r; a null convertView makes getView build a fresh row.
        return list.getAdapter().getView(list.getHeaderViewsCount() + r, null, list);
    }

    /** Titles shown, row by row, left then right. */
    static List<String> shown(MyListView list) {
        List<String> out = new ArrayList<>();
        for (int r = 0; r < rows(list); r++) {
            View row = row(list, r);
            out.add(text(row, R.id.text));
            // The right-hand cell is read only when ll02 is visible; a last row holding a single
            // good leaves it hidden.
            if (row.findViewById(R.id.ll02).getVisibility() == View.VISIBLE) {
                out.add(text(row, R.id.text02));
            }
        }
        return out;
    }

    /** Header 0: banners and tabs; 1: the sort bar; the last item: the footer. */
    static View header(MyListView list, int i) {
        // Takes a raw adapter position, not a data row, so 0 and 1 are the two headers.
        return list.getAdapter().getView(i, null, list);
    }

    void press(MyListView list, int header, int id) throws Exception {
        header(list, header).findViewById(id).performClick();
        settle();
    }

    static String footer(MyListView list) {
        // The footer is the adapter's last position, a TextView whose text gives the paging state.
        return ((TextView) header(list, list.getAdapter().getCount() - 1)).getText().toString();
    }

    /** The user drags the list until its footer shows. */
    static void dragToEnd(MyListView list) {
        // With the first visible position three from the end of the adapter, the footer counts as
        // reached; the touch state followed by idle stands for a user's drag and release.
        int first = list.getAdapter().getCount() - 3;
        scroll(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, first);
        scroll(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE, first);
    }

    // ---- one test per job ----

    @Test
    public void homeListShowsTheFirstPageOfTab1InTwoColumns() throws Exception {
        MyListView list = list(home());
        // Ten goods on the first page, two per row, make five rows.
        assertEquals(5, rows(list));
        assertEquals(page("0", ANY, null), shown(list));
        // Prices are compared as the strings written in the data. Goods 0 and 1 share row 0, left
        // then right.
        assertEquals(GOODS.get(0).price(), text(row(list, 0), R.id.price));
        assertEquals(GOODS.get(1).price(), text(row(list, 0), R.id.price02));
    }

    @Test
    public void bannersShowWithOneDotEachAndAdvance() throws Exception {
        MainActivity home = home();
        ViewPager pager = home.findViewById(R.id.viewpager);
        LinearLayout dots = home.findViewById(R.id.ll_dot);
        assertNotNull(pager.getAdapter());
        assertEquals(BANNERS.size(), dots.getChildCount());
        int at = pager.getCurrentItem();
        // The pager's current item can exceed the banner count, so the dot index is taken modulo
        // that count.
        assertDark(dots, at % BANNERS.size());
        waitFor(() -> pager.getCurrentItem() != at); // the 3 s timer
        assertEquals(at + 1, pager.getCurrentItem());
        assertDark(dots, (at + 1) % BANNERS.size());
    }

    static void assertDark(LinearLayout dots, int index) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            int bg = i == index ? R.drawable.bg_black : R.drawable.bg_white;
            // Each getDrawable call returns a new Drawable, but drawables of one resource share a
            // ConstantState, so comparing the states shows which background a dot has.
            assertSame("dot " + i, dots.getResources().getDrawable(bg).getConstantState(),
                    dots.getChildAt(i).getBackground().getConstantState());
        }
    }

    @Test
    public void categoryTabsReloadTheListWithThatCategory() throws Exception {
        MyListView list = list(home());
        press(list, 0, R.id.t10); // t10 asks for category "2" (swapped with t3)
        assertEquals(page("2", ANY, null), shown(list));
        // Pressing a tab shows its underline view v10 and hides v1, the first tab's underline.
        assertEquals(View.VISIBLE, header(list, 0).findViewById(R.id.v10).getVisibility());
        assertEquals(View.INVISIBLE, header(list, 0).findViewById(R.id.v1).getVisibility());
        // A second tab switch reloads from the first page of the new category.
        press(list, 0, R.id.t9);
        assertEquals(page("8", ANY, null), shown(list));
    }

    @Test
    public void sortBarAndItsFloatingCopySortTheList() throws Exception {
        MainActivity home = home();
        MyListView list = list(home);
        View floating = home.findViewById(R.id.xuanfu);
        press(list, 1, R.id.m2); // first press: price low to high
        assertEquals(page("0", ANY, BY_PRICE), shown(list));
        pressFloating(home, R.id.m_m2); // second press: high to low
        assertEquals(page("0", ANY, BY_PRICE.reversed()), shown(list));
        waitFor(() -> floating.getVisibility() == View.GONE); // a reload goes back to the top
        pressFloating(home, R.id.m_m3); // at most 10 yuan
        // The price cap keeps the high-to-low direction chosen just before it.
        assertEquals(page("0", 10, BY_PRICE.reversed()), shown(list));
        pressFloating(home, R.id.m_m4); // largest coupon first
        assertEquals(page("0", ANY, BY_COUPON_DOWN), shown(list));
        pressFloating(home, R.id.m_m1);
        // m_m1 returns the list to the data's own order.
        assertEquals(page("0", ANY, null), shown(list));
    }

    /** Scrolls the headers off, so the floating bar shows, and presses its item. */
    void pressFloating(MainActivity home, int id) throws Exception {
        // Position 3 lies past both headers, and the test then waits for the floating bar to show.
        list(home).setSelection(3);
        waitFor(() -> home.findViewById(R.id.xuanfu).getVisibility() == View.VISIBLE);
        home.findViewById(id).performClick();
        settle();
    }

    @Test
    public void scrollingToTheEndLoadsMorePagesUntilAnEmptyOne() throws Exception {
        MyListView list = list(home());
        // Titles of every good in data order, because loading more appends pages without
        // reordering them.
        List<String> all = GOODS.stream().map(G::title).toList();
        dragToEnd(list);
        settle();
        // One drag loads one more page of ten.
        assertEquals(all.subList(0, 20), shown(list));
        // The footer keeps its load-more text while more pages may follow.
        assertEquals("上拉加载更多", footer(list));
        dragToEnd(list);
        settle();
        assertEquals(all, shown(list));
        dragToEnd(list); // page 3 is empty
        settle();
        assertEquals("没有更多了", footer(list));
        // calls rises as soon as a task is submitted, so no settle is needed to see that a drag
        // after the last page submits no task.
        int before = calls.get();
        dragToEnd(list);
        assertEquals(before, calls.get());
        assertEquals(all, shown(list));
    }

    @Test
    public void anEmptyLoadShowsTheErrorViewWhoseRetryReloads() throws Exception {
        api.stop(); // the first page fails: an empty answer
        MainActivity home = home();
        FrameLayout content = home.findViewById(R.id.main_content);
        // A failed first load puts the error view into main_content in place of the list.
        assertNull(content.findViewById(R.id.listview));
        View retry = content.findViewById(R.id.chongxin);
        // The retry must reach a running API, so a fresh stub is started before the press.
        api = CouponApi.start();
        retry.performClick();
        settle();
        // After a retry that succeeds, the error view is gone and the list is again the content's
        // first child.
        assertNull(content.findViewById(R.id.chongxin));
        assertSame(list(home), content.getChildAt(0));
        assertEquals(page("0", ANY, null), shown(list(home)));
    }

    @Test
    public void bannerTapOpensTheBigImageOrTheBannersSearch() throws Exception {
        MainActivity home = home();
        PagerAdapter banners = ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter();
        ((View) banners.instantiateItem(new FrameLayout(home), 0)).performClick(); // type 4, a product image
        // The tap only records a start request, so the activity is then opened for real with that
        // intent.
        Intent big = nextStarted();
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        ViewGroup content = open(BigImageActivity.class, big).findViewById(android.R.id.content);
        // The image is the first child of the first child of the content's first child; its layout
        // height is what gets checked.
        View image = ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
        var png = BitmapFactory.decodeStream(HomeTest.class.getResourceAsStream("/stubapi/big.png"));
        int screenWidth = home.getResources().getDisplayMetrics().widthPixels;
        // The height scales the picture to the screen width in integer arithmetic, multiplying
        // before dividing: a 200 by 100 picture on a 720 px wide screen gives 720 * 100 / 200 =
        // 360.
        assertEquals(screenWidth * png.getHeight() / png.getWidth(), image.getLayoutParams().height);
        ImageEntry unreadable = new ImageEntry();
        unreadable.setImgUrlProduct("big.png"); // no scheme, so no URL and no bitmap
        content = open(BigImageActivity.class, new Intent(home, BigImageActivity.class).putExtra("image", unreadable))
                .findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount()); // the screen is still built

        JSONObject b = BANNERS.get(1); // param "k=连衣裙"
        ((View) banners.instantiateItem(new FrameLayout(home), 1)).performClick();
        Intent search = nextStarted();
        assertEquals(SearchRecord.class.getName(), search.getComponent().getClassName());
        View record = open(SearchRecord.class, search).getWindow().getDecorView();
        // The keyword is the part of param after the first =, so k=x gives x.
        String keyword = b.getString("param").split("=")[1];
        assertEquals(b.getString("title"), text(record, R.id.rec));
        // The count on the results screen must equal the number of goods whose full Title, not the
        // short one, contains the keyword; it is compared as text.
        assertEquals("" + GOODS.stream().filter(g -> g.full().contains(keyword)).count(), text(record, R.id.num));
    }

    @Test
    public void losingTheNetworkToastsNetworkDisconnected() throws Exception {
        home();
        Context app = RuntimeEnvironment.getApplication();
        // A connectivity broadcast while a network is still active must not toast; idling the
        // looper delivers the broadcast to the app.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast()); // still connected
        // Clearing the active network before the second broadcast is what makes it read as a loss.
        setActiveNetwork(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络断开", toast());
    }

    // ---- the rules the jobs rest on ----

    /** loadByOrder on a category other than 0: its keys go out as "0?t=<cat>&order=..". */
    @Test
    public void sortKeysOnACategoryFilterAndOrderThatCategory() throws Exception {
        MyListView list = list(home());
        press(list, 0, R.id.t2); // category "1"
        // m4 on category 1 gives the largest-coupon order within that category only.
        press(list, 1, R.id.m4);
        assertEquals(page("1", ANY, BY_COUPON_DOWN), shown(list));
        press(list, 1, R.id.m2);
        assertEquals(page("1", ANY, BY_PRICE), shown(list));
        press(list, 1, R.id.m2);
        assertEquals(page("1", ANY, BY_PRICE.reversed()), shown(list));
        // The first m3 press caps the price at 10 and sorts high to low; the second press keeps
        // the cap and sorts low to high.
        press(list, 1, R.id.m3);
        assertEquals(page("1", 10, BY_PRICE.reversed()), shown(list));
        press(list, 1, R.id.m3);
        assertEquals(page("1", 10, BY_PRICE), shown(list));
        press(list, 1, R.id.m2); // m3 reset m2's direction
        assertEquals(page("1", ANY, BY_PRICE), shown(list));
        // m1 drops both the sort and the cap, which restores the data's order within the category.
        press(list, 1, R.id.m1);
        assertEquals(page("1", ANY, null), shown(list));
    }

    /**
     * An empty category (t3 asks for "9") shows the error view; offline, retry toasts, asks for nothing and
     * shows the button again, so a press once online asks again.
     */
    @Test
    public void emptyCategoryShowsTheErrorViewAndOfflineRetryToasts() throws Exception {
        MainActivity home = home();
        press(list(home), 0, R.id.t3);
        FrameLayout content = home.findViewById(R.id.main_content);
        assertNull(content.findViewById(R.id.listview));
        View retry = content.findViewById(R.id.chongxin);
        retry.performClick(); // still empty: a new error view
        settle();
        // The retry replaces the error view instead of reusing it, so the old reference is stale
        // and is fetched again.
        assertNotSame(retry, content.findViewById(R.id.chongxin));
        retry = content.findViewById(R.id.chongxin);

        // setActiveNetwork returns the network it replaced, which is kept here to go back online
        // later.
        NetworkInfo online = setActiveNetwork(null);
        int before = calls.get();
        retry.performClick();
        assertEquals("网络断开", toast());
        // Offline, the retry submits no task to the executor.
        assertEquals(before, calls.get());
        assertEquals(View.VISIBLE, retry.getVisibility());
        // The error view stays ready for another press, with the button shown and the progress
        // hidden.
        assertEquals(View.INVISIBLE, content.findViewById(R.id.error_progress).getVisibility());

        setActiveNetwork(online);
        retry.performClick();
        settle();
        // Once back online, one press submits exactly one load.
        assertEquals(before + 1, calls.get());
    }
}
