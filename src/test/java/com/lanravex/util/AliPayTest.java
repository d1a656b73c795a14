package com.lanravex.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cm.hetao.peixunlianmeng.entity.OrderDetailInfo;

import com.alipay.standin.AlipayService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliPayTest {

	@After
	public void tearDown() {
		AlipayService.setAnswerPaid(false);
	}

	private String payAndWaitForToast() throws InterruptedException {
		OrderDetailInfo info = new OrderDetailInfo();
		info.setno("T0001");
		info.setproduct_text("钢琴启蒙");
		info.setamount(90.0);
		new AliPay(RuntimeEnvironment.getApplication(), info).pay();
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("T0001", AlipayService.getLastOrderNo());
		assertEquals("钢琴启蒙", AlipayService.getLastSubject());
		assertEquals(90.0, AlipayService.getLastAmount(), 0.001);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void unpaidAnswerShowsNotPaid() throws Exception {
		assertEquals("支付未完成", payAndWaitForToast());
	}

	@Test
	public void paidAnswerShowsPaid() throws Exception {
		AlipayService.setAnswerPaid(true);
		assertEquals("支付成功", payAndWaitForToast());
	}
}
