/*
 * Adapts a list of WithDrawInfo records to rows showing status text, amount and time. setData
 * keeps the first list by reference and appends later pages to it; clear() empties that list and
 * ArrayAdapter's own. getView recycles row views through a ViewHolder tag and reads the row's item
 * via getItem, which returns null past the end.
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
import cm.hetao.peixunlianmeng.entity.WithDrawInfo;

import java.util.List;

/**
 ******************************************************************************
 * <p>
 * Title:充值记录适配器
 * </p>
 ******************************************************************************
 */
public class DepositRecordAdapter extends ArrayAdapter<WithDrawInfo> {
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Null until setData runs; getCount and getItem treat null as empty.
	 */
	private List<WithDrawInfo> mData;

	public DepositRecordAdapter(Context ctx) {
		super(ctx, 0);
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
	}

	public void setData(List<WithDrawInfo> data) {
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
		super.clear();
	}

	public void remove(int position) {
		mData.remove(position);
	}

	public long getItemId(int position) {
		if (mData == null || mData.size() == 0) {
			return 0;
		}
		// Requires a position below getCount(); returns the record's own id rather than the
		// position.
		return mData.get(position).getid();
	}

	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	public WithDrawInfo getItem(int position) {
		return (mData == null || position >= mData.size()) ? null : mData
				.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_depositrecord, null);

			holder.mtxtStudentType = (TextView) convertView
					.findViewById(R.id.txtStudentType);
			holder.mtxtBalance = (TextView) convertView
					.findViewById(R.id.txtBalance);
			holder.mtxtTime = (TextView) convertView.findViewById(R.id.txtTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {

			WithDrawInfo item = getItem(position);
			holder.mtxtStudentType.setText(item.getstatus_text());
			// Prefixes the yuan sign to the amount's string form, e.g. an amount printing as 100.0
			// shows ￥100.0.
			holder.mtxtBalance.setText("￥" + item.getamount());
			holder.mtxtTime.setText(item.getcreate_time());

		} catch (Exception e) {
			// Binding stops where it failed (for example on a null item), so later fields keep
			// whatever the recycled view showed. The toast appears only when MyApplication.DEBUG
			// is set.
			if (MyApplication.DEBUG) {
				Toast.makeText(mContext, R.string.text_adapter_exception,
						Toast.LENGTH_LONG).show();
			}
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView mtxtStudentType;
		public TextView mtxtBalance;
		public TextView mtxtTime;

	}

}
