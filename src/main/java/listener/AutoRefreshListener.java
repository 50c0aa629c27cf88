package listener;

import com.selveno.bdbase.fragment.BaseFragment;

/**
 * Told by a page fragment whether its content is being scrolled (true) or has come to rest.
 */
public interface AutoRefreshListener {
    void onScrollStateChanged(boolean scrolling, BaseFragment fragment);
}
