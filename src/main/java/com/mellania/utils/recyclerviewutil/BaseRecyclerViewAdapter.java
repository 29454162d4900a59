/*
 * Adapter for lists where every row uses one layout. onCreateViewHolder inflates a ViewHolder and
 * attaches click and long-click listeners once per holder; onBindViewHolder passes the holder and
 * the row's item to convert. The listeners read the holder's adapter position at click time, so
 * they report the right item after rows move. mDatas is the list that was passed in, not a copy,
 * so addData appends to the caller's list.
 */
package com.mellania.utils.recyclerviewutil;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的 RecyclerView 适配器：每个条目用 layoutId 布局，子类在 convert 里绑定数据
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    private OnItemClickListener<T> mOnItemClickListener;

    public BaseRecyclerViewAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount and addData never see null.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mLayoutId = layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.get(mContext, parent, mLayoutId);
        // Listeners are set when the holder is created, not on every bind, so recycled rows do not
        // get new listener objects each time.
        setListener(parent, viewHolder);
        return viewHolder;
    }

    private void setListener(final ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time. NO_POSITION means the row is being removed or is not yet
                // laid out, and the click is then ignored.
                int position = viewHolder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                }
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // A false result leaves the long press unconsumed, so the click listener may
                    // also fire when the finger lifts.
                    return mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
                }
                return false;
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates this ViewHolder type, so the cast holds.
        convert((ViewHolder) holder, mDatas.get(position));
    }

    public abstract void convert(ViewHolder holder, T t);

    /**
     * 条目在适配器数据里的位置
     */
    protected int getPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 用新的数据替换全部条目，null 视为空
     */
    public void setData(List<T> datas) {
        // Keeps the new list itself as the data source, without copying it.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加条目
     */
    public void addData(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        // Notifies even when datas is null, and rebinds every row rather than only the appended
        // range.
        notifyDataSetChanged();
    }

    /**
     * 返回适配器本身，便于在创建时链式设置
     */
    public BaseRecyclerViewAdapter<T> setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }
}
