package callback;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import model.AdType;

/**
 * The events that the ad managers report, each with the ad's mediation manager or placement id
 * and the ad type. The last flag tells the play-again round of a reward video apart.
 */
public interface AdEventListener {
    void onAdReady(MediationBaseManager mediationBaseManager, AdType type);

    void onAdEvent(String placementId, AdType type);

    void onAdError(CSJAdError error, String placementId, AdType type);

    void onAdFailed(CSJAdError error, String placementId, AdType type, boolean isVideo);

    void onAdShow2(MediationBaseManager mediationBaseManager, AdType type, boolean isVideo);

    void onAdClick2(MediationBaseManager mediationBaseManager, AdType type, boolean isVideo);

    void onAdClosed(MediationBaseManager mediationBaseManager, AdType type, boolean isVideo);

    void onRenderSuccess2(MediationBaseManager mediationBaseManager, AdType type, boolean isVideo);

    void onRenderFail2(MediationBaseManager mediationBaseManager, AdType type, boolean isVideo);

    void onAdComplete(MediationBaseManager mediationBaseManager, AdType type, boolean isVideo);
}
