/*
 * Encodes and decodes request and answer text for the SDK server. Both directions derive two keys
 * from the request key and the salt with keys, run the bytes through rc4, and use the first 16 hex
 * chars of md5(text + check key) to detect a wrong key or damaged text. Encoding draws a fresh
 * salt per call, so the same text encodes differently each time; decoding takes the salt back from
 * the first four chars.
 */
package com.ky.com.usdk.net;

import android.util.Base64;

import com.ky.com.usdk.tool.Md5Util;
import com.ky.com.usdk.tool.RsaEncrypt;

import java.io.UnsupportedEncodingException;

/**
 * The request and answer encoding shared with the SDK server: RC4 under a key derived from the
 * request key and a 4-letter salt, with a 16-char md5 check, written as salt + Base64.
 */
public class AuthCode2 {

    private static final int SALT_LENGTH = 4;

    public static String authcodeEncode(String source, String key) {
        String salt = RsaEncrypt.generateKey(SALT_LENGTH);
        String[] keys = keys(key, salt);
        // Layout before RC4 is 16 check chars followed by the source; for example, a 3-byte source
        // gives a 19-byte payload.
        byte[] payload = utf8(Md5Util.md5(source + keys[1]).substring(0, 16) + source);
        // No padding or line breaks, so the salt and the Base64 text run together as one string.
        return salt + Base64.encodeToString(rc4(keys[0], payload), Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * Returns "" when the text is not this key's encoding.
     */
    public static String authcodeDecode(String source, String key) {
        // A null text, or one no longer than the four-char salt, has no payload to decode.
        if (source == null || source.length() <= SALT_LENGTH) {
            return "";
        }
        String[] keys = keys(key, source.substring(0, SALT_LENGTH));
        try {
            byte[] payload = rc4(keys[0], Base64.decode(source.substring(SALT_LENGTH), Base64.DEFAULT));
            String text = new String(payload, "UTF-8");
            // Fewer than the 16 check chars means a wrong key or damaged text, and substring(16)
            // below would otherwise throw.
            if (text.length() < 16) {
                return "";
            }
            String result = text.substring(16);
            // Recomputes the check over the remaining text; a mismatch, as from a wrong key,
            // returns "" instead of garbled text.
            return text.substring(0, 16).equals(Md5Util.md5(result + keys[1]).substring(0, 16)) ? result : "";
        } catch (IllegalArgumentException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * [0] the RC4 key, [1] the check key.
     */
    private static String[] keys(String key, String salt) {
        // md5 is expected to give 32 hex chars; its two halves feed keyA and keyB.
        String keyMd5 = Md5Util.md5(key);
        String keyA = Md5Util.md5(keyMd5.substring(0, 16));
        String keyB = Md5Util.md5(keyMd5.substring(16, 32));
        // The RC4 key joins keyA with md5(keyA + salt), so each salt gives a different 64-char
        // key, while the check key does not depend on the salt.
        return new String[]{keyA + Md5Util.md5(keyA + salt), keyB};
    }

    /**
     * Standard RC4: key scheduling permutes 0..255 using the key bytes, then each output byte is
     * the input XOR the next keystream byte, so the same call both encrypts and decrypts.
     */
    private static byte[] rc4(String key, byte[] data) {
        byte[] k = utf8(key);
        int[] box = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            // & 0xff keeps indices in 0..255 and turns signed key bytes into 0..255 values.
            j = (j + box[i] + (k[i % k.length] & 0xff)) & 0xff;
            int tmp = box[i];
            box[i] = box[j];
            box[j] = tmp;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + box[i]) & 0xff;
            int tmp = box[i];
            box[i] = box[j];
            box[j] = tmp;
            out[n] = (byte) (data[n] ^ box[(box[i] + box[j]) & 0xff]);
        }
        return out;
    }

    private static byte[] utf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
