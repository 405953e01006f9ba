/*
 * Keeps the running Application in a static field set in onCreate, and sends CuandoAqui a
 * broadcast with action "2" on each process start; getInstance returns null before that.
 */
package biblia.para.estudio;

import android.app.Application;
import android.content.Intent;

/**
 * The app's Application. On start it asks CuandoAqui to schedule the daily verse.
 */
public class VosotrosSalomon extends Application {
    private static VosotrosSalomon instance;

    public static VosotrosSalomon getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sendBroadcast(new Intent(this, CuandoAqui.class).setAction("2"));
    }
}
