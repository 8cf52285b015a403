/*
 * Registered with ARouter under /cert/phone_info, so it can be opened by that path; BaseActivity
 * supplies everything except the title.
 */
package com.ralvalor.safeclient.certcreation.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvalor.safeclient.certcreation.R;

/**
 * 手机号填写
 */
@Route(path = "/cert/phone_info")
public class PhoneInputActivity extends BaseActivity {

    @Override
    protected int getTitleRes() {
        return R.string.cert_creation_phone_input;
    }
}
