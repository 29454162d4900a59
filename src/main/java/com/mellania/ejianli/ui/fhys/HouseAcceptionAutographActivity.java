package com.mellania.ejianli.ui.fhys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.TuYaView;

import java.io.Serializable;

/**
 * 功能:分户验收签名
 */
public class HouseAcceptionAutographActivity extends BaseActivity {
    private ImageView iv_result;
    private ImageView iv_grey;
    private ImageView iv_red;
    private ImageView iv_blue;
    private ImageView iv_black;
    private ImageView iv_delete;
    private SeekBar sb_width;
    private ImageView iv_add;
    private TuYaView ty_content;
    private ImageView iv_submit;
    private String token;
    private RelativeLayout rl_delete;
    private TextView tv_redo;
    private ImageView iv_redo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_house_acception_autograph);
        setBaseTitle("签名");
        fetchIntent();
        bindViews();
        bindListener();
        initData();

    }

    private void initData() {
        // Gray is the starting pen color. iv_result is not tinted until a color is tapped.
        ty_content.setPaintColor(getResources().getColor(R.color.paint_gray));
        setRight1Text("清除");
        setRight2Text("确定");
    }

    private void bindListener() {
        iv_submit.setOnClickListener(this);
        rl_delete.setOnClickListener(this);
        iv_grey.setOnClickListener(this);
        iv_red.setOnClickListener(this);
        iv_blue.setOnClickListener(this);
        iv_black.setOnClickListener(this);
        sb_width.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is passed straight through as the pen width.
                ty_content.setPaintWidth(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * The right1 button clears the drawing with redo, the same as rl_delete.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        ty_content.redo();
    }

    /**
     * The drawing is saved under the name myauth. Its path goes back in the caller's own intent
     * under "path", which the notice screen reads for QIANMING.
     */
    @Override
    public void onRight2Click() {
        super.onRight2Click();
        String path = ty_content.saveToSDCard("myauth");
        Intent intent = getIntent();
        intent.putExtra("path", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void updateUserSignature(String path) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_delete:
                ty_content.redo();
                break;
            case R.id.iv_submit:
                // This saves the drawing but neither returns a result nor closes the screen.
                // updateUserSignature is empty here, and subclasses may override it.
                String path = ty_content.saveToSDCard("myauth");
                updateUserSignature(path);
                break;
            case R.id.iv_grey:
                ty_content.setPaintColor(getResources().getColor(R.color.paint_gray));
                iv_result.setBackgroundColor(getResources().getColor(R.color.paint_gray));
                break;
            case R.id.iv_red:
                ty_content.setPaintColor(getResources().getColor(R.color.paint_red));
                iv_result.setBackgroundColor(getResources().getColor(R.color.paint_red));
                break;
            case R.id.iv_blue:
                ty_content.setPaintColor(getResources().getColor(R.color.paint_blue));
                iv_result.setBackgroundColor(getResources().getColor(R.color.paint_blue));
                break;
            case R.id.iv_black:
                ty_content.setPaintColor(getResources().getColor(R.color.paint_black));
                iv_result.setBackgroundColor(getResources().getColor(R.color.paint_black));
                break;
            case R.id.iv_add:
                ty_content.setPaintWidth(sb_width.getProgress() + 1);
                break;
            case R.id.iv_delete:
                ty_content.setPaintWidth(sb_width.getProgress() - 1);
                break;
        }
    }

    private void bindViews() {
        iv_result = (ImageView) findViewById(R.id.iv_result);
        iv_grey = (ImageView) findViewById(R.id.iv_grey);
        iv_red = (ImageView) findViewById(R.id.iv_red);
        iv_blue = (ImageView) findViewById(R.id.iv_blue);
        iv_black = (ImageView) findViewById(R.id.iv_black);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        sb_width = (SeekBar) findViewById(R.id.sb_width);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        ty_content = (TuYaView) findViewById(R.id.ty_content);
        iv_submit = (ImageView) findViewById(R.id.iv_submit);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        tv_redo = (TextView) findViewById(R.id.tv_redo);
        iv_redo = (ImageView) findViewById(R.id.iv_redo);
    }

    /**
     * The token is read from SpUtils, not from the intent.
     */
    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
    }


    public class Signature implements Serializable {

        public String signature;

    }
}
