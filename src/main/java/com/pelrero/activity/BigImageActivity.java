/*
 * Shows one image at full screen width inside a vertical scroll view, with a height that keeps the
 * image's aspect ratio. onCreate reads an ImageEntry from the intent and downloads its bitmap on
 * the shared executor only to learn its size. It then posts back to the UI thread, where buildView
 * creates the views and passes the same URL to ImageLoader for display.
 */
package com.pelrero.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelrero.AppHelper;
import com.pelrero.model.ImageHolder.ImageEntry;
import com.pelrero.util.CommonUtils;
import com.pelrero.util.ImageLoader;

public class BigImageActivity extends AppCompatActivity {
	/**
	 * Keeps this initial value when the intent carries no image entry, and is then passed
	 * unchanged to both the download and ImageLoader.
	 */
	String imageUrl = "";
	private Context context;
	private ImageEntry image;
	private AppHelper app;

	/**
	 * 根据传入的目标高度，加载出对应的图像展示界面
	 *
	 * @param height 图像的目标高度
	 */
	private View buildView(final int height) {
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						height));
		// FIT_XY stretches the bitmap to full width and to the height from calculateHeight, which
		// already follows the bitmap's ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.loadImage(context, imageUrl, imageView,
                app.loadingBitmap,
                app.errorBitmap);
		linearLayout.addView(imageView);
		scrollView.addView(linearLayout);

		return scrollView;
	}

	/**
	 * 根据Bitmap信息，计算出最终的图像的正确高度
	 */
	public int calculateHeight(Bitmap bitmap) {
		// Without a bitmap the view keeps the loader's own image at its size.
		if (bitmap == null) {
			return ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();
		// Scales the height by screen width over image width in integer math, truncating: a
		// 500x333 bitmap on a 1080-pixel screen gives 1080*333/500 = 719.
		int outHeight = app.screenWidth * srcHeight / srcWidth;
		return outHeight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getApplicationContext();
		app = AppHelper.getInstance(context);
		Intent intent = this.getIntent();
		image = (ImageEntry) intent.getSerializableExtra("image");
		if (image != null) {
			this.imageUrl = image.getImgUrlProduct();
		}
		// The download blocks, so it runs on the executor; the activity has no content view until
		// the posted runnable calls setContentView.
		app.executor.execute(new Runnable() {
			@Override public void run() {

				// try to download the given image
				final Bitmap bitmap = CommonUtils.downloadBitmap(imageUrl);
				// calculate up the height
				final int height = calculateHeight(bitmap);
				runOnUiThread(new Runnable() {
					@Override public void run() {
						setContentView(buildView(height));
					}
				});

			}
		});
	}
}
