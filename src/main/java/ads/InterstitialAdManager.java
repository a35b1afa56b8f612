/*
 * Loads and shows full-screen interstitial video ads through the ad SDK, keeping one loaded ad per
 * manager object. Three lazily created singletons share this class; the one built with preload set
 * starts the next load each time an ad is shown. preloadAd starts a load via doLoadAd, which
 * rebuilds both listeners around the current activity, code id and callback. loadAndShowAd then
 * shows the stored ad at once or, while a load is still running, sets pendingShow so the load
 * callback shows it. Interaction events go to the optional AdCallback and then to the inherited
 * delegate methods with the ad's mediation manager.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

import callback.AdCallback;
import model.AdType;
import util.AdLogger;
import util.CodeIdHelper;

public class InterstitialAdManager extends AdCallbackDelegate {
    /**
     * Each static slot holds a separate object with its own ad and flags; getInstance and
     * getNoPreloadInstance both build a non-preloading manager, yet the two never share state.
     */
    private static InterstitialAdManager preloadInstance;
    private static InterstitialAdManager noPreloadInstance;
    private static InterstitialAdManager instance;

    private TTFullScreenVideoAd fullScreenVideoAd;
    private TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoInteractionListener;
    /**
     * True from the moment doLoadAd hands the slot to the SDK until a callback clears it;
     * loadAndShowAdInner reads it to choose between showing now and deferring the show.
     */
    private boolean isLoadingAd;
    /**
     * Fixed at construction; when true, onAdShow chains a new load so a fresh ad is ready for the
     * next show.
     */
    private boolean preload;
    /**
     * Set when a show is requested during a load; onFullScreenVideoAdLoad checks it to show the ad
     * as it arrives.
     */
    private boolean pendingShow = false;

    private InterstitialAdManager(boolean preload) {
        this.preload = preload;
    }

    public static InterstitialAdManager getNoPreloadInstance() {
        // Creation happens under the class lock, so concurrent first calls build only one object;
        // the other two getters follow the same pattern.
        synchronized (InterstitialAdManager.class) {
            if (noPreloadInstance == null) {
                noPreloadInstance = new InterstitialAdManager(false);
            }
        }
        return noPreloadInstance;
    }

    public static InterstitialAdManager getInstance() {
        synchronized (InterstitialAdManager.class) {
            if (instance == null) {
                instance = new InterstitialAdManager(false);
            }
        }
        return instance;
    }

    public static InterstitialAdManager getPreloadInstance() {
        synchronized (InterstitialAdManager.class) {
            if (preloadInstance == null) {
                preloadInstance = new InterstitialAdManager(true);
            }
        }
        return preloadInstance;
    }

    /**
     * Replaces both listener fields with new objects that close over these four arguments, so
     * events report the activity, code id, type and callback of the load that built them. Every
     * public entry point here passes a null callback, which is why each onEvent call is
     * null-checked.
     */
    private void setupListeners(final Activity activity, final String codeId, final AdType adType,
                                final AdCallback callback) {
        this.fullScreenVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                log("IntersititialAd onError code = " + code + " msg = " + message);
                if (callback != null) {
                    callback.onEvent("IntersititialAd onInterstitialAdLoadError", "");
                }
                // Cleared on failure so loadAndShowAdInner no longer defers behind this load; any
                // ad stored by an earlier load is kept.
                isLoadingAd = false;
                onAdError(createError(code, message), codeId, adType);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                log("IntersititialAd onFullScreenVideoLoaded");
                if (callback != null) {
                    callback.onEvent("IntersititialAd onFullScreenVideoAdLoad", "");
                }
                fullScreenVideoAd = ad;
                // A show requested while this load ran is served here, using the activity captured
                // when the load began, before the delegate hears of the load.
                if (pendingShow) {
                    showAd(activity, codeId, callback);
                }
                onAdEvent(codeId, adType);
                isLoadingAd = false;
            }

            @Override
            @Deprecated
            public void onFullScreenVideoCached() {
                log("IntersititialAd onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                log("IntersititialAd onFullScreenVideoCached");
                // Replaces the stored ad and clears the loading flag, but unlike the load callback
                // it neither shows the ad nor reports onAdEvent.
                fullScreenVideoAd = ad;
                isLoadingAd = false;
            }
        };

        this.fullScreenVideoInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClose() {
                log("IntersititialAd onAdClose");
                if (callback != null) {
                    callback.onEvent("IntersititialAd onAdClose", "");
                }
                // Skips the delegate when releaseAd has dropped the ad; the callback event above
                // is still sent.
                if (null == fullScreenVideoAd) {
                    return;
                }
                onAdClosed(fullScreenVideoAd.getMediationManager(), adType, false);
            }

            @Override
            public void onAdShow() {
                log("IntersititialAd onAdShow");
                if (callback != null) {
                    callback.onEvent("IntersititialAd onAdShow", "");
                }
                if (null == fullScreenVideoAd) {
                    return;
                }
                onAdShown(fullScreenVideoAd.getMediationManager(), adType, false);
                // Only the preload singleton reloads here: loadAndShowAdInner with preload true
                // reaches doLoadAd, which rebuilds both listener fields with a null callback,
                // while the ad on screen keeps the listener object already set on it.
                if (preload) {
                    log("preloadAd onAdShow Intersititial");
                    loadAndShowAdInner(activity, codeId, AdType.CSJ_INTERSTITIAL, null, true);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                log("IntersititialAd onAdVideoBarClick");
                if (callback != null) {
                    callback.onEvent("onAdVideoBarClick", "");
                }
                if (null == fullScreenVideoAd) {
                    return;
                }
                onAdClicked(fullScreenVideoAd.getMediationManager(), adType, false);
            }

            @Override
            public void onSkippedVideo() {
                log("IntersititialAd onSkippedVideo");
                if (callback != null) {
                    callback.onEvent("onSkippedVideo", "");
                }
                if (null == fullScreenVideoAd) {
                    return;
                }
                onAdSkipped(fullScreenVideoAd.getMediationManager(), adType, false);
            }

            @Override
            public void onVideoComplete() {
                log("IntersititialAd onVideoComplete");
                if (callback != null) {
                    callback.onEvent("onVideoComplete", "");
                }
                if (null == fullScreenVideoAd) {
                    return;
                }
                onVideoCompleted(fullScreenVideoAd.getMediationManager(), adType, false);
            }
        };
    }

    /**
     * Logs at warn level under the AdsManager tag and appends this object's toString, which tags
     * each line with the manager that wrote it.
     */
    private void log(String msg) {
        AdLogger.warn("AdsManager", msg + "  :" + this);
    }

    /**
     * Shared by both public methods and the reload in onAdShow; the preload parameter shadows the
     * field and picks the path for this call only.
     */
    private void loadAndShowAdInner(final Activity activity, String codeId, AdType adsTypeEnum,
                                    AdCallback adCallback, boolean preload) {
        // Reset first so a request rejected by the checks below leaves no stale deferred show.
        pendingShow = false;
        if (adsTypeEnum == null) {
            log("loadAnsShowAdInner, but adsTypeEnum is null");
            return;
        }

        // An empty code id or the string 0 counts as a disabled ad slot: a toast is shown and
        // nothing loads or shows.
        if (TextUtils.isEmpty(codeId) || "0".equals(codeId)) {
            log("loadAnsShowAdInner, but adsTypeEnum is null");
            showToast(activity, "placementId 为空，当前广告位没有开启");
            return;
        }

        // A preload request always starts a new load, even while one is running or an ad is
        // already stored.
        if (preload) {
            pendingShow = false;
            doLoadAd(activity, codeId, adsTypeEnum, adCallback);
        } else if (!isLoadingAd) {
            pendingShow = false;
            showAd(activity, codeId, adCallback);
        } else {
            // still loading: show as soon as the ad arrives
            pendingShow = true;
        }
    }

    /**
     * The codeId and adCallback arguments are not read; the interaction listener attached here is
     * the one built by the latest setupListeners call, so events report that load's code id and
     * callback.
     */
    private void showAd(Activity activity, String codeId, AdCallback adCallback) {
        log("showInterstitialFullAd");
        if (null == fullScreenVideoAd) {
            log("请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // An ad without a mediation manager is not shown, since every interaction callback hands
        // that manager to the delegate.
        if (fullScreenVideoAd.getMediationManager() == null) {
            log("mTTFullScreenVideoAd getMediationManager() 为空");
            return;
        }
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(fullScreenVideoInteractionListener);
        fullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    private void doLoadAd(Activity activity, String codeId, AdType adsTypeEnum,
                          AdCallback adCallback) {
        log("doLoadInterstitialFullAd");
        // Mediation settings ask for muted playback at volume 0.7 with bid notification; the code
        // id is the value CodeIdHelper resolved in the public methods.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setOrientation(1)
            .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(true).setVolume(0.7f).setBidNotify(true)
                .build())
            .build();
        // A new native loader is made for every load from the given activity.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Must run before the load call, because the listener passed next is read from the field
        // this call fills.
        setupListeners(activity, codeId, adsTypeEnum, adCallback);
        ttAdNative.loadFullScreenVideoAd(adSlot, fullScreenVideoAdListener);
        // Cleared again by the load, cached or error callbacks.
        isLoadingAd = true;
    }

    /**
     * Requests a show without loading; it shows the ad from an earlier preloadAd on the same
     * object or, if that load is still running, waits for it.
     */
    public void loadAndShowAd(Activity activity, String placementId) {
        log("loadAnsShowAd Intersititial");
        loadAndShowAdInner(activity, CodeIdHelper.getCodeId(placementId),
            AdType.CSJ_INTERSTITIAL, null, false);
    }

    /**
     * Starts a load only; the ad is shown later by loadAndShowAd or, when that was called during
     * the load, by the load callback.
     */
    public void preloadAd(Activity activity, String placementId) {
        log("preloadAd Intersititial");
        loadAndShowAdInner(activity, CodeIdHelper.getCodeId(placementId),
            AdType.CSJ_INTERSTITIAL, null, true);
    }

    /**
     * Destroys the mediation manager and drops the ad; until a new load stores one, showAd logs
     * and returns and interaction callbacks skip the delegate.
     */
    public void releaseAd() {
        if (null != fullScreenVideoAd) {
            fullScreenVideoAd.getMediationManager().destroy();
            fullScreenVideoAd = null;
        }
    }
}
