/*
 * Holds app-wide settings: some as properties backed by preference delegates, the rest read and
 * written through MMKV's default instance. Each get/put helper swallows any exception, and reads
 * then fall back to the given default. The Chinese script variant is cached in memory. It is
 * worked out on the first read, from the stored setting or else from the system locale.
 */
package app.data

import app.api.LocaleHelper
import app.preference.StringPreferenceDelegate
import com.galterel.shufa.model.AzureConfig
import com.galterel.shufa.model.ChineseVersion
import com.tencent.mmkv.MMKV
import ui.work.ChineseVersionSetting

object AppSettings {
    var agreePrivacyTerms: Boolean by PreferenceDelegate("agreePrivacyTerms", false)

    /**
     * Opened on first access, so the first call to any get/put helper opens the default instance.
     */
    val mmkv: MMKV by lazy {
        MMKV.defaultMMKV()
    }

    var showAd: Boolean by PreferenceDelegate("showAds", false)
    var resourceMd5 by StringPreferenceDelegate("resourceMd5", 1)
    var azureConfig: AzureConfig? = null

    /**
     * Any MMKV failure is swallowed and returns defaultValue, so callers cannot tell a failed read
     * from an absent key.
     */
    fun getString2(key: String, defaultValue: String?): String? {
        try {
            return mmkv.getString(key, defaultValue)
        } catch (ignored: Exception) {
        }
        return defaultValue
    }

    /**
     * The parameter named defaultValue is the value written. A failed write is dropped silently.
     */
    fun putString2(key: String, defaultValue: String?) {
        try {
            mmkv.putString(key, defaultValue)
        } catch (ignored: Exception) {
        }
    }

    fun getInt2(key: String, defaultValue: Int): Int {
        try {
            return mmkv.getInt(key, defaultValue)
        } catch (ignored: Exception) {
        }
        return defaultValue
    }

    fun putInt2(key: String, defaultValue: Int) {
        try {
            mmkv.putInt(key, defaultValue)
        } catch (ignored: Exception) {
        }
    }

    fun getBoolean2(key: String, defaultValue: Boolean): Boolean {
        try {
            return mmkv.getBoolean(key, defaultValue)
        } catch (ignored: Exception) {
        }
        return defaultValue
    }

    fun putBoolean2(key: String, defaultValue: Boolean) {
        try {
            mmkv.putBoolean(key, defaultValue)
        } catch (ignored: Exception) {
        }
    }


    /**
     * Undefined here means detection has not run yet.
     */
    private var chineseVersion: ChineseVersion = ChineseVersion.Undefined
    /**
     * After detectChineseVersion the field is never Undefined, so detection runs at most once per
     * process.
     */
    fun getChineseVersion(): ChineseVersion = chineseVersion.let {
        if (it == ChineseVersion.Undefined) {
            detectChineseVersion()
            chineseVersion
        } else {
            it
        }
    }

    fun detectChineseVersion() {
        var version: ChineseVersion = try {
            ChineseVersionSetting.current()
        } catch (e: Exception) {
            // A failure reading the stored setting gives Simplified, which also skips the locale
            // check below.
            ChineseVersion.Simplified
        }
        // Without a fixed version, pick one from the system locale tag.
        if (version == ChineseVersion.Undefined) {
            // The tag is uppercased but matched case-sensitively, so only uppercase entries of
            // traditionalTags can ever match; the first match sets Traditional.
            val localeTag = LocaleHelper.currentLocale().toLanguageTag().uppercase()
            version = ChineseVersion.Simplified
            for (tag in LocaleHelper.traditionalTags) {
                if (localeTag.contains(tag, ignoreCase = false)) {
                    version = ChineseVersion.Traditional
                    break
                }
            }
        }
        chineseVersion = version
    }
}
