/*
 * Builds a FeedPlatformView for each feed view Flutter creates, passing on the messenger, the view
 * id and the creation arguments.
 */
package feed

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class FeedViewFactory(private val messenger: BinaryMessenger) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        // The unchecked cast throws if args is not a map; a null args is passed on and fails in
        // FeedPlatformView's constructor.
        return FeedPlatformView(messenger, viewId, args as Map<String, Any?>?)
    }
}
