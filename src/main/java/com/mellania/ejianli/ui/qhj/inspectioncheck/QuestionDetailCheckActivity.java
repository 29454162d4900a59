package com.mellania.ejianli.ui.qhj.inspectioncheck;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.qhj.PatrolDetailCheckBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.Util;

import java.util.List;

/**
 * 巡查问题详情
 */
public class QuestionDetailCheckActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.tv_question_one)
    TextView tvQuestionOne;
    @BindView(R.id.ll_score)
    LinearLayout llScore;
    @BindView(R.id.tv_question_two)
    TextView tvQuestionTwo;
    @BindView(R.id.edt_score)
    EditText edtScore;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.edt_desc)
    EditText edtDesc;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.ll_photo_list)
    LinearLayout llPhotoList;
    @BindView(R.id.tv_movie)
    TextView tvMovie;
    @BindView(R.id.ll_movie_list)
    LinearLayout llMovieList;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    private PatrolDetailCheckBean.PatrolCheckBean.ProblemBean problemBean;
    private List<PatrolDetailCheckBean.PatrolCheckBean.ProblemBean.PatrolItemBean> itemBeanList;
    private String patrol_kind="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife binds against the layout given to setViewLoad, so bind has to follow it.
        setViewLoad(R.layout.activity_question_detail_check, R.id.rl_top,R.id.scroll_view);
        ButterKnife.bind(this);
        // fetchIntent must run before setData, which dereferences problemBean with no null check.
        fetchIntent();
        setListener();
        setData();
    }

    private void setData() {
        // patrol_kind "1" is quality and hides the score row. "2" is safety and keeps it. Any
        // other value leaves the first line unset. The launching intent must supply the extra,
        // because fetchIntent replaces the "" default.
        if(patrol_kind.equals("1")){
            //添加质量数据
            tvQuestionOne.setText("[质量]"+ problemBean.patrol_type_name.trim()+" > "+problemBean.theme_name.trim());
            llScore.setVisibility(View.GONE);

        }else if(patrol_kind.equals("2")){
            //添加安全数据
            tvQuestionOne.setText("[安全]"+problemBean.patrol_type_name.trim()+" > "+problemBean.theme_name.trim());
        }
        itemBeanList = problemBean.items;
        String name = "";
        // Numbering is 1-based, with a newline between entries and none after the last. Items A
        // and B give "1、A\n2、B". An empty list gives "".
        for (int i = 1;i<=itemBeanList.size();i++){
            if(i==itemBeanList.size()){
                name = name+i+"、"+itemBeanList.get(i-1).item_name;
            }else {
                name = name+i+"、"+itemBeanList.get(i-1).item_name+"\n";
            }

        }
        tvQuestionTwo.setText(name);
        edtScore.setText(problemBean.score);
        // For example, a theme_total_score of 10 gives "分(满分10分)".
        tvScore.setText("分(满分"+problemBean.theme_total_score+"分)");
        edtDesc.setText(problemBean.content);

        // Only type "1" counts as a photo. Every other type is shown as a video. Each section
        // label is shown only when at least one entry of its kind exists.
        for (int i =0;i<problemBean.mimes.size();i++){
            PatrolDetailCheckBean.PatrolCheckBean.ProblemBean.MineBean mineBean = problemBean.mimes.get(i);
            if("1".equals(mineBean.type)){
                //添加照片
                tvPhoto.setVisibility(View.VISIBLE);
                addPicToList(mineBean.mime);
            }else {
                tvMovie.setVisibility(View.VISIBLE);
                //添加视频
                addShipinImageView(mineBean.mime);
            }
        }


    }

    /*
监听返回按钮
 */
    private void setListener() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * 添加现场照片(实体类)
     */
    private void addPicToList(final String mime) {

        /**
         * 加载列表布局
         */
        View view = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        //动态设置布局大小
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 85));
        params.rightMargin = Util.dip2px(context, 10);
        //加载照片
        Glide.with(this).load(Uri.parse(mime)).error(R.drawable.ic_placeholder).centerCrop().placeholder(R.drawable.ic_placeholder).into(iv_task_content);
        //预览照片
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ShowBigImage.class);
                intent.putExtra("url",mime);
                startActivity(intent);
            }
        });
        llPhotoList.addView(view, params);

    }

    //添加视频图片
    private void addShipinImageView(final String filePath) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        final ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        // Video thumbnails are 60x60 dp and use a fixed drawable rather than a frame from the
        // video.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setImageResource(R.drawable.luxiang_suoluetu);
        // The upload marker is hidden because this screen only displays existing media.
        iv_is_upload_sign.setVisibility(View.GONE);
        llMovieList.addView(view, params);
        //预览视频
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setAction("android.intent.action.VIEW");
                it.setDataAndType(Uri.parse(filePath), "video/*");
                startActivity(it);

            }
        });
    }
    private void fetchIntent() {
        // The caller must pass problemBean. Every field setData reads comes from it.
        problemBean = (PatrolDetailCheckBean.PatrolCheckBean.ProblemBean) getIntent().getSerializableExtra("problemBean");
        patrol_kind=getIntent().getStringExtra("patrol_kind");
    }
}
