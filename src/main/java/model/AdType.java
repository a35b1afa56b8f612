package model;

/**
 * The kind of ad slot that an event comes from.
 */
public enum AdType {
    CSJ_BANNER,
    CSJ_FEED,
    CSJ_INTERSTITIAL,
    CSJ_REWARD,
    CSJ_SPLASH
}
