/*
 * Lists down-joining members, and a status string fixed at construction picks one of two row
 * layouts. With status "0", each row shows name, mobile number and total joinings. Any other
 * status uses a smaller layout with name and joinings only. The status never changes after
 * construction, so recycled rows always come from the layout this adapter inflates, and the
 * findViewById lookups match it.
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

import com.belnebex.rulesapp.Model.ModelDownJoining;
import com.belnebex.rulesapp.R;
import com.belnebex.rulesapp.Util.Utils;

import java.util.List;

public class DownJoiningAdapter extends BaseAdapter implements ListAdapter {
    private List<ModelDownJoining> list;
    private Context context;
    /**
     * Compared with equalsIgnoreCase on every getView call, so it must not be null.
     */
    private String Status;

    public DownJoiningAdapter(Context context, List<ModelDownJoining> list, String status) {
        this.list = list;
        this.context = context;
        this.Status = status;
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
        // Only "0" selects the full layout. Values such as "1" or an empty string fall through to
        // the sub layout.
        if (Status.equalsIgnoreCase("0")) {
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.cell_down_joining, null);
            }

            TextView tvName = v.findViewById(R.id.tvName);
            TextView tvMobile = v.findViewById(R.id.tvMobile);
            TextView tvJoining = v.findViewById(R.id.tvJoining);
            // The font is fetched once for each text view on every bind, for fresh and recycled
            // rows alike.
            tvName.setTypeface(Utils.customFont(context));
            tvMobile.setTypeface(Utils.customFont(context));
            tvJoining.setTypeface(Utils.customFont(context));
            tvName.setText(list.get(position).user_name);
            tvJoining.setText(list.get(position).total_joining);
            tvMobile.setText(list.get(position).mobile_no);
        } else {
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.cell_sub_down_joining, null);
            }

            // The sub layout is looked up only for tvName and tvJoining, so no mobile number is
            // shown in this branch.
            TextView tvName = v.findViewById(R.id.tvName);
            TextView tvJoining = v.findViewById(R.id.tvJoining);
            tvName.setTypeface(Utils.customFont(context));
            tvJoining.setTypeface(Utils.customFont(context));
            tvName.setText(list.get(position).user_name);
            tvJoining.setText(list.get(position).total_joining);
        }
        return v;
    }
}
