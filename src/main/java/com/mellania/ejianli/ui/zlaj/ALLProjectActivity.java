package com.mellania.ejianli.ui.zlaj;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.DHYTHXSDKHelper;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.bean.InProjectInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.Login;
import com.mellania.ejianli.ui.zlaj.bean.AssociatedItemBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for linking project groups. It loads the groups already linked, then pages through
 * in-progress groups with those pre-checked, and posts the checked ids on confirm.
 */
public class ALLProjectActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView mListView;
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    private List<InProjectGroups> list = new ArrayList<>();
    private ProjectAdaper adapter;
    private ArrayList<String> mRevelanceIds = new ArrayList<>();
    private ArrayList<String> mSelectIds = new ArrayList<>();
    private ImageView mSelectAll;
    private HashMap<Integer, Boolean> mSelect = new HashMap<>();
    /**
     * Starts true and is cleared when the first page has any unchecked row. Row clicks do not
     * change it.
     */
    private boolean mIsSelectAll = true;
    /**
     * A non-empty value means at least one loaded row is unchecked. It is rebuilt on every row
     * click.
     */
    private String hasUnselect = "";
    int selectCount = 0;


    /**
     * The linked-group request goes first. The group list is requested only after it succeeds, so
     * the pre-check ids are known before page one is marked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_allproject);
        initView();
        getCurrentRelevance();
        setListener();
    }

    private void setListener() {
        mSelectAll.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reset before the scan below, so the icon reflects only the current state.
                hasUnselect = "";
                // The list index is one less than the click position.
                if(list.get(position -1).isSelected){
                    list.get(position -1).isSelected = false;
                    mSelectAll.setBackgroundResource(R.drawable.check_false);
                }else {
                    list.get(position -1).isSelected = true;
                }
                // Rescans every loaded row, not just the clicked one, to decide the select-all
                // icon.
                for (int i = 0; i < list.size(); i++) {
                    if(!list.get(i).isSelected){
                        hasUnselect = "true";
                    }
                }
                if(!TextUtils.isEmpty(hasUnselect)){
                    mSelectAll.setBackgroundResource(R.drawable.check_false);
                }else {
                    mSelectAll.setBackgroundResource(R.drawable.check_true);
                }
                // Passes the same list the adapter already holds, so this only triggers a redraw.
                adapter.uodateList(list);

            }
        });
    }

    /**
     * 获取当前已关联的项目
     */
    private void getCurrentRelevance() {
        // Fetches the groups already linked. Their ids become mRevelanceIds, which marks rows as
        // checked.
        loadStart();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String url = ConstantUtils.getScPlanPgList;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("datacontent", s.toString());
                loadNonet();
                Toast.makeText(ALLProjectActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("datacontent", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // A missing errcode or msg key throws JSONException. The exception is only
                    // printed, so the screen state is left as set before.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    loadSuccess();
                    if (errcode.equals("200")) {
                        // Here msg is itself a JSON string and is parsed again into
                        // AssociatedItemBean.
                        AssociatedItemBean getCurrentTelevanceBean = JsonUtils.ToGson(msg, AssociatedItemBean.class);
                        List<AssociatedItemBean.PgListBean> pgList = getCurrentTelevanceBean.pgList;
                        if (pgList != null && pgList.size() != 0) {
                            for (int i = 0; i < pgList.size(); i++) {
                                // Stored as strings so they match the "" + id strings built in
                                // getProjectData.
                                mRevelanceIds.add("" + pgList.get(i).project_group_id);
                            }
                        }
                        // Chained here so the group list never loads before the linked ids are in.
                        getProjectData();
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

    //获取服务器端的数据
    private void getProjectData() {
        String token = SpUtils.getInstance(activity).get("token", null);
        // Only the first page shows the full-screen loading state. Later pages use the list
        // footer.
        if (pageIndex == 1) {
            loadStart();
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Requests groups with status 1, pageSize rows per page, 1-based pageIndex.
        params.addQueryStringParameter("status", "1");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.inProjectUrl, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (pageIndex == 1) {
                    loadNonet();
                    ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
                } else {
                    // onLoadMore raised pageIndex before the request. Stepping back lets the next
                    // pull-up ask for the same page again.
                    pageIndex--;
                    ToastUtils.shortgmsg(context, "加载更多失败");
                    mListView.stopLoadMore();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        // The whole response is parsed again with Gson. In this endpoint msg is an
                        // object holding totalPage and groups.
                        InProjectInfo inProjectInfo = gson.fromJson(result, InProjectInfo.class);
                        totalPage = inProjectInfo.getMsg().getTotalPage();
                        if (pageIndex == 1) {
                            // Page one replaces the list reference, and a new adapter is built
                            // around it.
                            list = inProjectInfo.getMsg().getGroups();
                            if (list != null && list.size() > 0) {

                                // With no linked ids, rows keep isSelected as it came from
                                // parsing.
                                if (mRevelanceIds != null && mRevelanceIds.size() != 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        String project_group_id = list.get(i).project_group_id + "";
                                        if (mRevelanceIds.contains(project_group_id)) {
                                            LogUtils.e("aaaa== ", project_group_id + "---" + mRevelanceIds.toString());
                                            list.get(i).isSelected = true;
                                        } else {
                                            list.get(i).isSelected = false;
                                        }
                                    }
                                }
                                // The adapter keeps this same list reference. Later appends to
                                // list are therefore visible to it after notifyDataSetChanged.
                                adapter = new ProjectAdaper(context, list);

                                for (int i = 0; i < list.size(); i++) {
                                    if(!list.get(i).isSelected){
                                        mIsSelectAll = false;
                                    }
                                }
                                if(!mIsSelectAll){
                                    mSelectAll.setBackgroundResource(R.drawable.check_false);
                                }else {
                                    mSelectAll.setBackgroundResource(R.drawable.check_true);
                                }

                                mListView.setAdapter(adapter);
                                loadSuccess();
                            } else {
                                loadNoData();
                            }
                        } else {
                            List<InProjectGroups> groups = inProjectInfo.getMsg().getGroups();
                            // Appends to the shared list.
                            list.addAll(groups);
                            // This marks only the newly appended rows. Checks changed by hand on
                            // earlier pages are kept.
                            if (mRevelanceIds != null && mRevelanceIds.size() != 0) {
                                for (int i = 0; i < groups.size(); i++) {
                                    String project_group_id = groups.get(i).project_group_id + "";
                                    if (mRevelanceIds.contains(project_group_id)) {
                                        groups.get(i).isSelected = true;
                                    } else {
                                        groups.get(i).isSelected = false;
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }

                        mListView.stopLoadMore();
                        // Stops paging once the last page is loaded. For example, totalPage 3
                        // disables pull-up after the third page.
                        if (pageIndex >= totalPage) {
                            mListView.setPullLoadFinish();
                            mListView.setPullLoadEnable(false);
                        }
                    } else if (Integer.parseInt(errcode) == 4011) {
                        SpUtils.getInstance(context).clear();
                        DHYTHXSDKHelper.getInstance().logout(true, null);
                        Intent intent = new Intent(context, Login.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // Other error codes: page one shows the no-network state. A later page
                        // rolls pageIndex back as on failure.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            pageIndex--;
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            mListView.stopLoadMore();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private void initView() {
        setBaseTitle("关联项目");
        setRight1Text("确定");
        mListView = (XListView) findViewById(R.id.xlv_my_list);
        mSelectAll = (ImageView) findViewById(R.id.img_select_all);
        // 设置是否可以下拉刷新
        mListView.setPullRefreshEnable(false);
        // 设置是否可以上拉加载更多
        mListView.setPullLoadEnable(true);
        // 设置xlistview的刷新监听
        mListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {

    }


    /**
     * Collects the ids of every checked row across all loaded pages. With none checked, no request
     * is sent.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        mSelectIds.clear();
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelected) {
                    mSelectIds.add(list.get(i).project_group_id + "");
                }
            }
        }
        if (mSelectIds != null && mSelectIds.size() != 0) {
            submitInfo();
        } else {
            ToastUtils.shortgmsg(this, "请选择项目");
        }
    }

    private void submitInfo() {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.addScPlanPg;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        // The id list is sent as its ArrayList text, so ids 12 and 34 become {"pg_ids":"[12,
        // 34]"}.
        map.put("pg_ids", mSelectIds.toString());
        ObjectMapper mapper = new ObjectMapper();
        try {
            String json = mapper.writeValueAsString(map);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            params.setBodyEntity(entity);
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is dismissed on both success and failure.
        Dialog dialog = Util.createProgressDialog(context, "正在请求");
        Util.showDialog(dialog, context);
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, msg);
                        // RESULT_OK is set only when errcode is "200". Other codes keep the screen
                        // open and show msg.
                        setResult(RESULT_OK);
                        finish();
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
     * pageIndex is raised before the request. The failure paths in getProjectData undo it.
     */
    @Override
    public void onLoadMore() {
        pageIndex++;
        getProjectData();
    }

    /**
     * Reload restarts from the linked-group request. mRevelanceIds is not cleared, so ids may
     * repeat, which contains() tolerates.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getCurrentRelevance();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Toggles every loaded row against mIsSelectAll. With nothing loaded, only the icon is
            // refreshed.
            case R.id.img_select_all:
                if (list == null || list.size() == 0) {

                } else {
                    if (!mIsSelectAll) {
                        mIsSelectAll = true;
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).isSelected = true;
                        }
                    } else {
                        mIsSelectAll = false;
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).isSelected = false;
                        }
                    }
                    adapter.uodateList(list);
                }
                if (!mIsSelectAll) {
                    mSelectAll.setBackgroundResource(R.drawable.check_false);
                } else {
                    mSelectAll.setBackgroundResource(R.drawable.check_true);
                }

                break;
        }
    }

    /**
     * Adapter over the activity's list. Its data field is replaced by uodateList and shares the
     * list reference passed in.
     */
    class ProjectAdaper extends BaseAdapter {

        private List<InProjectGroups> data = new LinkedList<InProjectGroups>();
        private LayoutInflater mInflate;
        private Context context;
        private BitmapUtils bitmapUtils;
        private Handler handler;

        public ProjectAdaper(Context context, List<InProjectGroups> queryQualityList) {
            this.mInflate = LayoutInflater.from(context);
            this.context = context;
            data = queryQualityList;
            bitmapUtils = new BitmapUtils(context);
        }


        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it has no link to project_group_id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ProjectAdaperHolder holder;
            // The holder is created only for new views. Recycled views reuse the holder stored in
            // their tag.
            if (convertView == null) {
                holder = new ProjectAdaperHolder();
                view = mInflate.inflate(R.layout.item_associated, null);
                holder.img_select = (ImageView) view.findViewById(R.id.img_select);
                holder.name = (TextView) view.findViewById(R.id.tv_project_name);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ProjectAdaperHolder) view.getTag();
            }

            holder.img_select.setVisibility(View.VISIBLE);
            String text = data.get(position).name;
            // A null name shows as empty text.
            holder.name.setText(text == null ? "" : text);

            // mSelect records checked positions only for rows that have passed through getView.
            if (data.get(position).isSelected) {
                mSelect.put(position, true);
                holder.img_select.setBackgroundResource(R.drawable.check_true);
            } else {
                mSelect.remove(position);
                holder.img_select.setBackgroundResource(R.drawable.check_false);
            }


            return view;
        }

        /**
         * Appends to the shared list, so the activity's list grows too. It does not notify the
         * list.
         */
        public void addData(List<InProjectGroups> groups) {
            data.addAll(groups);
        }

        /**
         * Replaces the data reference and redraws.
         */
        public void uodateList(List<InProjectGroups> groups) {
            data = groups;
            notifyDataSetChanged();
        }
    }

    class ProjectAdaperHolder {
        ImageView img_select;
        TextView name;

    }


}
