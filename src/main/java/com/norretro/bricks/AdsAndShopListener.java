package com.norretro.bricks;

/**
 * What the platform offers the game: ads, rewarded videos, the network state and the store rating.
 * The launcher hands one in to BricksGame.
 */
public interface AdsAndShopListener {
    /**
     * true shows the banner, false hides it.
     */
    void showBanner(boolean show);

    /**
     * Returns true only if an interstitial was really shown.
     */
    boolean showInterstitialAds();

    /**
     * Runs onRewarded on the render thread once the video is watched; never on cancel or failure.
     */
    void showVideo(Runnable onRewarded);

    boolean isNetConnect();

    void rate();
}
