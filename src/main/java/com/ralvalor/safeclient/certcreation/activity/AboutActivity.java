/*
 * Supplies only its title string; BaseActivity shows it in the shared title bar.
 */
package com.ralvalor.safeclient.certcreation.activity;

import com.ralvalor.safeclient.certcreation.R;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getTitleRes() {
        return R.string.cert_creation_about;
    }
}
