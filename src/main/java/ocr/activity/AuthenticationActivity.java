/*
 * Activity whose only own code returns the authentication title string resource through
 * getTitleRes for BaseActivity.
 */
package ocr.activity;

import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.activity.BaseActivity;

/**
 * 身份认证
 */
public class AuthenticationActivity extends BaseActivity {

    @Override
    protected int getTitleRes() {
        return R.string.cert_creation_auth_title;
    }
}
