// Stand-in screen for the picker of PictureSelector 1.x (not served by any registry): it asks the
// system picker (ACTION_GET_CONTENT on image/* or video/*) for items of the device's media store,
// turns each returned uri into a file path and hands them to PictureConfig. It has no view of its
// own. Must be declared in AndroidManifest.xml.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    public static final String EXTRA_TYPE = "picture_type";
    public static final String EXTRA_SELECT_MODE = "picture_select_mode";
    private static final int REQUEST_PICK = 0x2011;
    private static final String TAG = "PictureSelector";

    private int type;
    private int selectMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(EXTRA_TYPE, FunctionOptions.TYPE_IMAGE);
        selectMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, FunctionOptions.MODE_MULTIPLE);
        if (savedInstanceState != null) {
            return;
        }
        // Picking is left to the system's ACTION_GET_CONTENT screen, while the library shows its
        // own grid of the device's media with a camera tile.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType(type == FunctionOptions.TYPE_VIDEO ? "video/*" : "image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectMode != FunctionOptions.MODE_SINGLE);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no picker on this device", e);
            // With no picker on the device, the screen closes without calling
            // PictureConfig.onSelected, so the caller hears nothing back.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        List<LocalMedia> medias = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                String path = toPath(uri);
                if (path != null) {
                    medias.add(new LocalMedia(path, type));
                }
            }
        }
        finish();
        PictureConfig.getInstance().onSelected(medias, selectMode);
    }

    /**
     * 媒体库中有文件路径时直接用, 否则把内容复制到缓存目录
     */
    private String toPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0) {
                    String data = cursor.getString(dataIndex);
                    if (data != null && new File(data).exists()) {
                        return data;
                    }
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex);
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "query " + uri, e);
        }
        if (name == null) {
            name = System.currentTimeMillis() + (type == FunctionOptions.TYPE_VIDEO ? ".mp4" : ".jpg");
        }
        // Items without a readable file path are copied into the app's cache, while the library
        // lists media-store files and returns their own paths.
        File dir = new File(getCacheDir(), "picture_selector");
        dir.mkdirs();
        File target = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "copy " + uri, e);
            return null;
        }
    }
}
