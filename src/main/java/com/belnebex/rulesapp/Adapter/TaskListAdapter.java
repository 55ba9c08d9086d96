/*
 * Shows tasks as rows pairing a title with its offer text, taken from two parallel string lists at
 * the same index. The row count comes from titles alone. offers therefore needs at least as many
 * entries, or getView throws IndexOutOfBoundsException when it reads a missing offer.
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

import com.belnebex.rulesapp.R;
import com.belnebex.rulesapp.Util.Utils;

import java.util.List;

public class TaskListAdapter extends BaseAdapter implements ListAdapter {
    private List<String> titles;
    private List<String> offers;
    private Context context;

    public TaskListAdapter(Context context, List<String> titles,List<String> offers) {
        this.titles = titles;
        this.offers=offers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns only the title; the offer at the same index is not part of the item.
        return titles.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        View v = view;
        // A view is inflated only when the ListView has none to recycle. Text and font are reset
        // on every bind.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.cell_task_list, null);
        }

        TextView tvOffer = v.findViewById(R.id.tvOffer);
        TextView tvTitle = v.findViewById(R.id.tvTitle);
        tvOffer.setTypeface(Utils.customFont(context));
        tvOffer.setText(offers.get(position));
        tvTitle.setText(titles.get(position));
        tvTitle.setTypeface(Utils.customFont(context));
        return v;
    }
}
