/*
 * Two public static int fields that start at 0 and are shared app-wide.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.utils;

public class MITAVIA_Constant {
    public static int load;
    public static int from;
}
