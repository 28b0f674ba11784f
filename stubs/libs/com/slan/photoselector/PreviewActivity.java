// Stand-in for the photoselector library's PreviewActivity: pages through the pictures in the
// "photos" extra (urls or file paths), starting at the "currentItem" extra.
package com.slan.photoselector;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PreviewActivity extends Activity {
    private final OkHttpClient client = new OkHttpClient();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> photos = (List<String>) getIntent().getSerializableExtra("photos");
        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView);
                load(imageView, photos.get(position));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra("currentItem", 0), false);
        setContentView(viewPager);
    }

    /** Reads the picture off the main thread and shows it when it arrives. */
    private void load(final ImageView imageView, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    if (path.startsWith("http")) {
                        try (Response response = client.newCall(new Request.Builder().url(path).build()).execute()) {
                            bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        }
                    } else {
                        try (InputStream in = new FileInputStream(path)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                    }
                } catch (IOException e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        }).start();
    }
}
