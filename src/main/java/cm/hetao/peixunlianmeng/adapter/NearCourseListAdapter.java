/*
 * Shows nearby CourseDetailInfo entries with rating, name, learner count, formatted price,
 * description, struck-through guide price, a location text and a photo. setData replaces the held
 * list; clear() empties that list object and ArrayAdapter's own. Row views are inflated once and
 * reused through a ViewHolder tag. Each bind runs in a try, so a failing item yields a toast
 * rather than an exception. The fields are declared at the end of the class and are set by the
 * constructor.
 */
package cm.hetao.peixunlianmeng.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import cm.hetao.peixunlianmeng.entity.CourseDetailInfo;

import com.lanravex.util.BitmapManager;
import com.lanravex.util.Common;
import com.lanravex.util.Tools;

import java.util.List;

public class NearCourseListAdapter extends ArrayAdapter<CourseDetailInfo> {
    public NearCourseListAdapter(Context ctx) {
        super(ctx, 0);
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    public void setData(List<CourseDetailInfo> data) {
        // The caller's list is kept by reference, so a later clear() empties the caller's object
        // too; nothing is notified here.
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
        // Needs setData first and an in-range position; no change notification follows.
        mData.remove(position);
    }

    @Override
    public long getItemId(int position) {
        if (mData == null || mData.size() == 0) {
            return 0;
        }
        // Returns the position as the id, so it changes when earlier rows are removed.
        return position;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CourseDetailInfo getItem(int position) {
        return (mData == null || position >= mData.size()) ? null : mData
                .get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_nearcourse, null);
            holder.mtxtrating_stars = (RatingBar) convertView
                    .findViewById(R.id.rating_stars);
            holder.mtxtname = (TextView) convertView.findViewById(R.id.name);
            holder.mtxtorder_count = (TextView) convertView
                    .findViewById(R.id.order_count);
            holder.mtxtphoto = (ImageView) convertView.findViewById(R.id.photo);
            holder.mtxtprice = (TextView) convertView.findViewById(R.id.price);
            holder.mtxtdescription = (TextView) convertView
                    .findViewById(R.id.description);
            holder.mtxtguide_price = (TextView) convertView
                    .findViewById(R.id.guide_price);
            holder.mtxtschool_coord = (TextView) convertView
                    .findViewById(R.id.school_coord);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {

            CourseDetailInfo item = getItem(position);
            // floatValue() is called on a boxed number, so a null rating throws
            // NullPointerException, which the outer catch handles.
            holder.mtxtrating_stars.setRating(item.getRating_stars().floatValue());
            holder.mtxtname.setText(item.getName());
            // The label reads as the number of learners, followed by the count's string form.
            holder.mtxtorder_count.setText("学习人数:"
                    + item.getOrder_count());
            // The price goes through Common.FormatDouble before display, while the guide price
            // below is shown in its raw string form.
            double price = item.getPrice();
            holder.mtxtprice.setText("￥" + Common.FormatDouble(price));
            holder.mtxtdescription.setText(item.getDescription());
            holder.mtxtguide_price.getPaint().setFlags(holder.mtxtguide_price.getPaint().getFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mtxtguide_price.setText("￥" + item.getGuide_price());
            // Passes the course's coordinate and a "lng,lat" string built from MyApplication's
            // default longitude and latitude, and shows the returned text.
            holder.mtxtschool_coord.setText(Tools.getLngLat_LngLat(
                    item.getSchool_coord(),
                    MyApplication.DEFAULT_LNG + "," + MyApplication.DEFAULT_LAT));
            try {
                // Nested try, run after all text is bound. An image failure only shows a toast in
                // debug builds.
                BitmapManager.INSTANCE.loadBitmap(item.getPhoto(),
                        holder.mtxtphoto);
            } catch (Exception e) {
                if (MyApplication.DEBUG) {
                    Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_LONG)
                            .show();
                }

            }
        } catch (Exception e) {
            // Any earlier binding failure, including a null item past the end, lands here; fields
            // bound before it keep their new values.
            Toast.makeText(mContext, R.string.text_adapter_exception,
                    Toast.LENGTH_LONG).show();
        }
        return convertView;
    }

    private class ViewHolder {
        public RatingBar mtxtrating_stars;
        public TextView mtxtname;
        public TextView mtxtorder_count;
        public ImageView mtxtphoto;
        public TextView mtxtprice;
        public TextView mtxtdescription;
        public TextView mtxtguide_price;
        public TextView mtxtschool_coord;

    }

    /**
     * Declared after the methods; the read methods treat a null mData as an empty list until
     * setData runs.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CourseDetailInfo> mData;
}
