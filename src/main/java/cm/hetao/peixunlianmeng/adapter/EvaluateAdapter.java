/*
 * Lists RateInfo reviews, each row showing the reviewer's name, the time, the review text and a
 * star rating. The first list passed to setData is kept by reference and later calls append to it.
 * clear() empties that list along with ArrayAdapter's own, and row views are recycled through a
 * ViewHolder kept in the tag.
 */
package cm.hetao.peixunlianmeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.entity.RateInfo;

import java.util.List;

public class EvaluateAdapter extends ArrayAdapter<RateInfo> {
    /**
     * Null until the first setData; count and item lookups treat null as empty.
     */
    private List<RateInfo> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    public EvaluateAdapter(Context ctx) {
        super(ctx, 0);
        this.mContext=ctx;
        mInflater=LayoutInflater.from(ctx);
    }

    public void setData(List<RateInfo> data) {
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

    @Override
    public long getItemId(int position) {
        if (mData == null || mData.size() == 0) {
            return 0;
        }
        // The position itself is the id, so ids shift when earlier rows are removed.
        return position;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RateInfo getItem(int position) {
        return (mData == null || position >= mData.size()) ? null : mData
                .get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_review, null);
            holder.txtIntroduce = (TextView) view
                    .findViewById(R.id.txtIntroduce);
            holder.txtTime = (TextView) view.findViewById(R.id.txtTime);
            holder.txtAccount = (TextView) view.findViewById(R.id.txtAccount);
            holder.rbRank = (RatingBar) view.findViewById(R.id.rbRank);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        // getView has no try/catch, so a null item past the end or an unparsable rating throws out
        // of the adapter.
        RateInfo info=getItem(position);
        holder.txtAccount.setText(info.getcreate_user_name());
        holder.txtTime.setText(info.getcreate_time());
        holder.txtIntroduce.setText(info.getdescription());
        // The concatenation turns rating_stars into its string form before parsing, e.g. a value
        // printing as 3.5 gives 3.5f. Text that parseFloat cannot read raises
        // NumberFormatException.
        holder.rbRank.setRating(Float.parseFloat(""+info.rating_stars));
        return view;
    }

    public class ViewHolder {
        private TextView txtIntroduce;// 评价
        private TextView txtAccount;// 账号
        private RatingBar rbRank;// 星级评分
        private TextView txtTime;// 时间
    }
}
