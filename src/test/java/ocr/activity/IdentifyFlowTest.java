/*
 * Drives ChooseBindWayActivity under different AppConfig project, NFC and OCR company settings,
 * checking which entries it shows and which page, outside app or broadcast each click leads to.
 * The Anrong scan path runs end to end: the page asks the scanner for side 1, waits 2000 ms after
 * the front result, asks for side 2, then on the back result asks for AnrongOCRIDActivity, which
 * the test builds itself. Scanner answers are posted straight on the bus, and checks read the
 * starts and broadcasts Robolectric records. Every test must call startPage, directly or through
 * scanBothSidesAndConfirm, since tearDown destroys controller unconditionally.
 */
package ocr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.aircert.BusProvider;
import com.ralvalor.a3rdplugin.demo.event.IDCardHeadResult;
import com.ralvalor.a3rdplugin.demo.event.IDCardTailResult;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.AppConfig;
import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.activity.BasicInfoActivity;
import com.ralvalor.safeclient.certcreation.util.IntentUtil;
import com.ralvalor.safeclient.certcreation.util.SharePreferencesUtil;

import java.time.Duration;
import java.util.List;

import ocr.bean.IDCardInfo;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Identifying the card holder: choosing the way, scanning both sides, confirming the card.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentifyFlowTest {

    // each test's start reads the project and the companies from the settings database again
    private final AppConfig appConfig = AppConfig.getInstance();
    private ActivityController<ChooseBindWayActivity> controller;
    private ChooseBindWayActivity page;
    private ActivityController<AnrongOCRIDActivity> confirmationController;

    @After
    public void tearDown() {
        controller.destroy();
        if (confirmationController != null) {
            confirmationController.destroy();
        }
    }

    /**
     * Project and OCR company are written before the page is built, because its entries follow the
     * settings present at setup; an earlier page is destroyed first so only one is alive.
     */
    private void startPage(int projectToUse, int ocrCompanyToUse) {
        if (controller != null) {
            controller.destroy();
        }
        appConfig.setProject(projectToUse);
        appConfig.setOcrCompany(ocrCompanyToUse);
        Intent intent = ChooseBindWayActivity.buildIntent(getApplication(), "face");
        // Card type Chip, card number "c1", phone "138000" and faceImg "face" are the values the
        // started pages are later expected to carry on.
        IntentUtil.putPhone(IntentUtil.putInfo(intent, CryptoDevType.DEV_TYPE_Chip, "c1"), "138000");
        controller = Robolectric.buildActivity(ChooseBindWayActivity.class, intent).setup();
        page = controller.get();
    }

    /**
     * Robolectric removes the intent it returns, so each call gives the next activity start not
     * yet checked, or null when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(page).getNextStartedActivity();
    }

    private void click(int id) {
        page.findViewById(id).performClick();
    }

    private static void waitMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // the visibility of the OCR, NFC and manual entries, in that order
    private void assertEntries(String visibilities) {
        // Visibility codes from View: 0 is VISIBLE and 8 is GONE, so "8 0 0" means OCR hidden, NFC
        // and manual shown.
        String shown = page.findViewById(R.id.iv_ocr).getVisibility() + " "
                + page.findViewById(R.id.iv_nfc).getVisibility() + " "
                + page.findViewById(R.id.iv_manual_input).getVisibility();
        assertEquals(visibilities, shown);
    }

    private Intent assertStarted(Class<?> activity) {
        Intent intent = nextStarted();
        assertEquals(activity.getName() + " face", intent.getComponent().getClassName() + " " + intent.getStringExtra("faceImg"));
        return intent;
    }

    private void assertBasicInfoStartedWithTheCard() {
        Intent intent = assertStarted(BasicInfoActivity.class);
        String card = IntentUtil.getCardType(intent) + " " + IntentUtil.getCardNum(intent) + " " + IntentUtil.getPhone(intent);
        assertEquals("DEV_TYPE_Chip c1 138000", card);
    }

    private void assertScannerAskedForSide(int side) {
        Intent intent = nextStarted();
        // A missing side extra reads as 0, so "com.anrongtec.ocr 1" matches only when the scanner
        // was really asked for side 1.
        assertEquals("com.anrongtec.ocr " + side, intent.getPackage() + " " + intent.getIntExtra("side", 0));
    }

    private static void scannerReadsFront(String sex) {
        // Posts on the bus what the scanner app would send; the last value, "1101", comes back
        // later as the ID number.
        BusProvider.post(new IDCardHeadResult("张三", sex, "19900101", "汉", "北京", "1101"));
    }

    private static void scannerReadsBack() {
        BusProvider.post(new IDCardTailResult("公安", "2030"));
    }

    // scans both sides through the choice page and opens the confirmation page that it asks for
    private AnrongOCRIDActivity scanBothSidesAndConfirm() {
        // Project 0 with OCR company 2 sends the scan to the Anrong scanner, which is registered
        // as an installed package on the simulated device.
        startPage(0, 2);
        PackageInfo scanner = new PackageInfo();
        scanner.packageName = "com.anrongtec.ocr";
        scanner.versionName = "1.10";
        shadowOf(getApplication().getPackageManager()).installPackage(scanner);
        click(R.id.img_ocr);
        assertScannerAskedForSide(1);
        scannerReadsFront("男");
        // After the front arrives a dialog shows, and the back is asked for only after 2000 ms:
        // nothing at 1999 ms, the side 2 request one millisecond later, with the dialog gone.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitMillis(1999);
        assertNull(nextStarted());
        waitMillis(1);
        assertScannerAskedForSide(2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        scannerReadsBack();
        Intent confirmation = assertStarted(AnrongOCRIDActivity.class);
        // Robolectric only records the start, so the confirmation page is built from that intent
        // by hand.
        confirmationController = Robolectric.buildActivity(AnrongOCRIDActivity.class, confirmation).setup();
        return confirmationController.get();
    }

    @Test
    public void ocrJoinsBothSidesIntoTheConfirmedCard() {
        TextView shown = scanBothSidesAndConfirm().findViewById(R.id.id_card_text);
        // The expected text is this string resource filled with the six front values and the two
        // back values, in that order.
        String card = page.getString(R.string.cert_creation_id_card_info,
                "张三", "男", "19900101", "汉", "北京", "1101", "公安", "2030");
        assertEquals(card, shown.getText().toString());
    }

    @Test
    public void confirmingSavesTheIdNumberAndOpensAuthentication() {
        // With dev type 4 saved, the ID number is stored under "id_card_no_4" in the
        // "cert_creation" preferences, mode 0 being MODE_PRIVATE.
        SharePreferencesUtil.saveCurrentDevType(getApplication(), 4);
        AnrongOCRIDActivity confirmationPage = scanBothSidesAndConfirm();
        confirmationPage.findViewById(R.id.btn_next).performClick();
        String savedIdNumber = getApplication().getSharedPreferences("cert_creation", 0).getString("id_card_no_4", null);
        assertEquals("1101", savedIdNumber);
        Intent opened = shadowOf(confirmationPage).getNextStartedActivity();
        IDCardInfo passedCard = opened.getParcelableExtra("IDCardInfo");
        String passed = opened.getComponent().getClassName() + " " + opened.getStringExtra("faceImg") + " " + passedCard.getIdNum();
        assertEquals(AuthenticationActivity.class.getName() + " face 1101", passed);
        assertTrue(confirmationPage.isFinishing());
        assertTrue(page.isFinishing());
    }

    @Test
    public void rescanMakesTheChoiceAskForBothSidesAgain() {
        AnrongOCRIDActivity confirmationPage = scanBothSidesAndConfirm();
        confirmationPage.findViewById(R.id.btn_rescan).performClick();
        assertTrue(confirmationPage.isFinishing());
        // Rescan closes only the confirmation page; the choice page stays open and scans again.
        assertFalse(page.isFinishing());
        // After the rescan the back may come first: 2000 ms later the page asks for side 1, and
        // the front then opens the confirmation straight away, with "女" giving sex 2.
        scannerReadsBack();
        waitMillis(2000);
        assertScannerAskedForSide(1);
        scannerReadsFront("女");
        IDCardInfo card = assertStarted(AnrongOCRIDActivity.class).getParcelableExtra("identify_info");
        assertEquals(2, card.getSex());
    }

    @Test
    public void entriesFollowOcrCompanyAndProject() {
        // Project 5 with OCR company 3 hides OCR and shows NFC and manual entry, whose click opens
        // BasicInfoActivity with the card.
        startPage(5, 3);
        assertEntries("8 0 0");
        click(R.id.img_manual_input);
        assertBasicInfoStartedWithTheCard();
        // Project 0 with company 2 shows only OCR; project 6 opens BasicInfoActivity during setup
        // with no click and shows OCR and NFC.
        startPage(0, 2);
        assertEntries("0 8 8");
        startPage(6, 0);
        assertBasicInfoStartedWithTheCard();
        assertEntries("0 0 8");
    }

    @Test
    public void eachNfcAndOcrCompanyOpensItsOwnReader() {
        startPage(0, 0);
        // NFC company 0 opens XDJANFCActivity; companies 1 and 2 start no activity, and their two
        // clicks together send exactly one broadcast, addressed to
        // com.ralvalor.safeclient.certcreation.
        appConfig.setNfcCompany(0);
        click(R.id.img_nfc);
        assertStarted(XDJANFCActivity.class);
        appConfig.setNfcCompany(1);
        click(R.id.txt_nfc);
        appConfig.setNfcCompany(2);
        click(R.id.img_nfc);
        assertNull(nextStarted());
        List<Intent> broadcasts = shadowOf(getApplication()).getBroadcastIntents();
        Intent handOff = broadcasts.get(0);
        String sent = broadcasts.size() + " " + handOff.getAction() + " " + handOff.getStringExtra("faceImg") + " " + handOff.getPackage();
        assertEquals("1 com.ralvalor.yishunfc face com.ralvalor.safeclient.certcreation", sent);
        // OCR company 0 starts the com.ralvalor.ocr.SCAN action, 1 opens OcrActivity through the
        // text entry, and 3 starts nothing.
        click(R.id.img_ocr);
        assertEquals("com.ralvalor.ocr.SCAN", nextStarted().getAction());
        appConfig.setOcrCompany(1);
        click(R.id.txt_ocr);
        assertStarted(OcrActivity.class);
        appConfig.setOcrCompany(3);
        click(R.id.img_ocr);
        assertNull(nextStarted());
    }
}
