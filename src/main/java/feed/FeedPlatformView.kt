/*
 * Shows a feed ad inside a Flutter platform view. On construction it opens a method channel for
 * this view and converts the width sent from Dart into pixels. It then sets a listener on the
 * shared FeedAdManager instance before asking that manager to show the ad in a FrameLayout
 * container. Listener callbacks send render size, show, dismiss and error events back to Dart, and
 * close and error also empty the container. getView can send the measured size again, and dispose
 * tears the ad down only for view ids above 1.
 */
package feed

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import ads.FeedAdManager
import model.AdType
import callback.AdEventListener
import common.AppHelper
import common.ContainerFactory
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class FeedPlatformView(messenger: BinaryMessenger, private val viewId: Int, args: Map<String, Any?>?) :
    PlatformView {
    private val container: FrameLayout = ContainerFactory.create()
    private var channel: MethodChannel? = null
    private var feedAdManager: FeedAdManager? = null

    init {
        // The channel name carries the view id, so each platform view instance gets its own
        // channel with Dart.
        channel = MethodChannel(messenger, "mob_feed_view_$viewId")
        channel!!.invokeMethod("initializing", null)
        // Creation-time arguments must be present and hold a String "id"; if args is null, or "id"
        // is missing or not a String, construction throws.
        val codeId = args!!["id"] as String

        // "width" must arrive as a Double, or the cast throws; it is a logical (dp) width.
        val width: Double = args["width"] as Double
        Log.i("appto_casd", "feed preparation loading:mob_feed_view_$viewId code:$codeId")
        // width is given in dp
        val viewWidth = (width * AppHelper.context().resources.displayMetrics.density).toInt()
        // Height keeps a fixed 1.3 ratio to width. For example, 360 dp at density 3 gives 1080 px
        // wide and (1080 / 1.3).toInt() = 830 px high.
        val viewHeight = (viewWidth / 1.3).toInt()

        feedAdManager = FeedAdManager.getInstance()
        feedAdManager!!.setListener(object : AdEventListener {
            override fun onAdReady(adManager: MediationBaseManager, adType: AdType) {
                // The size sent to Dart is in dp, not pixels: width 360 gives height 360 / 1.3 ≈
                // 276.9, matching the 830 px sent to showFeed at density 3.
                channel?.invokeMethod("onRendered", mapOf("width" to width, "height" to width / 1.3))
                Log.i(
                    "appto_casd", "onAdRenderSuccess:$viewWidth-$viewHeight"
                )
                channel?.invokeMethod("onShow", null)
            }

            override fun onAdEvent(placementId: String, type: AdType) {
                // Does the same as onAdReady, so Dart gets onRendered then onShow from either
                // callback.
                channel?.invokeMethod("onRendered", mapOf("width" to width, "height" to width / 1.3))
                Log.i("appto_casd", "onAdLoadSuccess:$viewWidth-$viewHeight")
                channel?.invokeMethod("onShow", null)
            }

            override fun onAdShown(manager: MediationBaseManager, adType: AdType, isPlayAgain: Boolean) {
                Log.i("appto_casd", "onAdShowSuccess")
            }

            override fun onAdClicked(manager: MediationBaseManager, adType: AdType, isPlayAgain: Boolean) {
            }

            override fun onAdClosed(manager: MediationBaseManager, adType: AdType, isPlayAgain: Boolean) {
                // The ad's close dismisses the view on the Dart side and empties the container.
                channel?.invokeMethod("onDismiss", null)
                container.removeAllViews()
            }

            override fun onAdError(error: CSJAdError, placementId: String, adType: AdType) {
                // Only the placement id reaches Dart; the CSJAdError itself is not passed on.
                channel?.invokeMethod("onError", placementId)
                Log.i("appto_casd", "onError:$placementId")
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
        // Passes the pixel size, not the dp size, so the ad is laid out at screen resolution.
        feedAdManager!!.showFeed(
            AppHelper.context(),
            container,
            viewWidth,
            viewHeight,
            codeId
        )
    }

    override fun dispose() {
        // Views with id 0 or 1 keep their container contents and manager on dispose; only higher
        // ids clear and destroy them.
        if (viewId > 1) {
            Log.i("appto_casd", "feed: dispose:ok")
            container.removeAllViews()
            feedAdManager?.destroy()
        } else {
            Log.i("appto_casd", "feed: dispose:no")
        }
    }

    override fun getView(): View {
        val size = AppHelper.measure(container)
        // A zero measured height sends nothing, so Dart keeps the size it got from the listener
        // callbacks.
        if (size.height() != 0.0) {
            channel?.invokeMethod("onRendered", mapOf("width" to size.width(), "height" to size.height()))
        }
        return container
    }
}
