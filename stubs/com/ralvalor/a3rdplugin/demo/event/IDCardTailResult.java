// Stand-in for the third-party OCR bridge's back-side answer (issuing office, valid dates).
package com.ralvalor.a3rdplugin.demo.event;

public class IDCardTailResult {

    private final String department;
    private final String validDate;

    public IDCardTailResult(String department, String validDate) {
        this.department = department;
        this.validDate = validDate;
    }

    public String getDepartment() {
        return department;
    }

    public String getValidDate() {
        return validDate;
    }
}
