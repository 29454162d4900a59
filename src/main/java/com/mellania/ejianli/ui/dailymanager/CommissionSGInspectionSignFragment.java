package com.mellania.ejianli.ui.dailymanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.entity.DesignModelCount;
import com.mellania.ejianli.bean.entity.OperatorEntity;
import com.mellania.ejianli.bean.entity.SignInfoEntity;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExcutedRunningActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExecuteTaskActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanRejectActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanSignedDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists inspection tasks shared with the current project group, 10 per page. Pulling up at the end
 * loads the next page, and tapping a row opens a screen chosen by the task's inspection status.
 */
public class CommissionSGInspectionSignFragment extends BaseFragment {

    /**
     * 列表控件
     */
    private PullToRefreshListView ptr_lv;

    private View view;
    private List<RequestResult.Task> list;
    private int pageIndex = 1;// 当前页
    private int pageSize = 10;// 页面大小
    private MyAdapter adapter;
    private int totalPage = 0;// 总页数


    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_ptrlistview, 0, R.id.rl_content);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        return view;
    }

  

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen reloads from page 1, and that replaces the list. initView
        // does not request data, so the first load also starts here.
        pageIndex = 1;
        getDatas();
    }

    private void fetchIntent() {

    }

    private void bindViews() {
        ptr_lv = view.findViewById(R.id.ptr_lv);

    }

    private void initDatas() {
        // Only pull-up from the end is enabled. The pull-down callback does nothing.
        ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

    }

    private void bindListeners() {


        ptr_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The pull-to-refresh list adds its own header row, so click positions start at 1
                // and must be shifted down by one to index into the task list.
                RequestResult.Task task = list.get(position - 1);

                // Routing by inspection_status: 1 opens the running view, 2 opens the execute
                // screen only when assign_status is 1, and 3 opens the reject screen. Everything
                // else, including status 2 with any other assign_status, falls through to the
                // signed detail screen.
                if (task.inspection_status == 1) {

                    Intent intent = new Intent(context,
                            ShigongbaoyanExcutedRunningActivity.class);
                    intent.putExtra("project_task_id", task.project_task_id);
                    intent.putExtra("pageType", 2);
                    intent.putExtra("canAddBYBForChat", true);

                    startActivity(intent);
                }
                else if (task.inspection_status == 2 && task.assign_status == 1) {

                    Intent intent = new Intent(context,
                            ShigongbaoyanExecuteTaskActivity.class);
                    intent.putExtra("project_task_id", task.project_task_id);
                    intent.putExtra("pageType", 1);
                    startActivity(intent);

                }
                else if (task.inspection_status == 3) {

                    Intent intent = new Intent(context,
                            ShigongbaoyanRejectActivity.class);
                    intent.putExtra("project_task_id", task.project_task_id);
                    intent.putExtra("pageType", 2);

                    startActivity(intent);

                }
                else  {

                    Intent intent = new Intent(context,
                            ShigongbaoyanSignedDetailActivity.class);
                    intent.putExtra("project_task_id", "" + task.project_task_id);
                    startActivity(intent);
                }

            }
        });


        ptr_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The page number goes up before the request is sent. The failure paths step it
                // back, so the next pull asks for the same page again.
                pageIndex += 1;
                getDatas();
            }
        });


    }

    /**
     * 联网请求
     */

    private void getDatas() {
        // Page 1 shows the loading state and turns pull-up back on. The last successful load may
        // have set the mode to DISABLED.
        if (pageIndex == 1) {
            loadStart();
            ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<String, String>();

        params.addHeader("Authorization",
                SpUtils.getInstance(context).get("token", null));
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }

        String url;
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        url = ConstantUtils.getTaskShares;

        utils.configCurrentHttpCacheExpiry(0); // 不进行缓存
        // project_group_id comes from stored preferences and falls back to an empty string.
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("task_belong", "0");
        params.addQueryStringParameter("share_status", "0");
        params.addQueryStringParameter("share_type", "1");
        params.addQueryStringParameter("inspect", "1");

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed first page switches to the no-network view. onReloadClick then calls
                // getDatas again with pageIndex still at 1.
                if (pageIndex == 1) {
                    ToastUtils.shortgmsg(context, CommissionSGInspectionSignFragment.this.getString(R.string.net_error));
                    loadNonet();
                } else {
                    // The page was never loaded, so the counter goes back to the last page that
                    // was.
                    pageIndex -= 1;
                    ToastUtils.shortgmsg(context, "加载更多失败");
                    ptr_lv.onRefreshComplete();
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                JSONObject object;
                try {
                    object = new JSONObject(responseInfo.result);
                    // On success, msg carries the JSON payload for RequestResult. On any other
                    // errcode it carries the text shown in the toast.
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        RequestResult result = JsonUtils.ToGson(msg, RequestResult.class);
                        totalPage = result.totalPage;
                        if (pageIndex == 1) {
                            loadSuccess();
                            // The first page replaces the list and builds a new adapter. Later
                            // pages append to the list and only notify the adapter.
                            list = result.tasks;

                            adapter = new MyAdapter(context, list);
                            ptr_lv.setAdapter(adapter);

                            if (!Util.isListNotNull(list)) {
                                loadNoData();
                            }
                        } else {
                            if (result.tasks != null) {
                                list.addAll(result.tasks);
                            }
                            adapter.notifyDataSetChanged();
                        }

                        ptr_lv.onRefreshComplete();

                        // 判断是否要加载下一页
                        if (pageIndex >= totalPage) {
                            ptr_lv.setMode(PullToRefreshBase.Mode.DISABLED);
                        }

                    } else {

                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
                        } else {
                            // Same rollback for a server-side error on a later page. The list
                            // keeps what it already shows.
                            pageIndex -= 1;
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


    class MyAdapter extends BaseListAdapter<RequestResult.Task> {
        public MyAdapter(Context context, List<RequestResult.Task> list) {
            super(context, list);

        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_shigongbaoyan_signhuizong_list, null);
                holder = new ViewHolder();
                holder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
                holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                holder.tv_zhuanye = (TextView) convertView.findViewById(R.id.tv_zhuanye);
                holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
                holder.tv_sign_seal = (TextView) convertView.findViewById(R.id.tv_sign_seal);
                holder.tv_operate_name = (TextView) convertView.findViewById(R.id.tv_operate_name);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.tv_sign_js = (TextView) convertView.findViewById(R.id.tv_sign_js);
                holder.tv_bim = (TextView) convertView.findViewById(R.id.tv_bim);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RequestResult.Task task = list.get(position);
            holder.tv_code_name.setText(task.code_name);
            holder.tv_task_name.setText(task.name);

            // Codes 1 to 5 each have a specialty label. Any other code hides the view. Rows are
            // recycled, so every branch sets the visibility.
            if (task.speciaty_code_id == 1) {
                holder.tv_zhuanye.setVisibility(View.VISIBLE);
                holder.tv_zhuanye.setText("专业:  土建");
            } else if (task.speciaty_code_id == 2) {
                holder.tv_zhuanye.setVisibility(View.VISIBLE);
                holder.tv_zhuanye.setText("专业:  水暖");
            } else if (task.speciaty_code_id == 3) {
                holder.tv_zhuanye.setVisibility(View.VISIBLE);
                holder.tv_zhuanye.setText("专业:  电气");
            } else if (task.speciaty_code_id == 4) {
                holder.tv_zhuanye.setVisibility(View.VISIBLE);
                holder.tv_zhuanye.setText("专业:  安全");
            } else if (task.speciaty_code_id == 5) {
                holder.tv_zhuanye.setVisibility(View.VISIBLE);
                holder.tv_zhuanye.setText("专业:  计量");
            } else {
                holder.tv_zhuanye.setVisibility(View.GONE);
            }

            // A missing signInfo or a signTotal of 0 hides the signing line. Partial progress
            // shows finished/total, for example "签字:2/5". When finished equals total, it shows the
            // completed text with the red outline background.
            if (task.signInfo != null && task.signInfo.signTotal != 0) {
                holder.tv_sign.setVisibility(View.VISIBLE);

                String text;
                if (task.signInfo.signFinish != task.signInfo.signTotal) {
                    text = "签字" + ":" + task.signInfo.signFinish + "/" + task.signInfo.signTotal;
                    holder.tv_sign.setText(Util.setTextColorPosition(2, text));

                } else {
                    holder.tv_sign.setText(Util.setTextColorAll("签字完成", "#B93D38"));
                    holder.tv_sign.setBackground(getResources().getDrawable(R.drawable.shape_red_rect_line));
                }
            } else {
                holder.tv_sign.setVisibility(View.GONE);
            }


            // The seal line follows the same rules as the signing line, using sealFinish and
            // sealTotal.
            if (task.signInfo != null && task.signInfo.sealTotal != 0) {
                holder.tv_sign_seal.setVisibility(View.VISIBLE);

                String text;
                if (task.signInfo.sealFinish != task.signInfo.sealTotal) {
                    text = "签章" + ":" + task.signInfo.sealFinish + "/" + task.signInfo.sealTotal;
                    holder.tv_sign_seal.setText(Util.setTextColorPosition(2, text));

                } else {
                    holder.tv_sign_seal.setText(Util.setTextColorAll("签章完成", "#B93D38"));
                    holder.tv_sign_seal.setBackground(getResources().getDrawable(R.drawable.shape_red_rect_line));
                }
            } else {
                holder.tv_sign_seal.setVisibility(View.GONE);
            }

            if (Util.isListNotNull(task.curOperators)) {
                holder.tv_operate_name.setVisibility(View.VISIBLE);
                // List.toString wraps the entries in brackets, for example "[A, B]". The substring
                // strips them, giving "A, B".
                String toString = task.curOperators.toString();
                String substring = toString.substring(1, toString.length() - 1);
                // A positive user_id on the first operator means the list holds people, so the
                // label reads as persons handling the task. Otherwise it names the operating
                // party.
                if (task.curOperators.get(0).user_id > 0) {
                    holder.tv_operate_name.setText("当前操作人: " + substring + "处理中");
                } else {
                    holder.tv_operate_name.setText("当前操作方: " + substring);
                }
            } else {
                holder.tv_operate_name.setVisibility(View.GONE);
            }


            /**
             * 根据任务状态condition设置状态标签:
             * 1、已提交报验
             * 2、待验收
             * 3、执行中
             * 6、待报验
             * 7、已驳回
             * 8、已完成
             */

            holder.tv_state.setText("");
            holder.tv_state.setBackgroundColor(Color.TRANSPARENT);
            switch (task.condition) {
                case 0:
                    // Condition 0 sets the label only for a Jianli unit.
                    if (Util.isCurrentUnitIsJianli(activity)) {
                        holder.tv_state.setText("待报验");
                        holder.tv_state.setBackgroundColor(Color.parseColor("#626262"));
                    }
                    break;
                case 1:
                    // 这边设置任务的状态 进度
                    if (Util.isCurrentUnitIsJianli(activity)) {
                        holder.tv_state.setText("已报验");
                        holder.tv_state.setBackgroundColor(Color.parseColor("#B93D38"));

                    } else {
                        holder.tv_state.setText("报验中");
                        holder.tv_state.setBackgroundColor(Color.parseColor("#686EB8"));
                    }
                    break;
                case 2:
                    if (Util.isCurrentUnitIsJianli(activity)) {
                        holder.tv_state.setText("执行中");
                        holder.tv_state.setBackgroundColor(Color.parseColor("#3887D4"));

                    } else {
                        holder.tv_state.setText("待验收");
                        holder.tv_state.setBackgroundColor(Color.parseColor("#818181"));

                    }
                    break;
                case 3:
                    if (Util.isCurrentUnitIsJianli(activity)) {
                        holder.tv_state.setText("执行中");
                        holder.tv_state.setBackgroundColor(Color.parseColor("#3887D4"));

                    } else {
                        holder.tv_state.setText("验收中");
                        holder.tv_state.setBackgroundColor(Color.parseColor("#3887D4"));

                    }
                    break;
                case 6:
                    if (Util.isCurrentUnitIsJianli(activity)) {
                        holder.tv_state.setText("待报验");
                        holder.tv_state.setBackgroundColor(Color.parseColor("#626262"));

                    } else {
                        holder.tv_state.setText("待报验");
                        holder.tv_state.setBackgroundColor(Color.parseColor("#626262"));
                    }
                    break;
                case 7:
                    if (Util.isCurrentUnitIsJianli(activity)) {
                        holder.tv_state.setText("驳回");
                        holder.tv_state.setBackgroundColor(Color.parseColor("#B93D38"));
                    } else {

                        holder.tv_state.setText("驳回");
                        holder.tv_state.setBackgroundColor(Color.parseColor("#B93D38"));
                    }
                    break;
                case 8:
                    if (Util.isCurrentUnitIsJianli(activity)) {
                        holder.tv_state.setText("已完成");
                        holder.tv_state.setBackgroundColor(Color.parseColor("#B93D38"));

                    } else {
                        holder.tv_state.setText("已验收");
                        holder.tv_state.setBackgroundColor(Color.parseColor("#B93D38"));
                    }
                    break;

            }

            // The extra sign marker appears only for a Jianli unit, only while condition is 2 or
            // 3, and only when the share unit types include 1, 7 or 8. A null or empty type list
            // hides it.
            if (Util.isCurrentUnitIsJianli(activity) &&
                    (task.condition == 2|| task.condition == 3)
                    ) {
                if (Util.isListNotNull(task.taskShareUnitTypes) &&
                        (task.taskShareUnitTypes.contains(1)
                                ||task.taskShareUnitTypes.contains(7)
                                ||task.taskShareUnitTypes.contains(8)
                                )
                        ) {
                    holder.tv_sign_js.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_sign_js.setVisibility(View.GONE);
                }
            } else {
                holder.tv_sign_js.setVisibility(View.GONE);
            }

            // The BIM marker shows only when designModelCount is present and its bim count is
            // above 0.
            if (task.designModelCount != null) {
                if (task.designModelCount.bim > 0) {
                    holder.tv_bim.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_bim.setVisibility(View.GONE);
                }
            } else {
                holder.tv_bim.setVisibility(View.GONE);
            }


            return convertView;
        }

        class ViewHolder {
            private TextView tv_code_name;
            private TextView tv_task_name;
            private TextView tv_zhuanye;
            private TextView tv_sign;
            private TextView tv_sign_seal;
            private TextView tv_operate_name;
            private TextView tv_state;
            private TextView tv_sign_js;
            TextView tv_bim;

        }
    }


    /**
     * Paged response: totalPage controls when pull-up stops, and tasks holds the rows for the
     * requested page.
     */
    private class RequestResult implements Serializable {
        public int totalRecorder;
        public int totalPage;
        public int curPage;
        public List<Task> tasks;

        public class Task implements Serializable {
            public String task_share_id;
            public String code_name;
            public String project_task_id;
            public String name;
            public String share_finish_time;
            public String insert_time;
            public String share_type;
            public int is_finish;
            public int condition;// 任务状态
            public int assign_status;
            /**
             * May be null or empty. The adapter checks it before the contains tests.
             */
            public List<Integer> taskShareUnitTypes;// 可以为空
            public List<OperatorEntity> curOperators;// 当前操作人的list

            public int inspection_status;
            public int speciaty_code_id;// 专业类型代码
            /**
             * Starts as an empty entity. The adapter still checks for null before reading the
             * counts.
             */
            public SignInfoEntity signInfo = new SignInfoEntity();

            public DesignModelCount designModelCount;
        }
    }

    /**
     * Retries with the current pageIndex, which is 1 whenever the no-network view was shown.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();

    }

}
