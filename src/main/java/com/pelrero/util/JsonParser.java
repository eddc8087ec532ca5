/*
 * Turns server JSON text into a total count, string lists, banner entries and goods items. Every
 * method catches JSONException and returns what it has so far: 0, an empty list, or the items
 * parsed before the bad element. Missing fields fall back to the opt defaults of empty string, 0
 * or false. Callers therefore get objects holding default values rather than errors.
 */
package com.pelrero.util;

import android.text.TextUtils;

import com.pelrero.model.GoodsData;
import com.pelrero.model.ImageHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	public static int getTotal(String json) {
		int total = 0;
		try {
			// Null or empty text skips parsing and yields 0; a missing or non-numeric "total"
			// throws and also ends at 0.
			if (!TextUtils.isEmpty(json)) {
				total = new JSONObject(json).getInt("total");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			DebugLog.log("JSONException==" + e);
		}
		// Logged in every case, including the 0 fallback.
		DebugLog.log("total==" + total);
		return total;
	}

	public static List<String> parseStringList(String key, String json) {
		List<String> result = new ArrayList<String>();
		try {
			// A missing key or a non-array value throws and returns an empty list; elements that
			// are not strings come back in their string form.
			JSONArray array = new JSONObject(json).getJSONArray(key);
			for (int i = 0; i < array.length(); i++) {
				result.add(array.optString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static List<ImageHolder.ImageEntry> parseBanners(String json) {
		List<ImageHolder.ImageEntry> result = new ArrayList<ImageHolder.ImageEntry>();
		try {
			// Banners are read only from the "d" array of an object; a bare array is not accepted
			// here, unlike in parseGoods.
			JSONArray array = new JSONObject(json).getJSONArray("d");
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws on a non-object element, which ends the loop and keeps the
				// entries already added.
				JSONObject obj = array.getJSONObject(i);
				ImageHolder.ImageEntry entry = new ImageHolder.ImageEntry();
				entry.setUuid(obj.optInt("uuid"));
				entry.setIdx(obj.optInt("idx"));
				entry.setTitle(obj.optString("title"));
				entry.setDesc(obj.optString("desc"));
				entry.setCreateTime(obj.optLong("createTime"));
				entry.setUpdateTime(obj.optLong("updateTime"));
				entry.setPositionType(obj.optInt("positionType"));
				entry.setEnabled(obj.optBoolean("enabled"));
				entry.setParam(obj.optString("param"));
				entry.setPublishTime(obj.optLong("publishTime"));
				entry.setImgUrl(obj.optString("imgUrl"));
				entry.setTotal(obj.optInt("total"));
				entry.setImgUrlProduct(obj.optString("imgUrlProduct"));
				result.add(entry);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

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
				entry.setUuid(obj.optString("uuid"));
				// Keys are case-sensitive and mixed here: "Title" and "GoodsID" are capitalized
				// while "uuid" and "createTime" are not, so each must match the server spelling
				// exactly.
				entry.setTitle(obj.optString("Title"));
				entry.setGoodsId(obj.optString("GoodsID"));
				entry.setDTitle(obj.optString("D_title"));
				entry.setPic(obj.optString("Pic"));
				entry.setCid(obj.optString("Cid"));
				entry.setOrgPrice(obj.optString("Org_Price"));
				// optDouble without a fallback gives NaN when "Price" is missing or not numeric.
				entry.setPrice(Double.valueOf(obj.optDouble("Price")));
				entry.setIsTmall(obj.optString("IsTmall"));
				entry.setSalesNum(obj.optString("Sales_num"));
				entry.setDsr(obj.optString("Dsr"));
				entry.setSellerId(obj.optString("SellerID"));
				entry.setCommissionJihua(obj.optString("Commission_jihua"));
				entry.setCommissionQueqiao(obj.optString("Commission_queqiao"));
				entry.setIntroduce(obj.optString("Introduce"));
				entry.setQuanId(obj.optString("Quan_id"));
				entry.setQuanPrice(obj.optString("Quan_price"));
				entry.setQuanTime(obj.optLong("Quan_time"));
				entry.setQuanSurplus(obj.optString("Quan_surplus"));
				entry.setQuanReceive(obj.optString("Quan_receive"));
				entry.setQuanCondition(obj.optString("Quan_condition"));
				entry.setQuanLink(obj.optString("Quan_link"));
				entry.setQuanMLink(obj.optString("Quan_m_link"));
				entry.setAliClick(obj.optString("ali_click"));
				entry.setId(obj.optString("ID"));
				entry.setCommission(obj.optString("Commission"));
				entry.setQueSiteid(obj.optString("Que_siteid"));
				entry.setJihuaShenhe(obj.optString("Jihua_shenhe"));
				entry.setTopIdx(obj.optInt("topIdx"));
				entry.setNew(obj.optBoolean("New"));
				entry.setBanner(obj.optString("banner"));
				entry.setSImageUrl(obj.optString("sImageUrl"));
				entry.setImageUrl(obj.optString("imageUrl"));
				entry.setCreateTime(obj.optLong("createTime"));
				entry.setDisabled(obj.optBoolean("disabled"));
				entry.setIdx(obj.optInt("idx"));
				// The explicit 0 fallback makes a missing ratio 0 rather than NaN, unlike Price.
				entry.setRatio(obj.optDouble("ratio", 0));
				entry.setWeight(obj.optInt("weight"));
				entry.setTaoToken(obj.optString("TaoToken"));
				result.add(entry);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			DebugLog.log("JSONException==" + e);
		}
		return result;
	}

}
