/*
 * Shows a remote image in an ImageView. A cached bitmap is set at once; otherwise an AsyncTask
 * decodes the stream in the background and sets the bitmap on the main thread, adding it to this
 * instance's cache when asked.
 */
package com.syroto.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * 在后台下载网络图片并显示在 ImageView 中；cache 为 true 时同一地址只下载一次。
 */
public class RemoteImageHelper {
    private static final String TAG = "RemoteImageHelper";
    /**
     * Touched only in loadImage and onPostExecute. Since an AsyncTask must be started from the
     * main thread, both run there.
     */
    private HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

    public void loadImage(final ImageView imageView, final String url, final boolean useCache) {
        if (useCache && cache.containsKey(url)) {
            imageView.setImageBitmap(cache.get(url));
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try (InputStream is = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(is);
                } catch (IOException e) {
                    Log.e(TAG, "loadImage error. " + e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A failed download or undecodable data keeps the view's current image and is not
                // cached, so the next call tries again.
                if (bitmap != null) {
                    if (useCache) {
                        cache.put(url, bitmap);
                    }
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }
}
