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
 * Lists the plan files for the model, component and type held by the host; the host must be a
 * BimPlanShowListActivity or the cast below fails.
 */
public class NewPlanMyFragment extends BaseFragment {
    private View view;
    private XListView xlv;
    private TextView empty_tv;
    BimPlanShowListActivity activity;
    SmBimFileListNet getSmBimFileListNet;
    List<SmBimFileListEntity.MsgBean.FileListBean> fileList = new ArrayList<>();
    private MyAdapter myAdapter;

    @Override
    public View initView() {
        // The view is inflated once and reused, but listeners are reattached and a fetch runs on
        // every initView call.
        if (null == view) {
            activity = ((BimPlanShowListActivity) getActivity());
            view = createViewLoad(R.layout.activity_xlv, 0, R.id.center_panel);
            xlv = ((XListView) view.findViewById(R.id.xlv));
            empty_tv = ((TextView) view.findViewById(R.id.empty_tv));
            xlv.setEmptyView(empty_tv);
        }
        setListenner();
        net();
        return view;
    }


    private void setListenner() {
        // Tapping the empty view retries page "1"; net() runs right after this in initView, so the
        // helper exists before any click.
        empty_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bim_model_id = activity.getBim_model_id();
                String bim_component_id = activity.getBim_component_id();
                String bim_type = activity.getBim_type();
                getSmBimFileListNet.net(bim_model_id, bim_component_id, bim_type, "1");
            }
        });
        // Paging is off here: every fetch asks for page "1" only, and showData replaces the whole
        // list.
        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(false);

    }

    private  void net(){
        // Built once and reused; every response from any caller goes through showData.
        if(null == getSmBimFileListNet){
            getSmBimFileListNet = new SmBimFileListNet(context) {
                @Override
                public void getEntity(SmBimFileListEntity message) {
                    showData(message);
                }
            };
        }
        String bim_model_id = activity.getBim_model_id();
        String bim_component_id = activity.getBim_component_id();
        String bim_type = activity.getBim_type();
        getSmBimFileListNet.net(bim_model_id, bim_component_id, bim_type, "1");
    }

    private void showData(SmBimFileListEntity message) {
        loadSuccess();
        // Clear then addAll gives full replacement; a null fileList makes addAll throw
        // NullPointerException after the clear.
        fileList.clear();
        fileList.addAll(message.msg.fileList);
        // The adapter is created on the first result; later results only notify it.
        if(myAdapter == null){
            myAdapter = new MyAdapter();
            xlv.setAdapter(myAdapter);
        }else {
            myAdapter.notifyDataSetChanged();
        }

    }
    ///删除
   private void deletePlan(String str){
       // The file id is appended as the last path segment of the delete URL.
       String url = ConstantUtils.deleteSmFile+"/"+str;
        HttpUtils hu = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",SpUtils.getInstance(context).get("token",null));
       final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
       dialog.show();
        hu.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                   // Dismissed before parsing so the dialog closes even when the body is not valid
                   // JSON.
                   dialog.dismiss();
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    // errcode is compared as the string "200"; on success the list is fetched
                    // again from page "1".
                    if(errcode.equals("200")){
                        ToastUtils.imgmsg(context,"删除成功",true);
                        String bim_model_id = activity.getBim_model_id();
                        String bim_component_id = activity.getBim_component_id();
                        String bim_type = activity.getBim_type();
                        getSmBimFileListNet.net(bim_model_id, bim_component_id, bim_type, "1");
                    }else {
                        ToastUtils.imgmsg(context,msg,false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                   dialog.dismiss();
                ToastUtils.imgmsg(context,"删除失败",false);
            }
        });
    }

    /**
     * Rows read fileList directly, so fileList must change only on the main thread, followed by a
     * notify.
     */
    class MyAdapter extends MyBaseAdapter {
        LayoutInflater inflate = LayoutInflater.from(context);
        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(null == convertView){
                convertView = inflate.inflate(R.layout.item_bim_plan_show,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText("创建人："+fileList.get(position).user_name);
            // Only bim_type "1" loads bim_pic; others get the default icon, which also resets
            // recycled rows.
            if("1".equals(fileList.get(position).bim_type)){
                Glide.with(context).load(fileList.get(position).bim_pic).centerCrop().placeholder(R.drawable.bim_default_icon1).error(R.drawable.bim_default_icon1).into(holder.iv_location);
            }else {
                holder.iv_location.setImageResource(R.drawable.bim_default_icon1);
            }

            holder.tv_bim_name.setText("计划名："+fileList.get(position).file_name);
            holder.tv_bim_dec.setText("描述："+fileList.get(position).notes);

            String start_timeStr = TimeTools.parseTime(fileList.get(position).start_date+"", TimeTools.BAR_YMD);
            String end_timeStr = TimeTools.parseTime(fileList.get(position).end_date+"", TimeTools.BAR_YMD);
            holder.tv_bim_time.setText(start_timeStr+"--"+end_timeStr);
            // Listeners are set on every bind because rows are recycled; each captures the
            // position of the current bind.
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ///删除
                    deletePlan(fileList.get(position).file_id);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ScheduleTaskDetailActivity.class);
                    intent.putExtra("file_id", fileList.get(position).file_id);
                    // The detail screen is opened with fixed pager_type 1, authority "0" and
                    // task_type 6.
                    intent.putExtra("pager_type", 1);
                    intent.putExtra("file_name",fileList.get(position).file_name);
                    intent.putExtra("is_standard",fileList.get(position).is_standard+"");
                    intent.putExtra("is_private",fileList.get(position).is_private+"");
                    intent.putExtra("authority","0");
                    intent.putExtra("task_type", 6);
                    startActivity(intent);
                }
            });
            holder.iv_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "1" marks the host for a location view before opening it.
                    if("1".equals(fileList.get(position).bim_type)){
                        activity.setBimLocation(true);
                        Intent intent_m = new Intent(context, LoactionEbimShowActivity.class);
                        intent_m.putExtra("file_name",fileList.get(position).bim_model_name+ File.separator+fileList.get(position).bim_model_id);
                        intent_m.putExtra("bim_model_id",""+fileList.get(position).bim_model_id);
                        intent_m.putExtra("bim_midel_name",fileList.get(position).bim_model_name);
                        intent_m.putExtra("bim_component_id",fileList.get(position).bim_component_id);
                        startActivity(intent_m);
                    }else {
                        // Type "2" is taken from either bimInfo or the item itself; any other type,
                        // or a row without bimInfo, ignores the tap.
                        if(fileList.get(position).bimInfo != null&&("2".equals(fileList.get(position).bimInfo.bim_type)||"2".equals(fileList.get(position).bim_type))){
                            Intent intent = new Intent(context, AiBimShowDetailActivity.class);
                            intent.putExtra("dxy_bim_model_id",""+fileList.get(position).bimInfo.uuid);
                            intent.putExtra("modelName",""+fileList.get(position).bimInfo.bim_model_name);
                            intent.putExtra("bim_component_id",""+fileList.get(position).bim_component_id);
                            startActivity(intent);
                        }

                    }

                }
            });
            //任务状态
            if(fileList.get(position).status != null&&!fileList.get(position).status.equals("1")){
                if(fileList.get(position).status.equals("2")){
                    holder.tv_bim_state.setBackgroundColor(Color.parseColor("#81e097"));
                    holder.tv_bim_state.setText("进行中");
                }else if(fileList.get(position).status.equals("3")){
                    holder.tv_bim_state.setBackgroundColor(Color.parseColor("#78d2f4"));
                    holder.tv_bim_state.setText("已完成");
                }
            }else {
                holder.tv_bim_state.setBackgroundColor(Color.parseColor("#f6e744"));
                holder.tv_bim_state.setText("未开始");
            }
            //是否延期 1是
            if(fileList.get(position).is_delay != null && fileList.get(position).is_delay.equals("1")){
                holder.iv_delay.setVisibility(View.VISIBLE);
            }else {
                holder.iv_delay.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public int getNum() {
            return fileList.size();
        }

        class ViewHolder {
            private TextView tv_name,tv_bim_time,tv_bim_name,tv_bim_dec,tv_bim_state;
            private ImageView iv_location,iv_del,iv_delay;
            private FrameLayout fl_location;
            public ViewHolder(View convertView) {
                tv_name = ((TextView) convertView.findViewById(R.id.tv_name));
                iv_del = ((ImageView) convertView.findViewById(R.id.iv_del));
                fl_location = ((FrameLayout) convertView.findViewById(R.id.fl_location));
                iv_location = ((ImageView) convertView.findViewById(R.id.iv_location));
                iv_delay = ((ImageView) convertView.findViewById(R.id.iv_delay));
                tv_bim_name = ((TextView) convertView.findViewById(R.id.tv_bim_name));
                tv_bim_dec = (TextView) convertView.findViewById(R.id.tv_bim_dec);
                tv_bim_time = (TextView) convertView.findViewById(R.id.tv_bim_time);
                tv_bim_state = (TextView) convertView.findViewById(R.id.tv_bim_state);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser&&getSmBimFileListNet != null){
            fileList.clear();
            if(myAdapter != null){
                myAdapter.notifyDataSetChanged();
            }
            String bim_model_id = activity.getBim_model_id();
            String bim_component_id = activity.getBim_component_id();
            String bim_type = activity.getBim_type();
            getSmBimFileListNet.net(bim_model_id, bim_component_id, bim_type, "1");
        }
    }
}
