package com.evberio.clm.ui.contacts;

import android.content.Context;
import android.widget.ImageView;

import com.evberio.clm.R;
import com.evberio.clm.service.util.ImageLoaderUtlis;

public final class UserHeaderHelper {

    private UserHeaderHelper() {
    }

    /**
     * Shows the head photo, or the default head while it loads or when there is none.
     */
    public static void displayUserHeaderWithUserId(Context context, ImageView imageView, long userId, String photoPath) {
        ImageLoaderUtlis.displayHeadImage(context, photoPath, R.mipmap.icon_default_head, imageView);
    }
}
