/*
 * A small image loader: one shared instance with a two-thread pool and a main-thread Handler. load
 * creates a Request; error and placeholder optionally set resources and return the same Request.
 * into shows the placeholder, tags the ImageView with the URL, downloads and decodes on the pool,
 * then posts the result back to the main thread. The tag check drops results for a view that has
 * since been given another URL, as happens when list rows are reused.
 */
package com.weltario.lib.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image from a URL into an ImageView: load(url).error(res).placeholder(res).into(view).
 * The placeholder shows at once; the image is fetched off the main thread and shown if the view
 * still waits for that URL, otherwise the error image shows.
 */
public class CommonImageLoader {

    private static final CommonImageLoader INSTANCE = new CommonImageLoader();
    /**
     * At most two downloads run at once; further requests wait in the pool's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static CommonImageLoader getInstance() {
        return INSTANCE;
    }

    public Request load(String url) {
        return new Request(url);
    }

    public class Request {
        private final String mUrl;
        /**
         * 0 means no resource was set; Android resource ids are never 0.
         */
        private int mErrorRes;
        private int mPlaceholderRes;

        Request(String url) {
            mUrl = url;
        }

        public Request error(int resId) {
            mErrorRes = resId;
            return this;
        }

        public Request placeholder(int resId) {
            mPlaceholderRes = resId;
            return this;
        }

        public void into(final ImageView imageView) {
            if (mPlaceholderRes != 0) {
                imageView.setImageResource(mPlaceholderRes);
            }
            // The tag marks which URL this view now expects; a later into call on the same view
            // replaces it.
            imageView.setTag(mUrl);
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    // Network and URL errors are caught and leave bitmap null. decodeStream also
                    // returns null for data it cannot decode.
                    try (InputStream in = new URL(mUrl).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final Bitmap result = bitmap;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Drops stale results. For example, a view tagged "a.png" and then
                            // reused for "b.png" ignores the late "a.png" bitmap.
                            if (!String.valueOf(mUrl).equals(imageView.getTag())) {
                                return;
                            }
                            // With no bitmap and no error resource, whatever the view already
                            // shows stays.
                            if (result != null) {
                                imageView.setImageBitmap(result);
                            } else if (mErrorRes != 0) {
                                imageView.setImageResource(mErrorRes);
                            }
                        }
                    });
                }
            });
        }
    }
}
