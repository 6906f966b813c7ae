/*
 * Base for fragments built on a view binding. onCreateView builds the binding from the container
 * and returns its root, and initView runs from onViewCreated, so view setup always sees the
 * binding already assigned.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Inflates the binding as the fragment's view and runs initView once the view exists.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {
    /**
     * Reassigned on every onCreateView, so after the view is recreated it points at the new views.
     * Before the first call it is uninitialized.
     */
    lateinit var binding: VB

    abstract fun createBinding(layoutInflater: LayoutInflater, container: ViewGroup?): VB

    open fun initView() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
}
