package com.mellania.ejianli.ui.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.mellania.R;
import com.mellania.ejianli.bean.TaskImageInfo;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;

import java.util.List;

/**
 * Grid of task images with a checkbox per cell. Ticking writes straight into the shared
 * TaskImageInfo objects, which the activity reads when copying.
 */
public class AssistTaskDetailsAdapter extends BaseAdapter {

    private LayoutInflater mInflate;
    private List<TaskImageInfo> data;
    private Context context;
    private BitmapUtils bitmapUtils;
    private DbUtils dbUtils;

    public AssistTaskDetailsAdapter(Context context, List<TaskImageInfo> data) {

        this.mInflate = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
        bitmapUtils = new BitmapUtils(context);
        // Both helpers are created once per adapter from the context passed in.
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
    public View getView(final int position, View view1, ViewGroup viewGroup) {

        // Cells are reused when available. Image and checkbox are looked up again each time
        // instead of cached.
        if (view1 == null) {
            view1 = mInflate.inflate(R.layout.activity_assist_tadetails_item, null);
        }
        ImageView iv_select_pic = (ImageView) view1.findViewById(R.id.iv_select_pic);

        bitmapUtils.display(iv_select_pic, data.get(position).getImage_url());

        CheckBox cb_select_img = (CheckBox) view1.findViewById(R.id.cb_select_img);
        // The listener is replaced before setChecked below. If the order were reversed, restoring
        // this item's state would fire the recycled cell's old listener and overwrite the flag of
        // the item it showed before.
        cb_select_img.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    data.get(position).setChecked(true);
                } else {
                    data.get(position).setChecked(false);
                }
            }
        });
        cb_select_img.setChecked(data.get(position).isChecked());

        return view1;

    }

}
