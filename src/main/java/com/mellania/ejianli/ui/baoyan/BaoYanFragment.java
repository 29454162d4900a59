package com.mellania.ejianli.ui.baoyan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.SearchClearEditText;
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
 * Lists inspections grouped by construction unit in an expandable list, with each group's workers
 * as children. The search box filters the list by worker name.
 */
public class BaoYanFragment extends BaseFragment {
    private String worker_name;
    @BindView(R.id.et_clear)
    SearchClearEditText etClear;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.elv_list)
    ExpandableListView elvList;
    Unbinder unbinder;
    private List<InspectionInfo.InspectionsBean> inspectionList = new ArrayList<>();
    private InspectionInfo inspectionInfo;
    private InspectionUserAdapter inspectionUserAdapter;

    @Override
    public View initView() {
        return createViewLoad(R.layout.fragment_baoyan, 0, R.id.ll_content);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view must exist before ButterKnife can look up the bound ids, so binding comes
        // after super.onCreateView and before elvList is used.
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);

        // Removes the default group indicator, since each group row draws its own arrow in
        // iv_arrow.
        elvList.setGroupIndicator(null);


        inspectionUserAdapter = new InspectionUserAdapter();
        elvList.setAdapter(inspectionUserAdapter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone. Calling unbind a second time throws.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_search)
    public void onViewClicked() {
        // Surrounding whitespace is trimmed, so a blank box sends an empty worker_name.
        String workName = etClear.getText().toString().trim() + "";
        search("1", workName + "");
    }

    /**
     * Requests inspections of the given type for the stored project group, filtered by worker
     * name. Every successful result replaces the list, and an empty or missing list clears the
     * groups already shown.
     */
    public void search(String type, String worker_name) {
        String token = (String) SpUtils.getInstance(getActivity())
                .get("token", null);
        // Falls back to an empty string when no project group has been stored.
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        String url = ConstantUtils.inspections;
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("worker_name", worker_name);
        params.addQueryStringParameter("project_group_id", project_group_id);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("tag", msg.toString());
                        loadNonet();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("tag", responseInfo.result);
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            // A missing errcode or msg key throws JSONException, which is handled
                            // below as the no-network state.
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");


                            // errcode is compared as a string, so only the exact text "200" counts
                            // as success.
                            if (errcode.equals("200")) {
                                loadSuccess();
                                inspectionInfo = JsonUtils.ToGson(msg, InspectionInfo.class);
                                if (inspectionInfo.inspections == null) {
                                    inspectionInfo.inspections = new ArrayList<>();
                                }
                                // This swaps the list reference. The adapter reads
                                // inspectionList on every call, so it sees the new list after
                                // notify.
                                inspectionList = inspectionInfo.inspections;
                                inspectionUserAdapter.notifyDataSetChanged();

                            } else {
                                loadNonet();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadNonet();
                        }

                    }

                });

    }

    @Override
    public void initData() {
        // worker_name is never assigned in this class, so the first load passes null as the name.
        search("1", worker_name);
    }

    /**
     * Groups are the inspections entries and children are each entry's userList.
     */
    class InspectionUserAdapter extends BaseExpandableListAdapter {


        @Override
        public int getGroupCount() {
            return inspectionList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group needs a non-null userList, or this line throws.
            return inspectionList.get(groupPosition).userList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return inspectionList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return inspectionList.get(groupPosition).userList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // All ids are 0. This only works because hasStableIds returns false, so ids are not
            // relied on.
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_inspection_group, null);
                holder.tv_name_parent = (TextView) convertView.findViewById(R.id.tv_name_parent);
                holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                holder.iv_tishi = (ImageView) convertView.findViewById(R.id.iv_tishi);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Set on every bind because recycled rows keep the arrow from their previous group.
            if (isExpanded) {
                holder.iv_arrow.setBackgroundResource(R.drawable.arrow_gray_meet_up);
            } else {
                holder.iv_arrow.setBackgroundResource(R.drawable.arrow_gray_meet_down);
            }

            // "2" shows the warning icon and "1" hides it. Any other value leaves whatever state
            // the recycled row last had.
            if ("2".equals(inspectionList.get(groupPosition).is_expire)) {
                holder.iv_tishi.setVisibility(View.VISIBLE);
                holder.iv_tishi.setBackgroundResource(R.drawable.tishi);
            } else if ("1".equals(inspectionList.get(groupPosition).is_expire)) {
                holder.iv_tishi.setVisibility(View.GONE);
            }

            // Concatenating with "" turns a null unit into the text "null" instead of throwing.
            holder.tv_name_parent.setText(inspectionList.get(groupPosition).construction_unit + "");
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_inspection_user, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.rl_child = (RelativeLayout) convertView.findViewById(R.id.rl_child);
                holder.iv_tishi_detail = (ImageView) convertView.findViewById(R.id.iv_tishi_detail);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            long currentTimeMillis = System.currentTimeMillis();


            holder.tv_name.setText(inspectionList.get(groupPosition).userList.get(childPosition).worker_name + "");
            holder.tv_time.setText(TimeTools.parseTime(inspectionList.get(groupPosition).userList.get(childPosition).validity_time + "", TimeTools.ZI_YMD));

            // The listener is replaced on each bind so that it captures this row's current
            // positions.
            holder.rl_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), BaoYanDetailActicity.class);
                    // The detail screen receives the inspection_id as a string extra.
                    intent.putExtra("inspection_id", inspectionList.get(groupPosition).userList.get(childPosition).inspection_id + "");
                    startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Shared by group and child rows. Each row type fills only its own fields.
     */
    static class ViewHolder {
        public TextView tv_name_parent;
        public ImageView iv_arrow;
        public ImageView iv_tishi, iv_tishi_detail;
        public TextView tv_name;
        public TextView tv_time;
        public RelativeLayout rl_child;
    }

    /**
     * Holds the parsed msg payload. The adapter reads inspections and, for each group,
     * construction_unit, is_expire and userList.
     */
    class InspectionInfo {
        public List<InspectionsBean> inspections;

        class InspectionsBean {
            public String construction_unit;
            public List<UserListBean> userList;
            public String is_expire;

            public class UserListBean {
                public String inspection_id;
                public String construction_unit;/*申报单位*/
                public String worker_name; /*姓名*/
                public String work_type; /*工种*/
                public String identity_code;/*证件编号*/
                public String validity_time;/*证件有效期*/
                public String insert_time;
                public String insert_user;
                public String update_time;


            }
        }

    }
}
