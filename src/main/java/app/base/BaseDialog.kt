/*
 * Gives dialogs a view binding that exists from onCreate on. A subclass builds the binding in
 * createBinding and sets up its views in initView, which runs only after the content and the
 * full-width window layout are in place.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.viewbinding.ViewBinding

/**
 * Inflates the dialog's binding when the dialog is created, sets it as the content and then runs
 * initView.
 */
abstract class BaseDialog<VB : ViewBinding>(context: Context) : AppCompatDialog(context) {
    /**
     * A Dialog runs onCreate on its first show. Reading binding before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: VB

    abstract fun createBinding(layoutInflater: LayoutInflater): VB

    open fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createBinding(layoutInflater)
        setContentView(binding.root)
        // The binding inflates without a parent, so its root's own size is lost; the dialog takes
        // the screen's width instead.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
    }
}
