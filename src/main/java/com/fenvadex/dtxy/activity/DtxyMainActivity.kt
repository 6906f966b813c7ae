/*
 * Hosts the main screen: three fragments in a ViewPager linked to a TabLayout. Each tab gets a
 * custom view built from the MainTabBean at the same index. initView first ensures KvStore,
 * AppInitializer and SoundManager are set up, then binds the pager to the tabs and decorates each
 * tab that exists.
 */
package com.fenvadex.dtxy.activity

import adapter.MainPagerAdapter
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import base.BaseActivity
import ui.binding.DtxyActivityMainBinding
import com.fenvadex.dtxy.R
import com.fenvadex.dtxy.fragment.AboutFragment
import com.fenvadex.dtxy.fragment.DtxyOneFragment
import com.fenvadex.dtxy.fragment.DtxyTwoFragment
import app.model.MainTabBean
import startup.AppInitializer
import app.util.KvStore
import app.util.SoundManager

class DtxyMainActivity : BaseActivity<DtxyActivityMainBinding>() {

    /**
     * The list order fixes page positions and must match tabItems, because tabs and pages are
     * paired only by index.
     */
    private val fragments by lazy {
        arrayListOf<Fragment>(
            DtxyOneFragment(),
            DtxyTwoFragment(),
            AboutFragment()
        )
    }

    /**
     * Holds the title and icon selector for each tab; entry i decorates tab i, so three entries
     * cover the three pages.
     */
    private val tabItems by lazy {
        arrayListOf<MainTabBean>().apply {
            add(
                MainTabBean(
                    getString(R.string.dtxy_home),
                    R.drawable.dtxy_selector_main_tab_home
                )
            )
            add(
                MainTabBean(
                    getString(R.string.dtxy_main_pic),
                    R.drawable.dtxy_selector_main_tab_pic
                )
            )
            add(
                MainTabBean(
                    getString(R.string.dtxy_mine),
                    R.drawable.dtxy_selector_main_tab_mine
                )
            )
        }
    }

    private val pagerAdapter by lazy {
        MainPagerAdapter(supportFragmentManager, fragments)
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

    override fun hasBackButton(): Boolean {
        return false
    }

    override fun isStatusBarLight(): Boolean {
        return true
    }

    override fun createBinding(layoutInflater: LayoutInflater): DtxyActivityMainBinding {
        return DtxyActivityMainBinding.inflate(layoutInflater)
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        // KvStore is initialised only when it reports it is not yet initialised, while the next
        // two init calls run every time initView runs.
        if (!KvStore.isInitialized()) KvStore.initDefault(this)
        AppInitializer.init(application)
        SoundManager.init(application)
        binding.apply {
            tabLayout.setupWithViewPager(viewPager)
            viewPager.adapter = pagerAdapter
            // With three pages and a limit of three, every page stays created off screen, so
            // switching tabs never tears down a fragment's view.
            viewPager.offscreenPageLimit = fragments.size
        }
        // getTabAt gives null for an index without a tab, and that bean is then skipped; otherwise
        // the bean is kept as the tab's tag.
        tabItems.forEachIndexed { index, itemBean ->
            binding.tabLayout.getTabAt(index)?.let {
                it.tag = itemBean
                // The inflated layout must contain ivImg and tvName, because the findViewById
                // results below are used without null checks.
                it.setCustomView(R.layout.dtxy_view_main_tab)
                it.customView?.run {
                    findViewById<ImageView>(R.id.ivImg)
                        .setImageResource(itemBean.imgRes)
                    findViewById<TextView>(R.id.tvName)
                        .text = itemBean.title
                }
            }
        }
    }
}
