/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using Base64 text as the
 * ciphertext form. Each call builds a fresh Cipher, so the class keeps no mutable state and calls
 * need no particular order. The two-argument overloads use the shared iv constant, and the
 * three-argument ones take the IV string from the caller; encrypting and decrypting must use the
 * same key and IV bytes. Every caught crypto failure is logged and the input is returned
 * unchanged, so the result alone does not show whether the call failed.
 */
package com.mellania.util;

import android.util.Base64;
import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils {

    /**
     * Constants for callers only: every method takes its key as a parameter, and the local
     * variables named key inside the methods shadow this field.
     */
    public static final String key = "YOUR_DES_KEY";
    /**
     * IV used by the two-argument overloads. DES-CBC needs exactly 8 IV bytes; any other length
     * makes init throw InvalidAlgorithmParameterException, which is logged before the input is
     * returned.
     */
    static final String iv = "fire@529";//初始向量，加密和解密共用
    public static final String CQJW_KEY = "YOUR_CQJW_KEY";
    /**
     * des加密，使用默认的初始向量
     * @param encryptStr 需要加密的字符串
     * @param decryptKey 加密的密码
     * @return 加密后的字符串，失败时返回原字符串
     */
    public static String encryptDES(String encryptStr, String decryptKey) {
        try {
            // Null or empty input skips the cipher and is returned as is. A null decryptKey is not
            // checked, and its getBytes call throws a NullPointerException that no catch clause
            // handles.
            if (encryptStr != null && encryptStr.length() > 0) {
                //向量对象
                IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes());
                //secretkey 对象
                SecretKeySpec key = new SecretKeySpec(decryptKey.getBytes(), "DES");
                //加密对象
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

                //加密模式，秘钥，向量对象  加密对象
                cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);



                // 加密，并把字节数组编码成字符串
                String s1 = Base64.encodeToString(cipher.doFinal(encryptStr.getBytes()),
                        Base64.DEFAULT);
                //截取字符串的最后一个\n
                if(s1.endsWith("\n")){
                    // Base64.DEFAULT ends its output with a newline and breaks lines every 76
                    // characters, and only that final newline is removed. Example: 5 plaintext
                    // bytes pad to one 8-byte block, which encodes to 12 characters plus a
                    // newline, so the result is 12 characters.
                    s1 = s1.substring(0, s1.length()-1);
                }

                return s1;

            } else {
                return encryptStr;
            }
        } catch (InvalidKeyException e) {// 密钥非法
            Log.i("Desutil", e.toString());
        } catch (NoSuchAlgorithmException e) {// 算法（包括工作模式或填充方式均指定） 非法
            Log.i("Desutil", e.toString());
        } catch (NoSuchPaddingException e) {// 填充 非法
            Log.i("Desutil", e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            Log.i("Desutil", e.toString());
        } catch (IllegalBlockSizeException e) {
            Log.i("Desutil", e.toString());
        } catch (BadPaddingException e) {
            Log.i("Desutil", e.toString());
        }

        // Reached only after a caught exception, in which case the plaintext itself comes back to
        // the caller.
        return encryptStr;
    }


    /**
     * des加密
     *
     * @param encryptStr 需要加密的字符串
     * @param decryptKey 加密的密码
     * @param PAGE_ENCODING 初始向量
     */
    public static String encryptDES(String encryptStr, String decryptKey, String PAGE_ENCODING) {
        try {
            // Same steps as the two-argument overload, except that the IV comes from
            // PAGE_ENCODING, whose bytes must number 8, and the trailing newline from
            // Base64.DEFAULT is kept.
            if (encryptStr != null && encryptStr.length() > 0) {
                //向量对象
                IvParameterSpec zeroIv = new IvParameterSpec(PAGE_ENCODING.getBytes());
                //secretkey 对象
                SecretKeySpec key = new SecretKeySpec(decryptKey.getBytes(), "DES");
                //加密对象
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

                //加密模式，秘钥，向量对象  加密对象
                cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);

                // 加密，并把字节数组编码成字符串
                String s1 = Base64.encodeToString(cipher.doFinal(encryptStr.getBytes()),
                        Base64.DEFAULT);

                // Example: an 8-byte input gains a whole padding block and becomes 16 cipher
                // bytes. These return as 24 Base64 characters followed by a newline.
                return s1;

            } else {
                return encryptStr;
            }
        } catch (InvalidKeyException e) {// 密钥非法
            Log.i("Desutil", e.toString());
        } catch (NoSuchAlgorithmException e) {// 算法（包括工作模式或填充方式均指定） 非法
            Log.i("Desutil", e.toString());
        } catch (NoSuchPaddingException e) {// 填充 非法
            Log.i("Desutil", e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            Log.i("Desutil", e.toString());
        } catch (IllegalBlockSizeException e) {
            Log.i("Desutil", e.toString());
        } catch (BadPaddingException e) {
            Log.i("Desutil", e.toString());
        }

        return encryptStr;
    }




    /**
     * Reverses the two-argument encryptDES using the shared iv. decryptStr must be Base64
     * ciphertext made with the same key bytes.
     */
    public static String decryptDES(String decryptStr, String decryptKey) {
        try {
            if (decryptStr != null && decryptStr.length() > 0) {
                // Base64.decode skips the line breaks that DEFAULT encoding inserts, so output
                // from either encrypt overload decodes. Malformed Base64 throws
                // IllegalArgumentException, which is not among the caught exceptions.
                byte buf[] = Base64.decode(decryptStr, Base64.DEFAULT);

                //向量对象
                IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes());
                //secretkey 对象
                SecretKeySpec key = new SecretKeySpec(decryptKey.getBytes(), "DES");
                //解密对象
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

                //解密模式，秘钥，向量对象
                cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
                // A wrong key or IV usually shows up here as BadPaddingException, when the last
                // block's padding does not check out.
                byte[] bytes = cipher.doFinal(buf);

                // Bytes become text through the platform default charset, the same one getBytes
                // used when encrypting on that platform.
                return new String(bytes);
            } else {
                return decryptStr;
            }
        } catch (InvalidKeyException e) {// 密钥非法
            Log.i("Desutil", e.toString());
        } catch (NoSuchAlgorithmException e) {// 算法（包括工作模式或填充方式均指定） 非法
            Log.i("Desutil", e.toString());
        } catch (NoSuchPaddingException e) {// 填充 非法
            Log.i("Desutil", e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            Log.i("Desutil", e.toString());
        } catch (IllegalBlockSizeException e) {
            Log.i("Desutil", e.toString());
        } catch (BadPaddingException e) {
            Log.i("Desutil", e.toString());
        }


        // After any caught failure the Base64 input is returned, so the caller gets ciphertext
        // rather than decrypted text.
        return decryptStr;
    }


    /**
     * des解密
     *
     * @param decryptStr  需要解密的字符串
     * @param decryptKey  解密的密码
     * @param PAGE_ENCODING 初始向量
     */
    public static String decryptDES(String decryptStr, String decryptKey, String PAGE_ENCODING) {
        try {
            // Three-argument counterpart of encryptDES. PAGE_ENCODING supplies the IV and must
            // hold the same bytes that were used to encrypt.
            if (decryptStr != null && decryptStr.length() > 0) {
                byte buf[] = Base64.decode(decryptStr, Base64.DEFAULT);

                //向量对象
                IvParameterSpec zeroIv = new IvParameterSpec(PAGE_ENCODING.getBytes());
                //secretkey 对象
                SecretKeySpec key = new SecretKeySpec(decryptKey.getBytes(), "DES");
                //解密对象
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

                //解密模式，秘钥，向量对象
                cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
                byte[] bytes = cipher.doFinal(buf);

                return new String(bytes);
            } else {
                return decryptStr;
            }
        } catch (InvalidKeyException e) {// 密钥非法
            Log.i("Desutil", e.toString());
        } catch (NoSuchAlgorithmException e) {// 算法（包括工作模式或填充方式均指定） 非法
            Log.i("Desutil", e.toString());
        } catch (NoSuchPaddingException e) {// 填充 非法
            Log.i("Desutil", e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            Log.i("Desutil", e.toString());
        } catch (IllegalBlockSizeException e) {
            Log.i("Desutil", e.toString());
        } catch (BadPaddingException e) {
            Log.i("Desutil", e.toString());
        }


        return decryptStr;
    }
}
