package com.braberel.xbg.utils;

import android.text.TextUtils;

public final class HexUtils {
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	private HexUtils() {
	}

	public static String toHexString(byte[] bytes) {
		return toHexStringRange(bytes, 0, bytes.length);
	}

	/**
	 * Upper-case, two characters per byte. start+count must stay within the array: {0x1F, (byte)
	 * 0xA0} gives "1FA0".
	 */
	public static String toHexStringRange(byte[] bytes, int start, int count) {
		if (bytes == null) {
			return null;
		}
		if ((start < 0) || (start + count > bytes.length)) {
			throw new IllegalArgumentException("Invalid offset or length.");
		}
		StringBuilder builder = new StringBuilder();
		int end = start + count;
		for (int i = start; i < end; i++) {
			// Masking before the shift keeps negative bytes from sign-extending, so 0xA0 gives
			// index 10 rather than a negative index.
			int hv = (bytes[i] & 0xF0) >> 4;
			int lv = bytes[i] & 0x0F;
			builder.append(HEX_DIGITS[hv]);
			builder.append(HEX_DIGITS[lv]);
		}
		return builder.toString();
	}

	/**
	 * Parse hexString to bytes
	 * @param hexString
	 *           format is [0-9A-Fa-f]; an odd length or any other character throws NumberFormatException.
	 * @return Bytes array, if hexString is null or empty one will return null.
	 */
	public static byte[] hexToBytes(String hexString) {
		if (!TextUtils.isEmpty(hexString)) {
			int len = hexString.length();
			if ((len % 2) != 0) {
				throw new NumberFormatException("Invalid Hex String");
			}
			byte[] bytes = new byte[len / 2];
			for (int i = 0; i < len / 2; i++) {
				String value = hexString.substring(i * 2, i * 2 + 2); 
				// parseInt returns 0 to 255, and the byte cast wraps values above 127, so "FF"
				// becomes -1.
				bytes[i] = (byte) Integer.parseInt(value, 16);
			}
			return bytes;
		}
		return null;
	}
}
