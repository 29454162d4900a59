/*
 * Lays marks, a free-drawing layer and drawn images over a rendered drawing page, and re-places
 * all of them on every layout pass. Marks enter through addChildView into addViews, and onLayout
 * maps each mark's drawing coordinates to the current page size and centres the mark there. Drawn
 * images keep the bounds and page size they had when added, and are scaled by the ratio to the
 * present size. The first setPage with a real size for each MuPDFCore sends one broadcast, tracked
 * in a static set that every page view shares.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.PaintImageData;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.NewMoveLayout;
import com.mellania.ejianli.view.PdfTuYa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 图纸的一页，页面上叠加标注（MoveImageLayout、NewMoveLayout、MoveImage）、手绘层和手绘图片。
 * 标注的loc_x、loc_y是图纸（pdfwidth × pdfheight）上的坐标，标注的中心按当前页面大小换算后摆放，
 * 页面缩放后位置随之改变。没有pdf大小的标注按newscale换算。
 */
public class ImagePageView extends PageView {

    /**
     * 页面上的标注，按添加顺序
     */
    protected final List<View> addViews = new ArrayList<>();
    /**
     * These four lists run in parallel: index i in each describes the same drawn image, so
     * addPaintView appends to all four and clearAllViews clears all four together.
     */
    private final List<ImageView> paintViews = new ArrayList<>();
    private final List<Rect> paintRects = new ArrayList<>();
    private final List<Point> paintSizes = new ArrayList<>();
    private final List<PaintImageData> paintData = new ArrayList<>();
    /**
     * Created lazily by getPaintIntence and dropped by removePaint; null means the page has no
     * drawing layer.
     */
    private PdfTuYa paintView;
    private float scal = 1f;

    /**
     * 已通知加载完成的图纸，每个文档只通知一次
     */
    private static final Set<MuPDFCore> loadedCores = Collections.newSetFromMap(new WeakHashMap<MuPDFCore, Boolean>());

    public ImagePageView(Context context, Point parentSize, MuPDFCore core) {
        super(context, parentSize, core);
    }

    /**
     * 图纸的第一页画好后发出UtilVar.PDF_LOAD_FINISHI，图纸页面据此换算比例、放置标注
     */
    @Override
    public void setPage(int page, PointF size) {
        super.setPage(page, size);
        // The size test comes first, so a call with a zero size never reaches add and cannot use
        // up the single broadcast. Once the core is in the set, add returns false, so later pages
        // and later page views of the same document stay silent.
        if (size.x > 0 && size.y > 0 && loadedCores.add(mCore)) {
            getContext().sendBroadcast(new Intent(UtilVar.PDF_LOAD_FINISHI));
        }
    }

    /**
     * Returns the live list, so the caller sees every later add and removal; the subclass override
     * returns a filtered copy instead.
     */
    public List getAddViews() {
        return addViews;
    }

    public List<PaintImageData> getPaintData() {
        return paintData;
    }

    /**
     * 当前的缩放倍数，标注按它重新摆放
     */
    public void setScal(float scal) {
        this.scal = scal;
        requestLayout();
    }

    /**
     * 添加标注，没有内容的NewMoveLayout、MoveImageLayout加上类型图标
     */
    public void addChildView(View view) {
        // Only an empty mark gets default content, with its label hidden. A mark that already has
        // children, such as one the subclass built with its name, keeps them.
        if (view instanceof MoveImageLayout && ((MoveImageLayout) view).getChildCount() == 0) {
            buildMarkContent((ViewGroup) view, ((MoveImageLayout) view).type, null);
        } else if (view instanceof NewMoveLayout && ((NewMoveLayout) view).getChildCount() == 0) {
            buildMarkContent((ViewGroup) view, ((NewMoveLayout) view).type, null);
        }
        addViews.add(view);
        addView(view);
        requestLayout();
    }

    /**
     * 标注的内容：LinearLayout 中的 RelativeLayout（rl_image），依次放类型图标（iv_sorting）、
     * 加载中、加载失败（iv_loadfailed）和标注文字
     */
    protected void buildMarkContent(ViewGroup mark, int type, String text) {
        Context context = getContext();
        // This is 28dp in pixels, for example 56 at density 2; the failure icon uses half of it,
        // 28.
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        LinearLayout ll = new LinearLayout(context);
        RelativeLayout rl_image = new RelativeLayout(context);
        rl_image.setId(R.id.rl_image);
        rl_image.setBackgroundResource(R.drawable.pdf_red_circle_line);
        ImageView iv_sorting = new ImageView(context);
        iv_sorting.setId(R.id.iv_sorting);
        iv_sorting.setImageResource(typeDrawable(type));
        rl_image.addView(iv_sorting, new RelativeLayout.LayoutParams(size, size));
        // Other code relies on the child order inside rl_image: MoveImageLayout.showState treats
        // child 1 as the progress bar and child 2 as the failure icon, so the type icon must stay
        // first and these two must come next.
        ProgressBar loading = new ProgressBar(context);
        loading.setVisibility(View.INVISIBLE);
        rl_image.addView(loading, new RelativeLayout.LayoutParams(size, size));
        ImageView iv_loadfailed = new ImageView(context);
        iv_loadfailed.setId(R.id.iv_loadfailed);
        iv_loadfailed.setImageResource(R.drawable.pdf_red_cha);
        iv_loadfailed.setVisibility(View.INVISIBLE);
        rl_image.addView(iv_loadfailed, new RelativeLayout.LayoutParams(size / 2, size / 2));
        // The label is the only TextView in rl_image, which is how MeasureImagePageView finds it
        // when renaming a mark.
        TextView tv = new TextView(context);
        tv.setTextSize(10);
        tv.setGravity(Gravity.CENTER);
        // A null text keeps the label hidden, while an empty string shows an empty label.
        tv.setVisibility(text == null ? View.INVISIBLE : View.VISIBLE);
        if (text != null) {
            tv.setText(text);
        }
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_image.addView(tv, tvParams);
        ll.addView(rl_image);
        mark.addView(ll);
    }

    /**
     * 标注类型对应的图标
     */
    protected static int typeDrawable(int type) {
        // Types 1, 11, 12 and any other unlisted value fall through to the default icon.
        switch (type) {
            case 0:
                return R.drawable.pdf_red_location;
            case 2:
                return R.drawable.pdf_red_sanjiao;
            case 3:
                return R.drawable.pdf_red_zhengfangxing;
            case 4:
                return R.drawable.pdf_red_xingxing;
            case 5:
                return R.drawable.pdf_red_duigou;
            case 6:
                return R.drawable.pdf_red_cha;
            case 7:
                return R.drawable.pdf_red_camera;
            case 8:
                return R.drawable.pdf_red_sensor;
            case 9:
                return R.drawable.pdf_red_power_box;
            case 10:
                return R.drawable.pdf_red_indicator;
            case 13:
                return R.drawable.pdf_red_photo;
            default:
                return R.drawable.pdf_red_yuan;
        }
    }

    /**
     * 删除tag为该值的标注
     */
    public void removeData(String tag) {
        removeData(null, tag);
    }

    /**
     * 删除标注view，view为null时删除tag为该值的标注
     */
    public void removeData(View view, String tag) {
        // A given view takes priority and the tag is then ignored. Otherwise the first mark whose
        // tag text equals tag is chosen; an untagged mark compares as the text "null". Later marks
        // with the same tag stay on the page.
        View target = view;
        if (target == null) {
            for (View v : addViews) {
                if (tag != null && tag.equals(String.valueOf(v.getTag()))) {
                    target = v;
                    break;
                }
            }
        }
        if (target != null) {
            addViews.remove(target);
            removeView(target);
        }
    }

    /**
     * 删除全部标注
     */
    public void clearAddViews() {
        for (View v : addViews) {
            removeView(v);
        }
        addViews.clear();
    }

    /**
     * 删除全部标注、手绘层和手绘图片
     */
    public void clearAllViews() {
        clearAddViews();
        removePaint();
        for (ImageView iv : paintViews) {
            removeView(iv);
        }
        paintViews.clear();
        paintRects.clear();
        paintSizes.clear();
        paintData.clear();
    }

    /**
     * 手绘层，盖住整个页面，没有时新建
     */
    public PdfTuYa getPaintIntence() {
        if (paintView == null) {
            // The page may not be laid out yet, so the width and height are clamped to at least 1,
            // and onLayout then stretches the layer over the whole page. The layer is added after
            // the existing children, so it draws above them.
            paintView = new PdfTuYa(getContext(), Math.max(getWidth(), 1), Math.max(getHeight(), 1));
            addView(paintView);
            requestLayout();
        }
        return paintView;
    }

    public void removePaint() {
        if (paintView != null) {
            removeView(paintView);
            paintView = null;
        }
    }

    /**
     * 添加手绘图片：iv已按当前页面大小摆好位置（layout）
     */
    public void addPaintView(ImageView iv, PaintImageData data) {
        paintViews.add(iv);
        // The image must already be laid out. Its current bounds and the current page size are
        // stored as the reference for later scaling, so an image that was never laid out would be
        // kept at zero size.
        paintRects.add(new Rect(iv.getLeft(), iv.getTop(), iv.getRight(), iv.getBottom()));
        paintSizes.add(new Point(Math.max(getWidth(), 1), Math.max(getHeight(), 1)));
        paintData.add(data);
        addView(iv);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left;
        int h = bottom - top;
        if (paintView != null) {
            paintView.layout(0, 0, w, h);
        }
        // 手绘图片按添加时与现在的页面大小之比缩放
        for (int i = 0; i < paintViews.size(); i++) {
            Rect r = paintRects.get(i);
            float sx = (float) w / paintSizes.get(i).x;
            float sy = (float) h / paintSizes.get(i).y;
            paintViews.get(i).layout((int) (r.left * sx), (int) (r.top * sy), (int) (r.right * sx), (int) (r.bottom * sy));
        }
        for (View v : addViews) {
            layoutMark(v, w, h);
        }
    }

    /**
     * 标注的中心放在它的图纸坐标换算到页面上的位置
     */
    protected void layoutMark(View v, int w, int h) {
        float locX, locY, pdfW, pdfH, newscale;
        if (v instanceof NewMoveLayout) {
            NewMoveLayout m = (NewMoveLayout) v;
            locX = m.loc_x == null ? 0 : m.loc_x;
            locY = m.loc_y == null ? 0 : m.loc_y;
            pdfW = m.pdfwidth;
            pdfH = m.pdfheight;
            newscale = m.newscale;
            m.dispagewidth = w;
            m.dispageheight = h;
        } else if (v instanceof MoveImageLayout) {
            MoveImageLayout m = (MoveImageLayout) v;
            locX = m.loc_x;
            locY = m.loc_y;
            pdfW = m.pdfwidth;
            pdfH = m.pdfheight;
            newscale = m.newscale;
            m.dispagewidth = w;
            m.dispageheight = h;
        } else if (v instanceof MoveImage) {
            MoveImage m = (MoveImage) v;
            locX = m.loc_x;
            locY = m.loc_y;
            pdfW = m.pdfwidth;
            pdfH = m.pdfheight;
            // MoveImage has no newscale of its own, so the core's scale is used instead, or 1 when
            // there is no core.
            newscale = mCore != null ? mCore.scale : 1f;
        } else {
            return;
        }
        // Unspecified measure specs let the mark take its natural size, for example a 28dp square
        // for a MoveImage.
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        float x, y;
        // With a drawing size: loc (500,250) on a 1000×500 drawing and a 2000×1000 page gives
        // (1000,500). Without one: locX 100, newscale 0.5 and scal 2 give x = 100. A newscale of 0
        // or below counts as 1.
        if (pdfW > 0 && pdfH > 0) {
            x = locX * w / pdfW;
            y = locY * h / pdfH;
        } else {
            x = locX * (newscale > 0 ? newscale : 1f) * scal;
            y = locY * (newscale > 0 ? newscale : 1f) * scal;
        }
        int mw = v.getMeasuredWidth();
        int mh = v.getMeasuredHeight();
        // Centres the mark on (x,y). Right and bottom add the full size to the left and top edges,
        // so an odd size such as 57 keeps its exact width.
        v.layout((int) x - mw / 2, (int) y - mh / 2, (int) x - mw / 2 + mw, (int) y - mh / 2 + mh);
    }
}
