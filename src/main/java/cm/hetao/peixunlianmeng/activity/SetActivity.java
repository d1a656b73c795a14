/*
 * Settings screen with four tappable rows, each given its own OnItemClicked listener that switches
 * on the tapped view's id. Only two rows lead anywhere: the "set" row reopens this same settings
 * screen and the "myinfo" row opens the about screen. Taps on the password and bill rows fall to
 * the default case and do nothing.
 */
package cm.hetao.peixunlianmeng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;

/**
 * 用户设置
 */
public class SetActivity extends BaseActivity{
	
	private RelativeLayout mRelmyinfo = null;
	private RelativeLayout mRelmodipassword = null;
	private RelativeLayout mRelmypay = null;
	private RelativeLayout mRelset = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_set);
		setCaption("设置");
		setStyle(STYLE_BACK);
		findViews();
	}
	
	private void findViews() {
		// 个人信息
		mRelmyinfo = (RelativeLayout) findViewById(R.id.myinfo);
		// 修改密码
		mRelmodipassword = (RelativeLayout) findViewById(R.id.modipassword);
		// 我的账单
		mRelmypay = (RelativeLayout) findViewById(R.id.mypay);
		// 设置
		mRelset = (RelativeLayout) findViewById(R.id.set);
		// The listeners hold no state, so giving each row a separate instance behaves the same as
		// sharing one.
		mRelmyinfo.setOnClickListener(new OnItemClicked());
		mRelmodipassword.setOnClickListener(new OnItemClicked());
		mRelmypay.setOnClickListener(new OnItemClicked());
		mRelset.setOnClickListener(new OnItemClicked());

	}

	/**
	 * 设置监听事件
	 */
	private class OnItemClicked implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.set:				
				// 设置
				openActivity(SetActivity.class);
				break;
			case R.id.myinfo:
				// 关于
				openActivity(AboutActivity.class);
				break;
			default:
				break;
			}
		}

	}

}
