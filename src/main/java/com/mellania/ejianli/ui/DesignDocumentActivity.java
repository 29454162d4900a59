package com.mellania.ejianli.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.DesignFragmentPagerAdapter;
import com.mellania.ejianli.bean.DesignBean;
import com.mellania.ejianli.fragment.DesignFragment2;
import com.mellania.ejianli.fragment.DesignNewFragment1;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.MainViewPager;
import com.google.gson.Gson;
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
 * Design document screen with two pages under two tab buttons. The header icon and its click
 * depend on whether the local user is the group's manager.
 */
public class DesignDocumentActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private Button btn_joint_hearing;
    private Button btn_change;
    private ImageView iv_manager;
    private MainViewPager view_pager;
    private ArrayList<Fragment> list;
    private TextView tv_icon;
    private DesignBean designBean;
    private String localUserId;
    private int userType = 1;
    private String project_group_id;// 设计施工单位的id
    private DesignBean managerBean;
    private String project_id;

    @Override


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_document);

        bindViews();
        initViewPager();
        setListener();
        // Runs after bindViews and initViewPager because it touches the buttons and the pager.
        // Index 0 highlights btn_joint_hearing and shows the first page.
        setSelect(0);

        getData();
        browseRecordAdd("48");


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches again each time the screen returns, so userType and the header icon follow the
        // current manager.
        getData();
    }

    private void getData() {
        // Read fresh on every fetch. If nothing is saved, the URL ends in "/null".
        project_group_id = SpUtils.getInstance(this).get("project_group_id", null);
        String token = SpUtils.getInstance(this).get("token", null);
        String url = ConstantUtils.getDesignUnitsProjectGroup + "/" + project_group_id;
        HttpUtils xUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        xUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                iv_manager.setImageResource(R.drawable.design_manager_white);
                Log.i("Design_fail_1111111", "连接不成功");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    int errCode = Integer.parseInt(errcode);
                    // On a non-200 errcode, or on failure, only the icon falls back to the member
                    // image. userType keeps its previous value, which starts at 1.
                    if (errCode != 200) {
                        iv_manager.setImageResource(R.drawable.design_manager_white);
                        return;
                    }
                    String msg = jsonObject.getString("msg");
                    Log.i("designBean", msg);
                    Gson gson = new Gson();
                    designBean = gson.fromJson(msg, DesignBean.class);
                    setRightIcon();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void setRightIcon() {
        localUserId = SpUtils.getInstance(this).get("user_id", null);
        // With no manager in the response, the user is treated as an ordinary member.
        if (designBean.manager != null && localUserId.equals(designBean.manager.user_id)) {
            userType = 2;  //管理员
            iv_manager.setImageResource(R.drawable.design_right_ico);
        } else {
            userType = 1;  //普通成员
            iv_manager.setImageResource(R.drawable.design_manager_white);
        }
    }

    private void bindViews() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        btn_joint_hearing = (Button) findViewById(R.id.btn_joint_hearing);
        btn_change = (Button) findViewById(R.id.btn_change);
        iv_manager = (ImageView) findViewById(R.id.iv_manager);
        tv_icon = (TextView) findViewById(R.id.tv_icon);
        view_pager = (MainViewPager) findViewById(R.id.view_pager);

    }

    private void initViewPager() {
        project_id = getIntent().getStringExtra("projectId");

        list = new ArrayList<Fragment>();
        Fragment fragment1 = new DesignNewFragment1();
        Fragment fragment2 = new DesignFragment2();
        // Both fragments share the same Bundle under "info". Without a projectId neither gets
        // arguments.
        if (null != project_id) {
            Bundle bd = new Bundle();
            bd.putString("info", project_id);
            fragment1.setArguments(bd);
            fragment2.setArguments(bd);
        }
        // The order pairs pages with buttons. Index 0 (DesignFragment2) goes with
        // btn_joint_hearing and index 1 (DesignNewFragment1) with btn_change, as used by
        // setSelect.
        list.add(fragment2);
        list.add(fragment1);


        // 给ViewPager设置适配器
        view_pager.setAdapter(new DesignFragmentPagerAdapter(
                getSupportFragmentManager(), list));
        view_pager.setCurrentItem(0);


    }

    private void setListener() {
        ll_back.setOnClickListener(this);
        btn_joint_hearing.setOnClickListener(this);
        btn_change.setOnClickListener(this);
        iv_manager.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_change:
                setSelect(1);
                break;
            case R.id.btn_joint_hearing:
                setSelect(0);
                break;
            case R.id.iv_manager:
                // userType 1 (member, or not yet loaded) goes straight to the manager screen. Only
                // a manager gets the two-item popup.
                if (userType == 1) {
                    Intent intent = new Intent(this, DesignManagerActivity.class);
                    intent.putExtra("people_chose_type", 13);
                    startActivity(intent);
                } else {
                    showPopupWindow();
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }

    }

    private void showPopupWindow() {
        // The three lists are parallel: entry i is built from names[i], icons[i] and listeners[i],
        // so they must grow together and stay the same length.
        List<String> item_names = new ArrayList<>();
        List<Integer> item_icon_ids = new ArrayList<>();
        List<View.OnClickListener> item_click_listener = new ArrayList<>();
        item_names.add("  新建  ");
        item_names.add("管理员");
        item_icon_ids.add(R.drawable.add_change_task);
        item_icon_ids.add(R.drawable.change_people);
        item_click_listener.add(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DesignDocumentActivity.this,
                        NewJointChangeActivity.class);
                startActivity(intent);
            }
        });
        item_click_listener.add(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DesignDocumentActivity.this,
                        DesignManagerActivity.class);
                intent.putExtra("people_chose_type", 13);
                startActivity(intent);
            }
        });
        BasePopWindow pw = new BasePopWindow(this, item_names, item_icon_ids,
                item_click_listener, 3, 0, 0);
        pw.setTextColor(getResources().getColor(R.color.white));
        pw.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.bg_nine_pw));
        pw.showPopupWindow(iv_manager);
    }

    /**
     * Keeps the button highlight and the pager page in step. Only 0 and 1 have buttons; any other
     * index leaves both buttons unselected.
     */
    private void setSelect(int i) {
        setTab(i);
        view_pager.setCurrentItem(i);//控制的是获取第几个fragment
    }

    private void reSetTextColor() {
        btn_joint_hearing.setTextColor(Color.WHITE);
        btn_change.setTextColor(Color.WHITE);
    }

    private void reSet() {
        btn_joint_hearing.setSelected(false);
        btn_change.setSelected(false);

    }

    private void setTab(int i) {
        // Clears both buttons first, so at most one stays red and selected.
        reSet();
        reSetTextColor();
        switch (i) {
            case 0:
                btn_joint_hearing.setTextColor(Color.RED);
                btn_joint_hearing.setSelected(true);
                break;
            case 1:
                btn_change.setTextColor(Color.RED);
                btn_change.setSelected(true);
                break;
            default:
                break;
        }
    }
}
