/*
 * Lists today's offers, each with a progress figure for impressions and another for hits or
 * installs. Each figure is shown as done/total and capped so the done part never exceeds the
 * total. All four counts arrive as strings and are parsed with Integer.parseInt, so a non-numeric
 * or empty value throws NumberFormatException while binding.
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

import com.belnebex.rulesapp.Model.ModelTodayOffer;
import com.belnebex.rulesapp.R;
import com.belnebex.rulesapp.Util.Utils;

import java.util.List;

public class TodayOfferAdapter extends BaseAdapter implements ListAdapter {
    private List<ModelTodayOffer> list;
    private Context context;

    public TodayOfferAdapter(Context context, List<ModelTodayOffer> list) {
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
        // Every row reports id 0.
        return 0;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        View v = view;
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = mInflater.inflate(R.layout.cell_today_offer_list, null);
        }
        TextView tvTitle = v.findViewById(R.id.tvTitle);
        TextView tvImpTitle = v.findViewById(R.id.tvImpTitle);
        TextView tvImp = v.findViewById(R.id.tvImp);
        TextView tvClickTitle = v.findViewById(R.id.tvClickTitle);
        TextView tvClick = v.findViewById(R.id.tvClick);

        String type = list.get(position).type;
        String impression = list.get(position).impression;
        String total_impression = list.get(position).total_impression;
        String count = list.get(position).count;
        String total_count = list.get(position).total_count;

        // Matching ignores case, so "Click" also shows Hit. Every other type is labelled Install.
        if(type.equalsIgnoreCase("click")){
            tvClickTitle.setText("Hit");
        }else{
            tvClickTitle.setText("Install");
        }

        // The cap keeps the original strings for display. An impression of "120" against a total
        // of "100" shows "100/100", while "40" against "100" shows "40/100".
        int imp = Integer.parseInt(impression);
        int totalImp = Integer.parseInt(total_impression);
        if (imp > totalImp) {
            impression = total_impression;
        }
        // The same cap applies to hits or installs: a count of "7" with total_count "5" shows
        // "5/5".
        int cou = Integer.parseInt(count);
        int totalCou = Integer.parseInt(total_count);
        if (cou > totalCou) {
            count = total_count;
        }
        // The title is "Offer " followed by the tab field, so tab "2" gives "Offer 2".
        tvTitle.setText("Offer " + list.get(position).tab);
        tvImp.setText(impression + "/" + total_impression);
        tvClick.setText(count + "/" + total_count);
        tvTitle.setTypeface(Utils.customFont(context));
        tvImpTitle.setTypeface(Utils.customFont(context));
        tvImp.setTypeface(Utils.customFont(context));
        tvClickTitle.setTypeface(Utils.customFont(context));
        tvClick.setTypeface(Utils.customFont(context));

        return v;
    }
}
