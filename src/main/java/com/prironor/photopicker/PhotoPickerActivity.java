/*
 * Lets the user pick gallery images or take a new photo, and returns their paths to the caller.
 * onCreate reads the options, fills mPhotoLists from the media store, and wires a three-column
 * grid whose PhotoAdapter shifts every index by one when the camera cell is shown. A tap either
 * returns at once in single mode, or toggles the path in mSelectList in multi mode, and the commit
 * button and the numbered marks are redrawn from that list. The camera flow runs openCamera, then
 * onActivityResult, then an optional watermark, then returnCameraPhoto. Every exit with a result
 * ends in returnData, and the static instance exposes the loaded list while this screen lives.
 */
package com.prironor.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.prironor.photopicker.beans.Photo;
import com.prironor.photopicker.imgshow.ImageGralleryPagerActivity;
import com.prironor.photopicker.utils.OtherUtils;
import com.prironor.photopicker.utils.SpUtils;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.prironor.photopicker.utils.WaterStainUtills;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：列出相册中的图片（最新的在前），可选在第一格拍照。
 * extras: "select_mode" 0 单选（点一张即返回），1 多选；"max_num" 多选时最多张数（默认9）；
 * "is_show_camera" 是否显示拍照；"water_show" 拍的照片是否加水印（默认加），
 * "project_name_show" 水印中是否带项目名称（默认带）。
 * 结果：RESULT_OK，"picker_result" 为选中图片路径的ArrayList<String>。
 * 点图片进入大图预览（ImageGralleryPagerActivity，读取instance的图片列表）。
 */
public class PhotoPickerActivity extends Activity {

    public static final String KEY_RESULT = "picker_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    /**
     * Request code that onActivityResult matches, so results of any other request are ignored.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * 当前的选择界面，供大图预览读取图片列表
     */
    public static PhotoPickerActivity instance;

    private GridView gv_photo;
    private TextView tv_base_title;
    private TextView tv_commit;

    private int selectMode;
    private int maxNum;
    private boolean isShowCamera;
    private boolean waterShow;
    private boolean projectNameShow;

    /**
     * Newest first and filled once in onCreate; the same list object is handed out by
     * getmPhotoLists.
     */
    private final List<Photo> mPhotoLists = new ArrayList<>();
    /**
     * Paths in tap order. That order is both the order returned to the caller and the number drawn
     * on each cell's mark.
     */
    private final ArrayList<String> mSelectList = new ArrayList<>();
    /**
     * The file the camera app writes into. Its path is saved in onSaveInstanceState, so
     * onActivityResult can still find it if the activity was recreated while the camera was in
     * front.
     */
    private File mTmpFile;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("mTmpFile") != null) {
            mTmpFile = new File(savedInstanceState.getString("mTmpFile"));
        }
        setContentView(R.layout.activity_photo_picker);
        // Cleared in onDestroy only while it still points at this activity.
        instance = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        Intent intent = getIntent();
        // Multi select is the default when the caller passes no mode.
        selectMode = intent.getIntExtra("select_mode", MODE_MULTI);
        isShowCamera = intent.getBooleanExtra("is_show_camera", false);
        waterShow = intent.getBooleanExtra("water_show", true);
        projectNameShow = intent.getBooleanExtra("project_name_show", true);
        // max_num comes as an int, and from some screens as text such as "1"
        Object max = intent.getExtras() == null ? null : intent.getExtras().get("max_num");
        // Defaults to 9. An Integer or numeric text overrides it: "3" gives 3, while "abc" is
        // printed and leaves 9. A value of 0 or less blocks every multi selection, because size >=
        // maxNum holds at once.
        maxNum = 9;
        if (max instanceof Integer) {
            maxNum = (Integer) max;
        } else if (max instanceof String) {
            try {
                maxNum = Integer.parseInt((String) max);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        gv_photo = (GridView) findViewById(R.id.gv_photo);
        tv_base_title = (TextView) findViewById(R.id.tv_base_title);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_base_title.setText("选择图片");
        findViewById(R.id.ll_base_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only multi mode needs a commit button; single mode returns on the first tap.
        tv_commit.setVisibility(selectMode == MODE_MULTI ? View.VISIBLE : View.GONE);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked as well as disabled, so an empty list is never returned from here.
                if (!mSelectList.isEmpty()) {
                    returnData(mSelectList);
                }
            }
        });
        // Runs after tv_commit is found and maxNum is parsed. With nothing picked it shows 0 of
        // maxNum and stays disabled.
        refreshCommit();

        // Synchronous query on the main thread; it must finish before the adapter is built,
        // because the adapter reads mPhotoLists directly.
        loadPhotos();
        adapter = new PhotoAdapter();
        gv_photo.setNumColumns(3);
        gv_photo.setAdapter(adapter);
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the camera cell only when isShowCamera is set.
                if (isShowCamera && position == 0) {
                    openCamera();
                    return;
                }
                // getItem already applies the one-cell offset for the camera cell.
                Photo photo = (Photo) adapter.getItem(position);
                if (selectMode == MODE_SINGLE) {
                    ArrayList<String> result = new ArrayList<>();
                    result.add(photo.getPath());
                    returnData(result);
                } else {
                    toggle(photo);
                }
            }
        });
        gv_photo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The camera cell has no preview; returning false leaves the long press unhandled.
                if (isShowCamera && position == 0) {
                    return false;
                }
                Intent preview = new Intent(PhotoPickerActivity.this, ImageGralleryPagerActivity.class);
                // startIndex is an index into mPhotoLists, not the grid position: with the camera
                // cell, grid position 5 is list item 4, so 4 is sent. indexOf goes through
                // Photo.equals, so it finds the first photo with that path.
                preview.putExtra("startIndex", mPhotoLists.indexOf(adapter.getItem(position)));
                startActivity(preview);
                return true;
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTmpFile != null) {
            outState.putString("mTmpFile", mTmpFile.getAbsolutePath());
        }
    }

    /**
     * 从媒体库读取图片，按添加时间倒序
     */
    private void loadPhotos() {
        // Cleared first so a repeated load doesn't add rows twice.
        mPhotoLists.clear();
        Cursor cursor = null;
        try {
            // The projection order fixes column 0 as _ID and column 1 as DATA, which the loop
            // reads by index.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows with no path, or whose file is gone from disk, are skipped, so every listed
                // Photo points to an existing file.
                if (path != null && new File(path).exists()) {
                    mPhotoLists.add(new Photo(cursor.getInt(0), path));
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Photo> getmPhotoLists() {
        return mPhotoLists;
    }

    private void toggle(Photo photo) {
        // Toggles by path. With maxNum 3 and three paths picked, tapping a fourth shows the toast
        // and returns without a redraw. Tapping a picked one removes it, and the marks of later
        // picks renumber down by one.
        if (mSelectList.contains(photo.getPath())) {
            mSelectList.remove(photo.getPath());
        } else if (mSelectList.size() >= maxNum) {
            Toast.makeText(this, "最多只能选择" + maxNum + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelectList.add(photo.getPath());
        }
        refreshCommit();
        // A full redraw is needed because every mark's number depends on its index in mSelectList.
        adapter.notifyDataSetChanged();
    }

    private void refreshCommit() {
        tv_commit.setText("完成(" + mSelectList.size() + "/" + maxNum + ")");
        tv_commit.setEnabled(!mSelectList.isEmpty());
    }

    private void openCamera() {
        // The new photo is added to the picks, so it needs a free slot: with maxNum 9 and 8
        // picked, the camera opens and 9 paths come back.
        if (selectMode == MODE_MULTI && mSelectList.size() >= maxNum) {
            Toast.makeText(this, "最多只能选择" + maxNum + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no camera app, a toast is shown instead of starting an intent that nothing can
        // handle.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有系统相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // Assigned before the camera starts, so a state save during capture includes the path.
        mTmpFile = OtherUtils.createFile(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", mTmpFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request is handled here.
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // On cancel, or when nothing was written, the placeholder file is deleted and the grid
        // stays open.
        if (resultCode != RESULT_OK || mTmpFile == null || !mTmpFile.exists()) {
            if (mTmpFile != null) {
                mTmpFile.delete();
            }
            return;
        }
        // Without a watermark, the camera's own file is returned as is.
        if (!waterShow) {
            returnCameraPhoto(mTmpFile.getAbsolutePath());
            return;
        }
        // 拍摄人、拍摄时间（和项目名称）水印，写到新的文件后返回
        SpUtils sp = SpUtils.getInstance(this);
        String userName = sp.getString("user_name", "");
        // The project name is left blank when the caller turned it off.
        String projectName = projectNameShow ? sp.getString(SpUtils.PROJECT_NAME, "") : "";
        // The callback's success receives realPath, the path that is returned. It is posted with
        // runOnUiThread, so returnCameraPhoto and finish always run on the main thread, whichever
        // thread calls success.
        WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
            @Override
            public void success(final String realPath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        returnCameraPhoto(realPath);
                    }
                });
            }
        }, mTmpFile.getAbsolutePath(), this, "", userName, projectName);
    }

    /**
     * 拍的照片加到已选的图片中一起返回
     */
    private void returnCameraPhoto(String path) {
        // Asks the media scanner to index the new file, so it appears in the gallery and in the
        // next picker.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        ArrayList<String> result = new ArrayList<>();
        // In single mode only the new photo is returned; in multi mode it goes after the earlier
        // picks.
        if (selectMode == MODE_MULTI) {
            result.addAll(mSelectList);
        }
        result.add(path);
        returnData(result);
    }

    /**
     * Every caller passes at least one path, so a RESULT_OK result is never empty.
     */
    private void returnData(ArrayList<String> result) {
        Intent data = new Intent();
        data.putStringArrayListExtra(KEY_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps an older picker's destroy from clearing a newer picker that has already set
        // instance.
        if (instance == this) {
            instance = null;
        }
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the camera when it is shown.
            return mPhotoLists.size() + (isShowCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // With the camera cell, position 0 has no Photo and the rest shift by one: position 3
            // gives mPhotoLists.get(2).
            return isShowCamera ? (position == 0 ? null : mPhotoLists.get(position - 1)) : mPhotoLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are grid positions, not media-store ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Square cells a third of the grid wide: a width of 1080 gives 360. Before layout the
            // width is 0, so 300 is used.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 300;
            // A new cell is built on every call and convertView is never reused, so no old image
            // or mark carries over.
            FrameLayout item = new FrameLayout(PhotoPickerActivity.this);
            item.setLayoutParams(new AbsListView.LayoutParams(size, size));
            if (isShowCamera && position == 0) {
                TextView camera = new TextView(PhotoPickerActivity.this);
                camera.setText("拍摄照片");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.DKGRAY);
                camera.setTextColor(Color.WHITE);
                item.addView(camera, new FrameLayout.LayoutParams(size, size));
                return item;
            }
            Photo photo = (Photo) getItem(position);
            ImageView iv = new ImageView(PhotoPickerActivity.this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(iv, new FrameLayout.LayoutParams(size, size));
            Glide.with(getApplicationContext()).load(new File(photo.getPath())).centerCrop().into(iv);
            if (selectMode == MODE_MULTI) {
                TextView mark = new TextView(PhotoPickerActivity.this);
                boolean selected = mSelectList.contains(photo.getPath());
                // Shows the 1-based place in mSelectList, so the third pick shows "3"; unpicked
                // cells get an empty mark.
                mark.setText(selected ? String.valueOf(mSelectList.indexOf(photo.getPath()) + 1) : "");
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(selected ? 0xff2f8cf2 : 0x66000000);
                // The mark is a fifth of the cell (360 gives 72), pinned to the top-right corner.
                int markSize = size / 5;
                item.addView(mark, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.RIGHT));
            }
            return item;
        }
    }
}
