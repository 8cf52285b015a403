/*
 * Relies on BaseActivity for layout and bus registration and adds only the basic-info title
 * resource.
 */
package com.ralvalor.safeclient.certcreation.activity;

import com.ralvalor.safeclient.certcreation.R;

/**
 * 基本信息填写
 */
public class BasicInfoActivity extends BaseActivity {

    @Override
    protected int getTitleRes() {
        return R.string.cert_creation_basic_info;
    }
}
