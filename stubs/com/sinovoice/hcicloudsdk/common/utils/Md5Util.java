// Stand-in for the Sinovoice HCI SDK's Md5Util (a vendor jar, not served by any registry): the MD5
// digest of the UTF-8 bytes as 32 lower-case hex digits (the same form as xUtils 3's MD5.md5, which
// the app's login uses for the same password hash).
package com.sinovoice.hcicloudsdk.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    private Md5Util() {
    }

    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
