// Stand-in for the youth banner carousel (not the real library): told which item was shown when
// the Banner is clicked.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
