/*
 * Shows a short, centered toast whose view is a single TextView. The text is white at 16sp on a
 * half-transparent black rounded background from ViewUtils, with 10dp padding and margins and a
 * 4dp corner radius, converted through AppHelper's dp2px.
 */
package com.pelrero.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrero.AppHelper;

public class ToastUtils {

	public static void showToast(Context context, String msg) {
		int r = AppHelper.getInstance(context).dp2px(4);
		int p = AppHelper.getInstance(context).dp2px(10);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		TextView text = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(p, p, p, p);
		text.setLayoutParams(params);
		text.setBackgroundDrawable(ViewUtils.createRoundedBackground(r, Color.parseColor("#80000000")));
		text.setTextColor(Color.WHITE);
		text.setTextSize(16);
		text.setPadding(p, p, p, p);
		text.setText(msg);
		// A toast built with new Toast has no view of its own, so setView must come before show.
		toast.setView(text);
		toast.show();
	}

}
