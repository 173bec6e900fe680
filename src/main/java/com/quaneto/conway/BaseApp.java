/*
 * An Application that, when made from a Context, attaches it as its base so its Context calls go
 * there; Android itself uses the no-argument constructor.
 */
package com.quaneto.conway;

import android.app.Application;
import android.content.Context;

/**
 * The application. A BaseApp made from a Context works on that Context.
 */
public class BaseApp extends Application {

    public BaseApp() {
        super();
    }

    public BaseApp(Context context) {
        attachBaseContext(context);
    }
}
