/*
 * Key manager that the crypto Registry uses for the Aead primitive. It turns a keyset handle into
 * a PrefixAeadCipher. PrefixAeadCipher also uses its logger when a prefixed decryption attempt
 * fails.
 */
package app.aead;

import app.ui.compose.EmailTools;

import crypto.Aead;
import crypto.KeyManager;

import java.util.logging.Logger;

public final class AeadKeyManager implements KeyManager {
    public static final Logger LOGGER = Logger.getLogger(AeadKeyManager.class.getName());
    public static final AeadKeyManager INSTANCE = new AeadKeyManager();

    @Override // crypto.KeyManager
    public final Class getPrimitiveClass() {
        return Aead.class;
    }

    @Override // crypto.KeyManager
    public final Class getKeyClass() {
        return Aead.class;
    }

    @Override // crypto.KeyManager
    public final Object createPrimitive(EmailTools emailTools) {
        // Each call builds a new cipher around the given handle. No cipher is cached or shared
        // between calls.
        return new PrefixAeadCipher(emailTools);
    }
}
