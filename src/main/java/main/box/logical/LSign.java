/*
 * Hashes a string's UTF-8 bytes with MD5; null input or any error prints a stack trace and returns
 * null.
 */
package main.box.logical;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class LSign {
    /**
     * 字符串的 MD5，32 位小写十六进制
     */
    public static String getFileMD5(String s) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // %032x restores leading zeros that BigInteger drops.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
