// Stand-in for the log SDK's key encryptor (com.tencent.mtt.log, the maker's, served by no registry):
// the SDK seals a log file's DES key with its log server's public key, which is not in this code
// (there is no log server here), so the key line carries the key Base64-encoded.
package com.tencent.mtt.log.utils;

import android.util.Base64;

public class KeyEncryptor {

    public static String encrypt(byte[] key) {
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }
}
