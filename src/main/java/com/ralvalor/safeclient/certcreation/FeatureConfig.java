/*
 * Holds UI and device feature switches in a lazily created singleton. Its setters return the same
 * object so that callers can chain them before ApplicationInit.start reads the values. getInstance
 * and build both create the single instance on first use and hand back the same one afterwards.
 * isOnlyShowCertList and isDisablePullToRefresh are derived from disableMakeNewCert rather than
 * from their own fields, and setOnlyShowCertList stores nothing.
 */
package com.ralvalor.safeclient.certcreation;

public class FeatureConfig {

    private boolean disableMakeNewCert = false;// 隐藏制证入口 即主页面的申请证书
    /**
     * With the default of true, initCrytoDev disables the software device whatever the device type
     * is.
     */
    private boolean isDisableVHSM = true;// 是否禁用虚拟容器
    /**
     * initConfig applies 0 or 1 directly, while -1 defers to the database row's certType.
     */
    private int showCertType = 0; // 指定显示证书的类型 0 单证 1 双证 -1 默认由后台指定

    public int getContainerID() {
        return containerID;
    }

    public void setContainerID(int containerID) {
        this.containerID = containerID;
    }

    public String getDefaultPin() {
        return defaultPin;
    }

    public void setDefaultPin(String defaultPin) {
        this.defaultPin = defaultPin;
    }

    // 以下参数必须正确设置
    private int containerID = 0; // 指定容器的id
    /**
     * This replaces AppConfig's "111111" when it differs, and it must be non-null because
     * initConfig calls equals on it.
     */
    private String defaultPin = "111111"; // 指定容器的pin

    private boolean onlyShowCertList = false; // 首页是否只显示证书列表，即不显示分割线和功能框
    private boolean disablePullToRefresh = true;// 是否禁用下刷新
    private boolean disableDoubleClickToExit = true; // 主页面是否禁用双击退出
    private boolean showIndexActivityLeftBack = true; // 主页面是否显示返回键

    private boolean hideSetting = true;
    private static FeatureConfig config;

    public int getShowCertType() {
        return showCertType;
    }

    public FeatureConfig setShowCertType(int showCertType) {
        this.showCertType = showCertType;
        return this;
    }

    public boolean isDisableVHSM() {
        return isDisableVHSM;
    }

    public FeatureConfig setDisableVHSM(boolean disableVHSM) {
        isDisableVHSM = disableVHSM;
        return this;
    }

    private FeatureConfig() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static FeatureConfig getInstance() {
        if (config == null) {
            config = new FeatureConfig();
        }
        return config;
    }

    /**
     * Ends a setter chain by returning the shared instance, creating it first if none exists yet.
     */
    public FeatureConfig build() {
        if (config == null) {
            config = new FeatureConfig();
        }
        return config;
    }

    public boolean isHideSetting() {
        return hideSetting;
    }

    public FeatureConfig setHideSetting(boolean hideSetting) {
        this.hideSetting = hideSetting;
        return this;
    }

    public boolean isOnlyShowCertList() {
        // The result mirrors disableMakeNewCert; the onlyShowCertList field is never read.
        if (disableMakeNewCert) {
            return true;
        } else {
            return false;
        }
    }

    public FeatureConfig setOnlyShowCertList(boolean onlyShowCertList) {
        return this;
    }

    public boolean isDisableMakeNewCert() {
        return disableMakeNewCert;
    }

    public FeatureConfig setDisableMakeNewCert(boolean disableMakeNewCert) {
        this.disableMakeNewCert = disableMakeNewCert;
        return this;
    }

    public boolean isDisablePullToRefresh() {
        // The result is the inverse of disableMakeNewCert and ignores the disablePullToRefresh
        // field. For example, true gives false, so pull-to-refresh is allowed.
        if(disableMakeNewCert){
            return false;
        }else{
            return true;
        }
    }

    public FeatureConfig setDisablePullToRefresh(boolean disablePullToRefresh) {
        this.disablePullToRefresh = disablePullToRefresh;
        return this;
    }

    public boolean isDisableDoubleClickToExit() {
        return disableDoubleClickToExit;
    }

    public FeatureConfig setDisableDoubleClickToExit(boolean disableDoubleClickToExit) {
        this.disableDoubleClickToExit = disableDoubleClickToExit;
        return this;
    }

    public boolean isShowIndexActivityLeftBack() {
        return showIndexActivityLeftBack;
    }

    public FeatureConfig setShowIndexActivityLeftBack(boolean showIndexActivityLeftBack) {
        this.showIndexActivityLeftBack = showIndexActivityLeftBack;
        return this;
    }
}
