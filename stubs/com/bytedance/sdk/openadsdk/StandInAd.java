/*
 * Stand-in for the mediated ad SDK, an ad service that no registry serves: only the members that
 * the ad managers, the views and the view builders call. It answers loads from the request itself.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * What the stand-in's ads share: an ad shows once, and one destroyed fires nothing more.
 */
abstract class StandInAd {
    final Context context;
    final AdSlot slot;
    private final MediationBaseManager manager;
    private boolean shown;

    StandInAd(Context context, AdSlot slot, MediationBaseManager manager) {
        this.context = context;
        this.slot = slot;
        this.manager = manager;
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Runs the event on the main looper after the given time, unless the ad is destroyed by then. */
    void later(long delayMillis, Runnable event) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!manager.isDestroyed()) {
                event.run();
            }
        }, delayMillis);
    }

    /** True the first time only, and never once the ad is destroyed. */
    boolean firstShow() {
        if (shown || manager.isDestroyed()) {
            return false;
        }
        shown = true;
        return true;
    }

    String title() {
        return "Ad " + slot.getCodeId();
    }

    String description() {
        return "Stand-in ad for code id " + slot.getCodeId();
    }

    /** A plain view that shows the code id, sized from the slot (the whole parent where unsized). */
    View plainView() {
        TextView view = new TextView(context);
        view.setText(slot.getCodeId());
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.BLACK);
        view.setLayoutParams(new ViewGroup.LayoutParams(size(slot.getImgAcceptedWidth()), size(slot.getImgAcceptedHeight())));
        return view;
    }

    private static int size(int pixels) {
        return pixels > 0 ? pixels : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** The ad shows once its view is attached to a window; a click on the view is the ad's click. */
    View watch(View view, Runnable onShow, Runnable onClick) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View attached) {
                if (firstShow()) {
                    later(0, onShow);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View detached) {
            }
        });
        view.setOnClickListener(clicked -> later(0, onClick));
        return view;
    }
}
