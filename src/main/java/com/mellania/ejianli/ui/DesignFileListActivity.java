package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.DesignBean;
import com.mellania.ejianli.bean.EbimAuthEntity;
import com.mellania.ejianli.ui.bim.NewBimListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Menu of drawing categories. Each child of ll_parent opens a list screen, and a result confirmed
 * there is passed back to this screen's caller.
 */
public class DesignFileListActivity extends BaseActivity {

    private String project_group_id;
    private DesignBean designBean;
    private String localUserId;
    private int userType = 1;
    private boolean assign_guajie;
    private boolean from_measure;
    private String module_type;
    private String module_id;
    private ImageView iv_bim;
    private boolean select_bim;


    /**
     * 进入列表
     */
    private final int TO_LIST = 0;
    /**
     * 进入列表
     */
    private final int LINK_DATE = 2;

    private LinearLayout ll_parent;
    private EbimAuthNet ebimAuthNet;
    private String bimType;
    private boolean showguajie;
    private String fkId;

    /**
     * Default used when the intent has no "bujutuType". It becomes the pageType of the second menu
     * entry.
     */
    private int bujutuType=1;
    private boolean bujutu;//施工布局图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.design_file_list);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
        getBimInfo();
        // Appending "" makes the unit type comparable as a string. A missing "sytem" reads as -1,
        // so record "98" is used only when sytem is not 3 and the unit type is 9 or 6; otherwise
        // "36".
        String unit_type = UserTools.getUser(context).getUnit_type() + "";
        int sytem = SpUtils.getInstance(DesignFileListActivity.this).getInt("sytem", -1);
        if (!"3".equals(sytem + "") && ("9".equals(unit_type) || "6".equals(unit_type))) {
            browseRecordAdd("98");
        } else {
            browseRecordAdd("36");
        }
    }

    private void getBimInfo() {
        // With no fkId and no BIM selection, only design-institute units, or construction units
        // with userlevel "5", see the BIM icon. With an fkId or select_bim it is always shown.
        if (TextUtils.isEmpty(fkId) && !select_bim) {
            if (Util.isCurrentUnitIsSheJiYuan(context)) {
                iv_bim.setVisibility(View.VISIBLE);
            } else if (Util.isCurrentUnitIsShigongfang(context)) {
                String userlevel = SpUtils.getInstance(context).getString("userlevel", "");
                if ("5".equals(userlevel)) {
                    iv_bim.setVisibility(View.VISIBLE);
                } else {
                    iv_bim.setVisibility(View.GONE);
                }
            } else {
                iv_bim.setVisibility(View.GONE);
            }

        } else {
            iv_bim.setVisibility(View.VISIBLE);
        }
        // Type "1" only fills the bim_open cache and never navigates.
        getBim("1");
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        assign_guajie = intent.getBooleanExtra("assign_guajie", false);
        from_measure = intent.getBooleanExtra("from_measure", false);
        UtilLog.e("tag", assign_guajie + "hehe");
        UtilLog.e("tag", from_measure + "从实测适量进入");
        module_type = intent.getStringExtra("module_type");
        module_id = intent.getStringExtra("module_id");
        showguajie = intent.getBooleanExtra("showguajie", true);
        bujutu = intent.getBooleanExtra("bujutu", false);

        // Cleared on every launch so the first getBim call asks the server again instead of
        // reusing an earlier screen's answer. This runs before getBimInfo in onCreate.
        SpUtils.getInstance(context).save("bim_open", "");

        bujutuType = intent.getIntExtra("bujutuType", 1);
        fkId = intent.getStringExtra("fkId");
        select_bim = intent.getBooleanExtra("select_bim", false);
    }

    private void bindViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        iv_bim = (ImageView) findViewById(R.id.iv_bim);
    }

    private void initDatas() {
        setBaseTitle("设计图纸");
        project_group_id = SpUtils.getInstance(this).get(
                "project_group_id", null);
    }

    private void bindListeners() {
        // Listeners are attached by child position. Children 0–3 open drawing lists and any later
        // child opens BIM, so reordering the layout changes where each row goes.
        int childCount = ll_parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            final int index = i;
            ll_parent.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saved before branching, so the BIM path also sets it.
                    SpUtils.getInstance(context).save("biaozhu_or_guajie", "1");

                    Intent intent;
                    if (index == 0) {
                        intent = new Intent(context, DrawZhuanyeListActivity.class);
                        intent.putExtra("file_type", "3");
                        intent.putExtra("assign_guajie", assign_guajie);
                        intent.putExtra("from_measure", from_measure);
                    } else if (index == 1) {
                        intent = new Intent(context, DrawListActivity.class);
                        // Entry 1 passes the intent's bujutuType, entry 2 a fixed 0 and entry 3 a
                        // fixed 2. All use file_type "1", while entry 0 uses "3" with a different
                        // screen.
                        intent.putExtra("pageType", bujutuType);
                        intent.putExtra("file_type", "1");
                        intent.putExtra("assign_guajie", assign_guajie);
                        intent.putExtra("from_measure", from_measure);
                    } else if (index == 2) {
                        intent = new Intent(context, DrawListActivity.class);
                        intent.putExtra("pageType", 0);
                        intent.putExtra("file_type", "1");
                        intent.putExtra("assign_guajie", assign_guajie);
                        intent.putExtra("from_measure", from_measure);
                    } else if (index == 3) {
                        intent = new Intent(context, DrawListActivity.class);
                        intent.putExtra("pageType", 2);
                        intent.putExtra("file_type", "1");
                        intent.putExtra("assign_guajie", assign_guajie);
                        intent.putExtra("from_measure", from_measure);
                    } else {
                        getBim("2");
                        return;
                    }

                    // module_type is added only when present. module_id and fkId are always put,
                    // even when null.
                    if (module_type != null) {
                        intent.putExtra("module_type", module_type);
                    }

                    intent.putExtra("module_id", module_id);
                    intent.putExtra("fkId", fkId);

                    intent.putExtra("showguajie", showguajie);
                    intent.putExtra("bujutu", bujutu);
                    startActivityForResult(intent, TO_LIST);
                }
            });

        }


    }

    private void getDatas() {
        String token = SpUtils.getInstance(this).get("token", null);
        String url = ConstantUtils.getDesignUnitsProjectGroup + "/"
                + project_group_id;
        HttpUtils xUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        addXUtilThread(xUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Shows the no-network state; onReloadClick then fetches both the data and
                        // the BIM info again.
                        loadNonet();
                        ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> designFileListResult) {

                        try {
                            JSONObject jsonObject = new JSONObject(
                                    designFileListResult.result);
                            String errcode = jsonObject.getString("errcode");
                            int errCode = Integer.parseInt(errcode);
                            // A non-200 errcode returns silently, so initPage does not run and the
                            // right icon is not set.
                            if (errCode != 200) {
                                return;
                            }
                            String msg = jsonObject.getString("msg");
                            Log.i("tag", msg);
                            Gson gson = new Gson();
                            designBean = gson
                                    .fromJson(msg, DesignBean.class);
                            initPage();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * 获取是否使用BIM模型服务
     * 若使用BIM模型服务，2功能才可点击
     */
    private void getBim(final String type) {
        final String bim_open = SpUtils.getInstance(context).getString("bim_open", "");
        // A non-empty cache means the auth answer is already known. For type "2", "1" opens the
        // BIM list and any other value shows the paid-use toast.
        if (!TextUtils.isEmpty(SpUtils.getInstance(context).getString("bim_open", ""))) {
            if ("2".equals(type)) {
                if ("1".equals(bim_open)) {
                    Intent intent = new Intent(context, NewBimListActivity.class);
                    intent.putExtra("assign_guajie", assign_guajie);
                    intent.putExtra("module_type", module_type);
                    intent.putExtra("module_id", module_id);
                    intent.putExtra("fkId", fkId);
                    intent.putExtra("select_bim", select_bim);
                    startActivityForResult(intent, LINK_DATE);
                } else {
                    com.mellania.utils.ToastUtils.show("付费使用");
                }
            }
        } else {
            // Built once and reused on later calls. Its callback reads the type passed on the
            // latest call.
            if (ebimAuthNet == null) {
                ebimAuthNet = new EbimAuthNet(context) {
                    @Override
                    public void getEntity(EbimAuthEntity entity) {
                        // Caches the answer for later calls. An empty offAndOn leaves the cache
                        // empty, so the next call queries again.
                        SpUtils.getInstance(context).save("bim_open", entity.msg.authDetails.offAndOn);
                        if ("2".equals(bimType)) {
                            if ("1".equals(entity.msg.authDetails.offAndOn)) {
                                Intent intent = new Intent(context, NewBimListActivity.class);
                                intent.putExtra("assign_guajie", assign_guajie);
                                intent.putExtra("module_id", module_id);
                                intent.putExtra("module_type", module_type);
                                intent.putExtra("fkId", fkId);
                                intent.putExtra("select_bim", select_bim);
                                startActivityForResult(intent, LINK_DATE);
                            } else {
                                com.mellania.utils.ToastUtils.show("付费使用");
                            }

                        }
                    }

                    @Override
                    public void fail() {
                    }
                };
            }

            bimType = type;
            ebimAuthNet.net();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
        getBimInfo();

    }

    private void initPage() {
        localUserId = SpUtils.getInstance(this).get("user_id", null);
        // Runs only after a successful load, so the right icon appears only then.
        setRight1ResouceId(R.drawable.design_manager_white);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(context, DesignManagerActivity.class);
        intent.putExtra("people_chose_type", 13);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes forward the child's data to this screen's caller and close it. A
        // cancelled child result leaves this screen open.
        if (requestCode == TO_LIST && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == LINK_DATE && resultCode == RESULT_OK) {
            UtilLog.e("tag2", data.getStringExtra("bim_model_name") + "");
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
