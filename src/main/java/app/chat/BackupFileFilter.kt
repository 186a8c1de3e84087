/*
 * Selects files by name prefix, with the constructor's kind choosing the rule: kind 0 accepts only
 * regular files whose names carry one of four prefixes, kinds 1 and 2 each match a single prefix,
 * and any other kind matches the vector_store_corrupt_ prefix.
 */
package app.chat

import java.io.File
import java.io.FileFilter

class BackupFileFilter(
    private val kind: Int
) : FileFilter {
    override fun accept(file: File): Boolean {
        when (kind) {
            0 -> return if (file.isFile) {
                var backupFileFilter: Boolean

                // Every prefix check is case-sensitive, so "TTS_x" is rejected, and a directory is
                // rejected before its name is examined.
                if (!file.name.startsWith("tts_", false)) {
                    if (!file.name.startsWith("audio_", false)) {
                        if (!file.name.startsWith("temp_backup_", false)) {
                            if (file.name.startsWith("temp_restore_", false)) {
                                backupFileFilter = true
                            } else {
                                backupFileFilter = false
                            }
                        } else {
                            backupFileFilter = true
                        }
                    } else {
                        backupFileFilter = true
                    }
                } else {
                    backupFileFilter = true
                }

                backupFileFilter
            } else false
            // From here on only the name is tested, so a directory with a matching name is
            // accepted too.
            1 -> return file.name.startsWith("rai_chats_", false)
            2 -> return file.name.startsWith("chat_vectors_u_", false)
            else -> return file.name.startsWith("vector_store_corrupt_", false)
        }
    }
}
