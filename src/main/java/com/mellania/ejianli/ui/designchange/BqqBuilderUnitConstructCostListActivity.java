package com.mellania.ejianli.ui.designchange;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.BqqExcuteTaskResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleBackView;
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
 * 施工单位费用清单
 */
public class BqqBuilderUnitConstructCostListActivity extends BaseActivity {
    private ListView lv;
    private BqqExcuteTaskResult taskResult;
    private List<BqqExcuteTaskResult.BqqExcuteTask> list;
    private MyAdapter adapter;
    private String bqq_task_id;
    private final int TO_DETAILS = 0;
    private final int TO_ASSIGN = 1;
    private String post2;
    private String userId;
    private String bqq_task_name;
    private boolean isCanAssignCildTask = false;
    private String post2_unit_id;
    private String executor_level;

    /**
     * Steps run in this order because of what each one needs. fetchIntent must run before
     * getDatas, which sends bqq_task_id and executor_level. bindViews must run before
     * bindListeners, which uses lv. initDatas must run before getDatas, because the load callback
     * and the adapter call userId.equals.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        bindListeners();

        initDatas();
        getDatas();
    }


    private void fetchIntent() {
        Intent intent = getIntent();
        bqq_task_id = intent.getStringExtra("bqq_task_id");
        post2 = intent.getStringExtra("post2");
        bqq_task_name = intent.getStringExtra("bqq_task_name");
        post2_unit_id = intent.getStringExtra("post2_unit_id");
        // If the extra is missing, the field's initial value (false) is kept, so the assign button
        // stays hidden.
        isCanAssignCildTask = intent.getBooleanExtra("isCanAssignCildTask", isCanAssignCildTask);
        executor_level = intent.getStringExtra("executor_level");
    }


    private void initDatas() {
        setBaseTitle("执行列表");
        // The "" default keeps userId non-null, so the userId.equals(...) calls below never throw.
        userId = SpUtils.getInstance(context).getString("user_id", "");
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(context, BqqBuilderUnitConstructCostAssignActivity.class);
        intent.putExtra("bqq_task_id", bqq_task_id);
        intent.putExtra("post2_unit_id", post2_unit_id);
        intent.putExtra("taskList", (Serializable) taskResult.taskUsers);
        startActivityForResult(intent, TO_ASSIGN);
    }

    private void bindListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come only from the adapter built on this same list, so position indexes it
                // directly.
                BqqExcuteTaskResult.BqqExcuteTask task = list.get(position);
                Intent intent = new Intent(context, BqqBuilderUnitConstructCostDetailsActivity.class);
                intent.putExtra("bqq_task_user_id", task.bqq_task_user_id);
                intent.putExtra("bqq_task_name", bqq_task_name);
                startActivityForResult(intent, TO_DETAILS);
            }
        });

    }

    /**
     * Shows a reason dialog for rejecting (isReject true) or passing. Confirm submits only when
     * the trimmed text is non-empty. Cancel just closes the dialog.
     */
    public void showEditDialog(final boolean isReject) {
        final AlertDialog dialog_edit_bqq = new AlertDialog.Builder(context).create();
        EditText editText = new EditText(context);
        // A view containing an EditText stops AlertDialog from blocking the soft keyboard. The
        // real layout replaces it below.
        dialog_edit_bqq.setView(editText);
        // The dialog is shown before its window is resized and given the custom content view.
        dialog_edit_bqq.show();
        dialog_edit_bqq.setCanceledOnTouchOutside(false);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog_edit_bqq.getWindow().getAttributes(); // 获取对话框当前的参值
        // The width is the screen width less Util.dip2px(context, 60).
        p.width = d.getWidth() - Util.dip2px(context, 60);
        dialog_edit_bqq.getWindow().setAttributes(p);
        Window window = dialog_edit_bqq.getWindow();
        // 设置窗口的内容页面
        window.setContentView(R.layout.base_dialog_edit);
        TextView tv_title_dialog_edit = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);
        final EditText et = (EditText) window.findViewById(R.id.et_base_dialog_edit);
        TextView tv_left_bt = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
        TextView tv_right_bt = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);

        if (isReject) {
            tv_title_dialog_edit.setText("拒绝的原因");
        } else {
            tv_title_dialog_edit.setText("通过的原因");
        }
        tv_left_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_edit_bqq.dismiss();
            }
        });
        tv_right_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isReject) {
                    // An empty or whitespace-only reason keeps the dialog open with a toast.
                    if (StringUtil.isNullOrEmpty(et.getText().toString().trim())) {
                        ToastUtils.shortgmsg(context, "拒绝原因不能为空");
                    } else {
                        dialog_edit_bqq.dismiss();
                        submit(isReject, et.getText().toString().trim());
                    }
                } else {
                    if (StringUtil.isNullOrEmpty(et.getText().toString().trim())) {
                        ToastUtils.shortgmsg(context, "通过原因不能为空");
                    } else {
                        dialog_edit_bqq.dismiss();
                        submit(isReject, et.getText().toString().trim());
                    }
                }

            }
        });
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
    }

    /**
     * 提交待办事宜的确认
     */
    private void submit(boolean isReject, String result) {
        final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
        dialog.show();
        // The token is null if none was stored. The header below carries it as is.
        final String token = SpUtils.getInstance(this).get("token", null);

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        Map<String, String> map = new HashMap<>();
        map.put("bqq_task_id", bqq_task_id);
        if (isReject) {
            // is_reject is "1" for a rejection and "0" for a pass.
            map.put("is_reject", "1");
        } else {
            map.put("is_reject", "0");
        }
        map.put("result", result);

        // Both lists are empty, so only the text fields in map are sent.
        List<Bitmap> fileParts = new ArrayList<>();
        List<String> partList = new ArrayList<>();
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(new MultipartRequest(ConstantUtils.postConfirmBqqTask, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                UtilLog.e("tag", "返回的结果" + o);
                // The dialog is dismissed before parsing, so a parse failure cannot leave the
                // spinner showing.
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(o.toString());
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(context,msg,2000).show();
                    }
                } catch (Exception e) {

                }
            }
        }, fileParts, partList, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        });
    }


    /**
     * Loads the executors of bqq_task_id, filtered by executor_level. It is called on create, on
     * reload, and after either child screen returns RESULT_OK.
     */
    private void getDatas() {
        String token = SpUtils.getInstance(this).get("token", null);
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("bqq_task_id", bqq_task_id);
        // A missing extra defaults to level "1". The value is stored in the field, so later
        // reloads reuse it.
        if (executor_level == null) {
            executor_level = "1";
        }
        params.addQueryStringParameter("executor_level", executor_level);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getBqqTaskUsers, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String msg) {

                        loadNonet();
                        ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject obb = new JSONObject(responseInfo.result);
                            String errcode = obb.getString("errcode");
                            String result = obb.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            // On errcode 200, msg carries the payload JSON. Otherwise it carries
                            // the error text that is toasted.
                            if (Integer.parseInt(errcode) == 200) {
                                loadSuccess();
                                taskResult = JsonUtils.ToGson(result, BqqExcuteTaskResult.class);
                                list = taskResult.taskUsers;
                                // A null or empty list shows the no-data state instead of the
                                // list.
                                if (list != null && list.size() > 0) {
                                    adapter = new MyAdapter(context, list);
                                    lv.setAdapter(adapter);
                                } else {
                                    loadNoData();
                                }
                                // The assign button appears only when the current user is post2
                                // and the caller allowed child-task assignment. This check runs
                                // even when the list is empty.
                                if (userId.equals(post2) && isCanAssignCildTask) {
                                    setRight1ResouceId(R.drawable.add_change_task);
                                }
                            } else {
                                loadNonet();
                                ToastUtils.shortgmsg(context, result);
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
        // Both child screens trigger the same reload. Any other result code leaves the list as it
        // is.
        if (requestCode == TO_DETAILS && resultCode == RESULT_OK) {
            getDatas();
        } else if (requestCode == TO_ASSIGN && resultCode == RESULT_OK) {
            getDatas();
        }
    }


    class MyAdapter extends BaseListAdapter<BqqExcuteTaskResult.BqqExcuteTask> {
        public MyAdapter(Context context, List<BqqExcuteTaskResult.BqqExcuteTask> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_bqq_list, null);
                holder = new ViewHolder();
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_assiner_name = (TextView) convertView.findViewById(R.id.tv_assiner_name);
                holder.tv_leve = (TextView) convertView.findViewById(R.id.tv_leve);
                holder.tv_finish_time = (TextView) convertView.findViewById(R.id.tv_finish_time);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.tv_time_tag = (TextView) convertView.findViewById(R.id.tv_time_tag);
                holder.cbv = (CircleBackView) convertView.findViewById(R.id.cbv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.cbv.setColor("#33cd9c");
            BqqExcuteTaskResult.BqqExcuteTask task = list.get(position);
            holder.tv_assiner_name.setText(task.executor_name);
            holder.tv_leve.setText(task.executor_title);
            holder.tv_finish_time.setText(TimeTools.parseTimeYmd(task.assign_time));
            // is_finish 0 means in progress and 1 means finished. Any other value is shown as
            // rejected.
            if (task.is_finish == 0) {
                // 未完成
                holder.tv_state.setText("执行中");
                // The marker shows only on in-progress rows whose executor_id matches the current
                // user.
                if (userId.equals(task.executor_id)) {
                    //如果是自己
                    holder.cbv.setVisibility(View.VISIBLE);
                } else {
                    //如果不是自己
                    holder.cbv.setVisibility(View.GONE);
                }
                holder.tv_time_tag.setText("分配时间:");
                holder.tv_finish_time.setText(TimeTools.parseTimeYmd(task.assign_time));
            } else if (task.is_finish == 1) {
                // 已完成
                holder.tv_state.setText("已完成");
                holder.cbv.setVisibility(View.GONE);
                holder.tv_time_tag.setText("完成时间:");
                holder.tv_finish_time.setText(TimeTools.parseTimeYmd(task.finish_time));
            } else {
                // 被驳回的
                holder.tv_state.setText("被驳回");
                holder.cbv.setVisibility(View.GONE);
                holder.tv_time_tag.setText("分配时间:");
                holder.tv_finish_time.setText(TimeTools.parseTimeYmd(task.assign_time));
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_title;
            public TextView tv_assiner_name;
            public TextView tv_leve;
            public TextView tv_finish_time;
            public TextView tv_state;
            public TextView tv_time_tag;
            public CircleBackView cbv;
        }

    }


}
