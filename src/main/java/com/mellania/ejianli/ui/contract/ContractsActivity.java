package com.mellania.ejianli.ui.contract;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.HtBacklogCountEntity;
import com.mellania.ejianli.ui.contract.entity.HtBaseInfoListEntity;
import com.mellania.ejianli.ui.contract.entity.HtUserAuthorityEntity;
import com.mellania.ejianli.ui.contract.entity.SearchHtBean;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.contract.view.MenuContractsPop;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ContractsActivity extends BaseActivity {


    private String project_group_id;

    private XListView xlv;
    View empty_view;
    Dialog dialog;
    /**
     * Which request is in flight: 0 is the first load, 1 replaces the list from page 1 (refresh,
     * sort change, search, return from detail), and 2 appends the next page. The shared callback
     * reads this when the response arrives.
     */
    private int net_state = 0;
    /**
     * 1-based page sent as pageIndex. Every path that sets net_state to 1 resets it to 1 as well.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private String type;

    List<HtBaseInfoListEntity.MsgBean.ContractListsBean> datas = new ArrayList<>();
    private Adapter adapter;
    private MyCallBack callBack;
    private ImageView iv_right;
    private RelativeLayout rl_more;
    /**
     * Once a search result is applied, this stays true, so later refreshes, sort changes and page
     * loads keep sending the same filters.
     */
    private boolean isSearch = false;
    private SearchHtBean searchHtBean;
    private MenuContractsPop menu;
    private int approveCount = 0;
    private int receivedCount = 0;
    /**
     * Sent as sort_key: "1", "2" or "3", one per radio button.
     */
    private String sort_key = "1";
    /**
     * "2" shows the down arrow and "1" the up arrow. A second click on the already-checked button
     * flips between them.
     */
    private String sort_regular = "2";
    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;
    /**
     * The radio button that carries the direction arrow. It must be set before setInconSortData
     * runs; bindView sets it to rb1.
     */
    private RadioButton rbTem;
    private RadioButton rb3;
    private String delete_status = "0";
    /**
     * True while a checked change is being handled, so the click on a newly checked button changes
     * the key but not the direction.
     */
    private boolean setKey = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.contracts_activity);
        setBaseTitle("合同管理");
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        type = getIntent().getStringExtra("type");
        // A missing extra is read as "0". "1" drops the right-hand text here, and bindView shows
        // the menu icon only for "0".
        delete_status = getIntent().getStringExtra("delete_status");
        if (TextUtils.isEmpty(delete_status)) {
            delete_status = "0";
        }
        // bindView must come before setListener and setInconSortData, because both use the views
        // and rbTem it assigns.
        bindView();
        setListener();
        netNum();
        setInconSortData();
        net();
        if ("1".equals(type)) {
            browseRecordAdd("103");
        } else {
            browseRecordAdd("91");
        }

        if (delete_status.equals("1")) {
            setRight1Text("");
        }
    }

    private void netNum() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("project_group_id", project_group_id);
        ContractNet.INSTANCE.getHtBacklogCount(params, new MyCallBack<HtBacklogCountEntity>() {
            @Override
            public void onMySucess(HtBacklogCountEntity bean) {
                approveCount = bean.msg.approveCount;
                receivedCount = bean.msg.receivedCount;
                // The menu is built lazily in onRight2Click. If it already exists, it is updated
                // here; otherwise it is built later with the stored counts.
                if (menu != null) {
                    menu.setNum(approveCount, receivedCount);
                }
            }

            @Override
            public void onMyFail(HttpException e, String error_msg) {
                ToastUtils.shortgmsg(context, "接收合同数量请求异常：" + error_msg);
            }
        }, context);
    }

    private void net() {
        if (dialog == null) {
            dialog = Util.createProgressDialog(context, "正在请求合同数据...");
        }
        dialog.show();
        // The callback is built once and reused for every page request, so it must read net_state
        // and other fields at response time, not capture them.
        if (callBack == null) {
            callBack = new MyCallBack<HtBaseInfoListEntity>() {

                @Override
                public void onMySucess(HtBaseInfoListEntity bean) {
                    dialog.dismiss();
                    loadSuccess();
                    if (net_state == 1) {
                        xlv.stopRefresh();
                    } else if (net_state == 2) {
                        xlv.stopLoadMore();
                    }
                    // An empty result shows the placeholder and stops paging; a page-1 reload
                    // also clears the list.
                    if (bean.getMsg().getTotalRecorder() > 0) {
                        empty_view.setVisibility(View.GONE);
                        initData(bean);
                    } else {
                        empty_view.setVisibility(View.VISIBLE);
                        xlv.setPullLoadEnable(false);
                        if (net_state == 1) {
                            datas.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onMyFail(HttpException e, String error_msg) {
                    dialog.dismiss();
                    // Any state other than refresh, including the first load (0), ends with
                    // stopLoadMore.
                    if (net_state == 1) {
                        xlv.stopRefresh();
                    } else {
                        xlv.stopLoadMore();
                    }
                    loadNonet();
                }
            };
        }

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex+"");
        params.addQueryStringParameter("pageSize", pageSize+"");
        // Only non-empty search fields become query parameters. An empty field adds no filter at
        // all.
        if (isSearch){
            if (!(TextUtils.isEmpty(searchHtBean.contract_name))){
                params.addQueryStringParameter("contract_name",searchHtBean.contract_name);
            }
            if (!(TextUtils.isEmpty(searchHtBean.contract_type_id))){
                params.addQueryStringParameter("contract_type_id",searchHtBean.contract_type_id);
            }
            if (!(TextUtils.isEmpty(searchHtBean.contract_number))){
                params.addQueryStringParameter("contract_number",searchHtBean.contract_number);
            }
            if (!(TextUtils.isEmpty(searchHtBean.contract_total_price_pre))){
                params.addQueryStringParameter("contract_total_price_pre",searchHtBean.contract_total_price_pre);
            }
            if (!(TextUtils.isEmpty(searchHtBean.contract_total_price_suf))){
                params.addQueryStringParameter("contract_total_price_suf",searchHtBean.contract_total_price_suf);
            }
            if (!(TextUtils.isEmpty(searchHtBean.confirm_time_pre))){
                params.addQueryStringParameter("confirm_time_pre",searchHtBean.confirm_time_pre);
            }
        }

        params.addQueryStringParameter("sort_key", sort_key);
        params.addQueryStringParameter("sort_regular", sort_regular);
        if (TextUtils.isEmpty(delete_status)){
            params.addQueryStringParameter("delete_status", "0");
        }else {
            params.addQueryStringParameter("delete_status", delete_status);
        }
        Log.e("规则状态请求:","sort_regular:"+sort_regular+"-->sort_key:"+sort_key);

        ContractNet.INSTANCE.getHtBaseInfoList(params, callBack, context,isSearch);
    }

    private void initData(HtBaseInfoListEntity bean) {
        // Only a refresh clears the list first. Load-more responses are appended after the rows
        // already shown.
        if (net_state == 1) {
            datas.clear();
        }
        // Paging is turned off when the page returned is the last one. For example, 40 records at
        // 15 per page give 3 pages, so page 3 disables load-more.
        if (bean.getMsg().getCurPage() == bean.getMsg().getTotalPage()) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }
        datas.addAll(bean.getMsg().getContractLists());
        if (adapter == null) {
            adapter = new Adapter();
            xlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setListener() {
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                net_state = 1;
                pageIndex = 1;
                net();
            }

            @Override
            public void onLoadMore() {
                net_state = 2;
                // The page number is advanced before the request, so the next response is page
                // pageIndex.
                pageIndex++;
                net();
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                 // CompoundButton.performClick toggles the button before calling its
                 // OnClickListener. So when a new button is checked, this runs first, and the
                 // button's onClick only clears the flag. A click on the button that is already
                 // checked causes no checked change, so onClick sees false and reverses the
                 // direction.
                 setKey = true;

                switch (checkedId) {
                    case R.id.rb1:
                        sort_key = "1";
                        rbTem = rb1;
                        break;
                    case R.id.rb2:
                        sort_key = "2";
                        rbTem = rb2;
                        break;
                    case R.id.rb3:
                        rbTem = rb3;
                        sort_key = "3";
                        break;
                }
                setInconSortData();
            }
        });

        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!setKey){
                    sort_regular = sort_regular.equals("2") ? "1" : "2";
                    setInconSortData();
                }else {
                    setKey = false;
                }
            }
        });

        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!setKey){
                    sort_regular = sort_regular.equals("2") ? "1" : "2";
                    setInconSortData();
                }else {
                    setKey = false;
                }

            }
        });

        rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!setKey) {
                    sort_regular = sort_regular.equals("2") ? "1" : "2";
                    setInconSortData();
                }else {
                    setKey = false;
                }
            }
        });
    }

    private void setInconSortData() {
        // A sort change always reloads from page 1 and replaces the list.
        pageIndex = 1;
        net_state = 1;
        int resId = sort_regular.equals("2") ? R.drawable.icon_down_select : R.drawable.icon_up_select;
        // Only rbTem receives the arrow. The other buttons' drawables are left unchanged here.
        rbTem.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        net();
    }

    private void bindView() {
        xlv = (XListView) findViewById(R.id.xlv);
        empty_view = findViewById(R.id.view);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        rg = (RadioGroup) findViewById(R.id.rg);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb3 = (RadioButton) findViewById(R.id.rb3);
        rbTem = rb1;
        if (delete_status.equals("0")) {
            setRight2ResouceId(R.drawable.more_white);
        }
    }

    @Override
    public void onRight2Click() {
        if (menu == null) {
            menu = new MenuContractsPop(this, approveCount, receivedCount);
        }
        // Below API 24 the popup uses the plain anchor overload. From 24 on, it uses offsets 85
        // and 5, with 5 as the gravity argument (the value of Gravity.RIGHT).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (!menu.isShowing()) {
                menu.showAsDropDown(baseLayout.iv_base_right2);
            }
        } else {
            if (!menu.isShowing()) {
                menu.showAsDropDown(baseLayout.iv_base_right2, 85, 5, 5);
            }
        }
    }

    class Adapter extends MyBaseAdapter {
        @Override
        public int getNum() {
            return datas.size();
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view = null;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_contracts_activity, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_id.setText("编号：" + datas.get(position).getContract_number());
            viewHolder.tv_name.setText(datas.get(position).getContract_name());
            viewHolder.tv_state.setText(datas.get(position).getItem_name());
            // When StringUtil.isHideData is true, confirm_time is shown as stored. Otherwise it is
            // formatted through TimeTools with ZI_YMD.
            if (StringUtil.isHideData(datas.get(position).getConfirm_time())) {
                viewHolder.tv_time.setText("签订合同时间：" + datas.get(position).getConfirm_time());
            } else {
                viewHolder.tv_time.setText("签订合同时间：" + TimeTools.parseTime(datas.get(position).getConfirm_time() + "", TimeTools.ZI_YMD));
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RequestParams params = new RequestParams();
                    params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).get("project_group_id", null));
                    // Permission is fetched on every tap. The detail screen opens only when
                    // authority is not 1; a value of 1 shows the no-permission toast.
                    ContractNet.INSTANCE.getHtUserAuthority(params, new MyCallBack<HtUserAuthorityEntity>() {
                        @Override
                        public void onMySucess(HtUserAuthorityEntity bean) {
                            if (bean.msg.authority != 1){
                                // The row is read by position when the permission response
                                // arrives, not when the tap happens.
                                int contractId = datas.get(position).getContract_id();
                                int base_info_id = datas.get(position).getBase_info_id();
                                Intent intent = new Intent(context, ContractsDetailMainActivity.class);
                                intent.putExtra("contract_id", contractId);
                                intent.putExtra("base_info_id", base_info_id);
                                intent.putExtra("delete_status", delete_status);
                                // A RESULT_OK from the detail screen, matched by 12345 in
                                // onActivityResult, reloads page 1 and the counts.
                                startActivityForResult(intent, 12345);
                            }else {
                                ToastUtils.shortgmsg(context,"抱歉，您无该模块权限");
                            }
                        }

                        @Override
                        public void onMyFail(HttpException e, String error_msg) {
                            ToastUtils.shortgmsg(context, "请求权限接口失败");
                        }
                    }, context);

                }
            });

            return view;
        }

        class ViewHolder {
            private TextView tv_id;
            private TextView tv_time;
            private TextView tv_state;
            private TextView tv_name;

            public ViewHolder(View view) {
                tv_name = ((TextView) view.findViewById(R.id.tv_name));
                tv_state = ((TextView) view.findViewById(R.id.tv_state));
                tv_id = ((TextView) view.findViewById(R.id.tv_id));
                tv_time = ((TextView) view.findViewById(R.id.tv_time));
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 66 brings the search criteria in the "searchbean" extra. From then on, every
        // request is filtered until the activity ends.
        if (requestCode == 66 && resultCode == RESULT_OK) {
            searchHtBean = (SearchHtBean) data.getSerializableExtra("searchbean");
            isSearch = true;
            pageIndex = 1;
            net_state = 1;
            net();
            netNum();
        } else if (requestCode == 12345 && resultCode == RESULT_OK) {
            pageIndex = 1;
            net_state = 1;
            net();
            netNum();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        net_state = 1;
        netNum();
        net();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counts are fetched again each time the screen returns to the foreground, so the menu
        // reflects changes made elsewhere.
        netNum();
    }
}
