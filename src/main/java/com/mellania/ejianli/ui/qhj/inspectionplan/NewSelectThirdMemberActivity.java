package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.QhThirdPersonListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists third-party members from the server. The user ticks one or more of them and names a new
 * patrol group. On success the activity finishes with result code 1 and its own intent.
 */
public class NewSelectThirdMemberActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.list_view)
    ListView listView;
    private String token;
    /**
     * The server list in getData replaces this list when it is non-empty. Each item's isCheck flag
     * is the only record of what is ticked.
     */
    private List<QhThirdPersonListBean.ThirdPersonBean> memberList = new ArrayList<>();
    /**
     * Rebuilt from the ticked items on every finish tap, so ticks changed between taps leave no
     * stale ids.
     */
    private List<Integer> persons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_select_member, R.id.rl_top, R.id.list_view);
        ButterKnife.bind(this);

        token = SpUtils.getInstance(context).get("token", null);
        setListener();
        getData();
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        tvFinish.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's tick icon is toggled directly, without refreshing the adapter.
                // getView redraws the icon from isCheck whenever rows are recycled.
                ImageView iv_is_check = (ImageView) view.findViewById(R.id.iv_is_check);
                if (memberList.get(position).isCheck) {
                    memberList.get(position).isCheck = false;
                    iv_is_check.setVisibility(View.GONE);
                } else {
                    memberList.get(position).isCheck = true;
                    iv_is_check.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_finish:
                // Cleared first so repeated taps do not add the same ids again.
                persons.clear();
                for (int i = 0; i < memberList.size(); i++) {
                    if (memberList.get(i).isCheck) {
                        // user_id arrives as a string and is sent as an integer, e.g. "12" becomes
                        // 12.
                        persons.add(Integer.parseInt(memberList.get(i).user_id));
                    }
                }
                // The group-name dialog opens only when at least one member is ticked; otherwise a
                // prompt asks the user to choose members.
                if (persons != null && persons.size() > 0) {
                    showTitle();
                } else {
                    ToastUtils.shortgmsg(this, "请选择小组成员");
                }
                break;

            default:
                break;
        }

    }


    /**
     * 显示小组名称对话框
     */
    private void showTitle() {
        View view = View.inflate(context, R.layout.qhj_dialog_add_group, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.show();
        WindowManager m = ((WindowManager) context.getSystemService(WINDOW_SERVICE));
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The dialog is the display width less 60dp. If 60dp converts to 180px on a 1080px-wide
        // screen, the dialog is 900px wide.
        p.width = d.getWidth() - Util.dip2px(context, 60);
        dialog.getWindow().setAttributes(p);
        Window window = dialog.getWindow();
        //设置对话框布局
        window.setContentView(R.layout.qhj_dialog_add_group);

        final EditText edt_name = (EditText) window.findViewById(R.id.edt_name);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView tv_new = (TextView) window.findViewById(R.id.tv_new);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tv_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is trimmed, so a name of only spaces counts as empty and the dialog
                // stays open.
                if (TextUtils.isEmpty(edt_name.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入小组名称");
                } else {
                    newGroup(edt_name.getText().toString().trim());
                    // The dialog closes as soon as the request is sent; the progress dialog covers
                    // the wait.
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * 新建小组
     */
    private void newGroup(String name) {
        String url = ConstantUtils.addPatrolPlanGroup;
        RequestParams params = new RequestParams();
        HttpUtils utils = new HttpUtils();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        map.put("group_name", name);
        // persons is sent as its List.toString() text, e.g. "[3, 7]", which is a string value
        // inside the JSON and not a JSON array.
        map.put("persons", persons.toString());
        try {
            // If building the body fails, the trace is printed and the POST still goes out without
            // a body.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog pd = Util.createProgressDialog(context, "正在提交");
        pd.show();
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                UtilLog.e("tag", "" + result);
                pd.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is read with getString, so a numeric 200 in the response also
                    // matches.
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(NewSelectThirdMemberActivity.this, "新建成功!");
                        // Result code 1 tells the caller that a group was created.
                        setResult(1, getIntent());
                        finish();
                    } else {
                        ToastUtils.shortgmsg(NewSelectThirdMemberActivity.this, "" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                String result = s;
                UtilLog.e("tag", "" + result);
                pd.dismiss();
                ToastUtils.shortgmsg(NewSelectThirdMemberActivity.this, "请检查网络状态!");
            }
        });
    }

    private void getData() {
        String url = ConstantUtils.getPatrolThirdUsers;
        RequestParams params = new RequestParams();
        HttpUtils utils = new HttpUtils();
        params.addHeader("Authorization", token);
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                UtilLog.e("tag", "" + result);
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        // The msg field holds the payload, which is parsed into the bean and its
                        // users list.
                        QhThirdPersonListBean bean = JsonUtils.ToGson(msg, QhThirdPersonListBean.class);
                        if (bean.users != null && bean.users.size() > 0) {
                            for (int i = 0; i < bean.users.size(); i++) {
                                // Every member starts unticked, whatever the server sent.
                                bean.users.get(i).isCheck = false;
                            }
                            tvFinish.setVisibility(View.VISIBLE);
                            // Replaced only when the list is non-empty; an empty or missing users
                            // list keeps the previous memberList.
                            memberList = bean.users;
                        } else {
                            tvFinish.setVisibility(View.GONE);
                            ToastUtils.shortgmsg(NewSelectThirdMemberActivity.this, "未找到相关人员!");
                        }
                        // A new adapter is set on every 200 reply, including the empty case.
                        MemberAdapter adapter = new MemberAdapter();
                        listView.setAdapter(adapter);
                    } else {
                        tvFinish.setVisibility(View.GONE);
                        // A non-200 errcode shows the same reload state as a network failure.
                        loadNonet();
                        ToastUtils.shortgmsg(NewSelectThirdMemberActivity.this, "未找到相关人员!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                String result = s;
                UtilLog.e("tag", "" + result);
                loadNonet();
                tvFinish.setVisibility(View.GONE);
                ToastUtils.shortgmsg(NewSelectThirdMemberActivity.this, "请检查网络状态!");
            }
        });

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reloading repeats the whole request, which clears all ticks when members are returned.
        getData();
    }

    private class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return memberList.size();
        }

        @Override
        public Object getItem(int position) {
            return memberList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener works from position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Rows are recycled, and the holder keeps the two child views so they are not looked
            // up again.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.qhj_item_inspection_member, null);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.iv_is_check = (ImageView) view.findViewById(R.id.iv_is_check);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_name.setText(memberList.get(position).name);
            // Both branches set visibility, so a recycled row never keeps the previous row's tick.
            if (memberList.get(position).isCheck) {
                holder.iv_is_check.setVisibility(View.VISIBLE);
            } else {
                holder.iv_is_check.setVisibility(View.GONE);
            }

            return view;
        }

    }

    static class ViewHolder {
        private TextView tv_name;
        private ImageView iv_is_check;
    }
}
