/*
 * Drives CertViewActivity, the device list page, under Robolectric. It covers the permission
 * dialog, the device rows, pull to refresh, the title bar flags, double back to exit, the launch
 * broadcast, and the apply flow that asks for the phone permission and opens PhoneInputActivity.
 * Each test sets FeatureConfig flags and plugs fake devices into the CryptoDevManager singleton
 * before startPage builds the activity. tearDown resets those shared singletons and the static
 * lastClickTime and destroys the page.
 */
package com.ralvalor.safeclient.certcreation.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.ralvalor.cryptodev.CryptoDevInfo;
import com.ralvalor.cryptodev.CryptoDevManager;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.FeatureConfig;
import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.receiver.LaunchReceiver;
import com.ralvalor.safeclient.certcreation.util.SharePreferencesUtil;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.joor.Reflect;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CertViewActivityTest {

    private static final String IMSI = "460001234567890";
    private static final String PHONE_PERMISSION = "android.permission.READ_PHONE_STATE";
    /**
     * The positive button of the permission dialog must request exactly these three, in this
     * order.
     */
    private static final String[] PERMISSIONS = {"android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE", PHONE_PERMISSION};
    /**
     * C1 and S2 appear as the item_card_id text of their rows.
     */
    private static final CryptoDevInfo CHIP = new CryptoDevInfo(CryptoDevType.DEV_TYPE_Chip, "C1");
    private static final CryptoDevInfo SIM_KEY = new CryptoDevInfo(CryptoDevType.DEV_TYPE_SimKey, "S2");

    private final Application application = RuntimeEnvironment.getApplication();
    private final FeatureConfig featureConfig = FeatureConfig.getInstance();
    private final CryptoDevManager cryptoDevManager = CryptoDevManager.getInstance();
    private ActivityController<CertViewActivity> controller;
    private CertViewActivity page;

    @After
    public void tearDown() {
        // Puts back the flags the tests start from. lastClickTime is static, so a press left over
        // from one test would otherwise count as a first press in the next.
        featureConfig.setDisableVHSM(true).setHideSetting(true).setDisableDoubleClickToExit(true)
                .setShowIndexActivityLeftBack(true).setDisableMakeNewCert(false);
        cryptoDevManager.unplug(CHIP);
        cryptoDevManager.unplug(SIM_KEY);
        CertViewActivity.lastClickTime = 0;
        // Stays null in tests that never call startPage.
        if (controller != null) {
            controller.destroy();
        }
    }

    private CertViewActivity startPage(String... grantedPermissions) {
        // Grants add to those already made on the shadow application, so a later startPage() with
        // no arguments keeps them.
        shadowOf(application).grantPermissions(grantedPermissions);
        controller = Robolectric.buildActivity(CertViewActivity.class).setup();
        page = controller.get();
        // Runs what the page posted to the main looper while it was being set up.
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static String textOf(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private RecyclerView deviceList() {
        return page.findViewById(R.id.recyclerview);
    }

    @Test
    public void userGrantsMissingPermissionsAndSeesEveryDevice() {
        featureConfig.setDisableVHSM(false);
        cryptoDevManager.plugIn(CHIP);
        // Only CAMERA is granted, so the dialog lists two missing entries, item2 and item3, as
        // bullet lines.
        startPage(PERMISSIONS[0]);
        Dialog permissionDialog = ShadowDialog.getLatestDialog();
        View dialogView = permissionDialog.getWindow().getDecorView();
        assertEquals(page.getString(R.string.verify_permission_title), textOf(dialogView, R.id.dialog_title));
        String missing = "• " + page.getString(R.string.verify_permission_content_item2) + "\n• "
                + page.getString(R.string.verify_permission_content_item3);
        assertEquals(missing, textOf(dialogView, R.id.dialog_message).trim());
        permissionDialog.findViewById(R.id.dialog_positive).performClick();
        // The request names all three permissions, including the one already granted.
        assertArrayEquals(PERMISSIONS, shadowOf(page).getLastRequestedPermission().requestedPermissions);
        shadowOf(application).grantPermissions(PERMISSIONS);
        // Request code 1 with a zero-filled array, so every result is PERMISSION_GRANTED.
        page.onRequestPermissionsResult(1, PERMISSIONS, new int[3]);
        // the resume that closing the system dialog brings waits for the permission result
        controller.pause().resume();
        // Right after resume the list is still empty, because the reload only runs once the looper
        // moves 10 ms ahead.
        assertEquals(0, deviceList().getAdapter().getItemCount());
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        StringBuilder rows = new StringBuilder();
        for (int index = 0; index < deviceList().getChildCount(); index++) {
            View row = deviceList().getChildAt(index);
            rows.append(textOf(row, R.id.item_type)).append(' ').append(textOf(row, R.id.item_card_id)).append('\n');
        }
        // The soft row shows the id stored under "soft_id" in the "cryptodev" preferences, and it
        // follows the chip row.
        String softId = application.getSharedPreferences("cryptodev", 0).getString("soft_id", null);
        String expected = page.getString(R.string.cert_creation_dev_chip) + " C1\n"
                + page.getString(R.string.cert_creation_dev_soft) + " " + softId + "\n";
        assertEquals(expected, rows.toString());
    }

    @Test
    public void pullToRefreshReloadsTheDevicesAndStopsTheSpinner() {
        cryptoDevManager.plugIn(CHIP);
        startPage(PERMISSIONS);
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipe);
        assertTrue(swipe.isEnabled());
        // The SIM key arrives after the first load, so only a reload can show it.
        cryptoDevManager.plugIn(SIM_KEY);
        swipe.setRefreshing(true);
        // Taken from the private mListener field because setRefreshing does not call the listener.
        SwipeRefreshLayout.OnRefreshListener refreshListener = Reflect.on(swipe).get("mListener");
        refreshListener.onRefresh();
        // The refresh reloads at once: two rows, and the spinner is stopped.
        assertEquals(2, deviceList().getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void titleBarShowsBackAndSettingsOnlyWhenEnabled() {
        startPage(PERMISSIONS);
        TextView back = page.findViewById(R.id.title_back);
        // With the tearDown flags, back shows with its text and the settings button is hidden.
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(page.getString(R.string.cert_creation_back), back.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.title_right_btn).getVisibility());
        controller.destroy();
        // Flipping both flags hides back and shows a settings button that opens AboutActivity.
        featureConfig.setShowIndexActivityLeftBack(false).setHideSetting(false);
        startPage();
        assertEquals(View.GONE, page.findViewById(R.id.title_back).getVisibility());
        TextView settings = page.findViewById(R.id.title_right_btn);
        assertEquals(page.getString(R.string.cert_creation_setting), settings.getText().toString());
        settings.performClick();
        Intent opened = shadowOf(application).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void backLeavesAtOnceOrOnASecondPressWithinOneSecond() {
        // With disableDoubleClickToExit true, one back press finishes the page.
        startPage(PERMISSIONS).onBackPressed();
        assertTrue(page.isFinishing());
        controller.destroy();
        featureConfig.setDisableDoubleClickToExit(false);
        startPage().onBackPressed();
        String pressAgain = page.getString(R.string.cert_creation_click_one_more);
        assertEquals(pressAgain, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Moving the last press 1500 ms into the past puts the next press outside the one-second
        // window, so it only toasts again.
        CertViewActivity.lastClickTime -= 1500;
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(pressAgain, ShadowToast.getTextOfLatestToast());
        // This press comes right after the previous one, inside the window, and finishes the page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void launchActionOpensTheViewerAndOthersOnlyToast() {
        // An implicit broadcast with this action reaches the receiver, which toasts the package
        // name and opens CertViewActivity.
        application.sendBroadcast(new Intent("com.ralvalor.certview"));
        ShadowLooper.idleMainLooper();
        assertEquals(application.getPackageName(), ShadowToast.getTextOfLatestToast());
        Intent opened = shadowOf(application).getNextStartedActivity();
        assertEquals(CertViewActivity.class.getName(), opened.getComponent().getClassName());
        // A start from a receiver's context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ShadowToast.reset();
        // Another action, sent explicitly to LaunchReceiver, still toasts but starts nothing.
        application.sendBroadcast(new Intent("other").setClass(application, LaunchReceiver.class));
        ShadowLooper.idleMainLooper();
        assertEquals(application.getPackageName(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    // a chip, every permission, a SIM with this IMSI and this activity on top
    private void startWithChipAndImsi(String imsi, Class<?> topActivity) {
        cryptoDevManager.plugIn(CHIP);
        // Passing null makes TelephonyManager report no subscriber id.
        shadowOf(application.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
        ActivityManager.RunningTaskInfo topTask = new ActivityManager.RunningTaskInfo();
        topTask.topActivity = new ComponentName(application, topActivity);
        // The faked task list makes the given class the top activity of the first running task.
        shadowOf(application.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(topTask));
        startPage(PERMISSIONS);
    }

    private View applyButton() {
        // Row 0 is the chip, the only device plugged in.
        return deviceList().getChildAt(0).findViewById(R.id.item_apply);
    }

    private void applyAndAnswerPhonePermission(int grantResult) {
        applyButton().performClick();
        // Discards anything the click started, so the checks only see what follows the permission
        // result.
        shadowOf(application).clearNextStartedActivities();
        // grantResult 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        page.onRequestPermissionsResult(1, new String[]{PHONE_PERMISSION}, new int[]{grantResult});
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    private void assertNothingOpened() {
        assertNull(shadowOf(application).getNextStartedActivity());
        // -1 is the getCurrentDevType default, so it proves no device type was saved.
        assertEquals(-1, SharePreferencesUtil.getCurrentDevType(application));
    }

    @Test
    public void applyOpensPhoneInfoOnceThePhonePermissionIsGranted() {
        startWithChipAndImsi(IMSI, CertViewActivity.class);
        assertEquals(View.VISIBLE, applyButton().getVisibility());
        applyAndAnswerPhonePermission(0);
        String[] requested = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        // Apply asks for READ_PHONE_STATE alone.
        assertArrayEquals(new String[]{PHONE_PERMISSION}, requested);
        Intent opened = shadowOf(application).getNextStartedActivity();
        assertEquals(PhoneInputActivity.class.getName(), opened.getComponent().getClassName());
        // The extras carry the device type and card id, and both are also saved to the
        // "cert_creation" preferences.
        assertEquals(CryptoDevType.DEV_TYPE_Chip, opened.getSerializableExtra("cardType"));
        assertEquals("C1", opened.getStringExtra("cardNum"));
        assertEquals(CryptoDevType.DEV_TYPE_Chip.getType(), SharePreferencesUtil.getCurrentDevType(application));
        assertEquals("C1", application.getSharedPreferences("cert_creation", 0).getString("dev_card_id", null));
        // back from phone info the list is not reloaded once
        cryptoDevManager.plugIn(SIM_KEY);
        controller.pause().resume();
        // The first resume after opening phone info keeps the single chip row, and the next resume
        // reloads and adds the SIM key.
        assertEquals(1, deviceList().getAdapter().getItemCount());
        controller.pause().resume();
        assertEquals(2, deviceList().getAdapter().getItemCount());
    }

    @Test
    public void applyWithoutImsiShowsTheSimDialog() {
        startWithChipAndImsi(null, CertViewActivity.class);
        applyAndAnswerPhonePermission(0);
        String message = application.getString(R.string.cert_creation_get_imsi_failed);
        // With no subscriber id, an alert shows get_imsi_failed and nothing is opened or saved.
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNothingOpened();
    }

    @Test
    public void deniedPhonePermissionShowsOneReusedDialog() {
        startWithChipAndImsi(IMSI, CertViewActivity.class);
        applyAndAnswerPhonePermission(-1);
        AlertDialog deniedDialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = application.getString(R.string.single_permission_phone);
        assertEquals(message, shadowOf(deniedDialog).getMessage());
        deniedDialog.dismiss();
        applyAndAnswerPhonePermission(-1);
        // The second denial shows the same dialog object again instead of building a new one.
        assertSame(deniedDialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(deniedDialog.isShowing());
        assertNothingOpened();
    }

    @Test
    public void phoneInfoAlreadyOnTopIsNotOpenedAgain() {
        startWithChipAndImsi(IMSI, PhoneInputActivity.class);
        applyAndAnswerPhonePermission(0);
        // With PhoneInputActivity already on top, apply opens nothing and saves no device type.
        assertNothingOpened();
    }
}
