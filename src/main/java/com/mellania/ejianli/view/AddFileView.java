/*
 * A vertical view that holds a caller's files in three thumbnail rows (image, video, audio) plus
 * one attachment list, and lets the user open, select, add and delete entries. setDataType sorts
 * the files into the groups by Util.getFileType and redraws them. After that, new files come back
 * through onActivityResult or the recording dialog into addLocalFile. Deletions move network
 * entries into each group's delete list and their ids into delListIds. Each FileGroup is an inner
 * class that reads the outer context, flags and callbacks, and rebuilds its row from scratch on
 * every refresh; the host must enable adding or deleting with the setXType methods and forward its
 * onActivityResult here.
 */
package com.mellania.ejianli.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.listener.OnAddFileAnotherAddListener;
import com.mellania.ejianli.listener.OnAddFileChangedListener;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.adapter.AfvCallBack;
import com.mellania.ejianli.utils.Util;
import com.mellania.utils.FileChooseUtil;
import com.prironor.photopicker.PhotoPickerActivity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 添加/展示文件的控件，按类型分四组：图片、视频、音频（横向缩略图）和附件（列表）。
 * setDataType 传入全部文件，按 Util.getFileType 分组（1图片 2视频 3音频，其余为附件）。
 * setPicType / setShipinType / setYinpinType 的四个参数：可添加、可删除、可选择、可删除本地新加的文件。
 * 点添加时由本控件启动选择界面，宿主在 onActivityResult 中先交给本控件处理。
 * 删除的网络文件记录在各组的 DeleteNetList 和 delListIds（文件id）中，新加的本地文件在各组的 LocalList 中。
 */
public class AddFileView extends LinearLayout {

    /**
     * Request codes passed to the host activity's startActivityForResult; onActivityResult here
     * reacts only to these three, so a host using the same numbers for its own requests would have
     * those results treated as picks by this view.
     */
    private static final int TO_PICK_PHOTO = 7701;
    private static final int TO_SHIPIN = 7702;
    private static final int TO_FUJIAN = 7703;

    /**
     * 被删除的网络文件的id
     */
    public List<String> delListIds = new ArrayList<>();

    /**
     * Replaced by setDataType; every child view and dialog built afterwards uses whichever context
     * is current.
     */
    private Context context;
    /**
     * Stays null when the context is not an Activity, in which case startForResult does nothing
     * and attachment Uris are not resolved.
     */
    private Activity activity;
    /**
     * Created in this order in the constructor, so the three rows are the first children, ahead of
     * the attachment block.
     */
    private final FileGroup picGroup;
    private final FileGroup shipinGroup;
    private final FileGroup yinpinGroup;

    private LinearLayout ll_fujian;
    private TextView tv_fujian_title;
    private ImageView iv_fujian_add;
    private MyListView lv_fujian;
    /**
     * Files whose type is not 1, 2 or 3, shown by name in lv_fujian; a row's position equals its
     * index in this list.
     */
    private final List<DefineFile> fujianList = new ArrayList<>();
    /**
     * Network attachments removed by long press, kept for the caller to report; removed local
     * attachments are simply dropped.
     */
    private final List<DefineFile> fujianDeleteNetList = new ArrayList<>();
    private boolean isShowFujian;
    private boolean isShowFujianAdd = true;
    private boolean isDelFujian;
    /**
     * Sent to the photo picker as project_name_show on each add.
     */
    private boolean isShowPicProjectName = true;
    /**
     * When set, it takes over every attachment long press, so the built-in delete never runs.
     */
    private AdapterView.OnItemLongClickListener fujianLongClickListener;

    private AfvCallBack afvCallBack;
    private OnAddFileChangedListener changeListener;
    private OnAddFileAnotherAddListener anotherAddListener;

    /**
     * Non-null only while a recording runs; the record button uses this to tell a start tap from a
     * stop tap.
     */
    private MediaRecorder mediaRecorder;

    public AddFileView(Context context) {
        this(context, null);
    }

    public AddFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be assigned before the groups are built, because FileGroup's constructor creates
        // its views with this field.
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        setOrientation(VERTICAL);
        picGroup = new FileGroup(1, "图片");
        shipinGroup = new FileGroup(2, "视频");
        yinpinGroup = new FileGroup(3, "音频");

        // Built after the three groups, so the attachment block sits at the bottom; it stays
        // hidden until setShowFujian(true).
        ll_fujian = new LinearLayout(context);
        ll_fujian.setOrientation(VERTICAL);
        LinearLayout fujianTitle = new LinearLayout(context);
        fujianTitle.setGravity(Gravity.CENTER_VERTICAL);
        tv_fujian_title = newTitle("附件");
        fujianTitle.addView(tv_fujian_title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        iv_fujian_add = new ImageView(context);
        iv_fujian_add.setImageResource(R.drawable.add_change_task);
        fujianTitle.addView(iv_fujian_add, new LayoutParams(Util.dip2px(context, 30), Util.dip2px(context, 30)));
        ll_fujian.addView(fujianTitle);
        lv_fujian = new MyListView(context);
        ll_fujian.addView(lv_fujian);
        ll_fujian.setVisibility(GONE);
        addView(ll_fujian);
        iv_fujian_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                beforeAdd();
                // Any openable file type; the returned Uri is turned into a path in
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startForResult(intent, TO_FUJIAN);
            }
        });
        lv_fujian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DefineFile file = fujianList.get(position);
                // The file is opened by the path or URL kept in mime, and the type passed is
                // recomputed from that same string.
                Util.openFile(context, Util.getFileType(file.mime), file.mime);
            }
        });
        lv_fujian.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A host handler replaces the delete flow entirely and decides the return value.
                if (fujianLongClickListener != null) {
                    return fujianLongClickListener.onItemLongClick(parent, view, position, id);
                }
                // Returning false leaves the long press unhandled when deleting is off.
                if (!isDelFujian) {
                    return false;
                }
                confirmDelete(new Runnable() {
                    @Override
                    public void run() {
                        // Removes by row position, which matches fujianList because refreshFujian
                        // builds the rows from it in order.
                        DefineFile file = fujianList.remove(position);
                        // Only network entries are recorded; one with a null fileId still goes
                        // into fujianDeleteNetList but adds nothing to delListIds.
                        if (!isLocal(file)) {
                            fujianDeleteNetList.add(file);
                            if (file.fileId != null) {
                                delListIds.add(file.fileId);
                            }
                        }
                        refreshFujian();
                    }
                });
                return true;
            }
        });
    }

    private TextView newTitle(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#333333"));
        int pad = Util.dip2px(context, 5);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    /**
     * Any non-null path not starting with http counts as local; a null mime counts as a network
     * file, so deleting it is recorded in the delete lists.
     */
    private static boolean isLocal(DefineFile file) {
        return file.mime != null && !file.mime.startsWith("http");
    }

    private void startForResult(Intent intent, int requestCode) {
        // Without an Activity the pick is skipped, although beforeAdd has already notified the
        // host.
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 告诉宿主是哪个控件发起的选择
     */
    private void beforeAdd() {
        // Both callbacks fire before any picker opens, including the audio dialog, which produces
        // no activity result.
        if (afvCallBack != null) {
            afvCallBack.backPositionAfv();
        }
        if (anotherAddListener != null) {
            anotherAddListener.onAnotherAdd();
        }
    }

    private void confirmDelete(final Runnable delete) {
        // The delete runs only from the positive button; cancelling leaves every list untouched.
        new AlertDialog.Builder(context)
                .setMessage("确定删除该文件？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete.run();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 设置文件：按类型分到各组，showPic / showShipin / showYinpin 为对应的组是否显示
     */
    public void setDataType(Context context, List<DefineFile> list, boolean showPic, boolean showShipin, boolean showYinpin) {
        // The context and activity are replaced, so later pickers start from the caller's Activity
        // even if the view was created with another context.
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Only the shown lists are cleared; deleteNetList, fujianDeleteNetList and delListIds keep
        // earlier deletions until clearData.
        picGroup.files.clear();
        shipinGroup.files.clear();
        yinpinGroup.files.clear();
        fujianList.clear();
        if (list != null) {
            for (DefineFile file : list) {
                // Example: three files whose types come back as 1, 1 and any other value give two
                // image thumbnails and one attachment row.
                switch (Util.getFileType(file.mime)) {
                    case 1:
                        picGroup.files.add(file);
                        break;
                    case 2:
                        shipinGroup.files.add(file);
                        break;
                    case 3:
                        yinpinGroup.files.add(file);
                        break;
                    default:
                        fujianList.add(file);
                        break;
                }
            }
        }
        // refresh applies these flags, so they are set first; the attachment block's visibility
        // comes from setShowFujian instead of a parameter here.
        picGroup.isShow = showPic;
        shipinGroup.isShow = showShipin;
        yinpinGroup.isShow = showYinpin;
        picGroup.refresh();
        shipinGroup.refresh();
        yinpinGroup.refresh();
        refreshFujian();
    }

    public void setPicType(boolean isAdd, boolean isDelete, boolean isSelect, boolean isDeleteLocal) {
        // setType redraws the row, so the add button appears or disappears at once.
        picGroup.setType(isAdd, isDelete, isSelect, isDeleteLocal);
    }

    public void setShipinType(boolean isAdd, boolean isDelete, boolean isSelect, boolean isDeleteLocal) {
        shipinGroup.setType(isAdd, isDelete, isSelect, isDeleteLocal);
    }

    public void setYinpinType(boolean isAdd, boolean isDelete, boolean isSelect, boolean isDeleteLocal) {
        yinpinGroup.setType(isAdd, isDelete, isSelect, isDeleteLocal);
    }

    public void setDelPic(boolean isDelete) {
        // Sets both delete flags without redrawing; the long press reads them when it happens, so
        // no refresh is needed.
        picGroup.isDelete = isDelete;
        picGroup.isDeleteLocal = isDelete;
    }

    public void setDelShiPin(boolean isDelete) {
        // Also sets the audio group, so video and audio deletion are switched together.
        shipinGroup.isDelete = isDelete;
        shipinGroup.isDeleteLocal = isDelete;
        yinpinGroup.isDelete = isDelete;
        yinpinGroup.isDeleteLocal = isDelete;
    }

    /**
     * 附件组是否显示
     */
    public void setShowFujian(boolean isShow) {
        isShowFujian = isShow;
        refreshFujian();
    }

    /**
     * 附件组是否显示添加按钮
     */
    public void setShowFujianAdd(boolean isShow) {
        isShowFujianAdd = isShow;
        refreshFujian();
    }

    /**
     * 附件是否可以长按删除
     */
    public void setDellDetFujian(boolean isDelete) {
        isDelFujian = isDelete;
    }

    public void setDelFuJiian(boolean isDelete) {
        // Same effect as setDellDetFujian; the flag is read only when an attachment is long
        // pressed.
        isDelFujian = isDelete;
    }

    /**
     * 拍照的水印中是否带项目名称
     */
    public void setShowPicProjectName(boolean isShow) {
        isShowPicProjectName = isShow;
    }

    /**
     * 不显示各组的标题文字
     */
    public void setTextPicDismiss() {
        picGroup.tv_title.setVisibility(GONE);
        shipinGroup.tv_title.setVisibility(GONE);
        yinpinGroup.tv_title.setVisibility(GONE);
        tv_fujian_title.setVisibility(GONE);
    }

    /**
     * 图片、视频的第i项长按时执行对应的监听，附件长按时执行fujianLongClick
     */
    public void setLongClickDialg(List<View.OnLongClickListener> picLongClicks,
                                  List<View.OnLongClickListener> videoLongClicks,
                                  AdapterView.OnItemLongClickListener fujianLongClick) {
        // Listeners are matched by row index; an item past the end of its list falls back to the
        // built-in delete, and the audio row gets none.
        picGroup.longClicks = picLongClicks;
        shipinGroup.longClicks = videoLongClicks;
        fujianLongClickListener = fujianLongClick;
        // Rows are redrawn to attach the new listeners; the attachment list needs no redraw
        // because its handler reads the field on each press.
        picGroup.refresh();
        shipinGroup.refresh();
    }

    public void setAfvCallBack(AfvCallBack afvCallBack) {
        this.afvCallBack = afvCallBack;
    }

    public void setChangeListener(OnAddFileChangedListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setOnAddFileAnotherAddListener(OnAddFileAnotherAddListener anotherAddListener) {
        this.anotherAddListener = anotherAddListener;
    }

    public void scrollToLeft() {
        // Scrolls each thumbnail row back to its first item.
        picGroup.hsv.fullScroll(FOCUS_LEFT);
        shipinGroup.hsv.fullScroll(FOCUS_LEFT);
        yinpinGroup.hsv.fullScroll(FOCUS_LEFT);
    }

    public List<DefineFile> getPicList() {
        // These getters hand out the live internal lists, not copies; a caller's changes are not
        // drawn until the next refresh.
        return picGroup.files;
    }

    public List<DefineFile> getShipinList() {
        return shipinGroup.files;
    }

    public List<DefineFile> getYinpinList() {
        return yinpinGroup.files;
    }

    public List<DefineFile> getFujianList() {
        return fujianList;
    }

    public List<DefineFile> getPicLocalList() {
        // Local lists are new lists, built on each call by filtering with isLocal.
        return localOf(picGroup.files);
    }

    public List<DefineFile> getShipinLocalList() {
        return localOf(shipinGroup.files);
    }

    public List<DefineFile> getYinpinLocalList() {
        return localOf(yinpinGroup.files);
    }

    public List<DefineFile> getFujianLocalList() {
        return localOf(fujianList);
    }

    private static List<DefineFile> localOf(List<DefineFile> files) {
        List<DefineFile> local = new ArrayList<>();
        for (DefineFile file : files) {
            if (isLocal(file)) {
                local.add(file);
            }
        }
        return local;
    }

    public List<DefineFile> getPicDeleteNetList() {
        // Network files removed by long press since the last clearData, in removal order.
        return picGroup.deleteNetList;
    }

    public List<DefineFile> getShipinDeleteNetList() {
        return shipinGroup.deleteNetList;
    }

    public List<DefineFile> getYinpinDeleteNetList() {
        return yinpinGroup.deleteNetList;
    }

    public List<DefineFile> getFujianDeleteNetList() {
        return fujianDeleteNetList;
    }

    public boolean haveFujianList() {
        return !fujianList.isEmpty();
    }

    /**
     * 是否有任何文件
     */
    public boolean havaFile() {
        return !picGroup.files.isEmpty() || !shipinGroup.files.isEmpty()
                || !yinpinGroup.files.isEmpty() || !fujianList.isEmpty();
    }

    /**
     * 选中的图片、视频、音频
     */
    public List<DefineFile> getAllSelectFileList() {
        // Collected in image, video, audio order; attachments never appear because they have no
        // select mark.
        List<DefineFile> list = new ArrayList<>();
        for (FileGroup group : new FileGroup[]{picGroup, shipinGroup, yinpinGroup}) {
            for (DefineFile file : group.files) {
                if (file.isSelect) {
                    list.add(file);
                }
            }
        }
        return list;
    }

    /**
     * 图片、视频、音频三组中选中项的下标
     */
    public List<List<Integer>> getAllSelctIndexList() {
        // Always three inner lists, one per row in image, video, audio order; for example,
        // selected images at 0 and 2 with nothing else selected give [[0, 2], [], []].
        List<List<Integer>> list = new ArrayList<>();
        for (FileGroup group : new FileGroup[]{picGroup, shipinGroup, yinpinGroup}) {
            List<Integer> indexes = new ArrayList<>();
            for (int i = 0; i < group.files.size(); i++) {
                if (group.files.get(i).isSelect) {
                    indexes.add(i);
                }
            }
            list.add(indexes);
        }
        return list;
    }

    public void clearData() {
        // Unlike setDataType, this also empties the delete records and delListIds, so a fresh edit
        // starts with nothing to report.
        for (FileGroup group : new FileGroup[]{picGroup, shipinGroup, yinpinGroup}) {
            group.files.clear();
            group.deleteNetList.clear();
            group.refresh();
        }
        fujianList.clear();
        fujianDeleteNetList.clear();
        delListIds.clear();
        refreshFujian();
    }

    private void refreshFujian() {
        // The add icon has its own flag, so it can stay hidden inside a shown block after
        // setShowFujianAdd(false).
        ll_fujian.setVisibility(isShowFujian ? VISIBLE : GONE);
        iv_fujian_add.setVisibility(isShowFujianAdd ? VISIBLE : GONE);
        List<String> names = new ArrayList<>();
        for (DefineFile file : fujianList) {
            // Each row shows the file's name, or else the name Util.splitFileName takes from its
            // path.
            names.add(file.name != null ? file.name : Util.splitFileName(file.mime));
        }
        // A new adapter on each refresh; rows follow fujianList order, which the click handlers
        // rely on.
        lv_fujian.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
    }

    /**
     * 新加一个本地文件到对应的组
     */
    private void addLocalFile(String path) {
        // A null path from a failed resolve or a missing extra is ignored, and no listener is
        // told.
        if (path == null) {
            return;
        }
        DefineFile file = new DefineFile(path);
        // The row is chosen from the path, not from the picker that returned it, so an image
        // picked as an attachment lands in the image row.
        switch (Util.getFileType(path)) {
            case 1:
                picGroup.files.add(file);
                picGroup.refresh();
                break;
            case 2:
                shipinGroup.files.add(file);
                shipinGroup.refresh();
                break;
            case 3:
                yinpinGroup.files.add(file);
                yinpinGroup.refresh();
                break;
            default:
                fujianList.add(file);
                refreshFujian();
                break;
        }
        // Listeners fire once per added file, so a multi-photo pick calls them once for each path.
        if (changeListener != null) {
            changeListener.onChange(path);
        }
        if (afvCallBack != null) {
            afvCallBack.backPositionFile(file);
        }
    }

    /**
     * 宿主的onActivityResult先交给本控件，处理本控件发起的选择
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and empty results change nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case TO_PICK_PHOTO:
                // The photo picker returns its paths as a string list; each one is added and
                // announced separately.
                ArrayList<String> paths = data.getStringArrayListExtra(PhotoPickerActivity.KEY_RESULT);
                if (paths != null) {
                    for (String path : paths) {
                        addLocalFile(path);
                    }
                }
                break;
            case TO_SHIPIN:
                // The video recorder hands back one path under filePath.
                addLocalFile(data.getStringExtra("filePath"));
                break;
            case TO_FUJIAN:
                Uri uri = data.getData();
                // The Uri is resolved to a file path through FileChooseUtil, which needs the
                // Activity.
                if (uri != null && activity != null) {
                    addLocalFile(FileChooseUtil.getInstance(activity).getChooseFileResultPath(uri));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 录音：开始后再点结束，录好的文件加到音频组
     */
    private void showRecordDialog() {
        // Falls back to the internal cache when getExternalCacheDir gives no directory.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // One output file per dialog, named by the current time to the second with an .amr suffix.
        final File file = new File(dir, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".amr");
        // The positive button gets a null listener here and is rewired after show, because a
        // builder listener would close the dialog on the first tap.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("录音")
                .setMessage("点击开始录音")
                .setPositiveButton("开始", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stopRecord();
                        file.delete();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        stopRecord();
                        file.delete();
                    }
                })
                .create();
        // Outside touches are ignored so a running recording is not dropped by accident; back
        // still goes through the cancel listener, which stops the recorder and deletes the file.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // getButton returns the button only once the dialog is shown, so this must follow
        // dialog.show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap starts recording and relabels the button; the second, with
                // mediaRecorder set, stops, closes and adds the file.
                if (mediaRecorder == null) {
                    try {
                        mediaRecorder = new MediaRecorder();
                        // MediaRecorder needs source, then format, then encoder and output file
                        // before prepare; any other order throws IllegalStateException.
                        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        mediaRecorder.setOutputFile(file.getAbsolutePath());
                        mediaRecorder.prepare();
                        mediaRecorder.start();
                        dialog.setMessage("正在录音...");
                        ((TextView) v).setText("结束");
                    } catch (IOException | RuntimeException e) {
                        // Any start failure releases the recorder and closes the dialog.
                        e.printStackTrace();
                        stopRecord();
                        dialog.dismiss();
                    }
                } else {
                    stopRecord();
                    dialog.dismiss();
                    // Only an output file that exists is added.
                    if (file.exists()) {
                        addLocalFile(file.getAbsolutePath());
                    }
                }
            }
        });
    }

    private void stopRecord() {
        if (mediaRecorder != null) {
            try {
                // stop throws when too little was recorded; release still runs, and the field is
                // cleared so the next tap starts fresh.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * 一组横向排列的缩略图（图片、视频或音频），最后是添加按钮
     */
    private class FileGroup {
        /**
         * 1 image, 2 video, 3 audio; it selects how thumbnails are drawn, what a tap does and
         * which picker add opens.
         */
        final int fileType;
        /**
         * Files in this row in display order; itemView indexes into this list.
         */
        final List<DefineFile> files = new ArrayList<>();
        final List<DefineFile> deleteNetList = new ArrayList<>();
        final LinearLayout ll_group;
        final TextView tv_title;
        final HorizontalScrollView hsv;
        final LinearLayout ll_items;
        /**
         * isShow and isAdd drive refresh; isDelete allows deleting any item, isDeleteLocal only
         * local ones, and isSelect turns taps into check toggles.
         */
        boolean isShow, isAdd, isDelete, isSelect, isDeleteLocal;
        /**
         * Per-index long-press handlers from setLongClickDialg, or null for none.
         */
        List<View.OnLongClickListener> longClicks;

        FileGroup(int fileType, String title) {
            this.fileType = fileType;
            ll_group = new LinearLayout(context);
            ll_group.setOrientation(VERTICAL);
            tv_title = newTitle(title);
            ll_group.addView(tv_title);
            hsv = new HorizontalScrollView(context);
            hsv.setHorizontalScrollBarEnabled(false);
            ll_items = new LinearLayout(context);
            ll_items.setOrientation(HORIZONTAL);
            hsv.addView(ll_items);
            ll_group.addView(hsv);
            ll_group.setVisibility(GONE);
            // The group adds itself to the outer view while it is being constructed.
            addView(ll_group);
        }

        void setType(boolean isAdd, boolean isDelete, boolean isSelect, boolean isDeleteLocal) {
            this.isAdd = isAdd;
            this.isDelete = isDelete;
            this.isSelect = isSelect;
            this.isDeleteLocal = isDeleteLocal;
            refresh();
        }

        void refresh() {
            ll_group.setVisibility(isShow ? VISIBLE : GONE);
            // Every item view is rebuilt from files, so selections and deletions show only after
            // refresh.
            ll_items.removeAllViews();
            // Items are 60dp squares with a 5dp right gap, and the add button, placed last, uses
            // the same size.
            int size = Util.dip2px(context, 60);
            int margin = Util.dip2px(context, 5);
            for (int i = 0; i < files.size(); i++) {
                ll_items.addView(itemView(i, size), itemParams(size, margin));
            }
            if (isAdd) {
                ImageView add = new ImageView(context);
                add.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                add.setImageResource(R.drawable.add_change_task);
                add.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        add();
                    }
                });
                ll_items.addView(add, itemParams(size, margin));
            }
        }

        private LayoutParams itemParams(int size, int margin) {
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = margin;
            return params;
        }

        /**
         * index is fixed when the view is built; the refresh after every change keeps it in line
         * with files.
         */
        private View itemView(final int index, int size) {
            final DefineFile file = files.get(index);
            FrameLayout item = new FrameLayout(context);
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Images load through Glide from their path or URL; local videos get a frame
            // thumbnail; network videos and all audio use fixed drawables.
            if (fileType == 1) {
                Glide.with(context).load(file.mime).placeholder(R.drawable.picture_suoluetu)
                        .error(R.drawable.picture_suoluetu).centerCrop().into(iv);
            } else if (fileType == 2 && isLocal(file)) {
                iv.setImageBitmap(ThumbnailUtils.createVideoThumbnail(file.mime, MediaStore.Images.Thumbnails.MINI_KIND));
            } else if (fileType == 2) {
                iv.setImageResource(R.drawable.picture_suoluetu);
            } else {
                iv.setImageResource(R.drawable.luyin_suoluetu);
            }
            item.addView(iv, new FrameLayout.LayoutParams(size, size));
            // The check mark is a third of the item's size, pinned top right, and drawn from
            // file.isSelect.
            if (isSelect) {
                ImageView check = new ImageView(context);
                check.setImageResource(file.isSelect ? R.drawable.checked : R.drawable.uncheck);
                item.addView(check, new FrameLayout.LayoutParams(size / 3, size / 3, Gravity.TOP | Gravity.RIGHT));
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In select mode a tap only flips the mark, and nothing is opened.
                    if (isSelect) {
                        file.isSelect = !file.isSelect;
                        refresh();
                    } else if (fileType == 1) {
                        // The viewer gets every path in the row plus the tapped index, so it can
                        // page through all the images starting at this one.
                        List<String> paths = new ArrayList<>();
                        for (DefineFile f : files) {
                            paths.add(f.mime);
                        }
                        Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("imgPath", (Serializable) paths);
                        bundle.putInt("startIndex", index);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        // Videos and audio open through Util.openFile with the row's type.
                        Util.openFile(context, fileType, file.mime);
                    }
                }
            });
            item.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A host listener for this index takes precedence over deleting.
                    if (longClicks != null && index < longClicks.size()) {
                        return longClicks.get(index).onLongClick(v);
                    }
                    // Deleting is allowed for any file when isDelete is set, or only for local
                    // files when just isDeleteLocal is.
                    if (!(isDelete || (isDeleteLocal && isLocal(file)))) {
                        return false;
                    }
                    confirmDelete(new Runnable() {
                        @Override
                        public void run() {
                            // Removed by the captured object rather than by index.
                            files.remove(file);
                            if (!isLocal(file)) {
                                deleteNetList.add(file);
                                if (file.fileId != null) {
                                    delListIds.add(file.fileId);
                                }
                            }
                            refresh();
                        }
                    });
                    return true;
                }
            });
            return item;
        }

        private void add() {
            beforeAdd();
            if (fileType == 1) {
                // Photo picker with the camera shown, capped at 9 images per pick.
                Intent intent = new Intent(context, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                intent.putExtra("max_num", 9);
                intent.putExtra("project_name_show", isShowPicProjectName);
                startForResult(intent, TO_PICK_PHOTO);
            } else if (fileType == 2) {
                // The recorder activity's result comes back under TO_SHIPIN.
                startForResult(new Intent(context, BaseVideoRecordActivity.class), TO_SHIPIN);
            } else {
                // Audio is recorded in place through a dialog, so no activity result follows.
                showRecordDialog();
            }
        }
    }
}
