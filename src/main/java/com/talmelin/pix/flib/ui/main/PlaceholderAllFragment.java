/*
 * Shows a browsable tree of categories and their images in a two-column grid. The folders list
 * acts as a navigation stack: while it is empty or its top entry has type "folder", showList draws
 * the child categories of that entry, otherwise it draws that entry's images. Taps push a category
 * onto the stack or hand an image to the activity callback, and onBackPressed pops one level. Each
 * showList opens a fresh ItemDb, rebuilds the adapter and closes the database, and it runs on
 * every onResume.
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
import com.talmelin.pix.flib.libb.model.ItemCat;
import com.talmelin.pix.flib.libb.model.ItemImg;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PlaceholderAllFragment extends PlaceholderInstance implements ItemClickListener {

    private String tag;
    private RecyclerView rv;
    private RvCatAdapter rvCatAdapter;
    private RvItemAdapter rvItemAdapter;
    private List<ItemImg> itemImgs;
    private List<ItemCat> itemCats;
    /**
     * Path of categories opened from the root; its last entry decides what the grid shows.
     */
    private LinkedList<ItemCat> folders;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folders = new LinkedList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            tag = bundle.getString(IMG_TAG);
        } else {
            // The fragment only works when created with arguments, as
            // PlaceholderInstance.newInstance does.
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
        showList();
    }

    private void showList() {
        ItemDb itemDb = new ItemDb(getContext());
        rv.setHasFixedSize(true);
        if (folders.size() == 0 || folders.getLast().type.equals("folder")) {
            viewCategory(itemDb);
        } else {
            viewItem(itemDb);
        }
        itemDb.close();
    }

    private void viewCategory(ItemDb itemDb) {
        itemCats = new ArrayList<>();
        // Id 0 stands for the root level.
        Integer catId = 0;
        if (folders.size() != 0) {
            catId = folders.getLast().id;
        }
        if (catId.equals(0)) {
            // At the root a synthetic entry with id 0 is put first; size 2 makes it fill both grid
            // columns, and opening it leads viewItem into the getExcitement branch.
            ItemCat nullCat = new ItemCat();
            nullCat.id = 0;
            nullCat.name = "Excitement";
            nullCat.type = "excitement";
            nullCat.news = false;
            nullCat.size = 2;
            nullCat.vip = false;
            nullCat.excitement = true;
            nullCat.is_new = false;
            itemCats.add(nullCat);
        }
        List<ItemCat> itemCat = itemDb.getCatFromParent(catId);
        for (ItemCat item : itemCat) {
            itemImgs = itemDb.getAllFromCatId(item.id);
            // Categories with images are always listed; empty ones only if they are folders, since
            // a folder's content comes from its child categories instead.
            if (itemImgs.size() != 0) {
                // Mark the category as new if any of its images is new
                for (ItemImg i : itemImgs) {
                    if (i.is_new) {
                        item.is_new = true;
                        break;
                    }
                }
                itemCats.add(item);
            } else {
                if (item.type.equals("folder")) {
                    itemCats.add(item);
                }
            }
        }
        rvCatAdapter = new RvCatAdapter(getActivity(), itemCats, this);
        rv.setAdapter(rvCatAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Span width per row is the category's size out of the grid's two columns, so 1
                // fills half a row and 2 a full row.
                return itemCats.get(position).size;
            }
        });
        rv.setLayoutManager(layoutManager);
        rvCatAdapter.notifyDataSetChanged();
    }

    private void viewItem(ItemDb itemDb) {
        itemImgs = new ArrayList<>();
        // Id 0 is only the synthetic root entry, whose images come from the stored range
        // last_id_exc_from to last_id_exc_to, both defaulting to 0.
        if (folders.getLast().id != 0) {
            itemImgs.addAll(itemDb.getAllFromCatId(folders.getLast().id));
        } else {
            List<ItemImg> newItems = itemDb.getExcitement(
                    getStorage().getInt("last_id_exc_from", 0),
                    getStorage().getInt("last_id_exc_to", 0)
            );
            itemImgs.addAll(newItems);
        }
        rvItemAdapter = new RvItemAdapter(getActivity(), itemImgs, this);
        rv.setAdapter(rvItemAdapter);
        // Hides every VIP badge when isSKU reports true.
        if (isSKU()) {
            rvItemAdapter.setShowVip(false);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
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
        // Same test as showList, so a tap in category view pushes the tapped category and redraws,
        // while a tap in image view passes the image to the activity.
        if (folders.size() == 0 || folders.getLast().type.equals("folder")) {
            folders.add(itemCats.get(position));
            showList();
        } else {
            ItemImg itemImg = itemImgs.get(position);
            tagActivityCallBack.clickItem(itemImg);
        }
    }

    @Override
    public boolean onLongClick(View view, int position) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true at the root with nothing changed; otherwise pops one level, redraws and
        // returns false.
        if (folders.size() == 0) return true;
        folders.removeLast();
        showList();
        return false;
    }
}
