/*
 * Shows who is invited to one meeting. The meeting id comes from the launching intent, and the
 * meeting detail is fetched with a GET request that sends the stored token as the Authorization
 * header. On a good reply, the users list is put in a ListView through InviterAdapter. Each row
 * shows a photo, a name, who invited the person and whether they have signed in. A reload reruns
 * the same request, and each success sets a new adapter.
 */
package com.mellania.ejianli.base.project;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MeetDetailInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 会议的参会人员：按 "meeting_id" 取会议详情，列出受邀人员的头像、姓名、邀请人和签到情况
 */
public class MeetInvitersListActivity extends BaseActivity {

    private ListView lv_inviters;
    /**
     * Read once in onCreate and reused by every reload.
     */
    private String meetingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_meet_inviters_list);
        setBaseTitle("参会人员");
        // A missing extra leaves meetingId null, which is then joined into the request path as
        // text.
        meetingId = getIntent().getStringExtra("meeting_id");
        lv_inviters = (ListView) findViewById(R.id.lv_inviters);
        // The list view must be found before getData, since the success callback sets its adapter.
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        // The header value comes from stored preferences under "token", with null as the fallback
        // when nothing is stored.
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        addXUtilThread(new HttpUtils().send(HttpRequest.HttpMethod.GET, ConstantUtils.getMeeting + "/" + meetingId, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Any transport failure goes to loadNonet; no retry is made until
                        // onReloadClick runs.
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // loadSuccess is called before the body is checked, so the later
                        // loadNoData calls change that state when the reply is unusable.
                        loadSuccess();
                        try {
                            JSONObject jo = new JSONObject(responseInfo.result);
                            // The errcode is read as a string and compared with "200"; any other
                            // value shows the no-data state, and a missing key throws
                            // JSONException.
                            if (!"200".equals(jo.getString("errcode"))) {
                                loadNoData();
                                return;
                            }
                            MeetDetailInfo info = JsonUtils.ToGson(responseInfo.result, MeetDetailInfo.class);
                            // Each level from the parsed object down to the users list is checked,
                            // so a reply with an empty users array shows no data rather than an
                            // empty list.
                            if (info == null || info.getMsg() == null || info.getMsg().meeting == null
                                    || info.getMsg().meeting.users == null || info.getMsg().meeting.users.isEmpty()) {
                                loadNoData();
                                return;
                            }
                            lv_inviters.setAdapter(new InviterAdapter(context, info.getMsg().meeting.users));
                        } catch (JSONException e) {
                            // A malformed body is only logged, so the screen stays in the state
                            // set by loadSuccess and no adapter is set.
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Fills item_meet_inviter rows from the users list passed in; list and inflater come from
     * BaseListAdapter.
     */
    private class InviterAdapter extends BaseListAdapter<MeetDetailInfo.MsgEntity.MeetingEntity.UsersEntity> {

        private final BitmapUtils bitmapUtils;

        InviterAdapter(Context context, List<MeetDetailInfo.MsgEntity.MeetingEntity.UsersEntity> list) {
            super(context, list);
            // One BitmapUtils per adapter, with employee_avatar1 shown when a photo cannot be
            // loaded.
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, but their child views are looked up again on every call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_meet_inviter, null);
            }
            CircleImageView civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_inviter = (TextView) convertView.findViewById(R.id.tv_inviter);
            TextView tv_sign_status = (TextView) convertView.findViewById(R.id.tv_sign_status);
            MeetDetailInfo.MsgEntity.MeetingEntity.UsersEntity user = list.get(position);
            bitmapUtils.display(civ_head, user.user_pic);
            tv_name.setText(user.name);
            // A null inviter leaves the field empty; otherwise the name follows the "邀请人:"
            // (inviter) prefix.
            tv_inviter.setText(user.inviter == null ? "" : "邀请人:" + user.inviter);
            // Only the exact string "1" counts as signed in; "0", null or any other value shows
            // 未签到 (not signed in).
            tv_sign_status.setText("1".equals(user.is_sign) ? "已签到" : "未签到");
            return convertView;
        }
    }
}
