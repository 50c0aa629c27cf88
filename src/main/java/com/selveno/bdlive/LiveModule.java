package com.selveno.bdlive;

import app.navigation.LiveViewEvents;
import app.navigation.PageRegistry;

/**
 * Start-up of the live module, run by the Application: hands the live page types to this module's
 * pages and its page elements to its views.
 */
public class LiveModule {

    public static void init() {
        PageRegistry.getInstance().setLiveCreator(new LivePageCreator());
        LiveViewEvents.getInstance().setLiveCreator(new LiveElementCreator());
    }
}
