/*
 * Base for activity-result contracts whose input is already the Intent to launch, so subclasses
 * only implement parseResult.
 */
package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * Launches the Intent it is given as it is; subclasses only parse the result.
 */
abstract class ResultContract<I : Intent, O> : ActivityResultContract<I, O>() {
    override fun createIntent(context: Context, input: I): Intent = input
}
