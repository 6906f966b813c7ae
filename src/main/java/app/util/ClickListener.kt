/*
 * Adapts View.OnClickListener so that subclasses implement onViewClick, which receives every click
 * with the same view.
 */
package app.util

import android.view.View

/**
 * Hands each click to onViewClick.
 */
abstract class ClickListener : View.OnClickListener {
    abstract fun onViewClick(view: View)

    override fun onClick(v: View) {
        onViewClick(v)
    }
}
