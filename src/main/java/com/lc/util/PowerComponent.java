/*
 * Lists the kinds of power consumer; AppUsageItem tags itself APP.
 */
package com.lc.util;

public enum PowerComponent {
    IDLE,
    CELL,
    PHONE,
    WIFI,
    BLUETOOTH,
    SCREEN,
    APP,
    KERNEL,
    MEDIASERVER
}
