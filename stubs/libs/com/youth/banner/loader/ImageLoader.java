// Stand-in for the Banner library's ImageLoader: a page loader whose pages are plain ImageViews;
// subclasses say how a picture is loaded into one.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
