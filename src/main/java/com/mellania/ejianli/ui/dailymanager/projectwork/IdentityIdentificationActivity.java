package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.IdentityIdentificationBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.teamandgroup.ConfirmResultSearchActivity;
import com.mellania.ejianli.ui.teamandgroup.TeamAndGroupPersonDetailsActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 务 工 实 名 认 证
 */

public class IdentityIdentificationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private static final int TO_ZHAOXIANGJI = 1;
    private static final int SEARCH_CONDITION = 2;
    private ImageView iv_back;
    private ImageView iv_more;
    private TextView tv_count;
    private SuperRecyclerView super_recycler_view;
    private View view_top;


    private String project_group_id;
    private int pageIndex = 0;
    private int pageSize = 20;
    private IdentityIdentificationBean identityIdentificationBean;
    private boolean isFirst = true;
    private String xiangce;
    private String user_type_name;
    private String name;
    private String is_authentication = "-1";
    private List<IdentityIdentificationBean.UserBean> userBeanList = new ArrayList<>();
    private UserAdapter userAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_identity_identification, R.id.ll_top, R.id.super_recycler_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //设置状态栏透明
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();

        setListener();
        getData();
        browseRecordAdd("80");
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
    }


    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        tv_count = (TextView) findViewById(R.id.tv_count);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        view_top = findViewById(R.id.view_top);
        // The top spacer appears only where the status bar was made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }


    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(
                R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes userBeanList directly, so it must match the adapter's order.
                IdentityIdentificationBean.UserBean userBean = userBeanList.get(position);
                Intent details = new Intent(context, TeamAndGroupPersonDetailsActivity.class);
                details.putExtra("user_id", userBean.user_id);
                details.putExtra("is_authentication", userBean.is_authentication);
                startActivity(details);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));



    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                showMorePW();
                break;

        }
    }

    private void showMorePW() {
        final PopupWindow pw_order = new PopupWindow(context);
        View view = View.inflate(context, R.layout.pw_identity_identification, null);
        TextView tv_identity = (TextView) view.findViewById(R.id.tv_identity);
        TextView tv_search = (TextView) view.findViewById(R.id.tv_search);

        tv_identity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_order.dismiss();
                //打开相机
                if (PermissionUtils.applyCameraPermission(IdentityIdentificationActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                    String state = Environment.getExternalStorageState();
                    // The camera is started only while external storage is mounted; otherwise a
                    // toast asks for an SD card.
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                        startActivityForResult(getImageByCamera, TO_ZHAOXIANGJI);
                    } else {
                        Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_order.dismiss();
                //跳转到条件搜索界面
                Intent intent = new Intent(context, IdentificationSearchActivity.class);
                startActivityForResult(intent, SEARCH_CONDITION);
            }
        });
        pw_order.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_order.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_order.setContentView(view);// 设置布局
        pw_order.setBackgroundDrawable(new BitmapDrawable());// 空的背景。点击外部才会消失
        pw_order.setFocusable(true);// 是否获取焦点，默认为flase
        pw_order.setOutsideTouchable(true);//点击外部可以消失
        pw_order.setAnimationStyle(R.style.AnimationPreview);

        // Below N the popup drops down from iv_more. From N on it is placed at a fixed offset of
        // 16 and 190 from the window's top right.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            pw_order.showAsDropDown(iv_more, 0, 0);
        } else {
            pw_order.showAtLocation(iv_more, Gravity.RIGHT | Gravity.TOP, 16, 190);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK) {
            // 相机操作成功
            xiangce = AlbumUtils.getPhoto(data, context);
            Intent intent = new Intent(context, ConfirmResultSearchActivity.class);
            intent.putExtra("path", xiangce);
            startActivity(intent);
        } else if (requestCode == SEARCH_CONDITION && resultCode == RESULT_OK) {
            //拿到搜索条件
            is_authentication = data.getStringExtra("is_authentication");
            name = data.getStringExtra("name");
            user_type_name = data.getStringExtra("user_type_name");
            //请求数据
            pageIndex = 0;
            isFirst = true;
            getData();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 0;
        isFirst = true;
        getData();
    }

    @Override
    public void onRefresh() {
        // isFirst is left false here, so a pull-to-refresh shows only the swipe indicator, not the
        // full-page loading state. Page 1 then replaces the list.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The more-progress view is hidden before deciding whether another page exists.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Only loads more while fewer rows are held than the server total. With a total of 45 and
        // pageSize 20, pages 1, 2 and 3 give 20, 40 and 45 rows, then loading stops.
        if (userBeanList.size() < identityIdentificationBean.totalRecorder) {
            getData();
        }
    }

    private void getData() {
        // The page number is advanced before the request, so callers reset it to 0 to get page 1.
        // Failure paths step it back so the same page is asked for again.
        pageIndex++;
        // The loading state is shown only on the first load after create, reload or a new search.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        // This local hides the field filled in fetchIntent, so each request reads the value from
        // preferences again, with a null default.
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // Name and type filters are sent only when non-empty. is_authentication is always sent,
        // starting at "-1" until a search returns a value.
        if (!TextUtils.isEmpty(name)) params.addQueryStringParameter("name", name);
        if (!TextUtils.isEmpty(user_type_name)) params.addQueryStringParameter("user_type_name", user_type_name);
        params.addQueryStringParameter("is_authentication", is_authentication + "");
        UtilLog.e("tag",name+"---"+user_type_name+"---"+is_authentication);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getLabourForceGroupUser, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Page 1 failing leaves nothing on screen, so it shows the no-network state. Later
                // pages keep their rows and only toast.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag",s.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                // Undo the increment so the next load or refresh asks for the same page again.
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag",responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        identityIdentificationBean = JsonUtils.ToGson(msg, IdentityIdentificationBean.class);
                        tv_count.setText("共" + identityIdentificationBean.totalRecorder+"人");

                        // With a total of 0 the empty state is shown, and the list and adapter
                        // keep their previous contents.
                        if (identityIdentificationBean.totalRecorder > 0) {
                            if (pageIndex == 1) {
                                userBeanList.clear();
                                // From here the field points at the response's own list, so later
                                // pages are appended into that object. The adapter reads the field
                                // at bind time, so it always shows the current list.
                                userBeanList = identityIdentificationBean.users;
                                // A new adapter is attached for each first page, and load-more is
                                // turned off until the next request.
                                userAdapter = new UserAdapter();
                                super_recycler_view.setAdapter(userAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (identityIdentificationBean.users != null) {
                                    userBeanList.addAll(identityIdentificationBean.users);
                                }
                                userAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                            // A non-200 errcode is handled like a network failure, with the server
                            // msg shown to the user.
                            if (pageIndex == 1) {
                                loadNonet();
                                ToastUtils.shortgmsg(context, msg);
                            } else {
                                ToastUtils.shortgmsg(context, "请求失败" + msg);
                            }
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds rows from the userBeanList field, read each time it binds.
     */
    class UserAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_identity_identification, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            IdentityIdentificationBean.UserBean userBean = userBeanList.get(position);
            Glide.with(context).load(userBean.user_pic == null ? null : Uri.parse(userBean.user_pic))
                    .error(R.drawable.pepple)
                    .placeholder(R.drawable.pepple)
                    .into(holder.civ_user_pic);
            holder.tv_name.setText(userBean.user_name);
            holder.tv_specialty.setText(userBean.speciaty_desc);

            // Only "1" counts as authenticated; any other value shows as not authenticated.
            if ("1".equals(userBean.is_authentication)) {
                holder.tv_confirm.setText("已认证");
                holder.tv_confirm.setTextColor(getResources().getColor(R.color.bg_red));
            } else {
                holder.tv_confirm.setText("未认证");
                holder.tv_confirm.setTextColor(getResources().getColor(R.color.font_black));
            }

            // "1" and "2" show the orange and red age icons; every other value hides the icon,
            // since rows are reused.
            switch (userBean.age_warning){
                case "1"://橙色  快报废
                    holder.age_waring.setVisibility(View.VISIBLE);
                    holder.age_waring.setImageResource(R.drawable.icon_age_waring_orange);
                    break;
                case "2"://红色  已报废
                    holder.age_waring.setVisibility(View.VISIBLE);
                    holder.age_waring.setImageResource(R.drawable.icon_age_waring_red);
                    break;
                case "3":
                    holder.age_waring.setVisibility(View.GONE);
                    break;
                default:
                    holder.age_waring.setVisibility(View.GONE);
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return userBeanList.size();
        }

    }

    /**
     * Static, so holders keep no reference to the activity.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView civ_user_pic;
        public TextView tv_name, tv_confirm;
        public ImageView age_waring;
        public TextView tv_specialty;

        public LocalViewHolder(View itemView) {
            super(itemView);
            civ_user_pic = (CircleImageView) itemView.findViewById(R.id.civ_user_pic);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_specialty = ((TextView) itemView.findViewById(R.id.tv_specialty));
            tv_confirm = (TextView) itemView.findViewById(R.id.tv_confirm);
            age_waring= (ImageView) itemView.findViewById(R.id.age_waring);
        }
    }


}
