/*
 * Holds the certificate-engine settings for the whole process in one lazily created singleton.
 * ApplicationInit.initConfig fills it at startup from hard-coded defaults, FeatureConfig and the
 * first ServerSettingConfig row. Other code then reads the values back through plain getters. The
 * fields have no synchronization, so values written after startup are not coordinated between
 * threads.
 */
package com.ralvalor.safeclient.certcreation;

import android.content.Context;

/**
 * <p>
 * desc： 此类用于存储应用相关的一些属性
 */

public class AppConfig {

    /**
     * Set by initConfig to the Application passed to ApplicationInit.start, and kept for the life
     * of the singleton.
     */
    private Context context;

    /**
     * Starts from the database row's containerNum, but initConfig overwrites it with
     * FeatureConfig's containerID whenever the two differ.
     */
    private int containerID;

    /**
     * initConfig first sets "111111", then replaces it with FeatureConfig's default PIN when that
     * differs.
     */
    private String pin;

    private String bksVerifyCode;

    /**
     * initConfig always sets this to 1, and nothing else here changes it.
     */
    private int role;

    private String serverIP;

    private String serverPort;

    /**
     * Holds CA_ALG_RSA or CA_ALG_SM2. initConfig picks RSA when the row's cert_alg is 0 and SM2
     * for any other value.
     */
    private String caAlg;

    public static final String CA_ALG_RSA = "1.0";

    public static final String CA_ALG_SM2 = "2.0";

    /**
     * Object identifiers in dotted form, used for the SM2, elliptic-curve and RSA algorithm
     * identifiers.
     */
    public static final String OID_SM2 = "1.2.156.10197.1.301";

    public static final String OID_CURVE = "1.2.840.10045.2.1";

    public static final String OID_RSA = "1.2.840.113549.1.1.1";

    /**
     * Key lengths in bits for RSA key generation.
     */
    public static final int RSA_KEY_LEN_1024 = 1024;

    public static final int RSA_KEY_LEN_2048 = 2048;

    /**
     * Copied from the database row's cityName field.
     */
    private int project;

    private int liveCompany;

    private int nfcCompany;

    private int ocrCompany;

    /**
     * Read through enableSMS() rather than through a getter named after the field.
     */
    private boolean smsCode;

    private String nfcServerIp;

    private String nfcServerPort;

    /**
     * Kept as an int flag straight from the database row, not as a boolean.
     */
    private int isSupportCertContentUpdate;

    /**
     * Holds SINGLE or DOUBLE_CERT and is copied from the row's certRule.
     */
    private int certRule;

    /**
     * Values for certRule.
     */
    public static final int SINGLE = 0;

    public static final int DOUBLE_CERT = 1;
    /**
     * initConfig sets this from FeatureConfig's showCertType unless that is -1, in which case the
     * row's certType is used. With -1 and no bundled database, it stays at 0.
     */
    private int certType;

    public static final int SIGN_CERT = 0;

    public static final int EXCHANGE_CERT = 1;

    /**
     * False only after initConfig finds no bundled database while making new certificates is still
     * allowed.
     */
    public boolean isHasDB() {
        return isHasDB;
    }

    public void setHasDB(boolean hasDB) {
        isHasDB = hasDB;
    }

    /**
     * Defaults to true, so it reads as present until initConfig decides otherwise.
     */
    private  boolean isHasDB = true;
    /**
     * Holds VHSM or HARD_DEVICE and is copied from the row's allowVHSM. initCrytoDev reads it,
     * which is why initConfig must run first.
     */
    private int showDeviceType;

    public static final int VHSM = 0;

    public static final int HARD_DEVICE = 1;

    public int getShowDeviceType() {
        return showDeviceType;
    }

    public void setShowDeviceType(int showDeviceType) {
        this.showDeviceType = showDeviceType;
    }

    public int getCertType() {
        return certType;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }

    /**
     * Private so that the holder's single instance is the only one.
     */
    private AppConfig() {
    }

    /**
     * @return AppConfig 单例的实例
     */
    public static AppConfig getInstance() {
        return AppConfigHolder.instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getContainerID() {
        return containerID;
    }

    public void setContainerID(int containerID) {
        this.containerID = containerID;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public String getCaAlg() {
        return caAlg;
    }

    public void setCaAlg(String caAlg) {
        this.caAlg = caAlg;
    }

    public String getBksVerifyCode() {
        return bksVerifyCode;
    }

    public void setBksVerifyCode(String bksVerifyCode) {
        this.bksVerifyCode = bksVerifyCode;
    }

    public int getLiveCompany() {
        return liveCompany;
    }

    public void setLiveCompany(int liveCompany) {
        this.liveCompany = liveCompany;
    }

    public int getNfcCompany() {
        return nfcCompany;
    }

    public void setNfcCompany(int nfcCompany) {
        this.nfcCompany = nfcCompany;
    }

    public int getOcrCompany() {
        return ocrCompany;
    }

    public void setOcrCompany(int ocrCompany) {
        this.ocrCompany = ocrCompany;
    }

    public String getNfcServerIp() {
        return nfcServerIp;
    }

    public void setNfcServerIp(String nfcServerIp) {
        this.nfcServerIp = nfcServerIp;
    }

    public String getNfcServerPort() {
        return nfcServerPort;
    }

    public void setNfcServerPort(String nfcServerPort) {
        this.nfcServerPort = nfcServerPort;
    }

    public int getIsSupportCertContentUpdate() {
        return isSupportCertContentUpdate;
    }

    public void setIsSupportCertContentUpdate(int isSupportCertContentUpdate) {
        this.isSupportCertContentUpdate = isSupportCertContentUpdate;
    }

    public int getCertRule() {
        return certRule;
    }

    public void setCertRule(int certRule) {
        this.certRule = certRule;
    }

    /**
     * The JVM loads this holder class on the first getInstance call and runs its initializer
     * exactly once, so the instance is created lazily without explicit locking.
     */
    private static class AppConfigHolder {
        static AppConfig instance = new AppConfig();
    }

    public int getProject() {
        return project;
    }

    public void setProject(int project) {
        this.project = project;
    }

    /**
     * Reports smsCode. Only setSmsCode assigns it, and nothing in ApplicationInit calls that.
     */
    public boolean enableSMS() {
        return smsCode;
    }

    public void setSmsCode(boolean smsCode) {
        this.smsCode = smsCode;
    }

    /**
     * Leaves out certType, certRule constants, showDeviceType and isHasDB.
     */
    @Override
    public String toString() {
        return "AppConfig{" +
                "context=" + context +
                ", containerID=" + containerID +
                ", pin='" + pin + '\'' +
                ", bksVerifyCode='" + bksVerifyCode + '\'' +
                ", role=" + role +
                ", serverIP='" + serverIP + '\'' +
                ", serverPort='" + serverPort + '\'' +
                ", caAlg='" + caAlg + '\'' +
                ", project=" + project +
                ", liveCompany=" + liveCompany +
                ", nfcCompany=" + nfcCompany +
                ", ocrCompany=" + ocrCompany +
                ", smsCode=" + smsCode +
                ", nfcServerIp='" + nfcServerIp + '\'' +
                ", nfcServerPort='" + nfcServerPort + '\'' +
                ", isSupportCertContentUpdate=" + isSupportCertContentUpdate +
                ", certRule=" + certRule +
                '}';
    }
}
