/*
 * Feeds a ListView with one text row per DataListView item, showing its title in the app's custom
 * font. The caller's list is kept by reference, so getCount and getView see whatever the list
 * holds when they are called.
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

import com.belnebex.rulesapp.Data.DataListView;
import com.belnebex.rulesapp.R;
import com.belnebex.rulesapp.Util.Utils;

import java.util.ArrayList;

public class DataListAdapter extends BaseAdapter implements ListAdapter {
    private ArrayList<DataListView> list;

    private Context context;

    public DataListAdapter(Context context, ArrayList<DataListView> list) {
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
        // Every row reports id 0, so row ids never tell rows apart.
        return 0;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        View v = view;
        // A new row is inflated only when the ListView has none to recycle. A reused row already
        // has its tvData child, so only the font and text are reset.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.cell_data_list, null);
        }
        TextView tvData = v.findViewById(R.id.tvData);
        tvData.setTypeface(Utils.customFont(context));
        tvData.setText(list.get(position).title);

        return v;
    }
}
