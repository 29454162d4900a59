package com.mellania.ejianli.ui.materialmanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.inteface.ChoseCallBack;
import com.mellania.ejianli.ui.dailymanager.projectwork.FromTypeSelectUnitActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MaterialShigongfangKufangManageActivity
 * @Description: 施工方库房管理
 */

public class MaterialShigongfangKufangManageActivity extends BaseActivity {
    private LinearLayout ll_err;
    private Button bt_restart;
    private ListView lv_left;

    private TextView tv_no_data;
    private LinearLayout ll_search;
    private PullToRefreshListView ptr_lv;
    private ProgressBar pb;
    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    private int selectIndex = 0;
    private List<PurposeResult.Purpose> leftList;

    /**
     * 施工方物料库管员标识
     */
    private String shigongfang_material_kuguanyuan;
    private TextView tv_no_data_all;
    private MaterialMenuPop menuPop;

    private String unit_type;
    private String unit_id;
    private String unit_name;
    private String unit_id_local;
    private RelativeLayout rl_unit;
    private TextView tv_unit;
    private static final int SELECT_UNIT = 1;
    private Button bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.activity_material_shigongfang_kufang_manage);

        // fetchIntent must run before judgeUnit, because judgeUnit and initDatas read unit_type,
        // unit_id and unit_name.
        fetchIntent();
        bindViews();
        bindListeners();

        setBaseTitle("库存物料");
        // Only pull-up (load more) is offered; pull-down does nothing.
        ptr_lv.setMode(Mode.PULL_FROM_END);

        judgeUnit(true);
        browseRecordAdd("104");
    }

    // 判断此时选择的是哪一种身份
    private void judgeUnit(boolean isFirst) {

        // initDatas reads unit_type from preferences, which is the login unit, not the picked one.
        // Only the unit_id comparison follows the selection.
        initDatas();

        // On first entry only unit types 8, 2 and 3 load straight away. Once a unit has been
        // picked (isFirst false), the picked unit is always loaded, whatever the login type.
        if (unit_type.equals("8") || unit_type.equals("2") || unit_type.equals("3") || !isFirst) {  //本身是施工方或者选择了施工方
            tv_unit.setText(unit_name);
            getPurpose();
        } else {//甲方

            if (Util.isCurrentUnitIsJiafang(context)){
                // unit_id is cleared before the lookup; getDataPeople fills it with the first
                // matching unit, and getPurpose is never called until one is found.
                unit_id = "";
                getDataPeople();
            }
        }
    }

    private void fetchIntent() {
        // unit_id_local and unit_id both start from the stored unit. Only unit_id changes when
        // another unit is picked.
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
        unit_id_local = SpUtils.getInstance(context).getString("unit_id", "");

        unit_id = SpUtils.getInstance(context).getString("unit_id", "");
        unit_name = SpUtils.getInstance(context).getString("unit_name", "");
    }

    private void bindViews() {
        rl_unit = (RelativeLayout) findViewById(R.id.rl_unit);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        lv_left = (ListView) findViewById(R.id.lv_left);
        ptr_lv = (PullToRefreshListView) findViewById(R.id.ptr_lv);
        pb = (ProgressBar) findViewById(R.id.pb);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        tv_no_data_all = (TextView) findViewById(R.id.tv_no_data_all);
        ll_err = (LinearLayout) findViewById(R.id.ll_err);
        ll_err.setVisibility(View.GONE);

        bt_restart = (Button) findViewById(R.id.bt_restart);
        bt = (Button) findViewById(R.id.bt);

    }

    private void initDatas() {
        if (unit_type.equals("8") || unit_type.equals("2") || unit_type.equals("3")) {

            shigongfang_material_kuguanyuan = SpUtils.getInstance(context).getString("shigongfang_material_kuguanyuan",
                    "");
            // The menu icon is shown only when the stored flag is "1" and the unit being viewed is
            // the user's own unit. Otherwise the settings icon appears.
            if ("1".equals(shigongfang_material_kuguanyuan) && unit_id.equals(SpUtils.getInstance(context).getString("unit_id", ""))) {
                setRight1ResouceId(R.drawable.more);

            } else {
                setRight1ResouceId(R.drawable.icon_manager_set);
            }

        } else if (Util.isCurrentUnitIsJiafang(context)){
            setRight1ResouceId(0);
        }
    }

    private void bindListeners() {
        lv_left.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // The left adapter reads selectIndex to highlight a row, so it is redrawn after
                // the index changes.
                selectIndex = postion;
                leftAdapter.notifyDataSetChanged();
                PurposeResult.Purpose purpose = leftList.get(selectIndex);
                if (purpose.materialList == null) {// 未获取
                    getMaterial();
                } else {// 已缓存好
                    // A cached tab shows at once, so pending material requests are cancelled.
                    if (Util.isListNotNull(httpHandlerList)) {// 取消获取
                        for (int i = 0; i < httpHandlerList.size(); i++) {

                            HttpHandler httpHandler = httpHandlerList.get(i);
                            httpHandler.cancel();
                            httpHandlerList.remove(httpHandler);

                        }
                    }
                    if (Util.isListNotNull(purpose.materialList)) {
                        pb.setVisibility(View.GONE);
                        ll_err.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.GONE);
                    } else {
                        pb.setVisibility(View.GONE);
                        ll_err.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is built over the cached list for the tab; the list is not
                    // fetched again.
                    rightAdapter = new RightAdapter(context, purpose.materialList);
                    ptr_lv.setAdapter(rightAdapter);
                    ptr_lv.setMode(purpose.curPage >= purpose.totalPage ? Mode.DISABLED : Mode.PULL_FROM_END);
                }
            }
        });
        // 加载更多
        ptr_lv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                PurposeResult.Purpose purpose = leftList.get(selectIndex);
                // The page is advanced before the request; getMaterial reads curPage from this
                // purpose.
                purpose.curPage++;
                getMaterial();
            }
        });

        bt_restart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMaterial();
            }
        });
        // item点击 --> 进详情页
        ptr_lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PurposeResult.Purpose purpose = leftList.get(selectIndex);
                // PullToRefreshListView puts its loading header at position 0, so list rows start
                // at position 1; position 1 maps to materialList index 0.
                MaterialResult.Material cl = purpose.materialList.get(position - 1);
                // The detail screen is opened for the unit being viewed, not necessarily the
                // user's own unit.
                Intent intent = new Intent(context, KucunMaterialDetailsActivity.class);
                intent.putExtra("material_model_id", cl.material_model_id + "");
                intent.putExtra("unit_id", unit_id);
                startActivity(intent);
            }
        });
        ll_search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (leftList == null) {
                    return;
                }
                PurposeResult.Purpose currentSelectPurpos = leftList.get(selectIndex);
                Intent intent = new Intent(context, MaterialKucunMaterialSearchActivity.class);
                // The search is limited to the purpose tab that is selected now.
                intent.putExtra("purpose_id", currentSelectPurpos.purpose_id);
                intent.putExtra("unit_id", unit_id);
                startActivity(intent);
            }
        });
        bt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RukuRecordActivity.class);
                intent.putExtra("unit_id", unit_id);
                startActivity(intent);
            }
        });
        rl_unit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FromTypeSelectUnitActivity.class);
                // These kinds match the unit types that judgeUnit treats as direct loads.
                intent.putExtra("unitKinds", "2,3,8");
                startActivityForResult(intent, SELECT_UNIT);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_UNIT && resultCode == RESULT_OK) {
            String unit_idTemp = data.getStringExtra("unit_id");
            // Picking the unit already shown returns early, so nothing reloads.
            if (unit_id.equals(unit_idTemp)) {
                return;
            }
            unit_name = data.getStringExtra("unit_name");
            unit_id = data.getStringExtra("unit_id");
            tv_unit.setText(unit_name);
            judgeUnit(false);
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

        // Same condition as initDatas. If it fails, the icon opens the manager settings screen
        // directly.
        if ("1".equals(shigongfang_material_kuguanyuan) && unit_id.equals(SpUtils.getInstance(context).getString("unit_id", ""))) {
            // The popup is built once and reused on later taps.
            if (menuPop == null) {
                menuPop = new MaterialMenuPop(MaterialShigongfangKufangManageActivity.this) {
                    @Override
                    public void choseSucceed(int position) {
                        if (position == 0) {
                            // 申请退货
                            Intent intent = new Intent(context, MaterialShigongfangStartSalesReturnActivity.class);
                            startActivity(intent);
                            dismiss();
                        } else {
                            // 库管员设置
                            Intent intent = new Intent(context, MaTerialSetManagerActivity.class);
                            startActivity(intent);
                            dismiss();
                        }
                    }
                };
            }
            menuPop.showAsDropDown(baseLayout.iv_base_right1, 0, 0);
        } else {
            startActivity(new Intent(context, MaTerialSetManagerActivity.class));
        }
    }

    /**
     * 获取使用目的 页签
     */
    private void getPurpose() {
        String token = SpUtils.getInstance(context).get("token", null);
        loadStart();
        HttpUtils utils = new HttpUtils();
        // Cache expiry 0 keeps xUtils from serving a cached GET reply, so each call reaches the
        // server.
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id",
                SpUtils.getInstance(activity).getString("project_group_id", ""));
        params.addQueryStringParameter("be_viewed_unit_id", unit_id);

        HttpHandler handler = utils.send(HttpMethod.GET, ConstantUtils.getMatManPurpose, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        loadNonet();

                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            loadSuccess();
                            UtilLog.e("tag", msg);
                            // The payload in "msg" is parsed only on errcode 200. Any other code
                            // shows msg as the error text.
                            if (Integer.parseInt(errcode) == 200) {
                                PurposeResult purposeResult = JsonUtils.ToGson(msg, PurposeResult.class);

                                if (Util.isListNotNull(purposeResult.purposeList)) {
                                    tv_no_data_all.setVisibility(View.GONE);

                                    // The purposes replace the old left list; each purpose's
                                    // cached materials are dropped by the loop below.
                                    leftList = purposeResult.purposeList;
                                    selectIndex = 0;
                                    leftAdapter = new LeftAdapter(context, leftList);
                                    // Each purpose carries its own paging state. A null
                                    // materialList means "never loaded", which the left-list click
                                    // handler uses to decide whether to fetch or to reuse the
                                    // cache.
                                    for (PurposeResult.Purpose purpose : leftList) {
                                        purpose.materialList = null;
                                        purpose.curPage = 1;
                                        purpose.totalPage = 20;
                                        purpose.totalRecorder = 0;
                                    }
                                    lv_left.setAdapter(leftAdapter);
                                    // The materials for the tab at selectIndex load right after
                                    // the tabs arrive.
                                    getMaterial();
                                } else {
                                    tv_no_data_all.setVisibility(View.VISIBLE);
                                }

                            } else {
                                loadNonet();
                                ToastUtils.shortgmsg(context, msg);
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });

        addXUtilThread(handler);

    }

    /**
     * 获取物料列表(右侧)
     */
    private void getMaterial() {
        final PurposeResult.Purpose currentSelectPurpos = leftList.get(selectIndex);
        // Only page 1 uses the full-area spinner and resets pull-up mode, which a previous tab may
        // have disabled. Later pages rely on the list footer and onRefreshComplete instead.
        if (currentSelectPurpos.curPage == 1) {
            pb.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
            ll_err.setVisibility(View.GONE);
            ptr_lv.setMode(Mode.PULL_FROM_END);
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        final String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

        String url = ConstantUtils.getMatManWarehouseMaterial;
        // Same as in getPurpose: no cached replies.
        httpUtils.configCurrentHttpCacheExpiry(0);
        params.addQueryStringParameter("project_group_id", "" + project_group_id);
        params.addQueryStringParameter("purpose_id", "" + currentSelectPurpos.purpose_id);
        params.addQueryStringParameter("pageIndex", "" + currentSelectPurpos.curPage);
        params.addQueryStringParameter("pageSize", "" + 20);
        params.addQueryStringParameter("range", "" + "2");
        params.addQueryStringParameter("be_viewed_unit_id", unit_id);
        httpUtils.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                if (leftList.get(selectIndex) != currentSelectPurpos) {
                    if (currentSelectPurpos.curPage > 1) {
                        currentSelectPurpos.curPage--;
                        ptr_lv.onRefreshComplete();
                    }
                    return;
                }
                if (currentSelectPurpos.curPage == 1) {
                    ToastUtils.shortgmsg(context, getString(R.string.net_error));
                    pb.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.GONE);
                    ll_err.setVisibility(View.VISIBLE);
                } else {
                    // Roll back the page counter so the next pull-up asks for the same page again.
                    currentSelectPurpos.curPage--;
                    ToastUtils.shortgmsg(context, "加载更多失败");
                    ptr_lv.onRefreshComplete();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                UtilLog.e("tag", response.result.toString());
                if (leftList.get(selectIndex) != currentSelectPurpos) {
                    if (currentSelectPurpos.curPage > 1) {
                        currentSelectPurpos.curPage--;
                        ptr_lv.onRefreshComplete();
                    }
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        MaterialResult materialResult = JsonUtils.ToGson(msg, MaterialResult.class);
                        // totalPage is replaced by the server's value on every successful reply,
                        // and the end-of-list check below uses it.
                        currentSelectPurpos.totalPage = materialResult.totalPage;

                        if (currentSelectPurpos.curPage == 1) {// 第一次刷新
                            pb.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.GONE);
                            ll_err.setVisibility(View.GONE);
                            currentSelectPurpos.materialList = materialResult.materialList;
                            rightAdapter = new RightAdapter(context, currentSelectPurpos.materialList);
                            ptr_lv.setAdapter(rightAdapter);
                            if (!Util.isListNotNull(currentSelectPurpos.materialList)) {
                                pb.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                                ll_err.setVisibility(View.GONE);
                                // An empty result is swapped for an empty list so the tab counts
                                // as loaded. Returning to it then shows the no-data view without
                                // fetching again.
                                currentSelectPurpos.materialList = new ArrayList<MaterialResult.Material>();
                            }

                        } else {// 更多刷新
                            // Later pages append to the cached list that the current rightAdapter
                            // already shows.
                            if (materialResult.materialList != null) {
                                currentSelectPurpos.materialList.addAll(materialResult.materialList);
                            }
                            rightAdapter.notifyDataSetChanged();
                        }

                        ptr_lv.onRefreshComplete();
                        // Pull-up stays on until the last page arrives. For example, with
                        // totalPage 3 the mode turns DISABLED once page 3 is loaded.
                        if (currentSelectPurpos.curPage >= currentSelectPurpos.totalPage) {
                            ptr_lv.setMode(Mode.DISABLED);
                        }
                    } else {
                        if (currentSelectPurpos.curPage == 1) {// 第1次刷新
                            pb.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.GONE);
                            ll_err.setVisibility(View.VISIBLE);
                            ToastUtils.shortgmsg(context, msg);
                        } else {// 更多刷新
                            // Same rollback as in onFailure: a non-200 reply for a later page
                            // leaves curPage where it was before the pull.
                            currentSelectPurpos.curPage--;
                            ToastUtils.shortgmsg(context, msg);

                        }
                        ptr_lv.onRefreshComplete();

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getPurpose();
    }

    /**
     * 获取当前项目框相关单位，取施工方单位
     */

    private void getDataPeople() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(
                getApplicationContext()).get("token", null));
        HttpUtils send = new HttpUtils();
        params.addQueryStringParameter("project_group_id",
                SpUtils.getInstance(this).getString("project_group_id", ""));
        params.addQueryStringParameter("unitKinds", "8,2,3");
        params.addQueryStringParameter("with_user", "0");
        send.send(HttpMethod.GET,
                ConstantUtils.getUsersOfProjectGroupByUnitV2, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        UtilLog.e("tag", "网络请求失败" + exception + "--;r" + msg);
                        Log.i("addmeetpeople", msg.toString());

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {

                        try {
                            UtilLog.e("tag1", response.result);
                            JSONObject jsonObject = new JSONObject(response.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                GetUsersOfProjectGroupByUnit getDatePeopleResult = JsonUtils.ToGson(msg,
                                        GetUsersOfProjectGroupByUnit.class);
                                if (getDatePeopleResult.units != null && getDatePeopleResult.units.size() > 0) {
                                    for (int i = 0; i < getDatePeopleResult.units.size(); i++) {

                                        // Only units of type 8 are taken here. The loop stops at
                                        // the first match, which sets the fields and starts the
                                        // load.
                                        if (getDatePeopleResult.units.get(i).type.equals("8")) {
                                            unit_id = getDatePeopleResult.units.get(i).unit_id;
                                            unit_name = getDatePeopleResult.units.get(i).name;
                                            tv_unit.setText(unit_name);
                                            getPurpose();
                                            break;
                                        }

                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });

    }

    /**
     * 申请退货、库管员设置菜单
     */
    public abstract class MaterialMenuPop extends PopupWindow implements ChoseCallBack {

        private View mContentView;
        private Activity context;
        private TextView tv_warning_processing;
        private TextView tv_location_set;
        private LayoutInflater mInflater;

        public MaterialMenuPop(Activity context) {
            super(context);
            this.context = context;
            mInflater = LayoutInflater.from(context);
            mContentView = mInflater.inflate(R.layout.materia_menu_more_chose_pop, null);
            // 设置View
            setContentView(mContentView);

            tv_warning_processing = (TextView) mContentView.findViewById(R.id.tv_warning_processing);
            tv_location_set = (TextView) mContentView.findViewById(R.id.tv_location_set);
            mContentView.findViewById(R.id.iv_2).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.iv_1).setVisibility(View.VISIBLE);
            // The labels do not follow the view ids: tv_location_set shows return goods and
            // tv_warning_processing shows manager settings.
            tv_location_set.setText("申请退货");
            tv_warning_processing.setText("库管员设置");
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 动画
            setAnimationStyle(R.style.MyPopupWindow);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // A background drawable is set so that, on older platform versions, the focusable
            // popup can be closed with the back key.
            setBackgroundDrawable(new ColorDrawable(0));
            setListener();
            // 响应返回键
            setFocusable(true);
            // 不响应外部点击
            setOutsideTouchable(false);
        }

        private void setListener() {
            tv_location_set.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Index 0 is return goods and 1 is manager settings, matching the branches in
                    // onRight1Click.
                    choseSucceed(0);
                }
            });
            tv_warning_processing.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    choseSucceed(1);
                }
            });
        }
    }

    /**
     * @ClassName: PurposeResult
     * @Description: 使用目的结果
     */

    public class PurposeResult implements Serializable {
        public List<Purpose> purposeList;

        /**
         * Fields from totalPage on are client paging state, set in getPurpose and updated by
         * getMaterial.
         */
        public class Purpose implements Serializable {
            public Double material_amount;
            public String material_id;
            public String purpose_id;
            public String purpose_name;
            public int totalPage;
            public int curPage;
            public int totalRecorder;
            public List<MaterialResult.Material> materialList;

        }

    }

    /**
     * @ClassName: MaterialResult
     * @Description: 物料结果
     */

    public class MaterialResult implements Serializable {
        public List<Material> materialList;
        public int totalPage;
        public int curPage;
        public int totalRecorder;

        public class Material implements Serializable {
            public String material_model_id;
            public String material_id;
            public String material_name;
            public String material_type_id;
            public String material_type;
            public String material_model;
            public String total_count;
            public String residue_count;
            public String default_imge;
            public String notes;
        }

    }

    /**
     * @ClassName: LeftAdapter
     * @Description:左侧使用目的适配器
     */
    private class LeftAdapter extends BaseListAdapter<PurposeResult.Purpose> {

        public LeftAdapter(Context context, List<PurposeResult.Purpose> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_material_shigongfang_kufang_manage_left, null);
                viewHolder = new ViewHolder();
                viewHolder.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
                viewHolder.v_line = convertView.findViewById(R.id.v_line);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.iv_have = (ImageView) convertView.findViewById(R.id.iv_have);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The selected tab gets a white background and a visible side line; the others are
            // grey with the line hidden but still taking space.
            if (selectIndex == position) {
                viewHolder.v_line.setVisibility(View.VISIBLE);
                viewHolder.ll_parent.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                viewHolder.v_line.setVisibility(View.INVISIBLE);
                viewHolder.ll_parent.setBackgroundColor(getResources().getColor(R.color.bg_gray));
            }
            // The marker icon shows only for purposes with a positive material amount.
            if (list.get(position).material_amount > 0.0) {
                viewHolder.iv_have.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_have.setVisibility(View.GONE);
            }

            viewHolder.tv_name.setText(list.get(position).purpose_name);
            return convertView;

        }

        class ViewHolder {
            private TextView tv_name;
            private LinearLayout ll_parent;
            private View v_line;
            private ImageView iv_have;
        }

    }

    /**
     * @ClassName: RightAdapter
     * @Description:右侧物料适配器
     */
    private class RightAdapter extends BaseListAdapter<MaterialResult.Material> {
        private BitmapUtils bitmapUtils;

        /**
         * The thumbnail image is used both while loading and when loading fails.
         */
        public RightAdapter(Context context, List<MaterialResult.Material> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_material_shigongfang_kufang_manage_right, null);
                viewHolder = new ViewHolder();
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_picihao = (TextView) convertView.findViewById(R.id.tv_picihao);
                viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MaterialResult.Material material = list.get(position);

            String default_imge = material.default_imge;
            bitmapUtils.display(viewHolder.iv, default_imge);

            // Rows show the name followed by the model in parentheses; the batch-number field is
            // always hidden.
            viewHolder.tv_name.setText(material.material_name + "(" + material.material_model + ")");
            viewHolder.tv_picihao.setVisibility(View.GONE);
            // The remaining count is shown as a string, exactly as the server sent it.
            viewHolder.tv_number.setText(material.residue_count);
            return convertView;

        }

        class ViewHolder {
            private ImageView iv;
            private TextView tv_name;
            private TextView tv_picihao;
            private TextView tv_number;
        }

    }
}
