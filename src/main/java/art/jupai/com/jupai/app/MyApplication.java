/*
 * Application entry point that sets up shared services once per process and tracks the open
 * screens. onCreate stores the instance for the static getter, initialises the image loader with
 * its default configuration, starts the push client and routes its messages to JupaiIntentService.
 * It then registers lifecycle callbacks that add each created activity to the list and remove it
 * when destroyed. onTerminate finishes every activity still in that list.
 */
package art.jupai.com.jupai.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import art.jupai.com.jupai.service.JupaiIntentService;

import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate; getApplication returns null before that has run.
     */
    private static MyApplication application;

    /**
     * 打开着的界面
     */
    private List<Activity> activities = new ArrayList<Activity>();

    public static MyApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, JupaiIntentService.class);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * 关闭所有打开的界面
     */
    @Override
    public void onTerminate() {
        // Loops over a copy, because the destroyed callback removes entries from the live list and
        // must not change the list being iterated.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        super.onTerminate();
    }

}
