/*
 * Fills a spinner-style list with PayPorductInfo rows held in its own list rather than in
 * ArrayAdapter's storage, so the getCount, getItem and getItemId overrides all read that list.
 * Each row uses the platform simple_spinner_item layout and shows the product's days and amount.
 * setData replaces the list without notifying, so the caller must refresh the view afterwards.
 */
package cm.hetao.peixunlianmeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.entity.PayPorductInfo;

import java.util.List;

public class PayProductAdapter extends ArrayAdapter<PayPorductInfo> {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<PayPorductInfo> mData;

	public PayProductAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);

		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<PayPorductInfo> data) {
		mData = data;
	}

	/**
	 * Removes from the backing list by index and does not notify observers; it needs setData to
	 * have been called first.
	 */
	public void remove(int position) {
		mData.remove(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the product's own id, or 0 when there is no data.
		return mData == null || mData.size() == 0 ? 0 : mData.get(position)
				.getId();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public PayPorductInfo getItem(int position) {
		return mData == null || position >= mData.size() ? null : mData.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows keep their holder in the view tag, so the text view lookup runs only when
		// a new row is inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView  = mInflater.inflate(android.R.layout.simple_spinner_item, null);

			holder.mtxtProduct = (TextView) convertView
					.findViewById(android.R.id.text1);

			convertView .setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PayPorductInfo mItem = getItem(position);
		// For 30 days and an amount of 99 the row reads "30天，99元".
		String paycontent=mItem.getDays()+ "天，" + mItem.getAmount() + "元";
		holder.mtxtProduct.setText(paycontent);
		return convertView;
	}

	private class ViewHolder {
		public TextView mtxtProduct;
		
	}



}
