package com.garrerex.dict

import com.garrerex.dict.Interface.Utils
import com.garrerex.dict.tool.Extract7ZCallback

import java.util.concurrent.Executors

import handlers.DatabaseLoadTask

class DatabaseExtractCallback(
    private val activity: InitActivity,
    private val retries: Int
) : Extract7ZCallback() {
    /**
     * Each retry calls prepareDatabase again, which rehashes the file and may find it already
     * extracted. Starting from 3, up to four extractions run before a load is forced.
     */
    override fun onError(i: Int, message: String) {
        // Retry the extraction while attempts remain, otherwise load whatever is present
        if (retries > 0)
            activity.prepareDatabase(retries - 1, true)
        else
            Executors.newSingleThreadExecutor().apply { execute(DatabaseLoadTask(activity)); shutdown() }
    }

    override fun onSucceed() {
        // Stores the hash of the freshly extracted file; MainActivity compares it with the server's
        // database MD5.
        Utils.getMMKV().putString("databaseMD5", activity.repository.rawDBMD5)
        Executors.newSingleThreadExecutor().apply { execute(DatabaseLoadTask(activity)); shutdown() }
    }
}
