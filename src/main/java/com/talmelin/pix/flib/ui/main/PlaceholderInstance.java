/*
 * Base for the main-screen tab fragments, holding the tag argument key, the activity callback and
 * the BaseActivity used for billing state and storage. newInstance builds a subclass reflectively
 * and wires all three; isSKU and getStorage need the BaseActivity set before they are called.
 */
package com.talmelin.pix.flib.ui.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talmelin.pix.flib.libb.SpStorage;
import com.talmelin.pix.flib.ui.BaseActivity;

public abstract class PlaceholderInstance extends Fragment {
    public static final String IMG_TAG = "img_tag";
    public final String _TAG = "lol";
    /**
     * Set through setTagActivityCallBack; subclasses call it when an image is tapped.
     */
    public TagActivityCallBack tagActivityCallBack;
    private BaseActivity baseActivity;

    public PlaceholderInstance() {
    }

    public static PlaceholderInstance newInstance(Class class_fragment, String tag, TagActivityCallBack tagActivity, BaseActivity baseActivity)
            throws IllegalAccessException, java.lang.InstantiationException {
        // The class must have an accessible no-argument constructor, or this throws.
        PlaceholderInstance fragment = (PlaceholderInstance) class_fragment.newInstance();
        Bundle args = new Bundle();
        args.putSerializable(IMG_TAG, tag);
        fragment.setArguments(args);
        fragment.setTagActivityCallBack(tagActivity);
        fragment.setBaseActivity(baseActivity);
        return fragment;
    }

    public void setTagActivityCallBack(TagActivityCallBack tagActivityCallBack) {
        this.tagActivityCallBack = tagActivityCallBack;
    }

    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public boolean isSKU() {
        return baseActivity.billingValue.isSKU();
    }

    public SpStorage getStorage() {
        return baseActivity.getStorage();
    }

    /**
     * Default back handling changes nothing and returns true.
     */
    public boolean onBackPressed() {
        return true;
    }
}
