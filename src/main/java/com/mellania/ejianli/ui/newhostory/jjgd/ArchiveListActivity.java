package com.mellania.ejianli.ui.newhostory.jjgd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.FragAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.NoScrollViewPager;
import com.mellania.ejianli.ui.jlhl.task.JianweiWebViewActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigTemplateListsEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.TemplateBean;
import com.mellania.ejianli.ui.newhostory.jjgd.fragment.ArchiveAllFragment;
import com.mellania.ejianli.ui.newhostory.jjgd.fragment.ArchiveNoFragment;
import com.mellania.ejianli.ui.newhostory.jjgd.fragment.ArchiveYesFragment;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the entries of one template on three pages (ArchiveAllFragment, ArchiveNoFragment,
 * ArchiveYesFragment) in a pager that the user cannot swipe. The page changes only through the
 * radio buttons in the title.
 */
public class ArchiveListActivity extends BaseActivity {

    private ImageView iv_back, iv_search;
    private RadioGroup rg_title;
    private RadioButton rb_all, rb_no_archive, rb_yes_archive;
    private RadioButton rb_temp;
    private NoScrollViewPager vp_rectification;
    private FragAdapter fragAdapter;
    private List<Fragment> list = new ArrayList<Fragment>();
    private ImageView iv_add;
    private RelativeLayout ll_personnel_title;
    private View view_top;// 状态栏
    private int project_must = 0;
    private String unit_type;
    private final int TO_SELECT_UNIT = 1;
    private boolean all_from = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.archive_list_activity, R.id.ll_personnel_title, 0);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 透明状态栏
            StatusBarUtil.setImgTransparent(this);
        }
        // bindIntent must run before bindView, because bindView reads template.kind and
        // template.getType().
        bindIntent();
        bindView();
        setListener();
    }

    private String template_add_api = "";

    private void bindIntent() {
        // The "template" extra is required. Without it, every template access below throws a
        // NullPointerException.
        template = (DigTemplateListsEntity.MsgBean.TemplateListsBean) getIntent().getSerializableExtra("template");
        project_must = template.getProject_must();
        all_from = getIntent().getBooleanExtra("all_from", false);
        // The id is saved as text, so template id 12 is stored as "12".
        SpUtils.getInstance(context).save("archive_bj_template_id",
                template.getBj_template_id() + "");
        // A template-specific add URL takes precedence. Only when it is empty is the
        // "template_add_api" extra used, and that is null if the caller did not pass it.
        if (template.getSpecial_add_url().isEmpty()) {
            template_add_api = getIntent().getStringExtra("template_add_api");
        } else {
            template_add_api = template.getSpecial_add_url();
        }
        unit_type = SpUtils.getInstance(getApplicationContext()).get("unit_type",
                null);
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking the tab that is already highlighted does nothing. Otherwise the old tab
                // is reset to white before choseTitle highlights the new one.
                if (checkedId == rb_temp.getId()) {
                    return;
                }
                rb_temp.setSelected(false);
                rb_temp.setTextColor(getResources().getColor(R.color.white));
                // 顶部选择状态条切换
                choseTitle(checkedId);
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateBean bean =
                        new TemplateBean(true, template.getBj_template_id() + "",
                                template.getTemplate_name(), template_add_api, "");
                // Kind 1 opens the native AddDigActivity form, and every other kind opens the web
                // view with the add URL. Both use request code 11111, which onActivityResult
                // handles separately.
                if (template.kind == 1) {
                    Intent intent = new Intent(context, AddDigActivity.class);
                    intent.putExtra("bj_template_id", bean.bj_template_id + "");
                    String archive_project_id =
                            SpUtils.getInstance(context).get("archive_project_id", null);
                    // The native form falls back to an empty project id only when none is stored.
                    if (TextUtils.isEmpty(archive_project_id)) {
                        intent.putExtra("project_id", "");
                    } else {
                        intent.putExtra("project_id", archive_project_id);
                    }
                    startActivityForResult(intent, 11111);
                } else {
                    Intent intent = new Intent(context, JianweiWebViewActivity.class);
                    intent.putExtra("isAdd", true);
                    intent.putExtra("bj_template_id", bean.bj_template_id + "");
                    intent.putExtra("template_name", bean.template_name);
                    intent.putExtra("custom_id", template.custom_id);
                    intent.putExtra("url", bean.url);
                    String archive_project_id =
                            SpUtils.getInstance(context).get("archive_project_id", null);
                    // The web view also treats a stored "-1" as no project.
                    if (TextUtils.isEmpty(archive_project_id)
                            || archive_project_id.equals("-1")) {
                        intent.putExtra("project_id", "");
                    } else {
                        intent.putExtra("project_id", archive_project_id);
                    }
                    startActivityForResult(intent, 11111);
                }
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchArchiveActivity.class));
            }
        });
    }

    /**
     * 切换按钮
     *
     * @param checkedId 选中rb的id
     */
    private void choseTitle(int checkedId) {
        // The page indices 0, 1 and 2 must match the order in which bindView adds the fragments.
        if (checkedId == R.id.rb_all) {
            rb_temp = rb_all;
            vp_rectification.setCurrentItem(0);
        } else if (checkedId == R.id.rb_no_archive) {
            vp_rectification.setCurrentItem(1);
            rb_temp = rb_no_archive;
        } else if (checkedId == R.id.rb_yes_archive) {
            vp_rectification.setCurrentItem(2);
            rb_temp = rb_yes_archive;
        }
        // If checkedId matches none of the three buttons, rb_temp stays unchanged and the previous
        // tab is highlighted again.
        rb_temp.setSelected(true);
        rb_temp.setTextColor(getResources().getColor(R.color.red));
    }

    private void bindView() {

        view_top = findViewById(R.id.view_top);
        // This uses the same API level check as onCreate, so the spacer appears only when the
        // status bar has been made transparent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        ll_personnel_title = (RelativeLayout) findViewById(R.id.ll_personnel_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rg_title = (RadioGroup) findViewById(R.id.rg_title);
        // The "all" tab starts out as the highlighted one.
        rb_temp = rb_all = (RadioButton) findViewById(R.id.rb_all);
        rb_no_archive = (RadioButton) findViewById(R.id.rb_no_archive);
        rb_yes_archive = (RadioButton) findViewById(R.id.rb_yes_archive);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        vp_rectification = (NoScrollViewPager) findViewById(R.id.vp_rectification);
        // This list order defines the page indices used by choseTitle and onActivityResult.
        list.add(new ArchiveAllFragment());
        list.add(new ArchiveNoFragment());
        list.add(new ArchiveYesFragment());
        fragAdapter = new FragAdapter(getSupportFragmentManager(), list);
        vp_rectification.setAdapter(fragAdapter);
        rb_temp.setSelected(true);

        // For kind 0, add is offered only to the three unit roles. For other kinds it is always
        // shown, unless the type check below hides it.
        if (template.kind == 0) {// 文档有权限控制，文件没有权限控制
            if (Util.isCurrentUnitIsJiafang(context) || Util.isCurrentUnitIsJianli(context)
                    || Util.isCurrentUnitIsShigongfang(context)) {
                iv_add.setVisibility(View.VISIBLE);
            } else {
                iv_add.setVisibility(View.GONE);
            }
        } else {
            iv_add.setVisibility(View.VISIBLE);
        }
        // This runs last, so type 2 hides add regardless of kind or unit role.
        if (template.getType() == 2) {// type 为 2 时不允许添加
            iv_add.setVisibility(View.GONE);
        }
    }

    public boolean isProjectMust() {
        return project_must == 1;
    }

    public boolean jumpFile() {
        return template.kind == 1;
    }

    /**
     * 获取主键id
     *
     * @return custom_id，为空时返回 "-1"
     */
    public String getCostem_id() {
        return (!TextUtils.isEmpty(template.custom_id)) ? template.custom_id : "-1";
    }

    private DigTemplateListsEntity.MsgBean.TemplateListsBean template;

    public boolean issFromAll() {
        return all_from;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from either add screen are passed to super and to pages 0 and 1 as
        // TO_SELECT_UNIT with result code 5, whatever code came back. Page 2 receives nothing in
        // this case.
        if (requestCode == 11111) {
            super.onActivityResult(TO_SELECT_UNIT, 5, data);

            list.get(0).onActivityResult(TO_SELECT_UNIT, 5, data);
            list.get(1).onActivityResult(TO_SELECT_UNIT, 5, data);
        } else {
            // Any other result goes only to the page that is currently shown.
            super.onActivityResult(requestCode, resultCode, data);
            list.get(vp_rectification.getCurrentItem()).onActivityResult(requestCode, resultCode,
                    data);
        }
    }
}
