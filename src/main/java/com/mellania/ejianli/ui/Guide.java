package com.mellania.ejianli.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.adapter.WelcomeAdapter;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.RomUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * First-run guide pages. Leaving them opens Login, either by the button on the last page or by a
 * long left swipe there.
 */
public class Guide extends Activity {
    private ArrayList<ImageView> imageViews = new ArrayList<>();
    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;

    @ViewInject(R.id.ll_guide_sign)
    private LinearLayout ll_guide_sign;

    @ViewInject(R.id.btn_startLogin)
    private Button btn_startLogin;
    private int currentPage = 0;//标记当前滑动到第几页了


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewUtils.inject(this, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0及以上
            StatusBarUtil.setImgTransparent(Guide.this);
            RomUtils.setActionBar(Guide.this, true);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp, so the button's offset varies with screen
            // density.
            layoutParams.topMargin = 80;
            layoutParams.rightMargin = 30;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            btn_startLogin.setLayoutParams(layoutParams);
        }

        // setImage replaces imageViews with a new list, so initData must run before the adapter is
        // created. Otherwise the adapter would hold the old, empty list.
        initData();

        viewpager.setAdapter(new WelcomeAdapter(this, imageViews));


        btn_startLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first keeps Guide out of the back stack, so Back from Login does not
                // return here.
                finish();

                Intent intent = new Intent(Guide.this, Login.class);
                startActivity(intent);
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The button shows only on the last page. Page 0 gets no onPageSelected call, so
                // its initial state comes from the layout.
                if (position == (imageViews.size() - 1)) {
                    btn_startLogin.setVisibility(View.VISIBLE);
                } else {
                    btn_startLogin.setVisibility(View.INVISIBLE);

                }

                currentPage = position;
                UtilLog.e("tag", "当前的index" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewpager.setOnTouchListener(new View.OnTouchListener() {
            float startX, endX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
//当触屏按下时记录起始点  
                        startX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
//当触屏离开时记录终止点  
                        endX = event.getX();
//判断是跳转还是其它事件的临界条件  
                        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

                        // Only on the last page, a left swipe of at least a fifth of the screen
                        // width opens Login. On a 1080 px screen that is 216 px.
                        if (currentPage == imageViews.size() - 1 && startX - endX >= (width / 5))
                        {
                            // 跳页至另一个activity
                            Intent i = new Intent(Guide.this, Login.class);
                            startActivity(i);
                            finish();
                        }
                        break;
                }
                // Returning false lets the ViewPager still receive the touch and page normally.
                return false;
            }
        });
    }

    private void initData() {
        if (Util.isAiManage(this)) {
            // The AI variant has five pages, the other four, so the index of the last page differs
            // between them.
            setImage(new int[]{R.drawable.ai_guide01, R.drawable.ai_guide02, R.drawable.ai_guide03, R.drawable.ai_guide04, R.drawable.ai_guide05});
        } else {
            setImage(new int[]{R.drawable.guide01, R.drawable.guide02, R.drawable.guide03, R.drawable.guide04});
        }
    }

    private void setImage(int[] imageurls) {
        imageViews = new ArrayList<ImageView>();


        for (int i = 0; i < imageurls.length; i++) {
            ImageView iv = new ImageView(this);
            scaleImage(iv, imageurls[i]);
            imageViews.add(iv);
        }
    }

    //根据屏幕缩放ImageView的图片比例
    public void scaleImage(final View img, final int drawableId) {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        final Point screenSize = new Point();
        display.getSize(screenSize);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableId);
        if (bitmap == null)
            return;
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();

        int newWidth = screenSize.x;
        // Scales to screen width and keeps the aspect ratio. For example, 720x1280 on a 1080 px
        // screen becomes 1080x1920.
        int newHeight = Math.round(bh * newWidth * 1.0f / bw);
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

        img.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // After the first pass the source bitmap is recycled. Later pre-draw passes must
                // skip it, or createBitmap would fail on it.
                if (scaledBitmap.isRecycled()) {
                    return true;
                }
                int myHeight = img.getMeasuredHeight();
                int myWidth = img.getMeasuredWidth();
                // Crops equally from both sides of the surplus dimension toward the view's aspect
                // ratio. For example, a 1080x1920 bitmap in a 1080x1800 view gives
                // (1920−1800)/2 = 60 from top and bottom, leaving height 1800.
                int offsetx = Math.max(0, (scaledBitmap.getWidth() - scaledBitmap.getHeight() * myWidth / myHeight) / 2);
                int offsety = offsetx > 0 ? 0 : Math.max(0, (scaledBitmap.getHeight() - scaledBitmap.getWidth() * myHeight / myWidth) / 2);
                Bitmap finalBitmap = Bitmap.createBitmap(scaledBitmap, offsetx, offsety, scaledBitmap.getWidth() - (offsetx * 2), scaledBitmap.getHeight() - (offsety * 2));
                // createBitmap can return the source itself when the region is the whole bitmap.
                // Recycling it then would recycle the bitmap about to be drawn.
                if (!finalBitmap.equals(scaledBitmap)) {
                    //recycle immediately
                    scaledBitmap.recycle();
                    //force gc
                    System.gc();
                }
                img.setBackground(new BitmapDrawable(getResources(), finalBitmap));
                return true;
            }
        });
    }

}
