/*
 * Plain holder for one row's id, title and description text.
 */
package com.belnebex.rulesapp.Data;

public class DataListView {
    public String id;
    public String title;
    public String desc;
}
