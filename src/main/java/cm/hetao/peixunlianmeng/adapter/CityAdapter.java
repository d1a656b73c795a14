/*
 * Lists cities by name for selection, reading rows from a list handed in through setData, which
 * replaces any earlier list. getItemId reports each city's own id. Rows are recycled through a
 * ViewHolder stored in the view tag.
 */
package cm.hetao.peixunlianmeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.entity.CityInfo;

import java.util.List;

public class CityAdapter extends ArrayAdapter<CityInfo>
{
	private List<CityInfo> mData;
	private Context mContext;
	private LayoutInflater mInflater;

	public CityAdapter(Context context, int textViewResourceId)
	{
		super(context, textViewResourceId);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Stores the caller's list by reference and does not notify the view, so notifyDataSetChanged
	 * is needed to redraw.
	 */
	public void setData(List<CityInfo> data)
	{
		mData = data;
	}

	public void remove(int position)
	{// 移除对应元素
		mData.remove(position);
	}

	@Override
	public long getItemId(int i)
	{
		// An empty or unset list returns 0 without indexing.
		if (mData == null || mData.size() == 0)
		{
			return 0;
		}

		return mData.get(i).getid();
	}

	@Override
	public int getCount()
	{
		return mData == null ? 0 : mData.size();
	}

	@Override
	public CityInfo getItem(int i)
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
			convertView = mInflater
					.inflate(R.layout.listitem_city, null);
			holder.mtxtCity = ((TextView) convertView.findViewById(R.id.city));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		CityInfo mItem = getItem(position);
		// Only the city name is shown, in the single TextView each recycled row carries.
		String city = mItem.getcity();
		holder.mtxtCity.setText(city);
		return convertView;
	}

	private class ViewHolder
	{
		public TextView mtxtCity;
	}
}
