package com.pelrero.util;

import android.text.TextUtils;

import com.pelrero.model.GoodsData;
import com.pelrero.model.ImageHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that turn server JSON into model lists. Parse failures are logged and never
 * thrown, so callers get 0 or a possibly partial list.
 */
public class JsonParser {

	/**
	 * Returns 0 for a null or empty string, for malformed JSON and for a missing or non-integer
	 * "total".
	 */
	public static int getTotal(String json) {
		int total = 0;
		try {
			if (!TextUtils.isEmpty(json)) {
				total = new JSONObject(json).getInt("total");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			DebugLog.log("JSONException==" + e);
		}
		DebugLog.log("total==" + total);
		return total;
	}

	public static List<String> parseStringList(String key, String json) {
		List<String> result = new ArrayList<String>();
		try {
			// A null json or a missing key throws inside the try, so the result is an empty list
			// rather than an exception.
			JSONArray array = new JSONObject(json).getJSONArray(key);
			for (int i = 0; i < array.length(); i++) {
				// optString turns a JSON null element into the text "null" and numbers into their
				// string form.
				result.add(array.optString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads the array under "d". A non-object element stops parsing, and entries added before it
	 * are still returned.
	 */
	public static List<ImageHolder.ImageEntry> parseBanners(String json) {
		List<ImageHolder.ImageEntry> result = new ArrayList<ImageHolder.ImageEntry>();
		try {
			JSONArray array = new JSONObject(json).getJSONArray("d");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ImageHolder.ImageEntry entry = new ImageHolder.ImageEntry();
				entry.setWidth(obj.optInt("uuid"));
				entry.setIndex(obj.optInt("idx"));
				entry.setSource(obj.optString("title"));
				entry.setThumb(obj.optString("desc"));
				entry.setCreatedAt(obj.optLong("createTime"));
				entry.setUpdatedAt(obj.optLong("updateTime"));
				entry.setCount(obj.optInt("positionType"));
				entry.setCached(obj.optBoolean("enabled"));
				entry.setPath(obj.optString("param"));
				entry.setExpireAt(obj.optLong("publishTime"));
				entry.setUrl(obj.optString("imgUrl"));
				entry.setHeight(obj.optInt("total"));
				entry.setTitle(obj.optString("imgUrlProduct"));
				result.add(entry);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Accepts either {"d": [...]} or a bare array. A null json throws NullPointerException, which
	 * the JSONException handler does not catch.
	 */
	public static List<GoodsData.GoodsItem> parseGoods(String json) {
		List<GoodsData.GoodsItem> result = new ArrayList<GoodsData.GoodsItem>();
		try {
			JSONArray array;
			// An object is the {"d": [...]} form; anything else is read as a bare array.
			if (json.trim().startsWith("{")) {
				array = new JSONObject(json).getJSONArray("d");
			} else {
				array = new JSONArray(json);
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				GoodsData.GoodsItem entry = new GoodsData.GoodsItem();
				entry.setExtra(obj.optString("uuid"));
				entry.setAltText(obj.optString("Title"));
				entry.setLink(obj.optString("GoodsID"));
				entry.setDescription(obj.optString("D_title"));
				entry.setPriceTag(obj.optString("Pic"));
				entry.setCategory(obj.optString("Cid"));
				entry.setSku(obj.optString("Org_Price"));
				// A missing or non-numeric "Price" gives NaN, not 0.
				entry.setScore(Double.valueOf(obj.optDouble("Price")));
				entry.setSize(obj.optString("IsTmall"));
				entry.setRemark(obj.optString("Sales_num"));
				entry.setBadge(obj.optString("Dsr"));
				entry.setSellerName(obj.optString("SellerID"));
				entry.setNote(obj.optString("Commission_jihua"));
				entry.setFooter(obj.optString("Commission_queqiao"));
				entry.setMaterial(obj.optString("Introduce"));
				entry.setCoupon(obj.optString("Quan_id"));
				entry.setTag(obj.optString("Quan_price"));
				entry.setEndTime(obj.optLong("Quan_time"));
				entry.setHint(obj.optString("Quan_surplus"));
				entry.setSaleTag(obj.optString("Quan_receive"));
				entry.setSubtitle(obj.optString("Quan_condition"));
				entry.setUnit(obj.optString("Quan_link"));
				entry.setLabel(obj.optString("Quan_m_link"));
				entry.setSuffix(obj.optString("ali_click"));
				entry.setName(obj.optString("ID"));
				entry.setPriceLabel(obj.optString("Commission"));
				entry.setShopName(obj.optString("Que_siteid"));
				entry.setColor(obj.optString("Jihua_shenhe"));
				entry.setRank(obj.optInt("topIdx"));
				entry.setHot(obj.optBoolean("New"));
				entry.setBanner(obj.optString("banner"));
				entry.setThumbUrl(obj.optString("sImageUrl"));
				entry.setImageUrl(obj.optString("imageUrl"));
				entry.setCreateTime(obj.optLong("createTime"));
				entry.setFreeShipping(obj.optBoolean("disabled"));
				entry.setLimit(obj.optInt("idx"));
				entry.setWeight(obj.optDouble("ratio", 0));
				entry.setSales(obj.optInt("weight"));
				entry.setBrand(obj.optString("TaoToken"));
				result.add(entry);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			DebugLog.log("JSONException==" + e);
		}
		return result;
	}

}
