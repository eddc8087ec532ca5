/*
 * Static reads and writes over three private preference files: "tb_settings" holds create time,
 * pid, pid list, uid and cid, "set.xml" holds free key-value settings, and "tb_share" holds the
 * wechat value. Each call opens its file by name, and every write uses commit, which writes
 * synchronously and blocks the caller. Missing keys give differing defaults (0, empty string, null
 * or a fixed string), so callers must check for the matching one.
 */
package com.pelrero.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsStore {

	public static long getCreateTime(Context context) {
		SharedPreferences pref = context.getSharedPreferences("tb_settings", Context.MODE_PRIVATE);
		// Returns 0 when no create time has been stored.
		return pref.getLong("createTime", 0);
	}

	public static String getSetting(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences("set.xml", Context.MODE_PRIVATE);
		return pref.getString(key, "");
	}

	public static void putSetting(Context context, String key, String value) {
		SharedPreferences pref = context.getSharedPreferences("set.xml", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getWechat(Context context) {
		SharedPreferences pref = context.getSharedPreferences("tb_share", Context.MODE_PRIVATE);
		return pref.getString("wechat", null);
	}

	public static void setPid(Context context, String value) {
		SharedPreferences pref = context.getSharedPreferences("tb_settings", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("pid", value);
		editor.commit();
	}

	public static void clearSettings(Context context) {
		SharedPreferences pref = context.getSharedPreferences("set.xml", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		// Clears only "set.xml"; pid, uid, cid and wechat in the other files survive.
		editor.clear();
		editor.commit();
	}

	public static void setWechat(Context context, String value) {
		SharedPreferences pref = context.getSharedPreferences("tb_share", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("wechat", value);
		editor.commit();
	}

	public static List<Map<String, String>> getPids(Context context) {
		List<Map<String, String>> pids = new ArrayList<Map<String, String>>();
		SharedPreferences pref = context.getSharedPreferences("tb_settings", Context.MODE_PRIVATE);
		// An absent key gives "", which fails to parse and returns an empty list.
		String value = pref.getString("pids", "");
		try {
			// Expects an array of flat objects, so [{"pid":"a","name":"b"}] becomes one map
			// {pid=a, name=b}; a non-object element ends parsing but keeps the maps already added.
			JSONArray array = new JSONArray(value);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				JSONArray names = json.names();
				if (names != null) {
					for (int j = 0; j < names.length(); j++) {
						String key = names.getString(j);
						map.put(key, json.getString(key));
					}
				}
				pids.add(map);
			}
		} catch (JSONException e) {
		}
		return pids;
	}

	public static String getPid(Context context) {
		SharedPreferences pref = context.getSharedPreferences("tb_settings", Context.MODE_PRIVATE);
		// Until setPid stores a value, a fixed placeholder string is returned.
		return pref.getString("pid", "YOUR_ALIMAMA_PID");
	}

	public static String getOrCreateUid(Context context) {
		SharedPreferences pref = context.getSharedPreferences("tb_settings", Context.MODE_PRIVATE);
		String uid = pref.getString("uid", null);
		// The first call creates a random UUID and stores it, so later calls return the same
		// value.
		if (uid == null) {
			try {
				uid = UUID.randomUUID().toString();
				Editor editor = pref.edit();
				editor.putString("uid", uid);
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return uid;
	}

	public static String getCid(Context context) {
		SharedPreferences pref = context.getSharedPreferences("tb_settings", Context.MODE_PRIVATE);
		String cid = pref.getString("cid", null);
		if (cid == null) {
			try {
				// The default is stored on the first read, so later reads find it persisted.
				cid = "169";
				Editor editor = pref.edit();
				editor.putString("cid", cid);
				editor.commit();
			} catch (Exception e) {
			}
		}
		return cid;
	}

}
