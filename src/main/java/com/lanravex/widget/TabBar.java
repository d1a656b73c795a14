/*
 * A bottom bar of three tabs whose page attribute picks the tab highlighted on creation; clicking
 * a different tab swaps images and text colours and starts that tab's activity. readAttrs runs
 * before init because init switches on mPage. btnLast, txtLast, drawLast and mLastCls describe the
 * highlighted tab and are shared by all three OnTabClicked listeners, each of which rewrites them.
 * drawLast holds the normal image of the current tab, ready to restore on the next switch.
 */
package com.lanravex.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.activity.MainActivity;
import cm.hetao.peixunlianmeng.activity.MineActivity;
import cm.hetao.peixunlianmeng.activity.SchoolActivity;

public class TabBar extends RelativeLayout {
	private static final String TAG = TabBar.class.getSimpleName();
	private int mPage;
	private Context mContext;
	private ImageButton mbtnHome = null;
	private ImageButton mbtnSchool = null;
	private ImageButton mbtnMine = null;
	private TextView mtxtHome = null;
	private TextView mtxtSchool = null;
	private TextView mtxtMine = null;
	private LinearLayout mlinHome = null;
	private LinearLayout mlinSchool = null;
	private LinearLayout mlinMine = null;
	private Drawable mbtnHomeDrawableNormal = null;
	private Drawable mbtnSchoolDrawableNormal = null;
	private Drawable mbtnMineDrawableNormal = null;
	private Drawable mbtnHomeDrawablePress = null;
	private Drawable mbtnSchoolDrawablePress = null;
	private Drawable mbtnMineDrawablePress = null;
	private ImageButton btnLast = null;
	private TextView txtLast = null;
	private Drawable drawLast = null;
	private Drawable bgdrawLast = null;
	private Drawable bgdrawNormal = null;
	private Class<?> mLastCls;

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		readAttrs(context, attrs);
		init();
	}

	private void readAttrs(Context context, AttributeSet attrs) {
		TypedArray types = context.obtainStyledAttributes(attrs,
				R.styleable.TabBar);
		// Defaults to -1 when the attribute is absent; the switch matches only 1, 2 and 4.
		mPage = types.getInt(R.styleable.TabBar_page, -1);
		types.recycle();
	}

	@SuppressLint("ResourceAsColor")
	private void init() {
		setGravity(Gravity.CENTER);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and then added, so the findViewById calls below search the tab
		// layout.
		View view = inflater.inflate(R.layout.tab_bar, null, false);
		addView(view);

		mbtnHome = (ImageButton) findViewById(R.id.btnHome);
		mbtnSchool = (ImageButton) findViewById(R.id.btnSchool);
		mbtnMine = (ImageButton) findViewById(R.id.btnMine);

		mtxtHome = (TextView) findViewById(R.id.txtHome);
		mtxtSchool = (TextView) findViewById(R.id.txtSchool);
		mtxtMine = (TextView) findViewById(R.id.txtMine);

		mlinHome = (LinearLayout) findViewById(R.id.linHome);
		mlinSchool = (LinearLayout) findViewById(R.id.linSchool);
		mlinMine = (LinearLayout) findViewById(R.id.linMine);

		mbtnHomeDrawablePress = getResources().getDrawable(
				R.drawable.but_home_hover);
		mbtnSchoolDrawablePress = getResources().getDrawable(
				R.drawable.but_school_hover);
		mbtnMineDrawablePress = getResources().getDrawable(
				R.drawable.but_persona_hover);

		mbtnHomeDrawableNormal = getResources().getDrawable(
				R.drawable.but_home);
		mbtnSchoolDrawableNormal = getResources().getDrawable(
				R.drawable.but_school);
		mbtnMineDrawableNormal = getResources().getDrawable(
				R.drawable.but_personal);

		// Highlight the tab selected by the "page" attribute
		switch (mPage) {
		case 1:
			btnLast = mbtnHome;
			drawLast = mbtnHomeDrawablePress;
			txtLast = mtxtHome;
			mLastCls = MainActivity.class;
			break;
		case 2:
			btnLast = mbtnSchool;
			txtLast = mtxtSchool;
			drawLast = mbtnSchoolDrawablePress;
			mLastCls = SchoolActivity.class;
			break;
		case 4:
			btnLast = mbtnMine;
			txtLast = mtxtMine;
			drawLast = mbtnMineDrawablePress;
			mLastCls = MineActivity.class;
			break;
		default:
			break;
		}
		// At this point drawLast still holds the pressed image chosen by the switch.
		btnLast.setImageDrawable(drawLast);
		// The first click on another tab puts this tab's normal image back
		drawLast = mPage == 1 ? mbtnHomeDrawableNormal : mPage == 2 ? mbtnSchoolDrawableNormal : mbtnMineDrawableNormal;
		// bgdrawLast is only ever null, so this clears the highlighted button's background.
		btnLast.setBackgroundDrawable(bgdrawLast);
		txtLast.setTextColor(getResources().getColor(
				R.color.bar_bottom_text_press));

		Activity mContext = (Activity)this.mContext;
		// Each listener gets its own tab's text, button, both images and target activity.
		mlinHome.setOnClickListener(new OnTabClicked(mtxtHome, mbtnHome,
				mbtnHomeDrawableNormal, mbtnHomeDrawablePress,
				MainActivity.class));
		mlinSchool.setOnClickListener(new OnTabClicked(mtxtSchool, mbtnSchool,
				mbtnSchoolDrawableNormal, mbtnSchoolDrawablePress,
				SchoolActivity.class));
		mlinMine.setOnClickListener(new OnTabClicked(mtxtMine, mbtnMine,
				mbtnMineDrawableNormal, mbtnMineDrawablePress, MineActivity.class));
	}

	/**
	 * Switches the highlight from the current tab to this one and opens its activity, using the
	 * shared fields as the record of the current tab.
	 */
	private class OnTabClicked implements OnClickListener {
		private ImageButton mButton;
		private TextView mTxt;
		private Drawable mDrawNormal;
		private Drawable mDrawPressed;
		private Class<?> mCls;
		private View mView;

		public OnTabClicked(TextView txt, ImageButton button,
				Drawable drawNormal, Drawable drawPressed, Class<?> cls) {
			mButton = button;
			mDrawNormal = drawNormal;
			mDrawPressed = drawPressed;
			mTxt = txt;
			mCls = cls;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			// Clicking the tab already highlighted does nothing, so its activity is not started
			// again.
			if (!mLastCls.equals(mCls)) {
				mTxt.setTextColor(getResources().getColor(
						R.color.bar_bottom_text_press));
				// The old button gets its stored normal image back before the new one shows its
				// pressed image; the old text turns to the normal colour.
				btnLast.setImageDrawable(drawLast);
				mButton.setImageDrawable(mDrawPressed);
				btnLast.setBackgroundDrawable(bgdrawNormal);
				mButton.setBackgroundDrawable(bgdrawLast);
				txtLast.setTextColor(getResources().getColor(
						R.color.bar_bottom_text_normal));
				// Shared state moves before the activity starts, so the next click compares
				// against this tab: on page 1, clicking school leaves mLastCls as SchoolActivity
				// and drawLast as the school normal image.
				txtLast = mTxt;
				btnLast = mButton;
				drawLast = mDrawNormal;
				mLastCls = mCls;
				Intent intent = new Intent();
				intent.setClass(mContext, mCls);
				mContext.startActivity(intent);
			}
		}
	}
}
