package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.os.Bundle;

import com.mellania.R;
import com.mellania.ejianli.MainActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.UtilLog;

/**
 * Entry point for launches from another app. It passes the five user and project extras to a new
 * MainActivity, then closes itself.
 */
public class ThirdAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_app);

        String dhyt_user_id = getIntent().getStringExtra("dhyt_user_id");
        String dhyt_user_key = getIntent().getStringExtra("dhyt_user_key");
        String yt_project_id = getIntent().getStringExtra("yt_project_id");
        String yt_project_key = getIntent().getStringExtra("yt_project_key");
        String rj_user_id = getIntent().getStringExtra("rj_user_id");
        UtilLog.e("TAG", "ThirdAppActivity" + dhyt_user_id + "----" + yt_project_id);

        // Finishes any running MainActivity so the new one starts fresh and reads these extras.
        if (MainActivity.instance != null) {
            MainActivity.instance.finish();
        }
        Intent intent = new Intent(ThirdAppActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("rj_user_id", rj_user_id);
        intent.putExtra("dhyt_user_id", dhyt_user_id);
        intent.putExtra("dhyt_user_key", dhyt_user_key);
        intent.putExtra("yt_project_id", yt_project_id);
        intent.putExtra("yt_project_key", yt_project_key);
        startActivity(intent);
        finish();

    }
}
