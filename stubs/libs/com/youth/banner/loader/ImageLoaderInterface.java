// Stand-in for the Banner library's page loader interface: creates each page view and fills it
// from one entry of the image list.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T view);

    T createImageView(Context context);
}
