/*
 * Shows CategoryInfo names as rows of listitem_coursecategory, writing each name into the TextView
 * with id spCourse. Its list handling matches the other list adapters: the first setData keeps the
 * given list, later calls append to it, and clear empties it in place. getCount, getItem and
 * getItemId read that list instead of ArrayAdapter's own storage. Binding failures always raise a
 * toast.
 */
package cm.hetao.peixunlianmeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.entity.CategoryInfo;

import java.util.List;

public class SpinnerCourseMoneyAdapter extends ArrayAdapter<CategoryInfo> {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<CategoryInfo> mData;

	public SpinnerCourseMoneyAdapter(Context context) {
		super(context, 0);

		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The first call adopts the caller's list object; each later call appends the new categories
	 * to it.
	 */
	public void setData(List<CategoryInfo> data) {
		if (mData == null) {
			mData = data;
		} else {
			mData.addAll(data);
		}
	}

	/**
	 * The backing list is emptied but stays non-null, so the following setData appends into it.
	 */
	@Override
	public void clear() {
		if (mData != null)
			mData.clear();
		super.clear();
	}

	public void remove(int position) {
		mData.remove(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, or 0 with no data.
		return mData == null || mData.size() == 0 ? 0 : position;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public CategoryInfo getItem(int position) {
		return mData == null || position >= mData.size() ? null : mData
				.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView  = mInflater.inflate(R.layout.listitem_coursecategory, null);
			
			// The spCourse view is used as a TextView here and receives the category name.
			holder.mspClass =(TextView) convertView.findViewById(R.id.spCourse);
			convertView .setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A failure here leaves a recycled row showing the previous category's name and shows a
		// toast regardless of build type.
		try {
			CategoryInfo item = getItem(position);
			holder.mspClass.setText(item.getname());
		} catch (Exception ex) {
			Toast.makeText(mContext, R.string.text_adapter_exception,
					Toast.LENGTH_LONG).show();
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView mspClass;
		public Spinner mspNearby;
		public Spinner mspMoney;
	}
}
