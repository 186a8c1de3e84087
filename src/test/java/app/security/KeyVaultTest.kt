/*
 * Tests the key-wrapping envelope, PBKDF2 key derivation and the two key stores on Robolectric.
 * The envelope test follows one data key through creation, unwrap, rewrap and use: passphrase
 * checks, the recovery copy and compressed encryption. The store tests build several instances
 * over one app context, so each new instance reads only what earlier ones persisted.
 */
package app.security

import testing.BareHostApplication
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.AndroidKeyStoreProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class KeyVaultTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun keystore() = AndroidKeyStoreProvider.install()

    @Test
    fun envelopeUnwrapsWithPassphraseAndRewrapKeepsTheDek() {
        val made = SealCrypto.createEnvelope("correct horse")
        assertArrayEquals(made.dek, SealCrypto.unwrapDek(made.envelope, "correct horse"))
        // runCatching catches any throwable, so this only checks that a wrong passphrase makes
        // unwrapping throw, not which error it throws.
        assertTrue(runCatching { SealCrypto.unwrapDek(made.envelope, "wrong horse") }.isFailure)
        val rewrapped = SealCrypto.rewrapEnvelope(made.envelope, "new passphrase", made.dek)
        assertArrayEquals(made.dek, SealCrypto.unwrapDek(rewrapped, "new passphrase"))
        // Rewrapping with a new passphrase leaves the recovery-wrapped copy of the data key as it
        // was.
        assertEquals(made.envelope.wrappedDekRec, rewrapped.wrappedDekRec)
        // An envelope made with another iteration count opens with the new passphrase too.
        val older = SealCrypto.rewrapEnvelope(made.envelope.copy(iterations = 1000), "new passphrase", made.dek)
        assertArrayEquals(made.dek, SealCrypto.unwrapDek(older, "new passphrase"))
        // the recovery code is the recovery key in dashed hex
        assertEquals(79, made.recoveryKey.length)

        // The round trip uses the data key returned at creation, the one the envelope wraps.
        val blob = SealCrypto.encryptCompressed("hello history", made.dek)
        assertEquals("hello history", SealCrypto.decryptCompressed(blob, made.dek))
    }

    @Test
    fun pbkdf2MatchesTheStandard() {
        val salt = SealCrypto.randomBytes(32)
        // The JDK's PBKDF2WithHmacSHA256 with 1000 iterations and a 256-bit length gives the
        // reference: pbkdf2 must return those 32 bytes. The char and byte forms of "pass" are the
        // same ASCII.
        val expected = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec("pass".toCharArray(), salt, 1000, 256)).encoded
        assertArrayEquals(expected, SealCrypto.pbkdf2("pass".toByteArray(), salt, 1000))
    }

    @Test
    fun authStoreKeepsTheSessionEncryptedAcrossInstances() {
        val store = SecureAuthStore(context)
        assertFalse(store.loggedIn.value)
        store.setJwtToken("jwt-1")
        store.setRefreshToken("refresh-1")
        assertTrue(store.loggedIn.value)
        // A second instance on the same context must read the first one's token and database
        // passphrase.
        val again = SecureAuthStore(context)
        assertEquals("jwt-1", again.getJwtToken())
        assertEquals(again.getOrCreateDbPassphrase(), store.getOrCreateDbPassphrase())
        // nothing is stored in plain text
        val raw = context.getSharedPreferences("rai_auth_prefs", Context.MODE_PRIVATE).all.values.joinToString()
        assertFalse(raw.contains("jwt-1"))
        again.clearSession()
        assertNull(SecureAuthStore(context).getJwtToken())
    }

    @Test
    fun stayUnlockedDekIsRestoredOnlyForItsUser() {
        val keys = E2EKeyManager(context)
        // commit() writes at once, so managers built afterwards see the flag.
        keys.prefs.edit().putBoolean("stay_unlocked", true).commit()
        val dek = SealCrypto.randomBytes(32)
        keys.storeDek("u1", dek)
        val next = E2EKeyManager(context)
        assertTrue(next.restoreDek("u1"))
        assertArrayEquals(dek, next.dekView.value)
        // A key stored for u1 is refused to another user.
        assertFalse(E2EKeyManager(context).restoreDek("u2"))
        // After the earlier restores, a fresh manager can no longer restore u1's key.
        assertFalse(E2EKeyManager(context).restoreDek("u1"))
    }
}
