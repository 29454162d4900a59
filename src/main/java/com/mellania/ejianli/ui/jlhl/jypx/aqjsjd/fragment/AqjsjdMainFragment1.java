package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.jypx.JXPXNet;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.JSJDItemDetails10Activity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.JSJDItemDetails11Activity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.JSJDItemDetails12Activity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.JSJDItemDetails15Activity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.JSJDItemDetails211Activity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.JSJDItemDetails21Activity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.JSJDItemDetails221Activity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.JSJDItemDetails22Activity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.JSJDItemDetails31Activity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.adapter.AqjsjdMainAdapter;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.GetDisclosuresEntity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全技术交底列表子界面
 */
public class AqjsjdMainFragment1 extends BaseFragment {


    private View view;
    private XListView xlv;
    private int curPage = 1;
    private int totalPage = 1;
    private AqjsjdMainAdapter adapter;
    /**
     * 1-based page number sent to the server. Refresh and onResume reset it to 1, and onLoadMore
     * raises it before the request.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * 1 means a pull-to-refresh is running and 2 means a load-more is running. onMySucess stops
     * only the matching XListView indicator; 0 stops neither.
     */
    private int loadState = 0;
    private String check_process = "1";
    private String status = "1";

    public AqjsjdMainFragment1() {
    }

    /**
     * status_bc picks the list source and detail mapping: "1" requests through net1, any other
     * value through net2. status_dj is sent as the status or condition filter and also picks the
     * detail screen in judge. Neither may be null, since both are compared with equals. Both are
     * kept in the arguments, so a list restored after recreation shows the same disclosures.
     */
    public AqjsjdMainFragment1(String status_bc, String status_dj) {
        Bundle bundle = new Bundle();
        bundle.putString("status_bc", status_bc);
        bundle.putString("status_dj", status_dj);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        check_process = getArguments().getString("status_bc");
        status = getArguments().getString("status_dj");
        // The view is built once and reused, so bindView registers the list listeners only once.
        if (view == null) {
            int layoutId = R.layout.fragment_jsjd;
            view = createViewLoad(layoutId, 0, R.id.ll_main);
            bindView(view);
        }
        return view;
    }

    private MyCallBack<GetDisclosuresEntity> callBack;
    List<GetDisclosuresEntity.MsgBean.DisclosuresBean> disclosures = new ArrayList<>();

    /**
     * The callback is created on first use and shared by net1 and net2, so both list types are
     * handled the same way on success and failure.
     */
    private void netData() {
        if (callBack == null) {
            callBack = new MyCallBack<GetDisclosuresEntity>() {
                @Override
                public void onMySucess(GetDisclosuresEntity entity) {
                    if (loadState == 1) {
                        xlv.stopRefresh();
                    } else if (loadState == 2) {
                        xlv.stopLoadMore();
                    }
                    // When the server reports the last page, load-more is switched off. For
                    // example, with totalPage 3 it stops after page 3 arrives. Only onRefresh and
                    // onResume switch it back on.
                    if (entity.msg.curPage == entity.msg.totalPage) {
                        xlv.setPullLoadEnable(false);
                    }
                    loadSuccess();
                    // Each page is appended to disclosures rather than replacing it. Callers clear
                    // the list before asking for page 1. When totalRecorder is 0, the empty state
                    // is shown and the list is left untouched.
                    if (entity.msg.totalRecorder > 0) {
                        if (entity.msg.disclosures != null) {
                            disclosures.addAll(entity.msg.disclosures);
                        }
                        initData();
                    } else {
                        loadNoData();
                    }
                }

                @Override
                public void onMyFail(HttpException ex, String error) {
                    loadNonet();
                }
            };
        }
        if (check_process.equals("1")) {
            net1();
        } else {
            net2();
        }
    }

    /**
     * The project_group_id comes from SpUtils and is sent as "" when it is not stored. Each
     * request asks for 15 rows.
     */
    private void net2() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        params.addQueryStringParameter("condition", status);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", "15");
        JXPXNet.INSTANCE.getIHandelDisclosures(params, callBack, context);
    }

    /**
     * Unlike net2, this path adds IAdd=1 and sends the filter as status instead of condition.
     */
    private void net1() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        params.addQueryStringParameter("IAdd", "1");
        params.addQueryStringParameter("status", status + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", "15");
        JXPXNet.INSTANCE.getDisclosures(params, callBack, context);
    }

    @Override
    public void initData() {
        // The adapter is created on the first successful load and holds the same disclosures list,
        // so later appends only need notifyDataSetChanged. showState is decided once, at creation,
        // and only for list type "2" with status "33".
        if (adapter == null) {
            adapter = new AqjsjdMainAdapter(context, disclosures);
            if (check_process.equals("2") && status.equals("33")) {
                adapter.showState = true;
            }


            xlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private String num = "0";

    private void bindView(View view) {
        xlv = (XListView) view.findViewById(R.id.xlv);
        xlv.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Order matters: page and mode are reset and the old rows are cleared before the
                // request, so the new first page is not appended after stale data.
                pageIndex = 1;
                loadState = 1;
                disclosures.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                xlv.setPullLoadEnable(true);
                netData();
            }

            @Override
            public void onLoadMore() {
                loadState = 2;
                pageIndex++;
                netData();
            }
        });
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the XListView header, so data rows start at 1 and judge reads
                // disclosures at position - 1.
                if (position == 0) {
                    xlv.stopRefresh();
                } else {
                    judge(position);
                }
            }
        });
    }

    // 按列表类型和状态打开对应的详情页；position 0 为列表头
    private void judge(int position) {

        // Several statuses share a detail screen: "2,3" and "6" open the 12 screen, while "5" and
        // "7" open the 15 screen. A status without a branch opens nothing. Every screen gets
        // safety_disclosure_id as a string extra.
        if (check_process.equals("1")) {
            if (status.equals("0")) {
                Intent intent2 = new Intent(context, JSJDItemDetails10Activity.class);
                intent2.putExtra("safety_disclosure_id", disclosures.get(position - 1).safety_disclosure_id + "");
                startActivity(intent2);
            } else if (status.equals("1")) {
                Intent intent2 = new Intent(context, JSJDItemDetails11Activity.class);
                intent2.putExtra("safety_disclosure_id", disclosures.get(position - 1).safety_disclosure_id + "");
                startActivity(intent2);
            } else if (status.equals("2,3")) {
                Intent intent2 = new Intent(context, JSJDItemDetails12Activity.class);
                intent2.putExtra("safety_disclosure_id", disclosures.get(position - 1).safety_disclosure_id + "");
                startActivity(intent2);
            } else if (status.equals("5")) {
                Intent intent2 = new Intent(context, JSJDItemDetails15Activity.class);
                intent2.putExtra("safety_disclosure_id", disclosures.get(position - 1).safety_disclosure_id + "");
                startActivity(intent2);
            } else if (status.equals("6")) {
                Intent intent2 = new Intent(context, JSJDItemDetails12Activity.class);
                intent2.putExtra("safety_disclosure_id", disclosures.get(position - 1).safety_disclosure_id + "");
                startActivity(intent2);
            } else if (status.equals("7")) {
                Intent intent2 = new Intent(context, JSJDItemDetails15Activity.class);
                intent2.putExtra("safety_disclosure_id", disclosures.get(position - 1).safety_disclosure_id + "");
                startActivity(intent2);
            }
        } else {
            // Here "12", "22" and "33" open the 15 screen and "32" opens the 10 screen. Any other
            // status opens nothing.
            if (status.equals("1")) {
                Intent intent2 = new Intent(context, JSJDItemDetails21Activity.class);
                intent2.putExtra("safety_disclosure_id", disclosures.get(position - 1).safety_disclosure_id + "");
                startActivity(intent2);
            } else if (status.equals("2")) {
                Intent intent2 = new Intent(context, JSJDItemDetails22Activity.class);
                intent2.putExtra("safety_disclosure_id", disclosures.get(position - 1).safety_disclosure_id + "");
                startActivity(intent2);
            } else if (status.equals("11")) {
                Intent intent2 = new Intent(context, JSJDItemDetails211Activity.class);
                intent2.putExtra("safety_disclosure_id", disclosures.get(position - 1).safety_disclosure_id + "");
                startActivity(intent2);
            } else if (status.equals("12")) {
                Intent intent2 = new Intent(context, JSJDItemDetails15Activity.class);
                intent2.putExtra("safety_disclosure_id", disclosures.get(position - 1).safety_disclosure_id + "");
                startActivity(intent2);
            } else if (status.equals("21")) {
                Intent intent2 = new Intent(context, JSJDItemDetails221Activity.class);
                intent2.putExtra("safety_disclosure_id", disclosures.get(position - 1).safety_disclosure_id + "");
                startActivity(intent2);
            } else if (status.equals("22")) {
                Intent intent2 = new Intent(context, JSJDItemDetails15Activity.class);
                intent2.putExtra("safety_disclosure_id", disclosures.get(position - 1).safety_disclosure_id + "");
                startActivity(intent2);
            } else if (status.equals("31")) {
                Intent intent2 = new Intent(context, JSJDItemDetails31Activity.class);
                intent2.putExtra("safety_disclosure_id", disclosures.get(position - 1).safety_disclosure_id + "");
                startActivity(intent2);
            } else if (status.equals("32")) {
                Intent intent2 = new Intent(context, JSJDItemDetails10Activity.class);
                intent2.putExtra("safety_disclosure_id", disclosures.get(position - 1).safety_disclosure_id + "");
                startActivity(intent2);
            } else if (status.equals("33")) {
                Intent intent2 = new Intent(context, JSJDItemDetails15Activity.class);
                intent2.putExtra("safety_disclosure_id", disclosures.get(position - 1).safety_disclosure_id + "");
                startActivity(intent2);
            }
        }
    }

    @Override
    public void onResume() {
        // Every resume reloads from page 1 and drops appended pages, so returning from a detail
        // screen shows current data. This relies on xlv having been bound in initView.
        super.onResume();
        pageIndex = 1;
        loadState = 1;
        disclosures.clear();
        xlv.setPullLoadEnable(true);
        netData();

    }

}
