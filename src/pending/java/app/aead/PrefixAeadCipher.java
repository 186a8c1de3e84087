/*
 * Aead that spreads work over a keyset. Encryption uses the primary entry and puts that entry's
 * prefix in front of the inner ciphertext. Decryption first tries every entry whose prefix matches
 * the first five bytes, then tries the raw entries on the whole input.
 */
package app.aead;

import androidx.lifecycle.Q_2;

import app.ui.compose.EmailTools;
import app.ui.util.UiHelpers;

import com.google.crypto.tink.internal.j_2;
import com.google.crypto.tink.internal.k_2;
import com.google.crypto.tink.internal.t_2;

import crypto.Aead;
import crypto.Prefixes;
import crypto.PrimitiveEntry;

import keyset.KeysetData;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class PrefixAeadCipher implements Aead {
    /**
     * Every constructor path leaves both monitor fields holding the same value, t_2.a.
     */
    public final Q_2 decryptMonitor;
    public final EmailTools keysetHandle;
    public final Q_2 encryptMonitor;

    public PrefixAeadCipher(EmailTools emailTools) {
        this.keysetHandle = emailTools;
        // With an empty keyset, the constructor returns early and skips the global lookup below.
        if (((KeysetData) emailTools.keyset).entries.isEmpty()) {
            Q_2 monitorOrNoop = t_2.a;
            this.encryptMonitor = monitorOrNoop;
            this.decryptMonitor = monitorOrNoop;
            return;
        }
        // The monitoring client is resolved, but both directions still use the no-op monitor
        j_2 globalInstance = (j_2) k_2.b.a.get();
        if (globalInstance == null) {
            globalInstance = k_2.c;
        }
        t_2.a(emailTools);
        globalInstance.getClass();
        Q_2 monitorOrNoop2 = t_2.a;
        this.encryptMonitor = monitorOrNoop2;
        this.decryptMonitor = monitorOrNoop2;
    }

    @Override // crypto.Aead
    public final byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        Q_2 monitor = this.encryptMonitor;
        try {
            PrimitiveEntry primitiveEntry = (PrimitiveEntry) this.keysetHandle.primary;
            byte[] prefix = primitiveEntry.prefix;
            byte[] prefixCopy = null;
            if (prefix != null) {
                prefixCopy = Arrays.copyOf(prefix, prefix.length);
            }
            byte[] ciphertext = UiHelpers.concatByteArrays(prefixCopy, ((Aead) ((PrimitiveEntry) this.keysetHandle.primary).primitive).encrypt(plaintext, associatedData));
            int outputPrepend = primitiveEntry.outputPrefixType;
            monitor.getClass();
            return ciphertext;
        } catch (GeneralSecurityException e) {
            monitor.getClass();
            throw e;
        }
    }

    @Override // crypto.Aead
    public final byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // Keys whose 5-byte prefix matches are tried first, then raw keys on the whole input
        if (ciphertext.length > 5) {
            EmailTools emailTools = this.keysetHandle;
            // Example: a 30-byte input splits into a 5-byte prefix, bytes 0 to 4, and a 25-byte
            // payload, bytes 5 to 29. Only the payload goes to the matching keys.
            byte[] prefix = Arrays.copyOf(ciphertext, 5);
            byte[] payload = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
            Iterator<PrimitiveEntry> it = ((List<PrimitiveEntry>) emailTools.getPrimitives(prefix)).iterator();
            while (it.hasNext()) {
                try {
                    byte[] plaintext = ((Aead) it.next().primitive).decrypt(payload, associatedData);
                    this.decryptMonitor.getClass();
                    return plaintext;
                } catch (GeneralSecurityException e) {
                    // A matching prefix does not guarantee that key. The failure is only logged,
                    // and the loop moves on to the next candidate.
                    AeadKeyManager.LOGGER.info("ciphertext prefix matches a key, but cannot decrypt: " + e);
                }
            }
        }
        // This is reached when no prefixed key succeeded, or when the input is 5 bytes or shorter.
        // For example, a 5-byte input goes to the raw keys whole.
        EmailTools emailTools2 = this.keysetHandle;
        Q_2 monitor = this.decryptMonitor;
        Iterator<PrimitiveEntry> it2 = ((List<PrimitiveEntry>) emailTools2.getPrimitives(Prefixes.RAW)).iterator();
        while (it2.hasNext()) {
            try {
                byte[] plaintext2 = ((Aead) it2.next().primitive).decrypt(ciphertext, associatedData);
                monitor.getClass();
                return plaintext2;
            } catch (GeneralSecurityException e2) {
            }
        }
        monitor.getClass();
        // Reached only when every prefixed and raw candidate has failed, or when none exist. The
        // caller sees one generic error.
        throw new GeneralSecurityException("decryption failed");
    }
}
