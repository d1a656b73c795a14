/*
 * Pays for one order: pay reads the order's number, subject and amount, hands them to
 * AlipayService.pay on a new thread, and the boolean result comes back as a message to a
 * main-looper handler that shows a toast.
 */
package com.lanravex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cm.hetao.peixunlianmeng.entity.OrderDetailInfo;

import com.alipay.standin.AlipayService;

/**
 * 支付宝支付：把订单交给支付服务，并提示支付结果
 */
public class AliPay {
	private static final int PAY_PAID = 1;
	private static final int PAY_UNPAID = 0;

	Context mContext;
	OrderDetailInfo mInfo;

	public AliPay(Context context, OrderDetailInfo info) {
		mContext = context;
		mInfo = info;
	}

	/**
	 * Bound to the main looper so the toast is shown on the UI thread although the result arrives
	 * from the worker thread.
	 */
	private Handler mPayHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == PAY_PAID) {
				Toast.makeText(mContext, "支付成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(mContext, "支付未完成", Toast.LENGTH_LONG).show();
			}
		}
	};

	public void pay() {
		final String no = mInfo.getno();
		final String subject = mInfo.getproduct_text();
		final double amount = mInfo.getamount();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean paid = AlipayService.pay(no, subject, amount);
				mPayHandler.sendEmptyMessage(paid ? PAY_PAID : PAY_UNPAID);
			}
		});
		thread.start();
	}
}
