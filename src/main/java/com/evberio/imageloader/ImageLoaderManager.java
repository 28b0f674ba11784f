/*
 * Loads images into ImageView widgets. http and https addresses are fetched over the network, and
 * anything else is read as a local path or file URI. A cached bitmap is shown at once. Otherwise a
 * placeholder is set, a pool of three threads fetches the bytes and decodes them scaled toward the
 * view's size, and the result is posted back to the main thread. There the bitmap is cached and is
 * shown only if the view's latest request is still the same address, so a reused view never shows
 * an older image.
 */
package com.evberio.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.evberio.clm.core.utils.BitmapUtils;
import com.evberio.clm.core.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

/**
 * 图片加载：http(s)地址经okhttp下载，其他按本地文件读取；在工作线程解码，在主线程显示，内存中缓存
 */
public final class ImageLoaderManager {
    /**
     * Created when the class loads, giving one shared cache, thread pool and HTTP client per
     * process.
     */
    private static final ImageLoaderManager sInstance = new ImageLoaderManager();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Capacity is an eighth of the heap limit in bytes, capped to the int range. For example, a
     * 256 MB limit gives a 32 MB bitmap budget.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Weighs each entry by its bitmap bytes, so the capacity above is a byte budget rather
            // than an entry count.
            return value.getByteCount();
        }
    };
    /**
     * 每个ImageView最近一次请求的地址，复用的View只显示最后一次请求的结果
     */
    private final Map<ImageView, String> mRequests = new WeakHashMap<>();

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        return sInstance;
    }

    public void displayImage(ImageView imageView, int resId) {
        // Clearing the pending address makes any load still running for this view drop its result
        // instead of replacing this resource.
        mRequests.remove(imageView);
        imageView.setImageResource(resId);
    }

    public void displayImage(ImageView imageView, String url) {
        displayImage(imageView, url, null);
    }

    /**
     * 先显示占位图，加载成功后显示图片，失败时显示错误图
     */
    public void displayImage(final ImageView imageView, final String url, ImageConfig config) {
        // Without a config, resource id 0 serves as both the placeholder and the error image.
        final int errorImageId = config == null ? 0 : config.errorImageId;
        if (TextUtils.isEmpty(url)) {
            displayImage(imageView, errorImageId);
            return;
        }
        // Recorded before the cache check, so a cache hit also supersedes any earlier load still
        // pending for this view.
        mRequests.put(imageView, url);
        Bitmap cached = mCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(config == null ? 0 : config.defaultImageId);
        // A view that has not been laid out yet reports 0. The screen size then bounds the decode
        // instead.
        final int reqWidth = imageView.getWidth() > 0 ? imageView.getWidth()
                : imageView.getResources().getDisplayMetrics().widthPixels;
        final int reqHeight = imageView.getHeight() > 0 ? imageView.getHeight()
                : imageView.getResources().getDisplayMetrics().heightPixels;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url, reqWidth, reqHeight);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            // Cached even when the view has moved on, so a later request for the
                            // same address hits the cache.
                            mCache.put(url, bitmap);
                        }
                        // A later displayImage call on this view replaced or removed the address,
                        // so this result is not shown.
                        if (!url.equals(mRequests.get(imageView))) {
                            return;
                        }
                        mRequests.remove(imageView);
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageView.setImageResource(errorImageId);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null for a non-2xx HTTP status, a missing file, an I/O error or a runtime error
     * during decoding. The caller then shows the error image.
     */
    private Bitmap load(String url, int reqWidth, int reqHeight) {
        try {
            byte[] data;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        return null;
                    }
                    data = response.body().bytes();
                }
            } else {
                // A file: URI is reduced to its path. Any other string is used as a path
                // unchanged.
                String path = url.startsWith("file:") ? Uri.parse(url).getPath() : url;
                if (!FileUtil.isFileExist(path)) {
                    return null;
                }
                try (BufferedSource source = Okio.buffer(Okio.source(new File(path)))) {
                    data = source.readByteArray();
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels, so the sample size
            // can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inJustDecodeBounds = false;
            // A factor above 1 decodes a smaller bitmap, which takes less memory and less cache
            // space.
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * 显示配置：占位图、错误图与变换方式
     */
    public static class ImageConfig {
        public int defaultImageId;
        public int errorImageId;
        public TransformationMode transformationMode;

        public ImageConfig() {
        }

        public ImageConfig(int defaultImageId, int errorImageId) {
            this.defaultImageId = defaultImageId;
            this.errorImageId = errorImageId;
        }
    }
}
