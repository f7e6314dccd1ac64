// Stand-in for the youth Banner click listener (com.youth.banner.listener.OnBannerListener).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
