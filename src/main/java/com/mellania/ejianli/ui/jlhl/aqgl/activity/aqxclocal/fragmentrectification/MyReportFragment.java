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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.RectifyFeedbackListActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.ReportSingActivty;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.SafetyReportFragmentListActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SafetyReportEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SafetyReportFileBean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部抽查报告
 *
 */
public class MyReportFragment extends Fragment {
    /**
     * Holds the inflated layout so that onCreateView returns the same view when the fragment's
     * view is rebuilt, and bindView runs only once.
     */
    private View view;
    private SafetyReportFragmentListActivity activity;
    private XListView xlv_report_patrol;
    private TextView tv_no_data;
    private String mStartTime;
    private String mEndTime;
    private String mMonomerIds;
    private String mUnknownName;
    private String mNodeIds;
    private String mReportIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a SafetyReportFragmentListActivity. This cast fails for any other
        // activity, and the loading calls and netHttpIP all rely on it.
        activity = (SafetyReportFragmentListActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_all_report, container,
                    false);
            bindView(view);
        }
        return view;
    }

    private int totalPage = 0;
    /**
     * The page size is sent as pageSize, and isShowMore compares against a literal 15. Both must
     * change together.
     */
    private int pageSize = 15;
    private int pageIndex = 1;
    private int loadedPageIndex = 1;
    List<SafetyReportEntity.MsgBean.ReportListsBean> reportLists;
    private ReportAdapter reportAdapter;
    List<SafetyReportFileBean> fileList;

    {
        // Starts empty so the list is never null before the first response arrives.
        fileList = new ArrayList<>();
    }

    /**
     * Requests one page using the current filters. The refresh and load-more flags decide whether
     * the reply replaces the rows or is appended to them.
     */
    private void netData() {
        tv_no_data.setVisibility(View.GONE);
        activity.loadStart();
        activity.netHttpIP = new AddRecodNet<SafetyReportEntity>(new MyCallBack<SafetyReportEntity>() {
            @Override
            public void onMySucess(SafetyReportEntity result) {
                activity.loadSuccess();
                loadedPageIndex = pageIndex;
                // Each response builds a new list that holds only the rows of this page.
                fileList = null;
                fileList = new ArrayList<>();
                // Dropping the adapter on refresh forces a fresh one built from this page alone.
                // Otherwise setData would add the rows to the ones already shown.
                if (isRefresh) {
                    xlv_report_patrol.stopRefresh();
                    reportAdapter = null;
                    isRefresh = false;
                }
                totalPage = result.getMsg().getTotalPage();
                reportLists = result.getMsg().getReportLists();
                // A null list leaves the current rows as they are and keeps the no-data text
                // hidden.
                if (reportLists == null) {
                    return;
                }
                // An empty page shows the no-data text and does not touch the rows already in the
                // adapter; after a refresh the rows are emptied.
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
                    return;
                }
                for (int i = 0; i < reportLists.size(); i++) {
                    SafetyReportFileBean safetyReportFileBean = new SafetyReportFileBean();
                    safetyReportFileBean.check_report = reportLists.get(i).check_report;
                    safetyReportFileBean.is_rectification = reportLists.get(i).is_rectification;
                    safetyReportFileBean.number = reportLists.get(i).number;
                    safetyReportFileBean.has_rectification_form = reportLists.get(i).has_rectification_form;
                    safetyReportFileBean.form_type = reportLists.get(i).getForm_type();
                    safetyReportFileBean.mime = reportLists.get(i).getForm();
                    safetyReportFileBean.name = reportLists.get(i).getForm_name();
                    safetyReportFileBean.type = reportLists.get(i).getForm_type();
                    // The raw time value is turned into a string and formatted with the ZI_YMD_HM
                    // pattern.
                    String time = TimeTools.parseTime(reportLists.get(i).getTime() + "", TimeTools.ZI_YMD_HM);
                    safetyReportFileBean.time = time;
                    safetyReportFileBean.safety_common_check_id = reportLists.get(i).getSafety_common_check_id() + "";
                    safetyReportFileBean.person = reportLists.get(i).getUser_name();
                    safetyReportFileBean.project_names = reportLists.get(i).getProject_names();
                    safetyReportFileBean.node_names = reportLists.get(i).getNode_names();
                    safetyReportFileBean.custom_project_names = reportLists.get(i).getCustom_project_names();
                    fileList.add(safetyReportFileBean);
                }

                // Load-more appends this page to the existing adapter, because setData adds rows
                // instead of replacing them.
                if (isLoadmore) {
                    xlv_report_patrol.stopLoadMore();
                    reportAdapter.setData(fileList);
                    isLoadmore = false;
                    isShowMore();
                    return;
                }
                // The first load, or the first load after a refresh, creates the adapter. A later
                // plain load appends its rows.
                if (reportAdapter == null) {
                    reportAdapter = new ReportAdapter(activity, fileList);
                    xlv_report_patrol.setAdapter(reportAdapter);
                } else {
                    reportAdapter.setData(fileList);
                }
                isShowMore();
            }

            @Override
            public void onMyFail(HttpException e, String msg) {
                // On failure the loading state is still ended and the no-data text is shown. Rows
                // already on screen stay.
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
        params.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
        String project_group_id = SpUtils.getInstance(activity).get("project_group_id", null);
        String unit_id = SpUtils.getInstance(activity).get("unit_id", null);
        // The range is always 1. The unit and project group come from SpUtils and may be null if
        // they were never stored.
        params.addQueryStringParameter("range", "1");
        params.addQueryStringParameter("be_viewed_unit", unit_id);
        params.addQueryStringParameter("project_group_id", project_group_id);
        if (!TextUtils.isEmpty(mStartTime)) {
            params.addQueryStringParameter("start_time", mStartTime);
        }
        if (!TextUtils.isEmpty(mEndTime)) {
            params.addQueryStringParameter("end_time", mEndTime);
        }
        // The id lists end with a separator, which is cut off here
        if (!TextUtils.isEmpty(mMonomerIds)) {
            // Only the last character is removed, whatever it is. A one-character value therefore
            // sends an empty list. The same applies to node_ids and form_types below.
            params.addQueryStringParameter("project_ids", mMonomerIds.substring(0, mMonomerIds.length() - 1));
        }
        if (!TextUtils.isEmpty(mNodeIds)) {
            params.addQueryStringParameter("node_ids", mNodeIds.substring(0, mNodeIds.length() - 1));
        }
        if (!TextUtils.isEmpty(mReportIds)) {
            params.addQueryStringParameter("form_types", mReportIds.substring(0, mReportIds.length() - 1));
        }
        // The custom name is sent as given, without trimming.
        if (!TextUtils.isEmpty(mUnknownName)) {
            params.addQueryStringParameter("custom_project_name", mUnknownName);
        }
        params.addQueryStringParameter("pageSize", pageSize + "");
        // Pages are counted from 1, which is the value used on refresh.
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        activity.netHttpIP.request(params, ConstantUtils.getSearchSccform, HttpRequest.HttpMethod.GET);
    }

    private void bindView(View view) {
        xlv_report_patrol = (XListView) view.findViewById(R.id.xlv_report_patrol);

        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);

        xlv_report_patrol.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh goes back to the first page and turns pull-to-load back on before the
                // request.
                pageIndex = 1;
                xlv_report_patrol.setPullLoadEnable(true);
                isRefresh = true;
                netData();
            }

            @Override
            public void onLoadMore() {
                // The page number is increased before the request is made.
                pageIndex++;
                isLoadmore = true;
                netData();
            }
        });
    }

    /**
     * The page-count check runs last, so it alone decides the result. For example, with totalPage
     * 3 and pageIndex 3, load-more is off even when the page is full. With pageIndex 1 of 3 and
     * only 10 rows, it stays on.
     */
    private void isShowMore() {
        if (reportLists.size() < 15) {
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
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, including on return from the report screens.
        // The reply rebuilds the adapter.
        pageIndex = 1;
        isRefresh = true;
        netData();
    }

    /**
     * 设置筛选条件并重新加载
     */
    public void mofidyData(String mStartTime, String mEndTime, String mMonomerIds, String mUnknownName, String mNodeIds, String mReportIds) {
        // The id strings must keep their trailing separator, because netData cuts off their last
        // character.
        this.mStartTime = mStartTime;
        this.mEndTime = mEndTime;
        this.mMonomerIds = mMonomerIds;
        this.mUnknownName = mUnknownName;
        this.mNodeIds = mNodeIds;
        this.mReportIds = mReportIds;
        pageIndex = 1;
        isRefresh = true;
        netData();
    }

    /**
     * Shows report rows. It keeps the list it was given and appends every later page to that same
     * list.
     */
    class ReportAdapter extends BaseAdapter {
        private Activity context;
        private LayoutInflater inflate;
        BitmapUtils bitmapUtils;

        public ReportAdapter(Context context,
                             List<SafetyReportFileBean> datas) {
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
            this.inflate = LayoutInflater.from(context);
            this.datas = datas;
            // The context must be an Activity. This cast fails for any other Context.
            this.context = (Activity) context;
        }

        private List<SafetyReportFileBean> datas; // 数据源

        @Override
        public int getCount() {
            if (datas.size() > 0) {
                return datas.size();
            } else {
                return 0;
            }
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.item_report_fujian, null);
                holder = new ViewHolder();
                holder.iv_icon_item_fujian = (ImageView) convertView.findViewById(R.id.iv_icon_item_fujian);
                holder.tv_name_item_fujian = (TextView) convertView.findViewById(R.id.tv_name_item_fujian);
                holder.tv_time_item_fujian = (TextView) convertView.findViewById(R.id.tv_time_item_fujian);
                holder.tv_persion_item_fujian = (TextView) convertView.findViewById(R.id.tv_persion_item_fujian);
                holder.iv_select_item_fujian = (ImageView) convertView.findViewById(R.id.iv_select_item_fujian);
                holder.iv_other = (ImageView) convertView.findViewById(R.id.iv_other);
                holder.iv_back = (ImageView) convertView.findViewById(R.id.iv_back);
                holder.iv_left_bottom_item_fujian = (ImageView) convertView.findViewById(R.id.iv_left_bottom_item_fujian);
                holder.monomerName = (TextView) convertView.findViewById(R.id.tv_monomer_name);
                holder.nodeName = (TextView) convertView.findViewById(R.id.tv_node_name);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is set again on every bind so that a recycled row opens its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isshow(position);
                }
            });
            SafetyReportFileBean file = datas.get(position);
            holder.tv_persion_item_fujian.setText(file.person + "于");
            holder.tv_time_item_fujian.setText(file.time + "上传");
            // A value of 0 means the row has no corner badge.
            if (file.leftBottomResId != 0) {
                holder.iv_left_bottom_item_fujian.setVisibility(View.VISIBLE);
                holder.iv_left_bottom_item_fujian.setImageResource(file.leftBottomResId);
            } else {
                holder.iv_left_bottom_item_fujian.setVisibility(View.GONE);
            }
            // Without a name, the label is taken from the file path.
            if (!StringUtil.isNullOrEmpty(file.name)) {
                holder.tv_name_item_fujian.setText(file.name);
            } else {
                holder.tv_name_item_fujian.setText(StringUtil.getHtmlName(file.mime));
            }
            String mime = file.mime;
            int fileType = Util.getFileType(file.mime);
            // The icon depends on the code returned by Util.getFileType. Images whose path starts
            // with "http" load from the network through BitmapUtils. Other images are read as
            // local files through ImageLoader.
            if (fileType == 1) {

                if (mime.startsWith("http")) {

                    bitmapUtils.display(holder.iv_icon_item_fujian, mime);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + mime, holder.iv_icon_item_fujian);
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
            if (file.isSelect) {
                holder.iv_select_item_fujian.setImageResource(R.drawable.checked);
            } else {
                holder.iv_select_item_fujian.setImageResource(R.drawable.uncheck);
            }
            // Joins both name lists and trims a comma left at either end by an empty side. For
            // example, "" and "B" give ",B", which becomes "B".
            String projectNames = file.project_names + "," + file.custom_project_names;
            if (projectNames.startsWith(",")) {
                projectNames = projectNames.substring(1, projectNames.length());
            }
            if (projectNames.endsWith(",")) {
                projectNames = projectNames.substring(0, projectNames.length() - 1);
            }
            holder.monomerName.setText("单位工程: " + projectNames);

            holder.nodeName.setText("节点: " + file.node_names);
            String is_rectificationShow = "";
            int form_type = file.form_type;
            // Any other form type leaves the label empty.
            switch (form_type) {
                case 1:
                    is_rectificationShow = "【" + file.number + "】";
                    break;
                case 2:
                    is_rectificationShow = "【" + file.number + "-改】";
                    break;
                case 3:
                    is_rectificationShow = "【" + file.number + "-完】";
                    break;
            }
            // An empty number always gives a blank label, whatever the form type.
            if(!TextUtils.isEmpty(file.number)){
                holder.tv_num.setText(is_rectificationShow);
            }else {
                holder.tv_num.setText("");
            }
            // Only type-1 forms show the check-record button. The state label appears only when
            // is_rectification is 1.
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
            // The feedback list opens only for type-2 forms that have a rectification form. Every
            // other row hides the button.
            if (file.has_rectification_form == 1 && file.form_type == 2) {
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
            return convertView;
        }

        class ViewHolder {
            private ImageView iv_icon_item_fujian;
            private TextView tv_name_item_fujian;
            private TextView tv_time_item_fujian;
            private TextView tv_persion_item_fujian;
            private ImageView iv_select_item_fujian;
            private ImageView iv_other;
            private TextView monomerName;
            private TextView nodeName;
            private TextView tv_state;
            private TextView tv_num;
            private ImageView iv_back;
            private ImageView iv_left_bottom_item_fujian;
        }

        /**
         * Appends to the current rows rather than replacing them.
         */
        public void setData(List<SafetyReportFileBean> fileList) {
            datas.addAll(fileList);
            notifyDataSetChanged();
        }

        /**
         * Opens the report viewer with signing allowed. The file path is passed as url_path.
         */
        private void isshow(int position) {
            SafetyReportFileBean safetyReportFileBean = datas.get(position);
            int type = Util.getFileType(safetyReportFileBean.mime);
            String mime = safetyReportFileBean.mime;
            Intent intent = new Intent(context, ReportSingActivty.class);
            intent.putExtra("url_path", safetyReportFileBean.mime);
            intent.putExtra("safety_common_check_id", safetyReportFileBean.safety_common_check_id);
            intent.putExtra("pdf_name", safetyReportFileBean.name);
            intent.putExtra("isCanSign",true);
            intent.putExtra("fileId",safetyReportFileBean.fileId);
            intent.putExtra("fileType",safetyReportFileBean.type+"");
            context.startActivity(intent);
        }

    }

    private boolean isRefresh = false;
    private boolean isLoadmore = false;
}
