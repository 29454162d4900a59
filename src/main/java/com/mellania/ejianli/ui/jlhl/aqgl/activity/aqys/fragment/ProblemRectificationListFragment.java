package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.CheckAccActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.ReviewACCActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.ShowACCActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.AccListEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题整改列表的fragment
 */
public class ProblemRectificationListFragment extends BaseFragment {

    /**
     * Shown when the server reports zero records; tapping it reloads from page one.
     */
    private TextView tv_load_no_data;
    private View view;
    private XListView xlv;
    private RectificationAdapter adapter;
    private NetUtill netHttpIP;
    private int curPage = 1;
    private int totalPage = 1;
    /**
     * 1-based page number sent to the server; netData increments it before sending when loadMore
     * is set.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean loadMore = false;
    private String mProcessSchedule;
    private String mStatus;
    List<AccListEntity.MsgBean.SafetyAccListsBean> sccListsBeen = new ArrayList<>();


    @Override
    public View initView() {
        // The fragment must be created with arguments holding "process_schedule" and "status";
        // both go into the query and pick the detail screen on item click.
        Bundle arguments = getArguments();
        mProcessSchedule = arguments.getString("process_schedule");
        mStatus = arguments.getString("status");
        Log.e("aaaaaaaa", "" + mProcessSchedule + "----" + mStatus);
        view = createViewLoad(R.layout.fragmentment_rectification, 0, R.id.xlv);
        bindView(view);
        return view;
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        netData();
    }


    @Override
    public void initData() {
        super.initData();
        netData();
    }

    private void bindView(View v) {
        xlv = (XListView) v.findViewById(R.id.xlv);
        tv_load_no_data = (TextView) v.findViewById(R.id.tv_load_no_data);
        tv_load_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset to page one with a fresh list, so the next response replaces the rows
                // instead of appending to them.
                pageIndex = 1;
                loadMore = false;
                sccListsBeen = new ArrayList<>();
                netData();
            }
        });
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadMore = false;
                sccListsBeen = new ArrayList<>();
                netData();

            }

            @Override
            public void onLoadMore() {
                // pageIndex is not incremented here; netData does it because loadMore is set.
                loadMore = true;
                curPage = pageIndex;
                netData();

            }
        });

        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 and position size() + 1 are handled as the header and footer rows, so
                // data rows are offset by one, hence position - 1 below.
                if (position == 0) {
                    xlv.stopRefresh();
                } else if (position == sccListsBeen.size() + 1) {
                    loadMore = true;
                    netData();
                } else {
                    //判断问题整改的界面是否需要跳转其他界面
                    if (mProcessSchedule.equals("1")) {
                        if (mStatus.equals("2")) {
                            Intent intent = new Intent(activity, ShowACCActivity.class);
                            intent.putExtra("safety_common_check_id",
                                    sccListsBeen.get(position - 1).getSafety_acceptance_id() + "");
                            intent.putExtra("check_process", mProcessSchedule);
                            intent.putExtra("states", mStatus);
                            startActivity(intent);
                        } else if (mStatus.equals("3")) {
                            Intent intent = new Intent(activity, CheckAccActivity.class);
                            intent.putExtra("safety_common_check_id",
                                    sccListsBeen.get(position - 1).getSafety_acceptance_id() + "");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), ShowACCActivity.class);
                            intent.putExtra("safety_common_check_id",
                                    sccListsBeen.get(position - 1).getSafety_acceptance_id() + "");
                            intent.putExtra("check_process", mProcessSchedule);
                            intent.putExtra("states", mStatus);
                            startActivity(intent);
                        }
                    } else if (mProcessSchedule.equals("2") && mStatus.equals("2")) {
                        Intent intent = new Intent(activity, ReviewACCActivity.class);
                        intent.putExtra("safety_common_check_id",
                                sccListsBeen.get(position - 1).getSafety_acceptance_id() + "");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ShowACCActivity.class);
                        intent.putExtra("safety_common_check_id",
                                sccListsBeen.get(position - 1).getSafety_acceptance_id() + "");
                        intent.putExtra("check_process", mProcessSchedule);
                        intent.putExtra("states", mStatus);
                        // Started from the host activity, so the result with request code 12345
                        // goes to the activity's onActivityResult, not this fragment's.
                        activity.startActivityForResult(intent, 12345);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads only when another screen has set "is_refresh_ui". The flag is cleared only on a
        // successful response, so a failed reload is tried again on the next resume. The reload
        // starts again from page one.
        boolean is_refresh_ui = SpUtils.getInstance(getActivity()).getBoolean("is_refresh_ui", false);
        if (is_refresh_ui) {
            pageIndex = 1;
            loadMore = false;
            netData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void netData() {
        tv_load_no_data.setVisibility(View.GONE);
        // Loading more advances the page first, for example from 1 to 2. Otherwise the adapter is
        // dropped, because the success path replaces sccListsBeen with a new list object that the
        // old adapter does not hold.
        if (loadMore) {
            pageIndex++;
        } else {
            adapter = null;
        }
        loadStart();
        netHttpIP = new NetUtill(new MyCallBack<AccListEntity>() {

            @Override
            public void onMySucess(AccListEntity accListEntity) {
                SpUtils.getInstance(getActivity()).save("is_refresh_ui", false);
                loadSuccess();
                xlv.stopRefresh();
                int totalRecorder = accListEntity.getMsg().getTotalRecorder();
                if (totalRecorder == 0) {
                    tv_load_no_data.setVisibility(View.VISIBLE);
                }

                // Append only when loading more onto a non-empty list. In every other case the
                // server's list becomes the backing list.
                if (loadMore && sccListsBeen != null && sccListsBeen.size() > 0) {
                    sccListsBeen.addAll(accListEntity.getMsg().getSafetyAccLists());
                } else
                    sccListsBeen = accListEntity.getMsg().getSafetyAccLists();

                curPage = accListEntity.getMsg().getCurPage();
                totalPage = accListEntity.getMsg().getTotalPage();

                // The adapter is built only while the activity is alive. If it was destroyed,
                // adapter stays null and the next successful response builds it.
                if (adapter == null){
                    if (getActivity() != null && !getActivity().isDestroyed()){
                        adapter = new RectificationAdapter(getActivity(), sccListsBeen, mStatus);
                        xlv.setAdapter(adapter);
                    }
                    }
                else
                    adapter.notifyDataSetChanged();


                isShowMore();
            }


            @Override
            public void onMyFail(HttpException error, String msg) {
                loadSuccess();
                xlv.stopRefresh();
                xlv.stopLoadMore();
                if (loadMore) {
                    pageIndex--;
                }
                ToastUtils.shortgmsg(getActivity(), "请求异常：" + msg);
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(getActivity()).get("token", null);
        String project_group_id = SpUtils.getInstance(activity).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("process_schedule", mProcessSchedule);
        params.addQueryStringParameter("status", mStatus);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        netHttpIP.request(params, ConstantUtils.getSafetyAccLists, HttpRequest.HttpMethod.GET);
    }

    /**
     * 是否显示加载更多
     */
    private void isShowMore() {
        if (sccListsBeen.size() > 10) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }

        // Pull-to-load is turned off once the server's current page equals its total, for example
        // page 3 of 3.
        if (curPage == totalPage) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }
    }

    /**
     * Changes the status used by the next netData call and by click routing. It does not reload by
     * itself.
     */
    public void setStatus(String status) {
        mStatus = status;
    }

    /**
     * Changes the process value used by the next netData call and by click routing. It does not
     * reload by itself.
     */
    public void setmProcessSchedule(String processSchedule) {
        mProcessSchedule = processSchedule;
    }
}
