/*
 * Holds a downline member's name, mobile number, id and joining count.
 */
package com.belnebex.rulesapp.Model;

public class ModelDownJoining {
    public String user_name;
    public String mobile_no;
    public String unique_id;
    public String total_joining;

}
