/*
 * Lists phone models for a single choice, with one radio button per row. A click stores the
 * model's name and id in static fields and then rebinds every row. Binding checks a row only when
 * its name equals the stored one, so only the matching rows appear checked.
 */
package com.developer.mobilerepair.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.developer.mobilerepair.Model.PhoneModel;
import com.developer.mobilerepair.R;

import java.util.ArrayList;

public class BrandModelAdapter extends RecyclerView.Adapter<BrandModelAdapter.UserViewHolder> {

    Context context;
    ArrayList<PhoneModel> brandmodellist = new ArrayList<>();
    /**
     * Static, so the choice outlives this adapter. Both stay null until the first click, and while
     * they are null no row binds as checked, because equals(null) is false.
     */
    public static String brandmodelname, brandmodelid;

    public BrandModelAdapter( Context context, ArrayList<PhoneModel> brandmodellist) {
        this.context = context;
        this.brandmodellist = brandmodellist;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brandmodel_listitem, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandModelAdapter.UserViewHolder holder, final int position) {
        holder.brandmodel_name.setText(brandmodellist.get(position).getBrandmodelname());
        // Only the stored model's row shows checked, reused row views included.
        holder.brandmodel_name.setChecked(brandmodellist.get(position).getBrandmodelname().equals(brandmodelname));
        // Uses a click listener rather than a checked-change listener, so setChecked during bind
        // never changes the stored choice.
        holder.brandmodel_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                brandmodelname = brandmodellist.get(position).getBrandmodelname();
                brandmodelid = brandmodellist.get(position).getBrandmodel_id();
                // The full rebind is what clears the previous row's check; without it the old
                // button would stay checked beside the new one.
                notifyDataSetChanged();


            }
        });

    }

    @Override
    public int getItemCount() {
        return brandmodellist.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        RadioButton brandmodel_name;
        CardView brandmodel_cardview;


        public UserViewHolder(@NonNull View itemView) {
            super(itemView);

            brandmodel_name = itemView.findViewById(R.id.brandmodel_name);
            brandmodel_cardview = itemView.findViewById(R.id.brandmodel_cardview);
        }
    }
}
