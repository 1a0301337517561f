/*
 * Triple-DES helpers that turn text into Base64 ciphertext and back. encode and the decode pair
 * use CBC with PKCS5 padding, the IV from AppConfig, and the AppConfig key unless a key is passed
 * in; they catch every error and return an empty string. The ECB pair takes the key from the
 * caller, uses no IV and lets exceptions reach the caller.
 */
package com.jm.jy.selectdomain;

import com.android.packagelib.utils.Base64;
import com.jm.jy.utils.AppConfig;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Des3 {

	/**
	 * CBC with DESede needs an 8-byte IV; any other length makes init throw, so encode and decode
	 * return "".
	 */
	private static final String iv = AppConfig.DES_IV;
	/**
	 * DESedeKeySpec uses the first 24 bytes and throws if fewer are given.
	 */
	private static final String secretKey = AppConfig.DES_KEY;

    private static final String encoding = "utf-8";

    /**
     * 解码3DES，经加密重新编码过的，失败时返回空字符串
     *
     * @param text
     * @return
     */
    public static String decode(String text) throws Exception {
        // Declared to throw, but the two-argument overload catches every exception and returns "".
        return decode(text, secretKey);
    }

	public static String decode(String encryptText, String key) {
		String decryptText = "";
		try {
			// The key is turned into bytes with the platform default charset, as encode does, so
			// both sides build the same key on one device.
			DESedeKeySpec spec = new DESedeKeySpec(key.getBytes());
			SecretKey deskey = SecretKeyFactory.getInstance("desede").generateSecret(spec);

			Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, deskey,  new IvParameterSpec(iv.getBytes()));
			// A wrong key or damaged input usually fails the padding check here, and the method
			// then returns "".
			byte[] des2 = cipher.doFinal(Base64.decode(encryptText));

			decryptText = new String(des2, encoding);
			return decryptText;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String encode(String text) {
		String encryptText = "";
		try {
			SecretKey deskey;
			DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
			SecretKeyFactory keyfactory = SecretKeyFactory
					.getInstance("desede");
			deskey = keyfactory.generateSecret(spec);

			Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
			IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
			// Plaintext is encoded as UTF-8, which matches the charset decode uses to rebuild the
			// string.
			byte[] encryptData = cipher.doFinal(text.getBytes(encoding));
			encryptText = Base64.encode(encryptData);

			return encryptText;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	static public String decryptThreeDESECB(String src, String key)
			throws Exception {
		// --通过base64,将字符串转成byte数组
		byte[] bytesrc = Base64.decode(src);
		// --解密的key
		DESedeKeySpec dks = new DESedeKeySpec(key.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
		SecretKey securekey = keyFactory.generateSecret(dks);

		// --Chipher对象解密
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		// ECB mode takes no IV, so equal plaintext blocks give equal ciphertext blocks.
		cipher.init(Cipher.DECRYPT_MODE, securekey);
		byte[] retByte = cipher.doFinal(bytesrc);

		// Uses the platform default charset, as encryptThreeDESECB does when it calls
		// src.getBytes().
		return new String(retByte);
	}

	static public String encryptThreeDESECB(String src, String key)
			throws Exception {
		// --生成密钥
		DESedeKeySpec dks = new DESedeKeySpec(key.getBytes("UTF-8"));
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
		SecretKey securekey = factory.generateSecret(dks);

		// Cipher对象实际完成加密操作
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		// --用密匙初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, securekey);
		// --执行加密操作
		byte[] bOut = cipher.doFinal(src.getBytes());
		// --通过Base64,将加密数组转换成字符串
		String out = Base64.encode(bOut);
		// Removes the line breaks the Base64 encoder may insert, so the result is one line.
		String out1 = out.replaceAll("\r", "");
		out1 = out1.replaceAll("\n", "");
		return out1;
	}
}
