/*
 * Public fields mirror the table's columns one for one. ServerSettingConfig_Adapter.loadFromCursor
 * fills them by column name, and the Upgrade_N_Migrate classes add the later columns to older
 * tables. toString prints every field in declaration order.
 */
package com.ralvalor.safeclient.certcreation.databases;

/**
 * The certificate engine settings, one row of table ServerSettingConfig.
 */
public class ServerSettingConfig {

    public int id;
    public int certType;
    public int containerNum;
    /**
     * ip and port, like nfcServerIP and nfcServerPort, are stored as TEXT, so each port is kept as
     * a string rather than a number.
     */
    public String ip;
    public String port;
    public int liveCompany; // since version 2
    public int nfcCompany;
    public int ocrCompany;
    public String nfcServerIP; // since version 3
    public String nfcServerPort;
    public int isSupportCertContentUpdate; // since version 4
    public int cityName;
    public int cert_alg; // since version 5
    public int certRule;
    public int allowVHSM;

    @Override
    public String toString() {
        return "ServerSettingConfig{id=" + id + ", certType=" + certType + ", containerNum=" + containerNum
                + ", ip=" + ip + ", port=" + port + ", liveCompany=" + liveCompany + ", nfcCompany=" + nfcCompany
                + ", ocrCompany=" + ocrCompany + ", nfcServerIP=" + nfcServerIP + ", nfcServerPort=" + nfcServerPort
                + ", isSupportCertContentUpdate=" + isSupportCertContentUpdate + ", cityName=" + cityName
                + ", cert_alg=" + cert_alg + ", certRule=" + certRule + ", allowVHSM=" + allowVHSM + "}";
    }
}
