/*
 * Backs a list of CourseOrderInfo rows with its own list rather than ArrayAdapter's internal
 * storage. setData supplies the rows, and getCount, getItem and getItemId read them. getView
 * inflates a row view or reuses one, with a ViewHolder cached in the view's tag. The first list
 * passed to setData is kept by reference and later calls add into it, so clear() empties that
 * caller-owned list.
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

import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.entity.CourseOrderInfo;

import java.util.List;

/**
 ******************************************************************************  
 * <p>
 * Title: 订单列表适配器
 * </p>
 ******************************************************************************
 */
public class CourseOrderListAdapter extends ArrayAdapter<CourseOrderInfo> {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Null until the first setData call; every read path treats null as an empty list.
	 */
	private List<CourseOrderInfo> mData;

	public CourseOrderListAdapter(Context ctx) {
		super(ctx, 0);
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
	}

	public void setData(List<CourseOrderInfo> data) {
		if (mData == null) {
			mData = data;
		} else {
			mData.addAll(data);
		}
	}

	@Override
	public void clear() {
		if (mData != null) {
			mData.clear();
		}
		// Also empties ArrayAdapter's own list, which by default notifies registered observers of
		// the change.
		super.clear();
	}

	public void remove(int position) {
		// Needs setData to have run and a position below getCount(); no change notification is
		// sent here.
		mData.remove(position);
	}

	public long getItemId(int position) {
		if (mData == null || mData.size() == 0) {
			return 0;
		}
		// Position must be below getCount(); the id comes from the order entity, not from the
		// position.
		return mData.get(position).getmId();
	}

	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	public CourseOrderInfo getItem(int position) {
		return (mData == null || position >= mData.size()) ? null : mData
				.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.listitem_activityorder, null);
			holder.mtxtfile = (ImageView) convertView.findViewById(R.id.file1);
			holder.mtxtcreate_time = (TextView) convertView
					.findViewById(R.id.create_time);
			holder.mtxtcheck_status_text = (TextView) convertView
					.findViewById(R.id.check_status_text);
			holder.mtxtproduct_text = (TextView) convertView
					.findViewById(R.id.product_text);
			// The tag keeps the holder so recycled views skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {

			getItem(position);

		} catch (Exception e) {
			// Any exception thrown while reading the item is caught and shown as a long toast
			// rather than propagating out of the list.
			Toast.makeText(mContext, R.string.text_adapter_exception,
					Toast.LENGTH_LONG).show();

		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView mtxtfile;
		public TextView mtxtcreate_time;
		public TextView mtxtcheck_status_text;
		public TextView mtxtproduct_text;

	}

}
