/*
 * Stores exception stack traces as rows of the SearchHistory table, reusing its columns:
 * SearchLine holds "[tag]" followed by the trace, and OsVersion is set to "Exception".
 * saveCrashLog first looks for rows with exactly the same SearchLine and returns early if any of
 * them was written within the last 60 seconds. Otherwise it inserts a new row inside a
 * transaction. allSearchHistory reads every row back with the same cursor-to-object mapping. Both
 * paths reach the database through database() and the DAO's target and extra fields.
 */
package app.data

import android.os.Build
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.galterel.shufa.App
import com.galterel.shufa.data.AppDatabase
import com.galterel.shufa.data.AppDatabase_Impl
import com.galterel.shufa.data.SearchHistory
import common.ApiSession
import app.api.UiHelper
import util.AppContextHolder
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date
import kotlin.math.abs

object CrashReporter : DatabaseHolder() {
    /**
     * Builds the AppDatabase from the application context in AppContextHolder, with
     * "SearchHistory" as the database name.
     */
    override fun buildDatabase(): RoomDatabase {
        return Room.databaseBuilder(AppContextHolder.getContext(), AppDatabase::class.java, "SearchHistory").build()
    }

    fun saveCrashLog(tag: String?, exception: Throwable) {
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        exception.printStackTrace(printWriter)
        printWriter.flush()
        val stackTrace = stringWriter.toString()
        // The same text is both the stored payload and the duplicate-check key; a null tag renders
        // as "[null]" through the string template.
        val searchLine = "[$tag]\n$stackTrace"
        // Fallback value for the User column when nobody is logged in.
        val user = "User"

        val dao = (database() as AppDatabase).searchHistoryDao()
        // Matches the whole tag-plus-trace text exactly, so two crashes that differ in any frame
        // count as different; the 1 is the number of bound arguments.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM SearchHistory where SearchLine == ?", 1)
        query.bindString(1, searchLine)
        val db: RoomDatabase = dao.target as AppDatabase_Impl
        // Room's guard against running this blocking query while inside a suspending transaction.
        db.assertNotSuspendingTransaction()
        // The false flag asks Room not to copy the cursor, and null means there is no cancellation
        // signal.
        val cursor = DBUtil.query(db, query, false, null)
        val existing = try {
            // Each lookup throws if the column is missing, so a schema mismatch fails before any
            // row is read; the finally block still closes the cursor and releases the query.
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ID")
            val timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Time")
            val deviceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Device")
            val userIndex = CursorUtil.getColumnIndexOrThrow(cursor, "User")
            val searchLineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "SearchLine")
            val osVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "OsVersion")
            val appVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AppVersion")
            val count = cursor.count
            val list = ArrayList<SearchHistory>(count)
            while (cursor.moveToNext()) {
                val id = cursor.getInt(idIndex)
                // Nullable text columns come back as null rather than empty strings.
                val time = if (cursor.isNull(timeIndex)) null else cursor.getString(timeIndex)
                val deviceName = if (cursor.isNull(deviceIndex)) null else cursor.getString(deviceIndex)
                val userName = if (cursor.isNull(userIndex)) null else cursor.getString(userIndex)
                val line = if (cursor.isNull(searchLineIndex)) null else cursor.getString(searchLineIndex)
                val osVersion = if (cursor.isNull(osVersionIndex)) null else cursor.getString(osVersionIndex)
                val version = if (cursor.isNull(appVersionIndex)) null else cursor.getString(appVersionIndex)
                list.add(SearchHistory(id, time, deviceName, userName, line, osVersion, version))
            }
            list
        } finally {
            cursor.close()
            // Returns the query object to Room's pool; it must not be used after this.
            query.release()
        }

        // Skip logging when the same crash was stored less than a minute ago
        if (existing.isNotEmpty()) {
            // A row counts as recent when its Time parses and lies within 60 seconds of now in
            // either direction. For example, a gap of 59,000 ms gives 59, which is kept and
            // suppresses the insert, while 60,000 ms gives 60, which is not. A Time that fails to
            // parse becomes null and never counts. Matching rows are expected to carry a Time,
            // since !! throws otherwise.
            val recentEntries = existing.filter { entry ->
                val timeStr = entry.Time!!
                val now = Date()
                val parsedTime = try {
                    ApiSession.timeFormat.value.parse(timeStr)
                } catch (e: Exception) {
                    null
                }
                parsedTime != null && abs(now.time - parsedTime.time) / 1000 < 60
            }
            if (recentEntries.isNotEmpty()) return
        }

        // Uses the same formatter that the duplicate check parses with, so rows written here can
        // be read back by the next call.
        val timestamp = ApiSession.timeFormat.value.format(Date())
        // Produces "<device>(Android: <release>)". The cast requires App.deviceInfo.device to be a
        // String.
        val device = "${App.deviceInfo.device as String}(Android: ${Build.VERSION.RELEASE})"
        // A logged-in user is recorded as "name(source display name)"; anyone else is recorded as
        // "User".
        val userInfo = if (UserSession.isLoggedIn()) "${UserSession.getUserName()}(${UserSession.loginSource.displayName()})" else user
        // The version literal is appended directly to the translated app name, with no separator.
        val appVersion = "${UiHelper.translate("app_name")}3.23"

        val history = SearchHistory(
            Time = timestamp,
            Device = device,
            User = userInfo,
            SearchLine = searchLine,
            OsVersion = "Exception",
            AppVersion = appVersion
        )
        // The DAO's extra field is cast to HistoryDaoImpl to perform the insert, and its target to
        // AppDatabase_Impl to manage the transaction.
        val insertDao = (database() as AppDatabase).searchHistoryDao()
        val insertDb: RoomDatabase = insertDao.target as AppDatabase_Impl
        insertDb.assertNotSuspendingTransaction()
        // If insert throws, endTransaction runs without setTransactionSuccessful, so the insert is
        // rolled back.
        insertDb.beginTransaction()
        try {
            (insertDao.extra as HistoryDaoImpl).insert(history)
            insertDb.setTransactionSuccessful()
        } finally {
            insertDb.endTransaction()
        }
    }

    /**
     * Runs a fresh, unfiltered query on every access and returns every row, including ones not
     * written by saveCrashLog.
     */
    val allSearchHistory: ArrayList<SearchHistory>
        get() {
            val dao = (database() as AppDatabase).searchHistoryDao()
            val query = RoomSQLiteQuery.acquire("SELECT * FROM SearchHistory", 0)
            val db: RoomDatabase = dao.target as AppDatabase_Impl
            db.assertNotSuspendingTransaction()
            val cursor = DBUtil.query(db, query, false, null)
            return try {
                val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ID")
                val timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Time")
                val deviceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Device")
                val userIndex = CursorUtil.getColumnIndexOrThrow(cursor, "User")
                val searchLineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "SearchLine")
                val osVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "OsVersion")
                val appVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AppVersion")
                // The list is presized to the cursor's row count, so it does not grow while rows
                // are added.
                val list = ArrayList<SearchHistory>(cursor.count)
                while (cursor.moveToNext()) {
                    val id = cursor.getInt(idIndex)
                    val time = if (cursor.isNull(timeIndex)) null else cursor.getString(timeIndex)
                    val deviceName = if (cursor.isNull(deviceIndex)) null else cursor.getString(deviceIndex)
                    val userName = if (cursor.isNull(userIndex)) null else cursor.getString(userIndex)
                    val line = if (cursor.isNull(searchLineIndex)) null else cursor.getString(searchLineIndex)
                    val osVersion = if (cursor.isNull(osVersionIndex)) null else cursor.getString(osVersionIndex)
                    val version = if (cursor.isNull(appVersionIndex)) null else cursor.getString(appVersionIndex)
                    list.add(SearchHistory(id, time, deviceName, userName, line, osVersion, version))
                }
                list
            } finally {
                cursor.close()
                query.release()
            }
        }
}
