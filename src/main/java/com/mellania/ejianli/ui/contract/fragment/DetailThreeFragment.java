package com.mellania.ejianli.ui.contract.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.contract.ContractsDetailMainActivity;
import com.mellania.ejianli.ui.contract.activity.childfragment.DetailChildFragmentThreeActivity;
import com.mellania.ejianli.ui.contract.entity.HtValuationListEntity;
import com.mellania.ejianli.ui.contract.entity.SearchBaseBean;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同估价
 */

public class DetailThreeFragment extends BaseFragment {

    /**
     * Request mode read when a response arrives: 0 is first load, reload or new search, 1 is
     * pull-to-refresh, 2 is load-more.
     */
    private View view;
    private XListView xlv;
    private int net_state = 0;
    private int contract_id;
    // 页码
    private int pageIndex = 1;
    // 每页条数
    private int pageSize = 15;
    private List<HtValuationListEntity.MsgBean.ValuationListBean> datas = new ArrayList<>();
    private MyCallBack callBack;
    private Adapter adapter;
    private boolean isSearch = false;
    private SearchBaseBean htBean;
    @Override
    public View initView()
    {
        // The view is built once and reused, so the first request only fires the first time
        // initView runs.
        if(view == null)
        {
            view = createViewLoad(R.layout.detail_three_fragment,0,R.id.xlv);
            xlv = (XListView) view.findViewById(R.id.xlv);
            bindListener();
            // The host must be ContractsDetailMainActivity, or this cast throws.
            contract_id = ((ContractsDetailMainActivity)activity).getContractId();
            net();
        }
        return view;
    }

    private void bindListener()
    {
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                net_state = 1;
                // Cleared before the request so the new page 1 replaces the list instead of being
                // appended to it.
                datas.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                net();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                net_state = 2;
                net();
            }
        });
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(context, DetailChildFragmentThreeActivity.class);
                // Position includes the list's header row, so data index is position - 1.
                i.putExtra("valuation_id",datas.get(position-1).valuation_id);
                startActivity(i);
            }
        });

    }


    private void net()
    {
        loadStart();
        // Built once and reused for every request. net_state is read when each response comes
        // back, so it reflects the latest mode.
        if(callBack == null)
        {
            callBack = new MyCallBack<HtValuationListEntity>()
            {
                @Override
                public void onMySucess(HtValuationListEntity paramT) {
                    loadSuccess();
                    // Any state other than 1, including 0, ends load-more on success.
                    if(net_state == 1)
                    {
                        xlv.stopRefresh();
                    }
                    else
                    {
                        xlv.stopLoadMore();
                    }
                    // With no records, showData is skipped and the list keeps whatever was already
                    // in datas.
                    if(paramT.msg.totalRecorder > 0)
                    {
                        // Load-more stays on until the current page equals the last page. For
                        // example, if the server reports totalPage 3, page 3 turns it off.
                        if(paramT.msg.curPage == paramT.msg.totalPage)
                        {
                            xlv.setPullLoadEnable(false);
                        }
                        else
                        {
                            xlv.setPullLoadEnable(true);
                        }
                        showData(paramT.msg.valuationList);
                    }
                    else
                    {
                        loadNoData();
                        xlv.setPullLoadEnable(false);
                    }
                }

                @Override
                public void onMyFail(HttpException paramHttpException, String paramString) {
                    // State 0 stops neither indicator, because none was started.
                    if(net_state == 1)
                    {
                        xlv.stopRefresh();
                    }
                    else if(net_state == 2)
                    {
                        xlv.stopLoadMore();
                    }
                    loadNonet();
                }
            };
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("contract_id",contract_id+"");
        params.addQueryStringParameter("pageIndex",pageIndex+"");
        params.addQueryStringParameter("pageSize",pageSize+"");
        // Once a search is applied, isSearch stays true, so later refresh and load-more also go to
        // the search endpoint with the same htBean. Blank filter fields are left out of the query.
        if(isSearch)
        {
            if(TextUtils.isEmpty(htBean.name) == false)
            {
                params.addQueryStringParameter("valuation_name",htBean.name);
            }
            if(TextUtils.isEmpty(htBean.time_start) == false)
            {
                params.addQueryStringParameter("insert_time_pre",htBean.time_start);
            }
            if(TextUtils.isEmpty(htBean.time_end) == false)
            {
                params.addQueryStringParameter("insert_time_suf",htBean.time_end);
            }
            ContractNet.INSTANCE.searchHtValuationList(params,callBack,context);
        }
        else
        {
            ContractNet.INSTANCE.getHtValuationList(params,callBack,context);
        }
    }


    /**
     * Each row shows the valuation name and the application time. The right-hand text views are
     * hidden.
     */
    class Adapter extends MyBaseAdapter
    {

        @Override
        public View getContenView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null)
            {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_four_tv_show,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_top_left.setText(datas.get(position).valuation_name);
            // When isHideData is true, insert_time is shown raw. Otherwise it is formatted as
            // year-month-day.
            if(StringUtil.isHideData(datas.get(position).insert_time))
            {
                holder.tv_bottom_left.setText("申请时间："+datas.get(position).insert_time);
            }
            else
            {
                holder.tv_bottom_left.setText("申请时间："+ TimeTools.parseTime(String.valueOf(datas.get(position).insert_time),TimeTools.BAR_YMD));
            }

            return convertView;
        }

        @Override
        public int getNum() {
            return datas.size();
        }


        class ViewHolder
        {
            private TextView tv_top_left;
            private TextView tv_top_right;
            private TextView tv_bottom_left;
            private TextView tv_bottom_right;
            public ViewHolder(View view)
            {
                tv_top_left = (TextView) view.findViewById(R.id.tv_top_left);
                tv_top_right = (TextView) view.findViewById(R.id.tv_top_right);
                tv_top_right.setVisibility(View.GONE);
                tv_bottom_left = (TextView) view.findViewById(R.id.tv_bottom_left);
                tv_bottom_right = (TextView) view.findViewById(R.id.tv_bottom_right);
                tv_bottom_right.setVisibility(View.GONE);
            }
        }
    }

    private void showData(List<HtValuationListEntity.MsgBean.ValuationListBean> lists)
    {
        datas.addAll(lists);
        // The adapter is created on the first data and reads datas directly. Later pages only need
        // a notify.
        if(adapter == null)
        {
            adapter = new Adapter();
            xlv.setAdapter(adapter);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the REQUEST_TWO search screen applies criteria, taken from
        // the "htBean" extra. Results restart from page 1.
        if(requestCode == ContractsDetailMainActivity.REQUEST_TWO && resultCode == Activity.RESULT_OK)
        {
            datas.clear();
            pageIndex = 1;
            net_state = 0;
            isSearch = true;
            htBean = (SearchBaseBean) data.getSerializableExtra("htBean");
            net();
        }

    }

    /**
     * Reload restarts at page 1 and keeps the current search mode.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        net_state = 0;
        datas.clear();
        net();
    }
}
