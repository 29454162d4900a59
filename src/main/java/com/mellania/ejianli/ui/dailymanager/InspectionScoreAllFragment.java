package com.mellania.ejianli.ui.dailymanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.ui.qhj.QualitySafeScoreActivity;
import com.mellania.ejianli.ui.qhj.inspectioncount.QualityQuestionBeWriteActivity;

/**
 * Menu of quality and safety score screens. Every row opens an activity; no requests are made
 * here.
 */
public class InspectionScoreAllFragment extends Fragment implements View.OnClickListener {


    @BindView(R.id.rl_look_chart)
    RelativeLayout rlLookChart;
    @BindView(R.id.rl_project_score)
    RelativeLayout rlProjectScore;
    @BindView(R.id.rl_grade_score)
    RelativeLayout rlGradeScore;
    @BindView(R.id.rl_grade_chart)
    RelativeLayout rlGradeChart;
    @BindView(R.id.rl_project_safe)
    RelativeLayout rlProjectSafe;
    @BindView(R.id.ll_all)
    LinearLayout ll_all;

    private Context context;

    public static InspectionScoreAllFragment newInstance() {
        return new InspectionScoreAllFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Comes from the host and is used for every intent built in onClick.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inspection_score_all, null);

        // Binding here guarantees the fields are non-null by onActivityCreated, where the
        // listeners are attached.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rlLookChart.setOnClickListener(this);
        rlProjectScore.setOnClickListener(this);
        rlGradeScore.setOnClickListener(this);
        rlGradeChart.setOnClickListener(this);
        rlProjectSafe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_look_chart:
                // QualityQuestionBeWriteActivity serves two rows, told apart by the String extra
                // "type": "1" for the chart row, "2" for the project safe row.
                Intent intent = new Intent(context, QualityQuestionBeWriteActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.rl_project_score:
                startActivity(new Intent(context, ProjectScoreAllActivity.class));
                break;
            case R.id.rl_grade_score:
                startActivity(new Intent(context, GradeScoreAllActivity.class));
                break;
            case R.id.rl_grade_chart:
                startActivity(new Intent(context, QualitySafeScoreActivity.class));
                break;
            case R.id.rl_project_safe:
                Intent intent2 = new Intent(context, QualityQuestionBeWriteActivity.class);
                intent2.putExtra("type", "2");
                startActivity(intent2);
                break;
        }
    }
}
