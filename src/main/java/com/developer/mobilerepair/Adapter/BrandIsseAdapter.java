/*
 * Shows repair issues as checkboxes so the user can pick several at once. The picks live in the
 * static issueList of names. That list decides each row's checked state on bind and feeds
 * issuename, the most recent pick that is still checked. Rows rebind from the list, so checks
 * survive scrolling and row reuse.
 */
package com.developer.mobilerepair.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.developer.mobilerepair.Model.BrandIssueModel;
import com.developer.mobilerepair.R;

import java.util.ArrayList;

public class BrandIsseAdapter extends RecyclerView.Adapter<BrandIsseAdapter.UserViewHolder> {
    ArrayList<BrandIssueModel> issuelist = new ArrayList<>();
    Context context;
    String name;
    /**
     * Shared and static. Checking a row appends its name and unchecking removes it. The faults
     * screen clears it when it loads.
     */
    public static ArrayList<String> issueList = new ArrayList<>();
    /**
     * Static. It holds the newest checked name, or null once every box is cleared.
     */
    public static String issuename;

    public BrandIsseAdapter(Context context, ArrayList<BrandIssueModel> issuelist) {
        this.context = context;
        this.issuelist = issuelist;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.issue_listitem, parent, false);
        return new UserViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, final int position) {

        holder.issue_name.setText(issuelist.get(position).getIssue_name());
        // A reused row view shows its new issue's own state, without telling the old listener.
        holder.issue_name.setOnCheckedChangeListener(null);
        // Compares by name, so two issues with the same name share one checked state.
        holder.issue_name.setChecked(issueList.contains(issuelist.get(position).getIssue_name()));
        holder.issue_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    issuename = issuelist.get(position).getIssue_name();
                    issueList.add(issuename);
                }
                else{
                    // issuename stays set while any row is still checked.
                    issueList.remove(issuelist.get(position).getIssue_name());
                    // Example: after checking A, B and C, unchecking C leaves [A, B], so issuename
                    // becomes B. Unchecking all of them sets it to null.
                    issuename = issueList.isEmpty() ? null : issueList.get(issueList.size() - 1);
                }

            }
        });

    }

    @Override
    public int getItemCount() {

        return issuelist.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        CheckBox issue_name;
        CardView cardview;

        public UserViewHolder(View itemView) {
            super(itemView);

            issue_name = itemView.findViewById(R.id.issue_name);
            cardview = itemView.findViewById(R.id.cardview);
        }
    }
}
