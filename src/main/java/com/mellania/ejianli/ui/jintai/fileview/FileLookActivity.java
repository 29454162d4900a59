package com.mellania.ejianli.ui.jintai.fileview;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetPlotFiles;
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
import com.mellania.ejianli.view.XListView;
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
 * 文件列表预览
 */
public class FileLookActivity extends BaseActivity {
    /**
     * 计划节点id
     */
    private String node_id;
    private XListView xlv_base;
    /**
     * pageIndex is 1-based, and page 1 means the list is being replaced rather than appended to.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private List<GetPlotFiles.FileInfo> files = new ArrayList<GetPlotFiles.FileInfo>();
    private FileAdapter fileAdapter;
    private List<String> downPathList = new ArrayList<>(); //存储下载地址
    private GetPlotFiles getPlotFiles;
    private String unit_id;
    /**
     * Values 1 to 15 each select a file endpoint in getData. 14 and 15 also enable the signing
     * page and the task button.
     */
    private int pagetype = 1;//默认是进入计划
    private String startTime;
    private String endTime;
    private String fileName;
    private String summary;
    private String project_group_id;
    /**
     * This is used only by the task button, and only when it is non-empty.
     */
    private String url;//发起任务的网页地址

    /**
     * The order matters. The layout must be set before bindViews can find the list, and
     * fetchIntent must run before initData and getData, which read pagetype, url and the filters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    private void bindListener() {
        xlv_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one higher than indices into files, so position 0 and any
                // position past the last file match no file and are ignored. With 20 files loaded,
                // positions 1 to 20 map to files 0 to 19.
                if (position < 1 || position > files.size()) {
                    return;
                }
                // The type code chooses the viewer. 1 is an image, 2 is video and 3 is audio. 4, 6
                // and 9 are downloaded first, 5 opens the PDF viewer, and 7 and 8 open web pages.
                // Any other type opens mime directly as a URL. In every branch, mime holds the
                // file's address.
                if ("1".equals(files.get(position - 1).type)) {
                    //图片
                    List<String> imgPath = new ArrayList<>();
                    imgPath.add(files.get(position - 1).mime);
                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                    Bundle bundle = new Bundle();
                    // The list holds just this one image, so the viewer starts at index 0.
                    bundle.putSerializable("imgPath", (Serializable) imgPath);
                    bundle.putInt("startIndex", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("2".equals(files.get(position - 1).type)) {
                    //视频
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(files.get(position - 1).mime);
                    intent.setDataAndType(uri, "video/*");
                    Util.openSanfangIntent(context, intent);
                } else if ("3".equals(files.get(position - 1).type)) {
                    //音频
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(files.get(position - 1).mime);
                    intent.setDataAndType(uri, "audio/MP3");
                    Util.openSanfangIntent(context, intent);
                } else if ("4".equals(files.get(position - 1).type) || "6".equals(files.get(position - 1).type) || "9".equals(files.get(position - 1).type)) {
                    //doc  DXF  exl  下载到手机进行预览

                    downFile(files.get(position - 1).mime, files.get(position - 1).type);
                } else if ("5".equals(files.get(position - 1).type)) {
                    // pdf
                    Intent intent = new Intent(FileLookActivity.this.context, BasePDFActivity.class);
                    intent.putExtra("url_path", files.get(position - 1).mime);
                    intent.putExtra("pdf_name", files.get(position - 1).name);
                    startActivity(intent);
                } else if ("7".equals(files.get(position - 1).type)) {
                    //采用 webview预览
                    if (pagetype == 15) {
                        //质量验收文件list
                        Intent intent = new Intent(FileLookActivity.this.context, FileWebSignActivity.class);
                        intent.putExtra("url", files.get(position - 1).mime);
                        intent.putExtra("title", "网页浏览");
                        intent.putExtra("pagetype", pagetype);
                        intent.putExtra("file_id", files.get(position-1).quality_accept_mime_id);
                        intent.putExtra("file_name", files.get(position-1).name);
                        startActivity(intent);
                    } else if (pagetype == 14) {
                        Intent intent = new Intent(FileLookActivity.this.context, FileWebSignActivity.class);
                        intent.putExtra("url", files.get(position - 1).mime);
                        intent.putExtra("title", "网页浏览");
                        intent.putExtra("pagetype", pagetype);
                        intent.putExtra("file_id", files.get(position-1).quality_control_mime_id);
                        intent.putExtra("file_name", files.get(position-1).name);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(FileLookActivity.this.context, BaseShowWebViewActivity.class);
                        intent.putExtra("url", files.get(position - 1).mime);
                        intent.putExtra("title", "网页浏览");
                        intent.putExtra("pagetype", pagetype);
                        startActivity(intent);
                    }
                } else if("8".equals(files.get(position-1).type)){
                    if (pagetype == 15) {
                        //质量验收文件list
                        Intent intent = new Intent(FileLookActivity.this.context, FileWebSignActivity.class);
                        intent.putExtra("url", files.get(position - 1).mime);
                        intent.putExtra("title", "网页浏览");
                        intent.putExtra("pagetype", pagetype);
                        intent.putExtra("file_id", files.get(position-1).quality_accept_mime_id);
                        intent.putExtra("file_name", files.get(position-1).name);
                        startActivity(intent);
                    } else if (pagetype == 14) {
                        Intent intent = new Intent(FileLookActivity.this.context, FileWebSignActivity.class);
                        intent.putExtra("url", files.get(position - 1).mime);
                        intent.putExtra("title", "网页浏览");
                        intent.putExtra("pagetype", pagetype);
                        intent.putExtra("file_id", files.get(position-1).quality_control_mime_id);
                        intent.putExtra("file_name", files.get(position-1).name);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(FileLookActivity.this.context, BaseShowWebViewActivity.class);
                        intent.putExtra("url", files.get(position - 1).mime);
                        intent.putExtra("title", "网页浏览");
                        intent.putExtra("pagetype", pagetype);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(files.get(position - 1).mime);
                    intent.setData(content_url);
                    Util.openSanfangIntent(context, intent);
                }
            }
        });

        xlv_base.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the next success replace the list and turns
                // pull-to-load back on.
                pageIndex = 1;
                xlv_base.setPullLoadEnable(true);
                xlv_base.setPullRefreshEnable(true);
                getData();

            }

            @Override
            public void onLoadMore() {

                // Another page is requested only while the server's total is larger than the
                // number of files loaded. The next page number comes from the server's curPage,
                // not the local counter. For example, with a total of 45, 20 files loaded and
                // curPage 1, page 2 is requested.
                if (getPlotFiles != null && getPlotFiles.totalRecorder > files.size()) {
                    pageIndex = getPlotFiles.curPage + 1;
                    getData();
                } else {
                    xlv_base.setPullLoadFinish();
                }

            }
        });
    }

    /**
     * Fetches one page of the folder chosen by pagetype. The optional filters and ids are sent
     * only when they are non-null, and the token read from preferences goes in the Authorization
     * header.
     */
    private void getData() {
        String token = (String) SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        if (unit_id != null) {
            params.addQueryStringParameter("unit_id", unit_id);
        }
        if (project_group_id != null) {
            params.addQueryStringParameter("project_group_id", project_group_id);
        }

        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        if (startTime != null) {
            params.addQueryStringParameter("startTime", startTime + "");
        }
        if (endTime != null) {
            params.addQueryStringParameter("endTime", endTime + "");
        }
        if (fileName != null) {
            params.addQueryStringParameter("fileName", fileName + "");
        }
        if (summary != null) {
            params.addQueryStringParameter("summary", summary + "");
        }

        // Each pagetype maps to its own endpoint and to its own name for the folder id parameter,
        // always filled from node_id.
        String path = null;
        if (pagetype == 1) {
            //资料计划 树形获取文档列表
            path = ConstantUtils.getPlotFiles;
            if (node_id != null) {
                params.addQueryStringParameter("quality_plot_folder_id", node_id + "");
            }

        } else if (pagetype == 2) {
            //教育培训 树形获取获取文档列表
            path = ConstantUtils.getQualityEducationFiles;
            if (node_id != null) {
                params.addQueryStringParameter("quality_education_folder_id", node_id + "");
            }

        } else if (pagetype == 3) {
            //安全学习培训
            path = ConstantUtils.getSafetyEducationFiles;
            if (node_id != null) {
                params.addQueryStringParameter("safety_education_folder_id", node_id + "");
            }

        } else if (pagetype == 4) {
            //质量保证
            path = ConstantUtils.getQualityAssuranceFiles;
            if (node_id != null) {
                params.addQueryStringParameter("quality_assurance_folder_id", node_id + "");
            }

        } else if (pagetype == 5) {
            //质量的兴趣小组
            path = ConstantUtils.getQualityInterestFiles;
            if (node_id != null) {
                params.addQueryStringParameter("quality_interest_folder_id", node_id + "");
            }

        } else if (pagetype == 6) {
            //安全的兴趣小组
            path = ConstantUtils.getSafetyInterestFiles;
            if (node_id != null) {
                params.addQueryStringParameter("safety_interest_folder_id", node_id + "");
            }

        } else if (pagetype == 7) {
            //安全组织机构
            path = ConstantUtils.getSafetyOrgFiles;
            if (node_id != null) {
                params.addQueryStringParameter("safety_org_folder_id", node_id + "");
            }

        } else if (pagetype == 8) {
            //安全规章制度
            path = ConstantUtils.getSafetyRegulationFiles;
            if (node_id != null) {
                params.addQueryStringParameter("safety_regulation_folder_id", node_id + "");
            }

        } else if (pagetype == 9) {
            //安全应急预案
            path = ConstantUtils.getSafetyEmergencyFiles;
            if (node_id != null) {
                params.addQueryStringParameter("safety_emergency_folder_id", node_id + "");
            }

        } else if (pagetype == 10) {
            //安全环境安全保护措施
            path = ConstantUtils.getSafetyEnvironmentFiles;
            if (node_id != null) {
                params.addQueryStringParameter("safety_environment_folder_id", node_id + "");
            }

        } else if (pagetype == 11) {
            //安全防汛管理
            path = ConstantUtils.getSafetyFloodFiles;
            if (node_id != null) {
                params.addQueryStringParameter("safety_flood_folder_id", node_id + "");
            }

        } else if (pagetype == 12) {
            //安全消防管理
            path = ConstantUtils.getSafetyFireFiles;
            if (node_id != null) {
                params.addQueryStringParameter("safety_fire_folder_id", node_id + "");
            }

        } else if (pagetype == 13) {
            //安全其他
            path = ConstantUtils.getSafetyOtherFiles;
            if (node_id != null) {
                params.addQueryStringParameter("safety_other_folder_id", node_id + "");
            }
        } else if (pagetype == 14) {
            //质量控制文件
            path = ConstantUtils.getQualityControlFiles;
            if (node_id != null) {
                params.addQueryStringParameter("quality_control_folder_id", node_id + "");
            }
        } else if (pagetype == 15) {
            //质量验收文件
            path = ConstantUtils.getQualityAcceptFiles;
            if (node_id != null) {
                params.addQueryStringParameter("quality_accept_folder_id", node_id + "");
            }
        } else {
            // A pagetype outside 1 to 15 has no endpoint. The method returns before loadStart, so
            // no request is sent and no loading state is shown.
            return;
        }
        UtilLog.e("tag", "url:" + path + "--" + unit_id + "--" + node_id + "--" + pagetype + "--summary:" + summary + "--" + fileName);


        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, path, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // When errcode is "200", msg holds the page as JSON. Otherwise msg is the text
                    // shown to the user.
                    if (errcode.equals("200")) {

                        getPlotFiles = JsonUtils.ToGson(msg, GetPlotFiles.class);
                        if (getPlotFiles.files != null && getPlotFiles.files.size() > 0) {
                            // Page 1 replaces the list with the server's list and binds a new
                            // adapter. Later pages append to that same list, so onRefresh must
                            // reset pageIndex to 1, or a refresh would add duplicates.
                            if (pageIndex == 1) {
                                files = getPlotFiles.files;
                                //绑定数据
                                fileAdapter = new FileAdapter();
                                xlv_base.setAdapter(fileAdapter);
                            } else {
                                files.addAll(getPlotFiles.files);
                                fileAdapter.notifyDataSetChanged();
                            }
                            // Pull-to-load is closed once the loaded count reaches the server
                            // total. With a total of 45 and pageSize 20, this happens after the
                            // third page, when 20 + 20 + 5 files are loaded.
                            if (getPlotFiles.totalRecorder <= files.size()) {
                                xlv_base.setPullLoadFinish();
                            }
                        } else {
                            // An empty page or an error code leaves the current list untouched.
                            // Only a first page shows the no-data state; later pages just show msg
                            // as a toast.
                            if (pageIndex == 1) {
                                loadNoData();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNoData();
                        } else {
                            ToastUtils.shortgmsg(context, msg);
                        }
                    }
                    // This is reached only when the response parsed. Both indicators are stopped
                    // because this request may have come from either a refresh or a load-more.
                    xlv_base.stopRefresh();
                    xlv_base.stopLoadMore();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure on a later page keeps the rows already shown and only stops
                // the loading indicators.
                if (pageIndex == 1) {
                    loadNonet();
                }
                xlv_base.stopLoadMore();
                xlv_base.stopRefresh();
                UtilLog.e("tag", e.toString());
            }
        });
    }

    private void initData() {
        setBaseTitle("文件预览");
        xlv_base.setPullLoadEnable(true);
        xlv_base.setPullRefreshEnable(true);

        String unit_type = (String) SpUtils.getInstance(context).get("unit_type", null);
        // The task button appears only on the quality control and acceptance lists (types 14 and
        // 15), only when the stored unit_type is "8", and only when a url was passed.
        // onRight1Click relies on this check, because it uses url without testing it.
        if ((pagetype == 14 || pagetype == 15) && "8".equals(unit_type) && !StringUtil.isNullOrEmpty(url)) {
            //单位类型为8时显示发起任务按钮
            setRight1ResouceId(R.drawable.add_change_task);
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        //发起任务按钮
        Intent intent = new Intent(context, FileWebActivity.class);
        // Every carriage return and line feed is removed from the url before it is handed on, so
        // line breaks from the caller never reach the loaded address.
        intent.putExtra("url", (url.replaceAll("\r|\n","")));
        intent.putExtra("title", "网页");
        intent.putExtra("isAddToken", false);
        UtilLog.e("tag", "" + url);
        startActivity(intent);
    }

    private void bindViews() {
        xlv_base = (XListView) findViewById(R.id.xlv_base);
    }

    private void fetchIntent() {
        node_id = getIntent().getStringExtra("node_id");
        project_group_id = getIntent().getStringExtra("project_group_id");
        // Supervision and construction units always use the unit_id stored in preferences, even
        // when the caller passed one in the intent.
        if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
            String lastPageUnit_id = SpUtils.getInstance(context).get("unit_id", "");
            unit_id = lastPageUnit_id;
        } else {
            unit_id = getIntent().getStringExtra("unit_id");
        }

        /**
         * 计划下的文件pagetype是1
         * 教育培训下的文件是2
         */
        //2级界面区分 进入到是哪一个节点
        pagetype = getIntent().getIntExtra("pagetype", 1);
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        fileName = getIntent().getStringExtra("fileName");
        summary = getIntent().getStringExtra("summary");

        url = getIntent().getStringExtra("url");
    }

    /**
     * 下载文件
     */
    private void downFile(String downpaths, String otherType) {
        HttpUtils httpUtils = new HttpUtils();
        File file = new File(UtilVar.FILE_PARENT_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The local name is derived from the download URL, so two files with the same derived name
        // share one path. Any earlier copy at that path is deleted before downloading.
        final String downPath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(downpaths);
        File file1 = new File(downPath);
        if (file1.exists()) {
            file1.delete();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
        dialog.show();
        // Downloads into the shared file directory, which is created above if it is missing. The
        // progress dialog is dismissed on both success and failure.
        httpUtils.download(downpaths, downPath, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {


            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                //文件下载成功
                downPathList.add(downPath);
                UtilLog.e("tag", "当前下载的path" + downPath);
                dialog.dismiss();
                // Each downloadable type is opened with its own MIME type. A type other than 4, 6
                // or 9 is downloaded but not opened.
                if ("4".equals(otherType)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromFile(new File(downPath));

                    intent.setDataAndType(uri, "application/msword");
                    Util.openSanfangIntent(context, intent);

                } else if ("9".equals(otherType)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromFile(new File(downPath));

                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                    Util.openSanfangIntent(context, intent);

                } else if ("6".equals(otherType)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromFile(new File(downPath));

                    intent.setDataAndType(uri, "application/x-autocad");

                    Util.openSanfangIntent(context, intent);

                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

            }
        });
    }

    /**
     * Deletes every file this screen downloaded, even if an outside viewer was opened on it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downPathList != null && downPathList.size() > 0) {
            for (String path : downPathList) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Caches one row's views so a recycled row does not look them up again.
     */
    static class ViewHolder {
        public ImageView iv_file_type;
        public TextView tv_upload_user;
        public TextView tv_unit_type;
        public TextView tv_time;
        public TextView tv_file_name;
        public ImageView iv_summary;
    }

    /**
     * Shows the shared files list. When page 1 arrives, the adapter is replaced together with the
     * list.
     */
    private class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler works only from the position.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, so every bind must reset the icon, name, user and time, or a
            // reused row would keep the values of the row it showed before.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_file_look, null);
                holder.iv_file_type = (ImageView) convertView.findViewById(R.id.iv_file_type);
                holder.tv_upload_user = (TextView) convertView.findViewById(R.id.tv_upload_user);
                holder.tv_unit_type = (TextView) convertView.findViewById(R.id.tv_unit_type);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
                holder.iv_summary = (ImageView) convertView.findViewById(R.id.iv_summary);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if ("1".equals(files.get(position).type)) {
                //图片
                holder.iv_file_type.setImageDrawable(getResources().getDrawable(R.drawable.file_type_pic));
            } else if ("2".equals(files.get(position).type)) {
                //视频

                holder.iv_file_type.setImageDrawable(getResources().getDrawable(R.drawable.file_type_file));
            } else if ("3".equals(files.get(position).type)) {
                //音频
                holder.iv_file_type.setImageDrawable(getResources().getDrawable(R.drawable.file_type_file));
            } else if ("4".equals(files.get(position).type)) {
                //doc
                holder.iv_file_type.setImageDrawable(getResources().getDrawable(R.drawable.file_type_word));
            } else if ("5".equals(files.get(position).type)) {
                // pdf
                holder.iv_file_type.setImageDrawable(getResources().getDrawable(R.drawable.file_type_pdf));
            } else if ("6".equals(files.get(position).type)) {
                //DXF CAD
                holder.iv_file_type.setImageDrawable(getResources().getDrawable(R.drawable.file_type_cad));
            } else if ("7".equals(files.get(position).type)) {
                // 网页类型
                holder.iv_file_type.setImageDrawable(getResources().getDrawable(R.drawable.file_type_file));
            } else if("8".equals(files.get(position).type)){
                //pdf图标
                holder.iv_file_type.setImageDrawable(getResources().getDrawable(R.drawable.file_type_pdf));
            }else if("9".equals(files.get(position).type)){
                //exl
                holder.iv_file_type.setImageDrawable(getResources().getDrawable(R.drawable.file_type_exl));
            }else {
                holder.iv_file_type.setImageDrawable(getResources().getDrawable(R.drawable.file_type_file));
            }
            holder.tv_file_name.setText(files.get(position).name);
            holder.tv_upload_user.setText("上传人:" + files.get(position).user_name);

            // A missing time or "0" is shown as blank instead of being parsed into a date.
            if (files.get(position).insert_time == null || "0".equals(files.get(position).insert_time)) {
                holder.tv_time.setText("");
            } else {
                holder.tv_time.setText(TimeTools.parseTime(files.get(position).insert_time, TimeTools.ZI_YMD));
            }
            // The listener is set again on every bind so that it reads the summary of the row's
            // current position, not the position the recycled view held before.
            holder.iv_summary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FileSummaryActivity.class);
                    intent.putExtra("summary", files.get(position).summary);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }


}
