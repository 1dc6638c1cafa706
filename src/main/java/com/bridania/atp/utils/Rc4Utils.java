/*
 * Implements the RC4 stream cipher over byte arrays, plus helpers that turn a hex string into
 * bytes and cipher output into UTF-8 text. initSBox builds the 256-entry state by swapping entries
 * driven by the key bytes. rc4Crypt then runs the keystream over the input with a fresh state on
 * each call, so the same call both encrypts and decrypts.
 */
package com.bridania.atp.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class Rc4Utils {

    /**
     * Charset used for the key bytes; an unsupported name leaves the key bytes null, which makes
     * initSBox return null.
     */
    public static String charsetName = "UTF-8";

    public static byte[] hexStringToBytes(String hexString) {
        // Two hex characters make one byte, so an odd-length string drops its last character.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        byte[] achar = hexString.getBytes();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            result[i] = (byte) (hexCharsToByte(achar[pos], achar[pos + 1]));
        }
        return result;
    }

    public static byte hexCharsToByte(byte b0, byte b1) {
        int _b0 = Byte.decode("0x" + new String(new byte[]{b0})).byteValue();
        // For example, '1' and 'f' give 1 shifted to 16, XOR 15, so 31 (0x1f).
        _b0 = (_b0 << 4);
        int _b1 = Byte.decode("0x" + new String(new byte[]{b1})).byteValue();
        byte ret = (byte) (_b0 ^ _b1);
        return ret;
    }

    public static byte[] rc4Crypt(byte[] inputByte, String aKey) {
        byte[] s = initSBox(aKey);

        byte[] data = new byte[inputByte.length]; //密文或者是明文，都是和源数据相同的
        int i = 0, j = 0, t = 0;
        for (int k = 0; k < inputByte.length; k++) {
            i++;
            i = i & 0xff;
            j = ((s[i] & 0xff) + j) & 0xff;
            byte temp = s[i];
            s[i] = s[j];
            s[j] = temp;
            t = ((s[i] & 0xff) + (s[j] & 0xff)) & 0xff;


            data[k] = (byte) (s[t] ^ inputByte[k]);

        }

        return data;
    }

    public static byte[] initSBox(String key) {
        byte[] iS = new byte[256];
        byte[] iK = null;
        try {
            iK = key.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 256; i++)
            iS[i] = (byte) i;

        // An empty key yields null instead of a state table.
        if (iK == null || iK.length == 0) {
            return null;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = ((j + (iS[i] & 0xff)) + (iK[i % iK.length] & 0xff)) & 0xff;
            byte temp = iS[i];
            iS[i] = iS[j];
            iS[j] = temp;
        }
        return iS;
    }

    public static String bytesToUtf8String(byte[] aResultBytes) {
        return new String(aResultBytes, StandardCharsets.UTF_8);
    }

    //传入加密(加密后的字节数组)或解密数据,密钥 执行解密并返回结果
    public static String rc4DecryptToString(byte[] aInBuf, String aKey) {
        // A null buffer or key returns null before any cipher work.
        if (aInBuf == null || aKey == null) {
            return null;
        }
        byte[] resultBytes = rc4Crypt(aInBuf, aKey);
        String resultString = bytesToUtf8String(resultBytes);
        return resultString;
    }
}
