/*
 * Plain holder for one notification's id, type, status, title, message and date parts.
 */
package com.belnebex.rulesapp.Model;

public class ModelNotification {
    public String id;
    public String type;
    public String status;
    public String title;
    public String message;
    public String month;
    public String day;
    public String date;
}
