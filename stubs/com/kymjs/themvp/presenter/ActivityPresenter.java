// Small working replacement for the MVP library's ActivityPresenter, written from this app's callers.
package com.kymjs.themvp.presenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.kymjs.themvp.view.IDelegate;

/**
 * Activity作为Presenter：创建视图代理，把它的工具栏设为ActionBar，再初始化控件和绑定事件
 */
public abstract class ActivityPresenter<T extends IDelegate> extends AppCompatActivity {
    protected T viewDelegate;

    protected abstract Class<T> getDelegateClass();

    /**
     * Unlike the library's ActivityPresenter, this stub overrides no onCreateOptionsMenu, so the
     * delegate's getOptionsMenuId never inflates a menu.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            viewDelegate = getDelegateClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("create IDelegate error", e);
        }
        viewDelegate.create(getLayoutInflater(), null, savedInstanceState);
        setContentView(viewDelegate.getRootView());
        if (viewDelegate.getToolbar() != null) {
            setSupportActionBar(viewDelegate.getToolbar());
        }
        viewDelegate.initWidget();
        bindEvenListener();
    }

    protected void bindEvenListener() {
    }
}
