package com.mellania.ejianli.base.project.buildmanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.entity.GroupMemberResponse;
import com.mellania.ejianli.bean.entity.MatManFlingListtCountResponse;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.materialmanage.MaterialBuildingMainActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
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
 * 建材管理二级界面 可能是物资的二级界面。。。
 */
public class BuildingMaterialsManagementActivity extends BaseActivity {

    private MyGridView mGridView;
    private List<Icon> iconList = new ArrayList<Icon>();
    private MyAdapter adapter;
    private String mProjectgroupId;
    private String type;
    private String token;
    private String currentUserId;
    private String userlevel;
    private int unitType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitle(R.layout.activity_building_materials_management);
        // Must run before initView, which reads type to choose the title.
        fetchIntent();

        // Must run before initData, which sets the adapter on mGridView.
        initView();

        initData();

        initListener();

        browseRecordAdd("104");
    }

    private void fetchIntent() {
        type = getIntent().getStringExtra("type");
        mProjectgroupId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);

        currentUserId = SpUtils.getInstance(context).getString("user_id", "");
        userlevel = SpUtils.getInstance(context).getString("userlevel", "");
        unitType = Util.parseInt(SpUtils.getInstance(context).getString("unit_type", ""));

    }

    private void initListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The switch is on the icon's id, not its position, so clicks still map correctly
                // after an entry has been removed.
                switch (iconList.get(position).id) {
                    case R.id.img_material_statistics:
                        Intent intent = new Intent(BuildingMaterialsManagementActivity.this, BuildingMaterialSearchActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.img_record_of_building_materials:
                        Intent intentRecord = new Intent(BuildingMaterialsManagementActivity.this, RecordOfBuildingaterialsActivity.class);
                        startActivity(intentRecord);
                        break;
                    case R.id.img_factory_acceptance://进场验收
                        Intent intentacceptance = new Intent(context, MaterialBuildingMainActivity.class);
                        startActivity(intentacceptance);
                        break;
                }
            }
        });
    }

    private void initData() {

        String[] iconname = {"建材备案", "进厂验收", "建材统计"};
        int[] iconres = {R.drawable.img_record_of_building_materials, R.drawable.img_factory_acceptance, R.drawable.img_material_statistics};
        // The three arrays are parallel and must stay aligned by index. The order also matters:
        // type "1" takes the first two, and getMember's remove(0) assumes index 0 is the filing
        // entry.
        int[] iconid = {R.id.img_record_of_building_materials, R.id.img_factory_acceptance, R.id.img_material_statistics};
        if ("1".equals(type)) {
            Icon icon = new Icon();
            icon.name = iconname[0];
            icon.res = iconres[0];
            icon.id = iconid[0];
            iconList.add(icon);

            icon = new Icon();
            icon.name = iconname[1];
            icon.res = iconres[1];
            icon.id = iconid[1];
            iconList.add(icon);
        } else {
            for (int i = 0; i < 3; i++) {
                Icon icon = new Icon();
                icon.name = iconname[i];
                icon.res = iconres[i];
                icon.id = iconid[i];
                iconList.add(icon);
            }
            // The membership check runs only for non-"1" types, so the two-entry list for type "1"
            // is never trimmed or badged.
            getMember();
        }
        adapter = new MyAdapter(context, iconList);
        mGridView.setAdapter(adapter);
    }


    private void initView() {
        if ("1".equals(type)) {/*物资的二级标题就是物料管理*/
            setBaseTitle("物料管理");
        } else {
            setBaseTitle("建材管理");
        }
        mGridView = (MyGridView) findViewById(R.id.grid_view);
    }

    /**
     * A grid entry. id is the view id used to route clicks, and num is the badge count, where 0
     * means no badge.
     */
    class Icon implements Serializable {
        int res;
        String name;
        int id;
        int num;

    }

    /**
     * Grid adapter for the entries, showing an icon, a name and an optional count badge.
     */
    class MyAdapter extends BaseListAdapter<Icon> {
        int scrrenWidth = 0;
        private List<Icon> mList;

        public MyAdapter(Context context, List<Icon> list) {
            super(context, list);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            scrrenWidth = wm.getDefaultDisplay().getWidth();
            mList = list;
        }

        public void update(List<Icon> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_shigongfang_task_manage, null);
                // Each cell is half the screen width, e.g. 540 px on a 1080 px screen.
                convertView.setLayoutParams(new AbsListView.LayoutParams(scrrenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT));
                viewHolder = new ViewHolder();
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                viewHolder.rl_number = (RelativeLayout) convertView.findViewById(R.id.rl_number);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rows are read from mList, not the base class's list. Here both refer to the same
            // iconList, so in-place changes to that list show through either update or setData.
            Icon mIcon = mList.get(position);

            // A zero count hides the badge completely rather than showing 0.
            if (mIcon.num == 0) {
                viewHolder.rl_number.setVisibility(View.GONE);
            } else {
                viewHolder.rl_number.setVisibility(View.VISIBLE);
                // Counts above 99 are shown as "99+" so the badge text stays short.
                if (mIcon.num > 99) {
                    viewHolder.tv_number.setText("99+");
                } else {
                    viewHolder.tv_number.setText(mIcon.num + "");
                }
            }

            viewHolder.tv_name.setText(mIcon.name);
            viewHolder.iv.setImageResource(mIcon.res);
            return convertView;
        }

        public void setData(List<Icon> mList) {
            this.mList = mList;
            notifyDataSetChanged();
        }

        class ViewHolder {
            ImageView iv;
            TextView tv_name;
            private TextView tv_number;
            private RelativeLayout rl_number;
        }
    }

    private void getMember() {
        HttpUtils mHttpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        // Success and failure each close the loading state. A JSON error after loadSuccess leaves
        // the list unchanged.
        loadStart();
        rp.addQueryStringParameter("project_group_id", mProjectgroupId);
        String url = ConstantUtils.getMatManFilingGroupMemberList;
        if (Util.isCurrentUnitIsJiafang(context)) {
            url = ConstantUtils.getMatManFilingGroupMemberListByType;
            // Units for which isCurrentUnitIsJiafang is true use a different endpoint and also
            // pass view_unit_type 7.
            rp.addQueryStringParameter("view_unit_type", 7 + "");
        }
        mHttpUtils.send(HttpRequest.HttpMethod.GET, url, rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // Any errcode other than "200" leaves the full list as built, with no badge.
                    if (errcode.equals("200")) {
                        GroupMemberResponse groupMemberResponse = JsonUtils.ToGson(msg, GroupMemberResponse.class);

                        List<GroupMemberResponse.MemberListBean> memberList = groupMemberResponse.memberList;
                        boolean isselect = false;
                        for (int i = 0; i < memberList.size(); i++) {

                            int user_id = memberList.get(i).user_id;
                            // User ids are compared as strings. currentUserId defaults to "", so a
                            // missing stored id matches no member. getNum is started once for each
                            // matching entry, because the loop does not stop at the first match.
                            if (currentUserId.equals(user_id + "")) {
                                isselect = true;
                                getNum();
                            }
                        }
                        if(!isselect){
                            if(!((unitType==7||unitType==8)&&TextUtils.equals(userlevel,"1"))){
                                // Drops the first entry, which is the filing (建材备案) entry only
                                // because initData adds it first. This happens when the current
                                // user is not in the member list, unless the unit type is 7 or 8
                                // and userlevel is "1".
                                iconList.remove(0);
                            }
                        }
                        // Refreshes after the possible removal. Without this, the grid would keep
                        // showing the removed entry.
                        adapter.update(iconList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("tag", error.toString());
            }
        });
    }
    private void getNum() {
        String url = ConstantUtils.getMatManFilingListCount;
        HttpUtils mHttpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", mProjectgroupId);

        addXUtilThread(mHttpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tagF", msg.toString()+error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("getBLTaskCount",responseInfo.result);
                    if ("200".equals(errcode)) {
                        MatManFlingListtCountResponse countResponse = JsonUtils.ToGson(msg, MatManFlingListtCountResponse.class);
                        MatManFlingListtCountResponse.FilingCountBean filingCount = countResponse.filingCount;
                        // The badge is the sum of the five status counts, e.g. 3+0+2+0+1 gives 6.
                        int count = filingCount.status_1 + filingCount.status_2 + filingCount.status_3
                                + filingCount.status_4 + filingCount.status_5;
                        for (int i = 0; i < iconList.size(); i++) {
                            Icon icon = iconList.get(i);
                            // The entry is found by id rather than index, so the badge lands on
                            // the filing entry whatever the list order. If no filing entry is
                            // present, no badge is set.
                            if (icon.id== R.id.img_record_of_building_materials) {
                                icon.num = count;
                                iconList.set(i, icon);
                                break;
                            }
                        }
                        adapter.setData(iconList);
                    }
                } catch (JsonSyntaxException e) {

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }));
    }
}
