/*
 * Backs a list whose rows each show two goods cards, left and right, taken from consecutive
 * entries of the goods list. getView inflates or recycles a row and reads its ViewHolder from the
 * view tag. It then fills the left card from entry 2·position and, if it exists, the right card
 * from entry 2·position+1. All images load through a NetworkImageView loader built from this
 * adapter's own Volley queue and BitmapCache. Tapping a card opens GoodsDetail with that item, and
 * tapping its claim text passes the item to AppHelper.openWebView.
 */
package com.pelrero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.pelrero.util.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.gogoh5.apps.quanyouyou.android.R;
import com.pelrero.AppHelper;
import com.pelrero.activity.GoodsDetail;
import com.pelrero.model.GoodsData.GoodsItem;
import com.pelrero.util.BitmapCache;
import com.pelrero.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseAdapter {

	/**
	 * The constructor replaces null with an empty list, so this is never null afterwards.
	 */
	private List<GoodsItem> items;
	private Activity activity;
	private final ImageLoader imageLoader;
	private AppHelper appHelper;
	
	public ListAdapter(Activity activity, List<GoodsItem> items) {
		this.activity = activity;
		this.items = items;
		if(this.items ==null) {
			this.items = new ArrayList<GoodsItem>();
		}
		appHelper = AppHelper.getInstance(this.activity);
		// Each adapter instance creates its own request queue and bitmap cache.
		RequestQueue requestQueue = Volley.newRequestQueue(activity);
		BitmapCache imageCache = new BitmapCache(activity);
		imageLoader = new ImageLoader(requestQueue, imageCache);
	}

	// Each row shows two goods side by side
	@Override
	public int getCount() {
		// Odd counts round up. For example, 5 goods give (5+1)/2 = 3 rows, and the last row has
		// only a left card.
		return (items.size()+1)/2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row 2 shows items 4 and 5.
		final GoodsItem item = items.get(position*2);
		ViewHolder holder = null;

		// Recycled rows keep their holder in the view tag, so ids are looked up only when a row is
		// first inflated.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.activity);	
			convertView = inflater.inflate(R.layout.list, parent, false);
			holder = new ViewHolder(convertView);	
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();		
		}
		
		holder.ll.setBackgroundDrawable(CommonUtils.createRoundedShape(2, 2, 0xFFDDDDDD));
		
		holder.yuanPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		holder.bao.setBackgroundDrawable(CommonUtils.createRoundedShape(2, 2, Color.parseColor("#ff7200")));
		//加载网络图片
		holder.image.setDefaultImageResId(R.drawable.m);
		holder.image.setErrorImageResId(R.drawable.f);
		holder.image.setImageUrl(item.getPic(), imageLoader);
		//包邮图标
		if(item.getIsTmall().equals("1")) {
			holder.image2.setImageResource(R.drawable.icon_03);
		} else {
			holder.image2.setImageResource(R.drawable.icon_05);
		}
		//商品介绍
		holder.text.setText(item.getDTitle());
		//原价
		holder.yuanPrice.setText(item.getOrgPrice());
		// Shrinks long original prices; shorter ones get the layout's 12 back on a recycled row.
		if(item.getOrgPrice().length()>6) {
			holder.yuanPrice.setTextSize(10);
		} else {
			holder.yuanPrice.setTextSize(12);
		}
		// Drops a trailing ".0" from the price text: 39.0 becomes "39", while 39.5 stays "39.5".
		String yuan = ""+item.getPrice();
		// The String form of the price decides whether the trailing ".0" is stripped.
		if(yuan.endsWith(".0")) {
			yuan = yuan.substring(0, yuan.length()-2);
		}
		// Longer prices get the smaller size. For example, "39.5" has 4 characters and gets 15,
		// while "39" gets 20.
		if(yuan.length()>3) {
			holder.price.setTextSize(15);
		} else {
			holder.price.setTextSize(20);
		}
		holder.price.setText(yuan);
		//优惠券
		String youPrice = item.getQuanPrice();
		// A whole-number coupon gains two decimals. "5" becomes "5.00" (4 characters, size 14),
		// and "100" becomes "100.00" (6 characters, size 18).
		if(!youPrice.contains(".")) {
			youPrice = youPrice+".00";
		}
		holder.youPrice.setText(youPrice);
		// As with the original price, shorter values get the layout's 14 back.
		if(youPrice.length()>5) {
			holder.youPrice.setTextSize(18);
		} else {
			holder.youPrice.setTextSize(14);
		}
		//点击事件
		holder.ll.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, GoodsDetail.class);
				Bundle data = new Bundle();
				data.putSerializable("good", item);
				intent.putExtras(data);
				activity.startActivity(intent);
			}
			
		});
		//点击事件
		holder.lingqu.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				appHelper.openWebView(activity, item);
			}
			
		});
		// True only for the last row when the count is odd, for example row 2 of 5 goods, since
		// 2*2+1 = 5. INVISIBLE keeps the right card's layout space.
		if(position*2+1 == items.size()) {
			holder.ll02.setVisibility(View.INVISIBLE);
		} else {
			// Set back to visible because a recycled row may have been hidden earlier.
			holder.ll02.setVisibility(View.VISIBLE);
			// The right card repeats the left card's formatting rules, applied to the odd-indexed
			// item.
			final GoodsItem item2 = items.get(position*2+1);
			holder.ll02.setBackgroundDrawable(CommonUtils.createRoundedShape(2, 2, 0xFFDDDDDD));
			
			holder.yuanPrice02.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			
			holder.bao02.setBackgroundDrawable(CommonUtils.createRoundedShape(2, 2, Color.parseColor("#ff7200")));
			//加载网络图片
			holder.image02.setDefaultImageResId(R.drawable.m);
			holder.image02.setErrorImageResId(R.drawable.f);
			holder.image02.setImageUrl(item2.getPic(), imageLoader);
			//包邮图标
			if(item2.getIsTmall().equals("1")) {
				holder.image202.setImageResource(R.drawable.icon_03);
			} else {
				holder.image202.setImageResource(R.drawable.icon_05);
			}
			//商品介绍
			holder.text02.setText(item2.getDTitle());
			//原价
			holder.yuanPrice02.setText(item2.getOrgPrice());
			if(item2.getOrgPrice().length()>6) {
				holder.yuanPrice02.setTextSize(10);
			} else {
				holder.yuanPrice02.setTextSize(12);
			}
			String yuan2 = ""+item2.getPrice();
			if(yuan2.endsWith(".0")) {
				yuan2 = yuan2.substring(0, yuan2.length()-2);
			}
			if(yuan2.length()>3) {
				holder.price02.setTextSize(15);
			} else {
				holder.price02.setTextSize(20);
			}
			holder.price02.setText(yuan2);
			//优惠券
			String youPrice2 = item2.getQuanPrice();
			if(!youPrice2.contains(".")) {
				youPrice2 = youPrice2+".00";
			}
			if(youPrice2.length()>5) {
				holder.youPrice02.setTextSize(18);
			} else {
				holder.youPrice02.setTextSize(14);
			}
			holder.youPrice02.setText(youPrice2);
			//点击事件
			holder.ll02.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(activity, GoodsDetail.class);
					Bundle data = new Bundle();
					data.putSerializable("good", item2);
					intent.putExtras(data);
					activity.startActivity(intent);
				}
			});
			holder.lingqu02.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					appHelper.openWebView(activity, item2);
				}
				
			});
		}
		
		return convertView;
	}
	
	static class ViewHolder {

		@Bind(R.id.image) NetworkImageView image;
		@Bind(R.id.all_list) LinearLayout all_list;
		@Bind(R.id.text) TextView text;
		@Bind(R.id.image2) ImageView image2;
		@Bind(R.id.price) TextView price;
		@Bind(R.id.yuanPrice) TextView yuanPrice;
		@Bind(R.id.bao) TextView bao;
		@Bind(R.id.youPrice) TextView youPrice;
		@Bind(R.id.youhui) LinearLayout youhui;
		@Bind(R.id.lingqu) TextView lingqu;
		@Bind(R.id.ll) LinearLayout ll;
		
		@Bind(R.id.image02) NetworkImageView image02;
		@Bind(R.id.text02) TextView text02;
		@Bind(R.id.image202) ImageView image202;
		@Bind(R.id.price02) TextView price02;
		@Bind(R.id.yuanPrice02) TextView yuanPrice02;
		@Bind(R.id.bao02) TextView bao02;
		@Bind(R.id.youPrice02) TextView youPrice02;
		@Bind(R.id.youhui02) LinearLayout youhui02;
		@Bind(R.id.lingqu02) TextView lingqu02;
		@Bind(R.id.ll02) LinearLayout ll02;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
	}

}
