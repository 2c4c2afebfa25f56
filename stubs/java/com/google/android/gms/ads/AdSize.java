// Stand-in for the Google Mobile Ads SDK (not served here): an adaptive banner is as wide as asked
// and 50 dp high.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width, height; // dp

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
