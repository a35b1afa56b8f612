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
import android.os.Looper
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AdManagersTest {
    private val heard = mutableListOf<String>()
    private val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdEventListener::class.java)) { _, method, _ ->
        heard.add(method.name)
        null
    } as AdEventListener
    private lateinit var activity: Activity
    private lateinit var container: FrameLayout

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        container = FrameLayout(activity)
        activity.setContentView(container)
    }

    @After
    fun tearDown() = TTFeedAd.setSelfRender(false)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun texts(layout: LinearLayout) = (0 until layout.childCount).map { (layout.getChildAt(it) as TextView).text.toString() }

    @Test
    fun bannerIsBuiltFromTheNativeAdAndPutIntoTheContainer() {
        val manager = BannerAdManager.getInstance()
        manager.setListener(listener)
        manager.showBanner(activity, container, 600, 100, " 1001 ")
        idle()
        assertEquals(listOf("Ad 1001", "Stand-in ad for code id 1001"), texts(container.getChildAt(0) as LinearLayout))
        assertEquals(listOf("onAdEvent", "onAdShow2"), heard)
        manager.destroy()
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
        assertEquals(listOf("onAdEvent", "onAdShow2", "onRenderFail2", "onRenderSuccess2", "onAdClick2", "onAdEvent"), heard)
        manager.releaseAd()
    }

    @Test
    fun interstitialShowAskedForWhileLoadingRunsOnArrival() {
        val manager = InterstitialAdManager.getNoPreloadInstance()
        manager.setListener(listener)
        manager.preloadAd(activity, "2003")
        manager.loadAndShowAd(activity, "2003")
        idle()
        assertEquals(listOf("onAdEvent", "onAdShow2", "onRenderFail2", "onRenderSuccess2", "onAdClick2"), heard)
    }

    @Test
    fun rewardPreloadOnlyLoadsAndLoadAndShowReachesTheReward() {
        val manager = RewardAdManager.getInstance()
        manager.setListener(listener)
        manager.preloadAd(activity, "3003")
        idle()
        assertEquals(listOf("onAdEvent", "onAdEvent"), heard)
        heard.clear()
        manager.loadAndShowAd(activity, "3003")
        idle()
        assertEquals(listOf("onAdEvent", "onAdEvent", "onAdShow2", "onRenderFail2", "onRenderSuccess2", "onAdComplete", "onAdClick2"), heard)
    }

    @Test
    fun preloadedExpressFeedAdShowsAndTheNextIsPreloaded() {
        val manager = FeedAdManager.getInstance()
        manager.setListener(listener)
        manager.preloadFeed(activity, 600, 461, "4004")
        idle()
        manager.showFeed(activity, container, 600, 461, "4004")
        idle()
        val adView = container.getChildAt(0) as TextView
        assertEquals("4004", adView.text.toString())
        assertEquals(listOf(600, 461), listOf(adView.layoutParams.width, adView.layoutParams.height))
        assertEquals(listOf("onAdEvent", "onAdReady", "onAdShow2", "onAdEvent"), heard)
    }

    @Test
    fun selfRenderFeedAdAskedForWhileLoadingIsBuiltOnArrival() {
        TTFeedAd.setSelfRender(true)
        val manager = FeedAdManager.getInstance()
        manager.setListener(listener)
        manager.preloadFeed(activity, 600, 461, "4005")
        manager.showFeed(activity, container, 600, 461, "4005")
        idle()
        assertEquals(listOf("Ad 4005", "Stand-in ad for code id 4005"), texts(container.getChildAt(0) as LinearLayout))
        assertEquals(listOf("onAdEvent"), heard)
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
        BannerAdManager.getInstance().showBanner(activity, container, 600, 100, "0")
        FeedAdManager.getInstance().preloadFeed(activity, 600, 461, "")
        InterstitialAdManager.getInstance().preloadAd(activity, "0")
        RewardAdManager.getInstance().loadAndShowAd(activity, " ")
        SplashAdManager.getInstance().loadAndShowAd(activity, container, "0")
        idle()
        assertEquals(5, ShadowToast.shownToastCount())
        assertEquals("placementId 为空，当前广告位没有开启", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf<String>(), heard)
        assertEquals(0, container.childCount)
    }
}
