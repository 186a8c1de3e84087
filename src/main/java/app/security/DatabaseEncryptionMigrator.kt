package app.security

import java.io.File

/** Moves the app database file into SQLCipher's keyed form before Room opens it with the same passphrase. */
object DatabaseEncryptionMigrator {
    /**
     * A missing file, or one that is no longer plain SQLite, is left alone; a plain one is rewritten into a keyed copy
     * in its place, as KeyFileHelper readies the email vector store.
     */
    @JvmStatic
    fun migrate(passphrase: String, dbFile: File) {
        KeyFileHelper.prepareKeyFile(passphrase, dbFile)
    }
}
