package config

/**
 * The user agreement and privacy policy, shipped as pages in assets.
 */
object WebUrls {
    val privacyPolicy = "file:///android_asset/privacy_policy.html"

    fun userAgreement(): String = "file:///android_asset/user_agreement.html"
}
