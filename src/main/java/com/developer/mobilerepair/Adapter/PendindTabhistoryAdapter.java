/*
 * Binds pending orders into RecyclerView rows, pairing each order from pendingList with the issue
 * name at the same index of issuesList. Only pendingList decides how many rows exist. Each bind
 * fills ten text fields from these two models and starts a slide animation on the row.
 */
package com.developer.mobilerepair.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.developer.mobilerepair.Model.ApprovedModel;
import com.developer.mobilerepair.R;

import java.util.ArrayList;

public class PendindTabhistoryAdapter extends RecyclerView.Adapter<PendindTabhistoryAdapter.Viewholder> {
    /**
     * Supplies the order, customer, device and status text, and its size is the row count.
     */
    ArrayList<ApprovedModel> pendingList;
    /**
     * Indexed like pendingList, so it needs at least as many entries; a shorter list makes the get
     * throw IndexOutOfBoundsException.
     */
    ArrayList<ApprovedModel> issuesList;
    /**
     * Only needed to load the animation resource.
     */
    Context context;

    public PendindTabhistoryAdapter(Context context, ArrayList<ApprovedModel> pendingList, ArrayList<ApprovedModel> issuesList) {
        this.context = context;
        this.pendingList = pendingList;
        this.issuesList = issuesList;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pendinglist_item, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {

        ApprovedModel mod = pendingList.get(position);
        // For example, row 0 shows the details from pendingList[0] with the issue name from
        // issuesList[0].
        ApprovedModel issmod = issuesList.get(position);

        holder.txt_issuename.setText(issmod.getIssue_name());
        holder.txt_order.setText(mod.getOrder_date());
        holder.txt_username.setText(mod.getUsername());
        holder.txt_mobile.setText(mod.getMobileno());
        holder.txt_brandname.setText(mod.getBrand_name());
        holder.txt_modelname.setText(mod.getModel_name());
        holder.txt_almobno.setText(mod.getAlternate_mob_no());
        holder.txt_address.setText(mod.getAddress());
        holder.txt_landmark.setText(mod.getLandmark());
        holder.txt_status.setText(mod.getStatus());


        // Loaded and started on every bind, so recycled rows animate again as they scroll back in.
        // setDuration forces 500 ms whatever the resource says.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slidebuttom);
        animation.setDuration(500);
        holder.itemView.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return pendingList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        /**
         * Found once in the constructor and reused on every later bind of this row view.
         */
        TextView txt_order, txt_username, txt_mobile, txt_brandname, txt_modelname,txt_issuename, txt_almobno, txt_address, txt_landmark, txt_status;

        public Viewholder(View itemView) {
            super(itemView);

            txt_order = itemView.findViewById(R.id.txt_order);
            txt_username = itemView.findViewById(R.id.txt_username);
            txt_mobile = itemView.findViewById(R.id.txt_mobile);
            txt_brandname = itemView.findViewById(R.id.txt_brandname);
            txt_modelname = itemView.findViewById(R.id.txt_modelname);
            txt_issuename = itemView.findViewById(R.id.txt_issuename);
            txt_almobno = itemView.findViewById(R.id.txt_almobno);
            txt_address = itemView.findViewById(R.id.txt_address);
            txt_landmark = itemView.findViewById(R.id.txt_landmark);
            txt_status = itemView.findViewById(R.id.txt_status);;


        }
    }
}
