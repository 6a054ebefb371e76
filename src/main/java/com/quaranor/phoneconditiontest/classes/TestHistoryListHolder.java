/*
 * Caches the date, error and health text views plus one extra view from a history row, and passes
 * taps on the row to an attached listener together with the row's position.
 */
package com.quaranor.phoneconditiontest.classes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaranor.phoneconditiontest.R;

public class TestHistoryListHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

    public TextView tDate;
    public TextView tError;
    public TextView tHealth;
    public View view;
    ItemClickListener itemClickListener;
    public TestHistoryListHolder(View v) {
        super(v);
        try {
            tDate=(TextView)v.findViewById(R.id.row_txt_date);
            tError=(TextView)v.findViewById(R.id.row_txt_error);
            tHealth=(TextView) v.findViewById(R.id.row_txt_health);
            view=(View)v.findViewById(R.id.view1);
            v.setOnClickListener(this);

        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onClick(View view) {
    // setItemClickListener must be called before the row can be tapped, because this calls the
    // listener directly. The position given is the row's current layout position.
    this.itemClickListener.onItemClick(view,getLayoutPosition());
    }
    public void setItemClickListener(ItemClickListener ic)
    {
        this.itemClickListener=ic;
    }
}
