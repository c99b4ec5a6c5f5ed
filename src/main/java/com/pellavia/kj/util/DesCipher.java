/*
 * Decrypts Base64 text with DES in CBC mode with PKCS5 padding, using a key and IV built once from
 * fixed strings. It also offers static hex conversion helpers. getInstance hands out one shared
 * object, and its single Cipher is reinitialised on each decrypt call, so all callers share that
 * Cipher's state.
 */
package com.pellavia.kj.util;

import com.pellavia.kj.codec.Base64Codec;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
	/**
	 * A DES key and a CBC IV must each be eight bytes; both come from these strings'
	 * default-charset bytes.
	 */
	private String ivText = "12345678";
	private String keyText = "YOUR_KEY";
	private IvParameterSpec ivSpec = new IvParameterSpec(ivText.getBytes());
	private SecretKeySpec keySpec = new SecretKeySpec(keyText.getBytes(), "DES");
	private Cipher cipher;
	
	private static DesCipher instance;
	
	public static DesCipher getInstance(){
		if(instance==null){
			instance = new DesCipher();
		}
		return instance;
	}
	
	/**
	 * If the transformation is unavailable, cipher stays null and the error is only printed.
	 * decrypt then fails inside its try and throws its wrapped Exception.
	 */
	public DesCipher(){
		try {
			cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rejects null or empty text first. Any Base64, key or padding failure is rethrown as a plain
	 * Exception with a "[decrypt] " message prefix, and the original exception type is lost.
	 */
	public byte[] decrypt(String text) throws Exception{
		if(text==null || text.length()==0){
			throw new Exception("Empty string");
		}
		
		byte[] decrypted = null;
		
		try{
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			decrypted = cipher.doFinal(Base64Codec.decode(text));
		}catch(Exception e){
			throw new Exception("[decrypt] " + e.getMessage());
		}
		return decrypted;
	}
	
	/**
	 * 将byte数组转换为表示16进制值的字符串，如：byte[]{8,18}转换为：0812
     * @param hex
     * @return
     */
	public static String bytesToHex(byte[] hex){
		// Writes two lower-case digits per byte, e.g. {8, 18, -1} gives "0812ff". Null returns
		// null and an empty array returns "".
		String norm = "";
		
		if(hex==null)
			return null;
		
		for(byte b:hex){
			if((b&0xff)<0x10)
				norm += "0" + Integer.toHexString((b&0xff));
			else
				norm += Integer.toHexString((b&0xff));
		}
		
		return norm;
	}
	
	/**
	 * hex转换为byte数组
	 * @param hex String
	 * @return byte[]
	 */
	public static byte[] hexToBytes(String hex) {
		// Reads two characters per byte, e.g. "0812" gives {8, 18}. An odd trailing character is
		// ignored, fewer than two characters give null, and a non-hex pair throws
		// NumberFormatException. The cast wraps values above 7f, so "ff" becomes -1.
		byte[] ret = null;
		
		if(hex==null || hex.length()<2)
			return ret;

		int len = hex.length()/2;
		ret = new byte[len];
		for(int i=0; i<len; i++){
			String h = hex.substring(i*2, i*2+2);
			int s = Integer.parseInt(h, 16);
			ret[i] = (byte) s;
		}

		return ret;
	}
	
	private static String padWithSpaces(String src){
		String ret = src;
		int pad = 16 - ret.length()%16;
		for(int i=0; i<pad;i++){
			ret +=" ";
		}
		return ret;
	}
}
