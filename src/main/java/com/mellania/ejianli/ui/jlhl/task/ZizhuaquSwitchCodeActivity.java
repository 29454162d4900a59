package com.mellania.ejianli.ui.jlhl.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TaskChildCodeResult;
import com.mellania.ejianli.bean.TopCodeResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 切换代码
 */
public class ZizhuaquSwitchCodeActivity extends BaseActivity {

    private LinearLayout ll_structure;
    private ListView lv_code;
    private ExpandableListView elv;

    private int PAGE_STRUCTURE_ZERO = 0;
    private int PAGE_STRUCTURE_ONE = 1;
    private int PAGE_STRUCTURE_TWO = 2;
    private int PAGE_STRUCTURE_THREE = 3;
    private int PAGE_STRUCTURE_FOUR = 4;
    private int pageType = PAGE_STRUCTURE_ZERO;
    private List<TopCodeResult.Code> zeroList;
    private List historyList;//历史数据
    private TopCodeResult.Code historytopCode = null;//历史数据顶级节点
    private TopCodeResult.Code currenthistorytopCode = null;//当前选择的顶级节点
    private TaskChildCodeResult.Code historyoneChildCode;//一级子节点
    private TaskChildCodeResult.Code currenthistoryoneChildCode;//当前选择的一级子节点
    private TaskChildCodeResult.Code historytwoChilidCode;//二级子节点
    private TaskChildCodeResult.Code currenthistorytwoChilidCode;//当前选择的二级子节点
    private TaskChildCodeResult.Code historyThreeChilidCode;//三级子节点
    private String projectId;
    private String project_cur_code_id;
    private Dialog dialog;
    private TextView tv_floor_name;
    private int is_pseudo_node;
    private List<TaskChildCodeResult.Code> oneList;
    private List<TaskChildCodeResult.Code> twoList;
    private List<FinalCodeResult.Code> threeList;
    private String code_tree_id_one_select;//选中的一级节点
    private String code_tree_id_two_select;//选中的二级节点

    /**
     * Views and listeners must exist before initDatas, which sets texts and the first page, and
     * before the first request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.zizhuqu_switch_code);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();

        getZeroData();// 请求0级数据
    }

    private void fetchIntent() {
        // historyList may be absent; initDatas then leaves every history field null.
        historyList = (List) getIntent().getSerializableExtra("historyList");
    }

    private void bindViews() {
        ll_structure = (LinearLayout) findViewById(R.id.ll_structure);
        lv_code = (ListView) findViewById(R.id.lv_code);
        elv = (ExpandableListView) findViewById(R.id.elv);
        tv_floor_name = (TextView) findViewById(R.id.tv_floor_name);
    }

    /**
     * historyList is read by position: 0 is the top code, 1 the level-one code, 2 the level-two
     * code, and anything later the level-three code (the last one wins). The lists built on
     * selection use the same order, so the order of their add calls has to stay as it is.
     */
    private void initDatas() {
        if (historyList != null && historyList.size() > 0) {
            for (int i = 0; i < historyList.size(); i++) {
                if (i == 0) {
                    historytopCode = (TopCodeResult.Code) historyList
                            .get(i);
                } else if (i == 1) {
                    historyoneChildCode = (TaskChildCodeResult.Code) historyList
                            .get(i);
                } else if (i == 2) {
                    historytwoChilidCode = (TaskChildCodeResult.Code) historyList
                            .get(i);
                } else {
                    historyThreeChilidCode = (TaskChildCodeResult.Code) historyList
                            .get(i);
                }
            }
        }


        // Project name and id come from shared preferences. projectId is part of every request URL
        // and is "" if none is stored.
        String project_name = SpUtils.getInstance(context).getString(
                "project_name", "");
        tv_floor_name.setText(project_name);

        setBaseTitle("节点");

        projectId = SpUtils.getInstance(context).getString("project_id", "");
        dialog = Util.createProgressDialog(context, "加载中...");

        elv.setGroupIndicator(null);
        initState(PAGE_STRUCTURE_ZERO, null);

        setRight1Text("重置");
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        initState(PAGE_STRUCTURE_ZERO, "");
        getZeroData();
    }

    private void bindListeners() {
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        lv_code.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Page 0 shows top codes. On any other page this list holds level-three codes, so
                // a tap there is a final pick.
                if (pageType == PAGE_STRUCTURE_ZERO) {// 第0页点击
                    TopCodeResult.Code code = zeroList.get(position);
                    currenthistorytopCode = code;
                    initState(PAGE_STRUCTURE_ONE, code.name);
                    getOneData(code.code_tree_id, null);// 请求第2页数据
                } else {// 末级节点点击
                    FinalCodeResult.Code code = threeList.get(position);
                    // 获取structure信息
                    String structureInfo = "";
                    // The path text joins the texts of the visible breadcrumb buttons with "/" and
                    // ends with the picked name. For example, buttons "A" and "实施/B" with code "C"
                    // give "A/实施/B/C".
                    for (int i = 0; i < ll_structure.getChildCount(); i++) {
                        Button childAt = (Button) ll_structure.getChildAt(i);
                        if (childAt.getVisibility() == View.VISIBLE) {
                            structureInfo = structureInfo + childAt.getText()
                                    + "/";
                        }
                    }
                    structureInfo = structureInfo + code.name;
                    Intent intent = new Intent();

                    // Each level is added only if the level above it is set, so the list never has
                    // a gap and positions keep the meaning initDatas expects. At most three
                    // entries are returned.
                    List list = new ArrayList();
                    if (currenthistorytopCode != null) {// 加入该数据
                        list.add(currenthistorytopCode);
                        if (currenthistoryoneChildCode != null) {
                            list.add(currenthistoryoneChildCode);
                            if (currenthistorytwoChilidCode != null) {
                                list.add(currenthistorytwoChilidCode);
                            }
                        }
                    }
                    intent.putExtra("historyList", (Serializable) list);
                    intent.putExtra("code_name", structureInfo);
                    // Final nodes and pseudo level-two nodes return code_tree_id, while a
                    // level-one pick returns project_cur_code_id instead, so the caller has to
                    // check which extra is present.
                    intent.putExtra("code_tree_id", code.code_tree_id);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                TaskChildCodeResult.Code code = oneList.get(groupPosition);
                currenthistoryoneChildCode = code;
                // Groups with main_code_type 2 only hold children and are not returned; every
                // other group is returned as the result. Returning true stops the list from
                // toggling the group, so the expanded state set after loading stays.
                if (code.main_code_type != 2) {
                    // 获取structure信息
                    String structureInfo = "";
                    for (int i = 0; i < ll_structure.getChildCount(); i++) {
                        Button childAt = (Button) ll_structure.getChildAt(i);
                        if (childAt.getVisibility() == View.VISIBLE) {
                            structureInfo = structureInfo + childAt.getText()
                                    + "/";
                        }
                    }
                    structureInfo = structureInfo + code.name;
                    Intent intent = new Intent();
                    List list = new ArrayList();// 加入该数据
                    if (currenthistorytopCode != null) {
                        list.add(currenthistorytopCode);
                        if (currenthistoryoneChildCode != null) {
                            list.add(currenthistoryoneChildCode);
                        }
                    }
                    intent.putExtra("historyList", (Serializable) list);
                    intent.putExtra("code_name", structureInfo);
                    intent.putExtra("project_cur_code_id",
                            code.project_cur_code_id);
                    intent.putExtra("section_id", "");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    project_cur_code_id = code.project_cur_code_id;
                }
                return true;
            }
        });
        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                TaskChildCodeResult.Code code = twoList.get(childPosition);
                currenthistorytwoChilidCode = code;
                // A real node (is_pseudo_node 0) opens its level-three list; a pseudo node is
                // itself returned as the selection.
                if (code.is_pseudo_node == 0) {
                    project_cur_code_id = code.project_cur_code_id;

                    // The "实施/" prefix becomes part of the button text, so it also appears in any
                    // path later built from the buttons.
                    initState(PAGE_STRUCTURE_TWO, "实施/" + code.name);
                    int is_pseudo_node = code.is_pseudo_node;
                    getThreeData(code.code_tree_id);
                } else {
                    // 获取structure信息
                    String structureInfo = "";
                    for (int i = 0; i < ll_structure.getChildCount(); i++) {
                        Button childAt = (Button) ll_structure.getChildAt(i);
                        if (childAt.getVisibility() == View.VISIBLE) {
                            structureInfo = structureInfo + childAt.getText()
                                    + "/";
                        }
                    }
                    // The button for this level is not shown on this path, so the prefix is added
                    // by hand to match the path a level-three pick would produce.
                    structureInfo = structureInfo + "实施/" + code.name;
                    Intent intent = new Intent();

                    List list = new ArrayList();
                    if (currenthistorytopCode != null) {
                        list.add(currenthistorytopCode);
                        if (currenthistoryoneChildCode != null) {
                            list.add(currenthistoryoneChildCode);
                            if (currenthistorytwoChilidCode != null) {
                                list.add(currenthistorytwoChilidCode);
                            }
                        }
                    }
                    intent.putExtra("historyList", (Serializable) list);
                    intent.putExtra("code_name", structureInfo);
                    intent.putExtra("code_tree_id", code.code_tree_id);
                    intent.putExtra("section_id", "");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    project_cur_code_id = code.project_cur_code_id;
                }
                return true;
            }
        });
        // Breadcrumb buttons: index 0 reloads level one for the top code kept in
        // code_tree_id_one_select, and index 1 reloads level three for code_tree_id_two_select.
        // Other indexes only update visibility.
        for (int i = 0; i < ll_structure.getChildCount(); i++) {
            final Button btn = (Button) ll_structure.getChildAt(i);
            final int index = i;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == 0) {
                        initState(PAGE_STRUCTURE_ONE, btn.getText().toString());
                        getOneData(code_tree_id_one_select, null);// 请求第2页数据
                    } else if (index == 1) {
                        initState(PAGE_STRUCTURE_TWO, btn.getText().toString());
                        getThreeData(code_tree_id_two_select);
                    }

                    // initState shows the tapped button but never hides deeper ones, so this loop
                    // hides every button after the tapped one and shows those up to it.
                    for (int i = 0; i < ll_structure.getChildCount(); i++) {
                        Button childAt = (Button) ll_structure.getChildAt(i);
                        if (i > index) {
                            childAt.setVisibility(View.GONE);
                        } else {
                            childAt.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * 请求0级数据
     */
    private void getZeroData() {
        //联网获取数据
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        new HashMap<>();
        String token = (String) SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", token);
        loadStart();
        String url = ConstantUtils.getTopCodes + "/" + projectId;

        params.addQueryStringParameter("status", "1");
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
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode is compared as a string. On "200" the msg field holds the JSON
                    // payload; otherwise msg is the error text shown to the user.
                    if (errcode.equals("200")) {
                        TopCodeResult codeResult = JsonUtils.ToGson(msg, TopCodeResult.class);
                        zeroList = codeResult.topCodes;

                        if (zeroList != null && zeroList.size() > 0) {
                            for (int i = 0; i < zeroList.size(); i++) {
                                if (zeroList.get(i).is_hide == 1) {
                                    // Removing shifts the next item into index i, so i is stepped
                                    // back to test that item too. Without this, two hidden items
                                    // in a row would keep the second: with hidden items at 2 and
                                    // 3, the one from 3 moves to 2 and would be skipped.
                                    zeroList.remove(i);
                                    i--;
                                }
                            }
                            // 获取到了数据
                            if (zeroList != null && zeroList.size() > 0) {
                                // codeResult.topCodes is the same list object as zeroList, so the
                                // adapter shows the filtered rows and a row position matches
                                // zeroList.get(position) in the click handler.
                                TopCodeAdapter adapter = new TopCodeAdapter(context, codeResult.topCodes);
                                lv_code.setAdapter(adapter);
                                if (historytopCode != null) {
                                    initState(PAGE_STRUCTURE_ONE, historytopCode.name);
                                    getOneData(historytopCode.code_tree_id, null);// 请求第2页数据
                                    currenthistorytopCode = historytopCode;
                                    // Cleared after the first restore, so a later reset or reload
                                    // stays on the top level and does not jump back into the saved
                                    // path.
                                    historytopCode = null;
                                }
                            } else {//无数据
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

    private void getOneData(String code_tree_id, String parent_code_id) {
        // Kept so the first breadcrumb button can reload this level.
        this.code_tree_id_one_select = code_tree_id;
        oneList = null;
        twoList = null;
        // The adapter reads oneList and twoList from this activity on each call and keeps no copy
        // of its own. Nulling them and setting a fresh adapter clears the old rows while the
        // request runs; getGroupCount returns 0 for a null list.
        elv.setAdapter(new MyExpandableAdapter(context));

        // A null or empty parent id becomes "0", the last path segment of the request.
        parent_code_id = StringUtil.isNullOrEmpty(parent_code_id) ? "0" : parent_code_id;

        dialog.show();
        // 联网获取数据
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = (String) SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("withoutNotInitFloor", "1");
        String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/" + code_tree_id + "/" + parent_code_id;
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        TaskChildCodeResult codeResult = JsonUtils.ToGson(msg, TaskChildCodeResult.class);
                        oneList = codeResult.codes;
                        if (oneList != null && oneList.size() > 0) {
                            for (int i = 0; i < oneList.size(); i++) {
                                if (oneList.get(i).is_hide == 1) {
                                    oneList.remove(i);
                                    i--;
                                }
                            }
                            if (oneList != null && oneList.size() > 0) {

                                String newCode_tree_id = "";
                                // Only the first group with main_code_type 2 has its children
                                // fetched. It also becomes the current level-one selection, so a
                                // later level-two pick is returned under that group.
                                for (int i = 0; i < oneList.size(); i++) {
                                    TaskChildCodeResult.Code childCode = oneList.get(i);
                                    if (childCode.main_code_type == 2) {// 只有为二级子包结构的情况 才能查询下一级
                                        newCode_tree_id = childCode.code_tree_id;
                                        currenthistoryoneChildCode = childCode;
                                        break;
                                    }
                                }

                                // 请求两级数据
                                if (!StringUtil.isNullOrEmpty(newCode_tree_id)) {
                                    // The dialog shown above stays up on this path; getTwoData
                                    // dismisses it when its request ends.
                                    getTwoData(newCode_tree_id, "");
                                } else {
                                    elv.setAdapter(new MyExpandableAdapter(context));
                                    // Right after setAdapter every group is collapsed, so
                                    // getCount() counts only group rows and equals the number of
                                    // groups. Each group is then expanded so its children always
                                    // show.
                                    int groupCount = elv.getCount();
                                    for (int i = 0; i < groupCount; i++) {
                                        elv.expandGroup(i);
                                    }
                                    dialog.dismiss();
                                }
                            } else {
                                dialog.dismiss();
                                ToastUtils.shortgmsg(context, "暂无数据");
                            }
                        } else {
                            dialog.dismiss();
                        }
                    } else {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                }
            }

        });
    }

    private void getTwoData(String code_tree_id, String parent_code_id) {
        parent_code_id = StringUtil.isNullOrEmpty(parent_code_id) ? "0" : parent_code_id;

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = (String) SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("withoutNotInitFloor", "1");
        String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/" + code_tree_id + "/" + parent_code_id;
        params.addQueryStringParameter("status", "1");
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        TaskChildCodeResult codeResult = JsonUtils.ToGson(msg, TaskChildCodeResult.class);
                        twoList = codeResult.codes;
                        //去除隐藏的数据
                        if (twoList != null && twoList.size() > 0) {
                            for (int i = 0; i < twoList.size(); i++) {
                                if (twoList.get(i).is_hide == 1) {
                                    twoList.remove(i);
                                    i--;
                                }
                            }
                            // 在这里刷新
                            elv.setAdapter(new MyExpandableAdapter(context));
                            int groupCount = elv.getCount();
                            for (int i = 0; i < groupCount; i++) {
                                elv.expandGroup(i);
                            }

                            // The history node came from an earlier result, so it is swapped for
                            // the instance in the fresh list with the same project_cur_code_id.
                            // Its code_tree_id and name then come from the current data.
                            if (historytwoChilidCode != null) {
                                for (TaskChildCodeResult.Code childCode : twoList) {
                                    if (childCode.project_cur_code_id
                                            .equals(historytwoChilidCode.project_cur_code_id)) {
                                        historytwoChilidCode = childCode;
                                    }
                                }
                                // The level-three list opens by itself only when the saved path
                                // went below level two; otherwise the restore stops at the
                                // expanded tree.
                                if (historyThreeChilidCode != null) {
                                    initState(PAGE_STRUCTURE_TWO, "实施/" + historytwoChilidCode.name);
                                    getThreeData(historytwoChilidCode.code_tree_id);
                                }
                                currenthistorytwoChilidCode = historytwoChilidCode;
                                // Cleared after one use so later loads of this level do not repeat
                                // the jump.
                                historytwoChilidCode = null;
                            }

                        } else {// 为空
                            elv.setAdapter(new MyExpandableAdapter(context));
                            int groupCount = elv.getCount();
                            for (int i = 0; i < groupCount; i++) {
                                elv.expandGroup(i);
                            }
                            dialog.dismiss();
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

    private void getThreeData(String code_tree_id) {
        // Kept so the second breadcrumb button can reload this list.
        this.code_tree_id_two_select = code_tree_id;
        // Clears the shown rows while the request runs.
        lv_code.setAdapter(new FinalCodeAdapter(context, null));
        dialog.show();

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = (String) SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", token);
        String url = ConstantUtils.getSelfGrabCodes + "/" + projectId + "/" + code_tree_id;

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        FinalCodeResult codeResult = JsonUtils.ToGson(msg, FinalCodeResult.class);
                        threeList = codeResult.codes;
                        if (threeList != null && threeList.size() > 0) {
                            lv_code.setAdapter(new FinalCodeAdapter(context, threeList));
                        } else {//无数据
                            ToastUtils.shortgmsg(context, "暂无节点数据");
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


    /**
     * Sets pageType and which views show. Page 0 shows the plain list with no breadcrumbs. Page 1
     * shows the expandable tree, with button 0 carrying btnTxt. Page 2 shows the plain list again
     * for level three, with button 1 carrying btnTxt. Only the button for the new page is made
     * visible. btnTxt is not read on page 0, so null and "" behave the same there; any other page
     * value changes only pageType.
     */
    private void initState(int pageType, String btnTxt) {
        this.pageType = pageType;
        if (pageType == PAGE_STRUCTURE_ZERO) {

            ll_structure.setVisibility(View.GONE);
            for (int i = 0; i < ll_structure.getChildCount(); i++) {
                Button childAt = (Button) ll_structure.getChildAt(i);
                childAt.setVisibility(View.GONE);
                childAt.setSelected(false);
            }

            lv_code.setVisibility(View.VISIBLE);
            elv.setVisibility(View.GONE);
        } else if (pageType == PAGE_STRUCTURE_ONE) {

            ll_structure.setVisibility(View.VISIBLE);
            for (int i = 0; i < ll_structure.getChildCount(); i++) {
                Button childAt = (Button) ll_structure.getChildAt(i);
                childAt.setSelected(false);
            }
            Button btn_f2 = (Button) ll_structure.getChildAt(0);
            btn_f2.setVisibility(View.VISIBLE);
            btn_f2.setText(btnTxt);
            btn_f2.setSelected(true);

            lv_code.setVisibility(View.GONE);
            elv.setVisibility(View.VISIBLE);
        } else if (pageType == PAGE_STRUCTURE_TWO) {
            ll_structure.setVisibility(View.VISIBLE);
            for (int i = 0; i < ll_structure.getChildCount(); i++) {
                Button childAt = (Button) ll_structure.getChildAt(i);
                childAt.setSelected(false);
            }
            Button btn_f3 = (Button) ll_structure.getChildAt(1);
            btn_f3.setVisibility(View.VISIBLE);
            btn_f3.setText(btnTxt);
            btn_f3.setSelected(true);

            lv_code.setVisibility(View.VISIBLE);
            elv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getZeroData();
    }

    class TopCodeAdapter extends BaseListAdapter<TopCodeResult.Code> {

        public TopCodeAdapter(Context context, List<TopCodeResult.Code> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TopCodeResult.Code code = list.get(position);
            int status = code.status;
            // Status colours: 0 black, 1 green, anything else blue. The same mapping is used in
            // every adapter here.
            if (status == 0) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_black));
            } else if (status == 1) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_green));
            } else {
                holder.tv.setTextColor(getResources().getColor(R.color.font_blue));
            }
            holder.tv.setText(code.name);
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }

    }

    class CodeResult implements Serializable {
        public List<Code> topCodes;

        class Code implements Serializable {
            public String unit_id;
            public String building_type;
            public String name;
            public String code_tree_id;
            public String project_id;
            public String start_time;
            public String end_time;
            public int init_floor;
            public String project_cur_code_id;
            public int status;
            public int is_hide;// 表示前端是否显示此数据(0显示1不显示) 1:则进行隐藏
        }
    }

    class CodeAdapter extends BaseListAdapter<TaskChildCodeResult.Code> {

        public CodeAdapter(Context context, List<TaskChildCodeResult.Code> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TaskChildCodeResult.Code code = list.get(position);
            holder.tv.setText(code.name);
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }

    }

    class FinalCodeAdapter extends BaseListAdapter<FinalCodeResult.Code> {

        public FinalCodeAdapter(Context context, List<FinalCodeResult.Code> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FinalCodeResult.Code code = list.get(position);
            holder.tv.setText(code.name);
            int status = code.status;
            if (status == 0) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_black));
            } else if (status == 1) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_green));
            } else {
                holder.tv.setTextColor(getResources().getColor(R.color.font_blue));
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }

    class FinalCodeResult implements Serializable {
        List<Code> codes;

        class Code implements Serializable {
            public String code_tree_id;
            public int is_pseudo_node;
            public String name;
            public String project_cur_code_id;
            public int status;
            public int is_node;
        }
    }

    class MyExpandableAdapter extends BaseExpandableListAdapter {

        private Context context;
        private LayoutInflater inflater;
        private BitmapUtils bitmapUtils = null;

        public MyExpandableAdapter(Context context) {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public int getGroupCount() {
            if (oneList != null && oneList.size() > 0) {
                return oneList.size();
            } else {
                return 0;
            }
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // twoList holds the children fetched for the first main_code_type 2 group. Only groups
            // of that type report children; all other groups always report 0.
            if (oneList.get(groupPosition).main_code_type == 2) {// 只有为二级子包结构的情况 才能查询下一级
                if (twoList != null && twoList.size() > 0) {
                    return twoList.size();
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (oneList != null && oneList.size() > 0) {
                return oneList.get(groupPosition);
            } else {
                return null;
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (oneList.get(groupPosition).main_code_type == 2) {// 只有为二级子包结构的情况 才能查询下一级
                if (twoList != null && twoList.size() > 0) {
                    return twoList.get(childPosition);
                } else {
                    return null;
                }
            } else {
                return null;
            }

        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ViewHolderParent holder;
            if (convertView == null) {
                holder = new ViewHolderParent();
                convertView = inflater
                        .inflate(R.layout.item_syc_code_parent, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                holder.ll_parent = (LinearLayout) convertView
                        .findViewById(R.id.ll_parent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderParent) convertView.getTag();
            }
            TaskChildCodeResult.Code code = oneList.get(groupPosition);
            holder.tv.setText(code.name);
            holder.iv.setVisibility(View.GONE);
            int status = code.status;
            if (status == 0) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_black));
            } else if (status == 1) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_green));
            } else {
                holder.tv.setTextColor(getResources().getColor(R.color.font_blue));
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolderChild holder;
            if (convertView == null) {
                holder = new ViewHolderChild();
                convertView = inflater.inflate(R.layout.item_syc_code_child,
                        null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                holder.ll_parent = (LinearLayout) convertView
                        .findViewById(R.id.ll_parent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderChild) convertView.getTag();
            }
            TaskChildCodeResult.Code code = twoList.get(childPosition);
            holder.tv.setText(code.name);
            holder.iv.setVisibility(View.GONE);

            int status = code.status;
            if (status == 0) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_black));
            } else if (status == 1) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_green));
            } else {
                holder.tv.setTextColor(getResources().getColor(R.color.font_blue));
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class ViewHolderParent {
            private TextView tv;
            private ImageView iv;
            private LinearLayout ll_parent;
        }

        class ViewHolderChild {
            private TextView tv;
            private ImageView iv;
            private LinearLayout ll_parent;
        }
    }
}
