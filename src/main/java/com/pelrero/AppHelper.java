/*
 * Process-wide helper built once through getInstance. It holds the application context, a Volley
 * request queue, local storage, the display size, a DataLoader, two placeholder bitmaps and a
 * cached thread pool. openWebView sends a count request in the background and opens
 * MMMWebViewActivity with the goods item. reportStatistics first fetches a server time and sends
 * its count request only when that time is non-empty. getImageCacheDir uses external storage only
 * when it is mounted and has enough free space; otherwise it uses the internal cache.
 */
package com.pelrero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.gogoh5.apps.quanyouyou.android.R;
import com.pelrero.activity.MMMWebViewActivity;
import com.pelrero.net.HttpClient;
import com.pelrero.core.AppInitializer;
import com.pelrero.core.DataLoader;
import com.pelrero.model.GoodsData.GoodsItem;
import com.pelrero.util.LocalStorage;
import com.pelrero.util.SettingsStore;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppHelper {
    /**
     * Only chooses the external cache folder name in getImageCacheDir; true unless changed
     * elsewhere.
     */
    public static boolean isTestMode = true;

    /**
     * Assigned once by getInstance, and later calls then ignore their context argument.
     */
    static AppHelper instance;

    public Activity activity;
    public Context appContext;
    /**
     * Prefix for the count request built in openWebView.
     */
    public String taokeoutsBaseUrl = "http://api.coupons.example/taokeouts/";
    public String hotKeywordUrl = "http://api.coupons.example/hotkeyword";
    public RequestQueue requestQueue;

    public LocalStorage localStorage;
    public int screenWidth;
    public int screenHeight;
    public DataLoader dataLoader;
    public final Bitmap loadingBitmap;
    public final Bitmap errorBitmap;

    /**
     * Runs the fire-and-forget statistics requests so callers never wait on the network; the pool
     * creates threads as needed.
     */
    public ExecutorService executor = Executors.newCachedThreadPool();

    public AppHelper(Context context) {
        // Kept for later package-info, resource and cache-dir lookups made long after the
        // constructor's context.
        appContext = context.getApplicationContext();
        requestQueue = Volley.newRequestQueue(context);
        localStorage = new LocalStorage(context);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Display size is read once here and not refreshed afterwards.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        // Runs before DataLoader is built, and DataLoader is handed this helper.
        AppInitializer.init(context);
        dataLoader = new DataLoader(this);
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.m);
        errorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.f);
    }

    /**
     * Lazy singleton with no locking: the first caller's context builds the instance, and every
     * later call returns that same object.
     */
    public static AppHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppHelper(context);
        }
        return instance;
    }

    public static int getAppVersionCode(Context context) {
        String pkName = context.getPackageName();
        // Returned unchanged if the package lookup fails, so a failed lookup reads as the highest
        // possible version code.
        int versionCode = Integer.MAX_VALUE;
        try {
            versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    private String getAppVersionName() {
        // Stays empty if the lookup fails, and the stack trace is printed.
        String version = "";
        try {
            PackageManager pm = appContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), 0);
            version = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public int dp2px(int value) {
        float density = appContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
        // which becomes 28.
        return (int) (value * density + 0.5f);
    }

    public File getImageCacheDir() {
        File dir;
        // Needs both a mounted card and more than 200 MB free; otherwise it falls back to the
        // app's internal cache dir.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) && getAvailableStorageMb() > 200) {
            String folderPrefix = isTestMode ? "/.sdtest" : "/.magicdeng";
            String cacheDir = Environment.getExternalStorageDirectory()
                    .toString() + folderPrefix + "/cache/img";
            dir = new File(cacheDir);
            if (!dir.exists()) {
                // Creates any missing parent folders along the path.
                dir.mkdirs();
            }
        } else {
            dir = appContext.getCacheDir();
        }
        return dir;
    }

    public void openWebView(final Context context, final GoodsItem goods) {
        Bundle bundle = new Bundle();
        // A null item only shows a short parameter-error toast, so no count is sent and no page
        // opens.
        if (goods != null) {
            bundle.putSerializable("PListBean", goods);
            // The count request runs on the executor, and any exception is printed and dropped, so
            // the activity launch below never waits for it.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = taokeoutsBaseUrl +
                                "/mobileCount?" + "uid=" + SettingsStore.getOrCreateUid(context) + "&channel=" + SettingsStore.getCid(context)
                                + "&tact=" + "d" + "&createTime=" + SettingsStore.getCreateTime(context)
                                + "&appVersion=" + getAppVersionCode(context) + "&version=" + getAppVersionName()
                                + "&type=" + "android";
                        HttpClient.get(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            Intent intent = new Intent();
            intent.setClass(context, MMMWebViewActivity.class);
            intent.putExtras(bundle);
            // Required because the context passed in may not be an Activity, for example the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With isInit true it sends tact=andInit and no goods id; otherwise it sends tact=d and
     * appends a GoodsID parameter.
     */
    public void reportStatistics(final boolean isInit, final String goodsId) {
        String action1 = "";
        String action2 = "andInit";
        if (!isInit) {
            action1 = "&GoodsID=" + goodsId;
            action2 = "d";
        }

        final String action = action2;
        final String extra = action1;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The server's time, fetched first, becomes the createTime parameter.
                String createTime = HttpClient.get("http://api.coupons.example/sysTime");
                String url = "http://api.coupons.example/mobileCount?" + "uid=" + SettingsStore.getOrCreateUid(appContext) + "&tact=" + action + "&channel="
                        + SettingsStore.getCid(appContext) + "&createTime=" + createTime + "&appVersion=" + getAppVersionName() //获取应用的版本号
                        + "&version=" + getSystemVersion()   // 获取android操作系统版本号
                        + "&type=" + "android" + extra;
                // Nothing is sent when the time request returned null or an empty string.
                if (!TextUtils.isEmpty(createTime)) {
                    HttpClient.get(url);
                }
            }
        });
    }

    public long getAvailableStorageMb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        // Bytes converted to whole megabytes. For example, 51200 blocks of 4096 bytes is 209715200
        // bytes, or 200 MB, which does not pass the more-than-200 check in getImageCacheDir.
        return (availableBlocks * blockSize) / 1024 / 1024;
    }
}
