package common

import android.widget.FrameLayout

/**
 * Makes the container that a platform view shows its ad in.
 */
object ContainerFactory {
    fun create() = FrameLayout(AppHelper.context())
}
