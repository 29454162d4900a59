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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.ReportSingActivty;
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
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's safety acceptance reports in a paged XListView. Each page is 15 rows.
 * Pull-to-refresh starts again from page 1, and load-more appends the next page to the adapter.
 */
public class MyReportFragment extends Fragment {
    private TextView tv_no_data;
    private View view;
    private XListView xlv_report_patrol;
    private ReportAdapter reportAdapter;
    List<SafetyReportFileBean> fileList = new ArrayList<SafetyReportFileBean>();
    List<ReportAccEntity.MsgBean.ReportListsBean> reportLists;
    private SafetyAcceptanceReportActivity activity;
    private int totalPage = 0;
    private int pageSize = 15;
    private int pageIndex = 1;
    private boolean isRefresh = false;
    private boolean isLoadmore = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be SafetyAcceptanceReportActivity, or this cast throws. The fragment
        // reaches into it for loadStart, loadSuccess and netHttpIP.
        activity = (SafetyAcceptanceReportActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so bindView and its listeners run
        // only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_all_report, container, false);
            bindView(view);
        }
        return view;
    }

    /**
     * Requests page pageIndex of size pageSize. The response is handled differently depending on
     * the isRefresh and isLoadmore flags, which must be set before this call.
     */
    private void netData() {
        tv_no_data.setVisibility(View.GONE);

        activity.loadStart();
        activity.netHttpIP = new AddRecodNet(new MyCallBack<ReportAccEntity>() {
            @Override
            public void onMySucess(ReportAccEntity entity) {
                activity.loadSuccess();
                if (isLoadmore) {
                    xlv_report_patrol.stopLoadMore();
                    isLoadmore = false;
                }
                // A fresh list each response holds only this page's rows. The adapter either
                // adopts it or appends it, so it must not be reused.
                fileList = null;
                fileList = new ArrayList<>();
                // Dropping the adapter on refresh makes the branch below build a new one. Earlier
                // pages are then discarded instead of having page 1 appended to them.
                if (isRefresh) {
                    xlv_report_patrol.stopRefresh();
                    reportAdapter = null;
                    isRefresh = false;
                }
                totalPage = entity.getMsg().getTotalPage();
                reportLists = entity.getMsg().getReportLists();
                // A null list returns before any rows are added.
                if (reportLists == null) {
                    return;
                }
                if (reportLists.isEmpty()) {
                    tv_no_data.setVisibility(View.VISIBLE);
                } else {
                    for (int i = 0; i < reportLists.size(); i++) {
                        SafetyReportFileBean fileBean = new SafetyReportFileBean();
                        fileBean.mime = reportLists.get(i).getForm();
                        fileBean.name = reportLists.get(i).getForm_name();
                        fileBean.type = reportLists.get(i).getForm_type();
                        // The raw time value is formatted with the ZI_YMD_HM pattern for display.
                        fileBean.time = TimeTools.parseTime(String.valueOf(reportLists.get(i).getTime()),TimeTools.ZI_YMD_HM);
                        // The acceptance id travels in the safety_common_check_id field and
                        // reaches ReportSingActivty under that key.
                        fileBean.safety_common_check_id = String.valueOf(reportLists.get(i).getSafety_acceptance_id());
                        fileBean.person = reportLists.get(i).getUser_name();
                        fileList.add(fileBean);
                    }
                    // The adapter is created on the first load or after a refresh nulled it.
                    // Otherwise rows are appended.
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
            public void onMyFail(HttpException paramHttpException, String paramString) {
                if (isLoadmore && pageIndex > 1) {
                    pageIndex--;
                }
                isRefresh = false;
                isLoadmore = false;
                activity.loadSuccess();
                xlv_report_patrol.stopRefresh();
                xlv_report_patrol.stopLoadMore();
                tv_no_data.setVisibility(View.VISIBLE);
            }
        });
        RequestParams params = new RequestParams();
        // The stored token is sent as the Authorization header, and is null if none was saved.
        params.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));

        String project_group_id = SpUtils.getInstance(activity).get("project_group_id", null);
        String unit_id = SpUtils.getInstance(activity).get("unit_id", null);

        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("range", "1");
        params.addQueryStringParameter("be_viewed_unit", unit_id);
        // pageSize is 15, matching the literal 15 in isShowMore. Change both together.
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        activity.netHttpIP.request(params, ConstantUtils.getSafetyAccReport, HttpRequest.HttpMethod.GET);
    }

    private void bindView(View view) {
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        xlv_report_patrol = (XListView) view.findViewById(R.id.xlv_report_patrol);


        xlv_report_patrol.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and re-enables pull-up before the request goes out.
                pageIndex = 1;
                xlv_report_patrol.setPullLoadEnable(true);
                isRefresh = true;
                netData();
            }

            @Override
            public void onLoadMore() {
                // The page index advances before the request. onMyFail rolls it back.
                pageIndex++;
                isLoadmore = true;
                netData();
            }
        });
    }

    //显示加载更多
    private void isShowMore() {
        //用于刷新 刷新无论刷新多少次  判断当前list里面的数量和最大数量做比较是否显示加载更多
        if (reportLists.size() < 15) {
            // Whatever this if/else sets is always overwritten by the pageIndex check below, which
            // alone decides. For example, with totalPage 3 load-more is disabled only after page 3
            // arrives.
            xlv_report_patrol.setPullLoadEnable(false);
        }else {
            xlv_report_patrol.setPullLoadEnable(true);
        }
        //用于加载更多  只能每次加载之后 判断pageindex是否等于最大页码来显示加载更多
        if (pageIndex == totalPage) {
            xlv_report_patrol.setPullLoadEnable(false);
        } else {
            xlv_report_patrol.setPullLoadEnable(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches with isRefresh set, so the list is rebuilt from the response
        // rather than appended to.
        pageIndex = 1;
        isRefresh = true;
        netData();
    }

    /**
     * datas starts as the first page's list and grows through setData. Rows are read by position,
     * so they stay in server page order.
     */
    class ReportAdapter extends BaseAdapter {
        private LayoutInflater inflate;
        private List<SafetyReportFileBean> datas;
        private Activity context;
        BitmapUtils bitmapUtils;

        public ReportAdapter(Context context, List<SafetyReportFileBean> datas) {
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
            inflate = LayoutInflater.from(context);
            this.datas = datas;
            this.context = (Activity) context;
        }

        @Override
        public int getCount() {
            return datas.size() > 0 ? datas.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.item_report_fujian_ys, null);
                holder = new ViewHolder();
                holder.iv_icon_item_fujian = (ImageView) convertView.findViewById(R.id.iv_icon_item_fujian);
                holder.tv_name_item_fujian = (TextView) convertView.findViewById(R.id.tv_name_item_fujian);
                holder.tv_time_item_fujian = (TextView) convertView.findViewById(R.id.tv_time_item_fujian);
                holder.tv_persion_item_fujian = (TextView) convertView.findViewById(R.id.tv_persion_item_fujian);
                holder.iv_select_item_fujian = (ImageView) convertView.findViewById(R.id.iv_select_item_fujian);
                holder.iv_left_bottom_item_fujian = (ImageView) convertView.findViewById(R.id.iv_left_bottom_item_fujian);
                holder.monomerName = (TextView) convertView.findViewById(R.id.tv_monomer_name);
                holder.nodeName = (TextView) convertView.findViewById(R.id.tv_node_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is replaced on every bind so the captured position matches the row a
            // recycled view now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isshow(position);
                }
            });
            SafetyReportFileBean fileBean = datas.get(position);

            holder.tv_persion_item_fujian.setText(fileBean.person);
            holder.tv_time_item_fujian.setText(fileBean.time);

            // A leftBottomResId of 0 means no corner badge. The view is hidden so a recycled row
            // does not keep an old one.
            if (fileBean.leftBottomResId != 0) {
                holder.iv_left_bottom_item_fujian.setVisibility(View.VISIBLE);
                holder.iv_left_bottom_item_fujian.setImageResource(fileBean.leftBottomResId);
            } else {
                holder.iv_left_bottom_item_fujian.setVisibility(View.GONE);
            }
            if (!StringUtil.isNullOrEmpty(fileBean.name)) {
                holder.tv_name_item_fujian.setText(fileBean.name);
            } else {
                // Without a name, the title is derived from the file URL.
                holder.tv_name_item_fujian.setText(StringUtil.getHtmlName(fileBean.mime));
            }
            // Util.getFileType codes choose the icon. Any code not listed falls back to the
            // generic icon.
            int type = Util.getFileType(fileBean.mime);
            String url = fileBean.mime;
            if (type == 1) {// 图片
                if (url.startsWith("http")) {
                    bitmapUtils.display(holder.iv_icon_item_fujian, url);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + url, holder.iv_icon_item_fujian);
                }
            } else if (type == 2) {// wav录音
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_wav);
            } else if (type == 3) {// mp3录音
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_mp3);
            } else if (type == 4) {// word文档
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_doc);
            } else if (type == 5) {// pdf文档
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_pdf);
            } else if (type == 9) {// excel文档
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_xls);
            } else if (type == 7) {// html文档
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_html);
            } else if (type == 6) {// cad文档
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_cad);
            } else {
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_other);
            }

            if (fileBean.isSelect) {
                holder.iv_select_item_fujian.setImageResource(R.drawable.checked);
            } else {
                holder.iv_select_item_fujian.setImageResource(R.drawable.uncheck);
            }

            // Empty or null names hide these lines, so recycled rows do not show stale text.
            if (TextUtils.isEmpty(fileBean.project_names)) {
                holder.monomerName.setVisibility(View.GONE);
            } else {
                holder.monomerName.setVisibility(View.VISIBLE);
                holder.monomerName.setText("单位工程: " + fileBean.project_names);
            }

            if (TextUtils.isEmpty(fileBean.node_names)) {
                holder.nodeName.setVisibility(View.GONE);
            } else {
                holder.nodeName.setVisibility(View.VISIBLE);
                holder.nodeName.setText("单位工程: " + fileBean.node_names);
            }

            return convertView;
        }

        /**
         * This appends rather than replaces. A refresh gets a clean list only by building a new
         * adapter.
         */
        public void setData(List<SafetyReportFileBean> list) {
            datas.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Type 7 opens in a web view. Every other type opens ReportSingActivty read-only, with
         * isCanSign false and taskType 1.
         */
        private void isshow(int position) {

            SafetyReportFileBean fileBean = datas.get(position);
            int type = Util.getFileType(fileBean.mime);
            final String url = fileBean.mime;
            if (type == 7) {
                Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                intent.putExtra("url", fileBean.mime);
                intent.putExtra("title", "检查记录");
                // This startActivity is the enclosing fragment's, while the other branch uses the
                // adapter's Activity.
                startActivity(intent);
                return;
            } else {
                Intent intent = new Intent(context, ReportSingActivty.class);
                intent.putExtra("url_path", fileBean.mime);
                String pdf_url = fileBean.mime;
                intent.putExtra("safety_common_check_id", fileBean.safety_common_check_id);
                intent.putExtra("pdf_name", fileBean.name);
                intent.putExtra("isCanSign", false);
                intent.putExtra("fileId", fileBean.fileId);
                intent.putExtra("fileType", fileBean.type + "");
                intent.putExtra("taskType", 1);
                context.startActivity(intent);
                return;
            }
        }

        class ViewHolder {
            private ImageView iv_icon_item_fujian, iv_select_item_fujian, iv_left_bottom_item_fujian;
            private TextView tv_name_item_fujian, tv_time_item_fujian, tv_persion_item_fujian, tv_num, monomerName, nodeName;
        }

    }


}
