/*
 * Random numbers and letter or digit strings. Each call creates a new Random, and a count below
 * one yields an empty string.
 */
package com.belnerel.xunigu.utils;

import java.util.Random;

public class RandomUtils {

    public static int randomInt(int num) {
        // Returns 0 to num minus 1; a zero or negative bound returns 0 instead of throwing.
        if (num > 0) {
            return new Random().nextInt(num);
        }
        return 0;
    }

    public static int randomIntInRange(int start, int end) {
        // The range is half-open, so (5, 8) returns 5, 6 or 7; an end that is not above start
        // returns 0.
        if (end > start) {
            return new Random().nextInt(end - start) + start;
        }
        return 0;
    }

    public static String randomUpperLetter() {
        // Character codes span 65 to 90 inclusive.
        return String.valueOf((char) (new Random().nextInt(26) + 65));
    }

    /**
     * Each character is an uppercase letter from A to Z.
     */
    public static String randomUpperString(int count) {
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            sb.append((char) (random.nextInt(26) + 65));
        }
        return sb.toString();
    }

    public static String randomLowerLetter() {
        // Character codes span 97 to 122 inclusive.
        return String.valueOf((char) (new Random().nextInt(26) + 97));
    }

    public static String randomLowerString(int count) {
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            sb.append((char) (random.nextInt(26) + 97));
        }
        return sb.toString();
    }

    public static String randomLowerAlphanumeric(int count) {
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            // A coin flip at each position picks a lowercase letter or a digit; digits are
            // appended as their decimal text 0 to 9.
            boolean b = (random.nextInt(2) % 2 == 0) ? true : false;
            if (b) {
                sb.append((char) (random.nextInt(26) + 97));
            } else {
                sb.append(random.nextInt(10));
            }
        }
        return sb.toString();
    }

    /**
     * Same as randomLowerAlphanumeric, but with uppercase letters.
     */
    public static String randomUpperAlphanumeric(int count) {
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            boolean b = (random.nextInt(2) % 2 == 0) ? true : false;
            if (b) {
                sb.append((char) (random.nextInt(26) + 65));
            } else {
                sb.append(random.nextInt(10));
            }
        }
        return sb.toString();
    }

    /**
     * Nested coin flips give each position a digit with probability 1/2 and an uppercase or
     * lowercase letter with probability 1/4 each, so characters are not spread evenly over all 62.
     */
    public static String randomAlphanumeric(int count) {
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            boolean b = (random.nextInt(2) % 2 == 0) ? true : false;
            if (b) {
                b = (random.nextInt(2) % 2 == 0) ? true : false;
                if (b) {
                    sb.append((char) (random.nextInt(26) + 65));
                } else {
                    sb.append((char) (random.nextInt(26) + 97));
                }
            } else {
                sb.append(random.nextInt(10));
            }
        }
        return sb.toString();
    }
}
