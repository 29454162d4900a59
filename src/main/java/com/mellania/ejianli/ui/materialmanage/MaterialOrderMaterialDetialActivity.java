package com.mellania.ejianli.ui.materialmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.adapter.WelcomeAdapter;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MaterialOrderMaterialResult;
import com.mellania.ejianli.bean.ReceivedOrderBean;
import com.mellania.ejianli.model.MaterialModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.FujianView;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one material of an order: a picture carousel, its details, the dispatched and received
 * amounts, videos and attachments. When operate is true, the received amount can be edited and is
 * returned to the caller.
 */
public class MaterialOrderMaterialDetialActivity extends BaseActivity {

    private LinearLayout ll_guide_sign;
    private BitmapUtils bitmapUtils;
    public String order_id;
    public String material_id;

    private MaterialOrderMaterialResult materialOrderMaterialResult;

    private ViewPager vp;
    private FujianView fv;
    private TextView tv_des, tv_link, tv_material_name, tv_gongyingshang_name,
            tv_xinghao_name;
    private AddFileView ad_shipin;
    private RelativeLayout rl_pic;
    private TextView tv_send_count, tv_receive_hint;
    private TextView tv_receive_count;
    private EditText edt_receive_count;
    private TextView tv_submit;
    /**
     * Taken from the intent and false when absent. It decides whether the received amount is
     * editable and whether the submit button is shown.
     */
    private boolean operate;
    /**
     * An amount entered earlier for this material. When present, it replaces the server's amount
     * on screen.
     */
    private ReceivedOrderBean receivedOrderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_material_order_material_detail);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        material_id = intent.getStringExtra("material_id");
        receivedOrderBean = (ReceivedOrderBean) intent.getSerializableExtra("receivedOrderBean");
        operate = intent.getBooleanExtra("operate", false);
    }

    private void bindViews() {
        vp = (ViewPager) findViewById(R.id.vp);
        tv_material_name = (TextView) findViewById(R.id.tv_material_name);
        tv_xinghao_name = (TextView) findViewById(R.id.tv_xinghao_name);
        tv_gongyingshang_name = (TextView) findViewById(R.id.tv_gongyingshang_name);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_link = (TextView) findViewById(R.id.tv_link);
        ad_shipin = (AddFileView) findViewById(R.id.ad_shipin);
        fv = (FujianView) findViewById(R.id.fv);
        ll_guide_sign = (LinearLayout) findViewById(R.id.ll_guide_sign);
        rl_pic = (RelativeLayout) findViewById(R.id.rl_pic);
        tv_send_count = (TextView) findViewById(R.id.tv_send_count);
        tv_receive_count = (TextView) findViewById(R.id.tv_receive_count);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        edt_receive_count = (EditText) findViewById(R.id.edt_receive_count);
        tv_receive_hint = (TextView) findViewById(R.id.tv_receive_hint);
    }

    private void initDatas() {
        setBaseTitle("物料详情");
    }

    private void bindListeners() {
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                initPoint(position);
                UtilLog.e("tag", "当前的index" + position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edt_receive_count.getText().toString().trim())) {
                    ToastUtils.show("请输入接收数量");
                    return;
                }
                // A new bean is built rather than reusing the one passed in, and only amount,
                // model and material_id are set on it.
                ReceivedOrderBean receivedOrderBean=new ReceivedOrderBean();
                receivedOrderBean.amount=edt_receive_count.getText().toString().trim();
                // This needs the loaded detail, since materialOrderMaterialResult is only set once
                // getDatas succeeds.
                receivedOrderBean.received_model=materialOrderMaterialResult.material_model;
                receivedOrderBean.material_id=material_id;
                // The result goes back in the starting intent under the same "receivedOrderBean"
                // key that was used to pass it in.
                getIntent().putExtra("receivedOrderBean", receivedOrderBean);
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }

    /**
     * loadStart shows the loading state. Any error or timeout falls back to the no-network view,
     * from which onReloadClick retries.
     */
    private void getDatas() {
        loadStart();
        addXUtilThread(MaterialModel.getOrderMaterialDetail(context, order_id,
                new OnRequestListener<MaterialOrderMaterialResult>() {

                    @Override
                    public void onSuccess(MaterialOrderMaterialResult result) {
                        materialOrderMaterialResult = result;
                        loadSuccess();

                        initPage();
                    }

                    @Override
                    public void onError(String errorCode) {
                        loadNonet();

                    }

                    @Override
                    public void onTimeOut(String errorCode) {
                        loadNonet();
                    }
                }));
    }

    private void initPage() {
        //轮询面板
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
        //轮询图片
        List<String> picList = new ArrayList<String>();
        // mimeObject is read without a null check, while only its lists may be null or empty. Type
        // 1 entries are the images for the carousel.
        if (Util.isListNotNull(materialOrderMaterialResult.mimeObject.multiFileList)) {
            for (MaterialOrderMaterialResult.File file : materialOrderMaterialResult.mimeObject.multiFileList) {
                if (file.type == 1) {
                    picList.add(file.mime);
                }
            }
        }
        if (Util.isListNotNull(picList)) {//显示轮询面板
            rl_pic.setVisibility(View.VISIBLE);
            ArrayList<ImageView> imageViews = new ArrayList<>();
            for (int i = 0; i < picList.size(); i++) {
                String url = picList.get(i);
                ImageView iv1 = new ImageView(MaterialOrderMaterialDetialActivity.this);
                bitmapUtils.display(iv1, url);
                imageViews.add(iv1);
            }
            // One dot is added per image before initPoint(0) runs, because initPoint marks dots by
            // child index. Dot i stays in step with page i.
            for (int i = 0; i < picList.size(); i++) {// 加载原点
                ImageView iv = new ImageView(this);
                iv.setBackgroundResource(R.drawable.guide_selcted);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = Util.dip2px(this, 10);// 右边距
                ll_guide_sign.addView(iv, params);
            }
            initPoint(0);

            vp.setAdapter(new WelcomeAdapter(this, imageViews));
            // Keeping every page alive means images already displayed are not fetched again when
            // swiping back.
            vp.setOffscreenPageLimit(picList.size());
            vp.setCurrentItem(0);

        } else {
            rl_pic.setVisibility(View.GONE);
        }
        tv_material_name.setText("物料名称: "
                + materialOrderMaterialResult.material_name);
        tv_xinghao_name.setText("型号: "
                + materialOrderMaterialResult.material_model);
        tv_gongyingshang_name.setText("供应商: "
                + materialOrderMaterialResult.insert_unit_name);
        tv_des.setText(materialOrderMaterialResult.content);
        tv_link.setText(materialOrderMaterialResult.link);

        tv_send_count.setText("派发数量:" + materialOrderMaterialResult.distibute_amount + materialOrderMaterialResult.measuring);
        if (receivedOrderBean!=null) {
            // This is done before either branch below, so both the edit box and the read-only text
            // show the earlier entry.
            materialOrderMaterialResult.amount=receivedOrderBean.amount;
        }
        if (operate) {
            tv_receive_count.setText("接收数量:");
            edt_receive_count.setText(materialOrderMaterialResult.amount);
            tv_receive_hint.setText(materialOrderMaterialResult.measuring);
            edt_receive_count.setVisibility(View.VISIBLE);
            tv_receive_hint.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.VISIBLE);
        } else {
            tv_receive_count.setText("接收数量:"+ materialOrderMaterialResult.amount +materialOrderMaterialResult.measuring);
            edt_receive_count.setVisibility(View.GONE);
            tv_receive_hint.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);
        }

        // 视频相关初始化
        List<String> videos = new ArrayList<String>();
        List<String> imgs = new ArrayList<String>();

        List<DefineFile> shipinFiles = null;

        if (Util.isListNotNull(materialOrderMaterialResult.mimeObject.multiFileList)) {
            for (MaterialOrderMaterialResult.File file : materialOrderMaterialResult.mimeObject.multiFileList) {
                if (file.type == 2) {
                    videos.add(file.mime);
                    // videos and imgs are filled in the same step, so index i in one matches index
                    // i in the other.
                    imgs.add(file.thumbnail);
                }
            }
        }
        if (Util.isListNotNull(videos)) {

            ad_shipin.setVisibility(View.VISIBLE);
            ad_shipin.setPicType(true, false, false, false);
            ad_shipin.setShipinType(false, false, false, false);
            ad_shipin.setYinpinType(false, false, false, false);
            shipinFiles = new ArrayList<DefineFile>();
            if (Util.isListNotNull(videos)) {
                for (int i = 0; i < videos.size(); i++) {
                    DefineFile f = new DefineFile();
                    f.mime = videos.get(i);
                    f.thumbnail = imgs.get(i);
                    f.name = "";
                    f.isCanSelect = false;
                    shipinFiles.add(f);
                }
            }
            ad_shipin.setDataType(MaterialOrderMaterialDetialActivity.this, shipinFiles, false, true, false);
            ad_shipin.scrollToLeft();
        } else {
            ad_shipin.setVisibility(View.GONE);//隐藏
        }

        List<MaterialOrderMaterialResult.File> fujians = new ArrayList<MaterialOrderMaterialResult.File>();
        // Attachments come from fileList, not multiFileList, and leave out types 1 and 2, the
        // image and video types used above.
        if (Util.isListNotNull(materialOrderMaterialResult.mimeObject.fileList)) {//只取其他文件
            for (MaterialOrderMaterialResult.File file : materialOrderMaterialResult.mimeObject.fileList) {
                if (file.type != 2 && file.type != 1) {
                    fujians.add(file);
                }
            }
        }
        if (Util.isListNotNull(fujians)) {
            fv.setText("附件:");
            fv.setVisibility(View.VISIBLE);
            List<DefineFile> fujianFiles = new ArrayList<DefineFile>();
            for (MaterialOrderMaterialResult.File file : fujians) {
                DefineFile f = new DefineFile();
                f.mime = file.mime;
                f.name = file.name;
                f.thumbnail = file.thumbnail;
                fujianFiles.add(f);
            }
            fv.setData(this, fujianFiles, false, false, 0);
        } else {
            fv.setVisibility(View.GONE);
        }

    }

    /**
     * Highlights the dot at index dex and resets all others. An index outside the dots leaves them
     * all unselected.
     */
    private void initPoint(int dex) {
        int childCount = ll_guide_sign.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView point = (ImageView) ll_guide_sign.getChildAt(i);
            if (dex == i) {
                point.setBackgroundResource(R.drawable.guide_selcted);
            } else {
                point.setBackgroundResource(R.drawable.pic_selector_normal);
            }
        }
    }

    /**
     * 重新加载方法
     */

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }
}
