package com.mellania.ejianli.ui.schedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmFile;
import com.mellania.ejianli.bean.entity.NodeMountListResponseEntity;
import com.mellania.ejianli.bean.entity.SmNodeChargeByMeResponseEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.AddSmForeignTaskModel;
import com.mellania.ejianli.model.GetSmForeignTaskModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jlhl.task.ShigongBaoyanSwitchCodeActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.CircleProgressView;
import com.mellania.ejianli.view.MySwipeListView;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.ejianli.view.drapListview.DragSortListView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计划任务详情
 *
 */
public class ScheduleTaskDetailActivity extends BaseActivity {

    private DragSortListView lv_schedule_task_detail;
    private LinearLayout ll_content;
    private ImageView iv_back;
    private ImageView iv_more;
    private TextView tv_save;
    private LvAdapter lvAdapter;
    private List<GetSmFile.File> file = new ArrayList<GetSmFile.File>();
    private GetSmFile getSmFile;
    private String file_id;
    private int pager_type;
    private int ADD_NOTE = 1;
    private int ADD_COMPARE = 2;
    private boolean is_choose_lv = false;//是否长按
    private List<GetSmFile.File> rootList = new ArrayList<GetSmFile.File>();//根节点
    private List<GetSmFile.File> displayList = new ArrayList<GetSmFile.File>();//显示列表
    private List<GetSmFile.File> saveList = new ArrayList<GetSmFile.File>();//数据列表
    private List<GetSmFile.File> chanegList = new ArrayList<GetSmFile.File>();//完成工作量改变集合
    private ImageView iv_describe;
    private TextView mTitleView;

    private PopupWindow pw;
    private String notes;
    private boolean isEnable;
    private int currentItem;
    private int positionItem;
    private int type = 1;//1:点击开始2:点击结束
    private String start_time = null, end_time = null, new_time = null;
    private final int START_TIME = 1, END_TIME = 2;
    private String sm_id;
    private String token;
    private String to_id = null, from_id = null;
    private String authority;
    private boolean isdraging = false;//判断是否正在拖拽
    private int to_position = 0;
    private int from_position = 0;
    private boolean isFirstTouch = true;//判断是否是初次接触
    private String is_standard;
    private String is_private;
    private List<SmNodeChargeByMeResponseEntity.ChargeNodeListBean> cChargeNodeList;
    private boolean yanshi;
    private String yanshi_sm_id;


    private final int TO_SELECT_FLOOR = 3;
    private final int TO_SELECT_CODE = 4;
    // 当前用户的权限
    private String mCurrentUserAuthority;
    private String mFromPage;
    private int mFileModule;
    private String file_name;
    private String outStr;
    private int task_type = -1;
    private String mPlanName;
    private TextView mTaskName;
    private boolean mCurrentUnitIsJiafang; // 当前的单位是否是建方

    private String mUserLevel; // 用户级别
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the layout plus the header and list ids to BaseActivity's loading-state handling
        // (loadStart, loadNoData, loadNonet).
        setViewLoad(R.layout.activity_schedule_task_detail, R.id.ll_top,
                R.id.lv_schedule_task_detail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // The intent must be read first: token and file_id are needed by modifyIsMyNode, and
        // pager_type by initData. Views must be bound before initData touches them.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        modifyIsMyNode();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The node data is loaded here rather than in onCreate, so it is refetched every time the
        // screen returns to the front.
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. After adding a node or a comparison, the lists are
        // emptied and reloaded from the server.
        if (resultCode == RESULT_OK) {
            if (requestCode == ADD_NOTE) {
                rootList.clear();
                displayList.clear();
                saveList.clear();
                getData();
            } else if (requestCode == ADD_COMPARE) {
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
                rootList.clear();
                displayList.clear();
                saveList.clear();
                getData();
            } else if (requestCode == TO_SELECT_FLOOR) {
                // Floor selection chains into code selection. The project id is saved in SpUtils
                // so it is available beyond this intent.
                String projectId = data.getStringExtra("id");
                String projectName = data.getStringExtra("name");
                UtilLog.e("tag", "project_id:" + projectId + "--project_name:" + projectName);
                Intent intent = new Intent(context, ShigongBaoyanSwitchCodeActivity.class);
                intent.putExtra("projectName", projectName);//项目名字
                intent.putExtra("projectId", projectId);//项目id
                intent.putExtra("constructor_visible", -1);
                intent.putExtra("pagefrom", 1);
                if (sm_id != null) {
                    intent.putExtra("sm_id", sm_id);
                }
                intent.putExtra("from_page", mFromPage);
                SpUtils.getInstance(context).save("project_id", projectId);//保存项目id
                startActivityForResult(intent, TO_SELECT_CODE);
            } else if (requestCode == TO_SELECT_CODE) {
                String taskName = data.getStringExtra("task_name");
                UtilLog.e("tag", "task_name:" + taskName);
                // The chosen task name is written into the relation button, but only if the
                // long-press menu is still showing.
                if (pw != null && pw.isShowing()) {
                    TextView fourButton = (TextView) pw.getContentView().findViewById(R.id.tv_relation_note);
                    fourButton.setText(taskName);
                }
            }
        }
    }

    private void initData() {
        // pager_type decides the header buttons: 1 shows the more-menu, 3 the save button, 4 the
        // description button, and 0, 2 or unknown values show none.
        switch (pager_type) {
            case 0:
                iv_more.setVisibility(View.GONE);
                tv_save.setVisibility(View.GONE);
                iv_describe.setVisibility(View.GONE);
                break;
            case 1:
                iv_more.setVisibility(View.VISIBLE);
                tv_save.setVisibility(View.GONE);
                iv_describe.setVisibility(View.GONE);
                break;
            case 2:
                iv_more.setVisibility(View.GONE);
                tv_save.setVisibility(View.GONE);
                iv_describe.setVisibility(View.GONE);
                break;
            case 3:
                iv_more.setVisibility(View.GONE);
                tv_save.setVisibility(View.VISIBLE);
                iv_describe.setVisibility(View.GONE);
                break;
            case 4:
                iv_more.setVisibility(View.GONE);
                tv_save.setVisibility(View.GONE);
                iv_describe.setVisibility(View.VISIBLE);
                break;
        }

        // 建方 opened from page "2" never gets the more-menu, whatever pager_type is.
        if (mofidyJiafang()) {
            iv_more.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mPlanName)) {
            mTitleView.setText(mPlanName);
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * 获取计划文件的节点数据
     */
    private void getData() {
        // This snapshots the first visible row before the request, so parseData can scroll back to
        // it after the lists are rebuilt.
        positionItem = currentItem;
        String url = ConstantUtils.getSmFile;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("file_id", file_id);
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        UtilLog.e("tag", info.result.toString());
                        loadSuccess();
                        try {
                            JSONObject jObj = new JSONObject(info.result);
                            String errcode = jObj.getString("errcode");
                            String msg = jObj.getString("msg");
                            // errcode is compared as the string "200". msg holds the JSON payload
                            // that is parsed into GetSmFile.
                            if (errcode.equals("200")) {
                                getSmFile = JsonUtils.ToGson(msg, GetSmFile.class);
                                if (getSmFile.file != null && getSmFile.file.size() > 0) {
                                    // All four lists are cleared here, including chanegList, so
                                    // unsaved progress edits are dropped on every successful
                                    // reload.
                                    saveList.clear();
                                    displayList.clear();
                                    chanegList.clear();
                                    rootList.clear();
                                    UtilLog.e("tag", positionItem + "is_private--" + getSmFile.fileDes.is_private);
                                    // The server's is_private overrides the value passed in by the
                                    // intent. showSchedulePW and the node detail page read the
                                    // updated value.
                                    is_private = getSmFile.fileDes.is_private + "";
                                    parseData(getSmFile.file);
                                } else {
                                    loadNoData();
                                }
                            } else {
                                loadNoData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadNonet();
                            ToastUtils.shortgmsg(context, "数据格式错误！");
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                        Log.i("getSmFile", "error" + msg);
                    }
                });
    }

    /**
     * 处理数据成树状结构
     *
     * @param file
     */
    private void parseData(List<GetSmFile.File> file) {

        // This links every pair of nodes in O(n²) through parent_seq == sm_id, in both directions.
        // The position is 1-based. top_sm_id is the sm_id of the root ancestor, not of the direct
        // parent. For example, root A(sm_id 10) → B(parent_seq 10) → C(parent_seq B) gives both B
        // and C top_sm_id 10, provided each parent appears earlier than its child in the list.
        for (int i = 0; i < file.size(); i++) {
            file.get(i).file = new ArrayList<GetSmFile.File>();
        }
        for (int i = 0; i < file.size(); i++) {
            file.get(i).isExpand = true;
            GetSmFile.File parent = file.get(i);
            parent.position = i + 1;
            for (int j = i + 1; j < file.size(); j++) {
                GetSmFile.File children = file.get(j);
                if (children != null && children.parent_seq != null && parent.sm_id.equals(children.parent_seq)) {
                    parent.file.add(children);
                    children.parentFile = parent;
                    if (parent.top_sm_id != null) {
                        children.top_sm_id = parent.top_sm_id;
                    } else {
                        children.top_sm_id = parent.sm_id;
                    }
                } else if (parent != null && parent.parent_seq != null && children.sm_id.equals(parent.parent_seq)) {
                    children.file.add(parent);
                    parent.parentFile = children;
                    if (children.top_sm_id != null) {
                        parent.top_sm_id = children.top_sm_id;
                    } else {
                        parent.top_sm_id = children.sm_id;
                    }
                }

            }
        }
        //顶级父节点
        for (int i = 0; i < file.size(); i++) {
            //根节点
            if (file.get(i).parent_seq == null || file.get(i).parent_seq != null && file.get(i).parent_seq.equals("0")) {
                rootList.add(file.get(i));
            }
        }

        // This flattens the tree depth first: each root, then its children recursively. saveList
        // therefore holds every node in display order, collapsed or not.
        for (GetSmFile.File f : rootList) {
            addNote(f, 1);
        }
        // displayList is rebuilt from saveList on every load. The adapter reads displayList
        // directly, so this must happen before notifyDataSetChanged.
        displayList = filterVisibleNode(saveList);
        if (lvAdapter == null) {
            lvAdapter = new LvAdapter();
            lv_schedule_task_detail.setAdapter(lvAdapter);
        } else {
            lvAdapter.notifyDataSetChanged();
            UtilLog.e("tag", currentItem + "currentItem" + positionItem);
            // This restores the scroll position captured in getData (positionItem), so a reload
            // after an edit does not jump back to the top.
            lv_schedule_task_detail.setSelection(positionItem);
        }
    }

    int maxLevel = 0;//最长编号的等级

    /**
     * 过滤包含展开状态的父节点
     *
     * @param list
     * @return
     */
    private List<GetSmFile.File> filterVisibleNode(List<GetSmFile.File> list) {
        List<GetSmFile.File> files = new ArrayList<GetSmFile.File>();
        String maxTaskName = "";//展示的最长节点
        String maxNumber = "";//展示的最长编号
        for (int i = 0; i < list.size(); i++) {
            String number = list.get(i).number;
            // This tracks the longest number string and its outline_level in maxLevel. For
            // example, "1.2.3" beats "1.2", and maxLevel becomes that node's outline_level.
            if (number.length() > maxNumber.length()) {
                maxLevel = Integer.valueOf(list.get(i).outline_level);
                maxNumber = number;
            }
            String taskName = list.get(i).task_name;
            if (taskName.length() > maxTaskName.length()) {
                maxTaskName = taskName;
            }
            // A row is visible when it is top level (parent_seq "0") or when its direct parent is
            // expanded. Every ancestor's isExpand is checked.
            if (list.get(i).parent_seq != null && list.get(i).parent_seq.equals("0") ||
                    (list.get(i).parentFile != null && isAncestorsExpanded(list.get(i)))) {
                files.add(list.get(i));
                // position is renumbered 1-based among visible rows only, so it shifts whenever a
                // branch is collapsed or expanded.
                files.get(files.size() - 1).position = files.size();
            }
        }
        // This measures the longest task name at 14dp text size. The pixel width is kept in
        // mMaxNodeNameLength.
        Paint paint = new Paint();
        paint.setTextSize(Util.dip2px(context, 14));
        Rect rect = new Rect();
        paint.getTextBounds(maxTaskName, 0, maxTaskName.length(), rect);
        mMaxNodeNameLength = rect.width();
        return files;
    }

    private boolean isAncestorsExpanded(GetSmFile.File f) {
        GetSmFile.File p = f.parentFile;
        while (p != null) {
            if (!p.isExpand) {
                return false;
            }
            p = p.parentFile;
        }
        return true;
    }

    /**
     * 添加子节点
     *
     * @param f
     * @param levl
     */
    private void addNote(GetSmFile.File f, int levl) {
        // Pre-order means the parent is added before its children. levl grows by one per depth but
        // is not written to the node.
        saveList.add(f);
        if (f.file != null && f.file.size() > 0) {
            for (int i = 0; i < f.file.size(); i++) {
                GetSmFile.File f2 = f.file.get(i);
                addNote(f2, levl + 1);
            }
        }
    }

    private void bindListener() {
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        iv_describe.setOnClickListener(this);
        lv_schedule_task_detail
                .setDragListener(new DragSortListView.DragListener() {
                    @Override
                    public void drag(int from, int to) {
                        // Row 0 is the first root row and may neither be moved nor be a drop
                        // target. Clearing to_id keeps onLayoutChange from sending a reorder.
                        if (from == 0 || to == 0) {
                            to_id = null;
                            from_id = null;
                            isFirstTouch = true;
                            to_position = 0;
                            from_position = 0;
                            ToastUtils.shortgmsg(context, "根节点不能变动");
                            return;
                        }
                        String fromParentId = displayList.get(from).parent_seq;
                        String toParentId = displayList.get(to).parent_seq;
                        //判断父节点是否相同,然后判断是第一次接触还是第二次
                        if (fromParentId.equals(toParentId)) {

                            // The first callback of a drag fixes the source
                            // (from_id/from_position). Later callbacks only move the target, and a
                            // callback with from == to leaves the last real target in place.
                            if (!isFirstTouch) {

                                if (from != to) {
                                    to_id = displayList.get(to).sm_id;
                                    to_position = to;
                                }

                            } else if (isFirstTouch) {
                                from_id = displayList.get(from).sm_id;
                                to_id = displayList.get(to).sm_id;
                                from_position = from;
                                to_position = to;
                                isFirstTouch = false;
                                Log.i("position", "isFirstTouch" + to_position + "--" + from_position);
                            }

                        } else {
                            to_id = null;
                            from_id = null;
                            isFirstTouch = true;
                            to_position = 0;
                            from_position = 0;
                            ToastUtils.shortgmsg(context, "父节点不同不能转移,请关闭缩起子节点再调整位置");
                        }

                    }
                });
        lv_schedule_task_detail.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // This consumes the drag state gathered by the drag listener once the list lays
                // out again. The server is only called when the drag has ended (isdraging false).
                // The state is always reset afterwards, so the next drag starts a fresh first
                // touch.
                if (to_id != null && from_id != null) {
                    // When a row moves up, before_sm_id becomes the row just above the target, so
                    // the moved node lands in the target's slot. For example, with rows A,B,C,D,
                    // dragging D onto B sends before=A. When a row moves down, the target itself
                    // is the "before" node: dragging B onto C sends before=C.
                    if (from_position > to_position) {
                        for (int i = 0; i < displayList.size(); i++) {

                            if (displayList.get(i).sm_id.equals(to_id)) {
                                to_id = displayList.get(i - 1).sm_id;
                            }
                        }
                        if (lv_schedule_task_detail.isdraging == false) {
                            updateSmNodeOrder(to_id, from_id);
                        }
                    } else {
                        if (lv_schedule_task_detail.isdraging == false) {
                            updateSmNodeOrder(to_id, from_id);
                        }
                    }
                    isFirstTouch = true;
                    to_id = null;
                    from_id = null;
                    from_position = 0;
                    to_position = 0;
                }
            }
        });
        lv_schedule_task_detail.setOnScrollListener(new MySwipeListView.OnXScrollListener() {

            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The first visible row is tracked so that getData can restore it after a reload.
                currentItem = firstVisibleItem;
                UtilLog.e("currentItem", currentItem + "firstVisibleItem");
            }
        });
    }

    private void updateSmNodeOrder(String before_sm_id, String sm_id) {
        String url = ConstantUtils.updateSmNodeOrder;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<String, String>();
        map.put("before_sm_id", before_sm_id);
        map.put("sm_id", sm_id);
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(map);
            // The body is a JSON object {"before_sm_id":…, "sm_id":…}. On success the whole tree
            // is reloaded to show the new order.
            params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        Log.i("getSmFile", info.result.toString());
                        dialog.dismiss();
                        try {
                            JSONObject jObj = new JSONObject(info.result);
                            String errcode = jObj.getString("errcode");
                            String msg = jObj.getString("msg");
                            if (errcode.equals("200")) {
                                ToastUtils.imgmsg(context, "更改成功", true);
                                getData();
                            } else {
                                ToastUtils.imgmsg(context, msg, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.imgmsg(context, "更改失败", false);
                        Log.i("getSmFile", "error" + msg);
                        dialog.dismiss();
                    }
                });
    }

    private void bindViews() {
        lv_schedule_task_detail = (DragSortListView) findViewById(R.id.lv_schedule_task_detail);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        tv_save = (TextView) findViewById(R.id.tv_save);
        iv_describe = (ImageView) findViewById(R.id.iv_describe);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        lvAdapter = new LvAdapter();
        lv_schedule_task_detail.setAdapter(lvAdapter);
        lv_schedule_task_detail.setDragEnabled(true);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mTaskName = (TextView) findViewById(R.id.tv_task_name);
    }

    private void fetchIntent() {
        Intent intent = getIntent();

        file_id = intent.getStringExtra("file_id");
        pager_type = intent.getIntExtra("pager_type", 0);
        notes = intent.getStringExtra("notes");
        is_standard = intent.getStringExtra("is_standard");
        is_private = intent.getStringExtra("is_private");

        yanshi = intent.getBooleanExtra("yanshi", false);
        yanshi_sm_id = intent.getStringExtra("yanshi_sm_id");
        authority = intent.getStringExtra("authority");
        SpUtils sp = SpUtils.getInstance(context);
        token = sp.get("token", null);

        task_type = getIntent().getIntExtra("task_type", -1);
        mCurrentUserAuthority = intent.getStringExtra("currentuserauthority");
        mFromPage = intent.getStringExtra("from_page");
        mFileModule = getIntent().getIntExtra("file_module", 0);
        mPlanName = intent.getStringExtra("file_name"); // 计划名称
        mCurrentUnitIsJiafang = Util.isCurrentUnitIsJiafang(this); // 当前的单位是否是建方
        mUserLevel = SpUtils.getInstance(context).get("userlevel", null);
    }

    /**
     * 获取我负责的节点
     */
    private void modifyIsMyNode() {

        String url = ConstantUtils.getSmNodeChargeByMe;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("file_id", file_id);
        // The nodes charged to this user are fetched once per screen. A failed request is silent
        // and leaves cChargeNodeList null.
        addXUtilThread(utils.send(
                HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        try {
                            JSONObject jObj = new JSONObject(info.result);
                            String errcode = jObj.getString("errcode");
                            String msg = jObj.getString("msg");
                            if (errcode.equals("200")) {
                                SmNodeChargeByMeResponseEntity entity = JsonUtils.ToGson(msg, SmNodeChargeByMeResponseEntity.class);
                                cChargeNodeList = entity.chargeNodeList;

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadNonet();
                            ToastUtils.shortgmsg(context, "数据格式错误！");
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                }));
    }

    /**
     * 获取节点关联的任务后显示长按菜单
     */
    private void getSmForeignTask(final GetSmFile.File file) {

        // The long-press menu opens even on error or timeout. It then has no link information and
        // offers the unlinked options.
        addXUtilThread(GetSmForeignTaskModel.get2(context,
                file.sm_id, new OnRequestListener<String>() {
                    @Override
                    public void onSuccess(String message) {
                        showItemPW(file, message);
                    }

                    @Override
                    public void onError(String d) {
                        showItemPW(file, null);
                    }

                    @Override
                    public void onTimeOut(String d) {
                        showItemPW(file, null);
                    }

                }));
    }

    /**
     * 显示item被长按后展示的pw
     */
    private void showItemPW(final GetSmFile.File file, String json) {

        String task_name_relation = "";//关联的任务结构树节点
        String progress_name = "";//形象进度的显示
        String imageId_relation = "";//大事记的id
        String memorabilia_name = "";//大事记节点名称
        String scheduleId_relation = "";//形象进度的id
        String foreign_task_id = "";

        if (!TextUtils.isEmpty(json)) {

            NodeMountListResponseEntity nodeMountListResponseEntity = JsonUtils.ToGson(json, NodeMountListResponseEntity.class);

            List<NodeMountListResponseEntity.TaskListBean> taskList = nodeMountListResponseEntity.taskList;
            if (Util.isListNotNull(taskList)) {
                int size = taskList.size();
                for (int i = 0; i < size; i++) {
                    NodeMountListResponseEntity.TaskListBean taskListBean = taskList.get(i);
                    int foreign_task_module_id = taskListBean.foreign_task_module_id;
                    // Foreign module 29 is the task-structure-tree link. Module 5 is either 大事记
                    // (classify 1) or 形象进度 (classify 2). A later entry of the same kind overwrites
                    // an earlier one.
                    if (foreign_task_module_id == 29) {
                        task_name_relation = taskListBean.task_name;
                        foreign_task_id = taskListBean.foreign_task_id;
                    } else if (foreign_task_module_id == 5) {
                        //说明是大事记或者形象进度
                        int foreign_task_classify = taskListBean.foreign_task_classify;
                        if (foreign_task_classify == 1) {
                            imageId_relation = taskListBean.relation_id;
                            memorabilia_name = "大事记";

                        } else if (foreign_task_classify == 2) {
                            scheduleId_relation = taskListBean.relation_id;
                            progress_name = "形象进度";
                        }

                    }
                }
            }
        }

        // While this menu is open, is_choose_lv stays true. A second long press only resets the
        // flag instead of opening another menu. The dismiss listener clears it too.
        is_choose_lv = true;
        pw = new PopupWindow(context);
        final View contentView = View.inflate(context,R.layout.pw_schedule_note, null);
        TextView tv_task_assign = (TextView) contentView.findViewById(R.id.tv_task_assign);
        TextView tv_discussion_area = (TextView) contentView.findViewById(R.id.tv_discussion_area);//讨论区
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        final TextView tv_add_note = (TextView) contentView.findViewById(R.id.tv_add_note);
        final TextView tv_delete_note = (TextView) contentView.findViewById(R.id.tv_delete_note);
        final TextView tv_relation = (TextView) contentView.findViewById(R.id.tv_relation_note);
        final View v_delete_note = contentView.findViewById(R.id.v_delete_note);
        final View v_add_note = contentView.findViewById(R.id.v_add_note);
        final View v_add_note1 = contentView.findViewById(R.id.v_add_note);

        View associated_tasks = contentView.findViewById(R.id.rl_associated_tasks);
        TextView task_name_modify = (TextView) contentView.findViewById(R.id.tv_task_name);
        final TextView tv_modify_task = (TextView) contentView.findViewById(R.id.tv_modify_task);

        // Add, delete and relation actions appear for the uploader of a non-contract file, or for
        // a manager of a contract file. Everyone else gets them hidden.
        if (AuthorityUtil.isUploader(context, file.user_id)
                && !AuthorityUtil.isContract(getSmFile.fileDes.type + "")) {
            tv_add_note.setVisibility(View.VISIBLE);
            tv_delete_note.setVisibility(View.VISIBLE);
            tv_relation.setVisibility(View.VISIBLE);

            v_add_note1.setVisibility(View.VISIBLE);
            v_delete_note.setVisibility(View.VISIBLE);
            v_add_note.setVisibility(View.VISIBLE);
        } else if (AuthorityUtil.isManager(authority)
                && AuthorityUtil.isContract(getSmFile.fileDes.type + "")) {
            tv_add_note.setVisibility(View.VISIBLE);
            tv_delete_note.setVisibility(View.VISIBLE);
            tv_relation.setVisibility(View.VISIBLE);

            v_add_note1.setVisibility(View.VISIBLE);
            v_delete_note.setVisibility(View.VISIBLE);
            v_add_note.setVisibility(View.VISIBLE);
        } else {
            tv_add_note.setVisibility(View.GONE);
            tv_delete_note.setVisibility(View.GONE);
            tv_relation.setVisibility(View.GONE);

            v_add_note1.setVisibility(View.GONE);
            v_delete_note.setVisibility(View.GONE);
            v_add_note.setVisibility(View.GONE);
        }
        //说明关联了任务书结构树
        if (!StringUtil.isNullOrEmpty(task_name_relation)) {
            tv_relation.setText("已关联结构树:\n" + task_name_relation);
            tv_relation.setClickable(false);
            tv_relation.setVisibility(View.VISIBLE);

            // The relation entries only appear when the page was opened with from_page "1";
            // otherwise both are hidden. Editing links (去修改) is offered to 建方 users of userlevel
            // "1".
            if (TextUtils.equals("1", mFromPage)) {
                if (AuthorityUtil.isUploader(context, file.user_id)) {
                    associated_tasks.setVisibility(View.VISIBLE);
                } else {
                    if (TextUtils.isEmpty(progress_name) && TextUtils.isEmpty(memorabilia_name)) {
                        if (Util.isCurrentUnitIsJiafang(context) && TextUtils.equals("1", mUserLevel)) {
                            associated_tasks.setVisibility(View.VISIBLE);
                        } else {
                            associated_tasks.setVisibility(View.GONE);
                        }
                    } else {
                        if (Util.isCurrentUnitIsJiafang(context) && TextUtils.equals("1", mUserLevel)) {
                            tv_modify_task.setVisibility(View.VISIBLE);
                        } else {
                            tv_modify_task.setVisibility(View.GONE);
                        }
                    }
                }
                //进度已到100时不显示修改入口
                if (TextUtils.equals("100", file.percentage_work_complete)) {
                    tv_modify_task.setVisibility(View.GONE);

                }
            } else {
                //全部都不显示
                associated_tasks.setVisibility(View.GONE);
                tv_relation.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.equals("1", mFromPage)) {
                associated_tasks.setVisibility(View.GONE);

                // Linking a task-structure tree is offered only to the uploader, and only while
                // the node is below 100%.
                if (TextUtils.equals("100", file.percentage_work_complete)) {
                    tv_relation.setVisibility(View.GONE);
                } else if (AuthorityUtil.isUploader(context, file.user_id)) {
                    tv_relation.setVisibility(View.VISIBLE);
                    tv_relation.setText("关联任务结构树");
                    tv_relation.setClickable(true);
                    tv_relation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pw.dismiss();
                            // The chosen node is kept in sm_id so that the floor and code
                            // selection started here can pass it on (see onActivityResult).
                            sm_id = file.sm_id;
                            Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                            startActivityForResult(intent, TO_SELECT_FLOOR);
                        }
                    });
                }

            } else {
                associated_tasks.setVisibility(View.GONE);
                tv_relation.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(progress_name) || !TextUtils.isEmpty(memorabilia_name)) {

            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("已关联");
            if (!TextUtils.isEmpty(progress_name)) {
                stringBuffer.append(progress_name + "; ");
            }
            if (!TextUtils.isEmpty(memorabilia_name)) {
                stringBuffer.append(memorabilia_name);
            }
            task_name_modify.setText(stringBuffer.toString());
            tv_modify_task.setText("去修改");
            tv_modify_task.setTextColor(getResources().getColor(R.color.font_red));
        }
        final String finalImageId_relation = imageId_relation;
        final String finalScheduleId_relation = scheduleId_relation;
        final String finalForeign_task_id = foreign_task_id;
        final String finalProgress_name = progress_name;
        final String finalMemorabilia_name = memorabilia_name;
        tv_modify_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                showDialogView(finalForeign_task_id, file.sm_id, finalProgress_name, finalMemorabilia_name, finalImageId_relation, finalScheduleId_relation);
            }
        });

        // For file_module 2 the user's authority overrides the visibility set above. "0" hides
        // assign, add and delete; any other value shows add and delete.
        if (mFileModule == 2) {
            if (!TextUtils.isEmpty(mCurrentUserAuthority) && mCurrentUserAuthority.equals("0")) {
                tv_task_assign.setVisibility(View.GONE);
                View view_feipei = contentView.findViewById(R.id.view_feipei);
                view_feipei.setVisibility(View.GONE);
                tv_add_note.setVisibility(View.GONE);
                tv_delete_note.setVisibility(View.GONE);

                v_add_note1.setVisibility(View.GONE);
                v_delete_note.setVisibility(View.GONE);
            } else {
                v_add_note1.setVisibility(View.VISIBLE);
                v_delete_note.setVisibility(View.VISIBLE);

                tv_add_note.setVisibility(View.VISIBLE);
                tv_delete_note.setVisibility(View.VISIBLE);
            }
        }

        tv_add_note.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
                if (!TextUtils.isEmpty(mCurrentUserAuthority) && mCurrentUserAuthority.equals("0")) {
                    ToastUtils.shortgmsg(ScheduleTaskDetailActivity.this, "没有权限");
                    return;
                }
                Intent intent = new Intent(context, AddNoteActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("file_id", file_id);
                intent.putExtra("sm_id", file.sm_id);
                intent.putExtra("task_name", file.task_name);
                intent.putExtra("outline_level", file.outline_level);
                startActivityForResult(intent, ADD_NOTE);
            }
        });

        tv_delete_note.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
                if (!TextUtils.isEmpty(mCurrentUserAuthority) && mCurrentUserAuthority.equals("0")) {
                    ToastUtils.shortgmsg(ScheduleTaskDetailActivity.this, "没有权限");
                    return;
                }
                // saveList holds every node, visible or not, so this blocks deleting the last node
                // of the whole plan.
                if (saveList.size() == 1) {
                    ToastUtils.shortgmsg(context, "不能删除唯一的节点");
                    return;
                }
                // A leaf with no_completed "0" is deleted at once. Anything with children or a
                // non-"0" no_completed asks first, because children and assigned tasks are deleted
                // with it.
                if ("0".equals(file.no_completed) && (file.file == null || file.file.size() <= 0)) {
                    deleteNote(file.sm_id);
                } else {
                    Util.showDialog(context, "该操作会同时删除包含的子节点和已分配任务，是否继续", "是", "否",
                            new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    deleteNote(file.sm_id);
                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                }
            }
        });

        tv_task_assign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
                Intent intent = new Intent(context,
                        AssignScheduleTaskActivity.class);
                intent.putExtra("task_name", file.task_name);
                intent.putExtra("file_name", file.file_name);
                intent.putExtra("sm_id", file.sm_id);
                intent.putExtra("file_id", file_id);
                intent.putExtra("task_type", task_type);
                intent.putExtra("is_private", is_private);
                startActivity(intent);
            }
        });

        tv_discussion_area.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BbsMainActivity.class);
                //讨论区需要的参数
                intent.putExtra("type", "3");
                intent.putExtra("sm_id", file.sm_id);
                intent.putExtra("sm_name", file.task_name);
                intent.putExtra("file_id", file_id);
                intent.putExtra("file_name", file.file_name);
                // file_type is "10" only when the plan's type is 10. A null fileDes or any other
                // type sends "0".
                if (getSmFile.fileDes != null) {
                    if ("10".equals(getSmFile.fileDes.type + "")) {
                        intent.putExtra("file_type", "10");
                    } else {
                        intent.putExtra("file_type", "0");
                    }
                } else {
                    intent.putExtra("file_type", "0");
                }
                intent.putExtra("file_module", mFileModule);
                startActivity(intent);
                pw.dismiss();
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing sm_id drops the node kept for a pending relation selection.
                sm_id = null;
                pw.dismiss();
            }
        });

        int width = Util.getScreenWidth(context);

        pw.setHeight(LayoutParams.WRAP_CONTENT);
        pw.setWidth((int) (width * 0.8));
        // The screen is dimmed to 70% while the menu shows, and the dismiss listener restores full
        // brightness.
        Util.setScreenAlpha(ScheduleTaskDetailActivity.this, 0.7f);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                is_choose_lv = false;
                Util.setScreenAlpha(ScheduleTaskDetailActivity.this, 1f);
            }
        });
        pw.setContentView(contentView);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setAnimationStyle(R.style.ActionSheetDialogAnimation);
        pw.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
    }

    /**
     * 删除节点
     */
    private void deleteNote(String sm_id) {
        // The node is addressed by path, as /file_id/sm_id.
        String url = ConstantUtils.deleteSmFileNode + "/" + file_id + "/"
                + sm_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        final Dialog dialog = Util.createProgressDialog(context, "正在删除");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.DELETE, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        dialog.dismiss();
                        Log.i("deleteNote", info.result.toString());
                        try {
                            JSONObject jObj = new JSONObject(info.result);
                            String errcode = jObj.getString("errcode");
                            String msg = jObj.getString("msg");
                            if (errcode.equals("200")) {
                                ToastUtils.imgmsg(context, "删除成功", true);
                                // The lists are emptied before reloading so the deleted node
                                // disappears even before the response is parsed.
                                rootList.clear();
                                displayList.clear();
                                saveList.clear();
                                getData();
                            } else {
                                ToastUtils.imgmsg(context, msg, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i("deleteNote", msg.toString());
                        dialog.dismiss();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_describe:
                if (notes != null) {
                    showDescribePW();
                } else {
                    ToastUtils.shortgmsg(context, "没有描述");
                }
                break;
            case R.id.iv_more:
                showSchedulePW();
                break;
            case R.id.tv_save:
                // Saving leaves progress-edit mode at once. The edits stay in chanegList until the
                // compare step sends them.
                tv_save.setVisibility(View.GONE);
                iv_more.setVisibility(View.VISIBLE);
                showComparePW();
                break;
            default:
                break;
        }

    }

    /**
     * 显示描述pw
     */
    private void showDescribePW() {
        final PopupWindow pw_show_describe = new PopupWindow(context);
        pw_show_describe.setHeight(LayoutParams.WRAP_CONTENT);
        pw_show_describe.setWidth(LayoutParams.MATCH_PARENT);
        final View contentView = View.inflate(context,
                R.layout.pw_show_describe, null);
        TextView tv_describe = (TextView) contentView
                .findViewById(R.id.tv_nodes);
        ImageView iv_close = (ImageView) contentView
                .findViewById(R.id.iv_close);

        tv_describe.setText(notes);
        Util.setScreenAlpha(ScheduleTaskDetailActivity.this, 0.7f);
        pw_show_describe.setContentView(contentView);
        pw_show_describe.setBackgroundDrawable(new BitmapDrawable());
        pw_show_describe.setFocusable(true);
        pw_show_describe.setOutsideTouchable(true);
        pw_show_describe.showAtLocation(ll_content, Gravity.CENTER_VERTICAL, 0, 0);

        pw_show_describe.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(ScheduleTaskDetailActivity.this, 1f);

            }
        });
        iv_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_show_describe.dismiss();
                Util.setScreenAlpha(ScheduleTaskDetailActivity.this, 1f);
            }
        });

    }

    private int mMaxNodeNameLength;

    /**
     * 显示对比分析pw
     */
    private void showComparePW() {

        // There is nothing to compare until at least one node has been submitted in the progress
        // editor.
        if (chanegList == null || chanegList.size() == 0) {
            ToastUtils.shortgmsg(context, "请先设置进度");
            return;
        }

        // The first listener saves directly with is_comparison 0. The second opens
        // UpdateSmFileNodePerActivity with is_comparison "1" and the edited nodes. Both leave
        // progress-edit mode.
        Util.showDialog(this, "提示", "是否生成对比分析?", "否", "是", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View view) {
                        isEnable = false;
                        updateSmFileNodePer();
                    }
                },
                new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View view) {

                        isEnable = false;
                        Intent intent = new Intent(context, UpdateSmFileNodePerActivity.class);
                        intent.putExtra("file_id", file_id);
                        intent.putExtra("is_comparison", "1");
                        intent.putExtra("displayList", (Serializable) chanegList);
                        intent.putExtra("edit_note_name", edit_note_name + "进度分析");
                        startActivityForResult(intent, ADD_COMPARE);
                    }

                });

    }

    /**
     * 显示编辑任务的菜单
     */
    private void showSchedulePW() {

        List<String> textItems = new ArrayList<>();
        List<Integer> iconItems = new ArrayList<>();
        List<View.OnClickListener> onClickListeners = new ArrayList<>();

        // Both branches add the same 设置进度 entry at index 0, so the removal below can always drop
        // index 0.
        if ("0".equals(is_private)) {
            textItems.add("设置进度");
            iconItems.add(R.drawable.jinduguanlishezhi);
            onClickListeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entering progress-edit mode swaps the more-menu for the save button. It also
                    // makes row clicks open the progress editor instead of the node detail.
                    iv_more.setVisibility(View.GONE);
                    tv_save.setVisibility(View.VISIBLE);
                    isEnable = true;
                    lvAdapter.notifyDataSetChanged();
                }
            });
        } else {
            textItems.add("设置进度");
            iconItems.add(R.drawable.jinduguanlishezhi);
            onClickListeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_more.setVisibility(View.GONE);
                    tv_save.setVisibility(View.VISIBLE);
                    isEnable = true;
                    lvAdapter.notifyDataSetChanged();
                }
            });
        }

        // Authority "0" loses the 设置进度 entry. The text, icon and listener lists are trimmed
        // together so their indexes stay aligned.
        if (!TextUtils.isEmpty(mCurrentUserAuthority) && mCurrentUserAuthority.equals("0")) {
            textItems.remove(0);
            iconItems.remove(0);
            onClickListeners.remove(0);
        }

        textItems.add("甘 特 图");
        iconItems.add(R.drawable.ganteicon);
        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GanTeShowWebViewActivity.class);
                // This drops the last four characters of base_url_host before appending the gantt
                // page path, with the plan's file_id as planId.
                String url = ConstantUtils.base_url_host.substring(0, ConstantUtils.base_url_host.length() - 4) + "/web/new_client/view/progressCon/gantt.html?type=1&planId=" + file_id;
                intent.putExtra("url", url);
                intent.putExtra("title", "甘特图");
                startActivity(intent);
            }
        });

        BasePopWindow basePopWindow = new BasePopWindow(context, textItems, iconItems, onClickListeners, 1, 0, 0);
        basePopWindow.setTextColor(getResources().getColor(R.color.white));
        basePopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
        basePopWindow.showPopupWindow(iv_more);
    }

    /**
     * 提交修改过进度的节点
     */
    private void updateSmFileNodePer() {
        String url = ConstantUtils.updateSmFileNodePer;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        List<Node> nodes = new ArrayList<>();
        for (GetSmFile.File file : chanegList) {
            Node node = new Node();
            // sm_id must be numeric. Integer.parseInt throws NumberFormatException on anything
            // else, and that exception is not caught here.
            node.sm_id = Integer.parseInt(file.sm_id);
            node.percentage_work_complete = Util.parseInt(file.percentage_work_complete);
            node.actual_start = file.actual_start;
            node.actual_end = file.actual_end;
            nodes.add(node);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("file_id", file_id);
        map.put("is_comparison", 0);
        // An empty change list stops here with a toast and sends no request.
        if (nodes.size() != 0) {
            map.put("nodes", nodes);
        } else {
            ToastUtils.shortgmsg(context, "没有节点改变");
            return;
        }
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(map);
            params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在生成");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        Log.i("getSmFile", info.result.toString());
                        dialog.dismiss();
                        try {
                            JSONObject jObj = new JSONObject(info.result);
                            String errcode = jObj.getString("errcode");
                            String msg = jObj.getString("msg");
                            if (errcode.equals("200")) {
                                ToastUtils.imgmsg(context, "保存成功", true);
                                // On success the report name is reset and RESULT_OK is set, so the
                                // caller can refresh. The reload in getData then also empties
                                // chanegList.
                                edit_note_name = "";
                                Intent intent = getIntent();
                                setResult(RESULT_OK, intent);
                                getData();
                            } else {
                                ToastUtils.imgmsg(context, msg, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        ToastUtils.imgmsg(context, "连接失败,请检查网络", false);
                    }
                });
    }

    private String edit_note_name;

    /**
     * Jackson serializes the public fields into the nodes array of the request.
     */
    class Node implements Serializable {
        public int sm_id;
        public int percentage_work_complete;
        public String actual_end;
        public String actual_start;
    }

    private class LvAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return displayList.size();
        }

        @Override
        public Object getItem(int i) {
            return displayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0.
            return 0;
        }


        public void remove(int position) {
            displayList.remove(position);
            notifyDataSetChanged();
        }

        public void insert(GetSmFile.File item, int oldposition, int newPosition) {
            displayList.add(oldposition, item);
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            NewViewHolder holder = null;
            View view = null;
            // The holder caches views across recycling. The progress ring and the actual-date
            // labels are looked up on every call instead.
            if (convertView == null) {
                holder = new NewViewHolder();
                view = View.inflate(context, R.layout.item_new_shedule_detail, null);
                holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
                holder.iv_indictor = (ImageView) view.findViewById(R.id.iv_indictor);
                holder.iv_indictor = (ImageView) view.findViewById(R.id.iv_indictor);
                holder.tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
                holder.iv_task_list = (ImageView) view.findViewById(R.id.iv_task_list);

                holder.tv_start_date = (TextView) view.findViewById(R.id.tv_start_date);
                holder.tv_end_date = (TextView) view.findViewById(R.id.tv_end_date);
                holder.tv_cycle = (TextView) view.findViewById(R.id.tv_cycle);
                holder.tv_expect_time = (TextView) view.findViewById(R.id.tv_expect_time);
                holder.tv_reply_on = (TextView) view.findViewById(R.id.tv_reply_on);


                holder.v_padding = view.findViewById(R.id.v_padding);
                holder.ll_task_name = (LinearLayout) view.findViewById(R.id.ll_task_name);
                holder.iv_point = (ImageView) view.findViewById(R.id.iv_point);
                holder.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
                holder.v_click = view.findViewById(R.id.v_click);

                holder.tv_task_num = (TextView) view.findViewById(R.id.tv_task_num);

                holder.img_node_leader = (ImageView) view.findViewById(R.id.img_node_leader);
                holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (NewViewHolder) view.getTag();
            }

            final CircleProgressView cpv_percentage_work_complete = (CircleProgressView) view.findViewById(R.id.cpv_percentage_work_complete);
            final TextView tv_actual_start = (TextView) view.findViewById(R.id.tv_actual_start);
            final TextView tv_actual_end = (TextView) view.findViewById(R.id.tv_actual_end);

            // A task name turns red only when this screen was opened with yanshi set, the node's
            // is_warning is "1" and it is the node named by yanshi_sm_id.
            if (yanshi && "1" .equals(displayList.get(position).is_warning) && displayList.get(position).sm_id != null && displayList.get(position).sm_id .equals(yanshi_sm_id)) {
                holder.tv_task_name.setTextColor(getResources().getColor(R.color.font_red)); //预警数据
            } else {
                holder.tv_task_name.setTextColor(getResources().getColor(R.color.font_black));
            }

            // 关联任务icon 是否显示
            ArrayList<GetSmFile.File.ForeignTaskList> foreignTaskList = displayList.get(position).foreignTaskList;
            if (foreignTaskList != null && foreignTaskList.size() > 0) {
                holder.iv_icon.setVisibility(View.VISIBLE);
                int size = foreignTaskList.size();

                // One to three linked items pick the matching icon. Larger counts match no case
                // and change nothing.
                switch (size) {
                    case 1:
                        holder.iv_icon.setImageResource(R.drawable.img_associated_with_null);
                        break;
                    case 2:
                        holder.iv_icon.setImageResource(R.drawable.img_associated_with_one);
                        break;
                    case 3:
                        holder.iv_icon.setImageResource(R.drawable.img_associated_with_two);
                        break;
                }
            } else {
                holder.iv_icon.setVisibility(View.GONE);
            }


            holder.iv_indictor.setSelected(displayList.get(position).isExpand);
            holder.tv_number.setText(displayList.get(position).number);
            holder.tv_task_name.setText(displayList.get(position).task_name);

            // 前置任务相关,数据从服务器端请求来的
            if (Util.isListNotNull(displayList.get(position).task_type)) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < displayList.get(position).task_type.size(); i++) {
                    GetSmFile.File.Tasktype task_type_item = displayList.get(position).task_type.get(i);
                    if (i == 0) {
                        sb.append(task_type_item.depend_number + "(" + task_type_item.task_type + "," + task_type_item.day + "天)");
                    } else {
                        sb.append("," + task_type_item.depend_number + "(" + task_type_item.task_type + "," + task_type_item.day + "天)");
                    }
                }
                holder.tv_reply_on.setText(sb);
            } else {
                holder.tv_reply_on.setText("");
            }

            // 任务数大于0时显示
            if (!StringUtil.isNullOrEmpty(displayList.get(position).task_number) && Integer.parseInt(displayList.get(position).task_number) > 0) {
                holder.tv_task_num.setVisibility(View.VISIBLE);
                holder.tv_task_num.setText(displayList.get(position).task_number);
            } else {
                holder.tv_task_num.setVisibility(View.GONE);
            }

            // 周期
            if (displayList.get(position).end_date != null && displayList.get(position).start_date != null) {
                // Start and end are second timestamps, and the cycle is rounded to whole days. For
                // example, 0 and 129600 seconds give 1.5, shown as "2天".
                int start_date = Integer.parseInt(displayList.get(position).start_date);
                int end_date = Integer.parseInt(displayList.get(position).end_date);
                int days = end_date - start_date;
                double day = (double) days / (double) 86400;// 一天86400s
                holder.tv_cycle.setText(Math.round(day) + "天");
            }

            // 完成状态的气泡
            if (displayList.get(position).no_completed != null && !displayList.get(position).no_completed.equals("0")) {
                holder.iv_point.setVisibility(View.VISIBLE);
            } else {
                holder.iv_point.setVisibility(View.INVISIBLE);
            }

            // 开始时间
            if (displayList.get(position).start_date != null && !displayList.get(position).start_date.equals("0")) {
                holder.tv_start_date.setText(TimeTools.parseTime(displayList.get(position).start_date, TimeTools.BAR_YMD));
            } else {
                holder.tv_start_date.setText("");
            }
            // 结束时间
            if (displayList.get(position).end_date != null && !displayList.get(position).end_date.equals("0")) {
                holder.tv_end_date.setText(TimeTools.parseTime(displayList.get(position).end_date, TimeTools.BAR_YMD));
            } else {
                holder.tv_end_date.setText("");
            }
            // 预计完成时间
            if (displayList.get(position).except_end_time != null && !displayList.get(position).except_end_time.equals("0")) {
                holder.tv_expect_time.setText(TimeTools.parseTime(displayList.get(position).except_end_time, TimeTools.BAR_YMD));
            } else {
                holder.tv_expect_time.setText("");
            }

            // 实际开始时间
            if (displayList.get(position).actual_start != null && !displayList.get(position).actual_start.equals("0")) {
                tv_actual_start.setText(TimeTools.parseTime(displayList.get(position).actual_start, TimeTools.BAR_YMD));
            } else {
                tv_actual_start.setText("");
            }
            // 实际结束时间
            if (displayList.get(position).actual_end != null && !displayList.get(position).actual_end.equals("0")) {
                tv_actual_end.setText(TimeTools.parseTime(displayList.get(position).actual_end, TimeTools.BAR_YMD));
            } else {
                tv_actual_end.setText("");
            }

            // 圆形进度条相关
            if (!TextUtils.isEmpty(displayList.get(position).percentage_work_complete)) { // 已经完成工作量
                cpv_percentage_work_complete.setProgress(Integer.parseInt(displayList.get(position).percentage_work_complete));
            } else {
                cpv_percentage_work_complete.setProgress(0);
            }

            // 当前用户是节点负责人时显示负责人图标
            String charge_user_id = displayList.get(position).charge_user_id;//负责人id
            if (!TextUtils.isEmpty(charge_user_id) && charge_user_id.equals(Util.getLocalUserId(context))) {
                holder.img_node_leader.setVisibility(View.VISIBLE);
            } else {
                holder.img_node_leader.setVisibility(View.INVISIBLE);
            }
            cpv_percentage_work_complete.setColorNotInUiThread(displayList.get(position).ahead_or_lag);


            // 根据level显示缩进,每一级缩进50
            int level = Integer.parseInt(displayList.get(position).outline_level);
            holder.ll_task_name.setPadding(50 * level, 0, 0, 0);
            // 设置左上角编号的 style
            if (displayList.get(position).outline_level.equals("1")) {
                for (int i = 0; i < rootList.size(); i++) {
                    if (rootList.get(i).sm_id.equals(displayList.get(position).sm_id)) {
                        // Root rows cycle through seven number styles by their index in rootList.
                        // The 9th root (index 8) gets 8 % 7 = 1, which is node_level2.
                        switch (i % 7) {
                            case 0:
                                holder.tv_number.setTextAppearance(context, R.style.node_level1);
                                holder.tv_number.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_node_level1));
                                break;
                            case 1:
                                holder.tv_number.setTextAppearance(context, R.style.node_level2);
                                holder.tv_number.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_node_level2));
                                break;
                            case 2:
                                holder.tv_number.setTextAppearance(context, R.style.node_level3);
                                holder.tv_number.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_node_level3));
                                break;
                            case 3:
                                holder.tv_number.setTextAppearance(context, R.style.node_level4);
                                holder.tv_number.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_node_level4));
                                break;
                            case 4:
                                holder.tv_number.setTextAppearance(context, R.style.node_level5);
                                holder.tv_number.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_node_level5));
                                break;
                            case 5:
                                holder.tv_number.setTextAppearance(context, R.style.node_level6);
                                holder.tv_number.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_node_level6));
                                break;
                            case 6:
                                holder.tv_number.setTextAppearance(context, R.style.node_level7);
                                holder.tv_number.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_node_level7));
                                break;
                        }

                    }
                }

            } else {
                // Descendants take the text style of their root through top_sm_id, but on a plain
                // white background instead of the root's badge.
                for (int i = 0; i < rootList.size(); i++) {
                    if (rootList.get(i).sm_id.equals(displayList.get(position).top_sm_id)) {
                        switch (i % 7) {
                            case 0:
                                holder.tv_number.setTextAppearance(context, R.style.node_level1);
                                break;
                            case 1:
                                holder.tv_number.setTextAppearance(context, R.style.node_level2);
                                break;
                            case 2:
                                holder.tv_number.setTextAppearance(context, R.style.node_level3);
                                break;
                            case 3:
                                holder.tv_number.setTextAppearance(context, R.style.node_level4);
                                break;
                            case 4:
                                holder.tv_number.setTextAppearance(context, R.style.node_level5);
                                break;
                            case 5:
                                holder.tv_number.setTextAppearance(context, R.style.node_level6);
                                break;
                            case 6:
                                holder.tv_number.setTextAppearance(context, R.style.node_level7);
                                break;
                        }
                    }
                }
                holder.tv_number.setBackgroundColor(getResources().getColor(R.color.white));
            }
            holder.iv_indictor.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The flag is copied to every saveList entry with the same sm_id before
                    // rebuilding, because displayList is regenerated from saveList.
                    displayList.get(position).isExpand = !displayList.get(position).isExpand;
                    for (int i = 0; i < saveList.size(); i++) {
                        if (displayList.get(position).sm_id.equals(saveList.get(i).sm_id)) {
                            saveList.get(i).setExpand(displayList.get(position).isExpand);
                        }
                    }
                    displayList.clear();
                    displayList = filterVisibleNode(saveList);
                    lvAdapter.notifyDataSetChanged();
                }
            });

            holder.ll_content.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // In 建方 mode opened from page "2" the long-press menu is disabled. Returning
                    // true consumes the press.
                    if (mofidyJiafang()) {
                        return true;
                    }

                    // Long press does nothing while progress-edit mode is on. Returning false
                    // leaves the press unconsumed.
                    if (isEnable == false) {
                        if (!is_choose_lv) {
                            getSmForeignTask(displayList.get(position));
                        } else {
                            is_choose_lv = false;
                        }
                        return true;
                    }
                    return false;
                }
            });

            holder.iv_task_list.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The task list entry is disabled in 建方 mode opened from page "2".
                    if (mofidyJiafang()) {
                        return;
                    }

                    Intent intent = new Intent(context,
                            ScheduleMyTaskMainActivity.class);
                    intent.putExtra("area", 3);
                    if (getSmFile.fileDes != null) {
                        if ("10".equals(getSmFile.fileDes.type + "")) {
                            intent.putExtra("file_type", "10");
                        } else {
                            intent.putExtra("file_type", "0");
                        }

                    } else {
                        intent.putExtra("file_type", "0");
                    }
                    intent.putExtra("sm_id", displayList.get(position).sm_id);
                    intent.putExtra("file_module", mFileModule);
                    startActivity(intent);
                }
            });

            holder.tv_reply_on.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.v_click.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            final GetSmFile.File file = displayList.get(position);
            holder.ll_content.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (isEnable) { //设置进度菜单

                        // This shows the progress editor directly only for the uploader or the
                        // node's charge user on a non-contract file. Otherwise the checks fall
                        // through in order: contract manager, charge user, file_module 2 with any
                        // authority except "0", and finally the charged-node tree.
                        if (!AuthorityUtil.isUploader(context, file.user_id) && !Util.getLocalUserId(context).equals(file.charge_user_id)
                                || AuthorityUtil.isContract(getSmFile.fileDes.type + "")) {
                            if (AuthorityUtil.isManager(authority) && AuthorityUtil.isContract(getSmFile.fileDes.type + "")) {
                                showSetProgressPw(file);
                            } else if (Util.getLocalUserId(context).equals(file.charge_user_id)) {
                                showSetProgressPw(file);
                            } else if (mFileModule == 2) {
                                if (!TextUtils.isEmpty(mCurrentUserAuthority) && !mCurrentUserAuthority.equals("0")) {
                                    showSetProgressPw(file);
                                }
                            } else {
                                //当前节点是否属于我负责的节点树
                                String item_number = displayList.get(position).number;
                                if (cChargeNodeList != null && cChargeNodeList.size() > 0 && !TextUtils.isEmpty(item_number)) {
                                    int size = cChargeNodeList.size();
                                    if (size > 0) {
                                        // Every entry of cChargeNodeList is compared. A number equal
                                        // to it or starting with it plus "." counts as inside the
                                        // user's branch: owner "2.1" allows "2.1" and "2.1.3" but not
                                        // "2.10". If modifyIsMyNode has not returned or failed, the
                                        // list is null and this ends in "没有权限".
                                        boolean isMine = false;
                                        for (SmNodeChargeByMeResponseEntity.ChargeNodeListBean chargeNode : cChargeNodeList) {
                                            String onwer_number = chargeNode.number;
                                            if (onwer_number.equals(item_number) || item_number.startsWith(onwer_number + ".")) {
                                                isMine = true;
                                            }
                                        }
                                        if (isMine) {
                                            showSetProgressPw(file);
                                        } else {
                                            ToastUtils.shortgmsg(context, "没有权限");
                                        }
                                    }
                                } else {
                                    ToastUtils.shortgmsg(context, "没有权限");
                                }
                            }
                        } else {
                            showSetProgressPw(file);
                        }


                    } else {

                        // pager_type 2 works as a picker. The tapped node is returned to the
                        // caller as a Serializable extra and this screen closes.
                        if (pager_type == 2) {
                            Intent intent = getIntent();
                            intent.putExtra("note", (Serializable) displayList.get(position));
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Intent intent = new Intent(context,
                                    NodeDetailActivity.class);
                            intent.putExtra("sm_id", displayList.get(position).sm_id);
                            intent.putExtra("is_standard", is_standard);
                            intent.putExtra("is_private", is_private);
                            intent.putExtra("authority", authority);
                            if (!TextUtils.isEmpty(mCurrentUserAuthority)) {
                                intent.putExtra("currentuserauthority", mCurrentUserAuthority);
                            }
                            intent.putExtra("file_module", mFileModule);
                            intent.putExtra("showSchduleTime", false);
                            if (!TextUtils.isEmpty(mFromPage)) {
                                intent.putExtra("from_page", mFromPage);
                            }
                            startActivity(intent);
                        }
                    }
                }

                /**
                 * 显示设置进度的pw
                 */
                private void showSetProgressPw(final GetSmFile.File file) {
                    // The popup starts from the node's stored actual dates. Cancel resets them to
                    // null.
                    start_time = displayList.get(position).actual_start;
                    end_time = displayList.get(position).actual_end;
                    final PopupWindow pw_set_progress = new PopupWindow(context);
                    WindowManager wm = (WindowManager) context
                            .getSystemService(Context.WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth();
                    pw_set_progress.setHeight(LayoutParams.WRAP_CONTENT);
                    pw_set_progress.setWidth((int) (width * 0.9));
                    View contentView = View.inflate(context,
                            R.layout.pw_set_progress, null);
                    final LinearLayout ll_progress = (LinearLayout) contentView
                            .findViewById(R.id.ll_progress);
                    final TextView tv_progress = (TextView) contentView
                            .findViewById(R.id.tv_progress);

                    final SeekBar sb_plan = (SeekBar) contentView
                            .findViewById(R.id.sb_plan);
                    final TextView tv_ahead_or_lag = (TextView) contentView
                            .findViewById(R.id.tv_ahead_or_lag);
                    TextView tv_cancle = (TextView) contentView
                            .findViewById(R.id.tv_cancle);
                    TextView tv_submit = (TextView) contentView
                            .findViewById(R.id.tv_submit);
                    final TextView tv_start_date = (TextView) contentView
                            .findViewById(R.id.tv_start_date);
                    final TextView tv_end_date = (TextView) contentView
                            .findViewById(R.id.tv_end_date);
                    TimePickerView tpv_schedule = (TimePickerView) contentView
                            .findViewById(R.id.tpv_schedule);
                    LinearLayout ll_tpv = (LinearLayout) contentView
                            .findViewById(R.id.ll_tpv);
                    final TextView tv_cancle_time = (TextView) contentView
                            .findViewById(R.id.tv_cancle_time);
                    final TextView tv_submit_time = (TextView) contentView
                            .findViewById(R.id.tv_submit_time);
                    final EditText et_count = (EditText) contentView.findViewById(R.id.et_count);
                    // This is the width the progress label can slide across: the popup width minus
                    // 40dp of margins.
                    final int widget = pw_set_progress.getWidth() - Util.dip2px(context, 40);
                    outStr = "";
                    TextWatcher mTextWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            String beforeString = s.toString();
                            // This remembers the last valid two-digit value (10–99) before each
                            // edit, so that a third digit failing the 0–100 pattern can be rolled
                            // back. For example, "99" + "9" → "999" is rejected and restored to
                            // "99", while "100" is accepted.
                            if (beforeString.length() == 2 && Integer.parseInt(beforeString) >= 10) {
                                outStr = beforeString;
                            }
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            String string = s.toString();
                            if (!TextUtils.isEmpty(string)) {
                                // This accepts whole numbers 0 to 100 with no leading zero: "0",
                                // "7", "42" and "100" match, "007" and "101" do not.
                                Pattern pattern = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                                Matcher matcher = pattern.matcher(string);
                                if (!matcher.find() && !"".equals(string)) {
                                    if (string.length() > 2) {
                                        // With nothing remembered, the entry falls back to 100.
                                        if (TextUtils.isEmpty(outStr)) {
                                            outStr = "100";
                                        }
                                        et_count.setText(outStr);//恢复为输入前的内容
                                        tv_progress.setText(outStr);
                                        // The label is offset in proportion to the value across
                                        // the usable track. For example, widget 900, label width
                                        // 60 and value 50 give a padding of 50*(900-60)/100 = 420.
                                        ll_progress.setPadding((int) (Float.parseFloat(outStr) * (widget - tv_progress.getWidth()) / 100), 0, 0, 0);
                                        et_count.setSelection(2); //光标移动到结尾
                                    }
                                } else {
                                    tv_progress.setText(string);
                                    ll_progress.setPadding((int) (Float.parseFloat(string) * (widget - tv_progress.getWidth()) / 100), 0, 0, 0);
                                }
                                // This keeps the seek bar in step with the text field after each
                                // keystroke. It reads the field again, so after a rollback it uses
                                // the restored text.
                                sb_plan.setProgress(Integer.parseInt(et_count.getText().toString().trim()));

                            } else {
                                tv_end_date.setText("");
                                tv_progress.setText("");
                                ll_progress.setPadding((widget - tv_progress.getWidth()) * 0 / 100, 0, 0, 0);
                            }
                        }


                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Zero is not a valid entry. Typing "0" clears the field and moves the
                            // label back to the start.
                            if (!TextUtils.isEmpty(editable.toString()) && Integer.parseInt(editable.toString()) <= 0) {
                                et_count.setText("");
                                tv_progress.setText("");
                                ll_progress.setPadding((widget - tv_progress.getWidth()) * 0 / 100, 0, 0, 0);
                            }
                        }
                    };
                    et_count.addTextChangedListener(mTextWatcher);

                    Util.setScreenAlpha(ScheduleTaskDetailActivity.this, 0.7f);
                    pw_set_progress.setContentView(contentView);
                    pw_set_progress.setBackgroundDrawable(new BitmapDrawable());
                    pw_set_progress.setFocusable(true);
                    pw_set_progress.setOutsideTouchable(true);
                    pw_set_progress.showAtLocation(ll_content, Gravity.CENTER, 0, 0);

                    tpv_schedule.setTime(TimeTools.getCurTime());
                    if (!StringUtil.isNullOrEmpty(file.actual_start)) {
                        tv_start_date.setText(TimeTools.parseTime(file.actual_start, TimeTools.ZI_YMD));
                    }
                    if (!StringUtil.isNullOrEmpty(file.actual_end) && !"0".equals(file.actual_end)) {
                        tv_end_date.setText(TimeTools.parseTime(file.actual_end, TimeTools.ZI_YMD));
                    }

                    if (displayList.get(position).ahead_or_lag.equals("1")) {
                        tv_ahead_or_lag.setText("提前" + displayList.get(position).befor_day + "天");
                        tv_ahead_or_lag.setTextColor(getResources().getColor(R.color.green_normal));
                    } else if (displayList.get(position).ahead_or_lag.equals("2")) {
                        tv_ahead_or_lag.setText("正常");
                        tv_ahead_or_lag.setTextColor(getResources().getColor(R.color.bg_blue_light));
                    } else if (displayList.get(position).ahead_or_lag.equals("3")) {
                        tv_ahead_or_lag.setText("滞后" + displayList.get(position).befor_day + "天");
                        tv_ahead_or_lag.setTextColor(getResources().getColor(R.color.bg_reject));
                    } else {
                        tv_ahead_or_lag.setText("未开始");
                        tv_ahead_or_lag.setTextColor(getResources().getColor(R.color.bg_gray_change));
                    }


                    int progress = Util.parseInt(displayList.get(position).percentage_work_complete);
                    tv_progress.setText(progress + "");
                    et_count.setText(progress + "");

                    // Below 100% no actual end is kept. Submitting such a node writes a null
                    // actual_end.
                    if (progress < 100) {
                        end_time = null;
                        tv_end_date.setText("结束时间");
                    }
                    int fromXDelta = progress * (widget - tv_progress.getWidth()) / 100;
                    ll_progress.setPadding(fromXDelta, 0, 0, 0);

                    // The seek bar starts at the same value, read here with Util.parseInt.
                    int sb_plan_progress = Util.parseInt(displayList.get(position).percentage_work_complete);
                    sb_plan.setProgress(sb_plan_progress);

                    sb_plan.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // value is the fraction of the bar's max, and the text shows it as
                            // 0–100. With a max of 100 and progress 37 the text reads "37".
                            float value = (float) seekBar.getProgress() / (float) seekBar.getMax();

                            tv_progress.setText((int) (100 * value) + "");
                            et_count.setText((int) (100 * value) + "");

                            int fromXDelta = (int) (value * (widget - tv_progress.getWidth() / 2));
                            ll_progress.setPadding(fromXDelta, 0, 0, 0);

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            if (fromUser) {
                                float value = (float) seekBar.getProgress() / (float) seekBar.getMax();

                                tv_progress.setText((int) (100 * value) + "");

                                et_count.setText((int) (100 * value) + "");
                                int length = et_count.getText().toString().trim().length();
                                et_count.setSelection(length);

                                int fromXDelta = (int) (value * (widget - tv_progress.getWidth() / 2));
                                ll_progress.setPadding(fromXDelta, 0, 0, 0);

                                // Any progress above 0 needs a start date. If none is set yet,
                                // today is filled in.
                                if (!StringUtil.isNullOrEmpty(tv_progress.getText().toString()) && !"0".equals(tv_progress.getText().toString())) {
                                    if (StringUtil.isNullOrEmpty(tv_start_date.getText().toString())) {
                                        tv_start_date.setText(TimeTools.getCurTime(TimeTools.ZI_YMD));
                                        start_time = TimeTools.createTime(TimeTools.getCurTime(TimeTools.ZI_YMD), TimeTools.ZI_YMD);
                                    }
                                }

                                // Only exactly 100 keeps an end date, and today is filled in when
                                // none is set. Any other value clears both the label and end_time.
                                if (!StringUtil.isNullOrEmpty(tv_progress.getText().toString()) && "100".equals(tv_progress.getText().toString())
                                        && StringUtil.isNullOrEmpty(tv_end_date.getText().toString())) {
                                    tv_end_date.setText(TimeTools.getCurTime(TimeTools.ZI_YMD));
                                    end_time = TimeTools.createTime(TimeTools.getCurTime(TimeTools.ZI_YMD), TimeTools.ZI_YMD);
                                } else {
                                    tv_end_date.setHint("结束时间");
                                    tv_end_date.setText("");
                                    end_time = null;
                                }

                            }
                        }
                    });

                    tv_start_date.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            tv_start_date.setSelected(true);
                            tv_end_date.setSelected(false);
                            showTimePicker(START_TIME);
                            type = START_TIME;
                            new_time = null;
                        }

                        private String newTime;

                        private void showTimePicker(int time) {

                            final PopupWindow pw_timepicker = new PopupWindow(context);
                            pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
                            pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);
                            View contentView = View.inflate(context, R.layout.pw_show_time_picker, null);
                            TimePickerView tpv_base = (TimePickerView) contentView.findViewById(R.id.tpv_base);
                            TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
                            TextView tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);
                            TextView tv_clear = (TextView) contentView.findViewById(R.id.tv_clear);
                            tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
                                @Override
                                public void getTime(String time) {
                                    newTime = TimeTools.createTime(time);
                                }
                            });
                            tv_submit.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Both date fields share this picker layout. The type field,
                                    // set by whichever date was tapped, decides which date is
                                    // written.
                                    if (type == START_TIME) {
                                        // If the picker was never scrolled, newTime stays null and
                                        // the current time is used. The label shows the first 11
                                        // characters of TimeTools.getCurTime().
                                        if (newTime != null) {
                                            tv_start_date.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                                            start_time = newTime;
                                        } else {
                                            start_time = TimeTools.createTime(TimeTools.getCurTime());
                                            tv_start_date.setText(TimeTools.getCurTime().substring(0, 11));
                                        }
                                        // Picking a start date while progress is still 0 raises it
                                        // to 1%, so a started node is never shown as 0.
                                        if (sb_plan.getProgress() <= 0) {
                                            tv_progress.setText("1");
                                            et_count.setText("1");
                                            int fromXDelta = (widget - tv_progress.getWidth()) * 1 / 100;
                                            ll_progress.setPadding(fromXDelta, 0, 0, 0);
                                            sb_plan.setProgress(1);
                                        }
                                    } else if (type == END_TIME) {
                                        if (newTime != null) {
                                            tv_end_date.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                                            end_time = newTime;
                                        } else {
                                            end_time = TimeTools.createTime(TimeTools.getCurTime());
                                            tv_end_date.setText(TimeTools.getCurTime().substring(0, 11));
                                        }
                                    }
                                    pw_timepicker.dismiss();
                                }
                            });

                            tv_cancle.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    pw_timepicker.dismiss();
                                }
                            });

                            Util.setScreenAlpha(ScheduleTaskDetailActivity.this, 0.7f);
                            pw_timepicker.setContentView(contentView);
                            pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
                            pw_timepicker.setFocusable(true);
                            pw_timepicker.setOutsideTouchable(true);
                            pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
                            pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }

                    });

                    tv_end_date.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showTimePicker(END_TIME);
                            tv_start_date.setSelected(false);
                            tv_end_date.setSelected(true);
                            type = END_TIME;
                            new_time = null;
                        }

                        private String newTime;

                        private void showTimePicker(int time) {
                            final PopupWindow pw_timepicker = new PopupWindow(context);
                            pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
                            pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);
                            View contentView = View.inflate(context, R.layout.pw_show_time_picker, null);
                            TimePickerView tpv_base = (TimePickerView) contentView.findViewById(R.id.tpv_base);
                            TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
                            TextView tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);
                            TextView tv_clear = (TextView) contentView.findViewById(R.id.tv_clear);
                            tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
                                @Override
                                public void getTime(String time) {
                                    newTime = TimeTools.createTime(time);
                                }
                            });
                            tv_submit.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (type == START_TIME) {
                                        if (newTime != null) {
                                            tv_start_date.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                                            start_time = newTime;
                                        } else {
                                            start_time = TimeTools.createTime(TimeTools.getCurTime());
                                            tv_start_date.setText(TimeTools.getCurTime().substring(0, 11));
                                        }
                                    } else if (type == END_TIME) {
                                        if (newTime != null) {
                                            tv_end_date.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                                            end_time = newTime;
                                        } else {
                                            end_time = TimeTools.createTime(TimeTools.getCurTime());
                                            tv_end_date.setText(TimeTools.getCurTime().substring(0, 11));
                                        }
                                        // Picking an end date marks the node finished, so progress
                                        // jumps to 100.
                                        tv_progress.setText("100");
                                        et_count.setText("100");
                                        int fromXDelta = (widget - tv_progress.getWidth()) * 100 / 100;
                                        ll_progress.setPadding(fromXDelta, 0, 0, 0);
                                        sb_plan.setProgress(100);
                                    }
                                    pw_timepicker.dismiss();
                                }
                            });

                            tv_cancle.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    pw_timepicker.dismiss();
                                }
                            });

                            Util.setScreenAlpha(ScheduleTaskDetailActivity.this, 0.7f);
                            pw_timepicker.setContentView(contentView);
                            pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
                            pw_timepicker.setFocusable(true);
                            pw_timepicker.setOutsideTouchable(true);
                            pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
                            pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }

                    });

                    tv_cancle.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling discards any dates picked in this popup, so the next
                            // popup starts again from the node's stored values.
                            start_time = null;
                            end_time = null;
                            pw_set_progress.dismiss();
                        }
                    });

                    //add or upadate chanegList item
                    tv_submit.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 100% requires an end date, and the end may not be earlier than the
                            // start. Both times are compared as numeric strings.
                            if (tv_progress.getText().toString().equals("100") && end_time == null) {
                                ToastUtils.shortgmsg(context, "进度为100必须填写结束时间");
                                return;
                            }
                            if (start_time != null && end_time != null) {
                                long start_t = Long.parseLong(start_time);
                                long end_t = Long.parseLong(end_time);
                                if (end_t < start_t) {
                                    ToastUtils.shortgmsg(context, getString(R.string.time_compare_alert));
                                    return;
                                }
                            }
                            displayList.get(position).percentage_work_complete = TextUtils.isEmpty(tv_progress.getText()) ? "0" : tv_progress.getText().toString();

                            if (start_time != null)
                                displayList.get(position).actual_start = start_time;
                            if (end_time != null)
                                displayList.get(position).actual_end = end_time;
                            else
                                displayList.get(position).actual_end = null;

                            // The edit is mirrored into saveList by sm_id, so a collapse or expand
                            // rebuilt from saveList keeps the new values before they are saved.
                            for (int i = 0; i < saveList.size(); i++) {
                                if (displayList.get(position).sm_id.equals(saveList.get(i).sm_id)) {
                                    saveList.get(i).percentage_work_complete = displayList.get(position).percentage_work_complete;

                                    saveList.get(i).actual_start = displayList.get(position).actual_start;
                                    saveList.get(i).actual_end = displayList.get(position).actual_end;
                                }
                            }
                            // The row's ring and date labels are updated directly, without
                            // notifyDataSetChanged. That is why these views were looked up outside
                            // the holder and captured as finals.
                            cpv_percentage_work_complete.setProgressNotInUiThread(sb_plan.getProgress());

                            if (displayList.get(position).actual_start != null && !displayList.get(position).actual_start.equals("0")) {
                                tv_actual_start.setText(TimeTools.parseTime(displayList.get(position).actual_start, TimeTools.BAR_YMD));
                            }
                            if (displayList.get(position).actual_end != null && !displayList.get(position).actual_end.equals("0")) {
                                tv_actual_end.setText(TimeTools.parseTime(displayList.get(position).actual_end, TimeTools.BAR_YMD));
                            }

                            // Every submit appends the node, so editing the same node twice puts
                            // it in chanegList twice. updateSmFileNodePer sends one entry per
                            // occurrence.
                            chanegList.add(displayList.get(position));
                            // This builds the name of the comparison report from the edited task
                            // names, joined by "、". Editing 基础 and then 主体 gives "基础、主体", and the
                            // report title becomes "基础、主体进度分析".
                            if (StringUtil.isNullOrEmpty(edit_note_name)) {
                                edit_note_name = file.task_name;
                            } else if (!edit_note_name.contains(file.task_name)) {
                                edit_note_name = edit_note_name + "、" + file.task_name;
                            }
                            pw_set_progress.dismiss();
                        }

                    });

                    pw_set_progress.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Util.setScreenAlpha(ScheduleTaskDetailActivity.this, 1f);
                        }
                    });
                }
            });
            return view;
        }
    }

    static class NewViewHolder {

        public TextView tv_start_date;
        public TextView tv_end_date;
        public TextView tv_cycle;
        public TextView tv_number;
        public TextView tv_reply_on;
        public TextView tv_expect_time;

        public ImageView iv_indictor;
        public ImageView iv_task_list;
        public View v_padding;
        public ImageView iv_point;
        public TextView tv_task_name;

        public LinearLayout ll_task_name;
        public LinearLayout ll_content;
        public View v_click;
        public TextView tv_task_num;

        public ImageView img_node_leader;
        public ImageView iv_icon;

    }

    static class ViewHolder {

        public TextView tv_sb_progress;
        public ImageView iv_menu;

        public LinearLayout ll_item_content;
        public TextView tv_task_name;
        public TextView tv_expect_end_time;
        public TextView tv_expect_start_time;
        public TextView tv_actual_end_time;
        public TextView tv_actual_start_time;
        public TextView tv_task_status;
        public ImageView iv_task_list;
        public SeekBar sb_plan;
        public TextView tv_rely_on;
        public ImageView iv_pb_task;
        public ImageView iv_point;
        public TextView tv_level;
    }

    /**
     * schedule_id receives the 大事记 relation id and saleName_id the 形象进度 relation id, in the order
     * showItemPW passes them. Both are handed on unchanged to addSmForeignTask.
     */
    private void showDialogView(final String mForeign_task_id, final String mSm_id, final String progress_name, final String memorabilia_name, final String schedule_id, final String saleName_id) {
        final AlertDialog alertDialog;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_associate_memorabilia_image, null);
        alertDialog = Util.showDialogView(this, R.style.dialogstyle, 1, dialogView);
        View tv_base_dialog_left = dialogView.findViewById(R.id.tv_base_dialog_left);
        tv_base_dialog_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        final CheckBox cd_associate = (CheckBox) dialogView.findViewById(R.id.cd_associate);
        final CheckBox cd_image = (CheckBox) dialogView.findViewById(R.id.cd_image);
        // Each box starts checked when its link exists: cd_image for 形象进度, cd_associate for 大事记.
        if (!TextUtils.isEmpty(progress_name)) {
            cd_image.setChecked(true);
        }
        if (!TextUtils.isEmpty(memorabilia_name)) {
            cd_associate.setChecked(true);
        }
        cd_associate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cd_associate.setChecked(isChecked);
            }
        });
        cd_image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cd_image.setChecked(isChecked);
            }
        });

        View tv_base_dialog_right = dialogView.findViewById(R.id.tv_base_dialog_right);
        tv_base_dialog_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addSmForeignTask(mForeign_task_id, mSm_id, cd_image.isChecked(), cd_associate.isChecked(), schedule_id, saleName_id);
                alertDialog.dismiss();
            }
        });


    }

    /**
     * The parameter names are crossed twice on the way in. schedule_id carries the 大事记 relation id
     * and memorabilia_id carries the 形象进度 relation id (see the calls at showItemPW and
     * showDialogView). So each box that is left unchecked adds its own relation id to the list.
     */
    private void addSmForeignTask(String foreign_task_id, final String sm_id, final boolean isChecked_form, boolean isChecked_memorabilia, String schedule_id, String memorabilia_id) {
        ArrayList<String> as = new ArrayList<>();
        if (!isChecked_form) {
            if (!TextUtils.isEmpty(memorabilia_id))
                as.add(memorabilia_id);
        }
        if (!isChecked_memorabilia) {
            if (!TextUtils.isEmpty(schedule_id))
                as.add(schedule_id);
        }
        //ArrayList<String> -->转String
        String foreign_task_type_id = JsonUtils.toJSonStr(as);
        addXUtilThread(AddSmForeignTaskModel.add2(context,
                sm_id, foreign_task_id, foreign_task_type_id, isChecked_form, isChecked_memorabilia, new OnRequestListener<String>() {
                    @Override
                    public void onSuccess(String message) {
                        ToastUtils.shortgmsg(context, message);
                        getData();
                    }

                    @Override
                    public void onError(String d) {
                        ToastUtils.shortgmsg(context, d);
                    }

                    @Override
                    public void onTimeOut(String d) {
                        ToastUtils.shortgmsg(context, d);
                    }

                }));
    }

    public boolean mofidyJiafang() {
        // This is true only when the current unit is 建方 and the page was opened with from_page
        // "2". It hides the more-menu and disables the long-press menu and the task list.
        if (mCurrentUnitIsJiafang && !TextUtils.isEmpty(mFromPage) && "2".equals(mFromPage)) {
            return true;
        }
        return false;
    }
}
