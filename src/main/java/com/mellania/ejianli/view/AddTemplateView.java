package com.mellania.ejianli.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 单独的添加功能
 */
public class AddTemplateView extends LinearLayout {

    /**
     * This is the list passed to setData, not a copy, so removeIndextof also removes from the
     * caller's list.
     */
    private List<DefineFile> fileList;
    /**
     * Every path held here is deleted from disk when the view detaches.
     */
    private List<String> downPathList = new ArrayList<>();
    private Context context;
    private LinearLayout ll_content;
    private ListView lv;
    private TextView tv_title;
    private ImageView iv_add;
    private Activity activity;
    private Fragment fragment;

    /**
     * Only the XML-inflation constructor exists. The layout is attached to this view, so bindViews
     * can find its children straight away.
     */
    public AddTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.base_add_template, this);
        bindViews();
    }

    //绑定控件
    private void bindViews() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content_base_fujian);
        lv = (ListView) findViewById(R.id.lv_base_fujian);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_add = (ImageView) findViewById(R.id.iv_add);
    }

    /**
     * A null or empty list hides the whole content block. Tapping an item opens only type 7
     * entries, in a web view; any other type shows a toast.
     */
    public void setData(final Activity activity, final List<DefineFile> fileList) {
        this.activity = activity;
        this.fileList = fileList;
        if (fileList != null && fileList.size() > 0) {
            ll_content.setVisibility(VISIBLE);
            MyAdapter adapter = new MyAdapter(context, fileList);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DefineFile defineFile = fileList.get(position);
                    int fileType = Util.getFileType(defineFile.mime);
                    final String mime = defineFile.mime;
                    switch (fileType) {
                        //富文本
                        case 7:
                            Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                            intent.putExtra("url", mime);
                            // When the entry has no name, the title falls back to a name derived
                            // from the mime path.
                            if (!StringUtil.isNullOrEmpty(defineFile.name)) {
                                intent.putExtra("title", defineFile.name);
                            } else {
                                intent.putExtra("title", StringUtil.getHtmlName(defineFile.mime));
                            }
                            context.startActivity(intent);
                            break;
                        default:
                            ToastUtils.shortgmsg(context, "当前不是模板");
                            break;
                    }
                }
            });
        } else {
            ll_content.setVisibility(GONE);
        }
    }

    /**
     * Display and click behaviour are the same as in the Activity overload; only the fragment is
     * recorded instead.
     */
    public void setData(final Fragment fragment, final List<DefineFile> fileList, final boolean isShowListener, final boolean isCanDelete, final int layoutid) {
        this.fragment = fragment;
        this.fileList = fileList;
        if (fileList != null && fileList.size() > 0) {
            ll_content.setVisibility(VISIBLE);
            MyAdapter adapter = new MyAdapter(context, fileList);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DefineFile defineFile = fileList.get(position);
                    int fileType = Util.getFileType(defineFile.mime);
                    final String mime = defineFile.mime;
                    switch (fileType) {
                        //富文本
                        case 7:
                            Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                            intent.putExtra("url", mime);
                            if (!StringUtil.isNullOrEmpty(defineFile.name)) {
                                intent.putExtra("title", defineFile.name);
                            } else {
                                intent.putExtra("title", StringUtil.getHtmlName(defineFile.mime));
                            }
                            context.startActivity(intent);
                            break;
                        default:
                            ToastUtils.shortgmsg(context, "当前不是模板");
                            break;
                    }
                }
            });
        } else {
            ll_content.setVisibility(GONE);
        }
    }

    /**
     * Swaps in the caller's adapter but leaves ll_content visibility and any earlier item click
     * listener unchanged. That listener still indexes the old DefineFile list.
     */
    public void setData(final Fragment fragment, BaseAdapter adapter) {
        this.fragment = fragment;
        lv.setAdapter(adapter);
    }

    public void setData(final Activity activity, BaseAdapter adapter) {
        this.activity = activity;
        lv.setAdapter(adapter);
    }

    /**
     * A null or empty title keeps whatever the layout already shows.
     */
    public void setText(String title) {
        if (!StringUtil.isNullOrEmpty(title)) {
            tv_title.setText(title);
        }
    }

    class MyAdapter extends BaseListAdapter<DefineFile> {

        public MyAdapter(Context context, List<DefineFile> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_add_template_view, null);
                holder = new ViewHolder();
                holder.iv_un_sign = (ImageView) convertView.findViewById(R.id.iv_un_sign);
                holder.iv_icon_item_fujian = (ImageView) convertView.findViewById(R.id.iv_icon_item_fujian);
                holder.tv_name_item_fujian = (TextView) convertView.findViewById(R.id.tv_name_item_fujian);
                holder.iv_select_item_fujian = (ImageView) convertView.findViewById(R.id.iv_select_item_fujian);
                holder.iv_left_bottom_item_fujian = (ImageView) convertView.findViewById(R.id.iv_left_bottom_item_fujian);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every branch below sets its view explicitly, because a recycled row still carries
            // the previous item's image, text and visibility.
            final DefineFile defineFile = list.get(position);
            // A resource id of 0 means none was set, so the default html icon is used.
            if (defineFile.iconResId == 0) {
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_html);
            } else {
                holder.iv_icon_item_fujian.setImageResource(defineFile.iconResId);
            }
            if (defineFile.leftBottomResId != 0) {
                holder.iv_left_bottom_item_fujian.setVisibility(VISIBLE);
                holder.iv_left_bottom_item_fujian.setImageResource(defineFile.leftBottomResId);
            } else {
                holder.iv_left_bottom_item_fujian.setVisibility(GONE);
            }
            if (!StringUtil.isNullOrEmpty(defineFile.name)) {
                holder.tv_name_item_fujian.setText(defineFile.name);
            } else if (!StringUtil.isNullOrEmpty(defineFile.mime)) {
                holder.tv_name_item_fujian.setText(StringUtil.getHtmlName(defineFile.mime));
            } else {
                holder.tv_name_item_fujian.setText("");
            }
            Util.getFileType(defineFile.mime);
            String mime = defineFile.mime;
            if (defineFile.isSelect) {
                holder.iv_select_item_fujian.setImageResource(R.drawable.checked);
            } else {
                holder.iv_select_item_fujian.setImageResource(R.drawable.uncheck);
            }
            if (defineFile.isCanSelect) {
                holder.iv_select_item_fujian.setVisibility(VISIBLE);
                // Flips the flag on the shared DefineFile, which getSelectFileList reads later;
                // the refresh redraws the check mark.
                holder.iv_select_item_fujian.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        defineFile.isSelect = !defineFile.isSelect;
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.iv_select_item_fujian.setVisibility(GONE);
            }

            return convertView;
        }

        class ViewHolder {

            private ImageView iv_un_sign;
            private ImageView iv_icon_item_fujian;
            private TextView tv_name_item_fujian;
            private ImageView iv_select_item_fujian;
            private ImageView iv_left_bottom_item_fujian;
        }
    }

    /**
     * This runs on every detach, so files in downPathList are gone if the view is later
     * reattached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UtilLog.e("tag", "onDetachedFromWindow-----");
        if (downPathList != null && downPathList.size() > 0) {
            for (String downPath : downPathList) {
                File file = new File(downPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }

    }

    /**
     * Always returns a new list, empty rather than null when nothing is held or selected.
     */
    public List<DefineFile> getSelectFileList() {
        List<DefineFile> selectList = new ArrayList<>();
        if (Util.isListNotNull(this.fileList)) {
            for (DefineFile file : fileList) {
                if (file.isSelect) {
                    selectList.add(file);
                }
            }

        }


        return selectList;
    }

    /**
     * A null listener is ignored, so an existing one cannot be cleared through this method.
     */
    public void setOnItemLongClickListener(final AdapterView.OnItemLongClickListener onItemLongClickListener) {
        if (onItemLongClickListener == null) {
            return;
        } else {
            lv.setOnItemLongClickListener(onItemLongClickListener);
        }
    }


    /**
     * Replaces the click listener installed by setData; a null argument keeps the existing one.
     */
    public void setOnItemClickListener(final AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener == null) {
            return;
        } else {
            lv.setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * 移除某个index
     *
     * @param index
     */
    public void removeIndextof(int index) {
        // Out-of-range indexes are ignored, and calling before fileList is set throws. A new
        // adapter is built instead of notifying the old one.
        if (index < 0 || index >= fileList.size()) {
            return;
        }
        fileList.remove(index);
        lv.setAdapter(new MyAdapter(context, fileList));
    }

    /**
     * 隐藏listView的dividerHeight
     */
    public void setDividerHeight() {
        lv.setDivider(null);
        // Requires ll_content to have a background; without one, getBackground() returns null and
        // this throws.
        ll_content.getBackground().setAlpha(0);
    }


    public void setOnAddListener(OnClickListener onClickListener) {
        if (onClickListener == null) {
            return;
        } else {
            iv_add.setOnClickListener(onClickListener);
        }
    }

    /**
     * Accepts View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setAddVisible(int visible) {
        iv_add.setVisibility(visible);
    }

    public int getAddVisible() {
        return iv_add.getVisibility();
    }

}
