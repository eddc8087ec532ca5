package com.pelrero.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

/**
 * Volley image loader with a helper that fills a plain ImageView.
 */
public class ImageLoader extends com.android.volley.toolbox.ImageLoader {

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    /**
     * Shows loading at once, then the image when it arrives, or error when the request fails.
     */
    public static void loadImage(Context context, String url, final ImageView view,
                                 final Bitmap loading, final Bitmap error) {
        // Set before the request so a reused view drops its old image at once.
        view.setImageBitmap(loading);
        RequestManager.getInstance(context).getImageLoader().get(url, new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                // Volley may answer first with a null bitmap when the image is not cached, then
                // again with the image. Null is skipped so the loading image stays.
                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only a failed request replaces the loading image with error.
                view.setImageBitmap(error);
            }
        });
    }
}
