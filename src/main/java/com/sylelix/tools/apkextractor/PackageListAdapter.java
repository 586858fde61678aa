/*
 * Keeps every added package and a filtered subset that the rows display. add caches the package's
 * label by package name, appends the package, and inserts a row at once if it matches the current
 * query. filter rebuilds the subset from all packages in their added order. Binding and clicks
 * index the subset, and the chosen PackageInfo goes to the listener.
 */
package com.sylelix.tools.apkextractor;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import inno.weixin.wechat.qq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows of icon, label and package name. filter keeps the packages whose label or package name
 * contains the query, ignoring case; packages added later are filtered too.
 */
public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.PackageViewHolder> {
    private PackageManager packageManager;
    private List<PackageInfo> packages = new ArrayList<>();
    /**
     * The rows, kept in the order of packages; adapter positions index this list.
     */
    private List<PackageInfo> shown = new ArrayList<>();
    /**
     * Labels are loaded once in add, so matching and binding never call loadLabel again; a second
     * package with the same name overwrites the label.
     */
    private HashMap<String, String> labels = new HashMap<>();
    /**
     * Stored lowercased; the empty default matches every package, because contains of an empty
     * string is true.
     */
    private String query = "";
    private OnPackageSelectedListener listener;

    public PackageListAdapter(Activity activity) {
        packageManager = activity.getPackageManager();
    }

    public void setOnPackageSelectedListener(OnPackageSelectedListener listener) {
        this.listener = listener;
    }

    public void add(PackageInfo info) {
        // The label must be in the map before matches runs, because matches reads it from there.
        labels.put(info.packageName, info.applicationInfo.loadLabel(packageManager).toString());
        packages.add(info);
        if (matches(info)) {
            shown.add(info);
            // The match is appended last, so its position is the new size minus one.
            notifyItemInserted(shown.size() - 1);
        }
    }

    public void filter(String query) {
        // Example: "Chat" is kept as "chat", which the label "WeChat" contains once lowered.
        this.query = query.toLowerCase();
        shown.clear();
        for (PackageInfo info : packages) {
            if (matches(info)) {
                shown.add(info);
            }
        }
        // The whole subset may change, so every row is refreshed.
        notifyDataSetChanged();
    }

    private boolean matches(PackageInfo info) {
        return labels.get(info.packageName).toLowerCase().contains(query)
                || info.packageName.toLowerCase().contains(query);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package, parent, false);
        return new PackageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PackageViewHolder holder, int position) {
        PackageInfo info = shown.get(position);
        // The icon is loaded on each bind, unlike the label.
        holder.icon.setImageDrawable(info.applicationInfo.loadIcon(packageManager));
        holder.label.setText(labels.get(info.packageName));
        holder.packageName.setText(info.packageName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so the entry follows the row after
                    // inserts or a new filter.
                    listener.onPackageSelected(shown.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    public interface OnPackageSelectedListener {
        void onPackageSelected(PackageInfo data);
    }

    static class PackageViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;
        TextView packageName;

        PackageViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            label = (TextView) itemView.findViewById(R.id.label);
            packageName = (TextView) itemView.findViewById(R.id.package_name);
        }
    }
}
