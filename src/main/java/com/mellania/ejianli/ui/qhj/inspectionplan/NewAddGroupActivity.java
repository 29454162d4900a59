package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.QhInspectionGroupListBean;
import com.mellania.ejianli.bean.qhj.SelectEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing patrol groups with a check mark each, plus a trailing add row. It returns the
 * checked groups to the caller under "groupList" with result code 2.
 */
public class NewAddGroupActivity extends BaseActivity {


    /**
     * These view types double as SelectEntity types, and setData assigns 0 to a group row and 1 to
     * the add row, so the values must stay in step.
     */
    private static final int GROUP = 0;
    private static final int ADD_GROUP = 1;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.super_recycler_view)
    SuperRecyclerView superRecyclerView;
    @BindView(R.id.activity_new_add_group)
    LinearLayout activityNewAddGroup;
    private List<SelectEntity> mList;
    private QhInspectionGroupListBean inspectionGroupListBean;
    private String unitType;
    private List<QhInspectionGroupListBean.GroupBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_add_group, R.id.rl_top, R.id.super_recycler_view);

        ButterKnife.bind(this);

        // fetchIntent runs before getData, so the groups passed in are already known when setData
        // marks them checked.
        fetchIntent();

        setListener();

        getData();
    }

    private void fetchIntent() {
        //从上个页面传递的过来的数据
        list = (List<QhInspectionGroupListBean.GroupBean>) getIntent().getSerializableExtra("groupList");
        unitType = SpUtils.getInstance(this).getString("unit_type", "");
    }

    private void setListener() {

        //设置rv的样式
        superRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 设置刷新进度条颜色
        superRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red,
                R.color.bg_red);

        //设置Item分割线
        superRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));

        //点击事件
        superRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The type is read from the row entity at the same position the adapter
                        // uses, so mList must not be replaced between binding and click.
                        int type = mList.get(position).getType();
                        switch (type) {
                            case GROUP:
                                ImageView iv_check = (ImageView) view.findViewById(R.id.iv_check);
                                QhInspectionGroupListBean.GroupBean object = (QhInspectionGroupListBean.GroupBean) mList
                                        .get(position).getObject();
                                // The flag is flipped on the bean and only this row's icon is
                                // updated, with no adapter refresh. A later rebind reads the same
                                // flag, so both stay in agreement.
                                if (object.check) {
                                    object.check = false;
                                    iv_check.setVisibility(View.GONE);
                                } else {
                                    object.check = true;
                                    iv_check.setVisibility(View.VISIBLE);
                                }

                                break;

                            case ADD_GROUP:
                                // Request code 1 is the one onActivityResult checks for.
                                Intent intent = new Intent(context, NewSelectMemberActivity.class);
                                startActivityForResult(intent, 1);
                                break;
                        }

                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
        rlBack.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 from the member screen reloads the groups so a newly created one
        // shows up. Any other result leaves the list untouched.
        if (requestCode == 1 && resultCode ==1){
            getData();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_finish:
                // The selection is rebuilt from the current flags and replaces what came in, so
                // unchecking a preselected group drops it.
                list = new ArrayList<QhInspectionGroupListBean.GroupBean>();
                for (int i = 0; mList != null && i < mList.size(); i++) {
                    if (mList.get(i).getType() == GROUP){
                        QhInspectionGroupListBean.GroupBean object = (QhInspectionGroupListBean.GroupBean) mList
                                .get(i).getObject();
                        if (object.check) {
                            list.add(object);
                        }
                    }

                }
                // At least one group must be checked, otherwise the screen stays open and shows a
                // prompt.
                if(list.size()>0){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groupList", (Serializable) list);
                    // The incoming intent is reused as the result, so any other extras it carried
                    // go back to the caller too.
                    getIntent().putExtras(bundle);
                    setResult(2, getIntent());
                    finish();
                }else {
                    ToastUtils.shortgmsg(NewAddGroupActivity.this,"请选择小组！");
                }
                break;
        }
    }


    private void getData() {
        String token = SpUtils.getInstance(context).get("token", null);
        String parames = ConstantUtils.getPatrolPlanGroups;
        RequestParams params = new RequestParams();
        // The stored token is sent as the Authorization header without a prefix.
        params.addHeader("Authorization", token);

        HttpUtils utils = new HttpUtils();
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, parames, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("TAG", "" + msg.toString());
                ToastUtils.shortgmsg(NewAddGroupActivity.this.context, "请求失败,请检查网络");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> rs) {
                loadSuccess();
                Log.e("tag", rs.result.toString());
                try {
                    JSONObject jo = new JSONObject(rs.result);
                    String code = jo.getString("errcode");
                    String msg = jo.getString("msg");

                    // errcode is compared as the string "200". On success, msg holds the group
                    // list as JSON rather than message text.
                    if (code.equals("200")) {

                        inspectionGroupListBean = JsonUtils.ToGson(msg, QhInspectionGroupListBean.class);

                        // Both branches call setData, so the add row appears even when no group
                        // exists yet.
                        if (inspectionGroupListBean.groups != null && inspectionGroupListBean.groups.size() > 0) {

                            setData();

                        } else {
                            setData();
                            ToastUtils.shortgmsg(NewAddGroupActivity.this.context, "暂无小组，请创建！");

                        }

                    } else {
                        // For any other code, msg is shown as the error and the current rows are
                        // kept.
                        ToastUtils.shortgmsg(NewAddGroupActivity.this.context, "请求失败" + msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData() {
        // Each load rebuilds all rows and sets a new adapter, so check marks come only from the
        // beans' flags as set below.
        mList = new ArrayList<>();
        //小组
        if (inspectionGroupListBean.groups != null && inspectionGroupListBean.groups.size() > 0) {
            for (int i = 0; i < inspectionGroupListBean.groups.size(); i++) {
                // All flags are cleared first, then the groups whose id matches one in list are
                // marked. For example, 3 loaded groups and list holding 2 of their ids give 2
                // checked rows. Ids in list that match no loaded group are ignored.
                inspectionGroupListBean.groups.get(i).check = false;
            }
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < inspectionGroupListBean.groups.size(); j++) {
                        // The passed-in groups must carry a non-null patrol_plan_group_id, since
                        // equals is called on it.
                        if (list.get(i).patrol_plan_group_id.equals(inspectionGroupListBean.groups.get(j).patrol_plan_group_id)) {
                            inspectionGroupListBean.groups.get(j).check = true;
                            break;
                        }
                    }
                }
            }

            for (int i = 0; i < inspectionGroupListBean.groups.size(); i++) {
                SelectEntity selectEntity = new SelectEntity();
                selectEntity.setObject(inspectionGroupListBean.groups.get(i));
                selectEntity.setType(0);
                mList.add(selectEntity);
            }
        }
        //添加小组
        SelectEntity selectEntity = new SelectEntity();
        selectEntity.setType(1);
        mList.add(selectEntity);
        InspectionGroupAdapter mAdapter = new InspectionGroupAdapter();
        superRecyclerView.setAdapter(mAdapter);
    }

    class InspectionGroupAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            return mList.get(position).getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // View types come from mList, so only GROUP and ADD_GROUP reach this switch.
            switch (viewType) {
                case GROUP:
                    View view1 = LayoutInflater.from(context).inflate(R.layout.item_patrol_group, null);
                    viewHolder = new GroupViewHolder(view1);
                    break;

                case ADD_GROUP:
                    View view3 = LayoutInflater.from(context).inflate(R.layout.item_patrol_add_group, null);
                    viewHolder = new AddGroupViewHolder(view3);
                    break;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object object = mList.get(position).getObject();
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {

                case GROUP:
                    if (holder instanceof GroupViewHolder && object != null) {
                        if (object instanceof QhInspectionGroupListBean.GroupBean){
                            QhInspectionGroupListBean.GroupBean groupBean = (QhInspectionGroupListBean.GroupBean) object;
                            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                            groupViewHolder.tv_group_name.setText(groupBean.group_name);
                            groupViewHolder.tv_name.setText(groupBean.user_names);
                            // Both visibility states are set so a recycled holder does not keep
                            // another row's check mark.
                            if (groupBean.check) {
                                groupViewHolder.iv_check.setVisibility(View.VISIBLE);
                            } else {
                                groupViewHolder.iv_check.setVisibility(View.GONE);
                            }
                        }

                    }
                    break;

                case ADD_GROUP:
                    if (holder instanceof AddGroupViewHolder && object != null) {
                        // The add row's content comes entirely from its layout.
                        AddGroupViewHolder addViewHolder = (AddGroupViewHolder) holder;
                    }
                    break;
            }
        }


        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public ImageView iv_check;
        public TextView tv_time;
        public TextView tv_group_name;

        public GroupViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            iv_check = view.findViewById(R.id.iv_check);
            tv_group_name = view.findViewById(R.id.tv_group_name);
        }
    }

    static class AddGroupViewHolder extends RecyclerView.ViewHolder {

        public AddGroupViewHolder(View view) {
            super(view);
        }
    }
}
