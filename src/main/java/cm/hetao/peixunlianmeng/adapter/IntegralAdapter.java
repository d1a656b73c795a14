/*
 * Binds a list of maps, one per points record, to rows with three text fields. Each map must hold
 * the keys txtIntegralCause, txtIntegralNum and tvIntegralTime, whose values are shown via
 * toString(). The list is kept by reference, so changes to it appear once the adapter is notified.
 */
package cm.hetao.peixunlianmeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.R;

import java.util.List;
import java.util.Map;

public class IntegralAdapter extends BaseAdapter{
	private List<Map<String,Object>> list;
	private Context context;
	//初始化参数
	public IntegralAdapter(List<Map<String,Object>> list,Context cxt){
		this.list = list;
		this.context = cxt;
	}
	@Override
	public int getCount() {
		// The list passed to the constructor must be non-null, since its size is read directly.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup arg2) {
		ViewHoulder houlder;
		if(view == null){
			houlder=new ViewHoulder();
			view=LayoutInflater.from(context).inflate(R.layout.integral_item, null);
			houlder.txtIntegralNum = (TextView) view.findViewById(R.id.txtIntegralNum);
			houlder.txtIntegralCause = (TextView) view.findViewById(R.id.txtIntegralCause);
			houlder.tvIntegralTime = (TextView) view.findViewById(R.id.tvIntegralTime);
			view.setTag(houlder);
		}else{
			houlder=(ViewHoulder)view.getTag();
		}
		// A missing key yields null, and toString() then throws; nothing here catches it.
		houlder.txtIntegralCause.setText(list.get(i).get("txtIntegralCause").toString());
        houlder.txtIntegralNum.setText(list.get(i).get("txtIntegralNum").toString());
        houlder.tvIntegralTime.setText(list.get(i).get("tvIntegralTime").toString());
		return view;
	}
	public final class ViewHoulder{
		private TextView txtIntegralNum;
		private TextView txtIntegralCause;
		private TextView tvIntegralTime;
	}
}
