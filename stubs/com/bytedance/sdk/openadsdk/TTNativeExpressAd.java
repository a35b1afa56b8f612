/*
 * Stand-in for the mediated ad SDK, an ad service that no registry serves: only the members that
 * the ad managers, the views and the view builders call. It answers loads from the request itself.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * A banner. Its view comes from the slot's native-to-banner listener where it has one.
 */
public class TTNativeExpressAd extends StandInAd {
    private ExpressAdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        super(context, slot, new MediationBaseManager());
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public View getExpressAdView() {
        if (view == null) {
            MediationNativeToBannerListener toBanner = slot.getMediationAdSlot() == null ? null
                    : slot.getMediationAdSlot().getMediationNativeToBannerListener();
            View built = toBanner == null ? plainView() : toBanner.getMediationBannerViewFromNativeAd(new IMediationNativeAdInfo() {
                @Override
                public String getTitle() {
                    return title();
                }

                @Override
                public String getDescription() {
                    return description();
                }
            });
            view = watch(built, () -> {
                interactionListener.onRenderSuccess(built, built.getWidth(), built.getHeight());
                interactionListener.onAdShow(built, 0);
            }, () -> interactionListener.onAdClicked(built, 0));
        }
        return view;
    }

    public void destroy() {
        getMediationManager().destroy();
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
