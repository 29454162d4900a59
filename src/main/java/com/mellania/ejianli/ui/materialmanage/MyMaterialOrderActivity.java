/*
 * Shows one transfer or return order, fetched by the transfer_id passed in, and lets a permitted
 * user confirm it. onCreate reads the id, binds views, wires the button, reads the user id and
 * storekeeper flag from preferences, then fetches. initPage picks the title, labels and whether
 * the QR block and button appear, using option_type, status and those two stored values.
 * Confirming calls updateTransfer; on success the screen returns RESULT_OK and closes. The QR
 * image encodes a link built from the encrypted transfer id.
 */
package com.mellania.ejianli.ui.materialmanage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.MyMaterialDetailsResult;
import com.mellania.ejianli.model.MaterialModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.OnRequestSuccessListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.util.DesUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.lidroid.xutils.http.HttpHandler;

public class MyMaterialOrderActivity extends BaseActivity {
    private TextView tv_name;
    private TextView tv_number;
    private TextView tv_user_tag;
    private TextView tv_user;
    private LinearLayout ll_erweima;
    private ImageView iv_erweima;
    private LinearLayout ll_record;
    private Button bt;
    /**
     * Set once from the intent and used for the fetch, the confirmation request and the QR link.
     */
    public String transfer_id;
    private MyMaterialDetailsResult.Record record;
    private String userId;
    /**
     * Only the exact string "1" grants the storekeeper buttons; any other value, including the
     * empty default, hides them.
     */
    private String shigongfang_material_kuguanyuan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_my_material_order);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    /**
     * 从上一个页面中接受要显示的内容
     */
    private void fetchIntent() {
        transfer_id = getIntent().getStringExtra("transfer_id");
    }

    /**
     * 获取控件实例
     */
    private void bindViews() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_user_tag = (TextView) findViewById(R.id.tv_user_tag);
        tv_user = (TextView) findViewById(R.id.tv_user);
        ll_erweima = (LinearLayout) findViewById(R.id.ll_erweima);
        iv_erweima = (ImageView) findViewById(R.id.iv_erweima);
        ll_record = (LinearLayout) findViewById(R.id.ll_record);
        bt = (Button) findViewById(R.id.bt);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        userId = SpUtils.getInstance(context).getString("user_id", "");
        shigongfang_material_kuguanyuan = SpUtils.getInstance(context).getString(
                "shigongfang_material_kuguanyuan", "");
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only success is handled here. Setting RESULT_OK before finish lets a caller that
                // started this screen for a result see that the order changed.
                HttpHandler handler = MaterialModel.updateTransfer(context, transfer_id, new OnRequestSuccessListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                addXUtilThread(handler);

            }
        });
    }

    /**
     * 获取数据
     */
    private void getDatas() {
        loadStart();
        addXUtilThread(MaterialModel.getMyMaterialOrderDetails(context, transfer_id, new OnRequestListener<MyMaterialDetailsResult.Record>() {
            @Override
            public void onSuccess(MyMaterialDetailsResult.Record record) {
                MyMaterialOrderActivity.this.record = record;
                loadSuccess();
                initPage();
            }

            @Override
            public void onError(String msg) {
                loadNonet();
            }

            @Override
            public void onTimeOut(String msg) {
                loadNonet();
            }
        }));
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    private void initPage() {
        // If a request succeeds but returns a null record, the no-data state is shown instead of
        // the page.
        if (record != null) {
            tv_name.setText("1." + record.material_name + " [" + record.material_model + "]");
            tv_number.setText(record.amount);
            // option_type 3 is shown as a return order using the creator's fields. Every other
            // value is shown as a dispatch order using the receiver's fields.
            if (record.option_type == 3) {
                setBaseTitle("归还清单");
                tv_user_tag.setText("归还人");
                tv_user.setText(record.insert_unit_name + "-" + record.insert_user_type + " " + record.insert_user_name);
                ll_erweima.setVisibility(View.GONE);
                // On a return, the confirm button shows only when the user is a storekeeper and
                // the return's status is 1.
                if ("1".equals(shigongfang_material_kuguanyuan) && record.status == 1) {
                    bt.setVisibility(View.VISIBLE);
                } else {
                    bt.setVisibility(View.GONE);
                }
            } else {
                setBaseTitle("派发清单");
                tv_user_tag.setText("接收人");
                tv_user.setText(record.receive_unit_name + "-" + record.receive_user_type + " " + record.receive_user_name);

                // For status 2, the two GONE calls are replaced by the checks that follow. The QR
                // block shows only to the order's creator, and the button only to a storekeeper.
                if (record.status == 2) {
                    ll_erweima.setVisibility(View.GONE);
                    bt.setVisibility(View.GONE);
                    if (userId.equals(record.insert_user_id)) {
                        ll_erweima.setVisibility(View.VISIBLE);
                    } else {
                        ll_erweima.setVisibility(View.GONE);
                    }
                    if ("1".equals(shigongfang_material_kuguanyuan)) {
                        bt.setVisibility(View.VISIBLE);
                    } else {
                        bt.setVisibility(View.GONE);
                    }
                } else {
                    // For any other status, the receiver gets the confirm button and no QR code.
                    // Everyone else, including the creator, sees the QR code and no button.
                    if (userId.equals(record.receive_user_id)) {
                        ll_erweima.setVisibility(View.GONE);
                        bt.setVisibility(View.VISIBLE);
                    } else {
                        ll_erweima.setVisibility(View.VISIBLE);
                        bt.setVisibility(View.GONE);
                    }
                }
            }
            // The QR image is generated even when its block is hidden.
            initErweima();
        } else {
            loadNoData();
        }
    }

    private void initErweima() {
        Bitmap bitmap = null;
        try {
            String url = createUserQRLink();
            // If Util.createCode throws WriterException, the image view keeps its previous content
            // and only the stack trace is printed.
            bitmap = Util.createCode(context, url, R.drawable.dhytlogo, BarcodeFormat.QR_CODE);
            iv_erweima.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private String createUserQRLink() {
        // Only the transfer id goes into the parameter. DesUtils encrypts it and the result is
        // appended to a fixed base address.
        String param = "transfer_id=" + transfer_id;
        return "http://www.qr-host.example/show/" + DesUtils.encryptDES(param, "CHANGEME");
    }

}
