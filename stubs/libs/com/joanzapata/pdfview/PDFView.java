// Stand-in for the android-pdfview library's PDFView (a PDF renderer): it does not render pages.
// It counts the page objects of the file, keeps a current page (1-based) that a fling moves, draws
// "page n/N" and reports every page change.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    // A page object is "/Type /Page"; the page tree nodes are "/Type /Pages".
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private int pageCount;
    private int currentPage = 1;
    private OnPageChangeListener onPageChangeListener;
    private boolean swipeVertical;
    private boolean swipeEnabled = true;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeEnabled) {
                    return false;
                }
                float velocity = swipeVertical ? velocityY : velocityX;
                if (Math.abs(velocity) < Math.abs(swipeVertical ? velocityX : velocityY)) {
                    return false;
                }
                int page = velocity < 0 ? currentPage + 1 : currentPage - 1;
                if (page >= 1 && page <= pageCount) {
                    showPage(page);
                }
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        if (!file.exists()) {
            throw new RuntimeException(new FileNotFoundException(file.getAbsolutePath() + " does not exist."));
        }
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    private void showPage(int page) {
        currentPage = Math.max(1, Math.min(page, pageCount));
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    /**
     * Counts pages by matching page dictionaries in the raw bytes, decoded as ISO-8859-1 so each
     * byte is one char, rather than by parsing the document as the library does; "/Type /Page>>"
     * counts, while "/Type/Pages" does not because of the letter lookahead.
     */
    private static int countPages(File file) {
        StringBuilder text = new StringBuilder((int) file.length());
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                text.append(new String(buffer, 0, n, "ISO-8859-1"));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        int count = 0;
        Matcher matcher = PAGE.matcher(text);
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.DKGRAY);
        canvas.drawText("page " + currentPage + "/" + pageCount, getWidth() / 2f, getHeight() / 2f, paint);
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private OnPageChangeListener listener;
        private boolean vertical;
        private boolean swipe = true;

        private Configurator(File file) {
            this.file = file;
        }

        /** 1-based. */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.listener = listener;
            return this;
        }

        /** There is no minimap to show. */
        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator swipeVertical(boolean swipeVertical) {
            this.vertical = swipeVertical;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.swipe = enableSwipe;
            return this;
        }

        /** Opens the file and reports the default page. */
        public void load() {
            // Counts pages synchronously on the calling thread, so a large file holds up the
            // caller, while the library loads the document in the background.
            pageCount = countPages(file);
            onPageChangeListener = listener;
            swipeVertical = vertical;
            swipeEnabled = swipe;
            showPage(defaultPage);
        }
    }
}
