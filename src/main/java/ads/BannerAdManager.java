/*
 * Loads one CSJ banner express ad through the mediation SDK and puts its view into a caller's
 * container. showBanner goes through loadAndShow, which rejects a null type or an empty or "0"
 * placement id; loadBanner then builds the AdSlot, recreates the three listeners around the
 * current arguments and starts the load. When the load returns, the first ad replaces and releases
 * the previous one, renderAd attaches the interaction and dislike listeners and swaps the ad view
 * into the container, and events go to the inherited delegate methods. The singleton keeps the
 * listeners and the current ad in fields shared by every request.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener;

import callback.AdCallback;
import model.AdType;
import render.BannerViewBuilder;
import util.AdLogger;
import util.CodeIdHelper;

import java.util.List;

public class BannerAdManager extends AdCallbackDelegate{
    /**
     * Created lazily by getInstance and never cleared, so every caller shares the same listeners
     * and current banner.
     */
    private static BannerAdManager instance = null;

    private BannerAdManager() {
    }

    private void loadBanner(
            final Activity activity,
            final ViewGroup container,
            int width,
            int height,
            final String placementId,
            final AdType adsTypeEnum,
            final AdCallback adsCallback
    ) {
        // The slot asks for an image of width by height and supplies a native-to-banner converter,
        // so when mediation returns a native ad instead of a banner, BannerViewBuilder turns it
        // into the view that goes into the container.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placementId)
                .setImageAcceptedSize(width, height)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMediationNativeToBannerListener(new MediationNativeToBannerListener() {
                            @Nullable
                            @Override
                            public View getMediationBannerViewFromNativeAd(IMediationNativeAdInfo ad) {
                                return BannerViewBuilder.build(ad,activity);
                            }
                        }).build())
                .build();

        // A new TTAdNative is created from the activity for each load; only the listeners and the
        // loaded ad are kept in fields.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // The listeners must be rebuilt before the load starts, because loadListener is read on
        // the next line and each listener captures this call's container, placement id, type and
        // callback.
        initListeners(activity,container,placementId,adsTypeEnum,adsCallback);

        mTTAdNative.loadBannerExpressAd(adSlot, loadListener);
    }

    public static BannerAdManager getInstance() {
        // The whole check-and-create runs under the class lock, so two threads calling at once
        // still get a single instance.
        synchronized (BannerAdManager.class) {
            if (instance == null) {
                instance = new BannerAdManager();
            }
        }

        return instance;
    }


    /**
     * These four fields are overwritten by the latest load: initListeners replaces the listeners
     * and onNativeExpressAdLoad replaces bannerAd.
     */
    private TTAdNative.NativeExpressAdListener loadListener;
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTNativeExpressAd bannerAd;


    private void initListeners(Activity activity,ViewGroup container,String placementId,AdType adsTypeEnum,AdCallback adsCallback) {
//=======================================loadListener========================================================
        loadListener = new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int errCode, final String errMsg) {
                AdLogger.debug("AdsManager", "BannerAd onError errCode: " + errCode + ", errMsg: " + errMsg);

                if (adsCallback != null) {
                    adsCallback.onEvent("onError", errMsg);
                }
                // The SDK's code and message are wrapped by createError, so the delegate receives
                // a CSJAdError through onAdError.
                BannerAdManager.this.onAdError(BannerAdManager.this.createError(errCode,errMsg),placementId,adsTypeEnum);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
                // A null or empty list is only logged: no error reaches the delegate, and any
                // earlier banner stays in place because the return comes before destroy.
                if (adList == null || adList.size() <= 0) {
                    AdLogger.warn("AdsManager", "BannerAd load success, but list is null");
                    return;
                }

                // Only the first ad of the list is kept. The one it replaces is released.
                if (bannerAd != null) {
                    bannerAd.destroy();
                }
                bannerAd = adList.get(0);

                AdLogger.debug("AdsManager", "BannerAd onNativeExpressAdLoad");
                if (adsCallback != null) {
                    adsCallback.onEvent("onNativeExpressAdLoad", "");
                }

                // Rendering runs before onAdEvent, so the delegate hears about the load after the
                // view is already in the container.
                renderAd(activity,container,placementId,adsCallback);
                onAdEvent(placementId, adsTypeEnum);
            }
        };

//=======================================interactionListener========================================================

        interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                AdLogger.debug("AdsManager", "BannerAd onAdClicked");
                if (adsCallback != null) {
                    adsCallback.onEvent("onAdClicked", "");
                }


                // The mediation manager comes from bannerAd, so with no banner held the click is
                // not reported to the delegate.
                if (bannerAd == null) {
                    return;
                }
                // The outer class must be named because this listener's own onAdClicked(View, int)
                // hides the inherited onAdClicked overloads inside the anonymous class. The
                // isPlayAgain flag is always false for banners.
                BannerAdManager.this.onAdClicked(bannerAd.getMediationManager(), adsTypeEnum,false);
            }

            @Override
            public void onAdShow(View view, int type) {
                AdLogger.debug("AdsManager", "BannerAd onAdShow");
                if (adsCallback != null) {
                    adsCallback.onEvent("onAdShow", "");
                }

                if (bannerAd == null) {
                    return;
                }

                onAdShown(bannerAd.getMediationManager(), adsTypeEnum,false);
            }

            @Override
            public void onRenderFail(View view, String msg, int errCode) {
                AdLogger.debug("AdsManager", "BannerAd onRenderFail");
                if (adsCallback != null) {
                    adsCallback.onEvent("onRenderFail", "");
                }

                if (bannerAd == null) {
                    return;
                }

                // Unlike a load error, which reaches the delegate through onAdError, a render
                // failure goes to handleFailure with a locally built error.
                BannerAdManager.this.handleFailure(BannerAdManager.this.createError(-9000,"onRenderFail"),placementId,adsTypeEnum,false);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                AdLogger.debug("AdsManager", "BannerAd onRenderSuccess");
                if (adsCallback != null) {
                    adsCallback.onEvent("onRenderSuccess", "");
                }
            }
        };

//=======================================dislikeCallback========================================================
        dislikeCallback = new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onCancel() {
                AdLogger.info("AdsManager", "TTAdDislike  onCancel");
                if (adsCallback != null) {
                    adsCallback.onEvent("TTAdDislike onCancel", "");
                }
            }

            @Override
            public void onSelected(int index, String option, boolean enforce) {
                AdLogger.info("AdsManager", "TTAdDislike  onSelected");
                if (adsCallback != null) {
                    adsCallback.onEvent("TTAdDislike onSelected", "");
                }
            }

            @Override
            public void onShow() {
                AdLogger.info("AdsManager", "TTAdDislike  onShow");
                if (adsCallback != null) {
                    adsCallback.onEvent("TTAdDislike onShow", "");
                }
            }
        };
    }

    private void loadAndShow(
            Activity activity,
            ViewGroup container,
            final int width,
            final int height,
            final String placementId,
            final AdType adsTypeEnum,
            final AdCallback adsCallback) {
        // Both checks return before anything is loaded; an empty or "0" placement id also shows a
        // toast on the activity.
        if (adsTypeEnum == null) {
            AdLogger.warn("AdsManager", "loadAnsShowAdInner, but adsTypeEnum is null");
            return;
        }

        if (TextUtils.isEmpty(placementId) || "0".equals(placementId)) {
            AdLogger.warn("AdsManager", "loadAnsShowAdInner, but adsTypeEnum is null");
            showToast(activity,"placementId 为空，当前广告位没有开启");
            return;
        }

        loadBanner(activity,container,width,height, placementId,adsTypeEnum,adsCallback);
    }

    private void renderAd(Activity activity,ViewGroup container,String placementId,AdCallback adsCallback) {
        if (bannerAd == null) {
            AdLogger.debug("AdsManager", "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }

        // The listeners are attached before getExpressAdView is read, so show and click events of
        // this view reach the listeners built for the current load.
        bannerAd.setExpressInteractionListener(interactionListener);
        bannerAd.setDislikeCallback(activity, dislikeCallback);

        View bannerView = bannerAd.getExpressAdView();
        // Adding only when both are present avoids a null view or container; removeAllViews first
        // keeps a single banner in the container, for example by replacing the previous ad's view
        // on a reload.
        if (bannerView != null && container != null) {
            container.removeAllViews();
            container.addView(bannerView);
        }
    }

    /**
     * Always a CSJ_BANNER with no callback, so every adsCallback check in the listeners
     * is skipped.
     */
    public void showBanner(Activity activity, ViewGroup container, int width, int height, String placementId) {
        // The placement id goes through CodeIdHelper.getCodeId before the empty and "0" checks in
        // loadAndShow, so those checks apply to its result.
        loadAndShow(activity,container,width,height,CodeIdHelper.getCodeId(placementId),AdType.CSJ_BANNER,null);
    }

    /**
     * Releases the current banner through the SDK; the listeners and the singleton stay for later
     * calls.
     */
    public void destroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }
}
