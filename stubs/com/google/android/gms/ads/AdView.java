/*
 * Stand-in for the Google Mobile Ads banner view, which no registry here serves. It is not an ad
 * service: it requests nothing and never loads an ad, so its listener is never told of one and the
 * screens keep the banner hidden.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /** Used when the banner is inflated from a layout. */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Kept nowhere: no ad ever loads to be reported. */
    public void setAdListener(AdListener adListener) {
    }

    /** No ad is fetched, so onAdLoaded is never called. */
    public void loadAd(AdRequest adRequest) {
    }
}
