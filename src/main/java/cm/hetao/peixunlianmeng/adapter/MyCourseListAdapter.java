/*
 * Displays OrderInfo rows for the user's courses: creation time, description, paid amount, a
 * struck-through guide price, product name, status text in a status-dependent colour, and a photo
 * loaded through BitmapManager. The first list given to setData is kept by reference and later
 * pages are appended to it; clear() empties it and ArrayAdapter's own list. getView inflates or
 * reuses a row whose ViewHolder sits in the view tag, then binds the item inside a try so one bad
 * row shows a toast instead of throwing.
 */
package cm.hetao.peixunlianmeng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.entity.OrderInfo;

import com.lanravex.util.BitmapManager;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class MyCourseListAdapter extends ArrayAdapter<OrderInfo> {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Null until the first setData; the count and item lookups treat null as empty.
     */
    private List<OrderInfo> mData;

    public MyCourseListAdapter(Context ctx) {
        super(ctx, 0);
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * Each call appends a page to the held list; clear() empties it.
     */
    public void setData(List<OrderInfo> data) {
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

    /**
     * No null check and no change notification: setData must have run and the position must be in
     * range.
     */
    public void remove(int position) {
        mData.remove(position);
    }

    @Override
    public long getItemId(int position) {
        if (mData == null || mData.size() == 0) {
            return 0;
        }
        // The position doubles as the id, so ids change when earlier rows are removed.
        return position;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public OrderInfo getItem(int position) {
        // Positions at or past the end give null, which getView's try turns into the general error
        // toast.
        return (mData == null || position >= mData.size()) ? null : mData
                .get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.listitem_myclass, null);
            holder.ivClassLogo = (ImageView) convertView
                    .findViewById(R.id.ivClassLogo);
            holder.txtClassTime = (TextView) convertView
                    .findViewById(R.id.txtClassTime);
            holder.txtClassIntroduce = (TextView) convertView
                    .findViewById(R.id.txtClassIntroduce);
            holder.txtMemberPrice = (TextView) convertView
                    .findViewById(R.id.txtMemberPrice);
            holder.txtInMember = (TextView) convertView
                    .findViewById(R.id.txtInMember);
            holder.txtClassName = (TextView) convertView
                    .findViewById(R.id.txtClassName);
            holder.txtClassType = (TextView) convertView
                    .findViewById(R.id.txtClassType);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {

            OrderInfo item = getItem(position);
            holder.txtClassTime.setText(item.getcreate_time());
            holder.txtClassIntroduce.setText(item.getproduct_description());
            // The amount is appended to the yuan sign, e.g. an amount printing as 98.0 shows
            // ￥98.0.
            holder.txtMemberPrice.setText("￥"
                    + item.getamount());
            holder.txtClassName.setText(item.getproduct_text());
            // Strike-through is added to the paint's other flags on every bind, so recycled rows
            // always show the guide price struck through.
            holder.txtInMember.getPaint().setFlags(holder.txtInMember.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtInMember.setText("￥"
                    + item.getproduct_guide_price());
            // 按订单状态设置状态文字颜色
            if (getItem(position).getstatus()== 0) {
                holder.txtClassType.setTextColor(mContext.getResources().getColor(R.color.class_money));
            }
            // Only statuses 0, 1 and 2 set a colour. Any other value keeps the colour the view
            // already had, which on a recycled row is the previous row's.
            if (getItem(position).getstatus()== 1) {
                holder.txtClassType.setTextColor(mContext.getResources().getColor(R.color.account_paid));
            }
            if (getItem(position).getstatus()== 2) {
                holder.txtClassType.setTextColor(mContext.getResources().getColor(R.color.consumption));
            }
            holder.txtClassType
                    .setText(item.getstatus_text());
            try {
                // Image loading has its own try, and it runs after all texts are set. A failure
                // here only gives a toast in debug builds, not the general error toast.
                BitmapManager.INSTANCE.loadBitmap(item.getproduct_photo(),
                        holder.ivClassLogo);
            } catch (Exception e) {
                if (MyApplication.DEBUG) {
                    Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_LONG)
                            .show();
                }

            }
        } catch (Exception e) {
            // Reached when the item is null or a getter throws. Texts set before the failure stay
            // updated, and later ones keep the recycled view's values.
            Toast.makeText(mContext, R.string.text_adapter_exception,
                    Toast.LENGTH_LONG).show();
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView ivClassLogo;//课程图片
        public TextView txtClassTime;//课程时间
        public TextView txtClassIntroduce;//详情
        public TextView txtMemberPrice;//会员价
        public TextView txtInMember;//非会员价
        public TextView txtClassName;//课程名称
        public TextView txtClassType;//课程状态
    }

}
