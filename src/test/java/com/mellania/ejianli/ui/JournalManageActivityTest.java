package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 39: a chief supervisor opens the diaries (InProjectDetails tile 8) and goes to his own diary. */
public class JournalManageActivityTest extends AppTest {

    @Test
    public void chiefSupervisorOpensHisOwnDiary() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("level", "4");
        sp.save("user_id", "11");
        sp.save("user_name", "王总监");
        sp.save("unit_id", "7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JournalManageActivity.class).putExtra("module", 1);
        JournalManageActivity activity = Robolectric.buildActivity(JournalManageActivity.class, intent).setup().get();
        ListView entries = (ListView) activity.findViewById(R.id.lv_base_listview);
        assertEquals(3, entries.getAdapter().getCount());
        assertEquals("我的日记", ((TextView) entries.getAdapter().getView(1, null, entries).findViewById(R.id.tv)).getText().toString());

        entries.performItemClick(null, 1, 0);
        Intent diary = shadowOf(activity).getNextStartedActivity();
        assertEquals(JournalListActivity.class.getName(), diary.getComponent().getClassName());
        assertEquals("11", diary.getStringExtra("lookUserId"));
        assertEquals("7", diary.getStringExtra("lookUserUnitId"));
        assertEquals(1, diary.getIntExtra("module", 0));
    }
}
