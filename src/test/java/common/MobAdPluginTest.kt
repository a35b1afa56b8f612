/*
 * Attaches MobAdPlugin to a hand-built engine binding and checks what its splash and feed platform
 * views send to Dart. The binding's first lambda records each outgoing message as channel, method
 * and arguments in sent; the second stores each factory by view type. Each view's channel is the
 * view type, an underscore and the view id, as in mob_splash_view_1.
 */
package common

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import ads.FeedAdManager
import com.bytedance.sdk.openadsdk.CSJSplashAd
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MobAdPluginTest {
    private val sent = mutableListOf<Triple<String, String, Any?>>()
    private val factories = HashMap<String, PlatformViewFactory>()
    private lateinit var activity: Activity

    @Before
    fun attach() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val plugin = MobAdPlugin()
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(
            { channel, method, arguments -> sent.add(Triple(channel, method, arguments)) },
            { type, factory -> factories.put(type, factory) == null }))
        // The lambda serves as the activity binding, so AppHelper.activity is this activity before
        // any view is made.
        plugin.onAttachedToActivity { activity }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun create(type: String, viewId: Int, args: Map<String, Any>): PlatformView {
        // The view becomes the activity's content before the queued work runs, so its ad is put
        // into an attached container.
        val view = factories.getValue(type).create(activity, viewId, args)
        activity.setContentView(view.view)
        idle()
        return view
    }

    private fun methods(channel: String) = sent.filter { it.first == channel }.map { it.second }

    @Test
    fun splashViewShowsTheAdAndIsDismissedWhenItCloses() {
        assertEquals(setOf("mob_splash_view", "mob_feed_view"), factories.keys)
        val view = create("mob_splash_view", 1, mapOf("id" to "5005"))
        val container = view.view as ViewGroup
        assertEquals(1, container.childCount)
        assertEquals(listOf("initializing", "onRendered", "onShow"), methods("mob_splash_view_1"))
        // Advancing by the countdown ends the splash, which sends onDismiss and empties the
        // container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CSJSplashAd.COUNTDOWN_MILLIS))
        assertEquals(listOf("initializing", "onRendered", "onShow", "onDismiss"), methods("mob_splash_view_1"))
        assertEquals(0, container.childCount)
        view.dispose()
    }

    @Test
    fun disposingASplashViewDestroysItsAd() {
        // Disposed before the countdown passes, so no onDismiss follows the ad's destruction with
        // its view.
        create("mob_splash_view", 2, mapOf("id" to "5006")).dispose()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CSJSplashAd.COUNTDOWN_MILLIS))
        assertEquals(listOf("initializing", "onRendered", "onShow"), methods("mob_splash_view_2"))
    }

    @Test
    fun feedViewShowsThePreloadedAdAtWidthByWidthOver13() {
        val width = 300.0
        // Dart gives the width in dp, while the preload takes pixels at width times density and
        // height over 1.3; at density 2, 300 dp gives 600 by 461.
        val pixels = (width * activity.resources.displayMetrics.density).toInt()
        FeedAdManager.getInstance().preloadFeed(activity, pixels, (pixels / 1.3).toInt(), "6006")
        idle()
        val view = create("mob_feed_view", 3, mapOf("id" to "6006", "width" to width))
        val ad = (view.view as ViewGroup).getChildAt(0)
        assertEquals(listOf(pixels, (pixels / 1.3).toInt()), listOf(ad.layoutParams.width, ad.layoutParams.height))
        val channel = sent.filter { it.first == "mob_feed_view_3" }
        assertEquals(listOf("initializing", "onRendered", "onShow"), channel.take(3).map { it.second })
        // onRendered carries the size in dp, the given width and that width over 1.3, not pixels.
        assertEquals(mapOf("width" to width, "height" to width / 1.3), channel[1].third)
    }

    @Test
    fun aViewWhoseIdHasNoAdSendsOnError() {
        // An id with no ad gets onError right after initializing, with no onRendered or onShow.
        create("mob_splash_view", 4, mapOf("id" to "abc"))
        assertEquals(listOf("initializing", "onError"), methods("mob_splash_view_4"))
    }
}
