package com.mellania.ejianli.ui.signaturechongqing;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetSealsBean;
import com.mellania.ejianli.ui.signaturechongqing.bean.SealDetailBean;
import com.mellania.ejianli.ui.signaturechongqing.bean.SealUserBean;
import com.mellania.ejianli.ui.signaturechongqing.net.AddSealRightNet;
import com.mellania.ejianli.ui.topupaward.entity.OkEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.util.SpaceItemDecoration;
import com.mellania.util.SwipeItemLayout;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权人员列表
 */

public class SignAuthorityPersonActivity extends BaseActivity{

    /**
     * Request code for the person picker. onActivityResult acts only on this code.
     */
    private static final int UPDATE_DATA = 1;
    private SuperRecyclerView super_recycler_view;

    private GetSealsBean.MsgBean.SealsBean sealsBean;
    private List<GetSealsBean.MsgBean.SealsBean.UserBean> userList = new ArrayList<>();

    private BaseRecyclerViewAdapter<GetSealsBean.MsgBean.SealsBean.UserBean> adapter;
    private String chongqing_zysd_unit_seal_id;
    private String seal_type;
    /**
     * Shared by add and delete. Delete refills it with a single user, and add replaces it with the
     * picker's result.
     */
    private List<SealUserBean> userOperateList = new ArrayList<>();
    private AddSealRightNet addSealRightNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);

        fetchIntent();
        bindViews();
        setListener();
        getData();
        setBaseTitle("授权人员");
        // The right button opens SignAddPersonListActivity to add users to this seal.
        setRight1ResouceId(R.drawable.new_add);
    }

    private void fetchIntent() {
        chongqing_zysd_unit_seal_id = getIntent().getStringExtra("chongqing_zysd_unit_seal_id");
        seal_type = getIntent().getStringExtra("seal_type");
    }

    private void bindViews() {

        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void setListener() {


        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red,
                R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        super_recycler_view.addItemDecoration(new SpaceItemDecoration(2));

    }

    /**
     * 获取用户列表
     */
    private void getData() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String userToken = SpUtils.getInstance(context.getApplicationContext()).get(
                "token", null);

        params.addHeader("Authorization", userToken);
        params.addQueryStringParameter("chongqing_zysd_unit_seal_id", chongqing_zysd_unit_seal_id);

        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSeal, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String result) {

                        loadNonet();

                        UtilLog.e("tag", result.toString());
                        ToastUtils.show("请检查网络是否连接，然后重试");

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> httpResult) {

                        try {

                            loadSuccess();
                            JSONObject obj = new JSONObject(httpResult.result);

                            String errcode = obj.getString("errcode");
                            String msg = obj.getString("msg");


                            UtilLog.e("tag", httpResult.result);
                            switch (Integer.parseInt(errcode)) {

                                case 200:

                                    SealDetailBean sealDetailBean = JsonUtils.ToGson(msg, SealDetailBean.class);
                                    sealsBean = sealDetailBean.seal;
                                    // An empty user list shows the no-data view and skips setData.
                                    if(Util.isListNotNull(sealsBean.user)){

                                        userList = sealsBean.user;
                                        setData();
                                    }else {
                                        loadNoData();
                                    }

                                    break;

                                default:
                                    loadNonet();
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(
                                            context, "请求失败" + msg);
                                    break;

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                }));

    }


    private void setData() {
        // The adapter is built once. Later loads push new rows through setData, so the click
        // handlers always bind to the current row's bean.
        if(adapter == null){
            adapter = new BaseRecyclerViewAdapter<GetSealsBean.MsgBean.SealsBean.UserBean>(context, userList, R.layout.item_authority_person) {
                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, final GetSealsBean.MsgBean.SealsBean.UserBean userBean) {
                    holder.setImageUrl(SignAuthorityPersonActivity.this.context, R.id.civ_head_item, R.drawable.default_user_pic, userBean.user_pic);
                    holder.setText(R.id.tv_name, userBean.person_name);
                    holder.setText(R.id.tv_position, userBean.user_type_name);
                    holder.setVisible(R.id.ll_delete, View.VISIBLE);
                    // The set-admin action is offered only when the local user level is "10". In
                    // both branches a row with level "1" shows tv_goal instead.
                    if("10".equals(Util.getLocalUserLevel(SignAuthorityPersonActivity.this.context))){
                        if("1".equals(userBean.level)){
                            holder.setVisible(R.id.tv_goal, View.VISIBLE);
                            holder.setVisible(R.id.tv_item_set, View.GONE);
                        }else {
                            holder.setVisible(R.id.tv_item_set, View.VISIBLE);
                            holder.setVisible(R.id.tv_goal, View.GONE);
                        }
                    }else {
                        holder.setVisible(R.id.tv_item_set, View.GONE);
                        if("1".equals(userBean.level)){
                            holder.setVisible(R.id.tv_goal, View.VISIBLE);
                        }else {
                            holder.setVisible(R.id.tv_goal, View.GONE);
                        }

                    }



                    //设置删除
                    holder.setOnClickListener(R.id.tv_item_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The list is cleared first so a delete sends only this row's user,
                            // with type "2". Adding uses type "1".
                            userOperateList.clear();
                            SealUserBean sealUserBean = new SealUserBean();
                            sealUserBean.name = userBean.person_name;
                            sealUserBean.chongqing_zysd_user_id = userBean.chongqing_zysd_user_id;
                            userOperateList.add(sealUserBean);
                            setNet("2", userOperateList);
                        }
                    });

                    //设置为管理员
                    holder.setOnClickListener(R.id.tv_item_set, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Setting the admin uses the seal-user link id, not
                            // chongqing_zysd_user_id, which add and delete use.
                            setManager(userBean.chongqing_zysd_unit_seal_user_id);
                        }
                    });
                }
            };
            super_recycler_view.setAdapter(adapter);
        }else {
            adapter.setData(userList);
        }
    }

    private void setManager(String chongqing_zysd_unit_seal_user_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String userToken = SpUtils.getInstance(context.getApplicationContext()).get(
                "token", null);

        params.addHeader("Authorization", userToken);

        // The body is a UTF-8 JSON object holding both the seal-user id and the seal id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("chongqing_zysd_unit_seal_user_id", chongqing_zysd_unit_seal_user_id);
        map.put("chongqing_zysd_unit_seal_id", chongqing_zysd_unit_seal_id);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.setSealAdmin, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String result) {
                        dialog.dismiss();

                        UtilLog.e("tag", result.toString());
                        ToastUtils.show("请检查网络是否连接，然后重试");

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> httpResult) {

                        try {

                            // The dialog is dismissed before parsing, so it closes even when the
                            // response is not JSON.
                            dialog.dismiss();
                            JSONObject obj = new JSONObject(httpResult.result);

                            String errcode = obj.getString("errcode");


                            UtilLog.e("tag", httpResult.result);
                            switch (Integer.parseInt(errcode)) {

                                case 200:

                                    ToastUtils.show("设置成功！");
                                    // The list is reloaded and RESULT_OK is set so the previous
                                    // screen refreshes its data when this one closes.
                                    getData();
                                    //刷新上个界面数据
                                    setResult(RESULT_OK, getIntent());
                                    break;

                                default:
                                    // Errors here come from "errorMsg", not "msg". If that key is
                                    // absent, getString throws and the catch below ends the
                                    // handler without a toast.
                                    String errorMsg = obj.getString("errorMsg");
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(
                                            context, "" + errorMsg);
                                    break;

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case UPDATE_DATA:
                if(resultCode == RESULT_OK){
                    // data is non-null here because the picker sets RESULT_OK only with an intent
                    // holding at least one selected user.
                    userOperateList = (List<SealUserBean>) data.getSerializableExtra("userList");
                    setNet("1", userOperateList);
                }
                break;
        }
    }

    public void setNet(final String type, List<SealUserBean> userList){
        // Created lazily once and reused. Its success callback reloads the list and sets RESULT_OK
        // for the previous screen.
        if(addSealRightNet == null){
            addSealRightNet = new AddSealRightNet(context) {
                @Override
                public void success(OkEntity okEntity) {
                    getData();
                    //刷新上个界面数据
                    setResult(RESULT_OK, getIntent());
                }
            };
        }
        addSealRightNet.net(chongqing_zysd_unit_seal_id, type, userList);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // seal_type and the seal id are passed on so the picker can scope its query, adding
        // project_group_id for type "3".
        Intent intent = new Intent(this, SignAddPersonListActivity.class);
        intent.putExtra("seal_type", seal_type);
        intent.putExtra("chongqing_zysd_unit_seal_id", chongqing_zysd_unit_seal_id);
        startActivityForResult(intent, UPDATE_DATA);
    }

}
