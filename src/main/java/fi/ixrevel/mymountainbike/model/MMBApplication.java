/*
 * Keeps static handles to the running Application and its Resources, set in onCreate, and starts
 * the shared Model there so later static lookups already have a context.
 */
package fi.ixrevel.mymountainbike.model;

import android.app.Application;
import android.content.res.Resources;

public class MMBApplication extends Application {
    private final static String TAG = MMBApplication.class.getSimpleName();

    private static MMBApplication mInstance;
    private static Resources mResource;

    @Override
    public void onCreate() {
        super.onCreate();

        mInstance = this;
        mResource = this.getResources();

        Model.initModel(this);
    }


    public static MMBApplication getInstance() { return mInstance; }

    public static Resources getResourses() {return mResource;}
}
