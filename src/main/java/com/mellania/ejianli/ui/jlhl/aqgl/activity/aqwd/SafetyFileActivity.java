package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.CircleBackView;
import com.mellania.ejianli.view.LineGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 安全文档
 */
public class SafetyFileActivity extends BaseActivity {

    private LineGridView grid_view;
    private List<Icon> iconList = new ArrayList<Icon>();
    private String user_level, project_group_id;
    private MyAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_safety_file);
        fetchIntent();
        bindViews();
        initData();
    }

    private void fetchIntent() {
        user_level = SpUtils.getInstance(this).getString("level", "");
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");

    }

    private void bindViews() {
        grid_view = (LineGridView) findViewById(R.id.grid_view);
    }

    private void initData() {
        grid_view.setNumColumns(2);
        setBaseTitle("安全文档");
        int[] iconStringID = {R.drawable.safety_anjcdn_icon, R.drawable.safety_anysdn_icon, R.drawable.safety_anjydn_icon};
        String[] nameArr = {"安全检查档案", "安全验收档案", "安全教育档案"};
        // The loop count must match both arrays, and the order matters: the click handler maps
        // position 0, 1, 2 to kind "1", "2", "3".
        for (int i = 0; i < 3; i++) {
            Icon icon = new Icon();
            icon.name = nameArr[i];
            icon.res = iconStringID[i];
            iconList.add(icon);
        }
        adapter = new MyAdapter(context, iconList);
        grid_view.setAdapter(adapter);

        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position picks both the kind sent to the folder screen (position + 1)
                // and its title from nameArr.
                switch (position) {
                    case 0:
                        Intent intent0 = new Intent(context, SafetyFileFolderActivity.class);
                        intent0.putExtra("kind", "1");
                        intent0.putExtra("title", nameArr[position]);
                        startActivity(intent0);
                        break;
                    case 1:
                        Intent intent1 = new Intent(context, SafetyFileFolderActivity.class);
                        intent1.putExtra("kind", "2");
                        intent1.putExtra("title", nameArr[position]);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(context, SafetyFileFolderActivity.class);
                        intent2.putExtra("kind", "3");
                        intent2.putExtra("title", nameArr[position]);
                        startActivity(intent2);
                        break;


                }
            }
        });
    }

    /**
     * Adapter for the category grid: each cell gets a fixed size based on the screen, and a count
     * badge only when num is non-zero.
     */
    class MyAdapter extends BaseListAdapter<Icon> {
        int scrrenWidth = 0;
        int scrrenHight = 0;

        /**
         * The screen size is read once here, so every cell uses the size the display had when the
         * adapter was built.
         */
        public MyAdapter(Context context, List<Icon> list) {
            super(context, list);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            scrrenWidth = wm.getDefaultDisplay().getWidth();
            scrrenHight = wm.getDefaultDisplay().getHeight();
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_shigongfang_task_manage, null);
                // Half the width fills one of the two columns. The height divides before it
                // multiplies, so it is truncated: a 1920 px screen gives 1920 / 14 = 137, then 137
                // * 4 = 548 px.
                convertView.setLayoutParams(new AbsListView.LayoutParams(scrrenWidth / 2, scrrenHight / 14 * 4));
                holder = new ViewHolder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                holder.rl_number = (RelativeLayout) convertView.findViewById(R.id.rl_number);
                holder.cbv = (CircleBackView) convertView.findViewById(R.id.cbv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Icon icon = list.get(position);
            holder.tv_name.setText(icon.name);
            holder.iv.setImageResource(icon.res);

            // A num of 0 hides the badge entirely. Otherwise values above 99 show "+99".
            if (icon.num == 0) {
                holder.rl_number.setVisibility(View.GONE);
            } else {
                holder.cbv.setStrokeColor("#ffffff");
                // The badge colour is chosen by grid position, with a colour for a fourth cell as
                // well.
                switch (position) {
                    case 0:
                        holder.cbv.setColor("#d07373");
                        break;
                    case 1:
                        holder.cbv.setColor("#dd9c4a");
                        break;
                    case 2:
                        holder.cbv.setColor("#4e9bea");
                        break;
                    case 3:
                        holder.cbv.setColor("#7d88dc");
                        break;
                }
                holder.rl_number.setVisibility(View.VISIBLE);
                if (icon.num > 99) {
                    holder.tv_number.setText("+99");
                } else {
                    holder.tv_number.setText(icon.num + "");
                }
            }
            return convertView;
        }

        class ViewHolder {
            ImageView iv;
            TextView tv_name;
            private TextView tv_number;
            private RelativeLayout rl_number;
            private CircleBackView cbv;
        }
    }

    /**
     * One grid entry: a display name, a drawable id and a badge count.
     */
    public class Icon implements Serializable {
        String name;
        int res;
        int num;
    }
}
