/*
 * Timing codes: "Y" for timed on and "B" for timed off.
 */
package net.raldatro.fishing365.constants;

public class TimingStatus {

    /**
     * 定时开
     */
    public static final String ON = "Y";

    /**
     * 定时关
     */
    public static final String OFF = "B";
}
