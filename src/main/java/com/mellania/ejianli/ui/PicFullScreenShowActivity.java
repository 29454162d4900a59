/*
 * Shows a list of images full screen in a ViewPager, one zoomable PhotoView per page, loaded by
 * Glide. fetchIntent reads the path list and a start position, replacing a missing list with an
 * empty one. initDatas then either shows the empty state or attaches the adapter, opens the start
 * page and keeps the title in the form "current/total" as pages change.
 */
package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.prironor.photopicker.imgshow.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片全屏查看：extra "imgPath" 为图片地址（网络地址或本地路径）的列表，"startIndex" 为首先显示的位置。
 * 左右滑动翻页，可缩放，标题显示"当前/总数"。
 */
public class PicFullScreenShowActivity extends BaseActivity {

    private ViewPager vp_pic;
    private List<String> imgPath;
    private int startIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_pic_full_screen_show);

        // Order matters: fetchIntent fills imgPath and startIndex, bindViews finds the pager, and
        // initDatas needs both.
        fetchIntent();
        bindViews();
        initDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // The extra must have been put as a Serializable list such as an ArrayList of String. The
        // generic cast cannot check element types at runtime, so a non-String element fails only
        // when it is read.
        imgPath = (List<String>) intent.getSerializableExtra("imgPath");
        if (imgPath == null) {
            imgPath = new ArrayList<>();
        }
        startIndex = intent.getIntExtra("startIndex", 0);
        // An out-of-range start falls back to the first picture.
        if (startIndex < 0 || startIndex >= imgPath.size()) {
            startIndex = 0;
        }
    }

    private void bindViews() {
        vp_pic = (ViewPager) findViewById(R.id.vp_pic);
    }

    private void initDatas() {
        // With no images, the pager gets no adapter and only the plain title is set.
        if (imgPath.isEmpty()) {
            setBaseTitle("图片");
            loadNoData();
            return;
        }
        vp_pic.setAdapter(new PicPagerAdapter());
        // The listener is added before setCurrentItem, so a jump to a later start page updates the
        // title too.
        vp_pic.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position starts at 0, so the first page shows "1/n".
                setBaseTitle((position + 1) + "/" + imgPath.size());
            }
        });
        // When startIndex is 0, the pager is already on that page, so no page change is reported.
        // The next line sets the title for every case; for example, startIndex 2 of 5 images gives
        // "3/5".
        vp_pic.setCurrentItem(startIndex);
        setBaseTitle((startIndex + 1) + "/" + imgPath.size());
    }

    private class PicPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgPath.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new PhotoView. Glide shows the loading drawable until the image
            // arrives and keeps it if loading fails, and fitCenter scales the whole picture into
            // the view.
            PhotoView photoView = new PhotoView(context);
            Glide.with(context)
                    .load(imgPath.get(position))
                    .placeholder(R.drawable.ic_photo_loading)
                    .error(R.drawable.ic_photo_loading)
                    .fitCenter()
                    .into(photoView);
            // The view must be added to the container here; ViewPager shows only views that
            // instantiateItem adds.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added. The pager destroys pages outside its
            // offscreen limit, so only a few PhotoViews exist at once.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so a reference comparison
            // is enough.
            return view == object;
        }
    }
}
