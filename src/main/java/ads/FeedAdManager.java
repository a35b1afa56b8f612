/*
 * Loads CSJ feed ads through the mediation SDK, holds one ready ad, and shows it in a container
 * either at once or as soon as a running load finishes. preloadFeed starts a load; showFeed shows
 * the held ad or, while a load is running, sets autoShowPending so onFeedAdLoad shows the new ad.
 * A show takes one of two paths: express ads are rendered by the SDK and added in onRenderSuccess,
 * while other ads are built by FeedViewBuilder and added at once. After each show is reported, a
 * new load starts so an ad is ready for the next showFeed.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;

import callback.AdCallback;
import model.AdType;
import render.FeedViewBuilder;
import util.AdLogger;
import util.CodeIdHelper;
import util.ViewUtils;

import java.util.List;

/**
 * Singleton. loading is set by loadFeedAd and cleared in onFeedAdLoad or onError. autoShowPending
 * records a show request made during a load. container, width and height come from the latest
 * showFeed or preloadFeed.
 */
public class FeedAdManager extends AdCallbackDelegate{
    private static FeedAdManager instance = null;
    private boolean loading;
    private boolean autoShowPending = false;
    private ViewGroup container;
    private int width;
    private int height;

    private FeedAdManager() {
    }

    public static FeedAdManager getInstance() {
        synchronized (FeedAdManager.class) {
            if (instance == null) {
                instance = new FeedAdManager();
            }
        }
        return instance;
    }

    /**
     * feedListener is rebuilt for each load, and renderListener and interactionListener for each
     * show, each capturing that call's activity, placement id, type and callback; feedAd holds the
     * single ad the next show uses.
     */
    private TTAdNative.FeedAdListener feedListener;
    private MediationExpressRenderListener renderListener ;
    private TTNativeAd.AdInteractionListener interactionListener;
    private TTFeedAd feedAd;

    private void initFeedListener(Activity activity,String placementId,AdType adsTypeEnum,AdCallback adsCallback){
        feedListener = new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int errCode, String errMsg) {
                AdLogger.debug("AdsManager", "FeedAd onError errCode: " + errCode + ", errMsg: " + errMsg);

                if (adsCallback != null) {
                    adsCallback.onEvent("onError", errMsg);
                }
                // Clearing loading lets a later showFeed show at once instead of only setting
                // autoShowPending.
                loading = false;

                onAdError(createError(errCode,errMsg),placementId,adsTypeEnum);

            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> adList) {
                AdLogger.debug("AdsManager", "FeedAd onFeedAdLoad isAutoShowLater："+autoShowPending);
                if (adsCallback != null) {
                    adsCallback.onEvent("onFeedAdLoad", "");
                }

                // An empty result becomes an error with a locally built code, and feedAd keeps the
                // earlier ad, if any.
                if (adList == null || adList.size() <= 0) {
                    AdLogger.warn("AdsManager", "FeedAd load success, but list is null");
                    onAdError(createError(-9000,"FeedAd load success, but list is null"),placementId,adsTypeEnum);
                }else {
                    // Only the first ad is kept, matching setAdCount(1) in the slot.
                    feedAd = adList.get(0);

                    if (autoShowPending) {
                        // container here is the field set by the latest showFeed, since this
                        // listener captures none; the deferred show runs before onAdEvent and
                        // before loading is cleared.
                        showFeedAd(activity,container,placementId,adsTypeEnum,adsCallback);
                    }

                    FeedAdManager.this.onAdEvent(placementId, adsTypeEnum);
                }
                // Cleared on both the empty and the non-empty branch.
                loading = false;
            }
        };


    }

    /**
     * Rebuilt by each showFeedAd, so the captured container, placement id and callback match the
     * ad now being shown.
     */
    private void initRenderListener(Activity activity, ViewGroup container, String placementId, AdType adsTypeEnum, AdCallback adsCallback) {
        renderListener = new MediationExpressRenderListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                AdLogger.debug("AdsManager", "FeedAd onRenderSuccess parentContainer："+container);
                if (adsCallback != null) {
                    adsCallback.onEvent("onRenderSuccess", "");
                }

                if (feedAd != null && container != null) {
                    View expressFeedView = feedAd.getAdView();

                    AdLogger.debug("AdsManager", "FeedAd expressFeedView："+expressFeedView);

                    // Android's addView throws if the view still has a parent, so the view goes
                    // through ViewUtils.removeFromParent first; the container is then emptied so
                    // it holds only this ad.
                    ViewUtils.removeFromParent(expressFeedView);

                    container.removeAllViews();
                    container.addView(expressFeedView);
                }

                if (feedAd == null) {
                    return;
                }
                // Ready is reported only after rendering succeeds and only while an ad is held;
                // the load itself was reported earlier through onAdEvent.
                onAdReady(feedAd.getMediationManager(), adsTypeEnum);
            }

            @Override
            public void onAdClick() {
                AdLogger.debug("AdsManager", "FeedAd onAdClick");
                if (adsCallback != null) {
                    adsCallback.onEvent("onAdClick", "");
                }

                if (feedAd == null) {
                    return;
                }
                onAdClicked(feedAd.getMediationManager(), adsTypeEnum,false);
            }

            @Override
            public void onAdShow() {
                AdLogger.debug("AdsManager", "FeedAd onAdShow");
                if (adsCallback != null) {
                    adsCallback.onEvent("onAdShow", "");
                }

                if (feedAd == null) {
                    return;
                }

                AdLogger.info("AdsManager", "preloadFeedAd after onAdShow , placementId:"+placementId);
                onAdShown(feedAd.getMediationManager(), adsTypeEnum, false);

                // Each reported show starts a load of the next ad with the stored width and
                // height. autoShowPending is cleared first, so that ad is only held, not shown,
                // until the next showFeed. placementId is already the resolved code id, so it goes
                // to loadAndShowAdInner directly rather than through getCodeId again.
                autoShowPending=false;
                loadAndShowAdInner(activity,width,height,placementId,AdType.CSJ_FEED,null,true);
            }

            @Override
            public void onRenderFail(View view, String msg, int errCode) {
                AdLogger.debug("AdsManager", "FeedAd onRenderFail");
                if (adsCallback != null) {
                    adsCallback.onEvent("onRenderFail", "");
                }

                // Unlike a load error, a render failure goes to handleFailure instead of
                // onAdError.
                handleFailure(createError(-9001,"onRenderFail"), placementId, adsTypeEnum,false);
            }
        };
        // A self-render ad reports its show and click through the same handlers.
        interactionListener = new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                renderListener.onAdClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                renderListener.onAdShow();
            }
        };
    }

    /**
     * Checks the type and placement id, then either starts a load (isAutoPreload) or shows. With
     * isAutoPreload false, it shows the held ad now if no load is running, otherwise it sets
     * autoShowPending so that onFeedAdLoad shows the result. For example, preloadFeed followed at
     * once by showFeed finds loading true, so the show waits for onFeedAdLoad.
     */
    private void loadAndShowAdInner(
            final Activity activity,
            final int width,
            final int height,
            final String placementId,
            final AdType adsTypeEnum,
            final AdCallback adsCallback,
            final boolean isAutoPreload
    ) {
        if (adsTypeEnum == null) {
            AdLogger.warn("AdsManager", "loadAnsShowAdInner, but adsTypeEnum is null");
            return;
        }

        if (TextUtils.isEmpty(placementId) || "0".equals(placementId)) {
            AdLogger.warn("AdsManager", "loadAnsShowAdInner, but adsTypeEnum is null");
            showToast(activity,"placementId 为空，当前广告位没有开启");
            return;
        }

        if (isAutoPreload) {
            autoShowPending = false;
            loadFeedAd(activity,width,height,placementId,adsTypeEnum,adsCallback);
        }else {
            if (!loading){
                autoShowPending = false;
                // container is the field set by showFeed. If no ad has been loaded and none is
                // loading, showFeedAd only logs, so nothing appears until a preload has finished.
                showFeedAd(activity,container,placementId,adsTypeEnum,adsCallback);
            }else {
                autoShowPending = true;
            }
        }
    }

    private void showFeedAd(Activity activity,ViewGroup container,String placementId,AdType adsTypeEnum,AdCallback adsCallback) {
        AdLogger.warn("AdsManager","showFeedAd");
        if (feedAd == null) {
            AdLogger.debug("AdsManager", "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }

        // The listeners are rebuilt before either render path, so both paths use this call's
        // container and callback.
        initRenderListener(activity,container,placementId,adsTypeEnum,adsCallback);

        MediationNativeManager mediationManager = feedAd.getMediationManager();

        // Without a mediation manager the kind of ad cannot be told, so nothing is shown.
        if (mediationManager != null) {
            boolean isExpress = mediationManager.isExpress();

            if (isExpress) {
                // The express view is not added here; onRenderSuccess adds it once the SDK has
                // rendered it.
                feedAd.setExpressRenderListener(renderListener);
                feedAd.render();
            }else {
                // Self-render path: the view is built locally with interactionListener, which
                // forwards show and click to renderListener, so both paths report the same events
                // and start the same next preload.
                View feedAdView = FeedViewBuilder.build(feedAd, activity, null, interactionListener);
                if (feedAdView != null) {
                    ViewUtils.removeFromParent(feedAdView);
                    container.removeAllViews();
                    container.addView(feedAdView);
                }
            }
        }
    }

    private void loadFeedAd(final Activity activity, final int width, final int height, final String placementId, final AdType adsTypeEnum, final AdCallback adsCallback) {
        AdLogger.warn("AdsManager","doLoadFeedAd");
        // Requests one ad at the given image size; the extra objects are settings passed by key
        // through the mediation slot to other networks' adapters, such as muted video auto play.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placementId)
                .setImageAcceptedSize(width, height)
                .setAdCount(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("key_gdt_video_option", new VideoOption.Builder()
                                .setAutoPlayMuted(true)
                                .setAutoPlayPolicy(1)
                                .build())
                        .setExtraObject("key_baidu_request_parameters", new RequestParameters.Builder().downloadAppConfirmPolicy(2).build())
                        .setExtraObject("key_baidu_cache_video_only_wifi", true)
                        .setExtraObject("key_gdt_min_video_duration", 1000)//广点通视频最短时长
                        .setExtraObject("key_gdt_max_video_duration", 2000)//广点通视频最长时长
                        .setExtraObject("key_gdt_down_app_config_policy", DownAPPConfirmPolicy.NOConfirm)//广点通下载不弹确认框
                        .build())
                .build();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // feedListener must be rebuilt before the load call on the next line reads it.
        initFeedListener(activity,placementId,adsTypeEnum,adsCallback);

        mTTAdNative.loadFeedAd(adSlot, feedListener);
        loading = true;
    }



    public void showFeed(
            Activity activity,
            ViewGroup container,
            int width,
            int height,
            String placementId) {
        // Stored in fields because the deferred show in onFeedAdLoad and the preload after
        // onAdShow read them later rather than taking them as arguments.
        this.container = container;
        this.width = width;
        this.height = height;
        AdLogger.info("AdsManager", "loadAnsShowAd   placementId:"+placementId);
        loadAndShowAdInner(activity,width,height,CodeIdHelper.getCodeId(placementId),AdType.CSJ_FEED,null,false);
    }

    public void preloadFeed(
            Activity activity,
            int width,
            int height,
            String placementId) {
        AdLogger.info("AdsManager", "preloadFeedAd   placementId:"+placementId);
        // Clearing autoShowPending drops a showFeed that was waiting on an earlier load, so the
        // new ad is only held; container is left unchanged.
        autoShowPending = false;
        this.width = width;
        this.height = height;
        loadAndShowAdInner(activity,width,height,CodeIdHelper.getCodeId(placementId),AdType.CSJ_FEED,null,true);
    }

    /**
     * Releases the held ad and clears the field, so a later showFeed only logs until another load
     * completes.
     */
    public void destroy() {
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
    }
}
