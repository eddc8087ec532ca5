/*
 * Shows a goods list whose headers hold a banner pager, category tabs and a row of sort buttons,
 * and fetches more pages when the list reaches its end. Each network request runs on app.executor,
 * stores its result in a field (loadedItems, moreItems or banners) and posts a MessageEvent, whose
 * type tells onEvent on the main thread how to update the list or show an error view. Tabs go
 * through selectCategory and sort buttons through loadByOrder; both end in fetchItems, which turns
 * a parameter string into a URL. The sort controls exist twice, and each sort handler restyles
 * both copies together.
 */
package com.pelrero.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gogoh5.apps.quanyouyou.android.R;
import com.pelrero.AppHelper;
import com.pelrero.BroadcastReceiver.NetworkConnectChangedReceiver;
import com.pelrero.adapter.BannerAdapter;
import com.pelrero.adapter.ListAdapter;
import com.pelrero.model.GoodsData;
import com.pelrero.model.ImageHolder;
import com.pelrero.net.HttpClient;
import com.pelrero.util.BusHelper;
import com.pelrero.util.JsonParser;
import com.pelrero.util.MessageEvent;
import com.pelrero.util.NetworkUtil;
import com.pelrero.util.ToastUtils;
import com.pelrero.view.MyListView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{
    @Bind(R.id.iv_shao)
    ImageView ivShao;
    @Bind(R.id.tv_top_title)
    TextView tvTopTitle;
    @Bind(R.id.sousuo)
    ImageView sousuo;
    @Bind(R.id.listview)
    MyListView listview;
    @Bind(R.id.main_content)
    FrameLayout mainContent;
    @Bind(R.id.activity_main)
    LinearLayout activityMain;

    /**
     * onEvent empties and refills this list in place rather than assigning a new one, then calls
     * notifyDataSetChanged on the adapter that was built with it.
     */
    private List<GoodsData.GoodsItem> items = JsonParser.parseGoods("");
    private List<ImageHolder.ImageEntry> banners;
    private ListAdapter listAdapter;
    private NetworkConnectChangedReceiver networkReceiver;
    private AppHelper app;
    private Timer bannerTimer;

    /**
     * Written on an executor thread and read in onEvent only after the matching event (10 for
     * loadedItems, 37 for moreItems) has been posted.
     */
    private List<GoodsData.GoodsItem> loadedItems;
    private List<GoodsData.GoodsItem> moreItems;
    /**
     * Category index sent as the t parameter, with 0 meaning no t parameter; selectCategory sets
     * it to type - 1, so tab t4 (type 4) gives 3.
     */
    private int filterType;

    private View pageView1, pageView2, pageView3, pageView4, pageView5, pageView6, pageView7, pageView8, pageView9,pageView10;

    /**
     * Reset to 0 by each fetchItems and incremented before each loadMore request, so the first
     * load-more after a category or sort change asks for page 1.
     */
    private int pageIndex = 0;
    /**
     * Set in onClick after each tab click, and equal to filterType for every tab (t3 gives 9, t10
     * gives 2); loadByOrder uses it as the start of its parameter string.
     */
    private int category = 0;

    /**
     * These four hold the ids of the currently highlighted tab, page indicator, header sort label
     * and layout sort label; handlers look the old view up by id to reset its colour before
     * highlighting the new one.
     */
    private int selectedTabId = R.id.t1;
    private int selectedPageId = R.id.v1;
    private int selectedTopSortId = R.id.tt1;
    private int selectedMenuId = R.id.m_tt1;
    private TextView tabText1, tabText2, tabText3, tabText4, tabText5, tabText6, tabText7, tabText8, tabText9,tabText10;
    private TextView topSortText1, topSortText2, topSortText3, topSortText4;
    private ImageView sortIcon2, sortIcon3, sortIcon4;
    private LinearLayout filterLayout;
    private ViewPager bannerPager;
    private LinearLayout floatLayout;
    private LinearLayout dotLayout;
    @Bind(R.id.m_i2)
    ImageView mI2;
    @Bind(R.id.m_i3)
    ImageView mI3;
    @Bind(R.id.m_i4)
    ImageView mI4;
    @Bind(R.id.m_tt1)
    TextView mTt1;
    @Bind(R.id.m_m1)
    LinearLayout mM1;
    @Bind(R.id.m_tt2)
    TextView mTt2;
    @Bind(R.id.m_m2)
    LinearLayout mM2;
    @Bind(R.id.m_tt3)
    TextView mTt3;
    @Bind(R.id.m_m3)
    LinearLayout mM3;
    @Bind(R.id.m_tt4)
    TextView mTt4;
    @Bind(R.id.m_m4)
    LinearLayout mM4;

    /**
     * orderFlag picks which order value the next m2 click sends and priceFlag does the same for
     * m3; changing category or choosing another sort button sets them back to true.
     */
    private boolean orderFlag = true;
    private boolean priceFlag = true;
    /**
     * Cleared while the user drags the banner and set again once the pager is idle, so the timer
     * never advances the banner mid-drag.
     */
    private boolean autoScroll = true;

    /**
     * Puts both sort rows back on their first option, moves the tab highlight, swaps the visible
     * page indicator, and reloads with filterType = type - 1. Type 3 shows v10 and type 10 shows
     * v3, so tab t10 (which passes 3) gets v10 and tab t3 (which passes 10) gets v3.
     */
    private void selectCategory(int type, View currentTab) {
        filterType = 0;
        ((TextView) findViewById(selectedTopSortId)).setTextColor(Color.parseColor("#626262"));
        sortIcon2.setImageResource(R.drawable.icon_11);
        sortIcon3.setImageResource(R.drawable.icon_11);
        sortIcon4.setImageResource(R.drawable.icon_11);
        selectedTopSortId = topSortText1.getId();
        topSortText1.setTextColor(Color.parseColor("#d64445"));

        ((TextView) findViewById(selectedMenuId)).setTextColor(Color.parseColor("#626262"));
        mI2.setImageResource(R.drawable.icon_11);
        mI3.setImageResource(R.drawable.icon_11);
        mI4.setImageResource(R.drawable.icon_11);
        selectedMenuId = mTt1.getId();
        mTt1.setTextColor(Color.parseColor("#d64445"));

        ((TextView) findViewById(selectedTabId)).setTextColor(Color.parseColor("#626262"));
        // The old indicator is hidden before the switch below reassigns selectedPageId; after that
        // the old id would be lost.
        findViewById(selectedPageId).setVisibility(View.INVISIBLE);
        selectedTabId = currentTab.getId();
        ((TextView) currentTab).setTextColor(Color.parseColor("#d6005b"));

        // The filter bar is only shown on the first tab.
        if(type == 1){
            filterLayout.setVisibility(View.VISIBLE);
        }else{
            filterLayout.setVisibility(View.GONE);
        }

        orderFlag = true;
        priceFlag = true;
        switch (type) {
            case 1:
                selectedPageId = R.id.v1;
                pageView1.setVisibility(View.VISIBLE);
                break;
            case 2:
                selectedPageId = R.id.v2;
                pageView2.setVisibility(View.VISIBLE);
                break;
            case 3:
                selectedPageId = R.id.v10;
                pageView10.setVisibility(View.VISIBLE);
                break;
            case 4:
                selectedPageId = R.id.v4;
                pageView4.setVisibility(View.VISIBLE);
                break;
            case 5:
                selectedPageId = R.id.v5;
                pageView5.setVisibility(View.VISIBLE);
                break;
            case 6:
                selectedPageId = R.id.v6;
                pageView6.setVisibility(View.VISIBLE);
                break;
            case 7:
                selectedPageId = R.id.v7;
                pageView7.setVisibility(View.VISIBLE);
                break;
            case 8:
                selectedPageId = R.id.v8;
                pageView8.setVisibility(View.VISIBLE);
                break;
            case 9:
                selectedPageId = R.id.v9;
                pageView9.setVisibility(View.VISIBLE);
                break;
            case 10:
                selectedPageId = R.id.v3;
                pageView3.setVisibility(View.VISIBLE);
                break;

        }
        // For type 1 this sends "0", which fetchItems turns into channelUrl + "0"; for type 5 it
        // sends "4", which becomes channelUrl + "0?t=4".
        filterType = type - 1;
        fetchItems(filterType + "");
    }

    /**
     * Builds the parameter string from category plus the order values for the chosen sort
     * position; with category 3, position 2 and flag true it gives "3&order=3", and position 3
     * with flag false gives "3&order=3&endprice=10".
     */
    private void loadByOrder(int position, boolean flag) {
        String params = "";
        switch (position) {
            case 1: {
                params = category + "";
                break;
            }
            case 2: {
                if (flag) {
                    params = category + "&order=3";
                } else {
                    params = category + "&order=2";
                }
                break;
            }
            case 3: {
                if (flag) {
                    params = category + "&order=2&endprice=10";
                } else {
                    params = category + "&order=3&endprice=10";
                }
                break;
            }
            // With category 0 this sends the special value "00" instead of "0&order=1"; fetchItems
            // maps "00" to channelUrl + "0?order=1".
            case 4: {
                if (category != 0)
                    params = category + "&order=1";
                else {
                    params = "00";
                }
                break;
            }
        }

        fetchItems(params);
    }

    /**
     * Replaces the list contents: it builds the URL from filterType, fetches it on the executor,
     * parses it into loadedItems and posts event 10, or event 66 when nothing came back.
     */
    private void fetchItems(final String filterType) {
        app.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, so the page counter is reset only once the task
                // starts, not when fetchItems is called.
                pageIndex = 0;
                String url = "";
                String channelUrl = app.taokeoutsBaseUrl;
                if (filterType.equals("0")) {
                    url = channelUrl + filterType;
                } else if (filterType.equals("00")) {
                    url = channelUrl + "0?order=1";

                } else if (filterType.contains("0&order=")) {
                    // Replaces the character at index 1, the '&' that follows a single-digit
                    // category, with '?'; "0&order=3" becomes "0?order=3", giving channelUrl +
                    // "0?order=3".
                    StringBuffer buffer = new StringBuffer(filterType).replace(1, 2, "?");

                    url = channelUrl + buffer.toString();
                } else {
                    // Any other value becomes a t parameter on page 0: "3" gives channelUrl +
                    // "0?t=3", and "3&order=2&endprice=10" gives channelUrl +
                    // "0?t=3&order=2&endprice=10".
                    url = channelUrl + "0?t=" + filterType;
                }
                String json = HttpClient.get(url);
                loadedItems = JsonParser.parseGoods(json);
                MessageEvent messageEvent = new MessageEvent(10);
                // A null or empty result posts 66, which swaps the list for the retry view;
                // otherwise it posts 10, which fills the list.
                if (loadedItems == null || loadedItems.size() == 0) {
                    messageEvent.type = 66;
                } else {
                    messageEvent.type = 10;
                }
                BusHelper.post(messageEvent);
            }
        });

    }

    /**
     * The receiver registered here is unregistered in onDestroy; registering twice without that
     * would leave a receiver behind.
     */
    private void registerNetworkReceiver() {
        // 动态注册网络发生变化的Receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 网络状态变化action
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);// wifi连接状态
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);// wifi开关状态
        networkReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(networkReceiver, filter);
    }


    /**
     * Fetches the next page for the current filterType and posts 37 to append it or 38 when it is
     * empty. The URL is built from pageIndex and filterType alone, so with filterType 3 the first
     * call requests channelUrl + "1?normal=1&t=3".
     */
    private void loadMore() {
        app.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    pageIndex++;
                    // Waits two seconds on the executor thread before the request; an interrupt
                    // during this wait skips the request and posts no event.
                    Thread.sleep(2000);
                    String url = "";
                    String channelUrl = app.taokeoutsBaseUrl;
                    if (filterType == 0)
                        url = channelUrl + pageIndex + "?normal=1";
                    else
                        url = channelUrl + pageIndex + "?normal=1&t=" + filterType;

                    String jsonString = HttpClient.get(url);
                    moreItems = JsonParser.parseGoods(jsonString);
                    MessageEvent messageEvent = new MessageEvent(14);
                    // 37 makes onEvent append moreItems and end the footer's loading state; 38
                    // makes the footer show that there is no more data.
                    if (moreItems.size() != 0) {
                        messageEvent.type = 37;
                    } else {
                        messageEvent.type = 38;
                    }
                    BusHelper.post(messageEvent);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inflates the two list headers and wires their clicks to this activity: headView holds the
     * tabs, page indicators, filter bar, dots and banner pager, and topSelectView holds the header
     * copy of the sort row. It reads sousuo and floatLayout, so it must run after initViews.
     */
    private void initListView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.head_main, null);
        View topSelectView = View.inflate(this, R.layout.top_select, null);

        pageView1 = headView.findViewById(R.id.v1);
        pageView2 = headView.findViewById(R.id.v2);
        pageView3 = headView.findViewById(R.id.v3);
        pageView4 = headView.findViewById(R.id.v4);
        pageView5 = headView.findViewById(R.id.v5);
        pageView6 = headView.findViewById(R.id.v6);
        pageView7 = headView.findViewById(R.id.v7);
        pageView8 = headView.findViewById(R.id.v8);
        pageView9 = headView.findViewById(R.id.v9);
        pageView10 = headView.findViewById(R.id.v10);

        tabText1 = (TextView) headView.findViewById(R.id.t1);
        tabText2 = (TextView) headView.findViewById(R.id.t2);
        tabText3 = (TextView) headView.findViewById(R.id.t3);
        tabText4 = (TextView) headView.findViewById(R.id.t4);
        tabText5 = (TextView) headView.findViewById(R.id.t5);
        tabText6 = (TextView) headView.findViewById(R.id.t6);
        tabText7 = (TextView) headView.findViewById(R.id.t7);
        tabText8 = (TextView) headView.findViewById(R.id.t8);
        tabText9 = (TextView) headView.findViewById(R.id.t9);
        tabText10= (TextView) headView.findViewById(R.id.t10);

        topSortText1 = (TextView) topSelectView.findViewById(R.id.tt1);
        topSortText2 = (TextView) topSelectView.findViewById(R.id.tt2);
        topSortText3 = (TextView) topSelectView.findViewById(R.id.tt3);
        topSortText4 = (TextView) topSelectView.findViewById(R.id.tt4);
        topSelectView.findViewById(R.id.m1).setOnClickListener(this);
        topSelectView.findViewById(R.id.m2).setOnClickListener(this);
        topSelectView.findViewById(R.id.m3).setOnClickListener(this);
        topSelectView.findViewById(R.id.m4).setOnClickListener(this);

        sortIcon2 = (ImageView) topSelectView.findViewById(R.id.i2);
        sortIcon3 = (ImageView) topSelectView.findViewById(R.id.i3);
        sortIcon4 = (ImageView) topSelectView.findViewById(R.id.i4);
        filterLayout = (LinearLayout) headView.findViewById(R.id.fr);
        dotLayout = (LinearLayout)headView.findViewById(R.id.ll_dot);
        bannerPager = (ViewPager) headView.findViewById(R.id.viewpager);

        tabText1.setOnClickListener(this);
        tabText2.setOnClickListener(this);
        tabText3.setOnClickListener(this);
        tabText4.setOnClickListener(this);
        tabText5.setOnClickListener(this);
        tabText6.setOnClickListener(this);
        tabText7.setOnClickListener(this);
        tabText8.setOnClickListener(this);
        tabText9.setOnClickListener(this);
        tabText10.setOnClickListener(this);

        sousuo.setOnClickListener(this);

        // Headers are added before setAdapter; the banner header ends up above the sort row.
        listview.addHeaderView(headView);
        listview.addHeaderView(topSelectView);
        // The adapter is created only once and wraps items, which later loads refill in place.
        if (listAdapter == null) {
            listAdapter = new ListAdapter(MainActivity.this, items);
        }
        listview.setAdapter(listAdapter);
        // MyListView calls back here when the user reaches the end of the list, and it is also
        // given floatLayout.
        listview.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        }, floatLayout);
    }

    /**
     * Loads the first tab the same way a click on t1 would, except that category is not assigned
     * here; it keeps its initial 0, which is the value t1 sets.
     */
    private void loadInitialData() {
        fetchBanners();
        selectCategory(1, tabText1);
    }

    // 获取幻灯片信息
    private void fetchBanners(){
        // Posts 44 only when at least one banner was parsed; with none, the pager never gets an
        // adapter and updateDots is never reached.
        app.executor.execute(new Runnable() {
            @Override
            public void run() {
                String url = "http://gs.shop.example/androidinit";
                String json = HttpClient.get(url);
                banners = JsonParser.parseBanners(json);
                if(banners.size() != 0){
                    MessageEvent event = new MessageEvent(44);
                    BusHelper.post(event);
                }
            }
        });
    }

    /**
     * Starts the pager at banners.size() * 100, a position whose remainder modulo the banner count
     * is 0; with 5 banners it starts at 500 and the first dot is lit.
     */
    private void initBannerPager(){
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateDots();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Any state other than idle, such as dragging or settling, pauses the timer's
                // auto-advance.
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    autoScroll = true;
                } else {
                    autoScroll = false;
                }
            }
        });
        // Marks the dot for the pager's current item before the jump; once the jump changes the
        // page, onPageSelected marks the dot again.
        updateDots();
        bannerPager.setCurrentItem(banners.size()*100);
    }

    /**
     * Maps the pager position onto a dot by taking it modulo the banner count: with 3 banners,
     * item 301 gives 1 and the second dot is drawn black. It needs a non-empty banners list, which
     * holds because it only runs after event 44.
     */
    private void updateDots() {
        int position = bannerPager.getCurrentItem() % banners.size();
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            View childAt = dotLayout.getChildAt(i);
            if (i == position) {
                childAt.setBackgroundResource(R.drawable.bg_black);
            } else {
                childAt.setBackgroundResource(R.drawable.bg_white);
            }
        }
    }

    /**
     * Builds the view shown for event 66. Its retry button hides itself and shows the spinner,
     * then reloads the current filterType only if the network is both connected and available;
     * otherwise it shows a toast and restores the button. A successful reload posts 10, which
     * replaces this view.
     */
    private View createErrorView() {
        View errorView = View.inflate(this, R.layout.error, null);
        final Button button = (Button) errorView.findViewById(R.id.chongxin);
        final ProgressBar progressBar = (ProgressBar) errorView.findViewById(R.id.error_progress);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                if (NetworkUtil.isNetworkConnected(app.appContext)) {
                    if (NetworkUtil.isNetworkAvailable(app.appContext)) {
                        fetchItems(filterType + "");
                    } else {
                        ToastUtils.showToast(app.appContext, "网络不可用");
                        button.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ToastUtils.showToast(app.appContext, "网络断开");
                    button.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        return errorView;
    }

    /**
     * ButterKnife.bind must come first, because the click listeners below are set on bound fields.
     * app is assigned last, but still before loadInitialData starts any executor task.
     */
    private void initViews() {
        ButterKnife.bind(this);
        registerNetworkReceiver();
        floatLayout = (LinearLayout) findViewById(R.id.xuanfu);
        mM1.setOnClickListener(this);
        mM2.setOnClickListener(this);
        mM3.setOnClickListener(this);
        mM4.setOnClickListener(this);
        // 绑定到事件总线
        BusHelper.register(this);
        app = AppHelper.getInstance(this);
    }

    /**
     * Adds one 20 by 20 pixel view with a 20 pixel right margin per banner; the views get no
     * background here, and updateDots sets one for each.
     */
    private void addDots(){
        for (int i = 0; i < banners.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.rightMargin = 20;
            imageView.setLayoutParams(layoutParams);
            dotLayout.addView(imageView);
        }
    }

    /**
     * The header sort buttons (m1 to m4) and the layout sort buttons (m_m1 to m_m4) share a case,
     * so both rows stay in step whichever one was tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sousuo: {
                Intent intent = new Intent();
                intent.setClass(this, SearchActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.m1:
            case R.id.m_m1: {
                ((TextView) findViewById(selectedTopSortId)).setTextColor(Color.parseColor("#626262"));
                sortIcon2.setImageResource(R.drawable.icon_11);
                sortIcon3.setImageResource(R.drawable.icon_11);
                sortIcon4.setImageResource(R.drawable.icon_11);
                selectedTopSortId = topSortText1.getId();
                topSortText1.setTextColor(Color.parseColor("#d64445"));

                ((TextView) findViewById(selectedMenuId)).setTextColor(Color.parseColor("#626262"));
                mI2.setImageResource(R.drawable.icon_11);
                mI3.setImageResource(R.drawable.icon_11);
                mI4.setImageResource(R.drawable.icon_11);
                selectedMenuId = mTt1.getId();
                mTt1.setTextColor(Color.parseColor("#d64445"));

                orderFlag = true;
                priceFlag = true;

                // Position 1 does not read the flag, so this always sends just the category.
                loadByOrder(1, orderFlag);
                break;
            }
            case R.id.m2:
            case R.id.m_m2: {
                ((TextView) findViewById(selectedTopSortId)).setTextColor(Color.parseColor("#626262"));
                // The icon shows the state before the toggle: on the first tap orderFlag is true,
                // so icon_13 is drawn and order=2 is sent.
                if (orderFlag) {
                    sortIcon2.setImageResource(R.drawable.icon_13);
                } else {
                    sortIcon2.setImageResource(R.drawable.icon_15);
                }

                sortIcon3.setImageResource(R.drawable.icon_11);
                sortIcon4.setImageResource(R.drawable.icon_11);
                selectedTopSortId = topSortText2.getId();
                topSortText2.setTextColor(Color.parseColor("#d64445"));

                ((TextView) findViewById(selectedMenuId)).setTextColor(Color.parseColor("#626262"));
                if (orderFlag) {
                    mI2.setImageResource(R.drawable.icon_13);
                } else {
                    mI2.setImageResource(R.drawable.icon_15);
                }

                mI3.setImageResource(R.drawable.icon_11);
                mI4.setImageResource(R.drawable.icon_11);
                selectedMenuId = mTt2.getId();
                mTt2.setTextColor(Color.parseColor("#d64445"));

                // Toggled before loading, so successive taps alternate: the first sends order=2,
                // the next order=3, and so on.
                orderFlag = !orderFlag;
                loadByOrder(2, orderFlag);
                break;
            }
            case R.id.m3:
            case R.id.m_m3: {
                ((TextView) findViewById(selectedTopSortId)).setTextColor(Color.parseColor("#626262"));
                if (priceFlag) {
                    topSortText3.setText("小于10元");
                    sortIcon3.setImageResource(R.drawable.icon_15);
                } else {
                    topSortText3.setText("小于10元");
                    sortIcon3.setImageResource(R.drawable.icon_13);
                }

                sortIcon2.setImageResource(R.drawable.icon_11);
                sortIcon4.setImageResource(R.drawable.icon_11);
                selectedTopSortId = topSortText3.getId();
                topSortText3.setTextColor(Color.parseColor("#d64445"));

                ((TextView) findViewById(selectedMenuId)).setTextColor(Color.parseColor("#626262"));
                if (priceFlag) {
                    mTt3.setText("小于10元");
                    mI3.setImageResource(R.drawable.icon_15);
                } else {
                    mTt3.setText("小于10元");
                    mI3.setImageResource(R.drawable.icon_13);
                }

                mI2.setImageResource(R.drawable.icon_11);
                mI4.setImageResource(R.drawable.icon_11);
                selectedMenuId = mTt3.getId();
                mTt3.setTextColor(Color.parseColor("#d64445"));

                // Resets orderFlag as well, so the next tap on the order button starts again from
                // its first state.
                priceFlag = !priceFlag;
                orderFlag = true;

                loadByOrder(3, priceFlag);
                break;
            }
            case R.id.m4:
            case R.id.m_m4: {
                ((TextView) findViewById(selectedTopSortId)).setTextColor(Color.parseColor("#626262"));
                sortIcon3.setImageResource(R.drawable.icon_11);
                sortIcon2.setImageResource(R.drawable.icon_11);
                selectedTopSortId = topSortText4.getId();
                topSortText4.setTextColor(Color.parseColor("#d64445"));

                ((TextView) findViewById(selectedMenuId)).setTextColor(Color.parseColor("#626262"));
                mI3.setImageResource(R.drawable.icon_11);
                mI2.setImageResource(R.drawable.icon_11);
                selectedMenuId = mTt4.getId();
                mTt4.setTextColor(Color.parseColor("#d64445"));

                orderFlag = true;
                priceFlag = true;

                // Position 4 does not read the flag, so it makes no difference that priceFlag was
                // just set to true.
                loadByOrder(4, priceFlag);

                break;
            }
            // selectCategory already starts the fetch using its own filterType, so assigning
            // category afterwards only affects later sort requests.
            case R.id.t1: {
                selectCategory(1, v);
                category = 0;
                break;
            }
            case R.id.t2: {
                selectCategory(2, v);
                category = 1;
                break;
            }
            case R.id.t3: {
                selectCategory(10, v);
                category = 9;
                break;
            }
            case R.id.t4: {
                selectCategory(4, v);
                category = 3;
                break;
            }
            case R.id.t5: {
                selectCategory(5, v);
                category = 4;
                break;
            }
            case R.id.t6: {
                selectCategory(6, v);
                category = 5;
                break;
            }
            case R.id.t7: {
                selectCategory(7, v);
                category = 6;
                break;
            }
            case R.id.t8: {
                selectCategory(8, v);
                category = 7;
                break;
            }
            case R.id.t9: {
                selectCategory(9, v);
                category = 8;
                break;
            }
            case R.id.t10: {
                selectCategory(3, v);
                category = 2;
                break;
            }
        }
    }

    /**
     * Order matters: initViews binds the views and sets app, initListView builds the headers that
     * selectCategory touches, and loadInitialData then starts the first requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        initListView();
        bannerTimer = new Timer();
        // The timer fires every 3000 ms after a 3000 ms delay on its own thread, so the pager
        // change is posted to the UI thread.
        bannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(autoScroll){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Moves one page forward; onPageSelected then moves the dot to match.
                            bannerPager.setCurrentItem(bannerPager.getCurrentItem()+1);
                        }
                    });

                }
            }
        }, 3000, 3000);
        loadInitialData();
    }

    /**
     * Undoes what onCreate set up: the banner timer, the event-bus registration and the network
     * receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bannerTimer.cancel();
        BusHelper.unregister(this);
        unregisterReceiver(networkReceiver);
    }

    /**
     * Events are posted from executor threads, and ThreadMode.MAIN has EventBus deliver them on
     * the main thread, so all view changes happen here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.type) {
            // Replaces the list contents with loadedItems and rebuilds the container with the list
            // and floatLayout, which also removes an error view shown earlier; it then scrolls
            // back to the first row.
            case 10: {
                if (items != null) {
                    items.clear();
                }
                items.addAll(loadedItems);
                loadedItems.clear();
                listAdapter.notifyDataSetChanged();
                listview.resetFooter();
                mainContent.removeAllViews();
                mainContent.addView(listview);
                mainContent.addView(floatLayout);
                listview.setSelection(0);
                break;
            }
            case 37: {
                items.addAll(moreItems);
                moreItems.clear();
                listAdapter.notifyDataSetChanged();
                listview.finishLoadMore();
                break;
            }
            case 38: {
                listview.showNoMoreData();
                break;
            }
            // Replaces everything in the container with a fresh retry view.
            case 66: {
                mainContent.removeAllViews();
                mainContent.addView(createErrorView());
                break;
            }
            // addDots must run before initBannerPager, because initBannerPager's first updateDots
            // colours the dots that addDots creates.
            case 44:{
                bannerPager.setAdapter(new BannerAdapter(banners,app.appContext));
                addDots();
                initBannerPager();
                break;
            }
        }
    }
}
