package com.mellania.ejianli.ui.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.SelectDisPerTaskUsers;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;

import java.util.List;

/**
 * 选择协助人adapter
 */
public class SelectAssistPersonalAdapter extends BaseAdapter {

    /**
     * Each item's checked state lives in the data list rather than in the row view, so it survives
     * row recycling and the caller can read the selection from the list.
     */
    private List<SelectDisPerTaskUsers> data;
    private LayoutInflater mInflate;
    private BitmapUtils bitmapUtils;
    private DbUtils dbUtils;
    private Context context;

    public SelectAssistPersonalAdapter(Context context, List<SelectDisPerTaskUsers> data) {
        super();
        this.mInflate = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
        bitmapUtils = new BitmapUtils(context);
        dbUtils = DbUtils.create(context);

    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null){
            view = mInflate.inflate(R.layout.activity_selectassist_item, null);
        }
        ImageView iv_user_pic = (ImageView) view.findViewById(R.id.iv_user_pic);
        TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        TextView tv_user_work = (TextView) view.findViewById(R.id.tv_user_work);
        TextView tv_user_company = (TextView) view.findViewById(R.id.tv_user_company);

        // Rows with no picture, or a picture that fails to load, show the same placeholder image.
        bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        String user_pic = data.get(position).getUser_pic();
        bitmapUtils.display(iv_user_pic, user_pic);
        tv_user_name.setText(data.get(position).getName());
        tv_user_work.setText(data.get(position).getTitle());
        tv_user_company.setText(data.get(position).getUnitName());

        CheckBox cb_select_img = (CheckBox) view.findViewById(R.id.cb_select_img);
        // The listener must be replaced before setChecked below. Otherwise, restoring state on a
        // recycled row would fire the old listener and write this item's state into the previously
        // shown item.
        cb_select_img.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    data.get(position).setChecked(true);
                }else {
                    data.get(position).setChecked(false);
                }
            }
        });
        // Restores this item's stored state on a possibly recycled checkbox. The listener just set
        // stores the same value back.
        cb_select_img.setChecked(data.get(position).isChecked());
        return view;
    }
}
