package com.mellania.ejianli.ui.ebim.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.AiBimShowDetailActivity;
import com.mellania.ejianli.ui.ebim.activity.BimPlanShowListActivity;
import com.mellania.ejianli.ui.ebim.activity.LoactionEbimShowActivity;
import com.mellania.ejianli.ui.ebim.bean.SmBimFileListEntity;
import com.mellania.ejianli.ui.ebim.net.SmBimFileListNet;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.schedule.AuthorityUtil;
import com.mellania.ejianli.ui.schedule.ScheduleTaskDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description：全部
 */
public class NewPlanAllFragment extends BaseFragment {
    /**
     * Lists every plan file for the model, component and type held by BimPlanShowListActivity. The
     * cast requires that activity as host. Everything arrives in one request with no paging.
     */
    private View view;
    private XListView xlv;
    BimPlanShowListActivity activity;
    SmBimFileListNet getSmBimFileListNet;
    List<SmBimFileListEntity.MsgBean.FileListBean> fileList = new ArrayList<>();
    private MyAdapter myAdapter;
    private TextView empty_tv;

    @Override
    public View initView() {
        // The view and empty view are built once and then reused on later initView calls.
        if (view == null) {
            activity = (BimPlanShowListActivity) getActivity();
            // XLV布局文件
            view = createViewLoad(R.layout.activity_xlv, 0, R.id.center_panel);
            xlv = (XListView) view.findViewById(R.id.xlv);
            empty_tv = (TextView) view.findViewById(R.id.empty_tv);
            xlv.setEmptyView(empty_tv);
        }
        setListenner();
        net();
        return view;
    }

    private void setListenner() {
        // Tapping the empty view retries the request. The request object exists by then, because
        // initView calls net() right after this.
        empty_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进行网络请求----
                String bim_model_id = activity.getBim_model_id();
                String bim_component_id = activity.getBim_component_id();
                String bim_type = activity.getBim_type();
                getSmBimFileListNet.net(bim_model_id, bim_component_id, bim_type, "2");
            }
        });

        // Pull gestures are off. Reloads come only from the empty-view tap, becoming visible
        // again, or a successful delete.
        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(false);
    }

    private void net() {
        // Created once. Each response replaces the whole list through showData.
        if (getSmBimFileListNet == null) {
            getSmBimFileListNet = new SmBimFileListNet(context) {
                @Override
                public void getEntity(SmBimFileListEntity entity) {

                    showData(entity);
                }
            };
        }
        String bim_model_id = activity.getBim_model_id();
        String bim_component_id = activity.getBim_component_id();
        String bim_type = activity.getBim_type();
        // Every request in this class passes "2" as the last argument.
        getSmBimFileListNet.net(bim_model_id, bim_component_id, bim_type, "2");

    }

    private void showData(SmBimFileListEntity entity) {
        loadSuccess();
        fileList.clear();
        // entity.msg.fileList must not be null, because addAll on null throws.
        fileList.addAll(entity.msg.fileList);
        if (myAdapter == null) {
            myAdapter = new MyAdapter();
            xlv.setAdapter(myAdapter);
        } else {
            myAdapter.notifyDataSetChanged();
        }


    }

    /**
     * 删除计划
     *
     * @param file_id
     */
    private void deletePlan(String file_id) {
        // The delete URL is deleteSmFile + "/" + file_id; for example, file_id "7" adds "/7".
        String url = ConstantUtils.deleteSmFile + "/" + file_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The stored token is sent as the Authorization header. It is null if none was saved.
        String value = SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", value);
        final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is closed before parsing so it goes away whatever the reply holds.
                // Unparseable JSON shows no toast.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as the string "200". Only then is the list fetched again
                    // so the deleted row disappears.
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "删除成功", true);
                        //进行网络请求----
                        String bim_model_id = activity.getBim_model_id();
                        String bim_component_id = activity.getBim_component_id();
                        String bim_type = activity.getBim_type();
                        getSmBimFileListNet.net(bim_model_id, bim_component_id, bim_type, "2");

                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.imgmsg(context, "删除失败", false);
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On each return to visibility the rows are cleared at once and refetched. This is skipped
        // before the first initView, while the request object is still null.
        if (isVisibleToUser) {
            if (getSmBimFileListNet != null) {
                fileList.clear();
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
                //进行网络请求----
                String bim_model_id = activity.getBim_model_id();
                String bim_component_id = activity.getBim_component_id();
                String bim_type = activity.getBim_type();
                getSmBimFileListNet.net(bim_model_id, bim_component_id, bim_type, "2");
            }
        }
    }

    class MyAdapter extends MyBaseAdapter {
        LayoutInflater inflate = LayoutInflater.from(context);

        public MyAdapter() {
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.item_bim_plan_show, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_name.setText("创建人：" + fileList.get(position).user_name);
            // Only bim_type "1" loads bim_pic. Every other type shows the default icon, also used
            // while loading and on error.
            if("1".equals(fileList.get(position).bim_type)){
                Glide.with(context).load(fileList.get(position).bim_pic).centerCrop()
                        .placeholder(R.drawable.bim_default_icon1)
                        .error(R.drawable.bim_default_icon1)
                        .into(viewHolder.iv_location);
            }else{
                viewHolder.iv_location.setImageResource(R.drawable.bim_default_icon1);
            }
            viewHolder.tv_bim_name.setText("计划名:" + fileList.get(position).file_name);
            viewHolder.tv_bim_dec.setText("描述" + fileList.get(position).notes);
            // Start and end dates are formatted as BAR_YMD and joined with "--".
            String start_date = TimeTools.parseTime(String.valueOf(fileList.get(position).start_date), TimeTools.BAR_YMD);
            String end_date = TimeTools.parseTime(String.valueOf(fileList.get(position).end_date), TimeTools.BAR_YMD);
            viewHolder.tv_bim_time.setText(start_date + "--" + end_date);
            //item点击跳转计划详情页面
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ScheduleTaskDetailActivity.class);
                    intent.putExtra("file_id", fileList.get(position).file_id);
                    intent.putExtra("pager_type", 1);
                    intent.putExtra("file_name", fileList.get(position).file_name);
                    intent.putExtra("is_standard", fileList.get(position).is_standard + "");
                    intent.putExtra("is_private", fileList.get(position).is_private + "");
                    intent.putExtra("authority", 0 + "");
                    intent.putExtra("task_type", 6);
                    startActivity(intent);
                }
            });
            //回显位置
            viewHolder.iv_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "1" flags BIM location on the host first, then opens the location view.
                    // file_name joins model name, separator and id; for example, "Tower" and 12
                    // become "Tower/12".
                    if( "1".equals(fileList.get(position).bim_type)){
                        activity.setBimLocation(true);
                        Intent intent = new Intent(context, LoactionEbimShowActivity.class);
                        intent.putExtra("file_name", fileList.get(position).bim_model_name + File.separator + fileList.get(position).bim_model_id);
                        intent.putExtra("bim_model_id", fileList.get(position).bim_model_id + "");
                        intent.putExtra("bim_midel_name", fileList.get(position).bim_model_name);
                        intent.putExtra("bim_component_id", fileList.get(position).bim_component_id);
                        startActivity(intent);
                    }else if(fileList.get(position).bimInfo != null && ("2".equals(fileList.get(position).bimInfo.bim_type) || "2".equals(fileList.get(position).bim_type))){
                        Intent intent=new Intent(context,AiBimShowDetailActivity.class);
                        intent.putExtra("dxy_bim_model_id",fileList.get(position).bimInfo.uuid+"");
                        intent.putExtra("modelName",fileList.get(position).bimInfo.bim_model_name+"");
                        intent.putExtra("bim_component_id",fileList.get(position).bim_component_id+"");
                        startActivity(intent);
                    }
                }
            });
            //判断是否是传递人--决定是否删除
            if (AuthorityUtil.isUploader(context, fileList.get(position).user_id)) {
                viewHolder.iv_del.setVisibility(View.VISIBLE);
                viewHolder.iv_del.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AuthorityUtil.isUploader(context, fileList.get(position).user_id)) {
                            deletePlan(fileList.get(position).file_id);
                        }
                    }
                });

            } else {
                viewHolder.iv_del.setVisibility(View.GONE);
            }


            //状态
            if (fileList.get(position).status != null && !fileList.get(position).status.equals("1")) {
                if (fileList.get(position).status.equals("2"))
                {
                    viewHolder.tv_bim_state.setBackgroundColor(Color.parseColor("#81e097"));
                    viewHolder.tv_bim_state.setText("进行中");
                } else if (fileList.get(position).status.equals("3"))
                {
                    viewHolder.tv_bim_state.setBackgroundColor(Color.parseColor("#78d2f4"));
                    viewHolder.tv_bim_state.setText("已完成");
                }
            } else {
                viewHolder.tv_bim_state.setBackgroundColor(Color.parseColor("#f6e744"));
                viewHolder.tv_bim_state.setText("未开始");
            }
            //延期通知
            if (fileList.get(position).is_delay != null && fileList.get(position).is_delay.equals("1")) {
                viewHolder.iv_delay.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_delay.setVisibility(View.GONE);
            }
            return convertView;
        }


        @Override
        public int getNum() {
            return fileList.size();
        }

        class ViewHolder {
            private TextView tv_name;
            private ImageView iv_del;
            private FrameLayout fl_location;
            private ImageView iv_location;
            private ImageView iv_delay;
            private TextView tv_bim_name;
            private TextView tv_bim_dec;
            private TextView tv_bim_time;
            private TextView tv_bim_state;

            public ViewHolder(View view) {
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                iv_del = (ImageView) view.findViewById(R.id.iv_del);
                fl_location = (FrameLayout) view.findViewById(R.id.fl_location);
                iv_location = (ImageView) view.findViewById(R.id.iv_location);
                iv_delay = (ImageView) view.findViewById(R.id.iv_delay);
                tv_bim_name = (TextView) view.findViewById(R.id.tv_bim_name);
                tv_bim_dec = (TextView) view.findViewById(R.id.tv_bim_dec);
                tv_bim_time = (TextView) view.findViewById(R.id.tv_bim_time);
                tv_bim_state = (TextView) view.findViewById(R.id.tv_bim_state);
            }
        }
    }
}
