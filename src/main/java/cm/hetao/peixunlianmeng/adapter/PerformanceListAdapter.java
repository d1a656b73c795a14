/*
 * Lists PointInfo records with the listitem_point layout, one row each, showing the MyApplication
 * user name together with the record's balance, points and time. setData appends, so repeated
 * calls build up pages of records; clear empties the data before a fresh load. Row binding errors
 * are swallowed, with a toast only in debug builds.
 */
package cm.hetao.peixunlianmeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.entity.PointInfo;

import java.util.List;

public class PerformanceListAdapter extends ArrayAdapter<PointInfo> {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<PointInfo> mData;

	public PerformanceListAdapter(Context context) {
		super(context, 0);

		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The first call keeps the caller's list object itself; later calls addAll into that same
	 * object. So the caller's first list grows with each later page.
	 */
	public void setData(List<PointInfo> data) {
		if (mData == null) {
			mData = data;
		} else {
			mData.addAll(data);
		}
	}


	/**
	 * Empties the backing list in place but keeps the reference, so the next setData appends into
	 * the same list object rather than adopting a new one.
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
		// Uses the record's getid value as the row id, or 0 when there is no data.
		return mData == null || mData.size() == 0 ? 0 : mData.get(position)
				.getid();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public PointInfo getItem(int position) {
		return mData == null || position >= mData.size() ? null : mData
				.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_point, null);

			holder.mtxtAccount = (TextView) convertView
					.findViewById(R.id.txtAccount);
			holder.mtxtBalance = (TextView) convertView
					.findViewById(R.id.txtBalance);
			holder.mtxtPoint = (TextView) convertView
					.findViewById(R.id.txtPoint);
			holder.mtxtTime = (TextView) convertView.findViewById(R.id.txtTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {

			PointInfo item = getItem(position);
			
            // The account column shows the application's current user name on every row, not a
            // value taken from the record.
            holder.mtxtAccount.setText(MyApplication.getUserName());
			holder.mtxtBalance.setText(item.getbalance());
			// Appending "" turns the point value into a String, so setText treats it as text and
			// not as a resource id.
			holder.mtxtPoint.setText(item.getpoint() + "");
			holder.mtxtTime.setText(item.getcreate_time());
		} catch (Exception ex) {
			// A failure leaves the recycled row showing its previous content; the toast appears
			// only when MyApplication.DEBUG is set.
			if (MyApplication.DEBUG)
				Toast.makeText(mContext, R.string.text_adapter_exception,
						Toast.LENGTH_LONG).show();
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView mtxtAccount;
		public TextView mtxtBalance;
		public TextView mtxtPoint;
		public TextView mtxtTime;
	}
}
