package com.mellania.ejianli.ui.finalacceptance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.CompletionAcceptanceInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * 选择单位工程的页面
 */
public class BuildingListActivity extends BaseActivity {

    private String project_group_id;
    private String com_acceptance_id;
    private ListView lv_floor_lists;
    private String token;
    private CompletionAcceptanceInfo completionAcceptanceInfo;
    private List<CompletionAcceptanceInfo.MsgEntity.ProjectListsEntity> projectLists = new ArrayList<>();
    private ChooseFloorAdapter changeFloorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fetchIntent must run before getData, which builds the URL from project_group_id.
        // bindViews must also come first, because onSuccess calls notifyDataSetChanged on the
        // adapter it creates.
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_choose_floors);
        setBaseTitle("选择单位工程");
        fetchIntent();
        bindViews();
        initData();
        getData();
    }

    private void initData() {
        setRight1Text("选择");
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The selection result is two parallel lists in the same row order, so projectIds.get(i)
        // belongs to projectNames.get(i). With nothing checked, both lists are empty and the
        // result is still RESULT_OK.
        ArrayList<Integer> projectIds = new ArrayList<>();
        ArrayList<String> projectNames = new ArrayList<>();
        for (int i = 0; i < projectLists.size(); i++) {
            if (projectLists.get(i).getChecked()) {
                projectIds.add(Integer.valueOf(projectLists.get(i).getProject_id()));//选中的item的表id;
                projectNames.add(projectLists.get(i).getName());//选中的name
            }
        }
        // The result reuses the intent that started this screen, so its original extras go back
        // with the selection.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("projectNames", projectNames);
        bundle.putIntegerArrayList("projectIds", projectIds);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }


    private void getData() {
        token = SpUtils.getInstance(context).get("token", null);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The path is the base URL, then the group id, then the acceptance id. For example, group
        // "12" and acceptance "5" give base + "/12/5".
        String url = ConstantUtils.getComAccAssignProject + "/" + project_group_id + "/" + com_acceptance_id;
        loadStart();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "网络访问异常，请连接网络");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // errcode is compared as the string "200". Any other code shows the no-network
                    // state rather than an error message. A body without errcode throws, and the
                    // catch only prints the trace without setting any load state.
                    if (object.getString("errcode").equals("200")) {
                        completionAcceptanceInfo = new CompletionAcceptanceInfo();
                        completionAcceptanceInfo = JsonUtils.ToGson(responseInfo.result, CompletionAcceptanceInfo.class);
                        // An empty or null project list shows the no-data state, and no header is
                        // added.
                        if (Util.isListNotNull(completionAcceptanceInfo.getMsg().getProjectLists())) {
                            loadSuccess();
                            // The header row is added only when the group has a non-empty id,
                            // because clicking it returns that id as the result.
                            if (completionAcceptanceInfo.getMsg().projectGroupInfo != null && !StringUtil.isNullOrEmpty(completionAcceptanceInfo.getMsg().projectGroupInfo.project_group_id)) {
                                addHeadView(completionAcceptanceInfo.getMsg().projectGroupInfo);
                            }
                            // Items are appended, not replaced. This list is filled once, from the
                            // request started in onCreate.
                            projectLists.addAll(completionAcceptanceInfo.getMsg().getProjectLists());
                            changeFloorAdapter.notifyDataSetChanged();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The header offers the whole project group as one choice, separate from the checkable rows.
     */
    private void addHeadView(final CompletionAcceptanceInfo.MsgEntity.ProjectGroupInfoBean projectGroupInfo) {
        View headView = LayoutInflater.from(context).inflate(R.layout.item_notice_project, null);
        TextView tv_base_iv_and_tv = (TextView) headView.findViewById(R.id.tv_base_iv_and_tv);
        ImageView iv_base_iv_and_tv = (ImageView) headView.findViewById(R.id.iv_base_iv_and_tv);
        ImageView iv_count_about = (ImageView) headView.findViewById(R.id.iv_count_about);

        iv_base_iv_and_tv.setBackgroundResource(R.drawable.lou_xm);
        iv_count_about.setBackgroundResource(R.drawable.check_false);
        iv_count_about.setVisibility(View.VISIBLE);

        tv_base_iv_and_tv.setText(projectGroupInfo.project_group_name);
        lv_floor_lists.addHeaderView(headView);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the group returns project_group_id and a one-name projectNames list,
                // but no projectIds. Callers tell the two result shapes apart by which extras are
                // present.
                Intent intent = new Intent();
                intent.putExtra("project_group_id", projectGroupInfo.project_group_id);
                ArrayList<String> project_names = new ArrayList<String>();
                project_names.add(projectGroupInfo.project_group_name);
                Bundle b = new Bundle();
                b.putStringArrayList("projectNames", project_names);
                intent.putExtras(b);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        com_acceptance_id = intent.getStringExtra("com_acceptance_id");
    }

    private void bindViews() {
        lv_floor_lists = (ListView) findViewById(R.id.lv_floor_lists);
        changeFloorAdapter = new ChooseFloorAdapter();
        lv_floor_lists.setAdapter(changeFloorAdapter);
    }

    class ChooseFloorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return projectLists.size();
        }

        @Override
        public Object getItem(int position) {
            return projectLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_choose_floor_more, null);
                holder.tv_floor_name = (TextView) view.findViewById(R.id.tv_floor_name);
                holder.iv_floor_icon = (ImageView) view.findViewById(R.id.iv_floor_icon);
                holder.cb_floor_checked = (CheckBox) view.findViewById(R.id.cb_floor_checked);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_floor_name.setText(projectLists.get(position).getName());
            holder.iv_floor_icon.setImageResource(R.drawable.lt2);
            // A focusable CheckBox inside a row would take focus away from the ListView row.
            holder.cb_floor_checked.setFocusable(false);
            // The listener has to be replaced before setChecked below. Otherwise, on a recycled
            // view, the previous row's listener would fire and write this row's state into the
            // previous item.
            holder.cb_floor_checked.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The checked state lives on the data item, not on the recycled view, so
                        // it survives scrolling and is what onRight1Click reads.
                        projectLists.get(position).setChecked(true);
                    } else {
                        projectLists.get(position).setChecked(false);
                    }
                }
            });
            holder.cb_floor_checked.setChecked(projectLists.get(position).getChecked());
            return view;
        }
    }

    static class ViewHolder {
        private TextView tv_floor_name;
        private ImageView iv_floor_icon;
        private CheckBox cb_floor_checked;
    }
}
