package com.pelrero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView that asks for the next page when the user scrolls to its footer row, and can show a
 * floating bar once its first header has scrolled off the top.
 */
public class MyListView extends ListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private View floatingBar;
    private TextView footerView;
    /**
     * Starts idle so onScroll calls from layout load nothing until the user scrolls.
     */
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private boolean loading;
    private boolean noMoreData;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds the paging footer and starts watching the scroll. floatingBar may be null.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener, View floatingBar) {
        this.onLoadMoreListener = listener;
        this.floatingBar = floatingBar;
        // The footer is added only once. Repeat calls just replace the listener and the bar.
        if (footerView == null) {
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            footerView = new TextView(getContext());
            footerView.setGravity(Gravity.CENTER);
            footerView.setPadding(padding, padding, padding, padding);
            // The footer carries no data and cannot be selected.
            addFooterView(footerView, null, false);
        }
        updateFooter();
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // Kept because layout also fires onScroll, and loads should start only while the
                // user scrolls.
                scrollState = state;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (MyListView.this.floatingBar != null) {
                    // firstVisibleItem counts headers, so 1 or more means the first header is off
                    // screen. With no headers the bar stays hidden.
                    boolean headerGone = getHeaderViewsCount() > 0 && firstVisibleItem >= 1;
                    MyListView.this.floatingBar.setVisibility(headerGone ? View.VISIBLE : View.GONE);
                }
                // For example, 2 headers, 10 goods rows and 1 footer give totalItemCount 13 and
                // dataRows 10. A list of only headers and footer never loads.
                int dataRows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
                boolean footerVisible = visibleItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount;
                if (scrollState != SCROLL_STATE_IDLE && footerVisible && dataRows > 0
                        && !loading && !noMoreData && onLoadMoreListener != null) {
                    // Set before the listener runs so further scroll events can't start a second
                    // load. Only finishLoadMore, showNoMoreData or resetFooter clear it.
                    loading = true;
                    updateFooter();
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Ends one load; the next scroll to the bottom may load again.
     */
    public void finishLoadMore() {
        loading = false;
        updateFooter();
    }

    /**
     * Ends paging until resetFooter is called.
     */
    public void showNoMoreData() {
        loading = false;
        noMoreData = true;
        updateFooter();
    }

    /**
     * Starts paging afresh, e.g. after a new first page.
     */
    public void resetFooter() {
        loading = false;
        noMoreData = false;
        updateFooter();
    }

    private void updateFooter() {
        if (footerView == null) {
            return;
        }
        // The no-more text wins over the loading text.
        if (noMoreData) {
            footerView.setText("没有更多了");
        } else if (loading) {
            footerView.setText("正在加载...");
        } else {
            footerView.setText("上拉加载更多");
        }
    }
}
