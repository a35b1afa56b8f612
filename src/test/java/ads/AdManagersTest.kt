/*
 * Drives each ad manager singleton under Robolectric and checks, by method name, the order of
 * AdEventListener calls it makes. A dynamic proxy records every listener call in heard, and idle()
 * runs the main looper's queued work so loads and callbacks land before an assertion. The tests
 * cover banner replacement, splash click and countdown close, interstitial and reward preloading,
 * express and self-render feed ads, ids with no ad, and the refusal of empty or zero placement
 * ids.
 */
package ads

import android.app.Activity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import callback.AdEventListener
import com.bytedance.sdk.openadsdk.TTFeedAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.os.Bundle
import android.os.Looper
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdManagersTest {
    private val heard = mutableListOf<String>()
    /**
     * Every call, whatever the method, is recorded by name and returns null, which fits because
     * every AdEventListener method returns void.
     */
    private val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdEventListener::class.java)) { _, method, _ ->
        heard.add(method.name)
        null
    } as AdEventListener
    private lateinit var activity: Activity
    private lateinit var container: FrameLayout

    @Before
    fun setUp() {
        // setup() takes the activity through create, start and resume, so the container set as its
        // content is attached to a window.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        container = FrameLayout(activity)
        activity.setContentView(container)
    }

    @After
    fun tearDown() = TTFeedAd.setSelfRender(false)

    /**
     * Runs the tasks already posted to the main looper without moving the clock; the splash test
     * uses idleFor to move time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads each child's text in order, title first and description second, as
     * BannerViewBuilder.textLayout fills them.
     */
    private fun texts(layout: LinearLayout) = (0 until layout.childCount).map { (layout.getChildAt(it) as TextView).text.toString() }

    @Test
    fun bannerIsBuiltFromTheNativeAdAndPutIntoTheContainer() {
        val manager = BannerAdManager.getInstance()
        manager.setListener(listener)
        // The blanks around the id are dropped before the load, so both lines of the ad name 1001.
        manager.showBanner(activity, container, 600, 100, " 1001 ")
        idle()
        val first = container.getChildAt(0) as LinearLayout
        assertEquals(listOf("Ad 1001", "Stand-in ad for code id 1001"), texts(first))
        first.performClick()
        idle()
        assertEquals(listOf("onAdEvent", "onAdShown", "onAdClicked"), heard)
        // The next banner releases the first, which then fires nothing more.
        manager.showBanner(activity, container, 600, 100, "1002")
        idle()
        first.performClick()
        idle()
        assertEquals(listOf("onAdEvent", "onAdShown", "onAdClicked", "onAdEvent", "onAdShown"), heard)
        // The manager is a singleton shared with later tests, so its banner is destroyed here.
        manager.destroy()
    }

    @Test
    fun splashReportsItsClickAndThenItsClose() {
        val manager = SplashAdManager.getInstance()
        manager.setListener(listener)
        manager.loadAndShowAd(activity, container, "5007")
        idle()
        container.getChildAt(0).performClick()
        // Moving the clock by the whole countdown lets the splash end by itself, which reports
        // onAdClosed after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CSJSplashAd.COUNTDOWN_MILLIS))
        assertEquals(listOf("onAdEvent", "onAdShown", "onAdClicked", "onAdClosed"), heard)
    }

    @Test
    fun interstitialShowsThePreloadedAdThenPreloadsTheNext() {
        val manager = InterstitialAdManager.getPreloadInstance()
        manager.setListener(listener)
        manager.preloadAd(activity, "2002")
        idle()
        assertEquals(listOf("onAdEvent"), heard)
        manager.loadAndShowAd(activity, "2002")
        idle()
        // The trailing onAdEvent is the load of the next ad, started after the close.
        assertEquals(listOf("onAdEvent", "onAdShown", "onVideoCompleted", "onAdClosed", "onAdEvent"), heard)
        manager.releaseAd()
    }

    @Test
    fun interstitialShowAskedForWhileLoadingRunsOnArrival() {
        val manager = InterstitialAdManager.getNoPreloadInstance()
        manager.setListener(listener)
        manager.preloadAd(activity, "2003")
        // No idle between the two calls, so the show is asked for while the load is pending; only
        // one onAdEvent follows, so the show waits for that load.
        manager.loadAndShowAd(activity, "2003")
        idle()
        assertEquals(listOf("onAdEvent", "onAdShown", "onVideoCompleted", "onAdClosed"), heard)
    }

    @Test
    fun interstitialShowAfterAFailedLoadShowsTheStoredAd() {
        val manager = InterstitialAdManager.getInstance()
        manager.setListener(listener)
        manager.preloadAd(activity, "2004")
        idle()
        // The id abc finds no ad and reports onAdError, yet the ad loaded for 2004 is still kept
        // and shown next.
        manager.preloadAd(activity, "abc")
        idle()
        manager.loadAndShowAd(activity, "2004")
        idle()
        assertEquals(listOf("onAdEvent", "onAdError", "onAdShown", "onVideoCompleted", "onAdClosed"), heard)
    }

    @Test
    fun rewardPreloadOnlyLoadsAndLoadAndShowReachesTheReward() {
        val manager = RewardAdManager.getInstance()
        manager.setListener(listener)
        manager.preloadAd(activity, "3003")
        idle()
        assertEquals(listOf("onAdEvent"), heard)
        // Drops the preload events so the next assertion covers only the show.
        heard.clear()
        manager.loadAndShowAd(activity, "3003")
        idle()
        assertEquals(listOf("onAdEvent", "onAdShown", "onVideoCompleted", "onRewardVerified", "onAdClosed"), heard)
    }

    @Test
    fun rewardReportsBarClicksAndSkipsAndOnlyValidRewards() {
        val manager = RewardAdManager.getInstance()
        manager.setListener(listener)
        manager.preloadAd(activity, "3004")
        idle()
        // The SDK's own calls of the listener that the load built
        val field = RewardAdManager::class.java.getDeclaredField("rewardInteractionListener").apply { isAccessible = true }
        val playing = field.get(manager) as TTRewardVideoAd.RewardAdInteractionListener
        // A bar click maps to onAdClicked and a skip to onAdSkipped, while a reward arriving with
        // its first argument false adds no onRewardVerified.
        playing.onAdVideoBarClick()
        playing.onSkippedVideo()
        playing.onRewardArrived(false, 0, Bundle())
        assertEquals(listOf("onAdEvent", "onAdClicked", "onAdSkipped"), heard)
    }

    @Test
    fun preloadedExpressFeedAdShowsAndTheNextIsPreloaded() {
        val manager = FeedAdManager.getInstance()
        manager.setListener(listener)
        manager.preloadFeed(activity, 600, 461, "4004")
        idle()
        manager.showFeed(activity, container, 600, 461, "4004")
        idle()
        // The express ad's view is a TextView holding its code id, sized to the 600 by 461 pixels
        // asked for.
        val adView = container.getChildAt(0) as TextView
        assertEquals("4004", adView.text.toString())
        assertEquals(listOf(600, 461), listOf(adView.layoutParams.width, adView.layoutParams.height))
        // onAdReady falls between the preload's onAdEvent and onAdShown, and the last onAdEvent is
        // the next preload.
        assertEquals(listOf("onAdEvent", "onAdReady", "onAdShown", "onAdEvent"), heard)
    }

    @Test
    fun feedShowAfterAFailedLoadShowsTheStoredAd() {
        val manager = FeedAdManager.getInstance()
        manager.setListener(listener)
        manager.preloadFeed(activity, 600, 461, "4006")
        idle()
        manager.preloadFeed(activity, 600, 461, "abc")
        idle()
        manager.showFeed(activity, container, 600, 461, "4006")
        idle()
        assertEquals("4006", (container.getChildAt(0) as TextView).text.toString())
        assertEquals(listOf("onAdEvent", "onAdError", "onAdReady", "onAdShown", "onAdEvent"), heard)
    }

    @Test
    fun selfRenderFeedAdAskedForWhileLoadingIsBuiltOnArrival() {
        TTFeedAd.setSelfRender(true)
        val manager = FeedAdManager.getInstance()
        manager.setListener(listener)
        manager.preloadFeed(activity, 600, 461, "4005")
        // Asked for before idle, so the LinearLayout is built from the ad only once its load
        // arrives.
        manager.showFeed(activity, container, 600, 461, "4005")
        idle()
        val adView = container.getChildAt(0) as LinearLayout
        assertEquals(listOf("Ad 4005", "Stand-in ad for code id 4005"), texts(adView))
        adView.performClick()
        idle()
        assertEquals(listOf("onAdEvent", "onAdShown", "onAdEvent", "onAdClicked"), heard)
    }

    @Test
    fun aCodeIdWithoutAnAdReachesOnAdError() {
        val manager = RewardAdManager.getInstance()
        manager.setListener(listener)
        manager.loadAndShowAd(activity, "abc")
        idle()
        assertEquals(listOf("onAdError"), heard)
    }

    @Test
    fun everyManagerRefusesAnEmptyOrZeroPlacementWithAToast() {
        listOf(BannerAdManager.getInstance(), FeedAdManager.getInstance(), InterstitialAdManager.getInstance(),
            RewardAdManager.getInstance(), SplashAdManager.getInstance()).forEach { it.setListener(listener) }
        // Each id is 0, empty or only blanks; every one ends in the same toast, and none reaches
        // the listener or adds a view.
        BannerAdManager.getInstance().showBanner(activity, container, 600, 100, "0")
        FeedAdManager.getInstance().preloadFeed(activity, 600, 461, "")
        InterstitialAdManager.getInstance().preloadAd(activity, "0")
        RewardAdManager.getInstance().loadAndShowAd(activity, " ")
        SplashAdManager.getInstance().loadAndShowAd(activity, container, "0")
        idle()
        // One toast per manager, five in all.
        assertEquals(5, ShadowToast.shownToastCount())
        assertEquals("placementId 为空，当前广告位没有开启", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf<String>(), heard)
        assertEquals(0, container.childCount)
    }
}
