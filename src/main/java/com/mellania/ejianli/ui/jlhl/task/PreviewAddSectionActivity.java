package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.bean.FloorResult;
import com.mellania.ejianli.bean.TaskFloorResult;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.google.gson.Gson;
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
import java.util.Set;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Previews a floor's existing sections with count new ones appended. Saving posts only the new
 * entries, those without a section_id, to addSections.
 */
public class PreviewAddSectionActivity extends BaseActivity {

    private FloorResult.Floor floor;

    private String project_cur_code_id;
    private String count;
    private ListView list_view;
    /**
     * Rebuilt on every save from the entries that have no section_id.
     */
    private List<TaskFloorResult.Section> sectionList;//用于提交给后台的新增的部分

    /**
     * Existing sections come first, then the new ones. Only entries copied from floor.sections
     * carry a section_id.
     */
    private List<SectionBean> sectionBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.base_listview);

        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();

        floor = (FloorResult.Floor) intent.getSerializableExtra("floor");

        project_cur_code_id = intent.getStringExtra("project_cur_code_id");

        // Arrives as a string and is parsed with Util.parseInt in initDatas.
        count = intent.getStringExtra("count");
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        //将SectionBeanList中添加的部分加入到新的集合中

        sectionList = new ArrayList<>();
        if (Util.isListNotNull(sectionBeanList)) {
            for (int i = 0; i < sectionBeanList.size(); i++) {
                //因为sectionBeanList 是包含已经创建好的  所以要找到没有id 的那部分  
                if (StringUtil.isNullOrEmpty(sectionBeanList.get(i).section_id)) {
                    TaskFloorResult.Section section = new TaskFloorResult.Section();
                    section.sectionName = sectionBeanList.get(i).sectionName;
                    sectionList.add(section);
                }
            }
        }
        // Nothing is posted when count was zero or all the new rows were deleted.
        if (!Util.isListNotNull(sectionList)) {
            ToastUtils.show("暂无新添加段");
        } else {
            addSection();
        }

    }

    private String project_group_id;
    private Dialog dialog;

    private void addSection() {
        dialog = Util.createProgressDialog(context, "正在加载...");
        dialog.show();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

        Gson gson = new Gson();
        // {"project_group_id":"...","floor_id":"..."
        // ,
        // "sections":[{"sectionName":"第999段的"}]}
        Map map = new HashMap();
        // The body holds project_group_id, floor_id and sections, and each section carries only
        // sectionName. project_group_id is empty when none is stored.
        map.put("project_group_id", project_group_id);

        map.put("floor_id", floor.floor_id);
        map.put("sections", sectionList);


        try {

            // UTF-8 keeps Chinese section names intact. If building the entity throws, the request
            // is still sent without a body.
            StringEntity s = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Set set = map.keySet();

        for (Object key : set) {

            UtilLog.e("tag", "key= " + key + " and value= " + map.get(key));

        }

        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addSections, params, new
                RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {

                        try {
                            JSONObject object = new JSONObject(response.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            UtilLog.e("tag", response.result);

                            // On success the original intent is returned with RESULT_OK and this
                            // screen closes.
                            if (errcode.equals("200")) {
                                setResult(RESULT_OK, getIntent());
                                finish();

                            } else {
                                dialog.dismiss();
                                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void bindViews() {
        list_view = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void bindListeners() {

    }

    private void initDatas() {

        // Must be set before a save, because addSection puts it in the body.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

        sectionBeanList.clear();

        // The floor extra is required, since floor.name and floor.sections are read here.
        setBaseTitle(floor.name);
        setRight1Text("保存");

        //首先生成floor原有的数据  然后生成要添加的部分

        if (Util.isListNotNull(floor.sections)) {
            for (int i = 0; i < floor.sections.size(); i++) {
                SectionBean sectionBean = new SectionBean();
                sectionBean.section_id = floor.sections.get(i).section_id;
                sectionBean.sectionName = floor.sections.get(i).section_name;
                sectionBeanList.add(sectionBean);
            }
        }
        //获取原来有几段的数据

        int size = sectionBeanList.size();
        // Numbering continues after the existing sections. With 3 existing and count "2", the new
        // rows are "4段" and "5段", because size + i is added before the concatenation.
        for (int i = 1; i <= Util.parseInt(count); i++) {
            SectionBean sectionBean = new SectionBean();
            sectionBean.sectionName = size + i + "段";
            sectionBeanList.add(sectionBean);
        }

        // The adapter reads sectionBeanList directly, so changes show after notifyDataSetChanged.
        list_view.setAdapter(new SectionAdapter());
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();

    }

    private void getDatas() {

    }


    class SectionBean implements Serializable {

        public String sectionName;

        public String section_id;


    }


    public class SectionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sectionBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return sectionBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // Every call inflates a fresh row and ignores the recycled view. That way no watcher
            // from an earlier position stays attached to the EditText.
            final ViewHolder holder = new ViewHolder();

            view = View.inflate(context, R.layout.item_preview_section, null);
            holder.et_name = (EditText) view.findViewById(R.id.et_name);
            holder.iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            view.setTag(holder);

            final SectionBean bean;
            bean = sectionBeanList.get(position);

            // Existing sections hide the delete icon and cannot take focus. New rows keep the
            // icon.
            if (!TextUtils.isEmpty(bean.section_id)) {
                holder.iv_delete.setVisibility(View.GONE);
                holder.et_name.setFocusable(false);
                holder.et_name.setEnabled(false);
            } else {
                holder.et_name.setEnabled(true);
            }

            holder.et_name.setText(bean.sectionName);
            // The bean is kept as the tag so the watcher writes edits into the same entry that
            // onRight1Click reads later.
            holder.et_name.setTag(bean);

            holder.et_name.setEnabled(true);
            holder.et_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    SectionBean bean = (SectionBean) holder.et_name.getTag();

                    // Edits go straight into sectionName. A cleared field is posted as an empty
                    // name.
                    bean.sectionName = editable.toString();
                }
            });


            holder.et_name.setText(bean.sectionName);
            holder.iv_delete.setTag(position);
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the position captured when this row was built. Names already
                            // given to the remaining rows are not renumbered.
                            sectionBeanList.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                }
            });


            return view;
        }


        class ViewHolder {
            public EditText et_name;
            public ImageView iv_delete;
        }
    }

}
