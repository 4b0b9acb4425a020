/*
 * Stand-in for the Google Mobile Ads listener, which no registry here serves. The AdView stand-in
 * never loads an ad, so nothing calls it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
