/*
 * Lets the user choose how an ID card is read: NFC, camera OCR, or manual entry. The visible
 * options are set by AppConfig. onCreate reads the card type, number and phone from the launching
 * intent, and onBindView reads the face image. Those values are forwarded to whichever screen is
 * opened. For Anrong OCR, front and back results arrive as bus events and are merged into
 * idCardInfo. next() requests any missing side, then opens AnrongOCRIDActivity. Several bus events
 * close this screen.
 */
package ocr.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.ralvalor.a3rdplugin.demo.OCR;
import com.ralvalor.a3rdplugin.demo.activity.ANRONGOCRActivity;
import com.ralvalor.a3rdplugin.demo.event.IDCardHeadResult;
import com.ralvalor.a3rdplugin.demo.event.IDCardTailResult;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.AppConfig;
import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.activity.BaseActivity;
import com.ralvalor.safeclient.certcreation.activity.BasicInfoActivity;
import com.ralvalor.safeclient.certcreation.event.ChooseBindwayEvent;
import com.ralvalor.safeclient.certcreation.event.ClearIDEvent;
import com.ralvalor.safeclient.certcreation.event.FinishActivity;
import com.ralvalor.safeclient.certcreation.event.FinishChooseEvent;
import com.ralvalor.safeclient.certcreation.event.SpecificActivity;
import com.ralvalor.safeclient.certcreation.util.DialogUtil;
import com.ralvalor.safeclient.certcreation.util.IntentUtil;

import ocr.bean.IDCardInfo;

/**
 * 选择认证方式
 *
 */
public class ChooseBindWayActivity extends BaseActivity {

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getToolbarType() {
        return 0;
    }

    @Override
    protected int getTitleRes() {
        return R.string.cert_creation_choose_way;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_idenfity_way);
        // These values must be read before the project 6 shortcut below, which forwards them to
        // BasicInfoActivity.
        cardType = IntentUtil.getCardType(getIntent());
        cardNo = IntentUtil.getCardNum(getIntent());
        phone = IntentUtil.getPhone(getIntent());
        // Runs before the shortcut so faceImg is already set when BasicInfoActivity is started.
        onBindView();
        // Project 6 skips the choice and opens manual entry at once. This screen is not finished,
        // and init() still runs, so going back shows the choices.
        if (AppConfig.getInstance().getProject() == 6) {
            gotoBasicInfoActivity();
        }
        init();
    }

    @Subscribe
    public void handleSpecificActivity(SpecificActivity activity) {
        // Compares with the fully qualified class name, so a tag built from another class is
        // ignored.
        if (getClass().getName().equals(activity.getTag())) {
            finish();
        }
    }

    private void init() {
        RelativeLayout nfc_card_linear = (RelativeLayout) findViewById(R.id.iv_nfc);
        RelativeLayout ocr_card_linear = (RelativeLayout) findViewById(R.id.iv_ocr);
        RelativeLayout input_card_linear = (RelativeLayout) findViewById(R.id.iv_manual_input);
        ImageView nfc = (ImageView) findViewById(R.id.img_nfc);
        TextView tv_nfc = (TextView) findViewById(R.id.txt_nfc);
        tv_nfc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNFC();
            }
        });
        nfc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNFC();
            }
        });
        ImageView ocr = (ImageView) findViewById(R.id.img_ocr);
        ocr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOCR();
            }
        });
        TextView tv_ocr = (TextView) findViewById(R.id.txt_ocr);
        tv_ocr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOCR();
            }
        });
        ImageView manual = (ImageView) findViewById(R.id.img_manual_input);
        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBasicInfoActivity();
            }
        });
        // All three options start hidden and are shown by config. OCR hides only when the OCR
        // company is 3, NFC hides only when it is 2, and manual entry shows only for project 5.
        // For example, OCR company 2 with project 5 shows OCR and manual but not NFC.
        ocr_card_linear.setVisibility(View.GONE);
        nfc_card_linear.setVisibility(View.GONE);
        input_card_linear.setVisibility(View.GONE);
        if(AppConfig.getInstance().getOcrCompany() != 3) {
            ocr_card_linear.setVisibility(View.VISIBLE);
        }
        if(AppConfig.getInstance().getOcrCompany() != 2) {
            nfc_card_linear.setVisibility(View.VISIBLE);
        }
        if(AppConfig.getInstance().getProject() == 5){
            input_card_linear.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Filled from the intent in onCreate and only passed on to BasicInfoActivity.
     */
    private CryptoDevType cardType;
    private String cardNo;

    /**
     * 跳转基本信息填写
     */
    private void gotoBasicInfoActivity() {
        Intent intent = new Intent(this, BasicInfoActivity.class);
        // Card type, number and phone are added through IntentUtil. faceImg goes in a separate
        // extras bundle.
        intent = IntentUtil.putInfo(intent, cardType, cardNo);
        intent = IntentUtil.putPhone(intent, phone);
        Bundle bundle = new Bundle();
        bundle.putString("faceImg",faceImg);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Taken from the launching intent and forwarded to BasicInfoActivity.
     */
    private String phone;

    /**
     * 调摄像头取证件信息
     */
    private void gotoOCR() {
        doIdentify(false);
    }


    /**
     * Stays empty unless the launching intent has a faceImg extra. next() does nothing while it is
     * empty.
     */
    private String faceImg = "";

    private void onBindView() {
        Bundle bundle = getIntent().getExtras();
        // Without the key the default stays, so a missing extra does not overwrite faceImg with
        // null.
        if(bundle != null && bundle.containsKey("faceImg")) {
            faceImg = bundle.getString("faceImg");
        }
    }

    private void gotoNFC() {
        doIdentify(true);

    }

    @SuppressLint("StringFormatMatches")
    private void doIdentify(boolean isNFC) {
        // NFC vendor 0 opens XDJANFCActivity with the face image. Vendor 1 sends an in-app
        // broadcast. Any other value does nothing.
        if(isNFC) {
            switch (AppConfig.getInstance().getNfcCompany()) {
                case 0:
                    Intent intentXdja = new Intent(this, XDJANFCActivity.class);
                    Bundle othersXdja = new Bundle();
                    othersXdja.putString("faceImg",faceImg);
                    intentXdja.putExtras(othersXdja);
                    startActivity(intentXdja);
                    break;
                case 1:
                    // Broadcast kept inside this app, so only its own receiver gets the face image.
                    Intent intent = new Intent("com.ralvalor.yishunfc");
                    intent.setPackage(getPackageName());
                    Bundle bundle = new Bundle();
                    bundle.putString("faceImg",faceImg);
                    intent.putExtras(bundle);
                    sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        } else {
            // OCR vendor 0 hands off to OCR.XDJA. Vendor 1 opens OcrActivity with the face image.
            // Vendor 2 uses the Anrong OCR app after checking it. Other values do nothing.
            switch (AppConfig.getInstance().getOcrCompany()) {
                case 0:
                    OCR.XDJA(this);
                    break;
                case 1:
                    Intent intent = new Intent(this,OcrActivity.class);
                    Bundle others = new Bundle();
                    others.putString("faceImg",faceImg);
                    intent.putExtras(others);
                    startActivity(intent);
                    break;
                case 2:
                    // If the Anrong OCR app is missing, an install dialog is shown and the method
                    // returns without scanning.
                    if(!ANRONGOCRActivity.isApplicationInstalled(context, "com.anrongtec.ocr")) {
                        showAnrongDialog(getString(R.string.not_install_anrong_ocr));
                        return;
                    }
                    if(!ANRONGOCRActivity.isVersionOK(context)) {
                        // This version is only shown in the message. isVersionOK alone decides
                        // whether scanning may go ahead.
                        String targetVersion = "1.8"; //需要安装的安融OCR版本
                        String currentVersion = ANRONGOCRActivity.getVersion(context, "com.anrongtec.ocr");//当前版本
                        showAnrongDialog(String.format(getString(R.string.wrong_ocr_version_1),targetVersion,currentVersion));
                        return;
                    }
                    // Starts with side 1. Its result comes back as IDCardHeadResult.
                    OCR.ANRONG(this,1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Confirming the dialog sends the user to the app store to get the Anrong OCR app.
     */
    private void showAnrongDialog(String info) {
        DialogUtil.install(this, info, new DialogUtil.DialogInterface() {
            @Override
            public void onSuccess(Object... args) {
                ANRONGOCRActivity.goToAppStore(ChooseBindWayActivity.this.context);
            }
        });
    }

    /**
     * Callers get an intent with only the face image. Card type, number and phone are not set
     * here.
     */
    public static Intent buildIntent(Context context, String faceImg) {
        Intent intent = new Intent(context, ChooseBindWayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("faceImg", faceImg);
        intent.putExtras(bundle);
        return intent;
    }
    @Override
    protected boolean setDialogCancelable() {
        return false;
    }

    /**
     * Collects both card sides across separate scans. Recreated empty when ClearIDEvent arrives.
     */
    private IDCardInfo idCardInfo = new IDCardInfo();


    @Subscribe
    public void handleIDCardHeadResult(IDCardHeadResult result){
        idCardInfo.setName(result.getXm());
        // Stored as 1 when the sex field equals 男 and as 2 for any other value.
        idCardInfo.setSex(result.getXb().equals("男") ? 1 : 2);
        idCardInfo.setBirthDate(result.getCsrq());
        idCardInfo.setNation(result.getMz());
        idCardInfo.setAddr(result.getCsdz());
        idCardInfo.setIdNum(result.getSfzh());
        // Photo is cleared so no image from the OCR result is kept.
        idCardInfo.setPhoto("");
        // The issue office is usually still empty after the front side, so next() asks for side 2.
        next();

    }

    @Subscribe
    public void handleIDCardTailResult(IDCardTailResult result){
        idCardInfo.setIssueOffice(result.getDepartment());
        // If the back arrives before the front, next() sees no name and asks for side 1.
        idCardInfo.setValidDate(result.getValidDate());
        next();

    }

    @Subscribe
    public void handleFinishChooseEvent(FinishChooseEvent event) {
        finish();
    }

    /**
     * 延时后调起安融OCR扫描证件的指定面
     */
    private void scan(final int side){
        // A loading indicator covers the 2000 ms pause before the Anrong scan of the given side
        // starts.
        showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                OCR.ANRONG(context,side);
            }
        },2000);
    }


    @Override
    public void next(){


        // Traced flow: the head result fills the name and next() calls scan(2). Two seconds later
        // the back is read. The tail result fills the issue office, and the card data and face
        // image go to AnrongOCRIDActivity. Nothing happens while faceImg is empty.
        if(!TextUtils.isEmpty(faceImg) && idCardInfo != null) {
            if(TextUtils.isEmpty(idCardInfo.getName())){
                scan(1);
                return;
            }
            if(TextUtils.isEmpty(idCardInfo.getIssueOffice())){
                scan(2);
                return;
            }
            Bundle others = new Bundle();
            others.putString("faceImg", faceImg);
            // Stored under the key identify_info together with faceImg.
            others.putParcelable("identify_info", idCardInfo);
            Intent intent = new Intent(this, AnrongOCRIDActivity.class);
            intent.putExtras(others);
            startActivity(intent);
        }
    }

    @Subscribe
    public void handleClearID(ClearIDEvent event) {
        // Replacing the object empties both the name and the issue office, so the next pass
        // requests side 1 first.
        idCardInfo = null;
        idCardInfo = new IDCardInfo();
    }

    @Override
    protected boolean isOCRActivity() {
        // Tells the base class this screen runs an OCR flow.
        return true;
    }
    @Subscribe
    public void handleChooseBindway(ChooseBindwayEvent event) {
        // Closes on ChooseBindwayEvent, posted by OttoUtil.postFinishChooseBindWay.
        finish();
    }
    @Subscribe
    public void handleFinishActivity(FinishActivity event) {
        // Closes on FinishActivity, posted by OttoUtil.postFinishActivity.
        finish();
    }
}
