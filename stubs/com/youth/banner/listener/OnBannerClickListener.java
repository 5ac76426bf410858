// Stand-in for youth banner 1.4's OnBannerClickListener (not served by any registry). position
// counts from 1, as in banner 1.4 (the app subtracts 1).
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
