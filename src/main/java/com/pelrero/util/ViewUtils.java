/*
 * Builds plain view decorations: a filled rounded-rectangle drawable in one color, and divider
 * views that are a colored LinearLayout stretched to the parent's width and about 1dp high.
 */
package com.pelrero.util;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.LinearLayout;

public class ViewUtils {

	public static ShapeDrawable createRoundedBackground(int r, int color) {
		// Four corners, each with equal x and y radius r.
		float[] outerRadii = new float[] { r, r, r, r, r, r, r, r };
		// Null inset and inner radii fill the whole shape, unlike the ring from
		// CommonUtils.createRoundedShape.
		ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
		shape.getPaint().setColor(color);
		return shape;
	}

	public static View createDivider(Context context) {
		// The default divider color is an opaque light gray.
		return createColoredDivider(context, 0xffeeeeee);
	}

	public static View createColoredDivider(Context context, int color) {
		LinearLayout layout = new LinearLayout(context);
		// The height is the density cast to int, so about 1dp, for example 3px at density 3.0.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDisplayMetrics().density);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(color);
		return layout;
	}

}
