package com.mellania.ejianli.ui.materialmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.base.project.buildmanagement.BuildingMaterialsManagementActivity;
import com.mellania.ejianli.base.project.buildmanagement.RecordOfBuildingaterialsActivity;
import com.mellania.ejianli.bean.entity.GroupMemberResponse;
import com.mellania.ejianli.bean.entity.MatManFlingListtCountResponse;
import com.mellania.ejianli.model.MaterialModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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

public class MaterialShigongfangManageActivity extends BaseActivity {
    private GridView gv;
    private List<MaterialShigongfangManageActivity.Icon> iconList = new ArrayList<>();
    private String mCurrentUseType, project_group_id, token, currentUserId;
    private String  mCurrentUseLevel;// 当前用户的层级
    private MaterialShigongfangManageActivity.MyAdapter adapter;
    private int mUnitType;
    private boolean have_kuguanyuan;
    private String shigongfang_material_kuguanyuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. initIntent sets mUnitType before initPage reads it, bindViews sets gv
        // before initData configures it, and initData loads project_group_id before getDatas sends
        // it.
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_lgv);
        initIntent();
        bindViews();
        initData();
        getDatas();
        //浏览记录新增
        browseRecordAdd("104");
    }

    private void initIntent() {
        mUnitType = getIntent().getIntExtra("unitType", -1);
    }

    private void bindViews() {
        gv = (GridView) findViewById(R.id.lgv_base_lgv);
    }


    /**
     * The grid is built only after the authority request succeeds. On error or timeout the
     * no-network state is shown, and reload calls this again.
     */
    private void getDatas() {
        loadStart();
        addXUtilThread(MaterialModel.getMatManAuthority(context, project_group_id, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String s) {
                // Kept for the 出库管理 click and saved to SpUtils.
                // MaterialShigongfangOrderMainActivity reads the saved copy to decide whether to
                // show 申请退货.
                shigongfang_material_kuguanyuan=s;
                SpUtils.getInstance(context).save("shigongfang_material_kuguanyuan",s);
                loadSuccess();
                initPage();
            }

            @Override
            public void onError(String error) {
                loadNonet();
            }

            @Override
            public void onTimeOut(String error) {
                loadNonet();
            }
        }));
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    private void initPage() {
        iconList.clear();
        String[] arr = new String[]{"我的物料","配送单", "库房管理", "扫一扫","物料使用统计查询", "出库管理",  "供货安装","建材管理"};
        int[] arr_img = new int[]{R.drawable.sgf_material_wdwl,R.drawable.sgf_material_psd, R.drawable.sgf_material_kfgl, R.drawable.sgf_material_sys,
                R.drawable.sgf_material_tjcx, R.drawable.sgf_material_wlsq, R.drawable.sgf_material_ghaz,R.drawable.img_building_administration};
        int[] arr_id = new int[]{R.id.sgf_material_wdwl,R.id.sgf_material_psd, R.id.sgf_material_kfgl, R.id.sgf_material_sys, R.id.sgf_material_tjcx,
                R.id.sgf_material_wlsq, R.id.sgf_material_ghaz,R.id.img_building_administration};

        // unitType 7 sees only 库房管理 and 建材管理. A missing extra defaults to -1, which gives the full
        // grid.
        if (mUnitType == 7) {
            Icon icon_0 = new Icon();
            icon_0.name = arr[2];
            icon_0.res = arr_img[2];
            icon_0.id = arr_id[2];

            Icon icon_1 = new Icon();
            icon_1.name = arr[7];
            icon_1.res = arr_img[7];
            icon_1.id = arr_id[7];

            iconList.add(icon_0);
            iconList.add(icon_1);
        }else {
            for (int i = 0; i < arr.length; i++) {
                Icon icon = new Icon();
                icon.name = arr[i];
                icon.res = arr_img[i];
                icon.id = arr_id[i];
                iconList.add(icon);
            }

            if (!Util.isCurrentUnitIsShigongfang(activity)) {//如果不是施工方隐藏供货安装
                // The full list of eight was just built in the order of arr, so index 6 is always
                // 供货安装 here. After this removal only seven items remain, and 建材管理 moves to index
                // 6.
                iconList.remove(6);
            } else {
                // && binds tighter than ||, so this is three separate checks: 总包 with user type
                // "202", 监理 at level "1", or 甲方 at level "1". Any one of them renames the icon and
                // loads its count without the member lookup.
                if (Util.isCurrentUnitIsZongBao(context) && mCurrentUseType.equals("202") || Util.isCurrentUnitIsJianli(context) && mCurrentUseLevel.equals("1") || Util.isCurrentUnitIsJiafang(context) && mCurrentUseLevel.equals("1")) {
                    changName();
                } else {
                    // Every other 施工方 user keeps 建材管理 only if the member list returned by
                    // getMember contains them.
                    getMember();
                }
            }

        }
        adapter = new MaterialShigongfangManageActivity.MyAdapter(context, iconList);
        gv.setAdapter(adapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Icon icon = iconList.get(position);
                Intent intent = null;
                // Items are matched by the view id stored in Icon.id, not by position, because the
                // list can lose entries at run time.
                switch (icon.id) {
                    case R.id.sgf_material_kfgl:
                        intent = new Intent(context, MaterialShigongfangKufangManageActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.sgf_material_ghaz:
                        intent = new Intent(context, MaterialGongyingshangMainActivity.class);
                        context.startActivity(intent);
                        break;

                    case R.id.sgf_material_psd:
                        intent = new Intent(context,MaterialShigongfangOrderMainActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.sgf_material_sys:
                        intent = new Intent(context,MaterialShigongfangCaptureActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.sgf_material_wlsq:
                        // "1" from the authority request opens WarehouseManagementActivity. Any
                        // other value, including null, opens the apply-and-receive screen.
                        if ("1".equals(shigongfang_material_kuguanyuan)) {
                            intent = new Intent(context, WarehouseManagementActivity.class);
                            startActivity(intent);
                        } else {
                            intent = new Intent(context, MaterialApplyAndReceiveActivity.class);
                            startActivity(intent);
                        }

                        break;

                    case R.id.sgf_material_wdwl:
                        intent = new Intent(context,MyMaterialActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.sgf_material_tjcx:
                        intent = new Intent(context,SgfMaterialTjcxAty.class);
                        startActivity(intent);
                        break;
                    case R.id.img_building_administration:
                        // 施工方 opens the filing record screen and 甲方 opens the management screen.
                        // For any other unit type the click does nothing.
                        if (Util.isCurrentUnitIsShigongfang(activity)) {
                            Intent intent1 = new Intent(context, RecordOfBuildingaterialsActivity.class);
                            startActivity(intent1);
                        } else if (Util.isCurrentUnitIsJiafang(activity)) {
                            Intent intent2 = new Intent(context, BuildingMaterialsManagementActivity.class);
                            startActivity(intent2);
                        }
                        break;
                }
            }
        });

    }

    private void changName() {
        //把建材管理改为建材备案
        for (int i = 0; i < iconList.size(); i++) {
            MaterialShigongfangManageActivity.Icon icon = iconList.get(i);
            // Only the first matching icon is renamed. Its count is then fetched by getNum.
            if (icon.id == R.id.img_building_administration) {
                icon.name = "建材备案";
                icon.res = R.drawable.img_record_of_building_materials;
                break;
            }
        }
        getNum();
    }

    private void initData() {
        // Two columns. The adapter sizes each cell to half the screen width to match.
        gv.setNumColumns(2);
        setBaseTitle("物料管理");

        mCurrentUseType = SpUtils.getInstance(context).get("user_type_id", null);
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        token = SpUtils.getInstance(context).getString("token", "");
        currentUserId =  SpUtils.getInstance(context).getString("user_id", "");
        mCurrentUseLevel = SpUtils.getInstance(context).get("userlevel", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class MyAdapter extends BaseListAdapter<MaterialShigongfangManageActivity.Icon> {

        int scrrenWidth = 0;

        public MyAdapter(Context context, List<MaterialShigongfangManageActivity.Icon> list) {
            super(context, list);

            scrrenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        }

        public void update(List<MaterialShigongfangManageActivity.Icon> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            MaterialShigongfangManageActivity.MyAdapter.ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_shigongfang_task_manage, null);
                // Half the screen width per cell matches the two columns set in initData.
                convertView.setLayoutParams(new AbsListView.LayoutParams(scrrenWidth / 2, AbsListView.LayoutParams.WRAP_CONTENT));
                holder = new MaterialShigongfangManageActivity.MyAdapter.ViewHolder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                holder.rl_number = (RelativeLayout) convertView.findViewById(R.id.rl_number);

                convertView.setTag(holder);
            } else {
                holder = (MaterialShigongfangManageActivity.MyAdapter.ViewHolder) convertView.getTag();
            }

            MaterialShigongfangManageActivity.Icon icon = list.get(position);

            holder.tv_name.setText(icon.name);
            holder.iv.setImageResource(icon.res);

            // A count of 0 hides the badge. Values above 99 show "+99", so 150 appears as "+99"
            // and 42 as "42".
            if (icon.num == 0) {
                holder.rl_number.setVisibility(View.GONE);
            } else {
                holder.rl_number.setVisibility(View.VISIBLE);
                if (icon.num > 99) {
                    holder.tv_number.setText("+99");
                } else {
                    holder.tv_number.setText(icon.num + "");
                }

            }

            return convertView;
        }

        class ViewHolder {
            ImageView iv;
            TextView tv_name;
            private RelativeLayout rl_number;
            private TextView tv_number;
        }
    }

    /**
     * id is a view-id resource used only as the click key, res is the drawable, and num is the
     * badge count.
     */
    class Icon implements Serializable {
        int id;
        int res;
        String name;
        int num;
    }

    private void getMember() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        String METHOD_GORUP_MEMBER_LIST = ConstantUtils.getMatManFilingGroupMemberList;
        params.addQueryStringParameter("project_group_id", project_group_id);
        // 甲方 users query a different endpoint and also pass view_unit_type "7". Everyone else uses
        // the plain filing member list.
        if (Util.isCurrentUnitIsJiafang(context)){
            METHOD_GORUP_MEMBER_LIST=ConstantUtils.getMatManFilingGroupMemberListByType;
            params.addQueryStringParameter("view_unit_type", "7");
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, METHOD_GORUP_MEMBER_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GroupMemberResponse groupMemberResponse = JsonUtils.ToGson(msg, GroupMemberResponse.class);
                        List<GroupMemberResponse.MemberListBean> memberList = groupMemberResponse.memberList;
                        boolean is_contains=false;
                        // user_id is an int, so it is turned into a string before comparing it
                        // with the stored user_id. Every match calls changName, and each call
                        // starts another count request.
                        for (int i = 0; i < memberList.size(); i++) {
                            int user_id = memberList.get(i).user_id;
                            if (currentUserId.equals(user_id + "")) {
                                changName();
                                is_contains=true;
                            }
                        }
                        // A user missing from the filing member list loses the building-materials
                        // icon entirely. getNum is never called for them.
                        if (!is_contains){
                            for (int i = 0; i < iconList.size();i++){
                                if (iconList.get(i).id==R.id.img_building_administration){
                                    iconList.remove(i);
                                    break;
                                }
                            }
                        }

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
        String getBLTaskCount = ConstantUtils.getMatManFilingListCount;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, getBLTaskCount, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tagF", msg.toString() + error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {

                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("getBLTaskCount", responseInfo.result);
                    // Any errcode other than "200", a bad body or a failed request leaves num at
                    // 0. The badge then stays hidden without any message.
                    if (!"200".equals(errcode)) {
                        return;
                    }
                    MatManFlingListtCountResponse flingListtCountResponse = JsonUtils.ToGson(msg, MatManFlingListtCountResponse.class);
                    MatManFlingListtCountResponse.FilingCountBean filingCountBean = flingListtCountResponse.filingCount;

                    // The badge is the sum of the five status counts. For example, 3 + 0 + 2 + 1 +
                    // 4 = 10. The adapter caps what is shown at "+99".
                    int num = filingCountBean.status_1 + filingCountBean.status_2 + filingCountBean.status_3 + filingCountBean.status_4 + filingCountBean.status_5;
                    //第8个图标为建材备案
                    Icon icon =  iconList.get(7);
                    icon.num = num;
                    iconList.set(7, icon);
                    adapter.update(iconList);
                } catch (JsonSyntaxException jsonSyntaxException) {
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));


    }

}
