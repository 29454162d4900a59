package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GetAllPackageUnits;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the top-level nodes of the currently selected unit project. Each load fetches the nodes
 * first and then the package units. Tapping a node with no unit_id first asks which units to
 * assign to it.
 */
public class TopCodeListActivity extends BaseActivity {

    private LinearLayout ll_project_name;
    private LinearLayout ll_err;
    private TextView tv_project_name;
    private ListView lv;

    private String projectId;
    private String project_name;

    private final int TO_SELECT_FLOOR = 0;
    private int RESULT_CODE = 101;
    private ProgressBar pb;
    private TextView tv_no_data;
    private CodeResult codeResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.activity_top_code_list);
        bindViews();
        bindListeners();
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Per-user project keys are built as user_id + project_group_id + suffix, with no
        // separator. The same scheme is used in initDatas.
        String user_id = SpUtils.getInstance(context).getString("user_id", "");
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

        if(!StringUtil.isNullOrEmpty(user_id) && !StringUtil.isNullOrEmpty(project_group_id))
        {
            projectId = SpUtils.getInstance(context).getString(user_id+project_group_id+"project_id", null);
            project_name = SpUtils.getInstance(context).getString(user_id+project_group_id+"project_name", null);
            tv_project_name.setText(project_name);
        }
        // Runs on every resume, including the first one after onCreate. Because onActivityResult
        // is delivered before onResume, a project chosen in the selector is reloaded here.
        getDatas();
    }

    private Button bt_restart;
    private void bindViews() {
        ll_project_name = (LinearLayout) findViewById(R.id.ll_project_name);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        lv = (ListView) findViewById(R.id.lv);
        pb = (ProgressBar) findViewById(R.id.pb);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        ll_err = (LinearLayout) findViewById(R.id.ll_err);
        bt_restart = (Button) findViewById(R.id.bt_restart);
    }

    private void initDatas() {
        setBaseTitle("当前单位工程全部节点");

        String user_id = SpUtils.getInstance(context).getString("user_id", "");
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

        // Without a user or group there is no key to look the project up by, so the title and
        // selector are left untouched.
        if(StringUtil.isNullOrEmpty(user_id) || StringUtil.isNullOrEmpty(project_group_id))
        {
            return;
        }

        projectId = SpUtils.getInstance(context).getString(user_id+project_group_id+"project_id", null);
        project_name = SpUtils.getInstance(context).getString(user_id+project_group_id+"project_name", null);
        String project_or_group = SpUtils.getInstance(context).getString(user_id+project_group_id+"project_or_group", "");
        if(!StringUtil.isNullOrEmpty(project_name)){
            tv_project_name.setText(project_name);
            // Copies the per-user values into the unscoped "project_id", "project_name" and
            // "project_or_group" keys, where other screens read them.
            SpUtils.getInstance(getApplicationContext()).save("project_id", projectId);
            SpUtils.getInstance(getApplicationContext()).save("project_name", project_name);
            SpUtils.getInstance(getApplicationContext()).save("project_or_group", project_or_group);
        }else{
            tv_project_name.setText("请先选择楼");
            Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
            startActivityForResult(intent, TO_SELECT_FLOOR);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed pick from the selector is applied. A cancelled pick keeps the previous
        // project.
        if(requestCode == TO_SELECT_FLOOR && resultCode == RESULT_OK){
            project_name = data.getStringExtra("name");
            projectId = data.getStringExtra("id");
            Util.saveProjectInfor(context , projectId , project_name);
            tv_project_name.setText(project_name);
        }
    }

    private void bindListeners() {
        // 选择工程
        ll_project_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                startActivityForResult(intent, TO_SELECT_FLOOR);
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes the filtered topCodes list. Hidden nodes were removed from
                // that same list before it was given to the adapter, so rows and entries line up.
                final CodeResult.Code code = codeResult.topCodes.get(position);
                // A node with no unit_id has not been assigned to any unit yet. The user must pick
                // units and save them before the node's detail can open.
                if(StringUtil.isNullOrEmpty(code.unit_id))
                {
                    Util.createSelectDialog(context,code.name,"确定",new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The isSelect flags live on the shared unitList objects. Choices
                            // therefore persist between dialogs, and the same objects are passed
                            // to SecondCodeListActivity.
                            List<Integer> selectUnitIds = new ArrayList<Integer>();
                            for(int i = 0;i < unitList.size();++i)
                            {
                                GetAllPackageUnits.Unit unit = unitList.get(i);

                                if(unit.isSelect)
                                {
                                    selectUnitIds.add(Util.parseInt(unit.unit_id));
                                }
                            }

                            // An empty selection sends no request and only shows a toast.
                            if(selectUnitIds.size() > 0)
                            {
                                setUnit(code,selectUnitIds);
                            }else
                            {
                                ToastUtils.shortgmsg(context,"当前没有选中任何内容");
                            }

                        }
                    },unitAdapter,new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            unitList.get(position).isSelect = !unitList.get(position).isSelect;
                            unitAdapter.notifyDataSetChanged();
                        }
                    }).show();
                }else {
                    // These extras must match the ones sent after a successful setUnit, so both
                    // paths open the detail screen the same way.
                    Intent intent = new Intent(context,SecondCodeListActivity.class);
                    intent.putExtra("code_tree_id",code.code_tree_id);
                    intent.putExtra("codeName",code.name);
                    intent.putExtra("unitList", (Serializable)unitList);
                    intent.putExtra("project_cur_code_id",code.project_cur_code_id+"");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Loads the top nodes for projectId, which is appended as the last path segment. The progress
     * bar stays visible on success because getUnits still has to run.
     */
    private void getDatas() {
        pb.setVisibility(View.VISIBLE);
        ll_err.setVisibility(View.GONE);
        tv_no_data.setVisibility(View.GONE);

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<String, String>();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        String url = ConstantUtils.getTopCodes+"/"+projectId;
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                pb.setVisibility(View.GONE);
                ll_err.setVisibility(View.VISIBLE);
                tv_no_data.setVisibility(View.GONE);
                ToastUtils.shortgmsg(context,
                        context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // errcode is compared as a string. On success msg holds the JSON payload;
                    // otherwise it holds the error text shown in the toast.
                    if (errcode.equals("200")) {
                        codeResult = JsonUtils.ToGson(msg, CodeResult.class);

                        // The units request starts only after the nodes have parsed, because
                        // getUnits filters and displays codeResult.
                        getUnits();
                    } else {
                        pb.setVisibility(View.GONE);
                        ll_err.setVisibility(View.VISIBLE);
                        tv_no_data.setVisibility(View.GONE);
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the package units of the current project group, limited by the status=1 query. Only
     * after this does the node list appear.
     */
    private void getUnits()
    {
        pb.setVisibility(View.VISIBLE);
        ll_err.setVisibility(View.GONE);
        tv_no_data.setVisibility(View.GONE);

        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        String url = ConstantUtils.getAllPackageUnits+"/"+project_group_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addQueryStringParameter("status","1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET , url , params ,new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        pb.setVisibility(View.GONE);
                        ll_err.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.GONE);

                        UtilLog.e("tag", msg);
                        GetAllPackageUnits getAllPackageUnits = JsonUtils.ToGson(msg , GetAllPackageUnits.class);
                        if(codeResult.topCodes != null && codeResult.topCodes.size() > 0)
                        {
                            // Removes hidden nodes in place and steps i back after each removal,
                            // so the element that shifted into slot i is checked too. Example:
                            // with [A hidden, B hidden, C], A is removed at i=0, i goes back to 0,
                            // B is removed, and only C stays.
                            for(int i = 0;i < codeResult.topCodes.size();++i)
                            {
                                CodeResult.Code code = codeResult.topCodes.get(i);

                                if(code.is_hide == 1)
                                {
                                    codeResult.topCodes.remove(i);
                                    --i;
                                }
                            }

                            // Checked again because every node may have been hidden. In that case
                            // the list is emptied and the no-data text shown.
                            if(codeResult.topCodes != null && codeResult.topCodes.size() > 0)
                            {
                                lv.setAdapter(new MyAdapter(context , codeResult.topCodes));
                            }else {
                                lv.setAdapter(new MyAdapter(context, null));
                                tv_no_data.setVisibility(View.VISIBLE);
                            }
                        }else {
                            lv.setAdapter(new MyAdapter(context, null));
                            tv_no_data.setVisibility(View.VISIBLE);
                        }

                        // Set after the node list is shown. The item-click handler reads unitList
                        // and unitAdapter from here.
                        unitList = getAllPackageUnits.units;
                        unitAdapter = new UnitAdapter(context,unitList);
                    } else {
                        pb.setVisibility(View.GONE);
                        ll_err.setVisibility(View.VISIBLE);
                        tv_no_data.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                pb.setVisibility(View.GONE);
                ll_err.setVisibility(View.VISIBLE);
                tv_no_data.setVisibility(View.GONE);
                ToastUtils.shortgmsg(context,
                        context.getResources().getString(R.string.net_error));
            }
        });

    }

    private List<GetAllPackageUnits.Unit> unitList;
    private UnitAdapter unitAdapter;

    class UnitAdapter extends BaseListAdapter<GetAllPackageUnits.Unit>
    {
        public UnitAdapter(Context context , List<GetAllPackageUnits.Unit> list)
        {
            super(context,list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the ViewHolder stored as the view's tag, so each row is
            // inflated only once.
            ViewHolder vh = null;
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.base_item_tv_and_select,null);

                vh = new ViewHolder();
                vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                vh.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(vh);
            }else {
                vh = (ViewHolder) convertView.getTag();
            }

            GetAllPackageUnits.Unit unit = list.get(position);
            vh.tv_name.setText(unit.name);

            // Both branches set the image, because a recycled row may still show the previous
            // unit's mark.
            if(unit.isSelect)
            {
                vh.iv_select.setImageResource(R.drawable.check_true);
            }else
            {
                vh.iv_select.setImageResource(R.drawable.check_false);
            }

            return convertView;
        }

        class ViewHolder
        {
            TextView tv_name;
            ImageView iv_select;
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();

        // A retry repeats the whole chain: nodes first, then units.
        getDatas();
    }

    /**
     * 设置指定节点为指定单位工程的施工节点
     * @param code 节点
     * @param units 选中的单位工程id
     */
    private void setUnit(final CodeResult.Code code,List<Integer> units) {

        // The progress dialog is dismissed in both callbacks once the response arrives.
        final Dialog dialog = Util.createProgressDialog(context,"正在...");
        dialog.show();
        String token = SpUtils.getInstance(this).get("token" , null);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization" , token);
        // The PUT body is JSON shaped like {"project_cur_code_id": ..., "units": [unit ids as
        // integers]}.
        Map<String , Object> map = new HashMap<String , Object>();
        map.put("project_cur_code_id" , code.project_cur_code_id);
        map.put("units" , units);
        Gson gson = new Gson();
        try {
            StringEntity stringEntity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        http.send(HttpRequest.HttpMethod.PUT, ConstantUtils.updateCodeUnits, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context,"请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    dialog.dismiss();
                    UtilLog.e("tag",responseInfo.result);
                    // On success the detail screen opens with the same extras as a tap on an
                    // already-assigned node.
                    if(Integer.parseInt(errcode) == 200)
                    {
                        Intent intent = new Intent(context,SecondCodeListActivity.class);
                        intent.putExtra("code_tree_id",code.code_tree_id);
                        intent.putExtra("unitList", (Serializable)unitList);
                        intent.putExtra("project_cur_code_id",code.project_cur_code_id+"");
                        intent.putExtra("codeName",code.name);
                        startActivity(intent);
                        ToastUtils.shortgmsg(context,"确定成功");
                    }else
                    {
                        ToastUtils.shortgmsg(context , msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context,"请检查网络是否连接，然后重试");
                }
            }
        });

    }

    class MyAdapter extends BaseListAdapter<CodeResult.Code>
    {
        public MyAdapter(Context context , List<CodeResult.Code> list)
        {
            super(context,list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.base_item_tv_and_state,null);
                vh = new ViewHolder();
                vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                vh.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                convertView.setTag(vh);
            }else{
                vh = (ViewHolder) convertView.getTag();
            }
            CodeResult.Code code = list.get(position);
            vh.tv_name.setText(code.name);
            // Status 0 means not started and 1 means in progress. Any other value is shown as
            // finished, with the color set in each branch so recycled rows don't keep an old one.
            if(code.status == 0)
            {
                vh.tv_state.setText("未开始");
                vh.tv_state.setTextColor(getResources().getColor(R.color.font_black));
            }else if(code.status == 1)
            {
                vh.tv_state.setText("施工中");
                vh.tv_state.setTextColor(getResources().getColor(R.color.font_green));
            }else
            {
                vh.tv_state.setText("已完成");
                vh.tv_state.setTextColor(getResources().getColor(R.color.font_blue));
            }
            return convertView;
        }

        class ViewHolder
        {
            TextView tv_name;
            TextView tv_state;
        }
    }

    /**
     * Parsed from the "msg" payload of the top-codes request. Field names must match the JSON
     * keys.
     */
    class CodeResult implements Serializable
    {
        public List<Code> topCodes;



        class Code implements Serializable
        {
            public String building_type;
            public String code_tree_id;
            public String name;
            public String end_time;
            public String unit_id;
            public String start_time;
            public int status;
            public int init_floor;
            /**
             * A value of 1 removes the node from the list in getUnits. Any other value keeps it.
             */
            public int is_hide;
            public String project_id;
            public String project_cur_code_id;
        }
    }
}
