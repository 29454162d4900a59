package com.mellania.ejianli.ui.safemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.bean.InProjectInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在建项目列表
 *
 */
public class ProjectSelectActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Paging state. pageIndex is 1-based and is raised before a load-more request, then lowered
     * again if that page fails.
     */
    private int pageIndex = 1;
    private int pageSize = 50;
    private int totalPage = 0;
    private XListView list_view_project;
    private List<InProjectGroups> list = new ArrayList<InProjectGroups>();
    private ProjectAdapter projectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        fetchIntent();
        bindView();
        setListener();
        setBaseTitle("项目列表");
        getProjectData();
    }

    /**
     * Lists projects requested with status "1", 50 per page. The activity returns the picked group
     * as a result.
     */
    private void fetchIntent() {

    }

    private void bindView() {
        list_view_project = (XListView) findViewById(R.id.xlv_base);
    }

    private void setListener() {
        // Pull-to-refresh is turned off. Only load-more and the reload button fetch pages.
        list_view_project.setPullRefreshEnable(false);
        list_view_project.setPullLoadEnable(true);
        list_view_project.setXListViewListener(this);
        list_view_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions here run one ahead of list indices, so row n maps to list.get(n -
                // 1).
                InProjectGroups projectGroup = list.get(position - 1);
                // Reuses the launching intent, so the result keeps any extras the caller passed
                // and adds the group id, converted to a String, and the group name.
                Intent intent = getIntent();
                intent.putExtra("project_group_id", projectGroup.getProject_group_id() + "");
                intent.putExtra("project_group_name", projectGroup.getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getProjectData();
    }

    @Override
    public void onLoadMore() {
        // The page number is raised first. If the request fails, the failure paths step it back so
        // the next load-more asks for the same page again.
        pageIndex++;
        getProjectData();
    }

    private void getProjectData() {
        String token = SpUtils.getInstance(context).get("token", null);

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("status", "1");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.inProjectUrl, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed first page switches to the no-network state. A failed later page only
                // rolls back the page number and stops the footer.
                if (pageIndex == 1) {
                    loadNonet();
                    ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
                } else {
                    pageIndex--;
                    ToastUtils.shortgmsg(context, "加载更多失败");
                    list_view_project.stopLoadMore();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    String errcode = jsonObject.getString("errcode");
                    String msgg = jsonObject.getString("msg");

                    UtilLog.e("tag", result.result);
                    // Only errcode 200 counts as success. Any other code takes the same paths as a
                    // network failure, except that a later page shows the server's msg.
                    if (Integer.parseInt(errcode) == 200) {
                        String jsonTest = result.result;
                        Gson gson = new Gson();
                        InProjectInfo projectInfo = gson.fromJson(jsonTest, InProjectInfo.class);
                        totalPage = projectInfo.getMsg().getTotalPage();
                        if (pageIndex == 1) {
                            // Page 1 replaces the list reference. The adapter reads the outer
                            // field on every call, so it sees the new list. A null or empty group
                            // list shows the no-data state.
                            list = projectInfo.getMsg().getGroups();
                            if (list != null && list.size() > 0) {
                                projectAdapter = new ProjectAdapter();
                                list_view_project.setAdapter(projectAdapter);
                                loadSuccess();
                            } else {
                                loadNoData();
                            }
                        } else {
                            // Later pages append to the list from page 1, and the adapter created
                            // for page 1 is refreshed in place.
                            List<InProjectGroups> moreGroups = projectInfo.getMsg().getGroups();
                            if (moreGroups != null) {
                                list.addAll(moreGroups);
                            }
                            projectAdapter.notifyDataSetChanged();
                        }
                        list_view_project.stopLoadMore();
                        // Load-more ends once the loaded page reaches totalPage. For example, with
                        // totalPage 3 it stops after page 3. With totalPage 0 it stops after page
                        // 1.
                        if (pageIndex >= totalPage) {
                            list_view_project.setPullLoadFinish();
                            list_view_project.setPullLoadEnable(false);
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            pageIndex--;
                            Toast.makeText(context, msgg, Toast.LENGTH_SHORT).show();
                            list_view_project.stopLoadMore();
                        }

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
        // A reload always starts again from the first page.
        pageIndex = 1;
        getProjectData();
    }

    class ProjectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used. The click handler works from position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Rows are recycled. The holder is created once per inflated view and then read back
            // from its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_people_name, null);
                holder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
                holder.tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            InProjectGroups projectGroups = list.get(position);
            holder.tv_company_name.setText(projectGroups.name);
            // The icon's selected state must be set both ways, or recycled rows would keep the
            // previous row's state.
            if (projectGroups.isSelected) {
                holder.iv_select.setSelected(true);
            } else {
                holder.iv_select.setSelected(false);
            }
            return view;
        }

        class ViewHolder {
            ImageView iv_select;
            TextView tv_company_name;
        }
    }
}
