/*
 * Robolectric checks of request encoding. Encrypt.encode and decode must round-trip a JSON request
 * containing Chinese text, computeData's unzipped body must decode back, and readNetStream must
 * return a plain answer unchanged. AuthCode2 must decode to an empty string under a wrong key or
 * on altered text.
 */
package com.ky.com.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ky.com.usdk.net.AuthCode2;
import com.ky.com.usdk.net.Encrypt;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptTest {

    @Test
    public void encodeThenDecodeGivesTheRequestBack() {
        // getKey on a new Encrypt runs before the static calls, so they use whatever state it sets
        // up.
        new Encrypt(true, false, false, false).getKey();
        // The Chinese user name checks that multibyte UTF-8 characters survive the round trip.
        String request = "{\"game_id\":\"1\",\"user_name\":\"玩家一\"}";
        String encoded = Encrypt.encode(request);
        assertNotEquals(request, encoded);
        assertEquals(request, Encrypt.decode(encoded));
    }

    @Test
    public void encodedUnzippedBodyAndPlainAnswerToAZipRead() throws Exception {
        new Encrypt(true, false, false, false).getKey();
        // Flag values true and false match the case named in the test, an encoded but not zipped
        // body, which must decode back to the input.
        byte[] body = Encrypt.computeData("{\"a\":1}", true, false);
        assertEquals("{\"a\":1}", Encrypt.decode(new String(body, "UTF-8")));
        String answer = "{\"code\":200,\"msg\":\"好\"}";
        // With flags false and true, plain UTF-8 bytes must come back as the same string.
        assertEquals(answer, Encrypt.readNetStream(new ByteArrayInputStream(answer.getBytes("UTF-8")), false, true));
    }

    @Test
    public void anotherKeyOrAlteredTextDecodesToNothing() {
        String encoded = AuthCode2.authcodeEncode("{\"a\":1}", "key-one");
        assertEquals("", AuthCode2.authcodeDecode(encoded, "key-two"));
        // Replacing the last two characters with "AA" alters the ciphertext; decode must return ""
        // rather than throw.
        assertEquals("", AuthCode2.authcodeDecode(encoded.substring(0, encoded.length() - 2) + "AA", "key-one"));
    }
}
