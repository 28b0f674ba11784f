// Stand-in for the PhotoView library's PhotoView: an ImageView that zooms with two fingers
// (1x to 4x) and reports a single tap to its OnViewTapListener.
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The library zooms the image within the view through a matrix, with panning and double-tap zoom;
 * this stub scales the whole view from 1x to 4x and offers neither.
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher.OnViewTapListener mViewTapListener;
    private final GestureDetector mTapDetector;
    private final ScaleGestureDetector mScaleDetector;
    private float mTapX, mTapY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                mTapX = e.getX();
                mTapY = e.getY();
                return performClick();
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(4f, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mTapDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (mViewTapListener != null) {
            mViewTapListener.onViewTap(this, mTapX, mTapY);
            return true;
        }
        return handled;
    }
}
