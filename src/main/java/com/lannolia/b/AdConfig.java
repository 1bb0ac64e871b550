/*
 * Holds ad settings as strings, which ConfigParser fills in.
 */
package com.lannolia.b;

public class AdConfig {
    public String type;
    public String status;
    public String timeInterval;
    public String frequency;
}
