package com.mellania.ejianli.ui.dailymanager.uavvideo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageViewGridShowActivity extends BaseActivity {
    int scrrenWidth = 0; //Item项的宽度
    int scrrenHight = 0; //Item项的高度

    GetImageListNet getImageListNet;

    private String title_id;
    private List<GetImageListEntity.MsgBean.ImageListBean> imageList = new ArrayList<>();
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.image_grid_show_activity);
        title_id = getIntent().getStringExtra("title_id");
        title = getIntent().getStringExtra("title");
        setBaseTitle(title);
        initData();
    }

    //网络请求数据
    private void initData() {
        // The request object is built once and reused, so a reload goes through the same
        // callbacks.
        if (getImageListNet == null) {
            getImageListNet = new GetImageListNet(context) {
                @Override
                public void fail() {
                    loadNonet();
                }

                @Override
                public void getEntity(GetImageListEntity imageListEntity) {
                    // Clears the loading state before filling the grid.
                    loadSuccess();
                    showData(imageListEntity);
                }
            };
        }
        getImageListNet.net(title_id);
    }

    /**
     * 显示
     *
     * @param imageListEntity
     */
    private void showData(GetImageListEntity imageListEntity) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();//屏幕宽度px
        scrrenWidth = width / 2;   //Item项的宽度
        //Item项的长度
        scrrenHight = scrrenWidth / 16 * 11;
        // msg must be non-null here. Only a non-empty list replaces the items already held.
        if (imageListEntity.msg.imageList != null && !imageListEntity.msg.imageList.isEmpty()) {
            imageList.clear();
            imageList.addAll(imageListEntity.msg.imageList);
        }

        GridView gv = (GridView) findViewById(R.id.gv);
        // A new adapter is set on every reply. It reads imageList when each cell is drawn.
        gv.setAdapter(new MyBaseAdapter() {
            @Override
            public View getContenView(int position, View convertView, ViewGroup parent) {

                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid_show, null);

                    // The tile size is set once, when the view is created; recycled views keep it.
                    convertView.setLayoutParams(new AbsListView.LayoutParams(scrrenWidth,
                            scrrenHight));

                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The grid shows thumbnail, while mime holds the full file address that is opened
                // on click.
                String mime = imageList.get(position).thumbnail;
                Glide.with(context).load(mime).into(holder.iv);

                holder.tv.setText(imageList.get(position).name);

                if (imageList.get(position).type == 2) {
                    // The listener is set on every bind because a recycled view would otherwise
                    // keep the previous item's action.
                    holder.iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //调用第三方播放器播放视频
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(imageList.get(position).mime), "video/*");
                            Util.openSanfangIntent(context, intent);
                        }
                    });
                } else {
                    holder.iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                            Bundle bundle = new Bundle();
                            List<String> fileList = new ArrayList<String>();
                            fileList.add(imageList.get(position).mime);
                            // The viewer gets a one-item list, so startIndex is always 0.
                            bundle.putSerializable("imgPath", (Serializable) fileList);
                            bundle.putInt("startIndex", 0);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });

                }
                return convertView;
            }

            @Override
            public int getNum() {
                return imageList.size();
            }

            class ViewHolder {
                ImageView iv;
                TextView tv;

                public ViewHolder(View itemView) {
                    iv = (ImageView) itemView.findViewById(R.id.iv_show);
                    tv = (TextView) itemView.findViewById(R.id.tv);
                }
            }
        });
    }
}
