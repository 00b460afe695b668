/*
 * Stateless static helpers that convert between byte arrays, hexadecimal strings and binary-digit
 * strings, and decode big-endian bytes into numbers. HEX is the uppercase digit table that both
 * hex directions use.
 */
package com.galsatia.db.utils;

/**
 * 十六进制字符串、二进制字符串与字节数组之间的转换
 */
public class Converter {

	private static final String HEX = "0123456789ABCDEF";

	/**
	 * 字节数组转十六进制字符串(大写，每字节两位)
	 */
	public static String getBytes2HexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			// The right shift keeps the byte's sign, so the 0x0F mask is needed; byte -1 (0xFF)
			// gives index 15 for both nibbles, producing "FF".
			sb.append(HEX.charAt((b[i] >> 4) & 0x0F)).append(HEX.charAt(b[i] & 0x0F));
		}
		return sb.toString();
	}

	/**
	 * 十六进制字符串转字节数组，每两位一个字节，多余的一位不转换
	 */
	public static byte[] getHexString2Bytes(String hexString) {
		String hex = hexString.toUpperCase();
		// The length is halved with integer division, so "ABC" yields one byte and the trailing C
		// is ignored.
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) ((HEX.indexOf(hex.charAt(2 * i)) << 4) | HEX.indexOf(hex.charAt(2 * i + 1)));
		}
		return b;
	}

	/**
	 * 十六进制字符串转二进制字符串，每位十六进制对应四位二进制
	 */
	public static String hexString2binaryString(String hexString) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hexString.length(); i++) {
			String bin = Integer.toBinaryString(Character.digit(hexString.charAt(i), 16));
			// Each nibble is left-padded to four digits: 'A' gives "1010", and '1' gives "1",
			// which is padded to "0001".
			sb.append("0000".substring(bin.length())).append(bin);
		}
		return sb.toString();
	}

	/**
	 * 二进制字符串转十六进制字符串，左补0到整字节，结果为偶数位
	 */
	public static String binaryString2hexString(String bString) {
		StringBuilder bin = new StringBuilder(bString);
		while (bin.length() % 8 != 0) {
			bin.insert(0, '0');
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bin.length(); i += 4) {
			sb.append(HEX.charAt(Integer.parseInt(bin.substring(i, i + 4), 2)));
		}
		return sb.toString();
	}

	/**
	 * 字节数组(高位在前)从offset起转long
	 */
	public static long byteArrayToLong(byte[] b, int offset) {
		long value = 0;
		for (int i = offset; i < b.length; i++) {
			// Each byte shifts the running value left by 8, so with more than eight bytes after
			// offset only the last eight remain.
			value = (value << 8) | (b[i] & 0xFF);
		}
		return value;
	}

	/**
	 * 字节数组(高位在前)从offset起转int
	 */
	public static int byteArrayToInt(byte[] b, int offset) {
		return (int) byteArrayToLong(b, offset);
	}
}
