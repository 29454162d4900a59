package com.mellania.ejianli.ui.dailymanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.Meeting;
import com.mellania.ejianli.bean.NineInfo;
import com.mellania.ejianli.bean.OaApprovePreListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.oa.NewOAOperateActivity;
import com.mellania.ejianli.ui.dailymanager.oa.OAManagerActivity;
import com.mellania.ejianli.ui.qualitymanager.QualityManagerActivity;
import com.mellania.ejianli.ui.safemanager.KinTaiAnnounceActivity;
import com.mellania.ejianli.ui.safemanager.SafeManagerActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 指挥中心
 */
public class CommandCenterActivity extends BaseActivity {
    private String project_group_id;
    private MyGridView mgv_top;
    private MyGridView mgv_middle;
    private MyGridView mgv_bottom;
    private List<NineInfo> managerTopList = new ArrayList<NineInfo>();
    private List<NineInfo> managerMiddleList = new ArrayList<NineInfo>();
    private List<NineInfo> managerBottomList = new ArrayList<NineInfo>();
    private GridViewItemAdapter gridViewItemAdapter1;
    private int mUserLevel;
    private List<NineInfo> mNineInfo;
    private int mSafeCount = 0;
    private String mTzzy;
    private String mTzsb;
    private int qualityCount = 0;
    private static final int NEW_OA = 0x1;

    private OaApprovePreListBean oaApprovePreListBean;

    /**
     * The order matters. fetchIntent totals the badge counts that initData shows. bindViews must
     * run before setListener and initData use the grids. getOAData runs last because its callback
     * adds to the top list, whose adapter initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_command_center);
        fetchIntent();
        bindViews();//绑定视图
        setListener();//设置监听
        initData();
        // The safety and quality grid is hidden for design, cost, survey and property units.
        if (Util.isCurrentUnitIsSheJiYuan(this) || Util.isCurrentUnitIsZaoJia
                (this) || Util.isCurrentUnitIsKanCaYuan(this) || Util.isCurrentUnitIsWuYe(this)) {
            mgv_middle.setVisibility(View.GONE);
        } else {
            mgv_middle.setVisibility(View.VISIBLE);
        }

        getOAData();
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString
                ("project_group_id", "");
        String level = SpUtils.getInstance(context).getString("level", "");
        mUserLevel = Util.parseInt(level);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // If any extras are present, "nums" must be among them; otherwise size() is called on
            // null. Every non-empty count must be a decimal integer, or Integer.valueOf throws and
            // onCreate fails.
            mNineInfo = (List<NineInfo>) bundle.getSerializable("nums");
            for (int i = 0; i < mNineInfo.size(); i++) {
                NineInfo nineInfo = mNineInfo.get(i);
                // Ids 39, 19 and 37 add to the safety badge, and 38 and 36 add to the quality
                // badge. Id 19 is caught by the first branch, so it only counts toward safety. For
                // example, counts "3" for id 39 and "5" for id 37 give mSafeCount = 8.
                if (nineInfo.id == 39 || nineInfo.id == 19 || nineInfo.id == 37) {
                    if (!StringUtil.isNullOrEmpty(nineInfo.count)) {
                        mSafeCount = Integer.valueOf(nineInfo.count) + mSafeCount;
                    }
                } else if (nineInfo.id == 38 || nineInfo.id == 19 || nineInfo.id == 36) {
                    if (!StringUtil.isNullOrEmpty(nineInfo.count)) {
                        qualityCount = Integer.valueOf(nineInfo.count) + qualityCount;
                    }
                }
            }
            // tzzy and tzsb also add to the safety total. They are appended to mNineInfo as ids 29
            // and 30, so the safety and quality screens receive them inside "nums".
            mTzzy = bundle.getString("tzzy");
            mTzsb = bundle.getString("tzsb");
            if (!StringUtil.isNullOrEmpty(mTzzy)) {
                mSafeCount = mSafeCount + Integer.valueOf(mTzzy);
                NineInfo nineInfo = new NineInfo();
                nineInfo.id = 29;
                nineInfo.count = mTzzy;
                mNineInfo.add(nineInfo);
            }
            if (!StringUtil.isNullOrEmpty(mTzsb)) {
                mSafeCount = mSafeCount + Integer.valueOf(mTzsb);
                NineInfo nineInfo = new NineInfo();
                nineInfo.id = 30;
                nineInfo.count = mTzsb;
                mNineInfo.add(nineInfo);
            }
        }
    }


    /**
     * 绑定视图
     */
    private void bindViews() {
        mgv_top = (MyGridView) findViewById(R.id.mgv_top);
        mgv_middle = (MyGridView) findViewById(R.id.mgv_middle);
        mgv_bottom = (MyGridView) findViewById(R.id.mgv_bottom);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mgv_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickTop(position);
            }
        });
        mgv_middle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickMiddle(position);
            }
        });
        mgv_bottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickBottom(position);
            }
        });
    }

    private void clickTop(int position) {
        // Actions are chosen by the entry's id, not its position. Position only indexes
        // managerTopList in display order.
        switch (managerTopList.get(position).id) {
            case 1:
                Intent vistIntent = new Intent(context, KinTaiAnnounceActivity.class);
                startActivity(vistIntent);
                break;
            case 2:
                if (!TextUtils.isEmpty(project_group_id)) {
                    Intent intentQuality = new Intent(context, Meeting.class);
                    intentQuality.putExtra("meeting_belong", 2);
                    intentQuality.putExtra("showAdd", true);
                    intentQuality.putExtra("noJL", true);
                    startActivity(intentQuality);
                } else {
                    ToastUtils.shortgmsg(context, "无项目，请联系运营人员!");
                }
                break;
            case 3:
                // With pending approvals, the manager list opens. With none, or before the request
                // has answered, the creation screen opens for a result so the list can be reloaded
                // afterwards.
                if (null != oaApprovePreListBean && Util.isListNotNull(oaApprovePreListBean.oaApprovePreList)) {
                    Intent intent = new Intent(context, OAManagerActivity.class);
                    startActivity(intent);
                } else {
                    Intent intentOaManager = new Intent(CommandCenterActivity.this, NewOAOperateActivity
                            .class);
                    startActivityForResult(intentOaManager, NEW_OA);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the OA creation screen triggers a reload; a cancel leaves
        // the current state.
        if (requestCode == NEW_OA && Activity.RESULT_OK == resultCode) {
            getOAData();
        }
    }

    private void clickMiddle(int position) {
        NineInfo nineInfo = managerMiddleList.get(position);
        // When contract_type is "1" and AI management is on, both analysis entries show a paid-use
        // toast instead of opening.
        String contractType = SpUtils.getInstance(context)
                .get("contract_type", "");
        switch (nineInfo.id) {
            case 1:
                //安全
                if ("1".equalsIgnoreCase(contractType) && Util.isAiManage(context)) {
                    ToastUtils.shortgmsg(context, "付费使用");
                } else {
                    Intent intent = new Intent(context, SafeManagerActivity
                            .class);
                    // The whole list is forwarded, including the ids 29 and 30 entries added in
                    // fetchIntent. Nothing is forwarded when the list is null or empty.
                    if (null != mNineInfo && mNineInfo.size() != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("nums", (Serializable) mNineInfo);
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                }
                break;
            case 2:
                //质量
                if ("1".equalsIgnoreCase(contractType) && Util.isAiManage(context)) {
                    ToastUtils.shortgmsg(context, "付费使用");
                } else {
                    Intent intent = new Intent(context, QualityManagerActivity
                            .class);
                    if (null != mNineInfo && mNineInfo.size() != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("nums", (Serializable) mNineInfo);
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                }
                break;
            case 3:
                Intent intent = new Intent(this, SafeDataCountActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void clickBottom(int position) {
        NineInfo nineInfo = managerBottomList.get(position);
        switch (nineInfo.id) {
            case 1:
                Intent innoviIntent = new Intent(this, ProjectSupervisionActivity.class);
                startActivity(innoviIntent);
                break;

            default:
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setBaseTitle("公司管理");
        NineInfo ninfo1 = new NineInfo();
        ninfo1.name = "公    告";
        ninfo1.id = 1;
        ninfo1.image = R.drawable.
                announce_leader_manager;
        NineInfo ninfo2 = new NineInfo();
        ninfo2.name = "会议管理";
        ninfo2.id = 2;
        ninfo2.image = R.drawable.meet_leader_manager;
        managerTopList.add(ninfo1);
        managerTopList.add(ninfo2);
        gridViewItemAdapter1 = new GridViewItemAdapter(managerTopList);
        mgv_top.setAdapter(gridViewItemAdapter1);
        NineInfo safeMinfo = new NineInfo();

        // A total of zero leaves count null, so the badge stays hidden. From 99 upward the badge
        // shows "99+"; for example, 42 shows "42", while 99 and 120 both show "99+".
        if (mSafeCount != 0) {
            if (mSafeCount >= 99) {
                safeMinfo.count = "99+";
            } else {
                safeMinfo.count = "" + mSafeCount;
            }
        }
        safeMinfo.name = "安全管理分析";
        safeMinfo.id = 1;
        safeMinfo.image = R.drawable.safe_icon;

        NineInfo qualityMinfo = new NineInfo();
        qualityMinfo.name = "质量管理分析";
        qualityMinfo.id = 2;
        if (qualityCount != 0) {
            if (qualityCount >= 99) {
                qualityMinfo.count = "99+";
            } else {
                qualityMinfo.count = "" + qualityCount;
            }
        }
        qualityMinfo.image = R.drawable.quality_icon;
        NineInfo dataMinfo = new NineInfo();
        dataMinfo.name = "安全数据智能";
        dataMinfo.id = 3;
        dataMinfo.image = R.drawable.safe_data_icon;
        managerMiddleList.add(safeMinfo);
        managerMiddleList.add(qualityMinfo);
        // The data entry is left out for audit units. clickMiddle switches on id, so the shorter
        // list still maps clicks correctly.
        if (!Util.isCurrentUnitIsShenJi(context)) {
            managerMiddleList.add(dataMinfo);
        }

        GridViewItemAdapter gridViewItemAdapter = new GridViewItemAdapter(managerMiddleList);
        mgv_middle.setAdapter(gridViewItemAdapter);

        NineInfo ninfoBottom1 = new NineInfo();
        ninfoBottom1.name = "项目监管";
        ninfoBottom1.id = 1;
        ninfoBottom1.image = R.drawable.project_supervision_icon;
        managerBottomList.add(ninfoBottom1);
        GridViewItemAdapter gridViewItemAdapter2 = new GridViewItemAdapter(managerBottomList);
        mgv_bottom.setAdapter(gridViewItemAdapter2);
        // The project supervision grid is shown only when a Chongqing project exists.
        if (Util.haveChongQingProject(context)) {
            mgv_bottom.setVisibility(View.VISIBLE);
        } else {
            mgv_bottom.setVisibility(View.GONE);
        }
    }

    private void initOaShow() {
        // the OA entry is added only once, also when the list is reloaded
        for (NineInfo existing : managerTopList) {
            if (existing.id == 3) {
                return;
            }
        }
        NineInfo ninfo4 = new NineInfo();
        ninfo4.name = "OA审批";
        ninfo4.id = 3;
        ninfo4.image = R.drawable.oa_icon;
        managerTopList.add(ninfo4);
        // The adapter holds this same list, so the new entry appears after this notify call.
        gridViewItemAdapter1.notifyDataSetChanged();
    }


    /**
     * 获取OA审批列表
     */
    private void getOAData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token is sent as the Authorization header. With no stored token, the default is
        // null.
        params.addHeader("Authorization", SpUtils.getInstance(context
                .getApplicationContext()).get("token", null));
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getOaApprovePreList, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("getPersonInfo", error.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("getPersonInfo", responseInfo.result);
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            // errcode is compared as a string. On success, msg holds the JSON text
                            // of the bean. Any other errcode, or a failed request, leaves the OA
                            // entry and the previous bean unchanged.
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            if (errcode.equals("200")) {
                                oaApprovePreListBean = JsonUtils.ToGson(msg, OaApprovePreListBean.class);
                                // The OA entry appears when approvals exist. It also appears for
                                // unit users with an empty list, in which case tapping it opens
                                // the creation screen.
                                if (Util.isListNotNull(oaApprovePreListBean.oaApprovePreList)) {
                                    initOaShow();
                                } else {
                                    if (Util.isCurrentUserIsUnit(context)) {
                                        initOaShow();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A malformed response is only printed, so the OA entry is simply not
                            // added.
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private class GridViewItemAdapter extends BaseAdapter {

        private List<NineInfo> managerList = new ArrayList<NineInfo>();

        public GridViewItemAdapter(List<NineInfo> managerList) {
            // This keeps a reference to the caller's list rather than a copy, so later additions
            // show after notifyDataSetChanged.
            this.managerList = managerList;
        }

        @Override
        public int getCount() {
            return managerList.size();
        }

        @Override
        public Object getItem(int position) {
            return managerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Recycled views reuse the holder stored in the tag, which avoids repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_comprehensive, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                viewHolder.iv_icon = (ImageView) convertView
                        .findViewById(R.id.iv_icon);
                viewHolder.ll_item = (LinearLayout) convertView
                        .findViewById(R.id.ll_item);
                viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final NineInfo nineInfo = managerList.get(position);

            viewHolder.tv_name.setText(nineInfo.name);
            viewHolder.iv_icon.setBackgroundResource(nineInfo.image);
            // Visibility is set in both branches because a recycled view may still show an earlier
            // item's badge.
            if (!StringUtil.isNullOrEmpty(nineInfo.count)) {
                viewHolder.tv_num.setVisibility(View.VISIBLE);
                viewHolder.tv_num.setText(nineInfo.count);
            } else {
                viewHolder.tv_num.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            public LinearLayout ll_item;
            public ImageView iv_icon;
            public TextView tv_name;
            public TextView tv_num;
        }

    }

}
