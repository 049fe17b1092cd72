// Stand-in for the log SDK's DES helper (com.tencent.mtt.log, the maker's, served by no registry):
// DES/ECB/PKCS5Padding with the first 8 bytes of the key; mode 1 encrypts, any other decrypts; null
// when it fails.
package com.tencent.mtt.log.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtils {

    public static byte[] crypt(byte[] key, byte[] data, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
