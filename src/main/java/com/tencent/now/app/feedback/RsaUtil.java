/*
 * Encrypts bytes with an RSA public key given as a Base64 X.509 string, and converts between bytes
 * and Base64 text. Every exception raised inside the try block while parsing the key or encrypting
 * is logged and rethrown unchanged, so callers still see the original type.
 */
package com.tencent.now.app.feedback;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.component.core.log.LogUtil;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA 公钥加密
 *
 */

public class RsaUtil {
  public static byte[] encryptWithPublicKey(byte[] data, String publicKeyString)
      throws Exception {
    byte[] dataEncrypted = null;

    // An empty key string yields null here, which makes the X509EncodedKeySpec constructor throw
    // before the try block, so that failure is not logged.
    byte[] publicKeyData = decodeBase64(publicKeyString) ;
    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyData);

    try {
      PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
      // PKCS#1 v1.5 padding limits one call to the key size in bytes minus 11: a 2048-bit key
      // accepts at most 245 bytes of data and always outputs 256 bytes.
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

      cipher.init(Cipher.ENCRYPT_MODE, publicKey);

      dataEncrypted = cipher.doFinal(data) ;
    } catch (NoSuchAlgorithmException e) {
      LogUtil.logException(e);
      throw e;
    } catch (InvalidKeySpecException e) {
      LogUtil.logException(e);
      throw e;
    } catch (NoSuchPaddingException e) {
      LogUtil.logException(e);
      throw e;
    } catch (InvalidKeyException e) {
      LogUtil.logException(e);
      throw e;
    } catch (IllegalBlockSizeException e) {
      LogUtil.logException(e);
      throw e;
    } catch (BadPaddingException e) {
      LogUtil.logException(e);
      throw e;
    } catch (Exception e) {
      LogUtil.logException(e);
      throw e;
    }

    return dataEncrypted;
  }

  public static String encodeBase64(byte[] key) {
    String string = null;

    // Returns null for a null or empty array.
    if ( key == null || key.length == 0 ) {
      LogUtil.e("RsaUtil", "key is null");
    } else {
      string = Base64.encodeToString(key, Base64.DEFAULT);
      // Base64.DEFAULT breaks lines every 76 characters; this strips all whitespace and asterisks
      // so the result is one unbroken line.
      string = string.replaceAll("[\\s*\t\n\r]", "") ;

    }

    return string ;
  }

  public static byte[] decodeBase64(String key) {
    byte[] data = null ;

    if (TextUtils.isEmpty(key)) {
      LogUtil.e("RsaUtil", "key is null");
    } else {
      data = Base64.decode(key, Base64.DEFAULT);
    }

    return data ;
  }
}
