/*
 * Loads a splash ad through the ad SDK's mediation layer and puts its view into a container the
 * caller supplies, once the ad has rendered. Callers use the lazily created singleton's
 * loadAndShowAd, which checks the input, waits for the container's layout to learn its size, then
 * builds the ad slot and starts the load. Load and show listeners are rebuilt on each request and
 * share the splashAd field: render success stores the ad and shows it, show, click and close
 * events read it, and close destroys it. Each lifecycle event goes to the inherited delegate
 * methods along with the code id and ad type.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;

import model.AdType;
import callback.AdCallback;
import util.AdLogger;
import util.CodeIdHelper;
import util.ViewUtils;

public class SplashAdManager extends AdCallbackDelegate {

    /**
     * Set only in onSplashRenderSuccess and cleared by destroySplashAd; the show listener's
     * callbacks stop early while it is null.
     */
    private CSJSplashAd splashAd;

    /**
     * Both listeners are replaced on each request by createListeners, so they capture that
     * request's container, code id, ad type and callback.
     */
    private CSJSplashAd.SplashAdListener showListener;
    private TTAdNative.CSJSplashAdListener loadListener;

    private SplashAdManager() {
    }

    private static SplashAdManager instance;

    /**
     * Builds a preloading mediation slot whose accepted image size is the container's measured
     * size, then starts the load with the freshly built load listener.
     */
    private void requestSplashAd(final Activity act, final ViewGroup parentContainer, int adWidth, int adHeight, final String codeId, final AdType adsTypeEnum, final AdCallback callback) {
        AdLogger.info("AdsManager", "doLoadSplashAd");

        MediationSplashRequestInfo mediationSplashRequestInfo = new MediationSplashRequestInfo("pangle", "YOUR_PANGLE_SLOT_ID", "YOUR_PANGLE_APP_ID", ""){};

        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                .setMediationSplashRequestInfo(mediationSplashRequestInfo)
                .setSplashPreLoad(true)
                .build();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(adWidth, adHeight)
                .setMediationAdSlot(mediationAdSlot)
                .build();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(act);
        // Must run before the load call below, which reads the loadListener field; otherwise the
        // previous request's listener, or null on the first request, would be passed.
        createListeners(act, parentContainer, codeId, adsTypeEnum, callback);
        //加载开屏广告，自定义广告加载超时时间
        mTTAdNative.loadSplashAd(adSlot, loadListener, 10000);
    }

    /**
     * Creation is guarded by the class lock, so concurrent first calls still build only one
     * instance.
     */
    public static SplashAdManager getInstance() {
        synchronized (SplashAdManager.class) {
            if (instance == null) {
                instance = new SplashAdManager();
            }
        }
        return instance;
    }

    private void createListeners(final Activity act, final ViewGroup parentContainer, final String codeId, final AdType adsTypeEnum, final AdCallback callback) {
        loadListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd splashAd) {
                AdLogger.debug("AdsManager", "SplashAd onSplashLoadSuccess");
                // The callback is null on the loadAndShowAd path, so these event reports are
                // skipped there.
                if (callback != null) callback.onEvent("SplashAd onSplashLoadSuccess", "");
                // A successful load shows nothing yet; the ad is displayed only from
                // onSplashRenderSuccess.
                onAdEvent(codeId, adsTypeEnum);
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                AdLogger.debug("AdsManager", "SplashAd onSplashLoadFail errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                if (callback != null) callback.onEvent("SplashAd onSplashLoadFail", error.getMsg());
                onAdError(error, codeId, adsTypeEnum);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError error) {
                AdLogger.debug("AdsManager", "SplashAd onSplashRenderFail errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                // Render failures reach the callback under the generic "onError" name but go to
                // the same error handler as load failures.
                if (callback != null) callback.onEvent("onError", error.getMsg());
                onAdError(error, codeId, adsTypeEnum);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                AdLogger.debug("AdsManager", "SplashAd onSplashRenderSuccess");
                if (callback != null) callback.onEvent("onSplashRenderSuccess", "");
                // Storing the ad must come before showSplashAd, which returns early when the field
                // is null.
                SplashAdManager.this.splashAd = splashAd;
                showSplashAd(act, parentContainer, codeId, callback);
            }
        };

        showListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd splashAd) {
                AdLogger.debug("AdsManager", "SplashAd onSplashAdShow");
                // The callback is told before the null check, so it hears of the show even when
                // the field has already been cleared.
                if (callback != null) callback.onEvent("onSplashAdShow", "");
                if (SplashAdManager.this.splashAd == null) {
                    return;
                }
                onAdShown(SplashAdManager.this.splashAd.getMediationManager(), adsTypeEnum, false);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd splashAd) {
                AdLogger.debug("AdsManager", "SplashAd onSplashAdClick");
                if (SplashAdManager.this.splashAd == null) {
                    return;
                }
                onAdClicked(SplashAdManager.this.splashAd.getMediationManager(), adsTypeEnum, false);
            }

            @Override
            public void onSplashAdClose(CSJSplashAd splashAd, int closeType) {
                AdLogger.debug("AdsManager", "SplashAd onSplashAdClose");
                if (SplashAdManager.this.splashAd == null) {
                    return;
                }

                onAdClosed(SplashAdManager.this.splashAd.getMediationManager(), adsTypeEnum, false);
                // Closing releases the mediation manager and clears the field, so later events
                // from this ad are ignored.
                destroySplashAd();
            }
        };
    }

    /**
     * Stops without requesting anything on a missing ad type, a placement id that is empty or "0"
     * (a disabled slot, reported with a toast), or a null container.
     */
    private void loadAndShowAdInner(Activity act, final ViewGroup parentContainer, String placementId, AdType adsTypeEnum, AdCallback callback) {
        if (adsTypeEnum == null) {
            AdLogger.warn("AdsManager", "loadAnsShowAdInner, but adsTypeEnum is null");
            return;
        }
        if (TextUtils.isEmpty(placementId) || "0".equals(placementId)) {
            AdLogger.warn("AdsManager", "loadAnsShowAdInner, but adsTypeEnum is null");
            showToast(act, "placementId 为空，当前广告位没有开启");
            return;
        }

        if (parentContainer == null) {
            AdLogger.warn("AdsManager", "parentContainer is null");
            return;
        }
        AdLogger.info("AdsManager", "loadAnsShowAdInner mCSJSplashAd");
        // Posting defers the request until the container has been laid out; before layout getWidth
        // and getHeight return 0, which would then be sent as the accepted image size.
        parentContainer.post(new Runnable() {
            @Override
            public void run() {
                int adWidth = parentContainer.getWidth();
                int adHeight = parentContainer.getHeight();
                AdLogger.warn("AdsManager", "parentContainer width:" + adWidth);
                AdLogger.warn("AdsManager", "parentContainer height:" + adHeight);
                requestSplashAd(act, parentContainer, adWidth, adHeight, placementId, adsTypeEnum, callback);
            }
        });
    }


    /**
     * Attaches the show listener and makes the splash view the container's only child; with no
     * rendered ad it only logs and returns.
     */
    private void showSplashAd(Activity act, ViewGroup parentContainer, String codeId, AdCallback callback) {
        AdLogger.info("AdsManager", "showSplashAd");
        if (splashAd == null) {
            AdLogger.debug("AdsManager", "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }

        splashAd.setSplashAdListener(showListener);

        if (parentContainer != null) {
            View splashView = splashAd.getSplashView();
            // A view that still has a parent cannot be added elsewhere, since addView would throw
            // IllegalStateException.
            ViewUtils.removeFromParent(splashView);
            //把SplashView 添加到ViewGroup中
            parentContainer.removeAllViews();
            parentContainer.addView(splashView);
        }
    }

    /**
     * Maps the placement id through CodeIdHelper and passes no callback, so only the inherited
     * delegate methods receive the events.
     */
    public void loadAndShowAd(Activity act, final ViewGroup parentContainer, String placementId) {
        AdLogger.info("AdsManager", "loadAnsShowAd mCSJSplashAd");
        loadAndShowAdInner(act, parentContainer, CodeIdHelper.getCodeId(placementId), AdType.CSJ_SPLASH, null);
    }

    /**
     * Clears splashAd only when the ad exposes a mediation manager; an ad without one stays in the
     * field.
     */
    public void destroySplashAd() {
        if (splashAd != null && splashAd.getMediationManager() != null) {
            splashAd.getMediationManager().destroy();
            splashAd = null;
        }
    }
}
