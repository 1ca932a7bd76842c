/*
 * Shows a list of strings as a single-choice RecyclerView list. The row whose position matches the
 * static selectedPosition gets both selector images and the accent text colour. The selection is
 * read from preferences under the age position key, default 4, each time a holder is created, and
 * written back on every row tap, after which the whole list is rebound so the old highlight
 * clears. Because selectedPosition is static, all instances of this adapter share one selection.
 */
package com.prisavan.tiptoplivevideocall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.trendingapp.PreferenceKeys;

import io.agora.livevideochat.R;

import java.util.List;

public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.ItemHolder> {
    /**
     * Holds the caller's list by reference, so changes to it appear on the next bind.
     */
    private List<String> items;
    Context context;

    public SelectionAdapter(List<String> iterms, Context context) {
        this.items = iterms;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView leftSelector, rightSelector;
        public RelativeLayout root;

        public ItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.firstLine);
            leftSelector = itemView.findViewById(R.id.selectleft);
            rightSelector = itemView.findViewById(R.id.selectright);
            root = itemView.findViewById(R.id.rootView);
            // Each new holder rereads the saved position, so the shared selection is resynced
            // whenever rows are inflated; with nothing saved, position 4 (the fifth row) is
            // highlighted.
            selectedPosition = AdsManager.getPrefInt(context, PreferenceKeys.ageKeyPos, 4);

        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        final String iteam = items.get(position);
        holder.title.setText(iteam);
        // Both branches set visibility and colour because holders are recycled; without the else
        // branch a reused row would keep an earlier highlight.
        if (selectedPosition == position) {
            holder.leftSelector.setVisibility(View.VISIBLE);
            holder.rightSelector.setVisibility(View.VISIBLE);
            holder.title.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.leftSelector.setVisibility(View.INVISIBLE);
            holder.rightSelector.setVisibility(View.INVISIBLE);
            holder.title.setTextColor(context.getResources().getColor(R.color.unselectagecolor));
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; notifyDataSetChanged then rebinds every
                // row, so only the newly chosen one shows the selectors.
                selectedPosition = position;
                AdsManager.putPrefInt(context, PreferenceKeys.ageKeyPos, selectedPosition);
                holder.title.setTextColor(context.getResources().getColor(R.color.colorAccent));
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.tiptoplive_row_layout, parent, false);
        return new ItemHolder(vi);
    }

    /**
     * Static, so it is shared by every adapter instance and holds the last tapped or loaded index.
     */
    public static int selectedPosition;
}
