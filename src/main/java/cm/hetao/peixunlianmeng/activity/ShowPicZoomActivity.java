package cm.hetao.peixunlianmeng.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;

import com.lanravex.util.BitmapManager;

/**
 * @description 显示大图
 * Shows the picture named by the "imageUrl" extra at full size. Opened by
 * BaseActivity.showBigPicture, which may also pass a "frompic" source flag (图片来源标识); every
 * source is shown the same way, so it is not read.
 */
public class ShowPicZoomActivity extends BaseActivity {

	private ImageView mivPicture = null;
	private String mImageUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_pic_zoom);
		setCaption("查看大图");
		setStyle(STYLE_BACK);
		mImageUrl = getIntent().getStringExtra("imageUrl");
		findViews();
		showPicture();
	}

	private void findViews() {
		mivPicture = (ImageView) findViewById(R.id.ivPicture);
	}

	private void showPicture() {
		// showBigPicture never opens this screen without a path, but a direct start might.
		if (mImageUrl == null || mImageUrl.length() == 0) {
			showToastText("暂无上传图片");
			return;
		}
		// As on the other screens, a load failure is swallowed and reported only in debug builds.
		try {
			BitmapManager.INSTANCE.loadBitmap(mImageUrl, mivPicture);
		} catch (Exception e) {
			if (MyApplication.DEBUG) {
				Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_LONG).show();
			}
		}
	}

}
