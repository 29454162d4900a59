package com.mellania.ejianli.ui.jlhl.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.JianweiTemplateResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.JumpCustomFolderActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.CustomFloderBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the templates that can still be added to the task given by project_task_id. Templates that
 * were already filled in are hidden. Picking one opens its filling screen, and a saved result is
 * passed back to the caller together with the module code.
 */
public class NewShigongbaoyanGuidangTemplateListActivity extends BaseActivity {

    private ListView lv;

    private int isProjectMore;

    private String project_task_id;    // 任务id

    /**
     * Request code used for both filling screens. onActivityResult reacts only to this code.
     */
    private final int TO_TEMPLATE = 0;

    /**
     * Set on every item click, so the result returned in onActivityResult carries the module code
     * of the template that was opened.
     */
    private String currentModuleCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.base_listview);

        // The intent extras and the list view must be ready before getDatas runs, because its
        // callback reads project_task_id, the exclusion list and lv.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent. It is only handed on to the next screen.
        isProjectMore = intent.getIntExtra("isProjectMore", 0);

        project_task_id = intent.getStringExtra("project_task_id");

        // Null when the caller sends no list. clearAreadyTemplateList then keeps every template.
        areadyExsitTemplateIdList = (List<String>) intent.getSerializableExtra("areadyExsitTemplateIdList");
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void bindListeners() {
    }

    private void initDatas() {
        setBaseTitle("模板列表");
    }

    /**
     * 已经填报过的模板id
     */
    private List<String> areadyExsitTemplateIdList;

    /**
     * 获取可以新增的模板
     */
    private void getDatas() {
        // Null when no token is stored. It is sent as the Authorization header unchanged.
        final String token = SpUtils.getInstance(context).get("token", null);
        loadStart();

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("project_task_id", project_task_id);
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getCanAddTaskBjTemplates, params, new
                RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.result);
                            String errcode = object.getString("errcode");
                            // On errcode 200, msg holds the template JSON that gets parsed below.
                            // Otherwise it holds the text that is toasted.
                            String msg = object.getString("msg");
                            UtilLog.e("tag", msg);
                            if (Integer.parseInt(errcode) == 200) {
                                loadSuccess();
                                // The template list, module_code and template_add_api all come
                                // from this one parsed result.
                                final JianweiTemplateResult jianweiTemplateResult = JsonUtils.ToGson(msg, JianweiTemplateResult.class);
                                final List<JianweiTemplateResult.Template> templates = jianweiTemplateResult.templates;
                                // Both the adapter and the click listener use this filtered list,
                                // so a click position indexes the same list the row was built
                                // from.
                                final List<JianweiTemplateResult.Template> currentTemplateList = clearAreadyTemplateList
                                        (templates, areadyExsitTemplateIdList);
                                if (Util.isListNotNull(currentTemplateList)) {
                                    MyAdapter adapter = new MyAdapter(context, currentTemplateList);
                                    // The listener captures this response's list and result. A
                                    // reload replaces both, together with the listener.
                                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, final View view, int position,
                                                                long id) {
                                            CustomFloderBean customFloderBean = new CustomFloderBean();

                                            JianweiTemplateResult.Template template = currentTemplateList.get
                                                    (position);
                                            // Only the string "1" opens the custom folder screen.
                                            // Any other value goes straight to the web form.
                                            if (template.has_custom_fold.equals("1")) // 如果存在自定义文件夹
                                            {
                                                customFloderBean.isAdd = true;

                                                customFloderBean.bj_template_id = template.bj_template_id;

                                                customFloderBean.standard_id = template.standard_id;

                                                customFloderBean.template_name = template.template_name;

                                                customFloderBean.special_add_url = template.special_add_url;
                                                // No URL is chosen in this branch. Both the
                                                // template's special_add_url and the response-wide
                                                // template_add_api are handed over.
                                                customFloderBean.template_add_api_demo = jianweiTemplateResult
                                                        .template_add_api;

                                                customFloderBean.module_code = jianweiTemplateResult.module_code;
                                                // In both branches the task id serves as
                                                // module_fk_id.
                                                customFloderBean.module_fk_id = project_task_id;

                                                customFloderBean.isProjectMore = isProjectMore;

                                                Intent intent = new Intent(context, JumpCustomFolderActivity.class);
                                                //传递自定义文件夹相关属性

                                                intent.putExtra("customFloderBean", customFloderBean);


                                                currentModuleCode = jianweiTemplateResult.module_code;

                                                startActivityForResult(intent, TO_TEMPLATE);


                                            } else    // 没有自定义文件
                                            {
                                                Intent intent = new Intent(context, JianweiWebViewActivity.class);

                                                intent.putExtra("isAdd", true);    // 跳转到填报界面

                                                intent.putExtra("bj_template_id", template.bj_template_id);

                                                intent.putExtra("project_task_id", project_task_id);

                                                // Title rule, the same one the adapter uses: name
                                                // "A" with standard_id "B" gives "A B". An empty
                                                // standard_id gives just "A".
                                                intent.putExtra("template_name", StringUtil.isNullOrEmpty(template
                                                        .standard_id) ? template.template_name : template
                                                        .template_name + " " + template.standard_id);

                                                // A template-specific add URL takes precedence over
                                                // the shared template_add_api.
                                                if (!StringUtil.isNullOrEmpty(template.special_add_url)) {
                                                    intent.putExtra("url", template.special_add_url);
                                                } else {
                                                    intent.putExtra("url", jianweiTemplateResult.template_add_api);
                                                }

                                                // Empty string when no project is stored.
                                                intent.putExtra("project_id", SpUtils.getInstance(context).getString
                                                        ("project_id", ""));

                                                intent.putExtra("isProjectMore", isProjectMore);

                                                intent.putExtra("module_code", jianweiTemplateResult.module_code);

                                                intent.putExtra("module_fk_id", project_task_id);

                                                currentModuleCode = jianweiTemplateResult.module_code;

                                                startActivityForResult(intent, TO_TEMPLATE);
                                            }
                                        }
                                    });
                                    lv.setAdapter(adapter);
                                } else {
                                    // Shown both when the server returned no templates and when
                                    // every template was already filled in.
                                    setNoDataPrompt("暂无模板");
                                    loadNoData();
                                }
                            } else {
                                // Shows the no-network state so the user can retry through
                                // onReloadClick, and toasts the server's msg.
                                loadNonet();
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 清除出已经填报过的bj_template_id 的模板项
     */
    private List<JianweiTemplateResult.Template> clearAreadyTemplateList(List<JianweiTemplateResult.Template> templates,
                                                                         List<String> areadyExsitTemplateIdList) {

        // Keeps the server order and never returns null. It returns an empty list when templates
        // is null or empty.
        List<JianweiTemplateResult.Template> currentTemplateList = new ArrayList<JianweiTemplateResult.Template>();
        if (Util.isListNotNull(templates)) {
            if (Util.isListNotNull(areadyExsitTemplateIdList)) {
                for (JianweiTemplateResult.Template template : templates) {
                    if (areadyExsitTemplateIdList.contains(template.bj_template_id)) {
                        continue;
                    } else {
                        currentTemplateList.add(template);
                    }
                }
            } else {
                // When there is nothing to exclude, the input list itself is returned, not a copy.
                // Only the filtering branch builds a new list.
                currentTemplateList = templates;
            }
        }

        return currentTemplateList;
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Repeats the full request. On success the adapter and click listener are replaced.
        getDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TO_TEMPLATE:
                // Only RESULT_OK from the filling screen closes this list. A cancel keeps it open
                // so another template can be chosen.
                if (resultCode == RESULT_OK) {
                    //当从模板进入表填报页面时，点击保存，回退到模板界面 则直接finish()掉模板界面  ,并传递数据到首页



                    Intent it = new Intent();
                    // The module code of the template most recently clicked.
                    it.putExtra("module_code", currentModuleCode);

                    setResult(RESULT_OK, it);

                    finish();
                }

                break;
        }
    }

    /**
     * 模版列表的适配器
     *
     */
    class MyAdapter extends BaseListAdapter<JianweiTemplateResult.Template> {
        public MyAdapter(Context context, List<JianweiTemplateResult.Template> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflate only when there is no recycled view. Recycled rows reuse the ViewHolder
                // kept in the tag.
                convertView = inflater.inflate(R.layout.item_jianwei_template_list, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

                holder.tv_is_report = (TextView) convertView.findViewById(R.id.tv_is_report);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JianweiTemplateResult.Template template = list.get(position);
            String template_name = StringUtil.isNullOrEmpty(template.standard_id) ? template.template_name : template
                    .template_name +
                    " " + template.standard_id;
            holder.tv_name.setText(template_name);


            // 如果只能填报一次  就显示
            if (list.get(position).report == 1) {
                holder.tv_is_report.setVisibility(View.VISIBLE);
            } else {
                holder.tv_is_report.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;

            TextView tv_is_report;
        }
    }
}
