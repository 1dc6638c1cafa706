/*
 * Loads an RSA public key from a PEM-style stream or a Base64 string and uses it to decrypt data.
 * loadPublicKey strips armor lines through readKeyLines, then parsePublicKey Base64-decodes the
 * text and builds an X.509 key through KeyFactory. decrypt runs a Cipher in decrypt mode with that
 * key. Loading and parsing failures are rethrown as plain Exceptions carrying localized messages
 * from ResourceUtils, while decrypt signals failure by returning null.
 */
package com.baidu.homework.common.utils;

import android.util.Base64;

import com.dradenor.lib.R;
import com.dradenor.utils.ResourceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaUtils {

    /**
     * Shared by parsePublicKey and decrypt, so reassigning it changes both the key factory and the
     * cipher transformation.
     */
    public static String algorithm = "RSA";

    /**
     * 读取RSA公钥
     *
     * @param fis 公钥输入流
     *
     * @return <pre>公钥</pre>
     *
     * @throws Exception
     *             <pre>
     *             公钥读取失败
     *             </pre>
     */
    public static PublicKey loadPublicKey(InputStream fis) throws Exception {
        try {
            return parsePublicKey(readKeyLines(fis));
        } catch (IOException e) {
            throw new Exception(ResourceUtils.getString(R.string.common_pub_key_stream_error));
        } catch (NullPointerException e) {
            // A null stream surfaces as a NullPointerException when the reader is built, and it is
            // reported here with the empty-stream message.
            throw new Exception(ResourceUtils.getString(R.string.common_pub_key_stream_empty));
        }
    }

    public static String readKeyLines(InputStream fis) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(fis));
        StringBuilder sb = new StringBuilder();
        String readLine;
        while ((readLine = br.readLine()) != null) {
            // 过滤-----Begin和-----End干扰数据
            if (!readLine.isEmpty() && readLine.charAt(0) != '-') {
                // Skips blank lines and every line starting with '-', such as the BEGIN and END
                // markers, and ends each kept line with '\r'. For example, a three-line PEM block
                // yields only its middle Base64 line plus '\r'.
                sb.append(readLine).append('\r');
            }
        }

        return sb.toString();
    }

    /**
     * 解析RSA公钥
     *
     * @param publicKeyStr 公钥字符串
     *
     * @return <pre>公钥</pre>
     *
     * @throws Exception
     *             <pre>
     *             公钥解析失败
     *             no such algorithm無此算法
     *             illegal
     *             </pre>
     */
    public static PublicKey parsePublicKey(String publicKeyStr) throws Exception {
        try {
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which none of
            // the catches below handle, so it propagates unchanged.
            byte[] buffer = Base64.decode(publicKeyStr, Base64.NO_WRAP);

            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(ResourceUtils.getString(R.string.common_none_arithmetic));
        } catch (InvalidKeySpecException e) {
            // Bytes that decode but do not form an X.509 public key structure are reported with
            // the illegal-key message.
            throw new Exception(ResourceUtils.getString(R.string.common_pub_key_illegal));
        } catch (NullPointerException e) {
            throw new Exception(ResourceUtils.getString(R.string.common_pub_key_data_empty));
        }
    }

    /**
     * 解密
     *
     * @param data 需要解密的数据
     * @param publicKey 密钥
     * <p>解密失败返回null</p>
     */
    public static byte[] decrypt(byte[] data, PublicKey publicKey) {
        try {
            Cipher cp = Cipher.getInstance(algorithm);
            cp.init(Cipher.DECRYPT_MODE, publicKey);

            // doFinal processes the whole input at once, so data must fit in a single RSA block
            // for the key size. Any failure, including a null key or bad padding, yields null.
            return cp.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
