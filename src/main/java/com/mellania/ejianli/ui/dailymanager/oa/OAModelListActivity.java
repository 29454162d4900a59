package com.mellania.ejianli.ui.dailymanager.oa;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.MainViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows OA tasks for one approval template in two pages: index 0 is the launched list (type "1")
 * and index 1 is the to-check list (type "2"). The "more" menu depends on permissions fetched in
 * the background.
 */
public class OAModelListActivity extends BaseActivity {
    private static final int UPDATE_OPERATE = 1;

    private RelativeLayout rl_back;
    private Button btn_launch, btn_check;
    private MainViewPager view_pager;
    private ImageView iv_more;
    private String oaApprovePreId, project_group_id, authorization, authorizationManage;
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_oa_model_list, R.id.ll_top, R.id.view_pager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        fetchIntent();
        bindViews();
        setListener();
        initViewPager();
        browseRecordAdd("62");
        // Manager permission is only asked for inside a project group; without one, showChoosePW
        // decides "修改流程" from the unit check instead.
        if (!StringUtil.isNullOrEmpty(project_group_id)) {
            getNewAuth("1");//管理者
        }
        // Initiator permission is always requested, because it alone controls the "发起" entry.
        getNewAuth("2");//发起者

    }

    /**
     * 获取当前用户对该流程的权限
     *
     * @param process
     */
    private void getNewAuth(final String process) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("process", process);//1管理者，2发起者
        params.addQueryStringParameter("oaApprovePreId", oaApprovePreId);
        if (!StringUtil.isNullOrEmpty(project_group_id)) {
            params.addQueryStringParameter("projectGroupId", project_group_id);
        }
        // 网络请求数据
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getOaApproveAuthorization, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("getPersonInfo", error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getResponsiblePerson", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Failures, non-"200" codes and bad JSON all leave the previous permission
                    // value untouched.
                    if (errcode.equals("200")) {
                        // The payload arrives as a JSON string inside "msg" and is parsed a second
                        // time.
                        JSONObject msgObject = new JSONObject(msg);
                        if ("2".equals(process)) {
                            authorization = msgObject.getString("authorization");
                        } else if ("1".equals(process)) {
                            authorizationManage = msgObject.getString("authorization");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * List order must match the buttons: position 0 pairs with btn_launch, position 1 with
     * btn_check.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();//用于存放Fragment集合

    private void initViewPager() {
        OAModelParentFragment oaModelParentFragment1 = OAModelParentFragment.newInstance(oaApprovePreId, "1");
        OAModelParentFragment oaModelParentFragment2 = OAModelParentFragment.newInstance(oaApprovePreId, "2");

        fragments.add(oaModelParentFragment1);
        fragments.add(oaModelParentFragment2);

        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(),
                fragments);

        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        view_pager.setOffscreenPageLimit(0);
        // The highlight matches setCurrentItem(0) so the button and the page agree on first show.
        selectedButton(btn_launch);
    }


    private void bindViews() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        btn_launch = (Button) findViewById(R.id.btn_launch);
        btn_check = (Button) findViewById(R.id.btn_check);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
        view_top = findViewById(R.id.view_top);
        // Pairs with the transparent status bar set in onCreate on the same API levels; the spacer
        // is only needed where the content draws under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        rl_back.setOnClickListener(this);
        btn_launch.setOnClickListener(this);
        btn_check.setOnClickListener(this);
        iv_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_check:
                selectedButton(btn_check);
                view_pager.setCurrentItem(1);
                break;
            case R.id.btn_launch:
                selectedButton(btn_launch);
                view_pager.setCurrentItem(0);
                break;
            case R.id.iv_more:
                showChoosePW();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the menu from the current permissions: "发起" only when authorization is "2", "统计报表"
     * always, and "修改流程" either with a project group and authorizationManage "1", or without one
     * when the user is a unit.
     */
    private void showChoosePW() {
        List<String> titles = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();
        final List<View.OnClickListener> listeners = new ArrayList<>();
        if ("2".equals(authorization)) {
            titles.add("发        起");
            icons.add(R.drawable.add_change_task);
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewOAModelTaskActivity.class);
                    intent.putExtra("oaApprovePreId", oaApprovePreId);
                    startActivity(intent);
                }
            });
        }
        titles.add("统计报表");
        icons.add(R.drawable.oa_count_icon);

        icons.add(R.drawable.update_oa_operate_icon);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OACountHtmlActivity.class);
                intent.putExtra("oaApprovePreId", oaApprovePreId);
                startActivity(intent);
            }
        });
        if (!StringUtil.isNullOrEmpty(project_group_id)) {
            if ("1".equals(authorizationManage)) {
                titles.add("修改流程");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewOAOperateActivity.class);
                        intent.putExtra("oaApprovePreId", oaApprovePreId);
                        intent.putExtra("project_group_id", project_group_id);
                        // The result arrives in onActivityResult under UPDATE_OPERATE.
                        startActivityForResult(intent, UPDATE_OPERATE);
                    }
                });
            }
        } else {
            if (Util.isCurrentUserIsUnit(context)) {
                titles.add("修改流程");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewOAOperateActivity.class);
                        intent.putExtra("oaApprovePreId", oaApprovePreId);
                        intent.putExtra("project_group_id", project_group_id);
                        startActivityForResult(intent, UPDATE_OPERATE);
                    }
                });
            }
        }

        BasePopWindow popWindow = new BasePopWindow(context, titles, icons, listeners, 3, 0, 0);
        popWindow.setTextColor(ContextCompat.getColor(context, R.color.white));
        popWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_nine_pw));
        popWindow.showPopupWindow(iv_more);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps the id returned by the edit screen for later menu actions and reports RESULT_OK to
        // whoever started this activity.
        if (requestCode == UPDATE_OPERATE && resultCode == RESULT_OK) {
            oaApprovePreId = data.getStringExtra("oaApprovePreId");
            setResult(RESULT_OK);
        }
    }

    /**
     * Either extra may be null; a null or empty project_group_id selects the unit-based permission
     * path.
     */
    private void fetchIntent() {
        oaApprovePreId = getIntent().getStringExtra("oaApprovePreId");
        project_group_id = getIntent().getStringExtra("project_group_id");
    }

    /**
     * Keeps exactly one of the two buttons selected and red, and the other white.
     */
    private void selectedButton(Button btn) {
        btn_launch.setSelected(false);
        btn_check.setSelected(false);
        btn_launch.setTextColor(getResources().getColor(R.color.white));
        btn_check.setTextColor(getResources().getColor(R.color.white));

        btn.setSelected(true);
        btn.setTextColor(getResources().getColor(R.color.bg_red));
    }
}
