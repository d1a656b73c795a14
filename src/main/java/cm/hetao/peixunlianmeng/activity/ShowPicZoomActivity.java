package cm.hetao.peixunlianmeng.activity;

import android.os.Bundle;
import android.widget.ImageView;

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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_pic_zoom);
		setCaption("查看大图");
		setStyle(STYLE_BACK);
		mivPicture = (ImageView) findViewById(R.id.ivPicture);
		// The picture arrives later from BitmapManager's pool. Until then, and when the load
		// fails, the view keeps what it already shows.
		BitmapManager.INSTANCE.loadBitmap(getIntent().getStringExtra("imageUrl"), mivPicture);
	}
}
