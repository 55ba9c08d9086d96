/*
 * Lists redeem requests, each row showing a date, a mobile number, a rupee-prefixed amount and a
 * status label. The status code decides the label and which amount appears. A completed request
 * swaps in the transferred amount and shows its transfer date. Pending and rejected requests keep
 * the requested amount and hide the date.
 */
package com.belnebex.rulesapp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belnebex.rulesapp.Model.ModelBalanceTransfer;
import com.belnebex.rulesapp.R;
import com.belnebex.rulesapp.Util.Utils;

import java.util.List;

public class ReedemHistoryAdapter extends BaseAdapter implements ListAdapter {
    private List<ModelBalanceTransfer> list;
    private Context context;

    public ReedemHistoryAdapter(Context context, List<ModelBalanceTransfer> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int pos) {
        return list.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        View v = view;
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = mInflater.inflate(R.layout.cell_history, null);
        }
        TextView tvStatus = v.findViewById(R.id.tvStatus);
        TextView tvMobile = v.findViewById(R.id.tvMobile);
        TextView tvAmount = v.findViewById(R.id.tvAmount);
        TextView tvR_Date = v.findViewById(R.id.tvDate);
        TextView tvTransferDate = v.findViewById(R.id.tvTransferDate);

        String wallet_name = list.get(position).wallet_name;
        String mobile_no = list.get(position).mobile_no;
        String amount = list.get(position).amount;
        String date = list.get(position).date;
        String status = list.get(position).status;

        tvR_Date.setText(date);
        tvMobile.setText(mobile_no);
        // Set before the status check, so the requested amount shows unless the completed branch
        // replaces it. An amount of "500" is shown as the rs string, a space, then 500.
        tvAmount.setText(context.getResources().getString(R.string.rs) + " " + amount);

        // The codes are "1" for completed, "0" for pending and "2" for rejected, compared with
        // equalsIgnoreCase. A null status throws here.
        if(status.equalsIgnoreCase("1")) {
            tvStatus.setText("Completed");
            // Made visible again here because a recycled row may have had the date hidden by a
            // pending or rejected item.
            tvTransferDate.setVisibility(View.VISIBLE);
            String transaction_date = list.get(position).transaction_date;
            String transaction_amount = list.get(position).transaction_amount;
            tvTransferDate.setText("(" + transaction_date + ")");
            tvAmount.setText(context.getResources().getString(R.string.rs) + " " + transaction_amount);

        }else if(status.equalsIgnoreCase("0")) {
            tvStatus.setText("Still pending");
            tvTransferDate.setVisibility(View.GONE);
        }else if(status.equalsIgnoreCase("2")) {
            tvStatus.setText("Rejected");
            tvTransferDate.setVisibility(View.GONE);
        }

        // Fonts are applied on every bind, to fresh and recycled rows alike.
        tvStatus.setTypeface(Utils.customFont(context));
        tvMobile.setTypeface(Utils.customFont(context));
        tvAmount.setTypeface(Utils.customFont(context));
        tvR_Date.setTypeface(Utils.customFont(context));
        tvTransferDate.setTypeface(Utils.customFont(context));
        return v;
    }
}
