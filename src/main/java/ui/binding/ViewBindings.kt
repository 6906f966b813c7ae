/*
 * Builds the app's view bindings by hand. Each class inflates one layout through its companion
 * inflate and looks up the views its screen uses once, in the constructor, so later reads do no
 * search. Activity and dialog bindings inflate with no parent. Fragment bindings take the
 * container so the root gets layout params from it. A fragment's view must not be attached there,
 * because the fragment manager adds the returned view itself.
 */
package ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.fenvadex.dtxy.R
import com.google.android.material.tabs.TabLayout

/**
 * The app's view bindings, each holding its layout's root and the views its caller reads.
 */
abstract class LayoutBinding(private val rootView: View) : ViewBinding {
    /**
     * One root per binding, fixed for the binding's life. This satisfies ViewBinding for every
     * class below.
     */
    override fun getRoot(): View = rootView
}

/**
 * Exposes only the root, because the splash screen reads no views from it.
 */
class ActivitySplashBinding(root: View) : LayoutBinding(root) {
    companion object {
        /**
         * With no parent, the root's own layout_width and layout_height are not applied.
         * setContentView then gives the root match-parent size.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null, false))
    }
}

/**
 * Main screen: the tab strip and the pager it drives. Each tab carries a custom view with tvName
 * and ivImg.
 */
class DtxyActivityMainBinding(root: View) : LayoutBinding(root) {
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    val viewPager: ViewPager = root.findViewById(R.id.viewPager)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            DtxyActivityMainBinding(inflater.inflate(R.layout.dtxy_activity_main, null, false))
    }
}

/**
 * The document viewer. toolbarTitle shows the document type, and progressIndicator follows the
 * WebView's load progress, hidden again at 100.
 */
class ActivityWebDocBinding(root: View) : LayoutBinding(root) {
    val toolbarTitle: TextView = root.findViewById(R.id.toolbarTitle)
    val progressIndicator: ProgressBar = root.findViewById(R.id.progressIndicator)
    val webView: WebView = root.findViewById(R.id.webView)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityWebDocBinding(inflater.inflate(R.layout.activity_web_doc, null, false))
    }
}

/**
 * The idiom quiz page. tvQuestion1 to tvQuestion4 each hold one character, and the blank shows
 * "?". answer1 and answer2 are two different choices, one of them right. tvIndex shows the
 * question label.
 */
class DtxyFragmentOneBinding(root: View) : LayoutBinding(root) {
    val tvIndex: TextView = root.findViewById(R.id.tvIndex)
    val tvQuestion1: TextView = root.findViewById(R.id.tvQuestion1)
    val tvQuestion2: TextView = root.findViewById(R.id.tvQuestion2)
    val tvQuestion3: TextView = root.findViewById(R.id.tvQuestion3)
    val tvQuestion4: TextView = root.findViewById(R.id.tvQuestion4)
    val answer1: TextView = root.findViewById(R.id.answer1)
    val answer2: TextView = root.findViewById(R.id.answer2)

    companion object {
        // parent supplies layout params, and attachToParent is passed through unchanged from the
        // caller.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DtxyFragmentOneBinding(inflater.inflate(R.layout.dtxy_fragment_one, parent, attachToParent))
    }
}

/**
 * The picture quiz page. ivImg shows the picture, and answer1 to answer4 offer four different
 * names, one matching the picture's file name without its extension.
 */
class DtxyFragmentTwoBinding(root: View) : LayoutBinding(root) {
    val tvIndex: TextView = root.findViewById(R.id.tvIndex)
    val ivImg: ImageView = root.findViewById(R.id.ivImg)
    val answer1: TextView = root.findViewById(R.id.answer1)
    val answer2: TextView = root.findViewById(R.id.answer2)
    val answer3: TextView = root.findViewById(R.id.answer3)
    val answer4: TextView = root.findViewById(R.id.answer4)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DtxyFragmentTwoBinding(inflater.inflate(R.layout.dtxy_fragment_two, parent, attachToParent))
    }
}

/**
 * The about page. tvVersion shows the version; the three rows open the contact dialog and the two
 * document screens.
 */
class FragmentMineBinding(root: View) : LayoutBinding(root) {
    val tvVersion: TextView = root.findViewById(R.id.tvVersion)
    val llContactUs: View = root.findViewById(R.id.llContactUs)
    val llUserAgreement: View = root.findViewById(R.id.llUserAgreement)
    val llPrivacyPolicy: View = root.findViewById(R.id.llPrivacyPolicy)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentMineBinding(inflater.inflate(R.layout.fragment_mine, parent, attachToParent))
    }
}

/**
 * The wrong-answer dialog of the picture quiz. sure retries the same picture, and tvCancel, drawn
 * underlined, moves on to the next one.
 */
class DtxyDialogTwoWrongBinding(root: View) : LayoutBinding(root) {
    val title: TextView = root.findViewById(R.id.title)
    val img: ImageView = root.findViewById(R.id.img)
    val sure: TextView = root.findViewById(R.id.sure)
    val tvCancel: TextView = root.findViewById(R.id.tvCancel)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            DtxyDialogTwoWrongBinding(inflater.inflate(R.layout.dtxy_dialog_two_wrong, null, false))
    }
}

/**
 * The contact dialog; btnClose dismisses it.
 */
class DialogContactUsBinding(root: View) : LayoutBinding(root) {
    val btnClose: View = root.findViewById(R.id.btnClose)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            DialogContactUsBinding(inflater.inflate(R.layout.dialog_contact_us, null, false))
    }
}

/**
 * The privacy consent dialog. tvContent holds text with clickable document links, and tvAgree and
 * tvNotAgreeQuit are the two choices.
 */
class DialogPrivacyTipsBinding(root: View) : LayoutBinding(root) {
    val tvContent: TextView = root.findViewById(R.id.tvContent)
    val tvAgree: View = root.findViewById(R.id.tvAgree)
    val tvNotAgreeQuit: View = root.findViewById(R.id.tvNotAgreeQuit)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            DialogPrivacyTipsBinding(inflater.inflate(R.layout.dialog_privacy_tips, null, false))
    }
}
