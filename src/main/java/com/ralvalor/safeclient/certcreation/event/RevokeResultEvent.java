/*
 * Pairs a ChipBean with a result string; both are fixed at construction and no getter exposes
 * them.
 */
package com.ralvalor.safeclient.certcreation.event;

import com.ralvalor.safeclient.certcreation.bean.ChipBean;

/**
 * 吊销结果
 */
public class RevokeResultEvent {

    private ChipBean chipBean;

    private String result;

    public RevokeResultEvent(ChipBean chipBean, String result) {
        this.chipBean = chipBean;
        this.result = result;
    }
}
