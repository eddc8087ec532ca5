/*
 * Checks the app's units one at a time, not through whole screens. The results screen is opened
 * from hand-made banner entries, and JsonParser is fed empty, garbage and partly bad JSON.
 * SettingsStore runs over the Robolectric application's preferences. A MyListView built by hand is
 * fed scroll events to see when it asks its listener for more and when it shows a floating bar.
 */
package com.pelrero;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.gogoh5.apps.quanyouyou.android.R;
import com.pelrero.activity.SearchRecord;
import com.pelrero.model.GoodsData.GoodsItem;
import com.pelrero.model.ImageHolder.ImageEntry;
import com.pelrero.util.JsonParser;
import com.pelrero.util.SettingsStore;
import com.pelrero.view.MyListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import static android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
import static android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The rules the search jobs rest on: query building, parsing, settings, paging. */
public class RulesTest extends AppTest {

    @Test
    public void bannerParamsBecomeTheQueryAndItsSourceTheHeader() throws Exception {
        SearchRecord one = banner("k=连衣裙");
        // The count shown is compared as text.
        assertEquals("5", text(one, R.id.num));
        assertEquals("连衣裙专场", text(one, R.id.rec)); // its title (imgUrlProduct) is empty
        assertEquals("4", text(banner("t=1&k=连衣裙"), R.id.num)); // the fifth is in category 2
        assertEquals("5", text(banner("t=&k=连衣裙&hot"), R.id.num)); // an empty t and a bare key add no filter
    }

    @Test
    public void jsonParserKeepsWhatItCouldReadOfBadInput() {
        // Empty or unparseable input gives an empty list, not an exception.
        assertTrue(JsonParser.parseGoods("").isEmpty());
        assertTrue(JsonParser.parseGoods("garbage").isEmpty());
        // A bare JSON array is read, as well as an object holding the goods under d.
        assertEquals("7", JsonParser.parseGoods("[{\"GoodsID\":\"7\",\"Price\":9.5}]").get(0).getGoodsId());
        List<GoodsItem> partial = JsonParser.parseGoods("{\"d\":[{\"GoodsID\":\"8\"},5,{\"GoodsID\":\"9\"}]}");
        // Reading stops at the first element that is not an object, so the good after the 5 is
        // dropped even though it is well formed.
        assertEquals(1, partial.size());
        assertEquals("8", partial.get(0).getGoodsId());
        assertTrue(partial.get(0).getPrice().isNaN()); // no Price
        assertEquals(0, JsonParser.getTotal("garbage"));
        // getTotal gives 0 both for garbage and for an empty d.
        assertEquals(0, JsonParser.getTotal("{\"d\":[]}"));
        List<ImageEntry> banners = JsonParser.parseBanners("{\"d\":[{\"title\":\"A\",\"param\":\"k=x\"},\"x\"]}");
        // Banners follow the same rule: the trailing string ends the read after one entry.
        assertEquals(1, banners.size());
        assertEquals("k=x", banners.get(0).getParam());
        // A missing key gives an empty list.
        assertTrue(JsonParser.parseStringList("data", "{\"other\":[\"a\"]}").isEmpty());
    }

    @Test
    public void settingsSeedIdsOnceAndClearingKeepsThem() {
        Context c = RuntimeEnvironment.getApplication();
        String uid = SettingsStore.getOrCreateUid(c);
        assertNotNull(uid);
        // The uid is created on the first call and returned unchanged after that.
        assertEquals(uid, SettingsStore.getOrCreateUid(c));
        assertEquals("169", SettingsStore.getCid(c));
        // The default channel id is also written to the tb_settings preferences file, not only
        // returned.
        assertEquals("169", c.getSharedPreferences("tb_settings", Context.MODE_PRIVATE).getString("cid", null));
        assertEquals("YOUR_ALIMAMA_PID", SettingsStore.getPid(c));
        SettingsStore.putSetting(c, "history", "面膜,");
        assertEquals("面膜,", SettingsStore.getSetting(c, "history"));
        SettingsStore.clearSettings(c);
        // A cleared setting reads back as an empty string.
        assertEquals("", SettingsStore.getSetting(c, "history"));
        assertEquals(uid, SettingsStore.getOrCreateUid(c)); // tb_settings untouched
    }

    @Test
    public void wechatIdIsReadFromWhereItIsWritten() {
        Context c = RuntimeEnvironment.getApplication();
        SettingsStore.setWechat(c, "wx_42");
        assertEquals("wx_42", SettingsStore.getWechat(c));
    }

    @Test
    public void myListViewLoadsOncePerScrollToTheFooterUntilNoMoreData() {
        int[] loads = {0};
        MyListView list = list(3, () -> loads[0]++, null);
        scroll(list, SCROLL_STATE_IDLE, 0); // a layout pass, not the user
        // The private scroll listener is read by reflection so onScroll can be called with one
        // visible item, which leaves the footer out of view.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        l.onScroll(list, 0, 1, list.getAdapter().getCount()); // footer not reached
        assertEquals(0, loads[0]);
        // Two touch scrolls with the footer in view load only once, because a load in progress
        // blocks another.
        scroll(list, SCROLL_STATE_TOUCH_SCROLL, 0);
        scroll(list, SCROLL_STATE_TOUCH_SCROLL, 0);
        assertEquals(1, loads[0]);
        // finishLoadMore allows the next load.
        list.finishLoadMore();
        scroll(list, SCROLL_STATE_TOUCH_SCROLL, 0);
        assertEquals(2, loads[0]);
        // After showNoMoreData no scroll loads, and the footer shows the no-more-data text.
        list.showNoMoreData();
        scroll(list, SCROLL_STATE_TOUCH_SCROLL, 0);
        assertEquals(2, loads[0]);
        assertEquals("没有更多了", footer(list));
        // resetFooter makes loading possible again.
        list.resetFooter();
        scroll(list, SCROLL_STATE_TOUCH_SCROLL, 0);
        assertEquals(3, loads[0]);
        // A list with no rows never loads, even with its footer in view.
        scroll(list(0, () -> loads[0]++, null), SCROLL_STATE_TOUCH_SCROLL, 0);
        assertEquals(3, loads[0]);
    }

    @Test
    public void myListViewShowsTheFloatingBarOnceTheHeaderIsOff() {
        View bar = new View(RuntimeEnvironment.getApplication());
        MyListView list = list(3, () -> { }, bar);
        // A first visible position of 1 means the header has scrolled off.
        scroll(list, SCROLL_STATE_TOUCH_SCROLL, 1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        scroll(list, SCROLL_STATE_TOUCH_SCROLL, 0);
        assertEquals(View.GONE, bar.getVisibility());
    }

    /**
     * A banner entry with a fixed title and an empty imgUrlProduct, opened as the image extra once
     * the first load has ended.
     */
    private SearchRecord banner(String params) throws Exception {
        ImageEntry entry = new ImageEntry();
        entry.setParam(params);
        entry.setTitle("连衣裙专场");
        entry.setImgUrlProduct("");
        return SearchTest.open("image", entry);
    }

    /** As the app joins it: adapter first, then the paging listener (a header when a bar floats). */
    private static MyListView list(int rows, MyListView.OnLoadMoreListener listener, View bar) {
        Context c = RuntimeEnvironment.getApplication();
        MyListView list = new MyListView(c);
        // The header is added only when a bar is given, so there is something to scroll off; it
        // goes in before setAdapter.
        if (bar != null) {
            list.addHeaderView(new TextView(c));
        }
        list.setAdapter(new ArrayAdapter<>(c, android.R.layout.simple_list_item_1, Collections.nCopies(rows, "row")));
        list.setOnLoadMoreListener(listener, bar);
        return list;
    }

    private static String footer(MyListView list) {
        ListAdapter a = list.getAdapter();
        // The footer is the adapter's last position and is a TextView.
        return ((TextView) a.getView(a.getCount() - 1, null, list)).getText().toString();
    }
}
