/*
 * Shows a non-cancelable result dialog and reports the user's choice through callback. The title
 * text comes from message and the picture from imageRes, both read once in initView. Both buttons
 * lead into dispatchResult: the confirm button sends true and the underlined cancel text sends
 * false.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.base.BaseDialog
import app.callback.BooleanCallback
import app.util.ClickListener
import com.fenvadex.dtxy.R
import ui.binding.DtxyDialogTwoWrongBinding

class AnswerDialog(context: Context) :
    BaseDialog<DtxyDialogTwoWrongBinding>(context) {
    /**
     * Gets true from the confirm button and false from the cancel text.
     */
    var callback: BooleanCallback? = null


    //标题
    var message = "错了没关系，但你在进步！"

    //图片
    var imageRes = R.mipmap.dtxy_icon_pic_wrong

    override fun initView() {
        super.initView()
        setCancelable(false)
        binding.title.text = message
        binding.img.setImageResource(imageRes)
        binding.sure.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View) {
                dispatchResult(true)
            }
        })
        binding.tvCancel.paint.isUnderlineText = true
        binding.tvCancel.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View) {
                dispatchResult(false)
            }
        })
    }

    override fun createBinding(layoutInflater: LayoutInflater): DtxyDialogTwoWrongBinding {
        return DtxyDialogTwoWrongBinding.inflate(layoutInflater)
    }


    /**
     * 传递回调
     */
    private fun dispatchResult(result: Boolean) {
        // If no callback is set, the result is dropped. This method does not dismiss the dialog
        // itself.
        callback?.invoke(result)
    }
}
