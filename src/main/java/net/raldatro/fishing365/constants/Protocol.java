package net.raldatro.fishing365.constants;

/**
 * SEND_CMD spells out the flag literals instead of using these constants, so a flag change needs
 * both edits. CTRL_STR takes six arguments, e.g. COMMAND, "LK", ACCOUNT, "7", PASSWORD, "k" gives
 * (|SLLK|ID7|KYk|).
 */
public class Protocol {

	/**
	 * Command flag
	 */
	public static final String COMMAND = "SL";

	/**
	 * Account id flag
	 */
	public static final String ACCOUNT = "ID";

	/**
	 * Password flag
	 */
	public static final String PASSWORD = "KY";

	/**
	 * Switch state flag
	 */
	public static final String SWITCH_STATE = "JK";

	/**
	 * Timing state flag
	 */
	public static final String TIMING = "JT";

	/**
	 * Read/write timing flag
	 */
	public static final String READ_WRITE_TIMING = "JF";

	/**
	 * Hard information flag
	 */
	public static final String HARD_INFO = "WB";

	/**
	 * Query command
	 */
	public static final String QUERY_CMD = "0000000000000000";

	/**
	 * control command
	 */
	public static final String CONTROL_CMD = "102030405060708000000000";

	/**
	 * Send format: command, account, password, switch state, timing, read/write timing
	 */
	public static final String SEND_CMD = "(|SL%s|ID%s|KY%s|JK%s|JT%s|JF%s|)";

	/**
	 * Control format: three flag/value pairs
	 */
	public static final String CTRL_STR = "(|%s%s|%s%s|%s%s|)";

}
