package com.mellania.ejianli.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.ExtraNoticeResut;
import com.mellania.ejianli.bean.ExtraNoticeResut.ExtraNoticesBean;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.InformDetailsActivity;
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
 * Paged list of notices for one tab and one status filter. tab_type, status and kind come from the
 * fragment arguments. Data loads on the first onStart, and again after notifyData().
 */
public class NoticeFragment extends BaseFragment implements OnFragmentRefreshListener, XListView
        .IXListViewListener {
    private View view;

    /**
     * 1-based page number. onLoadMore increments it before the request, and every failed later
     * page decrements it again, so the next pull-up retries the same page.
     */
    private int pageIndex = 1;//页码
    private int pageSize = 20;//每页多少条
    private int totalPage = 0;//总页数
    private List<ExtraNoticesBean> list = new ArrayList<>();
    private XListView xlv;
    private String projectGroupId;
    private MyAdapter adapter;
    private int tab_type;//送达:1 接收:2
    /**
     * Sent as a one-element array string: status -1 is sent as "[-1]".
     */
    private int status;//-10:全部 -1:未处理 -2:拒绝 0:发送 1:已销项 2:待复检 3：复检通过
    private RedPaperUtil redPaperUtil = new RedPaperUtil(context);
    private final int TO_DETAIL = 1;
    private TextView tv_no_data;
    /**
     * Replaced by the "kind" argument in fetchIntent. The value "0" shows each row's notice-type
     * label; other values hide it. It is also sent to the server as notice_type.
     */
    private String kind = "0";

    // 是否需要在onStart时获取数据
    private boolean isNeedLoadData = true;

    @Override
    public View initView() {
        // fetchIntent runs first because kind and tab_type are read later. bindViews must come
        // before bindListeners and initDatas, which both use xlv.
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
            if (requestCode == TO_DETAIL) {
                String groupId = SpUtils.getInstance(context).get("project_group_id", null);
            }
        }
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
                // XListView positions are one ahead of list indices because of its header, so
                // position 1 is list.get(0).
                ExtraNoticesBean bean = list.get(position - 1);
                Intent intent = new Intent(activity, InformDetailsActivity.class);
                intent.putExtra("extraNoticeId", "" + bean.extra_notice_id);
                intent.putExtra("tab_type", tab_type);
                intent.putExtra("status", status + "");
                // Kind "2" is passed on as notice_type 4. Any other kind is passed as its numeric
                // value, so kind must parse as an int here.
                if (kind.equals("2")) {
                    intent.putExtra("notice_type", 4);
                } else {
                    intent.putExtra("notice_type", Integer.parseInt(kind));
                }
                startActivityForResult(intent, TO_DETAIL);
            }
        });
        xlv.setXListViewListener(this);
        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
            @Override
            public void onIsCreateRewordOrder(String createState, String rewardType) {
                UtilLog.e("tag", "走过创建");
                // createState must be a numeric string. Only 1 opens the red-paper popup, anchored
                // on the list.
                if (1 == Integer.parseInt(createState)) {
                    UtilLog.e("tag", "可以创建");
                    redPaperUtil.context = context;
                    redPaperUtil.showRedPaperPW(context, xlv);
                }
            }
        });

    }


    private void initDatas() {
        xlv.setPullRefreshEnable(true);// 设置是否可以下拉刷新
        xlv.setPullLoadEnable(true);// 设置是否可以上拉加载
    }


    @Override
    public void onStart() {
        super.onStart();
        // 如果是需要加载数据，才进行获取
        if (isNeedLoadData) {
            getDatas();
            isNeedLoadData = false;
        }
    }

    // 通知数据需要重新获取
    public void notifyData() {
        isNeedLoadData = true;
    }


    private void fetchIntent() {
        projectGroupId = SpUtils.getInstance(context).get("project_group_id", "");
        Bundle data = getArguments();
        // Arguments must be set. Missing tab_type or status read as 0. kind must be present
        // because it is dereferenced on click and in every row.
        tab_type = data.getInt("tab_type");
        status = data.getInt("status");
        kind = data.getString("kind");

    }

    @Override
    public void onRefreshFragment(List<Object> data) {
        // The passed data is ignored. A refresh always restarts from page 1.
        pageIndex = 1;
        getDatas();
    }

    /**
     * 获取数据
     */
    public void getDatas() {

        // Only the first page switches the whole fragment to its loading state. Later pages rely
        // on the list footer.
        if (pageIndex == 1) {
            loadStart();
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token is read from the application context's preferences and sent as the
        // Authorization header.
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("project_group_id", projectGroupId);  // 项目组id
        params.addQueryStringParameter("statusList", "[" + status + "]");  // 查询状态数组
        params.addQueryStringParameter("sendOrRecive", tab_type + "");  // 1代表送达 2代表接收
        params.addQueryStringParameter("notice_type", kind);
        UtilLog.e("tag", status + "---" + tab_type + "----");

        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getExtralNoticeList, params, new RequestCallBack
                <String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String errorMsg) {

                // On page 1 the no-network state replaces the list. On a later page pageIndex is
                // rolled back: a failed page 3 leaves pageIndex at 2, so the next load-more asks
                // for 3 again.
                if (pageIndex == 1) {
                    loadNonet();
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    pageIndex--;
                    // 请求失败
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xlv.stopLoadMore();
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // 请求成功
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // errcode arrives as a string and is parsed as an int, where 200 means
                    // success. msg holds the JSON text that Gson decodes into ExtraNoticeResut.
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        // 请求成功
                        ExtraNoticeResut result = new Gson().fromJson(msg, ExtraNoticeResut.class);
                        totalPage = result.totalPage;
                        // Page 1 replaces list and builds a new adapter around that same instance.
                        // Later pages addAll into it, which is why notifyDataSetChanged alone
                        // shows them.
                        if (pageIndex == 1) {
                            list = result.extraNotices;
                            // A null or empty first page shows the no-data state and keeps the
                            // previous adapter.
                            if (list != null && list.size() > 0) {
                                adapter = new MyAdapter(context, list);
                                xlv.setAdapter(adapter);
                                loadSuccess();
                                xlv.stopRefresh();
                            } else {
                                // 获取不到数据
                                loadNoData();
                            }
                        } else {
                            // 加载更多
                            if (result.extraNotices != null) {
                                list.addAll(result.extraNotices);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        xlv.stopLoadMore();

                        // 判断是否是最后一页
                        if (pageIndex >= totalPage) {
                            xlv.setPullLoadFinish();
                            xlv.setPullLoadEnable(false);
                        } else {
                            xlv.setPullLoadEnable(true);
                        }

                    } else {
                        // On page 1 a non-200 errcode shows the no-network state. On later pages
                        // it rolls back pageIndex and shows msg.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            pageIndex--;
                            // 请求失败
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
        // Pull-down always reloads from page 1.
        pageIndex = 1;
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. The failure paths in getDatas undo this.
        pageIndex++;
        getDatas();
    }

    class MyAdapter extends
            BaseListAdapter<ExtraNoticesBean> {

        public MyAdapter(Context context, List<ExtraNoticesBean> list) {
            super(context, list);
        }

        /**
         * Rows are recycled through ViewHolder, so every field a row sets must also be set for the
         * next row. num, bim and drawing set their visibility in both branches for this reason.
         */
        @Override
        public View getItemView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            if (v == null) {
                v = inflater.inflate(R.layout.item_public_inform_list_new, null);
                holder = new ViewHolder();
                holder.tv_important = (TextView) v.findViewById(R.id.tv_important);
                holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) v.findViewById(R.id.tv_time_notice);
                holder.tv_state = (TextView) v.findViewById(R.id.tv_state_notice);
                holder.iv_important = (ImageView) v.findViewById(R.id.iv_important);
                holder.iv_has_sign = (ImageView) v.findViewById(R.id.iv_has_sign);
                holder.tv_bianhao = (TextView) v.findViewById(R.id.tv_bianhao);
                holder.tv_name_js = (TextView) v.findViewById(R.id.tv_name_js);
                holder.tv_type_notice = (TextView) v.findViewById(R.id.tv_type_notice);
                holder.tv_bim = (TextView) v.findViewById(R.id.tv_bim);
                // 接收方和通知类型都进行显示
                holder.tv_name_js.setVisibility(View.VISIBLE);
                holder.tv_type_notice.setVisibility(View.VISIBLE);
                v.setTag(holder);

            } else {
                holder = (ViewHolder) v.getTag();
            }

            // Reads the adapter's own list, which is the same instance as the fragment's list
            // after page 1.
            ExtraNoticesBean extraNoticesBean = list.get(position);

            if (StringUtil.isNullOrEmpty(extraNoticesBean.num)) {
                holder.tv_bianhao.setVisibility(View.GONE);
            } else {
                holder.tv_bianhao.setVisibility(View.VISIBLE);
                holder.tv_bianhao.setText("通知编号:" + extraNoticesBean.num);
            }

            // 状态
            if (tab_type == 1) {
                // 送达
                if (extraNoticesBean.status == -10) {
                    holder.tv_state.setText("所有");
                } else if (extraNoticesBean.status == -1) {
                    holder.tv_state.setText("未处理");
                    holder.tv_state.setBackgroundColor(Color.parseColor("#626262"));
                } else if (extraNoticesBean.status == -2) {
                    holder.tv_state.setBackgroundColor(Color.parseColor("#B93D38"));
                    holder.tv_state.setText("已拒绝");
                } else if (extraNoticesBean.status == 0) {
                    holder.tv_state.setText("已发送");
                    holder.tv_state.setBackgroundColor(Color.parseColor("#87C0F7"));
                } else if (extraNoticesBean.status == 1) {
                    holder.tv_state.setText("已销项");
                    holder.tv_state.setBackgroundColor(Color.parseColor("#0857C3"));
                } else if (extraNoticesBean.status == 2) {
                    holder.tv_state.setText("待复检");
                    holder.tv_state.setBackgroundColor(Color.parseColor("#11AB9B"));
                } else if (extraNoticesBean.status == 3) {
                    holder.tv_state.setText("已复检");
                    holder.tv_state.setBackgroundColor(Color.parseColor("#3887D4"));
                } else if (extraNoticesBean.status == 4 || extraNoticesBean.status == 5) {
                    holder.tv_state.setText("已驳回");
                    holder.tv_state.setBackgroundColor(Color.parseColor("#B93D38"));
                }
            } else if (tab_type == 2) {
                // 接收
                if (extraNoticesBean.status == -10) {
                    holder.tv_state.setText("所有");
                } else if (extraNoticesBean.status == 0) {
                    holder.tv_state.setText("已接收");
                    holder.tv_state.setBackgroundColor(Color.parseColor("#6AD0BE"));
                } else if (extraNoticesBean.status == 1) {
                    holder.tv_state.setText("已销项");
                    holder.tv_state.setBackgroundColor(Color.parseColor("#0857C3"));
                } else if (extraNoticesBean.status == 2) {
                    holder.tv_state.setText("已回复");
                    holder.tv_state.setBackgroundColor(Color.parseColor("#5457AA"));
                } else if (extraNoticesBean.status == 3) {
                    holder.tv_state.setText("已复检");
                    holder.tv_state.setBackgroundColor(Color.parseColor("#3887D4"));
                } else if (extraNoticesBean.status == 4 || extraNoticesBean.status == 5) {
                    holder.tv_state.setText("已驳回");
                    holder.tv_state.setBackgroundColor(Color.parseColor("#B93D38"));
                }
            }

            // 重要性
            if (extraNoticesBean.level == 1) {
                holder.iv_important.setImageResource(R.drawable.green_yuan);
                holder.tv_important.setText("重要性 ： 低");
            } else if (extraNoticesBean.level == 2) {
                holder.iv_important.setImageResource(R.drawable.yellow);
                holder.tv_important.setText("重要性 ： 中");
            } else if (extraNoticesBean.level == 3) {
                holder.iv_important.setImageResource(R.drawable.redpoint);
                holder.tv_important.setText("重要性 ： 高");
            }

            //  标题
            holder.tv_name.setText(extraNoticesBean.title);

            // 创建日期
            holder.tv_time.setText("创建时间：" + TimeTools.parseTimeYmd(extraNoticesBean.insert_time));

            // 通知类型
            if (!kind.equals("0")) {
                holder.tv_type_notice.setVisibility(View.GONE);
            } else {
                holder.tv_type_notice.setVisibility(View.VISIBLE);
                switch (extraNoticesBean.type) {
                    case 0:
                        holder.tv_type_notice.setText("整改通知");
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
                }
            }

            // Both linkDetails and designModelCount may be null. The BIM tag shows only when the
            // bim count parses to a value above 0.
            if (extraNoticesBean.linkDetails != null && (extraNoticesBean.linkDetails.designModelCount != null) && Util
                    .parseInt(extraNoticesBean.linkDetails.designModelCount.bim) > 0) {
                holder.tv_bim.setVisibility(View.VISIBLE);
            } else {
                holder.tv_bim.setVisibility(View.GONE);
            }

            // 判断是否有图纸：linkDetails ==》》designModelCount ==》》drawing
            if (extraNoticesBean.linkDetails != null && (extraNoticesBean.linkDetails.designModelCount != null) && Util
                    .parseInt(extraNoticesBean.linkDetails.designModelCount.drawing) > 0) {
                holder.iv_has_sign.setVisibility(View.VISIBLE);
            } else {
                holder.iv_has_sign.setVisibility(View.GONE);
            }

            // 接收方
            holder.tv_name_js.setText("接收方：" + extraNoticesBean.recive_unit_name);
            return v;
        }

        class ViewHolder {
            TextView tv_important;
            TextView tv_name;
            TextView tv_time;
            TextView tv_state;
            ImageView iv_important;
            ImageView iv_has_sign;
            TextView tv_bianhao;
            ImageView iv_bim;
            TextView tv_name_js;
            TextView tv_type_notice;
            TextView tv_bim;
        }

    }
}
