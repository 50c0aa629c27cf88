/*
 * Renders a list of Element objects into a LinearLayout through an ElementListenerHolder and keeps
 * that holder's listener in step with the fragment. initData creates the holder and registers with
 * EventBus, whose follow and subscription events are forwarded to the listener. onDestroy releases
 * the holder and unregisters. Resume, attach and entering main resume the listener, while pause,
 * detach and leaving main pause it. Fold changes pass the new screen width, and element views that
 * host activity results launch through BaseFragment's launcher.
 */
package com.selveno.bdbase.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.selveno.bdbase.entity.Element;

import screen.ScreenUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.navigation.ActivityResultHost;
import app.navigation.ElementListenerHolder;

import app.model3.TimedItem;
import app.model3.FollowItem;
import app.model3.StampedItem;

public abstract class ElementBaseFragment extends AutoRefreshFragment {

    /**
     * Null until initData runs, which is why the lifecycle hooks check it before use.
     */
    public ElementListenerHolder elementHelper;

    @Override
    public void onFolded() {
        if (elementHelper != null) {
            if (activity != null) {
                // Fold and unfold both pass the current screen width to the listener.
                elementHelper.getListener().setScreenSize(ScreenUtil.getScreenWidth(activity));
            }
        }
    }

    public void renderAndFocus(LinearLayout page, List<Element> elements) {
        renderElements(page, elements);
        // Focus goes to the first rendered view, or to the page itself when nothing was added,
        // e.g. for an empty or all-null list.
        if (page.getChildCount() > 0) {
            page.getChildAt(0).setFocusable(true);
            page.getChildAt(0).setFocusableInTouchMode(true);
            page.getChildAt(0).requestFocus();
        } else {
            page.setFocusable(true);
            page.setFocusableInTouchMode(true);
            page.requestFocus();
        }
    }


    /**
     * Clears the page, then adds header, element view and footer for each element. Null elements
     * and elements without a view add nothing. Needs elementHelper from initData.
     */
    public void renderElements(LinearLayout page, List<Element> elements) {
        page.removeAllViews();
        for (Element elem : elements) {
            if (elem == null) continue;
            final View icon = ElementListenerHolder.createHeaderView(elem, activity);
            // Header and footer are built before the null check, so for an element without a view
            // they are created and then dropped.
            final View view = elementHelper.createElementView(elem, activity, page);
            final View space = ElementListenerHolder.createFooterView(elem, activity);
            //在view上上监听
            if (view == null) continue;

            // The view's launch requests are routed through handleElementResult so that the result
            // comes back to the same view.
            if (view instanceof ActivityResultHost) {
                ((ActivityResultHost) view).setListener((intent, n) -> {
                    handleElementResult(view, intent, n);
                });
            }
            if (icon != null) {
                page.addView(icon);
            }
            page.addView(view);
            if (space != null) {
                page.addView(space);
            }
        }
    }


    public final void handleElementResult(View view, Intent intent, int requestCode) {
        launchActivity(intent, result -> {
                    // Only RESULT_OK is forwarded, and cancelled launches leave the view
                    // untouched. The view must implement ActivityResultHost, which renderElements
                    // checks before wiring this.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        ((ActivityResultHost) view).onResult(requestCode, result.getData());
                    }
                }

        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFollowSuccess(final TimedItem event) {
        // No null check is needed here because initData registers with EventBus only after the
        // holder exists.
        elementHelper.getListener().onEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doRegionFollowSuccess(final FollowItem event) {
        elementHelper.getListener().onEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doScribeSuccess(final StampedItem event) {
        elementHelper.getListener().onEvent(event);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (elementHelper != null) {
            // Resumes only when a holder remains from an earlier initData, as when the fragment is
            // attached again.
            elementHelper.getListener().onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (elementHelper != null) {
            elementHelper.getListener().onDestroy();
            // The listener is told of destruction before the holder is released.
            elementHelper.release();
        }

        // Checked because initData may never have registered this instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (elementHelper != null) {
            elementHelper.getListener().onPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (elementHelper != null) {
            elementHelper.getListener().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (elementHelper != null) {
            elementHelper.getListener().onResume();
        }
    }


    @Override
    public void initData() {
        super.initData();
        // super first runs PageFragment's view logging; a fresh holder is then created each time
        // the view is created.
        elementHelper = new ElementListenerHolder();
        if (!EventBus.getDefault().isRegistered(ElementBaseFragment.this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setInMain(boolean inMain) {
        super.setInMain(inMain);
        // Entering main resumes the listener unless detached; any other call, including leaving
        // main, pauses it.
        if (inMain && !isDetached()) {
            if (elementHelper != null) {
                elementHelper.getListener().onResume();
            }
        } else {
            if (elementHelper != null) {
                elementHelper.getListener().onPause();
            }
        }
    }

    @Override
    public void onUnfolded() {
        if (elementHelper != null) {
            if (activity != null) {
                elementHelper.getListener().setScreenSize(ScreenUtil.getScreenWidth(activity));
            }
        }

    }
}
