/*
 * Shows one list item per crypto device and runs the phone-permission handshake that must finish
 * before a certificate application page opens. On the first resume it checks the camera, storage
 * and phone-state permissions, then either loads the list or shows a dialog naming the missing
 * ones. Later resumes reload the list, except once after this page navigates away. Certificate
 * requests arrive as Otto events: their type and card ID wait in fields until the phone permission
 * is granted, a result event is posted, and applyCert opens the phone info route. The type field
 * also marks whether such a request is pending.
 */
package com.ralvalor.safeclient.certcreation.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.aircert.dialog.BindIdentifyDialog;
import com.aircert.dialog.SinglePermissionDialog;
import com.aircert.util.HTMLText;
import com.aircert.util.ModuleLog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.squareup.otto.Subscribe;
import com.ralvalor.aspectjmodule.annotation.XdjaPermission;
import com.ralvalor.cryptodev.CryptoDevInfo;
import com.ralvalor.cryptodev.CryptoDevManager;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.AppConfig;
import com.ralvalor.safeclient.certcreation.FeatureConfig;
import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.adapter.RecyclerViewAdapter;
import com.ralvalor.safeclient.certcreation.bean.CertItemBean;
import com.ralvalor.safeclient.certcreation.device.DeviceWrapper;
import com.ralvalor.safeclient.certcreation.event.PhonePermissionResult;
import com.ralvalor.safeclient.certcreation.event.QueryFinishEvent;
import com.ralvalor.safeclient.certcreation.event.RequestPhonePermission;
import com.ralvalor.safeclient.certcreation.service.CertService;
import com.ralvalor.safeclient.certcreation.util.CryptoDevTypeUtil;
import com.ralvalor.safeclient.certcreation.util.ModuleToast;
import com.ralvalor.safeclient.certcreation.util.OttoUtil;
import com.ralvalor.safeclient.certcreation.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joor.Reflect;

/**
 * Implements OnClickListener only for the toolbar's right button, which setRightImage registers in
 * onCreate.
 */
public class CertViewActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "CertViewActivity";
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerViewAdapter recyclerViewAdapter;
    // permissions are checked only on the first resume
    private boolean isFirstStart = true;
    private int navigateType;
    private int titleRes;

    /**
     * The same three permissions as the annotation on checkoutPermission. onResume checks them
     * all, and showInvalidPermissionDialog names each missing one.
     */
    private String[] permissions = new String[]{
            "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"
    };

    // card type of the pending certificate request, -1 when none
    private int type = -1;
    // card ID of the pending certificate request
    private String cardID;
    private LinearLayout noChip;
    private SwipeRefreshLayout swipe;
    // false while a permission result is being handled
    private boolean isResumeExe = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // navigateType and titleRes are set ahead of super.onCreate, so they already hold their
        // values if the base class reads getToolbarType or getTitleRes during its own setup.
        if (FeatureConfig.getInstance().isShowIndexActivityLeftBack()) {
            navigateType = 0;
        } else {
            navigateType = 1;
        }
        titleRes = R.string.cert_creation_cert_view;

        super.onCreate(savedInstanceState);

        // Soft crypto devices are turned off when the virtual HSM is disabled or the configured
        // device type is HARD_DEVICE; this must be set before initView, because onResume uses it
        // to build the device list.
        if (FeatureConfig.getInstance().isDisableVHSM() || AppConfig.getInstance().getShowDeviceType() == AppConfig.HARD_DEVICE) {
            CryptoDevManager.getInstance().setDisableSoft(true);
        } else {
            CryptoDevManager.getInstance().setDisableSoft(false);
        }

        // The layout must be inflated before initView, which looks up the swipe layout and the
        // list by ID.
        setContentView(R.layout.activity_cert_view);

        setRightImage(R.drawable.settings, this);

        initView();
        ModuleLog.d(TAG, toString());

    }

    private void updateApp() {
        // The update library is reached by class name through jOOR, so there is no compile-time
        // dependency on it. jOOR throws at runtime if that class or method is absent.
        Reflect.on("com.ralvalor.updatelibrary.XDJAUpdateExecutor").
                call("getInstance").
                call("onForceShowUpdateDialog", context);
    }

    @Override
    protected int getToolbarType() {
        return navigateType;
    }

    protected int getTitleRes() {
        return titleRes;
    }

    /**
     * Reloads the certificate list each time the page comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // An onResume that falls inside the 10 ms window set by onRequestPermissionsResult is
        // skipped. The delayed runnable does the reload itself when no request is pending, so the
        // list is not loaded twice.
        if (!isResumeExe) {
            return;
        }

        if (isFirstStart) {
            isFirstStart = false;
            if (checkValidPermission(permissions)) {
                getCertAndShow();
            } else {
                showInvalidPermissionDialog();
            }
        } else {
            getCertAndShow();
        }
    }

    /**
     * Returns true only when every listed permission is granted. It stops at the first missing
     * one, and an empty argument list yields true.
     */
    private boolean checkValidPermission(String... permissions) {

        boolean bool = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                bool = false;
                break;
            }
        }
        return bool;
    }

    // loads the certificate items and shows them in the list
    private void getCertAndShow() {

        // applyCert sets the adapter flag to false just before it navigates to the phone info
        // page. The first resume after that page returns therefore skips its reload and re-arms
        // the flag, while every other resume reloads.
        if (recyclerViewAdapter != null && !recyclerViewAdapter.getIsRefresh()) {
            // skip this refresh once after the certificate page was opened
            recyclerViewAdapter.setIsRefresh(true);
            return;
        }

        noChip = (LinearLayout) findViewById(R.id.no_chip);
        // The adapter is cleared before the rebuild. An empty device list hides the swipe layout
        // and shows the no_chip placeholder instead of an empty list.
        recyclerViewAdapter.clear();
        certItemBeans = getCertItemBeans();
        if (certItemBeans == null || certItemBeans.size() == 0) {
            swipe.setVisibility(View.GONE);
            noChip.setVisibility(View.VISIBLE);
        } else {
            swipe.setVisibility(View.VISIBLE);
            noChip.setVisibility(View.GONE);
            recyclerViewAdapter.addAll(certItemBeans);
        }
    }


    @XdjaPermission(permissions = {
            "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"
    })
    private void checkoutPermission() {

        // The body acts only below Android M, where permissions are granted at install time, and
        // then simply loads the list. On M and later the body does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getCertAndShow();
        }
    }

    private void showInvalidPermissionDialog() {
        // Only permissions that are still missing get a line in the dialog. For example, with only
        // camera denied, the message holds just the first item.
        ArrayList<String> items = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            items.add(getString(R.string.verify_permission_content_item1));
        }

        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            items.add(getString(R.string.verify_permission_content_item2));
        }

        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            items.add(getString(R.string.verify_permission_content_item3));
        }

        String permission = HTMLText.formatPermissionText(this, items);

        final BindIdentifyDialog bindIdentifyDialog = new BindIdentifyDialog(context);
        bindIdentifyDialog.setTitle(R.string.verify_permission_title);
        bindIdentifyDialog.setMessage(permission);
        bindIdentifyDialog.setModel(2);
        bindIdentifyDialog.setNegativeButtonText(R.string.cert_creation_cancel);
        bindIdentifyDialog.setPositiveButtonText(R.string.cert_creation_ok);
        // Neither back nor an outside tap closes the dialog, so the user must choose: confirm
        // leads to checkoutPermission, and cancel finishes the page.
        bindIdentifyDialog.setCancelable(false);
        bindIdentifyDialog.setCanceledOnTouchOutside(false);
        bindIdentifyDialog.show();
        bindIdentifyDialog.setClickListener(new BindIdentifyDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                bindIdentifyDialog.dismiss();
                checkoutPermission();

            }

            @Override
            public void doCancel() {
                bindIdentifyDialog.dismiss();
                finish();
            }
        });
    }

    // The following methods request the phone permission for the certificate application flow

    /**
     * 3. Receives the request to ask for the phone permission
     */
    @Subscribe
    public void requestPhonePermission(RequestPhonePermission requestPhonePermission) {
        ModuleLog.d("3\u6536\u5230\u8bf7\u6c42\u51c6\u5907\u7533\u8bf7\u7535\u8bdd\u6743\u9650\uff1a" + toString());
        // Both values are kept in fields because the permission answer may come later, through
        // onRequestPermissionsResult, and applyCert still needs the card ID then.
        type = requestPhonePermission.type;
        cardID = requestPhonePermission.cardID;
        requestPhonePermission();
    }

    @XdjaPermission(permissions = {
            "android.permission.READ_PHONE_STATE"
    })
    private void requestPhonePermission() {
        // Below M the result is posted at once. On M and later, the result is posted from the
        // delayed runnable in onRequestPermissionsResult while type is not -1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            sendPhonePermissionResult();
        }
    }

    /**
     * 5. Posts the phone permission result
     */
    private void sendPhonePermissionResult() {
        ModuleLog.d("5\u7535\u8bdd\u6743\u9650\u5141\u8bb8\u7ed3\u679c\u53d1\u9001\uff1a" + toString());
        // Only the type travels in the event. cardID stays in its field until applyCert reads it
        // after the round trip through the event bus.
        OttoUtil.postPhonePermissionResult(type);
        // clear the pending request type
        type = -1;
    }

    /**
     * 7. The certificate application page can be started
     */
    @Subscribe
    public void onPhonePermission(PhonePermissionResult phonePermissionResult) {
        // The type comes back from the posted result rather than from the field, which
        // sendPhonePermissionResult has already reset to -1.
        applyCert(phonePermissionResult.type);
    }

    /**
     * Starts the certificate application page
     *
     * @param cardType
     */
    private void applyCert(int cardType) {

        // Prevents the phone info page from opening twice when the result event arrives more than
        // once. The name is matched as a substring of the top component's string form, which
        // contains its class name.
        if (getTopActivity(context).contains("PhoneInputActivity")) {
            ModuleLog.d("\u754c\u9762\u5df2\u5b58\u5728\uff0c\u653e\u5f03");
            return;
        }
        ModuleLog.d("7\u53ef\u4ee5\u542f\u52a8\u65b0\u754c\u9762\uff1a" + toString());
        String cardNum = DeviceWrapper.getInstance().getIMSI();

        // A null or empty IMSI aborts before anything is saved, so the stored device type and card
        // ID keep their earlier values.
        if (cardNum == null || cardNum.equals("")) {
            SinglePermissionDialog dialog = new SinglePermissionDialog();
            dialog.build(context, context.getString(R.string.cert_creation_get_imsi_failed));
            dialog.show();
            return;
        }

        SharePreferencesUtil.saveCurrentDevType(context, cardType);

        SharePreferencesUtil.saveDevCardID(context, cardID);

        if (recyclerViewAdapter != null) {
            // Makes the next resume skip its reload; see getCertAndShow.
            recyclerViewAdapter.setIsRefresh(false);
        }


        // The route receives the card type converted by CryptoDevTypeUtil and the card ID stored
        // from the request event.
        ARouter.getInstance().build("/cert/phone_info").
                withSerializable("cardType", CryptoDevTypeUtil.formatType(cardType)).
                withString("cardNum", cardID).
                navigation(context);
        ModuleLog.time("\u51c6\u5907\u542f\u52a8");
    }

    /**
     * Returns the name of the top activity
     *
     * @param context
     * @return
     */
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A limit of 1 asks for at most the front task, whose top activity is reported.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            return runningTaskInfos.get(0).topActivity.toString();
        } else
            return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recyclerViewAdapter != null)
            recyclerViewAdapter.destroy();
    }


    /**
     * Holds the latest list from getCertItemBeans and is replaced on every reload.
     */
    private List<CertItemBean> certItemBeans = null;

    // builds one list item per crypto device
    private List<CertItemBean> getCertItemBeans() {
        // A null or empty device map yields an empty list, which getCertAndShow shows as the
        // no_chip placeholder.
        List<CertItemBean> certItemBeans = new ArrayList<>();
        Map<Integer, CryptoDevInfo> devInfoMap = DeviceWrapper.getInstance().getDevInfo();
        if (devInfoMap == null || devInfoMap.size() == 0)
            return certItemBeans;
        for (Map.Entry<Integer, CryptoDevInfo> cryptoDevInfoEntry : devInfoMap.entrySet()) {
            CertItemBean certItemBean = new CertItemBean();
            if (cryptoDevInfoEntry.getKey() == CryptoDevType.DEV_TYPE_SdCard.getType())
                certItemBean.setType(CryptoDevType.DEV_TYPE_SdCard);
            else if (cryptoDevInfoEntry.getKey() == CryptoDevType.DEV_TYPE_SimKey.getType())
                certItemBean.setType(CryptoDevType.DEV_TYPE_SimKey);
            else if (cryptoDevInfoEntry.getKey() == CryptoDevType.DEV_TYPE_Soft.getType())
                certItemBean.setType(CryptoDevType.DEV_TYPE_Soft);
            else if (cryptoDevInfoEntry.getKey() == CryptoDevType.DEV_TYPE_Chip.getType())
                certItemBean.setType(CryptoDevType.DEV_TYPE_Chip);
            // A key that matches none of the four device types still produces an item, carrying
            // the device info but no type.
            certItemBean.setCryptoDevInfo(cryptoDevInfoEntry.getValue());
            certItemBeans.add(certItemBean);
        }
        return certItemBeans;
    }

    private void initView() {

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh();
            }
        });
        swipe.setEnabled(FeatureConfig.getInstance().isDisablePullToRefresh());

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewAdapter = new RecyclerViewAdapter(this, toString());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);

        // Uses the same FeatureConfig flag that onClick checks again before opening settings.
        if (hideSettings()) {
            rightBtn.setVisibility(View.GONE);
        } else {
            rightBtn.setVisibility(View.VISIBLE);
        }
    }

    private void pullToRefresh() {
        // The spinner keeps running until handleQueryFinished receives a QueryFinishEvent.
        recyclerViewAdapter.refresh();
    }

    boolean hideSettings() {
        return FeatureConfig.getInstance().isHideSetting();
    }

    @Override
    public void onClick(View view) {
        // opens the settings page
        if (view.getId() == R.id.title_right_btn) {
            if (FeatureConfig.getInstance().isHideSetting()) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, AboutActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ModuleLog.d("\u6743\u9650\u56de\u8c03");
        // A single denial makes the result false. For {GRANTED, DENIED}, the first pass sets true
        // and the second sets false and breaks. An empty result array leaves it false.
        boolean isGrant = false;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isGrant = false;
                break;
            }
            isGrant = true;
        }
        onRequestPermissionsResult(isGrant);
    }

    /**
     * Handles the result of a permission request
     *
     * @param isGrant true if all permissions were granted
     */
    private void onRequestPermissionsResult(final boolean isGrant) {
        isResumeExe = false;
        // run after a 10 ms delay
        this.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                isResumeExe = true;
                // type == -1 means no certificate request is pending, so show the list
                if (type == -1) {
                    getCertAndShow();
                } else {
                    if (isGrant) {
                        sendPhonePermissionResult();
                    } else {
                        showNoPhonePermissionDialog();
                    }
                }
            }
        }, 10L);
    }

    /**
     * Dialog shown when the phone permission was denied
     */
    SinglePermissionDialog dialog;

    public void showNoPhonePermissionDialog() {
        // The dialog is built once on first use, and that same instance is shown again afterwards.
        if (dialog == null) {
            initNoPermissionDialog();
        }
        dialog.show();
    }

    /**
     * grant phone permission dialog
     */
    private void initNoPermissionDialog() {
        dialog = new SinglePermissionDialog();
        dialog.build(this, 0);
    }


    private void gotoSetting() {
        // Opens the system's details page for this app's own package, where permissions can be
        // changed by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the cancel in the permission dialog, right after the
        // activity itself finishes.
        new CertService().cancelAll();
    }

    /**
     * Static, so the last press time is shared by all instances of this activity.
     */
    public static long lastClickTime = 0;

    @Override
    public void onBackPressed() {
        if (FeatureConfig.getInstance().isDisableDoubleClickToExit()) {
            super.onBackPressed();
        } else {
            // Example: a first press at 0 ms only stores the time and shows the toast. A second
            // press at 600 ms is under 1000 ms and exits. A press at 1500 ms instead shows the
            // toast again and becomes the new reference time.
            if (lastClickTime == 0) {
                lastClickTime = System.currentTimeMillis();
                ModuleToast.show(this, R.string.cert_creation_click_one_more);
            } else {
                long curTime = System.currentTimeMillis();
                if (curTime - lastClickTime < 1_000) {
                    super.onBackPressed();
                } else {
                    ModuleToast.show(this, R.string.cert_creation_click_one_more);
                }
                lastClickTime = curTime;
            }
        }
    }

    long last = 0;


    @Subscribe
    public void handleQueryFinished(QueryFinishEvent event) {
        // Ends the spinner started by a pull-to-refresh once the adapter's query reports that it
        // has finished.
        swipe.setRefreshing(false);
    }

}
