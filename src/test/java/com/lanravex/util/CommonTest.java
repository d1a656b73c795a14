package com.lanravex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone-number checks and the price rounding the screens rest on. */
public class CommonTest {

	@Test
	public void mobileNumbers() {
		for (String ok : new String[] {"13800000000", "15912345678", "19900001111"}) {
			assertTrue(ok, Common.isMobileNO(ok));
		}
		for (String bad : new String[] {"", "1380000000", "138000000001", "12800000000", "23800000000", "1380000000a"}) {
			assertFalse(bad, Common.isMobileNO(bad));
		}
	}

	@Test
	public void telephoneNumbers() {
		for (String ok : new String[] {"0379-64210001", "037964210001", "010-1234567", "64210001"}) {
			assertTrue(ok, Common.isTelNO(ok));
		}
		for (String bad : new String[] {"", "123456", "0379-642100011", "379-64210001", "0379-6421000a"}) {
			assertFalse(bad, Common.isTelNO(bad));
		}
	}

	@Test
	public void formatDoubleRoundsToTwoPlaces() {
		assertEquals("100", Common.FormatDouble(90 / 0.9));
		assertEquals("1620", Common.FormatDouble(1800 * 0.9));
		assertEquals("12.5", Common.FormatDouble(12.5));
		assertEquals("1799.1", Common.FormatDouble(1999 * 0.9));
	}
}
