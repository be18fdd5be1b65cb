/*
 * Lists option entries in a RecyclerView, each row with a title, an icon and a help button.
 * Tapping the help icon pops a tooltip above it with the option's help text, and tapping the title
 * forwards the row view, the option and its position to an optional ItemClickListener. A null list
 * shows no rows, and each bind reloads the row from the list entry at that position.
 */
package com.zenleno.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenleno.home.R;
import com.zenleno.home.model.OtherOptions;
import com.zenleno.home.utility.AppDrawableCompat;

import java.util.List;

import tooltip.Tooltip;

public class OtherOptionsAdapter extends RecyclerView.Adapter<OtherOptionsAdapter.ViewHolder> {
    private final List<OtherOptions> list;
    private final Context context;
    private ItemClickListener clickListener;

    public OtherOptionsAdapter(Context context, List<OtherOptions> list) {
        this.context=context;
        this.list = list;

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (list != null){
            holder.Load(list.get(position), position);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_other_options, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView imgTitle, imgHelp;
        View view;
        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            txtTitle = itemView.findViewById(R.id.txt_title);
            imgTitle = itemView.findViewById(R.id.img_title);
            imgHelp = itemView.findViewById(R.id.img_help);
        }

        public void Load(OtherOptions data, int position) {
            txtTitle.setText(data.getTitle());
            // A TextView marquee only scrolls while the view is selected, so this starts it when
            // the layout uses marquee ellipsizing.
            txtTitle.setSelected(true);
            imgTitle.setImageDrawable(AppDrawableCompat.getDrawable(context, data.getImgTitle()));
            imgHelp.setOnClickListener(v ->{
                // A new tooltip is built on each tap, anchored to the tapped help icon and shown
                // above it without a dimming overlay. Help text containing a colon is drawn in
                // #fb982e and any other in white, both on the custom_black background with a
                // matching arrow.
                new Tooltip.Builder(context)
                        .anchorView(v)
                        .text(data.getTitleHelp())
                        .gravity(Gravity.TOP)
                        .animated(true)
                        .transparentOverlay(false)
                        .textColor(Color.parseColor(data.getTitleHelp().contains(":") ? "#fb982e" : "#ffffff"))
                        .backgroundColor(context.getResources().getColor(R.color.custom_black))
                        .arrowColor(context.getResources().getColor(R.color.custom_black))
                        .build()
                        .show();
            });
            // Only the title acts as the row's click target, not the icons or the rest of the row;
            // the listener is checked at tap time.
            txtTitle.setOnClickListener(v ->{
                if(clickListener != null){
                    clickListener.itemClick(view, data, position);
                }
            });
        }
    }


    /**
     * Receives the row's root view along with the option and the position it was bound at.
     */
    public interface ItemClickListener {
        void itemClick(View v, OtherOptions obj, int position);
    }
}
