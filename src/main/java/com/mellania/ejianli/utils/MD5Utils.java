/*
 * Hashes a string with MD5 and formats the 16-byte digest as hex.
 */
package com.mellania.ejianli.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5Utils {

    /**
     * 返回 text(UTF-8)的 MD5，32 位小写十六进制
     */
    public static String encode(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0..255, e.g. -1 becomes ff rather than
                // ffffffff.
                String hex = Integer.toHexString(b & 0xff);
                // Single-digit values get a leading zero, e.g. 0x0a becomes 0a, which keeps the
                // output at 32 characters.
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
