package com.lanravex.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Common {

	/**
	 * Mainland mobile number: 11 digits starting with 1, e.g. 13812345678.
	 */
	public static boolean isMobileNO(String mobiles) {
		// The second digit must be 3 to 9. matches needs the whole string, so surrounding spaces
		// fail, and callers trim first.
		return mobiles.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * Landline number with an optional area code, e.g. 0371-12345678 or 12345678.
	 */
	public static boolean isTelNO(String tel) {
		// The area code is 0 plus two or three digits, and the dash is optional.
		return tel.matches("^(0\\d{2,3}-?)?\\d{7,8}$");
	}

	/**
	 * At most two decimals, trailing zeros dropped: 100.00000000000001 gives "100", 12.5 gives
	 * "12.5".
	 */
	public static String FormatDouble(double d) {
		return new DecimalFormat("0.##").format(d);
	}

	public static String getCurrentDateTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
