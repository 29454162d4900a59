package com.mellania.ejianli.ui.newhostory;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.newhostory.jljb.JianliJiBaoActivity;
import com.mellania.ejianli.ui.newhostory.securitycontrol.SecurityControlActivity;
import com.mellania.ejianli.ui.newhostory.syncdata.JianliRiZhiActivity;
import com.mellania.ejianli.ui.newhostory.syncdata.LogDataActivity;
import com.mellania.ejianli.ui.newhostory.syncdata.SyncNotifyInstructActivity;
import com.mellania.ejianli.ui.newhostory.syncdata.TaskDataActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//重庆同步数据界面
public class CopyDataChongQingActivity extends BaseActivity {
    /**
     * Read from saved settings, not from the intent.
     */
    private String project_group_id;
    private String project_id;
    private LinearLayout ll_content;
    /**
     * Module codes sent to the server. Which codes appear here decides which stats rows come back.
     */
    private List<Integer> modules = new ArrayList<>();
    private SyncStateBean syncStateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_copy_data_chongqing);
        // The transparent status bar is applied only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        //1	任务任务
        // 2	质量问题
        // 6	监理日志
        // 7	平行检验日志
        // 15	领导通知
        // 31	监理通知单
        // 32	监理通知回复单
        // 112	监理巡视手机检查安全
        // 113	监理巡视手机检查技术
        // 114	监理巡视手机检查工序
        modules.add(1);
        modules.add(2);
        modules.add(6);
        modules.add(7);
        modules.add(15);
        modules.add(31);
        modules.add(32);
        modules.add(112);
        modules.add(113);
        modules.add(114);
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getSyncStats;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        // Sent as the list's text form: "[1, 2, 6, 7, 15, 31, 32, 112, 113, 114]".
        params.addQueryStringParameter("modules", modules.toString());
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
                ToastUtils.shortgmsg(context, "获取数据失败");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");

                    // Loading ends before errcode is checked. A non-200 code then switches to the
                    // no-network page.
                    loadSuccess();
                    if (errcode.equals("200")) {
                        syncStateBean = JsonUtils.ToGson(msg, SyncStateBean.class);
                        // An empty stats list shows the no-data page rather than an empty screen.
                        if (Util.isListNotNull(syncStateBean.stats)) {
                            setData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void setData() {
        // Cleared first so a reload does not add a second set of rows.
        ll_content.removeAllViews();
        int size = syncStateBean.stats.size();
        for (int i = 0; i < size; i++) {
            SyncStateBean.StateBean module = syncStateBean.stats.get(i);

            View item = LayoutInflater.from(this).inflate(R.layout.item_sync_data, null);

            TextView tv_yes_count = (TextView) item.findViewById(R.id.tv_yes_count);
            TextView tv_no_count = (TextView) item.findViewById(R.id.tv_no_count);
            TextView tv_name = (TextView) item.findViewById(R.id.tv_name);

            View view_no = item.findViewById(R.id.view_no);
            View view_yes = item.findViewById(R.id.view_yes);

            tv_name.setText(module.module_name);
            tv_yes_count.setText("已同步：" + Util.stringParseInt(module.sync_success));
            tv_no_count.setText("未同步：" + Util.stringParseInt(module.sync_not_success));
            ProgressBar proferss_bar = (ProgressBar) item.findViewById(R.id.proferss_bar);
            // An empty count counts as 0. A non-numeric one makes Integer.valueOf throw
            // NumberFormatException.
            int sync_success = 0;
            if (!TextUtils.isEmpty(module.sync_success)) {
                sync_success = Integer.valueOf(module.sync_success);
            }
            int total = 0;
            if (!TextUtils.isEmpty(module.total)) {
                total = Integer.valueOf(module.total);
            }
            // For example, total "40" and success "30" fill three quarters of the bar. With a
            // total of 0 the bar stays empty.
            proferss_bar.setMax(total);
            proferss_bar.setProgress(sync_success);
            // The tag holds module_id as a string and is read back in the click handler.
            item.setTag(module.module_id);
            ll_content.addView(item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag != null) {
                        Intent intent = null;
                        // The tag is turned into text and parsed, so module_id must be numeric.
                        int id = Integer.valueOf(tag + "");
                        if (id == 7) {//平行检验
                            intent = new Intent(CopyDataChongQingActivity.this, LogDataActivity.class);
                        } else if (id == 6) {//监理日志
                            intent = new Intent(CopyDataChongQingActivity.this, JianliRiZhiActivity.class);
                        } else if (id == 112 || id == 113) {//安全、技术监理巡视手机检查
                            intent = new Intent(CopyDataChongQingActivity.this, JianliJiBaoActivity.class);
                        } else if (id == 114) {//工序监理巡视手机检查
                            intent = new Intent(CopyDataChongQingActivity.this, SecurityControlActivity.class);
                        } else if (id == 32) {//监理通知回复单
                            intent = new Intent(CopyDataChongQingActivity.this, SyncNotifyInstructActivity.class);
                        } else {
                            intent = new Intent(CopyDataChongQingActivity.this, TaskDataActivity.class);
                        }
                        // Passed as an int, not as the original string.
                        intent.putExtra("module_id", id);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    private void bindViews() {
        setBaseTitle("同步到建委服务器");
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);//标段的id
        project_id = getIntent().getStringExtra("project_id");
    }

    /**
     * Stats response. All counts arrive as strings and are parsed when shown.
     */
    static class SyncStateBean {
        public SyncBean cq_sync;
        public List<StateBean> stats;

        public static class StateBean implements Serializable {
            public String model_id;
            public String module_id;
            public String module_name;
            public String sync_fail;
            public String sync_not_success;
            public String sync_success;
            public String syncing;
            public String total;
            public String unsync;
        }

        public static class SyncBean implements Serializable {
            public String last_end_time;
            public String last_start_time;
            public String sync_status;
        }
    }
}
