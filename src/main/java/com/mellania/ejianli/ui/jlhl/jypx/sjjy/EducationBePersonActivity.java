package com.mellania.ejianli.ui.jlhl.jypx.sjjy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.InPersonListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user tick people, grouped by unit. It returns the whole unit list as a Serializable
 * "units" extra, where each user's isCheck marks a pick.
 */
public class EducationBePersonActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_finish;
    private ExpandableListView elv_company;
    private ArrayList<Integer> specialtyIds;
    private String education_level;
    private InPersonListBean inPersonListBean;
    private List<InPersonListBean.UnitBean> units;
    private boolean flag;
    private String mType;
    private ArrayList<Integer> customspecialtyIds;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_education_person, R.id.rl_top, R.id.elv_company);
        fetchIntent();
        bindViews();
        setListener();
        getData();
        // The title can only be set after bindViews has assigned tv_title.
        tv_title.setText("选择受教育人");
    }

    private void fetchIntent() {
        // This defaults to an empty string here, not null, when no group id is stored.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        specialtyIds = getIntent().getIntegerArrayListExtra("specialtyIds");
        education_level = getIntent().getStringExtra("education_level");
        mType = getIntent().getStringExtra("type");
        customspecialtyIds = getIntent().getIntegerArrayListExtra("customspecialtyIds");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        elv_company = (ExpandableListView) findViewById(R.id.elv_company);
    }

    private void setListener() {
        // Both views route to this activity's onClick override.
        iv_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);

        elv_company.setOnChildClickListener(
                new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                                int childPosition, long id) {

                        // The model flag and the icon are flipped together. isCheck is the lasting
                        // state, because getChildView restores the icon from it whenever rows are
                        // recycled. Returning true marks the click as handled.
                        ImageView iv_select = (ImageView) v.findViewById(R.id.iv_select);
                        if (units.get(groupPosition).users.get(childPosition).isCheck) {
                            units.get(groupPosition).users.get(childPosition).isCheck = false;
                            iv_select.setSelected(false);
                        } else {
                            units.get(groupPosition).users.get(childPosition).isCheck = true;
                            iv_select.setSelected(true);
                        }

                        return true;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_finish:
                // A single checked user is enough to return a result. The extra carries every unit
                // and user, checked or not, so isCheck is what tells picks apart.
                for (int i = 0; inPersonListBean != null && inPersonListBean.units != null
                        && i < inPersonListBean.units.size(); i++) {
                    for (int j = 0; j < inPersonListBean.units.get(i).users.size(); j++) {
                        if (inPersonListBean.units.get(i).users.get(j).isCheck) {
                            // The launching intent is reused, so its original extras go back
                            // together with "units".
                            Intent intent = getIntent();
                            flag = true;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("units", (Serializable) inPersonListBean.units);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        }
                    }
                }
                // flag stays false when nothing is ticked or the data never loaded, and then the
                // prompt is shown.
                if (!flag) {
                    ToastUtils.shortgmsg(EducationBePersonActivity.this, "请选择受教育人！");
                }
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // The reload button simply repeats the same request with the same intent values.
        getData();
    }

    private void getData() {
        String url = ConstantUtils.getEducationReceiveUsers;
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The id lists are sent as ArrayList.toString output. For example, ids 3 and 7 become "[3,
        // 7]". Each list is left out when it is null or empty.
        if (specialtyIds != null && specialtyIds.size() > 0) {
            params.addQueryStringParameter("speciatys", specialtyIds.toString());
        }
        if (customspecialtyIds != null && customspecialtyIds.size() > 0) {
            params.addQueryStringParameter("customSpeciatys", customspecialtyIds.toString());
        }
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("education_level", education_level);


        // The loading state is shown before the request goes out. Every callback path below ends
        // it, either through loadNonet or loadSuccess.
        loadStart();
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.e("tag", result);
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Any non-200 code leaves the list unset; the loading state has already been
                    // cleared above.
                    if (errcode.equals("200")) {
                        inPersonListBean =
                                JsonUtils.ToGson(msg, InPersonListBean.class);
                        // units stays null until a non-empty reply arrives. The adapter is created
                        // only after that, so its size calls always have a list to read. An empty
                        // reply shows the no-data state instead.
                        if (inPersonListBean.units != null && inPersonListBean.units.size() > 0) {
                            units = inPersonListBean.units;
                            AddEducatePersonAdapter addadapter = new AddEducatePersonAdapter();
                            elv_company.setAdapter(addadapter);
                            //取消默认的小箭头
                            elv_company.setGroupIndicator(null);
                            //去掉在group和children之间的分隔线
                            elv_company.setDividerHeight(0);
                        } else {
                            loadNoData();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The handler is passed to the base activity.
        addXUtilThread(httpHandler);

    }

    /**
     * Reads the activity's units field directly, so the toggles in onChildClick and the list
     * returned on finish all work on the same objects.
     */
    class AddEducatePersonAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return units.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return units.get(groupPosition).users.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return units.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return units.get(groupPosition).users.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which is consistent with hasStableIds returning false.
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Group and child rows share one holder class; only the fields of the inflated
                // layout are filled in.
                convertView = View.inflate(context, R.layout.item_company_type, null);
                holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
                holder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_type_name.setText(units.get(groupPosition).name);
            if (isExpanded) {
                holder.iv_expand.setBackgroundResource(R.drawable.danger_up);
            } else {
                holder.iv_expand.setBackgroundResource(R.drawable.danger_down);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            EducationBePersonActivity.AddEducatePersonAdapter.ViewHolder childholder;
            if (convertView == null) {
                childholder = new EducationBePersonActivity.AddEducatePersonAdapter.ViewHolder();
                convertView = View.inflate(context, R.layout.item_educate_child_name, null);
                childholder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                childholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                childholder.civ_icon = (CircleImageView) convertView.findViewById(R.id.civ_icon);
                childholder.tv_position_name = (TextView) convertView.findViewById(R.id.tv_position_name);
                convertView.setTag(childholder);
            } else {
                childholder = (EducationBePersonActivity.AddEducatePersonAdapter.ViewHolder) convertView.getTag();
            }
            InPersonListBean.UnitBean.InPersonBean person = units.get(groupPosition).users.get(childPosition);
            // headicon is used both while the picture loads and when it fails.
            Glide.with(context).load(person.user_pic == null ? null : Uri.parse(person.user_pic)).placeholder(R.drawable.headicon).error
                    (R.drawable.headicon).into(childholder.civ_icon);
            childholder.tv_name.setText(person.name);
            // speciaty_desc is shown unless it is empty or "无"; in those cases
            // speciaty_custom_desc is shown instead.
            if (!TextUtils.isEmpty(person.speciaty_desc) && !person.speciaty_desc.equals("无")) {
                childholder.tv_position_name.setText(person.speciaty_desc);
            } else {
                childholder.tv_position_name.setText(person.speciaty_custom_desc);
            }
            // The selected state is reset from isCheck on every bind, so a recycled row never
            // keeps another user's tick.
            childholder.iv_select.setBackgroundResource(R.drawable.selector_duigou);
            if (person.isCheck == true) {
                childholder.iv_select.setSelected(true);
            } else {
                childholder.iv_select.setSelected(false);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class ViewHolder {
            public TextView tv_type_name;
            public ImageView iv_expand;
            public ImageView iv_select;
            public CircleImageView civ_icon;
            public TextView tv_name;
            public TextView tv_position_name;
        }
    }
}
