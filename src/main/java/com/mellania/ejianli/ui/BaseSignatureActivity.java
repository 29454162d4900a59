package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TuYaView;

/**
 * Lets the user draw a signature and returns its saved file path as the "path" extra with
 * RESULT_OK. The path comes from the drawing, from BaseSignatureManageActivity, or from
 * ChongQingSign.
 */
public class BaseSignatureActivity extends BaseActivity {


    private int paintWidth = 2;
    private TuYaView tuYaView;
    private TextView tv_use_allread_exsit;
    private String template_id;
    private TextView tv_clear;
    private SeekBar sb;
    private boolean isExsitAreadySinged = true;
    private final int TO_MANAGE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_signature);
        fetchIntent();
        bindViews();
        bindListens();
        initDatas();
        // 申请权限
        PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL);
    }

    private void bindListens() {
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar runs 0..40 and is taken as dp; progress 0 gives a zero-width stroke.
                paintWidth = progress;
                tuYaView.setPaintWidth(Util.dip2px(context, paintWidth));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tuYaView.redo();
            }
        });

        tv_use_allread_exsit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 6666: 获取签名图片的请求码
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)){
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            // The number passed back is not used; the manage screen opens either
                            // way.
                            Intent intent = new Intent(context, BaseSignatureManageActivity.class);
                            startActivityForResult(intent, TO_MANAGE);
                        }
                    }, 6666);
                }
            }
        });
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        template_id = intent.getStringExtra("template_id");
        isExsitAreadySinged = intent.getBooleanExtra("isExsitAreadySinged", isExsitAreadySinged);
    }

    private void bindViews() {
        tuYaView = (TuYaView) findViewById(R.id.tuyaview_base_signature);
        tv_use_allread_exsit = (TextView) findViewById(R.id.tv_use_allread_exsit_base_signature);
        tv_clear = (TextView) findViewById(R.id.tv_clear_base_signature);
        sb = (SeekBar) findViewById(R.id.sb_base_signature);
    }

    private void initDatas() {
        setBaseTitle("签名");
        setRight2Text("使用");
        // Initial progress 2 matches paintWidth's default, so the first stroke and the bar agree.
        sb.setMax(40);
        sb.setProgress(2);
        tuYaView.setPaintWidth(Util.dip2px(context, paintWidth));
        tuYaView.setPaintColor(getResources().getColor(R.color.black));
        // Hidden here, so the listener above fires only if something makes the view visible again.
        tv_use_allread_exsit.setVisibility(View.GONE);

    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Right1 saves in the background and keeps the screen open; right2 saves and returns the
        // path.
        if (tuYaView.getEmpty()) {
            Toast.makeText(context, "当前没有签名内容", Toast.LENGTH_SHORT).show();
        } else {
            final Dialog dialog = Util.createProgressDialog(context, "正在保存...");
            dialog.show();
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    // A null template_id gives the name "signatureImgnull" here, while right2
                    // passes "" for an empty id.
                    return tuYaView.saveToSDCard("signatureImg" + template_id);
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    dialog.dismiss();
                    if (!StringUtil.isNullOrEmpty(s)) {
                        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "保存失败,请重新保存", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        }
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        if (tuYaView.getEmpty()) {
            Toast.makeText(context, "当前没有签名内容", Toast.LENGTH_SHORT).show();
        } else {
            String pathName = null;
            if (TextUtils.isEmpty(template_id)) {
                // Runs on the main thread so the path exists before it is put in the result.
                pathName = tuYaView.saveToSDCard("");
            } else {
                pathName = tuYaView.saveToSDCard("signatureImg" + template_id);
            }
            Intent intent = new Intent();
            intent.putExtra("path", pathName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without setResult, so the caller gets RESULT_CANCELED and no path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key clears the drawing, like the clear button.
            tuYaView.redo();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The manage screen's path is passed straight back to this screen's caller.
        if (requestCode == TO_MANAGE && resultCode == RESULT_OK) {
            String path = data.getStringExtra("path");
            Intent intent = new Intent();
            intent.putExtra("path", path);
            setResult(RESULT_OK, intent);
            finish();
        }else if (requestCode == 6666
                && resultCode== RESULT_OK){
            String tokenSign = data.getStringExtra("tokenSign");
            // The token from the 6666 result is exchanged for a file path asynchronously; the
            // result is set and the screen finished only in the callback.
            ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String path) {
                    Intent intent = new Intent();
                    intent.putExtra("path",path);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
        }
    }
}
