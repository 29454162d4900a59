package com.mellania.ejianli.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jlhl.task.view.AddFileRecycleView;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专用于添加文件的多利列表
 */
public class AddImageRecycleView extends RecyclerView {
    public Context context;
    public Activity activity;
    RecyclerItemClickListener mRecyclerItemClickListener;
    private LayoutInflater layoutInflater;
    /**
     * After setData this holds the caller's list itself, so additions and removals here also
     * change that list.
     */
    private List<String> fileList = new ArrayList<>();
    private AddFileRecycleView.OnAddFileChangedListener fileChangeListener;
    private AdapterView.OnItemClickListener mItemClickListener;
    private AdapterView.OnItemLongClickListener mItemLongClickListener;
    private MyAdapter mMyAdapter;
    private boolean isNetCanDelete = true;
    private int itemDecoration = 0;
    private Dialog guidangSelectDialog;

    public AddImageRecycleView(Context context) {
        super(context);
    }

    public AddImageRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddImageRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before any data setter, because initSet and the adapter read context and
     * layoutInflater. A context that is not an Activity throws ClassCastException on the cast.
     */
    public void setContext(Context context) {
        this.context = context;
        activity = (Activity) context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * An empty list is ignored and the current items stay shown; a null list throws. Later calls
     * reuse the adapter and only refresh it.
     */
    public void setData(List<String> data) {
        if (data.isEmpty()) {
            return;
        }
        if (mMyAdapter == null) {
            fileList = data;
            initSet(2);
            mMyAdapter = new MyAdapter();
            setAdapter(mMyAdapter);
        } else {
            fileList = data;
            mMyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps local entries, drops every entry starting with "http", then appends data. When nothing
     * is held yet, data itself becomes the backing list. Each call sets a fresh adapter.
     */
    public void setData(List<String> data, int type) {
        if (fileList.isEmpty()) {
            fileList = data;
        } else {
            //移除集合中的网络图片
            for (int i = 0; i < fileList.size(); i++) {
                String s = fileList.get(i);
                if (s.startsWith("http")) {
                    fileList.remove(i);
                    // Step back because remove shifts the next entry into index i; without this,
                    // the second of two adjacent network entries would be skipped and kept.
                    i--;
                }
            }
            //添加新的集合
            fileList.addAll(data);
        }

        initSet(type);
        mMyAdapter = new MyAdapter();
        setAdapter(mMyAdapter);
    }

    /**
     * Builds the layout and adapter on first use, so a single item can be added before any
     * setData.
     */
    public void addData(String data) {
        if (mMyAdapter == null) {
            initSet(1);
            mMyAdapter = new MyAdapter();
            setAdapter(mMyAdapter);
        }
        fileList.add(data);
        mMyAdapter.notifyItemInserted(fileList.size() - 1);
    }

    /**
     * 初始化recyclerView
     */
    private void initSet(int type) {
        setListener();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        // itemDecoration is 0, which is LinearLayoutManager.HORIZONTAL, so items run in one row.
        // The divider gets the same value so both use the same orientation.
        linearLayoutManager.setOrientation(itemDecoration);

        //添加分割线
        if (getItemDecorationCount() == 0) {
            addItemDecoration(new DividerItemDecoration(context, itemDecoration));
        }

        //设置增加或者删除的动画
        this.setItemAnimator(new DefaultItemAnimator());

        setLayoutManager(linearLayoutManager);//这里用线性显示 类似于listview
    }

    /**
     * 条目删除位置
     *
     * @param position
     */
    public void removeDataPostion(int position) {
        // There is no bounds check: an invalid position throws, and calling before any data was
        // set throws on the null adapter.
        fileList.remove(position);
        mMyAdapter.notifyItemRemoved(position);
    }

    /**
     * 设置item的监听事件的handler
     */
    private void setListener() {
        // initSet runs on every setData, so this guard keeps a single touch listener; a second one
        // would fire each tap twice.
        if (mRecyclerItemClickListener == null) {
            mRecyclerItemClickListener = new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {

                    onItemClickJump(position);
                }

                @Override
                public void onLongClick(View view, int position) {
                    onItemLongClickJump(position);
                }
            });
            addOnItemTouchListener(mRecyclerItemClickListener);
        }

    }

    /**
     * 长按删除
     *
     * @param position
     */
    private void onItemLongClickJump(final int position) {
        // The path and position are captured when the dialog opens, not when "是" is pressed.
        final String file = fileList.get(position);//图片路径

        Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                // Network entries are removed only while isNetCanDelete is true and a change
                // listener is set. Local entries are removed either way, and the listener, if
                // present, is told first.
                if (file.startsWith("http")) {
                    if (!isNetCanDelete) {
                        ToastUtils.shortgmsg(context, "不能删除网络附件");
                        return;
                    }
                    if (fileChangeListener != null) {
                        fileChangeListener.onChangePosition(position);
                        fileList.remove(position);
                        mMyAdapter.notifyItemRemoved(position);
                    }
                } else {
                    if (fileChangeListener != null) {
                        fileChangeListener.onChangePosition(position);
                    }
                    fileList.remove(position);
                    mMyAdapter.notifyItemRemoved(position);
                }
            }
        }, new DialogButtonOnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * 单击跳转
     *
     * @param position
     */
    private void onItemClickJump(int position) {
        // Only the tapped path is passed, so the viewer opens at index 0 and cannot page to
        // neighbouring images.
        String file = fileList.get(position);//图片路径

        Util.getFileType(file);
        Intent intent = new Intent(context, PicFullScreenShowActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<String> picPaths = new ArrayList<String>();
        picPaths.add(file);
        bundle.putSerializable("imgPath", picPaths);
        bundle.putInt("startIndex", 0);
        UtilLog.e("tag", "点击的位置0");

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void setItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }

    private void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setItemFileChangedListener(AddFileRecycleView.OnAddFileChangedListener listener) {
        this.fileChangeListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    //清除全部
    public void clearAll() {
        // Returning on an empty list also avoids touching an adapter that was never created.
        if (fileList.size() == 0) {
            return;
        }
        // Must come before clear: getItemCount reads fileList.size(), so clearing first would
        // report a range of 0.
        mMyAdapter.notifyItemRangeRemoved(0, mMyAdapter.getItemCount());
        fileList.clear();
    }


    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // With a null parent, the root's layout_ attributes in add_image_item are not applied.
            View view = layoutInflater.inflate(R.layout.add_image_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder vh, int position) {
            final ViewHolder holder = vh;
            holder.iv_icon_item.setVisibility(View.VISIBLE);
            String path = fileList.get(position);
            if (path.startsWith("http")) {
                Glide.with(context).load(path).into(holder.iv_icon_item);
            } else {
                File file = new File(path);
                Glide.with(context).
                        load(file).into(holder.iv_icon_item);
            }
        }

        @Override
        public int getItemCount() {
            return fileList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_icon_item;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_icon_item = (ImageView) itemView.findViewById(R.id.iv_icon_item);
            }
        }
    }

    private void requstDeleteFile(List<String> ids, final int position) {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        HttpUtils httpUtils = new HttpUtils(100000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // ids.toString() sends the list's text form; for example, ids 3 and 7 give "[3, 7]".
        params.addQueryStringParameter("task_mime_ids", ids.toString());
        httpUtils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteInspectFiles, params, new RequestCallBack<String>() {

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
                    // The dialog is dismissed before parsing so the progress dialog closes even
                    // when the body is not valid JSON.
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    // errcode arrives as a string, and only 200 removes the item. A non-numeric
                    // value throws NumberFormatException, which is not caught here.
                    if (Integer.parseInt(errcode) == 200) {
                        fileList.remove(position);
                        removeViewAt(position);
                        ToastUtils.shortgmsg(context, "删除成功");
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
