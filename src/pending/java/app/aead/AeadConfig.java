/*
 * Registers the AEAD key manager with the crypto Registry inside a static initializer, so the
 * registration runs once, when the class is first initialized. defaultIndex is assigned in that
 * block rather than where it is declared, so it is not a compile-time constant. Reading it from
 * another class therefore forces the registration to run.
 */
package app.aead;

import androidx.fragment.app.v_2;

import crypto.Aead;
import crypto.Registry;

import fips.FipsMode;

import keymanager.KeyManagerInfo;
import keymanager.KeyTypeEntry;

import proto.ConfigProto;
import proto.KeyProto;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;

public abstract class AeadConfig {
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        // A one-element table that pairs the Aead primitive class with the number 9.
        KeyTypeEntry[] entries = {new KeyTypeEntry(Aead.class, 9)};
        HashMap map = new HashMap<>();
        KeyTypeEntry entry = entries[0];
        // Each primitive class may only have one factory
        boolean duplicate = map.containsKey(entry.primitiveClass);
        Class primitiveClass = entry.primitiveClass;
        if (duplicate) {
            String message = v_2.n(primitiveClass,
                    new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive "));
            throw new IllegalArgumentException(message);
        }
        map.put(primitiveClass, entry);
        Class firstPrimitiveClass = entries[0].primitiveClass;
        Collections.unmodifiableMap(map);
        int configNameField = ConfigProto.CONFIG_NAME_FIELD_NUMBER;
        try {
            // The key manager is registered unconditionally. The extra KeyManagerInfo is
            // registered only when FIPS compatibility is off.
            Registry.registerKeyManager(AeadKeyManager.INSTANCE);
            if (!FipsMode.isFipsCompatible()) {
                Registry.registerKeyManagerInfo(new KeyManagerInfo(KeyProto.class, new KeyTypeEntry[]{new KeyTypeEntry(Aead.class, 9)}, 8), true);
            }
        } catch (GeneralSecurityException e) {
            // A failure here makes class initialization fail. Any later use of AeadConfig then
            // gets NoClassDefFoundError rather than a retry.
            throw new ExceptionInInitializerError(e);
        }
    }
}
