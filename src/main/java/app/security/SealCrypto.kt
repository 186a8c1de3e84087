/*
 * Encrypts report data with AES-GCM under a 32-byte DEK and keeps that DEK in an envelope with two
 * wraps: one under a PBKDF2 key from the passphrase and one under a PBKDF2 key from a random
 * recovery key. createEnvelope makes the DEK and the envelope. unwrapDek recovers the DEK from the
 * passphrase, and rewrapEnvelope replaces only the passphrase wrap. The DEK then feeds
 * encryptCompressed, decryptCompressed and deriveStoreKey, and wrapped DEKs and v1 payloads all
 * pass through encrypt and decryptBlob as base64url "iv:ct" text. Separately, generateEcKeyPair
 * emits a P-256 key pair whose private JWK unseal later combines with ECDH and hkdf to open "s1:"
 * blobs.
 */
package app.security

import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.interfaces.ECPrivateKey
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPrivateKeySpec
import java.security.spec.ECPublicKeySpec
import java.util.Base64
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

/**
 * AES-GCM wrapping of a DEK under a passphrase and a recovery key, PBKDF2/HKDF key
 * derivation, P-256 key generation, and unsealing of `s1:` ECDH blobs.
 */
object SealCrypto {
    /**
     * Iteration count written into new envelopes; rewrapEnvelope and unwrapDek read the count
     * stored in the envelope, so changing this affects only envelopes created afterwards.
     */
    private const val ITER = 100_000
    /**
     * One SecureRandom shared by randomBytes and key-pair generation, the source of every IV,
     * salt, DEK and recovery key here.
     */
    val rng = SecureRandom()

    /** HKDF info used to derive the AES key of a sealed blob from the ECDH secret. */
    val sealInfo = "rai-seal-v1".toByteArray(Charsets.UTF_8)

    /** P-256 curve parameters, resolved on first use. */
    val ecParams = lazy {
        // Resolved once and reused by unseal to rebuild both the private scalar and the ephemeral
        // point on the same curve.
        val params = AlgorithmParameters.getInstance("EC")
        params.init(ECGenParameterSpec("secp256r1"))
        params.getParameterSpec(ECParameterSpec::class.java)
    }

    fun decryptBlob(ivCt: String, rawKey: ByteArray): ByteArray {
        // Expected form is "<base64url IV>:<base64url ciphertext plus 16-byte tag>", split at the
        // first colon.
        val i = ivCt.indexOf(':')
        // Rejects both a missing colon (index -1) and an empty IV part (colon at index 0).
        if (i <= 0) {
            throw IllegalArgumentException("bad iv:ct blob")
        }
        val instance = Cipher.getInstance("AES/GCM/NoPadding")
        val spec = SecretKeySpec(rawKey, "AES")
        val s1 = ivCt.substring(0, i)
        val bs = decodeBase64Url(s1)
        // 128 is the tag length in bits, matching encrypt; blobs made by encrypt carry a 12-byte
        // IV.
        val parameterSpec = GCMParameterSpec(128, bs)
        // doFinal throws if the key is wrong or the data was altered.
        instance.init(Cipher.DECRYPT_MODE, spec, parameterSpec)
        val s2 = ivCt.substring(i + 1)
        val bs1 = decodeBase64Url(s2)
        return instance.doFinal(bs1)
    }

    fun encrypt(rawKey: ByteArray, plain: ByteArray): String {
        // A fresh random IV for every call, since GCM must never see the same IV twice under one
        // key.
        val iv = randomBytes(12)
        val instance = Cipher.getInstance("AES/GCM/NoPadding")
        val spec = SecretKeySpec(rawKey, "AES")
        val parameterSpec = GCMParameterSpec(128, iv)
        instance.init(Cipher.ENCRYPT_MODE, spec, parameterSpec)
        val ivB64 = encodeBase64Url(iv)
        val bs = instance.doFinal(plain)
        // Neither part can contain ':' because URL-safe base64 uses only letters, digits, '-' and
        // '_', so decryptBlob's split is unambiguous.
        return ivB64 + ":" + encodeBase64Url(bs)
    }

    fun encodeBase64Url(bytes: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    /**
     * Generate the DEK, a recovery key and two salts; wrap the DEK under the passphrase
     * and under the recovery key. Returns the envelope, the recovery code and the DEK.
     */
    fun createEnvelope(passphrase: String): ReportDraft {
        // The DEK stays fixed for the life of the envelope; only its wraps change.
        val dek = randomBytes(32)
        val recoveryKey = randomBytes(32)
        val saltA = randomBytes(32)
        val saltB = randomBytes(32)
        val bytes = passphrase.toByteArray(Charsets.UTF_8)
        val kekP = pbkdf2(bytes, saltA, ITER)
        val kekE = pbkdf2(recoveryKey, saltB, ITER)
        val saltAB64 = encodeBase64Url(saltA)
        val saltBB64 = encodeBase64Url(saltB)
        val p = encrypt(kekP, dek)
        val rwrap = encrypt(kekE, dek)
        val envelope =
            WrappedKeyEnvelope(
                "v1",
                "PBKDF2-SHA256",
                ITER,
                saltAB64,
                saltBB64,
                p,
                rwrap,
            )
        // 32 bytes give 64 hex digits, grouped into 16 blocks of 4 and joined with '-', e.g.
        // "0a1b2c3d…" becomes "0A1B-2C3D-…", 79 characters in all; hexToBytes skips the dashes and
        // reads it back into the same 32 bytes.
        val hex = recoveryKey.joinToString("") { "%02x".format(it) }
        val recovery = hex.chunked(4).joinToString("-").uppercase()
        // The DEK is also returned in the clear, so the caller can use it without unwrapping the
        // envelope.
        return ReportDraft(envelope, recovery, dek)
    }

    fun decryptCompressed(blob: String, dek: ByteArray): String {
        // After the 3-character "v1:" prefix comes the iv:ct text; decryptBlob handles the AES-GCM
        // part, and the result is then gunzipped.
        require(blob.startsWith("v1:")) { "bad blob" }
        val s = blob.substring(3)
        val bs = decryptBlob(s, dek)
        val byteStream = bs.inputStream()
        val gZIPInputStream = GZIPInputStream(byteStream)
        // Data that is not gzip makes the GZIPInputStream constructor or readBytes throw.
        val bs1 = gZIPInputStream.use { it.readBytes() }
        return String(bs1, Charsets.UTF_8)
    }

    /** Single-block PBKDF2-HMAC-SHA256 (32-byte output). */
    fun pbkdf2(password: ByteArray, salt: ByteArray, iter: Int): ByteArray {
        val instance = Mac.getInstance("HmacSHA256")
        // SecretKeySpec throws on an empty key array, so an empty password is replaced by a single
        // zero byte.
        val bytes = if (password.isEmpty()) ByteArray(1) else password
        val spec = SecretKeySpec(bytes, "HmacSHA256")
        instance.init(spec)
        // The salt is followed by the big-endian block index 1; only this first 32-byte PBKDF2
        // block is ever computed.
        val bytes2 = salt + byteArrayOf(0, 0, 0, 1)
        var u = instance.doFinal(bytes2)!!
        val out = u.copyOf()
        // Each further round HMACs the previous U and XORs it into out, e.g. iter=3 gives U1 xor
        // U2 xor U3, while iter of 1 or less returns U1 alone.
        if (2 <= iter) {
            var i = 2
            while (true) {
                u = instance.doFinal(u)
                val o = u
                var j = 0
                val offset = out.size
                while (j < offset) {
                    val old = out[j]
                    val xored = (old.toInt() xor o[j].toInt()).toByte()
                    out[j] = xored
                    j++
                }
                if (i == iter) break
                i++
            }
        }
        return out
    }

    fun encryptCompressed(plaintext: String, dek: ByteArray): String {
        val bytes = plaintext.toByteArray(Charsets.UTF_8)
        val byteStream = ByteArrayOutputStream()
        val gZIPOutputStream = GZIPOutputStream(byteStream)
        // use closes the gzip stream before byteStream is read, which flushes the gzip trailer;
        // reading earlier would give truncated data.
        gZIPOutputStream.use { it.write(bytes) }
        val gz = byteStream.toByteArray()
        return "v1:" + encrypt(dek, gz)
    }

    /**
     * BigInteger.toByteArray is signed big-endian, so a value with its top bit set comes back as
     * 33 bytes with a leading sign byte and a small value as fewer bytes; 33 bytes lose the first,
     * and 31 bytes gain one leading zero.
     */
    fun normalizeTo32(big: ByteArray) =
        if (big.size == 32) big else
            if (big.size > 32) big.copyOfRange(big.size - 32, big.size) else ByteArray(32 - big.size) + big
    /**
     * Surrounding whitespace is trimmed; any other character outside the URL-safe alphabet makes
     * decode throw IllegalArgumentException.
     */
    fun decodeBase64Url(s: String): ByteArray = Base64.getUrlDecoder().decode(s.trim())
    fun generateEcKeyPair(): SealKeyPair {
        val instance = KeyPairGenerator.getInstance("EC")
        val e = ECGenParameterSpec("secp256r1")
        instance.initialize(e, rng)
        val generateKeyPair = instance.generateKeyPair()
        val public = generateKeyPair.public as ECPublicKey
        val private = generateKeyPair.private as ECPrivateKey
        // The private half is a JWK JSON string with x, y and d as 32-byte base64url values;
        // unseal reads only d.
        val object0 = JSONObject().put("kty", "EC").put("crv", "P-256")
        val bs = public.w.affineX.toByteArray()
        val put = object0.put("x", encodeBase64Url(normalizeTo32(bs)))
        val bs1 = public.w.affineY.toByteArray()
        val put2 = put.put("y", encodeBase64Url(normalizeTo32(bs1)))
        val bs2 = private.s.toByteArray()
        val privd = put2.put("d", encodeBase64Url(normalizeTo32(bs2)))
        // The public half is the 65-byte uncompressed point 0x04, X, Y: the same layout unseal
        // requires of an ephemeral key.
        val bytes = byteArrayOf(4)
        val bs3 = public.w.affineX.toByteArray()
        val normalizeTo32 = normalizeTo32(bs3)
        val x = bytes + normalizeTo32
        val bs4 = public.w.affineY.toByteArray()
        val noPriv = x + normalizeTo32(bs4)
        return SealKeyPair(encodeBase64Url(noPriv), privd.toString())
    }

    /** HKDF-SHA256 with an all-zero salt, 32-byte output. */
    fun hkdf(secret: ByteArray, info: ByteArray): ByteArray {
        val instance = Mac.getInstance("HmacSHA256")
        instance.init(SecretKeySpec(ByteArray(32), "HmacSHA256"))
        val prk = instance.doFinal(secret)
        val out = ByteArrayOutputStream()
        var t = ByteArray(0)
        var counter = 1
        // HMAC-SHA256 yields 32 bytes, so this loop runs once with counter 1, computing T(1) from
        // the PRK over info and the counter byte.
        while (out.size() < 32) {
            instance.init(SecretKeySpec(prk, "HmacSHA256"))
            instance.update(t)
            instance.update(info)
            instance.update(counter.toByte())
            t = instance.doFinal()
            out.write(t)
            counter++
        }
        return out.toByteArray().copyOf(32)
    }

    /**
     * Null and strings without the prefix both give false.
     */
    fun isV1Blob(s: String?): Boolean = s != null && s.startsWith("v1:")

    /**
     * Characters other than 0-9 and a-f (in either case), such as '-' or spaces, are skipped, so
     * "0A1B-2C3D" yields 0x0A, 0x1B, 0x2C, 0x3D.
     */
    fun hexToBytes(s: String): ByteArray {
        val builder = StringBuilder()
        var i = 0
        while (i < s.length) {
            val c = s[i]
            run {
                val isDigit = Character.isDigit(c)
                if (!isDigit) {
                    val lower = Character.toLowerCase(c)
                    val isHexLetter = 'a' <= lower && lower < 'g'
                    if (!isHexLetter) {
                        ++i
                        return@run
                    }
                }
                builder.append(c)
                ++i
            }
        }
        val clean = builder.toString()
        // The length is rounded down, e.g. 5 hex digits give 2 bytes and the last digit is
        // ignored.
        val out = ByteArray(clean.length / 2)
        for (j in out.indices) {
            val pair = clean.substring(j * 2, j * 2 + 2)
            out[j] = pair.toInt(16).toByte()
        }
        return out
    }

    fun randomBytes(n: Int): ByteArray {
        val bytes = ByteArray(n)
        rng.nextBytes(bytes)
        return bytes
    }

    /**
     * Re-wrap an existing envelope under a new passphrase. The DEK and the
     * recovery-key wrap are unchanged.
     */
    fun rewrapEnvelope(env: WrappedKeyEnvelope, newPassphrase: String, dek: ByteArray): WrappedKeyEnvelope {
        val saltP = randomBytes(32)
        val saltPB64 = encodeBase64Url(saltP)
        val bytes = newPassphrase.toByteArray(Charsets.UTF_8)
        // Keeping env.iterations means unwrapDek later reads back the same count that was used
        // here.
        val kekP = pbkdf2(bytes, saltP, env.iterations)
        val p = encrypt(kekP, dek)
        // saltRec and wrappedDekRec pass through untouched, so the recovery code from
        // createEnvelope still unwraps the same DEK.
        return WrappedKeyEnvelope(env.scheme, env.kdf, env.iterations, saltPB64, env.saltRec, p, env.wrappedDekRec)
    }

    /**
     * Unwrap the DEK with the passphrase.
     */
    fun unwrapDek(env: WrappedKeyEnvelope, passphrase: String): ByteArray {
        val bytes = passphrase.toByteArray(Charsets.UTF_8)
        val bs = decodeBase64Url(env.saltPass)
        // Uses the salt and count stored in the envelope; a wrong passphrase yields a different
        // KEK, and decryptBlob then throws.
        val kekP = pbkdf2(bytes, bs, env.iterations)
        return decryptBlob(env.wrappedDekPass, kekP)
    }

    /** Raw key literal x'<hex>' for the local chat store, derived from the DEK via HKDF. */
    fun deriveStoreKey(userId: String, dek: ByteArray): String {
        require(dek.size == 32) { "DEK must be 32 bytes" }
        // The user id in the HKDF info gives each user a different store key from the same DEK.
        val bytes = "rai-local-chat-store-v1:".plus(userId).toByteArray(Charsets.UTF_8)
        val out = hkdf(dek, bytes)
        val hex = out.joinToString("") { "%02x".format(it) }
        // 32 bytes become 64 lowercase hex digits, so the result is 67 characters including x' and
        // the closing quote.
        return "x'" + hex + "'"
    }

    /** Decrypt an `s1:<ephemeral public key>:<iv>:<ciphertext>` blob with the private JWK. */
    fun unseal(privateJwk: String, blob: String): String {
        // A well-formed blob splits into exactly four parts: the tag "s1", the ephemeral key, the
        // IV and the ciphertext.
        val p = blob.split(':')
        require(p.size == 4 && p[0] == "s1") { "not a sealed blob" }
        val dB64 = JSONObject(privateJwk).getString("d")
        val d = decodeBase64Url(dB64)
        val kf = KeyFactory.getInstance("EC")
        // Signum 1 reads d as unsigned, so a leading byte of 0x80 or higher is not taken as
        // negative.
        val dBig = BigInteger(1, d)
        val privateKey = kf.generatePrivate(ECPrivateKeySpec(dBig, ecParams.value))
        val epkUncompressed = decodeBase64Url(p[1])
        // Only the 65-byte uncompressed form is accepted; a 33-byte compressed point fails here.
        require(epkUncompressed.size == 65 && epkUncompressed[0] == 4.toByte()) {
            "public key must be an uncompressed P-256 point"
        }
        // Bytes 1 to 32 hold X and bytes 33 to 64 hold Y, each unsigned big-endian.
        val copyOfRange = epkUncompressed.copyOfRange(1, 33)
        val x = BigInteger(1, copyOfRange)
        val copyOfRange2 = epkUncompressed.copyOfRange(33, 65)
        val y = BigInteger(1, copyOfRange2)
        val kf2 = KeyFactory.getInstance("EC")
        val point = ECPoint(x, y)
        val epk = kf2.generatePublic(ECPublicKeySpec(point, ecParams.value))
        val ka = KeyAgreement.getInstance("ECDH")
        ka.init(privateKey)
        // true marks this as the last phase, since two-party ECDH needs only one.
        ka.doPhase(epk, true)
        val secret = ka.generateSecret()
        // The sealing side must run the same hkdf with sealInfo over the shared secret, or the GCM
        // tag check below fails.
        val aesKey = hkdf(secret, sealInfo)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val secretKeySpec = SecretKeySpec(aesKey, "AES")
        val ivBytes = decodeBase64Url(p[2])
        val gCMParameterSpec = GCMParameterSpec(128, ivBytes)
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, gCMParameterSpec)
        val d2 = decodeBase64Url(p[3])
        // A wrong private key or an altered IV or ciphertext fails the tag check, and doFinal
        // throws.
        val plain = cipher.doFinal(d2)
        return String(plain, Charsets.UTF_8)
    }
}
