package com.mellania.ejianli.ui.cqsign;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.GetGeneralSealsBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.SealGeneralDetailBean;
import com.mellania.ejianli.ui.signaturechongqing.bean.SealGeneralUserBean;
import com.mellania.ejianli.ui.signaturechongqing.net.AddGeneralSealRightNet;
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
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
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
 * 通用印章授权人员界面
 */
public class GeneralSignAuthorityPersonActivity extends BaseActivity {
    /**
     * Shows the users authorized on one seal. A swipe delete removes a user, the title button adds
     * users, and some levels can set an admin. Any change sets RESULT_OK so the caller knows to
     * reload.
     */
    private SuperRecyclerView super_recycler_view;
    private BaseRecyclerViewAdapter<GetGeneralSealsBean.MsgBean.SealsBean.UserBean> adapter;//adapter设置
    private List<GetGeneralSealsBean.MsgBean.SealsBean.UserBean> userList = new ArrayList<>();
    private String ca_seal_id;
    private String seal_type;
    private List<SealGeneralUserBean> userOperateList = new ArrayList<>();
    private GetGeneralSealsBean.MsgBean.SealsBean sealsBean;
    private AddGeneralSealRightNet addSealRightNet;
    private static final int UPDATE_DATA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        setListener();
        getData();
        setBaseTitle("授权人员");
        setRight1ResouceId(R.drawable.new_add);
    }

    private void fetchIntent() {
        ca_seal_id = getIntent().getStringExtra("ca_seal_id");
        seal_type = getIntent().getStringExtra("seal_type");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
                R.color.bg_red, R.color.bg_red);
        // Enables swipe-to-reveal on rows, which exposes the delete action.
        super_recycler_view.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        super_recycler_view.addItemDecoration(new SpaceItemDecoration(2));
    }

    /**
     * 请求数据
     */
    private void getData() {
        loadStart();
        HttpUtils xUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("ca_seal_id", ca_seal_id);
        HttpHandler<String> httpHandler = xUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getGeneralSeal, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag", s.toString());
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    loadSuccess();
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // On errcode 200, msg is itself JSON and is parsed into the seal detail.
                    if (Integer.parseInt(errcode) == 200) {
                        SealGeneralDetailBean sealGeneralDetailBean = JsonUtils.<SealGeneralDetailBean>ToGson(msg, SealGeneralDetailBean.class);
                        sealsBean = sealGeneralDetailBean.seal;
                        // When the seal has no users, the no-data state shows and userList keeps
                        // its previous contents.
                        if (Util.isListNotNull(sealsBean.user)) {
                            userList = sealsBean.user;
                            setData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(httpHandler);
    }

    /**
     * The adapter is created once. Later loads hand it the new list instead of replacing it.
     */
    private void setData() {
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<GetGeneralSealsBean.MsgBean.SealsBean.UserBean>(context, userList, R.layout.item_authority_person) {
                @Override
                public void convert(final ViewHolder holder, final GetGeneralSealsBean.MsgBean.SealsBean.UserBean userBean) {
                    holder.setImageUrl(GeneralSignAuthorityPersonActivity.this.context, R.id.civ_head_item, R.drawable.default_user_pic, userBean.user_pic);
                    holder.setText(R.id.tv_name, userBean.user_name);
                    holder.setText(R.id.tv_position, userBean.user_type_name);
                    holder.setVisible(R.id.ll_delete, View.VISIBLE);
                    // The set action is offered only when the local user level is "10", and never
                    // on a row whose level is "1". A level "1" row always shows tv_goal instead.
                    if ("10".equals(Util.getLocalUserLevel(GeneralSignAuthorityPersonActivity.this.context))) {
                        if ("1".equals(userBean.level)) {
                            holder.setVisible(R.id.tv_goal, View.VISIBLE);
                            holder.setVisible(R.id.tv_item_set, View.GONE);
                        } else {
                            holder.setVisible(R.id.tv_item_set, View.VISIBLE);
                            holder.setVisible(R.id.tv_goal, View.GONE);
                        }
                    } else {
                        holder.setVisible(R.id.tv_item_set, View.GONE);
                        if ("1".equals(userBean.level)) {
                            holder.setVisible(R.id.tv_goal, View.VISIBLE);
                        } else {
                            holder.setVisible(R.id.tv_goal, View.GONE);
                        }
                    }
                    holder.setOnClickListener(R.id.tv_item_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // userOperateList is cleared first so that a delete sends only this
                            // one user. The same field also carries users returned from the add
                            // screen.
                            userOperateList.clear();
                            SealGeneralUserBean sealGeneralUserBean=new SealGeneralUserBean();
                            sealGeneralUserBean.name=userBean.user_name;
                            // Delete sends the row's user_id as ca_seal_user_id, while setting an
                            // admin sends the row's own ca_seal_user_id.
                            sealGeneralUserBean.ca_seal_user_id=userBean.user_id;
                            userOperateList.add(sealGeneralUserBean);
                            setNet("2",userOperateList);
                        }
                    });
                    holder.setOnClickListener(R.id.tv_item_set, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            setManager(userBean.ca_seal_user_id);
                        }
                    });
                }
            };
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(userList);
        }
    }

    /**
     * 设置管理员
     */
    private void setManager(String userId) {
        // Posts a JSON body with ca_seal_user_id and ca_seal_id. On errcode 200 it reloads the
        // list and marks the result OK. Otherwise it shows the errorMsg field, not msg.
        final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
        dialog.show();
        HttpUtils xUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("ca_seal_user_id", userId);
        map.put("ca_seal_id", ca_seal_id);
        try {
            // UTF-8 is always available on the platform, so the catch is not expected to run.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpHandler<String> handler = xUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.setGeneralSealAdmin, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                dialog.dismiss();
                UtilLog.e("tag", msg.toString());
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.show("设置成功！");
                        getData();
                        setResult(RESULT_OK, getIntent());
                    } else {
                        String errorMsg = object.getString("errorMsg");
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "" + errorMsg);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        addXUtilThread(handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the launch in onRight1Click. The add screen returns RESULT_OK
        // only with at least one user under "userList".
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            userOperateList = (List<SealGeneralUserBean>) data.getSerializableExtra("userList");
            setNet("1",userOperateList);
        }
    }

    /**
     * type is "1" for users picked on the add screen and "2" for a single delete. The network
     * helper is built once and reused. Each success reloads the list and sets RESULT_OK.
     */
    public void setNet(String type, List<SealGeneralUserBean> userBeanList) {
        if (addSealRightNet == null) {
            addSealRightNet = new AddGeneralSealRightNet(context) {
                @Override
                public void success(OkEntity okEntity) {
                    getData();
                    setResult(RESULT_OK, getIntent());
                }
            };
        }
        addSealRightNet.net(ca_seal_id, type, userBeanList, seal_type);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(this, GeneralSignAddPersonListActivity.class);
        // Both extras are required. The add screen uses seal_type to decide whether
        // project_group_id goes into its query.
        intent.putExtra("seal_type", seal_type);
        intent.putExtra("ca_seal_id", ca_seal_id);
        startActivityForResult(intent, UPDATE_DATA);
    }
}
