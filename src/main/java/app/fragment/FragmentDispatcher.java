/*
 * Forwards fragment-creation requests to one pluggable FragmentCreator held by a lazily created
 * shared instance. setFragmentCreator must be called before any create method. Until then, or
 * after a null creator is set, every create method returns null instead of building a fragment, so
 * callers must handle null.
 */
package app.fragment;

import android.os.Bundle;

import com.selveno.bdbase.fragment.BaseFragment;

import params.FragmentParams;

public class FragmentDispatcher {
    public static FragmentDispatcher instance;
    public FragmentCreator creator;

    public static FragmentDispatcher getInstance() {
        if (instance == null) {
            instance = new FragmentDispatcher();
        }
        return instance;
    }

    /**
     * Replaces any earlier creator, so every later call through the shared instance goes to the
     * new one.
     */
    public void setFragmentCreator(FragmentCreator creator) {
        this.creator = creator;
    }

    public BaseFragment createFragment(String fragId, int containerId, boolean addToBackStack, FragmentParams params) {
        if (creator != null) {
            return creator.createFragment(fragId, containerId, addToBackStack, params);
        }
        return null;
    }

    public BaseFragment createFragmentByTag(String tag, FragmentParams params) {
        if (creator != null) {
            return creator.createFragmentByTag(tag, params);
        }
        return null;
    }

    public BaseFragment createFragmentFromArgs(Bundle bundle) {
        if (creator != null) {
            return creator.createFragmentFromArgs(bundle);
        }
        return null;
    }

    /**
     * Each method matches the dispatcher method of the same name and receives its arguments
     * unchanged.
     */
    public interface FragmentCreator {
        BaseFragment createFragment(String fragId, int containerId, boolean addToBackStack, FragmentParams params);

        BaseFragment createFragmentByTag(String tag, FragmentParams params);

        BaseFragment createFragmentFromArgs(Bundle bundle);
    }
}
