/*
 * Sends suppressed exceptions either straight to Throwable.addSuppressed or to the base class's
 * reflective call. The choice depends on the SDK level that SdkVersion reads by reflection once.
 */
package app.compat

import android.os.Build
import app.suppress.ThrowableSuppressor

/**
 * 类名：AndroidThrowableSuppressor
 * 功能：根据 Android API 等级选择是否使用 `addSuppressed`。
 * 说明：
 * - 通过反射读取 `Build.VERSION.SDK_INT`，API ≥ 19 时直接使用平台 addSuppressed；
 * - 若无法获取版本信息，同样直接使用平台 addSuppressed；
 * - 其余情况回退基类的反射实现。
 */
abstract class AndroidThrowableSuppressor : ThrowableSuppressor() {
    object SdkVersion {
        @JvmField
        val sdkInt: Int? = runCatching {
            val buildCls = Class.forName("android.os.Build\$VERSION")
            val field = buildCls.getField("SDK_INT")
            field.get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }

    /**
     * A missing or non-positive SDK value becomes null, so the comparison returns true; only a
     * known level below sdk returns false.
     */
    private fun isAtLeastSdk(sdk: Int): Boolean = SdkVersion.sdkInt?.let { it >= sdk } != false

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isAtLeastSdk(Build.VERSION_CODES.KITKAT)) cause.addSuppressed(exception) else super.addSuppressed(cause, exception)
    }
}
