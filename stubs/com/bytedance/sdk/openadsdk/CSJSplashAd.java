/*
 * Stand-in for the mediated ad SDK, an ad service that no registry serves: only the members that
 * the ad managers, the views and the view builders call. It answers loads from the request itself.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * A splash ad. Once its view is attached it shows, then closes itself after a countdown.
 */
public class CSJSplashAd extends StandInAd {
    /** The countdown, in main-looper time. */
    public static final long COUNTDOWN_MILLIS = 3000;
    /** The close type that the stand-in reports when the countdown ends. */
    public static final int CLOSE_COUNTDOWN = 2;

    private SplashAdListener listener;
    private View view;

    CSJSplashAd(Context context, AdSlot slot) {
        super(context, slot, new MediationBaseManager());
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (view == null) {
            view = watch(plainView(), () -> {
                listener.onSplashAdShow(this);
                later(COUNTDOWN_MILLIS, () -> listener.onSplashAdClose(this, CLOSE_COUNTDOWN));
            }, () -> listener.onSplashAdClick(this));
        }
        return view;
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
