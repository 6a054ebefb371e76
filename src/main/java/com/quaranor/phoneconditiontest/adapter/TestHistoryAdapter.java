/*
 * Lists past test results, one colored row per TestData entry. Each bind shows the test date, the
 * failed-test count with a singular or plural label and the overall percentage, and tints the row
 * by its position. A tap stores the list in PhoneConditionTestAppHelper and opens
 * TestHistoryCertificateActivity with the row's index.
 */
package com.quaranor.phoneconditiontest.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.TestHistoryCertificateActivity;
import com.quaranor.phoneconditiontest.classes.ItemClickListener;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestData;
import com.quaranor.phoneconditiontest.classes.TestHistoryListHolder;

import java.util.ArrayList;

import spencerstudios.com.bungeelib.Bungee;

public class TestHistoryAdapter extends RecyclerView.Adapter<TestHistoryListHolder> {

    private ArrayList<TestData> itemList;
    private Context mcontext;

    /**
     * Holds the caller's list by reference; its size is the item count.
     */
    public TestHistoryAdapter(Context mcontext, ArrayList<TestData> itemList) {
        this.itemList = itemList;
        this.mcontext = mcontext;
    }

    @NonNull
    @Override
    public TestHistoryListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // With a null root, the XML layout params of the row's top view are not applied, and the
        // view is not attached here.
        View view = layoutInflater.inflate(R.layout.history_row, null);
        TestHistoryListHolder rcv = new TestHistoryListHolder(view);
        return rcv;
    }

    @Override
    public void onBindViewHolder(@NonNull TestHistoryListHolder holder, final int position) {
        String testdate_ =itemList.get(position).getTestDate();
        int totalnooferrors_ =itemList.get(position).getTotalnooffailtests();
        int overallpercent_ =itemList.get(position).getOverallpercent();

        // Colors repeat every four rows: position 5 gives 5 % 4 = 1, which maps to yellow.
        int container_no = position % 4;
        int bg_color = checkBackground(container_no);
        holder.view.setBackgroundColor(bg_color);

        holder.tDate.setText(testdate_);

        // Zero and one both use "error", e.g. "1 error", while 3 gives "3 errors"; a negative
        // count sets nothing, so a recycled row keeps its old text.
        if(totalnooferrors_==0 || totalnooferrors_==1){
            holder.tError.setText(String.valueOf(totalnooferrors_) + " error");
        }else if(totalnooferrors_>1){
            holder.tError.setText(String.valueOf(totalnooferrors_) + " errors");
        }

        holder.tHealth.setText(String.valueOf(overallpercent_) + "%");

        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // The bound position is sent rather than pos, so the index refers to the same list
                // stored just above.
                PhoneConditionTestAppHelper.array_test_history=itemList;
                Intent intent = new Intent(mcontext, TestHistoryCertificateActivity.class);
                intent.putExtra("Position",position);
                mcontext.startActivity(intent);
                // Called after startActivity because a transition override applies to the activity
                // just launched.
                Bungee.slideRight(mcontext);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


    /*
     *Background color for each container
     */
    private int checkBackground(int item)
    {
        // Stays 0 for inputs outside 0 to 3; onBindViewHolder passes position % 4, which keeps the
        // input in range.
        int backgroundColor = 0;
        switch (item)
        {
            case 0:
                backgroundColor = mcontext.getResources().getColor(R.color.blue);
                break;
            case 1:
                backgroundColor = mcontext.getResources().getColor(R.color.yellow);
                break;
            case 2:
                backgroundColor = mcontext.getResources().getColor(R.color.pink);
                break;
            case 3:
                backgroundColor = mcontext.getResources().getColor(R.color.cyan);
                break;
        }

        return backgroundColor;
    }

}
