package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 图片展示界面
 *
 */
public class BaseShowImgListActivity extends BaseActivity {

    private GridView gv;
    private String title;
    private List<String> urlPathList;
    /**
     * Shared holder reassigned on every getItemView call. It is only meaningful within that call.
     */
    ViewHolder viewHolder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_gv);

        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();

    }

    private void fetchIntent() {
        Intent intent = getIntent();

        title = intent.getStringExtra("title");
        // Unchecked cast: the "urlPathList" extra must be a Serializable List of String, or a
        // ClassCastException follows.
        urlPathList = (List<String>) intent
                .getSerializableExtra("urlPathList");
    }

    private void bindViews() {
        gv = (GridView) findViewById(R.id.gv_base_gv);
    }

    private void initDatas() {
        if (!StringUtil.isNullOrEmpty(title)) {
            setBaseTitle(title);
        } else {
            setBaseTitle("图片显示");
        }
        // A null or empty list shows the no-data state instead of the grid.
        if (Util.isListNotNull(urlPathList)) {
            gv.setAdapter(new MyAdapter(context, urlPathList));
        } else {
            loadNoData();
        }

    }

    private void bindListeners() {

    }

    class ViewHolder {
        ImageView iv;
        TextView tv_name;
    }

    class MyAdapter extends BaseListAdapter<String> {

        public MyAdapter(Context context, List<String> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            // The same picture serves as both the loading and the failed placeholder.
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils
                    .configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            scrrenWidth = wm.getDefaultDisplay().getWidth();

        }

        int scrrenWidth = 0;
        BitmapUtils bitmapUtils;

        @Override
        public View getItemView(final int position, View convertView,
                                ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_teamandgroup_show_image_list, null);
                // Cells are square, one third of the screen width minus Util.dip2px(context, 10)
                // on each side. For example, 1080 px with a 30 px result gives 360 - 30 = 330 px.
                AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                        scrrenWidth / 3 - Util.dip2px(context, 10), scrrenWidth
                        / 3 - Util.dip2px(context, 10));
                convertView.setLayoutParams(param);
                viewHolder = new ViewHolder();
                viewHolder.iv = (ImageView) convertView
                        .findViewById(R.id.iv_base);

                viewHolder.tv_name = (TextView) convertView
                        .findViewById(R.id.base_file_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final String url = list.get(position);
            // This grid never shows file names, so the label is always hidden.
            viewHolder.tv_name.setVisibility(View.GONE);

            bitmapUtils.display(viewHolder.iv, url);

            viewHolder.iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            PicFullScreenShowActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole list is sent so the full-screen viewer can page from the tapped
                    // image.
                    bundle.putSerializable("imgPath", (Serializable) urlPathList);
                    bundle.putInt("startIndex", position);
                    UtilLog.e("tag", "点击的位置" + position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }

}
