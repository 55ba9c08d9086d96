/*
 * Plain holder for one tab's type, counts, impressions, click limits and impression seconds, all
 * as strings.
 */
package com.belnebex.rulesapp.Model;

public class ModelResponseTable {
    public String Type;
    public String Tab;
    public String Count;
    public String totalCount;
    public String totalImp;

    public String imp;
    public String completImp;
    public String id;
    public String g_maxClick;
    public String f_maxClick;
    public String imp_sec;

}
