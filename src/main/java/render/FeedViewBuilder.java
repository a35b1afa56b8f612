package render;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.Collections;

/**
 * Builds the view of a self-render feed ad and registers it with the ad for clicks. A layout given
 * as convertView is filled anew instead of building another.
 */
public class FeedViewBuilder {
    public static View build(TTFeedAd ad, Activity activity, View convertView, TTNativeAd.AdInteractionListener listener) {
        LinearLayout layout = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(activity);
        BannerViewBuilder.textLayout(layout, ad.getTitle(), ad.getDescription());
        ad.registerViewForInteraction(layout, Collections.<View>singletonList(layout), listener);
        return layout;
    }
}
