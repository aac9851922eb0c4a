/*
 * Stand-in for the multidex support library's MultiDexApplication. From Android 5 on the system
 * loads every dex file itself, so it is a plain Application.
 */
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
