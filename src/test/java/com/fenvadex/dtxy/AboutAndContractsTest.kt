/*
 * Robolectric tests for the about page's rows, the app's activity-result contracts and its
 * throwable suppressors. resultOf runs any contract end to end on a bare ComponentActivity: it
 * registers, launches, checks the launched Intent and feeds back a chosen result code and data.
 * Each test therefore states only its inputs and the expected parsed value. permissions builds the
 * result Intent in the shape a multiple-permission request returns.
 */
package com.fenvadex.dtxy

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract
import app.compat.AndroidThrowableSuppressor
import app.contract.PermissionsResultContract
import app.contract.StartActivityResultContract
import app.dialog.DismissDialog
import app.suppress.ThrowableSuppressor
import com.fenvadex.dtxy.activity.DtxyMainActivity
import com.fenvadex.dtxy.fragment.AboutFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class AboutAndContractsTest {

    @Test
    fun aboutPageShowsVersionDisclaimerAndDocuments() {
        // setup runs create through resume, and idling the main looper then runs the work posted
        // during startup, so the about page's view exists before it is searched.
        val main = Robolectric.buildActivity(DtxyMainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // single fails unless exactly one about fragment is attached.
        val about = main.supportFragmentManager.fragments.filterIsInstance<AboutFragment>().single()
        val view = about.requireView()
        assertEquals("v1.0.0", view.findViewById<TextView>(R.id.tvVersion).text)

        view.findViewById<View>(R.id.llContactUs).performClick()
        // The cast fails if the contact row opens any other kind of dialog.
        val dialog = ShadowDialog.getLatestDialog() as DismissDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btnClose)!!.performClick()
        assertFalse(dialog.isShowing)
        // A second click must show the same instance again, so the page keeps one contact dialog
        // and re-shows it after it is closed.
        view.findViewById<View>(R.id.llContactUs).performClick()
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertTrue(dialog.isShowing)

        view.findViewById<View>(R.id.llUserAgreement).performClick()
        // nextStartedActivity removes the Intent it returns, so the second read sees only the
        // privacy row's start. Each row sends a type extra naming its document.
        assertEquals("用户协议", shadowOf(main).nextStartedActivity.getStringExtra("type"))
        view.findViewById<View>(R.id.llPrivacyPolicy).performClick()
        assertEquals("隐私政策", shadowOf(main).nextStartedActivity.getStringExtra("type"))
    }

    /** Registers the contract on an activity, launches an Intent through it and returns the parsed result. */
    private fun <O> resultOf(contract: ActivityResultContract<Intent, O>, code: Int, data: Intent?): O? {
        // Only create runs before registering, because registerForActivityResult throws once the
        // lifecycle has reached STARTED.
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        var result: O? = null
        val launcher = controller.get().registerForActivityResult(contract) { result = it }
        controller.start().resume()
        // ResultContract passes the Intent through unchanged, which the action check below
        // confirms.
        launcher.launch(Intent("request.RESULT"))
        val shadow = shadowOf(controller.get())
        val request = shadow.nextStartedActivityForResult
        assertEquals("request.RESULT", request.intent.action)
        // Delivers the code and data to the launcher, whose callback stores the parsed value. null
        // is returned if the callback never fires.
        shadow.receiveResult(request.intent, code, data)
        return result
    }

    /**
     * RESULT_OK by default, so only the cancel case passes a code.
     */
    private fun permissionsResult(data: Intent?, code: Int = Activity.RESULT_OK) =
        resultOf(PermissionsResultContract(), code, data)

    /**
     * Uses the extra keys of androidx's RequestMultiplePermissions result, pairing names with
     * grant codes by position. grants may be null to model a missing array.
     */
    private fun permissions(names: Array<String>, grants: IntArray?) = Intent()
        .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", names)
        .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", grants)

    @Test
    fun contractsLaunchTheIntentAndParseTheResult() {
        val result = resultOf(StartActivityResultContract(), 42, Intent().putExtra("k", "v"))!!
        assertEquals(42, result.resultCode)
        assertEquals("v", result.data!!.getStringExtra("k"))

        // Codes pair with names by position: "a" gets GRANTED and maps to true, "b" gets DENIED
        // and maps to false.
        val granted = permissionsResult(permissions(arrayOf("a", "b"), intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)))
        assertEquals(mapOf("a" to true, "b" to false), granted)
    }

    @Test
    fun permissionsResultCancelledOrMismatched() {
        // Three names but two grants: only the first two get entries, so "a" is false, "b" is true
        // and "c" is dropped.
        val both = permissions(arrayOf("a", "b", "c"), intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED))
        assertEquals(mapOf("a" to false, "b" to true), permissionsResult(both))
        // RESULT_CANCELED yields an empty map even when the data is complete.
        assertEquals(emptyMap<String, Boolean>(), permissionsResult(both, Activity.RESULT_CANCELED))
        // A missing grant array, or no Intent at all, also yields an empty map rather than an
        // error.
        assertEquals(emptyMap<String, Boolean>(), permissionsResult(permissions(arrayOf("a"), null)))
        assertEquals(emptyMap<String, Boolean>(), permissionsResult(null))
    }

    @Test
    fun suppressorsAttachTheException() {
        val cause = RuntimeException("cause")
        val first = IllegalStateException("first")
        val second = IllegalArgumentException("second")
        val plain = object : ThrowableSuppressor() {}
        plain.addSuppressed(cause, first)
        object : AndroidThrowableSuppressor() {}.addSuppressed(cause, second)
        // Both suppressor kinds add to the same cause, in call order.
        assertEquals(listOf(first, second), cause.suppressed.toList())
        // getRandom hands back Kotlin's shared default Random.
        assertSame(Random.Default, plain.getRandom())
    }
}
