package com.garrerex.dict

import com.garrerex.dict.Interface.Global

import java.util.concurrent.Executors

import handlers.DatabaseLoadTask

class DatabaseExtractCallback(
    private val md5: String?,
    private val activity: InitActivity,
    private val retries: Int
) : k6.b_2() {
    /**
     * Each retry calls prepareDatabase again, which rehashes the file and may find it already
     * matches. Starting from 3, up to four extractions run before a load is forced.
     */
    override fun onError(i: Int, message: String) {
        // Retry the extraction while attempts remain, otherwise load whatever is present
        if (retries > 0)
            activity.prepareDatabase(retries - 1, true)
        else
            Executors.newSingleThreadExecutor().execute(DatabaseLoadTask(activity))
    }

    override fun onSucceed() {
        // Stores the hash passed in from prepareDatabase; the next launch compares its own hash
        // against this.
        Global.kv.putString("databaseMD5", md5)
        Executors.newSingleThreadExecutor().execute(DatabaseLoadTask(activity))
    }
}
