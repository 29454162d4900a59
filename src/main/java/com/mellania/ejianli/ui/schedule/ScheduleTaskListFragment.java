package com.mellania.ejianli.ui.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmFileLists;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.ProjectUnitActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MySwipeListView;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.fasterxml.jackson.databind.ObjectMapper;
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

public class ScheduleTaskListFragment extends BaseFragment {

    private MySwipeListView slv_schedule_task;

    private View view;
    private String type;
    private String is_private;
    private String token;
    private String project_group_id;
    private String mUnit_id;
    private String authority;
    private List<GetSmFileLists.SmFile> fileLists = new ArrayList<GetSmFileLists.SmFile>();
    private BroadcastReceiver mItemViewListClickReceiver;
    private LocalBroadcastManager broadcastManager;
    private boolean isFirst = true;

    private PopupWindow pw;

    private String file_id;
    private LinearLayout ll_fragment_schedule;

    /**
     * The TYPE_* values are sent as the "type" field of shareSmFile, and IS_COPY_* as "is_copy".
     */
    private final int TYPE_PRIVATE = 0;
    private final int TYPE_SHARE = 1;
    private final int TYPE_COPY = 2;
    private final int IS_COPY_NO = 0;
    private final int IS_COPY_YES = 1;
    private final int LOOK_DETAIL = 3;

    private String mFile_name;
    private List<UserOfProject.MsgEntity.UnitsEntity> shareUnits;
    /**
     * Request code for the unit picker; its result reopens the share popup.
     */
    private static final int SHARE_COMPANY = 5;
    private String mCurrentUserAuthority;//任务权限
    private String mFromPage;//是否从“项目首页”进入
    private boolean mCurrentUnitIsJiafang;//当前单位是否是甲方
    private int mFileModule;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_schedule_task_list, 0, R.id.slv_schedule_task);
        fetchIntent();
        bindViews();
        initDatas();
        bindListener();

        return view;
    }

    public void refresh() {
        getData();
    }

    /**
     * Reloads only for broadcasts marked newplan whose type matches this list's type.
     */
    private void registerBoardcast() {
        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("addSchedulePlan");

        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean newplan = intent.getBooleanExtra("newplan", false);
                String type1 = intent.getStringExtra("type");
                if (newplan) {
                    if (type1.equals(type)) getData();
                }
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);

    }

    private void bindListener() {
        slv_schedule_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // Reported positions run one ahead of the fileLists index, so the first plan
                // arrives as position 1 and is read at index 0.
                if ("2".equals(fileLists.get(position - 1).create_from)) {
                    // Plans whose create_from is "2" open in the Excel viewer; every other plan
                    // opens the task detail screen.
                    intent = new Intent(context, ExcelDetailShow2Activity.class);
                } else {
                    intent = new Intent(context, ScheduleTaskDetailActivity.class);
                }
                intent.putExtra("file_id", fileLists.get(position - 1).file_id);
                intent.putExtra("pager_type", 1);
                intent.putExtra("file_name", fileLists.get(position - 1).file_name);
                intent.putExtra("is_standard", fileLists.get(position - 1).is_standard);
                intent.putExtra("is_private", is_private);
                intent.putExtra("authority", authority);
                if (!TextUtils.isEmpty(mCurrentUserAuthority)) {
                    intent.putExtra("currentuserauthority", mCurrentUserAuthority);
                }
                if (!TextUtils.isEmpty(mFromPage)) {
                    intent.putExtra("from_page", mFromPage);
                }
                // type must hold an integer string here, since Integer.parseInt throws on null or
                // non-numeric text.
                intent.putExtra("task_type", Integer.parseInt(type));
                intent.putExtra("file_module", mFileModule);
                startActivity(intent);
            }
        });
        slv_schedule_task.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // When mofidyJiafang is true, returning false means no menu opens and the click is
                // not consumed.
                if (mofidyJiafang()) return false;
                showAssignTask(fileLists.get(position - 1));
                return true;
            }
        });
        slv_schedule_task.setXListViewListener(new MySwipeListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void showAssignTask(final GetSmFileLists.SmFile smFile) {
        final String userId = SpUtils.getInstance(context).get("user_id", null);
        final String userLevel = SpUtils.getInstance(context).get("level", null);
        final PopupWindow pwAssignTask = new PopupWindow(context);
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        // The popup takes 80% of the display width; a 1080 px display gives 864 px.
        int width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        pwAssignTask.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwAssignTask.setWidth(width);
        View view = View.inflate(context, R.layout.pw_assign_task, null);
        TextView tvTaskAssign = (TextView) view.findViewById(R.id.tv_task_assign);
        TextView tvDeletePlan = (TextView) view.findViewById(R.id.tv_delete_plan);
        TextView tvPwDissmiss = (TextView) view.findViewById(R.id.tv_pw_dissmiss);
        TextView tvBbs = (TextView) view.findViewById(R.id.tv_bbs);
        // Dims the screen while the popup is open; the dismiss listener restores alpha 1.
        Util.setScreenAlpha(activity, 0.7f);

        pwAssignTask.setContentView(view);
        // A background drawable is set so that setOutsideTouchable can dismiss the popup when the
        // user taps outside it.
        pwAssignTask.setBackgroundDrawable(new BitmapDrawable());
        pwAssignTask.setFocusable(true);
        pwAssignTask.setOutsideTouchable(true);
        pwAssignTask.showAtLocation(ll_fragment_schedule, Gravity.CENTER, 0, 0);
        // The delete entry uses the same rule as the row's copy/share buttons. Uploaders can
        // delete non-contract plans and managers can delete contract plans.
        if (AuthorityUtil.isUploader(context, smFile.user_id) && !AuthorityUtil.isContract(type)) {
            tvDeletePlan.setVisibility(View.VISIBLE);
        } else if (AuthorityUtil.isManager(authority) && AuthorityUtil.isContract(type)) {
            tvDeletePlan.setVisibility(View.VISIBLE);
        } else {
            tvDeletePlan.setVisibility(View.GONE);
        }
        tvPwDissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAssignTask.dismiss();

            }
        });
        // For file_module 2 an explicit authority of "0" or "1" overrides the rule above. Any
        // other value leaves it as it was.
        if (mFileModule == 2) {
            if (!TextUtils.isEmpty(mCurrentUserAuthority) && mCurrentUserAuthority.equals("0")) {//如果权限为不可编辑时：隐藏指派任务，删除计划
                tvTaskAssign.setVisibility(View.GONE);
                tvDeletePlan.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(mCurrentUserAuthority) && mCurrentUserAuthority.equals("1")) {//如果权限为可编辑时：显示指派任务，删除计划
                tvTaskAssign.setVisibility(View.VISIBLE);
                tvDeletePlan.setVisibility(View.VISIBLE);
            }
        }
        tvTaskAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAssignTask.dismiss();
                Intent intent = new Intent(context, AssignSchedulePlanTaskActivity.class);
                intent.putExtra("file_name", smFile.file_name);
                intent.putExtra("file_id", smFile.file_id);
                intent.putExtra("type", "1");
                intent.putExtra("task_type", Integer.parseInt(type));
                intent.putExtra("file_module", mFileModule);
                startActivity(intent);

            }
        });
        tvDeletePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAssignTask.dismiss();
                if (AuthorityUtil.isUploader(context, smFile.user_id) && !AuthorityUtil.isContract(type)) {
                    deletePlan(smFile.file_id);
                } else if (AuthorityUtil.isManager(authority) && AuthorityUtil.isContract(type)) {
                    deletePlan(smFile.file_id);
                } else {
                    // In file_module 2 without uploader or manager rights, deletion depends only
                    // on the authority being non-empty and not "0". When that fails nothing
                    // happens and no toast is shown.
                    if (mFileModule == 2) {
                        if (!TextUtils.isEmpty(mCurrentUserAuthority) && !mCurrentUserAuthority.equals("0")) {
                            deletePlan(smFile.file_id);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "没有权限");
                    }
                }
            }
        });
        tvBbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAssignTask.dismiss();
                Intent intent = new Intent(context, BbsMainActivity.class);
                intent.putExtra("file_id", smFile.file_id);
                intent.putExtra("file_name", smFile.file_name);
                intent.putExtra("type", "2");
                // A type "10" list is the contract stage and is sent as file_type "10"; every
                // other list type is sent as "0".
                if ("10".equals(type)) {//合同阶段
                    intent.putExtra("file_type", "10");
                } else {
                    intent.putExtra("file_type", "0");
                }
                intent.putExtra("file_module", mFileModule);
                startActivity(intent);
            }
        });
        pwAssignTask.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(activity, 1f);
            }
        });

    }

    private void deletePlan(String file_id) {
        // The file id goes in the URL path, and the DELETE request has no body.
        final String url = ConstantUtils.deleteSmFile + "/" + file_id;
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.DELETE, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                ToastUtils.imgmsg(context, "删除成功", true);
                                // Reloads so the deleted plan leaves the list; a non-200 errcode
                                // shows the server's msg instead.
                                getData();

                            } else {
                                ToastUtils.imgmsg(context, msg, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        ToastUtils.imgmsg(context, "删除失败", false);
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from any screen started
        // here.
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // LOOK_DETAIL is the plan detail screen started from the row's detail
            // button.
            if (requestCode == LOOK_DETAIL) {
                getData();
            } else if (requestCode == SHARE_COMPANY) {
                // The picker returns the full unit list with a selection flag on each unit; only
                // units flagged as selected are used later.
                shareUnits = ((List<UserOfProject.MsgEntity.UnitsEntity>) data.getSerializableExtra("units"));
                // file_id here is the field stored before selectCompany, not a value taken from
                // this result.
                showSharePW(file_id);
            }
        }
    }

    /**
     * Getting the arguments is required; a fragment created without them throws on the first read.
     * A missing file_module reads as 0.
     */
    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        // This overwrites any value given earlier through setUnitId, so setUnitId only takes
        // effect when it is called after initView.
        mUnit_id = SpUtils.getInstance(context).get("unit_id", null);
        final Bundle arguments = getArguments();
        type = arguments.getString("type");
        is_private = arguments.getString("is_private");
        authority = arguments.getString("authority");
        mFromPage = arguments.getString("from_page");
        mFileModule = arguments.getInt("file_module");

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * Replaces the list with the server's plans for this group, type, privacy and module.
     */
    private void getData() {
        String url = ConstantUtils.getSmFileLists;

        HttpUtils httpUtils = new HttpUtils();
        // A 5 ms cache expiry means repeated refreshes go back to the server instead of reusing an
        // earlier response.
        httpUtils.configDefaultHttpCacheExpiry(5);
        httpUtils.configCurrentHttpCacheExpiry(5);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("is_private", is_private);
        params.addQueryStringParameter("file_module", mFileModule + "");
        // The project filter is sent only when a plan project id has been stored.
        String project_id = SpUtils.getInstance(context).getString("plan_project_id", "");
        if (!TextUtils.isEmpty(project_id)){
            params.addQueryStringParameter("project_id",project_id);
        }
        // For file_module 2 the list is scoped to the unit being viewed.
        if (mFileModule == 2) {
            params.addQueryStringParameter("be_viewed_unit_id", mUnit_id);
        }
        Log.i("aa", type + "--" + is_private);

        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        UtilLog.e("tag", responseInfo.result.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                GetSmFileLists getSmFileLists = JsonUtils.ToGson(msg, GetSmFileLists.class);
                                // An empty result keeps the previous fileLists and only switches
                                // to the no-data view.
                                if (getSmFileLists.fileLists != null && getSmFileLists.fileLists.size() > 0) {

                                    fileLists = getSmFileLists.fileLists;
                                    // A new adapter is built on every successful load, and it
                                    // reads the fileLists field directly.
                                    SlvAdapter adapter = new SlvAdapter();
                                    slv_schedule_task.setAdapter(adapter);
                                    // Pull-to-refresh is stopped only on this path.
                                    slv_schedule_task.stopRefresh();
                                } else {
                                    loadNoData();
                                }
                            } else {
                                // Any errcode other than "200" is shown as the no-network state.
                                loadNonet();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadNonet();
                    }
                });

    }

    /**
     * Pull-to-refresh is on and load-more is off, so onLoadMore is never triggered.
     */
    private void initDatas() {
        slv_schedule_task.setPullRefreshEnable(true);
        slv_schedule_task.setPullLoadEnable(false);
        mCurrentUnitIsJiafang = Util.isCurrentUnitIsJiafang(getActivity());//所属单位是否是甲方
    }

    private void bindViews() {
        slv_schedule_task = (MySwipeListView) view.findViewById(R.id.slv_schedule_task);
        ll_fragment_schedule = (LinearLayout) view.findViewById(R.id.ll_fragment_schedule);

    }

    /**
     * The task authority: "0" means not editable and "1" means editable, as used by the popup and
     * share rules.
     */
    public void setAuority(String mCurrentUserAuthority) {
        this.mCurrentUserAuthority = mCurrentUserAuthority;
    }

    public void setUnitId(String mUnit_id) {//当前共享计划的所属单位id
        this.mUnit_id = mUnit_id;
    }

    /**
     * Binds fileLists rows to swipeable items, each holding the row view and a menu view.
     */
    class SlvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fileLists.size();
        }

        @Override
        public Object getItem(int position) {
            return fileLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final View finalItemView;
            // New rows are wrapped in a SwipeItemLayout and their holder is stored as its tag;
            // recycled rows reuse that tag.
            if (convertView == null) {
                holder = new ViewHolder();
                final View menuView;
                final SwipeItemLayout swipeItemLayout;
                final View itemView = View.inflate(context, R.layout.item_schedule_task_list, null);
                menuView = View.inflate(context, R.layout.item_schedule_task_list_menu, null);
                swipeItemLayout = new SwipeItemLayout(itemView, menuView, null, null);


                holder.tv_task_name = (TextView) swipeItemLayout.findViewById(R.id.tv_task_name);
                holder.tv_come_from = (TextView) swipeItemLayout.findViewById(R.id.tv_come_from);
                holder.iv_task_list = (ImageView) swipeItemLayout.findViewById(R.id.iv_task_list);
                holder.tv_create_time = (TextView) swipeItemLayout.findViewById(R.id.tv_create_time);
                holder.rl_copy = (RelativeLayout) swipeItemLayout.findViewById(R.id.rl_copy);
                holder.rl_share = (RelativeLayout) swipeItemLayout.findViewById(R.id.rl_share);
                holder.tv_benchmark = (TextView) swipeItemLayout.findViewById(R.id.tv_benchmark);
                holder.tv_code_count = (TextView) swipeItemLayout.findViewById(R.id.tv_code_count);
                holder.tv_compare = (TextView) swipeItemLayout.findViewById(R.id.tv_compare);
                holder.tv_look_detail = (TextView) swipeItemLayout.findViewById(R.id.tv_look_detail);
                holder.iv_has_task = (ImageView) swipeItemLayout.findViewById(R.id.iv_has_task);
                holder.tv_create_user = (TextView) swipeItemLayout.findViewById(R.id.tv_create_user);
                holder.tv_start_time = (TextView) swipeItemLayout.findViewById(R.id.tv_start_time);
                holder.tv_end_time = (TextView)swipeItemLayout.findViewById(R.id.tv_end_time);
                holder.tv_task_num = (TextView) swipeItemLayout.findViewById(R.id.tv_task_num);
                holder.iv_task_type = (ImageView) swipeItemLayout.findViewById(R.id.iv_task_type);
                holder.rl_task = (RelativeLayout)swipeItemLayout.findViewById(R.id.rl_tash);
                swipeItemLayout.setTag(holder);
                convertView = swipeItemLayout;
                finalItemView = swipeItemLayout;

            } else {

                finalItemView = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_create_user.setText(fileLists.get(position).user_name);
            // A date of null or "0" means no date and leaves the field blank.
            if (fileLists.get(position).start_date != null && !fileLists.get(position).start_date.equals("0")) {
                holder.tv_start_time.setText(TimeTools.parseTime(fileLists.get(position).start_date, TimeTools.BAR_YMD));
            } else {
                holder.tv_start_time.setText("");
            }
            if (fileLists.get(position).end_date != null && !fileLists.get(position).end_date.equals("0")) {
                holder.tv_end_time.setText(TimeTools.parseTime(fileLists.get(position).end_date, TimeTools.BAR_YMD));
            } else {
                holder.tv_end_time.setText("");
            }
            // INVISIBLE keeps the icon's space so rows stay aligned.
            if ("0".equals(fileLists.get(position).no_completed)) {
                holder.iv_has_task.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_has_task.setVisibility(View.VISIBLE);
            }
            // Default for public lists only; the permission rules below override it.
            if ("0".equals(is_private)) {
                holder.rl_share.setVisibility(View.VISIBLE);
            } else {
                holder.rl_share.setVisibility(View.GONE);
            }
            holder.tv_task_name.setText(fileLists.get(position).file_name);
            if (!StringUtil.isNullOrEmpty(fileLists.get(position).insert_time)) {
                String formatTime = TimeTools.parseTime(fileLists.get(position).insert_time, TimeTools.BAR_YMD_HM);
                holder.tv_create_time.setText(formatTime);
            }
            holder.tv_come_from.setText(fileLists.get(position).unit_name);

            // is_standard must be non-null here, since equals is called on it.
            if (fileLists.get(position).is_standard.equals("1")) {
                holder.tv_benchmark.setVisibility(View.VISIBLE);
            } else {
                holder.tv_benchmark.setVisibility(View.GONE);
            }
            // The task count is parsed with Integer.parseInt, so it must be a number when it is
            // non-empty.
            if (!StringUtil.isNullOrEmpty(fileLists.get(position).task_count) && Integer.parseInt(fileLists.get(position).task_count) > 0) {
                holder.tv_task_num.setVisibility(View.VISIBLE);
                holder.tv_task_num.setText(fileLists.get(position).task_count);
            } else {
                holder.tv_task_num.setVisibility(View.GONE);
            }
            // The monthly finish count is shown only when the list was entered from the project
            // home page ("1").
            if ("1".equals(mFromPage) && !StringUtil.isNullOrEmpty(fileLists.get(position).plan_finish_count_month) && Util.parseInt(fileLists.get(position).plan_finish_count_month) > 0) {
                holder.tv_code_count.setVisibility(View.VISIBLE);
                holder.tv_code_count.setText(fileLists.get(position).plan_finish_count_month);
            } else {
                holder.tv_code_count.setVisibility(View.GONE);
            }
            // Visibility is decided in layers and each later rule overrides the earlier ones: the
            // is_private default, then uploader/manager rights, then the Jiafang-from-home case,
            // then private plans entered with ScheduleMainActivity.mPageFrom == 1, and finally
            // file_module 2. Keep the later rules last or they stop taking effect.
            if (AuthorityUtil.isUploader(context, fileLists.get(position).user_id) && !AuthorityUtil.isContract(type)) {
                holder.rl_copy.setVisibility(View.VISIBLE);
                holder.rl_share.setVisibility(View.VISIBLE);
            }//项目经理可拷贝合约
            else if (AuthorityUtil.isManager(authority) && AuthorityUtil.isContract(type)) {
                holder.rl_copy.setVisibility(View.VISIBLE);
                holder.rl_share.setVisibility(View.VISIBLE);
            } else {
                holder.rl_copy.setVisibility(View.GONE);
                holder.rl_share.setVisibility(View.GONE);
            }
//            如果甲方+分享计划进入：全部隐藏
            if (mofidyJiafang()) {
                holder.rl_copy.setVisibility(View.GONE);
                holder.rl_share.setVisibility(View.GONE);
                holder.tv_look_detail.setVisibility(View.GONE);
                holder.rl_task.setVisibility(View.GONE);
            }

            if (ScheduleMainActivity.mPageFrom == 1 && is_private.equals("1")) {
                holder.rl_share.setVisibility(View.GONE);
            }
            // Rows are recycled, so listeners are set again on every bind and capture this call's
            // position, not the one the view was first built for.
            holder.rl_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In public lists (is_private "0") copy means copy under a new name; in
                    // private lists the same button opens the copy-to-internal-control popup.
                    if (is_private.equals("0")) {
                        // Type "9" plans are never copied this way, so the swipe menu is left open
                        // and only a toast is shown.
                        if ("9".equals(fileLists.get(position).type)) {//内控
                            ToastUtils.shortgmsg(context, "内控关键工序唯一无法拷贝");
                        } else {
                            ((SwipeItemLayout)finalItemView).smoothCloseMenu();
                            showReName(fileLists.get(position).file_name, fileLists.get(position).file_id, TYPE_COPY, IS_COPY_YES);
                        }
                    } else {
                        ((SwipeItemLayout)finalItemView).smoothCloseMenu();
                        showSharePW(fileLists.get(position).file_id);
                    }
                }
            });
            holder.rl_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SwipeItemLayout)finalItemView).smoothCloseMenu();
                    // An authority of exactly "0" denies sharing; an empty authority does not
                    // block it.
                    if (!TextUtils.isEmpty(mCurrentUserAuthority) && mCurrentUserAuthority.equals("0")) {
                        ToastUtils.shortgmsg(context, "没有权限");
                    } else {
                        // A type "9" plan can be shared only by a Jiafang unit, and only after the
                        // server reports whether a shared one already exists.
                        if ("9".equals(fileLists.get(position).type)) {
                            if (Util.isCurrentUnitIsJiafang(context)) {
                                mFile_name = fileLists.get(position).file_name;
                                isSmExistImportentFile(fileLists.get(position).file_id);
                            } else {
                                ToastUtils.shortgmsg(context, "无权限");
                            }
                        } else {
                            // showSharePW reads file_id and mFile_name later from
                            // onActivityResult, so they must be stored before the unit picker
                            // opens.
                            file_id = fileLists.get(position).file_id;
                            mFile_name = fileLists.get(position).file_name;
                            selectCompany();
                        }
                    }
                }
            });
            holder.tv_compare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ComparativeAnalysisActivity.class);
                    intent.putExtra("file_id", fileLists.get(position).file_id);
                    intent.putExtra("file_module", mFileModule);
                    intent.putExtra("is_private", is_private);
                    startActivity(intent);
                }
            });
            holder.tv_look_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SchedulePlanTaskDetailActivity.class);
                    intent.putExtra("file_id", fileLists.get(position).file_id);
                    intent.putExtra("file_name",fileLists.get(position).file_name);
                    intent.putExtra("authority", authority);
                    if (!TextUtils.isEmpty(mCurrentUserAuthority)) {
                        intent.putExtra("currentuserauthority", mCurrentUserAuthority);
                    }
                    // A bim_model_id that is empty or "0" means the plan has no BIM model.
                    if (StringUtil.isNullOrEmpty(fileLists.get(position).bim_model_id) || "0".equals(fileLists.get(position).bim_model_id)) {
                        intent.putExtra("isBim", false);
                    } else {
                        intent.putExtra("isBim", true);
                    }
                    intent.putExtra("is_private", is_private);
                    intent.putExtra("file_module", mFileModule);
                    // The result returns with request code LOOK_DETAIL (3), which triggers a
                    // reload in onActivityResult.
                    startActivityForResult(intent, LOOK_DETAIL);
                }
            });
            holder.iv_task_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ScheduleMyTaskMainActivity.class);
                    intent.putExtra("area", 2);
                    if ("10".equals(type)) {
                        intent.putExtra("file_type", "10");
                    } else {
                        intent.putExtra("file_type", "0");
                    }
                    intent.putExtra("file_id", fileLists.get(position).file_id);
                    intent.putExtra("file_module", mFileModule);
                    startActivity(intent);
                }
            });
            if (StringUtil.isNullOrEmpty(fileLists.get(position).bim_model_id) || "0".equals(fileLists.get(position).bim_model_id)) {
                holder.iv_task_type.setVisibility(View.GONE);
            } else {
                holder.iv_task_type.setVisibility(View.VISIBLE);
            }
            // This runs last, so file_module 2 hides sharing even for uploaders and managers.
            if (mFileModule == 2) {//file_module 为 2 时隐藏分享
                holder.rl_share.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    static class ViewHolder {
        public TextView tv_task_name;
        public TextView tv_come_from;
        public TextView tv_create_time;
        public ImageView iv_task_list;
        public RelativeLayout rl_copy;
        public RelativeLayout rl_share;
        public TextView tv_benchmark;
        public TextView tv_code_count;

        public TextView tv_compare;
        public TextView tv_look_detail;
        public ImageView iv_has_task;

        public TextView tv_create_user;
        public TextView tv_start_time;
        public TextView tv_end_time;
        public TextView tv_task_num;
        public ImageView iv_task_type;
        public RelativeLayout rl_task;

    }


    /**
     * Rename popup used for copying. Submitting sends shareSmFile with the new name only when it
     * is non-empty and differs from old_name.
     */
    private void showReName(final String old_name, final String file_id, final int shareType, final int isCopy) {
        final PopupWindow pw = new PopupWindow(context);
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        int width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setWidth(width);
        View view = View.inflate(context, R.layout.pw_custom_task, null);
        final EditText edt_add_custom_task = (EditText) view.findViewById(R.id.edt_add_custom_task);
        TextView cancelButton = (TextView) view.findViewById(R.id.tv_cancle_add_custom);
        TextView submitButton = (TextView) view.findViewById(R.id.tv_submit_add_custom);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_pw);
        tvTitle.setText("重新输入名称");
        Util.setScreenAlpha(activity, 0.7f);
        pw.setContentView(view);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.showAtLocation(ll_fragment_schedule, Gravity.CENTER, 0, 0);

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(activity, 1f);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dismiss listener also restores full alpha, so the screen ends at alpha 1
                // whichever way the popup closes.
                pw.dismiss();
                Util.setScreenAlpha(activity, 1f);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
                // The popup closes before validation, so an empty or unchanged name ends with a
                // toast and no way back into the popup.
                if (!StringUtil.isNullOrEmpty(edt_add_custom_task.getText().toString())
                        && !old_name.equals(edt_add_custom_task.getText().toString())) {
                    shareSmFile(file_id, shareType, isCopy, edt_add_custom_task.getText().toString());
                } else {
                    ToastUtils.shortgmsg(context, "任务名称必须不同");

                }
            }
        });
    }

    private void showSharePW(final String file_id) {
        UtilLog.i("show1", "被点击了" + file_id);
        // Stored in the field so cancel and submit act on the popup that is currently shown.
        pw = new PopupWindow(context);
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        int width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setWidth(width);
        final View view = View.inflate(context, R.layout.pw_share_schedlue, null);
        LinearLayout llIsCopy = (LinearLayout) view.findViewById(R.id.ll_is_copy);
        final ImageView iv_is_copy = (ImageView) view.findViewById(R.id.iv_is_copy);
        TextView btnCancel = (TextView) view.findViewById(R.id.tv_cancle);
        TextView btnSubmit = (TextView) view.findViewById(R.id.tv_submit);
        final EditText renameEdit = (EditText) view.findViewById(R.id.edit_rename);
        TextView tvCopyOrShare = (TextView) view.findViewById(R.id.tv_copy_or_share);
        final TextView tvShareCompany = (TextView) view.findViewById(R.id.tv_share_company);
        // In public lists the popup confirms sharing to the chosen units and offers the copy
        // toggle. In private lists the toggle is hidden, so isCopy is always IS_COPY_NO.
        if (is_private.equals("0")) {
            renameEdit.setText(mFile_name == null ? "" : mFile_name);
            llIsCopy.setVisibility(View.VISIBLE);
            tvCopyOrShare.setText("是否共享?");
            tvShareCompany.setVisibility(View.VISIBLE);
            tvShareCompany.setText("");
            if (Util.isListNotNull(shareUnits)) {
                // Builds the confirmation text from the selected units: A selected, B not, C
                // selected gives "确定共享给A,C该计划吗？". The first selected unit gets the prefix because
                // the text is still empty at that point. With nothing selected only "该计划吗？"
                // remains.
                for (int i = 0; i < shareUnits.size(); i++) {
                    if (TextUtils.isEmpty(tvShareCompany.getText().toString().trim())) {
                        if (shareUnits.get(i).isSelect()) {
                            tvShareCompany.append("确定共享给" + shareUnits.get(i).getName());
                        }
                    } else {
                        if (shareUnits.get(i).isSelect()) {
                            tvShareCompany.append("," + shareUnits.get(i).getName());
                        }
                    }
                }
                tvShareCompany.append("该计划吗？");
            }

        } else {
            llIsCopy.setVisibility(View.GONE);
            tvCopyOrShare.setText("是否拷贝到内控?");
        }
        Util.setScreenAlpha(activity, 0.7f);
        pw.setContentView(view);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.showAtLocation(ll_fragment_schedule, Gravity.CENTER, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(activity, 1f);
            }
        });
        Log.i("show2", "被点击了");
        llIsCopy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (iv_is_copy.isSelected()) {
                    iv_is_copy.setSelected(false);
                } else {
                    iv_is_copy.setSelected(true);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
                int shareType;
                int isCopy;
                // A public list shares with TYPE_PRIVATE and a private list with TYPE_SHARE;
                // TYPE_COPY only comes from the rename popup.
                if (is_private.equals("0")) {
                    shareType = TYPE_PRIVATE;
                } else {
                    shareType = TYPE_SHARE;
                }
                if (iv_is_copy.isSelected()) {
                    isCopy = IS_COPY_YES;
                } else {
                    isCopy = IS_COPY_NO;
                }
                String file_name = renameEdit.getText().toString();
                shareSmFile(file_id, shareType, isCopy, file_name);
            }
        });
    }

    private void shareSmFile(final String file_id, final int shareType, int isCopy, String file_name) {
        String shareUrl = ConstantUtils.shareSmFile;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("type", shareType + "");
        mapParams.put("file_id", file_id);
        String toastMsg = "";
        // TYPE_PRIVATE sends the copy flag and the name only if one was typed. TYPE_COPY requires
        // a name and stops before any dialog or request. TYPE_SHARE sends neither.
        if (shareType == TYPE_PRIVATE) {
            mapParams.put("is_copy", isCopy + "");
            if (!TextUtils.isEmpty(file_name)) {
                mapParams.put("file_name", file_name + "");
            }
            toastMsg = "分享";
        } else if (shareType == TYPE_COPY) {
            if (StringUtil.isNullOrEmpty(file_name)) {
                ToastUtils.shortgmsg(context, "必须重命名!");
                return;
            }
            mapParams.put("file_name", file_name + "");
            toastMsg = "内控拷贝";
        } else {//TYPE_SHARE:1
            toastMsg = "转内控";
        }
        if (Util.isListNotNull(shareUnits)) {
            // Joins the ids of the selected units with commas, so selected units 3 and 7 give
            // "3,7". With none selected an empty string is sent. With no list the key is left out
            // entirely.
            String accept_unit_ids = "";
            for (int i = 0; i < shareUnits.size(); i++) {
                if (TextUtils.isEmpty(accept_unit_ids)) {
                    if (shareUnits.get(i).isSelect()) {
                        accept_unit_ids = shareUnits.get(i).getUnit_id() + "";
                    }
                } else {
                    if (shareUnits.get(i).isSelect()) {
                        accept_unit_ids += ("," + shareUnits.get(i).getUnit_id());
                    }
                }
            }
            mapParams.put("accept_unit_ids", accept_unit_ids);
        }
        mapParams.put("file_module", mFileModule+"");
        // The body is JSON built by Jackson. If serialization throws, the request still goes out,
        // but without a body or JSON headers.
        ObjectMapper mapper = new ObjectMapper();
        try {
            String jsonString = mapper.writeValueAsString(mapParams);
            params.setBodyEntity(new StringEntity(jsonString.toString(), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
        dialog.show();
        final String finalToastMsg = toastMsg;
        httpUtils.send(HttpRequest.HttpMethod.POST, shareUrl, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                // Clears the selection so the next share starts with no units
                                // chosen.
                                shareUnits = new ArrayList<>();
                                ToastUtils.imgmsg(context, finalToastMsg + "成功", true);
                                // Host screens refresh only when this list was not opened from
                                // another page. A type "10" list must sit directly in
                                // ScheduleContractBiddingActivity. Any other type must sit in an
                                // InternalControlFragment inside ScheduleMainActivity, or these
                                // casts throw.
                                if (TextUtils.isEmpty(mFromPage)) {
                                    if ("10".equals(type)) {
                                        ((ScheduleContractBiddingActivity) getActivity()).refresh(shareType);
                                    } else {
                                        ((ScheduleMainActivity) ((InternalControlFragment) getParentFragment()).getActivity()).refresh(shareType);
                                    }
                                    getData();
                                }
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        ToastUtils.imgmsg(context, finalToastMsg + "失败", false);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered only by registerBoardcast, hence the null check before
        // unregistering.
        if (mItemViewListClickReceiver != null) {
            broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
        }
    }


    /**
     * Asks the server whether a shared key-process plan already exists before the unit picker
     * opens for a type "9" plan.
     */
    private void isSmExistImportentFile(final String fileId) {
        String url = ConstantUtils.isSmExistImportentFile;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configDefaultHttpCacheExpiry(5);
        httpUtils.configCurrentHttpCacheExpiry(5);
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("file_module",mFileModule+"");
        params.addQueryStringParameter("project_group_id", project_group_id);
        // This check always asks with type "2", whatever this list's own type is.
        params.addQueryStringParameter("type", "2");

        final Dialog dialog = Util.createProgressDialog(context, "正在请求是否已有关键工序...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        UtilLog.e("tag", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                AddSchedulePlanActivity.isSmExistImportentFile isSmExistImportentFile = JsonUtils.ToGson(msg, AddSchedulePlanActivity.isSmExistImportentFile.class);
                                // is_exist "0" goes straight to unit selection. "1" asks before
                                // replacing the existing plan. Any other value does nothing.
                                if ("0".equals(isSmExistImportentFile.is_exist)) {
                                    file_id = fileId;
                                    selectCompany();
                                } else if ("1".equals(isSmExistImportentFile.is_exist)) {
                                    //提示是否替换

                                    Util.showDialog(context, "【共享】关键工序计划已存在，是否替换？", "是", "否", new DialogButtonOnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    file_id = fileId;
                                                    selectCompany();
                                                }
                                            }
                                            , new DialogButtonOnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                }
                                            });

                                }
                            } else {
                                ToastUtils.shortgmsg(context, "");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtils.shortgmsg(context, "请求失败");
                    }
                });
    }

    /**
     * Multi-select unit picker with the current unit hidden; its result arrives under
     * SHARE_COMPANY.
     */
    public void selectCompany() {
        Intent intent = new Intent(context, ProjectUnitActivity.class);
        intent.putExtra("singleSelect", false);
        intent.putExtra("hideCurrentUnit", true);
        intent.putExtra("unitKinds", "1,2,3,4,5,6,7,8,9,15,16");
        startActivityForResult(intent, SHARE_COMPANY);
    }

    /**
     * True only for a Jiafang unit that entered from the project home page ("1"); rows then lose
     * every action.
     */
    public boolean mofidyJiafang() {
        if (mCurrentUnitIsJiafang && !TextUtils.isEmpty(mFromPage) && "1".equals(mFromPage)) {
            return true;
        }
        return false;
    }

}
