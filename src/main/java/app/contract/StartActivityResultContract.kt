/*
 * Wraps the raw result code and intent unchanged in an ActivityResult, with no parsing or checks.
 */
package app.contract

import android.content.Intent
import androidx.activity.result.ActivityResult

class StartActivityResultContract : ResultContract<Intent, ActivityResult>() {

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }
}
