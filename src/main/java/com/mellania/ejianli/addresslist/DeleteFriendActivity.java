package com.mellania.ejianli.addresslist;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetGroup;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.BitmapUtils;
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
 * 功能：删除群组成员
 */
public class DeleteFriendActivity extends BaseActivity {

    private ListView lv_delete;
    /**
     * Replaced in fetchIntent by the list passed as the "users" extra. Each item's ischecked flag
     * is the row's selection, toggled by the adapter and read by deleteFriend.
     */
    private List<GetGroup.Group.User> users = new ArrayList<GetGroup.Group.User>();
    private String group_id;
    private DeleteAdapter deleteAdapter;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_delete_friend);
        setBaseTitle("删除人员");
        setRight1Text("删除");
        // fetchIntent runs first so users, group_id and token are set before the adapter is
        // attached and before the title button can send a request.
        fetchIntent();
        bindViews();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        deleteFriend();
    }

    private void deleteFriend() {

        String kitoutgroup = ConstantUtils.kitoutgroup;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        params.addHeader("Authorization", token);

        Map<String, Object> map = new HashMap<>();
        map.put("group_id", group_id);
        List<Integer> list = new ArrayList<>();
        // Only checked rows are collected. With nothing checked the request still goes out with an
        // empty users array. A user_id that is not a decimal integer throws NumberFormatException
        // here, outside the try below.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).ischecked) {
                list.add(Integer.parseInt(users.get(i).user_id));
            }
        }
        map.put("users", list);
        // 对象转化为json字符串
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            // Example: group 12 with users 3 and 7 checked gives {"group_id":"12","users":[3,7]}.
            // group_id stays a quoted string, the ids are numbers, and key order follows the
            // HashMap.
            String json = objectMapper.writeValueAsString(map);// map转化为json字符串
            params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both callbacks dismiss this dialog, so it stays up only while the request is in flight.
        final Dialog dialog = Util.createProgressDialog(context, "正在删除....");
        dialog.show();

        httpUtils.send(HttpRequest.HttpMethod.PUT, kitoutgroup, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.imgmsg(context, "删除失败!请检查网络", false);
                Log.i("Faddgroup", e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.i("addgroup", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is read with getString, so both 200 and "200" from the server match.
                    // A reply without errcode or msg throws JSONException and shows no toast.
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "删除成功!", true);
                        // Returning to GroupDetail triggers its onResume reload, which shows the
                        // updated member list.
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "删除失败!", false);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });



    }

    private void bindViews() {
        lv_delete = (ListView) findViewById(R.id.lv_delete);
        deleteAdapter = new DeleteAdapter();
        lv_delete.setAdapter(deleteAdapter);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        users = (List<GetGroup.Group.User>) intent.getSerializableExtra("users");
        // A missing extra gives 0, so group_id becomes "0".
        int groupid = intent.getIntExtra("groupid", 0);
        group_id = groupid + "";

        token = SpUtils.getInstance(context).get("token", null);
    }

    private class DeleteAdapter extends BaseAdapter {
        BitmapUtils bitmapUtils;

        public DeleteAdapter() {
            bitmapUtils = new BitmapUtils(context);
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vHolder = null;
            if (convertView == null) {
                vHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_delete_friend, null);
                vHolder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head);
                vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                vHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
                convertView.setTag(vHolder);
            } else {
                vHolder = (ViewHolder) convertView.getTag();
            }
            // setOnClickListener replaces any listener left on a recycled row, so the click below
            // always acts on this position and this row's ImageView.
            final ImageView iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);

            // The checkmark is redrawn from the model on every bind, so a recycled row never keeps
            // another row's selection.
            if (users.get(position).ischecked) {
                iv_checked.setSelected(true);
            } else {
                iv_checked.setSelected(false);
            }

            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.display(vHolder.civ_head, users.get(position).user_pic);

            vHolder.tv_name.setText(users.get(position).name);
            vHolder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the model flag and the view together. deleteFriend reads only the
                    // flag.
                    if (users.get(position).ischecked) {
                        users.get(position).ischecked = false;
                        iv_checked.setSelected(false);
                    } else {
                        users.get(position).ischecked = true;
                        iv_checked.setSelected(true);
                    }
                }
            });

            return convertView;
        }

    }

    static class ViewHolder {

        public CircleImageView civ_head;
        public ImageView iv_checked;
        public TextView tv_name;
        public LinearLayout ll_content;
    }
}
