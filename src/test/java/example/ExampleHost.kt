/*
 * Walks one session through every ad kind and prints what it sees instead of asserting. Splash and
 * feed views come from the registered factories, while banner, interstitial and reward managers
 * are driven directly with listeners that print each event and its AdType.
 */
package example

import ads.BannerAdManager
import ads.FeedAdManager
import ads.InterstitialAdManager
import ads.RewardAdManager
import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.widget.LinearLayout
import callback.AdEventListener
import com.bytedance.sdk.openadsdk.CSJSplashAd
import common.MobAdPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.platform.PlatformViewFactory
import model.AdType
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * Plays the Flutter engine's part, under Robolectric: attaches the plugin, creates a splash and a
 * feed view as Dart would and prints each channel message as `channel method arguments`. Then it
 * makes the app's own calls of the other managers. Run it with `mvn test -Dtest=ExampleHost`.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    private val looper = shadowOf(Looper.getMainLooper())

    /**
     * Prints the method name and the first AdType argument; every AdEventListener method takes
     * one, so it is found on each call.
     */
    private fun printer(name: String) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdEventListener::class.java)) { _, method, args ->
        println("$name heard ${method.name} ${args.firstOrNull { it is AdType }}")
        null
    } as AdEventListener

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val factories = HashMap<String, PlatformViewFactory>()
        val plugin = MobAdPlugin()
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(
            { channel, method, arguments -> println("$channel $method $arguments") },
            { type, factory -> factories.put(type, factory) == null }))
        plugin.onAttachedToActivity { activity }
        println("registered view types ${factories.keys}")

        // The app preloads a feed ad at the size that the feed view asks for.
        val width = 300.0
        // The preload size must match the feed view's: width dp times density in pixels, height
        // that over 1.3; at density 2, 300 dp gives 600 by 461.
        val pixels = (width * activity.resources.displayMetrics.density).toInt()
        FeedAdManager.getInstance().preloadFeed(activity, pixels, (pixels / 1.3).toInt(), "102030")
        looper.idle()

        val splash = factories.getValue("mob_splash_view").create(activity, 0, mapOf("id" to "405060"))
        val feed = factories.getValue("mob_feed_view").create(activity, 1, mapOf("id" to "102030", "width" to width))
        val bannerContainer = FrameLayout(activity)
        // Feed first, then the banner container, with the splash taking the remaining height
        // through weight 1.
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(feed.view)
            addView(bannerContainer)
            addView(splash.view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // The first idle lets loads and renders finish; the second moves the clock past the splash
        // countdown so it closes before the views are disposed.
        looper.idle()
        looper.idleFor(Duration.ofMillis(CSJSplashAd.COUNTDOWN_MILLIS))
        splash.dispose()
        feed.dispose()

        BannerAdManager.getInstance().setListener(printer("banner"))
        // The banner takes the feed ad's pixel width and a height of 100.
        BannerAdManager.getInstance().showBanner(activity, bannerContainer, pixels, 100, "708090")
        looper.idle()
        println("banner container holds ${bannerContainer.childCount} view(s)")

        // The preload instance shows the ad loaded by preloadAd and starts another load after the
        // close, as AdManagersTest checks.
        val interstitial = InterstitialAdManager.getPreloadInstance()
        interstitial.setListener(printer("interstitial"))
        interstitial.preloadAd(activity, "111213")
        looper.idle()
        interstitial.loadAndShowAd(activity, "111213")
        looper.idle()

        RewardAdManager.getInstance().setListener(printer("reward"))
        // Reward goes straight to loadAndShowAd with no preload.
        RewardAdManager.getInstance().loadAndShowAd(activity, "141516")
        looper.idle()
    }
}
