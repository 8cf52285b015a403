/*
 * Screen shown after an ID card has been read for Anrong OCR. It lets the user rescan or continue
 * to AuthenticationActivity. It uses the card info and face image held by its IDCardActivity base,
 * and it coordinates with ChooseBindWayActivity through bus events.
 */
package ocr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.ralvalor.safeclient.certcreation.util.OttoUtil;
import com.ralvalor.safeclient.certcreation.util.SharePreferencesUtil;

public class AnrongOCRIDActivity  extends IDCardActivity {

    /**
     * Computed once when the class loads, from the external storage root plus /faceapp.
     */
    static public String dirName = Environment.getExternalStorageDirectory().getAbsolutePath()+"/faceapp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void rescan() {
        super.rescan();
        // After finishing, ClearIDEvent makes ChooseBindWayActivity discard both scanned sides.
        // Its next pass then starts again from the front side.
        finish();
        OttoUtil.postClearID();
    }


    @Override
    public void next() {
        // Nothing happens until the base class has card info.
        if(info != null) {
            // ChooseBindWayActivity subscribes to FinishChooseEvent, so it closes before
            // authentication starts.
            OttoUtil.postFinishChoose();
            int cardType = SharePreferencesUtil.getCurrentDevType(this);
            // The ID number is stored under the current device type, so each device type keeps its
            // own number.
            SharePreferencesUtil.saveIDCardNo(this, cardType,info.getIdNum());
            Intent intent = new Intent(this, AuthenticationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("faceImg", faceImg);
            bundle.putParcelable("IDCardInfo", info);
            intent.putExtras(bundle);
            startActivity(intent);
            OttoUtil.postFinishYishuNFC();
            finish();
        }
    }
}
