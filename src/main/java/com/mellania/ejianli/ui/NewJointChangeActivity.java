package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.MeasureProjectResult;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.wheelView.LoopView;
import com.mellania.ejianli.view.wheelView.OnItemSelectedListener;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for creating either a design change (type "1") or a joint review (type "2"); the submit
 * button posts to a different endpoint depending on the mode.
 */
public class NewJointChangeActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_title)
    RelativeLayout llTitle;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.tv_joint)
    TextView tvJoint;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.tv_list)
    TextView tvList;
    @BindView(R.id.iv_add_house)
    ImageView ivAddHouse;
    @BindView(R.id.ll_add_house)
    LinearLayout llAddHouse;
    @BindView(R.id.edt_desc)
    EditText edtDesc;
    @BindView(R.id.ll_desc)
    LinearLayout llDesc;
    @BindView(R.id.tv_profess)
    TextView tvProfess;
    @BindView(R.id.ll_profess)
    LinearLayout llProfess;
    @BindView(R.id.loop_view)
    LoopView loopView;
    @BindView(R.id.rl_submit)
    RelativeLayout rlSubmit;
    @BindView(R.id.activity_new_joint_change)
    RelativeLayout activityNewJointChange;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * "1" selects change mode and "2" joint mode; onClick dispatches the submit on these exact
     * strings, so any other value makes submit do nothing.
     */
    private String type = "1";//1:change  2:joint
    private ArrayList<String> list = new ArrayList<>();
    private List<MeasureProjectResult.Unit> units;
    /**
     * Buildings picked so far, kept unique by project_id; it only grows and is kept when switching
     * modes.
     */
    private List<MeasureProjectResult.Unit> chooseUnit = new ArrayList<>();
    private boolean isCopy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_joint_change);
        ButterKnife.bind(this);
        setData();
        setListener();
    }

    /**
     * change() runs first so the screen always opens in change mode.
     */
    private void setData() {

        change();
        // The order of these entries matters: submitJoint maps the same texts to speciaty codes
        // 0..5 in this order, so renaming an entry means updating that chain too.
        list.add("无");
        list.add("土建");
        list.add("水暖");
        list.add("电气");
        list.add("安全");
        list.add("计量");

        loopView.setItems(list);
        loopView.setTextSize(14);
        loopView.setInitPosition(0);
        // tvProfess is written only when the wheel reports a selection; until then it holds
        // whatever text the layout gives it.
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                tvProfess.setText(list.get(index));
            }
        });
    }

    private void setListener() {
        tvChange.setOnClickListener(this);
        tvJoint.setOnClickListener(this);
        rlSubmit.setOnClickListener(this);
        ivAddHouse.setOnClickListener(this);
        llBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first for every click this screen receives.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_change:
                change();
                break;
            case R.id.tv_joint:
                type = "2";
                tvTitle.setText("会审名称:");
                edtName.setHint("请输入会审名称...");

                tvJoint.setTextColor(getResources().getColor(R.color.white));
                // Padding is set again after the background because a drawable background can
                // replace the view's padding with its own.
                tvJoint.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_red));
                tvJoint.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20), Util.dip2px(context, 5));

                tvChange.setTextColor(getResources().getColor(R.color.font_black));
                tvChange.setBackgroundColor(getResources().getColor(R.color.white));
                tvChange.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20), Util.dip2px(context, 5));

                llAddHouse.setVisibility(View.GONE);
                llDesc.setVisibility(View.GONE);
                llProfess.setVisibility(View.VISIBLE);
                loopView.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_submit:

                // A type value other than "1" or "2" sends nothing.
                if("1".equals(type)){
                    submitChange();

                }else  if("2".equals(type)){
                    submitJoint();
                }
                break;
            case R.id.iv_add_house:
                Intent intent = new Intent(this, SelectHouseActivity.class);
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Posts a design change. Name and at least one building are required; the description is
     * optional. Empty input shows a toast and sends nothing.
     */
    private void submitChange() {
        SpUtils sp = SpUtils.getInstance(this);
        final String token = sp.get("token", null);
        final String project_group_id = sp.get("project_group_id", null);
        final String url = ConstantUtils.addDesignChange;
        final HttpUtils utils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        if (!TextUtils.isEmpty(edtName.getText().toString().trim())) {
            map.put("name", edtName.getText().toString().trim());

        } else {
            Toast.makeText(this, "名称不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(edtDesc.getText().toString().trim())) {
            map.put("desc", edtDesc.getText().toString().trim());
        }
        // Joins the picked project_ids with commas, e.g. ids 12 and 15 give "12,15".
        if (chooseUnit.size() > 0) {
            String project_products = "";
            for (int i = 0; i < chooseUnit.size(); i++) {
                if (i == 0) {
                    project_products = chooseUnit.get(i).project_id;
                } else {
                    project_products += ("," + chooseUnit.get(i).project_id);
                }
            }
            map.put("project_ids", project_products);
        } else {
            Toast.makeText(this, "请选择楼体！", Toast.LENGTH_SHORT).show();
            return;
        }
        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        try {
            params.setBodyEntity(new StringEntity(strEntity, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.addBodyParameter("project_group_id", project_group_id);

        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(context, "连接不成功", Toast.LENGTH_SHORT).show();
                Log.i("Design_fail_1111111", "连接不成功");

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("TAG", "" + responseInfo.result);
                JSONObject json;
                try {
                    // A 200 errcode closes the screen; any other value keeps it open and shows the
                    // server's msg. A JSONException is only printed and shows no toast.
                    json = new JSONObject(responseInfo.result);

                    String errcode = json.getString("errcode");
                    String errmsg = json.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        Toast.makeText(context, "创建成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(context, "创建失败！" + errmsg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Posts a joint review. Only the name is required; picked buildings and the description are
     * not sent.
     */
    private void submitJoint() {
        SpUtils sp = SpUtils.getInstance(this);
        final String token = sp.get("token", null);
        final String project_group_id = sp.get("project_group_id", null);
        final String url = ConstantUtils.addDesignJh;
        final HttpUtils utils = new HttpUtils();
        String profess;

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        if (!TextUtils.isEmpty(edtName.getText().toString().trim())) {
            map.put("name", edtName.getText().toString().trim());
        } else {
            Toast.makeText(this, "名称不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("无".equals(tvProfess.getText().toString().trim())) {
            params.addBodyParameter("speciaty", "0");
        }
        // Text that matches none of the six wheel entries, such as the layout's initial text,
        // falls through to code "0".
        if ("无".equals(tvProfess.getText().toString().trim())) {
            profess = "0";
        } else if ("土建".equals(tvProfess.getText().toString().trim())) {
            profess = "1";
        } else if ("水暖".equals(tvProfess.getText().toString().trim())) {
            profess = "2";
        } else if ("电气".equals(tvProfess.getText().toString().trim())) {
            profess = "3";
        } else if ("安全".equals(tvProfess.getText().toString().trim())) {
            profess = "4";
        } else if ("计量".equals(tvProfess.getText().toString().trim())) {
            profess = "5";
        } else {
            profess = "0";
        }
        map.put("speciaty", profess);

        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        try {
            params.setBodyEntity(new StringEntity(strEntity, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.addBodyParameter("project_group_id", project_group_id);

        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(context, "连接不成功", Toast.LENGTH_SHORT).show();
                Log.i("Design_fail_1111111", "连接不成功");

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("TAG", "" + responseInfo.result);
                JSONObject json;
                try {
                    json = new JSONObject(responseInfo.result);

                    String errcode = json.getString("errcode");
                    String errmsg = json.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        Toast.makeText(context, "创建成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(context, "创建失败！", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            units = (List<MeasureProjectResult.Unit>) data.getSerializableExtra("house");
            for (int i = 0; i < units.size(); i++) {
                if (units.get(i).isCheck) {
                    // check() only ever sets isCopy to true, so it has to be reset before each
                    // call.
                    isCopy = false;
                    check(units.get(i));
                    if (!isCopy) {
                        chooseUnit.add(units.get(i));
                    }
                }
            }
            String msg = "";
            for (int i = 0; i < chooseUnit.size(); i++) {
                if (i == 0) {
                    msg = chooseUnit.get(i).name;
                } else {
                    msg += ("," + chooseUnit.get(i).name);
                }
            }
            // tvList is only made visible here and is never hidden again, even if the text becomes
            // empty.
            if(!TextUtils.isEmpty(msg)){
                tvList.setVisibility(View.VISIBLE);
            }
            tvList.setText("" + msg);
        }
    }

    /**
     * Sets isCopy when unit's project_id is already in chooseUnit. unit.project_id must not be
     * null, because equals is called on it.
     */
    private void check(MeasureProjectResult.Unit unit) {
        for (int i = 0; i < chooseUnit.size(); i++) {
            if (unit.project_id.equals(chooseUnit.get(i).project_id)) {
                isCopy = true;
                return;
            }
        }
    }


    /**
     * Switches to change mode and its layout. Field contents and chosen buildings are kept, so
     * they carry over when switching modes.
     */
    private void change() {
        type = "1";
        tvTitle.setText("变更名称:");
        edtName.setHint("请输入变更名称...");
        tvChange.setTextColor(getResources().getColor(R.color.white));
        tvChange.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_red));
        tvChange.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20), Util.dip2px(context, 5));

        tvJoint.setTextColor(getResources().getColor(R.color.font_black));
        tvJoint.setBackgroundColor(getResources().getColor(R.color.white));
        tvJoint.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20), Util.dip2px(context, 5));

        llAddHouse.setVisibility(View.VISIBLE);
        llDesc.setVisibility(View.VISIBLE);
        llProfess.setVisibility(View.GONE);
        loopView.setVisibility(View.GONE);
    }

}
