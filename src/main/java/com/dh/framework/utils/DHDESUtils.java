/*
 * Encrypts text with DES in ECB mode and PKCS5 padding, returning Base64 without line breaks.
 */
package com.dh.framework.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DHDESUtils {

    /**
     * DES 加密, 输出 Base64
     */
    public static String encryptDESOfKey(String data, String key) throws Exception {
        // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws when there are fewer.
        // Padding always adds 1 to 8 bytes: 5 input bytes give one 8-byte block and 12 Base64
        // characters, while 8 input bytes give 16 bytes and 24 characters.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
