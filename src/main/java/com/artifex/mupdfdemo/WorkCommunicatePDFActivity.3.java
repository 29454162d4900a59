package com.artifex.mupdfdemo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import com.mellania.R;
import com.mellania.ejianli.bean.GetExtraTask;
import com.mellania.ejianli.bean.GetMarkModule;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.FloatingDraftButton;
import com.mellania.ejianli.view.PdfTuYa;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkCommunicatePDFActivity extends BaseActivity implements View.OnClickListener, FilePicker.FilePickerSupport {

    private Context context;
    private FloatingDraftButton fab_menu;
    private PdfTuYa tyv_pdf;
    public RelativeLayout rl_sign;
    private String token;
    private String file_type;
    private String file_id;
    private String module_type;
    private String module_id;
    private List<GetMarkModule.Module> modules;
    private LinearLayout ll_modle;
    private String code_name;
    private LinearLayout ll_title_mupdf_title;
    private TextView tv_add_note, tv_title;
    private TextView tv_guajie;
    private TextView mPageNumberView;
    private SeekBar mPageSlider;
    private boolean isTouchable;
    private FloatingActionButton fab_menu_qianming, fab_menu_biaozhu, fab_menu_paint, fab_menu_photo,
            fab_menu_shebei;
    public MuPDFCore core;
    public String path;
    private Bundle InstanceState;
    private String mFileName;
    private RelativeLayout rl_content;
    private String project_name;
    private String from_activity;
    private HorizontalScrollView hsv_modle;
    private String url_path;
    private String pdf_name;
    private float sclaeX;
    private float sclaeY;
    private float pdfwidth;
    private RelativeLayout rl_all;
    private float pdfheight;
    public MuPDFReaderView mDocView;
    private boolean is_only_look;
    //临时PDF地址
    private String out_path;
    private LinearLayout ll_switch;
    private SwitchCompat s_switch;
    private String local_user_id;
    private GetExtraTask.Task.Mark taskMark;
    private boolean from_measure;
    private boolean assign_guajie = false;
    private String fkId;

    private void bindViews() {

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams2.addRule(RelativeLayout.BELOW, R.id.ll_title_mupdf_title);
        rl_all = findViewById(R.id.rl_all);
        rl_content = findViewById(R.id.rl_content);
        fab_menu = (FloatingDraftButton) findViewById(R.id.fab_menu);
        tv_add_note = (TextView) findViewById(R.id.tv_add_note);

        fab_menu_qianming = (FloatingActionButton) findViewById(R.id.fab_menu_1);
        fab_menu_biaozhu = (FloatingActionButton) findViewById(R.id.fab_menu_2);
        fab_menu_paint = (FloatingActionButton) findViewById(R.id.fab_menu_3);
        fab_menu_photo = (FloatingActionButton) findViewById(R.id.fab_menu_4);
        fab_menu_shebei = (FloatingActionButton) findViewById(R.id.fab_menu_5);
        fab_menu.registerButton(fab_menu_shebei);
        fab_menu.registerButton(fab_menu_qianming);
        fab_menu.registerButton(fab_menu_paint);
        fab_menu.registerButton(fab_menu_photo);
        fab_menu.registerButton(fab_menu_biaozhu);
        tyv_pdf = (PdfTuYa) findViewById(R.id.tyv_pdf);
        rl_sign = findViewById(R.id.rl_sign);
        ll_title_mupdf_title = (LinearLayout) findViewById(R.id.ll_title_mupdf_title);
        hsv_modle = (HorizontalScrollView) findViewById(R.id.hsv_modle);
        ll_modle = (LinearLayout) findViewById(R.id.ll_modle);

        View bar = getLayoutInflater().inflate(R.layout.pdf_seekbar, null);
        mPageSlider = bar.findViewById(R.id.pageSlider);
        mPageNumberView = bar.findViewById(R.id.pageNumber);
        mPageNumberView.setVisibility(View.VISIBLE);
        // The page number stays visible while the slider is hidden.
        mPageSlider.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl_content.addView(bar, params);

        tv_title = (TextView) findViewById(R.id.tv_title_mupdf_title);
        tv_guajie = (TextView) findViewById(R.id.tv_guajie);
        // mDocView must already exist when bindViews() runs. It is added after the page bar, so
        // RelativeLayout draws it above the bar.
        rl_content.addView(mDocView);

        fab_menu.setVisibility(View.GONE);
        ll_switch = (LinearLayout) findViewById(R.id.ll_switch);
        s_switch = (SwitchCompat) findViewById(R.id.s_switch);
        s_switch.setSwitchTextAppearance(activity, R.style.s_false);
        ll_switch.setVisibility(View.GONE);


    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        project_name = intent.getStringExtra("project_name");
        from_activity = intent.getStringExtra("from_activity");
        code_name = intent.getStringExtra("code_name");
        is_only_look = intent.getBooleanExtra("is_only_look", false);
        file_type = intent.getStringExtra("file_type");
        file_id = intent.getStringExtra("file_id");
        module_type = intent.getStringExtra("module_type");
        // "-1" is the id of the original-file entry added in getMarkModule().
        if (TextUtils.isEmpty(module_type)) {
            module_type = "-1";
        }
        module_id = intent.getStringExtra("module_id");
        url_path = intent.getStringExtra("url_path");
        pdf_name = intent.getStringExtra("pdf_name");
        context = this;
        local_user_id = SpUtils.getInstance(this).get("user_id", null);
        // The current field value, false, serves as the default when the extra is absent.
        assign_guajie = intent.getBooleanExtra("assign_guajie", assign_guajie);
        from_measure = intent.getBooleanExtra("from_measure", from_measure);
        taskMark = (GetExtraTask.Task.Mark) intent.getSerializableExtra("task_mark");
        // With no file_type extra, "1" is sent as fileType.
        if (file_type == null) {
            file_type = "1";
        }
        fkId = intent.getStringExtra("fkId");
    }

    /**
     * 初始化pdf
     */
    private void initPDF() {
        // core来自恢复状态
        if (core == null) {
            // After a configuration change the retained core is reused and the file name is read
            // back from the saved state. A new core is only opened when neither is available.
            core = (MuPDFCore) getLastNonConfigurationInstance();
            if (InstanceState != null && InstanceState.containsKey("FileName")) {
                mFileName = InstanceState.getString("FileName");
            }
        }
        if (core == null) {
            core = openFile(path);
            // A document that needs a password stops here, before createUI() and initDatas(), so
            // the viewer UI is not built.
            if (core != null && core.needsPassword()) {
                return;
            }
        }
        //显示PDF
        createUI();

        initDatas();
    }

    /**
     * 挂接图纸
     */
    private void guajieDrawFile(String project_task_id,String file_type,String mime_id) {
        // The token is read again at call time rather than taken from the field.
        final String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        Util.showDialog(dialog, context);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("project_task_id", project_task_id);
        map.put("file_type", file_type);
        map.put("mime_id", mime_id);
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.engineerAddmime,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // The dialog is dismissed before parsing, so it closes even when the
                            // body is not valid JSON.
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", msg);
                            // errcode must be numeric text. Only JSONException is caught here.
                            int code = Integer.parseInt(errcode);
                            if (code == 200) {
                                ToastUtils.shortgmsg(context, "添加图纸成功");
                                // On success the caller gets RESULT_OK and this screen closes.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 初始化操作，
     */
    private void initDatas() {
        //设置添加批注文字
        if (TextUtils.isEmpty(fkId)) {
            if (String.valueOf(1).equals(module_type)
                    || String.valueOf(29).equals(module_type)
                    || String.valueOf(30).equals(module_type)) {
                if (is_only_look == true) {
                    tv_add_note.setVisibility(View.GONE);
                } else {
                    tv_add_note.setVisibility(View.VISIBLE);
                }
                tv_guajie.setVisibility(View.GONE);
            } else {
                tv_add_note.setVisibility(View.GONE);
            }
        } else {
            if (is_only_look == true) {
                tv_add_note.setVisibility(View.GONE);
            } else {
                tv_add_note.setVisibility(View.VISIBLE);
            }
        }


        File file = new File(path);

        if (!StringUtil.isNullOrEmpty(pdf_name)) {
            tv_title.setText(pdf_name);
        } else {
            tv_title.setText(file.getName() + "");
        }

        // Drops the last four characters, assumed to be ".pdf", and appends "temp.pdf":
        // "/a/b/plan.pdf" becomes "/a/b/plantemp.pdf". A path shorter than four characters makes
        // substring throw StringIndexOutOfBoundsException.
        out_path = path.substring(0, path.length() - 4) + "temp.pdf";
    }


    //初始化悬浮按钮
    private void initfabView() {
        // Leaves drawing mode by turning off touch input, hiding the overlay and signing area, and
        // clearing paint from the current page.
        isTouchable = false;
        if (tyv_pdf.getVisibility() == View.VISIBLE) {
            tyv_pdf.setVisibility(View.INVISIBLE);
        }
        rl_sign.setVisibility(View.INVISIBLE);
        // The displayed page view must be a WorkImagePagerView, or this cast throws
        // ClassCastException.
        WorkImagePagerView dv = (WorkImagePagerView) mDocView.getDisplayedView();
        dv.removePaint();
    }

    /*
     * 设置图纸缩放比例
     * */
    public void getScale() {
        try {
            // The second argument is passed to PdfReader as the password bytes.
            PdfReader reader1 = new PdfReader(path, "PDF".getBytes());
            // Only page 1 is measured, and iText numbers pages from 1, so every page is assumed to
            // share the first page's size.
            Rectangle mediabox = reader1.getPageSize(1); //1 - page number
            // The scale is PDF points per view pixel. A 595-point-wide page in a 1190-pixel view
            // gives 0.5. If the view has not been laid out yet, its width of 0 makes the float
            // division give Infinity.
            sclaeX = mediabox.getWidth() / mDocView.getDisplayedView().getWidth();
            sclaeY = mediabox.getHeight() / mDocView.getDisplayedView().getHeight();
            pdfwidth = mediabox.getWidth();
            pdfheight = mediabox.getHeight();
            UtilLog.e("tag", sclaeX + "--" + sclaeY + "--" + "pdfwidth:" + pdfwidth + "--" + "pdfheight:" + pdfheight);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void getMarkModule() {
        String url = ConstantUtils.getMarkModule;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("fileType", file_type);
        params.addQueryStringParameter("fileId", file_id);
        Dialog dialog1 = Util.createProgressDialog(context, "正在请求...");
        dialog1.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog1.dismiss();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetMarkModule markModule = JsonUtils.ToGson(msg, GetMarkModule.class);
                        //加入原图纸按钮
                        GetMarkModule.Module o = new GetMarkModule.Module();
                        o.id = "-1";
                        o.name = "原文件";
                        List<GetMarkModule.Module> list = new ArrayList<>();
                        list.add(o);
                        if (Util.isListNotNull(markModule.modules)) {
                            list.addAll(markModule.modules);
                        }
                        // The server's list is rebuilt in place, so modules ends up holding the
                        // local entry followed by the server entries in their original order.
                        markModule.modules.clear();
                        markModule.modules.addAll(list);

                        if (markModule.modules != null && markModule.modules.size() > 0) {
                            ll_modle.removeAllViews();
                            modules = markModule.modules;

                            for (int i = 0; i < modules.size(); i++) {
                                final TextView tv_modle_name;
                                final int finalI = i;
                                View view = View.inflate(context, R.layout.item_modle, null);
                                tv_modle_name = (TextView) view.findViewById(R.id.tv_modle_name);
                                tv_modle_name.setText(modules.get(i).name);
                                tv_modle_name.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // Child j of ll_modle must belong to modules entry j. This
                                        // holds because ll_modle is cleared and then filled in
                                        // list order. Each item's root must be a LinearLayout
                                        // whose first child is the TextView.
                                        for (int j = 0; j < modules.size(); j++) {

                                            if (finalI == j) {
                                                ((LinearLayout) ll_modle.getChildAt(j)).getChildAt(0).setSelected(true);
                                                tv_modle_name.setTextColor(getResources().getColor(R.color.white));

                                            } else {
                                                ((LinearLayout) ll_modle.getChildAt(j)).getChildAt(0).setSelected(false);
                                                ((TextView) ((LinearLayout) ll_modle.getChildAt(j)).getChildAt(0)).setTextColor(getResources().getColor(R.color.font_black));
                                            }
                                        }

                                        // The original-file entry hides the drawing menu, and
                                        // every other module shows it. Either way module_type
                                        // takes the chosen id and the marks are reloaded.
                                        if ("-1".equals(modules.get(finalI).id)) {
                                            rl_sign.setVisibility(View.GONE);
                                            fab_menu.setVisibility(View.GONE);
                                            module_type = modules.get(finalI).id;
                                            getMarks();
                                        } else {
                                            UtilLog.e("tag", "modlename" + modules.get(finalI).name);
                                            module_type = modules.get(finalI).id;
                                            getMarks();
                                            rl_sign.setVisibility(View.GONE);
                                            fab_menu.setVisibility(View.VISIBLE);
                                        }

                                    }
                                });

                                ll_modle.addView(view);

                                // The first item, the original file, starts selected with the menu
                                // hidden, which matches the default module_type of "-1".
                                if (i == 0) {
                                    tv_modle_name.setSelected(true);
                                    tv_modle_name.setTextColor(getResources().getColor(R.color.white));
                                    fab_menu.setVisibility(View.GONE);
                                } else {
                                    tv_modle_name.setSelected(false);
                                    tv_modle_name.setTextColor(getResources().getColor(R.color.font_black));

                                }
                            }
                            // Marks are loaded in both cases. In assignment mode the module strip
                            // and the signing area stay hidden, so the selection cannot change.
                            if (assign_guajie == false) {
                                getMarks();
                                hsv_modle.setVisibility(View.VISIBLE);
                            } else {
                                getMarks();
                                hsv_modle.setVisibility(View.GONE);
                                rl_sign.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog1.dismiss();
                UtilLog.e("tag", "--" + e.toString() + "--" + s);
                // Without the module list the screen cannot work, so a failed request closes the
                // activity.
                finish();
            }
        });
    }
}
