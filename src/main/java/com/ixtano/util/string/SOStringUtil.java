/*
 * Provides an MD5 hex digest and a generator for random local account names and passwords, both
 * drawing on one shared SecureRandom.
 */
package com.ixtano.util.string;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * 字符串工具
 */
public class SOStringUtil {

    /**
     * 32 characters: lowercase letters without l and o, then the digits 2 to 9.
     */
    private static final String CHARS = "abcdefghijkmnpqrstuvwxyz23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 32 位小写 md5
     */
    public static String Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff makes the byte unsigned and %02x pads it, so byte -1 gives ff and 5
                // gives 05; 16 bytes give 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Either failure returns an empty string instead of throwing.
            return "";
        }
    }

    /**
     * 本地随机账号：{前缀 + 9 位数字, 8 位密码}
     */
    public static String[] creatRandomAccount(String prefix) {
        StringBuilder account = new StringBuilder(prefix);
        // Nine digits from 0 to 9 with leading zeros allowed, e.g. prefix g can give g047391205.
        for (int i = 0; i < 9; i++) {
            account.append(RANDOM.nextInt(10));
        }
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return new String[]{account.toString(), password.toString()};
    }
}
