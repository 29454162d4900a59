package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.ReportSingActivty;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.SelectUnitReportActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.SafetyAcceptanceReportActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.ReportAccEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SafetyReportFileBean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全   检查报表的fragmentment
 */
public class AllReportFragment extends Fragment {
    private SafetyAcceptanceReportActivity activity;
    private View view;
    private XListView xlv_report_patrol;
    private ReportAdapter reportAdapter;
    List<SafetyReportFileBean> fileList = new ArrayList<SafetyReportFileBean>();
    /**
     * Rows of the latest response only. isShowMore reads its size, so it must be set before every
     * isShowMore call.
     */
    List<ReportAccEntity.MsgBean.ReportListsBean> reportLists;
    private int totalPage = 0;
    private int pageSize = 15;
    private int pageIndex = 1;
    private boolean isRefresh = false;
    private boolean isLoadmore = false;
    private LinearLayout ll_choose_unit;
    private String unit_name = "无网络";
    private TextView tv_unit_name;
    private TextView tv_no_data;
    private String be_viewed_unit;
    private FujianView fv_all;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (SafetyAcceptanceReportActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from storage only while no unit is set, so a unit chosen earlier is kept when the
        // view is created again.
        if (be_viewed_unit == null) {
            be_viewed_unit = SpUtils.getInstance(activity).get("unit_id", null);
        }

        if (view == null) {

            view = inflater.inflate(R.layout.fragmentment_all_report, container, false);
            bindView(view);

        }

        return view;
    }

    private void netData() {
        tv_no_data.setVisibility(View.GONE);
        activity.loadStart();
        activity.netHttpIP = new AddRecodNet(new MyCallBack<ReportAccEntity>() {

            @Override
            public void onMySucess(ReportAccEntity result) {
                activity.loadSuccess();
                // A new list for each response. The adapter keeps the list it was built with as
                // its own data and setData appends into it, so reusing that list would append it
                // to itself.
                fileList = null;
                fileList = new ArrayList<SafetyReportFileBean>();
                // A refresh drops the adapter so the rows below go into a new adapter instead of
                // being appended to the old rows.
                if (isRefresh) {
                    xlv_report_patrol.stopRefresh();
                    reportAdapter = null;
                    isRefresh = false;
                }
                totalPage = result.getMsg().getTotalPage();
                reportLists = null;
                reportLists = result.getMsg().getReportLists();
                // An empty page shows the no-data text. After a first load or refresh it sets an
                // empty adapter, so rows of an earlier load are no longer shown.
                if (reportLists.isEmpty()) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setVisibility(View.VISIBLE);
                    if (reportAdapter == null) {
                        reportAdapter = new ReportAdapter(activity, fileList);
                        xlv_report_patrol.setAdapter(reportAdapter);
                    }
                    if (isLoadmore) {
                        xlv_report_patrol.stopLoadMore();
                        isLoadmore = false;
                    }
                    isShowMore();
                    return;
                }
                for (int i = 0; i < reportLists.size(); i++) {
                    SafetyReportFileBean bean = new SafetyReportFileBean();
                    bean.mime = reportLists.get(i).getForm();
                    bean.name = reportLists.get(i).getForm_name();
                    bean.type = reportLists.get(i).getForm_type();
                    bean.time = TimeTools.parseTime(String.valueOf(reportLists.get(i).getTime()), TimeTools.ZI_YMD_HM);

                    bean.safety_common_check_id = String.valueOf(reportLists.get(i).getSafety_acceptance_id());
                    bean.person = reportLists.get(i).getUser_name();
                    fileList.add(bean);

                }

                // Load-more appends this page to the adapter's existing rows. It relies on the
                // adapter built by an earlier load.
                if (isLoadmore) {
                    xlv_report_patrol.stopLoadMore();
                    reportAdapter.setData(fileList);
                    isLoadmore = false;
                    isShowMore();
                    return;

                }
                // A first load or refresh creates the adapter. Otherwise the page is appended.
                if (reportAdapter == null) {
                    reportAdapter = new ReportAdapter(activity, fileList);
                    xlv_report_patrol.setAdapter(reportAdapter);
                } else {
                    reportAdapter.setData(fileList);
                }
                isShowMore();
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                if (isLoadmore && pageIndex > 1) {
                    pageIndex--;
                }
                activity.loadSuccess();
                xlv_report_patrol.stopRefresh();
                xlv_report_patrol.stopLoadMore();
                // The no-data text is shown on failure, but rows already in the adapter are left
                // in place.
                tv_no_data.setVisibility(View.VISIBLE);
                isRefresh = false;
                isLoadmore = false;
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(activity).get("token", null);
        String project_group_id = SpUtils.getInstance(activity).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        // Sent unchanged with every request as the range filter.
        params.addQueryStringParameter("range", "2");
        params.addQueryStringParameter("be_viewed_unit", be_viewed_unit);
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        activity.netHttpIP.request(params, ConstantUtils.getSafetyAccReport, HttpRequest.HttpMethod.GET);
    }

    private void bindView(View view) {
        xlv_report_patrol = (XListView) view.findViewById(R.id.xlv_report_patrol);
        ll_choose_unit = (LinearLayout) view.findViewById(R.id.ll_choose_unit);
        ll_choose_unit.setVisibility(View.VISIBLE);
        tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        ll_choose_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SelectUnitReportActivity.class);
                intent.putExtra("from_page", "1");
                // The result is handled in onActivityResult under the same request code.
                startActivityForResult(intent, SELECT_UNIT);
            }
        });
        xlv_report_patrol.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                isRefresh = true;
                pageIndex = 1;
                xlv_report_patrol.setPullLoadEnable(true);

                netData();
            }

            @Override
            public void onLoadMore() {
                isLoadmore = true;
                pageIndex = pageIndex + 1;
                netData();
            }
        });
        unit_name = SpUtils.getInstance(activity).get("unit_name", null);
        // For these two unit kinds the label prompts to pick a company. Otherwise it shows the
        // stored unit name.
        if (Util.isCurrentUnitIsZhiJianZhan(getActivity()) || Util.isCurrentUnitIsJianShe(getActivity())) {
            tv_unit_name.setText("选择公司");
        } else {
            tv_unit_name.setText(unit_name);
        }

    }

    private void isShowMore() {
        // A page shorter than pageSize (15) means no more rows. Reaching pageIndex == totalPage,
        // e.g. page 4 of 4, also disables pull-to-load.
        if (reportLists.size() < pageSize || pageIndex >= totalPage) {
            xlv_report_patrol.setPullLoadEnable(false);
        } else {
            xlv_report_patrol.setPullLoadEnable(true);

        }
    }

    /**
     * Request code that ties the unit picker's result to this fragment.
     */
    private final int SELECT_UNIT = 222;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_UNIT) {
            // Only an OK result with data changes the unit. The new unit is fetched by the reload
            // onResume makes on return, starting from page 1.
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                unit_name = data.getStringExtra("name");
                tv_unit_name.setText(unit_name);
                pageIndex = 1;
                be_viewed_unit = data.getStringExtra("unit_id");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads in refresh mode, which rebuilds the adapter from the response.
        pageIndex = 1;
        isRefresh = true;
        netData();

    }

    class ReportAdapter extends BaseAdapter {
        private LayoutInflater inflate;
        private List<SafetyReportFileBean> datas;
        private Activity context;
        BitmapUtils bitmapUtils;

        public ReportAdapter(Context context, List<SafetyReportFileBean> list) {
            bitmapUtils = new BitmapUtils(context);// 第一个参数表示上下文
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
            inflate = LayoutInflater.from(context);
            this.datas = list;
            // The cast requires the context passed in to be an Activity.
            this.context = (Activity) context;
        }

        @Override
        public int getCount() {
            return datas.size() > 0 ? datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.item_report_fujian_ys, null);
                holder = new ViewHolder();
                holder.iv_icon_item_fujian = (ImageView) convertView
                        .findViewById(R.id.iv_icon_item_fujian);
                holder.tv_name_item_fujian = (TextView) convertView
                        .findViewById(R.id.tv_name_item_fujian);

                holder.tv_time_item_fujian = (TextView) convertView
                        .findViewById(R.id.tv_time_item_fujian);

                holder.tv_persion_item_fujian = (TextView) convertView
                        .findViewById(R.id.tv_persion_item_fujian);

                holder.iv_select_item_fujian = (ImageView) convertView
                        .findViewById(R.id.iv_select_item_fujian);
                holder.iv_left_bottom_item_fujian = (ImageView) convertView
                        .findViewById(R.id.iv_left_bottom_item_fujian);
                holder.monomerName = (TextView) convertView
                        .findViewById(R.id.tv_monomer_name);
                holder.nodeName = (TextView) convertView
                        .findViewById(R.id.tv_node_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is set again on every bind, so a recycled row opens the item at its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isshow(position);
                }
            });
            SafetyReportFileBean bean = datas.get(position);
            holder.tv_persion_item_fujian.setText(bean.person);
            holder.tv_time_item_fujian.setText(bean.time);

            if (bean.leftBottomResId != 0) {
                holder.iv_left_bottom_item_fujian.setVisibility(View.VISIBLE);
                holder.iv_left_bottom_item_fujian
                        .setImageResource(bean.leftBottomResId);
            } else {
                holder.iv_left_bottom_item_fujian.setVisibility(View.GONE);
            }

            if (!StringUtil.isNullOrEmpty(bean.name)) {
                holder.tv_name_item_fujian.setText(bean.name);
            } else {
                holder.tv_name_item_fujian.setText(StringUtil
                        .getHtmlName(bean.mime));
            }
            int fileType = Util.getFileType(bean.mime);
            String mime = bean.mime;
            if (fileType == 1) {
                if (mime.startsWith("http")) {
                    bitmapUtils.display(holder.iv_icon_item_fujian, mime);// 第一个参数，图片的控件，第二个参数是图片的地址
                } else {
                    ImageLoader.getInstance().displayImage(
                            "file://" + mime,
                            holder.iv_icon_item_fujian);
                }
            } else if (fileType == 2) {
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_wav);

            } else if (fileType == 3) {
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_mp3);


            } else if (fileType == 4) {
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_doc);

            } else if (fileType == 5) {
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_pdf);


            } else if (fileType == 9) {
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_xls);


            } else if (fileType == 7) {
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_html);
            } else if (fileType == 6) {
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_cad);
            } else {
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_other);
            }

            if (bean.isSelect) {
                holder.iv_select_item_fujian
                        .setImageResource(R.drawable.checked);
            } else {
                holder.iv_select_item_fujian
                        .setImageResource(R.drawable.uncheck);
            }
            if (TextUtils.isEmpty(bean.project_names)) {
                holder.monomerName.setVisibility(View.GONE);
            } else {
                holder.monomerName.setVisibility(View.VISIBLE);
                holder.monomerName.setText("单位工程: " + bean.project_names);
            }
            if (TextUtils.isEmpty(bean.node_names)) {
                holder.nodeName.setVisibility(View.GONE);
            } else {
                holder.nodeName.setVisibility(View.VISIBLE);
                holder.nodeName.setText("单位工程: " + bean.node_names);
            }
            return convertView;
        }

        public void setData(List<SafetyReportFileBean> fileList) {
            // Appends; it does not replace. Replacing the rows needs a new adapter.
            datas.addAll(fileList);
            notifyDataSetChanged();
        }

        class ViewHolder {
            private ImageView iv_icon_item_fujian;
            private TextView tv_persion_item_fujian;
            private TextView tv_name_item_fujian;
            private TextView tv_time_item_fujian;
            private ImageView iv_select_item_fujian;
            private ImageView iv_left_bottom_item_fujian;
            private TextView monomerName;
            private TextView nodeName;
        }


        /**
         * Type 7 opens the file address in a web view. Every other type opens ReportSingActivty
         * with signing turned off.
         */
        private void isshow(int position) {
            SafetyReportFileBean bean = datas.get(position);
            int fileType = Util.getFileType(bean.mime);
            String mime = bean.mime;
            if (fileType == 7) {
                Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                intent.putExtra("url", bean.mime);
                intent.putExtra("title", "检查记录");
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, ReportSingActivty.class);
                intent.putExtra("url_path", bean.mime);
                String url_path = bean.mime;
                intent.putExtra("safety_common_check_id", bean.safety_common_check_id);
                intent.putExtra("pdf_name", bean.name);
                intent.putExtra("isCanSign", false);
                intent.putExtra("fileId", bean.fileId);
                intent.putExtra("fileType", bean.type + "");
                intent.putExtra("taskType", 1);
                context.startActivity(intent);
            }
        }
    }


}
