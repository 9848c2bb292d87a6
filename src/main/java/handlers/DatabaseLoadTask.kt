package handlers

import com.garrerex.dict.InitActivity

/**
 * Runs off the main thread: copies the extracted database into place and loads its data, then
 * tells the activity on the main thread that startup work is done.
 */
class DatabaseLoadTask(private val activity: InitActivity) : Runnable {
    override fun run() {
        activity.repository.init()
        activity.repository.initData()
        activity.runOnUiThread { activity.onSplashFinished() }
    }
}
