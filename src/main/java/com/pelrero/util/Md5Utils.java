/*
 * Hashes a string's bytes with MD5 and returns 32 lowercase hex digits, left-padded with zeros;
 * unlike CommonUtils.md5, it throws a RuntimeException when the algorithm is unavailable instead
 * of returning the input.
 */
package com.pelrero.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("md5").digest(string.getBytes());
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("没有md5这个算法！");
		}
		StringBuilder hex = new StringBuilder(new BigInteger(1, hash).toString(16));
		// left-pad with zeros to the full 32 hex digits
		int padding = 32 - hex.length();
		for (int i = 0; i < padding; i++) {
			hex.insert(0, "0");
		}
		return hex.toString();
	}

}
