/*
 * Runs the search screen, where a term is typed or picked from hot or history tags. search saves
 * the term at the front of a comma-separated history setting and opens SearchRecord with the term
 * in the "search" extra. Hot words are fetched on the app executor and history is read from
 * settings, and each posts a MessageEvent code (11 or 12) on the bus. onEvent handles those codes
 * on the main thread by laying the words out as rows of tappable tags. An empty term posts code
 * 22, which shows a toast instead of searching.
 */
package com.pelrero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gogoh5.apps.quanyouyou.android.R;
import com.pelrero.AppHelper;
import com.pelrero.net.HttpClient;
import com.pelrero.util.BusHelper;
import com.pelrero.util.CommonUtils;
import com.pelrero.util.DebugLog;
import com.pelrero.util.JsonParser;
import com.pelrero.util.MessageEvent;
import com.pelrero.util.SettingsStore;
import com.pelrero.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Title: SearchActivity
 */
public class SearchActivity extends AppCompatActivity {
    private AppHelper app;
    /**
     * 10dp in pixels, the base for tag padding, margins and row-width sums.
     */
    private int unit;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.search)
    EditText search;
    @Bind(R.id.top)
    LinearLayout top;
    @Bind(R.id.sear)
    LinearLayout sear;
    @Bind(R.id.sou)
    TextView sou;
    @Bind(R.id.hot)
    LinearLayout hot;
    @Bind(R.id.his)
    LinearLayout his;
    @Bind(R.id.qq)
    LinearLayout qq;
    @Bind(R.id.bott)
    LinearLayout bott;
    @Bind(R.id.histo)
    LinearLayout histo;
    @Bind(R.id.qingkong)
    TextView qingkong;
    /**
     * Assigned on the executor thread and read on the main thread only after event 11 is
     * delivered.
     */
    private List<String> hotWords;
    private List<String> historyWords;

    /**
     * Each tag has padding of unit on all sides and a left margin of unit/2; with unit = 30 that
     * is 30px padding and a 15px margin. Tapping a tag searches its own text.
     */
    private TextView createTagView(final String text) {
        TextView txt = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.leftMargin = unit / 2;
        txt.setText(text);
        txt.setPadding(unit, unit, unit, unit);
        txt.setLayoutParams(layoutParams);
        txt.setBackgroundDrawable(CommonUtils.createRoundedShape(unit / 2, 2, Color.parseColor("#dadada")));
        txt.setTextColor(Color.parseColor("#474747"));
        txt.setTextSize(15);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(text);
            }
        });
        return txt;
    }

    // Lays the tags out in rows, starting a new row when the next tag would exceed the screen width
    private void fillTags(LinearLayout layout, List<String> list) {
        // Clears old rows so that a refill does not duplicate tags.
        layout.removeAllViews();
        LinearLayout lLayout = null;
        // Each row starts with 2.5 units already counted.
        int allWidth = unit * 2 + unit / 2;

        lLayout = new LinearLayout(app.appContext);
        lLayout.setPadding(0, 0, 0, unit);

        for (int i = 0; i < list.size(); i++) {
            TextView textView = createTagView(list.get(i));
            int currentWidth = (int) Math.ceil(textView.getPaint().measureText(list.get(i)));
            // The tag's width is the text width plus two paddings and the left margin. With unit =
            // 30 and text 100px wide, that is 175. With a 1080px screen a row holds five such tags
            // (75 + 5·175 = 950), and a sixth would reach 1125, so it starts a new row.
            currentWidth += unit * 2 + unit / 2;
            if ((allWidth + currentWidth) > app.localStorage.screenWidth) {
                layout.addView(lLayout);
                lLayout = new LinearLayout(app.appContext);
                lLayout.setPadding(0, 0, 0, unit);
                allWidth = unit * 2 + unit / 2;
            }
            allWidth += currentWidth;
            lLayout.addView(textView);
        }

        // The last row is always added, so an empty list still leaves one empty, padded row.
        layout.addView(lLayout);
    }

    private void search(String string) {
        if (TextUtils.isEmpty(string)) {
            BusHelper.post(new MessageEvent(22));
            return;
        }
        // The term is saved before the next screen opens.
        saveHistory(string);

        Intent intent = new Intent();
        intent.setClass(SearchActivity.this, SearchRecord.class);
        Bundle bundle = new Bundle();
        bundle.putString("search", string);
        DebugLog.log("sss===" + string);
        intent.putExtras(bundle);
        SearchActivity.this.startActivity(intent);
    }

    private void saveHistory(String string) {
        String str = SettingsStore.getSetting(app.appContext, "history");
        // The new term goes in front, so stored "a,b," plus term "c" becomes "c,a,b,".
        StringBuilder builder = new StringBuilder(string).append("," + str);
        // Every stored entry ends with a comma, so a term is already saved when the list, with a
        // comma in front, holds it between two commas.
        if (!TextUtils.isEmpty(string) && !("," + str).contains("," + string + ",")) {
            SettingsStore.putSetting(app.appContext, "history", builder.toString());
        }
    }

    private void loadHotWords() {
        app.executor.execute(new Runnable() {
            @Override
            public void run() {
                String hotHttpResult = HttpClient.get(app.hotKeywordUrl);
                DebugLog.log("initHot" + hotHttpResult);
                hotWords = JsonParser.parseStringList("data", hotHttpResult);
                // The list is only rendered when this event arrives on the main thread.
                BusHelper.post(new MessageEvent(11));
            }
        });
    }

    private void loadHistory() {
        String str = SettingsStore.getSetting(app.appContext, "history");
        historyWords = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            // String.split drops trailing empty strings, so "c,a,b," gives three entries.
            String[] strings = str.split(",");
            for (int i = 0; i < strings.length; i++) {
                historyWords.add(strings[i]);
            }
        }

        // Posted even for an empty list, so onEvent can hide the history section.
        BusHelper.post(new MessageEvent(12));
    }

    @OnClick({R.id.back, R.id.sou, R.id.qingkong})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sou:
                search(search.getText().toString());
                break;
            case R.id.qingkong:
                // Removes the history rows directly rather than reloading history.
                SettingsStore.clearSettings(app.appContext);
                bott.removeAllViews();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        // Must run before top, search or any other bound view is used below.
        ButterKnife.bind(this);
        app = AppHelper.getInstance(this);
        unit = app.dp2px(10);
        top.setBackgroundDrawable(CommonUtils.createRoundedShape(2, 2,
                Color.parseColor("#dadada")));
        // Registration has to come before loadHistory, which posts event 12 at once from this
        // thread.
        BusHelper.register(this);

        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_ENTER) {
                    // Enter arrives as a down and an up event; search only once
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        String text = search.getText().toString();
                        search(text);
                    }
                    // Returning true for both the down and up events keeps Enter from reaching the
                    // field.
                    return true;
                }
                return false;
            }
        });

        loadHistory();
        loadHotWords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusHelper.unregister(this);
    }

    /**
     * MAIN mode makes sure views are changed on the UI thread, even for event 11 posted from the
     * executor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        switch (messageEvent.code) {
            case 11:
                fillTags(hot, hotWords);
                break;
            case 12:
                DebugLog.log("hisList" + historyWords);
                if (historyWords.size() > 0) {
                    histo.setVisibility(View.VISIBLE);
                    fillTags(his, historyWords);
                } else {
                    histo.setVisibility(View.GONE);
                }
                break;
            case 22:
                ToastUtils.showToast(app.appContext, "亲，输入不能为空");
                break;
        }
    }

}
