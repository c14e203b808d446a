/*
 * Holds one shared Factory in a static field; the private constructor keeps that the only
 * instance, and it draws characters with SecureRandom.
 */
package com.jaldaza.utils;

import java.security.SecureRandom;

public final class DeviceInfo {
    public static final Factory factory = new Factory();

    public static final class Factory {
        private static final String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        private final SecureRandom random = new SecureRandom();

        private Factory() {}

        // A random string of letters and digits of the given length.
        public final String randomString(int length) {
            StringBuilder builder = new StringBuilder(length);
            for (int i = 0; i < length; i++) {
                // nextInt(62) picks evenly among the 26 + 26 + 10 letters and digits. A length of
                // 0 gives an empty string, and a negative length throws from the StringBuilder
                // constructor.
                builder.append(characters.charAt(random.nextInt(characters.length())));
            }
            return builder.toString();
        }
    }
}
