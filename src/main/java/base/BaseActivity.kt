/*
 * Base for screens built on a view binding. Subclasses supply the binding and override the flags
 * that choose the action bar, up button, back arrow and status-bar icon shade. onCreate applies
 * all of them before the initView and initData hooks run.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import com.fenvadex.dtxy.R

/**
 * Sets the binding's root as the content, applies the bar flags below, then runs initView and
 * initData.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    /**
     * Assigned in onCreate, so subclasses may read it from initView and initData onward, but not
     * earlier.
     */
    lateinit var binding: VB

    abstract fun createBinding(layoutInflater: LayoutInflater): VB

    /** Shows the action bar. */
    open fun hasTitleBar(): Boolean = true

    /** Shows the action bar's up button. */
    open fun hasBackButton(): Boolean = true

    /** Shows the back arrow (ivBack) on the screen's own bar; it closes the screen. */
    open fun showBackArrow(): Boolean = false

    /** Dark status-bar icons. */
    open fun isStatusBarLight(): Boolean = false

    open fun initView() {
    }

    open fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createBinding(layoutInflater)
        setContentView(binding.root)
        // supportActionBar is null when the theme has no action bar, and then hasTitleBar and
        // hasBackButton have no effect.
        supportActionBar?.let {
            if (hasTitleBar()) it.show() else it.hide()
            it.setDisplayHomeAsUpEnabled(hasBackButton())
        }
        // findViewById returns null when the layout has no ivBack, so screens without one skip
        // this step. Where the view exists, its click always finishes the activity.
        findViewById<View>(R.id.ivBack)?.let {
            it.visibility = if (showBackArrow()) View.VISIBLE else View.GONE
            it.setOnClickListener { finish() }
        }
        // This runs before initView, so a subclass that sets its own bar mode there overrides this
        // one.
        BarUtils.setStatusBarLightMode(this, isStatusBarLight())
        initView()
        initData()
    }
}
