/*
 * Base activity that gives its subclasses a shared title bar, login-gated navigation, toast
 * helpers, swipe-to-go-back and a double-press exit. A subclass calls setContentView with a layout
 * holding the title-bar ids, then setCaption and setStyle. setStyle records mStyle and shows or
 * hides the back button, feedback badge, search box and add icon. mStyle is read again by onBack,
 * dispatchKeyEvent and doResult: on the main and home styles the back key goes to exit(), while on
 * other styles the back button and a right swipe finish the activity. Every login check asks
 * MyApplication.getLoginUserId() and treats 0 as logged out, sending the user to LoginActivity
 * instead.
 */
package cm.hetao.peixunlianmeng.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;

import com.lanravex.util.Tools;
import com.lanravex.widget.Loading;

public class BaseActivity extends Activity {

	protected Context mContext = this;
	/**
	 * Style codes are plain instance ints, not constants; setStyle, onBack, dispatchKeyEvent and
	 * doResult all compare them against mStyle with ==.
	 */
	protected int STYLE_MAIN = 0;         //主活动框架

	protected int STYLE_HOME = 1;         //反馈框架
	
	protected int STYLE_BACK = 2;         //带返回按钮
	protected int STYLE_BACK_QUERY = 201;         //带返回按钮
	protected int STYLE_LOGIN = 3;

	protected int STYLE_USERCENTER = 4;

	protected int STYLE_BACK_SET = 5;
	protected int STYLE_FENXI = 6;
	protected int STYLE_SHOUSHI_YANXHENG = 7;
	protected int STYLE_VERUPDATE = 8;    //版本升级
	protected int STYLE_JINGPIN = 9;
	protected int STYLE_BACK_ADD = 101;         //带返回按钮和添加按钮
	protected int STYLE_BACK_ACTIVITY_DETAIL = 102;

	protected TextView txtCaption;
	/**
	 * Armed by the first back press in exit() and cleared by mHandler 2000 ms later; while it is
	 * true, the next exit() closes the app.
	 */
	protected boolean mIsExit;
	protected Loading mLoading;
	/**
	 * Defaults to STYLE_MAIN, so a subclass that never calls setStyle still gets the double-press
	 * exit on the back key, and right swipes do not call onBack.
	 */
	protected int mStyle = STYLE_MAIN;
	protected Button mAddress;
	public ImageView btn_collect = null;
	protected ImageView editbutton;
	protected ImageView deletebutton;
	protected ImageView mCollect;
	protected RelativeLayout mrlDelete;
	protected RelativeLayout mDeposit;
	protected TextView mBtnLeftAction;
	protected TextView mBtnRightAction;   //登录按钮
	protected TextView mbtnBack = null;
	protected ImageView mbtnSettings = null;
	protected ImageView mbtnAreaselect = null;
	protected ImageView mbtnZhaoshang = null;
	protected ImageView mbtnAdd = null;
	protected ImageView mbtnSearch = null;
	protected EditText medSearch = null;
	protected RelativeLayout mbtnSeek = null;
	protected RelativeLayout mRel_top = null;
	protected LinearLayout mLinCaption = null;
	protected ImageView mbtnFeedBackImg = null;   //反馈信息提醒
	
	protected ImageView mBtnActivityAdd;
	protected ImageView mBtnActivityRemove;
	protected ImageView mBtnCompanyDetail;
	private PopupWindow popupMenu;

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		// Must run before setContentView; subclasses call super.onCreate first, so the title bar
		// is removed in time.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mLoading = new Loading(this);
		// This global flag is recomputed each time any activity derived from this class is
		// created.
		MyApplication.ISPAD = Tools.isPad(mContext);
		// Built here because onTouchEvent passes every touch to it, and its flings reach doResult
		// through onGestureListener.
		gestureDetector=new GestureDetector(this, onGestureListener);
	}

	/**
	 * Must run after setContentView, since each branch looks up title-bar views by id. mStyle is
	 * stored first so that showFeedBackLogo sees the new style. A value matching no branch only
	 * changes mStyle.
	 */
	protected void setStyle(int iStyle) {
		mStyle = iStyle;
		if (iStyle == STYLE_MAIN) {
			showBackButton(false);
			showFeedBackLogo();
			showSearchIco();
		} else if (iStyle == STYLE_BACK) {
			showBackButton(true);
			showFeedBackLogo();
		} else if (iStyle == STYLE_FENXI) {
			showBackButton(true);
			showFeedBackLogo();
		} else if (iStyle == STYLE_LOGIN) {
			showBackButton(false);
		} else if (iStyle == STYLE_USERCENTER) {
			showBackButton(false);
		} else if (iStyle == STYLE_BACK_SET) {
			showBackButton(true);
		} else if (iStyle == STYLE_HOME) {
			// Only the feedback badge is handled here; the back button keeps whatever visibility
			// the layout gives it.
			showFeedBackLogo();
		} else if (iStyle == STYLE_SHOUSHI_YANXHENG) {
			showBackButton(false);
			showFeedBackLogo();
		} else if (iStyle == STYLE_JINGPIN) {
			showBackButton(true);
			showFeedBackLogo();
		} else if (iStyle == STYLE_VERUPDATE) {
			showBackButton(true);
			showFeedBackLogo();
		}else if(iStyle == STYLE_BACK_ADD){
			showBackButton(true);
			showAddIco();
		}else if(iStyle == STYLE_BACK_ACTIVITY_DETAIL){
			showBackButton(true);
		}else if(iStyle == STYLE_BACK_QUERY){
			showBackButton(true);
		}
	}
	@Override  
	protected void onResume() {  
	    // The orientation is checked first, so portrait is only requested when the activity is not
	    // already locked to it; this runs on every resume.
	    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {  
	        //强制竖屏  
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
	    }  
	    super.onResume();  
	}  

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call that subclasses make in onCreate, so the application's
		// activity list drops this instance.
		MyApplication.getInstance().removeActivity(this);
	}

	/**
	 * Needs txtCaption in the current layout; the caption is forced visible whatever the layout's
	 * starting visibility.
	 */
	protected void setCaption(String strCaption) {
		mLinCaption = (LinearLayout)findViewById(R.id.LinCaption);
		txtCaption = (TextView) findViewById(R.id.txtCaption);
		txtCaption.setText(strCaption);
		txtCaption.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示收藏图标
	 */
	protected void setCollect(){
		mCollect = (ImageView)findViewById(R.id.collect);
		mCollect.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示删除按钮
	 */
	protected void setDelete(){
		mrlDelete = (RelativeLayout)findViewById(R.id.rlDelete);
		mrlDelete.setVisibility(View.VISIBLE);
	}
	/***
	 * 显示出套搜藏按钮
	 * */
	protected void setDeposit(){
		mDeposit = (RelativeLayout)findViewById(R.id.rlDeposit);
		mDeposit.setVisibility(View.VISIBLE);
	}
	protected void setCaption(int strCaption) {
		txtCaption = (TextView) findViewById(R.id.txtCaption);
		txtCaption.setText(strCaption);
		txtCaption.setVisibility(View.VISIBLE);
	}
	protected void setTopVisble(boolean isshow) {
		mRel_top = (RelativeLayout) findViewById(R.id.title);
		if (isshow)
			mRel_top.setVisibility(View.VISIBLE);
		else
			mRel_top.setVisibility(View.GONE);
	}
	protected void setCityCaption(int strCaption) {
		// The city name is appended after "--"; for example, a title "课程" with city "北京" gives
		// "课程--北京".
		String stitle = getResources().getString(strCaption) + "--" + MyApplication.getCityName();
		setCaption(stitle);
	}

	protected void setCityCaption(String sTitle) {
		sTitle += "--" + MyApplication.getCityName();
		setCaption(sTitle);
	}

	/**
	 * The click handler calls onBack, so the STYLE_FENXI special case applies to the title-bar
	 * button as well.
	 */
	protected void showBackButton(boolean bShow) {
		mbtnBack = (TextView) findViewById(R.id.btnBack);
		if (bShow) {
			mbtnBack.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					onBack();
				}
			});
			mbtnBack.setVisibility(View.VISIBLE);
		} else
			mbtnBack.setVisibility(View.GONE);

	}

	protected void showFeedBackLogo() {
		mbtnFeedBackImg = (ImageView) findViewById(R.id.btnbaseFeedBackImg);
		// The badge shows only in STYLE_HOME, and only while FEEDBACK_COUNT is above 0. The calls
		// setStyle makes for every other style therefore hide it.
		if (mStyle != STYLE_HOME)
			mbtnFeedBackImg.setVisibility(View.GONE);
		else {
			if (MyApplication.FEEDBACK_COUNT > 0)
				mbtnFeedBackImg.setVisibility(View.VISIBLE);
			else
				mbtnFeedBackImg.setVisibility(View.GONE);
		}

	}

	protected void showAddIco() {
		mbtnAdd = (ImageView) findViewById(R.id.btnAdd);
		mbtnAdd.setVisibility(View.VISIBLE);
	}

	protected void showSearchIco() {
		mbtnSearch = (ImageView) findViewById(R.id.btnSearch);
		mbtnSearch.setVisibility(View.VISIBLE);
		medSearch = (EditText) findViewById(R.id.edSearch);
		medSearch.setVisibility(View.VISIBLE);
	}
	
	protected void showBackButtonNoLogin(boolean bShow) {
		mBtnLeftAction = (TextView) findViewById(R.id.btnLeftAction);
		if (bShow) {
			mBtnLeftAction.setVisibility(View.VISIBLE);
		} else
			mBtnLeftAction.setVisibility(View.GONE);
	}
	
	protected void showImgLogo(boolean bShow)
	{
		ImageView titelLogo= (ImageView) findViewById(R.id.img_logo);
		if (bShow) {
			titelLogo.setVisibility(View.VISIBLE);
		} else
			titelLogo.setVisibility(View.GONE);
	}

	/**
	 * Each call appends an empty ImageView separator and then a wrap-content Button to the
	 * right-hand action bar, so two calls add four child views. The drawable is applied only when
	 * a listener is given, so a null listener leaves a plain button with no background or action.
	 */
	protected void addActionButton(int idDrawable, Button.OnClickListener onClick) {
		LinearLayout llActionBar = (LinearLayout) findViewById(R.id.ActionBarRight);
		llActionBar.setGravity(Gravity.CENTER_VERTICAL);

		ImageView imgSeparator = new ImageView(this);
		llActionBar.addView(imgSeparator);
		llActionBar.setVisibility(View.VISIBLE);

		Button btnAction = new Button(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// LayoutParams margins and setPadding take raw pixels, so these gaps do not scale with
		// screen density.
		params.leftMargin = 8;
		params.rightMargin = 5;
		btnAction.setPadding(15, 5, 15, 5);
		btnAction.setGravity(Gravity.CENTER);
		btnAction.setLayoutParams(params);

		llActionBar.addView(btnAction);

		if (onClick != null) {
			btnAction.setBackgroundResource(idDrawable);
			btnAction.setOnClickListener(onClick);
		}
	}

	/**
	 * The text variant returns the new button so the caller can change it later. The button has no
	 * background drawable, white 16 sp text, and fills the bar's height instead of wrapping it.
	 */
	protected Button addActionButton(String text, Button.OnClickListener onClick) {
		LinearLayout llActionBar = (LinearLayout) findViewById(R.id.ActionBarRight); 
		ImageView imgSeparator = new ImageView(this);
		llActionBar.addView(imgSeparator);
		llActionBar.setVisibility(View.VISIBLE);

		Button btnAction = new Button(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.leftMargin = 3;
		params.rightMargin = 3;
		btnAction.setText(text);
		btnAction.setTextColor(Color.WHITE);
		btnAction.setTextSize(16.0f);
		btnAction.setBackgroundDrawable(null);
		btnAction.setPadding(15, 0, 15, 0);
		btnAction.setGravity(Gravity.CENTER);
		btnAction.setLayoutParams(params);

		llActionBar.addView(btnAction);

		if (onClick != null) {
			btnAction.setOnClickListener(onClick);
		}
		return btnAction;
	}

	/**
	 * The view is looked up on every call; a null listener leaves any earlier listener in place.
	 */
	protected void setLeftActionButton(String text, Button.OnClickListener onClick) {
		mBtnLeftAction = (TextView) findViewById(R.id.btnLeftAction);
		//这里重新设置visibility属性
		mBtnLeftAction.setVisibility(View.VISIBLE);
		mBtnLeftAction.setText(text);
		if (onClick != null) {
			mBtnLeftAction.setOnClickListener(onClick);
		}
	}

	/**
	 * Unlike the left button, this uses the mBtnRightAction field as it stands, without a
	 * findViewById lookup, so a subclass must assign it before calling.
	 */
	protected void setRightActionButton(String text, Button.OnClickListener onClick) {
		//这里重新设置visibility属性
		mBtnRightAction.setVisibility(View.VISIBLE);
		mBtnRightAction.setText(text);
		if (onClick != null) {
			mBtnRightAction.setOnClickListener(onClick);
		}
	}

	//此按钮做登录标志
	protected void showLoginButton(boolean bShow) { 	
		// User id 0 makes the button a login button that opens LoginActivity; any other id makes
		// it a logout button that calls userLogout and opens MainActivity. In both branches bShow
		// then decides the final visibility, overriding the VISIBLE set just before.
		if (MyApplication.getLoginUserId() == 0) {
			mBtnRightAction.setVisibility(View.VISIBLE);
			mBtnRightAction.setText(" 登 录 ");
			mBtnRightAction.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						openActivity(LoginActivity.class);
					}
				});
			
			if (bShow)
				mBtnRightAction.setVisibility(View.VISIBLE);
			else
				mBtnRightAction.setVisibility(View.GONE);
		} else {
			mBtnRightAction.setVisibility(View.VISIBLE);
			mBtnRightAction.setText(" 注销 ");
			mBtnRightAction.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					MyApplication.userLogout();
					openActivity(MainActivity.class);
				}
			});
			
			if (bShow)
				mBtnRightAction.setVisibility(View.VISIBLE);
			else
				mBtnRightAction.setVisibility(View.GONE);
		}
	}

	protected void logoutClicked() {

	}

	protected void openActivity(Context context, Class<?> cls) {
		Intent i = new Intent();
		i.setClass(context, cls);
		startActivity(i);
	}

	protected void openActivity(Class<?> cls) {
		Intent i = new Intent();
		i.setClass(mContext, cls);
		startActivity(i);
	}

	/**
	 * Reuses the caller's intent, so extras put on it beforehand travel to the target class.
	 */
	protected void openActivity(Intent i, Class<?> cls) {
		i.setClass(mContext, cls);
		startActivity(i);
	}

	protected void onBack() {
		// In STYLE_FENXI, closing this screen also opens MainActivity; every other style just
		// finishes.
		if (mStyle == STYLE_FENXI) {
			finish();
			this.openActivity(MainActivity.class);
		} else {
			finish();
		}
	}
	protected void onBackonNoLogin(){
		finish();
	}

	protected void showToastText(String txt) {

		// Null, empty and "-1" text are all skipped silently, and any other text is shown as a
		// long toast.
		if (txt != null) {
			if (!(txt.equals("-1") || txt.equals(""))) {
				Toast.makeText(mContext, txt, Toast.LENGTH_LONG).show();
			}
		}
	}

	protected void showToastText(int strid) {
		String txt = getResources().getString(strid);
		if (txt != null) {
			if (!(txt.equals("-1") || txt.equals(""))) {
				Toast.makeText(mContext, txt, Toast.LENGTH_LONG).show();
			}
		}
	}

	protected void openNeedLoginActivity(Class<?> cls) {

		// When logged out, the requested class is not remembered; LoginActivity opens in its
		// place.
		if (MyApplication.getLoginUserId() == 0) {
			this.openActivity(LoginActivity.class);
		} else {
			this.openActivity(cls);
		}
	}
	protected void openNeedLoginActivity(Intent intent) {
		
		// The intent must already name its target, because it is started unchanged once a user id
		// exists.
		if (MyApplication.getLoginUserId() == 0) {
			this.openActivity(LoginActivity.class);
		} else {
			startActivity(intent);
		}
	}
	/**
	 * 
	 * @param requestCode  Login返回code
	 */
	protected void openNeedLoginActivityForResult(int requestCode){
		// This only acts when logged out: LoginActivity is started for a result, with requestCode
		// passed both as the request code and as the "type" extra. When a user is logged in it
		// does nothing, so the caller handles that case itself.
		if(MyApplication.getLoginUserId() == 0){
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			intent.putExtra("type", requestCode);
			startActivityForResult(intent, requestCode);
		}
	}
	/**
	 * 
	 * @param requestCode  Login返回code
	 */
	protected void openNeedLoginActivityForResult(Class<?> cls,int requestCode){
		// When logged in, cls is opened with a plain startActivity, so no result comes back in
		// that case.
		if(MyApplication.getLoginUserId() == 0){
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			intent.putExtra("type", requestCode);
			startActivityForResult(intent, requestCode);
		}else{
			this.openActivity(cls);
		}
	}

	protected void openNeedLoginActivity(Intent intent, Class<?> cls) {
		if (MyApplication.getLoginUserId() == 0) {
			this.openActivity(LoginActivity.class);
		} else {
			openActivity(intent, cls);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key-down on STYLE_HOME or STYLE_MAIN goes to exit() and returns false without
		// reaching super, so the default back handling never finishes the activity. Key-ups and
		// other styles fall through to super.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			if (mStyle == STYLE_HOME || mStyle == STYLE_MAIN) {
				exit();
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
    public void exit(){
        // Presses at 0 ms and 1500 ms exit the app. Presses at 0 ms and 2500 ms do not, because
        // mHandler has cleared the flag by then, so the second press only re-arms it and shows the
        // toast again.
        if (!mIsExit) {
            mIsExit = true;
            Toast.makeText(getApplicationContext(), R.string.app_exit, Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
            
        }else {
            finish();
            MyApplication.getInstance().exit();
        }
    }
    
    
    
    /**
     * Any message clears the flag, and only exit() sends one, delayed by 2000 ms.
     */
    Handler mHandler = new Handler(){  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            mIsExit=false;
        }  
    };

	private GestureDetector gestureDetector;
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
            // The detector's return value is ignored, and the event still goes to super as usual.
            gestureDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
    } 
     
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener()  {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {  
                    // The horizontal distance is taken as end x minus start x. For example, a
                    // fling from x=50 to x=200 gives 150, which is past 100, so it counts as
                    // RIGHT; from 200 to 50 gives -150, which counts as LEFT.
                    final int FLING_MIN_DISTANCE = 100;
            			float x = e2.getX() - e1.getX();
            			float y = e2.getY()-e1.getY();
		                if(x > FLING_MIN_DISTANCE){
		                	//返回上一级
		                	doResult(RIGHT);
		                }else if(x<-FLING_MIN_DISTANCE){
		                	doResult(LEFT);
		                }else{
		                	// A fling of 100 px or less either way is left unconsumed.
		                	return false;
		                }
                  return true;
            }  
    };
    final int RIGHT = 0;
	final int LEFT = 1;
    public void doResult(int action) {
		switch (action) {
		case RIGHT:
			System.out.println("go right");
			// A right swipe acts like the back button on every style but STYLE_HOME and STYLE_MAIN,
			// whose back button only arms the double-press exit.
			if (mStyle!=STYLE_HOME && mStyle!=STYLE_MAIN)
				onBack();
			break;
		// A left swipe only writes to standard output.
		case LEFT:
			System.out.println("go left");
			break;
		}
	}

	/**
	 * 显示大图
	 * @param img  图片路径
	 */
	protected void showBigPicture(String img) {

		// A null or empty path shows a toast instead of opening the zoom screen; otherwise the
		// path is passed as the "imageUrl" extra.
		if (img != null && img.length() != 0) {
			Intent intent = new Intent();
			intent.putExtra("imageUrl", img);
			this.openActivity(intent, ShowPicZoomActivity.class);
		} else {

			this.showToastText("暂无上传图片");
		}
	}
	/**
	 * 显示大图
	 * @param img  图片路径
	 * @param frompic  图片来源标识
	 */
	public void showBigPicture(String img,int frompic) {

		if (img != null && img.length() != 0) {
			Intent intent = new Intent();
			intent.putExtra("imageUrl", img);
			// Same as the one-argument form, plus the source flag passed as the "frompic" extra.
			intent.putExtra("frompic", frompic);
			this.openActivity(intent, ShowPicZoomActivity.class);
		} else {

			this.showToastText("暂无上传图片");
		}
	}

}
