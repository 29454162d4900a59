package com.mellania.ejianli.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.fhys.ChildTaskListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分户验收--分层任务执行--任务
 *
 */
public class FhysFencengExcuteTaskFragment extends BaseFragment implements OnFragmentRefreshListener {

    private View view;
    private ExpandableListView elv_base_expandable_listview;

    private String projectGroupId;
    /**
     * This is the value sent as the "condition" query parameter, derived from type in initDatas.
     */
    private int condition;
    private int type;
    private FhysFencengTaskResult fhysFencengTaskResult;

    @Override
    public View initView() {
        // fetchIntent must run before initDatas, because initDatas maps type to condition.
        view = createViewLoad(R.layout.base_expandable_listview, 0, R.id.rl_content);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refetched every time the fragment resumes, e.g. after ChildTaskListActivity
        // closes.
        getDatas();
    }

    private void bindViews() {
        elv_base_expandable_listview = (ExpandableListView) view.findViewById(R.id.elv_base_expandable_listview);

    }

    private void bindListeners() {

    }

    private void initDatas() {
        //标示icon设置为空
        elv_base_expandable_listview.setGroupIndicator(null);
        //获取工程ID
        projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        // Maps the type argument to the server condition: 0→10, 1→16, 2→13, 3→14, 4→15. Any other
        // type leaves condition at its default of 0.
        if (type == 0) {
            condition = 10;
        } else if (type == 1) {
            condition = 16;
        } else if (type == 2) {
            condition = 13;
        } else if (type == 3) {
            condition = 14;
        } else if (type == 4) {
            condition = 15;
        }
    }

    private void fetchIntent() {
        // The fragment must be created with arguments. A missing "type" key reads as 0, which maps
        // to condition 10.
        type = getArguments().getInt("type");
    }

    @Override
    public void onRefreshFragment(List<Object> objects) {
        getDatas();
    }

    /**
     * 获取接口数据
     */
    private void getDatas() {
        // The token is read on each request through getActivity(), so the fragment must be
        // attached when this runs.
        final String token = SpUtils.getInstance(getActivity()).get("token", null);
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // projectGroupId falls back to an empty string when the preference is unset, and is then
        // sent empty.
        params.addQueryStringParameter("project_group_id", projectGroupId);
        params.addQueryStringParameter("condition", "" + condition);

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTasks, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadNonet();
                        ToastUtils.shortgmsg(context, getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        // The content state is shown first. A server error or an empty task list
                        // then switches it to the no-net or no-data state.
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(result.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", msg);
                            // errcode is compared as the string "200", not as a number.
                            if (errcode.equals("200")) {
                                UtilLog.e("tag", condition + "  " + msg);
                                Gson gson = new Gson();
                                // The adapter reads this field directly at call time, so a new
                                // adapter is set after each successful fetch.
                                fhysFencengTaskResult = gson.fromJson(msg, FhysFencengTaskResult.class);
                                if (fhysFencengTaskResult.tasks != null && fhysFencengTaskResult.tasks.size() > 0) {
                                    elv_base_expandable_listview.setAdapter(new MyExpandableAdapter(context));
                                } else {
                                    loadNoData();
                                }
                            } else {
                                loadNonet();
                                ToastUtils.shortgmsg(context, msg);
                            }

                        } catch (JSONException e) {
                            // If the body fails to parse, the success state stays on screen with
                            // whatever adapter was set before.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    /**
     * The shape of msg as parsed by Gson. Each task has a name and subtasks, and each subtask
     * carries an id, a name and a count.
     */
    class FhysFencengTaskResult implements Serializable {

        public List<Task> tasks;

        class Task implements Serializable {
            public String name;
            public List<SubTask> subtasks;

            class SubTask implements Serializable {
                public String individual_acceptan_pred_task_id;
                public String name;
                public int count;
            }
        }
    }

    /**
     * Groups are tasks and children are their subtasks. Every call reads the fragment's current
     * fhysFencengTaskResult.
     */
    class MyExpandableAdapter extends BaseExpandableListAdapter {

        private Context context;
        private LayoutInflater inflater;
        private BitmapUtils bitmapUtils = null;

        public MyExpandableAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            bitmapUtils = new BitmapUtils(context);
            //无论Bitmap加载是否成功，在加载界面都设置成pepple
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public int getGroupCount() {
            // Null or empty tasks yield no groups.
            if (fhysFencengTaskResult.tasks != null && fhysFencengTaskResult.tasks.size() > 0) {
                return fhysFencengTaskResult.tasks.size();
            } else {
                return 0;
            }

        }

        @Override
        public int getChildrenCount(int groupPosition) {
            FhysFencengTaskResult.Task task = fhysFencengTaskResult.tasks.get(groupPosition);
            // A task with null or empty subtasks has no children.
            if (task.subtasks!=null&&task.subtasks.size()>0){
                return task.subtasks.size();
            }else{
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (fhysFencengTaskResult.tasks != null && fhysFencengTaskResult.tasks.size() > 0) {
                return fhysFencengTaskResult.tasks.get(groupPosition);
            } else {
                return null;
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            FhysFencengTaskResult.Task task = fhysFencengTaskResult.tasks.get(groupPosition);
            if (task.subtasks!=null&&task.subtasks.size()>0){
                return task.subtasks.get(childPosition);
            }else{
                return null;
            }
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
            // Ids are plain positions, so they do not identify the same item across refreshes.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ViewHolderParent holder;
            if (convertView == null) {
                holder = new ViewHolderParent();
                convertView = inflater.inflate(R.layout.item_fhys_fenceng_task, null);
                holder.iv_mark = (ImageView) convertView.findViewById(R.id.iv_mark);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderParent) convertView.getTag();
            }
            FhysFencengTaskResult.Task task = fhysFencengTaskResult.tasks.get(groupPosition);
            holder.tv_name.setText(task.name);
            // The arrow drawable follows the group's expanded state.
            if (isExpanded) {
                holder.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_zhankai);
            } else {
                holder.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_shouqi);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolderChild holderChild;
            if (convertView == null) {
                holderChild = new ViewHolderChild();
                convertView = inflater.inflate(R.layout.item_fhys_fenceng_child_task, null);
                holderChild.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holderChild.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                holderChild.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
                convertView.setTag(holderChild);
            } else {
                holderChild = (ViewHolderChild) convertView.getTag();
            }
            // This is declared final so the click listener below captures the subtask bound in
            // this call.
            final FhysFencengTaskResult.Task.SubTask subTask = fhysFencengTaskResult.tasks.get(groupPosition).subtasks.get(childPosition);
            holderChild.tv_name.setText(subTask.name);
            holderChild.tv_number.setText("" + subTask.count);
            // The listener is set again on each bind, so a recycled row opens the subtask it
            // currently shows.
            holderChild.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChildTaskListActivity.class);
                    // The child list receives the subtask id, and the subtask name is used as its
                    // title.
                    intent.putExtra("individual_acceptan_pred_task_id", subTask.individual_acceptan_pred_task_id);
                    intent.putExtra("title", subTask.name);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class ViewHolderParent {
            private ImageView iv_mark;
            private TextView tv_name;
        }

        class ViewHolderChild {
            private TextView tv_name;
            private TextView tv_number;
            private LinearLayout ll_parent;
        }

    }

}
