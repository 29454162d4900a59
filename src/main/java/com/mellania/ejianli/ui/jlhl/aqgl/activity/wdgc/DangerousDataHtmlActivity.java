package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.base.project.updatehistorydata.HistoryDataWebViewActivity;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.DangerDataHtmlBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 归档资料的Html列表
 */
public class DangerousDataHtmlActivity extends BaseActivity{


    private String project_group_id;
    private String dangerous_task_node_id;
    private String dangerous_design_item_id;
    private ListView list_view;
    private MyAdapter adapter;
    private DangerDataHtmlBean dangerDataHtmlBean;
    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();
    private BaseBottomSelectDialog baseBottomSelectDialog;
    /**
     * Local paths of files downloaded on this page, collected so they can be removed when it
     * closes.
     */
    private List<String> downPathList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        // The ids must be read before getDatas builds the request. The list view must be bound
        // before setListener attaches to it.
        fetchIntent();
        bindViews();
        setListener();
        setBaseTitle("归档资料");
        getDatas();
    }

    private void setListener() {
        // 条目的点击
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final DangerDataHtmlBean.MimeBean mimeBean = dangerDataHtmlBean.mimes.get(position);
                // Type "1" items are web pages that may carry attachments. Every other type is
                // opened by its mime_type in openFile.
                if ("1".equals(mimeBean.type)) {
                    if (Util.isListNotNull(mimeBean.mimes)) {  //有附件显示底部弹框
                        // bottomSelectBeans is a field reused on every click. It is cleared first
                        // so the dialog shows exactly these two options and not those from earlier
                        // clicks.
                        bottomSelectBeans.clear();
                        BottomSelectBean bottomSelectBean1 = new BottomSelectBean();
                        bottomSelectBean1.name = "下载查看";
                        bottomSelectBean1.onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This intent carries the same extras as the no-attachment branch
                                // below. Keep both in step when changing what
                                // HistoryDataWebViewActivity receives.
                                Intent intent = new Intent(context, HistoryDataWebViewActivity.class);
                                intent.putExtra("url", mimeBean.mime);
                                intent.putExtra("task_mime_id", mimeBean.dangerous_task_mime_id);
                                intent.putExtra("title", "网页浏览");
                                intent.putExtra("type", "-1");
                                intent.putExtra("print", 1);
                                startActivity(intent);
                            }
                        };
                        BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
                        bottomSelectBean2.name = "查看相关附件";
                        bottomSelectBean2.onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, DangerousDataFileActivity.class);
                                Bundle bundle = new Bundle();
                                // The attachment list is handed on whole, as a Serializable extra.
                                bundle.putSerializable("mimeBeanList", ((Serializable) mimeBean.mimes));
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        };
                        bottomSelectBeans.add(bottomSelectBean1);
                        bottomSelectBeans.add(bottomSelectBean2);
                        baseBottomSelectDialog = new BaseBottomSelectDialog(context, "选择打开方式", bottomSelectBeans);
                        baseBottomSelectDialog.show();
                    } else {  //没附件显示
                        Intent intent = new Intent(context, HistoryDataWebViewActivity.class);
                        intent.putExtra("url", dangerDataHtmlBean.mimes.get(position).mime);
                        intent.putExtra("task_mime_id", dangerDataHtmlBean.mimes.get(position).dangerous_task_mime_id);
                        intent.putExtra("title", "网页浏览");
                        intent.putExtra("type", "-1");
                        intent.putExtra("print", 1);
                        startActivity(intent);
                    }
                } else {
                    openFile(mimeBean);
                }
            }
        });
    }


    private void bindViews() {
        list_view = (ListView) findViewById(R.id.lv_base_listview);

    }


    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        dangerous_task_node_id = getIntent().getStringExtra("dangerous_task_node_id");
        dangerous_design_item_id = getIntent().getStringExtra("dangerous_design_item_id");
    }


    private void getDatas() {
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token is read from preferences on each request. If no token has been saved, the
        // header value is null.
        params.addHeader("Authorization", (String) SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        // A missing stored group id goes out as an empty value. This is because fetchIntent
        // defaults it to "".
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        // The node id is sent only when present. The design item id below is always sent, so a
        // missing extra is sent as the text "null".
        if(!StringUtil.isNullOrEmpty(dangerous_task_node_id)){
            params.addQueryStringParameter("dangerous_task_node_id", dangerous_task_node_id + "");
        }
        params.addQueryStringParameter("dangerous_design_item_id", dangerous_design_item_id + "");
        // 请求的链接
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDangerousTaskMimes, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("getBLConBYTaskLists", responseInfo.result);
                    // Only errcode 200 counts as success. Any other code shows the server's msg
                    // and the no-network state.
                    if (Integer.parseInt(errcode) == 200) {
                        dangerDataHtmlBean = JsonUtils.ToGson(msg, DangerDataHtmlBean.class);
                        // An empty or absent mimes list shows the no-data state, and no adapter is
                        // set. The click listener reads dangerDataHtmlBean.mimes by position, so
                        // clicks only come from rows built here.
                        if (dangerDataHtmlBean.mimes == null || dangerDataHtmlBean.mimes.size() <= 0) {
                            loadNoData();
                        } else {
                            adapter = new MyAdapter(context, dangerDataHtmlBean.mimes);
                            list_view.setAdapter(adapter);
                            loadSuccess();
                        }
                    } else {
                        loadNonet();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    class MyAdapter extends BaseListAdapter<DangerDataHtmlBean.MimeBean> {

        public MyAdapter(Context context, List<DangerDataHtmlBean.MimeBean> mlist) {
            super(context, mlist);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_history_data, null);
                mHolder = new ViewHolder();
                mHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                mHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                mHolder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
                mHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                mHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            DangerDataHtmlBean.MimeBean mimeBean = list.get(position);


            // Pads the 1-based index to three digits: position 0 shows "001", position 9 shows
            // "010", position 99 shows "100". From position 999 on, the number is shown as is,
            // with four or more digits.
            if (position < 9) {
                mHolder.tv_position.setText("00" + (position + 1));
            } else if (position < 99) {
                mHolder.tv_position.setText("0" + (position + 1));
            } else {
                mHolder.tv_position.setText((position + 1) + "");
            }

            //1.jpg/png、2.wav、3.mp3、4.doc/docx、5.pdf、6.cad、7.html、8.txt、9.xls/xlsx
            if ("1".equals(mimeBean.mime_type)) {
                mHolder.iv_type.setBackgroundResource(R.drawable.history_jpg);
            } else if ("2".equals(mimeBean.mime_type)) {
                mHolder.iv_type.setBackgroundResource(R.drawable.history_wav);
            } else if ("3".equals(mimeBean.mime_type)) {
                mHolder.iv_type.setBackgroundResource(R.drawable.history_mp3);
            } else if ("4".equals(mimeBean.mime_type)) {
                mHolder.iv_type.setBackgroundResource(R.drawable.history_doc);
            } else if ("5".equals(mimeBean.mime_type)) {
                mHolder.iv_type.setBackgroundResource(R.drawable.history_pdf);
            } else if ("6".equals(mimeBean.mime_type)) {
                mHolder.iv_type.setBackgroundResource(R.drawable.history_cad);
            } else if ("7".equals(mimeBean.mime_type) || "8".equals(mimeBean.mime_type)) {
                mHolder.iv_type.setBackgroundResource(R.drawable.history_html);
            } else if ("9".equals(mimeBean.mime_type)) {
                mHolder.iv_type.setBackgroundResource(R.drawable.history_xls);
            } else {
                mHolder.iv_type.setBackgroundResource(R.drawable.history_other);
            }
            // 处理文件编号
            if (!TextUtils.isEmpty(mimeBean.number)) {
                mHolder.tv_num.setText("文件编号：" + mimeBean.number);
                mHolder.tv_num.setVisibility(View.VISIBLE);
            } else {
                mHolder.tv_num.setVisibility(View.GONE);
            }
            //处理文件名
            mHolder.tv_name.setText("文件名：" + mimeBean.name);
            //处理编码名字暂无
            mHolder.tv_code_name.setVisibility(View.GONE);
            //处理时间和人名
            if (!TextUtils.isEmpty(mimeBean.insert_time)) {
                // The user name is shown only when an insert time is present. Otherwise the row's
                // time text is cleared, so a recycled view keeps no old value.
                mHolder.tv_time.setText(mimeBean.user_name + "  于  " + TimeTools.parseTimeYMDHM(mimeBean.insert_time) + "  上传");
            } else {
                mHolder.tv_time.setText("");
            }

            return convertView;
        }

        class ViewHolder {
            TextView tv_num;
            TextView tv_name;
            TextView tv_time;
            TextView tv_user_name;
            TextView tv_code_name;
            TextView tv_position;
            ImageView iv_type;
        }
    }

    private void openFile(DangerDataHtmlBean.MimeBean mimeBean) {
        String mime = mimeBean.mime;
        String mime_type = mimeBean.mime_type;
        // 判断文件的类型(1.jpg/png、2.wav、3.mp3、4.doc/docx、5.pdf、6.cad、7.html、8.txt、9.xls/xlsx、10.其他）
        if ("1".equals(mime_type)) {   //判断是否是图片
            // 图片放大查看
            ArrayList<String> imgurl_list = new ArrayList<>();
            imgurl_list.add(mime);
            Intent intent = new Intent(context, PicFullScreenShowActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("imgPath", imgurl_list);
            bundle.putInt("startIndex", 0);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if ("2".equals(mime_type)) {   // 判断是否是视频
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(mime);
            intent.setDataAndType(uri, "video/*");
            Util.openSanfangIntent(context, intent);
        } else if ("3".equals(mime_type)) {   // 判断是否是音频
            // 第三方应用播放器
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri data = Uri.parse(mime);
            intent.setData(data);
            Util.openSanfangIntent(context, intent);
        } else if ("7".equals(mime_type) || "8".equals(mime_type)) {//判断是否是html
            // 显示到自定义的webView中
            Intent intent = new Intent(context, BaseShowWebViewActivity.class);
            intent.putExtra("url", mime);
            intent.putExtra("title", "网页浏览");
            startActivity(intent);
        } else if ("5".equals(mime_type)) {//判断是pdf
            Intent intent_pdf = new Intent(context, BasePDFActivity.class);
            intent_pdf.putExtra("url_path", mime);
            intent_pdf.putExtra("pdf_name", mimeBean.name);
            startActivity(intent_pdf);
        } else if ("4".equals(mime_type)) {//判断是word
            final HttpUtils utils = new HttpUtils();
            File file = new File(UtilVar.FILE_PARENT_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }

            // The local name comes only from the URL. Two files whose URLs give the same name
            // share one path, and the later download replaces the earlier one.
            final String fileName = StringUtil.getHtmlName(mime);
            final String downPath = UtilVar.FILE_PARENT_PATH + "/" + fileName;
            File f = new File(downPath);
            // Any older copy at this path is removed first, so the viewer opens the file just
            // fetched.
            if (f.exists()) {
                f.delete();
            }
            final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
            dialog.show();
            utils.download(mime, downPath, true, false, new RequestCallBack<File>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {

                    // Only successful downloads are recorded. onDestroy deletes exactly the
                    // recorded paths.
                    downPathList.add(downPath);
                    UtilLog.e("tag", "当前下载的path" + downPath);
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The viewer is started through the context with a file Uri of the local copy,
                    // not the remote URL.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromFile(new File(downPath));
                    intent.setDataAndType(uri, "application/msword");
                    Util.openSanfangIntent(context, intent);
                }
            });
        } else {
            // Any type not matched above, such as "6" or "9", is handed to an outside app with
            // only the URL as data.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri data = Uri.parse(mime);
            intent.setData(data);
            Util.openSanfangIntent(context, intent);
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出页面删除下载的文件
        if (downPathList != null && downPathList.size() > 0) {
            for (String path : downPathList) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
