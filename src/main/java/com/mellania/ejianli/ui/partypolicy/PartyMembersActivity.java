package com.mellania.ejianli.ui.partypolicy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GetPartyMembers;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.lidroid.xutils.BitmapUtils;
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
 * 选择成员Activity
 */
public class PartyMembersActivity extends BaseActivity {

    private String project_group_id;
    private String token;
    private String type;
    private ListView lv_base_listview;
    private List<GetPartyMembers.User> users = new ArrayList<>();
    private String user_id;
    private GetPartyMembers getPartyMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        // fetchIntent must run first because getData reads type, token and project_group_id. The
        // listener is bound before any data arrives.
        fetchIntent();
        bindViews();
        initData();
        bindListener();
        getData();
    }

    private void bindListener() {
        lv_base_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // user_id comes from preferences. Picking your own row only shows a toast, and the
                // screen stays open.
                if (user_id.equals(users.get(position).user_id)) {
                    ToastUtils.shortgmsg(context, "不能移交给自己！");
                } else {
                    // The launching intent is reused as the result, so its extras, such as type,
                    // go back to the caller along with party_member_id.
                    Intent i = getIntent();
                    // users is always replaced together with the adapter, so position indexes the
                    // list currently shown.
                    i.putExtra("party_member_id", users.get(position).party_member_id);
                    PartyMembersActivity.this.setResult(RESULT_OK, i);
                    finish();
                }
            }
        });
    }

    //右侧按钮点击：不按类型筛选，加载全部成员
    @Override
    public void onRight1Click() {
        // This hits the same endpoint as getData but without type or project_group_id. It replaces
        // users and the adapter the same way.
        super.onRight1Click();
        String url = ConstantUtils.getPartyMembers;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", this.token);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> t) {
                UtilLog.e("tag", t.result.toString());
                loadSuccess();
                JSONObject infos = null;
                try {
                    infos = new JSONObject(t.result);
                    String errcode = infos.getString("errcode");
                    String msg = infos.getString("msg");
                    // errcode is compared as the text "200". Any other code shows the no-data
                    // state.
                    if (errcode.equals("200")) {
                        getPartyMembers = JsonUtils.ToGson(msg, GetPartyMembers.class);
                        // With a null or empty list, the no-data state is shown, and users and the
                        // adapter keep their earlier contents.
                        if (getPartyMembers.users != null && getPartyMembers.users.size() > 0) {
                            users = getPartyMembers.users;
                            PartyAdapter adapter = new PartyAdapter(context, users);
                            lv_base_listview.setAdapter(adapter);
                        } else {
                            loadNoData();
                        }

                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // From the no-net state, reload goes through onReloadClick to getData.
                loadNonet();
                UtilLog.e("tag", error.toString());
            }
        });
    }

    //重新加载 点击 事件
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload always repeats the typed query, even if the list was last loaded by
        // onRight1Click.
        getData();
    }

    private void getData() {
        String url = ConstantUtils.getPartyMembers;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", this.token);
        // project_group_id is sent only for type "2"; type is added every time.
        if ("2".equals(type)) {
            params.addQueryStringParameter("project_group_id", project_group_id);
        }
        params.addQueryStringParameter("type", type);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> t) {
                UtilLog.e("tag", t.result.toString());
                loadSuccess();
                JSONObject infos = null;
                try {
                    infos = new JSONObject(t.result);
                    String errcode = infos.getString("errcode");
                    String msg = infos.getString("msg");
                    if (errcode.equals("200")) {
                        getPartyMembers = JsonUtils.ToGson(msg, GetPartyMembers.class);
                        if (getPartyMembers.users != null && getPartyMembers.users.size() > 0) {
                            users = getPartyMembers.users;
                            PartyAdapter adapter = new PartyAdapter(context, users);
                            lv_base_listview.setAdapter(adapter);
                        } else {
                            loadNoData();
                        }

                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("tag", error.toString());
            }
        });

    }

    private void initData() {
        setBaseTitle("选择人员");
    }

    private void bindViews() {
        lv_base_listview = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void fetchIntent() {
        // Session values come from SharedPreferences; only type comes from the intent.
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        token = SpUtils.getInstance(context).get("token", null);
        user_id = SpUtils.getInstance(context).get("user_id", null);
        Intent i = getIntent();
        type = i.getStringExtra("type");
    }

    /**
     * Rows reuse PartyFragemnt.ViewHolder and its item layouts. The list reference passed in is
     * the one bound to the screen.
     */
    private class PartyAdapter extends BaseListAdapter<GetPartyMembers.User> {
        private BitmapUtils bitmapUtils;
        private List<GetPartyMembers.User> list = new ArrayList<>();

        public PartyAdapter(Context context, List<GetPartyMembers.User> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            this.list = list;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            PartyFragemnt.ViewHolder viewHolder = null;
            View view = null;
            // A new row wraps the item view and its menu in a SwipeItemLayout, and the holder is
            // cached in the tag for recycled rows.
            if (convertView == null) {
                viewHolder = new PartyFragemnt.ViewHolder();
                View v = View.inflate(context, R.layout.item_party_left, null);
                View v1 = View.inflate(context, R.layout.item_party_menu, null);
                view = new SwipeItemLayout(v, v1, null, null);
                viewHolder.civ_head = (CircleImageView) view.findViewById(R.id.civ_head);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.tv_type = (TextView) view.findViewById(R.id.tv_type);
                viewHolder.ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
                viewHolder.tv_no_auth = (TextView) view.findViewById(R.id.tv_no_auth);
                viewHolder.iv_auth = (ImageView) view.findViewById(R.id.iv_auth);
                viewHolder.ll_yijiao = (LinearLayout) view.findViewById(R.id.ll_yijiao);
                viewHolder.ll_zuzhizhe = (LinearLayout) view.findViewById(R.id.ll_zuzhizhe);
                viewHolder.tv_zuzhizhe = (TextView) view.findViewById(R.id.tv_zuzhizhe);
                viewHolder.iv_zuzhizhe = (ImageView) view.findViewById(R.id.iv_zuzhizhe);
                view.setTag(viewHolder);
            } else {
                viewHolder = (PartyFragemnt.ViewHolder) convertView.getTag();
                view = convertView;
            }
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            // The avatar is reset to the default on every bind, so a recycled row never shows the
            // previous member's image.
            viewHolder.civ_head.setImageDrawable(getResources().getDrawable(R.drawable.employee_avatar1));
            viewHolder.tv_name.setText(list.get(position).user_name);

            viewHolder.tv_type.setText(list.get(position).type_name);
            // Delete, hand-over and admin menu entries are hidden because this screen only picks a
            // member.
            viewHolder.ll_delete.setVisibility(View.GONE);
            viewHolder.ll_yijiao.setVisibility(View.GONE);
            viewHolder.ll_zuzhizhe.setVisibility(View.GONE);
            // level "2" shows manager_completion, "1" shows star_red, and anything else shows
            // tv_no_auth. Each branch sets both iv_auth and tv_no_auth visibility so recycled rows
            // don't keep the old state.
            if ("2".equals(list.get(position).level)) {
                viewHolder.iv_auth.setVisibility(View.VISIBLE);
                viewHolder.tv_no_auth.setVisibility(View.GONE);
                viewHolder.iv_auth.setImageDrawable(getResources().getDrawable(R.drawable.manager_completion));
            } else if ("1".equals(list.get(position).level)) {
                viewHolder.iv_auth.setVisibility(View.VISIBLE);
                viewHolder.tv_no_auth.setVisibility(View.GONE);
                viewHolder.iv_auth.setImageDrawable(getResources().getDrawable(R.drawable.star_red));
                viewHolder.tv_zuzhizhe.setText("移除管理员");
                viewHolder.iv_zuzhizhe.setImageDrawable(getResources().getDrawable(R.drawable.zuzhizhe_del));

            } else {
                viewHolder.iv_auth.setVisibility(View.GONE);
                viewHolder.tv_no_auth.setVisibility(View.VISIBLE);
                viewHolder.tv_zuzhizhe.setText("设为管理员");
                viewHolder.iv_zuzhizhe.setImageDrawable(getResources().getDrawable(R.drawable.zuzhizhe_del));
            }
            return view;
        }
    }

    static class ViewHolder {
        public CircleImageView civ_head;
        public TextView tv_name;
        public TextView tv_type;
        public ImageView iv_auth;
        public TextView tv_no_auth;
        public LinearLayout ll_delete;
        public LinearLayout ll_yijiao;
        public LinearLayout ll_zuzhizhe;
        public TextView tv_zuzhizhe;
        public ImageView iv_zuzhizhe;
    }

}
