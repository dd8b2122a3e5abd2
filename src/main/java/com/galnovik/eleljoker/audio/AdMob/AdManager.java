/*
 * Requests a banner ad for a supplied AdView and lets the outcome decide whether the view takes up
 * space: the banner is shown once an ad loads and collapsed when loading fails.
 */
package com.galnovik.eleljoker.audio.AdMob;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdManager {

    Context context;
    public static final int AD_LOAD_INTERVAL = 60;
    /**
     * Constructor
     * @param context
     *          pass 'this' when create obj
     */
    public AdManager(Context context) {
        this.context = context;
    }


    /**
     * show Admob Ads
     * @param admobBanner
     *          pass to Admob Banner (Ads will show in this Banner)
     */
    public void showAdmobBanner(final AdView admobBanner){

        // A default request with no extra options, built fresh on each call to showAdmobBanner.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        admobBanner .loadAd(adRequest);

        admobBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Making the banner visible only after a successful load keeps an empty ad slot
                // off the screen.
                admobBanner.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // GONE rather than INVISIBLE removes the banner from layout, so neighbouring views
                // take back its space when no ad arrives.
                admobBanner.setVisibility(View.GONE);
            }
        });
    }











}
