/*
 * Feeds a list of categories to an AdapterView, showing each category's name and an icon loaded
 * through BitmapManager. Rows come from the adapter's own list field, not from ArrayAdapter's
 * storage, so getCount, getItem and getItemId all read that field. setData builds the list up page
 * by page, and clear() empties it. Row views are recycled through a ViewHolder kept in each view's
 * tag.
 */
package cm.hetao.peixunlianmeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.entity.CategoryInfo;

import com.lanravex.util.BitmapManager;

import java.util.List;

public class CategoryListAdapter extends ArrayAdapter<CategoryInfo>
{
	private List<CategoryInfo> mData;
	private Context mContext;
	private LayoutInflater mInflater;

	public CategoryListAdapter(Context context)
	{
		super(context, 0);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * The first call keeps the caller's list itself as storage, and later calls append to it, so
	 * the caller's list grows too. Nothing is notified here, so the view changes only after
	 * notifyDataSetChanged.
	 */
	public void setData(List<CategoryInfo> data)
	{
		if (mData == null)
		{
			mData = data;
		}
		else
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
		// mData is emptied first because ArrayAdapter.clear() sends a change notification by
		// default, and the view then rereads getCount() as 0.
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
		// With rows present the id is just the position: the third row gets id 2.
		return i;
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
			// The row is inflated with no parent, and its holder goes into the tag so that
			// recycled rows skip findViewById.
			convertView = mInflater.inflate(R.layout.item_category, null);
			holder.mtxticon = ((ImageView) convertView.findViewById(R.id.txticon));
			holder.mtxtname = ((TextView) convertView.findViewById(R.id.txtname));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		try
		{
			CategoryInfo item = getItem(position);
			holder.mtxtname.setText(item.getname());
			// An icon load failure is caught separately so the name still shows; the toast appears
			// only when MyApplication.DEBUG is set.
			try
			{
				BitmapManager.INSTANCE.loadBitmap(item.geticon(), holder.mtxticon);
			}
			catch (Exception ex)
			{
				if (MyApplication.DEBUG)
				{
					Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_LONG).show();
				}
			}
		}
		catch (Exception e)
		{
			// This runs when binding fails, for example when getItem returns null for a position
			// past the end. The toast shows whether or not the debug flag is set.
			Toast.makeText(mContext, R.string.text_adapter_exception, Toast.LENGTH_LONG).show();
		}

		return convertView;
	}

	private class ViewHolder
	{
		public TextView mtxtname;
		public ImageView mtxticon;
	}
}
