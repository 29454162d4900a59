package com.mellania.ejianli.ui.jlhl.aqgl.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.SafetyAccidentResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述: 安全事故列表
 */
public class SafetyAccidentListActivity extends BaseActivity {

    private PullToRefreshListView ptr_lv;
    private MyAdapter adapter;

    private int pageIndex = 1;// 当前页面
    private int pageSize = 10;// 显示多少条数据
    private int totalPage = 0;// 总共有多少页
    private List<SafetyAccidentResult.Accident> list;
    // 无数据提示
    private TextView tv_no_data;
    private TextView tv_add;
    private AlertDialog alertDialog;
    private EditText dialog_et_title;
    private EditText dialog_et_content;
    private TextView dialog_tv_cancel;
    private TextView dialog_tv_confirm;
    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    private int TO_DETAILS = 0;

    private boolean isFromLeader = false;//是否从领导端进入
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_safety_accident_list);
        // isFromLeader must be read before initDatas and getDatas, which both use it.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        // The dialog must exist before tv_add can be clicked, since its click handler uses
        // alertDialog and the dialog fields.
        initDialog();
        getDatas();
    }

    private void fetchIntent(){
        isFromLeader = getIntent().getBooleanExtra("isFromLeader",isFromLeader);
    }

    private void bindViews() {
        tv_add = (TextView) findViewById(R.id.tv_add);
        ptr_lv = (PullToRefreshListView) findViewById(R.id.ptr_lv);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
    }


    private void initDatas() {
        // 为PullToRefreshListView设置模式
        ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//设置上拉刷新模式
        setBaseTitle("安全事故");
        // The add button appears only when Util.isCurrentUnitIsShigongfang holds and the screen
        // was not opened from the leader side.
        if (Util.isCurrentUnitIsShigongfang(context) && !isFromLeader){
            tv_add.setVisibility(View.VISIBLE);
        }else {
            tv_add.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        ptr_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
            }
            // 上拉
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex starts at 1 and is raised before the request; the failure paths lower
                // it again.
                pageIndex++;
                getDatas();
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps a second tap from reopening the dialog; fields are cleared on
                // every open so old input is not sent again.
                if (!alertDialog.isShowing()){
                    alertDialog.show();
                    dialog_et_title.setText("");
                    dialog_et_content.setText("");
                }
            }
        });

        ptr_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position counts the header row that PullToRefreshListView adds above the items,
                // so the first accident arrives as position 1 and is read from index 0.
                SafetyAccidentResult.Accident accident = list.get(position-1);
                Intent intent = new Intent(context,SafetyAccidentDetailsActivity.class);
                intent.putExtra("transmit",accident);
                startActivityForResult(intent,TO_DETAILS);
            }
        });
    }

    /**
     * 加载数据
     */
    private void getDatas() {
        tv_no_data.setVisibility(View.GONE);
        if (pageIndex == 1) {
            loadStart();
            ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        tv_no_data.setVisibility(View.GONE);

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        HashMap<String, String> subMap = new HashMap<>();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        Gson gson = new Gson();

        try {
            params.setBodyEntity(new StringEntity(gson.toJson(subMap), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");

        String getSafetyAcciLists = ConstantUtils.getSafetyAcciLists;
        // Zero cache expiry keeps xUtils from answering this GET with a stored copy of an earlier
        // response for the same URL.
        utils.configCurrentHttpCacheExpiry(0);
        params.addQueryStringParameter("project_group_id", projectGroupId);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        if (isFromLeader){
            // is_leader is sent as "1" or "0" according to how the screen was entered.
            params.addQueryStringParameter("is_leader", "1");
        }else {
            params.addQueryStringParameter("is_leader", "0");
        }

        utils.send(HttpRequest.HttpMethod.GET, getSafetyAcciLists, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only a first-page failure shows the no-network page, whose reload runs getDatas
                // again with pageIndex still 1.
                if (pageIndex == 1) {
                    ToastUtils.shortgmsg(context, getString(R.string.net_error));
                    loadNonet();
                } else {
                    // Step back to the page that failed, so the next pull-up asks for the same
                    // page again.
                    pageIndex--;
                    ToastUtils.shortgmsg(context, "加载更多失败");
                    ptr_lv.onRefreshComplete();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject_root = new JSONObject(responseInfo.result);

                    String errcode = jsonObject_root.getString("errcode");
                    String msg = jsonObject_root.getString("msg");
                    // On success msg carries the page result as JSON rather than a text message.
                    if (errcode.equals("200")) {
                        SafetyAccidentResult result = JsonUtils.ToGson(msg, SafetyAccidentResult.class);
                        totalPage = result.totalPage;
                        // Page 1 replaces the list and adapter; later pages are appended to the
                        // same list, which the item click handler and adapter both read.
                        if (pageIndex == 1) {
                            loadSuccess();
                            list = result.acciLists;
                            adapter = new MyAdapter(context, list);
                            ptr_lv.setAdapter(adapter);
                            if (Util.isListNotNull(list)) {
                                tv_no_data.setVisibility(View.GONE);
                            } else {
                                tv_no_data.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (result.acciLists != null) {
                                list.addAll(result.acciLists);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        ptr_lv.onRefreshComplete();
                        // Past the last page, pulling is switched off; getDatas turns it back on
                        // only when it loads page 1. With totalPage 0 and page 1, 1 >= 0 also
                        // disables it.
                        if (pageIndex >= totalPage) {
                            ptr_lv.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
                        } else {
                            // Same as a network failure: undo the increment so the failed page is
                            // retried on the next pull-up.
                            pageIndex--;
                            ToastUtils.shortgmsg(context, msg);
                        }
                        ptr_lv.onRefreshComplete();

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

    /**
     * 添加事故请求
     */
    private void requstAddAccident(final String title, String des) {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", projectGroupId);
        map.put("title", title);
        map.put("des", des);
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addSafetyAcci, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();

                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    // A new accident counts as added only if the response contains a non-empty
                    // accidents_id.
                    if (Integer.parseInt(errcode) == 200) {
                        JSONObject object = new JSONObject(msg);
                        String accidents_id = object.getString("accidents_id");
                        if (!StringUtil.isNullOrEmpty(accidents_id)){
                            ToastUtils.shortgmsg(context, "添加成功");
                            // After adding, the list is reloaded from page 1.
                            pageIndex = 1;
                            getDatas();
                        }else {
                            ToastUtils.shortgmsg(context, "添加失败");
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void initDialog() {

        alertDialog = new AlertDialog.Builder(context).create();
        // A placeholder EditText in the view lets the soft keyboard open for the EditTexts in the
        // custom layout set later.
        alertDialog.setView(new EditText(context));
        alertDialog.setCanceledOnTouchOutside(false); // 外部不可点击
        // Showing and then dismissing runs the dialog's own one-time content setup now, so the
        // layout set on the window below replaces it instead of being overwritten at the first
        // real show.
        alertDialog.show();
        alertDialog.dismiss();

        // 对话框宽度为屏幕宽度减去60dp
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();// 获取屏幕的宽度(像素)

        WindowManager.LayoutParams params = alertDialog.getWindow()
                .getAttributes();
        // Dialog width is the screen width minus 60dp, e.g. 1080px at density 3 gives 1080 - 180 =
        // 900px.
        params.width = width - Util.dip2px(context, 60);
        alertDialog.getWindow().setAttributes(params);

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_add_accident);
        dialog_et_title = (EditText) window.findViewById(R.id.et_title);
        dialog_et_content = (EditText) window.findViewById(R.id.et_content);
        dialog_tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        dialog_tv_confirm = (TextView) window.findViewById(R.id.tv_confirm);
        dialog_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        dialog_tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String title = dialog_et_title.getText().toString();
                String des = dialog_et_content.getText().toString();

                // Title and details are both required; the dialog stays open until both are
                // filled.
                if (StringUtil.isNullOrEmpty(title)) {
                    ToastUtils.shortgmsg(context, "事故标题不能为空");
                    return;
                }
                if (StringUtil.isNullOrEmpty(des)) {
                    ToastUtils.shortgmsg(context, "事故详情不能为空");
                    return;
                }
                // The dialog closes before the request; the inputs are cleared the next time it
                // opens.
                alertDialog.dismiss();

                requstAddAccident(title, des);
            }
        });
    }

    // 列表的数据适配器
    class MyAdapter extends BaseListAdapter<SafetyAccidentResult.Accident> {

        public MyAdapter(Context context,
                         List<SafetyAccidentResult.Accident> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_safety_accident_list,
                        null);
                holder = new ViewHolder();

                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.tv_applicant_name = (TextView) convertView.findViewById(R.id.tv_applicant_name);
                holder.tv_applicant_time = (TextView) convertView.findViewById(R.id.tv_applicant_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SafetyAccidentResult.Accident accident = list.get(position);
            holder.tv_name.setText(accident.title);
            // Only status 1 shows as unfinished; every other value shows as finished.
            if (accident.status == 1){
                holder.tv_state.setText("未完成");
                holder.tv_state.setBackgroundColor(Color.parseColor("#e86436"));
            }else {
                holder.tv_state.setText("已完成");
                holder.tv_state.setBackgroundColor(Color.parseColor("#4a88ce"));
            }
            holder.tv_applicant_name.setText("上报人: "+accident.insert_user_name);
            holder.tv_applicant_time.setText("上报时间: "+TimeTools.parseTimeYMDHM(accident.insert_time));
            return convertView;
        }

        class ViewHolder {
            private TextView tv_name;//事故名称
            private TextView tv_state;//状态
            private TextView tv_applicant_name;//上报人姓名
            private TextView tv_applicant_time;//上报时间
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen returning RESULT_OK reloads the list from page 1.
        if (requestCode == TO_DETAILS && resultCode == RESULT_OK){
            pageIndex = 1;
            getDatas();
        }
    }
}
