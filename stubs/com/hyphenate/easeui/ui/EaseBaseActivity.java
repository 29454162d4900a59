// Stands in for com.hyphenate.easeui.ui.EaseBaseActivity of the EaseUI source module (never
// published as an artifact): the androidx FragmentActivity the chat screens extend.
package com.hyphenate.easeui.ui;

import androidx.fragment.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {
}
