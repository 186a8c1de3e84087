package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Sealed delivery as the server does it for scheduled-task results: ECDH (P-256) between a fresh key pair and the
 * account's sealed-delivery public key, HKDF-SHA256 ("rai-seal-v1") to an AES-256-GCM key, written as
 * {@code s1:<ephemeral public key>:<iv>:<ciphertext>} in base64url (the form the app's SealCrypto.unseal reads).
 */
final class Seal {
    private static final SecureRandom RNG = new SecureRandom();
    private static final Base64.Encoder B64 = Base64.getUrlEncoder().withoutPadding();

    private Seal() {
    }

    static String seal(String publicKeyB64, String plain) {
        try {
            byte[] point = Base64.getUrlDecoder().decode(publicKeyB64);
            AlgorithmParameters params = AlgorithmParameters.getInstance("EC");
            params.init(new ECGenParameterSpec("secp256r1"));
            ECParameterSpec spec = params.getParameterSpec(ECParameterSpec.class);
            ECPoint w = new ECPoint(new BigInteger(1, Arrays.copyOfRange(point, 1, 33)), new BigInteger(1, Arrays.copyOfRange(point, 33, 65)));
            PublicKey recipient = KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(w, spec));
            KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
            gen.initialize(new ECGenParameterSpec("secp256r1"), RNG);
            KeyPair eph = gen.generateKeyPair();
            KeyAgreement ka = KeyAgreement.getInstance("ECDH");
            ka.init(eph.getPrivate());
            ka.doPhase(recipient, true);
            byte[] key = hkdf(ka.generateSecret(), "rai-seal-v1".getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[12];
            RNG.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            ECPoint e = ((ECPublicKey) eph.getPublic()).getW();
            byte[] epk = new byte[65];
            epk[0] = 4;
            System.arraycopy(to32(e.getAffineX()), 0, epk, 1, 32);
            System.arraycopy(to32(e.getAffineY()), 0, epk, 33, 32);
            return "s1:" + B64.encodeToString(epk) + ":" + B64.encodeToString(iv) + ":" + B64.encodeToString(sealed);
        } catch (Exception e) {
            throw new IllegalStateException("seal failed", e);
        }
    }

    /** HKDF-SHA256 with an empty salt, one 32-byte block. */
    private static byte[] hkdf(byte[] secret, byte[] info) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(new byte[32], "HmacSHA256"));
        byte[] prk = mac.doFinal(secret);
        mac.init(new SecretKeySpec(prk, "HmacSHA256"));
        mac.update(info);
        mac.update((byte) 1);
        return mac.doFinal();
    }

    private static byte[] to32(BigInteger v) {
        byte[] b = v.toByteArray();
        byte[] out = new byte[32];
        int n = Math.min(b.length, 32);
        System.arraycopy(b, b.length - n, out, 32 - n, n);
        return out;
    }
}
