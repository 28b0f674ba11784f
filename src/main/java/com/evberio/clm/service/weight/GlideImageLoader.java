package com.evberio.clm.service.weight;

import android.content.Context;
import android.widget.ImageView;

import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads banner images through the app's image loader; the paths are URLs.
 */
public class GlideImageLoader extends ImageLoader {

    public GlideImageLoader() {
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoaderUtlis.displayImage(context, String.valueOf(path), imageView);
    }
}
