// Stand-in for the alibaba mbase SDK (not served): the session's payload encryption. A random AES
// seed key is made and kept, and handed to the server encrypted with its RSA public key; payloads
// are then AES/CBC encrypted with that seed (the random IV goes in front of the cipher text).
package com.alibaba.sdk.android.mbase.msid.rsa;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class RsaHelper {

	private static final int IV_LENGTH = 16;
	private static volatile SecretKey seedKey;

	/** 生成并保存种子密钥，返回用公钥加密后的种子。 */
	public static byte[] genSeedKeyStoreAndReturnEncrypted(PublicKey publicKey) throws GeneralSecurityException {
		KeyGenerator generator = KeyGenerator.getInstance("AES");
		generator.init(128);
		SecretKey key = generator.generateKey();
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, publicKey);
		byte[] encrypted = rsa.doFinal(key.getEncoded());
		seedKey = key;
		return encrypted;
	}

	public static byte[] encryptPayload(byte[] data) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
		aes.init(Cipher.ENCRYPT_MODE, requireSeed(), new IvParameterSpec(iv));
		byte[] body = aes.doFinal(data);
		byte[] out = new byte[IV_LENGTH + body.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(body, 0, out, IV_LENGTH, body.length);
		return out;
	}

	public static byte[] decryptPayload(byte[] data) throws GeneralSecurityException {
		if (data == null || data.length <= IV_LENGTH) {
			throw new GeneralSecurityException("payload too short");
		}
		Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
		aes.init(Cipher.DECRYPT_MODE, requireSeed(), new IvParameterSpec(data, 0, IV_LENGTH));
		return aes.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
	}

	private static SecretKey requireSeed() throws GeneralSecurityException {
		SecretKey key = seedKey;
		if (key == null) {
			throw new GeneralSecurityException("no seed key");
		}
		return key;
	}
}
