/*
 * Shows a paged list of goods for a text search, or for an image entry passed in the Intent, with
 * tabs for sorting and price filtering. onCreate turns the input into keywordParams, builds the
 * adapter on beanList, starts the first-page fetch and installs the load-more listener. Every
 * fetch runs on app.executor. The first page and sorted reloads store their result in beanSelect
 * and post a MessageEvent, which onEvent handles on the main thread. Load-more instead appends
 * newBean through runOnUiThread. Each URL is app.taokeoutsBaseUrl plus the page number,
 * "?normal=1" and keywordParams; sorted reloads, and load-more after a tab has been chosen, also
 * add order and priceLimit.
 */
package com.pelrero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gogoh5.apps.quanyouyou.android.R;
import com.pelrero.AppHelper;
import com.pelrero.adapter.ListAdapter;
import com.pelrero.net.HttpClient;
import com.pelrero.model.GoodsData;
import com.pelrero.model.ImageHolder;
import com.pelrero.util.BusHelper;
import com.pelrero.util.DebugLog;
import com.pelrero.util.JsonParser;
import com.pelrero.util.MessageEvent;
import com.pelrero.view.MyListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchRecord extends AppCompatActivity {

    @Bind(R.id.gridView)
    MyListView listview;
    @Bind(R.id.pull)
    LinearLayout pull;
    @Bind(R.id.record)
    LinearLayout record;
    @Bind(R.id.rec)
    TextView rec;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.num)
    TextView num;
    @Bind(R.id.zonghe)
    TextView zonghe;
    @Bind(R.id.chaozhi)
    TextView chaozhi;
    @Bind(R.id.jiage)
    TextView jiage;
    @Bind(R.id.xiao)
    TextView xiao;
    @Bind(R.id.shaixuan)
    TextView shaixuan;

    /**
     * Flips on each shaixuan click: true sends order 2 with icon_15, and false sends order 3 with
     * icon_13.
     */
    private boolean filterToggle = true;
    /**
     * Either empty or "&endprice=10"; it is appended only after an "&order=" term.
     */
    private String priceLimit = "";
    /**
     * The adapter is built on this same list object, so the handlers change it in place with clear
     * and addAll instead of assigning a new list.
     */
    private List<GoodsData.GoodsItem> beanList = JsonParser.parseGoods("");
    private ListAdapter adapter;
    /**
     * Last page requested: load-more increments it before fetching, and reloadSorted sets it back
     * to 0.
     */
    private int page = 0;
    /**
     * Starts false, so the first jiage click sends order 3 and the second sends order 2.
     */
    private boolean priceToggle = false;
    private String keywordParams = "";
    /**
     * -1 means no tab has been chosen yet, and load-more then leaves out both order and
     * priceLimit; the tabs set it to a value from 0 to 3.
     */
    private int order = -1;
    /**
     * Written on the executor by each fetch and shown in num by the 131 and 101 handlers.
     */
    private int totalCount;
    private String requestPath;
    /**
     * ji and xiaoi are looked up with findViewById in onCreate, not bound by annotation; they show
     * the sort direction for jiage and shaixuan respectively.
     */
    private ImageView ji;
    private ImageView xiaoi;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.fra)
    FrameLayout fra;
    private ImageHolder.ImageEntry searchItem;
    /**
     * Holds the result of the first-page fetch or of a sorted reload until an event handler copies
     * it into beanList.
     */
    private List<GoodsData.GoodsItem> beanSelect;
    /**
     * Holds one page from load-more, appended to beanList on the UI thread when it is not empty.
     */
    private List<GoodsData.GoodsItem> newBean;
    private AppHelper app;


    /**
     * Turns the search text into "&k=" query terms. For example, "red, shoe" contains a comma,
     * becomes "red  shoe", splits into "red" and "shoe", and is appended as "&k=red&k=shoe".
     */
    private void setKeywords(String string) {
        // The test uses the trimmed text, so spaces only at either end do not by themselves cause
        // a split.
        String trimmed = string.trim();
        if (trimmed.contains(" ") || trimmed.contains("，") || trimmed.contains(",")) {
            String rep = trimmed.replaceAll("，", " ");
            rep = rep.replaceAll(",", " ");
            // Commas count as spaces, so the split yields the words; a leading comma gives an
            // empty first element, which the filter below skips.
            String[] strings = rep.split(" +");
            // Each kept piece is appended as its own "&k=" parameter onto the existing
            // keywordParams; nothing resets it first, so repeated calls accumulate.
            for (int i = 0; i < strings.length; i++) {
                if (!TextUtils.isEmpty(strings[i])) {
                    try {
                        String urlString = URLEncoder.encode(strings[i], "utf8");
                        keywordParams = keywordParams + "&k=" + urlString;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // The first line encodes the parameter, and the second replaces keywordParams with a
            // single "&k=" term.
            try {
                string = URLEncoder.encode(string, "utf8");
                keywordParams = "&k=" + string;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the query text in rec and marks zonghe as the active tab. #ff4747 marks the active tab
     * and #8a8a8a the inactive ones throughout the activity.
     */
    private void search(String search) {
        rec.setText(search);
        zonghe.setTextColor(Color.parseColor("#ff4747"));
        chaozhi.setTextColor(Color.parseColor("#8a8a8a"));
        jiage.setTextColor(Color.parseColor("#8a8a8a"));
    }

    /**
     * Fetches page 0 on the executor and reports through the bus: code 101 when goods came back,
     * 121 when none did.
     */
    private void loadFirstPage() {
        app.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Always requests page 0 with no order or priceLimit; only the keyword part in
                // keywordParams is sent.
                requestPath = app.taokeoutsBaseUrl + 0 + "?normal=1" + keywordParams;
                String json = HttpClient.get(requestPath);
                // The total is read from the same response and later shown in num by the 101
                // handler.
                totalCount = JsonParser.getTotal(json);
                beanSelect = JsonParser.parseGoods(json);
                // The event starts as 121, the empty-result case, and is switched to 101 only when
                // goods were parsed.
                MessageEvent event = new MessageEvent(121);
                if (beanSelect.size() != 0) {
                    event.code = 101;
                    // beanList is the list the adapter was built on, so the 101 handler refills it
                    // in place on the main thread rather than replacing it here.
                } else {
                    BusHelper.post(event);
                }

                BusHelper.post(event);
            }
        });

    }


    /**
     * Registers MyListView's load-more callback; each callback fetches the next page on the
     * executor.
     */
    private void initLoadMore() {
        listview.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                app.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Waits two seconds before each fetch. An interrupt jumps to the catch
                            // before page is incremented, so nothing is requested.
                            Thread.sleep(2000);
                            // page is advanced before the request; it is reset to 0 only by
                            // reloadSorted.
                            page++;
                            String basePath = app.taokeoutsBaseUrl + page + "?normal=1";
                            //仅仅在有排序的时候需要加这个字段
                            if (order != -1) {
                                requestPath = basePath + keywordParams + "&order=" + order + priceLimit;
                            } else {
                                requestPath = basePath + keywordParams;

                            }
                            String json = HttpClient.get(requestPath);
                            totalCount = JsonParser.getTotal(json);

                            newBean = JsonParser.parseGoods(json);

                            // beanList backs the adapter, so it is changed and the adapter
                            // notified only on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // An empty page shows the no-more-data state and leaves
                                    // beanList as it was.
                                    if (newBean.size() != 0) {
                                        beanList.addAll(newBean);
                                        adapter.notifyDataSetChanged();
                                        listview.finishLoadMore();
                                        listview.resetFooter();
                                    } else {

                                        listview.showNoMoreData();
                                    }

                                }
                            });
                            DebugLog.log("path==" + requestPath);
                            DebugLog.log("newBean==" + newBean.size());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }, null);

    }

    /**
     * Builds the centered 20sp text that the 121 handler places in record when the first page is
     * empty.
     */
    private View createEmptyView() {

        TextView textView = new TextView(this);
        textView.setTextSize(20);
        textView.setGravity(Gravity.CENTER);
        textView.setText("亲,没有搜索到您要的宝贝");
        return textView;
    }

    /**
     * Requests page 0 with the current order and priceLimit. For example, order 2 with the price
     * filter gives the base URL plus "0?normal=1" + keywordParams + "&order=2&endprice=10".
     */
    private void reloadSorted() {
        app.executor.execute(new Runnable() {
            @Override
            public void run() {
                // page is reset inside the task, so a later load-more continues from page 1 of the
                // new sort.
                page = 0;
                String path = app.taokeoutsBaseUrl + page + "?normal=1" + keywordParams + "&order=" + order + priceLimit;
                String json = HttpClient.get(path);
                beanSelect = JsonParser.parseGoods(json);
                totalCount = JsonParser.getTotal(json);
                MessageEvent event = new MessageEvent(191);
                // On an empty result, beanList is left untouched and code 191 only shows a toast,
                // so the previous list stays on screen; otherwise the 131 handler refills it.
                if (beanSelect.size() != 0) {
                    event.code = 131;
                }
                DebugLog.log("beanSelect.size()==" + beanSelect.size());
                DebugLog.log("bean.size()==" + beanList.size());
                DebugLog.log("PATH==" + path);
                BusHelper.post(event);


            }
        });
    }

    /**
     * Each tab recolors all four tabs and sets order and priceLimit before calling reloadSorted.
     * The task reads those fields when it runs, so they must be set first.
     */
    @OnClick({R.id.zonghe, R.id.chaozhi, R.id.jiage, R.id.xiao, R.id.shaixuan,
            R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zonghe:
                // zonghe and chaozhi reset both direction icons to icon_11.
                ji.setImageResource(R.drawable.icon_11);
                xiaoi.setImageResource(R.drawable.icon_11);
                shaixuan.setTextColor(Color.parseColor("#8a8a8a"));
                zonghe.setTextColor(Color.parseColor("#ff4747"));
                chaozhi.setTextColor(Color.parseColor("#8a8a8a"));
                jiage.setTextColor(Color.parseColor("#8a8a8a"));
                order = 0;
                priceLimit = "";
                reloadSorted();
                break;
            case R.id.chaozhi:
                ji.setImageResource(R.drawable.icon_11);
                xiaoi.setImageResource(R.drawable.icon_11);
                shaixuan.setTextColor(Color.parseColor("#8a8a8a"));
                chaozhi.setTextColor(Color.parseColor("#ff4747"));
                jiage.setTextColor(Color.parseColor("#8a8a8a"));
                zonghe.setTextColor(Color.parseColor("#8a8a8a"));
                order = 1;
                priceLimit = "";
                reloadSorted();
                break;
            case R.id.jiage:
                // jiage resets only xiaoi, because ji shows the price direction chosen below.
                xiaoi.setImageResource(R.drawable.icon_11);
                shaixuan.setTextColor(Color.parseColor("#8a8a8a"));
                jiage.setTextColor(Color.parseColor("#ff4747"));
                chaozhi.setTextColor(Color.parseColor("#8a8a8a"));
                zonghe.setTextColor(Color.parseColor("#8a8a8a"));
                if (priceToggle) {
                    order = 2;
                    jiage.setText("价格");
                    ji.setImageResource(R.drawable.icon_15);
                } else {
                    order = 3;
                    jiage.setText("价格");
                    ji.setImageResource(R.drawable.icon_13);
                }
                priceLimit = "";
                reloadSorted();
                DebugLog.log("price==" + priceToggle);
                // Flipped after the request is started, so the current click uses the old value.
                priceToggle = !priceToggle;
                break;
            case R.id.shaixuan:
                // shaixuan resets only ji, because xiaoi shows the filter direction chosen below.
                ji.setImageResource(R.drawable.icon_11);
                shaixuan.setTextColor(Color.parseColor("#ff4747"));
                jiage.setTextColor(Color.parseColor("#8a8a8a"));
                chaozhi.setTextColor(Color.parseColor("#8a8a8a"));
                zonghe.setTextColor(Color.parseColor("#8a8a8a"));
                if (filterToggle) {
                    shaixuan.setText("小于10元");
                    xiaoi.setImageResource(R.drawable.icon_15);
                    order = 2;
                } else {
                    shaixuan.setText("小于10元");
                    xiaoi.setImageResource(R.drawable.icon_13);
                    order = 3;
                }
                // priceLimit is appended only in requests that also carry order. Every other button
                // clears it, so the price limit applies only while this filter is the last one
                // chosen.
                priceLimit = "&endprice=10";
                reloadSorted();
                filterToggle = !filterToggle;
                break;

            // Closing the activity leads to onDestroy, which unregisters it from the bus.
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_record);
        // Registration happens before loadFirstPage, so the event posted by the first fetch is not
        // missed.
        BusHelper.register(this);
        // Binding needs the layout set on the line above, because every bound view is required.
        ButterKnife.bind(this);
        ji = (ImageView) findViewById(R.id.ji);
        xiaoi = (ImageView) findViewById(R.id.xiaoi);
        app = AppHelper.getInstance(this);


        Intent intent = getIntent();
        String search = intent.getStringExtra("search");
        if (search == null) {


            // If there is no "search" extra, an "image" extra is expected; a missing one makes the
            // getImgUrlProduct call below fail.
            searchItem = (ImageHolder.ImageEntry) intent.getSerializableExtra("image");

            // rec shows the title when getImgUrlProduct is empty, and otherwise shows that value.
            if(TextUtils.isEmpty(searchItem.getImgUrlProduct())){
                rec.setText(searchItem.getTitle());
            }else{
                rec.setText(searchItem.getImgUrlProduct());
            }

            zonghe.setTextColor(Color.parseColor("#ff4747"));
            chaozhi.setTextColor(Color.parseColor("#8a8a8a"));
            jiage.setTextColor(Color.parseColor("#8a8a8a"));

            try {
                // The entry's param string becomes keywordParams. If it is empty, keywordParams
                // stays "" and the first page has no keyword filter.
                String paramData = searchItem.getParam();
                StringBuffer stringBuffer = new StringBuffer("");

                if (!TextUtils.isEmpty(paramData)) {

                    // Each "key=value" pair is re-emitted as "&key=" plus the URL-encoded value;
                    // a single pair is a one-element split. For example, "a=x y&b=1" becomes
                    // "&a=x+y&b=1". An empty value stays empty, and a pair with no "=" is skipped.
                    String[] pairs = paramData.split("&");
                    for (int i = 0; i < pairs.length; i++) {
                        if (!pairs[i].contains("=")) {
                            continue;
                        }
                        // The limit of 2 keeps any further "=" inside the value: "q=a=b" gives key
                        // q and value "a=b", which is encoded as "a%3Db".
                        String[] keyValue = pairs[i].split("=", 2);

                        String pair = keyValue[0] + "=" + URLEncoder.encode(keyValue[1], "utf8");
                        stringBuffer.append("&" + pair);

                    }
                    keywordParams = stringBuffer.toString();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            setKeywords(search);
            search(search);
        }


        // adapter is assigned only here, so the check creates it once, on the beanList that every
        // handler later refills.
        if (adapter == null) {
            adapter = new ListAdapter(this, beanList);
        }
        listview.setAdapter(adapter);
        // The first fetch starts before the load-more listener is installed.
        loadFirstPage();
        initLoadMore();
    }


    /**
     * Unregistering stops events from tasks still running on the executor from reaching this
     * activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusHelper.unregister(this);
    }

    /**
     * MAIN thread mode runs these handlers on the UI thread, so they can change views and beanList
     * even though the events come from executor threads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.code) {

            // Handles a non-empty sorted reload. listview is put back as the only child of pull,
            // beanList is refilled in place, and the list scrolls back to the top.
            case 131:
                num.setText("" + totalCount);
                pull.removeAllViews();
                pull.addView(listview);
                beanList.clear();
                beanList.addAll(beanSelect);
                adapter.notifyDataSetChanged();
                listview.setSelection(0);
                listview.resetFooter();
                break;

            case 101:
                // Removing progressBar from fra ends the loading state for both first-page
                // outcomes, 101 and 121.
                fra.removeView(progressBar);
                record.setVisibility(View.VISIBLE);
                if (beanList != null) {
                    beanList.clear();
                    beanList.addAll(beanSelect);
                }
                adapter.notifyDataSetChanged();
                listview.setSelection(0);
                listview.resetFooter();
                num.setText("" + totalCount);

                break;

            case 121:
                fra.removeView(progressBar);
                // record is cleared before the empty view is added, so only one message is shown.
                record.removeAllViews();
                record.setVisibility(View.VISIBLE);
                record.addView(createEmptyView());
                break;
            case 191:
                // Handles an empty sorted reload: only a toast is shown, and the current list is
                // left unchanged.
                Toast.makeText(app.appContext, "亲再看看别的吧", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
