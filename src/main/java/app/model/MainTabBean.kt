/*
 * Holds a tab's title text and an image resource id.
 */
package app.model

data class MainTabBean(var title: String,var imgRes:Int)
