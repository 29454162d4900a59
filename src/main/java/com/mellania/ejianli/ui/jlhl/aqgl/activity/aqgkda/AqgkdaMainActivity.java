package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgkda;

import com.mellania.ejianli.ui.BaseActivity;

/**
 * Has no members of its own; everything comes from BaseActivity.
 */
public class AqgkdaMainActivity extends BaseActivity {
}
