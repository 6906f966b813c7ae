/*
 * Puts third-party library setup behind one call, which the application makes from its onCreate.
 */
package startup

import android.app.Application
import com.blankj.utilcode.util.Utils

object AppInitializer {
    /**
     * The app's one-time library setup; utilcode ignores a repeat call for the same application.
     */
    fun init(application: Application) {
        Utils.init(application)
    }
}
