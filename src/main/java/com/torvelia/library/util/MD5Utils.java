/*
 * Computes the MD5 digest of a UTF-8 string and renders it as lowercase hex, two characters per
 * byte, so a 16-byte digest becomes 32 characters.
 */
package com.torvelia.library.util;

import java.security.MessageDigest;

public class MD5Utils {

    private static char HEX_DIGITS[] = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 将字节数组转换为十六进制字符串
     *
     * @param b
     * @return
     */
    public static String toHexString(byte[] b) {
        String resule = "";
        for (int i = 0; i < b.length; i++) {
            // Adding 256 and then masking with 0xff turns a signed byte into 0–255; for example,
            // byte -1 gives 255, rendered "ff".
            int c = b[i] + 256;
            c = c & 0xff;
            //先移位再位运算
            resule = resule + HEX_DIGITS[(c >> 4) & 0xf] + HEX_DIGITS[c & 0xf];
        }
        return resule;
    }

    public static String md5(String inputString) {
        String strReturn = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(inputString.getBytes("UTF-8"));
            byte[] resultbytes = messageDigest.digest();
            strReturn = toHexString(resultbytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strReturn;

    }
}
