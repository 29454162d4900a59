package com.mellania.ejianli.ui.ebim.activity;

import com.mellania.ejianli.ui.BaseActivity;

/**
 * Adds no layout or behaviour to BaseActivity.
 */
public class PlanDecActivity extends BaseActivity{
}
