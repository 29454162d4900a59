package com.mellania.ejianli.ui.jlhl.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.LinkTaskFLoor;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 关联前置任务
 */
public class LinkFloorListActivity extends BaseActivity {

    /**
     * Sent as the query parameter when fetching the tasks that can be linked.
     */
    private String project_task_id;
    private ListView                  lv;
    private MyAdapter                 adapter;
    /**
     * The tasks the caller already picked. In editable mode they pre-check the fetched entries
     * with a matching project_task_id. In read-only mode this list is shown as it is.
     */
    private List<LinkTaskFLoor>       selectLinkList;
    private RequstResult              requstResult;
    /**
     * Stays 0 when the "pageType" extra is missing, because the field's own default is passed as
     * the fallback.
     */
    private int                       pageType;
    private ImageView                 iv_select;
    /**
     * True only when every fetched task has isSelect set. It drives the header checkbox image.
     */
    private boolean                   isSelectAll;
    private LinearLayout              ll_select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_select_listview);
        // Must run before initDatas, which branches on pageType and reads selectLinkList.
        fetchIntent();
        // Views must be bound before initDatas, which changes the visibility of ll_select.
        bindViews();
        bindListeners();
        initDatas();

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_task_id = intent.getStringExtra("project_task_id");
        pageType = intent.getIntExtra("pageType", pageType);
        selectLinkList = (List<LinkTaskFLoor>) intent.getSerializableExtra("selectLinkList");

    }

    private void initDatas() {
        setBaseTitle("关联单位工程");
        // Only editable mode hits the network and fills requstResult. Read-only mode shows only
        // the passed list and hides the select-all row.
        if (pageType == UtilVar.LINK_FLOOR_LIST_PAGE_TYPE_EDITABLE)
        {
            ll_select.setVisibility(View.VISIBLE);
            getData();
        }
        else
        {
            ll_select.setVisibility(View.GONE);
            if (Util.isListNotNull(selectLinkList))
            {
                adapter = new MyAdapter(context, selectLinkList);
                lv.setAdapter(adapter);

            }
            else
            {
                loadNoData();
            }
        }

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<LinkTaskFLoor> selectList = new ArrayList<>();
        // Collects every task whose isSelect flag is set. The screen closes only when at least one
        // is selected; otherwise a toast is shown and it stays open.
        for (LinkTaskFLoor linkTaskFLoor : requstResult.tasks)
        {
            if (linkTaskFLoor.isSelect)
            {
                selectList.add(linkTaskFLoor);
            }
        }
        if (Util.isListNotNull(selectList))
        {
            Intent intent = new Intent();
            // Returned under the same key as the input extra, so the caller can pass it back later
            // to pre-select these tasks.
            intent.putExtra("selectLinkList", (java.io.Serializable) selectList);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        else
        {
            ToastUtils.shortgmsg(context, "当前没有选中的单位工程");
        }

    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        ll_select = (LinearLayout) findViewById(R.id.ll_select);
    }

    private void bindListeners() {
        iv_select.setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps toggle a task only in editable mode. Read-only rows ignore clicks.
                if (pageType == UtilVar.LINK_FLOOR_LIST_PAGE_TYPE_EDITABLE)
                {
                    requstResult.tasks.get(position).isSelect = !requstResult.tasks.get(position).isSelect;
                    adapter.notifyDataSetChanged();

                    // Recomputed after every toggle. For example, with 3 tasks all checked,
                    // unchecking one turns this false and the header image with it.
                    isSelectAll = true;
                    for (LinkTaskFLoor linkTaskFLoor : requstResult.tasks)
                    {
                        if (!linkTaskFLoor.isSelect)
                        {
                            isSelectAll = false;
                        }
                    }
                    setSelectAll();
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId())
        {

            case R.id.iv_select:

                // The header checkbox flips isSelectAll and copies it to every task, so it either
                // selects all or clears all.
                if (requstResult == null || requstResult.tasks == null || adapter == null)
                {
                    break;
                }
                if (!isSelectAll)
                {
                    isSelectAll = true;
                    iv_select.setImageResource(R.drawable.check_true);
                }
                else
                {
                    isSelectAll = false;
                    iv_select.setImageResource(R.drawable.check_false);
                    adapter.notifyDataSetChanged();
                }
                for (LinkTaskFLoor linkTaskFloor : requstResult.tasks)
                {
                    linkTaskFloor.isSelect = isSelectAll;
                }
                adapter.notifyDataSetChanged();
                break;
        }

    }

    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        // Falls back to "" when no project group is stored.
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addQueryStringParameter("project_task_id", project_task_id);
        params.addQueryStringParameter("project_group_id", project_group_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getCanLinkPreTasks, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();

                try
                {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as a string. On success msg carries the payload JSON;
                    // otherwise it carries the error text shown in the toast.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200"))
                    {
                        requstResult = JsonUtils.ToGson(msg, RequstResult.class);
                        if (Util.isListNotNull(requstResult.tasks))
                        {
                            // Matching is by project_task_id because the parsed tasks are new
                            // objects, not the ones passed in.
                            List<String> selectIds = new ArrayList<>();
                            if (Util.isListNotNull(selectLinkList))
                            {
                                for (LinkTaskFLoor linkTaskFLoor : selectLinkList)
                                {
                                    selectIds.add(linkTaskFLoor.project_task_id);
                                }
                            }
                            // Starts true and drops to false at the first unselected task. For
                            // example, 2 of 3 tasks pre-selected gives false.
                            isSelectAll = true;
                            for (LinkTaskFLoor linkTaskFloor : requstResult.tasks)
                            {
                                if (selectIds.contains(linkTaskFloor.project_task_id))
                                {
                                    linkTaskFloor.isSelect = true;
                                }
                                else
                                {
                                    linkTaskFloor.isSelect = false;
                                }
                                if (!linkTaskFloor.isSelect)
                                {
                                    isSelectAll = false;
                                }
                            }
                            setSelectAll();
                            setRight1Text("保存");
                            // The adapter is created after the flags are set, so the first render
                            // already shows the pre-selection.
                            adapter = new MyAdapter(context, requstResult.tasks);
                            lv.setAdapter(adapter);
                        }
                        else
                        {
                            loadNoData();
                        }
                    }
                    else
                    {
                        ToastUtils.shortgmsg(context, msg);
                        loadNonet();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        });
    }

    private void setSelectAll() {
        if (isSelectAll)
        {
            iv_select.setImageResource(R.drawable.check_true);
        }
        else
        {
            iv_select.setImageResource(R.drawable.check_false);
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * Gson target for the msg payload. Only tasks is read.
     */
    private class RequstResult implements java.io.Serializable {

        public List<LinkTaskFLoor> tasks;
    }

    private class MyAdapter extends BaseListAdapter<LinkTaskFLoor> {

        public MyAdapter(Context context, List<LinkTaskFLoor> list) {
            super(context, list);

        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.item_link_floor_list, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            LinkTaskFLoor linkTaskFLoor = list.get(position);

            viewHolder.tv_name.setText(linkTaskFLoor.project_name);
            // The row checkbox is hidden in read-only mode and reflects isSelect otherwise.
            if (pageType == UtilVar.LINK_FLOOR_LIST_PAGE_TYPE_EDITABLE)
            {
                viewHolder.iv_select.setVisibility(View.VISIBLE);
                if (linkTaskFLoor.isSelect)
                {
                    viewHolder.iv_select.setImageResource(R.drawable.check_true);
                }
                else
                {
                    viewHolder.iv_select.setImageResource(R.drawable.check_false);
                }
            }
            else
            {
                viewHolder.iv_select.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {

            TextView  tv_name;
            ImageView iv_select;
        }
    }

}
