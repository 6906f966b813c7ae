/*
 * Shows the splash screen and chooses a path from a stored agreement flag. Without agreement it
 * shows PrivacyDialog and opens the main screen one second after the user agrees. With agreement
 * it waits two seconds instead. Both paths end in startMainActivity, which finishes the splash so
 * it is not left on the back stack.
 */
package com.fenvadex.dtxy.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import ui.binding.ActivitySplashBinding
import app.dialog.PrivacyDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.KvStore
import util.StatusBarUtil

class SplashActivity : BaseActivity<ActivitySplashBinding>() {

    override fun hasTitleBar(): Boolean {
        return false
    }

    override fun hasBackButton(): Boolean {
        return false
    }

    override fun createBinding(layoutInflater: LayoutInflater): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(-1, -1)
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT)
        // 未同意隐私协议时先弹窗，同意后延迟进入主页
        lifecycleScope.launch(Dispatchers.Main) {
            // kv is asserted non-null, so KvStore must already be initialised here; a missing key
            // reads as false, so the dialog appears.
            val isAgree = KvStore.kv!!.decodeBool("is_agree_state", false)
            if (!isAgree) {
                PrivacyDialog.obtain(this@SplashActivity)
                    .setListener(object : PrivacyDialog.OnAgreeListener {
                        override fun onAgree() {
                            // Launched in lifecycleScope, so the delay is cancelled if the
                            // activity is destroyed first.
                            lifecycleScope.launch(Dispatchers.Main) {
                                delay(1000)
                                startMainActivity()
                            }
                        }
                    })
                    .show()
            } else {
                delay(2000)
                startMainActivity()
            }
        }
    }


    private fun startMainActivity() {
        startActivity(Intent(this, DtxyMainActivity::class.java))
        finish()
    }
}
