/*
 * Runs a launch screen that reports the device to a server and then hands off to MainActivity.
 * onCreate sets up a fullscreen portrait window and calls startInit, which reads the stored
 * channel and pid, records startTime and queues reportDeviceAndProceed on the shared executor.
 * That background task builds a persistent uid, posts device details as JSON, and stores the pid
 * and createTime from a 200 reply. It then waits until at least two seconds have passed since
 * startTime and saves a fetched wechat value. Finally it hides the progress bar on the UI thread
 * and calls launchMain.
 */
package com.pelrero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gogoh5.apps.quanyouyou.android.R;
import com.pelrero.AppHelper;
import com.pelrero.model.ApiResponse;
import com.pelrero.net.HttpClient;
import com.pelrero.util.SettingsStore;
import com.tencent.stat.f;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class LunchActivity extends Activity {

	/**
	 * Starts as a wrapper around null, so it is never null. It is replaced only when the server
	 * answers with status 200.
	 */
	ApiResponse versionConfig = new ApiResponse(null);

	long startTime;

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    @Bind(R.id.rrr)
    LinearLayout rrr;

    private AppHelper appManager;

    /**
     * Both are read in startInit before the background task starts; pid may be replaced there by a
     * non-empty server value.
     */
    public String channel;
    public String pid;

    private void startInit() {
        this.appManager = AppHelper.getInstance(getApplicationContext());
        this.channel = SettingsStore.getCid(getApplicationContext());
        this.pid = SettingsStore.getPid(getApplicationContext());
        this.appManager.reportStatistics(true, "");
        startTime = System.currentTimeMillis();
        ButterKnife.bind(this);
        // The task runs on the executor because Android forbids network I/O on the main thread.
        this.appManager.executor.execute(new Runnable() {
            @Override
            public void run() {
                reportDeviceAndProceed();
            }
        });
    }

    private void reportDeviceAndProceed() {
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		
		String imei = null;
		String imsi = null;
		try {
			// If there is no telephony service, imei and imsi stay null, and org.json's put with a
			// null value leaves those keys out of the request.
			if (telephonyManager != null) {
				imei = telephonyManager.getDeviceId();
				imsi = telephonyManager.getSubscriberId();
			}
			
			// 检查本地缓存
			SharedPreferences sp = getSharedPreferences("tb_settings", MODE_PRIVATE);
			String uid = sp.getString("uid", null);
			// The uid is created once and persisted, so later launches reuse it. If commit throws,
			// this launch still sends the new uid, but the next launch makes another one.
			if (uid == null) {
				try {
					uid = UUID.randomUUID().toString();
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("uid", uid);
					editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// A value of 0 means no createTime has been stored yet; one is stored only after a
			// successful response.
			Long createTime = sp.getLong("createTime", 0L);
			
			// 上报信息，拉取配置
			HttpPost httpPost = new HttpPost("");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("", channel);
			jsonObject.put("imei", imei);
			jsonObject.put("imsi", imsi);
			jsonObject.put("model", Build.MODEL);
			jsonObject.put("", Build.VERSION.SDK_INT);
			jsonObject.put("manufacture", Build.MANUFACTURER);
			jsonObject.put("mver", getVersionCode());
			jsonObject.put("pkgName", "taomaomao");
			// uidCreateTime1 is sent, as a string, only on launches after a createTime has been
			// saved.
			if (createTime != 0) {
				jsonObject.put("uidCreateTime1", createTime.toString());
			}
			jsonObject.put("uid1", uid);
			
			Log.i("buybuy", "params==" + jsonObject);
			
			httpPost.addHeader(new BasicHeader("Content-Type", "application/json"));
			httpPost.setEntity(new ByteArrayEntity(jsonObject.toString().getBytes()));
			
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
			int status = httpResponse.getStatusLine().getStatusCode();
			Log.i("buybuy", "status==" + status);
			// On any other status nothing is stored and versionConfig keeps its default, but the
			// flow still goes on to the delay and the launch.
			if (status == 200) {
				InputStream inputStream = httpResponse.getEntity().getContent();
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int bytesRead = 0;
				while (true) {
					bytesRead = inputStream.read(buffer, 0, 4096);
					if (bytesRead == -1){
						break;
					}
					baos.write(buffer, 0, bytesRead);
				}
				String jsonStr = new String(baos.toByteArray(), "utf-8");
				JSONObject json = new JSONObject(jsonStr);
				
				Log.i("buybuy", "json==" + json);

				String serverPid = json.optString("pid");
				// optLong returns 0 when the key is missing or not a number, and that case falls
				// back to the device clock.
				Long serverCreateTime = json.optLong("");

				if (serverCreateTime == 0) {
					serverCreateTime = new Date().getTime();
				}

				// The value is written only when none is stored locally, so the first saved
				// createTime is kept on every later launch.
				if (createTime == 0) {
					try {
						SharedPreferences.Editor editor = sp.edit();
						editor.putLong("createTime", serverCreateTime);
						editor.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// optString returns an empty string for a missing key, so the stored pid is kept
				// unless the server sends one.
				if (!"".equals(serverPid)) {
					SettingsStore.setPid(getApplicationContext(), serverPid);
					pid = serverPid;
				}

				versionConfig = new ApiResponse(json.optJSONObject("version"));
				
				inputStream.close();
				baos.close();
			}
		} catch (Exception e) {
			Log.i("buybuy", e + "");
		}
		
		// This keeps the splash on screen for at least two seconds. If the request took 700 ms,
		// delay is 1300 and the thread sleeps that long; if it took 2500 ms, delay is -500 and
		// there is no sleep.
		long delay = startTime + 2000 - System.currentTimeMillis();
		if (delay > 0) {
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
			}
		}

        // This still runs on the background thread, after the delay. An empty result leaves any
        // previously stored value in place.
        String wechat = HttpClient.get("");
        if (!TextUtils.isEmpty(wechat)) {
            SettingsStore.setWechat(getApplicationContext(), wechat);
        }

		// Views may only be touched on the UI thread, so hiding the progress bar and starting the
		// next screen are posted there.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
				launchMain();
			}
		});
	}
		
	
	/**
	 * The anonymous Runnable is run at once on the calling thread, not posted, so from the
	 * reportDeviceAndProceed path it runs on the UI thread. Calling finish removes the launch
	 * screen, so Back does not return to it.
	 */
	public void launchMain(){
        new Runnable() {
            public void run() {
                Intent intent = new Intent(LunchActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                LunchActivity.this.finish();
            }
        }.run();
	}
	
	/**
	 * Falls back to Integer.MAX_VALUE when the package lookup throws NameNotFoundException.
	 */
	public int getVersionCode() {
		int versionCode = Integer.MAX_VALUE;
		String pkName = this.getPackageName();
		try {
			versionCode = this.getPackageManager().getPackageInfo(pkName,
					0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}
	
	/**
	 * requestWindowFeature must come before setContentView, or Android throws. startInit runs last
	 * so that ButterKnife.bind finds the inflated launch layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.launch);
		com.tencent.stat.c.a(true);
		f.a(this, "onCreate", "");
		this.startInit();
	}

}
