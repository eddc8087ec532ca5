/*
 * Shows banner images in a ViewPager that appears to loop forever, by reporting a fixed virtual
 * page count and mapping each virtual position back onto the real entry list. Each page is a new
 * ImageView filled through ImageLoader with the shared loading and error bitmaps from AppHelper.
 * Tapping a page starts another screen and passes it the tapped entry.
 */
package com.pelrero.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.pelrero.AppHelper;
import com.pelrero.activity.BigImageActivity;
import com.pelrero.activity.SearchRecord;
import com.pelrero.model.ImageHolder.ImageEntry;
import com.pelrero.util.DebugLog;
import com.pelrero.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

	private List<ImageEntry> items = new ArrayList<ImageEntry>();
	private Context context;
	private AppHelper appHelper;

	public BannerAdapter (List<ImageEntry> items,Context context) {
		this.items = items;
		DebugLog.log("list=="+items.size());
		appHelper = AppHelper.getInstance(context);
		this.context = context;
	}
	
	// Large fixed count so the banner can be scrolled endlessly
	@Override
	public int getCount() {
		return 10000;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The modulo wraps virtual positions onto the real list. With 3 entries, position 7 gives
		// 7 % 3 = 1, the second entry.
		final ImageEntry entry = items.get(position%items.size());
		ImageView image = new ImageView(this.context);
		ImageLoader.loadImage(
				this.context, 
				entry.getImgUrl(), 
				image, 
				appHelper.loadingBitmap, 
				appHelper.errorBitmap);
		image.setScaleType(ScaleType.FIT_XY);
		// The page must be added to the container here, because destroyItem removes the same view
		// later.
		container.addView(image);
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {		
				int positionType = entry.getPositionType();
				Intent intent = new Intent();
				// Position type 4 with a product image opens the big image screen; everything else opens
				// search.
				if (positionType==4&&!TextUtils.isEmpty(entry.getImgUrlProduct())) {
					intent.setClass(context, BigImageActivity.class);
				} else {
					intent.setClass(context, SearchRecord.class);
				}
				Bundle data = new Bundle();
				data.putSerializable("image", entry);
				intent.putExtras(data);
				// Starting an activity from a Context that is not an Activity requires
				// FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);	
			}
		});
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

}
