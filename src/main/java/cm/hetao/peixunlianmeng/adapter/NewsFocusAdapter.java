/*
 * Shows AdInfo entries as ViewPager pages, one per entry in the list passed to setData. Each page
 * is built from news_focus_item: the image's layout height is forced to maxHeight, the bitmap is
 * loaded through BitmapManager, and a click on the image starts an activity through the stored
 * context. Until setData is called, getCount is 0 and no pages exist. Because getItemPosition
 * answers POSITION_NONE, calling notifyDataSetChanged after setData makes the ViewPager destroy
 * and rebuild every page.
 */
package cm.hetao.peixunlianmeng.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.entity.AdInfo;

import com.lanravex.util.BitmapManager;

import java.util.List;

public class NewsFocusAdapter extends PagerAdapter {

	private static final String TAG = "NewsFocusAdapter";
	private Context mContext;

	/**
	 * Height written into every page image's layout params, replacing whatever height
	 * news_focus_item declares.
	 */
	private int maxHeight;
	
	private  List<AdInfo> list;
	
	
	class Holder {
		ImageView image;
		TextView content;
	}


	public NewsFocusAdapter(Context context, Activity activity, int maxHeight) {
		this.mContext = context;
		this.maxHeight = maxHeight;
	}

	public void setData(List<AdInfo> list){
		this.list = list;
	}

	/**
	 * Returns null when no list is set or the position is past its end.
	 */
	public AdInfo getItem(int position ){
		return  list != null && position < list.size()  ? list.get(position) : null;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		
        AdInfo itemInfo = getItem(position); 
		
        LayoutInflater inflater = LayoutInflater.from(mContext);
		Holder holder = new Holder();
		View view = inflater.inflate(R.layout.news_focus_item, null);
	
		holder.image = (ImageView) view.findViewById(R.id.img);
		// Only the height of the inflated view's own params object is changed, so the layout's
		// width and other settings are kept.
		android.view.ViewGroup.LayoutParams para = holder.image.getLayoutParams();
		para.height = maxHeight;
		holder.image.setLayoutParams(para);

        setImage(holder.image,itemInfo);
 
		((ViewPager) container).addView(view);
		 
		// The page view itself is the key object, which is why isViewFromObject compares by
		// identity and destroyItem removes it directly.
		return view;
	}

	private void setImage(ImageView image,final AdInfo itemInfo) {
		BitmapManager.INSTANCE.loadBitmap(itemInfo.getimage(), image);

		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 处理跳转逻辑

				Intent intent = new Intent();
				mContext.startActivity(intent);

			}
		});
	}

	/**
	 * The object is the view returned by instantiateItem, so it can be removed from the pager as
	 * is.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
		
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return  list == null ? 0 : list.size();	
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
	@Override
	 public int getItemPosition(Object object) {  
	    // Marks every existing page as stale, so a data change always rebuilds all pages instead
	    // of reusing them by position.
	    return POSITION_NONE;  
	 }

}
