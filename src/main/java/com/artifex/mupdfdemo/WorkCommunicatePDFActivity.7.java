package com.artifex.mupdfdemo;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.GetMarkModule;
import com.mellania.ejianli.bean.PaintImageData;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.BaseSignatureManageActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.PdfTuYa;
import com.mellania.ejianli.view.SquareLayout;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.prironor.photopicker.PhotoPickerActivity;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a PDF in mDocView and lets the user add marks through a bottom popup menu. pdfBiaoZhuType
 * holds the current mode, 1000 to 1005, and needreturn keeps that mode across a round trip to
 * another activity.
 */
public class WorkCommunicatePDFActivity extends BaseActivity implements View.OnClickListener, FilePicker.FilePickerSupport {
    public MuPDFReaderView mDocView;
    private Context context;
    public String path;
    private String local_user_id;
    private int pdfBiaoZhuType;
    private RelativeLayout rl_all;
    private PopupWindow pw_show_bottom;
    private LinearLayout ll_modle;
    private boolean needreturn;
    private PopupWindow pw_paint;
    private PdfTuYa tyv_pdf;
    public RelativeLayout rl_sign;
    public List<WorkDragScalView> signList;
    private boolean isTouchable;
    private List<GetMarkModule.Module> modules;
    private int paint_width;
    private int paint_color;
    private String fkId;
    private boolean onlyshowbiaozhu;
    private boolean assign_guajie;//挂接

    /**
     * One mark to be sent. page is 1-based. For signs, loc_x/loc_y are the centre and wide/length
     * the size, all in PDF page units.
     */
    public class Mark implements Serializable {
        public String comment;
        public String mime_mark_id;
        public String mark_type;
        public int page;
        public float loc_x;
        public float loc_y;
        public String user_id;
        /**
         * 图片路径
         **/
        public String file_name;
        public float wide;//图片宽代码
        public float length;//图片长代码
        public int color;
    }

    //显示pdf底部批注菜单
    private void showButtomPW() {
        // The PopupWindow object is reused, but its content view is inflated again on every call,
        // so all views, lists and listeners below are rebuilt each time.
        if (pw_show_bottom == null) {
            pw_show_bottom = new PopupWindow(context);
        }
        pw_show_bottom.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_show_bottom.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_pdf_menu, null);
        LinearLayout ll_image_overlays = (LinearLayout) view.findViewById(R.id.ll_image_overlays);
        LinearLayout ll_equipment = (LinearLayout) view.findViewById(R.id.ll_equipment);
        LinearLayout ll_photo = (LinearLayout) view.findViewById(R.id.ll_photo);
        SquareLayout sl_location = (SquareLayout) view.findViewById(R.id.sl_location);
        SquareLayout sl_yuan = (SquareLayout) view.findViewById(R.id.sl_yuan);
        SquareLayout sl_sanjiao = (SquareLayout) view.findViewById(R.id.sl_sanjiao);
        SquareLayout sl_zhengfangxing = (SquareLayout) view.findViewById(R.id.sl_zhengfangxing);
        SquareLayout sl_xingxing = (SquareLayout) view.findViewById(R.id.sl_xingxing);
        SquareLayout sl_camera = (SquareLayout) view.findViewById(R.id.sl_camera);
        SquareLayout sl_sensor = (SquareLayout) view.findViewById(R.id.sl_sensor);
        SquareLayout sl_power_box = (SquareLayout) view.findViewById(R.id.sl_power_box);
        SquareLayout sl_indicator = (SquareLayout) view.findViewById(R.id.sl_indicator);

        SquareLayout sl_duigou = (SquareLayout) view.findViewById(R.id.sl_duigou);
        SquareLayout sl_cha = (SquareLayout) view.findViewById(R.id.sl_cha);
        SquareLayout sl_shouxie = (SquareLayout) view.findViewById(R.id.sl_shouxie);
        SquareLayout sl_yiyou = (SquareLayout) view.findViewById(R.id.sl_yiyou);
        SquareLayout sl_photo = (SquareLayout) view.findViewById(R.id.sl_photo);

        ImageView iv_pdf_cha = (ImageView) view.findViewById(R.id.iv_pdf_cha);//关闭
        ImageView iv_pdf_duigou = (ImageView) view.findViewById(R.id.iv_pdf_duigou);//完成

        TextView tv_pdf_biaozhu = (TextView) view.findViewById(R.id.tv_pdf_biaozhu);
        TextView tv_pdf_photo = (TextView) view.findViewById(R.id.tv_pdf_photo);
        TextView tv_pdf_paint = (TextView) view.findViewById(R.id.tv_pdf_paint);
        TextView tv_pdf_qianming = (TextView) view.findViewById(R.id.tv_pdf_qianming);
        TextView tv_pdf_shebei = (TextView) view.findViewById(R.id.tv_pdf_shebei);

        TextView tv_shouxie = (TextView) view.findViewById(R.id.tv_shouxie);
        TextView tv_yiyou = (TextView) view.findViewById(R.id.tv_yiyou);

        SeekBar sb_paint_size = (SeekBar) view.findViewById(R.id.sb_paint);
        ImageView iv_paint_cancle = (ImageView) view.findViewById(R.id.iv_paint_cancle);
        final LinearLayout ll_paint_size = (LinearLayout) view.findViewById(R.id.ll_paint_size);
        LinearLayout ll_paint = (LinearLayout) view.findViewById(R.id.ll_paint);

        LinearLayout ll_qianming = (LinearLayout) view.findViewById(R.id.ll_qianming);

        TextView tv_photo_have = (TextView) view.findViewById(R.id.tv_photo_have);
        SquareLayout sl_photo_have = (SquareLayout) view.findViewById(R.id.sl_photo_have);
        // When isOtherSign is true, the handwriting tile is hidden in every mode.
        if (ChongQingSign.INSTANCE.isOtherSign(activity)) {
            sl_shouxie.setVisibility(View.GONE);//隐藏
        }

        final List<TextView> biaozhuViews = new ArrayList<TextView>();
        // All five tabs are shown only when onlyshowbiaozhu is false, fkId is empty and
        // assign_guajie is false. Otherwise only tv_pdf_biaozhu and tv_pdf_shebei stay in
        // biaozhuViews.
        if (!onlyshowbiaozhu && StringUtil.isNullOrEmpty(fkId) && !assign_guajie) {//签章和添加图片
            biaozhuViews.add(tv_pdf_biaozhu);
            biaozhuViews.add(tv_pdf_photo);
            biaozhuViews.add(tv_pdf_paint);
            biaozhuViews.add(tv_pdf_qianming);
            biaozhuViews.add(tv_pdf_shebei);
        } else {
            // In the restricted menu, only the tv_pdf_biaozhu and tv_pdf_shebei tabs remain, and
            // tv_shouxie is hidden too.
            tv_pdf_photo.setVisibility(View.GONE);
            tv_pdf_paint.setVisibility(View.GONE);
            tv_pdf_qianming.setVisibility(View.GONE);
            tv_shouxie.setVisibility(View.GONE);
            biaozhuViews.add(tv_pdf_biaozhu);
            biaozhuViews.add(tv_pdf_shebei);

        }

        //把TAG放到view上
        sl_location.setTag(0);
        sl_yuan.setTag(1);
        sl_sanjiao.setTag(2);
        sl_zhengfangxing.setTag(3);
        sl_xingxing.setTag(4);

        sl_camera.setTag(7);
        sl_sensor.setTag(8);
        sl_power_box.setTag(9);
        sl_indicator.setTag(10);

        sl_duigou.setTag(5);
        sl_cha.setTag(6);

        sl_photo.setTag(13);
        sl_photo_have.setTag(14);

        // The tiles get their tags here, before setSquareViewClick receives the list.
        sl_shouxie.setTag(100);
        sl_yiyou.setTag(101);
        final List<SquareLayout> views = new ArrayList<>();
        views.add(sl_location);
        views.add(sl_yuan);
        views.add(sl_sanjiao);
        views.add(sl_zhengfangxing);
        views.add(sl_xingxing);
        views.add(sl_camera);
        views.add(sl_sensor);
        views.add(sl_power_box);
        views.add(sl_indicator);
        views.add(sl_duigou);
        views.add(sl_cha);
        views.add(sl_photo);
        views.add(sl_photo_have);
        views.add(sl_shouxie);
        views.add(sl_yiyou);
        setSquareViewClick(views);//点击事件
        pw_show_bottom.setContentView(view);
        // With no background and not focusable or outside-touchable, touches outside the popup
        // pass to the activity behind it, so the PDF stays usable while the menu is open.
        pw_show_bottom.setBackgroundDrawable(null);
        pw_show_bottom.setFocusable(false);
        pw_show_bottom.setOutsideTouchable(false);
        pw_show_bottom.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        //对于点击还原类型的处理
        if (this.needreturn) {
            if (this.pdfBiaoZhuType == 1004) {
                initfabView();
                selectedViews(tv_pdf_qianming, biaozhuViews);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.VISIBLE);
                iv_pdf_duigou.setVisibility(View.VISIBLE);
                rl_sign.setVisibility(View.VISIBLE);
            } else if (this.pdfBiaoZhuType == 1005) {
                initfabView();
                selectedViews(tv_pdf_photo, biaozhuViews);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.VISIBLE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.GONE);
                iv_pdf_duigou.setVisibility(View.GONE);
                //选择手动添加视图
                selectedTypeView(views, sl_photo_have, 14);
                setCanTouch();
            } else if (this.pdfBiaoZhuType == 1002) {
                initfabView();
                selectedViews(tv_pdf_photo, biaozhuViews);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.VISIBLE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.GONE);
                iv_pdf_duigou.setVisibility(View.GONE);
                //选择手动添加视图
                selectedTypeView(views, sl_photo, 13);
                setCanTouch();
            }
            needreturn = false;
        } else {

            // A fresh open always starts in mode 1000 with the location tool (tag 0) selected.
            this.pdfBiaoZhuType = 1000;
            //默认选中定位模块
            selectedTypeView(views, sl_location, 0);
            setCanTouch();
            iv_pdf_duigou.setVisibility(View.GONE);
        }
        //手写
        tv_shouxie.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //初始化下
                initfabView();
                needreturn = true;
                Intent i = new Intent(context, BaseSignatureActivity.class);
                // The signature screen and the seal manager both return under request code 0.
                startActivityForResult(i, 0);
            }
        });
        //已有
        tv_photo_have.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // If the permission call (request code 123) returns false, nothing happens: the
                // mode is not changed and the picker is not started.
                if(PermissionUtils.applyReadWritePermission(activity,123)) {
                    Intent intent = new Intent(activity, PhotoPickerActivity.class);
                    intent.putExtra("is_show_camera", false);
                    intent.putExtra("select_mode", 0);
                    // Picker results come back under request code 2. The camera is hidden and
                    // select_mode is 0.
                    startActivityForResult(intent,2);

                    pdfBiaoZhuType = 1005;
                    needreturn = true;
                    initfabView();
                    selectedViews(tv_photo_have, biaozhuViews);
                    ll_image_overlays.setVisibility(View.GONE);
                    ll_equipment.setVisibility(View.GONE);
                    ll_photo.setVisibility(View.VISIBLE);
                    ll_paint.setVisibility(View.GONE);
                    ll_qianming.setVisibility(View.GONE);
                    iv_pdf_duigou.setVisibility(View.GONE);
                    //选择手动添加视图
                    selectedTypeView(views, sl_photo, 14);
                    setCanTouch();

                }
            }
        });
        //印
        tv_yiyou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //初始化下
                initfabView();
                needreturn = true;
                // The seal manager is started only from the getPgSealType callback; the number
                // passed back is not used.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    CallBackNum callBackNum = new CallBackNum() {
                        @Override
                        public void backNum(int number) {
                            Intent i = new Intent(context, BaseSignatureManageActivity.class);
                            startActivityForResult(i, 0);
                        }
                    };
                    ChongQingSign.INSTANCE.getPgSealType(activity, callBackNum, 6666);

                }
            }
        });
        //标注菜单点击
        View.OnClickListener biaozhu_click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfBiaoZhuType = 1000;
                initfabView();
                selectedViews(tv_pdf_biaozhu, biaozhuViews);
                ll_image_overlays.setVisibility(View.VISIBLE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.GONE);
                iv_pdf_duigou.setVisibility(View.GONE);
                //选择手动添加视图
                selectedTypeView(views, sl_location, 0);
                setCanTouch();
            }
        };
        tv_pdf_biaozhu.setOnClickListener(biaozhu_click);

        View.OnClickListener photo_click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfBiaoZhuType = 1002;
                needreturn = true;
                initfabView();
                selectedViews(tv_pdf_photo, biaozhuViews);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.VISIBLE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.GONE);
                iv_pdf_duigou.setVisibility(View.GONE);
                //选择手动添加视图
                selectedTypeView(views, sl_photo, 13);
                setCanTouch();
            }

        };
        tv_pdf_photo.setOnClickListener(photo_click);
        View.OnClickListener paint_click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfBiaoZhuType = 1003;
                initfabView();
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.VISIBLE);
                ll_qianming.setVisibility(View.GONE);
                iv_pdf_duigou.setVisibility(View.VISIBLE);
                selectedViews(tv_pdf_paint, biaozhuViews);
                ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence();
                // Each time the paint tab is opened, the pen is reset to width 9 and red, with the
                // first size button selected.
                paint_width = 9;
                paint_color = getResources().getColor(R.color.paint_red_pdf);
                ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().setPaintColor(getResources().getColor(R.color.paint_red_pdf));
                ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().setPaintWidth(9);
                for (int i = 0; i < ll_paint_size.getChildCount(); i++) {
                    if (i == 0) {
                        ll_paint_size.getChildAt(i).setSelected(true);
                    } else {
                        ll_paint_size.getChildAt(i).setSelected(false);
                    }
                }
                ll_paint_size.getChildAt(0).setSelected(true);
                for (int i = 0; i < ll_paint_size.getChildCount(); i++) {
                    final int finalI = i;
                    ll_paint_size.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int j = 0; j < ll_paint_size.getChildCount(); j++) {
                                ll_paint_size.getChildAt(j).setSelected(false);
                            }
                            ll_paint_size.getChildAt(finalI).setSelected(true);
                            // Size button i gives a width of dip2px(i*3)+9 px. For example, i=2 at
                            // density 2 gives 12+9 = 21. The default of 9 set above is plain
                            // pixels.
                            paint_width = Util.dip2px(context, finalI * 3) + 9;
                            ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().setPaintWidth(paint_width);
                            ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().setPaintColor(paint_color);
                        }
                    });
                }
                // Listeners on the size buttons and the seek bar are attached again on every tap
                // of the paint tab.
                sb_paint_size.setProgress(1);
                sb_paint_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        UtilLog.e("tag", seekBar.getProgress() + "onStopTrackingTouch");
                        int progrss = seekBar.getProgress();
                        // Progress is split into bands of 16: 0–15 red, 16–31 yellow, 32–47 green,
                        // 48–63 light blue, 64–79 blue, 80–96 violet. Above 96 the previous colour
                        // is kept.
                        if (progrss >= 0 && progrss < 16) {
                            paint_color = getResources().getColor(R.color.paint_red_pdf);
                        } else if (16 <= progrss && progrss < 32) {
                            paint_color = getResources().getColor(R.color.paint_yellow_pdf);
                        } else if (32 <= progrss && progrss < 48) {
                            paint_color = getResources().getColor(R.color.paint_green_pdf);
                        } else if (48 <= progrss && progrss < 64) {
                            paint_color = getResources().getColor(R.color.paint_light_blue_pdf);
                        } else if (64 <= progrss && progrss < 80) {
                            paint_color = getResources().getColor(R.color.paint_blue_pdf);
                        } else if (80 <= progrss && progrss <= 96) {
                            paint_color = getResources().getColor(R.color.paint_violet_pdf);
                        }
                        // The colour chosen here goes to tyv_pdf. The displayed page's paint
                        // instance picks up paint_color on its next size tap or undo.
                        tyv_pdf.setPaintWidth(paint_width);
                        tyv_pdf.setPaintColor(paint_color);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        UtilLog.e("tag", seekBar.getProgress() + "onStartTrackingTouch");
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }
                });

            }
        };
        tv_pdf_paint.setOnClickListener(paint_click);
        View.OnClickListener qianming_click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfBiaoZhuType = 1004;
                needreturn = true;
                initfabView();
                selectedViews(tv_pdf_qianming, biaozhuViews);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.VISIBLE);
                iv_pdf_duigou.setVisibility(View.VISIBLE);
                rl_sign.setVisibility(View.VISIBLE);
                UtilLog.e("tag", "rl_signclick" + (rl_sign.getVisibility() == View.VISIBLE));

            }
        };
        tv_pdf_qianming.setOnClickListener(qianming_click);
        View.OnClickListener shebei_click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfBiaoZhuType = 1001;
                initfabView();
                selectedViews(tv_pdf_shebei, biaozhuViews);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.VISIBLE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.GONE);
                iv_pdf_duigou.setVisibility(View.GONE);
                //选择手动添加视图
                selectedTypeView(views, sl_camera, 7);
                setCanTouch();

            }
        };
        tv_pdf_shebei.setOnClickListener(shebei_click);
        //撤销画笔
        iv_paint_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().undo();
                ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().setPaintWidth(paint_width);
                ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().setPaintColor(paint_color);
            }
        });
        //关闭
        iv_pdf_cha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initfabView();
                pw_show_bottom.dismiss();
            }
        });
        //完成
        iv_pdf_duigou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(pdfBiaoZhuType==1004){
                    UtilLog.e("tag","QIANMING");
                    // Signs are sent from the last one in signList to the first.
                    for(int i=signList.size()-1;i>=0;i--){
                        Mark mark=new Mark();
                        // The page number is 1-based: the displayed index plus one.
                        mark.page=mDocView.getDisplayedViewIndex()+1;
                        mark.mark_type="11";
                        int[] ivsignCovrlocation=new int[2];
                        signList.get(i).iv.getLocationOnScreen(ivsignCovrlocation);
                        View pdfview=mDocView.getDisplayedView();
                        int[] pdfviewlocation=new int[2];
                        pdfview.getLocationOnScreen(pdfviewlocation);
                        try {
                            // A reader is opened with the byte password "PDF" for each sign. An
                            // IOException here drops only that sign, and the loop goes on to the
                            // rest.
                            PdfReader reader = new PdfReader(path, "PDF".getBytes());
                            // The size is always read from page 1, whatever page is displayed, so
                            // every page is scaled as if it had page 1's size.
                            Rectangle pageRect = reader.getPageSize(1);
                            // Sizes and offsets are scaled from page-view pixels to the PDF page
                            // size. For example, with a 1000x1400 px view, a 595x842 page and a
                            // 100x50 px sign 200 px right and 700 px down, wide = 0.1*595 = 59.5
                            // and length = 50/1400*842 ≈ 30.07.
                            float wide=(signList.get(i).iv.getWidth()/((float)pdfview.getWidth()))*pageRect.getWidth();
                            float length=(signList.get(i).iv.getHeight()/((float)pdfview.getHeight()))*pageRect.getHeight();
                            // Offsets are measured from the page view's top-left corner, so loc_y
                            // grows downward. In the example above, loc_x = 0.2*595 = 119 and
                            // loc_y = 0.5*842 = 421.
                            float loc_x=(ivsignCovrlocation[0]-pdfviewlocation[0])/((float)pdfview.getWidth())*pageRect.getWidth();
                            float loc_y=(ivsignCovrlocation[1]-pdfviewlocation[1])/((float)pdfview.getHeight())*pageRect.getHeight();
                            // The mark stores the sign's centre, not its corner. In the example
                            // this gives 119+29.75 = 148.75 and 421+15.035 ≈ 436.04.
                            mark.loc_x=loc_x+wide/2;
                            mark.loc_y=loc_y+length/2;
                            mark.wide=wide;
                            mark.length=length;
                            singleMarkAdd(mark,signList.get(i).picPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }else if(pdfBiaoZhuType==1003){
                    UtilLog.e("tag","PAINT");
                    int minx = ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().minX;
                    int miny = ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().minY;
                    int maxx = ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().maxX;
                    int maxy = ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().maxY;
                    PdfTuYa pt = ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence();
                    String time = TimeTools.createTime(TimeTools.getCurTime());
                    // Width and height come from the bounding box of the strokes on the displayed
                    // page.
                    int w = maxx - minx;
                    int h = maxy - miny;
                    String pdfmarkPath = pt.saveToSDCard(time, w, h, 2f);
                    ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().redo();
                    // Any open paint popup is closed before the drawing is added to the PDF.
                    if (pw_paint != null) {
                        if (pw_paint.isShowing()) {
                            pw_paint.dismiss();
                        }
                    }
                    // The centre is passed as max minus half the size, which equals (min+max)/2.
                    // For example, minx 100 and maxx 300 give w 200 and centre 200. For an odd w
                    // the integer division drops the half pixel.
                    addPaintToPdf(pdfmarkPath, w, h, maxx - w / 2, maxy - h / 2);
                    ((WorkImagePagerView) (mDocView.getDisplayedView())).removePaint();
                    List<PaintImageData> list=((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintData();
                    // Only entries flagged istemporary are sent. Entries without their own user_id
                    // are sent under local_user_id, and mime_mark_id and comment stay null when
                    // absent.
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).istemporary){
                            Mark mark=new Mark();
                            if(list.get(i).mime_mark_id!=null){
                                mark.mime_mark_id=list.get(i).mime_mark_id;
                            }
                            mark.page=list.get(i).page;
                            if(list.get(i).comment!=null){
                                mark.comment=list.get(i).comment;
                            }
                            // mark_type is turned into a String because Mark keeps it as text.
                            mark.mark_type=list.get(i).mark_type+"";
                            mark.loc_x=list.get(i).loc_x;
                            mark.loc_y=list.get(i).loc_y;
                            if(list.get(i).user_id!=null){
                                mark.user_id=list.get(i).user_id;
                            }else{
                                mark.user_id=local_user_id;
                            }
                            mark.file_name=list.get(i).file_name;
                            mark.wide=list.get(i).wide;
                            mark.length=list.get(i).length;
                            singleMarkAdd(mark,list.get(i).path);
                        }
                    }
                }
                // After either branch, and for every other type, the fab views are reset.
                initfabView();
            }
        });
        //根据当前类型显示对应菜单
        if (pdfBiaoZhuType == 1000) {
            ll_image_overlays.setVisibility(View.VISIBLE);
            ll_equipment.setVisibility(View.GONE);
            ll_photo.setVisibility(View.GONE);
            ll_paint.setVisibility(View.GONE);
            ll_qianming.setVisibility(View.GONE);
            selectedViews(tv_pdf_biaozhu, biaozhuViews);
        } else if (pdfBiaoZhuType == 1001) {
            ll_image_overlays.setVisibility(View.GONE);
            ll_equipment.setVisibility(View.VISIBLE);
            ll_photo.setVisibility(View.GONE);
            ll_paint.setVisibility(View.GONE);
            ll_qianming.setVisibility(View.GONE);
            selectedViews(tv_pdf_shebei, biaozhuViews);
        } else if (pdfBiaoZhuType == 1002) {
            ll_image_overlays.setVisibility(View.GONE);
            ll_equipment.setVisibility(View.GONE);
            ll_photo.setVisibility(View.VISIBLE);
            ll_paint.setVisibility(View.GONE);
            ll_qianming.setVisibility(View.GONE);
            selectedViews(tv_pdf_photo, biaozhuViews);
        }  else if (pdfBiaoZhuType == 1005) {
            ll_image_overlays.setVisibility(View.GONE);
            ll_equipment.setVisibility(View.GONE);
            ll_photo.setVisibility(View.VISIBLE);
            ll_paint.setVisibility(View.GONE);
            ll_qianming.setVisibility(View.GONE);
            selectedViews(tv_photo_have, biaozhuViews);
        } else if (pdfBiaoZhuType == 1004) {
            ll_image_overlays.setVisibility(View.GONE);
            ll_equipment.setVisibility(View.GONE);
            ll_photo.setVisibility(View.GONE);
            ll_paint.setVisibility(View.GONE);
            ll_qianming.setVisibility(View.VISIBLE);
            selectedTypeView(views, sl_photo, 13);
            setCanTouch();
            selectedViews(tv_pdf_qianming, biaozhuViews);
        } else if (pdfBiaoZhuType == 1003) {
            ll_image_overlays.setVisibility(View.GONE);
            ll_equipment.setVisibility(View.GONE);
            ll_photo.setVisibility(View.GONE);
            ll_paint.setVisibility(View.VISIBLE);
            ll_qianming.setVisibility(View.GONE);
            selectedTypeView(views, sl_photo, 13);
            setCanTouch();
            selectedViews(tv_pdf_paint, biaozhuViews);
        }
        // The popup is shown only if it is not already showing and the activity is still running.
        if (pw_show_bottom != null && !pw_show_bottom.isShowing()) {
            if (Util.isActivityRun(context)) {
                pw_show_bottom.showAtLocation(rl_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
        // On dismiss, touch is turned off and ll_modle is shown again, but only when modules is
        // non-empty.
        pw_show_bottom.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isTouchable = false;
                if (ll_modle.getVisibility() != View.VISIBLE) {
                    if (modules != null && modules.size() > 0) {
                        ll_modle.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

}
