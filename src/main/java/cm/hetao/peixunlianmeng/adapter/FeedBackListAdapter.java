/*
 * Shows FeedbackInfo entries with creation time, type, content and reply. setData replaces the
 * held list rather than appending, so each call shows exactly the list passed. clear() empties
 * that same list object and ArrayAdapter's own, and rows are recycled through a ViewHolder in the
 * view tag.
 */
package cm.hetao.peixunlianmeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.entity.FeedbackInfo;

import java.util.List;

/**
 ******************************************************************************
 * <p>
 * Title: 问题反馈列表适配器
 * </p>
 ******************************************************************************
 */
public class FeedBackListAdapter extends ArrayAdapter<FeedbackInfo> {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<FeedbackInfo> mData;

	public FeedBackListAdapter(Context ctx) {
		super(ctx, 0);
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
	}

	public void setData(List<FeedbackInfo> data) {
		// Nothing is notified here; the list redraws only after a notification such as
		// notifyDataSetChanged.
		mData = data;
	}

	@Override
	public void clear() {
		if (mData != null) {
			mData.clear();
		}
		super.clear();
	}

	public void remove(int position) {
		// Requires setData to have run and a position below getCount(); removal sends no change
		// notification.
		mData.remove(position);
	}

	public long getItemId(int position) {
		if (mData == null || mData.size() == 0) {
			return 0;
		}
		// The row id is the feedback's own id; the position must lie within the list.
		return mData.get(position).getid();
	}

	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	public FeedbackInfo getItem(int position) {
		return (mData == null || position >= mData.size()) ? null : mData
				.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_feedback, null);
			holder.mtxtcreated = (TextView) convertView
					.findViewById(R.id.txtcreated);
			holder.mtxttypes = (TextView) convertView.findViewById(R.id.txttypes);
			holder.mtxtcontent = (TextView) convertView
					.findViewById(R.id.txtcontent);
			holder.mtxtbackcontent = (TextView) convertView
					.findViewById(R.id.txtbackcontent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {

			FeedbackInfo item = getItem(position);
			holder.mtxtcreated.setText(item.getcreated());
			holder.mtxttypes.setText(item.gettype_text());
			holder.mtxtcontent.setText(item.getcontent());
			holder.mtxtbackcontent.setText(item.getreply_content());
		} catch (Exception e) {
			// Shown for any binding exception, including a null item past the end. Fields set
			// before the failure keep their new text.
			Toast.makeText(mContext, R.string.text_adapter_exception,
					Toast.LENGTH_LONG).show();

		}
		return convertView;
	}

	private class ViewHolder {
		public TextView mtxtcreated;
		public TextView mtxttypes;
		public TextView mtxtcontent;
		public TextView mtxtbackcontent;
	}

}
