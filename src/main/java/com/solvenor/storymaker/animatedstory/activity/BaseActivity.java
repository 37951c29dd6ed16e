package com.solvenor.storymaker.animatedstory.activity;

import com.solvenor.storymaker.animatedstory.util.ThreadUtils;

import butterknife.Unbinder;

/**
 * Base of the animated editor's screens: the ButterKnife binding, released with the screen, and
 * background work followed by a next step.
 */
public abstract class BaseActivity extends com.solvenor.storymaker.base.BaseActivity {
    protected Unbinder unbinder;

    /** Runs task on a background thread, then then on the same thread. */
    public void executeAsync(Runnable task, Runnable then) {
        ThreadUtils.execute(() -> {
            task.run();
            then.run();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }
}
