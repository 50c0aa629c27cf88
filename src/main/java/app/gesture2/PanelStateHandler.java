/*
 * Reacts to ScreenManager screen-mode changes for a video view. Entering full screen or a tiny
 * window passes a fixed mode code to the view's control panel through switchScreen, skipping a
 * null view or panel. Leaving full screen acts only while the view still reports FULLSCREEN: it
 * then exits and resets the screen orientation.
 */
package app.gesture2;

import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.view.VideoView;

import app.screen.ScreenManager;
import app.util.NetworkUtils;

public class PanelStateHandler implements ScreenManager.ScreenCallback{
    @Override
    public void onEnterFullScreen(VideoView view) {
        if(view!=null){
            AbsControlPanel panel = view.getControlPanel();
            if(panel!=null) panel.switchScreen(8);

        }
    }

    @Override
    public void onEnterTinyWindow(VideoView view) {
        if(view!=null){
            AbsControlPanel panel = view.getControlPanel();
            if(panel!=null) panel.switchScreen(6);

        }
    }

    // 退出全屏
    @Override
    public void onExitFullScreen(VideoView view) {
        if(view.getWindowType() == VideoView.WindowType.FULLSCREEN){
            view.exitFullScreen();
            NetworkUtils.setScreenOrientation(view.getContext(), 1);
        }

    }
}
