package render;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo;

/**
 * Builds the banner view of a mediated native ad: its title above its description.
 */
public class BannerViewBuilder {
    public static View build(IMediationNativeAdInfo ad, Activity activity) {
        return textLayout(new LinearLayout(activity), ad.getTitle(), ad.getDescription());
    }

    /**
     * Fills the layout anew with one line for the title and one for the description.
     */
    static LinearLayout textLayout(LinearLayout layout, String title, String description) {
        layout.removeAllViews();
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String text : new String[]{title, description}) {
            TextView line = new TextView(layout.getContext());
            line.setText(text);
            layout.addView(line);
        }
        return layout;
    }
}
