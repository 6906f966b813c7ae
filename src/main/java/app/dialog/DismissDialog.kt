/*
 * Shows the contact-us layout as a dialog. Its only wired action is closing it with btnClose.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import app.base.BaseDialog
import ui.binding.DialogContactUsBinding

class DismissDialog(
    context: Context,
) : BaseDialog<DialogContactUsBinding>(context) {

    override fun createBinding(layoutInflater: LayoutInflater): DialogContactUsBinding {
        return DialogContactUsBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // Closing reports no result and changes no stored state.
        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

}
