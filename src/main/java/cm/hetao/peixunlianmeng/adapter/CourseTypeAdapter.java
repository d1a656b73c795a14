/*
 * Shows course types from two parallel arrays passed to the constructor: in holds drawable
 * resource ids and str holds the labels at the same index. Row views are recycled through a holder
 * kept in the view's tag.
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

public class CourseTypeAdapter extends BaseAdapter{
    private Context context;
    private Integer [] in;
    private String [] str;
    
    public CourseTypeAdapter(Context context,Integer[] in,String[] str){
        this.context=context;
        this.in=in;
        this.str=str;
    }
    @Override
    public int getCount() {
        // The count comes from in alone, so str needs at least as many entries or getView throws
        // ArrayIndexOutOfBoundsException.
        return this.in.length;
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
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHoulder houlder;
        if(convertView==null){
            houlder=new ViewHoulder();
            convertView=LayoutInflater.from(context).inflate(R.layout.item_class_type, null);
            houlder.ivClassType=(ImageView)convertView.findViewById(R.id.ivClassType);
            houlder.txtClassName=(TextView)convertView.findViewById(R.id.txtClassName);
            convertView.setTag(houlder);
        }else{
            houlder=(ViewHoulder)convertView.getTag();
        }
        // in[index] is used directly as a drawable resource id.
        houlder.ivClassType.setImageResource(in[index]);
        houlder.txtClassName.setText(str[index]);
        return convertView;
    }
    public final class ViewHoulder{
        ImageView ivClassType;
        TextView txtClassName;
    }
}
