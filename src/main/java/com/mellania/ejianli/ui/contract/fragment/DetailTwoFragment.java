package com.mellania.ejianli.ui.contract.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.contract.activity.childfragment.SearchInChildFragmentTwoTabOneActivity;
import com.mellania.ejianli.ui.contract.activity.childfragment.SearchInChildFragmentTwoTabThreeActivity;
import com.mellania.ejianli.ui.contract.activity.childfragment.SearchInChildFragmentTwoTabTwoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Three tabbed child lists in a ViewPager. A radio group selects the tab, and the search button
 * opens the search screen for the current tab.
 */
public class DetailTwoFragment extends BaseFragment {
    private View view;
    private RadioGroup rg;
    private RadioButton rb_1;
    private RadioButton rb_2;
    private RadioButton rb_3;
    /**
     * The button currently shown in white. It is greyed before the next one is highlighted.
     */
    private RadioButton rb_temp;
    private ViewPager vp;
    private List<Fragment> list = new ArrayList<>();
    // 第一，二，三Fragment
    DetailThreeChildOneFragment childOneFragment;
    DetailThreeChildTwoFragment childTwoFragment;
    DetailThreeChildThreeFragment childThreeFragment;

    private LinearLayout ll_search;
    private ImageButton ib_search;
    /**
     * Index of the selected tab (0 to 2). It chooses which search activity to open.
     */
    private int search_tab =0;
    /**
     * Request codes 1 to 3. onActivityResult switches on the same literal values, so keep both in
     * step.
     */
    public static int SEARCH_ONE = 1;
    public static int SEARCH_TWO= 2;
    public static int SEARCH_THREE = 3;

    @Override
    public View initView() {
        if(view == null)
        {
            view = createViewLoad(R.layout.detail_two_fragment,0,R.id.ll_main);
        }
        // These run on every initView call, even when the view is reused.
        bindViews();
        bindListener();
        return view;
    }


    private void bindListener()
    {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                rb_temp.setTextColor(getResources().getColor(R.color.grey));
                switch (checkedId)
                {
                    case R.id.rb_1:
                        rb_1.setTextColor(getResources().getColor(R.color.white));
                        vp.setCurrentItem(0);
                        rb_temp = rb_1;
                        search_tab = 0;
                        break;
                    case R.id.rb_2:
                        rb_2.setTextColor(getResources().getColor(R.color.white));
                        vp.setCurrentItem(1);
                        rb_temp = rb_2;
                        search_tab = 1;
                        break;
                    case R.id.rb_3:
                        rb_3.setTextColor(getResources().getColor(R.color.white));
                        vp.setCurrentItem(2);
                        rb_temp = rb_3;
                        search_tab = 2;
                        break;
                }
            }
        });

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping checks the matching button. The check listener then calls setCurrentItem
                // for the page already shown, so the two listeners do not loop.
                switch (position)
                {

                    case 0:
                        rb_1.setChecked(true);
                        break;
                    case 1:
                        rb_2.setChecked(true);
                        break;
                    case 2:
                        rb_3.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ib_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches are started by this fragment, so their results arrive in this
                // fragment's onActivityResult, not in the children's.
                switch (search_tab)
                {
                    case 0:
                        startActivityForResult(new Intent(context, SearchInChildFragmentTwoTabOneActivity.class), SEARCH_ONE);
                        break;
                    case 1:
                        startActivityForResult(new Intent(context, SearchInChildFragmentTwoTabTwoActivity.class), SEARCH_TWO);
                        break;
                    case 2:
                        startActivityForResult(new Intent(context, SearchInChildFragmentTwoTabThreeActivity.class), SEARCH_THREE);

                        break;

                }
            }
        });
    }


    private void bindViews()
    {
        rg = (RadioGroup) view.findViewById(R.id.rg);
        rb_1 = (RadioButton) view.findViewById(R.id.rb_1);
        rb_2 = (RadioButton) view.findViewById(R.id.rb_2);
        rb_3 = (RadioButton) view.findViewById(R.id.rb_3);
        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
        ib_search = (ImageButton) view.findViewById(R.id.ib_search);
        vp = (ViewPager) view.findViewById(R.id.vp);
        // Checked before the listener is bound, so the highlight and rb_temp are set by hand here.
        rb_1.setChecked(true);
        rb_1.setTextColor(getResources().getColor(R.color.white));
        rb_temp = rb_1;
    }

    @Override
    public void initData() {
        childOneFragment = null;
        childTwoFragment = null;
        childThreeFragment = null;
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof DetailThreeChildOneFragment) {
                childOneFragment = (DetailThreeChildOneFragment) f;
            } else if (f instanceof DetailThreeChildTwoFragment) {
                childTwoFragment = (DetailThreeChildTwoFragment) f;
            } else if (f instanceof DetailThreeChildThreeFragment) {
                childThreeFragment = (DetailThreeChildThreeFragment) f;
            }
        }
        if (childOneFragment == null) {
            childOneFragment = new DetailThreeChildOneFragment();
        }
        if (childTwoFragment == null) {
            childTwoFragment = new DetailThreeChildTwoFragment();
        }
        if (childThreeFragment == null) {
            childThreeFragment = new DetailThreeChildThreeFragment();
        }
        // List order must match tab indices 0 to 2 and the fixed count of 3.
        list.clear();
        list.add(childOneFragment);
        list.add(childTwoFragment);
        list.add(childThreeFragment);
        vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the child that owns the tab, using the instances found or
        // created in initData.
        switch (requestCode)
        {
            case 1:
                childOneFragment.onActivityResult(requestCode,resultCode,data);
                break;
            case 2:
                childTwoFragment.onActivityResult(requestCode,resultCode,data);

                break;
            case 3:

                childThreeFragment.onActivityResult(requestCode,resultCode,data);
                break;
        }


    }
}
