package com.mellania.ejianli.ui.jlhl.task.constructioninspectionPresenter;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.mellania.R;
import com.mellania.ejianli.fragment.ShigongBaoyanTaskFragment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.task.SgbySearchActivity;
import com.mellania.ejianli.utils.SpUtils;

/**
 * Hosts ShigongBaoyanTaskFragment and feeds it the search criteria that arrive in the
 * "mTypeSearch" intent extra.
 */
public class SearchSgbyShowListActivity extends BaseActivity {

    private SgbySearchActivity.TypeSearch mTypeSearch;
    private FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.search_sgby_activity);
        setBaseTitle("任务列表");
        mFrameLayout = (FrameLayout) findViewById(R.id.fragment);
        // The extra must be present, because its fields are read below without a null check.
        mTypeSearch = (SgbySearchActivity.TypeSearch) getIntent().getSerializableExtra("mTypeSearch");

        ShigongBaoyanTaskFragment shigongBaoyanTaskFragment = new ShigongBaoyanTaskFragment();
        Bundle bundle = new Bundle();
        String project_id = SpUtils.getInstance(context).getString("project_id", "");
        // The fragment reads "all" as a String, so the value is converted here.
        bundle.putString("all", mTypeSearch.all + "");
        bundle.putString("projectId", project_id);
        bundle.putInt("constructor_visible", -1);
        bundle.putInt("condition", mTypeSearch.condition);
        // The whole criteria object is passed along too, not only the two fields above.
        bundle.putSerializable("mTypeSearch", mTypeSearch);
        shigongBaoyanTaskFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment, shigongBaoyanTaskFragment);
        fragmentTransaction.commit();

    }


    /**
     * Lets the hosted list show its item count in the title, e.g. 12 gives "任务列表(12)".
     */
    public void setTile(int num) {
        setBaseTitle("任务列表(" + num + ")");
    }


}
