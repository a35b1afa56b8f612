/*
 * Shows a splash ad inside a Flutter platform view. On construction it opens a method channel for
 * this view and sets a listener on the shared SplashAdManager instance. It then asks that manager
 * to load and show the ad in a FrameLayout container. Listener callbacks send size, show, dismiss
 * and error events to Dart, and close and error also empty the container. Unlike the feed view, no
 * width is passed in: the reported size is the container's current pixel size, and dispose always
 * destroys the ad.
 */
package splash

import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import ads.SplashAdManager
import model.AdType
import callback.AdEventListener
import util.AdLogger
import common.AppHelper
import common.ContainerFactory
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class SplashPlatformView(messenger: BinaryMessenger, viewId: Int, args: Map<String, Any?>?) :
    PlatformView {

    private val container: FrameLayout = ContainerFactory.create()
    private var channel: MethodChannel? = null
    private var splashAdManager: SplashAdManager? = null

    init {
        // The channel name carries the view id, so each splash view instance gets its own channel
        // with Dart.
        channel = MethodChannel(messenger, "mob_splash_view_$viewId")
        channel!!.invokeMethod("initializing", null)
        // The cast is nullable, so a missing "id" passes null on to loadAndShowAd; args itself
        // must not be null, or construction throws.
        val codeId = args!!["id"] as String?
        splashAdManager = SplashAdManager.getInstance()
        splashAdManager!!.setListener(object : AdEventListener {
            override fun onAdReady(adManager: MediationBaseManager, adType: AdType) {
                // width and height are read from the container when the callback runs, in pixels,
                // so they are 0 if the container has not been laid out yet.
                channel?.invokeMethod(
                    "onRendered",
                    mapOf("width" to container.width, "height" to container.height)
                )
                channel?.invokeMethod("onShow",null)
            }

            override fun onAdEvent(placementId: String, type: AdType) {
                // Does the same as onAdReady, so Dart gets onRendered then onShow from either
                // callback.
                channel?.invokeMethod(
                    "onRendered",
                    mapOf("width" to container.width, "height" to container.height)
                )
                channel?.invokeMethod("onShow",null)

            }

            override fun onAdShown(manager: MediationBaseManager, adType: AdType, isPlayAgain: Boolean) {

            }

            override fun onAdClicked(manager: MediationBaseManager, adType: AdType, isPlayAgain: Boolean) {

            }

            override fun onAdClosed(manager: MediationBaseManager, adType: AdType, isPlayAgain: Boolean) {
                // The ad's close dismisses the splash on the Dart side and empties the container.
                AdLogger.log("SplashView", "onAdClosed")
                channel?.invokeMethod("onDismiss", null)
                container.removeAllViews()
            }

            override fun onAdError(error: CSJAdError, placementId: String, adType: AdType) {
                // Reports the placement id to Dart and clears the container so no partial ad stays
                // visible.
                AdLogger.log("SplashView", "onAdLoadError${placementId}:${error}")
                channel?.invokeMethod("onError", placementId)
                container.removeAllViews()
            }

            override fun onVideoCompleted(manager: MediationBaseManager, adType: AdType, isPlayAgain: Boolean) {

            }

            override fun onAdSkipped(manager: MediationBaseManager, adType: AdType, isPlayAgain: Boolean) {

            }

            override fun onAdFailed(error: CSJAdError, placementId: String, adType: AdType, isPlayAgain: Boolean) {

            }

            override fun onRewardVerified(manager: MediationBaseManager, adType: AdType, isPlayAgain: Boolean) {

            }
        })
        // The listener is set before this call, so callbacks from the load reach the channel.
        splashAdManager!!.loadAndShowAd(
            AppHelper.context(),
            container,
            codeId
        )
    }

    override fun dispose() {
        // Destroys the ad through the manager before emptying the container.
        splashAdManager?.destroySplashAd()
        container.removeAllViews()
    }

    override fun getView(): View {
        // Returns the container without measuring or sending a size, unlike the feed view.
        return container
    }
}
