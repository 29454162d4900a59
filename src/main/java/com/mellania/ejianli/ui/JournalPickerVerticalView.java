package com.mellania.ejianli.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleBackView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal picker. Nulls pad both ends of the list so the first and last real entries can still
 * reach the centre.
 */
public class JournalPickerVerticalView extends RecyclerView {
    public static final String TAG = "JournalPickerVerticalView";

    private final int CHILDVIEWSIZE = 100;      //子View的宽或高
    private int childViewHalfCount = 0;         //中心点左右两边View的个数
    private int centerToLiftDistance;           //中心位置距离左部距离
    public static final float SPEED = 2f;
    public static final float MARGIN_ALPHA = 2.8f;
    private Context context;
    private LayoutInflater layoutInflater;
    private MyAdapter mAdapter;
    private List<DataListBean.Msg.DataList> data = new ArrayList<>();
    private List<DataListBean.Msg.DataList> setData = new ArrayList<>();
    private int itemDecoration = 0;
    private AdapterView.OnItemClickListener mItemClickListener;
    private AdapterView.OnItemLongClickListener mItemLongClickListener;
    private int select_position = -1;
    private CallBackNum callBackNum;
    private int show_type = 1;
    private String show_type_string = "年";
    boolean isTouch = false;

    public void setCallBackNum(CallBackNum callBackNum) {
        this.callBackNum = callBackNum;


    }

    /**
     * Only the first non-null context is kept. show_type 2 shows months, and any other value shows
     * years.
     */
    public void setData(List<DataListBean.Msg.DataList> items,Context context,int show_type){
        this.show_type = show_type;
        if(show_type==2)show_type_string = "月";
        if (this.context == null) {
            this.context = context;
        }
        this.setData.clear();
        this.setData.addAll(items);
        initSet(1);
    }

    public JournalPickerVerticalView(Context context) {
        super(context);
    }

    public JournalPickerVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public JournalPickerVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    private void initSet(int orientation) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // itemDecoration is 0, which is HORIZONTAL for both LinearLayoutManager and
        // DividerItemDecoration.
        manager.setOrientation(itemDecoration);
        if (getItemDecorationCount() == 0) {
            addItemDecoration(new DividerItemDecoration(context, itemDecoration));
        }
        setItemAnimator(new DefaultItemAnimator());
        setLayoutManager(manager);
        setListener();

    }


    private void setListener() {
        // Sizes depend on getWidth(), so they are computed once the view has been laid out. The
        // listener removes itself on API 16+, so the adapter is built only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                centerToLiftDistance = getWidth() / 2;//中心位置距离左部距离
                int perHalfCount = Util.dip2px(context, CHILDVIEWSIZE);
                // Example: width 1080px at density 3 gives perHalfCount 300, count 1080/300+1 = 4,
                // and childViewHalfCount (int)(4/2f) = 2.
                int count = (getWidth() / perHalfCount + 1);
                childViewHalfCount = (int) (count / SPEED);//中心点左右两边View的个数
                initData();
                findView();
            }
        });
        // The delay lets the first layout finish. The field is read when the runnable runs, which
        // selects the first real item.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToCenter(childViewHalfCount);
            }
        }, 100);

    }

    /**
     * Adapter position index+childViewHalfCount is the one scrolled to and centred. Nothing
     * happens if it is already selected.
     */
    public void setSelected(final int index){
        if(mAdapter==null)
            return;
        final int target = index + childViewHalfCount;
        if(mAdapter.selectPosition>target){
            final int temp = mAdapter.selectPosition;
            // The jump first brings the target on screen, so findViewByPosition can find it when
            // the delayed centring runs.
            scrollToPosition(target);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToCenter(target);
                }
            }, 100);
        }else if(mAdapter.selectPosition<target){
            int temp = mAdapter.selectPosition;
            scrollToPosition(target);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToCenter(target);
                }
            }, 100);
        }
    }

    /**
     * Clamps to [childViewHalfCount, itemCount-childViewHalfCount-1], the range of non-padding
     * positions. If the target view is not laid out, it returns without scrolling or selecting.
     */
    private void scrollToCenter(final int position) {
        int finalposition;
        //初始值，若滑动位置在初始值之前，则直接跳转到初始值
        int middlePosition = position < childViewHalfCount ? childViewHalfCount : position;
        //终点值，若超过终点，则直接跳转
        if (middlePosition >= mAdapter.getItemCount() - childViewHalfCount - 1) {
            middlePosition = mAdapter.getItemCount() - childViewHalfCount - 1;
        }


        finalposition = middlePosition;
        final LinearLayoutManager linearManager = (LinearLayoutManager) getLayoutManager();

        View centerView = linearManager.findViewByPosition(finalposition);
        Log.i("ccb", "滑动后中间View的索引: " + finalposition);
        if (centerView == null) {
            return;
        }
        //当前中心child
        int distance;
        int centerViewHalfWidth = centerView.getWidth() / 2;
        int left = centerView.getLeft();//当前中心view到父容器左距离
        // Offset of the view's centre from the parent's centre. Example: centre 540, left 600,
        // width 300 gives 600-540+150 = 210px to the right.
        distance = left - centerToLiftDistance + centerViewHalfWidth;
        Log.i("ccb",
                "\n居中位置距离左部距离: " + centerToLiftDistance +
                        "\n当前居中控件距离左部距离: " + left +
                        "\n当前居中控件的一半高度: " + centerViewHalfWidth +
                        "\n滑动后再次移动距离: " + distance);
        smoothScrollBy(distance, 0, decelerateInterpolator);
        //回调中心点的position
        mAdapter.setSelectPosition(finalposition);
        if(callBackNum!=null){
            // A pending select_position suppresses exactly one callback and is then cleared.
            if(select_position != -1){
                select_position = -1;
            }else
                // Callers read num - 2 as the list index, so the padding is counted as 2.
                callBackNum.backNum(finalposition - childViewHalfCount + 2);
        }

        Log.i("ccb","当前选中"+String.valueOf(data.get(finalposition)));

    }

    DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();


    private void findView(){
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                //newState回掉手指滑动的状态,在手指滑动完毕后newState=0;
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                    int fristItme = layoutManager.findFirstVisibleItemPosition();
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    if(isTouch){
                        isTouch = false;
/*******再此判断中心点********/
                        int centerPostion = fristItme+(lastItem-fristItme)/2;//中心点索引
                        centerViewItems.clear();
                        // Position 0 is skipped because i-1 would be -1.
                        if(centerPostion!=0){
                            for (int i = centerPostion-1; i < centerPostion+2; i++) {//只判断左中右三个位置
                                View child = view.getLayoutManager().findViewByPosition(i);
                                int width = child.getWidth();
                                int leftDistance = child.getLeft();
                                int childCenter = leftDistance+width/2;

                                centerViewItems.add(new CenterViewItem(i,Math.abs(centerToLiftDistance-childCenter)));
                            }
                            centerPostion = getMinDifferItem(centerViewItems).position;//获取离中心点最近的item
                        }
                        scrollToCenter(centerPostion);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // 设置触摸监听
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the gesture to RecyclerView. This only marks that the
                // next idle state follows a touch.
                isTouch = true;
                return false;
            }
        });

    }


    public void setSelect_position(int select_position) {
        this.select_position = select_position;

    }

    private List<CenterViewItem> centerViewItems = new ArrayList<>();

    /**
     * A new adapter is created, and the data is rebuilt from setData with childViewHalfCount nulls
     * at each end.
     */
    private void initData() {


        mAdapter = new MyAdapter();
        setAdapter(mAdapter);
        data = new ArrayList<>();
        for (int i = 0; i <setData.size(); i++) {
            data.add(setData.get(i));
        }

        for (int i = 0; i < childViewHalfCount; i++) {
            data.add(0, null);
        }
        for (int i = 0; i < childViewHalfCount; i++) {
            data.add(null);
        }
    }

    public class MyAdapter extends RecyclerView.Adapter {
        private int selectPosition = -1;


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_auto_select_h, parent, false);

            return new VH(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            VH vh = (VH) holder;
            // The centred (selected) item is drawn in red.
            if (selectPosition == position) {
                vh.tv.setTextColor(getResources().getColor(R.color.red));
            } else {
                vh.tv.setTextColor(getResources().getColor(R.color.black));
            }
            if(data.get(position)==null){
                // INVISIBLE rather than GONE, so padding items keep their width and the real items
                // can line up with the centre.
                vh.itemView.setVisibility(INVISIBLE);

            }else{
                vh.itemView.setVisibility(VISIBLE);
                if(show_type==2){
                    vh.tv.setText(data.get(position).month+"月");
                }else {
                    vh.tv.setText(data.get(position).year+"年");

                }
                // hasData 1 shows the red dot.
                if(data.get(position).hasData==1)vh.cv_red.setVisibility(VISIBLE);
                else vh.cv_red.setVisibility(GONE);
            }
            vh.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    scrollToCenter(position);
                }
            });

        }
        class VH extends RecyclerView.ViewHolder {
            public TextView tv;
            public CircleBackView cv_red;

            public VH(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.tv);
                cv_red = (CircleBackView) itemView.findViewById(R.id.cv_red);


            }
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            // Rebinds every item so the old and new selection both recolour.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }


    public static class CenterViewItem {
        public int position;
        /**
         * Absolute pixel distance between the child's centre and the parent's centre.
         */
        public int differ;

        public CenterViewItem(int position,int differ){
            this.position = position;
            this.differ = differ;
        }
    }

    /**
     * The list must not be empty. `<=` gives ties to the later item.
     */
    public static CenterViewItem getMinDifferItem(List<CenterViewItem> centerViewItems){
        CenterViewItem minItem = centerViewItems.get(0);
        for (int i = 0; i < centerViewItems.size(); i++) {
            CenterViewItem centerViewItem = centerViewItems.get(i);
            if (centerViewItem.differ<= minItem.differ) {
                minItem = centerViewItems.get(i);
            }
        }
        return minItem;
    }
}
