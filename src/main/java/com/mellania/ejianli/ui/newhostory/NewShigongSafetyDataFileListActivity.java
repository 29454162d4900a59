package com.mellania.ejianli.ui.newhostory;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mellania.R;
import com.mellania.ejianli.bean.ShigongCatalogsBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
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
 * 安全资料模块
 */
public class NewShigongSafetyDataFileListActivity extends BaseActivity {
    private ListView lv_data;
    private String safety_dossier_catalog_id;// 目录的id
    private String title_name;
    private List<String> downPathList = new ArrayList<>();// 下载过后的文件地址    当退出当前activity的时候需要删除这些文件


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        getData();
    }

    /**
     * Shows the loading state. The request then ends in loadSuccess, loadNoData or loadNonet,
     * except when JSON parsing throws.
     */
    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String newUrl = ConstantUtils.getSafetyDossierDocuments;
        HttpUtils xutils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(activity).getString("project_group_id", ""));
        params.addQueryStringParameter("safetyDossierCatalogId", safety_dossier_catalog_id);
        addXUtilThread(xutils.send(HttpRequest.HttpMethod.GET, newUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                UtilLog.e("tag", msg.toString());
                ToastUtils.shortgmsg(context, "获取数据失败");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    // Read before the errcode check, so a response without "msg" throws even on an
                    // error code. The exception is only printed and the loading state stays.
                    String msg1 = jo.getString("msg");
                    if (errcode.equals("200")) {
                        loadSuccess();
                        // The "msg" field holds the catalog as JSON text and is parsed again here.
                        // Its documents list feeds both the adapter and the click handler.
                        ShigongCatalogsBean data = JsonUtils.ToGson(msg1, ShigongCatalogsBean.class);
                        setData(data.documents);
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * The adapter and the click handler read the same documents list, so a row position always
     * names the same document in both.
     */
    private void setData(final List<ShigongCatalogsBean.DocumentsBean> documents) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        lv_data.setAdapter(new MyBaseAdapter() {
            @Override
            public int getNum() {
                // A list rejected by Util.isListNotNull gives zero rows, so a null documents list
                // is never indexed.
                if (Util.isListNotNull(documents))
                    return documents.size();
                return 0;
            }

            @Override
            public View getContenView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_all_archive, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.tv_position.setVisibility(View.VISIBLE);
                // The shown index is 1-based and padded to three digits. Position 0 shows 001, 9
                // shows 010, 99 shows 100, and 999 shows 1000 unpadded.
                if (position + 1 > 99) {
                    holder.tv_position.setText((position + 1) + "");
                } else if (position + 1 > 9) {
                    holder.tv_position.setText(0 + "" + (position + 1));
                } else {
                    holder.tv_position.setText(0 + "" + 0 + (position + 1));
                }
                ShigongCatalogsBean.DocumentsBean bean = documents.get(position);
                // The top section of the shared archive item is always hidden in this list.
                holder.ll_top.setVisibility(View.GONE);
                holder.tv_file_name.setText(documents.get(position).name);
                holder.tv_name.setText(documents.get(position).userName + "于");
                holder.tv_up_time.setText(TimeTools.parseTime(documents.get(position).uploadTime, TimeTools.ZI_YMD_HM) + "上传");
                // Codes 7 and 8 share the html icon. Any other code, including a null type, falls
                // back to the generic icon.
                if ("1".equals(bean.type)) {
                    holder.iv_type.setImageResource(R.drawable.history_jpg);
                } else if ("2".equals(bean.type)) {
                    holder.iv_type.setImageResource(R.drawable.history_wav);
                } else if ("3".equals(bean.type)) {
                    holder.iv_type.setImageResource(R.drawable.history_mp3);
                } else if ("4".equals(bean.type)) {
                    holder.iv_type.setImageResource(R.drawable.history_doc);
                } else if ("5".equals(bean.type)) {
                    holder.iv_type.setImageResource(R.drawable.history_pdf);
                } else if ("6".equals(bean.type)) {
                    holder.iv_type.setImageResource(R.drawable.history_cad);
                } else if ("7".equals(bean.type) || "8".equals(bean.type)) {
                    holder.iv_type.setImageResource(R.drawable.history_html);
                } else if ("9".equals(bean.type)) {
                    holder.iv_type.setImageResource(R.drawable.history_xls);
                } else {
                    holder.iv_type.setImageResource(R.drawable.history_other);
                }
                holder.tv_number.setText("文件编号：" + bean.number);
                return convertView;
            }

            class ViewHolder {
                ImageView iv_type, iv_un_sign;
                LinearLayout ll_top;
                TextView tv_number, tv_name, tv_up_time, tv_file_name, tv_task, tv_position;
                TextView tv_archive_ok;

                public ViewHolder(View view) {
                    iv_type = (ImageView) view.findViewById(R.id.iv);
                    ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
                    iv_un_sign = (ImageView) view.findViewById(R.id.iv_un_sign);
                    tv_archive_ok = (TextView) view.findViewById(R.id.tv_archive_ok);
                    tv_file_name = (TextView) view.findViewById(R.id.tv_file_name);
                    tv_name = (TextView) view.findViewById(R.id.tv_name);
                    tv_number = (TextView) view.findViewById(R.id.tv_number);
                    tv_up_time = (TextView) view.findViewById(R.id.tv_up_time);
                    tv_task = (TextView) view.findViewById(R.id.tv_task);
                    tv_position = (TextView) view.findViewById(R.id.tv_position);
                }
            }
        });
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ShigongCatalogsBean.DocumentsBean documentsBean = documents.get(position);
                String mime = documentsBean.mime;
                String type = documentsBean.type;
                // Dispatch uses the same type codes as the icons above. Only type 4 is downloaded
                // first; every other type is opened from its mime URL, and unknown types get a
                // plain view intent.
                if ("1".equals(type)) {
                    List<String> imgUrls = new ArrayList<>();
                    imgUrls.add(mime);
                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                    Bundle bundle = new Bundle();
                    // A one-element image list, opened at index 0.
                    bundle.putSerializable("imgPath", (Serializable) imgUrls);
                    bundle.putInt("startIndex", 0);
                    UtilLog.e("tag", "点击的位置" + position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    Intent MPIntent = new Intent(Intent.ACTION_VIEW);
                    Uri mPUri = Uri.parse(mime);
                    MPIntent.setDataAndType(mPUri, "video/*");
                    Util.openSanfangIntent(context, MPIntent);
                } else if ("3".equals(type)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(mime);
                    intent.setData(content_url);
                    Util.openSanfangIntent(context, intent);
                } else if ("7".equals(type) || "8".equals(type)) {
                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                    intent.putExtra("url", mime);
                    intent.putExtra("title", "网页浏览");
                    startActivity(intent);
                } else if ("5".equals(type)) {
                    Intent intent = new Intent(context, BasePDFActivity.class);
                    intent.putExtra("url_path", mime);
                    intent.putExtra("pdf_name", documentsBean.name);
                    startActivity(intent);
                } else if ("4".equals(type)) {
                    HttpUtils xutils = new HttpUtils();
                    File file = new File(UtilVar.FILE_PARENT_PATH);
                    if (!file.exists()) file.mkdirs();
                    // The local name comes from the URL via StringUtil.getHtmlName, placed under
                    // FILE_PARENT_PATH, which is created first if absent.
                    String path = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(mime);
                    File path_file = new File(path);
                    // An earlier copy at the same path is removed so the download writes a new
                    // file.
                    if (path_file.exists()) path_file.delete();
                    final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
                    dialog.show();
                    xutils.download(mime, path, true, false, new RequestCallBack<File>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            // Only completed downloads are recorded, so onDestroy removes only
                            // those files.
                            downPathList.add(path);
                            UtilLog.e("tag", "当前下载的path" + path);
                            dialog.dismiss();
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //判断7.0
                                Uri photoUri = FileProvider.getUriForFile(context,
                                        context.getApplicationContext().getPackageName() + ".fileprovider", new File(path));
                                intent.setDataAndType(photoUri, "application/msword");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                intent.setDataAndType(Uri.fromFile(new File(path)), "application/msword");
                            }
                            Util.openSanfangIntent(context, intent);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // The dialog is dismissed on both outcomes, so it never stays open
                            // after the request ends.
                            dialog.dismiss();
                            ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                        }
                    });
                } else {
                    Intent mIntent = new Intent();
                    mIntent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(mime);
                    mIntent.setData(content_url);
                    Util.openSanfangIntent(context, mIntent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Downloaded copies live only as long as this screen. Each one is deleted if it still
        // exists.
        if (downPathList != null && downPathList.size() > 0) {
            for (String s : downPathList) {
                File f = new File(s);
                if (f.exists()) f.delete();
            }
        }
    }

    private void bindViews() {
        lv_data = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void fetchIntent() {
        safety_dossier_catalog_id = getIntent().getStringExtra("safety_dossier_catalog_id");
        title_name = getIntent().getStringExtra("name");
        // A missing or empty title falls back to 按资料.
        if (TextUtils.isEmpty(title_name)) {
            setBaseTitle("按资料");
        } else {
            setBaseTitle(title_name);
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }
}
