/*
 * Shows the ID-card details passed in the launching intent so the user can confirm them, with one
 * button to rescan and one to continue. The "identify_info" IDCardInfo extra fills a single
 * formatted text view, and the "faceImg" string extra is kept next to it in a protected field.
 */
package ocr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.activity.BaseActivity;

import ocr.bean.IDCardInfo;

/**
 * 确认证件信息
 */
public class IDCardActivity extends BaseActivity {

    /**
     * Null when the intent carries no "identify_info" extra, and set back to null by rescan.
     */
    protected IDCardInfo info;
    protected String faceImg;

    @Override
    protected int getTitleRes() {
        return R.string.cert_creation_id_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);
        info = getIntent().getParcelableExtra("identify_info");
        faceImg = getIntent().getStringExtra("faceImg");
        if (info != null) {
            // Any sex value other than 1, including the unset 0, is shown as female. The eight
            // values fill cert_creation_id_card_info in this order: name, sex, birth date, nation,
            // address, ID number, issuing office and validity.
            String sex = getString(info.getSex() == 1 ? R.string.cert_creation_male : R.string.cert_creation_female);
            ((TextView) findViewById(R.id.id_card_text)).setText(getString(R.string.cert_creation_id_card_info,
                    info.getName(), sex, info.getBirthDate(), info.getNation(), info.getAddr(),
                    info.getIdNum(), info.getIssueOffice(), info.getValidDate()));
        }
        findViewById(R.id.btn_rescan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rescan();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    public void rescan() {
        info = null;
    }

    @Override
    public void next() {
    }
}
