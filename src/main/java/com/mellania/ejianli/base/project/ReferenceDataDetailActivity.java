package com.mellania.ejianli.base.project;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.ReferenceDataInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the second-level references under one parent. Each entry can be opened online or
 * downloaded as a PDF into the app's file folder.
 */
public class ReferenceDataDetailActivity extends BaseActivity {

    private Dialog selectDialog;
    String name;
    String system;
    String parent_reference_id;
    private XListView xlv_reference;
    private ReferenceDataAdapter referenceDataAdapter;
    List<ReferenceDataInfo.ReferencesBean> list;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_reference_data);
        xlv_reference = (XListView) findViewById(R.id.xlv_reference);
        // One request fills the whole list, so paging and pull-to-refresh stay off.
        xlv_reference.setPullLoadEnable(false);
        xlv_reference.setPullRefreshEnable(false);
        // Extras must be read before the title is set and the request is built, since both use
        // them.
        fetchIntent();
        setBaseTitle(name);
        getDetail();
    }
    /**
     * True only when the path resolves to a file strictly below <external storage>/dhyt/file. Both
     * sides are canonicalized, so a name such as "../x" becomes .../dhyt/x.pdf and fails. The
     * trailing separator keeps a sibling like .../dhyt/file2/a.pdf from matching the prefix. The
     * folder itself never counts. Any IOException while resolving gives false.
     */
    private static boolean isInsideDownloadDir(String path) {
        try {
            File base = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dhyt/file").getCanonicalFile();
            File target = new File(path).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    private void fetchIntent (){
        Intent intent = getIntent();
         parent_reference_id = intent.getStringExtra("parent_reference_id");
         system = intent.getStringExtra("system");
         name = intent.getStringExtra("name");
    }
    //上网请求数据
    private void getDetail ()
    {
        Util.createProgressDialog(context, null);
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getReferences;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        // level is always "2" here. The parent id and system come from the launching intent and
        // are null if those extras were absent.
        requestParams.addQueryStringParameter("system", system);
        requestParams.addQueryStringParameter("level", "2");
        requestParams.addQueryStringParameter("parent_reference_id", parent_reference_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart () {
                super.onStart();
            }

            @Override
            public void onFailure (HttpException e, String s)
            {
                UtilLog.e("tag", "返回错误" + s);
                loadNoData();
            }

            @Override
            public void onSuccess (ResponseInfo<String> responseInfo)
            {
                String information = responseInfo.result;
                try
                {
                    JSONObject jsonObject = new JSONObject(information);
                    // errcode and msg are both required keys. getString throws JSONException if
                    // either is missing, and that leads to the no-data state.
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("200"))
                    {
                        // msg carries the payload as a JSON string, which Gson maps onto
                        // ReferenceDataInfo.
                        ReferenceDataInfo referenceDataInfo = JsonUtils.ToGson(msg, ReferenceDataInfo.class);
                        list = referenceDataInfo.getReferences();
                        // A null or empty list shows the no-data state. Only a non-empty list gets
                        // an adapter.
                        if (list != null && list.size() > 0) {
                            referenceDataAdapter = new ReferenceDataAdapter(list);
                            xlv_reference.setAdapter(referenceDataAdapter);
                            loadSuccess();
                        }else {
                            loadNoData();
                        }
                    } else {
                        loadNoData();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    loadNoData();
                }
            }
        });
    }
    /**
     * Single-text rows for the choose-how-to-open dialog. Inside this class, ViewHolder means the
     * nested one below, not the outer static holder.
     */
    class TypeAdapter extends BaseListAdapter<String> {
        public TypeAdapter(Context context, List<String> list) {
            super(context, list);
        }
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null ;
            if(convertView == null ){
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                viewHolder = new ViewHolder();
                viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv.setText(list.get(position));
            return convertView;
        }

        class ViewHolder{
            TextView tv ;
        }
    }

    /**
     * Rows are backed by the list passed in. That same list gives both the count and the items.
     */
    class ReferenceDataAdapter extends BaseAdapter {
        private List<ReferenceDataInfo.ReferencesBean> news;

        public ReferenceDataAdapter(List<ReferenceDataInfo.ReferencesBean> news) {
            this.news = news;
        }

        @Override
        public int getCount() {
            return news.size();
        }

        @Override
        public Object getItem(int position) {
            return news.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.item_reference_data_detail, null);
                holder.tv_reference_data = (TextView) convertView.findViewById(R.id.tv_reference_data);
                holder.tv_reference_download = (TextView) convertView.findViewById(R.id.tv_reference_download);
                holder.iv_reference_download = (ImageView) convertView.findViewById(R.id.iv_reference_download);
                holder.ll_reference_data = (RelativeLayout) convertView.findViewById(R.id.ll_reference_data);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_reference_data.setText(news.get(position).getName());
            // The local copy is keyed by the reference name: name "A" maps to .../dhyt/file/A.pdf.
            // The name comes from the response, so the path is checked before it is read or
            // written.
            final String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dhyt/file/"+news.get(position).getName()+".pdf";
            // The text label means a local copy exists and opens it. The icon means the file must
            // be fetched first. Exactly one of the two is visible.
            if (isInsideDownloadDir(fileName) && Util.isFilePathExist(fileName)){
                holder.tv_reference_download.setVisibility(View.VISIBLE);
                holder.iv_reference_download.setVisibility(View.INVISIBLE);
            }else {
                holder.tv_reference_download.setVisibility(View.INVISIBLE);
                holder.iv_reference_download.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every bind. This stops a recycled row from keeping the
            // path or position of the row it showed before.
            holder.tv_reference_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MuPDFActivity.class);
                    intent.putExtra("path", fileName);
                    intent.putExtra("is_executer", "0");
                    startActivity(intent);
                }
            });

            // Final copy so the download callback can flip this row's label and icon.
            final ViewHolder finalHolder = holder;
            holder.iv_reference_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> list = new ArrayList<>();
                    list.add("在线浏览");
                    list.add("下载并打开");
                    selectDialog = Util.createSelectDialog(context, "选择打开方式", new TypeAdapter(context, list), new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                            selectDialog.dismiss();
                            // Item 0 opens the remote URL in whatever app handles VIEW. Any other
                            // item downloads.
                            if(position1 == 0 ){
                                //浏览器打开
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(news.get(position).getUrl());
                                intent.setData(content_url);
                                startActivity(intent);
                            }else{
                                // Checked again here because the download writes to fileName.
                                if (!isInsideDownloadDir(fileName)) {
                                    Toast.makeText(context, "下载失败", 2000).show();
                                    return;
                                }
                                final Dialog downDialog = Util.createProgressDialog(context,"正在下载...");
                                downDialog.show();
                                HttpUtils httpUtils1 = new HttpUtils();
                                // The two flags are the xUtils auto-resume (on) and auto-rename
                                // (off) options.
                                httpUtils1.download(news.get(position).getUrl(), fileName, true, false, new RequestCallBack<File>() {
                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        downDialog.dismiss();
                                        Toast.makeText(context, "下载失败", 2000).show();
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        // On success the row switches to the open label and the
                                        // viewer starts on the saved file.
                                        downDialog.dismiss();
                                        finalHolder.tv_reference_download.setVisibility(View.VISIBLE);
                                        finalHolder.iv_reference_download.setVisibility(View.INVISIBLE);
                                        Intent intent = new Intent(context, MuPDFActivity.class);
                                        intent.putExtra("path", fileName);
                                        intent.putExtra("is_executer", "0");
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    });
                    selectDialog.show();
                }
            });



            return convertView ;
        }


    }
    /**
     * Holder for ReferenceDataAdapter rows. TypeAdapter uses its own.
     */
    static class ViewHolder
    {
        public TextView tv_reference_download;
        public RelativeLayout ll_reference_data;
        public TextView tv_reference_data;
        private ImageView iv_reference_download;
    }
}
