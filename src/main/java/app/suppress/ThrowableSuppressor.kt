package app.suppress

import java.lang.reflect.Method
import kotlin.random.Random

/**
 * 类名：ThrowableSuppressor
 * 功能：Throwable 的"抑制异常"功能（Suppressed Exception）适配基类。
 * 说明：
 * - 通过反射缓存 `addSuppressed`/`getSuppressed` 方法句柄；
 * - 平台差异在子类中实现。
 */
abstract class ThrowableSuppressor {
    /**
     * 方法名：addSuppressed
     * 功能：为目标异常追加被抑制异常。
     * 说明：
     * - 若通过反射找到了 `Throwable.addSuppressed`，则调用该方法进行挂载；
     * - 若未找到，则为空操作，不改变原始异常；
     * - 该接口不负责记录日志，调用方可在需要时自行记录。
     * @param cause 原始异常
     * @param exception 待追加的被抑制异常
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // With no method found this does nothing, and the original exception is left as is.
        SuppressReflection.addSuppressedMethod?.invoke(cause, exception)
    }

    /**
     * 方法名：getRandom
     * 功能：获得随机数生成器
     */
    open fun getRandom(): Random = Random.Default

    object SuppressReflection {
        // Resolved once, when the object is first used. It matches by name and a trailing
        // Throwable parameter, and is null if Throwable has no such method.
        @JvmField
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
                    it.name == "addSuppressed" && it.parameterTypes.lastOrNull() == Throwable::class.java
                }

        @JvmField
        val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
    }
}
