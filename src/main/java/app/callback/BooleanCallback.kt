/*
 * A callback that receives a single true-or-false outcome and returns nothing.
 */
package app.callback

typealias BooleanCallback = (Boolean) -> Unit
