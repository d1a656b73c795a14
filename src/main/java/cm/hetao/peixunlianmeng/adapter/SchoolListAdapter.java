/*
 * Lists SchoolInfo entries with the listitem_school layout: name, description, hit count, star
 * rating and a logo loaded through BitmapManager. Data accumulates across setData calls, and clear
 * empties it in place, as in the other list adapters here. Binding runs in two nested try blocks.
 * A failure in the text or rating steps always shows a toast and skips the logo. A failure in the
 * logo load alone shows a toast only in debug builds.
 */
package cm.hetao.peixunlianmeng.adapter;

import android.content.Context;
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
import cm.hetao.peixunlianmeng.entity.SchoolInfo;

import com.lanravex.util.BitmapManager;

import java.util.List;

public class SchoolListAdapter extends ArrayAdapter<SchoolInfo> {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<SchoolInfo> mData;

	public SchoolListAdapter(Context context) {
		super(context, 0);

		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The first call keeps the caller's list object; later calls addAll into it, so pages of
	 * results pile up until clear.
	 */
	public void setData(List<SchoolInfo> data) {
		if (mData == null) {
			mData = data;
		} else {
			mData.addAll(data);
		}
	}

	/**
	 * Clears the backing list in place and keeps the reference, so the next setData adds into the
	 * same object.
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
		// Row id is simply the position, or 0 when the list is empty.
		return mData == null || mData.size() == 0 ? 0 : position;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public SchoolInfo getItem(int position) {
		return mData == null || position >= mData.size() ? null : mData
				.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_school, null);

			holder.mtxtSchool = (TextView) convertView
					.findViewById(R.id.txtSchool);
			holder.mtxtIntroduce = (TextView) convertView
					.findViewById(R.id.txtIntroduce);
			holder.mrbRank = (RatingBar) convertView.findViewById(R.id.rbRank);
			holder.mtxtBrowseNum = (TextView) convertView
					.findViewById(R.id.txtBrowseNum);

			holder.mproduct_logo = (ImageView) convertView
					.findViewById(R.id.product_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			SchoolInfo item = getItem(position);
			holder.mtxtSchool.setText(item.getname());
			holder.mtxtIntroduce.setText(item.getdescription());
			// With 12 hits the text reads "点击次数：12".
			holder.mtxtBrowseNum.setText("点击次数：" + item.gethits());
			// The rating goes through its string form and is parsed as a float, so "3.5" gives 3.5
			// stars. A non-numeric value throws NumberFormatException into the outer catch, which
			// also skips the logo load below.
			holder.mrbRank.setRating(Float.parseFloat(item.getrating_stars()
					+ ""));
			// Kept in its own try block so that a logo failure does not discard the text and
			// rating already set on this row.
			try {
				BitmapManager.INSTANCE.loadBitmap(item.getlogo(),
						holder.mproduct_logo);
			} catch (Exception ex) {
				if (MyApplication.DEBUG)
					Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_LONG)
							.show();
			}
		} catch (Exception ex) {
			// Unlike the logo failure, this toast is shown regardless of the debug flag.
			Toast.makeText(mContext, R.string.text_adapter_exception,
					Toast.LENGTH_LONG).show();
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView mtxtSchool;
		public TextView mtxtIntroduce;
		public RatingBar mrbRank;
		public TextView mtxtBrowseNum;

		public ImageView mproduct_logo;
	}
}
