/*
 * Loads rewarded video ads through the ad SDK and, depending on a flag fixed when the load starts,
 * shows each ad as soon as it arrives. Every request passes through loadAndShowAdInner to
 * doLoadAd, which rebuilds three listeners around the request's activity, code id, type, callback
 * and flag before starting the load. The load listener stores the delivered ad, shows it when the
 * flag is true and reports onAdEvent. showRewardAd attaches one interaction listener for the first
 * play and another for the play-again round, which forward events to the delegate with false and
 * true respectively.
 */
package ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import callback.AdCallback;
import model.AdType;
import util.AdLogger;
import util.CodeIdHelper;

public class RewardAdManager extends AdCallbackDelegate {

    /**
     * One shared manager, created lazily under the class lock; all requests share its stored ad
     * and listener fields, so each new load replaces the listeners built by the previous one.
     */
    private static RewardAdManager instance;
    /**
     * Set by the load and cached callbacks; read by showRewardAd and by every interaction
     * callback, which skip the delegate while it is null.
     */
    private TTRewardVideoAd rewardVideoAd;
    private TTAdNative.RewardVideoAdListener rewardVideoAdListener;
    private TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener;
    /**
     * Attached through setRewardPlayAgainInteractionListener; receives the replay round's events
     * and reports them with true as the last delegate argument.
     */
    private TTRewardVideoAd.RewardAdInteractionListener playAgainInteractionListener;

    private RewardAdManager() {
    }

    public static RewardAdManager getInstance() {
        synchronized (RewardAdManager.class) {
            if (instance == null) {
                instance = new RewardAdManager();
            }
        }
        return instance;
    }

    /**
     * Here preload means show on arrival: loadAndShowAd passes true and preloadAd passes false.
     * The listener objects close over every argument, so events report the code id and callback of
     * the load that built them.
     */
    private void setupListeners(final Activity activity, final String codeId, final AdType adType,
                                final AdCallback callback, final boolean preload) {
        this.rewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                AdLogger.debug("AdsManager", "RewardVideoAd onError errCode: " + errCode + ", errMsg: " + errMsg);
                if (callback != null) {
                    callback.onEvent("onError", errMsg);
                }
                // This class keeps no loading flag, so an error only reaches the callback and
                // delegate; any ad stored by an earlier load stays in place.
                onAdError(createError(errCode, errMsg), codeId, adType);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                AdLogger.debug("AdsManager", "RewardVideoAd onRewardVideoAdLoad");
                if (callback != null) {
                    callback.onEvent("onRewardVideoAdLoad", "");
                }
                // Overwrites any ad stored by an earlier load, including one stored by a previous
                // preloadAd.
                rewardVideoAd = ad;
                // Shows the ad when the flag is true and reports the event to the delegate; the
                // cached callback does so only for an ad that this one did not deliver.
                if (preload) {
                    showRewardAd(activity, codeId, callback);
                }
                onAdEvent(codeId, adType);
            }

            // The no-argument variant only logs; the overload below stores, shows and reports.
            @Override
            public void onRewardVideoCached() {
                AdLogger.debug("AdsManager", "RewardVideoAd onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                AdLogger.debug("AdsManager", "RewardVideoAd onRewardVideoCached");
                if (callback != null) {
                    callback.onEvent("onRewardVideoCached", "");
                }
                // Identity comparison: when the load callback already stored this same object,
                // returning here avoids a second show and a second onAdEvent. Example: load
                // delivers ad A, then cached delivers A, so A is shown once; if cached delivers B
                // instead, B replaces A and is shown when the flag is true.
                if (ad == rewardVideoAd) {
                    return;
                }
                rewardVideoAd = ad;
                if (preload) {
                    showRewardAd(activity, codeId, callback);
                }
                onAdEvent(codeId, adType);
            }
        };

        // Set on the ad by showRewardAd for the first play; each event reaches the callback first
        // and then the delegate with false as the last argument.
        this.rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClose() {
                AdLogger.debug("AdsManager", "RewardVideoAd onAdClose");
                if (callback != null) {
                    callback.onEvent("onAdClose", "");
                }
                if (null == rewardVideoAd) {
                    return;
                }
                onAdClosed(rewardVideoAd.getMediationManager(), adType, false);
            }

            @Override
            public void onAdShow() {
                AdLogger.debug("AdsManager", "RewardVideoAd onAdShow");
                if (callback != null) {
                    callback.onEvent("onAdShow", "");
                }
                if (null == rewardVideoAd) {
                    return;
                }
                onAdShown(rewardVideoAd.getMediationManager(), adType, false);
            }

            @Override
            public void onAdVideoBarClick() {
                AdLogger.debug("AdsManager", "RewardVideoAd onAdVideoBarClick");
                if (callback != null) {
                    callback.onEvent("onAdVideoBarClick", "");
                }
                if (null == rewardVideoAd) {
                    return;
                }
                onAdClicked(rewardVideoAd.getMediationManager(), adType, false);
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                AdLogger.debug("AdsManager", "RewardVideoAd onRewardArrived");
                if (callback != null) {
                    callback.onEvent("onRewardArrived", "");
                }
                // The reward is forwarded only when marked valid; rewardType and extraInfo are not
                // read. Example: isRewardValid false still sends onRewardArrived to the callback
                // but skips onRewardVerified.
                if (null == rewardVideoAd || !isRewardValid) {
                    return;
                }
                onRewardVerified(rewardVideoAd.getMediationManager(), adType, false);
            }

            // Only logged; reward reporting to the delegate happens in onRewardArrived.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                AdLogger.debug("AdsManager", "RewardVideoAd onRewardVerify");
            }

            @Override
            public void onSkippedVideo() {
                AdLogger.debug("AdsManager", "RewardVideoAd onSkippedVideo");
                if (callback != null) {
                    callback.onEvent("onSkippedVideo", "");
                }
                if (null == rewardVideoAd) {
                    return;
                }
                onAdSkipped(rewardVideoAd.getMediationManager(), adType, false);
            }

            @Override
            public void onVideoComplete() {
                AdLogger.debug("AdsManager", "RewardVideoAd onVideoComplete");
                if (callback != null) {
                    callback.onEvent("onVideoComplete", "");
                }
                if (null == rewardVideoAd) {
                    return;
                }
                onVideoCompleted(rewardVideoAd.getMediationManager(), adType, false);
            }

            @Override
            public void onVideoError() {
                AdLogger.debug("AdsManager", "RewardVideoAd onVideoError");
                if (callback != null) {
                    callback.onEvent("onVideoError", "");
                }
                // The callback supplies no code or message, so createError receives 0 and an empty
                // string; the ad is not read, hence no null check.
                onAdFailed(createError(0, ""), codeId, adType, false);
            }
        };

        // Mirrors the first-play listener for the replay round, passing true to the delegate where
        // that listener passes false.
        this.playAgainInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdClose() {
                AdLogger.debug("AdsManager", "RewardVideoPlayAgainAd onAdClose");
                if (callback != null) {
                    callback.onEvent("RewardVideoPlayAgainAd onAdClose", "");
                }
                if (null == rewardVideoAd) {
                    return;
                }
                onAdClosed(rewardVideoAd.getMediationManager(), adType, true);
            }

            @Override
            public void onAdShow() {
                AdLogger.debug("AdsManager", "RewardVideoPlayAgainAd onAdShow");
                if (callback != null) {
                    callback.onEvent("RewardVideoPlayAgainAd onAdShow", "");
                }
                if (null == rewardVideoAd) {
                    return;
                }
                onAdShown(rewardVideoAd.getMediationManager(), adType, true);
            }

            @Override
            public void onAdVideoBarClick() {
                AdLogger.debug("AdsManager", "RewardVideoPlayAgainAd onAdVideoBarClick");
                if (callback != null) {
                    callback.onEvent("onAdVideoBarClick", "");
                }
                if (null == rewardVideoAd) {
                    return;
                }
                onAdClicked(rewardVideoAd.getMediationManager(), adType, true);
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                AdLogger.debug("AdsManager", "RewardVideoPlayAgainAd onRewardArrived");
                if (callback != null) {
                    callback.onEvent("RewardVideoPlayAgainAd onRewardArrived", "");
                }
                // Same validity rule as the first round: an invalid reward reaches the callback
                // but not onRewardVerified.
                if (null == rewardVideoAd || !isRewardValid) {
                    return;
                }
                onRewardVerified(rewardVideoAd.getMediationManager(), adType, true);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                AdLogger.debug("AdsManager", "RewardVideoAd play again reward onRewardVerify");
            }

            @Override
            public void onSkippedVideo() {
                AdLogger.debug("AdsManager", "RewardVideoPlayAgainAd onSkippedVideo");
                if (callback != null) {
                    callback.onEvent("RewardVideoPlayAgainAd onSkippedVideo", "");
                }
                if (null == rewardVideoAd) {
                    return;
                }
                onAdSkipped(rewardVideoAd.getMediationManager(), adType, true);
            }

            @Override
            public void onVideoComplete() {
                AdLogger.debug("AdsManager", "RewardVideoPlayAgainAd onVideoComplete");
                if (callback != null) {
                    callback.onEvent("onVideoComplete", "");
                }
                if (null == rewardVideoAd) {
                    return;
                }
                onVideoCompleted(rewardVideoAd.getMediationManager(), adType, true);
            }

            @Override
            public void onVideoError() {
                AdLogger.debug("AdsManager", "RewardVideoPlayAgainAd onVideoError");
                if (callback != null) {
                    callback.onEvent("RewardVideoPlayAgainAd onVideoError", "");
                }
                // Reports the replay failure with the same code 0 and empty message, flagged true.
                onAdFailed(createError(0, ""), codeId, adType, true);
            }
        };
    }


    /**
     * Checks the type and code id, then always starts a fresh load; with no in-progress check, two
     * quick calls start two loads and the second setupListeners replaces the listener fields.
     */
    private void loadAndShowAdInner(Activity activity, String codeId, AdType adsTypeEnum, AdCallback adCallback,
                                    boolean preload) {
        if (adsTypeEnum == null) {
            AdLogger.warn("AdsManager", "loadAnsShowAdInner, but adsTypeEnum is null");
            return;
        }

        // An empty code id or the string 0 counts as a disabled ad slot: a toast is shown and no
        // load starts.
        if (TextUtils.isEmpty(codeId) || "0".equals(codeId)) {
            AdLogger.warn("AdsManager", "loadAnsShowAdInner, but adsTypeEnum is null");
            showToast(activity, "placementId 为空，当前广告位没有开启");
            return;
        }

        doLoadAd(activity, codeId, adsTypeEnum, adCallback, preload);
    }

    private void doLoadAd(Activity activity, String codeId, AdType adsTypeEnum, AdCallback callback,
                          final boolean preload) {
        // Only the code id and orientation 1 are set; unlike the interstitial load, this slot
        // carries no mediation settings.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(1)
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Runs before loadRewardVideoAd because the next line passes the field this call fills;
        // the show flag travels into the listener, not into the slot.
        setupListeners(activity, codeId, adsTypeEnum, callback, preload);
        mTTAdNative.loadRewardVideoAd(adSlot, rewardVideoAdListener);
    }

    /**
     * The codeId and adCallback arguments are not read; both interaction listeners are attached
     * before showing so the first play and the replay each report through their own listener,
     * taken from whatever the latest setupListeners stored.
     */
    private void showRewardAd(Activity activity, String codeId, AdCallback adCallback) {
        if (null == rewardVideoAd) {
            AdLogger.debug("AdsManager", "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
        rewardVideoAd.setRewardPlayAgainInteractionListener(playAgainInteractionListener);
        rewardVideoAd.showRewardVideoAd(activity);
    }

    /**
     * Loads and shows once the ad arrives by passing true as the show-on-arrival flag; with a null
     * callback, only logging and the delegate see events.
     */
    public void loadAndShowAd(Activity activity, String placementId) {
        AdLogger.info("AdsManager", "loadAnsShowAd");
        loadAndShowAdInner(activity, CodeIdHelper.getCodeId(placementId), AdType.CSJ_REWARD, null,
                true);
    }

    /**
     * Loads and stores the ad without showing it by passing false as the flag; the load is still
     * reported through onAdEvent.
     */
    public void preloadAd(Activity activity, String placementId) {
        AdLogger.info("AdsManager", "preloadRewardAd");
        loadAndShowAdInner(activity, CodeIdHelper.getCodeId(placementId), AdType.CSJ_REWARD, null,
                false);
    }
}
