/*
 * Shows a user's collected courses with name, description, star rating, price, struck-through
 * guide price, learner count and photo, and lets each row ask the server to delete that collection
 * entry. Rows live in a list field filled by setData and read by getCount, getItem and getItemId.
 * A delete starts at a row's button and goes through a confirmation dialog to delData, which
 * starts a UserAccountTask. mDelDataListener receives the result, finds the row in pendingDeletes
 * by its task and, on success, drops the row from the list and refreshes the view.
 */
package cm.hetao.peixunlianmeng.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.entity.CollectionCourseInfo;
import cm.hetao.peixunlianmeng.entity.CollectionInfo;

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
 * The delete flow keeps the confirmed row in pendingDeletes and removes that row once the server call
 * succeeds.
 */
public class CollectCourseListAdapter extends ArrayAdapter<CollectionInfo>
{
	private List<CollectionInfo> mData;
	/**
	 * When false, getView never makes the delete button visible, and it keeps the layout's own
	 * visibility.
	 */
	private boolean ShowDel = true;
	/**
	 * Points back at this adapter so the task listener can request a refresh.
	 */
	private CollectCourseListAdapter adpater;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The row of each delete request still waiting for the server, keyed by its task.
	 */
	private HashMap<GenericTask, CollectionInfo> pendingDeletes = new HashMap<GenericTask, CollectionInfo>();

	public CollectCourseListAdapter(Context context, boolean isShowDel)
	{
		super(context, 0);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		ShowDel = isShowDel;
		adpater = this;
	}

	/**
	 * The first call keeps the caller's list as storage and later calls append to it: pages of 10
	 * and 10 give 20 rows in one list. Nothing is notified here.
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
	 * Returns the live backing list, not a copy, so edits made through it change what the adapter
	 * shows.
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
		// mData is emptied before ArrayAdapter.clear() fires its change notification, so the view
		// sees a count of 0.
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

		// Returns the collection entry's id, which is also what delData sends to the server.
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
			convertView = mInflater.inflate(R.layout.listitem_collectcourse, null);
			holder.txtClassName = (TextView) convertView.findViewById(R.id.txtClassName);
			holder.txtClassIntroduce = (TextView) convertView.findViewById(R.id.txtClassIntroduce);
			holder.ratNum = (RatingBar) convertView.findViewById(R.id.ratNum);
			holder.txtMemberPrice = (TextView) convertView.findViewById(R.id.txtMemberPrice);
			holder.txtInMember = (TextView) convertView.findViewById(R.id.txtInMember);
			holder.ivClassLogo = (ImageView) convertView.findViewById(R.id.ivClassLogo);
			holder.txtStudentNum = (TextView) convertView.findViewById(R.id.txtStudentNum);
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
			CollectionCourseInfo courseInfo = item.getCourseInfo();
			holder.txtClassName.setText(courseInfo.getname());
			holder.txtClassIntroduce.setText(courseInfo.getdescription());
			holder.ratNum.setRating(courseInfo.getrating_stars().floatValue());
			holder.txtMemberPrice.setText("￥" + courseInfo.getprice());
			holder.txtInMember.getPaint().setFlags(
					holder.txtInMember.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.txtInMember.setText("￥" + courseInfo.getguide_price());
			holder.txtStudentNum.setText("学习人数："
					+ courseInfo.getorder_count());

			// The button is only ever set to VISIBLE, so a recycled view that showed it keeps
			// showing it.
			if (ShowDel)
			{
				holder.imgrbDelect.setVisibility(View.VISIBLE);
			}

			// A new listener replaces the recycled view's old one on every bind, so it refers to
			// the position being bound now.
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
				// A failed image load is caught here, so the text fields already set stay on
				// screen.
				BitmapManager.INSTANCE.loadBitmap(courseInfo.getphoto(), holder.ivClassLogo);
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
			// Unlike the course list adapter, the bind-failure toast appears only with MyApplication.DEBUG.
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
		public TextView txtClassName;
		public TextView txtClassIntroduce;
		public RatingBar ratNum;
		public TextView txtMemberPrice;
		public TextView txtInMember;
		public ImageView ivClassLogo;
		private TextView txtStudentNum;
		public ImageView imgrbDelect;
	}

	private void delData(CollectionInfo row)
	{
		// Each delete gets its own task, so several can run at once, and pendingDeletes tells
		// their results apart.
		UserAccountTask myTask = new UserAccountTask(mContext, UserAccountTask.KEY_TYPE_collection_Delete);
		myTask.setListener(mDelDataListener);
		// The row is registered before execute, so the mapping exists when the listener looks the
		// task up.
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
			// The entry leaves the map whatever the result, so finished requests are not kept.
			CollectionInfo row = pendingDeletes.remove(task);
			if (result == TaskResult.OK)
			{
				new SweetAlertDialog(mContext).setTitleText("操作成功！")
						.show();
				// Removes the row this request deleted, wherever it is now; a list reloaded
				// meanwhile no longer holds it.
				mData.remove(row);
				adpater.notifyDataSetChanged();
			}
			else
			{
				// On failure the row stays in the list and the task's own error text is shown.
				Toast.makeText(mContext, myTask.getErrorMessage(),
						Toast.LENGTH_LONG).show();
			}
		}
	};
}
