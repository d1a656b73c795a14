// Stand-in for the Alipay payment service. It takes an order and answers unpaid; only a test
// may switch it to answer paid (setAnswerPaid). It remembers the last order it was given.
package com.alipay.standin;

public class AlipayService {

	private static volatile boolean answerPaid = false;
	private static volatile String lastOrderNo = null;
	private static volatile String lastSubject = null;
	private static volatile double lastAmount = 0;

	// Returns true when the order was paid.
	public static boolean pay(String orderNo, String subject, double amount) {
		lastOrderNo = orderNo;
		lastSubject = subject;
		lastAmount = amount;
		return answerPaid;
	}

	// For tests only.
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	public static String getLastOrderNo() {
		return lastOrderNo;
	}

	public static String getLastSubject() {
		return lastSubject;
	}

	public static double getLastAmount() {
		return lastAmount;
	}
}
