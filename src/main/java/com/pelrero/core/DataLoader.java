package com.pelrero.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelrero.AppHelper;
import com.pelrero.util.CommonUtils;
import com.pelrero.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Loads bitmaps through a file cache in the app's image cache dir, keyed by the MD5 of the URL.
 */
public class DataLoader {

    private final AppHelper appHelper;

    public DataLoader(AppHelper appHelper) {
        this.appHelper = appHelper;
    }

    /**
     * Blocking; call off the main thread. Returns null when the image can't be had.
     */
    public Bitmap loadBitmap(String url) {
        if (url == null) {
            return null;
        }
        try {
            // The MD5 gives a fixed-length file name for any URL, and the same URL always maps to
            // the same file.
            File file = new File(appHelper.getImageCacheDir(), Md5Utils.md5(url));
            // A cached file is decoded as it is and never fetched again. If it can't be decoded,
            // the result is null.
            if (file.exists()) {
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            Bitmap bitmap = CommonUtils.downloadBitmap(url);
            if (bitmap != null) {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // PNG is lossless and ignores the quality value.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes a partly written file so a later call does not read it as a cache
                    // hit.
                    file.delete();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // The downloaded bitmap is returned even when writing it to the cache failed.
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
