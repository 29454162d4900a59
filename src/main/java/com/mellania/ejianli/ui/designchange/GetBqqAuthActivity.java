package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetBqqAuthInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.UserTypeConstants;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows up to four post slots of one bqq auth record. Only the record's manager may assign or
 * change the user in each slot.
 */
public class GetBqqAuthActivity extends BaseActivity {

    private ImageView iv_back_design_change;
    private RelativeLayout rl_head_group_settings;
    private TextView tv_loock_people,tv_change_post1_name,tv_change_post2_name,tv_change_post3_name,tv_change_post4_name,tv_post1_name,tv_post2_name,tv_post3_name,tv_post4_name,tv_post1_desc,tv_post2_desc,tv_post3_desc,tv_post4_desc;
    private String token,bqq_auth_id,manager_user_id,isManager,project_group_id,level="1",user_id,post1,post2,post3,post4,position,critical,user_name,name;
    private LinearLayout ll_post1,ll_post2,ll_post3,ll_post4;
    /**
     * Post numbers 1 to 4. They serve as request codes for the picker and as the type handled by
     * the switch in YijiaoGangwei, so both must keep these values.
     */
    private int POST1=1,POST2=2,POST3=3,POST4=4;
    private TextView tv_post1,tv_post2,tv_post3,tv_post4,tv_name;
    private ImageView iv_add_post1,iv_add_post2,iv_add_post3,iv_add_post4;

    /**
     * Order matters. fetchIntent fills the ids that the other steps read. bindViews must come
     * before initData, which sets tv_loock_people and tv_name. initData sets isManager before
     * getData, because parseData and onActivityResult call isManager.equals and would throw on
     * null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    private void bindListener() {
        iv_back_design_change.setOnClickListener(this);
        tv_loock_people.setOnClickListener(this);
        tv_change_post1_name.setOnClickListener(this);
        tv_change_post2_name.setOnClickListener(this);
        tv_change_post3_name.setOnClickListener(this);
        tv_change_post4_name.setOnClickListener(this);
        iv_add_post1.setOnClickListener(this);
        iv_add_post2.setOnClickListener(this);
        iv_add_post3.setOnClickListener(this);
        iv_add_post4.setOnClickListener(this);
    }

    /**
     * The change link and the add icon of the same post open the same picker.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back_design_change: finish();break;
            // The permissions screen gets the same group and auth ids this screen was opened with.
            case R.id.tv_loock_people: intent = new Intent(this,PermissionsActivity.class);
                intent.putExtra("project_group_id",project_group_id);
                intent.putExtra("bqq_auth_id",bqq_auth_id);
                startActivity(intent);break;
            case R.id.tv_change_post1_name:
                ChooseUser(POST1,"2",null);break;
            case R.id.iv_add_post1:
                ChooseUser(POST1,"2",null);break;
            case R.id.tv_change_post2_name:
                ChooseUser(POST2,null,""+UserTypeConstants.DESIGN_INSTITUTE);break;
            case R.id.iv_add_post2:
                ChooseUser(POST2,null,""+UserTypeConstants.DESIGN_INSTITUTE);break;
            case R.id.tv_change_post3_name:
                ChooseUser(POST3,null,""+UserTypeConstants.SUPERVISION_COMPANY);break;
            case R.id.iv_add_post3: ChooseUser(POST3,null,""+UserTypeConstants.SUPERVISION_COMPANY);break;
            case R.id.tv_change_post4_name:
                ChooseUser(POST4,"2",null);break;
            case R.id.iv_add_post4:ChooseUser(POST4,"2",null);break;
        }
    }

    /**
     * Opens the user picker for the given post, filtered by the critical flag and position.
     */
    private void ChooseUser(int post,String kinds,String types) {

        Intent intent =new Intent(this, ChooseGroupUserListActivity.class);
        intent.putExtra("project_group_id",project_group_id);
        if(critical.equals("1")){
            if(position.equals("1")){
                if (post==POST1){
                    intent.putExtra("unitType", ""+ UserTypeConstants.DEVELOPER_PROJECT_COMPANY);
                }else if(post==POST2){
                    intent.putExtra("level", ""+UserTypeConstants.LEVEL_JINGLI);
                    intent.putExtra("unitType", UserTypeConstants.DEVELOPER_PROJECT_COMPANY);
                }else if(post==POST3){
                    intent.putExtra("unitType", "2");
                }
            } else if (position.equals("2")) {
                if (post==POST1){
                    intent.putExtra("unitType", ""+ UserTypeConstants.DEVELOPER_PROJECT_COMPANY);
                }else if(post==POST2){
                    intent.putExtra("unitType", ""+ UserTypeConstants.DESIGN_INSTITUTE);
                }else if(post==POST3){
                    intent.putExtra("unitType", ""+ UserTypeConstants.SUPERVISION_COMPANY);
                }else if(post==POST4){
                    intent.putExtra("level", ""+ UserTypeConstants.LEVEL_JINGLI);
                    intent.putExtra("unitKind", "2");
                }
            } else if (position.equals("3")) {
                if (post==POST1){
                    intent.putExtra("unitType", ""+ UserTypeConstants.DEVELOPER_PROJECT_COMPANY);
                    intent.putExtra("level", ""+UserTypeConstants.LEVEL_JINGLI);
                }else if(post==POST2){
                    intent.putExtra("unitType", ""+ UserTypeConstants.DEVELOPER_PROJECT_COMPANY);
                    intent.putExtra("level", ""+UserTypeConstants.LEVEL_JINGLI);
                }
            } else if (position.equals("4")) {
                if (post==POST1){
                    intent.putExtra("unitType", ""+ UserTypeConstants.DEVELOPER_PROJECT_COMPANY);
                    intent.putExtra("level", ""+UserTypeConstants.LEVEL_JINGLI);
                }else if(post==POST2){
                    intent.putExtra("unitType", ""+ UserTypeConstants.SUPERVISION_COMPANY);
                }
            } else if (position.equals("5")) {
                if (post==POST1){
                    intent.putExtra("unitType", ""+ UserTypeConstants.DEVELOPER_PROJECT_COMPANY);
                    intent.putExtra("level", ""+UserTypeConstants.LEVEL_JINGLI);
                }else if(post==POST2){
                    intent.putExtra("unitType", ""+ UserTypeConstants.DEVELOPER_PROJECT_COMPANY);
                    intent.putExtra("level", ""+UserTypeConstants.LEVEL_JINGLI);
                }
            } else if (position.equals("6")) {
                if (post==POST1){
                    intent.putExtra("unitType", ""+ UserTypeConstants.DEVELOPER_PROJECT_COMPANY);
                    intent.putExtra("level", ""+UserTypeConstants.LEVEL_JINGLI);
                }else if(post==POST2){
                    intent.putExtra("unitType", ""+ UserTypeConstants.DEVELOPER_PROJECT_COMPANY);
                    intent.putExtra("level", ""+UserTypeConstants.LEVEL_JINGLI);
                }
            }else if (position.equals("7")) {
                if (post==POST1){
                    intent.putExtra("unitType", ""+ UserTypeConstants.DEVELOPER_PROJECT_COMPANY);
                    intent.putExtra("level", ""+UserTypeConstants.LEVEL_JINGLI);
                }else if(post==POST2){
                    intent.putExtra("unitType", ""+ UserTypeConstants.DEVELOPER_PROJECT_COMPANY);
                }
            }
        }else if(critical.equals("0")){
            if(position.equals("1")){
                if (post==POST1){
                    intent.putExtra("level", "1");
                    intent.putExtra("unitKind", "1");
                }else if(post==POST2){
                    intent.putExtra("unitType", UserTypeConstants.SUPERVISION_COMPANY+","+UserTypeConstants.UNIT_TYPE_ZJ);
                }else if(post==POST3){
                    intent.putExtra("unitType", "2");
                }
            } else if (position.equals("2")) {
                if (post==POST1){
                    intent.putExtra("unitKind", "1");
                }else if(post==POST2){
                    intent.putExtra("level", "1");
                    intent.putExtra("unitKind", "1");
                }else if(post==POST3){
                    // The unit type filter can be a comma-separated list, here two types at once.
                    intent.putExtra("unitType", "2,3");
                }
            } else if (position.equals("3")) {
                if (post==POST1){
                    intent.putExtra("unitKind", "1");
                }else if(post==POST2){
                    intent.putExtra("unitType", ""+UserTypeConstants.DESIGN_INSTITUTE);
                }else if(post==POST3){
                    intent.putExtra("unitType", ""+UserTypeConstants.SUPERVISION_COMPANY);
                }else if(post==POST4){
                    intent.putExtra("unitKind", "2");
                    intent.putExtra("level", "1");
                }

            } else if (position.equals("4")) {
                if (post==POST1){
                    intent.putExtra("level", "1");
                    intent.putExtra("unitKind", "1");
                }else if(post==POST2){
                    intent.putExtra("level", "1");
                    intent.putExtra("unitKind", "1");
                }
            } else if (position.equals("5")) {
                if (post==POST1){
                    intent.putExtra("level", "1");
                    intent.putExtra("unitKind", "1");
                }else if(post==POST2){
                    intent.putExtra("level", "4");
                    intent.putExtra("unitKind", "1");
                }
            }
        }

        // The result comes back in onActivityResult with this post as requestCode.
        startActivityForResult(intent,post);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
    }

    /**
     * Request codes equal the post numbers passed to ChooseUser, so each result maps back to its
     * slot. A RESULT_OK reply is assumed to carry an Intent. Each branch stores the chosen id in
     * its post field before calling YijiaoGangwei, because that request builds its body from the
     * post1..post4 fields, not from the arguments. The field keeps the new id whatever the server
     * answers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            if (requestCode==POST1){
                String to_user_id = data.getStringExtra("to_user_id");
                String to_user_name = data.getStringExtra("to_user_name");
                String to_user_post = data.getStringExtra("to_user_post");
                post1=to_user_id;
                YijiaoGangwei(bqq_auth_id,to_user_id, to_user_name,POST1,to_user_post);

                if(isManager.equals("1")){
                    tv_post1_name.setVisibility(View.VISIBLE);
                    tv_post1.setVisibility(View.VISIBLE);
                    tv_change_post1_name.setVisibility(View.VISIBLE);
                    iv_add_post1.setVisibility(View.INVISIBLE);
                }else {
                    tv_post1_name.setVisibility(View.VISIBLE);
                    tv_post1.setVisibility(View.VISIBLE);
                    tv_change_post1_name.setVisibility(View.INVISIBLE);
                    iv_add_post1.setVisibility(View.INVISIBLE);
                }
            }else if(requestCode==POST2){
                String to_user_id = data.getStringExtra("to_user_id");
                String to_user_name = data.getStringExtra("to_user_name");
                String to_user_post = data.getStringExtra("to_user_post");
                post2=to_user_id;
                YijiaoGangwei(bqq_auth_id,to_user_id, to_user_name,POST2,to_user_post);
                if(isManager.equals("1")){
                    tv_post2_name.setVisibility(View.VISIBLE);
                    tv_post2.setVisibility(View.VISIBLE);
                    tv_change_post2_name.setVisibility(View.VISIBLE);
                    iv_add_post2.setVisibility(View.INVISIBLE);
                }else {
                    tv_post2_name.setVisibility(View.VISIBLE);
                    tv_post2.setVisibility(View.VISIBLE);
                    tv_change_post2_name.setVisibility(View.INVISIBLE);
                    iv_add_post2.setVisibility(View.INVISIBLE);
                }
            }else if(requestCode==POST3){
                String to_user_id = data.getStringExtra("to_user_id");
                String to_user_name = data.getStringExtra("to_user_name");
                String to_user_post = data.getStringExtra("to_user_post");
                post3=to_user_id;
                YijiaoGangwei(bqq_auth_id,to_user_id, to_user_name,POST3,to_user_post);
                if(isManager.equals("1")){
                    tv_post3_name.setVisibility(View.VISIBLE);
                    tv_post3.setVisibility(View.VISIBLE);
                    tv_change_post3_name.setVisibility(View.VISIBLE);
                    iv_add_post3.setVisibility(View.INVISIBLE);
                }else {
                    tv_post3_name.setVisibility(View.VISIBLE);
                    tv_post3.setVisibility(View.VISIBLE);
                    tv_change_post3_name.setVisibility(View.INVISIBLE);
                    iv_add_post3.setVisibility(View.INVISIBLE);
                }
            }else if(requestCode==POST4){
                String to_user_id = data.getStringExtra("to_user_id");
                String to_user_name = data.getStringExtra("to_user_name");
                String to_user_post = data.getStringExtra("to_user_post");
                post4=to_user_id;
                YijiaoGangwei(bqq_auth_id,to_user_id, to_user_name,POST4,to_user_post);
                if(isManager.equals("1")){
                    tv_post4_name.setVisibility(View.VISIBLE);
                    tv_post4.setVisibility(View.VISIBLE);
                    tv_change_post4_name.setVisibility(View.VISIBLE);
                    iv_add_post4.setVisibility(View.INVISIBLE);
                }else {
                    tv_post4_name.setVisibility(View.VISIBLE);
                    tv_post4.setVisibility(View.VISIBLE);
                    tv_change_post4_name.setVisibility(View.INVISIBLE);
                    iv_add_post4.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * Sends the current post assignments to the server and updates the given post row on success.
     */
    private void YijiaoGangwei(String bqq_auth_id,String to_user_id, final String user_name, final int type, final String user_post) {
        // The update is a PUT with a JSON body encoded as UTF-8, authorised with the stored token.
        String url = ConstantUtils.updateBqqAuthPost;
        RequestParams params = new RequestParams();
        Map<String, Object> postParams = new HashMap<String, Object>();
        params.addHeader("Authorization", token);
        postParams.put("bqq_auth_id",bqq_auth_id);
        // Null posts are left out of the body entirely rather than sent as null. Rows hidden by
        // parseData never get an id, so they are always left out unless picked here.
        if (post1!=null){
            postParams.put("post1",post1);
        }
        if (post2!=null){
            postParams.put("post2",post2);
        }
        if (post3!=null){
            postParams.put("post3",post3);
        }
        if (post4!=null){
            postParams.put("post4",post4);
        }
        Util.printMap(postParams);
        Gson gson = new Gson();
        try {
            // Encoding failure only prints the error. The request is still sent, without a body
            // entity.
            params.setBodyEntity(new StringEntity(gson.toJson(postParams),"UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        HttpUtils httpUtils= new HttpUtils();
        // Shown until either callback runs. Both callbacks dismiss it first.
        final Dialog dialog = Util.createProgressDialog(context, "正在修改");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context,"提交失败，请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is dismissed before parsing, so a malformed body only prints the
                // exception and never leaves the dialog open.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // getString turns a numeric errcode into text, so both 200 and "200" from the
                    // server match.
                    if (errcode.equals("200")){
                        ToastUtils.shortgmsg(context,"提交成功");
                        switch (type){
                            case 1:tv_post1_name.setText(user_name);
                                tv_post1.setText(user_post);
                                tv_post1.setVisibility(View.VISIBLE);
                                tv_post1_name.setVisibility(View.VISIBLE);
                                tv_change_post1_name.setVisibility(View.VISIBLE);
                                iv_add_post1.setVisibility(View.INVISIBLE);

                            break;
                            case 2:
                                tv_post2_name.setText(user_name);
                                tv_post2.setText(user_post);
                                tv_post2.setVisibility(View.VISIBLE);
                                tv_post2_name.setVisibility(View.VISIBLE);
                                tv_change_post2_name.setVisibility(View.VISIBLE);
                                iv_add_post2.setVisibility(View.INVISIBLE);

                                break;
                            case 3:
                                tv_post3_name.setText(user_name);
                                tv_post3.setText(user_post);
                                tv_post3.setVisibility(View.VISIBLE);
                                tv_post3_name.setVisibility(View.VISIBLE);
                                tv_change_post3_name.setVisibility(View.VISIBLE);
                                iv_add_post3.setVisibility(View.INVISIBLE);

                                break;
                            case 4:
                                tv_post4_name.setText(user_name);
                                tv_post4.setText(user_post);
                                tv_post4.setVisibility(View.VISIBLE);
                                tv_post4_name.setVisibility(View.VISIBLE);
                                tv_change_post4_name.setVisibility(View.VISIBLE);
                                iv_add_post4.setVisibility(View.INVISIBLE);

                                break;

                        }
                    }else {
                        ToastUtils.shortgmsg(context,"提交失败"+msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the auth record by appending bqq_auth_id to the URL path. A network failure shows
     * the no-network state. A non-200 errcode, or a reply without auth, shows the no-data state.
     */
    private void getData() {
        String url = ConstantUtils.getBqqAuth+"/"+bqq_auth_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils httpUtils= new HttpUtils();
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getBqqAuth", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")){
                        // The loaded state is set before parsing, so a reply without auth switches
                        // from loaded to no data.
                        loadSuccess();
                        // msg holds the record itself as a JSON string, parsed a second time into
                        // GetBqqAuthInfo.
                        GetBqqAuthInfo getBqqAuthInfo = JsonUtils.ToGson(msg, GetBqqAuthInfo.class);

                        if (getBqqAuthInfo.auth!=null){
                            parseData(getBqqAuthInfo.auth);
                        }else{
                            loadNoData();
                        }

                    }else {

                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A row is shown only when its desc is non-null and non-empty. Only then is its post id taken
     * from the server, so hidden rows leave their post field untouched. Within a shown row, a
     * non-empty name means the post is assigned: name and title are shown, and only a manager sees
     * the change link. An empty name hides name, title and link, and only a manager sees the add
     * icon. Relies on isManager, which initData sets before getData runs.
     */
    protected void parseData(GetBqqAuthInfo.AuthEntity auth) {
        if (auth.post1_desc!=null && !auth.post1_desc.toString().equals("")){
            post1=auth.post1;
            ll_post1.setVisibility(View.VISIBLE);
            tv_post1_desc.setText(auth.post1_desc);
            Log.i("post_title", "" + auth.post1_tilte);
            if (auth.post1_name!=null && !auth.post1_name.toString().equals("")){
                tv_post1_name.setText(auth.post1_name);
                tv_post1_name.setVisibility(View.VISIBLE);
                tv_post1.setText(auth.post1_tilte);
                if (isManager.equals("1")){
                    tv_change_post1_name.setVisibility(View.VISIBLE);
                    // Assigned rows remove the add icon with GONE for managers but keep its space
                    // with INVISIBLE for others.
                    iv_add_post1.setVisibility(View.GONE);
                }else {
                    tv_change_post1_name.setVisibility(View.INVISIBLE);
                    iv_add_post1.setVisibility(View.INVISIBLE);
                }

            }else {
                tv_post1_name.setVisibility(View.GONE);
                tv_post1.setVisibility(View.GONE);
                tv_change_post1_name.setVisibility(View.GONE);

                if (isManager.equals("1")){
                    iv_add_post1.setVisibility(View.VISIBLE);
                }else {
                    iv_add_post1.setVisibility(View.INVISIBLE);
                }
            }
        }else{
            ll_post1.setVisibility(View.GONE);
        }


        if (auth.post2_desc!=null && !auth.post2_desc.toString().equals("")){
            post2=auth.post2;
            ll_post2.setVisibility(View.VISIBLE);
            tv_post2_desc.setText(auth.post2_desc);
            if (auth.post2_name!=null && !auth.post2_name.toString().equals("")){
                tv_post2_name.setText(auth.post2_name);
                tv_post2_name.setVisibility(View.VISIBLE);
                tv_post2.setText(auth.post2_tilte);
                tv_post2.setVisibility(View.VISIBLE);
                if (isManager.equals("1")){
                    tv_change_post2_name.setVisibility(View.VISIBLE);
                    iv_add_post2.setVisibility(View.GONE);
                }else {
                    tv_change_post2_name.setVisibility(View.INVISIBLE);
                    iv_add_post2.setVisibility(View.INVISIBLE);
                }
            }else {
                tv_post2_name.setVisibility(View.GONE);
                tv_post2.setVisibility(View.GONE);
                tv_change_post2_name.setVisibility(View.GONE);
                if (isManager.equals("1")){
                    iv_add_post2.setVisibility(View.VISIBLE);
                }else {
                    iv_add_post2.setVisibility(View.INVISIBLE);
                }
            }
        }else{
            ll_post2.setVisibility(View.GONE);
        }


        if (auth.post3_desc!=null && !auth.post3_desc.toString().equals("")){
            post3=auth.post3;
            ll_post3.setVisibility(View.VISIBLE);
            tv_post3_desc.setText(auth.post3_desc);
            if (auth.post3_name!=null && !auth.post3_name.toString().equals("")){
                tv_post3_name.setText(auth.post3_name);
                tv_post3_name.setVisibility(View.VISIBLE);
                tv_post3.setText(auth.post3_tilte);
                tv_post3.setVisibility(View.VISIBLE);

                if (isManager.equals("1")){
                    tv_change_post3_name.setVisibility(View.VISIBLE);
                    iv_add_post3.setVisibility(View.GONE);
                }else {
                    tv_change_post3_name.setVisibility(View.INVISIBLE);
                    iv_add_post3.setVisibility(View.INVISIBLE);
                }
            }else {

                tv_post3_name.setVisibility(View.GONE);
                tv_post3.setVisibility(View.GONE);
                tv_change_post3_name.setVisibility(View.GONE);

                if (isManager.equals("1")){
                    iv_add_post3.setVisibility(View.VISIBLE);
                }else {
                    iv_add_post3.setVisibility(View.INVISIBLE);
                }

            }
        }else{

            ll_post3.setVisibility(View.GONE);
        }


        if (auth.post4_desc!=null && !auth.post4_desc.toString().equals("")){
            post4=auth.post4;
            ll_post4.setVisibility(View.VISIBLE);
            tv_post4_desc.setText(auth.post4_desc);
            if (auth.post4_name!=null && !auth.post4_name.toString().equals("")){
                tv_post4_name.setText(auth.post4_name);
                tv_post4_name.setVisibility(View.VISIBLE);
                tv_post4.setText(auth.post4_tilte);
                tv_post4.setVisibility(View.VISIBLE);
                if (isManager.equals("1")){
                    tv_change_post4_name.setVisibility(View.VISIBLE);
                    iv_add_post4.setVisibility(View.GONE);
                }else {
                    tv_change_post4_name.setVisibility(View.INVISIBLE);
                    iv_add_post4.setVisibility(View.INVISIBLE);
                }
            }else {
                tv_post4_name.setVisibility(View.GONE);
                tv_change_post4_name.setVisibility(View.GONE);
                tv_post4.setVisibility(View.GONE);
                if (isManager.equals("1")){
                    iv_add_post4.setVisibility(View.VISIBLE);
                }else {
                    iv_add_post4.setVisibility(View.INVISIBLE);
                }
            }
        }else{
            ll_post4.setVisibility(View.GONE);
        }
    }


    /**
     * isManager is "1" only when the intent carried a manager_user_id equal to the logged-in
     * user's id. A missing extra makes the user a non-manager. Only managers see the link to the
     * permissions screen.
     */
    private void initData() {
        // The id is concatenated with "" so it compares as a String against the string extra.
        user_id = UserTools.getUser(context).getUser_id()+"";
        if (manager_user_id!=null && user_id.equals(manager_user_id)){
            isManager="1";
            tv_loock_people.setVisibility(View.VISIBLE);
        }else {
            isManager="0";
            tv_loock_people.setVisibility(View.INVISIBLE);
        }
        if (name!=null){
            tv_name.setText(name);
        }
    }

    /**
     * Any extra may be absent and then stays null. token also falls back to null when nothing is
     * stored under "token".
     */
    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        bqq_auth_id = intent.getStringExtra("bqq_auth_id");
        manager_user_id = intent.getStringExtra("manager_user_id");
        project_group_id = intent.getStringExtra("project_group_id");
        critical = intent.getStringExtra("critical");
        position = intent.getStringExtra("position");
        name = intent.getStringExtra("name");
    }

    /**
     * setViewLoad is given this screen's layout with the header and content ids. Every
     * findViewById below looks up views in that layout, so it must run first.
     */
    private void bindViews() {
        setViewLoad(R.layout.activity_get_bqq_auth, R.id.rl_head_group_settings,R.id.sv_content);
        rl_head_group_settings = (RelativeLayout) findViewById(R.id.rl_head_group_settings);
        iv_back_design_change = (ImageView) findViewById(R.id.iv_back_design_change);
        tv_loock_people = (TextView) findViewById(R.id.tv_loock_people);
        ll_post1 = (LinearLayout) findViewById(R.id.ll_post1);
        tv_post1_name = (TextView) findViewById(R.id.tv_post1_name);
        tv_change_post1_name = (TextView) findViewById(R.id.tv_change_post1_name);
        iv_add_post1 = (ImageView) findViewById(R.id.iv_add_post1);
        tv_post1_desc = (TextView) findViewById(R.id.tv_post1_desc);
        ll_post2 = (LinearLayout) findViewById(R.id.ll_post2);
        tv_post2_name = (TextView) findViewById(R.id.tv_post2_name);
        tv_change_post2_name = (TextView) findViewById(R.id.tv_change_post2_name);
        iv_add_post2 = (ImageView) findViewById(R.id.iv_add_post2);
        tv_post2_desc = (TextView) findViewById(R.id.tv_post2_desc);
        ll_post3 = (LinearLayout) findViewById(R.id.ll_post3);
        tv_post3_name = (TextView) findViewById(R.id.tv_post3_name);
        tv_change_post3_name = (TextView) findViewById(R.id.tv_change_post3_name);
        iv_add_post3 = (ImageView) findViewById(R.id.iv_add_post3);
        tv_post3_desc = (TextView) findViewById(R.id.tv_post3_desc);
        ll_post4 = (LinearLayout) findViewById(R.id.ll_post4);
        tv_post4_name = (TextView) findViewById(R.id.tv_post4_name);
        tv_change_post4_name = (TextView) findViewById(R.id.tv_change_post4_name);
        iv_add_post4 = (ImageView) findViewById(R.id.iv_add_post4);
        tv_post4_desc = (TextView) findViewById(R.id.tv_post4_desc);
        tv_post1 = (TextView) findViewById(R.id.tv_post1);
        tv_post2 = (TextView) findViewById(R.id.tv_post2);
        tv_post3 = (TextView) findViewById(R.id.tv_post3);
        tv_post4 = (TextView) findViewById(R.id.tv_post4);
        tv_name = (TextView) findViewById(R.id.tv_name);
    }
}
