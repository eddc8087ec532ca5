/*
 * Exercises the search screen and the results screen on the stub API's goods. The search-screen
 * tests build SearchActivity, type or tap, and check the intent each search starts and the history
 * kept between screens. The results tests open SearchRecord with a search or image extra through
 * open, which waits for the first load. They then press sort buttons or scroll, and wait for the
 * list and the count to change. Lists are read through the adapter, two titles per row, and every
 * tap is followed by a main-looper idle so the next tap is taken.
 */
package com.pelrero;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gogoh5.apps.quanyouyou.android.R;
import com.pelrero.activity.SearchActivity;
import com.pelrero.activity.SearchRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 (search screen) and 10 (search results), on the stub API's data. */
public class SearchTest extends AppTest {

    @Test
    public void hotWordsAreTagsAndButtonEnterAndTagSearch() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        LinearLayout hot = a.findViewById(R.id.hot);
        // Hot words arrive from the API after setup, so the test waits for the tags to appear.
        waitFor(() -> !tags(hot).isEmpty());
        assertEquals(List.of("连衣裙", "T恤", "防晒霜", "零食", "面膜", "手机壳"), texts(tags(hot)));

        EditText search = a.findViewById(R.id.search);
        click(a.findViewById(R.id.sou));
        assertEquals("亲，输入不能为空", toast());
        // An empty search starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        search.setText("T恤");
        click(a.findViewById(R.id.sou));
        assertSearched("T恤");
        search.setText("面膜");
        // Enter is sent as a key down followed by a key up.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertSearched("面膜");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // once per Enter
        // The fourth tag, counted row by row, starts a search for its own word.
        tags(hot).get(3).performClick();
        assertSearched("零食");
    }

    @Test
    public void historyIsSavedShownOnTheNextScreenAndCleared() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.histo).getVisibility());
        // The repeated word checks that history holds each word once, newest first.
        for (String word : new String[] {"面膜", "零食", "面膜"}) {
            ((EditText) a.findViewById(R.id.search)).setText(word);
            click(a.findViewById(R.id.sou));
        }
        // A new SearchActivity reads the history the previous screen saved.
        SearchActivity b = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, b.findViewById(R.id.histo).getVisibility());
        assertEquals(List.of("零食", "面膜"), texts(tags(b.findViewById(R.id.his)))); // newest first, once each

        click(b.findViewById(R.id.qingkong));
        // Clearing empties the history area at once.
        assertEquals(0, ((ViewGroup) b.findViewById(R.id.bott)).getChildCount());
        // A fresh screen also hides history, which shows that the clear was saved and not only
        // drawn.
        SearchActivity c = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.GONE, c.findViewById(R.id.histo).getVisibility());
    }

    @Test
    public void resultsShowTheCountAndSortButtonsReorder() throws Exception {
        SearchRecord r = open("search", "女"); // 13 goods have 女 in the title
        TextView num = r.findViewById(R.id.num);
        ListView list = r.findViewById(R.id.gridView);
        assertEquals("女", ((TextView) r.findViewById(R.id.rec)).getText().toString());
        assertEquals("13", num.getText().toString());
        // Only the first page of ten shows before any paging.
        assertEquals(10, shown(list).size());

        click(r.findViewById(R.id.chaozhi)); // order=1: largest coupon (40) first
        waitFor(() -> first(list).equals("运动两件套"));
        click(r.findViewById(R.id.jiage)); // order=3: dearest first
        waitFor(() -> first(list).equals("真丝睡衣"));
        click(r.findViewById(R.id.jiage)); // then order=2: cheapest first
        waitFor(() -> first(list).equals("冰袖"));
        click(r.findViewById(R.id.shaixuan)); // order=2, price <= 10
        // The filter also reloads the count, so the test waits on num.
        waitFor(() -> num.getText().toString().equals("4"));
        assertEquals(List.of("冰袖", "棉袜5双装", "印花T恤", "纯棉T恤"), shown(list));
        click(r.findViewById(R.id.zonghe)); // back to the data's order, no price limit
        waitFor(() -> num.getText().toString().equals("13"));
        assertEquals("碎花连衣裙", first(list));

        SearchRecord words = open("search", "连衣裙，女"); // each word is a keyword of its own
        assertEquals(List.of("碎花连衣裙", "女童连衣裙"), shown(words.findViewById(R.id.gridView)));
    }

    @Test
    public void scrollingToTheFooterAppendsPagesUntilAnEmptyOne() throws Exception {
        ListView list = open("search", "女").findViewById(R.id.gridView);
        scrollToFooter(list);
        waitFor(() -> shown(list).size() == 13); // after the app's 2 s pause
        // The appended page adds the three remaining matches after the first ten, in data order.
        assertEquals(List.of("真丝睡衣", "冰袖", "女童连衣裙"), shown(list).subList(10, 13));
        scrollToFooter(list);
        ListAdapter adapter = list.getAdapter();
        TextView footer = (TextView) adapter.getView(adapter.getCount() - 1, null, list);
        // The second scroll gets an empty page, and the footer switches to the no-more-data text.
        waitFor(() -> footer.getText().toString().equals("没有更多了"));
        // The list keeps its 13 titles.
        assertEquals(13, shown(list).size());
    }

    @Test
    public void noMatchSaysNothingFoundAndAnEmptyFilterToasts() throws Exception {
        LinearLayout record = open("search", "沙发").findViewById(R.id.record);
        // With no match, the record layout shows and its first child carries the message.
        assertEquals(View.VISIBLE, record.getVisibility());
        assertEquals("亲,没有搜索到您要的宝贝", ((TextView) record.getChildAt(0)).getText().toString());

        SearchRecord r = open("search", "连衣裙"); // all five cost more than 10
        click(r.findViewById(R.id.shaixuan));
        // The cap at 10 matches none of the goods, so a toast is expected and the list is not
        // emptied.
        waitFor(() -> "亲再看看别的吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, shown(r.findViewById(R.id.gridView)).size()); // the list stays
    }

    /** SearchRecord started with the extra, once its first load has ended (progress bar gone). */
    static SearchRecord open(String extra, java.io.Serializable value) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchRecord.class).putExtra(extra, value);
        SearchRecord r = Robolectric.buildActivity(SearchRecord.class, intent).setup().get();
        // progressBar leaves the view hierarchy when the first load ends, so a null from
        // findViewById marks that point.
        waitFor(() -> r.findViewById(R.id.progressBar) == null);
        return r;
    }

    /** The goods' short titles the list shows, two per row; empty while a worker swaps the list. */
    private static List<String> shown(ListView list) {
        List<String> out = new ArrayList<>();
        try {
            ListAdapter a = list.getAdapter();
            // Footers are left out; the loop treats every other position as a data row.
            for (int i = 0; i < a.getCount() - list.getFooterViewsCount(); i++) {
                View row = a.getView(i, null, list);
                out.add(((TextView) row.findViewById(R.id.text)).getText().toString());
                if (row.findViewById(R.id.ll02).getVisibility() == View.VISIBLE) {
                    out.add(((TextView) row.findViewById(R.id.text02)).getText().toString());
                }
            }
        } catch (RuntimeException e) {
            // An exception while the list is being swapped gives an empty list, which equals none
            // of the expected title lists.
            return new ArrayList<>();
        }
        return out;
    }

    private static String first(ListView list) {
        List<String> shown = shown(list);
        // An empty list gives an empty string, which matches none of the expected titles.
        return shown.isEmpty() ? "" : shown.get(0);
    }

    /** A tap; ButterKnife's listeners ignore the next tap until the main looper has run. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void scrollToFooter(ListView list) {
        // A touch scroll from position 0; the tests that await appended pages rely on it starting
        // a load.
        scroll(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, 0);
    }

    private static List<TextView> tags(LinearLayout rows) {
        List<TextView> out = new ArrayList<>();
        // Each child of rows is one row of tags, and every child of a row is cast to TextView, so
        // the tags are read left to right, top to bottom.
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                out.add((TextView) row.getChildAt(i));
            }
        }
        return out;
    }

    private static List<String> texts(List<TextView> views) {
        return views.stream().map(v -> v.getText().toString()).toList();
    }

    private static void assertSearched(String word) throws Exception {
        // Takes the next started activity and checks that it is the results screen with the word
        // as its search extra.
        Intent next = nextStarted();
        assertEquals(SearchRecord.class.getName(), next.getComponent().getClassName());
        assertEquals(word, next.getStringExtra("search"));
    }
}
