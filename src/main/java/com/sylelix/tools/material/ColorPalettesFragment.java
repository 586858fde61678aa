/*
 * Shows one palette as a vertical list and copies a color's hex string to the clipboard on a long
 * press. newInstance stores the ColorItem array in the arguments Bundle under "color", and
 * onViewCreated reads it back into colors. The inner ColorAdapter reads that field directly for
 * its count and rows. The click listener passed to the adapter does the copy and shows a toast
 * with the copied code.
 */
package com.sylelix.tools.material;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.lib.util.clipboard.ClipboardUtil;
import com.sylelix.tools.listener.OnItemClickListener;
import inno.weixin.wechat.qq.R;

public class ColorPalettesFragment extends Fragment {

    private ColorItem[] colors;
    private RecyclerView recyclerView;

    public static Fragment newInstance(ColorItem[] colors) {
        Fragment fragment = new ColorPalettesFragment();

        Bundle args = new Bundle();
        // The array is stored as Parcelables in the arguments, which the fragment keeps when it is
        // recreated; the key "color" must match the one read in onViewCreated.
        args.putParcelableArray("color", colors);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The RecyclerView is the whole page view; no layout file is inflated for the fragment
        // itself.
        recyclerView = new RecyclerView(getContext());
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            colors = (ColorItem[]) args.getParcelableArray("color");
        }
        // With no arguments or no array, the list gets no layout manager or adapter, so the page
        // stays blank instead of failing.
        if (colors == null) return;

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new ColorAdapter(new OnItemClickListener<ColorItem>() {
            @Override
            public void onItemClick(View v, ColorItem item, int position) {
                // Copy the hex code to the clipboard
                ClipboardUtil.copy(getContext(), item.hex);
                Toast.makeText(getContext(), "颜色代码已复制： " + item.hex, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    private class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

        private OnItemClickListener<ColorItem> listener;

        public ColorAdapter(OnItemClickListener<ColorItem> listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // colors is the fragment's field, so the adapter sees whatever array onViewCreated
            // loaded; null gives an empty list.
            return colors == null ? 0 : colors.length;
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ColorViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public ColorViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tools_adapter_color_palettes, parent, false));
        }

        public void bindItem(final ColorViewHolder holder, int position) {
            final ColorItem item = colors[position];
            // Color.parseColor turns a hex such as "#F44336" into the opaque int 0xFFF44336; a
            // string it cannot parse throws IllegalArgumentException during binding.
            holder.swatch.setBackgroundColor(Color.parseColor(item.hex));
            holder.nameText.setText(item.name);
            holder.hexText.setText(item.hex);
            // A new listener is set on every bind because row views are reused; it captures this
            // row's item, and getAdapterPosition reports the row's current position at press time.
            // Returning true consumes the long press.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemClick(v, item, holder.getAdapterPosition());
                    return true;
                }
            });
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            private View swatch;
            private TextView nameText;
            private TextView hexText;

            public ColorViewHolder(View v) {
                super(v);
                swatch = v.findViewById(R.id.item);
                nameText = (TextView) v.findViewById(R.id.name);
                hexText = (TextView) v.findViewById(R.id.color);
            }
        }
    }

}
