/*
 * Supplies the tabbed pager with one page per ItemTag in the list it was given, in list order.
 * getItem builds each page fragment, and getPageTitle and getCount read the same list.
 * setPrimaryItem records whichever page the pager makes current, so the activity can reach it
 * through getCurrentFragment.
 */
package com.talmelin.pix.flib.ui.main;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talmelin.pix.flib.libb.model.ItemTag;
import com.talmelin.pix.flib.ui.BaseActivity;

import java.util.List;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;

    private BaseActivity baseActivity;
    /**
     * Held by reference, so position indexes into the caller's own list; getItem, getPageTitle and
     * getCount all assume the same contents.
     */
    private List<ItemTag> tags;

    private TagActivityCallBack tagActivityCallBack;


    public SectionsPagerAdapter(BaseActivity baseActivity, FragmentManager fm, List<ItemTag> tags, TagActivityCallBack tagActivityCallBack) {
        super(fm);
        mContext = baseActivity.getApplicationContext();

        this.baseActivity = baseActivity;
        this.tags = tags;
        this.tagActivityCallBack = tagActivityCallBack;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.

        ItemTag itemTag = tags.get(position);
        Fragment fr;
        try {
            // The tag "all" gets the all-items fragment and any other tag gets the per-tag
            // fragment; both are built with the same tag, callback and activity.
            if (itemTag.tag.equals("all")) {
                fr = PlaceholderAllFragment.newInstance(PlaceholderAllFragment.class, itemTag.tag, tagActivityCallBack, baseActivity);
            } else {
                fr = PlaceholderTagFragment.newInstance(PlaceholderTagFragment.class, itemTag.tag, tagActivityCallBack, baseActivity);
            }
            return fr;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags.get(position).name;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    /**
     * Null until the pager first calls setPrimaryItem.
     */
    private PlaceholderInstance mCurrentFragment;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        if (mCurrentFragment != object) {
            // Each page object must implement PlaceholderInstance, or this cast throws.
            mCurrentFragment = ((PlaceholderInstance) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Get the current fragment
     */
    public PlaceholderInstance getCurrentFragment() {
        return mCurrentFragment;
    }
}
