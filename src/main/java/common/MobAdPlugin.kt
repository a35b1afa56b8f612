/*
 * Registers two platform view types, mob_splash_view and mob_feed_view, each factory holding the
 * engine's binary messenger. It also keeps AppHelper.activity in step with the activity: set on
 * attach and reattach, cleared on every detach. ContainerFactory takes its context from that field
 * through a non-null assertion, so a container made while it is null throws.
 */
package common

import feed.FeedViewFactory
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import splash.SplashViewFactory

/**
 * Registers the splash and feed views with the engine and hands the current activity to them.
 */
class MobAdPlugin : FlutterPlugin, ActivityAware {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val registry = binding.platformViewRegistry
        registry.registerViewFactory("mob_splash_view", SplashViewFactory(binding.binaryMessenger))
        registry.registerViewFactory("mob_feed_view", FeedViewFactory(binding.binaryMessenger))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        AppHelper.activity = binding.activity
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        AppHelper.activity = binding.activity
    }

    /**
     * Cleared during a configuration change as well; onReattachedToActivityForConfigChanges then
     * sets the new activity.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        AppHelper.activity = null
    }

    override fun onDetachedFromActivity() {
        AppHelper.activity = null
    }
}
