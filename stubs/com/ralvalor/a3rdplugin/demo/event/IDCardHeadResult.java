// Stand-in for the third-party OCR bridge's front-side answer (name, sex, birth date, nation, address, ID number).
package com.ralvalor.a3rdplugin.demo.event;

public class IDCardHeadResult {

    private final String xm, xb, csrq, mz, csdz, sfzh;

    public IDCardHeadResult(String xm, String xb, String csrq, String mz, String csdz, String sfzh) {
        this.xm = xm;
        this.xb = xb;
        this.csrq = csrq;
        this.mz = mz;
        this.csdz = csdz;
        this.sfzh = sfzh;
    }

    public String getXm() {
        return xm;
    }

    public String getXb() {
        return xb;
    }

    public String getCsrq() {
        return csrq;
    }

    public String getMz() {
        return mz;
    }

    public String getCsdz() {
        return csdz;
    }

    public String getSfzh() {
        return sfzh;
    }
}
