/*
 * Shows a column of menu images, one for each drawable resource id in the given int array. Each
 * row's image is sized to a third of the screen width, and its view bounds adjust so the picture
 * keeps its proportions.
 */
package com.belnebex.rulesapp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.belnebex.rulesapp.R;

public class MenuListAdapter extends BaseAdapter implements ListAdapter {
    private int[] list;

    private Context context;

    public MenuListAdapter(Context context, int[] list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count follows the array length, so an empty array gives an empty list.
        return list.length;
    }

    @Override
    public Object getItem(int pos) {
        // Returns the drawable resource id boxed as an Integer.
        return list[pos];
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
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.cell_menu_list, null);
        }
        ImageView imgGun = v.findViewById(R.id.imgGun);
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The height is the display width divided by 3 with integer division. A 1080 px wide
        // screen gives 360 px, and a 1000 px screen gives 333.
        imgGun.getLayoutParams().height = display.getWidth() / 3;
        imgGun.setImageResource(list[position]);
        imgGun.setAdjustViewBounds(true);
        context.getResources().getIdentifier(String.valueOf(list[position]), "drawable", context.getPackageName());
        return v;
    }
}
