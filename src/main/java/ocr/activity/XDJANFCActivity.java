/*
 * Activity whose only own code returns the NFC title string resource through getTitleRes for
 * BaseActivity.
 */
package ocr.activity;

import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.activity.BaseActivity;

/**
 * NFC读取证件
 */
public class XDJANFCActivity extends BaseActivity {

    @Override
    protected int getTitleRes() {
        return R.string.cert_creation_nfc_title;
    }
}
