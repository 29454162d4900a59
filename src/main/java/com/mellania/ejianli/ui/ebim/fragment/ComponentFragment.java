package com.mellania.ejianli.ui.ebim.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.mellania.ejianli.bean.ExtraNoticeResut;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.InformDetailsActivity;
import com.mellania.ejianli.ui.bim.BimComponentShowBean;
import com.mellania.ejianli.ui.ebim.view.SearchModelView;
import com.mellania.ejianli.utils.CityAndRecordUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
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

public class ComponentFragment extends BaseFragment {

    private List<ExtraNoticeResut.ExtraNoticesBean> list = new ArrayList<>();
    private TextView empty_tv;
    private String projectGroupId;
    private MyAdapter adapter;
    private View view;
    private int tab_type = 1;
    private BimComponentShowBean bimComponentShowBean;
    private String bim_model_id;
    private String bim_component_id;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment must be created with arguments holding these three keys; the two ids are
        // sent as query parameters on every load.
        bimComponentShowBean = (BimComponentShowBean) getArguments().getSerializable("bimComponentShowBean");
        bim_model_id = getArguments().getString("bim_model_id");
        bim_component_id = getArguments().getString("bim_component_id");
    }

    @Override
    public View initView() {
        // The view and its listeners are built once and reused, but getDatas runs on every
        // initView call, so the list is reloaded each time the page is shown.
        if (view == null) {
            view = createViewLoad(R.layout.activity_xlv, 0, R.id.center_panel);
            bindView();
        }
        getDatas();
        return view;
    }


    private XListView xlv;

    private void bindView() {

        xlv = (XListView) view.findViewById(R.id.xlv);
        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(false);

        empty_tv = (TextView) view.findViewById(R.id.empty_tv);
        xlv.setEmptyView(empty_tv);

        // The project group id is read from preferences once, when the view is first bound, and
        // reused for every later request.
        projectGroupId = SpUtils.getInstance(context).get("project_group_id", "");

        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                UtilLog.e("TAG", "position=" + position);

                // Rows of xlv are offset by one from indices in list, so click position 1 maps to
                // list.get(0); both lookups below use the same offset.
                ExtraNoticeResut.ExtraNoticesBean extraNoticesBean = list.get(position - 1);
                Intent intent = new Intent(context, InformDetailsActivity.class);
                intent.putExtra("extraNoticeId", extraNoticesBean.extra_notice_id + "");
                // tab_type is passed on so the details screen and this list use the same status
                // meanings.
                intent.putExtra("tab_type", tab_type);
                intent.putExtra("status", list.get(position - 1).status + "");
                // TO_DETAIL lets onActivityResult tell this screen's result apart from other
                // requests.
                startActivityForResult(intent, TO_DETAIL);
            }
        });
    }

    private void getDatas() {
        // The list is cleared before the request so a reload never appends to the previous
        // results; the adapter built on success wraps this same list object.
        list.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadStart();

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token defaults to null when none is stored.
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("project_group_id", projectGroupId);
        params.addQueryStringParameter("bimModelId", bim_model_id);
        params.addQueryStringParameter("bimComponentId", bim_component_id);


        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getExtralNoticeListByBim, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);

                    // loadSuccess runs for any response that parses, and only errcode 200 fills
                    // the list; other codes leave it empty so empty_tv shows.
                    loadSuccess();
                    if (Integer.parseInt(errcode) == 200) {
                        // msg holds a JSON string of its own, so it is parsed a second time into
                        // ExtraNoticeResut.
                        ExtraNoticeResut extraNoticeResut = new Gson().fromJson(msg, ExtraNoticeResut.class);
                        // A null or empty extraNotices array is treated as no data rather than an
                        // error.
                        if (extraNoticeResut.extraNotices == null || extraNoticeResut.extraNotices.isEmpty()) {
                            loadNoData();
                        } else {
                            list.addAll(extraNoticeResut.extraNotices);
                            adapter = new MyAdapter(context, list);
                            xlv.setAdapter(adapter);
                            xlv.stopRefresh();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    // 跳轉到詳情的返回標記
    private final int TO_DETAIL = 0x01;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_DETAIL) {
            if (SearchModelView.CALLBACK_FRESH == resultCode) {
            }

        }
    }

    class MyAdapter extends BaseListAdapter<ExtraNoticeResut.ExtraNoticesBean> {

        public MyAdapter(Context context, List<ExtraNoticeResut.ExtraNoticesBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_public_inform_list_new, null);
                holder = new ViewHolder();
                holder.tv_important = (TextView) convertView.findViewById(R.id.tv_important);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_notice);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state_notice);
                holder.iv_important = (ImageView) convertView.findViewById(R.id.iv_important);
                holder.iv_has_sign = (ImageView) convertView.findViewById(R.id.iv_has_sign);
                holder.tv_bianhao = (TextView) convertView.findViewById(R.id.tv_bianhao);

                holder.tv_name_js = (TextView) convertView.findViewById(R.id.tv_name_js);
                // The receiver line is made visible once when the row is inflated and stays
                // visible across reuse.
                holder.tv_name_js.setVisibility(View.VISIBLE);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ExtraNoticeResut.ExtraNoticesBean extraNoticesBean = list.get(position);

            if (StringUtil.isNullOrEmpty(extraNoticesBean.num)) {
                // Visibility is set in both branches because recycled rows keep the state of the
                // notice they showed before.
                holder.tv_bianhao.setVisibility(View.GONE);
            } else {
                holder.tv_bianhao.setVisibility(View.VISIBLE);
                holder.tv_bianhao.setText("通知编号:" + extraNoticesBean.num);
            }

            // A status or tab_type with no case leaves the label empty.
            String txt_state = "";
            // The same status number reads differently per tab: 0 is "sent" on tab 1 and
            // "received" on tab 2, and -1/-2 have labels only on tab 1.
            if (tab_type == 1) {
                if (extraNoticesBean.status == -10) {// 所有
                    txt_state = "所有";
                } else if (extraNoticesBean.status == -1) {// 待确认
                    txt_state = "待确认";
                } else if (extraNoticesBean.status == -2) {// 已拒绝
                    txt_state = "已拒绝";
                } else if (extraNoticesBean.status == 0) {// 已发送
                    txt_state = "已发送";
                } else if (extraNoticesBean.status == 1) {// 已销项
                    txt_state = "已销项";
                } else if (extraNoticesBean.status == 2) {// 已回复
                    txt_state = "已回复";
                } else if (extraNoticesBean.status == 3) {// 已复检
                    txt_state = "已复检";
                } else if (extraNoticesBean.status == 4) {// 已驳回
                    txt_state = "已驳回";
                } else if (extraNoticesBean.status == 5) {// 已驳回
                    txt_state = "已驳回";
                }
            } else if (tab_type == 2) {
                if (extraNoticesBean.status == -10) {// 所有
                    txt_state = "所有";
                } else if (extraNoticesBean.status == 0) {// 已接收
                    txt_state = "已接收";
                } else if (extraNoticesBean.status == 1) {// 已销项
                    txt_state = "已销项";
                } else if (extraNoticesBean.status == 2) {// 已回复
                    txt_state = "已回复";
                } else if (extraNoticesBean.status == 3) {// 已复检
                    txt_state = "已复检";
                } else if (extraNoticesBean.status == 4) {// 已驳回
                    txt_state = "已驳回";
                } else if (extraNoticesBean.status == 5) {// 已驳回
                    txt_state = "已驳回";
                }
            }

            holder.tv_state.setText(txt_state);
            // The colour is looked up by the label text, so the labels above must match the keys
            // CityAndRecordUtil expects; the background is only changed when a colour comes back.
            String color = CityAndRecordUtil.INSTANCE.BackListItemStringStateColor(txt_state);
            if (!TextUtils.isEmpty(color)) {
                holder.tv_state.setBackgroundColor(Color.parseColor(color));
            }

            if (extraNoticesBean.level == 1) {
                holder.iv_important.setImageResource(R.drawable.green_yuan);
                holder.tv_important.setText("重要性 ： " + "低");
            } else if (extraNoticesBean.level == 2) {
                holder.iv_important.setImageResource(R.drawable.yellow);
                holder.tv_important.setText("重要性 ： " + "中");
            } else if (extraNoticesBean.level == 3) {
                holder.iv_important.setImageResource(R.drawable.redpoint);
                holder.tv_important.setText("重要性 ： " + "高");
            }
            holder.tv_name.setText(extraNoticesBean.title);
            holder.tv_time.setText("创建时间：" + TimeTools.parseTimeYmd(extraNoticesBean.insert_time));

            // A null or empty marksStr hides the mark icon; any other value shows it.
            if ("".equals(extraNoticesBean.marksStr) || extraNoticesBean.marksStr == null) {
                holder.iv_has_sign.setVisibility(View.GONE);
            } else {
                holder.iv_has_sign.setVisibility(View.VISIBLE);
            }

            holder.tv_name_js.setText("接收方：" + extraNoticesBean.recive_unit_name);

            return convertView;
        }

        class ViewHolder {
            TextView tv_important, tv_name, tv_time, tv_state, tv_name_js, tv_bianhao;
            ImageView iv_important, iv_has_sign;
        }
    }
}
