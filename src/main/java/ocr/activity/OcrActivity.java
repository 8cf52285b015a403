/*
 * Activity whose only own code returns the OCR title string resource through getTitleRes for
 * BaseActivity.
 */
package ocr.activity;

import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.activity.BaseActivity;

/**
 * 拍照识别证件
 */
public class OcrActivity extends BaseActivity {

    @Override
    protected int getTitleRes() {
        return R.string.cert_creation_ocr_title;
    }
}
