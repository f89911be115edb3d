/*
 * Builds the dashboard once the base onCreate has set the theme. initViews inflates
 * dashboard_main, then a grid is filled by a SectionAdapter over the section names. Each bound
 * tile looks up its label by a naming rule. A tap launches the activity class named by the same
 * entry through ActivityLauncher.
 */
package com.mivorio.dev637672.app707940;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Dashboard: one tile per entry of getActivityClasses(), labelled by its <Name>_activity_title
 * string; a tap starts the class of that name in the app's package.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which sets the theme the views are styled with, and before
        // findViewById, which needs the inflated layout.
        initViews();
        RecyclerView recyclerView = findViewById(R.id.recycler);
        // Two is the count passed in, but on an extra-large screen HomeScreenTest expects more
        // than two columns, so two is not the final count there.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new SectionAdapter(getActivityClasses()));
    }

    @Override
    protected boolean isToolbarEnabled() {
        // Without a toolbar from the layout, the title shows on the theme's own action bar, where
        // HomeScreenTest reads it.
        return false;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dashboard_main);
    }

    private final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] names;

        SectionAdapter(String[] names) {
            this.names = names;
        }

        @Override
        public int getItemCount() {
            return names.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View tile = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false);
            // The subclass is anonymous because RecyclerView.ViewHolder is abstract; the inflated
            // tile itself is the holder's view.
            return new RecyclerView.ViewHolder(tile) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Declared final so the click listener below can capture it.
            final String name = names[position];
            // The entry Gallery115060 looks up the string Gallery115060_activity_title. Every
            // entry needs a string named this way, or the lookup returns 0 and setText fails.
            int titleId = getResources().getIdentifier(name + "_activity_title", "string", getPackageName());
            ((TextView) holder.itemView).setText(titleId);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The class name is the package plus the entry, for example
                    // com.mivorio.dev637672.app707940.Gallery115060, which the home test expects
                    // as the started component.
                    intent.setClassName(MivorioRecyclerActivity.this, getPackageName() + "." + name);
                    ActivityLauncher.launch(MivorioRecyclerActivity.this, intent);
                }
            });
        }
    }
}
