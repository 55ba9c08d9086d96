/*
 * One wallet entry from API.callAPITransfer; transaction fields stay null unless status is 1.
 */
package com.belnebex.rulesapp.Model;

public class ModelBalanceTransfer {
    public String wallet_name;
    public String mobile_no;
    public String amount;
    public String status;
    public String date;
    public String transaction_date;
    public String transaction_amount;
}
