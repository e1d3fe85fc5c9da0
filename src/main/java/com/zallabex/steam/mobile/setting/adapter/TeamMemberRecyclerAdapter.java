/*
 * Shows an array of names in a RecyclerView, one cell per name, each cell a centred TextView built
 * in code with no layout file. setMemberNames keeps the array it is given instead of a copy, and
 * the adapter reads it whenever a cell is bound or counted. The array must not be null, because
 * getItemCount reads its length.
 */
package com.zallabex.steam.mobile.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Team grid: one member name per cell.
 */
public class TeamMemberRecyclerAdapter extends RecyclerView.Adapter<TeamMemberRecyclerAdapter.ViewHolder> {

    private final Context context;
    /**
     * Starts empty, so the grid shows no cells until names are set.
     */
    private String[] memberNames = new String[0];

    public TeamMemberRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setMemberNames(String[] memberNames) {
        this.memberNames = memberNames;
        // Redraws every cell without tracking what changed, so any change in length or content
        // shows up.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        ViewHolder(TextView itemView) {
            super(itemView);
            tvName = itemView;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // These values are raw pixels, not dp: 24 above and 24 below each name.
        textView.setPadding(0, 24, 0, 24);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position runs from 0 to length minus 1, because getItemCount reports the array length.
        holder.tvName.setText(memberNames[position]);
    }

    @Override
    public int getItemCount() {
        return memberNames.length;
    }
}
