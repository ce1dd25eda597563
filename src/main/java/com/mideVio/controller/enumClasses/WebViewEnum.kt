/*
 * Ties each web page kind to its webViewType key; the key is a var, so any change is seen by every
 * user of that constant.
 */
package com.mideVio.controller.enumClasses

enum class WebViewEnum(var webViewType: String = "") {

    GUEST_FEATURE("guestFeature"),
    TERMS_CONDITION("tnc"),
    TORCH("torch"),
    ABOUT("about"),
    VOTING("voting"),
    PRIVACY("privacy_policy"),
    HELPDESK("helpline"),
    SOCIALMEDIA("socialMedia"),
    VIP_PARTNERS("vipPartners")


}
