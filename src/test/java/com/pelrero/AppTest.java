package com.pelrero;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pelrero.util.RequestManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubapi.CouponApi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the stub API in-process (reached through the proxy settings), fresh
 * process-wide singletons for each test, and a wait that runs the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected CouponApi api;

    @Before
    public void startApi() {
        api = CouponApi.start();
        // Each test gets new process-wide singletons so state and registrations don't leak between
        // tests.
        AppHelper.instance = null;
        ReflectionHelpers.setStaticField(RequestManager.class, "instance", null);
        // A new default bus drops subscribers left behind by earlier tests' activities.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @After
    public void stopApi() throws InterruptedException {
        if (AppHelper.instance != null) {
            // Background work stops before the API does, so no task reaches a stopped server or
            // the next test's.
            AppHelper.instance.executor.shutdownNow();
            AppHelper.instance.executor.awaitTermination(5, TimeUnit.SECONDS);
        }
        api.stop();
    }

    /** Runs the main looper (and Volley's delayed deliveries) until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fails the test after 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The sleep lets background threads progress. idleFor runs main-looper tasks due
            // within 100 ms.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The next activity the app started, waiting for it. */
    protected static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        // Taking the intent consumes it, so each call returns the next start.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The user's scroll, rows from firstVisible to the footer on screen (MyListView listens to it). */
    protected static void scroll(AbsListView list, int state, int firstVisible) {
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        int total = list.getAdapter().getCount();
        // The state goes first so the listener sees a user scroll, not an idle list.
        l.onScrollStateChanged(list, state);
        // total comes from the adapter, headers and footer included. A visible count of total -
        // firstVisible puts the last row, the footer, on screen.
        l.onScroll(list, firstVisible, total - firstVisible, total);
    }

    /** Makes info (null: none) the active network, as NetworkUtil reads it; returns the one it replaced. */
    protected static NetworkInfo setActiveNetwork(NetworkInfo info) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo before = cm.getActiveNetworkInfo();
        // Passing null leaves no active network.
        shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }

    /** The text of the latest toast ToastUtils showed (its own view, not a plain text toast). */
    protected static String toast() {
        // ToastUtils sets its own view, so the plain toast text is not available.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }
}
