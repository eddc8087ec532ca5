/*
 * Static helpers that share no state: a rounded ring drawable, date text, MD5 and uppercase hex
 * strings, and a blocking bitmap download; DebugLog uses toHex to print byte arrays.
 */
package com.pelrero.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;

public class CommonUtils {

	public static ShapeDrawable createRoundedShape(int r, int margin, int color) {
		// Eight values, an x and a y radius for each of the four corners, all equal to r.
		float[] outerRadii = new float[] { r, r, r, r, r, r, r, r };
		RectF inset = new RectF(margin, margin, margin, margin);
		float[] innerRadii = outerRadii;
		// The inset and inner radii cut a hole, so the shape is a frame margin pixels wide whose
		// inner corners are rounded like the outer ones.
		ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(outerRadii, inset, innerRadii));
		shape.getPaint().setColor(color);
		return shape;
	}

	public static String formatDate(long time) {
		// A new formatter is made for each call, in the default time zone, so no SimpleDateFormat
		// is shared between threads.
		return new SimpleDateFormat("yyyy-MM-dd").format(time);
	}

	public static String md5(String string) {
		// On any failure the input string itself is returned, unhashed.
		String result = string;
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(string.getBytes());
			// Signum 1 reads the digest as positive, and toString(16) drops leading zeros, so a
			// digest whose first byte is 0x00 gives 30 digits and two zeros are prepended.
			String s = new BigInteger(1, m.digest()).toString(16);
			if (s.length() < 32) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < 32 - s.length(); i++) {
					sb.append("0");
				}
				s = sb.toString() + s;
			}
			result = s;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String toHex(byte[] data) {
		String hex = "";
		for (int i = 0; i < data.length; i++) {
			// Masking with 0xFF drops sign extension, so byte -1 gives "ff" and byte 10 gives "a",
			// padded to "0a"; {10, -1} yields "0AFF".
			String s = Integer.toHexString(data[i] & 0xFF);
			if (s.length() == 1) {
				s = "0" + s;
			}
			hex += s;
		}
		return hex.toUpperCase();
	}

	/**
	 * Blocking network call, so it must not run on the main thread. Returns null on I/O failure
	 * and for a malformed URL.
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		URL u = null;
		try {
			u = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) u.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, so a reply that is not an image
			// also ends as null.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
