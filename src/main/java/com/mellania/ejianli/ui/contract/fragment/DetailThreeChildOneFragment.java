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
import com.mellania.ejianli.ui.contract.activity.childfragment.DetailChildFragmentTwoTabOneActivity;
import com.mellania.ejianli.ui.contract.entity.HtDynamicBqqListEntity;
import com.mellania.ejianli.ui.contract.entity.SearchBaseBean;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:第三个Fragment中的子Fragment
 */
public class DetailThreeChildOneFragment extends BaseFragment {
    /**
     * Paged list of entries for one contract, filtered by name, type and specialty after a search
     * result arrives.
     */
    private View view;
    private XListView xlv;
    private Adapter adapter;
    private List<HtDynamicBqqListEntity.MsgBean.BqqListBean> datas = new ArrayList<>();
    private boolean isSearch = false;
    private int net_state = 0;
    private int pageIndex = 1;
    private int pageSize = 15;
    private SearchBaseBean bean;
    private int contract_id;
    private MyCallBack callBack;

    @Override
    public View initView() {
        // The view is cached, so listeners, contract_id and the first request are set up only
        // once.
        if (view == null) {
            view = createViewLoad(R.layout.detail_three_childre_fragment, 0, R.id.xlv);
            xlv = (XListView) view.findViewById(R.id.xlv);
            bindListener();
            contract_id = ((ContractsDetailMainActivity) activity).getContractId();
            net();
        }
        return view;
    }

    private void bindListener() {
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                net_state = 1;
                pageIndex = 1;
                datas.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                net();
            }

            @Override
            public void onLoadMore() {
                net_state = 2;
                pageIndex++;
                net();
            }
        });
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is one ahead of the datas index. The id is sent as a String
                // extra.
                String dynamic_bqq_id = String.valueOf(datas.get(i - 1).getDynamic_bqq_id());
                Intent intent = new Intent(context, DetailChildFragmentTwoTabOneActivity.class);
                intent.putExtra("dynamic_bqq_id", dynamic_bqq_id);
                startActivity(intent);
            }
        });

    }

    private void net() {
        loadStart();
        // The callback is created once and reused. It reads net_state when the response arrives.
        if (callBack == null) {
            callBack = new MyCallBack<HtDynamicBqqListEntity>() {
                @Override
                public void onMySucess(HtDynamicBqqListEntity htDynamicBqqListEntity) {
                    loadSuccess();
                    // net_state 0, used by the first load, a reload or a search, stops neither
                    // indicator.
                    if (net_state == 1) {
                        xlv.stopRefresh();
                    } else if (net_state == 2) {
                        xlv.stopLoadMore();
                    }
                    // A total of zero shows the no-data state and disables load-more instead of
                    // appending rows.
                    if (htDynamicBqqListEntity.getMsg().getTotalRecorder() > 0) {
                        showData(htDynamicBqqListEntity);
                    } else {
                        loadNoData();
                        xlv.setPullLoadEnable(false);
                    }
                }

                @Override
                public void onMyFail(HttpException e, String s) {
                    if (net_state == 1) {
                        xlv.stopRefresh();
                    } else if (net_state == 2) {
                        xlv.stopLoadMore();
                    }
                    loadNonet();
                }
            };
        }
        RequestParams params = new RequestParams();
        //  指定合同ID
        params.addQueryStringParameter("contract_id", contract_id + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // isSearch requires bean to be set. Only non-empty filters are added to the request.
        if (isSearch) {
            if (!TextUtils.isEmpty(bean.name)) {
                params.addQueryStringParameter("bqq_name", bean.name);
            }
            if (!TextUtils.isEmpty(bean.type)) {
                params.addQueryStringParameter("bqq_type_id", bean.type);
            }
            if (!TextUtils.isEmpty(bean.specialty)) {
                params.addQueryStringParameter("bqq_specialty_id", bean.specialty);
            }
            ContractNet.INSTANCE.searchHtDynamicBqqList(params, callBack, context);
        } else {
            ContractNet.INSTANCE.getHtDynamicBqqList(params, callBack, context);
        }


    }

    private void showData(HtDynamicBqqListEntity htDynamicBqqListEntity) {
        // Load-more stays enabled until the current page equals the last page.
        if (htDynamicBqqListEntity.getMsg().getCurPage() == htDynamicBqqListEntity.getMsg().getTotalPage()) {
            xlv.setPullLoadEnable(false);//阻止上拉加载
        } else {
            xlv.setPullLoadEnable(true);
        }
        // Appends to the existing rows. Refresh, search and reload clear datas before requesting,
        // so page 1 starts empty.
        datas.addAll(htDynamicBqqListEntity.getMsg().getBqqList());
        if (adapter == null) {
            adapter = new Adapter();
            xlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result key here is "SearchBaseBean". isSearch stays true afterwards, so later pages
        // and refreshes keep the filters.
        if (requestCode == DetailTwoFragment.SEARCH_ONE && resultCode == Activity.RESULT_OK) {
            bean = (SearchBaseBean) data.getSerializableExtra("SearchBaseBean");
            isSearch = true;
            pageIndex = 1;
            net_state = 0;
            datas.clear();
            net();
        }
    }

    /**
     * 重新加载更新接口
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload restarts from page 1 with an empty list and net_state 0.
        pageIndex = 1;
        net_state = 0;
        datas.clear();
        net();
    }

    class Adapter extends MyBaseAdapter {

        @Override
        public int getNum() {
            return datas.size();
        }

        @Override
        public View getContenView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_four_tv, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_top_left.setText(datas.get(i).getBqq_name());
            holder.tv_bottom_left.setText("类型：" + datas.get(i).getBqq_type_name());
            holder.tv_bottom_right.setText("专业：" + datas.get(i).getBqq_specialty_name());
            return view;
        }

        class ViewHolder {
            private TextView tv_top_left;
            private TextView tv_top_right;
            private TextView tv_bottom_left;
            private TextView tv_bottom_right;

            public ViewHolder(View view) {
                tv_top_left = (TextView) view.findViewById(R.id.tv_top_left);
                tv_top_right = (TextView) view.findViewById(R.id.tv_top_right);
                // These rows show only three of the layout's four text fields, so the top-right
                // one is hidden.
                tv_top_right.setVisibility(View.GONE);
                tv_bottom_left = (TextView) view.findViewById(R.id.tv_bottom_left);
                tv_bottom_right = (TextView) view.findViewById(R.id.tv_bottom_right);
            }
        }
    }
}
