/*
 * Exposes the logged-in user's state, reading almost every value from AppSettings keys on each
 * call rather than from fields. saveUser writes a user's fields into those keys and then calls
 * refreshState. refreshState copies the derived values into UserStateHolder's value holders and
 * refreshes LanrotiaRepository's id lists. The vip field mirrors the stored flag at init and in
 * saveUser, while isVip() re-reads the setting every time.
 */
package app.data

import com.galterel.shufa.data.GalterelUser
import i18n.localized
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object UserSession {
    /**
     * Cached copy of the IsVip setting, set at init and in saveUser; code that needs the current
     * flag calls isVip() instead.
     */
    var vip = false
    var currentUser: GalterelUser? = null

    fun isLoggedIn() = AppSettings.getBoolean2("userItem_login", false)

    fun getUserId(): String = AppSettings.getString2("userItem_id", "")!!

    fun getUserName() = AppSettings.getString2("userItem_name", "")!!

    val loginSource: LoginSource get() {
        // Enum valueOf throws IllegalArgumentException if the stored text is not exactly a
        // LoginSource constant name.
        val loginSourceValue = AppSettings.getString2(PrefKey.UserLoginSource.key, PrefKey.UserLoginSource.defaultValue as String)!!
        return LoginSource.valueOf(loginSourceValue)
    }

    val isLoginExpired: Boolean
        get() = try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val lastLoginStr = AppSettings.getString2("userItem_loginTime", "")!!
            // Turns an ISO-style "yyyy-MM-ddTHH:mm:ss.fffZ" into "yyyy-MM-dd HH:mm:ss" by
            // replacing T with a space and stripping the trailing fraction along with any Z. An
            // empty or unparseable value throws and ends in the catch, which returns false.
            val cleanedStr = lastLoginStr.replace("T", " ")
            val regex = Regex("\\.[0-9]+[Z]?\$")
            val finalStr = cleanedStr.replace(regex, "")
            val lastLoginDate = dateFormat.parse(finalStr)
            if (lastLoginDate != null) {
                val currentDate = Date()
                val diffInMillis = currentDate.time - lastLoginDate.time
                // Integer division counts whole days only, and 86,400,000 ms fits in an Int. The
                // threshold is loginExpiredDays (default 90), floored at 30, and the check is
                // strict: 91 days against 90 is expired, while exactly 90 is not.
                val diffInDays = diffInMillis / (1000 * 60 * 60 * 24)
                val configuredDays = AppSettings.getInt2("loginExpiredDays", 90)
                val effectiveDays = if (configuredDays < 30) 30 else configuredDays
                diffInDays > effectiveDays
            } else false
        } catch (e: Exception) {
            println("lastLogin null")
            false
        }

    val vipStatusText: String
        get() = when {
            !isLoggedIn() -> "未登录".localized("未登錄")
            !isVip() -> if (AppSettings.getString2(PrefKey.VipExpired.key, "")!!.isNotEmpty()) "已过期".localized("已過期") else "未开通".localized("未開通")
            else -> "已开通".localized("已開通")
        }

    fun isVip(): Boolean = AppSettings.getBoolean2(PrefKey.IsVip.key, false)

    fun saveUser(user: GalterelUser) {
        currentUser = user
        // The !! reads require username, avatarUrl, ID and lastLogin to be non-null. A null one
        // throws partway through, after the earlier keys have already been written.
        AppSettings.putString2(PrefKey.UserLoginSource.key, user.loginSource.toString())
        AppSettings.putString2("userItem_name", user.username!!)
        AppSettings.putString2("userItem_avatar", user.avatarUrl!!)
        AppSettings.putString2("userItem_id", user.ID!!)
        AppSettings.putBoolean2("userItem_login", true)
        AppSettings.putString2("userItem_loginTime", user.lastLogin!!)
        vip = user.vip
        AppSettings.putBoolean2(PrefKey.IsVip.key, user.vip)
        AppSettings.putString2(PrefKey.VipExpired.key, user.vipExpired ?: "")
        // Both phone keys are cleared first, so only the key that matches the current source keeps
        // a value.
        AppSettings.mmkv.putString("userItem_PasswordPhone", "")
        AppSettings.mmkv.putString("userItem_phone", "")
        when (user.source) {
            "Password" -> {
                val phone = user.passwordPhone()
                // Each phone is appended as ",phone," only if it is non-empty and
                // UserPrefs.contains does not already find it. The stored UID has every "lr"
                // removed.
                if (phone != null && phone.isNotEmpty() && !UserPrefs.contains(phone)) UserPrefs.passwordPhones += ",$phone,"
                AppSettings.mmkv.putString("userItem_PasswordPhone", user.UID?.replace("lr", "") ?: "")
            }
            else -> AppSettings.mmkv.putString("userItem_phone", user.UID ?: "")
        }
        // Must run after all the writes above, because refreshState reads its values back from the
        // settings.
        refreshState()
    }

    fun refreshState() {
        UserStateHolder.loginState.value = isLoggedIn()
        UserStateHolder.vipState.value = isVip()
        UserStateHolder.nameState.value = getUserName()
        UserStateHolder.vipExpiredState.value = AppSettings.getString2(PrefKey.VipExpired.key, "")!!
        UserStateHolder.vipStatusState.value = vipStatusText
        LanrotiaRepository.refreshIdLists()
    }

    /**
     * Runs on first access to the object and sets only vipStatusState; the other holders keep
     * their values until refreshState is called.
     */
    init {
        UserStateHolder.vipStatusState.value = vipStatusText
        vip = isVip()
    }
}
