package com.mellania.ejianli.ui.dailymanager.uavvideo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows come in three kinds by type: 2 is a video, 1 is an image, and any other value is a folder
 * with its file count.
 */
public class UavListAdapter extends MyBaseAdapter {

    List<GetUAVMimesEntity.MsgBean.MimesBean> datas;
    private Context context;

    public UavListAdapter(Context context, List<GetUAVMimesEntity.MsgBean.MimesBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getNum() {
        return datas.size();
    }

    @Override
    public View getContenView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are recycled through the ViewHolder kept in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_uav_list, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //图片
        Glide.with(context).load(datas.get(position).getThumbnail()).into(holder.iv);
        //type=1图片,
        if (datas.get(position).getType() == 2) {
            //视频
            holder.tv_image.setText(datas.get(position).getName());
            holder.tv_name.setText("" + datas.get(position).getUser_name());
            // tv_num visibility is set in every branch, because a recycled folder row would
            // otherwise still show its count.
            holder.tv_num.setVisibility(View.GONE);

            //设置点击事件跳转到视频播放界面
            holder.ll_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty address shows a toast instead of handing an empty URI to a player.
                    if(!StringUtil.isNullOrEmpty(datas.get(position).getMime()))
                    {
                        //调用第三方跳转
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(datas.get(position).getMime()),"video/*");
                        Util.openSanfangIntent(context, intent);
                    }else
                    {
                        ToastUtils.shortgmsg(context, "视频地址为空");
                    }
                }
            });

        } else if (datas.get(position).getType() == 1) {
            //图片
            holder.tv_image.setText(datas.get(position).getName());

            holder.tv_num.setVisibility(View.GONE);

            holder.tv_name.setText("" + datas.get(position).getUser_name());
            holder.ll_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!StringUtil.isNullOrEmpty(datas.get(position).getMime()))
                    {
                        String imageUrl = datas.get(position).getMime();
                        List<String> imageList = new ArrayList<>();
                        imageList.add(imageUrl);

                        Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                        Bundle bundle = new Bundle();
                        // The viewer gets a one-item list, so startIndex is always 0.
                        bundle.putSerializable("imgPath", (Serializable) imageList);
                        bundle.putInt("startIndex", 0);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }else
                    {
                        ToastUtils.centermsg(context, "图片地址为空");
                    }
                }
            });

        } else {
            //按文件夹加载
            holder.tv_image.setText(datas.get(position).title);

            holder.tv_num.setVisibility(View.VISIBLE);
            // Prefixing "" turns the int into text. Passing the bare int to setText would be read
            // as a resource id.
            holder.tv_num.setText("" + datas.get(position).image_count);

            //设置点击事件，进入到该目录下
            holder.ll_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty folder does not open the grid screen, which would have nothing to
                    // show.
                    if(datas.get(position).image_count>0)
                    {
                        Intent intent=new Intent(context,ImageViewGridShowActivity.class);
                        // title_id keys the folder's image list request, and title becomes that
                        // screen's title.
                        intent.putExtra("title_id",datas.get(position).title_id);
                        intent.putExtra("title",datas.get(position).title);
                        context.startActivity(intent);
                    }else
                    {
                        ToastUtils.centermsg(context, "文件夹为空");
                    }
                }
            });

        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        FrameLayout ll_img;
        TextView tv_image, tv_num, tv_name;
        FrameLayout fl_more;

        public ViewHolder(View convertView) {
            iv = (ImageView) convertView.findViewById(R.id.iv);
            ll_img = (FrameLayout) convertView.findViewById(R.id.ll_img);
            tv_image = (TextView) convertView.findViewById(R.id.tv_image);
            tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            fl_more = (FrameLayout) convertView.findViewById(R.id.fl_more);
        }
    }
}
