package ocr.activity;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import com.aircert.BusProvider;
import com.ralvalor.a3rdplugin.demo.event.*;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.*;
import com.ralvalor.safeclient.certcreation.activity.BasicInfoActivity;
import com.ralvalor.safeclient.certcreation.event.ClearIDEvent;
import com.ralvalor.safeclient.certcreation.util.IntentUtil;
import java.time.Duration;
import java.util.List;
import ocr.bean.IDCardInfo;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ChooseBindWayActivityTest {
    AppConfig c = AppConfig.getInstance();
    int p = c.getProject(), o = c.getOcrCompany(), n = c.getNfcCompany();
    ActivityController<ChooseBindWayActivity> ac;
    ChooseBindWayActivity a;

    @After public void restore() { c.setProject(p); c.setOcrCompany(o); c.setNfcCompany(n); ac.destroy(); }

    void start(int project, int ocr) {
        if (ac != null) ac.destroy();
        c.setProject(project); c.setOcrCompany(ocr);
        Intent i = ChooseBindWayActivity.buildIntent(getApplication(), "face");
        IntentUtil.putPhone(IntentUtil.putInfo(i, CryptoDevType.DEV_TYPE_Chip, "c1"), "138000");
        a = (ac = Robolectric.buildActivity(ChooseBindWayActivity.class, i).setup()).get();
    }

    Intent next() { return shadowOf(a).getNextStartedActivity(); }
    void click(int id) { a.findViewById(id).performClick(); }
    void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }
    int v(int id) { return a.findViewById(id).getVisibility(); }
    void vis(String s) { assertEquals(s, v(R.id.iv_ocr) + " " + v(R.id.iv_nfc) + " " + v(R.id.iv_manual_input)); }
    String msg() { return "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage(); }
    void scan(int side) { Intent i = next(); assertEquals("com.anrongtec.ocr" + side, i.getPackage() + i.getIntExtra("side", 0)); }
    void head(String sex) { BusProvider.post(new IDCardHeadResult("张三", sex, "19900101", "汉", "北京", "1101")); }
    void tail() { BusProvider.post(new IDCardTailResult("公安", "2030")); }
    IDCardInfo card() { return is(AnrongOCRIDActivity.class).getParcelableExtra("identify_info"); }

    Intent is(Class<?> k) {
        Intent i = next();
        assertEquals(k.getName() + " face", i.getComponent().getClassName() + " " + i.getStringExtra("faceImg"));
        return i;
    }

    void anrong(String ver) {
        PackageInfo pi = new PackageInfo(); pi.packageName = "com.anrongtec.ocr"; pi.versionName = ver;
        shadowOf(getApplication().getPackageManager()).installPackage(pi);
    }

    void basic() {
        Intent i = is(BasicInfoActivity.class);
        assertEquals("DEV_TYPE_Chip c1 138000", IntentUtil.getCardType(i) + " " + IntentUtil.getCardNum(i) + " " + IntentUtil.getPhone(i));
    }

    @Test public void ocrScansBothSidesToConfirmation() {
        start(0, 2); anrong("1.10"); click(R.id.img_ocr);
        scan(1);
        head("男");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(1999); assertNull(next());
        idle(1); scan(2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tail(); IDCardInfo k = card();
        assertEquals("张三 1 19900101 汉 北京 1101 公安 2030", k.getName() + " " + k.getSex() + " " + k.getBirthDate() + " "
                + k.getNation() + " " + k.getAddr() + " " + k.getIdNum() + " " + k.getIssueOffice() + " " + k.getValidDate());
    }

    @Test public void entriesFollowOcrCompanyAndProject() {
        start(5, 3); vis("8 0 0");
        click(R.id.img_manual_input); basic();
        start(0, 2); vis("0 8 8");
    }

    @Test public void nfcCompanies() {
        start(0, 0); c.setNfcCompany(0); click(R.id.img_nfc);
        is(XDJANFCActivity.class);
        c.setNfcCompany(1); click(R.id.txt_nfc);
        c.setNfcCompany(2); click(R.id.img_nfc);
        assertNull(next());
        List<Intent> b = shadowOf(getApplication()).getBroadcastIntents();
        assertEquals("1 com.ralvalor.yishunfc face", b.size() + " " + b.get(0).getAction() + " " + b.get(0).getStringExtra("faceImg"));
    }

    @Test public void ocrCompanies() {
        start(0, 0); click(R.id.img_ocr);
        assertEquals("com.ralvalor.ocr.SCAN", next().getAction());
        c.setOcrCompany(1); click(R.id.txt_ocr);
        is(OcrActivity.class);
        c.setOcrCompany(3); click(R.id.img_ocr);
        assertNull(next());
    }

    @Test public void anrongMissingOrOldAsksToInstall() {
        start(0, 2); click(R.id.txt_ocr);
        assertEquals(a.getString(R.string.not_install_anrong_ocr), msg());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle(0);
        assertEquals("market://details?id=com.anrongtec.ocr", next().getDataString());
        anrong("1.7"); click(R.id.img_ocr);
        assertEquals(a.getString(R.string.wrong_ocr_version_1, "1.8", "1.7"), msg());
        assertNull(next());
    }

    @Test public void project6OpensManualEntryAndSetsUpPage() {
        start(6, 0); basic(); vis("0 0 8");
    }

    @Test public void clearIdStartsCardOver() {
        start(0, 2); head("男"); idle(2000);
        scan(2);
        BusProvider.post(new ClearIDEvent()); tail(); idle(2000);
        scan(1); head("女");
        assertEquals(2, card().getSex());
    }
}
