package com.TorvaTec.Football.security;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible String cipher keyed by a user name: AES/CBC with a key derived from the name
 * (first 16 bytes of its SHA-256); the result is Base64 of a random IV followed by the cipher text.
 */
public class StringCipher
{
	private final SecretKeySpec key;

	public StringCipher(String keyText) throws Exception
	{
		// UTF-8 so the same name gives the same key on every device; the 32 digest bytes cut to 16
		// make an AES-128 key.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes("UTF-8"));
		key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}

	public String encrypt(String text) throws Exception
	{
		byte[] iv = new byte[16];
		// A fresh IV per call, so the same text encrypts differently each time.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
		// Example: a 5-byte text pads to 16 cipher bytes, so 32 bytes in all before Base64.
		byte[] result = Arrays.copyOf(iv, 16 + encrypted.length);
		System.arraycopy(encrypted, 0, result, 16, encrypted.length);
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}

	public String decrypt(String text) throws Exception
	{
		byte[] data = Base64.decode(text, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Input shorter than 16 bytes fails here; a wrong key usually throws at the padding check.
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
		return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
	}
}
