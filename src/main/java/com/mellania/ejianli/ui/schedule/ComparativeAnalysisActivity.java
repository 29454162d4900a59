package com.mellania.ejianli.ui.schedule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetAnalyzeLists;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 *对比分析
 */
public class ComparativeAnalysisActivity extends BaseActivity {
    private XListView xlv_base;
    private boolean mCurrentUnitIsJiafang;
    private XlvAdapter xlvAdapter;
    private String token;
    private int mFileModule;
    private String file_id;
    private String is_private;
    private List<GetAnalyzeLists.AnalyzeList> analyzeLists = new ArrayList<>();
    private boolean isFirst = true;
    private String lastRefreshTime = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        fetchIntent();
        bindViews();
        initData();
        bindListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, including the first one after onCreate, so the list is fetched
        // again after returning from the screens started here.
        getDate();
    }

    private void bindListener() {
        xlv_base.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Cleared first because a response with no rows leaves analyzeLists untouched;
                // otherwise the previous rows would stay.
                analyzeLists.clear();
                if (xlvAdapter != null) {
                    xlvAdapter.notifyDataSetChanged();
                }
                getDate();

            }

            @Override
            public void onLoadMore() {

            }
        });
        xlv_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, AnalysisDetailActivity.class);
                // List positions run one higher than indexes in analyzeLists, so row i is read at
                // i - 1.
                intent.putExtra("sm_analyze_id", analyzeLists.get(i - 1).sm_analyze_id);
                intent.putExtra("analyze_name", analyzeLists.get(i - 1).analyze_name);
                startActivity(intent);
            }
        });
        xlv_base.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // For the Jiafang unit the long press is left unconsumed and no popup opens.
                if (mCurrentUnitIsJiafang) {
                    return false;
                }

                showAssignTask(analyzeLists.get(i - 1));
                return true;
            }
        });
    }

    private void showAssignTask(final GetAnalyzeLists.AnalyzeList analyzeList) {
        final PopupWindow pw_assign_task = new PopupWindow(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        pw_assign_task.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Popup width is 80% of the display width, e.g. 1080 px gives 864.
        pw_assign_task.setWidth((int) (width * 0.8));
        View inflate = View.inflate(context, R.layout.pw_assign_task, null);
        TextView tv_task_assign = (TextView) inflate.findViewById(R.id.tv_task_assign);
        TextView tv_delete_plan = (TextView) inflate.findViewById(R.id.tv_delete_plan);
        TextView tv_pw_dissmiss = (TextView) inflate.findViewById(R.id.tv_pw_dissmiss);
        TextView tv_bbs = (TextView) inflate.findViewById(R.id.tv_bbs);
        // Dims the screen to 0.7 while the popup is open. onDismiss restores 1.0 on every way the
        // popup closes.
        Util.setScreenAlpha(this, (float) 0.7);
        pw_assign_task.setContentView(inflate);
        // A background drawable together with focusable and outside-touchable lets an outside tap
        // or the back key dismiss the popup.
        pw_assign_task.setBackgroundDrawable(new BitmapDrawable());
        pw_assign_task.setFocusable(true);
        pw_assign_task.setOutsideTouchable(true);
        pw_assign_task.showAtLocation(xlv_base, Gravity.CENTER, 0, 0);
        // INVISIBLE hides the delete option but keeps its space in the popup layout.
        tv_delete_plan.setVisibility(View.INVISIBLE);

        tv_pw_dissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_assign_task.dismiss();
            }
        });

        tv_task_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_assign_task.dismiss();
                Intent intent = new Intent(context, AssignComparativeAnalysisTaskActivity.class);
                intent.putExtra("analyze_id", analyzeList.sm_analyze_id);
                intent.putExtra("file_id", analyzeList.file_id);
                intent.putExtra("file_module", mFileModule);
                intent.putExtra("is_private", is_private);
                startActivity(intent);
            }
        });
        tv_bbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_assign_task.dismiss();
                Intent intent = new Intent(context, BbsMainActivity.class);
                intent.putExtra("file_module", mFileModule);
                startActivity(intent);
            }
        });

        pw_assign_task.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                Util.setScreenAlpha(ComparativeAnalysisActivity.this, 1.0f);
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();

        analyzeLists.clear();
        getDate();
    }

    private void getDate() {
        String getSmAnalyzeLists = ConstantUtils.getSmAnalyzeLists;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("file_id", file_id);
        final Dialog dialog = Util.createProgressDialog(context, "正在请求...");

        // The first load uses the page's loading state and later loads use a progress dialog.
        // isFirst turns false only after a non-empty result, so empty or failed loads keep using
        // the loading state.
        if (isFirst) {
            loadStart();
        } else {
            dialog.show();
        }
        // The refresh header shows when the previous request started, and the current time is
        // saved for the next one.
        if (lastRefreshTime != null) {
            xlv_base.setRefreshTime(lastRefreshTime);
        }
        // Keeps the first 17 characters of the current time string, and substring throws if the
        // string is shorter.
        lastRefreshTime = TimeTools.getCurTime().substring(0, 17);
        utils.send(HttpRequest.HttpMethod.GET, getSmAnalyzeLists, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getSmFile", responseInfo.result.toString());
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Both errcode and msg must be present. A missing key throws JSONException,
                    // which is only logged.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        {
                            GetAnalyzeLists getAnalyzeLists =
                                    JsonUtils.ToGson(msg, GetAnalyzeLists.class);
                            if (getAnalyzeLists.analyzeLists != null && getAnalyzeLists.analyzeLists.size() > 0) {
                                // The response list replaces analyzeLists rather than extending
                                // it, and a new adapter is set each time.
                                analyzeLists = getAnalyzeLists.analyzeLists;
                                xlvAdapter = new XlvAdapter();
                                xlv_base.setAdapter(xlvAdapter);

                                xlv_base.stopRefresh();
                                isFirst = false;
                            } else {
                                loadNoData();
                            }
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
    }

    private void initData() {
        setBaseTitle("对比分析");
        xlv_base.setPullLoadEnable(false);
        xlv_base.setPullRefreshEnable(true);
        mCurrentUnitIsJiafang = Util.isCurrentUnitIsJiafang(this);
    }

    private void bindViews() {
        xlv_base = (XListView) findViewById(R.id.xlv_base);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        file_id = intent.getStringExtra("file_id");
        is_private = intent.getStringExtra("is_private");
        // The token is null if none was saved, and it is sent as the Authorization header.
        token = SpUtils.getInstance(context).get("token", null);
        mFileModule = intent.getIntExtra("file_module", 0);
    }

    /**
     * Reads the analyzeLists field on every call, so replacing the list shows up on the next
     * redraw.
     */
    private class XlvAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return analyzeLists.size();
        }

        @Override
        public Object getItem(int i) {
            return analyzeLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_compare_analy, null);
                holder.tv_insert_time = (TextView) convertView.findViewById(R.id.tv_insert_time);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_user_type = (TextView) convertView.findViewById(R.id.tv_user_type);
                holder.iv_my_task_point = (ImageView) convertView.findViewById(R.id.iv_my_task_point);
                holder.iv_task_list = (ImageView) convertView.findViewById(R.id.iv_task_list);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_insert_time.setText(TimeTools.parseTime(analyzeLists.get(position).insert_time, TimeTools.BAR_YMD_HM));
            String type = "";
            // Maps type codes 8, 9, 10, 6, 5, 4 and 3 to plan labels; any other code shows an
            // empty label.
            if ("8".equals(analyzeLists.get(position).type)) {
                type = "总控计划";
            } else if ("9".equals(analyzeLists.get(position).type)) {
                type = "关键工序计划";
            } else if ("10".equals(analyzeLists.get(position).type)) {
                type = "合约招采计划";
            } else if ("6".equals(analyzeLists.get(position).type)) {
                type = "其他计划";
            } else if ("5".equals(analyzeLists.get(position).type)) {
                type = "周计划";
            } else if ("4".equals(analyzeLists.get(position).type)) {
                type = "月计划";
            } else if ("3".equals(analyzeLists.get(position).type)) {
                type = "季计划";
            }
            holder.tv_task_name.setText(analyzeLists.get(position).analyze_name);
            holder.tv_type.setText(type);
            holder.tv_user_name.setText(analyzeLists.get(position).user_name);
            holder.tv_user_type.setText(analyzeLists.get(position).user_type);
            // GONE removes the marker and its space when my_task is 0 or less.
            if (analyzeLists.get(position).my_task > 0) {
                holder.iv_my_task_point.setVisibility(View.VISIBLE);
            } else {
                holder.iv_my_task_point.setVisibility(View.GONE);
            }
            // Set on every bind because rows are recycled, so the listener captures this bind's
            // position.
            holder.iv_task_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ComparativeAnalysisListActivity.class);
                    intent.putExtra("analyze_id", analyzeLists.get(position).sm_analyze_id);
                    intent.putExtra("file_id", file_id);
                    intent.putExtra("file_module", mFileModule);
                    intent.putExtra("is_private", is_private);
                    startActivity(intent);
                }
            });
            return convertView;
        }


    }

    static class ViewHolder {
        public TextView tv_insert_time;
        public TextView tv_type;
        public TextView tv_task_name;
        public TextView tv_user_name;
        public TextView tv_user_type;
        public ImageView iv_my_task_point;
        public ImageView iv_task_list;
    }
}
