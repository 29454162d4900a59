package com.mellania.ejianli.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.SafeReportRequestEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of report types, each with a right-hand check icon that mirrors the entity's isChoose flag.
 */
public class SafeReportChooseTypeAdapter extends BaseAdapter {

    private List<SafeReportRequestEntity> mData = new ArrayList<>();
    private Context mContext;

    public SafeReportChooseTypeAdapter(Context context, List<SafeReportRequestEntity> elist) {
        this.mData = elist;
        this.mContext = context;
    }



    @Override
    public int getCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        // Always returns null. Callers read entities from the list given to the constructor.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
             convertView = View.inflate(mContext, R.layout.item_safe_report_choose_type,null);
             holder.mTypeName = (TextView) convertView.findViewById(R.id.tv_type_name);
             convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SafeReportRequestEntity entity = mData.get(position);
        // The "" concatenation shows a null name as the text "null" instead of clearing the view.
        holder.mTypeName.setText(""+entity.getName());
        if (entity.isChoose()){
            setDrawableRight(holder.mTypeName,R.drawable.check_true);
        }else{
            setDrawableRight(holder.mTypeName,R.drawable.check_false);
        }

        return convertView;
    }

    public class ViewHolder {
        TextView mTypeName;
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the icon is sized to its minimum width
     * and height first. The null arguments drop any left, top or bottom drawable.
     */
    public void setDrawableRight(TextView textView, int drawableId) {
        Drawable rightDrawable = mContext.getResources().getDrawable(drawableId);//获取到图片资源
        //按图片原始大小显示在文字右侧
        int left = 0;
        int right = left + rightDrawable.getMinimumWidth();
        int top = 0;
        int bottom = rightDrawable.getMinimumHeight();
        rightDrawable.setBounds(left, top, right, bottom);
        textView.setCompoundDrawables(null, null, rightDrawable, null);
    }
}
