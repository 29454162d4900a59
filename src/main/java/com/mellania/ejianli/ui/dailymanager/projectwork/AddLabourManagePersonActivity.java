package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.LabourManagePersonBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

import org.json.JSONObject;

/**
 * 新增劳务管理人员
 */
public class AddLabourManagePersonActivity extends BaseActivity {

    private ImageView iv_back;
    private View view_top;
    private TextView tv_manage_name;
    private TextView tv_finish;
    private SuperRecyclerView super_recycler_view;
    private String project_group_id;
    /**
     * Null until getData receives a non-empty list.
     */
    private List<LabourManagePersonBean.UserBean> userBeanList;
    private PersonAdapter personAdapter;
    private String manage_name;
    /**
     * Null until a row is tapped. Only one id is held at a time.
     */
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_add_labour_manage_person, R.id.ll_top, R.id.ll_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)//当系统版本为5.0以上时，需要执行以下方法
        {
            StatusBarUtil.setImgTransparent(AddLabourManagePersonActivity.this);
        }
        // fetchIntent must run before getData, because getData sends project_group_id, which is
        // read here.
        fetchIntent();
        bindViews();
        setListener();
        initDatas();
        getData();
        // If the caller passes no "manage_name" extra, manage_name is null and the label reads
        // "null".
        tv_manage_name.setText("当前管理人员：" + manage_name);
    }

    /**
     * 获取外界数据
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        manage_name = getIntent().getStringExtra("manage_name");
    }

    /**
     * 获取控件
     */
    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        view_top = findViewById(R.id.view_top);
        tv_manage_name = (TextView) findViewById(R.id.tv_manage_name);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)//当系统版本为5.0以上时，需要执行以下方法
        {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化 数据
     */
    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
                R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    /**
     * 设置监听
     */
    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        // Single-choice selection. Every flag is cleared before the tapped row is marked, so at
        // most one person is selected. Rows exist only after getData has set userBeanList and the
        // adapter, so the list is non-null here.
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < userBeanList.size(); i++) {
                    userBeanList.get(i).isSelect = false;
                }
                // The chosen id is kept apart from the flags so tv_finish can check it without
                // scanning the list.
                user_id = userBeanList.get(position).user_id;
                userBeanList.get(position).isSelect = true;
                personAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_finish:
                // Submitting needs a tapped row. user_id stays null until then, and
                // TextUtils.isEmpty treats null as empty.
                if (!TextUtils.isEmpty(user_id)) {
                    addPerson();
                } else {
                    ToastUtils.shortgmsg(context, "请选择人员！");
                }
                break;
        }
    }

    private void addPerson() {
        RequestParams params = new RequestParams();
        // The token is read with a null default here, whereas the model class uses getString with
        // "".
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils httpUtils = new HttpUtils();
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("project_group_id",project_group_id);
        // The dialog is dismissed in both callbacks before any parsing, so a bad body cannot leave
        // it showing.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.lacoutForceAdminAdd, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--" + s);
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                dialog.dismiss();
                try {
                    JSONObject responseObject = new JSONObject(responseInfo.result);
                    String errcode = responseObject.getString("errcode");
                    String msg = responseObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "添加成功");
                        // RESULT_OK tells the launching screen that a manager was added, so it can
                        // reload.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        params.addQueryStringParameter("project_group_id", project_group_id);
        HttpUtils httpUtils = new HttpUtils();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getNotLacoutForceAdmins, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading state ends as soon as any response arrives. An empty user list then
                // switches to the no-data view, and a non-200 errcode shows the no-network view.
                loadSuccess();
                try {
                    JSONObject respObject = new JSONObject(responseInfo.result);
                    String errcode = respObject.getString("errcode");
                    String msg = respObject.getString("msg");
                    UtilLog.e("tag", "" + responseInfo.result.toString());
                    if (errcode.equals("200")) {
                        LabourManagePersonBean labourManagePersonBean = JsonUtils.ToGson(msg, LabourManagePersonBean.class);
                        // The adapter is created only for a non-empty list. getItemCount and
                        // onBindViewHolder therefore never see a null userBeanList.
                        if (labourManagePersonBean.users!=null&&labourManagePersonBean.users.size()>0){
                            // The list is replaced, not merged, and no previous selection carries
                            // over.
                            userBeanList = labourManagePersonBean.users;
                            personAdapter = new PersonAdapter();
                            super_recycler_view.setAdapter(personAdapter);
                        }else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Static, so holders hold no reference to the activity.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView civ_user_pic;
        public TextView tv_name;
        public TextView tv_position;
        public TextView tv_unit_name;
        public ImageView iv_select;

        public LocalViewHolder(View view) {
            super(view);
            civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_position = (TextView) view.findViewById(R.id.tv_position);
            tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
        }
    }

    class PersonAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_add_labour_person, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            LabourManagePersonBean.UserBean user = userBeanList.get(position);
            // user_pic is parsed as a Uri. headicon is shown while loading and when the load
            // fails.
            Glide.with(context).load(user.user_pic == null ? null : Uri.parse(user.user_pic)).placeholder(R.drawable.headicon).error(R.drawable.headicon).into(holder.civ_user_pic);
            holder.tv_name.setText(user.name);
            holder.tv_position.setText(user.user_type_name);
            holder.tv_unit_name.setText(user.unit_name);
            // Both branches are needed because holders are recycled. Without the reset, a reused
            // row would keep the previous row's selected state.
            if (user.isSelect) {
                holder.iv_select.setSelected(true);
            }else {
                holder.iv_select.setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            return userBeanList.size();
        }
    }
}
