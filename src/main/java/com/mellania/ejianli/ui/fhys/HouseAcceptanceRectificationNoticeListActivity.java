package com.mellania.ejianli.ui.fhys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.ExtraNoticeResut;
import com.mellania.ejianli.bean.FhysTaskDetails;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.InformCommonNewActivity;
import com.mellania.ejianli.ui.InformDetailsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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

// 分户验收 -- 整改通知列表
public class HouseAcceptanceRectificationNoticeListActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView xlv_rectification_notice_list;

    private int pageSize = 20;
    private int pageIndex;

    private List<ExtraNoticeResut.ExtraNoticesBean> notices = new ArrayList<ExtraNoticeResut.ExtraNoticesBean>();

    private String token;
    private String project_group_id;
    private FhysTaskDetails fhysTaskDetails;
    private String project_id;
    private XlvAdapter xlvAdapter;

    /**
     * Request codes for the add and detail screens; both lead to a full reload when the result is
     * RESULT_OK.
     */
    private int ADD_NOTICE = 1;
    private int LOOK_DETAIL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_house_acceptance_rectification_notice_list);
        fetchIntent();
        bindViews();
        initData();
        bindListener();

        // Runs last because the request needs the token, the task from the intent and the bound
        // list view.
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == ADD_NOTICE) {
                onRefresh();
            } else if (requestCode == LOOK_DETAIL) {
                onRefresh();
            }
        }

    }

    private void getData() {
        String getExtralNoticeList = ConstantUtils.getExtralNoticeList;

        // The page number comes from how many rows are already held, so callers clear notices
        // first to request page 1. With 20 per page: 0 rows gives page 1, and 40 rows gives
        // 40/20+1 = 3.
        pageIndex = notices.size() / pageSize + 1;

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("project_group_id", project_group_id);
        // These filters are fixed: -10 is the status the adapter labels "所有", and type 6 is the
        // same type that onRight1Click sends as informType and the adapter labels "分户验收".
        params.addQueryStringParameter("statusList", "[-10]");
        params.addQueryStringParameter("notice_type", "0");
        params.addQueryStringParameter("typeList", "[6]");
        // fhysTaskDetails must have come in through the intent; a missing extra makes this line
        // and onRight1Click throw.
        params.addQueryStringParameter("task_id", fhysTaskDetails.individual_acceptan_task_id);

        final Dialog dialog = Util.createProgressDialog(context, "正在请求数据");
        // The first page uses the activity's full-screen loading state, and later pages show a
        // progress dialog over the list.
        if (pageIndex == 1) {
            loadStart();
        } else {
            dialog.show();
        }

        httpUtils.send(HttpRequest.HttpMethod.GET, getExtralNoticeList, params, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getindividualNotices", responseInfo.result.toString());
                loadSuccess();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    loadSuccess();
                }

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ExtraNoticeResut dao = new Gson().fromJson(msg, ExtraNoticeResut.class);
                        // An empty result on page 1 switches to the no-data state; on later pages
                        // it only shows a toast and keeps the rows already shown.
                        if (dao.extraNotices != null && dao.extraNotices.size() > 0) {
                            if (pageIndex == 1) {
                                notices.clear();
                                // On page 1 the held list is replaced by the server's list and a
                                // new adapter is built over it. Later pages append to that list.
                                notices = dao.extraNotices;
                                xlvAdapter = new XlvAdapter(HouseAcceptanceRectificationNoticeListActivity.this.activity, notices);
                                xlv_rectification_notice_list.setAdapter(xlvAdapter);
                            } else {
                                notices.addAll(dao.extraNotices);
                                xlvAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (pageIndex == 1) {
                                loadNoData();
                            } else {
                                ToastUtils.shortgmsg(context, "没有数据");
                            }
                        }
                        // Both pull indicators are stopped whatever the outcome, so neither the
                        // header nor the footer stays spinning.
                        xlv_rectification_notice_list.stopLoadMore();
                        xlv_rectification_notice_list.stopRefresh();
                        // Load-more ends once the row count equals the server total. For example,
                        // with a total of 45, pages of 20, 20 and 5 reach 45 and switch it off.
                        if (notices.size() == dao.totalRecorder) {
                            xlv_rectification_notice_list.setPullLoadFinish();
                            xlv_rectification_notice_list.setPullLoadEnable(false);
                        } else if (pageIndex == 1) {
                            xlv_rectification_notice_list.setPullLoadEnable(true);
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, msg);
                        }
                        xlv_rectification_notice_list.stopLoadMore();
                        xlv_rectification_notice_list.stopRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                xlv_rectification_notice_list.stopLoadMore();
                xlv_rectification_notice_list.stopRefresh();
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, e.toString());
                }
            }
        });
    }

    private void bindListener() {
        xlv_rectification_notice_list.setXListViewListener(this);
        xlv_rectification_notice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first data row arrives as position 1, so the index into notices is shifted
                // down by one.
                ExtraNoticeResut.ExtraNoticesBean extraNoticesBean = notices.get(position - 1);

                Intent intent = new Intent(HouseAcceptanceRectificationNoticeListActivity.this.activity, InformDetailsActivity.class);
                intent.putExtra("extraNoticeId", extraNoticesBean.extra_notice_id + "");
                intent.putExtra("notice_type",6);
                startActivityForResult(intent, LOOK_DETAIL);
            }
        });
    }

    private void initData() {
        setBaseTitle("整改通知列表");
        xlv_rectification_notice_list.setPullLoadEnable(true);
        xlv_rectification_notice_list.setPullRefreshEnable(true);
    }

    private void bindViews() {
        setRight1ResouceId(R.drawable.img_add_check);
        xlv_rectification_notice_list = (XListView) findViewById(R.id.xlv_rectification_notice_list);
    }

    /**
     * token and project_group_id come from shared preferences and may be null when nothing is
     * stored there.
     */
    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        Intent intent = getIntent();
        project_id = intent.getStringExtra("project_id");
        fhysTaskDetails = (FhysTaskDetails) intent.getSerializableExtra("fhysTaskDetails");
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(context, InformCommonNewActivity.class);
        intent.putExtra("informType", 6);
        intent.putExtra("notice_type", "0");
        intent.putExtra("task_id", fhysTaskDetails.individual_acceptan_task_id);
        // The notice title is built from the task; for room "1-101" and task "X" it reads
        // "1-101(前期任务)X分户验收不合格".
        intent.putExtra("inform_title",fhysTaskDetails.room_code+"(前期任务)"+fhysTaskDetails.task_name+"分户验收不合格");
        startActivityForResult(intent, ADD_NOTICE);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Clearing before getData makes the retry request page 1 again.
        notices.clear();
        getData();
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off while page 1 reloads; clearing the rows makes getData request
        // page 1.
        xlv_rectification_notice_list.setPullLoadEnable(false);
        notices.clear();
        if (xlvAdapter != null) {
            xlvAdapter.notifyDataSetChanged();
        }
        getData();
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    class XlvAdapter extends BaseListAdapter<ExtraNoticeResut.ExtraNoticesBean> {

        public XlvAdapter(Context context, List<ExtraNoticeResut.ExtraNoticesBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Row views are recycled. The holder is created once per inflated view and read back
            // from its tag afterwards.
            if (view == null) {
                view = inflater.inflate(R.layout.item_public_inform_list_new, null);
                holder = new ViewHolder();
                holder.tv_important = (TextView) view.findViewById(R.id.tv_important);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time_notice);
                holder.tv_state = (TextView) view.findViewById(R.id.tv_state_notice);
                holder.iv_important = (ImageView) view.findViewById(R.id.iv_important);
                holder.iv_has_sign = (ImageView) view.findViewById(R.id.iv_has_sign);
                holder.tv_bianhao = (TextView) view.findViewById(R.id.tv_bianhao);
                holder.tv_name_js = (TextView) view.findViewById(R.id.tv_name_js);
                holder.tv_type_notice = (TextView) view.findViewById(R.id.tv_type_notice);
                // The type label is always shown in this list.
                holder.tv_type_notice.setVisibility(View.VISIBLE);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }

            ExtraNoticeResut.ExtraNoticesBean extraNotice = list.get(i);
            // The notice number row is hidden when num is null or empty.
            if (StringUtil.isNullOrEmpty(extraNotice.num)) {
                holder.tv_bianhao.setVisibility(View.GONE);
            } else {
                holder.tv_bianhao.setVisibility(View.VISIBLE);
                holder.tv_bianhao.setText("通知编号:" + extraNotice.num);
            }

            // tv_state
            if (extraNotice.status == -10){
                holder.tv_state.setText("所有");
            } else if (extraNotice.status == -1) {
                holder.tv_state.setText("未处理");
                holder.tv_state.setBackgroundColor(Color.parseColor("#626262"));
            } else if (extraNotice.status == -2) {
                holder.tv_state.setText("已拒绝");
                holder.tv_state.setBackgroundColor(Color.parseColor("#B93D38"));
            } else if (extraNotice.status == 0) {
                holder.tv_state.setText("已发送");
                holder.tv_state.setBackgroundColor(Color.parseColor("#87C0F7"));

            } else if (extraNotice.status == 1) {
                holder.tv_state.setText("已销项");
                holder.tv_state.setBackgroundColor(Color.parseColor("#0857C3"));
            } else if (extraNotice.status == 2) {
                holder.tv_state.setText("待复检");
                holder.tv_state.setBackgroundColor(Color.parseColor("#11AB9B"));
            } else if (extraNotice.status == 3) {
                holder.tv_state.setText("已复检");
                holder.tv_state.setBackgroundColor(Color.parseColor("#3887D4"));
            } else if (extraNotice.status == 4) {
                holder.tv_state.setText("复检被驳回");
                holder.tv_state.setBackgroundColor(Color.parseColor("#B93D38"));
            } else if (extraNotice.status == 5) {
                holder.tv_state.setText("销项被驳回");
                holder.tv_state.setBackgroundColor(Color.parseColor("#B93D38"));
            }

            // iv_important
            if (extraNotice.level == 1) {
                holder.iv_important.setImageResource(R.drawable.green_yuan);
                holder.tv_important.setText("重要性 ： 低");
            } else if (extraNotice.level == 2) {
                holder.iv_important.setImageResource(R.drawable.yellow);
                holder.tv_important.setText("重要性 ： 中");
            } else if (extraNotice.level == 3) {
                holder.iv_important.setImageResource(R.drawable.redpoint);
                holder.tv_important.setText("重要性 ： 高");
            }
            // tv_name
            holder.tv_name.setText(extraNotice.title);
            // tv_time
            holder.tv_time.setText("创建时间：" + TimeTools
                    .parseTimeYmd(extraNotice.insert_time));

            // The sign icon appears only when marksStr is non-empty.
            if ("".equals(extraNotice.marksStr) || extraNotice.marksStr == null) {
                holder.iv_has_sign.setVisibility(View.GONE);
            } else {
                holder.iv_has_sign.setVisibility(View.VISIBLE);
            }

            // type is compared as a byte, from 0 to 9; unlisted values leave the label unchanged.
            switch (extraNotice.type) {
                case (byte) 0:
                    holder.tv_type_notice.setText("整改通知");
                    break;
                case (byte) 1:
                    holder.tv_type_notice.setText("实测实量");
                    break;
                case (byte) 2:
                    holder.tv_type_notice.setText("交房");
                    break;
                case (byte) 3:
                    holder.tv_type_notice.setText("竣工验收");
                    break;
                case (byte) 4:
                    holder.tv_type_notice.setText("施工通知");
                    break;
                case (byte) 5:
                    holder.tv_type_notice.setText("BIM");
                    break;
                case (byte) 6:
                    holder.tv_type_notice.setText("分户验收");
                    break;
                case (byte) 7:
                    holder.tv_type_notice.setText("施工报验");
                    break;
                case (byte) 8:
                    holder.tv_type_notice.setText("监理任务");
                    break;
                case (byte) 9:
                    holder.tv_type_notice.setText("图纸");
                    break;
            }

            // The receiver line is hidden when there is no receiving unit name.
            if (TextUtils.isEmpty(extraNotice.recive_unit_name)) {
                holder.tv_name_js.setVisibility(View.GONE);
            } else {
                holder.tv_name_js.setVisibility(View.VISIBLE);
                holder.tv_name_js.setText("接收方：" + extraNotice.recive_unit_name);
            }
            return view;
        }

        class ViewHolder {
            TextView tv_important;
            TextView tv_name;
            TextView tv_time;
            TextView tv_state;
            ImageView iv_important;
            ImageView iv_has_sign;
            TextView tv_bianhao;
            TextView tv_name_js;
            TextView tv_type_notice;
        }
    }
}
