package app.security

import java.io.File
import java.io.RandomAccessFile

/** File checks and removal for the encrypted stores. */
object SecureFiles {
    // The 16-byte header every unencrypted SQLite file starts with; an encrypted file starts with its salt.
    private val PLAINTEXT_HEADER = "SQLite format 3\u0000".toByteArray(Charsets.US_ASCII)

    /** True when the file starts with the plain SQLite header, that is, it is not encrypted. */
    @JvmStatic
    fun isPlaintextDatabase(file: File): Boolean = try {
        RandomAccessFile(file, "r").use { input ->
            val header = ByteArray(PLAINTEXT_HEADER.size)
            input.length() >= header.size && input.read(header) == header.size && header.contentEquals(PLAINTEXT_HEADER)
        }
    } catch (error: Exception) {
        false
    }

    /**
     * Overwrites with zeros, then deletes, the file if it is still there and the journal and WAL files SQLite
     * keeps beside it, which can hold pages of the store.
     */
    @JvmStatic
    fun deleteSecurely(file: File) {
        for (suffix in listOf("", "-wal", "-shm", "-journal")) {
            val target = File(file.path + suffix)
            if (!target.isFile) continue
            runCatching {
                RandomAccessFile(target, "rw").use { output ->
                    val zeros = ByteArray(8192)
                    var left = output.length()
                    output.seek(0)
                    while (left > 0) {
                        val n = minOf(left, zeros.size.toLong()).toInt()
                        output.write(zeros, 0, n)
                        left -= n
                    }
                    output.fd.sync()
                }
            }
            target.delete()
        }
    }
}
