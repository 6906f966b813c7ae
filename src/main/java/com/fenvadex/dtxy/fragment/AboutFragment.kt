/*
 * Shows the app version and connects three rows of the screen. The contact row opens a
 * DismissDialog, which is created on first use and reused afterwards. The user agreement and
 * privacy policy rows both start WebDocActivity. Each passes a "type" extra that holds the text of
 * the matching string resource.
 */
package com.fenvadex.dtxy.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseBindingFragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.fenvadex.dtxy.R
import com.fenvadex.dtxy.activity.WebDocActivity
import ui.binding.FragmentMineBinding
import app.dialog.DismissDialog

class AboutFragment : BaseBindingFragment<FragmentMineBinding>() {

    private var disclaimerDialog: DismissDialog? = null

    /**
     * The dialog is built only once, so later taps show the same instance again.
     */
    private fun showDisclaimerDialog(view: View) {
        if (disclaimerDialog == null) {
            disclaimerDialog = DismissDialog(requireContext())
        }
        disclaimerDialog?.show()
    }

    private fun openUserAgreement(view: View) {
        val intent = Intent(requireContext(), WebDocActivity::class.java).apply {
            // The extra holds the resolved string, not the resource id, so the receiving screen
            // gets the localized text.
            putExtra("type", getString(R.string.user_agreement))
        }
        ActivityUtils.startActivity(intent)
    }

    private fun openPrivacyPolicy(view: View) {
        val intent = Intent(requireContext(), WebDocActivity::class.java).apply {
            putExtra("type", getString(R.string.privacy_policy))
        }
        ActivityUtils.startActivity(intent)
    }

    override fun initView() {
        super.initView()
        // A version name of 1.0 gives the label "v1.0".
        binding.tvVersion.text = "v" + AppUtils.getAppVersionName()
        binding.llContactUs.setOnClickListener { view -> showDisclaimerDialog(view) }
        binding.llUserAgreement.setOnClickListener { view -> openUserAgreement(view) }
        binding.llPrivacyPolicy.setOnClickListener { view -> openPrivacyPolicy(view) }
    }

    override fun createBinding(
        layoutInflater: LayoutInflater, container: ViewGroup?
    ): FragmentMineBinding {
        return FragmentMineBinding.inflate(layoutInflater, container, false)
    }
}
