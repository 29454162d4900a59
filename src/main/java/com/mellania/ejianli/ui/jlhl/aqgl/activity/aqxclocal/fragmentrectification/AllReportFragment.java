package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification;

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
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.RectifyFeedbackListActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.ReportSingActivty;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.SafetyReportFragmentListActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.SelectUnitReportActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SafetyReportEntity;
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
 * 安全报告
 */
public class AllReportFragment extends Fragment {

    private SafetyReportFragmentListActivity activity;
    private FujianView fv_all;
    private View view;
    private ReportAdapter reportAdapter;
    private XListView xlv_report_patrol;
    List<SafetyReportFileBean> fileList = new ArrayList<>();
    private LinearLayout ll_choose_unit;
    private TextView tv_unit_name;
    private int totalPage = 0;
    private int pageSize = 15;
    private int pageIndex = 1;
    private int loadedPageIndex = 1;
    private boolean isRefresh = false;
    private boolean isLoadmore = false;
    List<SafetyReportEntity.MsgBean.ReportListsBean> reportLists;

    private String unit_name = "无网络";
    // 被查看的单位
    private String be_viewed_unit;
    /**
     * Request code for the unit picker. It is matched in onActivityResult.
     */
    private final int SELECT_UNIT = 0x000000de;
    private String mStartTime;
    private String mEndTime;
    private String mMonomerIds;
    private String mUnknownName;
    private String mNodeIds;
    private String mReportIds;
    private TextView tv_no_data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException unless the host is a
        // SafetyReportFragmentListActivity.
        activity = (SafetyReportFragmentListActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The viewed unit is read again from the stored unit_id each time the view is created. A
        // unit picked through SELECT_UNIT lasts only until then.
        be_viewed_unit = SpUtils.getInstance(activity).get("unit_id", null);
        // The inflated view is kept across onCreateView calls, so bindView and its listeners run
        // only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_all_report, container, false);
            bindView(view);
        }
        return view;
    }

    private void netData() {
        tv_no_data.setVisibility(View.GONE);
        activity.loadStart();
        // The request object is stored on the host activity, not on this fragment.
        activity.netHttpIP = new AddRecodNet(new MyCallBack<SafetyReportEntity>() {

            @Override
            public void onMySucess(SafetyReportEntity bean) {

                // Hides the loading state that netData started.
                activity.loadSuccess();
                loadedPageIndex = pageIndex;

                // Each response gets a new list. The adapter holds the list from its first
                // construction and setData appends into it, so reusing that same object would make
                // addAll copy the list into itself.
                fileList = null;
                fileList = new ArrayList<>();
                // A refresh drops the adapter, so the code further down builds a new one and the
                // rows are replaced. On every other path setData appends to the rows already
                // shown.
                if (isRefresh) {
                    xlv_report_patrol.stopRefresh();
                    reportAdapter = null;
                    isRefresh = false;
                }
                totalPage = bean.getMsg().getTotalPage();

                reportLists = null;
                reportLists = bean.getMsg().getReportLists();

                // An empty page shows the no-data text and returns before the list is changed; after
                // a refresh the rows are emptied.
                if (reportLists.isEmpty()) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    if (isLoadmore) {
                        xlv_report_patrol.stopLoadMore();
                        isLoadmore = false;
                    }
                    if (reportAdapter == null) {
                        reportAdapter = new ReportAdapter(activity, fileList);
                        xlv_report_patrol.setAdapter(reportAdapter);
                    }
                    isShowMore();
                    return;
                } else {
                    for (int i = 0; i < reportLists.size(); i++) {
                        SafetyReportFileBean fileBean = new SafetyReportFileBean();
                        fileBean.number = reportLists.get(i).number;
                        fileBean.is_rectification = reportLists.get(i).is_rectification;
                        fileBean.has_rectification_form = reportLists.get(i).has_rectification_form;
                        fileBean.form_type = reportLists.get(i).getForm_type();
                        fileBean.mime = reportLists.get(i).getForm(); // 文件地址
                        fileBean.name = reportLists.get(i).getForm_name();
                        fileBean.type = reportLists.get(i).getForm_type();
                        // getTime() is turned into a string and formatted with the
                        // TimeTools.ZI_YMD_HM pattern for display.
                        fileBean.time = TimeTools.parseTime(String.valueOf(reportLists.get(i).getTime()), TimeTools.ZI_YMD_HM);
                        fileBean.safety_common_check_id = String.valueOf(reportLists.get(i).getSafety_common_check_id());
                        fileBean.person = reportLists.get(i).getUser_name();
                        fileBean.project_names = reportLists.get(i).getProject_names();
                        fileBean.node_names = reportLists.get(i).getNode_names();
                        fileBean.custom_project_names = reportLists.get(i).getCustom_project_names();
                        fileList.add(fileBean);
                    }
                }

                if (isLoadmore) {
                    xlv_report_patrol.stopLoadMore();
                    reportAdapter.setData(fileList);
                    isLoadmore = false;
                    isShowMore();
                } else {
                    if (reportAdapter == null) {
                        reportAdapter = new ReportAdapter(activity, fileList);
                        xlv_report_patrol.setAdapter(reportAdapter);
                    } else {
                        reportAdapter.setData(fileList);
                    }
                    isShowMore();
                }
            }

            @Override
            public void onMyFail(HttpException error, String info) {
                // A failed request hides the loading state and shows the no-data text, and the
                // rows already on screen are kept.
                activity.loadSuccess();
                xlv_report_patrol.stopRefresh();
                xlv_report_patrol.stopLoadMore();
                tv_no_data.setVisibility(View.VISIBLE);
                isRefresh = false;
                isLoadmore = false;
                pageIndex = loadedPageIndex;
            }
        });
        RequestParams params = new RequestParams();
        // The stored token is sent as the Authorization header.
        params.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
        String projectGroupId = SpUtils.getInstance(activity).get("project_group_id", null);
        params.addQueryStringParameter("range", "2");

        params.addQueryStringParameter("be_viewed_unit", be_viewed_unit);
        params.addQueryStringParameter("project_group_id", projectGroupId);

        if (!TextUtils.isEmpty(mStartTime)) {
            params.addQueryStringParameter("start_time", mStartTime);
        }
        if (!TextUtils.isEmpty(mEndTime)) {
            params.addQueryStringParameter("end_time", mEndTime);
        }

        // The id strings are expected to end with one separator, which is cut off. For example,
        // "3,7," is sent as "3,7". A one-character value is sent as an empty string.
        if (!TextUtils.isEmpty(mMonomerIds)) {
            params.addQueryStringParameter("project_ids", mMonomerIds.substring(0, mMonomerIds.length() - 1));
        }
        if (!TextUtils.isEmpty(mNodeIds)) {
            params.addQueryStringParameter("node_ids", mNodeIds.substring(0, mNodeIds.length() - 1));
        }
        if (!TextUtils.isEmpty(mReportIds)) {
            params.addQueryStringParameter("form_types", mReportIds.substring(0, mReportIds.length() - 1));
        }
        if (!TextUtils.isEmpty(mUnknownName)) {
            params.addQueryStringParameter("custom_project_name", mUnknownName);
        }

        // Pages start at 1. The server returns at most pageSize rows per page, and isShowMore
        // compares against that number.
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        activity.netHttpIP.request(params, ConstantUtils.getSearchSccform, HttpRequest.HttpMethod.GET);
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
                startActivityForResult(intent, SELECT_UNIT);
            }
        });

        xlv_report_patrol.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh goes back to page 1 and turns load-more back on before
                // fetching.
                isRefresh = true;
                pageIndex = 1;
                xlv_report_patrol.setPullLoadEnable(true);
                netData();
            }

            @Override
            public void onLoadMore() {
                // The page index moves forward before the request. The response is then appended
                // through setData.
                isLoadmore = true;
                pageIndex++;
                netData();
            }
        });

        unit_name = SpUtils.getInstance(activity).get("unit_name", null);
        // Units that are neither 建设 nor 质监站 see their own stored unit name. The other two get a
        // prompt to choose a company.
        if (!Util.isCurrentUnitIsZhiJianZhan(getActivity()) && !Util.isCurrentUnitIsJianShe(getActivity())) {// 不是建设不是质监站
            tv_unit_name.setText(unit_name);
        } else {
            tv_unit_name.setText("选择公司");
        }
    }

    // 显示或者隐藏更多这个布局
    private void isShowMore() {
        // The page-count check below runs last, so its result is the one that stays set on the
        // list. reportLists must be non-null here.
        if (reportLists.size() < pageSize) {
            xlv_report_patrol.setPullLoadEnable(false);
        } else {
            xlv_report_patrol.setPullLoadEnable(true);
        }

        if (pageIndex == totalPage) {
            xlv_report_patrol.setPullLoadEnable(false);
        } else {
            xlv_report_patrol.setPullLoadEnable(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This only stores the new unit and resets the page. The fetch comes from onResume, which
        // runs when this screen returns to the foreground.
        if (requestCode == SELECT_UNIT && resultCode == Activity.RESULT_OK && data != null) {
            unit_name = data.getStringExtra("name");
            tv_unit_name.setText(unit_name);
            pageIndex = 1;

            be_viewed_unit = data.getStringExtra("unit_id");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag makes the response rebuild the adapter, so resuming replaces the rows instead
        // of appending them.
        isRefresh = true;
        pageIndex = 1;
        netData();
    }

    /**
     * The filters are kept in fields and sent with every later request, including page loads,
     * until they are replaced.
     */
    public void mofidyData(String startTime, String endTime, String monomerIds, String unknownName, String nodeIds, String reportIds) {
        mStartTime = startTime;
        mEndTime = endTime;
        mMonomerIds = monomerIds;
        mUnknownName = unknownName;
        mNodeIds = nodeIds;
        mReportIds = reportIds;

        // A filter change rebuilds the list rather than appending to it.
        isRefresh = true;
        pageIndex = 1;
        netData();
    }

    class ReportAdapter extends BaseAdapter {
        BitmapUtils bitmapUtils;
        private LayoutInflater inflate;
        private List<SafetyReportFileBean> datas;
        private Activity context;

        /**
         * The context must be an Activity, because it is cast and later used to start activities.
         */
        public ReportAdapter(Context context, List<SafetyReportFileBean> datas) {
            super();
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
            this.inflate = LayoutInflater.from(context);
            this.datas = datas;
            this.context = (Activity) context;
        }

        @Override
        public int getCount() {
            // An empty list gives 0.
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
                convertView = inflate.inflate(R.layout.item_report_fujian, null);
                holder = new ViewHolder();
                holder.iv_icon_item_fujian = (ImageView) convertView.findViewById(R.id.iv_icon_item_fujian);
                holder.tv_name_item_fujian = (TextView) convertView.findViewById(R.id.tv_name_item_fujian);
                holder.tv_time_item_fujian = (TextView) convertView.findViewById(R.id.tv_time_item_fujian);
                holder.tv_persion_item_fujian = (TextView) convertView.findViewById(R.id.tv_persion_item_fujian);
                holder.iv_select_item_fujian = (ImageView) convertView.findViewById(R.id.iv_select_item_fujian);
                holder.iv_left_bottom_item_fujian = (ImageView) convertView.findViewById(R.id.iv_left_bottom_item_fujian);
                holder.iv_other = (ImageView) convertView.findViewById(R.id.iv_other);
                holder.iv_back = (ImageView) convertView.findViewById(R.id.iv_back);

                holder.monomerName = (TextView) convertView.findViewById(R.id.tv_monomer_name);
                holder.nodeName = (TextView) convertView.findViewById(R.id.tv_node_name);

                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);

                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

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

            final SafetyReportFileBean file = datas.get(position);
            holder.tv_persion_item_fujian.setText(file.person + "于");
            holder.tv_time_item_fujian.setText(file.time + "上传");
            // A value of 0 means there is no corner badge. The view is hidden so a recycled row
            // does not show an old badge.
            if (file.leftBottomResId != 0) {
                holder.iv_left_bottom_item_fujian.setVisibility(View.VISIBLE);
                holder.iv_left_bottom_item_fujian.setImageResource(file.leftBottomResId);
            } else {
                holder.iv_left_bottom_item_fujian.setVisibility(View.GONE);
            }
            // When the name is empty, the row falls back to a name derived from the file address.
            if (!StringUtil.isNullOrEmpty(file.name)) {
                holder.tv_name_item_fujian.setText(file.name);
            } else {
                holder.tv_name_item_fujian.setText(StringUtil.getHtmlName(file.mime));
            }

            int iconRes;
            int fileType = Util.getFileType(file.mime);
            String path = file.mime;
            if (fileType == 1) {
                if (path.startsWith("http")) {
                    bitmapUtils.display(holder.iv_icon_item_fujian, path);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + path, holder.iv_icon_item_fujian);
                }
            } else if (fileType == 2) {
                iconRes = R.drawable.history_wav;
                holder.iv_icon_item_fujian.setImageResource(iconRes);
            } else if (fileType == 3) {
                iconRes = R.drawable.history_mp3;
                holder.iv_icon_item_fujian.setImageResource(iconRes);
            } else if (fileType == 4) {
                iconRes = R.drawable.history_doc;
                holder.iv_icon_item_fujian.setImageResource(iconRes);
            } else if (fileType == 5) {
                iconRes = R.drawable.history_pdf;
                holder.iv_icon_item_fujian.setImageResource(iconRes);
            } else if (fileType == 9) {
                iconRes = R.drawable.history_xls;
                holder.iv_icon_item_fujian.setImageResource(iconRes);
            } else if (fileType == 7) {
                iconRes = R.drawable.history_html;
                holder.iv_icon_item_fujian.setImageResource(iconRes);
            } else if (fileType == 6) {
                iconRes = R.drawable.history_cad;
                holder.iv_icon_item_fujian.setImageResource(iconRes);
            } else {
                iconRes = R.drawable.history_other;
                holder.iv_icon_item_fujian.setImageResource(iconRes);
            }
            if (file.isSelect) {
                holder.iv_select_item_fujian.setImageResource(R.drawable.checked);
            } else {
                holder.iv_select_item_fujian.setImageResource(R.drawable.uncheck);
            }

            // 显示单位工程、节点

            String projectNames = file.project_names + "," + file.custom_project_names;

            if (projectNames.startsWith(",")) { // 去除单位工程名称前的逗号
                projectNames = projectNames.substring(1, projectNames.length());
            }

            if (projectNames.endsWith(",")) { // 去除单位工程名称后的逗号
                projectNames = projectNames.substring(0, projectNames.length() - 1);
            }
            holder.monomerName.setText("单位工程: " + projectNames);
            holder.nodeName.setText("节点: " + file.node_names);

            // Only form type 1 shows the check-record button. The state label appears only when
            // is_rectification is 1. Both are reset in the else branch because rows are recycled.
            if (file.form_type == 1) {
                holder.iv_other.setVisibility(View.VISIBLE);
                if (file.is_rectification == 1) {
                    holder.tv_state.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_state.setVisibility(View.GONE);
                }
            } else {
                holder.iv_other.setVisibility(View.GONE);
                holder.tv_state.setVisibility(View.GONE);
            }

            holder.iv_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                    intent.putExtra("url", file.check_report);
                    intent.putExtra("title", "检查记录");
                    startActivity(intent);
                }
            });

            // The feedback button is shown only when both conditions hold. Otherwise it is hidden,
            // and any listener set during an earlier bind stays attached to the hidden view.
            if (file.has_rectification_form == 1 && file.form_type == 2) { // 有整改反馈并且形式为改
                holder.iv_back.setVisibility(View.VISIBLE);
                holder.iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, RectifyFeedbackListActivity.class);
                        intent.putExtra("safety_common_check_id", file.safety_common_check_id);
                        startActivity(intent);
                    }
                });
            } else {
                holder.iv_back.setVisibility(View.GONE);
            }

            // For example, number "12" with form type 2 shows 【12-改】. Any other form type leaves
            // the text empty.
            String numText = "";
            switch (file.form_type) {                 // 文件形式 1检查 2改 3完
                case 1:
                    numText = "【" + file.number + "】";
                    break;
                case 2:
                    numText = "【" + file.number + "-改】";
                    break;
                case 3:
                    numText = "【" + file.number + "-完】";
                    break;
                default:
                    break;
            }

            // An empty number clears the label, so a recycled row never keeps an old number.
            if (!TextUtils.isEmpty(file.number)) {
                holder.tv_num.setText(numText);
            } else {
                holder.tv_num.setText("");
            }
            return convertView;
        }

        class ViewHolder {
            private ImageView iv_icon_item_fujian;
            private TextView tv_name_item_fujian;
            private TextView tv_time_item_fujian;
            private TextView tv_persion_item_fujian;
            private ImageView iv_select_item_fujian;
            private ImageView iv_left_bottom_item_fujian;
            private ImageView iv_other;
            private ImageView iv_back;

            private TextView monomerName;
            private TextView nodeName;
            private TextView tv_state;
            private TextView tv_num;
        }

        /**
         * This appends to the current rows. Replacing them only happens when a new adapter is
         * built.
         */
        public void setData(List<SafetyReportFileBean> list) {
            datas.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * This opens the report viewer with signing enabled. The form type is passed as a string.
         */
        private void isshow(int position) {
            SafetyReportFileBean file = datas.get(position);
            int fileType = Util.getFileType(file.mime);
            String path = file.mime;

            Intent intent = new Intent(context, ReportSingActivty.class);
            intent.putExtra("url_path", file.mime);
            String url = file.mime;

            intent.putExtra("safety_common_check_id", file.safety_common_check_id);
            intent.putExtra("pdf_name", file.name);
            intent.putExtra("isCanSign", true); // 签字
            intent.putExtra("fileId", file.fileId);
            intent.putExtra("fileType", "" + file.type);// code表格类型
            context.startActivity(intent);

        }

    }
}
