package com.mellania.ejianli.base.project.historydata;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.base.project.updatehistorydata.TaskIndependenceDataActivity;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.BranchSubItemBean;
import com.mellania.ejianli.bean.entity.SingleCoutParamsBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.task.AssociatedDataActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataSubItemActivity extends BaseActivity {
    @ViewInject(R.id.lv_base_listview)
    private ListView lv_data_content_history;
    private List<BranchSubItemBean.SubItemBean> data = new ArrayList<BranchSubItemBean.SubItemBean>();
    private DataSubItemAdapter dataSubItemAdapter;
    private String unit_type;
    private String user_lever;
    private String type_from = "0";
    private String name_type = "";
    private String project_id;
    private String template_type_id, originated;
    private boolean isFromGuidang = false;
    // 跳转标识
    private final int TO_XUNHUAN = 0;
    private String project_group_id;
    private String excludeMimesOfProjectTask;
    // 是否请求并显示资料数量
    private boolean mShowRemind = false;
    private int pageNum;
    private boolean isFromTemplateIdSelect = false;
    private String parent_id;
    // 层次名称
    private String pathName;
    private TextView tv_count;
    private TextView tv_project_name;
    private LinearLayout ll_choose_project;
    private static final int SELECT_LINK_FILE = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        ViewUtils.inject(this, this);
        fetchIntent();
        initData();
        ll_choose_project = (LinearLayout) findViewById(R.id.ll_choose_project);
        if (isFromTemplateIdSelect || isFromGuidang) {

        } else {
            tv_count = (TextView) findViewById(R.id.tv_count);
            tv_project_name = (TextView) findViewById(R.id.tv_project_name);
            ll_choose_project.setVisibility(View.VISIBLE);
            // The project name is shared through preferences with other screens that use the same
            // keys.
            tv_project_name.setText(SpUtils.getInstance(context).getString("project_name_jgys", ""));
            ll_choose_project.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1314 is handled in onActivityResult, which reloads the list for
                    // the chosen project.
                    Util.startToChoseProjectTask(DataSubItemActivity.this.activity, 1314, !Util.isEpc(activity), 1, new SingleCoutParamsBean(template_type_id, "", parent_id));
                }
            });
            ll_choose_project.setVisibility(View.VISIBLE);
        }

        getDatas();
    }

    /**
     * 获取传递的值
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        type_from = intent.getStringExtra("type");
        project_id = intent.getStringExtra("project_id");
        project_group_id = intent.getStringExtra("project_group_id");
        name_type = intent.getStringExtra("name");
        template_type_id = intent.getStringExtra("template_type_id");
        originated = intent.getStringExtra("originated");
        excludeMimesOfProjectTask = intent.getStringExtra("excludeMimesOfProjectTask");
        isFromGuidang = intent.getBooleanExtra("isFromGuidang", false);
        isFromTemplateIdSelect = intent.getBooleanExtra("isFromTemplateIdSelect", false);
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
        user_lever = SpUtils.getInstance(context).getString("level", "");
        mShowRemind = intent.getBooleanExtra("showRemind", false);
        pageNum = intent.getIntExtra("pageNum", 1);
        parent_id = intent.getStringExtra("parent_id");
        pathName = intent.getStringExtra("pathName");
    }

    private void initData() {
        String name = getIntent().getStringExtra("name");
        setBaseTitle(name);
    }

    /**
     * 请求网络下载数据
     */
    private void getDatas() {
        loadStart();
        Intent intent = getIntent();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String url = "";
        // Captured as a final local so the count request built in the callback uses the same
        // parent as the list request, even though the field is read again on the next load.
        final String parent_id = this.parent_id;

        url = ConstantUtils.getBranchSubitemsOfPg;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("parent_id", parent_id);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        // The file-count parameters are sent only when the caller asked for counts. Without them
        // the response has no counts and the badges stay hidden.
        if (mShowRemind) {
            // 是否查询项目资料图标
            requestParams.addQueryStringParameter("getDocFileCount", "1");
            // 是否显示项目子项的所有资料数
            requestParams.addQueryStringParameter("needAllCount", "1");
            if (!TextUtils.isEmpty(project_id)) {
                requestParams.addQueryStringParameter("project_id", project_id);
            }
            requestParams.addQueryStringParameter("template_type_id", template_type_id);
        }

        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("datacontent", s.toString());
                loadNonet();
                Toast.makeText(DataSubItemActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("datacontent", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // The loading view is dismissed before errcode is checked. A non-200 code then
                    // switches to the no-network view so the user can reload.
                    loadSuccess();
                    if (errcode.equals("200")) {

                        BranchSubItemBean branchSubItemBean = JsonUtils.ToGson(msg, BranchSubItemBean.class);
                        // The adapter reads this field directly, so it must be replaced before the
                        // adapter is set. It may be null when the response has no list.
                        data = branchSubItemBean.branchSubitems;

                        // The header row is visible only when neither isFromTemplateIdSelect nor
                        // isFromGuidang is set, so the archived total is fetched only in that
                        // mode.
                        if (ll_choose_project.getVisibility() == View.VISIBLE) {
                            SingleCoutParamsBean param = new SingleCoutParamsBean(template_type_id, "", parent_id);
                            param.project_id = project_id;
                            param.typeNum = 0;
                            param.getDocFileCount = "1";
                            Util.getNumProjectArchivedStats(activity, param,
                                    new CallBackNum() {
                                        @Override
                                        public void backNum(int num) {
                                            // A count of zero hides the badge instead of showing
                                            // "0".
                                            if (0 == num) {
                                                tv_count.setVisibility(View.GONE);
                                            } else {
                                                tv_count.setVisibility(View.VISIBLE);
                                                tv_count.setText(num + "");
                                            }
                                        }
                                    });
                        }

                        // This check comes after the count request, so the header total still
                        // updates even when the list is empty.
                        if (data == null) {
                            data = new ArrayList<BranchSubItemBean.SubItemBean>();
                            if (dataSubItemAdapter != null) {
                                dataSubItemAdapter.notifyDataSetChanged();
                            }
                            Toast.makeText(getApplicationContext(), "没有资料，请选择其他目录", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dataSubItemAdapter = new DataSubItemAdapter();
                        lv_data_content_history.setAdapter(dataSubItemAdapter);

                        lv_data_content_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String is_last = data.get(position).is_last;
                                String name = data.get(position).name;
                                if ("1".equals(is_last)) {
                                    // 最后一级
                                    lastToIntent(position, name);
                                } else {
                                    // 不是最后一级
                                    if (pageNum == 1) {
                                        // 跳转到最后添加资料界面
                                        lastToIntent(position, name);
                                    } else {
                                        Intent toXunHuanIntent = new Intent(DataSubItemActivity.this, DataSubItemActivity.class);
                                        toXunHuanIntent.putExtra("parent_id", data.get(position).branch_subitem_id);
                                        toXunHuanIntent.putExtra("name", name);
                                        // Each level appends its own name, so the returned path
                                        // lists every level opened, separated by "/".
                                        toXunHuanIntent.putExtra("pathName", pathName + "/" + data.get(position).name);
                                        toXunHuanIntent.putExtra("project_id", project_id);
                                        toXunHuanIntent.putExtra("template_type_id", template_type_id);
                                        toXunHuanIntent.putExtra("originated", originated);
                                        toXunHuanIntent.putExtra("project_group_id", project_group_id);
                                        toXunHuanIntent.putExtra("isFromGuidang", isFromGuidang);
                                        toXunHuanIntent.putExtra("isFromTemplateIdSelect", isFromTemplateIdSelect);
                                        toXunHuanIntent.putExtra("excludeMimesOfProjectTask", excludeMimesOfProjectTask);
                                        // Deeper levels show counts only outside Guidang mode.
                                        if (!isFromGuidang) {
                                            toXunHuanIntent.putExtra("showRemind", true);
                                        }
                                        toXunHuanIntent.putExtra("pageNum", pageNum - 1);
                                        // The request code decides how the child's result is
                                        // handled in onActivityResult. SELECT_LINK_FILE passes the
                                        // chosen LinkMimes upward, and TO_XUNHUAN passes a Guidang
                                        // selection upward, so each nested level finishes in turn
                                        // back to the original caller.
                                        if (isFromTemplateIdSelect) {
                                            startActivityForResult(toXunHuanIntent, SELECT_LINK_FILE);
                                        } else {
                                            startActivityForResult(toXunHuanIntent, TO_XUNHUAN);
                                        }
                                    }
                                }
                            }
                        });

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

    /**
     * 最后一个界面的跳转
     */
    private void lastToIntent(int position, String name) {
        // In Guidang mode the chosen item is returned to the caller as the selection instead of
        // opening another screen.
        if (isFromGuidang) {
            Intent intent = new Intent();
            intent.putExtra("isFromGuidang", isFromGuidang);
            intent.putExtra("template_type_name", data.get(position).name);
            intent.putExtra("pathName", pathName + "/" + data.get(position).name);
            intent.putExtra("template_type_id", template_type_id);
            intent.putExtra("branch_subitem_id", data.get(position).branch_subitem_id);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        Intent intent;
        if (isFromTemplateIdSelect) {
            intent = new Intent(this, AssociatedDataActivity.class);
            intent.putExtra("isFromTemplateIdSelect", isFromTemplateIdSelect);
            intent.putExtra("excludeMimesOfProjectTask", excludeMimesOfProjectTask);
            intent.putExtra("isFromGuidang", isFromGuidang);
        } else {
            intent = new Intent(this, TaskIndependenceDataActivity.class);
            // docFileCount is present only when counts were requested, so the extras are omitted
            // otherwise.
            if (data.get(position).docFileCount != null) {
                intent.putExtra("documentMimeCount", data.get(position).docFileCount.documentMimeCount);
                intent.putExtra("taskMimeCount", data.get(position).docFileCount.taskMimeCount);
            }
        }

        intent.putExtra("project_id", project_id);
        intent.putExtra("project_group_id", project_group_id);
        intent.putExtra("template_type_id", template_type_id);
        intent.putExtra("branch_subitem_id", data.get(position).branch_subitem_id);
        intent.putExtra("originated", originated);
        intent.putExtra("name", name);
        // Only the link-selection flow waits for a result. The data screen is opened without one.
        if (isFromTemplateIdSelect) {
            startActivityForResult(intent, SELECT_LINK_FILE);
        } else {
            startActivity(intent);
        }

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A nested copy of this screen finished with a Guidang selection, so it is forwarded
        // unchanged and this level closes too.
        if (requestCode == TO_XUNHUAN && resultCode == RESULT_OK) {// 从循环过来的页面
            if (data != null) {
                // The flag is taken from the child's result, so it overrides this screen's own
                // Guidang flag from here on.
                isFromGuidang = data.getBooleanExtra("isFromGuidang", false);
                if (isFromGuidang) {
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        } else if (requestCode == SELECT_LINK_FILE && resultCode == RESULT_OK) {// 选择完关联资料
            // The links are copied into a new list before being returned to the caller.
            ArrayList mLinkMimes = new ArrayList<>();
            mLinkMimes.addAll((ArrayList) data.getSerializableExtra("LinkMimes"));

            Intent intent = new Intent();
            intent.putExtra("LinkMimes", mLinkMimes);
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == 666) {// 刷新数据
            refresh();
        } else if (requestCode == 888 && resultCode == RESULT_OK) {
            isFromGuidang = data.getBooleanExtra("isFromGuidang", false);
            if (isFromGuidang) {
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (requestCode == 1314 && resultCode == RESULT_OK) {
            boolean isProject = data.getBooleanExtra("isProject", false);
            String project_name = data.getStringExtra("name");
            // Choosing the whole project clears project_id, so the list is loaded without a
            // project filter.
            if (isProject) {
                project_id = "";
            } else {
                project_id = data.getStringExtra("id");
            }
            // The choice is saved before reloading. onResume runs after this and compares the
            // saved id with project_id, so it finds them equal and does not load a second time.
            SpUtils.getInstance(getApplicationContext()).save("project_id_jgys", project_id);
            SpUtils.getInstance(getApplicationContext()).save("project_name_jgys", project_name);
            tv_project_name.setText(project_name);
            getDatas();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a project changed on another screen while this one was in the background. It
        // only applies when the project header is shown and project_id is not null.
        String projectId = SpUtils.getInstance(context).getString("project_id_jgys", "");
        if (project_id != null && !projectId.equals(project_id)
                && ll_choose_project != null && ll_choose_project.getVisibility() == View.VISIBLE) {
            project_id = projectId;
            tv_project_name.setText(SpUtils.getInstance(context).getString("project_name_jgys", ""));
            getDatas();
        }
    }


    /**
     * 刷新界面
     */
    public void refresh() {
        getDatas();
    }

    class DataSubItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Items have no stable id. Clicks go through the position into data.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            DataSubItemActivity.DataSubItemAdapter.ViewHolder holder;
            if (view == null) {
                holder = new DataSubItemActivity.DataSubItemAdapter.ViewHolder();
                view = View.inflate(DataSubItemActivity.this.context, R.layout.item_note_history_count, null);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_title_note_history);
                holder.iv_icon = (ImageView) view.findViewById(R.id.iv_note_icon);
                holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                holder.iv_count_about = (ImageView) view.findViewById(R.id.iv_count_about);
                view.setTag(holder);
            } else {
                holder = (DataSubItemActivity.DataSubItemAdapter.ViewHolder) view.getTag();
            }

            // The icon is always hidden in this list.
            holder.iv_icon.setVisibility(View.GONE);
            String n = data.get(position).name;
            holder.tv_name.setText(n);

            BranchSubItemBean.SubItemBean.DocFileCount docFileCount = data.get(position).docFileCount;

            // Row views are recycled, so both badges are reset before a row is filled. Otherwise a
            // row could keep a badge from the item it showed before.
            holder.iv_count_about.setVisibility(View.GONE);
            holder.tv_count.setVisibility(View.GONE);

            if (docFileCount != null) {
                int total = docFileCount.total;
                if (total > 0) {
                    holder.tv_count.setText(total + "");
                    holder.tv_count.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_count.setVisibility(View.GONE);
                }

                // linkCount is text and is parsed here. Any value above zero shows the link
                // marker.
                if (Util.parseInt(docFileCount.linkCount) > 0) {
                    holder.iv_count_about.setVisibility(View.VISIBLE);
                }
            }

            return view;
        }

        class ViewHolder {
            public TextView tv_name;
            public ImageView iv_icon, iv_count_about;
            public TextView tv_count;
        }
    }

}
