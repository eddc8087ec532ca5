/*
 * Starts the stub API first, since it sets the JVM proxy properties the app's HTTP requests will
 * pass through. It launches the launcher activity, then polls the main looper until that activity
 * starts another one, and builds that one as the home screen. It polls again until the home
 * screen's list and banner dots are filled, prints each row's cells and the banner count, and then
 * stops the API.
 */
package com.pelrero;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gogoh5.apps.quanyouyou.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubapi.CouponApi;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: Robolectric plays the device, creating QuanApplication and launching the
 * launcher activity from the manifest, against the stub coupon API. It follows the app to its home
 * screen and prints what that shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        CouponApi api = CouponApi.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, resume and its first layout, as a
        // device would on launch.
        Activity lunch = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = null;
        // The wait has no limit: it ends only once the launcher activity asks to start another
        // activity.
        while (next == null) {
            idle();
            next = shadowOf(lunch).getNextStartedActivity();
        }
        Activity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ListView list = (ListView) home.findViewById(R.id.listview);
        LinearLayout dots = (LinearLayout) home.findViewById(R.id.ll_dot);
        // The adapter counts header and footer views, so only a count above those means data rows
        // have arrived; the banner dots must also exist before reading.
        while (list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount()
                || dots.getChildCount() == 0) {
            idle();
        }
        ListAdapter rows = list.getAdapter();
        // Walks only the data rows: with 1 header, 1 footer and a count of 7, i runs from 1 to 5.
        for (int i = list.getHeaderViewsCount(); i < rows.getCount() - list.getFooterViewsCount(); i++) {
            View row = rows.getView(i, null, list);
            // Each row holds two goods cells; each is printed only while it is visible.
            print(row, R.id.ll, R.id.text, R.id.price);
            print(row, R.id.ll02, R.id.text02, R.id.price02);
        }
        System.out.println("banners: " + dots.getChildCount());
        api.stop();
    }

    private static void print(View row, int cell, int title, int price) {
        if (row.findViewById(cell).getVisibility() == View.VISIBLE) {
            System.out.println(((TextView) row.findViewById(title)).getText() + "  ¥"
                    + ((TextView) row.findViewById(price)).getText());
        }
    }

    private static void idle() throws InterruptedException {
        // The sleep gives the stub server's threads and the app's background work time to answer;
        // idle() then runs only the tasks already posted to the main looper.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
