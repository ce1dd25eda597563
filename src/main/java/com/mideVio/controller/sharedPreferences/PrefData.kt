/*
 * Persists app state in one private SharedPreferences file. Each setter writes through an editor
 * and apply(), and each getter reads back with a default. Model objects pass through one shared
 * Gson instance: they are stored as JSON strings by setStringPrefs and rebuilt from
 * getStringPrefs. So a model getter returns null when its key was never set, or after
 * clearWholePreference.
 */
package com.mideVio.controller.sharedPreferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.mideVio.controller.retrofit.retrofitModel.login.User
import com.mideVio.model.homeModel.configurationModel.ConfigurationModel
import com.mideVio.model.homeModel.configurationModel.OwnerConfigurationModel

/**
 * The app's stored values: flags, the bearer token, and the signed-in user and the configurations
 * as JSON.
 */
object PrefData {

    /**
     * The file every call opens; renaming it leaves all values stored so far unread.
     */
    private const val PREF_NAME = "mideVio_prefs"
    /**
     * One instance, reused for every model's toJson and fromJson.
     */
    private val gson = Gson()

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun getBooleanPrefs(context: Context, key: String, defValue: Boolean): Boolean =
        prefs(context).getBoolean(key, defValue)

    fun setBooleanPrefs(context: Context, key: String, value: Boolean) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        prefs(context).edit().putBoolean(key, value).apply()
    }

    /** The stored string, or defValue (null when not given) when there is none. */
    fun getStringPrefs(context: Context, key: String, defValue: String? = null): String? =
        prefs(context).getString(key, defValue)

    fun setStringPrefs(context: Context, key: String, value: String) {
        prefs(context).edit().putString(key, value).apply()
    }

    fun getUserDetailModel(context: Context, key: String): User? =
        getStringPrefs(context, key)?.let { gson.fromJson(it, User::class.java) }

    fun setUserDetailModel(context: Context, key: String, user: User) {
        setStringPrefs(context, key, gson.toJson(user))
    }

    fun getConfigurationModel(context: Context, key: String): ConfigurationModel? =
        getStringPrefs(context, key)?.let { gson.fromJson(it, ConfigurationModel::class.java) }

    fun setConfigurationModel(context: Context, key: String, model: ConfigurationModel) {
        setStringPrefs(context, key, gson.toJson(model))
    }

    fun getOwnerConfigurationModel(context: Context, key: String): OwnerConfigurationModel? =
        getStringPrefs(context, key)?.let { gson.fromJson(it, OwnerConfigurationModel::class.java) }

    fun setOwnerConfigurationModel(context: Context, key: String, model: OwnerConfigurationModel) {
        setStringPrefs(context, key, gson.toJson(model))
    }

    /** Removes every stored value (logout, leaving guest mode, account deletion). */
    fun clearWholePreference(context: Context) {
        prefs(context).edit().clear().apply()
    }
}
