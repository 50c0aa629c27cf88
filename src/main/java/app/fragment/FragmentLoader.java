/*
 * Hands fragment loading to one pluggable FragmentProvider kept on a lazily created shared
 * instance. Set the provider through setFragmentCreator before loading. Without one, each load
 * method returns null. loadFragment and loadFragmentFromArgs both take a Bundle but reach
 * different provider methods, createFromBundle and createFromArgs.
 */
package app.fragment;

import android.os.Bundle;

import com.selveno.bdbase.fragment.BaseFragment;

import params.FragmentParams;

public class FragmentLoader {
    public FragmentProvider provider;

    public static FragmentLoader instance;

    public static FragmentLoader getInstance() {
        if (instance == null) {
            instance = new FragmentLoader();
        }
        return instance;
    }

    /**
     * Overwrites any earlier provider, and a null argument turns every load method back into
     * returning null.
     */
    public void setFragmentCreator(FragmentProvider provider) {
        this.provider = provider;
    }

    public BaseFragment loadFragmentByTag(String tag, FragmentParams params) {
        if (provider != null) {
            return provider.createByTag(tag, params);
        }
        return null;
    }

    public BaseFragment loadFragment(Bundle bundle) {
        if (provider != null) {
            return provider.createFromBundle(bundle);
        }
        return null;
    }

    public BaseFragment loadFragmentFromArgs(Bundle bundle) {
        if (provider != null) {
            return provider.createFromArgs(bundle);
        }
        return null;
    }

    public interface FragmentProvider {
        BaseFragment createByTag(String tag, FragmentParams params);

        BaseFragment createFromBundle(Bundle bundle);

        BaseFragment createFromArgs(Bundle bundle);
    }
}
