package com.mellania.ejianli.base.project.updatehistorydata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.base.project.historydata.view.LineDCModelPop;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.WorkDataSearchInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jlhl.task.BaoYanOperationHistoryActivity;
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
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the task files of one template type, 20 per page, with pull-to-refresh and load-more.
 * Tapping a row opens the file according to its type, and a long press opens the edit popup when
 * the unit and level rules allow it.
 */
public class TaskDataFragment extends BaseFragment implements XListView.IXListViewListener {

    View view;
    private XListView xListView;
    private String template_type_id;
    private String project_id;
    private String branch_subitem_id;
    private int parent_custom_id = -1;
    private int all_data = -1;

    private int pageIndex = 1;
    private int pageSize = 20;
    private MyAdapter adapter;
    private int totalPage = 0;
    private int totalRecord = 0;
    private List<WorkDataSearchInfo.File> fileList = new ArrayList<>();
    private String project_id_temp;
    private boolean isVisibleToUser = false;
    private String from;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private List<BottomSelectBean> bottomSelectBeans;
    private String model;
    private String name;
    //是否允许修改模块
    private String originated;
    private String template_unit_kind;
    private String unit_type;
    private RelativeLayout rl_content;


    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);

        fetchIntent();
        bindViews();
        bindListener();
        return view;
    }

    /**
     * Every string argument defaults to "", so the later equals calls on originated,
     * template_unit_kind and from never meet null. A parent_custom_id or all_data of -1 means the
     * argument was absent, and that query parameter is then left out.
     */
    private void fetchIntent() {
        Bundle arguments = getArguments();
        template_type_id = arguments.getString("template_type_id", "");
        project_id = arguments.getString("project_id", "");
        branch_subitem_id = arguments.getString("branch_subitem_id", "");
        parent_custom_id = arguments.getInt("parent_custom_id", -1);
        all_data = arguments.getInt("all_data", -1);
        model = arguments.getString("model", "");
        name = arguments.getString("name", "");
        UtilLog.e("测试frag","model:"+model);
        originated = arguments.getString("originated", "");
        template_unit_kind = arguments.getString("template_unit_kind", "");
        from = arguments.getString("from", "");
        bottomSelectBeans = new ArrayList<>();

    }

    private void bindViews() {

        xListView = (XListView) view.findViewById(R.id.xlv_base);
        rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");

    }

    @Override
    public void initData() {
        super.initData();
        getDatas();

    }


    private void bindListener() {

        //点击之后预览
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long
                    l) {

                // Position 0 is not a file row. File rows start at 1, so a row maps to fileList at
                // i - 1.
                if (i >= 1) {
                    final WorkDataSearchInfo.File file = fileList.get(i - 1);
                    final String path = file.mime;
                    final String type = file.type;
                    final String task_mime_id = file.task_mime_id;
                    // Types 5 and 15 open straight in the web view with no chooser. All other
                    // types get the three-option bottom sheet below.
                    if ("5".equals(type)||"15".equals(type)) {
                        Intent intent = new Intent(context, HistoryDataWebViewActivity
                                .class);
                        intent.putExtra("url", path);
                        intent.putExtra("task_mime_id", task_mime_id);
                        intent.putExtra("title", "网页浏览");
                        intent.putExtra("type", "3");
                        intent.putExtra("print", 1);
                        intent.putExtra("module", 0);
                        intent.putExtra("module_id", file.project_task_id);
                        startActivity(intent);

                    } else {
                        // The same list is reused for every tap, so it is cleared first. Otherwise
                        // options would pile up across taps.
                        bottomSelectBeans.clear();
                        BottomSelectBean bottomSelectBean = new BottomSelectBean();
                        bottomSelectBean.name = "下载查看";
                        bottomSelectBean.onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ("1".equals(type)) {
                                    ArrayList<String> imgPaths = new ArrayList<String>();
                                    imgPaths.add(path);
                                    Intent intent = new Intent(context,
                                            PicFullScreenShowActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("imgPath", imgPaths);
                                    bundle.putInt("startIndex", 0);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if ("2".equals(type)) {

                                    Intent it = new Intent(Intent.ACTION_VIEW);
                                    it.setDataAndType(Uri.parse(path), "video/*");
                                    Util.openSanfangIntent(context, it);


                                } else if ("3".equals(type)) {

                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(path);
                                    intent.setData(content_url);
                                    Util.openSanfangIntent(context,intent);

                                } else if ("11".equals(type)) {

                                    Intent intent = new Intent(context, BasePDFActivity.class);
                                    intent.putExtra("url_path", path);
                                    intent.putExtra("pdf_name", file.name);
                                    startActivity(intent);
                                } else if ("12".equals(type)) {

                                    HttpUtils httpUtils = new HttpUtils();
                                    File pathF = new File(UtilVar.FILE_PARENT_PATH);
                                    if (!pathF.exists()) {
                                        pathF.mkdirs();
                                    }
                                    // The local name comes from the URL, so two files with the
                                    // same name share one local path.
                                    final String downPath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(path);

                                    // Any earlier copy at this path is removed before the download
                                    // writes the file again.
                                    File fileDoc = new File(downPath);
                                    if (fileDoc.exists()) {
                                        fileDoc.delete();
                                    }
                                    final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
                                    dialog.show();
                                    httpUtils.download(path, downPath, true, false, new RequestCallBack<File>() {

                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onLoading(long total, long current, boolean isUploading) {

                                        }

                                        @Override
                                        public void onFailure(HttpException e, String s) {
                                            dialog.dismiss();
                                            ToastUtils.shortgmsg(context, context.getResources().getString(R.string
                                                    .net_error));
                                        }

                                        @Override
                                        public void onSuccess(ResponseInfo<File> responseInfo) {
                                            // Each downloaded path is recorded so that
                                            // onDestroyView can delete it.
                                            downPathList.add(downPath);
                                            UtilLog.e("tag", "当前下载的path" + downPath);
                                            dialog.dismiss();

                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                //添加这一句表示对目标文件临时授权共享访问
                                                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext()
                                                                .getPackageName() + ".fileprovider",
                                                        new File(downPath));//通过FileProvider创建一个content类型的Uri
                                                intent.setDataAndType(uri, "application/msword");
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            } else {
                                                intent.setDataAndType(Uri.fromFile(new File(downPath)), "application/msword");
                                            }
                                            Util.openSanfangIntent(context, intent);
                                        }
                                    });


                                } else {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(path);
                                    intent.setData(content_url);
                                    Util.openSanfangIntent(context,intent);
                                }
                            }
                        };
                        BottomSelectBean bottomSelectBean1 = new BottomSelectBean();
                        bottomSelectBean1.name = "查看相关附件";
                        bottomSelectBean1.onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, FileAboutFileActivity.class);
                                intent.putExtra("type", "3");
                                intent.putExtra("task_mime_id", task_mime_id);
                                startActivity(intent);
                            }
                        };
                        BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
                        bottomSelectBean2.name = "查看相关任务操作记录";
                        bottomSelectBean2.onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // With no project_task_id there is no history to open, so only a
                                // toast is shown.
                                if(StringUtil.isNullOrEmpty(file.project_task_id)){
                                    com.mellania.utils.ToastUtils.show("暂无相关任务操作记录");
                                }else {
                                    Intent intent = new Intent(context, BaoYanOperationHistoryActivity.class);
                                    intent.putExtra("module_id", file.project_task_id);
                                    intent.putExtra("showall", true);
                                    startActivity(intent);
                                }
                            }
                        };
                        bottomSelectBeans.add(bottomSelectBean);
                        bottomSelectBeans.add(bottomSelectBean1);
                        bottomSelectBeans.add(bottomSelectBean2);
                        baseBottomSelectDialog = new BaseBottomSelectDialog(context, "选择打开方式", bottomSelectBeans);
                        baseBottomSelectDialog.show();

                    }
                }


            }
        });

        xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                String level = SpUtils.getInstance(context).getString("level", "");
                // Editing is offered only when originated is "1" or "3" and one of two pairs
                // holds. The first pair is template_unit_kind "4" with a Jianli current unit and
                // level "4" or "2". The second is kind "2" with a Shigongfang current unit and
                // level "4" or "1". Every other case only logs.
                if (originated.equals("1") || originated.equals("3")) {
                    if ((template_unit_kind.equals("4")&&Util.isCurrentUnitIsJianli(context))&&(level.equals("4")||level.equals("2"))) {

                        // The row maps to fileList at position - 1, the same offset the click
                        // listener uses.
                        LineDCModelPop dcModelPop = new LineDCModelPop(activity, ""+fileList.get(position -1).custom_id, "" + fileList.get(position -1).task_mime_id,model,"1",template_type_id,false) {
                            @Override
                            public void refresh() {
                                // After an edit the list reloads from the first page.
                                pageIndex = 1;
                                pageIndex = 1;
                                getDatas();
                            }

                            @Override
                            public void del() {

                            }
                        };
                        // The file's own custom_name is preferred. The name argument is the
                        // fallback when that is empty.
                        if(!StringUtil.isNullOrEmpty(fileList.get(position -1).custom_name)) {
                            dcModelPop.setCustom_name(fileList.get(position -1).custom_name,1);
                        }else{
                            dcModelPop.setCustom_name(name,1);
                        }
                        dcModelPop.showAtLocation(rl_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }else if ((template_unit_kind.equals("2")&&Util.isCurrentUnitIsShigongfang(context))&&(level.equals("4")||level.equals("1"))){

                        LineDCModelPop dcModelPop = new LineDCModelPop(activity, ""+fileList.get(position -1).custom_id, "" + fileList.get(position -1).task_mime_id,model,"1",template_type_id,false) {
                            @Override
                            public void refresh() {
                                pageIndex = 1;
                                pageIndex = 1;
                                getDatas();
                            }

                            @Override
                            public void del() {

                            }
                        };
                        if(!StringUtil.isNullOrEmpty(fileList.get(position -1).custom_name)) {
                            dcModelPop.setCustom_name(fileList.get(position -1).custom_name,1);
                        }else{
                            dcModelPop.setCustom_name(name,1);
                        }
                        dcModelPop.showAtLocation(rl_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        UtilLog.e("测试","不符合条件");
                    }

                } else {
                    UtilLog.e("测试","不符合条件");
                }

                UtilLog.e("测试","template_unit_kind:"+template_unit_kind+"user_level："+level+"Util.isCurrentUnitIsShigongfang:"+Util.isCurrentUnitIsShigongfang(context)+"all:data-->"+all_data);
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });

        //刷新和加载更多
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        getDatas();
    }

    private boolean refreshProject = false;

    /**
     * The new project id is only stored here. It takes effect on the next onRefresh, not
     * immediately.
     */
    public void setProject_id_temp(String project_id_temp) {
        refreshProject = true;
        this.project_id_temp = project_id_temp;
    }

    @Override
    public void onRefresh() {

        if (refreshProject) {
            // The pending id is applied and the flag cleared only when it differs from the current
            // id. An equal id leaves the flag set.
            if (!project_id_temp.equals(project_id)) {
                project_id = project_id_temp;
                refreshProject = false;
            }
        }
        pageIndex = 1;
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. The failure paths decrement it again, so the
        // next load-more retries the same page.
        pageIndex++;
        getDatas();
    }

    /**
     * 查询历史数据
     */
    private void getDatas() {
        // Only a first-page load shows the full loading state. Load-more keeps the current list on
        // screen.
        if (pageIndex == 1) {
            loadStart();
        }

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token",
                null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        // A missing project_group_id is sent as the text "null", because null + "" yields that
        // string.
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        if (!TextUtils.isEmpty(project_id)) {
            params.addQueryStringParameter("project_id", project_id + "");
        }
        params.addQueryStringParameter("template_type_id", template_type_id + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        if (parent_custom_id != -1) {
            params.addQueryStringParameter("parent_custom_id", parent_custom_id + "");
        }
        if (all_data != -1) {
            params.addQueryStringParameter("all_data", all_data + "");
        }
        if (!TextUtils.isEmpty(branch_subitem_id)) {
            params.addQueryStringParameter("branch_subitem_id", branch_subitem_id);
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.taskFilesOfDoc, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failed first page switches to the no-network state. A failed later
                        // page rolls pageIndex back and keeps the rows already shown.
                        if (pageIndex == 1) {
                            loadNonet();
                            Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            pageIndex--;
                            Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                            xListView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            UtilLog.e("taskFilesOfDoc", responseInfo.result);
                            // On success, msg holds the JSON payload. On any other errcode it is
                            // shown as the error text.
                            if (Integer.parseInt(errcode) == 200) {
                                WorkDataSearchInfo searchInfo = JsonUtils.ToGson(msg, WorkDataSearchInfo.class);
                                totalPage = Integer.parseInt(searchInfo.totalPage);
                                totalRecord = Integer.parseInt(searchInfo.totalRecorder);
                                //查到数量后设置到页面
                                if(isVisibleToUser){
                                    setNUM();
                                }

                                //If 获取成功 If 第一页 Do 判断list是否为null或者size<0 If 不为空 adapter实例化和设置。。notifydata else  显示无数据控件 If 加载更多 then 直接追加list
                                if (pageIndex == 1) {
                                    if (searchInfo.files != null && searchInfo.files.size() > 0) {
                                        // The first page replaces fileList and builds a new
                                        // adapter on that same list. Later pages append to it in
                                        // place, so notifyDataSetChanged is enough, and the click
                                        // listeners index into the same list the adapter shows.
                                        fileList = searchInfo.files;
                                        adapter = new MyAdapter(context, fileList);
                                        xListView.setAdapter(adapter);
                                        loadSuccess();
                                        xListView.stopRefresh();
                                    } else {
                                        // An empty or null first page shows the no-data state
                                        // instead of the list.
                                        loadNoData();
                                    }

                                } else {
                                    if (searchInfo.files != null) {
                                        fileList.addAll(searchInfo.files);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                xListView.stopLoadMore();
                                //If 到达最后一页 setfoot 不可点击
                                if (pageIndex >= totalPage) {
                                    xListView.setPullLoadFinish();
                                    xListView.setPullLoadEnable(false);
                                } else {
                                    xListView.setPullLoadEnable(true);
                                }

                            } else {
                                if (pageIndex == 1) {
                                    loadNonet();
                                } else {
                                    // A non-200 reply on a later page rolls the page back and
                                    // shows msg.
                                    pageIndex--;
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    xListView.stopLoadMore();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });


    }

    /**
     * Binds one file row: a padded index, a type icon, number, name, optional code name, uploader,
     * upload time, and a marker for linked tasks.
     */
    class MyAdapter extends BaseListAdapter<WorkDataSearchInfo.File> {

        public MyAdapter(Context ctx, List<WorkDataSearchInfo.File> list) {
            super(ctx, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_history_data, null);
                holder = new ViewHolder();
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
                holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                holder.iv_count_about = (ImageView) convertView.findViewById(R.id.iv_count_about);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            WorkDataSearchInfo.File file = list.get(position);

            // The index is 1-based and padded to three digits. Position 0 gives "001", 9 gives
            // "010", and 99 gives "100". Beyond 999 it simply grows wider.
            if (position < 9) {
                holder.tv_position.setText("00" + (position + 1));
            } else if (position < 99) {
                holder.tv_position.setText("0" + (position + 1));
            } else {
                holder.tv_position.setText((position + 1) + "");
            }
            if ("1".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_jpg);
            } else if ("2".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_wav);
            } else if ("3".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_mp3);
            }else if ("5".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_html);
            } else if ("11".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_pdf);
            } else if ("12".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_doc);
            } else if ("15".equals(file.type)) {
                // Type 15 shows the PDF icon when Util.getFileType of its mime returns 5, and the
                // HTML icon otherwise. Either way a tap opens it in the web view.
                if(Util.getFileType(file.mime)==5){
                    holder.iv_type.setBackgroundResource(R.drawable.history_pdf);

                }else{
                    holder.iv_type.setBackgroundResource(R.drawable.history_html);
                }
            }else if ("9".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_xls);
            } else  {
                holder.iv_type.setBackgroundResource(R.drawable.history_other);
            }

            holder.tv_num.setText("文件编号：" + file.num);
            holder.tv_name.setText("文件名：" + file.name);
            if (!TextUtils.isEmpty(file.code_name)) {
                holder.tv_code_name.setVisibility(View.VISIBLE);
                holder.tv_code_name.setText("" + file.code_name);
            } else {
                // The code name line is hidden when empty, so recycled rows do not keep an earlier
                // row's text.
                holder.tv_code_name.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(file.user_name)) {
                holder.tv_user_name.setText(file.user_name + "  于");
            } else {
                holder.tv_user_name.setText("");
            }
            holder.tv_time.setText(TimeTools.parseTime(file.insert_time, TimeTools.ZI_YMD_HM) + "  上传");
            // The linked-task marker shows only when link_task_id parses to a value above 0.
            if(Util.parseInt(file.link_task_id)>0){
                holder.iv_count_about.setVisibility(View.VISIBLE);
            }else{
                holder.iv_count_about.setVisibility(View.GONE);
            }


            return convertView;
        }

        class ViewHolder {
            TextView tv_num, tv_name, tv_time,
                    tv_user_name, tv_code_name, tv_position;
            ImageView iv_type,iv_count_about;


        }
    }

    /**
     * Records visibility for the success callback. The count is pushed now only if a host name was
     * passed in from.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser&&!TextUtils.isEmpty(from)) {
            setNUM();
        }
    }

    private void setNUM() {
        // from names the host activity, and the cast assumes the fragment is attached to that
        // activity. Any other value pushes nothing.
        switch (from) {
            case "TaskIndependenceDataActivity":
                ((TaskIndependenceDataActivity) getActivity()).setNum(totalRecord);
                break;
            case "InformMeetingDataActivity":
                ((InformMeetingDataActivity) getActivity()).setNum(totalRecord);
                break;
        }
    }

    private List<String> downPathList = new ArrayList<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Deletes the documents downloaded for viewing once this view is destroyed.
        if (downPathList != null && downPathList.size() > 0) {
            for (String path : downPathList) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1111 returning OK reloads the list through the same
        // path as a pull refresh, including any pending project id.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }


}
