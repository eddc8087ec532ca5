/*
 * Writes to logcat under one fixed tag, and only while AppHelper.isTestMode is set. It chooses by
 * type: throwables go out at ERROR with one line per stack frame, and strings go out at INFO in
 * 200-character pieces. Byte arrays become hex and other objects become their string form, and
 * both re-enter log as strings.
 */
package com.pelrero.util;

import com.pelrero.AppHelper;

public class DebugLog {

	public static void log(Object msg) {
		if (AppHelper.isTestMode && msg != null) {
			if (msg instanceof Throwable) {
				Throwable t = (Throwable) msg;
				int priority = android.util.Log.ERROR;
				String tag = "buybuy";
				android.util.Log.println(priority, tag, t.toString());
				for (StackTraceElement e : t.getStackTrace()) {
					android.util.Log.println(priority, tag, e.toString());
				}
			} else if (msg instanceof String) {
				String s = (String) msg;
				int priority = android.util.Log.INFO;
				String tag = "buybuy";
				int len = s.length();
				if (len <= 200) {
					android.util.Log.println(priority, tag, s);
				} else {
					// long messages are logged in chunks of 200 characters
					int N = len / 200;
					int M = len % 200;
					// A 450-character string gives N 2 and M 50, so three lines of 200, 200 and 50
					// characters; at 400 characters M is 0 and only two lines are written.
					for (int i = 0; i < (M == 0 ? N : N + 1); i++) {
						int offset = i * 200;
						String ss = s.substring(offset, offset + (i < N ? 200 : M));
						if (i > 0) {
							// Continuation pieces start with five underscores so they read as
							// parts of one message.
							ss = "_____" + ss;
						}
						android.util.Log.println(priority, tag, ss);
					}
				}
			} else if (msg instanceof byte[]) {
				log(CommonUtils.toHex((byte[]) msg));
			} else {
				log(String.valueOf(msg));
			}
		}
	}

}
