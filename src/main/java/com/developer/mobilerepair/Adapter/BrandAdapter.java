/*
 * Lists phone brands as one radio button per row and records the chosen brand's name and id in
 * static fields that other screens can read. Each row has its own RadioGroup, so the groups cannot
 * uncheck each other. The adapter keeps the last checked button itself and unchecks it when
 * another row is picked, which gives one selection across the list.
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
import android.widget.RadioGroup;

import com.developer.mobilerepair.Model.BrandModel;
import com.developer.mobilerepair.R;

import java.util.ArrayList;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.UserViewHolder> {
    Context context;
    ArrayList<BrandModel> brandlist = new ArrayList<>();
    /**
     * Static, so the last pick outlives this adapter; both fields stay null until a row is
     * checked.
     */
    public static String brandname, brandid;

    public BrandAdapter(Context context, ArrayList<BrandModel> brandlist) {
        this.context = context;
        this.brandlist = brandlist;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_listitem, parent, false);
        return new UserViewHolder(view);
    }
    /**
     * Shared by all rows. It holds the previously picked button so a new pick can clear it.
     */
    private RadioButton lastCheckedRB = null;
    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, final int position) {
        holder.brand_name.setText(brandlist.get(position).getBrandname());

        // A new listener replaces the old one on each bind and captures the row's current
        // position.
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // checkedId is the RadioButton selected
                    RadioButton rb = group.findViewById(checkedId);
                    // Skipped on the first pick, when nothing is checked yet.
                    if (null != lastCheckedRB) {
                        lastCheckedRB.setChecked(false);
                    }
                    //store the clicked radiobutton
                    lastCheckedRB = rb;
                    // The name comes from the button's text, while the id is looked up in
                    // brandlist by the captured position.
                    brandname = lastCheckedRB.getText().toString();
                    brandid = brandlist.get(position).getBrand_id();
                }
        });

    }

    @Override
    public int getItemCount() {
        return brandlist.size();
    }


    public static class UserViewHolder extends RecyclerView.ViewHolder {
        RadioButton brand_name;
        CardView cardview;
        /**
         * Each holder keeps its own row's group, so every row's group gets the listener.
         */
        public RadioGroup radioGroup;
        public UserViewHolder(View itemView) {
            super(itemView);
            radioGroup = itemView.findViewById(R.id.radiogroup);
            brand_name = itemView.findViewById(R.id.brand_name);
            cardview = itemView.findViewById(R.id.cardview);
        }
    }
}
