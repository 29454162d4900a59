/*
 * Requests Android runtime permissions for an Activity and reports the outcome through
 * OnPermission. request first checks which of the collected permissions are missing and answers at
 * once when none are. Otherwise it adds a headless PermissionFragment that carries the full list
 * in its arguments and the callback in a field. The fragment calls requestPermissions in onCreate,
 * splits the result into granted and denied lists, calls back, and removes itself.
 */
package com.mellania.xxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.prironor.photopicker.utils.xxpermissions.OnPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态权限申请：XXPermissions.with(activity).permission(...).request(callback)。
 * 已经授予的权限不再申请；其余交给一个无界面的 Fragment 调用 requestPermissions，
 * 结果回来后回调 OnPermission：全部授予 hasPermission(granted, true)，
 * 部分授予先 hasPermission(granted, false) 再 noPermission(denied, quick)，
 * quick 表示被拒绝的权限里有被永久拒绝(不再询问)的。
 */
public final class XXPermissions {

    private static final String FRAGMENT_TAG = "xxpermissions_fragment";

    private final Activity mActivity;
    /**
     * Filled by permission(); duplicates are kept and all of them are passed to the request.
     */
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        List<String> denied = getDeniedPermissions(mActivity, mPermissions);
        if (denied.isEmpty()) {
            callback.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        Bundle bundle = new Bundle();
        // The whole list is requested, including permissions already granted, so those come back
        // in the granted list.
        bundle.putStringArrayList(PermissionFragment.KEY_PERMISSIONS, new ArrayList<>(mPermissions));
        fragment.setArguments(bundle);
        // The callback lives only in this field, not in the arguments, so it is lost if the
        // fragment is recreated.
        fragment.mCallback = callback;
        FragmentManager manager = mActivity.getFragmentManager();
        // The commit runs later on the main thread, so onCreate and the system dialog follow after
        // request returns; allowing state loss lets request run even after the Activity has saved
        // its state.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * 是否已经授予了全部权限
     */
    public static boolean hasPermission(Context context, String... permissions) {
        // With no permissions passed, the list is empty and the result is true.
        return getDeniedPermissions(context, Arrays.asList(permissions)).isEmpty();
    }

    /**
     * 跳转到本应用的系统设置页面，让用户手动授予被永久拒绝的权限
     */
    public static void startPermissionActivity(Context context, List<String> denied) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            // Starting an Activity from a non-Activity context needs a new task, otherwise the
            // platform refuses the launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static List<String> getDeniedPermissions(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        // Below API level M, permissions are granted at install time, so none are reported as
        // denied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return denied;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * 无界面的 Fragment，负责发起申请并接收结果，结果回调后自行移除
     */
    public static final class PermissionFragment extends Fragment {

        static final String KEY_PERMISSIONS = "permissions";
        private static final int REQUEST_CODE = 0x5A;

        OnPermission mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            List<String> permissions = getArguments().getStringArrayList(KEY_PERMISSIONS);
            if (mCallback == null || permissions == null) {
                // 页面重建后没有回调可交付，直接移除
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mCallback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            for (int i = 0; i < permissions.length; i++) {
                // A missing result counts as denied. If the system returns empty arrays, neither
                // callback runs and the fragment just removes itself.
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    // 被拒绝且系统不再弹出说明，即用户选择了“不再询问”
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        quick = true;
                    }
                }
            }
            OnPermission callback = mCallback;
            // Cleared before calling out, so a repeated result cannot deliver twice.
            mCallback = null;
            // hasPermission runs before noPermission when both apply; its second argument is true
            // only when nothing was denied.
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.noPermission(denied, quick);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
