package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.mellania.ejianli.bean.GetMarks;
import com.mellania.ejianli.bean.PaintImageData;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;

// Places paint marks onto the PDF view, either from a new drawing or from a saved mark.
public class WorkCommunicatePDFActivity extends BaseActivity implements View.OnClickListener,
        FilePicker.FilePickerSupport {
    private Context context;
    public MuPDFReaderView mDocView;
    public String path;
    /**
     * 宽度缩放比例
     */
    private float sclaeX;

    /**
     * 长度缩放比例
     */
    private float sclaeY;


    private float pdfwidth;
    private float pdfheight;

    /**
     * 在pdf上添加涂鸦
     *
     * @param mime_data
     * @param wide
     * @param length
     * @param loc_x
     * @param loc_y
     */
    private void addPaintToPdf(String mime_data, float wide,
                               float length, float loc_x, float loc_y) {

        ImageView iv_paint = new ImageView(context);
        PaintImageData paint_image_data = new PaintImageData();
        // Stored size and position are the on-screen values times sclaeX or sclaeY, divided by the
        // view's current zoom, each truncated to int; the view itself is laid out with the raw
        // on-screen values below.
        paint_image_data.wide = (int) (wide * sclaeX / mDocView.getmScale());
        paint_image_data.length = (int) (length * sclaeY / mDocView.getmScale());
        UtilLog.e("tag", paint_image_data.wide + "--" + paint_image_data.length);
        paint_image_data.pdfwidth = (int) pdfwidth;
        paint_image_data.pdfheight = (int) pdfheight;
        paint_image_data.loc_x = (int) (sclaeX * loc_x / mDocView.getmScale());
        paint_image_data.loc_y = (int) (sclaeY * loc_y / mDocView.getmScale());
        paint_image_data.path = mime_data;
        paint_image_data.mark_type = 12;// 12代表涂鸦
        paint_image_data.istemporary = true;// 涂鸦使用临时数据

        WorkImagePagerView v = (WorkImagePagerView) mDocView
                .getDisplayedView();
        // Stored page numbers are one higher than the displayed view's getPage().
        paint_image_data.page = v.getPage() + 1;

        // Keeps only the text after the last '/'; with no '/', lastIndexOf gives -1 and the whole
        // string is kept.
        paint_image_data.file_name = mime_data.substring(mime_data.lastIndexOf("/") + 1);


        UtilLog.e("tag", "path---" + mime_data + "--real_locx:" + loc_x + "--loc_x:" + paint_image_data.loc_x + "--" +
                "real_locy:" + loc_y + "--" + "loc_y" + paint_image_data.loc_y);
        // Box is centred on the touch point and padded by 10 px on each side, e.g. loc_x 100 and
        // wide 40 give left 70 and right 130.
        int left = (int) (loc_x - wide / 2 - 10);
        int top = (int) (loc_y - length / 2 - 10);
        int right = (int) (loc_x + wide / 2 + 10);
        int bottom = (int) (loc_y + length / 2 + 10);
        iv_paint.layout(left, top, right, bottom);
        iv_paint.measure((int) wide, (int) length);

        if (mime_data.startsWith("http")) {
            Glide.with(activity).load(mime_data).into(iv_paint);

        } else {
            Glide.with(activity).load(mime_data).into(iv_paint);
        }
        ((WorkImagePagerView) mDocView.getDisplayedView())
                .addPaintView(iv_paint, paint_image_data);
    }


    /**
     * 在pdf上添加涂鸦
     *
     * @param mark
     */
    private void addPaintToPdf(GetMarks.Mark mark) {
        ImageView iv_paint = new ImageView(context);
        PaintImageData paint_image_data = new PaintImageData();
        paint_image_data.wide = mark.wide;
        paint_image_data.length = mark.length;
        paint_image_data.pdfwidth = (int) pdfwidth;
        paint_image_data.pdfheight = (int) pdfheight;
        paint_image_data.loc_x = (int) mark.loc_x;
        paint_image_data.loc_y = (int) mark.loc_y;
        paint_image_data.path = mark.mime;
        paint_image_data.mark_type = Util.parseInt(mark.mark_type);
        // Here the name comes from the document path, not from the mark's image path.
        paint_image_data.file_name = path.substring(path.lastIndexOf("/") + 1);
        paint_image_data.user_id = mark.user_id;
        paint_image_data.page = mark.page;
        paint_image_data.istemporary = false;// 涂鸦不使用临时数据
        paint_image_data.mime_mark_id = mark.mime_mark_id;

        // 取坐标数据
        int real_loc_x = (int) (mark.loc_x * sclaeX / mDocView.getmScale());
        int real_loc_y = (int) (mark.loc_y * sclaeY / mDocView.getmScale());
        // 计算显示的大小
        int real_wide = (int) (mark.wide * sclaeX / mDocView.getmScale());
        int real_length = (int) (mark.length * sclaeY / mDocView.getmScale());

        // Same 10 px padded box as above, but built from the saved values after scaling; real_wide
        // / 2 is integer division, so odd widths lose half a pixel.
        int left = real_loc_x - real_wide / 2 - 10;
        int top = real_loc_y - real_length / 2 - 10;
        int right = real_loc_x + real_wide / 2 + 10;
        int bottom = real_loc_y + real_length / 2 + 10;
        iv_paint.layout(left, top, right, bottom);
        UtilLog.e("tag", "loc_x:" + mark.loc_x + "--" + "loc_y" + mark.loc_y + "real_locx:" + real_loc_x + "--" +
                "real_locy:" + real_loc_y + "--sclaeY:" + sclaeY + "--mDocView.getmScale()" + mDocView.getmScale());
        iv_paint.measure(real_wide, real_length);

        if (mark.mime.startsWith("http")) {
            Glide.with(activity).load(mark.mime).into(iv_paint);

        } else {
            Glide.with(activity).load("file://" + mark.mime).into(iv_paint);
        }
        ((WorkImagePagerView) mDocView.getDisplayedView())
                .addPaintView(iv_paint, paint_image_data);
    }
}
