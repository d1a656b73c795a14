/*
 * Lists courses with name, rating, description, member price, struck-through guide price, learner
 * count, a distance text and a photo. Rows come from a list field that setData grows page by page,
 * and getItemId returns the position. Each bind passes the course's school coordinate and the
 * app's default location to Tools for the distance text. Any failure while binding shows a toast.
 */
package cm.hetao.peixunlianmeng.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.entity.CourseDetailInfo;

import com.lanravex.util.BitmapManager;
import com.lanravex.util.Tools;

import java.util.List;

public class CourseListAdapter extends ArrayAdapter<CourseDetailInfo>
{

	private List<CourseDetailInfo> mData;
	private Context mContext;

	public CourseListAdapter(Context context)
	{
		super(context, 0);
		mContext = context;

	}

	/**
	 * The first list becomes the backing store and later calls append to it, so a second page of
	 * 10 after a first of 10 gives 20 rows. No notification is sent.
	 */
	public void setData(List<CourseDetailInfo> data)
	{
		if (mData == null)
		{
			mData = data;
		} else
		{
			mData.addAll(data);
		}
	}

	@Override
	public void clear()
	{
		if (mData != null)
		{
			mData.clear();
		}
		// Called after mData is emptied, because ArrayAdapter.clear() triggers the view's refresh.
		super.clear();
	}

	public void remove(int position)
	{// 移除对应元素
		mData.remove(position);
	}

	@Override
	public long getItemId(int i)
	{
		if (mData == null || mData.size() == 0)
		{
			return 0;
		}
		// Ids are positions, so row 4 has id 4, and ids shift when rows are removed.
		return i;
	}

	@Override
	public int getCount()
	{
		return mData == null ? 0 : mData.size();
	}

	@Override
	public CourseDetailInfo getItem(int i)
	{
		if (mData == null || i >= mData.size())
		{
			return null;
		}
		return mData.get(i);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null)
		{

			holder = new ViewHolder();
			// Unlike the other adapters, this one caches no inflater; one is fetched from the
			// context for each new row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class, null);
			holder.txtClassName = (TextView) convertView
					.findViewById(R.id.txtClassName);
			holder.txtClassNearby = (TextView) convertView
					.findViewById(R.id.txtClassNearby);
			holder.txtClassIntroduce = (TextView) convertView
					.findViewById(R.id.txtClassIntroduce);
			holder.txtMemberPrice = (TextView) convertView
					.findViewById(R.id.txtMemberPrice);
			holder.txtInMember = (TextView) convertView
					.findViewById(R.id.txtInMember);
			holder.txtStudentNum = (TextView) convertView
					.findViewById(R.id.txtStudentNum);
			holder.mratNum = (RatingBar) convertView.findViewById(R.id.ratNum);
			holder.ivClassLogo = (ImageView) convertView
					.findViewById(R.id.ivClassLogo);
			convertView.setTag(holder);

		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		try
		{

			CourseDetailInfo item = getItem(position);
			holder.txtClassName.setText(item.getName());
			holder.mratNum.setRating(item.getRating_stars().floatValue());
			holder.txtClassIntroduce.setText(item.getDescription());
			holder.txtInMember.getPaint().setFlags(holder.txtInMember.getPaint().getFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
			holder.txtInMember.setText("￥" + item.getGuide_price());
			holder.txtMemberPrice.setText("￥" + item.getPrice());
			holder.txtStudentNum.setText("学习人数：" + item.getOrder_count());
		
			// Builds "longitude,latitude" from the app defaults: a longitude of 113.3 and a
			// latitude of 23.1 give "113.3,23.1". The school coordinate is passed to Tools first
			// and this string second.
			String end_coord = ""+MyApplication.DEFAULT_LNG+
							   ","+
							   MyApplication.DEFAULT_LAT;
			holder.txtClassNearby.setText(Tools.getLngLat_LngLat(item.getSchool_coord(), end_coord));
			
			
			try
			{
				BitmapManager.INSTANCE.loadBitmap(item.getPhoto(),
						holder.ivClassLogo);
			} catch (Exception ex)
			{
				if (MyApplication.DEBUG)
				{
					Toast.makeText(mContext, "图片读取失败",
							Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e)
		{

			// Shown on any bind failure regardless of the debug flag, for example a null rating,
			// or a position past the end that makes getItem return null.
			Toast.makeText(mContext, R.string.text_adapter_exception,
					Toast.LENGTH_LONG).show();
		}

		return convertView;
	}

	private class ViewHolder
	{
		public TextView txtClassName;
		public TextView txtClassNearby;
		public TextView txtClassIntroduce;
		public TextView txtMemberPrice;
		public TextView txtInMember;
		public TextView txtStudentNum;
		private RatingBar mratNum;
		private ImageView ivClassLogo;
	}

}
