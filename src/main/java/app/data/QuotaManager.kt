/*
 * Enforces per-key daily usage limits for users who are not VIP. Counts live in AppSettings.mmkv
 * as "yyyy-MM-dd,count" strings, and limits come from accountService through loadConstraints. A
 * key must be present in the cache before isLimitReached is called for it, because the !! lookup
 * throws on a missing limit.
 */
package app.data

import app.api.LazyServices
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object QuotaManager {
    private val dateFormat = lazy {
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    }

    // Daily limits per key, filled by loadConstraints()
    private val constraintCache = lazy { HashMap<String, Int>() }

    // Stored as "date,count"; counts from another day read as 0
    private fun readTodayCount(key: String): Int {
        val raw = AppSettings.mmkv.getString(key, "")!!
        if (raw.isEmpty()) return 0
        return try {
            val today = dateFormat.value.format(Date())
            val parts = raw.split(',')
            // For example, a stored "<today>,3" gives 3, while a string from any other day gives
            // 0, so counts reset daily without any cleanup. A value without a comma fails on
            // parts[1] and falls into the catch, which also returns 0.
            if (parts[0] == today) parts[1].toInt()
            else 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    fun incrementTodayCount(key: String) {
        if (UserSession.isVip()) return
        val current = readTodayCount(key)
        // Always rewrites the value with today's date, so the first call of a new day stores
        // "<today>,1".
        AppSettings.mmkv.putString(key, "${dateFormat.value.format(Date())},${current + 1}")
    }

    fun isLimitReached(key: String): Boolean {
        if (UserSession.isVip()) return false
        val limit = constraintCache.value[key]!!
        val count = readTodayCount(key)
        // Reached once the count equals the limit: with a limit of 3 and a count of 3, this
        // returns true.
        return limit <= count
    }

    suspend fun loadConstraints() {
        try {
            val result = LazyServices.accountService.getConstraint()
            // Merges entries into the cache: keys missing from the result keep earlier values, and
            // a failed call leaves the cache unchanged.
            for ((k, v) in result) {
                constraintCache.value[k] = v
            }
        } catch (e: Exception) {
            println("failed to get constraint ${e.message}")
        }
    }
}
