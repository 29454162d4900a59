package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.bean.KaoQinDeptsEntity;
import com.mellania.ejianli.bean.KaoQinMembersBean;
import com.mellania.ejianli.releaseManagement.ReleaseTaskFragmentPager;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.MainViewPager;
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
 * 门禁
 */
public class DoorControlActivity extends BaseActivity {

    private MainViewPager vp_task;
    private Button btn_all, btn_my;
    private ImageView iv_back, iv_add;
    private ArrayList<Fragment> list = new ArrayList<Fragment>();
    private AddRecodNet addRecodNet;
    private String project_group_id;
    private String kq_auth;
    private String mCompanyname;
    private int states = 0;
    List<KaoQinMembersBean.MsgBean.MembersBean> membersBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_door_control, R.id.rl_head, R.id.ll_content);
        // Views are bound first because fetchIntent hides iv_add. The intent is read before
        // initViewPage because both fragments are built from project_group_id and companyname.
        bindViews();
        fetchIntent();
        bindListener();
        initViewPage();
        netState();
    }

    private void bindViews() {
        vp_task = (MainViewPager) findViewById(R.id.vp_task);
        btn_all = (Button) findViewById(R.id.btn_all);
        btn_my = (Button) findViewById(R.id.btn_my);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        kq_auth = intent.getStringExtra("kq_auth");
        // A kq_auth of "1" hides the add button and skips loading members. Any other value, null
        // included, loads them so the settings popup can offer its entries.
        if ("1".equals(kq_auth)) {
            iv_add.setVisibility(View.INVISIBLE);
        } else {
            getKaoQinMembers();
        }
        mCompanyname = intent.getStringExtra("companyname");
    }

    DoorGatherFragment doorGatherFragment;
    DoorPersonFragment doorPersonFragment;

    private void bindListener() {
        btn_all.setOnClickListener(this);
        btn_my.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    private void initViewPage() {
        doorGatherFragment = new DoorGatherFragment(project_group_id);
        doorPersonFragment = new DoorPersonFragment(project_group_id);
        // Page 0 is the gather fragment and page 1 the person fragment; the tab buttons in onClick
        // rely on this order.
        list.add(doorGatherFragment);
        list.add(doorPersonFragment);
        Bundle bundle = doorGatherFragment.getArguments();
        bundle.putString("companyname", mCompanyname);
        // Only the gather fragment receives companyname as an argument.
        doorGatherFragment.setArguments(bundle);
        vp_task.setAdapter(new ReleaseTaskFragmentPager(getSupportFragmentManager(), list));
        // With two pages, a limit of 2 keeps both alive while switching.
        vp_task.setOffscreenPageLimit(2);
        vp_task.setCurrentItem(0);
        btn_all.setTextColor(getResources().getColor(R.color.white));
        btn_my.setTextColor(getResources().getColor(R.color.font_red));
        btn_all.setSelected(true);
        // The selected tab is made unclickable so tapping it again does nothing; the other tab is
        // re-enabled.
        btn_all.setClickable(false);
        btn_my.setSelected(false);
        btn_my.setClickable(true);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.btn_all:
                btn_all.setTextColor(getResources().getColor(R.color.white));
                btn_my.setTextColor(getResources().getColor(R.color.font_red));
                btn_all.setSelected(true);
                btn_all.setClickable(false);
                btn_my.setSelected(false);
                btn_my.setClickable(true);
                vp_task.setCurrentItem(0);
                break;
            case R.id.btn_my:
                btn_my.setTextColor(getResources().getColor(R.color.white));
                btn_all.setTextColor(getResources().getColor(R.color.font_red));
                btn_my.setSelected(true);
                btn_my.setClickable(false);
                btn_all.setSelected(false);
                btn_all.setClickable(true);
                vp_task.setCurrentItem(1);
                break;
            case R.id.iv_add:
                showChoosePW();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Loads the member list that gates the popup entries. membersBeanList stays null on failure,
     * on a non-200 errcode or on a JSON error.
     */
    private void getKaoQinMembers() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getKaoQinMembers + "/" + project_group_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpHandler<String> handler =
                httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String errorMsg) {
                        UtilLog.e("tag", "" + errorMsg.toString());
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        UtilLog.e("assigntask", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String status = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            Log.d("123456789", msg);
                            // errcode is compared as a string, so the server value must read
                            // exactly "200".
                            if (status.equals("200")) {
                                KaoQinMembersBean kaoQinMembersBean =
                                        JsonUtils.ToGson(responseInfo.result, KaoQinMembersBean.class);
                                membersBeanList = kaoQinMembersBean.getMsg().getMembers();
                            } else {
                                loadNonet();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        addXUtilThread(handler);
    }

    /**
     * 弹窗 设置
     */
    private void showChoosePW() {
        List<String> list = new ArrayList<>();
        List<Integer> resList = new ArrayList<Integer>();
        List<View.OnClickListener> listListen = new ArrayList<View.OnClickListener>();
        // Entries appear only once members have loaded and kq_auth is an integer above 1;
        // otherwise the popup opens with no entries. The emptiness check runs before parseInt, and
        // a non-empty kq_auth must parse as an integer.
        if (membersBeanList != null && membersBeanList.size() > 0 && !TextUtils.isEmpty(kq_auth)
            && Integer.parseInt(kq_auth) > 1) {
            // The three lists run in parallel: each label, icon and listener must be added at the
            // same index.
            list.add("数据库      ");
            resList.add(R.drawable.door_datebase);
            listListen.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DoorControlActivity.this, DoorSettingActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    startActivityForResult(intent, 10001);
                }
            });
            list.add("部员管理   ");
            resList.add(R.drawable.door_person_set);
            listListen.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DoorControlActivity.this, DoorListActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("listobj", (Serializable) membersBeanList);
                    intent.putExtra("kq_auth",kq_auth);
                    startActivityForResult(intent, 10001);
                }
            });
            list.add("部门配置   ");
            resList.add(R.drawable.kapz_icon);
            listListen.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DoorControlActivity.this, DoorPeopleSettingActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    startActivityForResult(intent, 10001);
                }
            });
        }

        BasePopWindow basePopWindow = new BasePopWindow(context, list, resList, listListen, 3, 0, 0);
        // states stays 0 until the department request reports a dept with in_depts 0; opening the
        // popup earlier passes 0.
        basePopWindow.setComfrom(states);
        basePopWindow.setTextColor(getResources().getColor(R.color.white));
        basePopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
        basePopWindow.showPopupWindow(iv_add);
    }

    private void netState() {
        loadStart();
        // The callback is built once and reused on later calls.
        if (netHttpIP == null) {
            netHttpIP = new AddRecodNet<>(new MyCallBack<KaoQinDeptsEntity>() {
                @Override
                public void onMySucess(KaoQinDeptsEntity entity) {
                    loadSuccess();
                    // A null or empty depts list leaves states unchanged.
                    if (entity.msg.depts != null && entity.msg.depts.size() > 0) {
                        setShow(entity.msg.depts);
                    }
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    ToastUtils.centermsg(context, msg);
                    loadNonet();
                }
            });
        }
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(this).get("token", null);
        // This request takes the project group id from preferences, not the one passed in the
        // intent.
        String project_group_id = SpUtils.getInstance(this).get("project_group_id", null);
        params.addHeader("Authorization", token);
        netHttpIP.request(params, ConstantUtils.getKaoQinDepts + "/" + project_group_id, HttpRequest.HttpMethod.GET);
    }

    /**
     * Sets states to 1 at the first dept with in_depts 0 and stops; it never sets it back to 0.
     * Example: in_depts values 1, 0, 1 give 1 after the second entry.
     */
    private void setShow(List<KaoQinDeptsEntity.MsgBean.DeptsBean> depts) {
        if (depts.size() > 0) {
            for (int i = 0; i < depts.size(); i++) {
                if (depts.get(i).in_depts == 0) {
                    states = 1;
                    return;
                }
            }
        }
    }
}
