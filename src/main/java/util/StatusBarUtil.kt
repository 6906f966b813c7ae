/*
 * Sets the activity window's status-bar background to the given ARGB color.
 */
package util

import android.app.Activity

object StatusBarUtil {
    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }
}
