/*
 * Robolectric tests of startup: the launcher Intent, the privacy consent dialog on the splash
 * screen, the delay before the main screen, and the document viewer reached from the dialog's
 * links. Consent lives in KvStore under is_agree_state. When it is missing, the dialog shows;
 * agree stores true and leads on, while quit finishes the splash without storing anything. launch
 * resolves the real launcher Intent, so the manifest's entry point is tested too.
 */
package com.fenvadex.dtxy

import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.text.TextPaint
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.dialog.PrivacyDialog
import app.util.KvStore
import org.robolectric.RuntimeEnvironment
import com.fenvadex.dtxy.activity.DtxyMainActivity
import com.fenvadex.dtxy.activity.SplashActivity
import com.fenvadex.dtxy.activity.WebDocActivity
import config.WebUrls
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * The cast fails unless the manifest names DtxyApplication as the application class.
     */
    private val app = RuntimeEnvironment.getApplication() as DtxyApplication

    /**
     * Closes any privacy dialog a test left showing, so that the next test's latest dialog is its
     * own.
     */
    @After
    fun tearDown() = PrivacyDialog.dismissInstance()

    private fun launch(): SplashActivity {
        // getLaunchIntentForPackage returns null when no activity is declared for the launcher,
        // which the !! turns into a failure.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // Runs the work the splash posted during setup before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle()
        return splash
    }

    /**
     * The cast fails when no dialog, or another kind of dialog, was shown last.
     */
    private fun privacyDialog() = ShadowDialog.getLatestDialog() as PrivacyDialog

    @Test
    fun firstRunShowsPrivacyDialogAndAgreeOpensMainScreen() {
        val splash = launch()
        val dialog = privacyDialog()
        assertTrue(dialog.isShowing)
        val content = dialog.findViewById<TextView>(R.id.tvContent)!!
        assertTrue(content.text.startsWith("欢迎来到成语答题"))
        assertEquals("同意", dialog.findViewById<TextView>(R.id.tvAgree)!!.text)
        assertEquals("不同意并退出", dialog.findViewById<TextView>(R.id.tvNotAgreeQuit)!!.text)

        dialog.findViewById<View>(R.id.tvAgree)!!.performClick()
        // Agree stores the flag and closes the dialog, and both hold right after the click.
        assertTrue(KvStore.kv!!.decodeBool("is_agree_state", false))
        assertFalse(dialog.isShowing)
        // At 900 of idle time no screen has started, and by 1100 the main screen has, so the delay
        // after consent lies between the two.
        idleFor(900)
        assertNull(shadowOf(splash).nextStartedActivity)
        idleFor(200)
        assertEquals(DtxyMainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun recreatedSplashShowsADialogOfItsOwn() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = privacyDialog()
        assertTrue(dialog.isShowing)
        // AppCompatDialog wraps its context, so the base context is compared. It must be the
        // recreated activity, not the destroyed one.
        assertSame(controller.get(), (dialog.context as ContextWrapper).baseContext)
    }

    @Test
    fun returningUserSeesNoDialogAndWaitsTwoSeconds() {
        KvStore.put("is_agree_state", true)
        val splash = launch()
        // With consent already stored, no dialog is created at all.
        assertNull(ShadowDialog.getLatestDialog())
        // Nothing has started at 1900, and the main screen has started by 2100.
        idleFor(1900)
        assertNull(shadowOf(splash).nextStartedActivity)
        idleFor(200)
        assertEquals(DtxyMainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun quitClosesDialogAndScreens() {
        val splash = launch()
        val dialog = privacyDialog()
        dialog.findViewById<View>(R.id.tvNotAgreeQuit)!!.performClick()
        assertFalse(dialog.isShowing)
        assertTrue(splash.isFinishing)
        // Quit leaves the flag false, so the next launch asks again.
        assertFalse(KvStore.kv!!.decodeBool("is_agree_state", false))
    }

    @Test
    fun dialogRootSwallowsBackOnly() {
        launch()
        // tvContent's parent stands for the dialog's root, where key events are checked.
        val root = privacyDialog().findViewById<View>(R.id.tvContent)!!.parent as View
        // Back returns true, meaning consumed, while another key returns false and passes on.
        // Since the dialog is not cancelable, it stays showing either way.
        assertTrue(root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)))
        assertTrue(privacyDialog().isShowing)
        assertFalse(shadowOf(privacyDialog()).isCancelable)
    }

    @Test
    fun linkOpensDocumentWithProgressAndBackArrow() {
        val splash = launch()
        val content = privacyDialog().findViewById<TextView>(R.id.tvContent)!!
        val text = content.text as Spanned
        // Picks the one ClickableSpan whose covered text is exactly the privacy-policy link.
        // single fails if none or several match.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java)
            .single { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == "《隐私政策》" }
        // updateDrawState writes the link's look into a fresh paint, which must show the set color
        // and an underline.
        val paint = TextPaint()
        link.updateDrawState(paint)
        assertEquals(Color.parseColor("#2ed03c"), paint.color)
        assertTrue(paint.isUnderlineText)
        // Clicking the span starts the viewer with a type extra, the same string the toolbar title
        // must show.
        link.onClick(content)
        val started = shadowOf(splash).nextStartedActivity
        assertEquals("隐私政策", started.getStringExtra("type"))

        val doc = Robolectric.buildActivity(WebDocActivity::class.java, started).setup().get()
        assertEquals("隐私政策", doc.binding.toolbarTitle.text)
        // The viewer loads the URL that WebUrls gives for this type.
        assertEquals(WebUrls.privacyPolicy, shadowOf(doc.binding.webView).lastLoadedUrl)
        val chrome = shadowOf(doc.binding.webView).webChromeClient
        // Progress below 100 shows the bar with that value, and 100 hides it.
        chrome.onProgressChanged(doc.binding.webView, 40)
        assertEquals(View.VISIBLE, doc.binding.progressIndicator.visibility)
        assertEquals(40, doc.binding.progressIndicator.progress)
        chrome.onProgressChanged(doc.binding.webView, 100)
        assertEquals(View.GONE, doc.binding.progressIndicator.visibility)
        // ivBack closes the screen through BaseActivity's click handler.
        doc.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(doc.isFinishing)
        // The URL points into the assets, so the file must be present there.
        assertTrue(app.assets.list("")!!.contains("privacy_policy.html"))
    }

    @Test
    fun unknownDocumentTypeLoadsNothing() {
        // A type that matches no document leaves the WebView without a load, so lastLoadedUrl
        // stays null.
        val intent = Intent(app, WebDocActivity::class.java).putExtra("type", "other")
        val doc = Robolectric.buildActivity(WebDocActivity::class.java, intent).setup().get()
        assertNull(shadowOf(doc.binding.webView).lastLoadedUrl)
    }
}
