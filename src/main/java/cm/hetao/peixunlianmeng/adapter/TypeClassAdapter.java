/*
 * Binds a list of string-keyed maps into item_type_class rows, one row per map, copying seven map
 * entries into six text views and one image view. The list is taken in the constructor and kept by
 * reference, so getCount and getView see any later change the caller makes to it. Each map must
 * hold non-null values under all seven keys, and the ivTypeLogo value must read as an integer
 * drawable resource id. getItem and getItemId return fixed placeholders, so callers wanting row
 * data must read the list directly.
 */
package cm.hetao.peixunlianmeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.R;

import java.util.List;
import java.util.Map;

/**
 * 组件适配器
 */
public class TypeClassAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	public ViewHolder holder = null;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param list
	 */
	public TypeClassAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 获取项数
	 */
	@Override
	public int getCount() {

		// The list must be non-null, since its size is read without a check.
		return list.size();
	}

	/**
	 * 获取数据
	 */
	@Override
	public Object getItem(int position) {
		// Always null, so AdapterView.getItemAtPosition yields null for every row of this adapter.
		return null;
	}

	/**
	 * 获取ID
	 */
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	/**
	 * 获取视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// 获取布局
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_type_class, null);
			holder.txtClassName = (TextView) convertView
					.findViewById(R.id.txtTypeName);
			holder.txtClassNearby = (TextView) convertView
					.findViewById(R.id.txtTypeNearby);
			holder.txtClassIntroduce = (TextView) convertView
					.findViewById(R.id.txtTypeIntroduce);

			holder.txtMemberPrice = (TextView) convertView
					.findViewById(R.id.txtTypeMemberPrice);
			holder.txtInMember = (TextView) convertView
					.findViewById(R.id.txtUnMember);
			
			holder.txtStudentNum = (TextView) convertView
					.findViewById(R.id.txtTypeStudentNum);
			holder.ivClassLogo = (ImageView) convertView
					.findViewById(R.id.ivTypeLogo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 填充数据
		holder.txtClassName.setText(list.get(position).get("txtTypeName")
				.toString());
		holder.txtClassNearby.setText(list.get(position).get("txtTypeNearby")
				.toString());
		holder.txtClassIntroduce.setText(list.get(position)
				.get("txtTypeIntroduce").toString());
		holder.txtMemberPrice.setText(list.get(position)
				.get("txtTypeMemberPrice").toString());
		// The map key is txtUnMember, matching the layout id the view was found by.
		holder.txtInMember.setText(list.get(position).get("txtUnMember")
				.toString());
		holder.txtStudentNum.setText(list.get(position).get("txtTypeStudentNum")
				.toString());
		// The value's string form is parsed as an int and used as a drawable resource id, for
		// example an R.drawable constant stored as an Integer. Text that is not a number throws
		// NumberFormatException.
		holder.ivClassLogo.setImageResource(Integer.parseInt(list.get(position)
				.get("ivTypeLogo").toString()));

		return convertView;
	}

	public final class ViewHolder {
		private TextView txtClassName;
		private TextView txtClassNearby;
		private TextView txtClassIntroduce;

		private TextView txtMemberPrice;
		private TextView txtInMember;
		private TextView txtStudentNum;

		private ImageView ivClassLogo;

	}
}
