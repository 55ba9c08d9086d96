/*
 * Plain holder for an offer tab's type, counts and impressions with their totals.
 */
package com.belnebex.rulesapp.Model;

public class ModelTodayOffer {
    public String tab;
    public String type;
    public String count;
    public String impression;
    public String total_count;
    public String total_impression;
}
