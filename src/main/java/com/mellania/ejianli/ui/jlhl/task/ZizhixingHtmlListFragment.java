package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.HtmlTaskListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.ExecuteTaskActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the self-check templates that can be inspected for one project code and section,
 * filterable by template name. Tapping a row asks for confirmation, takes a location, assigns the
 * task to the current user and opens the execution screen.
 */
public class ZizhixingHtmlListFragment extends BaseFragment implements TextView.OnEditorActionListener {
    public String project_cur_code_id;
    public String section_id;
    public String code_name;
    private View view;
    private SuperRecyclerView super_recycler_view;
    private String token;
    private List<HtmlTaskListBean.TasksBean> templateBeanList = new ArrayList<>();
    private BaseRecyclerViewAdapter<HtmlTaskListBean.TasksBean> adapter;
    private EditText et_find;
    private ImageView iv_delete_find_key;
    private boolean isShigongfang = false;

    /**
     * Values go into the arguments Bundle rather than fields, so they survive the fragment being
     * re-created. fetchIntent reads them back.
     */
    public static ZizhixingHtmlListFragment newInstance(String project_cur_code_id, String section_id, String code_name, boolean isShigongfang) {
        ZizhixingHtmlListFragment zizhixingStart = new ZizhixingHtmlListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("project_cur_code_id", project_cur_code_id);
        bundle.putString("section_id", section_id);
        bundle.putString("code_name", code_name);
        bundle.putBoolean("isShigongfang", isShigongfang);
        zizhixingStart.setArguments(bundle);
        return zizhixingStart;
    }


    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_search_recyeclerview, R.id.ll_title, R.id.super_recycler_view);
        bindViews();
        bindListener();
        return view;
    }

    private void bindListener() {
        et_find.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // INVISIBLE rather than GONE, so the search field keeps its width when the icon
                // disappears.
                if (StringUtil.isNullOrEmpty(et_find.getText().toString())) {
                    iv_delete_find_key.setVisibility(View.INVISIBLE);
                } else {
                    iv_delete_find_key.setVisibility(View.VISIBLE);
                }
            }
        });

        iv_delete_find_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_find.setText("");
            }
        });
        et_find.setOnEditorActionListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read here and again in initData, so the fields are filled before the first
        // request. Without arguments the fields keep their previous values.
        fetchIntent();
    }

    private void fetchIntent() {
        if (null != getArguments()) {
            project_cur_code_id = getArguments().getString("project_cur_code_id");
            section_id = getArguments().getString("section_id");
            code_name = getArguments().getString("code_name");
            isShigongfang = getArguments().getBoolean("isShigongfang", false);
            token = SpUtils.getInstance(context).getString("token", null);
        }
    }

    @Override
    public void initData() {
        super.initData();
        fetchIntent();
        // Clearing the search box first makes the initial load unfiltered. The watcher then also
        // hides the delete icon.
        et_find.setText("");
        getTask();
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
        et_find = view.findViewById(R.id.et_find);
        iv_delete_find_key = view.findViewById(R.id.iv_delete_find_key);

        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
    }


    private void getTask() {
        loadStart();
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_id = SpUtils.getInstance(context.getApplicationContext()).get("project_id", null);

        params.addHeader("Authorization", token);
        String url = ConstantUtils.canInspectionTemplateTasks;
        // Both branches send the same values, but the two backends use different parameter names:
        // camelCase here, snake_case below. Keep the two lists in step when adding a filter.
        if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
            params.addQueryStringParameter("projectId", project_id);
            params.addQueryStringParameter("projectCurCodeId", project_cur_code_id);
            params.addQueryStringParameter("sectionId", section_id);
            params.addQueryStringParameter("inspection", "0");
            // The name is trimmed and only sent when something is left, so a blank or all-space
            // search returns the whole list.
            if (!StringUtil.isNullOrEmpty(et_find.getText().toString().trim())) {
                params.addQueryStringParameter("templateName", et_find.getText().toString().trim());
            }
            // taskBelong is "1" for the construction side and "0" otherwise, taken from the
            // newInstance argument.
            if (isShigongfang) {
                params.addQueryStringParameter("taskBelong", "1");
            } else {
                params.addQueryStringParameter("taskBelong", "0");
            }
        } else {
            params.addQueryStringParameter("project_id", project_id);
            params.addQueryStringParameter("project_cur_code_id", project_cur_code_id);
            params.addQueryStringParameter("section_id", section_id);
            params.addQueryStringParameter("inspection", "0");
            if (!StringUtil.isNullOrEmpty(et_find.getText().toString().trim())) {
                params.addQueryStringParameter("template_name", et_find.getText().toString().trim());
            }
            if (isShigongfang) {
                params.addQueryStringParameter("task_belong", "1");
            } else {
                params.addQueryStringParameter("task_belong", "0");
            }
        }


        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag", s.toString());
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // errcode arrives as a string and is compared numerically. Any code other than
                    // 200 shows msg from the server over the no-network state.
                    if (Integer.parseInt(errcode) == 200) {
                        // On success msg is itself a JSON string and is parsed a second time into
                        // the bean.
                        HtmlTaskListBean htmlTaskListBean = JsonUtils.ToGson(msg, HtmlTaskListBean.class);
                        // A null or empty task list only switches to the no-data state.
                        // templateBeanList and the adapter keep the rows from the previous load.
                        if (null != htmlTaskListBean.tasks && htmlTaskListBean.tasks.size() > 0) {
                            templateBeanList.clear();
                            // The field now points at the freshly parsed list. An existing adapter
                            // only sees it because setData passes it on below.
                            templateBeanList = htmlTaskListBean.tasks;
                            setData();

                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData() {
        // The adapter and its click listener are built once. Later loads only swap its data.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<HtmlTaskListBean.TasksBean>(context, templateBeanList, R.layout.item_tv_two) {
                @Override
                public void convert(ViewHolder holder, HtmlTaskListBean.TasksBean tasksBean) {
                    holder.setText(R.id.tv_template_name, tasksBean.template_name);
                    holder.setText(R.id.tv_text_name, "任务：" + tasksBean.name);
                }
            };
            adapter.setOnItemClickListener(new OnItemClickListener<HtmlTaskListBean.TasksBean>() {

                @Override
                public void onItemClick(ViewGroup viewGroup, View view, final HtmlTaskListBean.TasksBean tasksBean, int position) {
                    Util.showDialog(context, "开始执行此任务?", "取消", "执行",
                            null, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View dialog) {
                                    // The task id field depends on the backend: projectTaskId is
                                    // already a string, while project_task_id is joined with "" to
                                    // make one.
                                    if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
                                        getLocationOperate(tasksBean.projectTaskId);
                                    } else {
                                        getLocationOperate(tasksBean.project_task_id + "");
                                    }

                                }
                            });
                }

                @Override
                public boolean onItemLongClick(ViewGroup viewGroup, View view, HtmlTaskListBean.TasksBean entity, int position) {
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(templateBeanList);
        }
    }


    private Dialog dialog;
    private final static int TO_EXCUTE_TASK = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only for the execute-task request, and only when the result carries
        // an Intent. A result without data leaves the list as it was.
        if (TO_EXCUTE_TASK == requestCode && data != null) {
            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
            UtilLog.e("tag", "进入红包");
            if (data.getStringExtra("project_task_id") != null) {
                String project_task_id = data.getStringExtra("project_task_id");
            }
            getTask();
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // Only the keyboard's search action reloads and consumes the event. Other actions
            // return false so the default handling still runs.
            case EditorInfo.IME_ACTION_SEARCH:
                isFirst = true;
                getTask();
                ((InputMethodManager) et_find.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            default:
                return false;
        }
    }

    private void getLocationOperate(final String project_task_id) {
        // Assignment waits until a location has been delivered. assignTask then reads getLocLat
        // and getLocLon, not the callback arguments.
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double latitude, double longitude) {
                assignTask(project_task_id);
            }
        });

    }

    /**
     * Posts a JSON body to assignSelfTask. The progress dialog is dismissed in both the failure
     * and the success callback.
     */
    private void assignTask(final String project_task_id) {
        dialog = Util.createProgressDialog(context, "加载中...");
        dialog.show();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);

        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        String project_id = SpUtils.getInstance(context).getString(
                "project_id", "");


        Map<String, String> params_task = new HashMap<>();

        params_task.put("project_task_id", project_task_id);
        // Latitude first, then longitude, comma-joined. For example 29.56 and 106.55 give
        // "29.56,106.55".
        params_task.put("location", getLocLat() + "," + getLocLon());
        Gson gson = new Gson();
        try {
            // UTF-8 is a standard Java charset, so the catch is not reached in practice. If it
            // were, the POST would go out without a body.
            StringEntity stringEntity = new StringEntity(gson.toJson(params_task), "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = ConstantUtils.assignSelfTask;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils
                        .shortgmsg(context,
                                context.getResources().getString(
                                        R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // Here errcode is compared as the exact string "200", unlike the numeric check
                    // in getTask.
                    if (errcode.equals("200")) {
                        JSONObject jsonSub = new JSONObject(msg);
                        // user_task_id is required. If it is missing, the JSONException lands in
                        // the catch below and no screen is opened.
                        String user_task_id = jsonSub.getString("user_task_id");// 巡查任务Id
                        ToastUtils.shortgmsg(context, "分配成功");
                        // The list is refreshed at once, so the assigned task drops out even if
                        // the execution screen is left without a result.
                        getTask();
                        // The target screen depends on the current unit stored for the user, not
                        // on the isShigongfang argument of this fragment.
                        if (Util.isCurrentUnitIsShigongfang(context)) {
                            Intent intent = new Intent(context,
                                    ShigongbaoyanExecuteTaskActivity.class);
                            intent.putExtra("pageType", 0);
                            intent.putExtra("isEiditable", true);
                            intent.putExtra("userTaskId", user_task_id);
                            intent.putExtra("project_task_id", project_task_id);
                            startActivityForResult(intent, TO_EXCUTE_TASK);
                        } else {
                            Intent intent = new Intent(context, ExecuteTaskActivity.class);
                            intent.putExtra("pageType", 0);
                            intent.putExtra("isEiditable", true);
                            intent.putExtra("userTaskId", user_task_id);
                            // Only ExecuteTaskActivity receives canDel. Both screens report back
                            // through TO_EXCUTE_TASK.
                            intent.putExtra("canDel", true);
                            intent.putExtra("project_task_id", project_task_id);
                            startActivityForResult(intent, TO_EXCUTE_TASK);
                        }


                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        loadNonet();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
