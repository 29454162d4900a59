package com.mellania.ejianli.ui.newhostory.jjgd;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.FragAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.NoScrollViewPager;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigTemplateListsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Archive screen built on the main_archive_activity layout.
 */
public class MainArchiveActivity extends BaseActivity {

    private FragAdapter fragAdapter;
    private ImageView iv_add;
    private ImageView iv_back;
    private ImageView iv_search;
    private RadioGroup rg_title;
    private RadioButton rb_temp;
    private RadioButton rb_all;
    private RadioButton rb_no_archive;
    private RadioButton rb_yes_archive;

    private NoScrollViewPager vp_rectification;
    private List<Fragment> list = new ArrayList<>();
    private RelativeLayout ll_personnel_title;

    private DigTemplateListsEntity.MsgBean.TemplateListsBean template;
    private String template_add_api = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is loaded here. None of the view fields above, the pager, the fragment
        // list or the adapter is assigned, so each stays null or empty until set elsewhere.
        setViewLoad(R.layout.main_archive_activity, R.id.ll_personnel_title, 0);

    }




}
