/*
 * Turns a permission-request result Intent into a map from each permission name to whether it was
 * granted. A non-OK result, a null intent or a missing extra gives an empty map.
 */
package app.contract

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager

class PermissionsResultContract : ResultContract<Intent, Map<String, Boolean>>() {

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()
        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        // zip stops at the shorter list, and toMap keeps the last result for a duplicate name.
        return if (grantResults == null || permissions == null) emptyMap()
        else permissions.filterNotNull().zip(grantResults.map { it == PackageManager.PERMISSION_GRANTED }).toMap()
    }
}
