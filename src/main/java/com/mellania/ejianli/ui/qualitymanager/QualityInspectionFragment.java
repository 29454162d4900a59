package com.mellania.ejianli.ui.qualitymanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.QualityTaskBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class QualityInspectionFragment extends BaseFragment implements XListView.IXListViewListener{

    View view;
    private XListView xListView;
    private int pageIndex=1;
    private int pageSize=20;
    private int totalPage=0;

    private MyAdapter adapter;
    private List<QualityTaskBean.TaskBean> taskList = new ArrayList<>();
    private String task_type;
    // -2 回收站
    private String status;
    private String model;

    private String my_task_range;
    private String user_id;
    private Fragment fragment;

    public QualityInspectionFragment(){
    }

    /**
     * The values are kept in the arguments, so a list restored after recreation shows the same
     * tasks. fragment is the page that holds this list, which initView takes again as the parent
     * fragment, so a restored list reaches its restored parent.
     */
    public QualityInspectionFragment(String task_type,String status,String model,String my_task_range,Fragment fragment){
        Bundle bundle = new Bundle();
        bundle.putString("task_type", task_type);
        bundle.putString("status", status);
        bundle.putString("model", model);
        bundle.putString("my_task_range", my_task_range);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        task_type = getArguments().getString("task_type");
        status = getArguments().getString("status");
        model = getArguments().getString("model");
        my_task_range = getArguments().getString("my_task_range");
        fragment = getParentFragment();
        view = createViewLoad(R.layout.base_xlistview,0,R.id.xlv_base);
        bindViews();
        bindListener();
        return view;
    }


    private void bindViews() {
        xListView = (XListView) view.findViewById(R.id.xlv_base);

    }

    private void bindListener() {
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the XListView header, so taskList index is always position - 1 and
                // header taps are ignored.
                if (position < 1)
                    return;
                // In the recycle bin a tap only offers restore, and only to the task's creator;
                // other users get no response.
                if ("-2".equals(status)){
                    if (user_id.equals(taskList.get(position - 1).insert_user)) {
                        Util.showDialog(context, "是否恢复?", "取消", "恢复", new DialogButtonOnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        }, new DialogButtonOnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // is_delete "0" is sent as the restore request, the reverse of the
                                // "1" sent by long-press delete.
                                delete(taskList.get(position - 1).patrol_id, "0");

                            }
                        });
                    }
                }else {

                    // Status decides where a tap leads. "-1" opens the edit screen, "1" to "3"
                    // open the inspection detail, "4" splits on the inspected user, and every
                    // other status falls through to the rectification detail.
                    if ("-1".equals(taskList.get(position - 1).status)) {

                        Intent intent=new Intent(context, NewQualityInspectionActivity.class);

                        intent.putExtra("patrol_id", taskList.get(position - 1).patrol_id);
                        intent.putExtra("my_backlog", taskList.get(position - 1).my_backlog);
                        // The extra is sent as the string "1", not a boolean, so the receiver must
                        // read it as a string.
                        intent.putExtra("internallyPiloting","1");
                        intent.putExtra("model",model);
                        intent.putExtra("task_type", task_type);
                        startActivity(intent);

                    } else if (("1".equals(taskList.get(position - 1).status)) || ("2".equals(taskList.get(position - 1).status))
                            || ("3".equals(taskList.get(position - 1).status))) {
                        Intent intent = new Intent(context, QualityInspectionDetailActivity.class);
                        intent.putExtra("patrol_id", taskList.get(position - 1).patrol_id);
                        intent.putExtra("model",model);
                        startActivity(intent);
                    } else if ("4".equals(taskList.get(position - 1).status)) {
                        // Only the user named as be_patrol_user gets the rectification screen for
                        // a status "4" task; everyone else sees the read-only detail.
                        if (user_id.equals(taskList.get(position - 1).be_patrol_user)){
                            Intent intent = new Intent(context, QualityChangeActivity.class);
                            intent.putExtra("patrol_id", taskList.get(position - 1).patrol_id);
                            intent.putExtra("model",model);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(context, QualityInspectionDetailActivity.class);
                            intent.putExtra("patrol_id", taskList.get(position - 1).patrol_id);
                            intent.putExtra("model",model);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(context, QualityChangeDetailActivity.class);
                        intent.putExtra("patrol_id", taskList.get(position - 1).patrol_id);
                        intent.putExtra("model",model);
                        startActivity(intent);
                    }
                }
            }
        });
        xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // position 0 is the list header
                if (position < 1) {
                    return true;
                }
                // Long-press is consumed but does nothing in the recycle bin, so deleting there is
                // never offered.
                if ("-2".equals(status)){
                    return true;
                }
                // Delete is offered only to the task's creator. Returning true for every row keeps
                // a long-press from also firing the item click.
                if (user_id.equals(taskList.get(position-1).insert_user)){
                    Util.showDialog(context, "是否删除该任务?", "取消", "删除", new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    }, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            delete(taskList.get(position-1).patrol_id,"1");
                        }
                    });
                }
                // Consuming the event here stops the click listener from running after the dialog
                // opens.
                return true;
            }
        });
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        // Pull-load starts enabled and is switched off by getDatas once the last page arrives.
        xListView.setPullLoadEnable(true);

    }

    /**
     * Sends either a delete or a restore for one task. is_delete "1" deletes and "0" restores. The
     * progress text and toasts follow the same flag.
     */
    private void delete(String patrol_id,final String is_delete){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        Map<String, Object> map = new HashMap<>();
        map.put("patrol_id", patrol_id);
        map.put("is_delete", is_delete);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog;
        // The dialog is shown before the request starts and is dismissed on failure or once the
        // reply's errcode and msg are read.
        if ("1".equals(is_delete)){
            dialog = Util.createProgressDialog(context, "正在删除");
        }else{
            dialog = Util.createProgressDialog(context, "正在恢复");
        }
        dialog.show();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.deleteJtPatrolTask, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String message) {
                dialog.dismiss();
                UtilLog.e("tag", message.toString());
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {

                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    dialog.dismiss();
                    // errcode is a string in the reply and is compared as an integer, so only a
                    // numeric value of 200 counts as success.
                    if (Integer.parseInt(errcode) == 200) {
                        if ("1".equals(is_delete)){
                            ToastUtils.imgmsg(context,"删除成功",true);
                        }else {
                            ToastUtils.imgmsg(context,"恢复成功",true);
                        }
                        // The list reloads from page 1 and pull-load is enabled again.
                        onRefresh();

                        // Only these two parent types are told to reload, by calling their
                        // onResume directly. Any other parent fragment keeps its old state after a
                        // delete or restore.
                        if(fragment instanceof  QualityJFInspectionFragment){
                            ((QualityJFInspectionFragment) fragment).onResume();
                        }else if(fragment instanceof  QualityJLSGInspectionFragment){
                            ((QualityJLSGInspectionFragment) fragment).onResume();
                        }
                    } else {
                        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                }

            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen always reloads from page 1 and re-enables pull-load, which the
        // last page may have switched off.
        pageIndex = 1;
        xListView.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Unlike onRefresh, this does not re-enable pull-load.
        pageIndex=1;
        getDatas();
    }

    @Override
    public void onRefresh() {
        pageIndex=1;
        xListView.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // This increment is undone in getDatas if the page fails, so the next pull asks for the
        // same page again.
        pageIndex++;
        getDatas();
    }


    /**
     * Fetches one page of tasks for this fragment's task_type, status and model. Page 1 replaces
     * the list and later pages append to it.
     */
    private void getDatas() {

        // The full-screen loading state is shown only for page 1, so loading more pages keeps the
        // current rows on screen.
        if (pageIndex == 1) {
            loadStart();
        }

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("task_type", task_type + "");
        params.addQueryStringParameter("status", status + "");

        UtilLog.e("TAG","status"+status);

        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("model", model + "");
        // my_task_range is sent only when task_type is "0"; for other types it is never used.
        if ("0".equals(task_type)) {
            params.addQueryStringParameter("my_task_range", my_task_range + "");
        }
        // project_group_id is added only when Util.isCurrentUnitIsShenJi is true, and then it is
        // read from SpUtils with "" as the default.
        if (Util.isCurrentUnitIsShenJi(context)){
            params.addQueryStringParameter("project_group_id",SpUtils.getInstance(context).getString("project_group_id",""));
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getJtPatrolListByStatus, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String message) {
                // A failed first page shows the no-network state. A failed later page rolls
                // pageIndex back and keeps the rows already loaded.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", message.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();

                }else {
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xListView.stopLoadMore();

                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);

                    if (Integer.parseInt(errcode) == 200) {
                        // msg holds the page payload as a JSON string, so it is parsed a second
                        // time, here with Gson.
                        QualityTaskBean bean = new Gson().fromJson(msg, QualityTaskBean.class);
                        totalPage = bean.totalPage;
                        // On page 1 both the list and the adapter are replaced, so earlier rows
                        // are dropped. An empty or null first page shows the no-data state
                        // instead.
                        if (pageIndex == 1) {
                            //第一页加载
                            if (bean.taskLists != null && bean.taskLists.size() > 0) {
                                taskList = bean.taskLists;
                                adapter = new MyAdapter(context, taskList);
                                xListView.setAdapter(adapter);
                                loadSuccess();
                                xListView.stopRefresh();
                            } else {
                                loadNoData();
                            }
                        } else {
                            //加载剩余页
                            if (bean.taskLists != null) {
                                taskList.addAll(bean.taskLists);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        xListView.stopLoadMore();
                        // Once the last page is loaded, pull-load is turned off. For example, with
                        // totalPage 3 this happens after page 3; with totalPage 0 it happens after
                        // page 1.
                        if (pageIndex >= totalPage) {
                            xListView.setPullLoadFinish();
                            xListView.setPullLoadEnable(false);
                        }

                    } else {
                        // A server error on page 1 reuses the no-network state. On a later page it
                        // undoes the increment from onLoadMore.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            pageIndex--;
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            xListView.stopLoadMore();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Rows are recycled through ViewHolder, so every view whose content or visibility varies must
     * be set again on each bind.
     */
    class MyAdapter extends BaseListAdapter<QualityTaskBean.TaskBean>{
        public MyAdapter(Context context, List<QualityTaskBean.TaskBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null){
                convertView = inflater.inflate(R.layout.item_inspection, null);
                holder = new ViewHolder();
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.iv_point = (ImageView) convertView.findViewById(R.id.iv_point);
                holder.ll_two_time = (LinearLayout) convertView.findViewById(R.id.ll_two_time);
                holder.tv_time_two = (TextView) convertView.findViewById(R.id.tv_time_two);
                holder.ll_two_title = (LinearLayout) convertView.findViewById(R.id.ll_two_title);
                holder.tv_content_two = (TextView) convertView.findViewById(R.id.tv_content_two);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            QualityTaskBean.TaskBean taskBean = list.get(position);

            // Plain title with no prefix; it stays only when status matches none of the cases
            // below.
            holder.tv_content.setText(taskBean.titile);

            if ("1".equals(taskBean.my_backlog)) {
                holder.iv_point.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the row layout the same whether or not the
                // marker shows.
                holder.iv_point.setVisibility(View.INVISIBLE);
            }

            // The second title and time lines are reset to hidden on every bind. Otherwise a
            // recycled row from status "5" to "8" would still show them.
            holder.ll_two_time.setVisibility(View.GONE);
            holder.ll_two_title.setVisibility(View.GONE);
            // Statuses "-1" to "3" show the inspection date, "4" shows the sign time, "5" to "7"
            // add the rectification line with its time, and "8" shows the output time on that line
            // instead. An empty date shows the label alone.
            switch(taskBean.status) {
                case "-1":
                case "1":
                    holder.tv_content.setText("检查标题：" + taskBean.titile);
                    if (!TextUtils.isEmpty(taskBean.patrol_date)) {
                        holder.tv_time.setText("检查时间：" + TimeTools.parseTime(taskBean.patrol_date, TimeTools.BAR_YMD));
                    } else {
                        holder.tv_time.setText("检查时间");
                    }
                    break;
                case "2":
                    holder.tv_content.setText("检查标题：" + taskBean.titile);
                    if (!TextUtils.isEmpty(taskBean.patrol_date)) {
                        holder.tv_time.setText("检查时间：" + TimeTools.parseTime(taskBean.patrol_date, TimeTools.BAR_YMD));
                    } else {
                        holder.tv_time.setText("检查时间");
                    }
                    break;
                case "3":
                    holder.tv_content.setText("检查标题：" + taskBean.titile);
                    if (!TextUtils.isEmpty(taskBean.patrol_date)) {
                        holder.tv_time.setText("检查时间：" + TimeTools.parseTime(taskBean.patrol_date, TimeTools.BAR_YMD));
                    } else {
                        holder.tv_time.setText("检查时间");
                    }
                    break;

                case "4":
                    holder.tv_content.setText("检查标题：" + taskBean.titile);
                    if (!TextUtils.isEmpty(taskBean.sign_time)) {
                        holder.tv_time.setText("签字时间：" + TimeTools.parseTime(taskBean.sign_time, TimeTools.BAR_YMD));
                    } else {
                        holder.tv_time.setText("签字时间");
                    }
                    break;

                case "5":

                    holder.tv_content.setText("检查标题："+taskBean.titile);
                    if(!TextUtils.isEmpty(taskBean.patrol_date)){
                        holder.tv_time.setText("检查时间："+TimeTools.parseTime(taskBean.patrol_date, TimeTools.BAR_YMD));
                    } else {
                        holder.tv_time.setText("检查时间");
                    }
                    holder.ll_two_time.setVisibility(View.VISIBLE);
                    holder.ll_two_title.setVisibility(View.VISIBLE);
                    holder.tv_content_two.setText("整改标题："+taskBean.rectification_titile);
                    if(!TextUtils.isEmpty(taskBean.rectification_time)){
                        holder.tv_time_two.setText("整改时间："+TimeTools.parseTime(taskBean.rectification_time, TimeTools.BAR_YMD));
                    } else {
                        holder.tv_time_two.setText("整改时间");
                    }
                    break;

                case "6":

                    holder.tv_content.setText("检查标题："+taskBean.titile);
                    if(!TextUtils.isEmpty(taskBean.patrol_date)){
                        holder.tv_time.setText("检查时间："+TimeTools.parseTime(taskBean.patrol_date, TimeTools.BAR_YMD));
                    } else {
                        holder.tv_time.setText("检查时间");
                    }
                    holder.ll_two_time.setVisibility(View.VISIBLE);
                    holder.ll_two_title.setVisibility(View.VISIBLE);
                    holder.tv_content_two.setText("整改标题："+taskBean.rectification_titile);
                    if(!TextUtils.isEmpty(taskBean.rectification_time)){
                        holder.tv_time_two.setText("整改时间："+TimeTools.parseTime(taskBean.rectification_time, TimeTools.BAR_YMD));
                    } else {
                        holder.tv_time_two.setText("整改时间");
                    }
                    break;
                case "7":

                    holder.tv_content.setText("检查标题："+taskBean.titile);
                    if(!TextUtils.isEmpty(taskBean.patrol_date)){
                        holder.tv_time.setText("检查时间："+TimeTools.parseTime(taskBean.patrol_date, TimeTools.BAR_YMD));
                    } else {
                        holder.tv_time.setText("检查时间");
                    }
                    holder.ll_two_time.setVisibility(View.VISIBLE);
                    holder.ll_two_title.setVisibility(View.VISIBLE);
                    holder.tv_content_two.setText("整改标题："+taskBean.rectification_titile);
                    if(!TextUtils.isEmpty(taskBean.rectification_time)){
                        holder.tv_time_two.setText("整改时间："+TimeTools.parseTime(taskBean.rectification_time, TimeTools.BAR_YMD));
                    } else {
                        holder.tv_time_two.setText("整改时间");
                    }
                    break;

                case "8":
                    holder.tv_content.setText("检查标题："+taskBean.titile);
                    if(!TextUtils.isEmpty(taskBean.patrol_date)){
                        holder.tv_time.setText("检查时间："+TimeTools.parseTime(taskBean.patrol_date, TimeTools.BAR_YMD));
                    } else {
                        holder.tv_time.setText("检查时间");
                    }
                    holder.ll_two_time.setVisibility(View.VISIBLE);
                    holder.ll_two_title.setVisibility(View.VISIBLE);
                    holder.tv_content_two.setText("整改标题："+taskBean.rectification_titile);
                    if(!TextUtils.isEmpty(taskBean.output_time)){
                        holder.tv_time_two.setText("销项时间："+TimeTools.parseTime(taskBean.output_time, TimeTools.BAR_YMD));
                    } else {
                        holder.tv_time_two.setText("销项时间");
                    }
                    break;
            }
                // Each known patrol_type sets the badge back to VISIBLE because a recycled row may
                // have hidden it. Any other value hides the badge.
                switch (taskBean.patrol_type) {
                    case "1":
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setText("巡查");
                        holder.tv_status.setBackgroundColor(Color.parseColor("#e87403"));
                        break;
                    case "2":
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setText("综合检查");
                        holder.tv_status.setBackgroundColor(Color.parseColor("#d93333"));
                        break;
                    case "3":
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setText("专项检查");
                        holder.tv_status.setBackgroundColor(Color.parseColor("#6bb352"));
                        break;
                    default:
                        holder.tv_status.setVisibility(View.GONE);
                }

            return convertView;
        }
        class ViewHolder{
            TextView tv_content;
            TextView tv_time;
            TextView tv_status;
            ImageView iv_point;
            LinearLayout ll_two_time;
            TextView tv_time_two;
            LinearLayout ll_two_title;
            TextView tv_content_two;
        }
    }

}
