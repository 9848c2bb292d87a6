/*
 * Checks whether the stored resource hash matches the remote one and, if not, rebuilds the local
 * data before the app loads. On a mismatch it deletes old database files, copies the bundled
 * archive into the resource directory and verifies it, saving the hash only when verification
 * passes. If extraction or verification fails, it opens AppSettings on the main thread and returns
 * early. Otherwise it reports progress 70 and runs loadAppData on the main thread.
 */
package app.lazy

import androidx.lifecycle.lifecycleScope
import com.galterel.shufa.InitViewModel
import com.galterel.shufa.R
import com.galterel.shufa.SplashActivity
import app.api.ResourceUpdater
import app.api.UiHelper
import app.data.PrefsStore
import app.data.VerifyCallback
import app.util.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class DataLoader(private val activity: SplashActivity) {
    suspend fun load() {
        // The bundled data is extracted again whenever the stored version differs
        var dataLoaded = PrefsStore.resourceMd5 == ResourceUpdater.remoteMd5.value

        if (!dataLoaded) {
            SplashActivity.viewModelOf(activity).statusText.postValue(UiHelper.translate("updating_data"))
            val callback: VerifyCallback = activity.progressCallback

            // Clean stale DB files
            for (dbName in listOf("oyx.db", "chinese.db")) {
                // Each name expands to the database plus the companion files SQLite keeps beside
                // it, for example oyx.db, oyx.db-shm and oyx.db-wal.
                val names = arrayOf(dbName, "$dbName-shm", "$dbName-wal")
                val dbDir = File(AppContextHolder.appContext().filesDir.parentFile, "databases")
                // listFiles returns null when the directory is absent, so the safe calls skip
                // deletion; directories are never removed.
                dbDir.listFiles()?.filter { !it.isDirectory && it.name in names }?.forEach { it.delete() }
            }

            val resourceFile = File(ResourceUpdater.resourceDir, "resource.7z")
            resourceFile.delete()
            resourceFile.createNewFile()

            try {
                callback.setProgress(5)
                val inputStream = AppContextHolder.appContext().resources.openRawResource(R.raw.resource)
                ResourceUpdater.saveStream(resourceFile, inputStream)
                callback.setProgress(10)
                val verified = ResourceUpdater.verify(ResourceUpdater.resourceUrl, resourceFile, callback)
                if (verified) {
                    PrefsStore.resourceMd5 = ResourceUpdater.remoteMd5.value
                }
                // An exception skips this assignment, so dataLoaded stays false and the saved hash
                // is left unchanged, and the next launch tries again.
                dataLoaded = verified
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (!dataLoaded) {
                val act = callback.owner as SplashActivity
                // Launching in lifecycleScope ties the AppSettings creation to the activity, so it
                // is cancelled if the activity is destroyed first.
                act.lifecycleScope.launch(Dispatchers.Main) {
                    AppSettings(act)
                }
                return
            }
        }

        activity.progressCallback.setProgress(70)
        val init = activity.viewModelLazy.value as InitViewModel
        // postValue is used because load may run off the main thread.
        init.statusText.postValue(UiHelper.translate("loading_data"))
        withContext(Dispatchers.Main) {
            loadAppData(activity)
        }
    }
}
