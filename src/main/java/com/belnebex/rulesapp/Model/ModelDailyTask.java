/*
 * Plain string holder for a task's counts, impressions, totals, type and tab.
 */
package com.belnebex.rulesapp.Model;

public class ModelDailyTask {
    public String count;
    public String impression;
    public String total_count;
    public String total_impression;
    public String type;
    public String tab;

}
