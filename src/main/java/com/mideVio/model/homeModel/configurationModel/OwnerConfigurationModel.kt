package com.mideVio.model.homeModel.configurationModel

/**
 * Owner configuration, kept under "key_owner_configuration_model".
 */
class OwnerConfigurationModel(
    var helpline: String? = null
)
