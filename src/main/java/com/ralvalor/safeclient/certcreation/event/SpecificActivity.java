/*
 * Immutable holder of one string, read back through getTag.
 */
package com.ralvalor.safeclient.certcreation.event;

/**
 * 结束指定Activity，tag为其类全名
 */
public class SpecificActivity {

    private String tag;

    public SpecificActivity(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
