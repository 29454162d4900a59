package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.jlhl.ZongjianInformNewActivity;
import com.mellania.ejianli.ui.jlhl.ZonjianInformDetailsActivity;
import com.mellania.ejianli.ui.jlhl.task.proceednotifition.ProccedNotifationNewAativity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务通知列表
 */
public class ExcuteTaskInfomListActivity extends BaseActivity {

    private ListView lv;
    private List<NoticeResult.Notice> list;
    private String project_task_id;
    private boolean isExistZantingling = true;
    private boolean isShowAdd = false;
    private Dialog selectDialog;
    /**
     * Never assigned, so it keeps its default 0. Both add flows start with this code, so
     * onActivityResult reloads after either one.
     */
    private static int TO_ADD_INFORM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        // Extras must be read before initDatas, because isShowAdd decides whether the add button
        // appears.
        fetchIntent();
        // The list view must be found before bindListeners attaches the click listener to it.
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_task_id = intent.getStringExtra("project_task_id");
        // The extras fall back to the field initialisers, so a missing extra means the pause order
        // is allowed and no add button is shown.
        isExistZantingling = intent.getBooleanExtra("isExistZantingling", isExistZantingling);
        isShowAdd = intent.getBooleanExtra("isShowAdd", isShowAdd);
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void initDatas() {

        setBaseTitle("任务通知");
        if (isShowAdd) {
            setRight1ResouceId(R.drawable.addtitlebar);
        }

    }

    private void bindListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list is the same object given to the adapter, so a clicked position indexes the
                // row that was shown.
                NoticeResult.Notice notice = list.get(position);
                // The two detail screens expect the id under different extra keys: "notice_id" for
                // supervision notices and "extraNoticeId" otherwise. Only the second one also gets
                // the type and status.
                if (notice.task_belong == 0) {
                    Intent intent = new Intent(context, ZonjianInformDetailsActivity.class);
                    intent.putExtra("notice_id", "" + notice.notice_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, InformDetailsActivity.class);
                    intent.putExtra("extraNoticeId", "" + notice.notice_id);
                    intent.putExtra("type", 1);
                    intent.putExtra("status", notice.status);
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        //增加任务通知
        if (Util.isCurrentUnitIsShigongfang(context)) {
            Intent intent;
            intent = new Intent(this, ProccedNotifationNewAativity.class);
            intent.putExtra("informType", 4);
            intent.putExtra("process_task_id", project_task_id);
            startActivityForResult(intent, TO_ADD_INFORM);
        } else {

            List<String> typeList = new ArrayList<>();
            typeList.add("工作联系单");
            typeList.add("监理通知");
            // 工程暂停令 is offered only when the caller allows it. If the extra is missing, it is
            // offered.
            if (isExistZantingling) {
                typeList.add("工程暂停令");
            }

            selectDialog = Util.createSelectDialog(context, "选择通知的类型", new TypeAdapter(context, typeList),
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The listener reads the field when the row is clicked, after
                            // createSelectDialog has returned, so the field already holds this
                            // dialog.
                            selectDialog.dismiss();
                            Intent intent = new Intent(context, ZongjianInformNewActivity.class);
                            //先做页面的跳转
                            intent.putExtra("informType", position + 1);

                            //从楼栋模块进入则 isFloor = true;反之为false;
                            intent.putExtra("isFloor", true);

                            // If no project is stored, an empty id is passed on.
                            String id1 = SpUtils.getInstance(context).getString("project_id", "");
                            intent.putExtra("id", id1);
                            intent.putExtra("isFromInform", false);
                            intent.putExtra("project_task_id", project_task_id);
                            startActivityForResult(intent, TO_ADD_INFORM);
                        }
                    });
            selectDialog.show();
        }
    }

    private void getDatas() {
        loadStart();
        HttpUtils utils = new HttpUtils();
        // Cache expiry 0 makes each GET, including the reload after adding a notice, go to the
        // server.
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<>();
        String token = (String) SpUtils.getInstance(getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        Gson gson = new Gson();
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTaskNotices + "/" + project_task_id, params, new
                RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                        UtilLog.e("tag", "上传的获取接口返回的数据失败" + msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("tag", responseInfo.result.toString());
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            // errcode arrives as a string and is compared as text. msg holds the
                            // notice payload as a JSON string, which Gson parses below.
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            if (errcode.equals("200")) {
                                loadSuccess();

                                NoticeResult result = new Gson().fromJson(msg, NoticeResult.class);
                                list = result.notices;
                                // A null or empty notices array shows the no-data state instead of
                                // setting an adapter.
                                if (list == null || list.size() <= 0) {

                                    //显示暂无数据状态
                                    loadNoData();
                                } else {
                                    MyAdapter adapter = new MyAdapter(context, list);
                                    lv.setAdapter(adapter);
                                }

                            } else {
                                // Any errcode other than "200" shows the same state as a network
                                // failure, so the reload button can retry.
                                loadNonet();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_ADD_INFORM && resultCode == RESULT_OK) {
            getDatas();
        }
    }

    class MyAdapter extends BaseListAdapter<NoticeResult.Notice> {

        public MyAdapter(Context context, List<NoticeResult.Notice> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are reused. The holder stored in the tag saves repeated findViewById calls on
            // recycled rows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.notice_item, null);
                holder = new ViewHolder();

                holder.tv_title = (TextView) convertView.findViewById(R
                        .id.enginee_item_text1);
                holder.tv_create_time = (TextView) convertView.findViewById(R
                        .id.enginee_item_text2);
                holder.tv_state = (TextView) convertView.findViewById(R
                        .id.enginee_item_text3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            NoticeResult.Notice notice = list.get(position);

            holder.tv_title.setText(notice.title);
            holder.tv_create_time.setText("通知时间:" + TimeTools.parseTime(notice
                    .notice_dt));
            if (notice.task_belong == 0) {
                //监理通知
                if (notice.status == 0) {
                    holder.tv_state.setText("未处理");
                } else if (notice.status == 1) {
                    holder.tv_state.setText("已发送 ");
                } else if (notice.status == 2) {
                    holder.tv_state.setText("已销项");
                } else if (notice.status == 3) {
                    holder.tv_state.setText("已拒绝");
                } else {
                    // For supervision notices, every status outside 0..3 is shown as 已回复.
                    holder.tv_state.setText("已回复");
                }
            } else {

                //施工方通知
                if (notice.status == -10) {
                    // Construction notices use a different status scheme. The same number can mean
                    // a different state: status 1 is 已销项 here but 已发送 for supervision notices.
                    holder.tv_state.setText("所有");
                } else if (notice.status == -1) {
                    holder.tv_state.setText("待确认");
                } else if (notice.status == -2) {
                    holder.tv_state.setText("已拒绝");
                } else if (notice.status == 0) {
                    holder.tv_state.setText("已发送");
                } else if (notice.status == 1) {
                    holder.tv_state.setText("已销项");
                } else if (notice.status == 2) {
                    holder.tv_state.setText("已回复");
                } else if (notice.status == 3) {
                    holder.tv_state.setText("已复检");
                }

            }


            return convertView;
        }

        class ViewHolder {
            TextView tv_title;
            TextView tv_create_time;
            TextView tv_state;
        }
    }

    class TypeAdapter extends BaseListAdapter<String> {

        public TypeAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(list.get(position));
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }

    class NoticeResult implements Serializable {
        public List<Notice> notices;

        class Notice implements Serializable {
            public int level;
            public String title;        // 通知标题
            public int status;
            /**
             * Selects both the detail screen opened on click and the status scheme used to label
             * the row.
             */
            public int task_belong;     //0 表示是监理通知,  1表示施工方通知
            public String notice_id;    //通知id
            public String notice_dt;    //通知时间
            public String finish_dt;    //完成时间
        }
    }


}
