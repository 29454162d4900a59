package com.mellania.ejianli.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdfdemo.WorkCommunicatePDFActivity;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.CodeDrawResult;
import com.mellania.ejianli.bean.FloorResult;
import com.mellania.ejianli.bean.SectionResult;
import com.mellania.ejianli.bean.TaskChildCodeResult;
import com.mellania.ejianli.bean.TopCodeResult;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeDrawListActivity extends BaseActivity {

    private TextView tv_file_path;
    private ListView lv;
    private List<CodeDrawResult.Draw> documentList = new ArrayList<CodeDrawResult.Draw>();
    private TextView tv_no_data;

    private TextView tv_floor_name;
    private LinearLayout ll_floor_name;
    private String project_id;
    private String project_name;

    private String project_cur_code_id; //当前阶段id必传
    public String code_tree_id;//当前节点树id  下一页节点id等于当前页传过去的此id
    private String floor_id; //层id
    private String section_id;
    private String file_type;
    private String pdfPath;  //下载的pdf本地路径
    private String parent_path; //上一页传过来的节点路径
    private boolean assign_guajie;
    private String module_type;//模块类型

    private final int PAGE_ONE_CODE = 1; //顶级节点页面
    private final int PAGE_TWO_CODE = 2; //节点在层/段级图纸页面
    private final int PAGE_THREE_CODE = 3;//节点在层根节点子节点页面
    private final int PAGE_FOUR_FLOOR = 4;//节点第一次跳转楼层页面
    private final int PAGE_FIVE_SECTION = 5;//节点第一次跳转段级页面
    private final int PAGE_FINAL_CODE = 6;//末级节点页面
    private int pageType = PAGE_ONE_CODE;
    private final int TO_SELECT_FLOOR = 0;
    private boolean isOnlyRequstDrawList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.code_draw_list);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getData();
    }

    private void getData() {
        // pageType and isOnlyRequstDrawList both come from the intent and together choose the
        // first request. When the flag is set, the node, floor or section lookup is skipped and
        // only drawings are fetched. PAGE_ONE_CODE ignores the flag.
        if (pageType == PAGE_ONE_CODE) {//页面过来的
            getTopCode();
        } else if (pageType == PAGE_TWO_CODE) {//节点go -下一页
            if (isOnlyRequstDrawList) {
                getDraw();
            } else {
                getCode();
            }
        } else if (pageType == PAGE_THREE_CODE) {
            if (isOnlyRequstDrawList) {
                getDraw();
            } else {
                getCode();
            }
        } else if (pageType == PAGE_FOUR_FLOOR) {//新图纸首页最后是层 点击按钮 弹出楼层
            if (isOnlyRequstDrawList) {
                getDraw();
            } else {
                getFloor(code_tree_id);
            }
        } else if (pageType == PAGE_FIVE_SECTION) {//新图纸首页最后是段 点击按钮 弹出  段
            if (isOnlyRequstDrawList) {
                getDraw();
            } else {
                getSections(floor_id);
            }

        } else if(isOnlyRequstDrawList){

            getDraw();
        }else {
            getCode();
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_cur_code_id = intent.getStringExtra("project_cur_code_id");
        floor_id = intent.getStringExtra("floor_id");
        section_id = intent.getStringExtra("section_id");
        parent_path = intent.getStringExtra("parent_path");
        code_tree_id = intent.getStringExtra("code_tree_id");
        // Missing extras keep the field defaults, so a plain launch opens as PAGE_ONE_CODE.
        pageType = intent.getIntExtra("pageType", pageType);
        isOnlyRequstDrawList = intent.getBooleanExtra("isOnlyRequstDrawList", isOnlyRequstDrawList);
        file_type = intent.getStringExtra("file_type");
        assign_guajie = intent.getBooleanExtra("assign_guajie", false);
        module_type = intent.getStringExtra("module_type");
    }


    private void bindViews() {
        tv_file_path = (TextView) findViewById(R.id.tv_file_path);
        lv = (ListView) findViewById(R.id.lv);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        tv_floor_name = (TextView) findViewById(R.id.tv_floor_name);
        ll_floor_name = (LinearLayout) findViewById(R.id.ll_floor_name);
    }

    private void initDatas() {
        // Only the first page shows the project picker row; deeper pages read the project from
        // preferences.
        if (pageType == PAGE_ONE_CODE) {//页面过来的
            ll_floor_name.setVisibility(View.VISIBLE);
        } else {
            ll_floor_name.setVisibility(View.GONE);
        }
        String user_id = SpUtils.getInstance(context).getString("user_id", "");
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        if (!StringUtil.isNullOrEmpty(user_id) && !StringUtil.isNullOrEmpty(project_group_id)) {
            // The keys are scoped by user and project group, and onActivityResult writes the same
            // keys, so both places must change together. If either id is empty, project_id and
            // project_name stay null.
            project_id = SpUtils.getInstance(context).getString(user_id + project_group_id + "code_drawproject_id", null);
            project_name = SpUtils.getInstance(context).getString(user_id + project_group_id + "code_drawproject_name", null);
        }
        tv_floor_name.setText(project_name);

        setBaseTitle("节点图纸");

        if (!StringUtil.isNullOrEmpty(parent_path)) {
            tv_file_path.setText("当前路径:" + parent_path);
        } else {
            tv_file_path.setText("当前路径:");
        }
    }

    private void bindListeners() {
        tv_floor_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BaseSelectFloorActivity.class);
                startActivityForResult(intent, TO_SELECT_FLOOR);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                final CodeDrawResult.Draw draw = documentList.get(position);
                if (draw.is_file) {//文件
                    Intent intent = new Intent(context, WorkCommunicatePDFActivity.class);
                    // code_design_id is sent as concatenated text, so a null id arrives as the
                    // text "null", while file_id is left out when the id is null.
                    intent.putExtra("code_design_id", "" + draw.code_design_id    );
                    intent.putExtra("code_name", parent_path);
                    // The PDF screen gets the remote address from mime under url_path; downPdf
                    // instead passes a downloaded copy under path.
                    intent.putExtra("url_path", draw.mime);
                    intent.putExtra("pdf_name", draw.name);
                    intent.putExtra("project_id", project_id);
                    intent.putExtra("project_name", project_name);
                    intent.putExtra("page1_width", draw.page1_width);
                    intent.putExtra("page1_height", draw.page1_height);
                    intent.putExtra("page1_img", draw.page1_img);
                    if (file_type!=null){
                        intent.putExtra("file_type", file_type);
                    }
                    if (draw.code_design_id!=null){
                        intent.putExtra("file_id", draw.code_design_id);
                    }
                    intent.putExtra("assign_guajie", assign_guajie);
                    if (module_type!=null){
                        intent.putExtra("module_type", module_type);
                    }
                    startActivity(intent);
                } else {//文件夹 跳转
                    Intent intent = new Intent(context, CodeDrawListActivity.class);
                    if (file_type!=null){
                        intent.putExtra("file_type", file_type);//将界面的file_type 传递下去
                    }
                    if (draw.code_design_id!=null){
                        intent.putExtra("file_id", draw.code_design_id);//将选中item的id 传递下去
                    }
                    intent.putExtra("assign_guajie", assign_guajie);
                    // Example: parent_path "A/B" and a tapped folder "C" give "A/B/C"; on the
                    // first page the folder name alone starts the path.
                    intent.putExtra("parent_path", !StringUtil.isNullOrEmpty(parent_path) ? (parent_path + "/" + draw.name) : draw.name);
                    if (module_type!=null){
                        intent.putExtra("module_type", module_type);
                    }
                    // Each branch sets the next pageType, so the screens run in the order 1, 2, 3,
                    // 4, 5, 6, and page 6 opens page 6 again for deeper nodes. Only the branch
                    // taken decides which ids the next page receives.
                    if (pageType == PAGE_ONE_CODE) {
                        intent.putExtra("pageType", PAGE_TWO_CODE);
                        intent.putExtra("isOnlyRequstDrawList", false);
                        intent.putExtra("project_cur_code_id", draw.project_cur_code_id);
                        intent.putExtra("code_tree_id", draw.code_tree_id);

                        startActivity(intent);
                    } else if (pageType == PAGE_TWO_CODE) {//节点在层/段级图纸页面
                        intent.putExtra("pageType", PAGE_THREE_CODE);
                        // A main_code_type of 2 makes the next page fetch child nodes before
                        // drawings; any other value fetches drawings only.
                        if (draw.main_code_type == 2) {
                            intent.putExtra("isOnlyRequstDrawList", false);
                        } else {
                            intent.putExtra("isOnlyRequstDrawList", true);
                        }
                        intent.putExtra("project_cur_code_id", draw.project_cur_code_id);
                        intent.putExtra("code_tree_id", draw.code_tree_id);

                        startActivity(intent);
                    } else if (pageType == PAGE_THREE_CODE) {
                        // init_floor 0 makes the next page list drawings only; any other value
                        // makes it load floors first through getFloor.
                        if (draw.init_floor == 0) {
                            intent.putExtra("isOnlyRequstDrawList", true);
                        } else {
                            intent.putExtra("isOnlyRequstDrawList", false);
                        }
                        intent.putExtra("pageType", PAGE_FOUR_FLOOR);
                        intent.putExtra("project_cur_code_id", draw.project_cur_code_id);
                        intent.putExtra("code_tree_id", draw.code_tree_id);

                        startActivity(intent);

                    } else if (pageType == PAGE_FOUR_FLOOR) {
                        // Floor rows carry no code_tree_id of their own, so this page's
                        // code_tree_id is passed on. project_cur_code_id is not forwarded, so the
                        // next page's drawing request filters by floor_id without it.
                        intent.putExtra("pageType", PAGE_FIVE_SECTION);
                        intent.putExtra("code_tree_id", code_tree_id);//楼层点击跳转段页面时要传code_tree_id
                        intent.putExtra("floor_id", draw.floor_id);
                        startActivity(intent);
                    } else if (pageType == PAGE_FIVE_SECTION) {
                        // Section rows likewise reuse this page's code_tree_id. The section id
                        // becomes both the last path segment in getCode and a drawing filter on
                        // the final page.
                        intent.putExtra("isOnlyRequstDrawList", false);
                        intent.putExtra("pageType", PAGE_FINAL_CODE);
                        intent.putExtra("code_tree_id", code_tree_id);
                        intent.putExtra("section_id", draw.section_id);
                        startActivity(intent);
                    } else {
                        // is_pseudo_node 1 makes the next page list drawings only; any other value
                        // fetches child nodes first.
                        if (draw.is_pseudo_node == 1){
                            intent.putExtra("isOnlyRequstDrawList", true);
                        }else {
                            intent.putExtra("isOnlyRequstDrawList", false);
                        }

                        intent.putExtra("pageType", PAGE_FINAL_CODE);
                        intent.putExtra("project_cur_code_id", draw.project_cur_code_id);
                        intent.putExtra("code_tree_id", draw.code_tree_id);
                        intent.putExtra("section_id", draw.section_id);
                        startActivity(intent);
                    }


                }

            }
        });

    }


    private void downPdf(String url, final CodeDrawResult.Draw draw) {
        HttpUtils httpUtils = new HttpUtils();
        File file2 = new File(UtilVar.TEMPLATE_PARENT_PATH);
        // The target folder is created on first use so the download has a place to write.
        if (!file2.exists()) {
            file2.mkdirs();
        }
        pdfPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + StringUtil.getHtmlName(url);
        // An older copy with the same name is deleted first, so the file opened in onSuccess is
        // the one just downloaded.
        File file = new File(pdfPath);
        if (file.exists()) {
            file.delete();
        }
        final Dialog dialog = Util.createProgressDialog(context, "下载中");
        dialog.show();
        httpUtils.download(url, pdfPath, true, false, new RequestCallBack<File>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", error + "下载html错误" + msg);
                dialog.dismiss();
                ToastUtils.centermsg(context, "下载失败");
            }

            @Override
            public void onSuccess(ResponseInfo<File> resp) {

                dialog.dismiss();
                Intent intent = new Intent(context, WorkCommunicatePDFActivity.class);
                intent.putExtra("code_design_id", "" + draw.code_design_id);
                intent.putExtra("code_name", parent_path);
                intent.putExtra("path", pdfPath);
                intent.putExtra("project_id", project_id);
                intent.putExtra("project_name", project_name);
                intent.putExtra("page1_width", draw.page1_width);
                intent.putExtra("page1_height", draw.page1_height);
                intent.putExtra("page1_img", draw.page1_img);
                if (file_type!=null){
                    intent.putExtra("file_type", file_type);//将界面的file_type 传递下去
                }
                if (draw.code_design_id!=null){
                    intent.putExtra("file_id", draw.code_design_id);//将选中item的id 传递下去
                }
                if (module_type!=null){
                    intent.putExtra("module_type", module_type);
                }
                startActivity(intent);

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });

    }

    class MyAdapter extends BaseListAdapter<CodeDrawResult.Draw> {

        public MyAdapter(Context context, List<CodeDrawResult.Draw> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A row is inflated only when no recycled view is supplied, and its holder is kept in
            // the view's tag for reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.drawing_item, null);
                holder = new ViewHolder();

                holder.iv_document = (ImageView) convertView.findViewById(R.id.iv_document);

                holder.tv_name = (TextView) convertView.findViewById(R.id.drawing_item_text1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            CodeDrawResult.Draw e = list.get(position);//该item应该显示的数据

            holder.tv_name.setText(e.name);

            // Both branches set the icon, so a recycled row never keeps the previous row's icon.
            if (e.is_file) {

                holder.iv_document.setBackgroundResource(R.drawable.history_pdf);
            } else {
                holder.iv_document.setBackgroundResource(R.drawable.folder);
            }


            return convertView;

        }

        class ViewHolder {
            private ImageView iv_document;
            private TextView tv_name;

        }
    }

    private void getDraw() {
        tv_no_data.setVisibility(View.GONE);
        loadStart();
        String Authorization = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", Authorization);
        // Filters are sent only when present, so the same endpoint serves code, floor and section
        // drawing lists.
        if (!StringUtil.isNullOrEmpty(project_cur_code_id)) {
            params.addQueryStringParameter("project_cur_code_id", project_cur_code_id);
        }
        if (!StringUtil.isNullOrEmpty(floor_id)) {
            params.addQueryStringParameter("floor_id", floor_id);
        }
        if (!StringUtil.isNullOrEmpty(section_id)) {
            params.addQueryStringParameter("section_id", section_id);
        }


        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getCodeDesigns, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                loadSuccess();
                try {
                    JSONObject job = new JSONObject(responseInfo.result);
                    // getString throws when errcode or msg is absent, and the catch below then
                    // leaves the list as it was.
                    String status = job.getString("errcode");
                    String details = job.getString("msg");
                    UtilLog.e("tag", details);
                    // msg holds the payload as a JSON string, which is parsed a second time into
                    // CodeDrawResult.
                    if ("200".equals(status)) {
                        List<CodeDrawResult.Draw> designs;
                        CodeDrawResult codeDrawResult = JsonUtils.ToGson(details, CodeDrawResult.class);
                        designs = codeDrawResult.designs;

                        if (designs != null) {
                            if (designs.size() > 0) {
                                documentList.addAll(designs);
                            }
                        }

                        // removeData runs after drawings are appended and before the adapter is
                        // built, so the assign_guajie filter also sees the folder rows added by
                        // getCode, getFloor or getSections.
                        removeData();

                        if (documentList != null && documentList.size() > 0) {
                            MyAdapter myAdapter = new MyAdapter(context, documentList);
                            lv.setAdapter(myAdapter);
                        } else {

                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void getTopCode() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        new HashMap<String, String>();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        loadStart();
        String url = ConstantUtils.getTopCodes + "/" + project_id;
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                loadSuccess();
                UtilLog.e("tag", info.result.toString());
                try {
                    List<TopCodeResult.Code> topCodes;
                    JSONObject job = new JSONObject(info.result);
                    String errcode = job.getString("errcode");
                    String msg = job.getString("msg");
                    if (errcode.equals("200")) {
                        TopCodeResult topCodeResult = JsonUtils.ToGson(msg, TopCodeResult.class);
                        topCodes = topCodeResult.topCodes;
                        if (topCodes != null) {
                            if (topCodes.size() > 0) {
                                for (int i = 0; i < topCodes.size(); i++) {//遍历节点
                                    TopCodeResult.Code code = topCodes.get(i);
                                    // Stepping i back after each removal keeps the element that
                                    // shifted into slot i from being skipped. Example: [hidden,
                                    // hidden, shown] leaves [shown].
                                    if (code.is_hide == 1 || code.status == 2) {//如果隐藏或者已完成 删除掉 不给查看图纸
                                        topCodes.remove(i);
                                        i--;
                                    }
                                }
                                if (topCodes != null && topCodes.size() > 0) {
                                    for (int i = 0; i < topCodes.size(); i++) {//遍历节点
                                        TopCodeResult.Code code = topCodes.get(i);
                                        CodeDrawResult.Draw draw = new CodeDrawResult.Draw();
                                        draw.name = code.name;
                                        draw.is_file = false;
                                        draw.code_tree_id = code.code_tree_id;
                                        draw.project_cur_code_id = code.project_cur_code_id;
                                        draw.unit_id = code.unit_id;
                                        documentList.add(draw);
                                    }
                                    // Top nodes are all folders, so removeData keeps every row
                                    // here. Unlike the other pages, the first page never calls
                                    // getDraw, so it shows no drawings.
                                    removeData();
                                    MyAdapter myAdapter = new MyAdapter(context, documentList);
                                    lv.setAdapter(myAdapter);
                                } else {
                                    // Reached when every top node was hidden or had status 2.
                                    loadNoData();
                                }
                            } else {
                                loadNoData();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getCode() {

        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        String url = "";
        // section_id is null on every page reached through pages 1 to 4; only pages opened from
        // the section list or from a final page carry one.
        if (StringUtil.isNullOrEmpty(section_id)) {//若段是空的则传0  如果为”“则展示不出没有section_id的节点的部分子节点
            url = ConstantUtils.getChildCodesNoNode + "/" + project_id + "/" + code_tree_id + "/0";
        } else {//否则传正确地section_id 避免展示没有section_id的节点的子节点
            url = ConstantUtils.getChildCodesNoNode + "/" + project_id + "/" + code_tree_id + "/" + section_id;
        }

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.e("tag", info.result.toString());
                loadSuccess();

                try {
                    List<TaskChildCodeResult.Code> codes;
                    JSONObject job = new JSONObject(info.result);
                    String errcode = job.getString("errcode");
                    String msg = job.getString("msg");
                    if (errcode.equals("200")) {
                        TaskChildCodeResult taskChildCodeResult = JsonUtils.ToGson(msg, TaskChildCodeResult.class);
                        codes = taskChildCodeResult.codes;
                        if (codes != null) {
                            if (codes.size() > 0) {
                                for (int i = 0; i < codes.size(); i++) {//遍历节点
                                    TaskChildCodeResult.Code code = codes.get(i);
                                    // Same filter and index step as for the top nodes.
                                    if (code.is_hide == 1 || code.status == 2) {//如果隐藏或者已完成 删除掉 不给查看图纸
                                        codes.remove(i);
                                        i--;
                                    }
                                }
                                if (codes != null && codes.size() > 0) {
                                    for (int i = 0; i < codes.size(); i++) {//遍历节点
                                        TaskChildCodeResult.Code code = codes.get(i);
                                        CodeDrawResult.Draw draw = new CodeDrawResult.Draw();
                                        draw.name = code.name;
                                        draw.is_file = false;
                                        draw.code_tree_id = code.code_tree_id;
                                        draw.project_cur_code_id = code.project_cur_code_id;
                                        draw.main_code_type = code.main_code_type;
                                        draw.init_floor = code.init_floor;
                                        draw.is_pseudo_node = code.is_pseudo_node;
                                        // Each child node carries this page's section_id, so the
                                        // final pages opened from it keep the same section filter.
                                        draw.section_id = section_id;
                                        documentList.add(draw);
                                    }
                                }
                            }
                        }
                        // Child nodes go into documentList first and getDraw appends the drawings
                        // after them, so folders always list before files. getDraw also builds the
                        // adapter, so it runs even when no child node is left or codes is null.
                        getDraw();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The parameter shadows the field of the same name; the caller passes the field.
     */
    private void getFloor(String code_tree_id) {
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        String url = ConstantUtils.getFloors + "/" + project_id + "/" + code_tree_id;
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.e("tag", info.result.toString());
                loadSuccess();

                try {
                    JSONObject job = new JSONObject(info.result);
                    String errcode = job.getString("errcode");
                    String msg = job.getString("msg");
                    if (errcode.equals("200")) {

                        FloorResult floorResult = JsonUtils.ToGson(msg, FloorResult.class);
                        if (floorResult.floors != null) {
                            if (floorResult.floors.size() > 0) {
                                String tempfloor_id = "";
                                // Removing by index shifts later floors left, so i is stepped back
                                // to recheck the same slot. Example: floor_num values [0, 0, 3]
                                // lose both zeros and leave [3]. tempfloor_id keeps the id of the
                                // last zero floor removed, so a tree whose only floor is 0 can
                                // still open its sections.
                                for (int i = 0; i < floorResult.floors.size(); i++) {//移除掉0层
                                    FloorResult.Floor floor = floorResult.floors.get(i);
                                    if (floor.floor_num == 0) {
                                        floorResult.floors.remove(i);
                                        tempfloor_id = floor.floor_id;
                                        i--;
                                    }
                                }
                                if (floorResult.floors != null && floorResult.floors.size() > 0) {
                                    for (int i = 0; i < floorResult.floors.size(); i++) {//遍历层
                                        FloorResult.Floor floor = floorResult.floors.get(i);
                                        CodeDrawResult.Draw draw = new CodeDrawResult.Draw();
                                        draw.name = floor.name;
                                        draw.is_file = false;

                                        draw.floor_id = floor.floor_id;

                                        documentList.add(draw);
                                    }
                                    // Floors are listed first and drawings for this page are
                                    // appended after them by getDraw.
                                    getDraw();
                                } else {//除0层外没有楼层 直接请求0层的段
                                    pageType = PAGE_FIVE_SECTION;
                                    getSections(tempfloor_id);
                                }

                            } else {//层级为空 直接跳转到末节点页面
                                // Switching to PAGE_FINAL_CODE makes getCode load child nodes for
                                // this code_tree_id, and taps on the rows then follow the
                                // final-page rules.
                                pageType = PAGE_FINAL_CODE;
                                getCode();
                            }
                        } else {//层级为空 直接跳转到末节点页面
                            pageType = PAGE_FINAL_CODE;
                            getCode();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getSections(String floor_id) {
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        // floor_id here is the parameter, which can be the zero floor's id passed from getFloor
        // rather than the field read from the intent.
        String url = ConstantUtils.getSections + "/" + floor_id;
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.e("tag", info.result.toString());
                loadSuccess();
                try {
                    JSONObject job = new JSONObject(info.result);
                    String errcode = job.getString("errcode");
                    String msg = job.getString("msg");
                    if (errcode.equals("200")) {

                        SectionResult sectionResult = JsonUtils.ToGson(msg, SectionResult.class);

                        if (sectionResult.sections != null) {
                            if (sectionResult.sections.size() > 0) {
                                // Sections numbered 0 are removed the same way as floor 0. If none
                                // remain, the page shows drawings only.
                                for (int i = 0; i < sectionResult.sections.size(); i++) {//移除0段
                                    SectionResult.Section section = sectionResult.sections.get(i);
                                    if (section.section_num == 0) {
                                        sectionResult.sections.remove(i);
                                        i--;
                                    }
                                }
                                if (sectionResult.sections != null && sectionResult.sections.size() > 0) {
                                    if (sectionResult.sections != null && sectionResult.sections.size() > 0) {
                                        for (int i = 0; i < sectionResult.sections.size(); i++) {//遍历段
                                            SectionResult.Section section = sectionResult.sections.get(i);
                                            CodeDrawResult.Draw draw = new CodeDrawResult.Draw();
                                            draw.name = section.section_name;
                                            draw.init_codes = section.init_codes;
                                            draw.is_file = false;
                                            draw.section_id = section.section_id;
                                            documentList.add(draw);
                                        }
                                    }
                                }
                            }
                        }
                        // As in getCode, section rows come first and getDraw appends drawings and
                        // builds the adapter even when no section is left.
                        getDraw();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        documentList.clear();
        lv.setAdapter(null);
        // This reruns with the current pageType, which getFloor may already have changed.
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_SELECT_FLOOR) {

            if (resultCode == Activity.RESULT_OK && data != null) {
                // The picked project replaces project_id and is saved per user and group, so later
                // pages and the next launch read the same project.
                project_id = data.getStringExtra("id");
                project_name = data.getStringExtra("name");

                String user_id = SpUtils.getInstance(context).getString("user_id", "");
                String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
                if (!StringUtil.isNullOrEmpty(user_id) && !StringUtil.isNullOrEmpty(project_group_id)) {
                    SpUtils.getInstance(context).save(user_id + project_group_id + "code_drawproject_id", "" + project_id);
                    SpUtils.getInstance(context).save(user_id + project_group_id + "code_drawproject_name", project_name);
                    // code_drawis_project is stored as false alongside the picked project.
                    SpUtils.getInstance(context).save(user_id + project_group_id + "code_drawis_project", false);
                }
                tv_floor_name.setText(project_name);
                // Reload the top nodes for the newly picked project.
                documentList.clear();
                lv.setAdapter(null);
                getTopCode();
            }

        }
    }

    //指定挂接图纸时，只保留类型为5的文件
    private void removeData(){
        // Folders always stay; only file rows are filtered, and only when assign_guajie is set.
        // type is compared as text, so 5 and "5" both match. Example: files of type 5 and 3 leave
        // only the type 5 file. Stepping i back after a removal keeps the next row from being
        // skipped.
        if (assign_guajie) {
            for (int i = 0; i < documentList.size(); i++) { //遍历所有文件 删除掉不是挂接图纸的文件
                if (documentList.get(i).is_file && !"5".equals("" + documentList.get(i).type)) {
                    documentList.remove(i);
                    i--;
                }
            }
        }
    }
}
