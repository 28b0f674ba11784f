package com.evberio.clm.service.util;

import android.content.Context;
import android.widget.ImageView;

import com.evberio.imageloader.ImageLoaderManager;

/**
 * Shows pictures from a url through ImageLoaderManager; the placeholder stands while loading and
 * when the picture cannot be had.
 */
public class ImageLoaderUtlis {

    public static void displayImage(Context context, String url, ImageView imageView) {
        ImageLoaderManager.getInstance().displayImage(imageView, url);
    }

    public static void displayImage(Context context, String url, int placeholderRes, ImageView imageView) {
        ImageLoaderManager.getInstance().displayImage(imageView, url,
                new ImageLoaderManager.ImageConfig(placeholderRes, placeholderRes));
    }

    public static void displayHeadImage(Context context, String url, int placeholderRes, ImageView imageView) {
        displayImage(context, url, placeholderRes, imageView);
    }
}
