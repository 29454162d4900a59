package com.artifex.mupdfdemo;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.NewMoveLayout;
import com.mellania.ejianli.view.PdfTuYa;
import com.mellania.ejianli.view.SquareLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.List;

/**
 * Shows a downloaded PDF page by page. Lets the user draw on the shown page, save the drawing as
 * an image, and place and select typed markers.
 */
public class WorkCommunicatePDFActivity extends BaseActivity implements View.OnClickListener,
        FilePicker.FilePickerSupport {
    private Context context;
    private int paint_color;// 画笔颜色
    private int addViewType;//添加哪种view
    private int paint_width = 0;// 画笔宽度
    public MuPDFCore core;
    private String pdfPath;
    public MuPDFReaderView mDocView;
    public String path;// pdf地址
    private PopupWindow pw_paint;
    private TextView mPageNumberView;
    private String mFileName;
    private RelativeLayout rl_content;
    private PdfTuYa tyv_pdf;


    /**
     * 显示画笔选择popupwindow
     */
    private void showPwPaint() {
        // The red default matches the bar's starting progress of 1, which lies in the red band
        // 0–15.
        paint_color = getResources().getColor(R.color.paint_red_pdf);

        pw_paint = new PopupWindow();
        pw_paint.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        pw_paint.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        View pdf_paint = View.inflate(context, R.layout.pw_paint, null);
        SeekBar sb_paint = (SeekBar) pdf_paint.findViewById(R.id.sb_paint);
        ImageView iv_paint_cancle = (ImageView) pdf_paint.findViewById(R.id.iv_paint_cancle);
        final LinearLayout ll_paint_size = (LinearLayout) pdf_paint.findViewById(R.id.ll_paint_size);
        ImageView iv_pdf_cha = (ImageView) pdf_paint.findViewById(R.id.iv_pdf_cha);
        ImageView iv_pdf_duigou = (ImageView) pdf_paint.findViewById(R.id.iv_pdf_duigou);

        // These defaults match the first size dot, which is selected just below.
        paint_width = 9;
        ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().setPaintColor(
                getResources().getColor(R.color.paint_red_pdf));
        ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().setPaintWidth(9);

        // 默认选中第一个size点
        ll_paint_size.getChildAt(0).setSelected(true);
        iv_paint_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().undo();
                ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().setPaintWidth(paint_width);
                ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().setPaintColor(paint_color);
            }
        });

        for (int i = 0; i < ll_paint_size.getChildCount(); i++) {
            final int finalI = i;
            ll_paint_size.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 恢复默认
                    for (int j = 0; j < ll_paint_size.getChildCount(); j++) {
                        ll_paint_size.getChildAt(j).setSelected(false);
                    }
                    // 选中
                    ll_paint_size.getChildAt(finalI).setSelected(true);
                    // Index 0 gives a width of 9, the same default the popup sets on opening. Each
                    // later dot adds 3 dp, converted to pixels, on top of those 9.
                    paint_width = Util.dip2px(context, finalI * 3) + 9;
                    ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().setPaintWidth(paint_width);
                    ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().setPaintColor(paint_color);

                }
            });
        }
        // 设置默认进度
        sb_paint.setProgress(1);
        // 设置画笔颜色
        sb_paint.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                UtilLog.e("tag", seekBar.getProgress() + "onStopTrackingTouch");
                int progress = seekBar.getProgress();
                // The bar is split into bands 16 wide, one color per band: 0–15 red, 16–31 yellow,
                // 32–47 green, 48–63 light blue, 64–79 blue, 80–96 violet. The color only changes
                // when the drag stops.
                if (progress >= 0 && progress < 16) {
                    paint_color = getResources().getColor(R.color.paint_red_pdf);
                } else if (16 <= progress && progress < 32) {
                    paint_color = getResources().getColor(R.color.paint_yellow_pdf);
                } else if (32 <= progress && progress < 48) {
                    paint_color = getResources().getColor(R.color.paint_green_pdf);
                } else if (48 <= progress && progress < 64) {
                    paint_color = getResources().getColor(R.color.paint_light_blue_pdf);
                } else if (64 <= progress && progress < 80) {
                    paint_color = getResources().getColor(R.color.paint_blue_pdf);
                } else if (80 <= progress && progress <= 96) {
                    paint_color = getResources().getColor(R.color.paint_violet_pdf);
                }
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
        // 删除
        iv_pdf_cha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((WorkImagePagerView) mDocView.getDisplayedView()).removePaint();
                // The popup is closed only if it is still showing.
                if (pw_paint != null && pw_paint.isShowing()) {
                    pw_paint.dismiss();
                }
            }
        });
        // 保存
        iv_pdf_duigou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtils.centermsg(context, "保存");
                // The box bounds are read and the stroke image is written before removePaint runs
                // on the same view.
                int minX = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().minX;
                int minY = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().minY;
                int maxX = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().maxX;
                int maxY = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().maxY;
                // The file is named from the current time and sized to the drawn box, with a scale
                // argument of 2.
                String path = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().saveToSDCard(
                        TimeTools.createTime(TimeTools.getCurTime()), maxX - minX, maxY - minY, (float) 2);
                ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().redo();
                if (pw_paint != null && pw_paint.isShowing()) {
                    pw_paint.dismiss();
                }
                // The last two arguments are the center of the drawn box. For minX=100 and
                // maxX=300 the width is 200 and the center x is 300 - 100 = 200; y works the same
                // way.
                addPaintToPdf(path, maxX - minX, maxY - minY, maxX - (maxX - minX) / 2, maxY - (maxY - minY) / 2);
                ((WorkImagePagerView) mDocView.getDisplayedView()).removePaint();

                UtilLog.e("tag", "path" + path);
            }
        });

        pw_paint.setContentView(pdf_paint);
        pw_paint.setBackgroundDrawable(null);
        // The popup does not take focus, so touches outside it still reach the page beneath.
        pw_paint.setFocusable(false);// 非获取焦点
        pw_paint.setOutsideTouchable(false);
        pw_paint.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // The popup sits at the bottom, centered, over rl_content.
        pw_paint.showAtLocation(rl_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 下载文件
     */
    private void downFile(final String url) {
        HttpUtils utils = new HttpUtils();
        File file = new File(UtilVar.TEMPLATE_PARENT_PATH);
        // The parent folder is created on first use so the download has a place to write.
        if (!file.exists()) {
            file.mkdirs();
        }
        // The local name comes from the URL. Any file left at that path is deleted first, so a new
        // download never mixes with an old file.
        pdfPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + StringUtil.getHtmlName(url);
        File f = new File(pdfPath);
        if (f.exists()) {
            f.delete();
        }
        final Dialog dialog = Util.createProgressDialog(this, "下载中");
        dialog.show();
        utils.download(url, pdfPath, true, true, new RequestCallBack<File>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // On failure the dialog is closed and path keeps its previous value.
                UtilLog.e("tag", arg0 + "下载html错误" + arg1);
                dialog.dismiss();
                ToastUtils.centermsg(WorkCommunicatePDFActivity.this, "下载失败");
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                dialog.dismiss();
                // path is set only on success, so initPDF always opens a file that finished
                // downloading.
                path = pdfPath;
                UtilLog.e("tag", "下载成功" + path + "--" + pdfPath);
                initPDF();
            }
        });
    }

    public void updatePageNumView(int index) {
        if (core == null)
            return;
        // Pages are shown 1-based: index 0 of 12 pages reads "1/12". Nothing is shown until a core
        // exists.
        mPageNumberView.setText(String.format("%d/%d", index + 1, core.countPages()));
    }

    private MuPDFCore openFile(String path) {
        int lastSlashPos = path.lastIndexOf('/');
        // The name after the last slash becomes the key for the saved page. "a/b/c.pdf" gives
        // "c.pdf", and a path with no slash is used whole.
        mFileName = new String(lastSlashPos == -1 ? path : path.substring(lastSlashPos + 1));
        System.out.println("Trying to open " + path);
        try {
            // core changes only when opening succeeds. On an exception the old value stays and
            // null is returned.
            core = new MuPDFCore(context, path);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return core;
    }

    /**
     * 获取本地图片适应屏幕的宽高
     */
    private int[] getPicShowRightSize(String postion) {
        int[] right_size = new int[2];
        // 获取bitmap吧
        Bitmap bitmap = Util.getLoacalBitmap(postion);
        // 获取屏幕宽高
        int screen_width = Util.getScreenWidth(context) - Util.dip2px(context, 100);
        // A 100 dp margin is taken from each screen side before fitting.
        int screen_heith = Util.getScreenHeight(context) - Util.dip2px(context, 100);
        // 获取图片的宽高
        int pic_width = bitmap.getWidth();
        int pic_height = bitmap.getHeight();
        double rateDrawableSize_pdf = 0; // 宽度除的比例
        double rateDrawableSize_pdfHeight = 0; // 高度除的比例
        rateDrawableSize_pdf = pic_width * 1.0 / screen_width;
        rateDrawableSize_pdfHeight = pic_height * 1.0 / screen_heith;
        // The larger of the two ratios is kept, so the side that overflows most decides the scale.
        // On a tie either value is the same.
        if (!(rateDrawableSize_pdf > rateDrawableSize_pdfHeight)) { // 比较哪个比例大
            rateDrawableSize_pdf = rateDrawableSize_pdfHeight;
        }
        // The image is only shrunk, never enlarged. For a 2000x1000 image in a 1000x1600 area the
        // ratios are 2.0 and 0.625, so the result is 1000x500. A 500x400 image keeps its size.
        if (rateDrawableSize_pdf >= 1) {
            right_size[0] = (int) (pic_width * 1.0 / rateDrawableSize_pdf);
            right_size[1] = (int) (pic_height * 1.0 / rateDrawableSize_pdf);
        } else {
            right_size[0] = pic_width;
            right_size[1] = pic_height;
        }

        return right_size;

    }

    /**
     * 获取本地图片适应屏幕的宽高
     */
    private int[] getDateRightSize(String postion) {
        // Same fit as getPicShowRightSize, but against the full screen with no margin.
        int[] right_size = new int[2];
        // 获取bitmap吧
        Bitmap bitmap = Util.getLoacalBitmap(postion);
        // 获取屏幕宽高
        int screen_width = Util.getScreenWidth(context);
        int screen_heith = Util.getScreenHeight(context);
        // 获取图片的宽高
        int pic_width = bitmap.getWidth();
        int pic_height = bitmap.getHeight();
        double rateDrawableSize_pdf = 0; // 宽度除的比例
        double rateDrawableSize_pdfHeight = 0; // 高度除的比例
        rateDrawableSize_pdf = pic_width * 1.0 / screen_width;
        rateDrawableSize_pdfHeight = pic_height * 1.0 / screen_heith;
        if (!(rateDrawableSize_pdf > rateDrawableSize_pdfHeight)) { // 比较哪个比例大
            rateDrawableSize_pdf = rateDrawableSize_pdfHeight;
        }
        if (rateDrawableSize_pdf >= 1) {
            right_size[0] = (int) (pic_width * 1.0 / rateDrawableSize_pdf);
            right_size[1] = (int) (pic_height * 1.0 / rateDrawableSize_pdf);
        } else {
            right_size[0] = pic_width;
            right_size[1] = pic_height;
        }

        return right_size;

    }

    /**
     * 未选中
     *
     * @param type
     */
    public Drawable noselectedDrawable(int type) {
        // Types 11, 12 and any other value not listed fall back to the circle icon.
        if (type == 2) {
            return this.getResources().getDrawable(R.drawable.pdf_red_sanjiao);
        } else if (type == 1) {
            return this.getResources().getDrawable(R.drawable.pdf_red_yuan);

        } else if (type == 0) {
            return this.getResources().getDrawable(R.drawable.pdf_red_location);
        } else if (type == 3) {
            return this.getResources().getDrawable(R.drawable.pdf_red_zhengfangxing);
        } else if (type == 4) {
            return this.getResources().getDrawable(R.drawable.pdf_red_xingxing);
        } else if (type == 5) {
            return this.getResources().getDrawable(R.drawable.pdf_red_duigou);
        } else if (type == 6) {
            return this.getResources().getDrawable(R.drawable.pdf_red_cha);
        } else if (type == 7) {
            return this.getResources().getDrawable(R.drawable.pdf_red_camera);
        }else if (type == 8) {
            return this.getResources().getDrawable(R.drawable.pdf_red_sensor);
        }else if (type == 9) {
            return this.getResources().getDrawable(R.drawable.pdf_red_power_box);
        }else if (type == 10) {
            return this.getResources().getDrawable(R.drawable.pdf_red_indicator);
        }else if (type == 13) {
            return this.getResources().getDrawable(R.drawable.pdf_red_photo);
        }
        return this.getResources().getDrawable(R.drawable.pdf_red_yuan);
    }

    /**
     * 选中
     *
     * @param type
     */
    public Drawable selectedDrawable(int type) {
        // Same mapping as noselectedDrawable, with the selected icons. Unlisted types fall back to
        // the circle.
        if (type == 2) {
            return this.getResources().getDrawable(R.drawable.pdf_no_sanjiao);
        } else if (type == 1) {
            return this.getResources().getDrawable(R.drawable.pdf_no_yuan);

        } else if (type == 0) {
            return this.getResources().getDrawable(R.drawable.pdf_no_location);
        } else if (type == 3) {
            return this.getResources().getDrawable(R.drawable.pdf_no_zhengfangxing);
        } else if (type == 4) {
            return this.getResources().getDrawable(R.drawable.pdf_no_xingxing);
        } else if (type == 5) {
            return this.getResources().getDrawable(R.drawable.pdf_no_duigou);
        } else if (type == 6) {
            return this.getResources().getDrawable(R.drawable.pdf_no_cha);
        } else if (type == 7) {
            return this.getResources().getDrawable(R.drawable.pdf_no_camera);
        }else if (type == 8) {
            return this.getResources().getDrawable(R.drawable.pdf_no_sensor);
        }else if (type == 9) {
            return this.getResources().getDrawable(R.drawable.pdf_no_power_box);
        }else if (type == 10) {
            return this.getResources().getDrawable(R.drawable.pdf_no_indicator);
        }else if (type == 13) {
            return this.getResources().getDrawable(R.drawable.pdf_no_photo);
        }
        return this.getResources().getDrawable(R.drawable.pdf_no_yuan);

    }

    /**
     * 点选
     *
     * @param v
     */
    public void selectedView(NewMoveLayout v) {
        // 未选中的图片
        for (int i = 0; i < ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().size(); i++) {
            // Every added view on the shown page is reset first, so after this call only v is
            // selected.
            NewMoveLayout child = (NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(i);
            // 每次初始化变成未选中状态
            child.setSelected(false);
            // 图标
            ImageView iv_sorting = (ImageView) child.findViewById(R.id.iv_sorting);
            // 背景颜色
            RelativeLayout rl_image = (RelativeLayout) child.findViewById(R.id.rl_image);
            // 设置未选中的icon
            iv_sorting.setImageDrawable(noselectedDrawable(child.type));
            // 设置未选中的背景色
            rl_image.setBackground(this.getResources().getDrawable(R.drawable.pdf_red_circle_line));
        }
        // 设置当前的view为选中状态
        v.setSelected(true);
        // 图标
        ImageView iv_sorting = (ImageView) v.findViewById(R.id.iv_sorting);
        // 背景颜色
        RelativeLayout rl_image = (RelativeLayout) v.findViewById(R.id.rl_image);
        iv_sorting.setImageDrawable(selectedDrawable(v.type));
        rl_image.setBackground(this.getResources().getDrawable(R.drawable.tuzhibiaozhu_checked));
    }

    /**
     * 多选
     *
     * @param v
     */
    public void multiselectView(NewMoveLayout v) {

        // Each tap toggles v on its own and leaves other views as they are.
        if (v.isSelected()) {
            // 选中变成未选中状态
            v.setSelected(false);
            // 图标
            ImageView iv_sorting = (ImageView) v.findViewById(R.id.iv_sorting);
            // 标签号
            TextView tv_sorting = (TextView) v.findViewById(R.id.tv_sorting);
            // 背景颜色
            RelativeLayout rl_image = (RelativeLayout) v.findViewById(R.id.rl_image);
            // 设置未选中的icon
            iv_sorting.setImageDrawable(noselectedDrawable(v.type));
            // 设置未选中的背景色
            rl_image.setBackground(this.getResources().getDrawable(R.drawable.pdf_red_circle_line));
        } else {
            v.setSelected(true);
            // 图标
            ImageView iv_sorting = (ImageView) v.findViewById(R.id.iv_sorting);
            // 背景颜色
            RelativeLayout rl_image = (RelativeLayout) v.findViewById(R.id.rl_image);
            iv_sorting.setImageDrawable(selectedDrawable(v.type));
            rl_image.setBackground(this.getResources().getDrawable(R.drawable.tuzhibiaozhu_checked));
        }
    }

    /**
     * 设置类型选择项的点击
     *
     * @param views
     */
    private void setSquareViewClick(final List<SquareLayout> views) {
        for (final SquareLayout view : views) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedTypeView(views, view, (Integer) view.getTag());
                    // Tags 100 and 101 only change the selection. Every other tag also calls
                    // setCanTouch. The tag must be an Integer, or the cast fails.
                    if (100 == (Integer) view.getTag() || 101 == (Integer) view.getTag()) {

                    } else {
                        setCanTouch();
                    }
                }
            });
        }
    }

    private void selectedTypeView(List<SquareLayout> views, View view, int pos) {
        // 清除所有状态
        for (View v : views) {
            v.setSelected(false);
        }
        // 选择某项进行设置
        view.setSelected(true);
        // 设置正在操作是哪个
        addViewType = pos;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The page is saved under "page" plus the file name, the same key onPause writes. Nothing
        // is saved before a file is open.
        if (mFileName != null && mDocView != null) {
            outState.putString("FileName", mFileName);
            // Store current page in the prefs against the file name, so that we
            // can pick it up each time the file is loaded
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("page" + mFileName, mDocView.getDisplayedViewIndex());
            // commit writes at once, so the page is stored before the activity may be killed.
            edit.commit();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UtilLog.e("tag", "onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UtilLog.e("tag", "onPause");
        // Saving the page on every pause keeps the last position even when no state bundle is
        // saved.
        if (mFileName != null && mDocView != null) {
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("page" + mFileName, mDocView.getDisplayedViewIndex());
            edit.commit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
