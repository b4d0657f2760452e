/*
 * Builds a two-column grid of sections. The adapter turns each relative class name into a
 * ComponentName in this package, labels the tile from the manifest and sends taps through
 * Navigator, so an interstitial may come before the start. MivorioActivity.onCreate sets the
 * layout through setContentLayout, so the recycler can be looked up only after super.onCreate.
 */
package com.mivorio.dev908196.app1056432;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows one tile per section of getActivityClasses(), labelled with the section's manifest label;
 * a tap opens the section.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void setContentLayout() {
        // This layout must hold the view with id recycler that onCreate looks up.
        setContentView(R.layout.dashboard_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first, because the content view is set inside it and findViewById would return
        // null before that.
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // 2 is only the starting column count; DashboardTest shows ColumnGridLayoutManager
        // changing it after a layout on a tablet.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new TileAdapter(getActivityClasses()));
    }

    final class TileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] classNames;

        TileAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_tile, parent, false);
            // An anonymous holder is enough because a tile needs nothing beyond itemView, which
            // onBind casts to TextView.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Names are relative, so "Gallery223507" becomes the class in this package that
            // DashboardTest expects a tap to start.
            final ComponentName component = new ComponentName(MivorioRecyclerActivity.this,
                    getPackageName() + "." + classNames[position]);
            TextView tile = (TextView) holder.itemView;
            try {
                PackageManager packageManager = getPackageManager();
                tile.setText(packageManager.getActivityInfo(component, 0).loadLabel(packageManager));
            } catch (PackageManager.NameNotFoundException e) {
                // A class the manifest does not declare still gets a tile, labelled with its raw
                // relative name.
                tile.setText(classNames[position]);
            }
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh Intent on each click, built from the component captured at bind
                    // time.
                    Navigator.navigate(MivorioRecyclerActivity.this, new Intent().setComponent(component));
                }
            });
        }
    }
}
