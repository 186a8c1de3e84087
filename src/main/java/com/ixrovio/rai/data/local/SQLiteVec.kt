/*
 * Declares JNI entry points into the native "sqlitevec" library. The library is loaded once, when
 * the class is first initialized. openDatabase returns a Long handle that the other calls take,
 * until closeDatabase is called with it.
 */
package com.ixrovio.rai.data.local

import android.util.Log
import app.security.EncryptionManager

/**
 * Wrapper class for SQLiteVec native library.
 */
class SQLiteVec(private val encryptionManager: EncryptionManager? = null) {

    companion object {
        private const val TAG = "SQLiteVec"

        /**
         * A load failure is only logged. Any later external call then throws UnsatisfiedLinkError
         * rather than failing here.
         */
        init {
            try {
                System.loadLibrary("sqlitevec")
            } catch (e: UnsatisfiedLinkError) {
                Log.e(TAG, "Failed to load SQLiteVec native library", e)
            }
        }

        @JvmStatic
        external fun openDatabase(dbPath: String): Long

        @JvmStatic
        external fun closeDatabase(dbHandle: Long)

        @JvmStatic
        external fun isVecAvailable(dbHandle: Long): Boolean

        @JvmStatic
        external fun execute(dbHandle: Long, sql: String): Boolean

        /**
         * Returns the result rows as arrays of strings, or null.
         */
        @JvmStatic
        external fun query(dbHandle: Long, sqlSelect: String): Array<Array<String>>?
    }
}
