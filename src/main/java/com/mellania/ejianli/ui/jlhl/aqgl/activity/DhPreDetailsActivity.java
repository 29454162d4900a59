package com.mellania.ejianli.ui.jlhl.aqgl.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.DhDetailsResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleBackView;
import com.mellania.ejianli.view.FujianView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动火作业详情
 */
public class DhPreDetailsActivity extends BaseActivity {

    private CircleBackView cbv_first;
    private CircleBackView cbv_second;
    private CircleBackView cbv_third;
    private TextView tv_first_name;
    private TextView tv_first_time;
    private TextView tv_second_name;
    private TextView tv_second_time;
    private TextView tv_third_name;
    private TextView tv_third_time;
    private TextView tv_add_pic;
    private DhDetailsResult.Work work;
    private String look_status;
    private FujianView fv;
    private Button bt;
    private View v_line_first_right;
    private View v_line_second_left;
    private View v_line_second_right;
    private View v_line_third_left;
    private ImageView iv_step_first;
    private ImageView iv_step_second;
    private ImageView iv_step_third;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fetchIntent must run before bindListeners and initDatas, because both read work and
        // look_status. bindViews must run before either one touches a view.
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_dh_details);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    private void bindListeners() {
        // Captured once, so the first circle's behaviour depends on the step this screen shows,
        // not on the record's live status.
        final int status = Util.parseInt(look_status);
        cbv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first step can only be reopened from a later step's screen. On step 1 itself
                // the tap does nothing.
                if (status > 1) {
                    Intent intent = new Intent(context, DhPreDetailsActivity.class);
                    intent.putExtra("work", work);
                    intent.putExtra("look_status", "1");
                    startActivity(intent);
                }
            }
        });
        cbv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the first circle, this checks the record's own status. Above 2 it opens
                // step 2, below 2 it shows "no data", and exactly 2 does nothing.
                if (work.status > 2) {
                    Intent intent = new Intent(context, DhPreDetailsActivity.class);
                    intent.putExtra("work", work);
                    intent.putExtra("look_status", "2");
                    startActivity(intent);
                } else if (work.status < 2) {
                    ToastUtils.shortgmsg(context, "暂无数据");
                }
            }
        });
        cbv_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the "no data" toast is wired here. From status 3 up, tapping the third
                // circle has no effect.
                if (work.status < 3) {
                    ToastUtils.shortgmsg(context, "暂无数据");
                }
            }
        });
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        work = (DhDetailsResult.Work) intent.getSerializableExtra("work");
        look_status = intent.getStringExtra("look_status");
    }

    private void bindViews() {
        bt = (Button) findViewById(R.id.bt);

        iv_step_first = (ImageView) findViewById(R.id.iv_step_first);
        iv_step_second = (ImageView) findViewById(R.id.iv_step_second);
        iv_step_third = (ImageView) findViewById(R.id.iv_step_third);

//第一个

        v_line_first_right = findViewById(R.id.v_line_first_right);
        cbv_first = (CircleBackView) findViewById(R.id.cbv_first);

//第2个

        v_line_second_left = findViewById(R.id.v_line_second_left);
        v_line_second_right = findViewById(R.id.v_line_second_right);
        cbv_second = (CircleBackView) findViewById(R.id.cbv_second);

//第3个

        v_line_third_left = findViewById(R.id.v_line_third_left);
        cbv_third = (CircleBackView) findViewById(R.id.cbv_third);

        tv_first_name = (TextView) findViewById(R.id.tv_first_name);
        tv_first_time = (TextView) findViewById(R.id.tv_first_time);
        tv_second_name = (TextView) findViewById(R.id.tv_second_name);
        tv_second_time = (TextView) findViewById(R.id.tv_second_time);
        tv_third_name = (TextView) findViewById(R.id.tv_third_name);
        tv_third_time = (TextView) findViewById(R.id.tv_third_time);

        tv_add_pic = (TextView) findViewById(R.id.tv_add_pic);
        fv = (FujianView) findViewById(R.id.fv);
    }

    private void initDatas() {
        setBaseTitle("动火作业详情");
        // Expected range is 1 to 4. Any other value skips every styling branch below, so the
        // layout defaults remain, and only files whose status equals that value are listed.
        int status = Util.parseInt(look_status);

        //gif图
        Integer step = R.drawable.dh_state;
        if (status == 1) {

            iv_step_first.setVisibility(View.VISIBLE);
            iv_step_second.setVisibility(View.GONE);
            iv_step_third.setVisibility(View.GONE);
            // DiskCacheStrategy.SOURCE keeps the undecoded GIF on disk so the animation is not
            // re-encoded per size.
            Glide.with(context).load(step).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_step_first);
        } else if (status == 2) {
            iv_step_first.setVisibility(View.GONE);
            iv_step_second.setVisibility(View.VISIBLE);
            iv_step_third.setVisibility(View.GONE);
            Glide.with(context).load(step).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_step_second);
        } else if (status == 3) {
            iv_step_first.setVisibility(View.GONE);
            iv_step_second.setVisibility(View.GONE);
            iv_step_third.setVisibility(View.VISIBLE);
            Glide.with(context).load(step).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_step_third);
        } else if (status == 4) {
            iv_step_first.setVisibility(View.GONE);
            iv_step_second.setVisibility(View.GONE);
            iv_step_third.setVisibility(View.VISIBLE);
            Glide.with(context).load(step).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_step_third);
        }


        // Colours per step: red for the first, green for the second, blue for the third, and grey
        // for steps not yet reached. Status 1 leaves cbv_first at its layout colour.
        if (status == 1) {
            v_line_first_right.setBackgroundColor(Color.parseColor("#c00c0d"));
            v_line_second_left.setBackgroundColor(Color.parseColor("#e6e6e6"));
            cbv_second.setColor("#e6e6e6");
            v_line_second_right.setBackgroundColor(Color.parseColor("#e6e6e6"));
            v_line_third_left.setBackgroundColor(Color.parseColor("#e6e6e6"));
            cbv_third.setColor("#e6e6e6");
        } else if (status == 2) {
            cbv_first.setColor("#c00c0d");
            v_line_first_right.setBackgroundColor(Color.parseColor("#c00c0d"));
            v_line_second_left.setBackgroundColor(Color.parseColor("#16c96e"));
            cbv_second.setColor("#16c96e");
            v_line_second_right.setBackgroundColor(Color.parseColor("#16c96e"));
            v_line_third_left.setBackgroundColor(Color.parseColor("#e6e6e6"));
            cbv_third.setColor("#e6e6e6");
        } else if (status == 3) {
            cbv_first.setColor("#c00c0d");
            v_line_first_right.setBackgroundColor(Color.parseColor("#c00c0d"));
            v_line_second_left.setBackgroundColor(Color.parseColor("#16c96e"));
            cbv_second.setColor("#16c96e");
            v_line_second_right.setBackgroundColor(Color.parseColor("#16c96e"));
            v_line_third_left.setBackgroundColor(Color.parseColor("#3e8bda"));
            cbv_third.setColor("#3e8bda");
        } else if (status == 4) {
            cbv_first.setColor("#c00c0d");
            v_line_first_right.setBackgroundColor(Color.parseColor("#c00c0d"));
            v_line_second_left.setBackgroundColor(Color.parseColor("#16c96e"));
            cbv_second.setColor("#16c96e");
            v_line_second_right.setBackgroundColor(Color.parseColor("#16c96e"));
            v_line_third_left.setBackgroundColor(Color.parseColor("#3e8bda"));
            cbv_third.setColor("#3e8bda");
        }


        // The number of visible time labels equals the steps completed: none at 1, one at 2, two
        // at 3, three at 4.
        if (status == 1) {
            tv_first_name.setTextColor(Color.parseColor("#c00c0d"));
            tv_second_name.setTextColor(Color.parseColor("#e6e6e6"));
            tv_third_name.setTextColor(Color.parseColor("#e6e6e6"));
            tv_first_time.setVisibility(View.GONE);
            tv_second_time.setVisibility(View.GONE);
            tv_third_time.setVisibility(View.GONE);
        } else if (status == 2) {
            tv_first_name.setTextColor(Color.parseColor("#c00c0d"));
            tv_second_name.setTextColor(Color.parseColor("#16c96e"));
            tv_third_name.setTextColor(Color.parseColor("#e6e6e6"));
            tv_first_time.setVisibility(View.VISIBLE);
            tv_first_time.setTextColor(Color.parseColor("#c00c0d"));
            tv_second_time.setVisibility(View.GONE);
            tv_third_time.setVisibility(View.GONE);
        } else if (status == 3) {
            tv_first_name.setTextColor(Color.parseColor("#c00c0d"));
            tv_second_name.setTextColor(Color.parseColor("#16c96e"));
            tv_third_name.setTextColor(Color.parseColor("#e6e6e6"));
            tv_first_time.setVisibility(View.VISIBLE);
            tv_first_time.setTextColor(Color.parseColor("#c00c0d"));
            tv_second_time.setVisibility(View.VISIBLE);
            tv_second_time.setTextColor(Color.parseColor("#16c96e"));
            tv_third_time.setVisibility(View.GONE);
        } else if (status == 4) {
            tv_first_name.setTextColor(Color.parseColor("#c00c0d"));
            tv_second_name.setTextColor(Color.parseColor("#16c96e"));
            tv_third_name.setTextColor(Color.parseColor("#3e8bda"));
            tv_first_time.setVisibility(View.VISIBLE);
            tv_first_time.setTextColor(Color.parseColor("#c00c0d"));
            tv_second_time.setVisibility(View.VISIBLE);
            tv_second_time.setTextColor(Color.parseColor("#16c96e"));
            tv_third_time.setVisibility(View.VISIBLE);
            tv_third_time.setTextColor(Color.parseColor("#3e8bda"));
        }

        // Times are filled whenever present, even into labels hidden above, so visibility alone
        // decides what is shown.
        if (!StringUtil.isNullOrEmpty(work.informant_time)) {
            tv_first_time.setText(TimeTools.parseTimeYmd(work.informant_time));
        }
        if (!StringUtil.isNullOrEmpty(work.check_time)) {
            tv_second_time.setText(TimeTools.parseTimeYmd(work.check_time));
        }
        if (!StringUtil.isNullOrEmpty(work.close_time)) {
            tv_third_time.setText(TimeTools.parseTimeYmd(work.close_time));
        }

        // This screen is read-only, so the add-picture entry and the action button are always
        // hidden.
        tv_add_pic.setVisibility(View.GONE);
        bt.setVisibility(View.GONE);

        List<DefineFile> fileList = new ArrayList<DefineFile>();
        if (Util.isListNotNull(work.files)) {
            for (DhDetailsResult.Work.File file : work.files) {
                // Status 4 reuses the third step's attachments. For example, with file statuses 1,
                // 2, 3, 3 and look_status "4", two files are listed. With look_status "2", one
                // file is listed.
                if (status == 4) {
                    if (file.status == 3) {
                        DefineFile f1 = new DefineFile();
                        f1.mime = file.mime;
                        f1.name = file.name;
                        f1.timeStr = "上传时间: " + TimeTools.parseTimeYMDHM(file.insert_time);
                        fileList.add(f1);
                    }
                } else {
                    if (file.status == status) {
                        DefineFile f1 = new DefineFile();
                        f1.mime = file.mime;
                        f1.name = file.name;
                        f1.timeStr = "上传时间: " + TimeTools.parseTimeYMDHM(file.insert_time);
                        fileList.add(f1);
                    }
                }
            }
        }
        fv.setData(this, fileList, false, false, 0);
    }
}
