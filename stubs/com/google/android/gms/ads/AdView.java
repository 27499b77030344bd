/*
 * Stand-in for Google Mobile Ads' AdView (the ads SDK is not served): an empty banner slot that
 * never shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** No ad is served here, so the slot stays empty. */
    public void loadAd(AdRequest adRequest) {
    }
}
