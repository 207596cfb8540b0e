/*
 * Binds image entries to grid cells with the shared item layout, showing type, new and VIP badges
 * and starting an ImageLoader on each bind with the entry's file and type. Rows are tagged with
 * their position so late loads for recycled cells are dropped, and clicks go to the optional
 * listener by absolute adapter position.
 */
package com.talmelin.pix.flib.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.model.ItemImg;

import java.util.List;

public class RvItemAdapter extends RecyclerView.Adapter<RvItemAdapter.RvViewHolder> {

    private Context context;
    private List<ItemImg> images;
    @Nullable
    private ItemClickListener clickListener;
    /**
     * True by default; the fragments set it false when isSKU is true, hiding every VIP badge.
     */
    private Boolean showVip;

    public RvItemAdapter(Context context, List<ItemImg> images, @Nullable ItemClickListener clickListener) {
        this.context = context;
        this.images = images;
        this.clickListener = clickListener;
        this.showVip = true;
    }

    @NonNull
    @Override
    public RvViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
        return new RvViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RvViewHolder holder, int position) {
        ItemImg item = images.get(position);
        holder.item_name.setText(item.name);
        // vip and is_new may be null and then count as false.
        if (item.vip != null && item.vip && showVip) {
            holder.isVip.setVisibility(View.VISIBLE);
        } else {
            holder.isVip.setVisibility(View.GONE);
        }
        // Same stamping as in RvCatAdapter, read back by ImageLoader before it updates these
        // views.
        holder.image.setTag(position);
        holder.item_pb.setTag(position);
        holder.item_pb.setVisibility(View.VISIBLE);
        holder.newBadge.setVisibility(item.is_new != null && item.is_new ? View.VISIBLE : View.GONE);
        // Unlike RvCatAdapter there is no folder badge; the four badges are reset on each bind
        // because holders are reused.
        if (item.type != null) {
            holder.drawBadge.setVisibility(item.type.equals("draw") ? View.VISIBLE : View.GONE);
            holder.pixelBadge.setVisibility(item.type.equals("pixel") ? View.VISIBLE : View.GONE);
            holder.fillBadge.setVisibility(item.type.equals("fill") ? View.VISIBLE : View.GONE);
            holder.puzzleBadge.setVisibility(item.type.equals("puzzle") ? View.VISIBLE : View.GONE);
        } else {
            holder.drawBadge.setVisibility(View.GONE);
            holder.pixelBadge.setVisibility(View.GONE);
            holder.fillBadge.setVisibility(View.GONE);
            holder.puzzleBadge.setVisibility(View.GONE);
        }
        // Cleared to a placeholder so a recycled cell does not show the previous row's image while
        // loading.
        holder.image.setImageResource(R.drawable.null_draw);
        ImageLoader imageLoader = new ImageLoader(context, holder.image, holder.item_pb, position);
        // The type selects the source inside ImageLoader, so "pixel" reads a grayscale file and
        // "add_my_img" a bundled drawable.
        imageLoader.execute(item.file, item.type);
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, since every image cell uses the same layout.
        return 1;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setShowVip(Boolean showVip) {
        this.showVip = showVip;
    }

    public class RvViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        ImageView image;
        TextView item_name;
        ProgressBar item_pb;
        View isVip, drawBadge, pixelBadge, fillBadge, puzzleBadge, newBadge;

        public RvViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.item_image);
            item_name = view.findViewById(R.id.item_name);
            item_pb = view.findViewById(R.id.item_pb);
            isVip = view.findViewById(R.id.item_vip);
            drawBadge = view.findViewById(R.id.item_htd);
            pixelBadge = view.findViewById(R.id.item_pixel);
            fillBadge = view.findViewById(R.id.item_fill);
            puzzleBadge = view.findViewById(R.id.item_puzle);
            newBadge = view.findViewById(R.id.item_new);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // Position is read when the tap happens, not at bind time.
                clickListener.onItemClick(view, getAbsoluteAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (clickListener != null) {
                clickListener.onLongClick(view, getAbsoluteAdapterPosition());
            }
            // Always false, so the listener's onLongClick result has no effect on the event.
            return false;
        }
    }

}
