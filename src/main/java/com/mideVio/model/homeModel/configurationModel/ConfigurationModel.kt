package com.mideVio.model.homeModel.configurationModel

/**
 * Chapter configuration, kept under "key_configuration_model".
 */
class ConfigurationModel(
    var privacyPolicy: String? = null,
    var tnc: String? = null,
    var voting: String? = null,
    var about: String? = null,
    var torch: String? = null
)
