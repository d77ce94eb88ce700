package com.belnerel.sdk.util;

public class NumberUtils {

	public static boolean isNumeric(String text) {
		return text.matches("\\d+");
	}

	public static boolean isMobileNumber(String phone) {
		// Eleven digits: 1, then 3 to 9, then nine more. The whole string must match.
		return phone.matches("1[3-9]\\d{9}");
	}

	/** 15-digit or 18-digit resident id; the 18th character may be X. */
	public static boolean isIdCard(String idCard) {
		return idCard.matches("\\d{15}|\\d{17}[\\dXx]");
	}
}
