package common

import android.app.Activity
import android.view.View

/**
 * Holds the activity that the plugin is attached to, for the views that need one.
 */
object AppHelper {
    var activity: Activity? = null

    fun context(): Activity = activity!!

    /** Measures the view with no constraints and gives its size in dp. */
    fun measure(view: View): Size {
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(unspecified, unspecified)
        val density = view.resources.displayMetrics.density.toDouble()
        return Size(view.measuredWidth / density, view.measuredHeight / density)
    }

    class Size(private val width: Double, private val height: Double) {
        fun width() = width
        fun height() = height
    }
}
