/*
 * Plain holder for a task's id, status, grid item and grid task strings.
 */
package com.belnebex.rulesapp.Model;

public class ModelTaskTable {
    public String taskId;
    public String stauts;
    public String gv_item;
    public String gridTask;

}
