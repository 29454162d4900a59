/*
 * Sets the reminder template and title on the launching intent before the inherited list screen
 * reads them.
 */
package com.mellania.ejianli.base.project;

import android.os.Bundle;

import com.mellania.ejianli.base.project.testblock.RemindListActivity;

/**
 * Reminder list opened from the two icons of TestBlockReminderActivity. The "type" extra picks the
 * kind of test block: "1" is the standard-curing (标养) block, template 1, and "2" is the block
 * whose expiry follows the outdoor temperature, template 2. The list itself is RemindListActivity's,
 * which reads "templateId" and "name" from the extras, so they are filled in before it starts.
 */
public class BiaoYangRemindActivity extends RemindListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any value other than "2", including a missing extra that reads as null, takes the else
        // branch and gets template 1.
        String type = getIntent().getStringExtra("type");
        if ("2".equals(type)) {
            getIntent().putExtra("templateId", 2);
            getIntent().putExtra("name", "温度提醒");
        } else {
            getIntent().putExtra("templateId", 1);
            getIntent().putExtra("name", "标养提醒");
        }
        // putExtra changes the activity's own intent, so the parent's onCreate sees these values
        // when it calls getIntent().
        super.onCreate(savedInstanceState);
    }
}
