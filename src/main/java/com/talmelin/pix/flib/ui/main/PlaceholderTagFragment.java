/*
 * Shows a flat two-column grid of images chosen by the tag argument, reloading them from ItemDb on
 * every onResume. "all" loads images for a null tag, "my_work" puts an add-from-camera entry ahead
 * of the user's own work, and any other value loads that tag's images. A tap hands the image to
 * the activity callback.
 */
package com.talmelin.pix.flib.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.db.ItemDb;
import com.talmelin.pix.flib.libb.model.ItemImg;

import java.util.ArrayList;
import java.util.List;

public class PlaceholderTagFragment extends PlaceholderInstance implements ItemClickListener {

    private String tag;
    private RecyclerView rv;
    private RvItemAdapter rvItemAdapter;
    private List<ItemImg> images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            tag = bundle.getString(IMG_TAG);
        } else {
            throw new RuntimeException("Tag no found!");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewLayout = inflater.inflate(R.layout.tag_fragment_main, container, false);
        rv = viewLayout.findViewById(R.id.item_recycler_view);
        return viewLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        ItemDb itemDb = new ItemDb(getContext());
        if (tag.equals("all")) {
            images = itemDb.getAllFromTag(null);
        }else if (tag.equals("my_work")) {
            // Type "add_my_img" makes ImageLoader show the add_camera drawable instead of reading
            // a file; this entry always sits at position 0.
            ItemImg addDraw = new ItemImg();
            addDraw.type = "add_my_img";
            addDraw.name = getResources().getString(R.string.add_fom_camera);
            addDraw.vip = false;
            images = new ArrayList<>();
            images.add(addDraw);
            images.addAll(itemDb.getMyWork());
        } else {
            images = itemDb.getAllFromTag(tag);
        }
        itemDb.close();
        rv.setHasFixedSize(true);
        rvItemAdapter = new RvItemAdapter(getActivity(), images, this);
        if (isSKU()) {
            rvItemAdapter.setShowVip(false);
        }
        rv.setAdapter(rvItemAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Every cell takes one of the two columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        rv.setLayoutManager(layoutManager);
        rvItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // A failure to find the row or inside the callback is only logged.
        try {
            ItemImg itemImg = images.get(position);
            tagActivityCallBack.clickItem(itemImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLongClick(View view, int position) {
        // RvItemAdapter's holder ignores this result and returns false itself.
        return true;
    }
}
