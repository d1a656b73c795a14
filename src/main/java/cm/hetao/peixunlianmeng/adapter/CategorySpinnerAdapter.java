/*
 * Supplies category names to a spinner-style view, with one TextView per row. All data is read
 * from the list given to setData, which the adapter keeps by reference and replaces wholesale on
 * each call. Rows are recycled through a ViewHolder kept in the view tag.
 */
package cm.hetao.peixunlianmeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.entity.CategoryInfo;

import java.util.List;

public class CategorySpinnerAdapter extends ArrayAdapter<CategoryInfo>
{
	private List<CategoryInfo> mData;
	private Context mContext;
	private LayoutInflater mInflater;

	public CategorySpinnerAdapter(Context context, int textViewResourceId)
	{
		// The resource id only reaches ArrayAdapter; getView inflates its own layout instead.
		super(context, textViewResourceId);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setData(List<CategoryInfo> data)
	{
		// Replaces any earlier list without notifying the view, so a redraw needs
		// notifyDataSetChanged.
		mData = data;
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

		// Unlike the category list adapter, this returns the category's own id rather than its
		// position. An empty or unset list returns 0 without indexing.
		return mData.get(i).getid();
	}

	@Override
	public int getCount()
	{
		return mData == null ? 0 : mData.size();
	}

	@Override
	public CategoryInfo getItem(int i)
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
			convertView = mInflater.inflate(R.layout.listitem_coursecategory,
					null);
			holder.mtxtCategory = ((TextView) convertView
					.findViewById(R.id.spCourse));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		CategoryInfo mItem = getItem(position);
		holder.mtxtCategory.setText(mItem.getname());
		return convertView;
	}

	private class ViewHolder
	{
		public TextView mtxtCategory;
	}
}
