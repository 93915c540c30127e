/*
 * Encrypts bytes with an RSA public key given as X.509 DER bytes, using PKCS#1 v1.5 padding in a
 * single doFinal call.
 */
package com.pribenix.dept.utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {
  public static final String TRANSFORMATION = "RSA/None/PKCS1Padding";

  public static final String RSA = "RSA";

  public static byte[] encryptByPublicKey(byte[] data, byte[] publicKeyData) throws Exception {
    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyData);
    KeyFactory keyFactory = KeyFactory.getInstance(RSA);
    PublicKey publicKey = keyFactory.generatePublic(keySpec);
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
    // One doFinal call is one RSA block, so under PKCS#1 v1.5 the data may be at most the key's
    // modulus length minus 11 bytes.
    return cipher.doFinal(data);
  }

}
