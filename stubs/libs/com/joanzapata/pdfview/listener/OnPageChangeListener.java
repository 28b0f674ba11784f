// Stand-in for the android-pdfview library's page listener: pages are 1-based.
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
