/*
 * Holds a single public integer constant, _all, fixed at zero.
 */
package com.welletia.thelordshouse;

public class BR {
    public static final int _all = 0;
}
