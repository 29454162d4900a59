package com.mellania.ejianli.ui.dailymanager.commission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.CommissionTZBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.InformDetailsActivity;
import com.mellania.ejianli.ui.jlhl.ZonjianInformDetailsActivity;
import com.mellania.ejianli.utils.CityAndRecordUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 委托单通知
 */
public class CommissionInformFragment extends BaseFragment implements XListView.IXListViewListener {
    View                   view;
    private XListView      xListView;
    private int            notice_type = 0;
    private MyAdapter      adapter;
    /**
     * Pages are numbered from 1, with 20 rows per request.
     */
    private int            pageIndex   = 1;
    private int            pageSize    = 20;
    private int            totalPage   = 0;
    private List<CommissionTZBean.TaskBean> taskList = new ArrayList<>();

    public CommissionInformFragment() {
    }

    /**
     * notice_type selects the list: 1 construction notice, 2 supervision notice, 3 rectification
     * notice, 4 correspondence. It is kept in the arguments, so a list restored after recreation
     * shows the same notices.
     */
    public CommissionInformFragment(int notice_type) {
        Bundle bundle = new Bundle();
        bundle.putInt("notice_type", notice_type);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        notice_type = getArguments().getInt("notice_type");
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        bindViews();
        bindListener();
        return view;
    }

    private void bindViews() {
        xListView = (XListView) view.findViewById(R.id.xlv_base);
    }

    private void bindListener() {
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a data row, so data item n sits at list position n + 1 and is
                // read back with position - 1.
                if (position < 1) return;
                CommissionTZBean.TaskBean taskBean = taskList.get(position - 1);
                switch (notice_type) {
                    case 1://施工通知
                    case 4://往来函件
                        Intent intent4 = new Intent(activity, InformDetailsActivity.class);
                        intent4.putExtra("extraNoticeId", "" + taskBean.extra_notice_id);
                        // The status string must be numeric, or parseInt throws.
                        intent4.putExtra("status", Integer.parseInt(taskBean.status));
                        intent4.putExtra("notice_type", notice_type);
                        activity.startActivity(intent4);
                        break;
                    case 3://整改通知
                        Intent intent3 = new Intent(activity, InformDetailsActivity.class);
                        intent3.putExtra("extraNoticeId", "" + taskBean.extra_notice_id);
                        intent3.putExtra("status", Integer.parseInt(taskBean.status));
                        // Status -2, 2 or 3 opens the detail screen as type 1; every other status
                        // opens it as type 2. In the list these are rejected, awaiting
                        // reinspection or replied, and reinspected.
                        if ("-2".equals(taskBean.status) || "2".equals(taskBean.status) || "3".equals(taskBean.status)) {
                            intent3.putExtra("type", 1);
                        } else {
                            intent3.putExtra("type", 2);
                        }
                        activity.startActivity(intent3);
                        break;
                    case 2://监理通知
                        // The supervision notice uses the bean's own notice_type and notice_id,
                        // not extra_notice_id or this fragment's type.
                        Intent intent2 = new Intent(getActivity(), ZonjianInformDetailsActivity.class);
                        intent2.putExtra("informType", Integer.parseInt(taskBean.notice_type));
                        intent2.putExtra("notice_id", taskBean.notice_id);
                        activity.startActivity(intent2);
                        break;
                }
            }
        });
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1.
        onRefresh();
    }


    /**
     * 重新加载
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Load-more may have been turned off after the last page, so a refresh turns it back on.
        xListView.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the request is sent. The failure paths take it back down,
        // so the next load-more asks for the same page again.
        pageIndex = pageIndex + 1;
        getDatas();
    }

    /**
     * 获取补录网络数据
     */
    private void getDatas() {
        // Only the first page switches to the full-screen loading state. Later pages use the
        // list's load-more footer.
        if (pageIndex == 1) {
            loadStart();
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", (String) null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", (String) null);
        params.addHeader("Authorization", token);
        String url = "";
        // A missing project_group_id is sent as the text "null", because "" + null makes that
        // string.
        params.addQueryStringParameter("project_group_id", "" + project_group_id);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        // A type outside 1 to 4 leaves the url empty.
        switch (notice_type) {
            case 1:
                url = ConstantUtils.getBLSGTZTaskListV2;
                break;
            case 2:
                url = ConstantUtils.getBLJLTZTaskListV2;
                break;
            case 3:
                url = ConstantUtils.getBLZGTZTaskListV2;
                break;
            case 4:
                url = ConstantUtils.getBLCorrespondencesList;
                break;
        }

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (pageIndex == 1) {
                    loadNonet();
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    // Undo the increment from onLoadMore, so a retry asks for the failed page
                    // instead of skipping it.
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xListView.stopLoadMore();
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // errcode is read as a string and must parse as an int. Only JSONException is
                    // caught below.
                    if (Integer.parseInt(errcode) == 200) {
                        Gson gson = new Gson();
                        // The msg field is itself a JSON string, so it is decoded a second time
                        // with Gson into the bean.
                        CommissionTZBean  ubedBean = gson.fromJson(msg,CommissionTZBean.class);
                        totalPage = ubedBean.totalPage;


                        // Type 4 (correspondence) returns its rows in correspondencesList. Every
                        // other type returns them in notices.
                        if (notice_type == 4) {
                            if (pageIndex == 1) {
                                //第一页数据
                                if (Util.isListNotNull(ubedBean.correspondencesList)) {
                                    // The first page replaces the list and builds a new adapter.
                                    // The adapter exists for later pages only after a non-empty
                                    // first page.
                                    taskList = ubedBean.correspondencesList;
                                    adapter = new MyAdapter(context, taskList);
                                    xListView.setAdapter(adapter);
                                    loadSuccess();
                                    xListView.stopRefresh();
                                } else {
                                    // An empty first page shows the no-data view and keeps the old
                                    // adapter and list.
                                    loadNoData();
                                }
                            } else {
                                //第2-N页
                                if (ubedBean.correspondencesList != null) {
                                    taskList.addAll(ubedBean.correspondencesList);
                                }
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            if (pageIndex == 1) {
                                //第一页数据
                                if (Util.isListNotNull(ubedBean.notices)) {
                                    taskList = ubedBean.notices;
                                    adapter = new MyAdapter(context, taskList);
                                    xListView.setAdapter(adapter);
                                    loadSuccess();
                                    xListView.stopRefresh();
                                } else {
                                    loadNoData();
                                }
                            } else {
                                //第2-N页
                                if (ubedBean.notices != null) {
                                    taskList.addAll(ubedBean.notices);
                                }
                                adapter.notifyDataSetChanged();
                            }

                        }
                        xListView.stopLoadMore();
                        // With totalPage 3, loading page 3 turns load-more off until onRefresh
                        // turns it back on. An empty first page leaves totalPage at 0, which also
                        // turns it off.
                        if (pageIndex >= totalPage) {
                            //没更多
                            xListView.setPullLoadFinish();
                            xListView.setPullLoadEnable(false);
                        }
                    } else {
                        // A server error on the first page shows the reload view. On later pages
                        // it rolls back the page number and shows the server's msg.
                        if(pageIndex==1){
                            loadNonet();
                        }else{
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

    class MyAdapter extends BaseListAdapter<CommissionTZBean.TaskBean> {


        public MyAdapter(Context context, List<CommissionTZBean.TaskBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // The row is inflated without a parent, so the list lays it out.
                convertView = inflater.inflate(R.layout.item_commission_notice, null);
                holder = new ViewHolder();
                holder.tv_important = (TextView) convertView.findViewById(R.id.tv_important);
                holder.iv_important = (ImageView) convertView.findViewById(R.id.iv_important);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_type_notice = (TextView) convertView.findViewById(R.id.tv_type_notice);
                holder.tv_name_js = (TextView) convertView.findViewById(R.id.tv_name_js);
                holder.tv_bim = (TextView) convertView.findViewById(R.id.tv_bim);
                holder.project_name = (TextView) convertView.findViewById(R.id.project_name);
                holder.iv_has_sign = (ImageView) convertView.findViewById(R.id.iv_has_sign);
                // The notice-type label is shown only for rectification notices.
                if (notice_type == 3) {
                    holder.tv_type_notice.setVisibility(View.VISIBLE);//施工项类型
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CommissionTZBean.TaskBean taskBean = list.get(position);
            holder.tv_name.setText("" + taskBean.title);
            // Each optional field sets both VISIBLE and GONE, because a reused row may still show
            // the last item's value.
            if (!TextUtils.isEmpty(taskBean.project_name)) {
                holder.project_name.setVisibility(View.VISIBLE);
                holder.project_name.setText("单位工程：" + taskBean.project_name);
            } else {
                holder.project_name.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(taskBean.num)) {
                holder.tv_num.setVisibility(View.VISIBLE);
                holder.tv_num.setText("通知编号:" + taskBean.num);
            } else {
                holder.tv_num.setVisibility(View.GONE);
            }
            String statusString = "";
            // Status codes depend on the type. Type 2 uses "0" to "9", and the other types use
            // "-2" to "5", so the same code maps to different labels. An unlisted code leaves the
            // label empty.
            if (notice_type == 2) {
                switch (taskBean.status) {
                    case "0":
                        statusString = "未处理";
                        break;

                    case "1":
                        if (Util.isCurrentUnitIsJianli(context)) {
                            statusString = "已发送";
                        } else {
                            // For type 2 the bean's parsed notice_type is passed. The branch below
                            // passes this fragment's notice_type instead.
                            statusString = CityAndRecordUtil.INSTANCE.BackListItemStringState(activity, taskBean.status, Integer.parseInt(taskBean.notice_type));
                        }
                        break;
                    case "2":
                        statusString = "已销项";
                        break;
                    case "3":
                        statusString = "已拒绝";
                        break;
                    case "4":

                        if (Util.isCurrentUnit(context, taskBean.unit_id)) {
                            statusString = "待复检";
                        } else {
                            statusString = "已回复";
                        }
                        break;
                    case "5":
                        statusString = "待上传";
                        break;
                    case "6":
                        statusString = "已复检";
                        break;
                    case "7":
                    case "8":
                        statusString = "已驳回";
                        break;
                    case "9":
                        statusString = "已签收";
                        break;
                }
            } else {
                switch (taskBean.status) {
                    case "-2":
                        statusString = "已拒绝";
                        break;
                    case "-1":
                        statusString = "未处理";
                        break;
                    case "0":
                        if (Util.isCurrentUnitIsJianli(context)) {
                            statusString = "已发送";
                        } else {
                            statusString = CityAndRecordUtil.INSTANCE.BackListItemStringState(activity, taskBean.status, notice_type);
                        }
                        break;
                    case "1":
                        statusString = "已销项";
                        break;
                    case "2":
                        if (Util.isCurrentUnitIsJianli(context)) {
                            statusString = "待复检";
                        } else {
                            statusString = "已回复";
                        }
                        break;
                    case "3":
                        statusString = "已复检";
                        break;
                    case "4":
                    case "5":
                        statusString = "已驳回";
                        break;
                }
            }

            // The colour is chosen from the label text. An empty colour leaves the recycled row's
            // earlier background in place.
            String colorStr = CityAndRecordUtil.INSTANCE.BackListItemStringStateColor(statusString);
            if (!TextUtils.isEmpty(colorStr)) {
                holder.tv_status.setBackgroundColor(Color.parseColor(colorStr));
            }

            // A level other than "1" to "3" leaves the recycled row's icon and text unchanged.
            if ("1".equals(taskBean.level)) {
                holder.iv_important.setImageResource(R.drawable.green_yuan);
                holder.tv_important.setText("重要性：低");
            } else if ("2".equals(taskBean.level)) {
                holder.iv_important.setImageResource(R.drawable.yellow);
                holder.tv_important.setText("重要性：中");
            } else if ("3".equals(taskBean.level)) {
                holder.iv_important.setImageResource(R.drawable.redpoint);
                holder.tv_important.setText("重要性：高");
            }

            holder.tv_status.setText(statusString);
            if (!TextUtils.isEmpty(taskBean.insert_time)) {
                holder.tv_time.setText("创建时间：" + TimeTools.parseTimeYMDHM(taskBean.insert_time));
            } else {
                holder.tv_time.setText("创建时间：");
            }

            // The visibility is set again on every bind because types 0 and 5 hide it, and rows
            // are reused.
            if (notice_type == 3) {
                holder.tv_type_notice.setVisibility(View.VISIBLE);
                // notice_type must be numeric, or parseInt throws. An unlisted value keeps the
                // recycled row's previous text.
                switch (Integer.parseInt(taskBean.notice_type)) {
                    case 0:
                        holder.tv_type_notice.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.tv_type_notice.setText("实测实量");
                        break;
                    case 2:
                        holder.tv_type_notice.setText("交房");
                        break;
                    case 3:
                        holder.tv_type_notice.setText("竣工验收");
                        break;
                    case 4:
                        holder.tv_type_notice.setText("施工通知");
                        break;
                    case 5:
                        holder.tv_type_notice.setVisibility(View.GONE);
                        break;
                    case 6:
                        holder.tv_type_notice.setText("分户验收");
                        break;
                    case 7:
                        holder.tv_type_notice.setText("施工报验");
                        break;
                    case 8:
                        holder.tv_type_notice.setText("监理任务");
                        break;
                    case 9:
                        holder.tv_type_notice.setText("图纸");
                        break;
                }

            }
            if (!TextUtils.isEmpty(taskBean.recive_unit_name)) {
                holder.tv_name_js.setVisibility(View.VISIBLE);
                holder.tv_name_js.setText("接收方：" + taskBean.recive_unit_name);
            } else {
                holder.tv_name_js.setVisibility(View.GONE);
            }

            // The BIM marker appears only when the parsed bim count is above 0. A missing
            // linkDetails or designModelCount hides it.
            if (taskBean.linkDetails != null && taskBean.linkDetails.designModelCount != null
                    && Util.parseInt(taskBean.linkDetails.designModelCount.bim) > 0) {
                holder.tv_bim.setVisibility(View.VISIBLE);
            } else {
                holder.tv_bim.setVisibility(View.GONE);
            }

            if (taskBean.linkDetails != null && taskBean.linkDetails.designModelCount != null
                    && (Util.parseInt(taskBean.linkDetails.designModelCount.drawing) > 0)) {
                holder.iv_has_sign.setVisibility(View.VISIBLE);
            } else {
                holder.iv_has_sign.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            TextView  tv_name;//姓名等
            TextView  tv_time;
            TextView  tv_status;
            ImageView iv_important;
            TextView  tv_important;
            TextView  tv_num;//通知编号
            TextView  tv_type_notice;//通知类型
            TextView  tv_name_js;//接收方
            TextView  tv_bim;//bim模型
            TextView  project_name;//单位工程名称
            ImageView iv_has_sign;
        }

    }
}
