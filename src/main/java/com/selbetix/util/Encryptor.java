/*
 * Hashes "key:plain" with SHA-256 and returns the 64 lowercase hex characters, so the same pattern
 * and key always give the same string.
 */
package com.selbetix.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 手势密码摘要：同一图案和 key 总得到同一串，保存后用 equals 比对
 */
public class Encryptor {

    public static String encrypt(String plain, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((key + ":" + plain).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so byte 0x0a becomes "0a" and byte -1 becomes "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any checked failure from MessageDigest is rethrown unchecked, so callers need no try
            // block.
            throw new IllegalStateException(e);
        }
    }
}
