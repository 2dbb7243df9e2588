/*
 * Static helpers that hash, encrypt and decrypt byte arrays through the JCA: a digest rendered as
 * hex, DESede in CBC and ECB modes without padding, RSA with a public key built from modulus bytes
 * and a decimal exponent, and single DES keyed from a string. No state is shared between calls,
 * and each cipher method builds its key, factory and Cipher afresh. Failures come back as null
 * rather than as checked exceptions. The digest, DESede and RSA paths log through Logger first,
 * and the DES paths return null silently, so callers must test for null.
 */
package com.braberel.xbg.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import annotation.ClassLabel;

/**
 * 加解密工具集.
 *
 */
public final class CryptoUtils {

    /**
     * Hashes the whole array in one digest call and hex-encodes the result; if the algorithm
     * lookup fails, the error is logged and null is returned.
     */
    public static String digestToHex(byte[] data) {
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] digestBytes = digest.digest(data);

            result = HexUtils.toHexString(digestBytes);

        } catch (NoSuchAlgorithmException e) {
            Logger.logError(e);
        }

        return result;
    }

    @ClassLabel(value = "TrulyRandom")
    public static byte[] desedeEncryptCbc(byte[] key, byte[] data) {
        byte[] encryptedData = null;

        // A 16-byte key is widened to the 24 bytes DESede needs by appending its first 8 bytes, so
        // K1|K2 becomes K1|K2|K1; for example, bytes 0..15 yield 0..15 followed by 0..7. Other
        // lengths pass through unchanged, and DESedeKeySpec rejects anything under 24 bytes. A
        // null key throws here, before the try.
        if (key.length == 16) {
            byte[] key24 = new byte[24];
            System.arraycopy(key, 0, key24, 0, 16);
            System.arraycopy(key, 0, key24, 16, 8);
            key = key24;
        }

        try {
            DESedeKeySpec keySpec = new DESedeKeySpec(key);

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey secretKey = keyFactory.generateSecret(keySpec);

            // With NoPadding the data length must be a multiple of the 8-byte block; otherwise
            // doFinal throws IllegalBlockSizeException, which is logged and becomes a null return.
            Cipher cipher = Cipher.getInstance("desede/CBC/NoPadding");
            // The IV is fixed at eight zero bytes (sixteen hex digits), so the same key and data
            // always give the same ciphertext, and decryption must use the same IV.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(HexUtils.hexToBytes(
                                                                                "0000000000000000")));
            encryptedData = cipher.doFinal(data);

        } catch (InvalidKeyException e) {
            Logger.logError(e);
        } catch (InvalidKeySpecException e) {
            Logger.logError(e);
        } catch (NoSuchAlgorithmException e) {
            Logger.logError(e);
        } catch (NoSuchPaddingException e) {
            Logger.logError(e);
        } catch (BadPaddingException e) {
            Logger.logError(e);
        } catch (IllegalBlockSizeException e) {
            Logger.logError(e);
        } catch (InvalidAlgorithmParameterException e) {
            Logger.logError(e);
        }

        return encryptedData;
    }

    @ClassLabel(value = "TrulyRandom")
    public static byte[] desedeEncryptEcb(byte[] key, byte[] data) {
        byte[] encryptedData = null;

        // Same 16-to-24-byte widening as desedeEncryptCbc, so a 16-byte key means the same DESede
        // key in every method here.
        if (key.length == 16) {
            byte[] key24 = new byte[24];
            System.arraycopy(key, 0, key24, 0, 16);
            System.arraycopy(key, 0, key24, 16, 8);
            key = key24;
        }

        try {
            DESedeKeySpec keySpec = new DESedeKeySpec(key);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey secretKey = keyFactory.generateSecret(keySpec);

            // ECB encrypts each 8-byte block independently with no IV; the same multiple-of-8
            // length rule as the CBC variant applies.
            Cipher cipher = Cipher.getInstance("desede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            encryptedData = cipher.doFinal(data);
        } catch (InvalidKeyException e) {
            Logger.logError(e);
        } catch (InvalidKeySpecException e) {
            Logger.logError(e);
        } catch (NoSuchAlgorithmException e) {
            Logger.logError(e);
        } catch (NoSuchPaddingException e) {
            Logger.logError(e);
        } catch (BadPaddingException e) {
            Logger.logError(e);
        } catch (IllegalBlockSizeException e) {
            Logger.logError(e);
        }

        return encryptedData;
    }

    /**
     * Inverse of desedeEncryptEcb with the same key widening and no padding, so the output has
     * exactly the input's length and any padding the caller added before encrypting is still
     * present.
     */
    public static byte[] desedeDecryptEcb(byte[] key, byte[] data) {
        byte[] decryptedData = null;

        if (key.length == 16) {
            byte[] key24 = new byte[24];
            System.arraycopy(key, 0, key24, 0, 16);
            System.arraycopy(key, 0, key24, 16, 8);
            key = key24;
        }

        try {
            DESedeKeySpec keySpec = new DESedeKeySpec(key);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey secretKey = keyFactory.generateSecret(keySpec);

            Cipher cipher = Cipher.getInstance("desede/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            decryptedData = cipher.doFinal(data);
        } catch (InvalidKeyException e) {
            Logger.logError(e);
        } catch (InvalidKeySpecException e) {
            Logger.logError(e);
        } catch (NoSuchAlgorithmException e) {
            Logger.logError(e);
        } catch (NoSuchPaddingException e) {
            Logger.logError(e);
        } catch (BadPaddingException e) {
            Logger.logError(e);
        } catch (IllegalBlockSizeException e) {
            Logger.logError(e);
        }

        return decryptedData;
    }

    private static final String RSA_ALGORITHM = "RSA";
    /**
     * Passed as the provider name to KeyFactory.getInstance in buildPublicKey.
     */
    private static final String NO_PROVIDER = "";
    /**
     * Decimal string parsed by buildPublicKey as the public exponent for both RSA methods.
     */
    private static final String PUBLIC_EXPONENT = "65537";

    /**
     * Encrypts with PKCS#1 v1.5 padding under the built public key and returns the ciphertext as
     * hex. If buildPublicKey returns null, init fails, the exception is logged and null is
     * returned; input longer than the key size minus 11 bytes also fails, in doFinal.
     */
    public static String rsaEncrypt(byte[] data) {
        String result = null;
        try {
            RSAPublicKey key = buildPublicKey(RSA_ALGORITHM, HexUtils.hexToBytes(""), PUBLIC_EXPONENT);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] encryptedData = cipher.doFinal(data);
            result = HexUtils.toHexString(encryptedData);
        } catch (Exception e) {
            Logger.logError(e);
        }

        return result;
    }

    /**
     * Base64-decodes the input and runs each 128-byte slice through the cipher in decrypt mode
     * with the public key. The plaintexts are concatenated and decoded as UTF-8. Any exception,
     * including bad Base64 or a failed block, is logged and yields null.
     */
    public static String rsaDecrypt(String data) {

        try {

            RSAPublicKey publicKey = buildPublicKey(RSA_ALGORITHM, HexUtils.hexToBytes(""), PUBLIC_EXPONENT);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);

            InputStream ins = new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT));
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            byte[] buf = new byte[128];
            int bufl;

            // Example: 300 decoded bytes are read as slices of 128, 128 and 44. The last, short
            // read is copied into a 44-byte array so doFinal sees only the bytes actually read.
            // Each doFinal resets the cipher, so the slices are decrypted independently.
            while ((bufl = ins.read(buf)) != -1) {
                byte[] block = null;
                if (buf.length == bufl) {
                    block = buf;
                } else {
                    block = new byte[bufl];
                    for (int i = 0; i < bufl; ++i) {
                        block[i] = buf[i];
                    }
                }
                writer.write(cipher.doFinal(block));
            }

            return new String(writer.toByteArray(), "utf-8");
        } catch (Exception e) {
            Logger.logError(e);
        }

        return null;
    }

    /**
     * The modulus bytes are read as a big-endian two's-complement number, so a modulus whose first
     * byte has its top bit set becomes negative unless it is preceded by a zero byte. The exponent
     * is parsed as a decimal string. Any failure returns null without logging.
     */
    public static RSAPublicKey buildPublicKey(String algorithm, byte[] modulus, String exponent) {
        try {
            BigInteger n = new BigInteger(modulus);
            BigInteger e = new BigInteger(exponent);
            RSAPublicKeySpec spec = new RSAPublicKeySpec(n, e);

            return (RSAPublicKey) KeyFactory.getInstance(algorithm, NO_PROVIDER).generatePublic(spec);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * DESKeySpec takes the first 8 bytes of key.getBytes() in the platform default charset and
     * throws if there are fewer. The bare "DES" transformation leaves mode and padding to the
     * provider's defaults. Every exception is swallowed and null is returned.
     */
    public static byte[] desEncrypt(byte[] data, String key) {
        byte[] result = null;
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
            result = cipher.doFinal(data);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Mirrors desEncrypt with the same key derivation and transformation, so it reverses only data
     * encrypted there with the same key string and provider; failures give null silently.
     */
    public static byte[] desDecrypt(byte[] data, String key) {
        byte[] result = null;
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec ekeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey sk = skf.generateSecret(ekeySpec);
            Cipher cip = Cipher.getInstance("DES");
            cip.init(Cipher.DECRYPT_MODE, sk, sr);
            result = cip.doFinal(data);
        } catch (Exception e) {

        }
        return result;
    }
}
