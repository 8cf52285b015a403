/*
 * Shares one Otto Bus created when the class loads; post(event) is shorthand for
 * getInstance().post(event), so both reach the same subscribers.
 */
package com.aircert;

import com.squareup.otto.Bus;

/**
 * 应用唯一的Otto总线
 */
public class BusProvider {

    private static final Bus BUS = new Bus();

    protected BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }

    public static void post(Object event) {
        BUS.post(event);
    }
}
