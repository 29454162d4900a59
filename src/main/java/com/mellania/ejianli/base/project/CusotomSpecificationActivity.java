package com.mellania.ejianli.base.project;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MySwipeListView;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists custom reference data in personal space (mType 2) or project space (mType 1) and opens its
 * folders and files. A file can be copied or shared into a folder of the other space through a
 * folder chooser and a rename dialog.
 */
public class CusotomSpecificationActivity extends BaseActivity {
    private MySwipeListView slv_party;
    private RequestResult requestResult;
    private String parent_custom_id;
    private static final int GET_FILE_CODE = 100;
    private Button mPersona;

    /**
     * 2 is personal space and 1 is project space. It starts at 2 to match the personal button
     * selected in onCreate.
     */
    private int mType = 2;
    private Button mProject;
    private String mSharefilrId;
    private String mShare_folder_id;
    private String mShareFielName;
    private View mDialogView;
    private TextView mDialogHint;
    private EditText mEditRename;
    private AlertDialog mAlertDialog;
    private TextView mDialogFolderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        setViewLoad(R.layout.activity_cusotom_specification, R.id.ll_title, R.id.lv_base_listview);
        fetchIntent();
        bindViews();
        bindListeners();
        initData();
        getDatas();
        setSelect(mPersona,mProject);
    }
    /**
     * The first button becomes the selected one with red text; the second is cleared to white
     * text.
     */
    public void setSelect(Button button,Button button1) {
        button1.setSelected(false);
        button1.setTextColor(getResources().getColor(R.color.white));
        button.setSelected(true);
        button.setTextColor(getResources().getColor(R.color.font_red));
    }
    private void bindViews() {
        slv_party = (MySwipeListView) findViewById(R.id.slv_base_swipelistview);
        mPersona = (Button) findViewById(R.id.btn_persona);
        mProject = (Button) findViewById(R.id.btn_project);
        initDialogView();
    }

    private void initDialogView() {
        mDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_copy_data, null);
        // The dialog buttons route to onClick of this activity.
        mDialogView.findViewById(R.id.bt_cancel).setOnClickListener(this);
        mDialogView.findViewById(R.id.bt_ok).setOnClickListener(this);
        mDialogView.findViewById(R.id.btn_choose_dir).setOnClickListener(this);
        mEditRename = (EditText) mDialogView.findViewById(R.id.edt_rename);
        mDialogHint = (TextView) mDialogView.findViewById(R.id.tv_copy_to);
        mDialogFolderName = (TextView) mDialogView.findViewById(R.id.tv_folder_name);
    }

    private void fetchIntent() {
        parent_custom_id = getIntent().getStringExtra("parent_custom_id");
    }

    private void initData() {
        slv_party.setPullLoadEnable(false);
        slv_party.setPullRefreshEnable(false);
    }

    private void bindListeners() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        mPersona.setOnClickListener(this);
        mProject.setOnClickListener(this);
        slv_party.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions run one higher than indexes into customs, so the row at position 1 is
                // customs[0]; a click reported at position 0 would ask for index -1.
                RequestResult.File file = requestResult.customs.get(position - 1);

                // is_file 0 marks a folder, which opens the next level in the same space. Any
                // other value is opened as a file.
                if (file.is_file == 0) {
                    Intent intent = new Intent(context, ReferenceCustomActivity.class);
                    intent.putExtra("parent_custom_id", file.custom_id + "");
                    intent.putExtra("title", file.name);
                    intent.putExtra("type", mType);
                    startActivity(intent);
                }else {
                    openAllFile(context,file.url,file.name);
                }
            }
        });
    }

    private void getDatas() {
        // 获取sp中的数据
        String token = SpUtils.getInstance(context).get("token", null);

        // 发送网络请求
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        // 设置当前请求网络缓存超时
        httpUtils.configCurrentHttpCacheExpiry(0L);
        RequestParams params = new RequestParams();
        // 请求头的封装
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        // A folder screen receives the folder's custom_id as parent_custom_id. When the extra is
        // missing or empty, the parameter is left out.
        if(!StringUtil.isNullOrEmpty(parent_custom_id)){
            params.addQueryStringParameter("parent_custom_id", parent_custom_id);
        }
        // belong carries mType: 2 for personal, 1 for project.
        params.addQueryStringParameter("belong", ""+mType);
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDocGuiCustom,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                        ToastUtils.shortgmsg(context, context.getResources()
                                .getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String message = jsonObject.getString("msg");
                            // The loading state is cleared for any response that parses. An
                            // errcode other than 200 then switches to the no-network view and
                            // shows msg.
                            loadSuccess();
                            if (Integer.parseInt(errcode) == 200) {
                                // On 200, msg holds the JSON of the listing rather than a text
                                // message.
                                requestResult = JsonUtils.ToGson(message, RequestResult.class);
                                if (Util.isListNotNull(requestResult.customs)) {
                                    slv_party.setAdapter(new MyAdapter(context, requestResult.customs));
                                } else {
                                    loadNoData();
                                }
                            } else {
                                loadNonet();
                                ToastUtils.shortgmsg(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        addXUtilThread(handler);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_persona:
                setSelect(mPersona,mProject);
                // Switching tabs reloads the listing for the new space.
                mType = 2;
                getDatas();
                break;
            case R.id.btn_project:
                setSelect(mProject,mPersona);
                mType = 1;
                getDatas();
                break;
            case R.id.bt_cancel:
                mAlertDialog.dismiss();
                break;
            case R.id.bt_ok:
                if (TextUtils.isEmpty(mEditRename.getText().toString())) {
                    ToastUtils.centermsg(this,"请输入重名名");
                    return;
                }
                mAlertDialog.dismiss();
                shareFile();
                break;
            case R.id.btn_choose_dir:
                // The chooser always opens the other space. Browsing project data (mType 1) picks
                // a folder in personal data (type 2), and browsing personal data (mType 2) picks
                // one in project data (type 1).
                if(mType == 1){
                    chooseFile(2);
                }else if(mType == 2){
                    chooseFile(1);
                }
                break;
        }
    }
    private void shareFile() {
        // 获取sp中的数据
        String token = SpUtils.getInstance(context).get("token", null);

        // 发送网络请求
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        // 设置当前请求网络缓存超时
        httpUtils.configCurrentHttpCacheExpiry(0L);
        RequestParams params = new RequestParams();
        // 请求头的封装
        params.addHeader("Authorization", token);

        Gson gson = new Gson();
        Map<String, String> map = new HashMap<String, String>();
        map.put("custom_id", mSharefilrId);
        // If no folder came back from the chooser, mShare_folder_id is null or empty, and "0" is
        // sent as the folder id.
        if(TextUtils.isEmpty(mShare_folder_id)){
            map.put("folder_custom_id","0");
        }else{
            map.put("folder_custom_id",mShare_folder_id);
        }
        //重命名
        String newName = mEditRename.getText().toString();
        // bt_ok already refuses an empty name, so on that path rename is always sent.
        if (!TextUtils.isEmpty(newName)) {
            map.put("rename",newName);
        }

        // copyType names the destination space, which is the opposite of mType. This matches the
        // chooser type used by btn_choose_dir and by the row share and copy buttons.
        if(mType == 1){ //项目
            map.put("copyType","2");
        }else if(mType == 2){
            map.put("copyType","1");
        }

        try {
            StringEntity stringEntity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.copyDocGuiCustome,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                        ToastUtils.shortgmsg(context, context.getResources()
                                .getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String message = jsonObject.getString("msg");
                            loadSuccess();
                            if (Integer.parseInt(errcode) == 200) {
                                // A successful copy or share closes this screen.
                                finish();
                            } else {
                                ToastUtils.shortgmsg(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        addXUtilThread(handler);
    }

    /**
     * @param type 1项目 2个人
     */
    public void chooseFile(int type){
        // Opens the folder chooser for the given space. Its result returns to onActivityResult
        // under GET_FILE_CODE with the share_folder_id and share_folder_name extras.
        Intent intent = new Intent(context, ReferenceCustomActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("need_file", "0");
        startActivityForResult(intent, GET_FILE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == GET_FILE_CODE) {
            if(mType == 2){
                mDialogHint.setText("确定将该资料分享到项目资料中");
            }else{
                mDialogHint.setText("确定将该资料拷贝到个人资料中？");
            }
            // The dialog view is inflated once and reused. A new dialog is built only when none is
            // showing, so returning from the chooser while it is open just updates its fields.
            if (mAlertDialog == null||(!mAlertDialog.isShowing())) {
                mAlertDialog = Util.showDialogView(this,R.style.Dialog,1,mDialogView);
            }
            // The rename field is reset to the chosen file's name on every return from the
            // chooser, which drops any earlier edit.
            mEditRename.setText(mShareFielName);
            mShare_folder_id = data.getStringExtra("share_folder_id");
            String share_folder_name = data.getStringExtra("share_folder_name");
            showPath(share_folder_name);
        }
    }

    public void showPath(String share_folder_name){
        if(TextUtils.isEmpty(share_folder_name)){
            // The labels name the destination space, so personal browsing (mType 2) shows the
            // project label. An empty folder name shows the space alone.
            if(mType == 2){
                mDialogFolderName.setText("项目");
            }else{
                mDialogFolderName.setText("个人");
            }
        }else{
            if(mType == 2){
                mDialogFolderName.setText("项目-"+share_folder_name);
            }else{
                mDialogFolderName.setText("个人-"+share_folder_name);
            }
        }
    }


    private class MyAdapter extends BaseListAdapter<RequestResult.File> {


        public MyAdapter(Context context, List<RequestResult.File> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                View contentView = View.inflate(context, R.layout.item_reference_data, null);
                View menuView = View.inflate(context, R.layout.item_menu_document, null);
                SwipeItemLayout swipeItemLayout = new SwipeItemLayout(contentView, menuView, null, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) swipeItemLayout.findViewById(R.id.tv_reference_data);
                holder.iv_icon = (ImageView) swipeItemLayout.findViewById(R.id.iv_file);
                holder.v_line = swipeItemLayout.findViewById(R.id.v_line);
                holder.img_right = (ImageView) swipeItemLayout.findViewById(R.id.img_right);
                holder.ll_share = swipeItemLayout.findViewById(R.id.ll_share_file);
                holder.ll_copy = swipeItemLayout.findViewById(R.id.ll_copy_file);
                swipeItemLayout.setTag(holder);
                view = swipeItemLayout;
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            final RequestResult.File file = list.get(position);
            holder.tv_name.setText(file.name);
            if (file.is_file == 0) {
                holder.ll_share.setVisibility(View.GONE);
                holder.ll_copy.setVisibility(View.GONE);
                holder.iv_icon.setImageResource(R.drawable.refencece_data_file);
                holder.img_right.setBackgroundResource(R.drawable.right_arrow);
            } else {
                holder.ll_share.setVisibility(View.VISIBLE);
                holder.ll_copy.setVisibility(View.VISIBLE);
                holder.img_right.setBackgroundResource(R.drawable.img_down_data);
                holder.iv_icon.setImageResource(R.drawable.reference_file_pic);
                // File rows show exactly one action: share in personal data, copy in project data.
                // Folder rows show neither.
                if(mType == 2){  //个人
                    holder.ll_share.setVisibility(View.VISIBLE);
                    holder.ll_copy.setVisibility(View.GONE);
                }else{          //项目
                    holder.ll_share.setVisibility(View.GONE);
                    holder.ll_copy.setVisibility(View.VISIBLE);
                }
            }
            // The divider is hidden on every row.
            holder.v_line.setVisibility(View.GONE);
            // Listeners are set on every bind because a recycled row still holds the previous
            // file. Each listener captures the file at this position.
            holder.ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The target file is kept in fields because the flow finishes later, in
                    // onActivityResult and then shareFile.
                    mSharefilrId = file.custom_id;
                    mShareFielName = file.name;
                    chooseFile(1);
                }
            });
            holder.ll_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSharefilrId = file.custom_id;
                    mShareFielName = file.name;
                    chooseFile(2);
                }
            });
            holder.img_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAllFile(context,file.url,file.name);
                }
            });
            return view;
        }

        class ViewHolder {
            public TextView tv_name;
            public ImageView iv_icon;
            public View v_line;
            public ImageView img_right;
            public View ll_share;
            public View ll_copy;
        }
    }

    /**
     * Field names match the response keys read by Gson. custom_id and parent_custom_id are
     * strings, so they go into intents and request bodies unchanged.
     */
    private class RequestResult implements Serializable {
        public List<File> customs;

        public class File implements Serializable {
            public String insert_time;
            public int level;
            public String url;
            public String name;
            public int is_file;
            public String insert_unit_id;
            public String parent_custom_id;
            public String custom_id;
            public String insert_user_id;
            public String project_group_id;
            public int type;
        }
    }

    static class ViewHolder {
        public RelativeLayout ll_reference_data;
        public TextView tv_reference_data;
    }

}
