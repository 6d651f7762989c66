package net.raldatro.fishing365.constants;

/**
 * Two-letter codes; KEEP_ALIVE_RES is the reply paired with KEEP_ALIVE_REQ.
 */
public class Operation {

    /**
     * Keep Alive request
     */
    public static final String KEEP_ALIVE_REQ = "AR";
    /**
     * Keep Alive respond
     */
    public static final String KEEP_ALIVE_RES = "AS";

    /**
     * Query hard info
     */
    public static final String QUERY_HARD = "LB";

    /**
     * Control hard operation
     */
    public static final String CTRL_HARD = "LK";

    /**
     * Login
     */
    public static final String SOFT_LOGIN = "LD";
}
