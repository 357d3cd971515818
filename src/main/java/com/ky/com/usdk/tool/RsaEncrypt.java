/*
 * Builds one RSA public key on the first getDefault call and encrypts strings under it into
 * single-line Base64. Separately, generateKey draws random letters-and-digits strings from one
 * shared SecureRandom. The two are independent, so a key can be generated without the RSA key ever
 * being parsed.
 */
package com.ky.com.usdk.tool;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the request key under the SDK server's RSA public key (PKCS#1 v1.5, Base64).
 */
public class RsaEncrypt {

    /**
     * Read only by getDefault, which passes it to the constructor to be Base64-decoded and parsed
     * as an X.509 public key.
     */
    private static final String SERVER_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQClkMCJMFkht51rigGBLZBa0WjWEjsQP1ebu5SgKBqb93B4mSAnw/yXDB54oF/ZBLPTFPldZvbwUodahqwWVgU14vqko/C9DAl8UijYbHFsnJIhkYWC5Qiibg8dL0fPxeqF0glM8/fs32Ya9eiMJhcb1xWtC8BmDWgyFGgjHzldhwIDAQAB";
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static RsaEncrypt instance;

    private final PublicKey publicKey;

    /**
     * Base64-decodes the string and parses it as an X.509 SubjectPublicKeyInfo. A parse failure
     * propagates to getDefault.
     */
    private RsaEncrypt(String publicKeyBase64) throws Exception {
        publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.DEFAULT)));
    }

    /**
     * Synchronized, so concurrent first calls build a single instance. If parsing fails it throws
     * IllegalStateException and leaves instance null, so the next call tries again.
     */
    public static synchronized RsaEncrypt getDefault() {
        if (instance == null) {
            try {
                instance = new RsaEncrypt(SERVER_PUBLIC_KEY);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /**
     * A random key of length letters and digits.
     */
    public static String generateKey(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // CHARS holds 62 characters and each pick is uniform over them. A length of 0 gives
            // "", while a negative length makes the StringBuilder constructor throw before the
            // loop.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public String encrypt(String text) {
        try {
            // A new Cipher is made per call because Cipher objects hold state and are not
            // thread-safe; only the PublicKey is shared. Input longer than the key's byte size
            // minus 11 makes doFinal throw, which surfaces as IllegalStateException.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // NO_WRAP keeps the Base64 on one line with no inserted line breaks.
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
