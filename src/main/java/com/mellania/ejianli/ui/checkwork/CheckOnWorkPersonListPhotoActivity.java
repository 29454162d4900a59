/*
 * Activity listing each project-group person's face upload records in an expandable list. Each
 * group row is one person with name and user type, and each child row is one record with its time,
 * whether it was an upload or an update, and the image. getDataPeople fetches the records with a
 * GET carrying the stored token and project group id, an isMe flag when personManageAuth is "1" or
 * "2", and the trimmed search text as name. A successful load stores the users in faceRecords,
 * builds a new Adapter over them, expands every group and blocks group clicks. Every change to the
 * search box, including the clear button emptying it, triggers a new fetch.
 */
package com.mellania.ejianli.ui.checkwork;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.CheckWorkPersonListPhotoBean;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONObject;

public class CheckOnWorkPersonListPhotoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_find;
    private ImageView iv_delete_find_key;
    private ExpandableListView elv_meet_people;
    /**
     * Shared between the load callback and Adapter; it stays null until a response has a non-empty
     * users list, and an Adapter is only created after it is set, so the adapter methods never see
     * null here.
     */
    private List<CheckWorkPersonListPhotoBean.PersonListPhotoBean> faceRecords;
    private Adapter adapter;
    /**
     * Intent extra read in fetchData; "1" or "2" makes every fetch add isMe=1, and any other value
     * or null leaves it out.
     */
    private String personManageAuth;
    private View view_top;
    private List<GetUsersOfProjectGroupByUnit.Unit> units_process;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.base_search_expandable_listview, R.id.ll_top, R.id.elv_base_expandable_listview);

        //沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
            StatusBarUtil.setImgTransparent(this);
        }

        // fetchData has to run before initData because the first fetch reads personManageAuth, and
        // bindViews before initData because initData sets tv_title and the fetch reads et_find.
        fetchData();

        bindViews();

        initData();

        initClick();
    }

    private void fetchData() {
        personManageAuth = getIntent().getStringExtra("personManageAuth");
    }

    private void initData() {
        tv_title.setText("人脸上传记录");
        getDataPeople();
    }

    private void bindViews() {
        // The top view is shown only on the same API levels where onCreate made the status bar
        // transparent, and is removed from layout otherwise.
        view_top = findViewById(R.id.view_top);
        //设置透明的statusbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_find = (EditText) findViewById(R.id.et_find);
        iv_delete_find_key = (ImageView) findViewById(R.id.iv_delete_find_key);
        elv_meet_people = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
    }

    /**
     * Exposes faceRecords with one group per person and that person's faces list as its children;
     * ids are plain positions, which is why hasStableIds returns false.
     */
    class Adapter extends BaseExpandableListAdapter{

        @Override
        public int getGroupCount() {
            return faceRecords.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return faceRecords.get(groupPosition).faces.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return faceRecords.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return faceRecords.get(groupPosition).faces.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Group and child rows inflate different layouts but share ViewHolder, and each path
            // fills only its own two fields; this holds because ExpandableListView hands group
            // convertViews only to getGroupView and child ones only to getChildView.
            ViewHolder holderView = null;
            if (convertView == null) {
                holderView = new ViewHolder();
                convertView = View.inflate(activity, R.layout.item_group_person_photo, null);
                holderView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holderView.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                convertView.setTag(holderView);
            } else {
                holderView = (ViewHolder) convertView.getTag();
            }
            holderView.tv_name.setText(faceRecords.get(groupPosition).name);
            holderView.tv_position.setText(faceRecords.get(groupPosition).userTypeName);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holderView;
            if (convertView == null) {
                holderView = new ViewHolder();
                convertView = View.inflate(activity, R.layout.item_child_person_photo, null);
                holderView.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holderView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holderView);
            } else {
                holderView = (ViewHolder) convertView.getTag();
            }
            // Record type "1" is labeled as an upload and every other value, null included, as an
            // update; the insert time is formatted with TimeTools.BAR_YMD_HM before the label is
            // appended.
            if ("1".equals(faceRecords.get(groupPosition).faces.get(childPosition).type)) {
                holderView.tv_content.setText(TimeTools.parseTime(faceRecords.get(groupPosition).faces.get(childPosition).insertTime,
                        TimeTools.BAR_YMD_HM) + "上传人脸");
            } else {
                holderView.tv_content.setText(TimeTools.parseTime(faceRecords.get(groupPosition).faces.get(childPosition).insertTime,
                        TimeTools.BAR_YMD_HM) + "更新人脸");
            }
            // default_iv is shown while the image loads and also when loading fails; on a recycled
            // row the new load replaces the earlier image in the same ImageView.
            Glide.with(context).load(Uri.parse(faceRecords.get(groupPosition).faces.get(childPosition).userImg)).
                    error(R.drawable.default_iv).placeholder(R.drawable.default_iv).into(holderView.iv_icon);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class ViewHolder {
            public TextView tv_name;
            public TextView tv_position;
            public ImageView iv_icon;
            public TextView tv_content;
        }
    }

    private void getDataPeople() {
        loadStart();
        RequestParams params = new RequestParams();
        // Both values default to null when not stored; the project group id goes out as the
        // projectGroupId query parameter.
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String projectGroupId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        params.addQueryStringParameter("projectGroupId", projectGroupId);
        if ("1".equals(personManageAuth) || "2".equals(personManageAuth)) {
            params.addQueryStringParameter("isMe", "1");
        }
        UtilLog.e("tag", projectGroupId);
        // The name filter is sent only for non-empty trimmed text, so input of only spaces fetches
        // the unfiltered list.
        if (!StringUtil.isNullOrEmpty(et_find.getText().toString().trim())) {
            params.addQueryStringParameter("name", et_find.getText().toString().trim());
        }
        // Each call sends its own request and earlier ones are not cancelled; every successful
        // response rebuilds the list from its own result.
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getFaceRecordTx, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--;" + "r" + s);
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag1", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // msg carries the payload as a JSON string that JsonUtils.ToGson turns into
                    // the bean; loadSuccess is called before that parsing happens.
                    if (errcode.equals("200")) {
                        loadSuccess();
                        CheckWorkPersonListPhotoBean personListPhotoBean =
                                JsonUtils.ToGson(msg, CheckWorkPersonListPhotoBean.class);
                        if (personListPhotoBean.users != null && personListPhotoBean.users.size() > 0) {
                            faceRecords = personListPhotoBean.users;
                            // A new Adapter replaces the old one on every load, and groups are
                            // expanded only after setAdapter because expansion applies to the
                            // adapter that is currently set.
                            adapter = new Adapter();
                            elv_meet_people.setAdapter(adapter);
                            elv_meet_people.setGroupIndicator(null);// 设置不要指示标志
                            //默认展开全部的条目
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                elv_meet_people.expandGroup(i);
                            }
                            // Returning true consumes group clicks, so the groups expanded above
                            // cannot be collapsed by tapping them.
                            elv_meet_people.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                    return true;//不要父条目的点击事件
                                }
                            });
                        } else {
                            // An empty or missing users list shows the no-data state, while
                            // faceRecords and the list's adapter keep their previous values.
                            loadNoData();
                        }
                    } else {
                        loadNoData();
                    }

                } catch (Exception e) {
                    // A failure here is only printed; if it happens before loadSuccess, no load
                    // state method runs after loadStart.
                    e.printStackTrace();
                }
            }
        });
    }

    private void initClick() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_find.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each typed or deleted character sends a new fetch with
                // the current text.
                getDataPeople();
            }
        });
        iv_delete_find_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text fires afterTextChanged, which refetches without a name filter.
                et_find.setText("");
            }
        });
    }
}
