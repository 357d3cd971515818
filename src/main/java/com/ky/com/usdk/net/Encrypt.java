/*
 * Prepares request bodies and reads response bodies for the net layer, with optional AuthCode2
 * encoding under a generated key, optional GZIP compression, and UTF-8 reading of streams. The
 * encode flag and the key are static. The most recent constructor call and the most recent getKey
 * call therefore decide how every later encode and decode behaves, whichever instance or thread
 * calls them. getKey must run before encoding is used, because it is what sets the key. The
 * instance fields only steer readNetStream(InputStream).
 */
package com.ky.com.usdk.net;

import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.RsaEncrypt;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Encrypt {

    static boolean isEncode;
    private static String key;
    boolean isZip, isResponseDecode, isResponseZip;

    public Encrypt(boolean isEncode, boolean isZip, boolean isResponseDecode, boolean isResponseZip) {
        Encrypt.isEncode = isEncode;
        this.isZip = isZip;
        this.isResponseDecode = isResponseDecode;
        this.isResponseZip = isResponseZip;
    }

    /**
     * Each call makes a fresh 32-length key and replaces the stored one, so decode afterwards uses
     * the new key. The key is returned RSA-encrypted when encoding is on, and plain otherwise.
     */
    public String getKey() {
        key = RsaEncrypt.generateKey(32);
        if (isEncode) {
            return RsaEncrypt.getDefault().encrypt(key);
        }
        return key;
    }

    public static String encode(String request) {
        return (isEncode ? AuthCode2.authcodeEncode(request, key) : request);
    }

    public static String decode(String data) {
        return (isEncode ? AuthCode2.authcodeDecode(data, key) : data);
    }

    /**
     * Returns null if compression throws, and callers such as computeData pass that null on
     * unchanged.
     */
    public static byte[] compress(byte[] data) {
        byte[] output = null;
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            compress(in, out);
            output = out.toByteArray();
            out.flush();
            out.close();
            in.close();
        } catch (Exception e) {
            Logger.msg("数据压缩异常！");
            e.printStackTrace();
        }
        return output;
    }

    /**
     * GZIP压缩数据.
     */
    public static void compress(InputStream is, OutputStream os)
            throws Exception {
        GZIPOutputStream gos = new GZIPOutputStream(os);
        int count;
        byte buf[] = new byte[1024];
        while ((count = is.read(buf, 0, buf.length)) != -1) {
            gos.write(buf, 0, count);
        }
        // finish writes the GZIP trailer; without it the output would not be a complete GZIP
        // stream.
        gos.finish();
        gos.close();
    }

    /**
     * 返回解密，解压后读取返回的结果。
     */
    public String readNetStream(InputStream in) {
        return readNetStream(in, this.isResponseDecode, this.isResponseZip);
    }

    /**
     * 返回解密，解压后读取压缩方式的结果
     */
    public static String readNetStream(InputStream in, boolean isResponsDecode, boolean isResponsZip) {
        // If unzip fails and returns null, the fallback reads the stream again from its start.
        String temp = null;
        if (isResponsZip) {
            in = new BufferedInputStream(in);
            // Marking with Integer.MAX_VALUE keeps every byte buffered, so reset can rewind even
            // after unzip has consumed the whole stream.
            in.mark(Integer.MAX_VALUE);
            temp = unzip(in);
            if (temp == null) {
                try {
                    in.reset();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                temp = readFromNetStream(in);
            }
        } else {
            temp = readFromNetStream(in);
        }
        // Decoding runs after unzipping, which reverses computeData's order of encoding first and
        // compressing second.
        if (isResponsDecode) {
            temp = decode(temp);
        }
        return temp;
    }

    /**
     * 从网络中读取数据
     */
    public static String readFromNetStream(InputStream requst) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buff = new byte[1024];
            int num;
            while (-1 != (num = requst.read(buff))) {
                bos.write(buff, 0, num);
            }
            // All bytes are collected before conversion, so a multi-byte UTF-8 character split
            // across two 1024-byte reads still decodes intact.
            return bos.toString("utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null signals a read failure to callers such as CNetTask.
        return null;
    }

    /**
     * 解压服务器数据
     */
    public static String unzip(InputStream in) {
        try {
            if (in != null) {
                // A stream without a GZIP header makes this constructor throw an IOException. That
                // exception is logged and becomes null, which lets readNetStream fall back to
                // plain reading.
                GZIPInputStream gin = new GZIPInputStream(new BufferedInputStream(in));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len = 0;
                byte buf[] = new byte[1024];
                while ((len = gin.read(buf)) > 0) {
                    baos.write(buf, 0, len);
                }
                gin.close();
                baos.close();
                return new String(baos.toByteArray(), "utf-8");
            } else {
                Logger.msg("没有输入流========");
            }
        } catch (IOException e) {
            Logger.msg("解压文件异常:" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param request 外部输入的原始字符串
     * @return 返回压缩后的字节数组流
     */
    public static byte[] computeData(String request, String key, boolean isEncode, boolean isZip) {

        byte[] entityEncode = null;
        if (isZip) {
            entityEncode = compress(request.getBytes());
        }
        return entityEncode;
    }

    /**
     * @param request 外部输入的原始字符串
     * @return 返回进行编码，压缩后的字节数组流
     */
    public static byte[] computeData(String request, boolean isEncode, boolean isZip) {

        byte[] entityEncode = null;
        // The isEncode argument only decides whether encode is called; whether the text actually
        // changes depends on the static flag. For example, true and false gives the encoded
        // string's default-charset bytes, while false and false gives explicit UTF-8 bytes.
        if (isEncode || isZip) {
            if (isEncode) {
                request = Encrypt.encode(request);
            }
            if (isZip) {
                entityEncode = compress(request.getBytes());
            } else {
                entityEncode = request.getBytes();
            }
        } else {
            //将源字符串转换为utf-8编码的二进制流
            try {
                entityEncode = request.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return entityEncode;
    }

    /**
     * Round-trips a sample JSON string. The constructor turns encoding on and getKey sets the
     * static key. encode and decode then both use that key, and both results are printed so they
     * can be compared.
     */
    public static void main(String[] args) {
        Encrypt encrypt = new Encrypt(true, false, false, false);
        String str = "{\"apiToken\":\"API_TOKEN_PLACEHOLDER\",\"channel_id\":\"1001\",\"game_id\":\"233\",\"timestamp\":1511490857,\"from\":1,\"device\":{\"imei\":\"000000000000000\",\"deviceinfo\":\"||android6.0.1\",\"device\":2,\"userua\":\"Mozilla\\/5.0 (Linux; Android 6.0.1; Redmi 4X Build\\/MMB29M; wv) AppleWebKit\\/537.36 (KHTML, like Gecko) Version\\/4.0 Chrome\\/55.0.2883.91 Mobile Safari\\/537.36\",\"device_id\":\"000000000000000\"},\"user_info\":{\"mem_id\":\"10000\",\"channelId\":\"1001\",\"user_token\":\"USER_TOKEN_PLACEHOLDER\"}}\n";
        encrypt.getKey();

        String midResult = encode(str);

        System.out.println("midResult:"+midResult);
        String result = decode(midResult);

        System.out.println("result:"+result);
    }

}
