package com.mellania.ejianli.base.project.testblock;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.base.project.AddTestBlockActivity;
import com.mellania.ejianli.base.project.BiaoYangRemindActivity;
import com.mellania.ejianli.bean.BlockGroupTypeEntity;
import com.mellania.ejianli.bean.DeviceListResponseEntity;
import com.mellania.ejianli.bean.ExpBlockListEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TestBlockReminderActivity extends BaseActivity {

    private TabLayout tab_layout;
    private MainViewPager view_pager;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private TestBlockReminderFragment mTestBlockReminderFragment;
    private Button mYanghu;
    private Button mTiqu;
    public int type = 1; //养护1提取2
    private String mProjectId;
    private String mToken;
    private View mImgMore;
    private String mAuthority;
    private static final int ADD_EXP_BLOCK = 100;
    private GridView mGridView;
    private TextView mTvShwoRemind;
    private View mShwoRemindView;
    private TextView mRemindNum;
    private GridViewAdapter mGridViewAdapter;
    private List<BlockGroupTypeEntity.GroupTemplateListBean> mGroupTemplateList = new ArrayList<>();
    private List<DeviceListResponseEntity.EquipmentListBean> mEquipmentList;
    /**
     * Holds the size of the last device list; 0 means none.
     */
    private int hasDevices = 0;//没有设备
    /**
     * When true, the next template load rebuilds the tabs; onActivityResult clears it.
     */
    private boolean REFRESH_UI = true;//是否加载页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_test_block_reminder, R.id.ll_top, R.id.view_pager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        // initView runs before initData because the template callback writes to views found there.
        // setListener needs those views as well.
        initView();
        initData();
        setListener();
        browseRecordAdd("46");
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAuth();
    }

    /**
     * Runs on every resume and fetches the authority for the current project group.
     */
    private void getAuth() {
        HttpUtils httpUtils = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addHeader("Authorization", mToken);
        params.addQueryStringParameter("project_group_id", mProjectId);
        String url = ConstantUtils.getExpBlockWGAuth;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.imgmsg(TestBlockReminderActivity.this, "请求失败,请检查网络", false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.i("level", msg);
                    if (errcode.equals("200")) {
                        // msg carries a second JSON document as a string, hence the second parse.
                        JSONObject level = new JSONObject(msg);
                        mAuthority = level.getString("authority");
                        // Devices are fetched only after the authority call succeeds with errcode
                        // 200. On each resume, hasDevices and mEquipmentList therefore follow
                        // mAuthority, and if the authority call fails both keep their last values.
                        getDevices();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getDevices() {
        String url = ConstantUtils.getExpBlockEquipmentList;
        HttpUtils httpUtils = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addHeader("Authorization", mToken);
        params.addQueryStringParameter("project_group_id", mProjectId);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "没有数据");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("manager", responseInfo.result.toString());
                // loadSuccess runs on any HTTP success, before errcode is checked.
                loadSuccess();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        DeviceListResponseEntity deviceListResponseEntity = JsonUtils.ToGson(msg, DeviceListResponseEntity.class);
                        //这个数据能返回多个,然后通过判断长度是否为0
                        mEquipmentList = deviceListResponseEntity.equipmentList;
                        // hasDevices holds the device count, and 0 means an empty or absent list.
                        // On a network failure or a JSON error the previous value stays.
                        if (mEquipmentList != null && mEquipmentList.size() != 0) {
                            hasDevices = mEquipmentList.size();
                        } else {
                            hasDevices = 0;

                        }
                    } else {
                        hasDevices = 0; //设备状态设为0

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        // When nothing is stored, the token defaults to null and the project id to an empty
        // string.
        mToken = SpUtils.getInstance(context).get("token", null);
        mProjectId = SpUtils.getInstance(this).get("project_group_id", "");
        getExpBlockGroupTemplateList();

    }

    private void getExpBlockGroupTemplateList() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", mToken);
        params.addQueryStringParameter("project_group_id", mProjectId);
        String url = ConstantUtils.getExpBlockGroupTemplateList;
        // The dialog is dismissed in both callbacks.
        final Dialog dialog = Util.createProgressDialog(this, "正在请求");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.imgmsg(TestBlockReminderActivity.this, "请求失败,请检查网络", false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.i("level", msg);
                    if (errcode.equals("200")) {
                        BlockGroupTypeEntity blockGroupTypeEntity = JsonUtils.ToGson(msg, BlockGroupTypeEntity.class);
                        List<BlockGroupTypeEntity.GroupTemplateListBean> groupTemplateList = blockGroupTypeEntity.groupTemplateList;
                        if (groupTemplateList == null || groupTemplateList.size() == 0) {
                            mShwoRemindView.setVisibility(View.GONE);
                        } else {
                            mShwoRemindView.setVisibility(View.VISIBLE);
                            // The list is cleared and refilled in place rather than replaced,
                            // because the grid adapter may hold this same list object after the
                            // remind toggle has been used.
                            mGroupTemplateList.clear();
                            mGroupTemplateList.addAll(groupTemplateList);
                            int totalRemind = 0;
                            for (int i = 0; i < mGroupTemplateList.size(); i++) {
                                totalRemind += mGroupTemplateList.get(i).remind_count;
                            }
                            // With no pending reminders the toggle and the badge are hidden.
                            if (totalRemind == 0) {
                                //gone
                                mTvShwoRemind.setVisibility(View.GONE);
                                mRemindNum.setVisibility(View.GONE);
                            } else {
                                mRemindNum.setVisibility(View.VISIBLE);
                                // The badge caps at two digits. Counts 40 and 58 give 98 and show
                                // "98"; 40 and 59 give 99 and already show "99+".
                                if (totalRemind >= 99) {
                                    mRemindNum.setText("99+");
                                } else {
                                    mRemindNum.setText(totalRemind + "");
                                }
                                mTvShwoRemind.setVisibility(View.VISIBLE);
                            }
                            // REFRESH_UI is false only right after a result from a started screen.
                            // In that case the tabs and fragments already shown are kept, and only
                            // the remind counts and grid data refresh. Rebuilding here would
                            // replace every fragment and reset the pager.
                            if (REFRESH_UI) {
                                //清空集合
                                tabTitles.clear();
                                fragments.clear();
                                for (int i = 0; i < groupTemplateList.size(); i++) {
                                    BlockGroupTypeEntity.GroupTemplateListBean groupTemplateListBean = groupTemplateList.get(i);
                                    String name = groupTemplateListBean.name;
                                    tabTitles.add(name);
                                    TestBlockReminderFragment fragment = new TestBlockReminderFragment(groupTemplateListBean.group_template_id);
                                    fragments.add(fragment);
                                }
                                InspectionAdapter adapter = new InspectionAdapter(getSupportFragmentManager());
                                view_pager.setAdapter(adapter);
                                tab_layout.setupWithViewPager(view_pager);
                                tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
                                // Custom tab views must be set after setupWithViewPager, which
                                // creates one tab per fragment. The selection listener below reads
                                // tv_name from these views.
                                setLayoutStyle(true);
                                tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabSelected(TabLayout.Tab tab) {
                                        int position = tab.getPosition();
                                        view_pager.setCurrentItem(position);
                                        View customView = tab.getCustomView();
                                        TextView textView = customView.findViewById(R.id.tv_name);
                                        textView.setTextColor(getResources().getColor(R.color.bg_red));
                                    }

                                    @Override
                                    public void onTabUnselected(TabLayout.Tab tab) {
                                        View customView = tab.getCustomView();
                                        TextView textView = customView.findViewById(R.id.tv_name);
                                        textView.setTextColor(getResources().getColor(R.color.font_gray));
                                    }

                                    @Override
                                    public void onTabReselected(TabLayout.Tab tab) {
                                    }
                                });
                            }
                            // The flag goes back to true only after a non-empty template list, so
                            // the next load from any other path rebuilds the tabs.
                            REFRESH_UI = true;

                        }

                    } else {
                        ToastUtils.imgmsg(TestBlockReminderActivity.this, msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void getData() {
        HttpUtils httpUtils = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addHeader("Authorization", mToken);
        params.addQueryStringParameter("project_group_id", mProjectId);
        // Sends the current mode, 1 or 2 as noted on the field.
        params.addQueryStringParameter("type", type + "");
        String url = ConstantUtils.getExpBlockList;
        final Dialog dialog = Util.createProgressDialog(this, "正在请求");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.imgmsg(TestBlockReminderActivity.this, "请求失败,请检查网络", false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.i("level", msg);
                    if (errcode.equals("200")) {
                        ExpBlockListEntity.MsgBean expBlockListEntity = JsonUtils.ToGson(msg, ExpBlockListEntity.MsgBean.class);
                        List<ExpBlockListEntity.MsgBean.ExpBlockListBean> expBlockList = expBlockListEntity.expBlockList;
                        mTestBlockReminderFragment.setShowData(expBlockList);

                    } else {
                        ToastUtils.imgmsg(TestBlockReminderActivity.this, msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        showChoosePW();

    }

    private void initView() {

        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        mYanghu = (Button) findViewById(R.id.btn_yanghu);
        mTiqu = (Button) findViewById(R.id.btn_tiqu);
        setClickSelect(mYanghu, mTiqu);

        mImgMore = findViewById(R.id.iv_more);
        mGridView = (GridView) findViewById(R.id.gridview_remind);
        mTvShwoRemind = (TextView) findViewById(R.id.tv_show_remind);
        mShwoRemindView = findViewById(R.id.rl_remind_view);
        mRemindNum = (TextView) findViewById(R.id.tv_remind_num);
        mGridViewAdapter = new GridViewAdapter();
        mGridView.setAdapter(mGridViewAdapter);

    }

    public void setClickSelect(Button b1, Button b2) {
        // The first argument becomes the selected button with red text, and the second becomes
        // unselected with white text.
        b1.setSelected(true);
        b1.setTextColor(getResources().getColor(R.color.font_red));
        b2.setSelected(false);
        b2.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.btn_yanghu:
                setClickSelect(mYanghu, mTiqu);
                // type is set before the loop, so anything built from it after this point carries
                // the selected mode.
                type = 1;
                if (fragments != null && fragments.size() != 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        TestBlockReminderFragment fragment = (TestBlockReminderFragment) fragments.get(i);
                        fragment.getData();
                    }
                }
                break;
            case R.id.btn_tiqu:
                type = 2;
                setClickSelect(mTiqu, mYanghu);
                if (fragments != null && fragments.size() != 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        TestBlockReminderFragment fragment = (TestBlockReminderFragment) fragments.get(i);
                        fragment.getData();
                    }
                }
                break;
            case R.id.iv_more:
                showChoosePW();
                break;
            case R.id.tv_show_remind:
                //1.过滤掉没有数字的代办
                Iterator<BlockGroupTypeEntity.GroupTemplateListBean> iterator = mGroupTemplateList.iterator();
                while (iterator.hasNext()) {
                    BlockGroupTypeEntity.GroupTemplateListBean next = iterator.next();
                    if (next.remind_count == 0) {
                        iterator.remove();
                    }
                }
                //2. 更新数据
                mGridViewAdapter.updataView(mGroupTemplateList);
                //3.切换gridview显示
                int visibility1 = mGridView.getVisibility();
                mGridView.setVisibility(visibility1 == View.VISIBLE ? View.GONE : View.VISIBLE);

                //4.图标翻转
                mTvShwoRemind.setRotation(visibility1 == View.VISIBLE ? 180 : 45);
                break;
            case R.id.img_biaoyang:
                Intent intent = new Intent(this, BiaoYangRemindActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.img_temperature_remind:
                Intent intent2 = new Intent(this, BiaoYangRemindActivity.class);
                intent2.putExtra("type", "2");
                startActivity(intent2);
                break;

        }
    }

    //设置布局样式
    private void setLayoutStyle(boolean isShowCustomView) {

        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (isShowCustomView) {
                //判断是否超过四个
                if (tabTitles.size() > 4) {
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }
            View customView = tab.getCustomView();
            TextView textView = (TextView) customView.findViewById(R.id.tv_name);
            textView.setText(tabTitles.get(i));
            // Only the current page is tinted here; the tab listener handles later changes.
            if (i == view_pager.getCurrentItem()) {
                textView.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }
    }


    private void setListener() {
        mTvShwoRemind.setOnClickListener(this);
        mYanghu.setOnClickListener(this);
        mTiqu.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mImgMore.setOnClickListener(this);
        findViewById(R.id.img_biaoyang).setOnClickListener(this);
        findViewById(R.id.img_temperature_remind).setOnClickListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                GridViewAdapter adapter = (GridViewAdapter) parent.getAdapter();
                List<BlockGroupTypeEntity.GroupTemplateListBean> mData = adapter.mData;
                // mData is null until the remind toggle is first used, and an empty grid gives no
                // clicks, so this branch does nothing.
                if (mData == null || mData.size() == 0) {

                } else {
                    // Position indexes mData directly because getItem returns null.
                    int templateId = mData.get(position).group_template_id;
                    String name = mData.get(position).name;
                    Intent intent = new Intent(TestBlockReminderActivity.this, RemindListActivity.class);
                    intent.putExtra("templateId", templateId);
                    intent.putExtra("name", name);
                    startActivity(intent);
                }

            }
        });
    }

    private void showChoosePW() {
        List<String> list = new ArrayList<>();
        List<Integer> integers = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();
        // The three lists are appended in step, so each index holds one item's text, icon and
        // listener. Adding to one list without the others would shift every later item.
        if (!TextUtils.isEmpty(mAuthority) && !mAuthority.equals("3")) {
            list.add("新增试块");
            integers.add(R.drawable.ic_add);
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The authority is checked again at click time, since each onResume fetches it
                    // again and it may have changed after the menu was built.
                    if (!TextUtils.isEmpty(mAuthority) && mAuthority.equals("3")) {
                        ToastUtils.shortgmsg(TestBlockReminderActivity.this, "没有权限");
                        return;
                    }
                    Intent intent = new Intent(TestBlockReminderActivity.this, AddTestBlockActivity.class);
                    intent.putExtra("auth", mAuthority);
                    startActivityForResult(intent, ADD_EXP_BLOCK);
                }
            });
        }

        //判断是否为施工方单位,如果是使用权限的判断方式,如果不是使用调用设备列表接口的方式
        boolean shigongfang = Util.isCurrentUnitIsShigongfang(this);
        if (shigongfang) {
            // For the construction unit, authority "1" offers temperature capture whatever the
            // devices are.
            if (!TextUtils.isEmpty(mAuthority) && mAuthority.equals("1")) {
                addwWenDu(list, integers, listeners);
            } else if (hasDevices != 0) {
                //这边是有设备
                if (mEquipmentList.size() == 1) {
                    int smartEnvironmentId = mEquipmentList.get(0).smart_environment_id;
                    if (smartEnvironmentId != 0) {
                        addwWenDu(list, integers, listeners);
                    }
                } else if (mEquipmentList.size() == 2) {
                    int smartEnvironmentId0 = mEquipmentList.get(0).smart_environment_id;
                    int smartEnvironmentId1 = mEquipmentList.get(1).smart_environment_id;
                    if (smartEnvironmentId0 != 0 || smartEnvironmentId1 != 0) {
                        addwWenDu(list, integers, listeners);
                    }
                }

            }
        } else {
            // Other units only need at least one device.
            if (hasDevices != 0) {
                addwWenDu(list, integers, listeners);
            }

        }
        list.add("统计查询");
        integers.add(R.drawable.ic_statistical_query);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestBlockReminderActivity.this, StatisticalQuaryActivity.class);
                startActivity(intent);
            }
        });
        list.add("计划安排");
        integers.add(R.drawable.ic_planning);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        list.add("小组管理");
        integers.add(R.drawable.change_people);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestBlockReminderActivity.this, GroupManagementActivity.class);
                intent.putExtra("auth", mAuthority);
                startActivity(intent);
            }
        });
        BasePopWindow popMenu = new BasePopWindow(context, list, integers, listeners, 3, 0, 0);

        popMenu.setTextColor(getResources().getColor(R.color.white));
        popMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
        popMenu.showPopupWindow(mImgMore);
    }

    public void addwWenDu(List<String> list, List<Integer> integers, List<View.OnClickListener> listeners) {
        list.add("温度采集");
        integers.add(R.drawable.img_temperature);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestBlockReminderActivity.this, AcquisitionTemperatureActivity.class);
                intent.putExtra("auth", mAuthority);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any request code with RESULT_OK arrives here. The flag must be cleared before the
            // template reload starts, because the callback reads it later, when the response comes
            // back.
            REFRESH_UI = false;
            getExpBlockGroupTemplateList();
            if (fragments != null && fragments.size() != 0) {
                for (int i = 0; i < fragments.size(); i++) {
                    TestBlockReminderFragment fragment = (TestBlockReminderFragment) fragments.get(i);
                    fragment.getData();
                }
            }

        }
    }


    /**
     * Pager over the fragments list, one page per group template.
     */
    class InspectionAdapter extends FragmentPagerAdapter {

        public InspectionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager reads the fragments list live. The list must not change without a new
            // adapter being set, as the rebuild does.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Grid of templates with pending reminders, shown by the remind toggle.
     */
    class GridViewAdapter extends BaseAdapter {

        public List<BlockGroupTypeEntity.GroupTemplateListBean> mData;

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            // Item data is read from mData by position, so getItem and getItemId are not used.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder holder = null;
            if (convertView == null) {
                holder = new GridViewHolder();
                convertView = View.inflate(TestBlockReminderActivity.this, R.layout.item_remind, null);
                holder.remindType = (TextView) convertView.findViewById(R.id.tv_remind_type);
                holder.remindNum = (TextView) convertView.findViewById(R.id.tv_remind_num);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }

            BlockGroupTypeEntity.GroupTemplateListBean groupTemplateListBean = mData.get(position);
            String name = groupTemplateListBean.name;
            int remind_count = groupTemplateListBean.remind_count;

            if (!TextUtils.isEmpty(name)) {
                StringBuffer stringBuffer = new StringBuffer(name);
                // Names of 4, 5 or 6 characters break onto two lines: 4 splits as 3+1, 5 as 3+2
                // and 6 as 4+2. Other lengths stay on one line. An empty name skips setText, so a
                // recycled cell keeps its earlier text.
                if (name.length() == 4) {
                    stringBuffer.insert(3, "\n");
                } else if (name.length() == 5) {
                    stringBuffer.insert(3, "\n");
                } else if (name.length() == 6) {
                    stringBuffer.insert(4, "\n");
                }
                holder.remindType.setText(stringBuffer.toString());
            }
            holder.remindNum.setText(remind_count + "");

            return convertView;
        }

        public void updataView(List<BlockGroupTypeEntity.GroupTemplateListBean> data) {
            // Keeps the given list itself, not a copy, so later changes to it show on the next
            // redraw.
            this.mData = data;
            notifyDataSetChanged();
        }

        class GridViewHolder {
            private TextView remindType;
            private TextView remindNum;
        }

    }
}
