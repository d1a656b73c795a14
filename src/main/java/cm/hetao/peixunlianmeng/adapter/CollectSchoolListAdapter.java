/*
 * Shows a user's collected schools with name, description, view count and logo, and lets each row
 * ask the server to delete that collection entry. getCount, getItem and getItemId read a list
 * field that setData fills. Pressing a row's delete button opens a confirmation dialog. Confirming
 * passes the row to delData, which records it in pendingDeletes under a new UserAccountTask and
 * starts the task. mDelDataListener takes the row back out by task and, on success, removes it
 * from the list and notifies the view, so the row disappears only after the server reports
 * success.
 */
package cm.hetao.peixunlianmeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.entity.CollectionInfo;
import cm.hetao.peixunlianmeng.entity.CollectionSchoolInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.lanravex.task.UserAccountTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;
import com.lanravex.util.BitmapManager;

import java.util.HashMap;
import java.util.List;

/**
 * Same delete flow as the course collection list: the confirmed row is kept in pendingDeletes until
 * the server confirms.
 */
public class CollectSchoolListAdapter extends ArrayAdapter<CollectionInfo>
{
	private List<CollectionInfo> mData;
	/**
	 * This only decides whether getView makes the delete button visible; false leaves the layout's
	 * setting.
	 */
	private boolean ShowDel = true;
	/**
	 * Holds this adapter itself, for the task listener to call notifyDataSetChanged on.
	 */
	private CollectSchoolListAdapter madapter;
	/**
	 * The row of each delete request still waiting for the server, keyed by its task.
	 */
	private HashMap<GenericTask, CollectionInfo> pendingDeletes = new HashMap<GenericTask, CollectionInfo>();
	private LayoutInflater mInflater;
	private Context mContext;

	public CollectSchoolListAdapter(Context context, boolean isShowDel)
	{
		super(context, 0);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		ShowDel = isShowDel;
		madapter = this;
	}

	/**
	 * The first call keeps the given list as storage, and each later call appends to it, without
	 * notifying the view.
	 */
	public void setData(List<CollectionInfo> data)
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

	/**
	 * Returns the same list the adapter reads, not a copy.
	 */
	public List<CollectionInfo> getData()
	{
		return mData;
	}

	@Override
	public void clear()
	{
		if (mData != null)
		{
			mData.clear();
		}
		// mData is emptied before ArrayAdapter.clear() sends its change notification, so the view
		// redraws with no rows.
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

		// Returns the collection entry's id, the same id delData sends to the server. An empty or
		// unset list gives 0.
		return mData.get(i).getid();
	}

	@Override
	public int getCount()
	{
		return mData == null ? 0 : mData.size();
	}

	@Override
	public CollectionInfo getItem(int i)
	{
		if (mData == null || i >= mData.size())
		{
			return null;
		}
		return mData.get(i);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_collectschool, null);
			holder.txtIntroduce = (TextView) convertView.findViewById(R.id.txtIntroduce);
			holder.txtSchool = (TextView) convertView.findViewById(R.id.txtSchool);
			holder.txtBrowseNum = (TextView) convertView.findViewById(R.id.txtBrowseNum);
			holder.product_logo = (ImageView) convertView.findViewById(R.id.product_logo);
			holder.imgrbDelect = (ImageView) convertView.findViewById(R.id.rbDelect);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		try
		{
			CollectionInfo item = getItem(position);
			CollectionSchoolInfo schoolInfo = item.getSchoolInfo();
			// Hits are appended to a fixed label after two spaces: 12 hits shows the label
			// followed by "  12".
			holder.txtBrowseNum.setText("浏览次数  " + schoolInfo.gethits());
			holder.txtSchool.setText(schoolInfo.getname());
			holder.txtIntroduce.setText(schoolInfo.getdescription());

			if (ShowDel)
			{
				holder.imgrbDelect.setVisibility(View.VISIBLE);
			}

			// Set on every bind, replacing the listener a recycled view carried, so it acts on the
			// position bound now.
			holder.imgrbDelect.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					new SweetAlertDialog(mContext,
							SweetAlertDialog.WARNING_TYPE)
							.setTitleText("删除?")
							.setConfirmText("删除")
							.setConfirmClickListener(
									new OnSweetClickListener()
									{
										@Override
										public void onClick(
												SweetAlertDialog sDialog)
										{
											// The row is taken when the user confirms, at the
											// position captured in this bind.
											delData(getItem(position));
											sDialog.cancel();
										}
									}).setCancelText("不删除")
							.showCancelButton(true)
							.setCancelClickListener(
									new OnSweetClickListener()
									{
										@Override
										public void onClick(
												SweetAlertDialog sDialog)
										{
											sDialog.cancel();
										}
									}).show();
				}
			});
			try
			{
				// Logo failures are caught on their own, so the text already set stays visible.
				BitmapManager.INSTANCE.loadBitmap(schoolInfo.getlogo(),
						holder.product_logo);
			}
			catch (Exception ex)
			{
				if (MyApplication.DEBUG)
				{
					Toast.makeText(mContext, "图片读取失败",
							Toast.LENGTH_LONG).show();
				}
			}
		}
		catch (Exception e)
		{
			// A failed bind toasts only when MyApplication.DEBUG is set; otherwise the row keeps stale
			// recycled content.
			if (MyApplication.DEBUG)
			{
				Toast.makeText(mContext, R.string.text_adapter_exception,
						Toast.LENGTH_LONG).show();
			}
		}

		return convertView;
	}

	private class ViewHolder
	{
		public TextView txtIntroduce;
		public TextView txtSchool;
		public TextView txtBrowseNum;
		public ImageView product_logo;
		public ImageView imgrbDelect;
	}

	private void delData(CollectionInfo row)
	{
		// A fresh task for each delete lets several run together, and pendingDeletes keeps their
		// rows apart.
		UserAccountTask myTask = new UserAccountTask(mContext, UserAccountTask.KEY_TYPE_collection_Delete);
		myTask.setListener(mDelDataListener);
		// Registered before execute, so the listener finds the row when the task completes.
		pendingDeletes.put(myTask, row);
		TaskParams params = new TaskParams();
		params.put("id", row.getid());
		myTask.execute(params);
	}

	protected TaskListener mDelDataListener = new TaskAdapter()
	{
		@Override
		public void onPreExecute(GenericTask task)
		{
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result)
		{
			UserAccountTask myTask = (UserAccountTask) task;
			// The row is taken out of the map on success and on failure alike.
			CollectionInfo row = pendingDeletes.remove(task);
			if (result == TaskResult.OK)
			{
				new SweetAlertDialog(mContext).setTitleText("操作成功！")
						.show();
				// Removes the row this request deleted, wherever it is now; a list reloaded
				// meanwhile no longer holds it.
				mData.remove(row);
				madapter.notifyDataSetChanged();
			}
			else
			{
				// On failure the row stays listed and the task's error message is shown.
				Toast.makeText(mContext, myTask.getErrorMessage(),
						Toast.LENGTH_LONG).show();
			}
		}
	};
}
