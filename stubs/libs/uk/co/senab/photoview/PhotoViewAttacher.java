// Stand-in for the PhotoView library's PhotoViewAttacher: holds the tap listener interface.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
