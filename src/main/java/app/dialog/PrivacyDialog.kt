/*
 * Shows the privacy consent prompt. It has a text body with two links, which open WebDocActivity
 * for the user agreement or the privacy policy, and two buttons. Agreeing notifies the
 * OnAgreeListener, saves is_agree_state in KvStore and closes the dialog. Declining closes it and
 * finishes every activity. The companion caches one instance per context, so callers use obtain,
 * chain setListener, and close through dismissInstance so the cache is cleared.
 */
package app.dialog

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import app.base.BaseDialog
import app.util.KvStore
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.fenvadex.dtxy.R
import com.fenvadex.dtxy.activity.WebDocActivity
import ui.binding.DialogPrivacyTipsBinding

/**
 * 隐私弹窗
 */
class PrivacyDialog(context: Context) : BaseDialog<DialogPrivacyTipsBinding>(context) {
    private var listener: OnAgreeListener? = null

    interface OnAgreeListener {
        fun onAgree()
    }

    override fun createBinding(layoutInflater: LayoutInflater): DialogPrivacyTipsBinding {
        return DialogPrivacyTipsBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // The click spans built below only receive taps with LinkMovementMethod set; without it
        // the links are styled but do nothing.
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()

        SpanUtils.with(binding.tvContent)
            .append("欢迎来到" + context.getString(R.string.app_name) + "\n")
            .append("为了更好地保护您的权益，在此为您介绍在服务的过程中我们将如何规范安全地收集、存储、保护、使用及对外提供您的信息，请您充分了解请您在使用我们的服务前仔细阅读")
            .append("《用户协议》")
            .setClickSpan(Color.parseColor("#2ed03c"), true) { view: View? ->
                val intent = Intent(context, WebDocActivity::class.java)
                // The extra holds the resolved text of R.string.user_agreement, not the resource
                // id.
                intent.putExtra("type", context.getString(R.string.user_agreement))
                ActivityUtils.startActivity(intent)
            }.append("及")
            .append("《隐私政策》")
            .setClickSpan(Color.parseColor("#2ed03c"), true) { view: View? ->
                val intent = Intent(context, WebDocActivity::class.java)
                intent.putExtra("type", context.getString(R.string.privacy_policy))
                ActivityUtils.startActivity(intent)
            }.append("。请您知悉，您同意隐私政策仅代表您已了解应用提供的功能，以及功能运行所需的必要个人信息，并不代表您已同意我们可以收集非必要个人信息，非必要个人信息会根据您使用过程中的授权情况单独征求您的同意。\n")
            .append("※相应设备权限并不会默认开启，当涉及重要或敏感的设备权限时，我们会在您使用到相应业务功能时，另行弹窗再次征得您的同意后开启;权限开启后，您还可以随时通过设备设置关闭权限:你不同意开启权限，将不会影响其他非相关业务功能的正常使用。针对个人敏感信息，我们会单独征得您的同意后进行处理。")
            .create()


        binding.tvAgree.setOnClickListener {
            // The listener is null unless setListener was called. It runs before the flag is saved
            // and before the dialog closes.
            listener?.onAgree()
            //已同意隐私协议状态
            KvStore.put("is_agree_state", true)
            // Uses dismissInstance rather than dismiss so the cached instance is cleared as well.
            dismissInstance()
        }


        // Dismiss and clear the singleton first, then close all of the app's screens.
        binding.tvNotAgreeQuit.setOnClickListener {
            dismissInstance()
            ActivityUtils.finishAllActivities()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close the dialog, so only the two buttons end it.
        setCancelable(false)
    }

    /**
     * Returns this so the call can be chained after obtain.
     */
    fun setListener(listener: OnAgreeListener): PrivacyDialog {
        this.listener = listener
        return this
    }

    companion object {
        private var instance: PrivacyDialog? = null
        /**
         * Returns the cached dialog while it belongs to the context passed in; one cached for
         * another activity, such as one since recreated, is dropped and a new one built.
         */
        fun obtain(context: Context): PrivacyDialog {
            // Android wraps a dialog's context in a theme wrapper, so one level of baseContext is
            // compared by reference with the argument. If the cast fails, the cached dialog is
            // discarded.
            if ((instance?.context as? ContextWrapper)?.baseContext !== context) instance = null
            return instance ?: synchronized(this) {
                PrivacyDialog(context).also {
                    instance = it
                }
            }
        }

        fun dismissInstance() {
            instance?.dismiss()
            // Cleared after dismiss so the next obtain builds a new dialog.
            instance = null
        }

    }
}
