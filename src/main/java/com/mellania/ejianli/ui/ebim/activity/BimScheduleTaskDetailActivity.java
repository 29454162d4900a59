package com.mellania.ejianli.ui.ebim.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.GetSmForeignTaskModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSelectFloorActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jlhl.task.ShigongBaoyanSwitchCodeActivity;
import com.mellania.ejianli.ui.schedule.AddNoteActivity;
import com.mellania.ejianli.ui.schedule.AssignScheduleTaskActivity;
import com.mellania.ejianli.ui.schedule.AuthorityUtil;
import com.mellania.ejianli.ui.schedule.BbsMainActivity;
import com.mellania.ejianli.ui.schedule.GanTeShowWebViewActivity;
import com.mellania.ejianli.ui.schedule.NodeDetailActivity;
import com.mellania.ejianli.ui.schedule.ScheduleMyTaskMainActivity;
import com.mellania.ejianli.ui.schedule.UpdateSmFileNodePerActivity;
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

public class BimScheduleTaskDetailActivity extends BaseActivity {

    private DragSortListView lv_schedule_task_detail;
    private List<GetSmFile.File> file = new ArrayList<>();
    private PopupWindow pw;
    private int ADD_NOTE = 1;
    private int ADD_COMPARE = 2;
    /**
     * Node waiting for a structure link, carried across the floor and code screens.
     */
    private String sm_id;
    private LinearLayout ll_content;
    /**
     * True while the node action sheet is open. It stops a second long press from opening another.
     */
    private boolean is_choose_lv = false;
    private List<GetSmFile.File> rootList = new ArrayList<>();
    private List<GetSmFile.File> displayList = new ArrayList<>();
    /**
     * All nodes in tree pre-order. displayList holds the visible subset of the same objects.
     */
    private List<GetSmFile.File> saveList = new ArrayList<>();
    /**
     * Nodes edited since the last load, in edit order. They are sent on save, and every reload
     * clears them.
     */
    private List<GetSmFile.File> chanegList = new ArrayList<>();
    private ImageView iv_back;
    private ImageView iv_more;
    private LvAdapter lvAdapter;
    private int type = 1;
    private String start_time = null;
    private String end_time = null;
    private String new_time = null;
    private int pager_type;
    /**
     * Values for type, which tells the time picker's confirm which date it sets.
     */
    private final int START_TIME = 1;
    private final int END_TIME = 2;
    private String notes;
    private TextView tv_save;
    private String to_id = null;
    /**
     * Drag state: ids and displayList positions of the moved row and its target. to_id and from_id
     * are both null when no move is pending.
     */
    private String from_id = null;
    private boolean isdraging = false;
    private int to_position = 0;
    private int from_position = 0;
    /**
     * True until the first accepted callback of a drag has recorded the source row.
     */
    private boolean isFirstTouch = true;
    /**
     * Edit mode: row taps open the progress popup and long presses are ignored.
     */
    private boolean isEnable;
    /**
     * Task names edited since the last save, used as the comparison title.
     */
    private String edit_note_name;
    /**
     * Last two-digit progress value, used to roll back an over-long entry.
     */
    private String outStr;
    private String is_standard;
    private String is_private;
    private boolean yanshi;
    private String yanshi_sm_id;
    private ImageView iv_describe;
    private String authority;
    private View view_top;
    private GetSmFile getSmFile;
    private final int TO_SELECT_FLOOR = 3;
    private final int TO_SELECT_CODE = 4;
    private int task_type = -1;
    private String token;
    private String file_id;
    private String file_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_schedule_task_detail, R.id.ll_top, R.id.lv_schedule_task_detail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, including returns from the child screens started
        // here.
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Adding a node or finishing a comparison clears the lists and reloads. Choosing a floor
        // chains on to the code screen and passes the node that was saved in sm_id when the link
        // entry was tapped. A code result only updates the link text while the node sheet is still
        // open. For request codes 3 and 4, data is read directly, so a RESULT_OK must carry an
        // intent.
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
                String project_id = data.getStringExtra("id");
                String project_name = data.getStringExtra("name");
                UtilLog.e("tag", "project_id:" + project_id + "--project_name:" + project_name);
                Intent intent = new Intent(context, ShigongBaoyanSwitchCodeActivity.class);
                intent.putExtra("projectName", project_name);
                intent.putExtra("projectId", project_id);
                intent.putExtra("constructor_visible", -1);
                intent.putExtra("pagefrom", 1);
                if (sm_id != null) {
                    intent.putExtra("sm_id", sm_id);
                }
                // The chosen project_id is kept in preferences as well as passed on.
                SpUtils.getInstance(context).save("project_id", project_id);
                startActivityForResult(intent, TO_SELECT_CODE);
            } else if (requestCode == TO_SELECT_CODE) {
                String task_name = data.getStringExtra("task_name");
                UtilLog.e("tag", "task_name:" + task_name);


                if (pw != null && pw.isShowing()) {
                    View contentview = pw.getContentView();
                    TextView tv_relation_note = (TextView) contentview.findViewById(R.id.tv_relation_note);
                    tv_relation_note.setText(task_name);
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // pager_type, which is 0 when the extra is absent, decides the header buttons. 1 shows the
        // menu, 3 shows save, 4 shows the description button, and 0 and 2 show none.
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
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Loads the plan's nodes. On errcode "200", msg holds the GetSmFile JSON. With an empty
        // node list, or any other errcode, the previous lists stay as they are and the empty state
        // is shown. A JSON error is only logged.
        String url = ConstantUtils.getSmFileDescription;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("file_id", file_id);
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String errmsg = object.getString("msg");
                    if (errcode.equals("200")) {
                        getSmFile = JsonUtils.ToGson(errmsg, GetSmFile.class);
                        if (getSmFile.file != null && getSmFile.file.size() > 0) {
                            // All four lists are cleared together, so edits held in chanegList are
                            // dropped by every reload, including the one after a successful save.
                            saveList.clear();
                            displayList.clear();
                            chanegList.clear();
                            rootList.clear();
                            UtilLog.e("tag", "is_private--" + getSmFile.fileDes.is_private);
                            // The server's is_private replaces the value from the intent. It
                            // decides who is offered the progress menu item.
                            is_private = getSmFile.fileDes.is_private + "";
                            parseData(getSmFile.file);
                            lvAdapter.notifyDataSetChanged();
                        } else {
                            loadNoData();
                        }


                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
     * Links the flat server list into a tree. For each node, every later node whose parent_seq
     * equals its sm_id becomes its child, and a later node whose sm_id equals its parent_seq
     * becomes its parent. A child's top_sm_id is copied from its parent, or set to the parent's
     * own sm_id when the parent is a root, so every descendant carries the id of its root. Each
     * node's child list is replaced by a new empty list whenever the loops reach it, so only
     * children that come after their parent in the list stay attached.
     */
    private void parseData(List<GetSmFile.File> list) {
        for (int i = 0; i < list.size(); ) {
            // Every node starts expanded, so the first display shows the whole tree.
            list.get(i).isExpand = true;
            GetSmFile.File file = list.get(i);
            // i is advanced before position is set, so position is 1-based: the first node gets 1.
            i++;
            file.position = i;
            file.file = new ArrayList<>();
            for (int j = i; j < list.size(); j++) {
                GetSmFile.File file2 = list.get(j);
                file2.file = new ArrayList<>();
                //找到当前父节点的孩子子
                if (file2 != null && file2.parent_seq != null && file.sm_id.equals(file2.parent_seq)) {//判断当前文件是否为子节点
                    //添加子类节点
                    file.file.add(file2);
                    file2.parentFile = file;
                    if (file.top_sm_id != null) {
                        file2.top_sm_id = file.top_sm_id;
                    } else {
                        file2.top_sm_id = file.sm_id;
                    }
                } else if (file != null && file.parent_seq != null && file2.sm_id.equals(file.parent_seq)) {
                    file2.file.add(file);
                    file.parentFile = file2;
                    if (file2.top_sm_id != null) {
                        file.top_sm_id = file2.top_sm_id;
                    } else {
                        file.top_sm_id = file2.sm_id;
                    }
                }
            }
        }
        // A root is a node with a null parent_seq or a parent_seq of "0". Only roots start the
        // walk below, so a node whose parent_seq names an id that is not in the list appears in no
        // list at all.
        for (int i = 0; i < list.size(); i++) {
            // 判断当前节点 ,是否为最父级节点
            if (list.get(i).parent_seq == null || (list.get(i).parent_seq != null && list.get(i).parent_seq.equals("0"))) {
                rootList.add(list.get(i));
            }
        }

        // saveList becomes the tree in pre-order: each root, then its whole subtree, then the next
        // root. Example: roots A and B, where A has children A1 and A2, give A, A1, A2, B.
        for (GetSmFile.File file : rootList) {
            addNote(file, 1);
        }
        //过滤掉 不可见的节点
        displayList = filterVisibleNode(saveList);

        /**
         * 绑定适配器
         */
        lvAdapter = new LvAdapter();
        lv_schedule_task_detail.setAdapter(lvAdapter);
    }

    /**
     * 过滤掉不可见的节点
     *
     * @param saveList
     */
    private List<GetSmFile.File> filterVisibleNode(List<GetSmFile.File> saveList) {
        List<GetSmFile.File> tempList = new ArrayList<>();
        for (int i = 0; i < saveList.size(); i++) {
            //只要是根节点 全部添加到显示集合中
            if ((saveList.get(i).parent_seq != null && saveList.get(i).parent_seq.equals("0"))) {
                tempList.add(saveList.get(i));
                tempList.get(tempList.size() - 1).position = tempList.size();
            } else if ((saveList.get(i).parentFile != null && isAncestorsExpanded(saveList.get(i)))) {
                tempList.add(saveList.get(i));
                tempList.get(tempList.size() - 1).position = tempList.size();
            }
        }
        return tempList;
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
     * 重新排列数据
     *
     * @param file
     */
    private void addNote(GetSmFile.File file, int outline_level) {
        saveList.add(file);
        if (file.file != null && file.file.size() > 0) {
            for (int i = 0; i < file.file.size(); i++) {

                addNote(file.file.get(i), outline_level + 1);
            }
        }

    }


    /**
     * 绑定监听
     */
    private void bindListener() {
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        iv_describe.setOnClickListener(this);
        // from and to are displayList indexes. Index 0 can't take part, and both rows must share
        // parent_seq, so a node is only reordered among its siblings. The first accepted callback
        // of a drag fixes from_id and from_position. Later callbacks only move the target, and a
        // callback with from == to keeps the last target. A rejected callback clears the pending
        // ids and the first-touch flag, so the layout listener sends nothing for that drag.
        lv_schedule_task_detail.setDragListener(new DragSortListView.DragListener() {
            @Override
            public void drag(int from, int to) {
                if (from == 0 || to == 0) {
                    to_id = null;
                    from_id = null;
                    isFirstTouch = true;
                    to_position = 0;
                    from_position = 0;
                    ToastUtils.shortgmsg(context, "根节点不能变动");
                }
                else if (displayList.get(from).parent_seq.equals(displayList.get(to).parent_seq)) {

                    if (isFirstTouch == false) {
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

        // Acts after any layout pass of the list once both ids are set. The request goes out only
        // when the list reports it is no longer dragging. Either way the pending ids and positions
        // are cleared afterwards, so the next drag starts from a first touch again.
        lv_schedule_task_detail.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (to_id != null && from_id != null) {
                    // When moving upward, the id sent as before_sm_id is the one just before the
                    // target's current entry in displayList. Example: if the target sits at index
                    // 2, the id at index 1 is sent. When moving downward, the target id is sent as
                    // it is.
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
                    to_position = 0;
                    from_position = 0;
                }
            }

        });
    }

    /**
     * 更改数据的位置
     */
    private void updateSmNodeOrder(String to_id, String from_id) {
        String url = ConstantUtils.updateSmNodeOrder;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("before_sm_id", to_id);
        params.addBodyParameter("sm_id", from_id);
        Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getSmFile", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String errmsg = object.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "更改成功", true);
                        getData();
                    } else {
                        ToastUtils.imgmsg(context, errmsg, false);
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


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                showSchedulePW();
                break;
            // Save swaps the header back to the menu button before asking how to submit.
            case R.id.tv_save:
                tv_save.setVisibility(View.GONE);
                iv_more.setVisibility(View.VISIBLE);
                showComparePW();
                break;
            case R.id.iv_describe:
                // notes comes from the intent. Without it only a toast is shown.
                if (notes != null) {
                    showDescribePW();
                } else {
                    ToastUtils.shortgmsg(context, "没有描述");
                }
                break;
        }
    }

    private void showDescribePW() {
        final PopupWindow pw = new PopupWindow(context);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.pw_show_describe, null);

        TextView tv_nodes = (TextView) view.findViewById(R.id.tv_nodes);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);

        tv_nodes.setText(notes);

        Util.setScreenAlpha(BimScheduleTaskDetailActivity.this, 0.7f);

        pw.setContentView(view);

        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);

        pw.showAtLocation(ll_content, Gravity.CENTER_VERTICAL, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(BimScheduleTaskDetailActivity.this, 1.0f);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                Util.setScreenAlpha(BimScheduleTaskDetailActivity.this, 1.0f);
            }
        });

    }

    /**
     * Asks whether to save directly or with a comparison. The popup is kept in the pw field so the
     * ADD_COMPARE result can close it.
     */
    private void showComparePW() {
        pw = new PopupWindow(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();//屏幕的宽度
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setWidth((int) (width * 0.8));

        View view = View.inflate(context, R.layout.pw_compare_schedule, null);

        LinearLayout ll_is_compare = (LinearLayout) view.findViewById(R.id.ll_is_compare);
        final ImageView iv_is_compare = (ImageView) view.findViewById(R.id.iv_is_compare);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);

        Util.setScreenAlpha(BimScheduleTaskDetailActivity.this, 0.7f);

        pw.setContentView(view);

        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);

        pw.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(BimScheduleTaskDetailActivity.this, 1.0f);
            }
        });
        ll_is_compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iv_is_compare.isSelected()) {
                    iv_is_compare.setSelected(false);
                } else {
                    iv_is_compare.setSelected(true);
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
                // Leaves edit mode in both cases, so row taps open details again.
                isEnable = false;
                if (iv_is_compare.isSelected()) {
                    //比较提交
                    Intent intent = new Intent(context, UpdateSmFileNodePerActivity.class);
                    intent.putExtra("file_id", file_id);
                    intent.putExtra("is_comparison", "1");
                    // The edited nodes are passed as a serializable list. The title is the joined
                    // task names plus a suffix.
                    intent.putExtra("displayList", (Serializable) chanegList);
                    intent.putExtra("edit_note_name", edit_note_name + "进度分析");
                    startActivityForResult(intent, ADD_COMPARE);
                } else {
                    //直接提交
                    updateSmFileNodePer();
                }
            }
        });
    }

    /**
     * 直接提交
     */
    private void updateSmFileNodePer() {
        String url = ConstantUtils.updateSmFileNodePer;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        List<Node> list = new ArrayList<>();

        Map<String, Object> params1 = new HashMap<>();

        for (int i = 0; i < chanegList.size(); i++) {
            Node node = new Node();
            node.sm_id = Integer.parseInt(chanegList.get(i).sm_id);
            node.percentage_work_complete = Integer.parseInt(chanegList.get(i).percentage_work_complete);
            node.actual_start = chanegList.get(i).actual_start;
            node.actual_end = chanegList.get(i).actual_end;
            list.add(node);
        }
        params1.put("file_id", file_id);
        // This path sends is_comparison as the number 0. The compare path passes the string "1" as
        // an intent extra instead.
        params1.put("is_comparison", 0);
        if (list.size() != 0) {
            params1.put("nodes", list);
        } else {
            ToastUtils.shortgmsg(context, "没有节点改变");
        }
        ObjectMapper mapper = new ObjectMapper();
        try {
            // A serialization failure is only logged, and the request then goes out without the
            // JSON body.
            String outStr = mapper.writeValueAsString(params1);
            StringEntity entity = new StringEntity(outStr.toString(), "UTF-8");
            params.setBodyEntity(entity);
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Dialog dialog1 = Util.createProgressDialog(context, "正在生成");
        dialog1.show();
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getSmFile", responseInfo.result.toString());
                dialog1.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);

                    String errcode = object.getString("errcode");
                    String errmsg = object.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "保存成功", true);
                        // Success clears the joined name and marks the caller's result OK. It then
                        // reloads, which also empties chanegList.
                        edit_note_name = "";
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                        getData();
                    } else {
                        ToastUtils.imgmsg(context, errmsg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog1.dismiss();
                ToastUtils.imgmsg(context, "连接失败,请检查网络", false);
            }
        });

    }

    /**
     * Payload item for the save request. Jackson writes its public fields under these names.
     */
    class Node implements Serializable {

        public int sm_id;
        public int percentage_work_complete;
        public String actual_start;
        public String actual_end;
    }


    /**
     * "设置进度" is offered to everyone on a plan with is_private "0". On other plans it is offered
     * only when the stored userlevel is "1" or "2". Choosing it enters edit mode: row taps open
     * the progress popup and long presses do nothing.
     */
    private void showSchedulePW() {

        List<String> items = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();
        if ("0".equals(is_private)) {
            items.add("设置进度");
            icons.add(R.drawable.jinduguanlishezhi);
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_more.setVisibility(View.GONE);
                    tv_save.setVisibility(View.VISIBLE);
                    isEnable = true;
                    lvAdapter.notifyDataSetChanged();
                }
            });
        } else {
            String userlevel = SpUtils.getInstance(context).get("userlevel", "");
            if ("1".equals(userlevel) || "2".equals(userlevel)) {
                items.add("设置进度");
                icons.add(R.drawable.jinduguanlishezhi);
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iv_more.setVisibility(View.GONE);
                        tv_save.setVisibility(View.VISIBLE);
                        isEnable = true;
                        lvAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        items.add("甘 特 图");
        icons.add(R.drawable.ganteicon);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GanTeShowWebViewActivity.class);
                // The Gantt URL drops the last four characters of base_url_host, then appends the
                // web path and the plan id.
                intent.putExtra("url", ConstantUtils.base_url_host.substring(0, ConstantUtils.base_url_host.length() - 4) + "/web/new_client/view/progressCon/gantt.html?type=1&planId=" + file_id);
                intent.putExtra("title", "甘特图");
                startActivity(intent);
            }
        });

        BasePopWindow pw = new BasePopWindow(context, items, icons, listeners, 1, 0, 0);
        pw.setTextColor(getResources().getColor(R.color.white));
        Drawable drawable = getResources().getDrawable(R.drawable.bg_nine_pw);
        pw.setBackgroundDrawable(drawable);
        pw.showPopupWindow(iv_more);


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
    }


    /**
     * The token comes from preferences and goes into every Authorization header. Absent extras
     * leave the strings null, pager_type at 0 and task_type at -1.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        this.file_id = intent.getStringExtra("file_id");
        this.pager_type = intent.getIntExtra("pager_type", 0);
        this.notes = intent.getStringExtra("notes");
        this.is_standard = intent.getStringExtra("is_standard");
        this.is_private = intent.getStringExtra("is_private");
        this.yanshi = intent.getBooleanExtra("yanshi", false);
        this.yanshi_sm_id = intent.getStringExtra("yanshi_sm_id");
        this.authority = intent.getStringExtra("authority");
        this.token = SpUtils.getInstance(context).get("token", null);
        this.task_type = getIntent().getIntExtra("task_type", -1);
    }
    /**
     * 获取远程任务
     *
     * @param file
     */
    private void getSmForeignTask(final GetSmFile.File file) {

        addXUtilThread(GetSmForeignTaskModel.get(context,
                file.sm_id,
                new OnRequestListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        showItemPW(file, result);
                    }

                    @Override
                    public void onError(String msg) {
                        showItemPW(file, null);
                    }

                    @Override
                    public void onTimeOut(String msg) {
                        showItemPW(file, null);
                    }
                }));
    }

    /**
     * Node action sheet. is_choose_lv is true while it is open and is reset on dismiss. Add,
     * delete and link are shown to the uploader on a non-contract plan or to a manager on a
     * contract plan. Other users see only assign, discussion and cancel, plus an existing link.
     */
    private void showItemPW(final GetSmFile.File smfile, String foundTree) {
        is_choose_lv = true;
        pw = new PopupWindow(context);
        View contentview = View.inflate(context, R.layout.pw_schedule_note, null);
        int screenWidth = Util.getScreenWidth(context);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setWidth((int) (screenWidth * 0.8));

        Util.setScreenAlpha(BimScheduleTaskDetailActivity.this, 0.7f);

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                is_choose_lv = false;
                Util.setScreenAlpha(BimScheduleTaskDetailActivity.this, 1.0f);
            }
        });

        TextView tv_add_note = (TextView) contentview.findViewById(R.id.tv_add_note);
        TextView tv_delete_note = (TextView) contentview.findViewById(R.id.tv_delete_note);
        TextView tv_task_assign = (TextView) contentview.findViewById(R.id.tv_task_assign);
        TextView tv_discussion_area = (TextView) contentview.findViewById(R.id.tv_discussion_area);
        TextView tv_cancel = (TextView) contentview.findViewById(R.id.tv_cancle);

        TextView tv_relation_note = (TextView) contentview.findViewById(R.id.tv_relation_note);
        View v_add_note = contentview.findViewById(R.id.v_add_note);
        View v_add_note_line = contentview.findViewById(R.id.v_add_note);
        View v_delete_note = contentview.findViewById(R.id.v_delete_note);
        if (AuthorityUtil.isUploader(context, smfile.user_id) && !AuthorityUtil.isContract(getSmFile.fileDes.type + "")) {//是上传者,且是监理计划
            tv_add_note.setVisibility(View.VISIBLE);
            tv_delete_note.setVisibility(View.VISIBLE);
            tv_relation_note.setVisibility(View.VISIBLE);
            v_add_note.setVisibility(View.VISIBLE);
            v_delete_note.setVisibility(View.VISIBLE);
            v_add_note_line.setVisibility(View.VISIBLE);
        } else if (AuthorityUtil.isManager(authority) && AuthorityUtil.isContract(getSmFile.fileDes.type+"")) {//项目经理且是施工计划
            tv_add_note.setVisibility(View.VISIBLE);
            tv_delete_note.setVisibility(View.VISIBLE);
            tv_relation_note.setVisibility(View.VISIBLE);
            v_add_note.setVisibility(View.VISIBLE);
            v_delete_note.setVisibility(View.VISIBLE);
            v_add_note_line.setVisibility(View.VISIBLE);
        } else {
            tv_add_note.setVisibility(View.GONE);
            tv_delete_note.setVisibility(View.GONE);
            tv_relation_note.setVisibility(View.GONE);
            v_add_note.setVisibility(View.GONE);
            v_add_note_line.setVisibility(View.GONE);
            v_delete_note.setVisibility(View.GONE);

        }
        // An existing link is always shown, read-only, whatever the user's role.
        if (!StringUtil.isNullOrEmpty(foundTree)) {
            tv_relation_note.setText("已关联结构树:\n" + foundTree);
            tv_relation_note.setClickable(false);
            tv_relation_note.setVisibility(View.VISIBLE);
        } else {
            tv_relation_note.setText("关联任务结构树");
            tv_relation_note.setClickable(true);
            tv_relation_note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The node is kept in the sm_id field because the floor and code screens
                    // report back through onActivityResult, which forwards it.
                    sm_id = smfile.sm_id;
                    Intent intent = new Intent(context, BaseSelectFloorActivity.class);
                    startActivityForResult(intent, TO_SELECT_FLOOR);
                }
            });
        }

        tv_add_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                Intent intent = new Intent(context, AddNoteActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("file_id", file_id);
                intent.putExtra("sm_id", smfile.sm_id);
                intent.putExtra("task_name", smfile.task_name);
                intent.putExtra("outline_level", smfile.outline_level);

                startActivityForResult(intent, ADD_NOTE);
            }
        });
        tv_delete_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                // The last remaining node can't be deleted.
                if (saveList.size() == 1) {
                    ToastUtils.shortgmsg(context, "不能删除唯一的节点");
                    return;
                }
                // A node with no open items (no_completed "0") and no children is deleted at once.
                // Otherwise the user must confirm first, because its children and assigned tasks
                // go with it.
                if ("0".equals(smfile.no_completed) && (smfile.file == null || smfile.file.size() <= 0)) {
                    deleteNote(smfile.sm_id);
                } else {
                    Util.showDialog(context, "该操作会同时删除包含的子节点和已分配任务，是否继续", "是", "否", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteNote(smfile.sm_id);
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                }


            }
        });
        tv_task_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                Intent intent = new Intent(context, AssignScheduleTaskActivity.class);
                intent.putExtra("task_name", smfile.task_name);
                intent.putExtra("file_name", smfile.file_name);
                intent.putExtra("sm_id", smfile.sm_id);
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
                intent.putExtra("type", "3");
                intent.putExtra("sm_id", smfile.sm_id);
                intent.putExtra("sm_name", smfile.task_name);
                intent.putExtra("file_id", file_id);
                intent.putExtra("file_name", smfile.file_name);
                // Plan type 10 is passed on as file_type "10", and every other type as "0".
                if (getSmFile.fileDes != null && "10".equals(getSmFile.fileDes.type + "")) {
                    intent.putExtra("file_type", "10");
                } else {
                    intent.putExtra("file_type", "0");
                }
                startActivity(intent);
                pw.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the pending node, so a later result is not tied to it.
                sm_id = null;
                pw.dismiss();
            }
        });

        pw.setContentView(contentview);

        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setAnimationStyle(R.style.ActionSheetDialogAnimation);

        pw.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
    }


    /**
     * Sends DELETE to .../{file_id}/{sm_id}. Success clears the lists and reloads. A failure only
     * closes the dialog, with no message.
     */
    private void deleteNote(String sm_id) {
        String url = ConstantUtils.deleteSmFileNode + "/" + file_id + "/" + sm_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Dialog dialog = Util.createProgressDialog(context, "正在删除");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.i("deleteNote", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String errmsg = object.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "删除成功", true);


                        rootList.clear();
                        displayList.clear();
                        saveList.clear();
                        getData();

                    } else {
                        ToastUtils.imgmsg(context, errmsg, false);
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


    /**
     * listview适配器
     */

    private class LvAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return displayList.size();
        }

        @Override
        public Object getItem(int position) {
            return displayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        public void remove(int position) {
            displayList.remove(position);
            notifyDataSetChanged();
        }

        public void insert(GetSmFile.File item, int to, int from) {
            displayList.add(to, item);
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NewViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new NewViewHolder();
                view = View.inflate(context, R.layout.item_new_shedule_detail, null);
                holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
                holder.iv_indictor = (ImageView) view.findViewById(R.id.iv_indictor);
                holder.iv_indictor = (ImageView) view.findViewById(R.id.iv_indictor);
                holder.tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
                holder.task_name_width = holder.tv_task_name.getLayoutParams().width;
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
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (NewViewHolder) view.getTag();
            }
            // These three views are looked up on every call instead of through the holder. The
            // progress popup's submit writes into the ones captured here.
            CircleProgressView cpv_percentage_work_complete = (CircleProgressView) view.findViewById(R.id.cpv_percentage_work_complete);
            TextView tv_actual_start = (TextView) view.findViewById(R.id.tv_actual_start);
            TextView tv_actual_end = (TextView) view.findViewById(R.id.tv_actual_end);
            //预警为true is_wearning 为1
            if (yanshi && "1".equals(displayList.get(position).is_warning) && displayList.get(position).sm_id != null && displayList.get(position).sm_id.equals(yanshi_sm_id)) {
                holder.tv_task_name.setTextColor(getResources().getColor(R.color.font_red));
            } else {
                holder.tv_task_name.setTextColor(getResources().getColor(R.color.font_black));
            }
            holder.iv_indictor.setSelected(displayList.get(position).isExpand);
            holder.tv_number.setText(displayList.get(position).number);
            holder.tv_task_name.setText(displayList.get(position).task_name);
            holder.tv_reply_on.setText(displayList.get(position).before_number);
            // The task count badge shows only for a positive task_number. A non-empty task_number
            // must be numeric.
            if (!StringUtil.isNullOrEmpty(displayList.get(position).task_number) && Integer.parseInt(displayList.get(position).task_number) > 0) {
                holder.tv_task_num.setVisibility(View.VISIBLE);
                holder.tv_task_num.setText(displayList.get(position).task_number);
            } else {
                holder.tv_task_num.setVisibility(View.GONE);
            }
            if (displayList.get(position).end_date != null && displayList.get(position).start_date != null) {
                int start_time = Integer.parseInt(displayList.get(position).start_date);
                int end_time = Integer.parseInt(displayList.get(position).end_date);
                // Dates are in seconds, and the duration counts both the first and the last day.
                // Example: start 0 and end 172800 give 172800 / 86400 = 2, plus 1, so "3天" is
                // shown. Rounding absorbs spans that are not whole days.
                int days = (int) Math.round((end_time - start_time) / (double) (24 * 60 * 60)) + 1;
                holder.tv_cycle.setText(days + "天");
            }
            // The dot marks nodes whose no_completed is set and is not "0".
            if (displayList.get(position).no_completed != null && !displayList.get(position).no_completed.equals("0")) {
                holder.iv_point.setVisibility(View.VISIBLE);
            } else {
                holder.iv_point.setVisibility(View.INVISIBLE);
            }

            // A date of null or "0" shows as blank.
            if (displayList.get(position).start_date != null && !displayList.get(position).start_date.equals("0")) {
                holder.tv_start_date.setText(TimeTools.parseTime(displayList.get(position).start_date, TimeTools.BAR_YMD));
            } else {
                holder.tv_start_date.setText("");
            }
            if (displayList.get(position).end_date != null && !displayList.get(position).end_date.equals("0")) {
                holder.tv_end_date.setText(TimeTools.parseTime(displayList.get(position).end_date, TimeTools.BAR_YMD));
            } else {
                holder.tv_end_date.setText("");
            }
            if (displayList.get(position).except_end_time != null && !displayList.get(position).except_end_time.equals("0")) {
                holder.tv_expect_time.setText(TimeTools.parseTime(displayList.get(position).except_end_time, TimeTools.BAR_YMD));
            } else {
                holder.tv_expect_time.setText("");
            }
            if (displayList.get(position).actual_start != null && !displayList.get(position).actual_start.equals("0")) {
                tv_actual_start.setText(TimeTools.parseTime(displayList.get(position).actual_start, TimeTools.BAR_YMD));
            } else {
                tv_actual_start.setText("");
            }
            if (displayList.get(position).actual_end != null && !displayList.get(position).actual_end.equals("0")) {
                tv_actual_end.setText(TimeTools.parseTime(displayList.get(position).actual_end, TimeTools.BAR_YMD));
            } else {
                tv_actual_end.setText("");
            }
            // An empty or missing percentage_work_complete shows as 0.
            cpv_percentage_work_complete.setProgress(Util.parseInt(displayList.get(position).percentage_work_complete));
            cpv_percentage_work_complete.setColorNotInUiThread(displayList.get(position).ahead_or_lag);
            //根据层级 改变位置
            int outline_level = Integer.parseInt(displayList.get(position).outline_level);
            holder.ll_task_name.setPadding(outline_level * 50, 0, 0, 0);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.tv_task_name.getLayoutParams();
            lp.width = holder.task_name_width - outline_level * 50;
            holder.tv_task_name.setLayoutParams(lp);
            // Root rows cycle through seven styles and backgrounds by their index in rootList.
            // Deeper rows take their top root's text style on a white background. Example: the
            // root at index 8 gets 8 % 7 = 1, node_level2, and so do all its descendants.
            if (displayList.get(position).outline_level.equals("1")) {
                for (int i = 0; i < rootList.size(); i++) {
                    if (rootList.get(i).sm_id.equals(displayList.get(position).sm_id)) {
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

            // The toggle is written back to the matching saveList entry before refiltering. Hidden
            // descendants keep their own expand state.
            holder.iv_indictor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //更新data
                    displayList.get(position).isExpand = !displayList.get(position).isExpand;

                    //更改集合中对应的 这个实体的数据
                    for (int i = 0; i < saveList.size(); i++) {
                        if (displayList.get(position).sm_id.equals(saveList.get(i).sm_id)) {
                            saveList.get(i).setExpand(displayList.get(position).isExpand);
                        }
                    }

                    //过滤一次
                    displayList.clear();
                    displayList = filterVisibleNode(saveList);

                    //更新adapter
                    lvAdapter.notifyDataSetChanged();
                }
            });

            //长按添加备注
            holder.ll_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (isEnable != true) {
                        if (is_choose_lv == false) {
                            getSmForeignTask(displayList.get(position));
                        } else {
                            is_choose_lv = false;
                        }
                    }
                    return false;
                }
            });

            holder.iv_task_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //任务列表
                    Intent intent = new Intent(context, ScheduleMyTaskMainActivity.class);
                    // Same type mapping as in the discussion entry.
                    if (getSmFile.fileDes != null && "10".equals(getSmFile.fileDes.type + "")) {
                        intent.putExtra("file_type", "10");
                    } else {
                        intent.putExtra("file_type", "0");
                    }
                    intent.putExtra("area", 3);
                    intent.putExtra("sm_id", displayList.get(position).sm_id);
                    startActivity(intent);
                }
            });

            holder.tv_reply_on.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            holder.v_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            final GetSmFile.File file = displayList.get(position);
            //单击设置进度
            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode the progress popup needs one of these: the uploader or the
                    // person in charge on a non-contract plan, a manager on a contract plan, or
                    // the person in charge on any plan.
                    if (isEnable) {
                        if ((AuthorityUtil.isUploader(context, file.user_id) || Util.getLocalUserId(context).equals(file.charge_user_id)) && !AuthorityUtil.isContract(getSmFile.fileDes.type + "")) {//是上传者或负责人,且是监理计划
                            showSetProgressPw(file);
                        } else if (AuthorityUtil.isManager(authority) && AuthorityUtil.isContract(getSmFile.fileDes.type + "")) {//项目经理且是施工计划
                            showSetProgressPw(file);
                        } else if (Util.getLocalUserId(context).equals(file.charge_user_id)) {//负责人
                            showSetProgressPw(file);
                        } else {
                            ToastUtils.shortgmsg(context, "没有权限");
                        }

                    } else {
                        // pager_type 2 hands the tapped node back to the caller and closes the
                        // screen.
                        if (pager_type == 2) {
                            Intent intent = getIntent();
                            intent.putExtra("note", (Serializable) displayList.get(position));
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            //跳转到详情页面
                            Intent intent = new Intent(context, NodeDetailActivity.class);
                            intent.putExtra("sm_id", displayList.get(position).sm_id);
                            intent.putExtra("is_standard", is_standard);
                            intent.putExtra("is_private", is_private);
                            intent.putExtra("authority", authority);
                            startActivity(intent);
                        }
                    }
                }

                // Edits one node locally, and nothing is sent until the header save. start_time
                // and end_time start from the node's actual dates and are what submit writes back.
                // Cancel resets both to null.
                private void showSetProgressPw(final GetSmFile.File file) {
                    start_time = displayList.get(position).actual_start;
                    end_time = displayList.get(position).actual_end;
                    final PopupWindow pw_set_progress = new PopupWindow(context);
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth();//屏幕的宽度
                    pw_set_progress.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    pw_set_progress.setWidth((int) (width * 0.9));

                    View contentview = View.inflate(context, R.layout.pw_set_progress, null);

                    LinearLayout ll_progress = (LinearLayout) contentview.findViewById(R.id.ll_progress);
                    final TextView tv_progress = (TextView) contentview.findViewById(R.id.tv_progress);
                    SeekBar sb_plan = (SeekBar) contentview.findViewById(R.id.sb_plan);
                    final TextView tv_ahead_or_lag = (TextView) contentview.findViewById(R.id.tv_ahead_or_lag);
                    TextView tv_cancel = (TextView) contentview.findViewById(R.id.tv_cancle);
                    TextView tv_submit = (TextView) contentview.findViewById(R.id.tv_submit);
                    final TextView tv_start_date = (TextView) contentview.findViewById(R.id.tv_start_date);

                    final TextView tv_end_date = (TextView) contentview.findViewById(R.id.tv_end_date);

                    TimePickerView tpv_schedule = (TimePickerView) contentview.findViewById(R.id.tpv_schedule);
                    LinearLayout ll_tpv = (LinearLayout) contentview.findViewById(R.id.ll_tpv);
                    TextView tv_cancel_time = (TextView) contentview.findViewById(R.id.tv_cancle_time);
                    TextView tv_submit_time = (TextView) contentview.findViewById(R.id.tv_submit_time);
                    final EditText et_count = (EditText) contentview.findViewById(R.id.et_count);
                    // Usable track width for the floating label: the popup width less 40dp.
                    final int mwidth = pw_set_progress.getWidth() - Util.dip2px(context, 40);
                    outStr = "";
                    // The field accepts 0 to 100. beforeTextChanged remembers the last two-digit
                    // value of at least 10, so an invalid longer entry can be rolled back to it.
                    // Example: when typing 1, 10, 100, 1000, "10" is remembered, because at "100"
                    // the old text already has three digits. "1000" therefore reverts to "10" with
                    // the caret after it.
                    TextWatcher textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            String charSequence = s.toString();
                            if (charSequence.length() == 2) {
                                if (Integer.parseInt(charSequence) >= 10) {//要判断大于10
                                    outStr = charSequence;
                                }
                            }
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            String charSequence = s.toString();
                            if (!TextUtils.isEmpty(charSequence)) {
                                // Matches exactly 100, 10–99, or a single digit.
                                String pattern = "^(100|[1-9]\\d|\\d)$";
                                Pattern p = Pattern.compile(pattern);
                                Matcher m = p.matcher(charSequence);
                                if (m.find() || "".equals(charSequence)) {
                                    tv_progress.setText(charSequence);
                                    // The label offset is value × (track width − label width) /
                                    // 100. Example: 50 on a 600 px track with a 40 px label gives
                                    // 280 px.
                                    int padding = (int) (Float.parseFloat(charSequence) * (mwidth - tv_progress.getWidth()) / 100 + 0);
                                    ll_progress.setPadding(padding, 0, 0, 0);
                                } else if (charSequence.length() > 2) {
                                    // With nothing remembered, the entry falls back to 100.
                                    if (TextUtils.isEmpty(outStr)) {
                                        outStr = "100";
                                    }
                                    et_count.setText(outStr);

                                    tv_progress.setText(outStr);
                                    int padding = (int) (Float.parseFloat(outStr) * (mwidth - tv_progress.getWidth()) / 100 + 0);
                                    ll_progress.setPadding(padding, 0, 0, 0);
                                    et_count.setSelection(2);
                                }
                                // Keeps the seek bar in step with the typed value. After a
                                // rollback it uses the restored text.
                                sb_plan.setProgress(Integer.parseInt(et_count.getText().toString().trim()));
                            } else {
                                tv_progress.setText("");
                                int padding = (int) (0.0f * (mwidth - tv_progress.getWidth()) / 100 + 0);
                                ll_progress.setPadding(padding, 0, 0, 0);
                            }

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (!TextUtils.isEmpty(s.toString())) {
                                // A value of 0 clears the field and puts the label back at the
                                // start.
                                if (Integer.parseInt(s.toString()) <= 0) {
                                    et_count.setText("");
                                    tv_progress.setText("");
                                    int padding = (int) (0.0f * (mwidth - tv_progress.getWidth()) / 100 + 0);
                                    ll_progress.setPadding(padding, 0, 0, 0);
                                }
                            }
                        }

                    };
                    et_count.addTextChangedListener(textWatcher);
                    Util.setScreenAlpha(BimScheduleTaskDetailActivity.this, 0.7f);

                    pw_set_progress.setContentView(contentview);


                    pw_set_progress.setBackgroundDrawable(new BitmapDrawable());
                    pw_set_progress.setFocusable(true);
                    pw_set_progress.setOutsideTouchable(true);
                    pw_set_progress.showAtLocation(ll_content, Gravity.CENTER, 0, 0);

                    tpv_schedule.setTime(TimeTools.getCurTime());

                    if (!StringUtil.isNullOrEmpty(file.actual_start)) {
                        tv_start_date.setText(TimeTools.parseTime(file.actual_start, TimeTools.ZI_YMD));
                    }
                    if (!StringUtil.isNullOrEmpty(file.actual_end)) {
                        tv_end_date.setText(TimeTools.parseTime(file.actual_end, TimeTools.ZI_YMD));
                    }
                    // ahead_or_lag "1" means ahead by befor_day days, "2" on schedule, "3" behind
                    // by befor_day days, and anything else not started.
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
                    final int width1 = pw_set_progress.getWidth() - Util.dip2px(context, 40);
                    int padding = (int) ((float) progress * (width1 - tv_progress.getWidth()) / 100.0F);
                    ll_progress.setPadding(padding, 0, 0, 0);

                    sb_plan.setProgress(Util.parseInt(displayList.get(position).percentage_work_complete));


                    final SeekBar finalSb_plan = sb_plan;

                    final SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = (new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Only drags by the user write to the field. et_count.setText then
                            // runs the watcher, whose setProgress call is not from the user, so
                            // the two listeners don't loop.
                            if (fromUser) {
                                float a = (float) finalSb_plan.getProgress() / (float) finalSb_plan.getMax();
                                tv_progress.setText(((int) (a * 100)) + "");
                                et_count.setText(((int) (a * 100)) + "");
                                int padding = (int) (a * (width1 - tv_progress.getWidth() / 2) + 0);
                                ll_progress.setPadding(padding, 0, 0, 0);
                                // Moving above 0 fills an empty start date with today. Reaching
                                // 100 fills an empty end date with today.
                                if (!StringUtil.isNullOrEmpty(tv_progress.getText().toString())) {
                                    if (!"0".equals(tv_progress.getText().toString()) && StringUtil.isNullOrEmpty(tv_start_date.getText().toString())) {
                                        tv_start_date.setText(TimeTools.getCurTime(TimeTools.ZI_YMD));
                                        start_time = TimeTools.createTime(TimeTools.getCurTime(TimeTools.ZI_YMD), TimeTools.ZI_YMD);
                                    }
                                }
                                if (!StringUtil.isNullOrEmpty(tv_progress.getText().toString())) {

                                    if ("100".equals(tv_progress.getText().toString()) && StringUtil.isNullOrEmpty(tv_end_date.getText().toString())) {
                                        tv_end_date.setText(TimeTools.getCurTime(TimeTools.ZI_YMD));
                                        end_time = TimeTools.createTime(TimeTools.getCurTime(TimeTools.ZI_YMD), TimeTools.ZI_YMD);
                                    }
                                }
                            }

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                            // On release the value is read back from the bar, so the label and the
                            // field match where it stopped.
                            float a = (float) finalSb_plan.getProgress() / (float) finalSb_plan.getMax();
                            tv_progress.setText(((int) (a * 100)) + "");
                            et_count.setText(((int) (a * 100)) + "");
                            int padding = (int) (a * (width1 - tv_progress.getWidth() / 2) + 0);
                            ll_progress.setPadding(padding, 0, 0, 0);
                        }
                    });

                    sb_plan.setOnSeekBarChangeListener(onSeekBarChangeListener);

                    tv_start_date.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_start_date.setSelected(true);
                            tv_end_date.setSelected(false);
                            showTimePicker(START_TIME);
                            // type tells the shared confirm handler which date to write. It is
                            // read only when confirm is tapped, so setting it after showTimePicker
                            // still takes effect.
                            type = START_TIME;
                            new_time = null;
                        }

                        private String newTime;
                        private void showTimePicker(int TIME_TYPE) {

                            PopupWindow pw_timepicker = new PopupWindow(context);
                            pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

                            View contentview = View.inflate(context, R.layout.pw_show_time_picker, null);

                            TimePickerView tpv_base = (TimePickerView) contentview.findViewById(R.id.tpv_base);
                            TextView tv_cancel = (TextView) contentview.findViewById(R.id.tv_cancle);
                            TextView tv_submit = (TextView) contentview.findViewById(R.id.tv_submit);
                            TextView tv_clear = (TextView) contentview.findViewById(R.id.tv_clear);
                            tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
                                @Override
                                public void getTime(String time) {
                                    String s = TimeTools.createTime(time);
                                    newTime = s;
                                }
                            });
                            tv_submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // If the wheel was never moved, newTime stays null and today's
                                    // date is used.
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
                                    }
                                    pw_timepicker.dismiss();
                                }
                            });
                            tv_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pw_timepicker.dismiss();
                                }
                            });

                            Util.setScreenAlpha(BimScheduleTaskDetailActivity.this, 0.7f);

                            pw_timepicker.setContentView(contentview);


                            pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
                            pw_timepicker.setFocusable(true);
                            pw_timepicker.setOutsideTouchable(true);
                            pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
                            pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                        }
                    });

                    tv_end_date.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTimePicker(END_TIME);
                            tv_start_date.setSelected(false);
                            tv_end_date.setSelected(true);
                            type = END_TIME;
                            new_time = null;
                        }

                        private String newTime;

                        private void showTimePicker(int TIME_TYPE) {

                            PopupWindow pw_timepicker = new PopupWindow(context);
                            pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

                            View contentview = View.inflate(context, R.layout.pw_show_time_picker, null);

                            TimePickerView tpv_base = (TimePickerView) contentview.findViewById(R.id.tpv_base);
                            TextView tv_cancel = (TextView) contentview.findViewById(R.id.tv_cancle);
                            TextView tv_submit = (TextView) contentview.findViewById(R.id.tv_submit);
                            TextView tv_clear = (TextView) contentview.findViewById(R.id.tv_clear);
                            tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
                                @Override
                                public void getTime(String time) {
                                    String s = TimeTools.createTime(time);
                                    newTime = s;
                                }
                            });
                            tv_submit.setOnClickListener(new View.OnClickListener() {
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
                                        // Confirming an end date from this picker also sets the
                                        // progress to 100.
                                        tv_progress.setText(100 + "");
                                        int padding = 100 * (width1 - tv_progress.getWidth()) / 100 + 0;
                                        ll_progress.setPadding(padding, 0, 0, 0);
                                        finalSb_plan.setProgress(100);
                                    }
                                    pw_timepicker.dismiss();
                                }
                            });
                            tv_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pw_timepicker.dismiss();
                                }
                            });
                            Util.setScreenAlpha(BimScheduleTaskDetailActivity.this, 0.7f);

                            pw_timepicker.setContentView(contentview);


                            pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
                            pw_timepicker.setFocusable(true);
                            pw_timepicker.setOutsideTouchable(true);
                            pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
                            pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                        }
                    });
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            start_time = null;
                            end_time = null;
                            pw_set_progress.dismiss();
                        }
                    });
                    tv_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A node at 100 needs an end date, and an end before the start is
                            // refused. Both dates are numeric strings compared as longs.
                            if (tv_progress.getText().toString().equals("100")) {//进度为100 必须输入结束时间

                                if (end_time == null) {
                                    ToastUtils.shortgmsg(context, "进度为100必须填写结束时间");
                                    return;
                                }
                            }
                            if (start_time != null && end_time != null) {
                                long start = Long.parseLong(start_time);
                                long end = Long.parseLong(end_time);
                                if (end < start) {
                                    ToastUtils.shortgmsg(context,
                                            getString(R.string.time_compare_alert));
                                    return;
                                }
                            }
                            // The stored progress is the label text, or 0 when the label is empty.
                            // The copy in saveList is updated through its sm_id.
                            displayList.get(position).percentage_work_complete = TextUtils.isEmpty(tv_progress.getText()) ? "0" : tv_progress.getText().toString();
                            if (start_time != null) {
                                displayList.get(position).actual_start = start_time;
                            }
                            if (end_time != null) {
                                displayList.get(position).actual_end = end_time;
                            }
                            //同步到总集合中
                            for (int i = 0; i < saveList.size(); i++) {
                                if (displayList.get(position).sm_id.equals(saveList.get(i).sm_id)) {
                                    saveList.get(i).percentage_work_complete = displayList.get(position).percentage_work_complete;
                                    saveList.get(i).actual_start = displayList.get(position).actual_start;
                                    saveList.get(i).actual_end = displayList.get(position).actual_end;
                                }
                            }
                            cpv_percentage_work_complete.setProgressNotInUiThread(finalSb_plan.getProgress());
                            if (displayList.get(position).actual_start != null && !displayList.get(position).actual_start.equals("0")) {
                                tv_actual_start.setText(TimeTools.parseTime(displayList.get(position).actual_start, TimeTools.BAR_YMD));

                            }
                            if (displayList.get(position).actual_end != null && !displayList.get(position).actual_end.equals("0")) {
                                tv_actual_end.setText(TimeTools.parseTime(displayList.get(position).actual_end, TimeTools.BAR_YMD));

                            }
                            //添加到改变的集合中
                            chanegList.add(displayList.get(position));
                            // The joined name lists the edited tasks separated by "、". A name
                            // already contained in it, even as part of a longer name, is not added
                            // again. Example: editing "基础" and then "主体" gives "基础、主体".
                            if (StringUtil.isNullOrEmpty(edit_note_name)) {
                                edit_note_name = file.task_name;
                            } else {
                                if (!edit_note_name.contains(file.task_name)) {
                                    edit_note_name = edit_note_name + "、" + file.task_name;
                                }
                            }
                            pw_set_progress.dismiss();

                        }
                    });
                    // Restores full brightness however the popup closes.
                    pw_set_progress.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Util.setScreenAlpha(BimScheduleTaskDetailActivity.this, 1.0f);
                        }
                    });
                }
            });
            return view;
        }
    }



    static class ViewHolder {
        public TextView tv_level;// 层级
        public TextView tv_task_name;// 任务名称
        public TextView tv_expect_start_time;// 预计开始时间
        public TextView tv_expect_end_time;// 预计结束时间
        public TextView tv_actual_start_time;// 实际开始时间
        public TextView tv_actual_end_time;// 实际结束时间
        public TextView tv_task_status;// 任务状态
        public ImageView iv_menu;
        public ImageView iv_task_list;
        public TextView tv_rely_on;//前置
        public SeekBar sb_plan;
        public TextView tv_sb_progress;
        public ImageView iv_point;
        public LinearLayout ll_item_content;
        public ImageView iv_pb_task;

    }

    static class NewViewHolder {
        public TextView tv_task_name;//任务名称
        public TextView tv_number;//任务序号
        public TextView tv_start_date;//开始时间
        public TextView tv_end_date;//结束时间
        public TextView tv_cycle;//工期
        public TextView tv_expect_time;//预计完成时间
        public ImageView iv_indictor;//指示
        public ImageView iv_point;
        public ImageView iv_task_list;//任务列表
        public TextView tv_reply_on;//前置
        public View v_padding;//占位置
        public LinearLayout ll_task_name;//父布局
        public LinearLayout ll_content;//父布局
        public View v_click;//点击区域
        public TextView tv_task_num;
        public int task_name_width;//任务名称原始宽度

        public TextView tv_actual_start;//实际开始时间
        public TextView tv_actual_end;//实际结束时间
    }


}
