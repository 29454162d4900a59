package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.DrawPanelView;

import java.io.Serializable;
import java.util.List;

/**
 * Lets the user draw marks over the picture named by the "path" extra, and returns the saved image
 * paths as "picPathList".
 */
public class BasePicMarkActivity extends BaseActivity {


    private DrawPanelView csDrawPanel;
    private Button yuan, zhixian, xian, juxing, sanjiao, chexiao, xiangpi, qingkong;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.draw_main);
        setBaseTitle("图片标记");
        setRight1Text("保存");
        // initView must run first, because setImageBackPath and initListener both use the views it
        // looks up.
        initView();
        String picPath = getIntent().getStringExtra("path");
        csDrawPanel.setImageBackPath(picPath);
        initListener();
    }

    public void initView() {
        csDrawPanel = (DrawPanelView) findViewById(R.id.draw_panel_view);
        yuan = (Button) findViewById(R.id.yuan);
        zhixian = (Button) findViewById(R.id.zhixian);
        xian = (Button) findViewById(R.id.xian);
        juxing = (Button) findViewById(R.id.juxing);
        sanjiao = (Button) findViewById(R.id.sanjiao);
        chexiao = (Button) findViewById(R.id.chexiao);
        xiangpi = (Button) findViewById(R.id.xiangpi);
        qingkong = (Button) findViewById(R.id.qingkong);

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // When nothing has been drawn, saving is skipped and the screen stays open.
        if (csDrawPanel.isEmpty()) {
            Toast.makeText(context, "当前没有要标记的内容", 2000).show();
            return;
        }
        final Dialog saveDialog = Util.createProgressDialog(context, "正在保存...");
        saveDialog.show();
        // saveBitmap runs off the main thread. The progress dialog stays up until onPostExecute
        // dismisses it.
        new AsyncTask<Void, Void, List<String>>() {

            @Override
            protected List<String> doInBackground(Void... params) {
                return csDrawPanel.saveBitmap();
            }

            @Override
            protected void onPostExecute(List<String> result) {
                saveDialog.dismiss();
                // Only a non-empty list sets RESULT_OK and closes the screen. A null or empty list
                // leaves the user on the page with no result set.
                if (result != null && result.size() > 0) {
                    Intent intent = new Intent();
                    // The cast picks the Serializable overload of putExtra. The caller reads the
                    // list back under "picPathList".
                    intent.putExtra("picPathList",(Serializable) result);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                super.onPostExecute(result);
            }
        }.execute();

    }

    /**
     * The shape buttons and the eraser only switch the panel's draw type. Undo and clear act on
     * the panel at once.
     */
    public void initListener() {
        yuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                csDrawPanel.dt = DrawPanelView.drawtype.yuan;
                Log.v("sssssss", "ssssssssss");

            }
        });
        zhixian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                csDrawPanel.dt = DrawPanelView.drawtype.zhixian;

            }
        });
        xian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                csDrawPanel.dt = DrawPanelView.drawtype.xian;

            }
        });
        juxing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                csDrawPanel.dt = DrawPanelView.drawtype.juxing;

            }
        });
        sanjiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                csDrawPanel.dt = DrawPanelView.drawtype.sanjiao;
                // Triangle mode is built from three taps, so the user is prompted for them.
                Toast.makeText(BasePicMarkActivity.this, "请开始点击，确定3个点！", Toast.LENGTH_SHORT).show();

            }
        });
        xiangpi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                csDrawPanel.dt = DrawPanelView.drawtype.xiangpi;
            }
        });
        chexiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                csDrawPanel.undo();
            }
        });
        qingkong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                csDrawPanel.clearAll();
            }
        });
    }


}
