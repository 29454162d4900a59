package com.mellania.ejianli.ui.dailymanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.ui.imagedata.ImageDataProListActivity;
import com.mellania.ejianli.ui.sitemanagement.SiteManagementMainActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UserTools;

/**
 * Entry page with three image tiles. Two of them open the same list screen and differ only in the
 * "type" extra.
 */
public class DataManageFragment extends Fragment implements View.OnClickListener {

    private String project_group_id;
    private String token;
    private String system;
    private String Sname;
    private String unit_tupe;
    private int measureAuthority = -2;
    private Context context;
    private ImageView iv_no_submit_day,iv_image_data,iv_generating_data;
    private CommissionCountBean commissionCountBean;

    /**
     * All arguments go into the bundle so they come back when the system re-creates the fragment.
     * commissionCountBean must therefore be Serializable.
     */
    public static DataManageFragment newInstance(String project_group_id, String system,
                                                 String Sname, CommissionCountBean commissionCountBean) {
        DataManageFragment fragment = new DataManageFragment();
        Bundle args = new Bundle();
        args.putString("project_group_id", project_group_id);
        args.putString("system", system);
        args.putString("Sname", Sname);
        args.putSerializable("commissionCountBean", commissionCountBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept from onAttach because onCreate already needs it for SpUtils and
        // UserTools, before any view exists.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            project_group_id = getArguments().getString("project_group_id");
            system = getArguments().getString("system");
            Sname = getArguments().getString("Sname");
            commissionCountBean = (CommissionCountBean) getArguments().getSerializable("commissionCountBean");
        }
        token = SpUtils.getInstance(context).get("token", null);
        unit_tupe = UserTools.getUser(context).getUnit_type() + "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout params of the root in the XML are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_data_manage, null);
        iv_no_submit_day = (ImageView) view.findViewById(R.id.iv_no_submit_day);
        iv_image_data = (ImageView) view.findViewById(R.id.iv_image_data);
        iv_generating_data = (ImageView) view.findViewById(R.id.iv_generating_data);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView has assigned the three image views.
        iv_no_submit_day.setOnClickListener(this);
        iv_image_data.setOnClickListener(this);
        iv_generating_data.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_no_submit_day:
                startActivity(new Intent(context, SiteManagementMainActivity.class));
                break;
            case R.id.iv_image_data:
                Intent intent = new Intent(context, ImageDataProListActivity.class);
                // "2" and "1" tell ImageDataProListActivity which list to show. Each tile must
                // keep its own value.
                intent.putExtra("type","2");
                startActivity(intent);
                break;
            case R.id.iv_generating_data:
                Intent intent1 = new Intent(context, ImageDataProListActivity.class);
                intent1.putExtra("type","1");
                startActivity(intent1);
                break;
        }
    }
}
