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

    void onAdFailed(CSJAdError error, String placementId, AdType type, boolean isPlayAgain);

    void onAdShown(MediationBaseManager mediationBaseManager, AdType type, boolean isPlayAgain);

    void onAdClicked(MediationBaseManager mediationBaseManager, AdType type, boolean isPlayAgain);

    void onAdClosed(MediationBaseManager mediationBaseManager, AdType type, boolean isPlayAgain);

    void onVideoCompleted(MediationBaseManager mediationBaseManager, AdType type, boolean isPlayAgain);

    void onAdSkipped(MediationBaseManager mediationBaseManager, AdType type, boolean isPlayAgain);

    void onRewardVerified(MediationBaseManager mediationBaseManager, AdType type, boolean isPlayAgain);
}
