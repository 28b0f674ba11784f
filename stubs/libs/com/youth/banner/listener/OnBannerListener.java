// Stand-in for the Banner library's tap listener: receives the 0-based index of the tapped page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
