/*
 * Wraps one ConfigBean fixed at construction and declares no getter for it.
 */
package com.ralvalor.safeclient.certcreation.event;

import com.ralvalor.a3rdplugin.demo.ConfigBean;

/**
 * 选中的参数设置
 */
public class ChooseConfigEvent {

    private ConfigBean configBean;

    public ChooseConfigEvent(ConfigBean configBean) {
        this.configBean = configBean;
    }
}
