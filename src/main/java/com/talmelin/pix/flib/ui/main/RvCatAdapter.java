/*
 * Binds category entries to grid cells using the shared item layout. Each bind resets every badge,
 * stamps the image and progress views with the row position and, except for the excitement entry,
 * starts an ImageLoader that later checks that stamp. Taps and long presses go to the optional
 * listener with the holder's absolute adapter position.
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
import com.talmelin.pix.flib.libb.model.ItemCat;

import java.util.List;

public class RvCatAdapter extends RecyclerView.Adapter<RvCatAdapter.RvViewHolder> {

    private Context context;
    private List<ItemCat> itemCats;
    @Nullable
    private ItemClickListener clickListener;

    public RvCatAdapter(Context context, List<ItemCat> itemCats, @Nullable ItemClickListener clickListener) {
        this.context = context;
        // Kept by reference, not copied.
        this.itemCats = itemCats;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RvViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
        return new RvViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RvViewHolder holder, int position) {
        ItemCat item = itemCats.get(position);
        holder.item_name.setText(item.name);
        // Categories never show the VIP badge.
        holder.isVip.setVisibility(View.GONE);
        // These tags let ImageLoader skip a result whose cell has since been rebound to another
        // row.
        holder.image.setTag(position);
        holder.item_pb.setTag(position);
        holder.item_pb.setVisibility(View.VISIBLE);
        holder.newBadge.setVisibility(item.is_new ? View.VISIBLE : View.GONE);
        // Recycled holders keep the previous row's badges, so each one is set here, with all
        // hidden when type is null.
        if (item.type != null) {
            holder.drawBadge.setVisibility(item.type.equals("draw") ? View.VISIBLE : View.GONE);
            holder.pixelBadge.setVisibility(item.type.equals("pixel") ? View.VISIBLE : View.GONE);
            holder.fillBadge.setVisibility(item.type.equals("fill") ? View.VISIBLE : View.GONE);
            holder.puzzleBadge.setVisibility(item.type.equals("puzzle") ? View.VISIBLE : View.GONE);
            holder.folderBadge.setVisibility(item.type.equals("folder") ? View.VISIBLE : View.GONE);
        } else {
            holder.drawBadge.setVisibility(View.GONE);
            holder.pixelBadge.setVisibility(View.GONE);
            holder.fillBadge.setVisibility(View.GONE);
            holder.puzzleBadge.setVisibility(View.GONE);
            holder.folderBadge.setVisibility(View.GONE);
        }
        // Placeholder shown until the loader finishes, so an old row's picture does not linger.
        holder.image.setImageResource(R.drawable.null_draw);
        // The excitement entry uses a fixed drawable, so its progress bar and name are hidden and
        // no loader starts.
        if (item.excitement) {
            holder.image.setImageResource(R.drawable.new_img);
            holder.item_pb.setVisibility(View.GONE);
            holder.item_name.setVisibility(View.GONE);
        } else {
            // Made visible again because a recycled holder may have hidden it for the excitement
            // entry.
            holder.item_name.setVisibility(View.VISIBLE);
            ImageLoader imageLoader = new ImageLoader(context, holder.image, holder.item_pb, position);
            // Only the image name is passed, so ImageLoader uses type "folder" and reads a preview
            // file.
            imageLoader.execute(item.img);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ItemCat item = itemCats.get(position);
        // Size null, 0 or 1 gives type 1 and anything larger 0; onCreateViewHolder inflates the
        // same layout for both.
        return (item.size == null || item.size == 0 || item.size == 1)?1:0;
    }

    @Override
    public int getItemCount() {
        return itemCats.size();
    }

    public class RvViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        ImageView image;
        TextView item_name;
        ProgressBar item_pb;
        View isVip, drawBadge, pixelBadge, fillBadge, puzzleBadge, newBadge, folderBadge;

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
            folderBadge = view.findViewById(R.id.item_folder);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // Position is read when the tap happens rather than at bind time.
                clickListener.onItemClick(view, getAbsoluteAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (clickListener != null) {
                clickListener.onLongClick(view, getAbsoluteAdapterPosition());
            }
            // Always false whatever the listener returns, so a long press does not consume the
            // event.
            return false;
        }
    }

}
