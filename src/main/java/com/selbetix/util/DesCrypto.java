/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using a key and IV
 * built from fixed strings inside each method. The ciphertext is passed through the Base64 class
 * as text. Any exception is printed and the method returns "".
 */
package com.selbetix.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCrypto {
	public static String encrypt(String content) {
		String encryptionKey = "YOUR_24_BYTE_3DES_KEY_HERE";
		String encryptionScheme = "desede";
		String algorithm = "desede/CBC/PKCS5Padding";
		String encoding = "utf-8";
		String desiv = "IV_HERE_";
		String encrytContent = "";
		try {
			// DESedeKeySpec reads the first 24 bytes and throws if there are fewer. getBytes()
			// here uses the platform charset.
			DESedeKeySpec desKeySpec = new DESedeKeySpec(encryptionKey.getBytes());
	        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(encryptionScheme);
	        SecretKey key = keyFactory.generateSecret(desKeySpec);
	        //加密初始化
	        Cipher cipher = Cipher.getInstance(algorithm);	  
	        // DESede in CBC mode needs an 8-byte IV, or init throws.
	        IvParameterSpec iv = new IvParameterSpec(desiv.getBytes());
	        cipher.init(Cipher.ENCRYPT_MODE, key, iv);          
	        //加密
			byte[] rgb = content.getBytes(encoding);			
			encrytContent = Base64.encode(cipher.doFinal(rgb));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrytContent;
	}
	
    /**
     * Must use the same key, IV and mode as encrypt. A Base64 RuntimeException is also caught
     * here, giving "".
     */
    public static String decrypt(String decryptTextStr) {
    	String encryptionKey = "YOUR_24_BYTE_3DES_KEY_HERE";
		String encryptionScheme = "desede";
    	String algorithm = "desede/CBC/PKCS5Padding";
    	String encoding = "utf-8";
		String desiv = "IV_HERE_";
		String decryptText = "";
		try {
	    	DESedeKeySpec desKeySpec = new DESedeKeySpec(encryptionKey.getBytes());
	        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(encryptionScheme);
	        SecretKey key = keyFactory.generateSecret(desKeySpec);
	        //解密初始化
	        Cipher cipher = Cipher.getInstance(algorithm);
	        IvParameterSpec iv = new IvParameterSpec(desiv.getBytes());
	        cipher.init(Cipher.DECRYPT_MODE, key, iv);      
	        //解密
			byte[] plainTextByte = cipher.doFinal(Base64.decode(decryptTextStr));
			decryptText = new String(plainTextByte, encoding);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptText;
    }
}
