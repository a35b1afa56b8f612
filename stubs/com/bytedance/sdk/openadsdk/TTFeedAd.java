/*
 * Stand-in for the mediated ad SDK, an ad service that no registry serves: only the members that
 * the ad managers, the views and the view builders call. It answers loads from the request itself.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.List;

/**
 * A feed ad, rendered by the SDK (express) unless a test has switched feed ads to self-render.
 */
public class TTFeedAd extends StandInAd implements TTNativeAd {
    private static boolean selfRender;
    private MediationExpressRenderListener renderListener;
    private View view;

    TTFeedAd(Context context, AdSlot slot) {
        super(context, slot, new MediationNativeManager(!selfRender));
    }

    /** For a test's own call only: feed ads loaded after it render themselves or not. */
    public static void setSelfRender(boolean on) {
        selfRender = on;
    }

    @Override
    public MediationNativeManager getMediationManager() {
        return (MediationNativeManager) super.getMediationManager();
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    public void render() {
        later(0, () -> renderListener.onRenderSuccess(getAdView(), slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight(), true));
    }

    public View getAdView() {
        if (view == null) {
            view = watch(plainView(), () -> renderListener.onAdShow(), () -> renderListener.onAdClick());
        }
        return view;
    }

    public String getTitle() {
        return title();
    }

    public String getDescription() {
        return description();
    }

    /** The container shows the ad once attached; a click on one of the click views is the ad's click. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, TTNativeAd.AdInteractionListener listener) {
        watch(container, () -> {
            if (listener != null) {
                listener.onAdShow(this);
            }
        }, () -> {
        });
        for (View clickView : clickViews) {
            clickView.setOnClickListener(clicked -> later(0, () -> {
                if (listener != null) {
                    listener.onAdClicked(clicked, this);
                }
            }));
        }
    }

    public void destroy() {
        getMediationManager().destroy();
    }
}
