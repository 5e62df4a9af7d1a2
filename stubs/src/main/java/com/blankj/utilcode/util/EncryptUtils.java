// Replacement for utilcode's EncryptUtils (com.blankj 1.30.7 is AndroidX-only): MD5 and SHA-256 digests as upper-case hex.
package com.blankj.utilcode.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptUtils {

    private EncryptUtils() {
    }

    public static String encryptMD5ToString(String data) {
        return hexDigest(data, "MD5");
    }

    public static String encryptSHA256ToString(String data) {
        return hexDigest(data, "SHA-256");
    }

    /** "" for null or empty data. */
    private static String hexDigest(String data, String algorithm) {
        if (data == null || data.isEmpty()) return "";
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
