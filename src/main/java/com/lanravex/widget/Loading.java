/*
 * A full-screen loading overlay that, on first use, inflates a layout, adds it to the hosting
 * activity's content and then only toggles its visibility. The context must be an Activity because
 * init casts it. done hides the overlay only once it exists, so calling done before any start does
 * nothing.
 */
package com.lanravex.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.R;

public class Loading extends RelativeLayout {
	private Context mContext;
	private boolean mInited = false;
	private View mView;
	private TextView mTxtMsg = null;

	public Loading(Context context, AttributeSet aSet) {
		super(context, aSet);
		mContext = context;
	}

	public Loading(Context context) {
		super(context);
		mContext = context;
	}

	// Inflates the overlay lazily and attaches it to the hosting activity
	private void init() {
		// The guard keeps the overlay from being added twice; later starts reuse the same view.
		if (!mInited) {
			LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = inflater
					.inflate(R.layout.fullscreen_loading_indicator, null);
			((Activity) mContext).addContentView(mView, param);
			// Starts hidden, so init alone shows nothing until start sets it visible.
			mView.setVisibility(View.GONE);
			mTxtMsg = (TextView) mView.findViewById(R.id.txtMsg);
			mInited = true;
		}
	}

	public void start() {
		if (!mInited) {
			init();
		}
		mView.setVisibility(View.VISIBLE);
	}

	public void start(String msg) {
		// start runs first so mTxtMsg exists before the text is set.
		start();
		mTxtMsg.setText(msg);
	}

	public void done() {
		if (mInited) {
			mView.setVisibility(View.GONE);
		}
	}
}
