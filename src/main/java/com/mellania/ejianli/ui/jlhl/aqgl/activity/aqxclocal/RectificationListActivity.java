package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccListEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 整改列表
 */
public class RectificationListActivity extends BaseActivity {

    private ImageView iv_back;
    private RadioGroup rg_title;
    private RadioGroup rg_chose;
    private XListView xlv_rectification_list;
    private RelativeLayout ll_personnel_title;
    private RadioButton rb_all;
    private RadioButton rb_wait;
    private RadioButton rb_ok;
    private RadioButton rb_examine;
    private RadioButton rb_rectification;
    private RadioButton rb_title;
    private RadioButton rb_chose;
    private MyRectificationAdapter adapter;
    /**
     * These defaults have to match the buttons marked current in bindViews, which are rb_all and
     * rb_wait.
     */
    private String check_process = "3";
    private String status = "2";
    /**
     * One cache per filter pair, named check_process then status, so sccListsBeen_1_3 holds
     * check_process "1" with status "3". sccListsBeen is the same list object as one of these
     * caches, not a copy, so appending to the cache also changes what the adapter shows.
     */
    List<SccListEntity.MsgBean.SccListsBean> sccListsBeen_1_2 = new ArrayList<>();
    List<SccListEntity.MsgBean.SccListsBean> sccListsBeen_1_3 = new ArrayList<>();
    List<SccListEntity.MsgBean.SccListsBean> sccListsBeen_2_2 = new ArrayList<>();
    List<SccListEntity.MsgBean.SccListsBean> sccListsBeen_2_3 = new ArrayList<>();
    List<SccListEntity.MsgBean.SccListsBean> sccListsBeen_3_2 = new ArrayList<>();
    List<SccListEntity.MsgBean.SccListsBean> sccListsBeen_3_3 = new ArrayList<>();
    List<SccListEntity.MsgBean.SccListsBean> sccListsBeen = new ArrayList<>();
    private int page_1_2 = 1;
    private int page_1_3 = 1;
    private int page_2_2 = 1;
    private int page_2_3 = 1;
    private int page_3_2 = 1;
    private int page_3_3 = 1;
    private int pageIndex_1_2 = 1;
    private int pageIndex_1_3 = 1;
    private int pageIndex_2_2 = 1;
    private int pageIndex_2_3 = 1;
    private int pageIndex_3_2 = 1;
    private int pageIndex_3_3 = 1;
    private int curPage = 1;
    private int totalPage = 1;
    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean loadMore = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_rectification_list, R.id.ll_personnel_title, 0);
        bindViews();
        bindListenter();
        netData(check_process, status);
    }

    private void bindListenter() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking the tab that is already current does nothing, so the same request is
                // not sent twice.
                if (checkedId == rb_title.getId()) {
                    return;
                }
                rb_title.setTextColor(getResources().getColor(R.color.white));
                rb_title.setSelected(false);
                switch (checkedId) {
                    case R.id.rb_all:
                        rb_title = rb_all;
                        // The title tabs map to check_process as follows: all is "3", examine is
                        // "1" and rectification is "2".
                        check_process = "3";
                        break;
                    case R.id.rb_examine:
                        rb_title = rb_examine;
                        check_process = "1";
                        break;
                    case R.id.rb_rectification:
                        rb_title = rb_rectification;
                        check_process = "2";
                        break;
                }
                rb_title.setSelected(true);
                rb_title.setTextColor(getResources().getColor(R.color.red));
                // When the tab is served from the cache, the adapter is set again and the
                // load-more state is recomputed from the current curPage and totalPage.
                if (isShowNoNet()) {
                    xlv_rectification_list.setAdapter(adapter);
                    isShowMore();
                } else {
                    netData(check_process, status);
                }
            }
        });
        rg_chose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_chose.getId()) {
                    return;
                }
                rb_chose.setTextColor(getResources().getColor(R.color.font_black));
                switch (checkedId) {
                    case R.id.rb_wait:
                        rb_chose = rb_wait;
                        // The status tabs map as follows: waiting is "2" and done is "3".
                        status = "2";
                        break;
                    case R.id.rb_ok:
                        rb_chose = rb_ok;
                        status = "3";
                        break;
                }
                rb_chose.setTextColor(getResources().getColor(R.color.blue));
                if (isShowNoNet()) {
                    // Here only a redraw is needed, because isShowNoNet has already pointed
                    // sccListsBeen at the cached list.
                    adapter.notifyDataSetChanged();
                } else {
                    netData(check_process, status);
                }

            }
        });
        xlv_rectification_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list header and position size + 1 is the footer, so a data row
                // is at position - 1.
                if (position == 0) {
                    xlv_rectification_list.stopRefresh();
                    return;
                }
                if (position == sccListsBeen.size() + 1) {
                    loadMore = true;
                    return;
                }

                // Status "2" (waiting) opens the rectification screen and any other status opens
                // the review screen. Both screens receive the same extras, with the status under
                // the key "states".
                if (status.equals("2")) {
                    Intent intent = new Intent(context, ProblemRectificationActivity.class);
                    intent.putExtra("safety_common_check_id", sccListsBeen.get(position - 1).getSafety_common_check_id() + "");
                    intent.putExtra("check_process", check_process);
                    intent.putExtra("states", status);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ReviewRectificationActivity.class);
                    intent.putExtra("safety_common_check_id", sccListsBeen.get(position - 1).getSafety_common_check_id() + "");
                    intent.putExtra("check_process", check_process);
                    intent.putExtra("states", status);
                    startActivity(intent);
                }
            }
        });

        xlv_rectification_list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh requests page 1 with loadMore off, so the cache for the current
                // filters is replaced, not appended to.
                pageIndex = 1;
                loadMore = false;
                netData(check_process, status);
            }

            @Override
            public void onLoadMore() {
                // loadMore must be set before the response arrives so that backSccListsBeen
                // appends instead of replacing. pageIndex is raised before the request is built.
                loadMore = true;
                pageIndex++;
                netData(check_process, status);
            }
        });
    }

    /**
     * The second check always overrides the first, so pull-to-load ends up disabled exactly when
     * curPage equals totalPage.
     */
    private void isShowMore() {
        if (sccListsBeen.size() > 10) {
            xlv_rectification_list.setPullLoadEnable(false);
        } else {
            xlv_rectification_list.setPullLoadEnable(true);
        }
        if (curPage == totalPage) {
            xlv_rectification_list.setPullLoadEnable(false);
        } else {
            xlv_rectification_list.setPullLoadEnable(true);
        }
    }

    private void bindViews() {
        ll_personnel_title = (RelativeLayout) findViewById(R.id.ll_personnel_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rg_title = (RadioGroup) findViewById(R.id.rg_title);
        rb_examine = (RadioButton) findViewById(R.id.rb_examine);
        rb_rectification = (RadioButton) findViewById(R.id.rb_rectification);
        rb_all = (RadioButton) findViewById(R.id.rb_all);
        rb_all.setSelected(true);
        // rb_title and rb_chose track the currently highlighted button. The listeners compare
        // against them and restyle the old button before reassigning.
        rb_title = rb_all;
        rg_chose = (RadioGroup) findViewById(R.id.rg_chose);
        rb_ok = (RadioButton) findViewById(R.id.rb_ok);
        rb_wait = (RadioButton) findViewById(R.id.rb_wait);
        rb_chose = rb_wait;
        xlv_rectification_list = (XListView) findViewById(R.id.xlv_rectification_list);
    }

    private void netData(String check_process, String status) {
        loadStart();
        netHttpIP = new NetUtill(new MyCallBack<SccListEntity>() {
            @Override
            public void onMySucess(SccListEntity result) {
                xlv_rectification_list.stopRefresh();
                loadSuccess();
                // Passes the fields, not this method's parameters, so the rows are stored under
                // the filters selected when the response arrives.
                backSccListsBeen(result, RectificationListActivity.this.check_process, RectificationListActivity.this.status);
                if (sccListsBeen != null && sccListsBeen.size() > 0) {
                    // These server values replace the curPage set in backSccListsBeen, and only
                    // when the list has rows. An empty result leaves curPage and totalPage as they
                    // were and shows the no-data state.
                    curPage = result.getMsg().getCurPage();
                    totalPage = result.getMsg().getTotalPage();
                    // The adapter is created on the first non-empty result. Until then the list
                    // has no adapter, so code that calls adapter directly expects a cache to have
                    // been filled first.
                    if (adapter == null) {
                        loadSuccess();
                        adapter = new MyRectificationAdapter();
                        xlv_rectification_list.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    isShowMore();
                } else {
                    loadNoData();
                }
            }

            @Override
            public void onMyFail(HttpException e, String s) {
                // This clears the loading state on failure as well, so the screen is not left in a
                // loading view. The cached lists stay unchanged.
                loadSuccess();
                xlv_rectification_list.stopRefresh();
                xlv_rectification_list.stopLoadMore();
                if (loadMore) {
                    pageIndex--;
                    loadMore = false;
                }
                ToastUtils.shortgmsg(context, "请求异常：" + s);
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        // 给头文件设置一个
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token",
                null));
        params.addQueryStringParameter("project_group_id", project_group_id);
        // The query reads the fields, so the parameters of netData do not change what is
        // requested.
        params.addQueryStringParameter("check_process", this.check_process);
        params.addQueryStringParameter("status", this.status);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        loadStart();
        netHttpIP.request(params, ConstantUtils.getSccList, HttpRequest.HttpMethod.GET);
    }

    /**
     * Returns true and points sccListsBeen at the cache for the current check_process and status
     * when that cache has rows, so a tab switch needs no request; pageIndex then becomes that
     * tab's last loaded page. An empty cache returns false with pageIndex back at 1, which makes
     * the caller fetch that tab's first page.
     */
    private boolean isShowNoNet() {
        if (check_process.equals("1")) {
            if (status.equals("2")) {
                if (!sccListsBeen_1_2.isEmpty()) {
                    sccListsBeen = sccListsBeen_1_2;
                    pageIndex = pageIndex_1_2;
                    return true;
                }
            } else {
                if (!sccListsBeen_1_3.isEmpty()) {
                    sccListsBeen = sccListsBeen_1_3;
                    pageIndex = pageIndex_1_3;
                    return true;
                }
            }
        }
        if (check_process.equals("2")) {
            if (status.equals("2")) {
                if (!sccListsBeen_2_2.isEmpty()) {
                    sccListsBeen = sccListsBeen_2_2;
                    pageIndex = pageIndex_2_2;
                    return true;
                }
            } else {
                if (!sccListsBeen_2_3.isEmpty()) {
                    sccListsBeen = sccListsBeen_2_3;
                    pageIndex = pageIndex_2_3;
                    return true;
                }
            }
        }
        if (check_process.equals("3")) {
            if (status.equals("2")) {
                if (!sccListsBeen_3_2.isEmpty()) {
                    sccListsBeen = sccListsBeen_3_2;
                    pageIndex = pageIndex_3_2;
                    return true;
                }
            } else {
                if (!sccListsBeen_3_3.isEmpty()) {
                    sccListsBeen = sccListsBeen_3_3;
                    pageIndex = pageIndex_3_3;
                    return true;
                }
            }
        }
        pageIndex = 1;
        return false;
    }

    /**
     * Stores a page of results in the cache matching the current filters and points sccListsBeen
     * at it. Only when loadMore is set and that cache already has rows is the page appended;
     * otherwise the cache is replaced by the returned list, as on refresh or first load. loadMore
     * is always cleared at the end.
     */
    private void backSccListsBeen(SccListEntity result, String check_process, String status) {
        if (check_process.equals("1")) {
            if (status.equals("2")) {
                if (loadMore && !sccListsBeen_1_2.isEmpty()) {
                    sccListsBeen_1_2.addAll(result.getMsg().getSccLists());
                    sccListsBeen = sccListsBeen_1_2;
                    curPage = page_1_2;
                    pageIndex_1_2 = pageIndex;
                } else {
                    curPage = 1;
                    pageIndex = 1;
                    pageIndex_1_2 = 1;
                    sccListsBeen_1_2 = result.getMsg().getSccLists();
                    sccListsBeen = sccListsBeen_1_2;
                }
            } else {
                if (loadMore && !sccListsBeen_1_3.isEmpty()) {
                    curPage = page_1_3;
                    pageIndex_1_3 = pageIndex;
                    sccListsBeen_1_3.addAll(result.getMsg().getSccLists());
                    sccListsBeen = sccListsBeen_1_3;
                } else {
                    curPage = 1;
                    pageIndex = 1;
                    pageIndex_1_3 = 1;
                    sccListsBeen_1_3 = result.getMsg().getSccLists();
                    sccListsBeen = sccListsBeen_1_3;
                }
            }
        }
        if (check_process.equals("2")) {
            if (status.equals("2")) {
                if (loadMore && !sccListsBeen_2_2.isEmpty()) {
                    curPage = page_2_2;
                    pageIndex_2_2 = pageIndex;
                    sccListsBeen_2_2.addAll(result.getMsg().getSccLists());
                    sccListsBeen = sccListsBeen_2_2;
                } else {
                    curPage = 1;
                    pageIndex = 1;
                    pageIndex_2_2 = 1;
                    sccListsBeen_2_2 = result.getMsg().getSccLists();
                    sccListsBeen = sccListsBeen_2_2;
                }
            } else {
                if (loadMore && !sccListsBeen_2_3.isEmpty()) {
                    curPage = page_2_3;
                    pageIndex_2_3 = pageIndex;
                    sccListsBeen_2_3.addAll(result.getMsg().getSccLists());
                    sccListsBeen = sccListsBeen_2_3;
                } else {
                    curPage = 1;
                    pageIndex = 1;
                    pageIndex_2_3 = 1;
                    sccListsBeen_2_3 = result.getMsg().getSccLists();
                    sccListsBeen = sccListsBeen_2_3;
                }
            }
        }
        if (check_process.equals("3")) {
            if (status.equals("2")) {
                if (loadMore && !sccListsBeen_3_2.isEmpty()) {
                    curPage = page_3_2;
                    pageIndex_3_2 = pageIndex;
                    sccListsBeen_3_2.addAll(result.getMsg().getSccLists());
                    sccListsBeen = sccListsBeen_3_2;
                } else {
                    curPage = 1;
                    pageIndex = 1;
                    pageIndex_3_2 = 1;
                    sccListsBeen_3_2 = result.getMsg().getSccLists();
                    sccListsBeen = sccListsBeen_3_2;
                }
            } else {
                if (loadMore && !sccListsBeen_3_3.isEmpty()) {
                    curPage = page_3_3;
                    pageIndex_3_3 = pageIndex;
                    sccListsBeen_3_3.addAll(result.getMsg().getSccLists());
                    sccListsBeen = sccListsBeen_3_3;
                } else {
                    curPage = 1;
                    pageIndex = 1;
                    pageIndex_3_3 = 1;
                    sccListsBeen_3_3 = result.getMsg().getSccLists();
                    sccListsBeen = sccListsBeen_3_3;
                }
            }
        }
        loadMore = false;
    }

    class MyRectificationAdapter extends MyBaseAdapter {
        private LayoutInflater inflate;

        public MyRectificationAdapter() {
            this.inflate = LayoutInflater.from(context);
        }

        @Override
        public int getNum() {
            return sccListsBeen.size();
        }

        @Override
        public View getContenView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = inflate.inflate(R.layout.item_lv_rectification_activity, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String rectification_deadline;
            // In the waiting tab the row shows the deadline; in the other tab it shows the finish
            // time.
            if (status.equals("2")) {
                rectification_deadline = TimeTools.parseTime(sccListsBeen.get(position).getRectification_deadline() + "", TimeTools.ZI_YMD_HM);
                holder.tv_time_rectification.setText("整改期限：" + rectification_deadline);
            } else {
                rectification_deadline = TimeTools.parseTime(sccListsBeen.get(position).getRectification_finish_time() + "", TimeTools.ZI_YMD_HM);
                // -1 means there is no finish time; the label then shows only its prefix.
                if (sccListsBeen.get(position).getRectification_finish_time() != -1) {
                    holder.tv_time_rectification.setText("完成时间：" + rectification_deadline);
                } else {
                    holder.tv_time_rectification.setText("完成时间：");
                }
            }
            // The deadline is in seconds; appending "000" turns it into milliseconds for
            // comparison with currentTimeMillis. For example, 1500000000 becomes 1500000000000.
            // The overdue label shows in both status tabs.
            if (System.currentTimeMillis() > Long.parseLong(sccListsBeen.get(position).getRectification_deadline() + "000")) {
                holder.tv_time_isok.setVisibility(View.VISIBLE);
            } else {
                holder.tv_time_isok.setVisibility(View.GONE);
            }
            holder.tv_person_create.setText("创建人：" + sccListsBeen.get(position).getInsert_user_name());
            return convertView;
        }

        class ViewHolder {

            private TextView tv_time_rectification;
            private TextView tv_person_create;
            private TextView tv_time_isok;

            public ViewHolder(View convertView) {
                tv_time_rectification = (TextView) convertView.findViewById(R.id.tv_time_rectification);
                tv_person_create = (TextView) convertView.findViewById(R.id.tv_person_create);
                tv_time_isok = (TextView) convertView.findViewById(R.id.tv_time_isok);
            }
        }
    }
}
