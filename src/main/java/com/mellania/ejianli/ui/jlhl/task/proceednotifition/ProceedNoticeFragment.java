package com.mellania.ejianli.ui.jlhl.task.proceednotifition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.ExtraNoticeResut;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.InformDetailsActivity;
import com.mellania.ejianli.utils.CityAndRecordUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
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
 * One page of extra notices, filtered by a single status and by tab_type, which is sent as
 * sendOrRecive. It loads pageSize rows per request and appends later pages to the first.
 */
public class ProceedNoticeFragment extends BaseFragment implements OnFragmentRefreshListener, XListView.IXListViewListener {


    private XListView xlv;
    private TextView tv_no_data;
    private View view;
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    private List<ExtraNoticeResut.ExtraNoticesBean> list = new ArrayList<>();
    private MyAdapter adapter;
    private int tab_type;
    private int status;
    private RedPaperUtil redPaperUtil = new RedPaperUtil(context);
    private String projectGroupId;
    private final int TO_DETAIL = 1;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TO_DETAIL:
                    // Only a RESULT_OK with a non-null notice_id extra triggers the order check.
                    // The type code sent depends on tab_type: "9" when it is 2, "8" otherwise.
                    String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                    String extra_notice_id=null;
                    if(data.getStringExtra("notice_id") !=null) {
                        extra_notice_id = data.getStringExtra("notice_id");
                    }
                    if (extra_notice_id != null) {
                        if(tab_type==2){
                            redPaperUtil.isCreateRewordOrder(context, project_group_id, "9", extra_notice_id);
                        }else{
                            redPaperUtil.isCreateRewordOrder(context, project_group_id, "8", extra_notice_id);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * The first onResume always loads. After that a resume reloads only if notifyData() has set
     * this flag again, so returning from the detail screen does not refetch every time.
     */
    private boolean isNeedLoadData = true;
    @Override
    public void onResume() {
        super.onResume();
        if(isNeedLoadData) {
            getDatas();
        }
        isNeedLoadData = false;
    }

    private void bindViews() {
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data_base_xlistview);
        xlv = (XListView) view.findViewById(R.id.xlv_base);

    }

    private void bindListeners() {
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UtilLog.e("TAG", "position=" + position);
                // The list treats a clicked position as one past the data index, so the first
                // notice arrives as position 1. Position 0 would map to -1 and throw.
                ExtraNoticeResut.ExtraNoticesBean bean = list.get(position - 1);
                Intent intent = new Intent(activity, InformDetailsActivity.class);
                intent.putExtra("extraNoticeId", bean.extra_notice_id + "");
                intent.putExtra("tab_type", tab_type);
                intent.putExtra("status", status);
                intent.putExtra("notice_type",1);
                startActivity(intent);
            }
        });
        xlv.setXListViewListener(this);
        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
            @Override
            public void onIsCreateRewordOrder(String result, String data) {
                UtilLog.e("tag", "走过创建");
                // A non-numeric result throws NumberFormatException. Only a result of 1 shows the
                // popup.
                if (1 == Integer.parseInt(result)) {
                    UtilLog.e("tag", "可以创建");
                    // redPaperUtil was built during field initialisation, so its context is set to
                    // the current one before the popup is anchored to xlv.
                    redPaperUtil.context = context;
                    redPaperUtil.showRedPaperPW(context, xlv);
                }
            }
        });
    }

    private void initDatas() {
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
    }

    private void fetchIntent() {
        // The project id comes from shared preferences, not from the parent, and falls back to "".
        projectGroupId = SpUtils.getInstance(context).get("project_group_id", "");
        Bundle bundle = getArguments();
        // The arguments must be set before initView. A missing key reads as 0, which then goes out
        // as tab_type and status.
        tab_type = bundle.getInt("tab_type");
        status = bundle.getInt("status");
    }


    @Override
    public void onRefreshFragment(List<Object> objects) {
        // A refresh restarts from the first page, so page 1 replaces the list and does not append
        // to it.
        pageIndex = 1;
        getDatas();
    }

    private void getDatas() {
        // Only the first page switches the whole view to the loading state. Later pages rely on
        // the list's own load-more footer.
        if (pageIndex == 1) {
            loadStart();
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("project_group_id", projectGroupId);
        // The server expects a bracketed list, so status 2 is sent as "[2]".
        params.addQueryStringParameter("statusList", "[" + status + "]");
        params.addQueryStringParameter("sendOrRecive", tab_type + "");
        params.addQueryStringParameter("notice_type", "1");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getExtralNoticeList, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                if (pageIndex == 1) {
                    loadNonet();
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    // This undoes the increment made in onLoadMore, so the next pull retries the
                    // same page. For example, failing page 3 resets pageIndex to 2.
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xlv.stopLoadMore();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
//                通知listview重新加载数据
                try {
                    JSONObject json = new JSONObject(info.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("tag", info.result);
                    // An errcode of 200 means success. msg then holds the payload as a JSON
                    // string, which Gson parses on its own.
                    if (Integer.parseInt(errcode) == 200) {
                        Gson gson = new Gson();
                        ExtraNoticeResut result = gson.fromJson(msg, ExtraNoticeResut.class);
                        totalPage = result.totalPage;
                        if (pageIndex == 1) {
                            // Page 1 replaces the list reference and builds a new adapter around
                            // it. Later pages add to that same list object, so
                            // notifyDataSetChanged shows the appended rows.
                            list = result.extraNotices;
                            if (list != null && list.size() > 0) {
                                adapter = new MyAdapter(context, list);
                                xlv.setAdapter(adapter);
                                loadSuccess();
                                xlv.stopRefresh();
                            } else {
                                loadNoData();
                            }
                        } else {
                            if (result.extraNotices != null) {
                                list.addAll(result.extraNotices);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        xlv.stopLoadMore();
                        // Once pageIndex reaches totalPage, load-more is turned off. With
                        // totalPage 3, loading page 3 disables it.
                        if (pageIndex >= totalPage) {
                            xlv.setPullLoadFinish();
                            xlv.setPullLoadEnable(false);
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            // This rolls back the page increment, as the failure path does, so the
                            // page is requested again.
                            pageIndex--;
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            xlv.stopLoadMore();
                        }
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
    public void onRefresh() {
        pageIndex = 1;
        xlv.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // The index is advanced before the request, and both failure paths decrement it.
        pageIndex++;
        getDatas();
    }
    /**
     * This does not fetch. It marks the page so that the next onResume reloads it.
     */
    public void notifyData(){
        isNeedLoadData = true;
    }
    /**
     * Rows are labelled using the enclosing fragment's tab_type, so the same status code can show
     * different text on the send and receive sides.
     */
    class MyAdapter extends BaseListAdapter<ExtraNoticeResut.ExtraNoticesBean> {

        public MyAdapter(Context context, List<ExtraNoticeResut.ExtraNoticesBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_public_inform_list_new, null);
                holder = new ViewHolder();
                holder.tv_important = (TextView) convertView.findViewById(R.id.tv_important);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_notice);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state_notice);
                holder.iv_important = (ImageView) convertView.findViewById(R.id.iv_important);
                holder.iv_has_sign = (ImageView) convertView.findViewById(R.id.iv_has_sign);
                holder.tv_bianhao = (TextView) convertView.findViewById(R.id.tv_bianhao);
                // This is the same view id as tv_state, so the state text and its background
                // colour land on one view.
                holder.tv_state_notice= (TextView) convertView.findViewById(R.id.tv_state_notice);

                holder.tv_name_js = (TextView) convertView.findViewById(R.id.tv_name_js);
                holder.tv_type_notice = (TextView) convertView.findViewById(R.id.tv_type_notice);
                holder.tv_bim= (TextView) convertView.findViewById(R.id.tv_bim);

                // On every new row the receiver name is shown and the type label is hidden.
                holder.tv_name_js.setVisibility(View.VISIBLE);
                holder.tv_type_notice.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ExtraNoticeResut.ExtraNoticesBean bean = list.get(position);
            if(StringUtil.isNullOrEmpty(bean.num)){
                holder.tv_bianhao.setVisibility(View.GONE);
            }else {
                holder.tv_bianhao.setVisibility(View.VISIBLE);
                holder.tv_bianhao.setText("通知编号:"+bean.num);
            }
            String state = "";

            // tab_type 1 also labels -1 and -2. A status that matches no branch leaves state
            // empty, and statuses 4 and 5 share one label.
            if (tab_type == 1) {
                if (bean.status ==-10){
                    state = "所有";
                }else if (bean.status ==-1){
                    state = "待确认";
                }else if(bean.status ==-2){
                    state = "已拒绝";

                }else if (bean.status==0){
                    state = "已发送";
                }else if (bean.status==1){
                    state = "已销项";
                }else if (bean.status==2){
                    state = "待复检";
                }else if(bean.status==3){
                    state = "已复检";
                }else if (bean.status ==4|| bean.status ==5){
                    state = "已驳回";
                }

            } else if (tab_type==2){
                if(bean.status ==-10){
                    state = "所有";
                }else if(bean.status==0){
                    state = "已接收";
                }else if (bean.status==1){
                    state = "已销项";
                }else if (bean.status==2){
                    state = "已回复";
                }else if(bean.status==3){
                    state = "已复检";
                }else if (bean.status ==4|| bean.status ==5){
                    state = "已驳回";
                }


            }
            holder.tv_state.setText(state);
            // The colour is looked up from the label text. A background is applied only when the
            // lookup returns a non-empty colour string.
            String color = CityAndRecordUtil.INSTANCE.BackListItemStringStateColor(state);

            if(!TextUtils.isEmpty(color)) {
                holder.tv_state_notice.setBackgroundColor(Color.parseColor(color));
            }
            // Levels other than 1, 2 and 3 set neither the icon nor the text.
            if (bean.level == 1) {
                holder.iv_important.setImageResource(R.drawable.green_yuan);
                holder.tv_important.setText("重要性 ： 低");

            } else if (bean.level == 2) {
                holder.iv_important.setImageResource(R.drawable.yellow);
                holder.tv_important.setText("重要性 ： 中");

            } else if (bean.level == 3) {
                holder.iv_important.setImageResource(R.drawable.redpoint);
                holder.tv_important.setText("重要性 ： 高");

            }
            holder.tv_name.setText(bean.title);

            holder.tv_time.setText("创建时间：" + TimeTools.parseTimeYmd(bean.insert_time));
            // Each badge appears only for a positive count. It is hidden when linkDetails or
            // designModelCount is absent.
            if(bean.linkDetails !=null && bean.linkDetails.designModelCount !=null && Util.parseInt(bean.linkDetails.designModelCount.bim) >0  ){
                holder.tv_bim.setVisibility(View.VISIBLE);
            }else {
                holder.tv_bim.setVisibility(View.GONE);
            }
            if(bean.linkDetails !=null && bean.linkDetails.designModelCount !=null && Util.parseInt(bean.linkDetails.designModelCount.drawing) >0  ){
                holder.iv_has_sign.setVisibility(View.VISIBLE);
            }else {
                holder.iv_has_sign.setVisibility(View.GONE);
            }
            holder.tv_name_js.setText("接收方："+bean.recive_unit_name);
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            TextView tv_bianhao;
            TextView tv_important;
            TextView tv_time;
            TextView tv_state;
            TextView tv_state_notice;
            TextView tv_name_js;
            TextView tv_type_notice;
            ImageView iv_important;
            ImageView iv_has_sign;
            TextView tv_bim;

        }
    }


}
