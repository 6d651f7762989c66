/*
 * Holds one public constant, _all, fixed at zero.
 */
package net.raldatro.fishing365;

public class BR {
  public static final int _all = 0;
}
