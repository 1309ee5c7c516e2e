package com.norretro.bricks.desktop;

import com.badlogic.gdx.Gdx;
import com.norretro.bricks.AdsAndShopListener;

/**
 * Stand-in for the ad service of the phone builds (banners, interstitials, rewarded videos, store
 * rating), which cannot be had on the desktop. It logs each call; a video counts as watched at once
 * and its reward runs on the render thread.
 */
public class AdsStandIn implements AdsAndShopListener {
    private static final String TAG = "Ads";
    private final boolean online;
    public int videos, interstitials, rates;

    public AdsStandIn(boolean online) {
        this.online = online;
    }

    @Override
    public void showBanner(boolean show) {
        Gdx.app.log(TAG, "banner " + (show ? "shown" : "hidden"));
    }

    @Override
    public boolean showInterstitialAds() {
        interstitials++;
        Gdx.app.log(TAG, "interstitial shown");
        return true;
    }

    @Override
    public void showVideo(Runnable onRewarded) {
        videos++;
        Gdx.app.log(TAG, "video watched");
        Gdx.app.postRunnable(onRewarded);
    }

    @Override
    public boolean isNetConnect() {
        return online;
    }

    @Override
    public void rate() {
        rates++;
        Gdx.app.log(TAG, "rate");
    }
}
