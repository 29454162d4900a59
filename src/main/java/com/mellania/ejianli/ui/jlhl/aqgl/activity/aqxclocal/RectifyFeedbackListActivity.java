package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SafetyReportFileBean;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccReportV2Bean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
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
 * Lists the rectification feedback reports for the check whose id arrives in the intent.
 * Pull-to-refresh and load-more are turned off, so net() is the only loader.
 */
public class RectifyFeedbackListActivity extends BaseActivity {

    List<SccReportV2Bean.MsgBean.ReportListBean> reportLists;
    List<SafetyReportFileBean> fileList=new ArrayList<>();
    private ReportAdapter reportAdapter;
    private XListView xlv;
    private TextView tvNoData;
    private LinearLayout llChooseUnit;
    private TextView tvUnitName;
    private String safety_common_check_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.feedback_list_activity);
        setBaseTitle("整改反馈表");
        // This id is sent as the query parameter of the report request. If the extra is absent it
        // is null.
        safety_common_check_id = getIntent().getStringExtra("safety_common_check_id");
        initView();
        net();
    }

    private void initView() {
        tvUnitName = (TextView) findViewById(R.id.tv_unit_name);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        xlv = (XListView) findViewById(R.id.xlv);
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(false);

    }
    /**
     * 网络请求报告（整改单位）
     */
    private void net() {
        loadStart();
        netHttpIP=new AddRecodNet(new MyCallBack<SccReportV2Bean>() {
            @Override
            public void onMySucess(SccReportV2Bean bean) {
                 loadSuccess();
                // A fresh list is built on every success. isshow() reads this outer field rather
                // than the adapter's copy, so the adapter must be handed this same new list
                // (constructor or setData) to keep clicks aligned with rows.
                fileList=null;
                fileList=new ArrayList<>();
                reportLists = bean.msg.reportList;
                // A null or empty report list shows the no-data state and leaves the adapter
                // untouched.
                if (reportLists==null || reportLists.isEmpty()) {
                    loadNoData();
                }else {
                    tvNoData.setVisibility(View.GONE);
                for (int i = 0; i < reportLists.size(); i++) {
                    SafetyReportFileBean b=new SafetyReportFileBean();
                    b.number=reportLists.get(i).number;
                    b.mime=reportLists.get(i).mime;
                    b.form_type=reportLists.get(i).form_type;
                    b.name=reportLists.get(i).name;
                    b.code=reportLists.get(i).code;
                    b.unit_name=reportLists.get(i).unit_name;
                    b.type=reportLists.get(i).type;
                    // insert_time is turned into a string before parsing with the ZI_YMD_HM
                    // pattern.
                    b.time= com.mellania.ejianli.utils.TimeTools.parseTime(String.valueOf( reportLists.get(i).insert_time), TimeTools.ZI_YMD_HM);
                    // The report's task_id is stored under the safety_common_check_id field of the
                    // row bean.
                    b.safety_common_check_id=String.valueOf(reportLists.get(i).task_id);
                    fileList.add(b);

                }
                // The adapter is created and attached once; later loads only swap its list.
                if (reportAdapter==null) {
                    reportAdapter=new ReportAdapter(context,fileList);
                    xlv.setAdapter(reportAdapter);
                }else {
                    reportAdapter.setData(fileList);
                }}

            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                // Loading is ended first, then replaced by the no-network state.
                loadSuccess();
                loadNonet();
            }
        });
        RequestParams requestParams=new RequestParams();
        // The stored token goes into the Authorization header, or null if none is saved.
        requestParams.addHeader("Authorization", SpUtils.getInstance(this).get("token",null));
        requestParams.addQueryStringParameter("safety_common_check_id",safety_common_check_id);
        netHttpIP.request(requestParams, ConstantUtils.getSccReportV2, HttpRequest.HttpMethod.GET);

    }
    /**
     * Binds SafetyReportFileBean rows. The mime field holds the file's URL or local path, not a
     * MIME type.
     */
    class ReportAdapter extends  BaseAdapter{
        BitmapUtils bitmapUtils;
        private List<SafetyReportFileBean> datas;
        private LayoutInflater inflate;
        private Activity context;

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
            if (datas.size()>0){
                return datas.size();
            }else {
                return  0;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. Views are looked up once per inflated row and cached in the tag.
            ViewHolder    viewHolder = null;
            if(convertView == null ){
                viewHolder = new ViewHolder();
                convertView = inflate.inflate(R.layout.item_report_feedback, null);
                viewHolder.iv_icon_item_fujian = (ImageView) convertView
                        .findViewById(R.id.iv_icon_item_fujian);
                //选择按钮
                viewHolder.iv_select_item_fujian = (ImageView) convertView.findViewById(R.id.iv_select_item_fujian);
                viewHolder.iv_left_bottom_item_fujian = (ImageView) convertView.findViewById(R.id.iv_left_bottom_item_fujian);
                //单位
                viewHolder.tv_unit=(TextView) convertView.findViewById(R.id.tv_unit);
                //名字
                viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
                //文件编号
                viewHolder.tv_id=(TextView) convertView.findViewById(R.id.tv_id);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The listener is reset on every bind, so a recycled row opens the file of its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isshow(position);

                }
            });
            SafetyReportFileBean fileBean = datas.get(position);
            //单位
            viewHolder.tv_unit.setText("整改单位:" + fileBean.unit_name);
            //文件编号
            viewHolder.tv_id.setText("文件编号:" + fileBean.code+"【"+  fileBean.number+"-改】");
            //名字
            viewHolder.tv_name.setText("文件名:" + fileBean.name);
            // A resource id of 0 means no corner badge, and the view is hidden.
            if (fileBean.leftBottomResId != 0) {
                viewHolder.iv_left_bottom_item_fujian.setVisibility(View.VISIBLE);
                viewHolder.iv_left_bottom_item_fujian.setImageResource(fileBean.leftBottomResId);
            } else {
                viewHolder.iv_left_bottom_item_fujian.setVisibility(View.GONE);
            }
            int fileType = Util.getFileType(fileBean.mime);
            String fileName = fileBean.mime;
            if (fileType == 1) {
                if (fileName.startsWith("http")) {//展示图片的图标
                    bitmapUtils.display(viewHolder.iv_icon_item_fujian,
                            fileName);
                }else {
                    ImageLoader.getInstance().displayImage("file://"+fileName, viewHolder.iv_icon_item_fujian);
                }
            } else if (fileType == 2) {
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_wav);
            } else if (fileType == 3) {
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_mp3);
            } else if (fileType == 4) {// doc
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_doc);
            }else if (fileType == 5) {// pdf
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_pdf);
            }else if (fileType == 9) {// xls
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_xls);
            }  else if (fileType == 7) {// html
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_html);
            } else if (fileType == 6) {// cad
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_cad);
            } else {
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_other);
            }
            // The checkbox image must be set on both branches, or a recycled row keeps its old
            // state.
            if (fileBean.isSelect) {
                viewHolder.iv_select_item_fujian.setImageResource(R.drawable.checked);
            } else {
                viewHolder.iv_select_item_fujian.setImageResource(R.drawable.uncheck);
            }

            return convertView;
        }
        /**
         * Keeps the given list by reference and redraws. Later changes to that list show on the
         * next redraw.
         */
        public  void setData(List<SafetyReportFileBean> datas){
            this.datas=null;
            this.datas=datas;
            notifyDataSetChanged();
        }

        /**
         * 列表点击事件的处理
         */
        private void isshow(int position) {

            // Opens the row's mime value as a URL in the web view, titled 检查记录.
            SafetyReportFileBean fileInfo = fileList.get(position);

            int fileType = Util.getFileType(fileInfo.mime);
            String fileName = fileInfo.mime;


            //在线预览文件
            Intent intent = new Intent(context, BaseShowWebViewActivity.class);
            intent.putExtra("url",fileInfo.mime);
            intent.putExtra("title","检查记录");
            startActivity(intent);

        }

        class ViewHolder {
            private ImageView iv_icon_item_fujian;
            private ImageView iv_select_item_fujian;
            private ImageView iv_left_bottom_item_fujian;
            private TextView tv_unit,tv_id,tv_name;
        }
    }
}
