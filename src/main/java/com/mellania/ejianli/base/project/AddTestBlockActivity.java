package com.mellania.ejianli.base.project;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.testblock.adapter.TestBlockTypeAdapter;
import com.mellania.ejianli.bean.BlockGroupTypeEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.PhotoPickerActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for adding a test block record: site, counts and numbers, test block groups with due
 * dates, notes and photos, all sent in one multipart request.
 */
public class AddTestBlockActivity extends com.mellania.ejianli.ui.BaseActivity {
    private EditText mEditArea;
    private EditText mEditTitle;
    private EditText mEditSerialNum;
    private int mSelectType;
    private EditText mEditCustomSerialNum;
    private EditText mEditNode;
    private View mDialogView;
    private TestBlockTypeAdapter mTestBlockTypeAdapter;
    private int mSelectBlockPosition;
    private String mProjectId;
    private String mUserId;
    ArrayList<Map> mSubmitData;
    private final int PICK_PHOTO=101;
    private boolean mHasEmptyGroupName;
    private LinearLayout ll_photo_list;
    private TextView mTvChaiMo;
    private TextView mTvKangYa;
    private ArrayList<String> photoPaths;
    private String mToken;

    /**
     * 需要删除的照片
     */
    private ArrayList<String> delete_files;
    private AlertDialog mAlertDialog;
    private ListView mListView;
    private List<BlockGroupTypeEntity.GroupTemplateListBean> mGroupTemplateList;
    private AddTestBlockAdapter mAddTestBlockAdapter;

    /**
     * The lists are created here, before onCreate, so the adapter and the network callbacks never
     * see null.
     */
    public AddTestBlockActivity() {
        mData = new ArrayList<>();
        mSubmit = new ArrayList<>();
        mSubmitData = new ArrayList<>();
        mHasEmptyGroupName = false;
        mSelectType = 0;
        photoPaths = new ArrayList<>();
        delete_files = new ArrayList<>();
        mGroupTemplateList = new ArrayList<>();
    }

    ArrayList<TestBlockEntity> mData;
    /**
     * Holds the rows shown in mListView. Rows 0 and 1 are the default groups once the template
     * list has loaded.
     */
    ArrayList<TestBlockEntity> mSubmit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_add_test_block);

        initView();
        initData();
        bindListener();
    }

    private void initData() {
        setBaseTitle("新增试块");
        // An empty project id or user id is sent as-is if nothing has been stored.
        mProjectId = SpUtils.getInstance(this).get("project_group_id", "");
        mUserId = SpUtils.getInstance(this).get("user_id", "");
        // The token defaults to null when none is stored, and it is sent as the Authorization
        // header of the template request.
        mToken = SpUtils.getInstance(context).get("token", null);

        initDialogView();
        // Besides filling the picker, this request creates the two default group rows.
        getExpBlockGroupTemplateList();
    }

    private void initDialogView() {
        mDialogView = View.inflate(this, R.layout.dialog_add_test_block, null);
        View tvCancle = mDialogView.findViewById(R.id.tv_cancle);
        tvCancle.setOnClickListener(this);
        View tvConfirm = mDialogView.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        final SuperRecyclerView superRecyclerView = (SuperRecyclerView) mDialogView.findViewById(R.id.recyclerview_test_block);
        superRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mTestBlockTypeAdapter = new TestBlockTypeAdapter();
        superRecyclerView.setAdapter(mTestBlockTypeAdapter);
        superRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TestBlockTypeAdapter adapter = (TestBlockTypeAdapter) superRecyclerView.getAdapter();
                // This local list shadows the activity's mData. It is the picker's template list,
                // and exactly the tapped entry ends up marked as selected.
                List<BlockGroupTypeEntity.GroupTemplateListBean> mData = adapter.mData;
                if(mData != null
                        && mData.size() != 0){
                    for (int i = 0; i < mData.size(); i++) {
                        BlockGroupTypeEntity.GroupTemplateListBean groupTemplateListBean = mData.get(i);
                        if(i == position){
                            groupTemplateListBean.isSelect = true;
                        } else {
                            groupTemplateListBean.isSelect = false;
                        }
                        mData.set(i,groupTemplateListBean);
                    }
                    adapter.update(mData);
                    // Read by the confirm button to pick the template to add.
                    mSelectBlockPosition = position;
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


    }

    private void bindListener() {
        findViewById(R.id.iv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    private void initView() {
        ll_photo_list = ((LinearLayout) findViewById(R.id.ll_photo_list));

        mEditTitle = (EditText) findViewById(R.id.et_title);
        mEditArea = (EditText) findViewById(R.id.et_num);
        mEditSerialNum = (EditText) findViewById(R.id.et_serial_number);
        mEditCustomSerialNum = ((EditText) findViewById(R.id.et_custom_serial_number));
        mEditNode = ((EditText) findViewById(R.id.edit_note));


        findViewById(R.id.img_foot_view).setOnClickListener(this);
        mListView = ((ListView) findViewById(R.id.listview_test_block));
        mAddTestBlockAdapter = new AddTestBlockAdapter();
        mListView.setAdapter(mAddTestBlockAdapter);
        setListViewHeightBasedOnChildren(mListView);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_confirm:
                if(mTestBlockTypeAdapter != null){
                    List<BlockGroupTypeEntity.GroupTemplateListBean> mData = mTestBlockTypeAdapter.mData;
                    if(mData != null
                            && mData.size() != 0){
                        // mSelectBlockPosition keeps its last value between dialog openings and
                        // starts at 0, so it is used only while it still indexes a selected row.
                        if(mSelectBlockPosition >= mData.size() || !mData.get(mSelectBlockPosition).isSelect){
                            return;
                        }
                        BlockGroupTypeEntity.GroupTemplateListBean groupTemplateListBean = mData.get(mSelectBlockPosition);
                        // Choosing a template with id 1 or 2 neither adds a row nor closes the
                        // dialog. Either way the method returns here, so the break below is never
                        // reached from this case.
                        if(groupTemplateListBean.group_template_id != 1
                                && groupTemplateListBean.group_template_id != 2){

                            mAlertDialog.dismiss();
                            TestBlockEntity testBlockEntity = new TestBlockEntity();
                            testBlockEntity.isSelect = true;
                            testBlockEntity.amount = 1;
                            testBlockEntity.group_name = groupTemplateListBean.name;
                            testBlockEntity.group_template_id = groupTemplateListBean.group_template_id;
                            this.mData.add(testBlockEntity);
                            mAddTestBlockAdapter.notifyDataSetChanged();
                            setListViewHeightBasedOnChildren(mListView);

                            // Removed from the picker list so the same template can't be added
                            // twice. mSelectBlockPosition indexes the list shown in the dialog,
                            // which was loaded from mGroupTemplateList when the dialog opened.
                            mGroupTemplateList.remove(mSelectBlockPosition);
                        }
                        return;
                    }
                }
                break;
            case R.id.tv_cancle:
                mAlertDialog.dismiss();
                break;
            case R.id.img_foot_view:
                // The dialog is reloaded each time it opens, so templates that were already added
                // no longer appear.
                mTestBlockTypeAdapter.update(mGroupTemplateList);
                mAlertDialog = Util.showDialogViewBottom(this, R.style.Dialog, 0, mDialogView);
                break;
            case R.id.tv_submit:
                // Cleared on every submit, so a retry after a failed check or a failed request
                // doesn't send duplicate groups.
                mSubmitData.clear();
                mSubmit.clear();

                String title = mEditTitle.getText().toString().trim();
                String area = mEditArea.getText().toString().trim();
                String serialNum = mEditSerialNum.getText().toString().trim();

                String customSerialNum = mEditCustomSerialNum.getText().toString().trim();
                String node = mEditNode.getText().toString().trim();
                if(TextUtils.isEmpty(title)){
                    ToastUtils.shortgmsg(this,"请输入试块部位");
                    return;
                }
                if(TextUtils.isEmpty(area)){
                    ToastUtils.shortgmsg(this,"请输入代表数量");
                    return;
                }
                if(mData != null
                        && mData.size() != 0){

                    int size = mData.size();
                    for (int i = 0; i < size; i++) {
                        TestBlockEntity testBlockEntity = mData.get(i);
                        boolean isSelect = testBlockEntity.isSelect;
                        String time = testBlockEntity.expect_expiration_date;
                        String testName = testBlockEntity.group_name;
                        // Unselected rows are left out of the request, and only selected rows need
                        // a date.
                        if(!isSelect){
                            continue;
                        }
                        if(TextUtils.isEmpty(time)){
                            mHasEmptyGroupName = true;
                            // The row number is 1-based for the user. For example, index 2 is
                            // reported as row 3.
                            ToastUtils.shortgmsg(this,"请选择第"+(i+1)+"条试块分组到期时间");
                            return;
                        }
                        Map map = new HashMap();
                        map.put("group_name",testName);
                        map.put("amount",""+testBlockEntity.amount);
                        map.put("group_template_id",""+testBlockEntity.group_template_id);
                        map.put("expect_expiration_date", ""+testBlockEntity.expect_expiration_date);
                        mSubmitData.add(map);
                    }
                    // mSubmitData is never null here. It is empty when no row is selected.
                    if(mSubmitData == null
                            || mSubmitData.size() == 0){
                        ToastUtils.shortgmsg(this,"请添加试块分组");
                        return;
                    } else {
                        if(TextUtils.isEmpty(serialNum)){
                            ToastUtils.shortgmsg(this,"请输入试块标号");
                            return;
                        }
                        if(TextUtils.isEmpty(customSerialNum)){
                            ToastUtils.shortgmsg(this,"请输入编号");
                            return;
                        }
                        if(TextUtils.isEmpty(node)){
                            ToastUtils.shortgmsg(this,"请输入备注");
                            return;
                        }
                    }

                } else {
                    ToastUtils.shortgmsg(this,"请添加试块");
                    return;
                }

                String path = ConstantUtils.addExpBlock;
                loadStart();

                RequestQueue queue = Volley.newRequestQueue(this.context);

                Map params = new HashMap();

                params.put("project_group_id",mProjectId);
                params.put("position", title);
                params.put("represent_amount",area);
                params.put("mark_number",serialNum);
                params.put("number",customSerialNum);
                params.put("note",node);
                params.put("user_id",mUserId);
                // The groups go as one JSON string with every value a string. A default row gives,
                // for example,
                // {"group_name":name,"amount":"3","group_template_id":"5","expect_expiration_date":"
                // "}.
                params.put("group",JsonUtils.toJSonStr(mSubmitData));


                List<File> fileList = new ArrayList<>();
                if (photoPaths != null && photoPaths.size() > 0) {
                    for (int i = 0; i < photoPaths.size(); i++) {
                        // Entries containing "http" are remote images. Only local files are
                        // uploaded in the "files" part.
                        if(photoPaths.get(i).contains("http")){
                            continue;
                        }
                        File file = new File(photoPaths.get(i));
                        fileList.add(file);
                    }
                }
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("正在上传...");
                queue.add(new MultipartRequest(path, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loadSuccess();
                        progressDialog.dismiss();
                        ToastUtils.shortgmsg(AddTestBlockActivity.this.context, "请检查网络连接是否异常");
                    }
                }, new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        loadSuccess();
                        progressDialog.dismiss();
                        UtilLog.e("tag", "返回的结果" + o.toString());
                        try {
                            JSONObject jsonObj = new JSONObject(o.toString());
                            String errcode = jsonObj.getString("errcode");
                            String content = jsonObj.getString("msg");
                            // errcode arrives as a JSON string and is compared as text. On failure
                            // msg carries the message shown to the user.
                            if ("200".equals(errcode)) {
                                ToastUtils.imgmsg(AddTestBlockActivity.this.context, "上传成功", true);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.imgmsg(AddTestBlockActivity.this.context, content, false);
                            }
                        } catch (Exception e) {
                        }
                    }
                }, "files", fileList, params) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Charset", "UTF-8");
                        // The token is read again from SpUtils when the request is sent, not taken
                        // from mToken.
                        headers.put("Authorization", SpUtils.getInstance(AddTestBlockActivity.this.context).get("token", null));
                        return headers;
                    }
                });
                break;
            case R.id.iv_take_photo:
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                intent.putExtra("water_show", false);
                intent.putExtra("max_num", 9);
                startActivityForResult(intent, PICK_PHOTO);
                break;
        }

    }

    /**
     * 获取试块分组模板列表
     * */
    private void getExpBlockGroupTemplateList() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams pa = new RequestParams();

        pa.addHeader("Authorization",mToken);
        final Dialog dialog = Util.createProgressDialog(this, "正在请求");
        dialog.show();

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getExpBlockGroupTemplateList, pa, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.imgmsg(AddTestBlockActivity.this, "请求失败,请检查网络", false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dialog.dismiss();

                try {
                    JSONObject j = new JSONObject(info.result);
                    String errcode = j.getString("errcode");
                    String msg = j.getString("msg");
                    Log.i("level", msg);
                    if (errcode.equals("200")) {
                        // On success msg carries the payload as a JSON string, which Gson turns
                        // into the template list.
                        BlockGroupTypeEntity blockGroupTypeEntity = JsonUtils.ToGson(msg, BlockGroupTypeEntity.class);
                        List<BlockGroupTypeEntity.GroupTemplateListBean> groupTemplateList = blockGroupTypeEntity.groupTemplateList;
                        mGroupTemplateList.clear();
                        // If the list is null or empty, no default rows are created and submitting
                        // shows "请添加试块".
                        if(groupTemplateList != null
                                && groupTemplateList.size() != 0){
                            mGroupTemplateList.addAll(groupTemplateList);

                            // 默认添加前两个分组模板，各三块
                            BlockGroupTypeEntity.GroupTemplateListBean kangYaGroupBean = groupTemplateList.get(0);
                            if(kangYaGroupBean != null){
                                TestBlockEntity testBlockEntity = new TestBlockEntity();
                                testBlockEntity.isSelect = true;
                                testBlockEntity.amount = 3;
                                testBlockEntity.group_template_id = kangYaGroupBean.group_template_id;
                                // A single space rather than an empty string, so the submit
                                // check's TextUtils.isEmpty passes for this default row, which
                                // hides its date picker and so can never get a date.
                                testBlockEntity.expect_expiration_date = " ";
                                testBlockEntity.group_name = kangYaGroupBean.name;
                                mData.add(testBlockEntity);
                            }
                            BlockGroupTypeEntity.GroupTemplateListBean fangShuGroupBean = groupTemplateList.size() > 1 ? groupTemplateList.get(1) : null;
                            if(fangShuGroupBean != null){
                                TestBlockEntity testBlockEntity = new TestBlockEntity();
                                testBlockEntity.isSelect = true;
                                testBlockEntity.amount = 3;
                                testBlockEntity.expect_expiration_date = " ";
                                testBlockEntity.group_template_id = fangShuGroupBean.group_template_id;
                                testBlockEntity.group_name = fangShuGroupBean.name;
                                mData.add(testBlockEntity);
                            }
                            mAddTestBlockAdapter.notifyDataSetChanged();
                            setListViewHeightBasedOnChildren(mListView);
                            // The first two templates are already rows 0 and 1 of mData. They are
                            // taken out of the picker list so they can't be added a second time
                            // through the dialog.
                            mGroupTemplateList.remove(0);
                            if(!mGroupTemplateList.isEmpty()){
                                mGroupTemplateList.remove(0);
                            }
                        }
                    } else {
                        ToastUtils.imgmsg(AddTestBlockActivity.this, msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 按所有子项的高度设置ListView的高度
     * @param listView 要调整高度的ListView
     */

    public static void setListViewHeightBasedOnChildren(ListView listView) {

        // 获取ListView对应的Adapter

        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {

            return;

        }

        int totalHeight = 0;
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its natural
        // height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers fall only between rows. For example, 3 rows of 100px with a 2px divider give
        // 300 + 2*2 = 304px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
    public class AddTestBlockAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mData == null ? 0 :mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AddTestBlockHolder holder = null;
            if (convertView == null) {
                holder = new AddTestBlockHolder();
                convertView = View.inflate(AddTestBlockActivity.this, R.layout.item_add_test_block, null);
                holder.imgSelect = ((ImageView) convertView.findViewById(R.id.img_select));
                holder.groupName  = ((EditText) convertView.findViewById(R.id.edit_test_name));
                holder.reduce  = ((TextView) convertView.findViewById(R.id.tv_reduce));
                holder.add  = ((TextView) convertView.findViewById(R.id.tv_add));
                holder.num  = ((EditText) convertView.findViewById(R.id.edit_num));
                holder.setTime   = ((RelativeLayout) convertView.findViewById(R.id.rl_set_time));
                holder.chooseTime   = ((TextView) convertView.findViewById(R.id.tv_chosoe_time));
                convertView.setTag(holder);
            } else {
                holder = (AddTestBlockHolder) convertView.getTag();
            }
            holder.groupName.setTag(position);
            holder.reduce.setTag(position);
            holder.add.setTag(position);
            holder.num.setTag(position);
            holder.chooseTime.setTag(position);

            // Rows 0 and 1 are the two default groups, and their date picker row is hidden. Group
            // names are not editable in either branch.
            if(position == 0 || position == 1){
                holder.groupName.setBackground(null);
                holder.groupName.setFocusable(false);
                holder.setTime.setVisibility(View.GONE);
            } else {
                holder.groupName.setBackground(null);
                holder.groupName.setFocusable(false);
                holder.setTime.setVisibility(View.VISIBLE);
            }
            final AddTestBlockHolder finalHolder = holder;
            holder.num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus){
                        String amountText = finalHolder.num.getText().toString();
                        // 数量为空时保留原值
                        if(TextUtils.isEmpty(amountText)){
                            return;
                        }
                        int index = (int) v.getTag();
                        TestBlockEntity testBlockEntity = mData.get(index);
                        testBlockEntity.amount = Integer.valueOf(amountText);
                    }
                }
            });
            holder.groupName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    int index = (int) v.getTag();
                    TestBlockEntity testBlockEntity = mData.get(index);
                    // The name is written back whenever focus changes either way. The row is found
                    // from the view tag, which holds its position.
                    testBlockEntity.group_name = finalHolder.groupName.getText().toString();
                }
            });

            holder.chooseTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    showTimePicker(index);
                }
            });
            TestBlockEntity testBlockEntity = mData.get(position);
            boolean select  = testBlockEntity.isSelect;
            String groupName = testBlockEntity.group_name;
            int amount = testBlockEntity.amount;
            holder.num.setText(amount+"");
            String expect_expiration_date = testBlockEntity.expect_expiration_date;
            // Rows 0 and 1 hold the " " placeholder date, so parsing and showing a date is skipped
            // for them.
            if(position != 0 && position != 1){
                if(!TextUtils.isEmpty(expect_expiration_date)){
                    String yyyyMmDd = TimeTools.parseTime(expect_expiration_date, TimeTools.ZI_YMD);
                    holder.chooseTime.setText(yyyyMmDd);
                }
            }
            if(select){
                holder.groupName.setTextColor(getResources().getColor(R.color.bg_red));
                holder.num.setTextColor(getResources().getColor(R.color.bg_red));

                if(position == 0 || position == 1){
                    holder.imgSelect.setBackgroundResource(R.drawable.img_check_mark);
                } else{
                    holder.imgSelect.setBackgroundResource(R.drawable.img_select_red_rounded_square);
                }
            } else {
                holder.groupName.setTextColor(getResources().getColor(R.color.black));
                holder.num.setTextColor(getResources().getColor(R.color.black));
                holder.imgSelect.setBackgroundResource(R.drawable.qh_project_no_select);
            }
            holder.groupName.setText(groupName);
            holder.imgSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two default groups can't be deselected, so they are always submitted.
                    if(position == 0 || position == 1){
                        return;
                    }
                    TestBlockEntity testBlockEntity = mData.get(position);
                    boolean select = !testBlockEntity.isSelect;
                    testBlockEntity.isSelect = select;
                    mData.set(position,testBlockEntity);
                    notifyDataSetChanged();
                }
            });
            holder.reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    TestBlockEntity testBlockEntity = mData.get(index);
                    int amount = testBlockEntity.amount;
                    // The minus button never lowers a count below 1.
                    if(amount > 1){
                        --amount;
                        testBlockEntity.amount = amount;
                        mData.set(index,testBlockEntity);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    TestBlockEntity testBlockEntity = mData.get(index);
                    int amount = testBlockEntity.amount;
                    // The plus button stops at 999.
                    if(amount != 999){
                        ++amount;
                        testBlockEntity.amount = amount;
                        mData.set(index,testBlockEntity);
                        notifyDataSetChanged();
                    }
                }
            });


            return convertView;
        }

        public class AddTestBlockHolder{
            public ImageView imgSelect;
            public EditText groupName;
            public TextView reduce;
            public EditText num;
            public TextView add;
            public RelativeLayout setTime;
            public TextView chooseTime;
        }
    }

    /**
     * One group row. amount is the number of blocks, and expect_expiration_date holds the date
     * string from the picker, or " " for the default rows.
     */
    public class TestBlockEntity{
        public boolean isSelect;
        public String group_name;
        public int amount;
        public int group_template_id;
        public String expect_expiration_date;
        public String time;
    }
    /**
     * Highlights tvSelect at 16sp in black with a line background, and resets tvNOtSelect to 14sp
     * in gray with no background.
     */
    public void setSelect(TextView tvSelect,TextView tvNOtSelect) {
        tvSelect.setBackgroundResource(R.drawable.layer_list_top_bottom_line);
        tvSelect.setTextSize(16);
        tvSelect.setTextColor(getResources().getColor(R.color.black));

        tvNOtSelect.setBackground(null);
        tvNOtSelect.setTextSize(14);
        tvNOtSelect.setTextColor(getResources().getColor(R.color.font_gray));
    }
    private String newTime;
    /**
     * 显示时间选择器
     *
     * @param position 数据项位置
     */
    private void showTimePicker(final int position) {
        newTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView mTvClear = (TextView) view.findViewById(R.id.tv_clear);

        tpv.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String year) {
                // newTime is cleared when the popup opens, so a row confirmed without moving the
                // wheel gets the current time.
                newTime = TimeTools.createTime(year);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If no date has been chosen in this popup, the current time is used.
                if(TextUtils.isEmpty(newTime)){
                    newTime = TimeTools.getCurTimeStamp();
                }
                mData.get(position).expect_expiration_date = newTime;
                mAddTestBlockAdapter.notifyDataSetChanged();
                pw_timepicker.dismiss();
            }
        });


        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed while the popup is open. The dismiss listener restores full alpha
        // for every way the popup closes.
        Util.setScreenAlpha(AddTestBlockActivity.this, 0.7f);
        pw_timepicker.setContentView(view);
        // A background drawable is set so touches outside the popup and the back key can dismiss
        // it on older platform versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(mEditTitle, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(AddTestBlockActivity.this, 1f);

            }
        });

    }
    private void updateAttendanceDepartmentOpen() {
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PICK_PHOTO) {
            // Each returned path is appended, so photos from repeated picks accumulate in
            // photoPaths and in ll_photo_list.
            ArrayList<String> paths = data.getStringArrayListExtra("picker_result");
            for (int i = 0; i < paths.size(); i++) {
                addPicToList(paths.get(i), "");
            }
        }
    }
    /**
     * Adds a local path or URL to photoPaths and shows a thumbnail for it.
     * tender_announcement_mime_id is used only when a remote photo is deleted.
     */
    private void addPicToList(final String mime, final String tender_announcement_mime_id) {
        photoPaths.add(mime);
        final View v = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) v.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util
                .dip2px(context, 50));
        params2.rightMargin = Util.dip2px(context, 10);
        // This tag is only provisional. Once the view is added, the loop at the end renumbers
        // every child so that its tag equals its index in ll_photo_list.
        v.setTag(ll_photo_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);

        if (mime.startsWith("http")) {
            Glide.with(context).load(Uri.parse(mime)).error
                    (R.drawable.ic_photo_loading).into(iv_task_content);

        } else {
            ImageLoader.getInstance().displayImage("file://" + mime, iv_task_content);
        }

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View button) {
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(mime)) {
                                // Only remote photos record their id for deletion. Locally picked
                                // photos were added with an empty id.
                                if (mime.contains("http")) {
                                    delete_files.add(tender_announcement_mime_id);
                                }
                                photoPaths.remove(i);
                            }
                        }
                        // The tag is the view's current index in ll_photo_list. It stays correct
                        // only because every add and every removal renumbers all children.
                        int index = (int) v.getTag();
                        ll_photo_list.removeViewAt(index);

                        // Tags are renumbered after a removal so they match the shifted indices.
                        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                            ll_photo_list.getChildAt(i).setTag(i);
                        }

                    }
                }, new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View button) {

                    }
                });
                return true;
            }
        });

        ll_photo_list.addView(v, params2);

        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }

}
