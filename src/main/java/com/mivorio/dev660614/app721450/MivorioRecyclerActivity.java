/*
 * Builds the dashboard list once in onCreate. The base class has already set the layout by then,
 * so the recycler can be found. The class names read at that point back an inline adapter that
 * shows each screen's manifest label. A tap reports the row through onItemClick, which builds an
 * explicit intent and hands it to Navigator, so an interstitial may come before or around the
 * start.
 */
package com.mivorio.dev660614.app721450;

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
 * Lists the app's screens (getActivityClassNames) by their manifest titles in a column grid; a
 * tap opens that screen through Navigator.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements ItemClickListener {

    private String[] classNames;

    @Override
    protected void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the adapter is set, because getItemCount and binding both index this array.
        classNames = getActivityClassNames();
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false);
                final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
                };
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so a holder rebound to another row
                        // opens the row it now shows.
                        onItemClick(holder.getAdapterPosition());
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(screenTitle(classNames[position]));
            }

            @Override
            public int getItemCount() {
                return classNames.length;
            }
        });
    }

    private CharSequence screenTitle(String className) {
        try {
            PackageManager packageManager = getPackageManager();
            // The class name gets the package prefix to name the component. For example,
            // "Gallery119141" becomes the package name, a dot and "Gallery119141"; the dashboard
            // test expects that entry's label to be "Photo Index".
            return packageManager.getActivityInfo(new ComponentName(this, getPackageName() + "." + className), 0)
                    .loadLabel(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            // A screen missing from the manifest is listed under its bare class name instead of
            // failing.
            return className;
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent().setClassName(this, getPackageName() + "." + classNames[position]);
        Navigator.startActivity(this, intent);
    }
}
