/*
 * Static helpers that wrap their arguments in an event object and post it on the Otto bus
 * inherited from BusProvider. Otto hands each posted object to the @Subscribe methods whose
 * parameter matches its class. So the class of the event chosen here decides which screens react,
 * not the method name. For example, ChooseBindWayActivity finishes on FinishChooseEvent,
 * ChooseBindwayEvent, FinishActivity and a matching SpecificActivity. It resets its collected card
 * data on ClearIDEvent.
 */
package com.ralvalor.safeclient.certcreation.util;

import android.support.annotation.StringRes;

import com.aircert.BusProvider;
import com.aircert.util.ModuleLog;
import com.squareup.otto.Produce;
import com.ralvalor.a3rdplugin.demo.ConfigBean;
import com.ralvalor.safeclient.certcreation.bean.ChipBean;
import com.ralvalor.safeclient.certcreation.bean.ProfessionBean;
import com.ralvalor.safeclient.certcreation.bean.ToastEvent;
import com.ralvalor.safeclient.certcreation.bean.result.AuthResult;
import com.ralvalor.safeclient.certcreation.bean.result.KuangshiResult;
import com.ralvalor.safeclient.certcreation.bean.result.PhoneResult;
import com.ralvalor.safeclient.certcreation.event.ChooseBindwayEvent;
import com.ralvalor.safeclient.certcreation.event.ChooseConfigEvent;
import com.ralvalor.safeclient.certcreation.event.ClearIDEvent;
import com.ralvalor.safeclient.certcreation.event.DepartmentEvent;
import com.ralvalor.safeclient.certcreation.event.FinishActivity;
import com.ralvalor.safeclient.certcreation.event.FinishChooseEvent;
import com.ralvalor.safeclient.certcreation.event.FinishYishuNFC;
import com.ralvalor.safeclient.certcreation.event.PhonePermissionResult;
import com.ralvalor.safeclient.certcreation.event.ProfessionDepartment;
import com.ralvalor.safeclient.certcreation.event.QueryFinishEvent;
import com.ralvalor.safeclient.certcreation.event.RequestPhonePermission;
import com.ralvalor.safeclient.certcreation.event.RevokeResultEvent;
import com.ralvalor.safeclient.certcreation.event.SpecificActivity;
import com.ralvalor.safeclient.certcreation.event.UnregisterEvent;
import com.ralvalor.safeclient.certcreation.receiver.FaceEvent;

import java.util.List;

/**
 * Otto工具类
 */
public class OttoUtil extends BusProvider {

    @Produce
    public static void postAuthResult(AuthResult authResult) {
        // Posts the result object itself, so subscribers must take AuthResult as their parameter
        // type.
        post(authResult);
    }

    @Produce
    public static void postPhoneResult(PhoneResult phoneResult) {
        post(phoneResult);
    }

    /**
     * 取消注册相关Activity
     */
    public static void unregisterItem() {
        post(new UnregisterEvent());
    }

    /**
     * 选择行业
     */
    public static void chooseProfession(ProfessionBean professionBean) {
        // Posted unwrapped, so subscribers receive the ProfessionBean class directly.
        post(professionBean);
    }

    /**
     * 选择部门
     *
     * @param current  当前部门
     * @param children 下级部门
     */
    @Produce
    public static void chooseDepartment(ProfessionDepartment current, List<ProfessionDepartment> children) {
        // Bundles the selected department with its child list so one event carries both levels.
        DepartmentEvent dept = new DepartmentEvent();
        dept.setCurrent(current);
        dept.setRest(children);
        post(dept);
    }

    /**
     * 通知结束Activity
     */
    @Produce
    public static void postFinishActivity() {
        post(new FinishActivity());
    }

    /**
     * 通知结束指定Activity
     */
    public static void postFinishSpecificActivity(String tag) {
        // The tag is compared by subscribers with their own class name. ChooseBindWayActivity
        // finishes only when the tag equals its fully qualified name.
        post(new SpecificActivity(tag));
    }

    /**
     * 显示信息
     */
    public static void postToast(@StringRes int msg) {
        // A null activity class is passed along in the event.
        post(new ToastEvent(null, msg));
    }

    /**
     * 显示信息
     */
    public static void postToast(Class activityClass, @StringRes int msg) {
        // The class argument travels in the event so a subscriber can tell which screen the
        // message is meant for.
        post(new ToastEvent(activityClass, msg));
    }

    /**
     * 通知旷视认证结果
     */
    public static void postKuangshiResult(boolean result) {
        post(new KuangshiResult(result));
    }

    /**
     * 关闭nfc连接
     */
    public static void postFinishYishuNFC() {
        post(new FinishYishuNFC());
    }

    /**
     * 关闭选择方式页面
     */
    public static void postFinishChoose() {
        post(new FinishChooseEvent());
    }

    /**
     * 清除证件信息
     */
    public static void postClearID() {
        post(new ClearIDEvent());
    }

    /**
     * 申请打电话权限
     */
    public static void postRequestPhonePermission(int type, String cardID) {
        ModuleLog.d("2申请电话权限");
        // The call type and card ID are set as fields on the event so the permission handler can
        // continue the call after the grant.
        RequestPhonePermission pe = new RequestPhonePermission();
        pe.type = type;
        pe.cardID = cardID;
        post(pe);
    }

    /**
     * 电话权限请求 返回结果
     */
    public static void postPhonePermissionResult(int result) {
        PhonePermissionResult pr = new PhonePermissionResult();
        // The permission result is carried in the event's type field.
        pr.type = result;
        post(pr);
    }

    public static void postFinishChooseBindWay() {
        // Handled by ChooseBindWayActivity, which finishes itself when this event arrives.
        post(new ChooseBindwayEvent());
    }

    /**
     * 关闭查询-选择认证方式页面
     */
    public static void postQueryFishied() {
        post(new QueryFinishEvent());
    }

    /**
     * 吊销后返回结果
     */
    public static void postRevokeResult(ChipBean list, String result) {
        // The chip data and the result text are delivered together in one RevokeResultEvent.
        post(new RevokeResultEvent(list,result));
    }

    /**
     * 刷脸后返回结果
     */
    public static void postBaiduResult(boolean isOK,String image) {
        // Face-check results are delivered as a FaceEvent carrying the success flag and the image
        // string.
        post(new FaceEvent(isOK,image));
    }

    /**
     *
     * 选中参数设置后返回结果
     */
    public static void postChooseResult(ConfigBean configBean) {
        // The chosen ConfigBean is wrapped in ChooseConfigEvent, so subscribers listen for that
        // class, not ConfigBean.
        post(new ChooseConfigEvent(configBean));
    }
}
