package com.prironor.photopicker.imgshow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.prironor.photopicker.PhotoPickerActivity;
import com.prironor.photopicker.R;
import com.prironor.photopicker.beans.Photo;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;

import java.util.List;

/**
 * Full-screen pager over the photo list of PhotoPickerActivity.instance, with one indicator dot
 * per photo. The disabled dot marks the current page.
 */
public class ImageGralleryPagerActivity extends Activity implements ViewPager.OnPageChangeListener{

    private ViewPager viewPager;

    private ImagePagerAdapter pagerAdapter;

    private TextView tv_base_title;

    private View v_base_infobar;

    private List<Photo> imgList;

    // 启动位置
    int currentIndex = 0;

    private ImageView[] imageArr;

    private LinearLayout layout_2;
    // 设置当前启动位置和图片列表
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_pic_pager_v2);

        // 5.0 透明状态栏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        // PhotoPickerActivity.instance must be set before this activity starts.
        imgList = PhotoPickerActivity.instance.getmPhotoLists();
        int startIndex = getIntent().getIntExtra("startIndex",0);
        currentIndex=startIndex;
        // An out-of-range start index falls back to the first page. For example, startIndex 5 with
        // 3 photos opens page 0.
        if(currentIndex<0||currentIndex>=imgList.size()){
            currentIndex=0;
        }
        initView();

    }

    private void initView() {
        viewPager=(ViewPager) findViewById(R.id.viewpager);
        tv_base_title = (TextView) findViewById(R.id.tv_base_title);
        v_base_infobar =  findViewById(R.id.v_base_infobar);

        // 5.0 保留状态栏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            v_base_infobar.setVisibility(View.VISIBLE);
        } else {
            v_base_infobar.setVisibility(View.GONE);
        }

        tv_base_title.setText("图片");

        pagerAdapter=new ImagePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        // The listener is added after setCurrentItem, so the initial jump does not reach
        // onPageSelected. The starting dot is set by hand below.
        viewPager.addOnPageChangeListener(this);

        layout_2=(LinearLayout)this.findViewById(R.id.view_idx_layout);

        // One dot per photo, each tagged with its index.
        imageArr = new ImageView[imgList.size()];
        for(int i=0;i<imgList.size();i++){
            imageArr[i]=new ImageView(this);
            LinearLayout.LayoutParams lp_1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_1.gravity =Gravity.CENTER_VERTICAL;
            int start_pad=getResources().getDimensionPixelOffset(R.dimen.startup_pg_padding);
            lp_1.bottomMargin=getResources().getDimensionPixelOffset(R.dimen.startup_pg_margin_bot);

            imageArr[i].setImageResource(R.drawable.startup_point_sec);
            imageArr[i].setLayoutParams(lp_1);
            imageArr[i].setPadding(start_pad, start_pad, start_pad, start_pad);
            layout_2.addView(imageArr[i]);
            imageArr[i].setEnabled(true);
            imageArr[i].setTag(i);
        }
        // Must follow the loop, which enables every dot.
        imageArr[currentIndex].setEnabled(false);

        findViewById(R.id.ll_base_left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }


    public void onPageScrollStateChanged(int state) {

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The parameter shadows the field. this.currentIndex still holds the previous page until the
     * last step, so the old dot is re-enabled before the field moves on.
     */
    public void onPageSelected(int currentIndex) {
        if(currentIndex>=0&&imageArr!=null){
            imageArr[currentIndex].setEnabled(false);
            imageArr[this.currentIndex].setEnabled(true);
            this.currentIndex=currentIndex;
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        private Context mContext;

        ImagePagerAdapter(Context context){
            mContext=context;
            // Uses the activity's inflater; the context is only stored.
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.pic_item_fullscreen_layout_v2, container, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            // A failed load is only printed; the page is still added to the pager.
            try {
                String path=imgList.get(position).getPath();
                Glide.with(ImageGralleryPagerActivity.this)
                        .load(path)
                        .thumbnail(Glide.with(ImageGralleryPagerActivity.this).load(R.drawable.ic_photo_loading))
                        .fitCenter()
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((ViewPager) container).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * POSITION_NONE makes every page be rebuilt on notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return ImagePagerAdapter.POSITION_NONE;
        }

    }

}
