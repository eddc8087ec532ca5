/*
 * Shows one product taken from the intent, with its details in a list header and a paged list of
 * related goods below. onCreate binds views and inflates the header; showGoods then fills the
 * header and starts loading page 1 on the shared executor. Each load builds a URL from a base URL,
 * the goods id and a page number, parses the reply into goodsList and, back on the UI thread, puts
 * either the list or a retry view into the pull container. Reaching the list's end fetches the
 * next page and appends it, and the retry button reloads page 1.
 */
package com.pelrero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelrero.AppHelper;
import com.pelrero.adapter.ListAdapter;
import com.pelrero.net.HttpClient;
import com.pelrero.model.GoodsData.GoodsItem;
import com.pelrero.util.CommonUtils;
import com.pelrero.util.ImageLoader;
import com.pelrero.util.JsonParser;
import com.pelrero.util.NetworkUtil;
import com.pelrero.util.SettingsStore;
import com.pelrero.util.ToastUtils;
import com.pelrero.view.MyListView;

import java.util.List;

public class GoodsDetail extends AppCompatActivity implements View.OnClickListener {

    @Bind(com.gogoh5.apps.quanyouyou.android.R.id.listview)
    MyListView listview; // 带加载更多功能的 ListView 控件

    @Bind(com.gogoh5.apps.quanyouyou.android.R.id.pull)
    LinearLayout pull; // 列表或错误页的容器布局

    @Bind(com.gogoh5.apps.quanyouyou.android.R.id.back)
    ImageView back; // 返回按钮

    @Bind(com.gogoh5.apps.quanyouyou.android.R.id.sheng)
    TextView sheng; // 标签展示

    @Bind(com.gogoh5.apps.quanyouyou.android.R.id.ling)
    LinearLayout ling; // 领取按钮所在布局

    private GoodsItem goods; // 当前展示的商品
    private AppHelper app; // 全局对象帮助类
    private ListAdapter adapter; // 滚下的商品展示

    private TextView taoQuanText; // 淘券相关
    private String pid;
    /**
     * Pixel size of 10 dp from app.dp2px, computed once in onCreate; half of it is passed to
     * createRoundedShape for the share layout background.
     */
    private int unit;

    // header view 的所有组件
    private ImageView headerImage;
    private TextView desText;
    private LinearLayout shareLayout;
    private TextView flashSaleText;
    private TextView timeText;
    private TextView des2Text;
    private TextView centText;
    private TextView priceText;
    private TextView baoText;
    private TextView originalPriceText;
    private TextView taoPriceText;
    private ImageView bottomImage;
    private ImageView im1Image;

    /**
     * Replaced by each loadGoods call and wrapped in a new ListAdapter; load-more appends to
     * whichever list is current.
     */
    private List<GoodsItem> goodsList; // 商品列表数据
    private List<GoodsItem> moreGoodsList; // 更多商品列表数据

    /**
     * Incremented by load-more before each fetch, so the first scroll to the end requests page 2;
     * loadGoods takes its page as a parameter and leaves this field alone.
     */
    private int page = 1; // 当前页码
    private String goodsId; // 当前商品 ID

    @Override
    public void onClick(View v) {
        // The three ids belong to the header's share layout, the back button and the ling layout,
        // each registered with this listener in onCreate.
        switch (v.getId()) {
            case com.gogoh5.apps.quanyouyou.android.R.id.fengxiang:
                Intent intent = new Intent();
                // Opens ShareActivity with the current goods under the "goodshare" key; the object
                // goes through Java serialization, so GoodsItem must stay Serializable.
                intent.setClass(app.appContext, ShareActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("goodshare", goods);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case com.gogoh5.apps.quanyouyou.android.R.id.back:
                finish();
                break;

            case com.gogoh5.apps.quanyouyou.android.R.id.ling:
                app.openWebView(getApplicationContext(), goods);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.gogoh5.apps.quanyouyou.android.R.layout.goods_detail);
        // Binding must come before addHeaderView and the listener setup below, which use the bound
        // listview, back and ling fields.
        ButterKnife.bind(this);
        app = AppHelper.getInstance(this);

        taoQuanText = (TextView) findViewById(com.gogoh5.apps.quanyouyou.android.R.id.taoQuan);
        pid = SettingsStore.getPid(this.getApplicationContext());
        unit = app.dp2px(10);

        // addHeaderView assigns shareLayout and the other header fields, so it must run before
        // shareLayout gets its listener and before showGoods writes into those views.
        addHeaderView();
        back.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        ling.setOnClickListener(this);

        // 获取传递过来的商品对象
        goods = (GoodsItem) getIntent().getSerializableExtra("good");
        // The intent must carry a GoodsItem under "good"; it is used without a null check, and its
        // goods id feeds the first load and every load-more URL.
        goodsId = goods.getGoodsId();

        showGoods(goods);
        setupLoadMore();
    }

    /**
     * 显示商品详情并初始化各相关控件
     */
    private void showGoods(GoodsItem goods) {
        bottomImage.setImageResource(com.gogoh5.apps.quanyouyou.android.R.drawable.g);
        ImageLoader.loadImage(app.appContext, goods.getImageUrl(), headerImage,
                app.loadingBitmap,
                app.errorBitmap);
        desText.setText(goods.getDTitle());
        // String concatenation turns the boxed Double into text, so 12.9 shows as "12.9".
        priceText.setText("" + goods.getPrice());
        originalPriceText.setText("" + goods.getOrgPrice());
        // setFlags replaces the paint's whole flag set with only the strike-through flag, which
        // draws the original price crossed out.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // A coupon price longer than three characters, such as "10.5", switches the text to 18 sp;
        // shorter values keep the layout's size.
        if (goods.getQuanPrice().length() > 3) {
            taoPriceText.setTextSize(18);
            taoPriceText.setText("" + goods.getQuanPrice());
        }
        taoPriceText.setText(goods.getQuanPrice() + "  ");
        flashSaleText.setText("" + goods.getSalesNum() + "");
        shareLayout.setBackgroundDrawable(CommonUtils.createRoundedShape(unit / 2, 2, Color.parseColor("#dadada")));
        sheng.setText(goods.getQuanPrice());
        timeText.setText("" + CommonUtils.formatDate(goods.getQuanTime()));
        des2Text.setText(goods.getIntroduce());
        centText.setText(goods.getQuanCondition());
        // isTmall must not be null here; exactly "1" selects icon_03 and any other value selects
        // icon_05.
        if (goods.getIsTmall().equals("1")) {
            im1Image.setImageResource(com.gogoh5.apps.quanyouyou.android.R.drawable.icon_03);
        } else {
            im1Image.setImageResource(com.gogoh5.apps.quanyouyou.android.R.drawable.icon_05);
        }
        // Requests page 1 of the related list; the list replaces the contents of pull only when
        // that load returns goods.
        loadGoods(goodsId, 1);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载商品列表数据
     */
    private void loadGoods(final String id, final int page) {
        // Network and parsing run off the UI thread; only the view changes are posted back through
        // runOnUiThread.
        app.executor.execute(new Runnable() {
            @Override
            public void run() {
                // 获取最终的URL：根据具体情况做判断，加载不同的数据
                String responseJson;
                String baseUrl = app.taokeoutsBaseUrl;
                if (!TextUtils.isEmpty(id)) {
                    // The id and page are joined with no separator, so id "123" and page 1 give
                    // baseUrl + "1231".
                    final String url = baseUrl + id + "" + page;
                    responseJson = HttpClient.get(url);
                } else {
                    final String url = baseUrl + page;
                    responseJson = HttpClient.get(url);
                }

                goodsList = JsonParser.parseGoods(responseJson);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty parse result shows the retry view instead of the list; both
                        // branches clear pull first, so it holds exactly one child.
                        if (goodsList.size() == 0) {
                            // 没有加载到任何想要的数据
                            pull.removeAllViews();
                            pull.addView(createErrorView());
                        } else {
                            pull.removeAllViews();
                            // The list is added back to pull because an earlier failed load may
                            // have replaced it with the error view.
                            pull.addView(listview);
                            adapter = new ListAdapter(GoodsDetail.this, goodsList);
                            listview.setAdapter(adapter);
                            listview.resetFooter();
                        }
                    }
                });

            }
        });
    }

    /**
     * 添加 header view
     */
    private void addHeaderView() {
        // Inflated with no parent and then attached to listview as a header, so every field found
        // below points into the list's header row.
        View headerView = LayoutInflater.from(this).inflate(com.gogoh5.apps.quanyouyou.android.R.layout.head_goods, null);
        headerImage = (ImageView) headerView.findViewById(com.gogoh5.apps.quanyouyou.android.R.id.iv_top);
        desText = (TextView) headerView.findViewById(com.gogoh5.apps.quanyouyou.android.R.id.des);
        shareLayout = (LinearLayout) headerView.findViewById(com.gogoh5.apps.quanyouyou.android.R.id.fengxiang);
        flashSaleText = (TextView) headerView.findViewById(com.gogoh5.apps.quanyouyou.android.R.id.qiangGou);
        timeText = (TextView) headerView.findViewById(com.gogoh5.apps.quanyouyou.android.R.id.time);
        des2Text = (TextView) headerView.findViewById(com.gogoh5.apps.quanyouyou.android.R.id.des2);
        centText = (TextView) headerView.findViewById(com.gogoh5.apps.quanyouyou.android.R.id.cent);
        priceText = (TextView) headerView.findViewById(com.gogoh5.apps.quanyouyou.android.R.id.price);
        baoText = (TextView) headerView.findViewById(com.gogoh5.apps.quanyouyou.android.R.id.bao);
        originalPriceText = (TextView) headerView.findViewById(com.gogoh5.apps.quanyouyou.android.R.id.yuanPrice);
        taoPriceText = (TextView) headerView.findViewById(com.gogoh5.apps.quanyouyou.android.R.id.taoPrice);
        bottomImage = (ImageView) headerView.findViewById(com.gogoh5.apps.quanyouyou.android.R.id.bottom);
        im1Image = (ImageView) headerView.findViewById(com.gogoh5.apps.quanyouyou.android.R.id.im1);
        // Notice：the headerView must addHeaderView before setAdapter
        listview.addHeaderView(headerView);
    }

    /**
     * 设置滚下加载更多时使用，加载更多商品
     */
    private void setupLoadMore() {
        // Registered once in onCreate, after the first load has started; each callback fetches the
        // following page on the executor.
        listview.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Do the work to load more items at the end of list
                // here
                app.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The counter moves before the request, so it counts requested pages:
                            // a page that comes back empty still leaves it advanced.
                            page++;
                            // Waits two seconds before the request; an interrupt during the wait
                            // skips both the request and the UI update, with page already
                            // incremented.
                            Thread.sleep(2000);
                            // Same form as loadGoods with the id always present: goodsId "123" and
                            // page 2 give baseUrl + "1232".
                            String url = app.taokeoutsBaseUrl + goodsId + "" + page;
                            String responseJson = HttpClient.get(url);
                            moreGoodsList = JsonParser.parseGoods(responseJson);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // New goods are appended to goodsList and the adapter is
                                    // notified before the footer's loading state ends; an empty
                                    // page calls showNoMoreData instead.
                                    if (moreGoodsList.size() != 0) {
                                        for (GoodsItem goodsItem : moreGoodsList) {
                                            goodsList.add(goodsItem);
                                        }
                                        adapter.notifyDataSetChanged();
                                        listview.finishLoadMore();
                                    } else {
                                        listview.showNoMoreData();
                                    }
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, null);
    }

    /**
     * 创建错误的网络加载布局
     */
    private View createErrorView() {
		View errorView = View.inflate(this, com.gogoh5.apps.quanyouyou.android.R.layout.error, null);
        final Button reButton = (Button) errorView.findViewById(com.gogoh5.apps.quanyouyou.android.R.id.chongxin);
        final ProgressBar progressBar = (ProgressBar) errorView.findViewById(com.gogoh5.apps.quanyouyou.android.R.id.error_progress);
        reButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button hides and the progress bar shows while the network is checked; both
                // are restored whenever a check fails.
                reButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // 检查网络状态
                if (NetworkUtil.isNetworkAvailable(app.appContext)) {
                    if (NetworkUtil.isNetworkConnected(app.appContext)) {
                        // 重新尝试加载
                        loadGoods(goodsId, 1);
                    } else {
                        ToastUtils.showToast(app.appContext, "");
                        reButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ToastUtils.showToast(app.appContext, "");
                    reButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        return errorView;
    }
}
