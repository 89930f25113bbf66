/*
 * Defers a fragment's view setup and data loading until the fragment is first shown. A fragment
 * that starts hidden gets an empty FrameLayout as its root, and setUserVisibleHint later runs
 * onLazyCreate and the init hooks, with setContentLayout and setRootView filling that container.
 * Each time the initialized fragment becomes visible, startBackgroundLoad may start a LazyLoadTask
 * thread, and LazyUiTask then calls updateUi on the UI thread. onDestroyView clears loaded, so the
 * next view creation goes through the lazy path again.
 */
package com.obtevex.common.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obtevex.common.crash.Logger;
import com.obtevex.data.AppConfig;

public abstract class LazyFragment extends BaseFragment {
    /**
     * Placeholder root, created only when the fragment is not yet visible; later layouts are added
     * inside it.
     */
    private FrameLayout rootContainer;// 根容器
    /**
     * Records whether the start callback was dispatched, so onStart, onStop and visibility changes
     * don't dispatch it twice.
     */
    private boolean started = false;// 是否走过启动回调

    /**
     * Set once onLazyCreate and the init hooks have run for the current view.
     */
    protected boolean loaded = false;// 是否完成完整的初始化
    private Bundle savedBundle;// 重建的Bundle

    private boolean lazyLoad = true;// lazyLoad则只有显示此页的时候才会初始化并加载数据

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    protected final void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments can turn lazy loading off with this key; when the key is absent, the
            // default of true stays.
            lazyLoad = bundle.getBoolean("intent_boolean_lazyLoad", lazyLoad);
        }
        if (lazyLoad) {
            if (getUserVisibleHint() && !loaded) {
                loaded = true;
                savedBundle = savedInstanceState;
                onLazyCreate(savedInstanceState);// 启动，适用于Fragment
                initLazyViews();// 启动，其中就有findViewById、setOnClickListener等轻耗时操作
            } else {
                // 尚不可见时先放一个空容器，可见时再填充内容
                savedBundle = savedInstanceState;
                rootContainer = new FrameLayout(getAppContext());
                rootContainer.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Calls the base setRootView directly so the placeholder becomes the real root,
                // instead of going through this class's override.
                super.setRootView(rootContainer);
            }
        } else {
            loaded = true;
            onLazyCreate(savedInstanceState);// 启动，适用于Fragment
            initLazyViews();// 启动，其中就有findViewById、setOnClickListener等轻耗时操作
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.info();
        // Requires a root view, so a visibility hint that arrives before onInitView does nothing
        // here, and onInitView checks the hint itself.
        if (isVisibleToUser && !loaded && getRootView() != null) {
            loaded = true;
            onLazyCreate(savedBundle);// 启动，适用于Fragment
            initLazyViews();// 启动，其中就有findViewById、setOnClickListener等轻耗时操作
        }
        if (loaded && getRootView() != null) {// 已完成初始化
            if (isVisibleToUser) {
                started = true;
                dispatchStartLazy();
            } else {
                started = false;
                dispatchStopLazy();
            }
            // Background loading starts only on becoming visible, and only while AppConfig reports
            // this class, keyed by its simple name, as enabled.
            if (isVisibleToUser
                    && AppConfig.getInstance().isFragmentEnabled(
                            getClass().getSimpleName())) {
                startBackgroundLoad();
            }
        }
    }

    private void initLazyViews() {
        initViews();// 初始化View，实现抽象
        initListeners();// 初始化监听器，实现抽象
        initData();// 初始化View中数据，实现抽象
    }

    Thread loadThread;

    // 在后台线程加载数据，完成后回到UI线程更新界面
    public final void startBackgroundLoad() {
        // A non-null loadThread means a load is in flight; LazyLoadTask or LazyUiTask set it back
        // to null when they finish.
        if (loadThread == null) {
            loadThread = new Thread(new LazyLoadTask(this));
            loadThread.start();
            // Clears the enabled flag that setUserVisibleHint checks, so later visibility changes
            // for this class name don't start another load.
            AppConfig.getInstance().setFragmentEnabled(
                    getClass().getSimpleName(), false);
        }
    }

    @Deprecated
    @Override
    public final void onStart() {
        super.onStart();
        // Dispatches only when the view is initialized and visible and the start callback hasn't
        // been dispatched yet.
        if (loaded && !started && getUserVisibleHint()) {
            started = true;
            dispatchStartLazy();
        }
    }

    @Deprecated
    @Override
    public final void onStop() {
        super.onStop();
        if (loaded && started && getUserVisibleHint()) {
            started = false;
            dispatchStopLazy();
        }
    }

    private void dispatchStartLazy() {
        Logger.info();
    }

    private void dispatchStopLazy() {
        Logger.info();
    }

    // 完成要在加载数据前做的
    protected void onLazyCreate(Bundle savedInstanceState) {

    }

    // 视图销毁时调用
    protected void onLazyDestroy() {

    }

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initData();

    protected abstract void loadDataInBackground();// 在后台线程调用

    protected abstract void updateUi();// 在UI线程调用

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void setContentLayout(int layoutResID) {
        // While the placeholder root is attached to a parent, the new layout replaces
        // rootContainer's children, so the fragment's root view itself stays the same.
        if (lazyLoad && getRootView() != null
                && getRootView().getParent() != null) {
            rootContainer.removeAllViews();
            View view = inflater.inflate(layoutResID, rootContainer, false);
            rootContainer.addView(view);
        } else {
            super.setContentLayout(layoutResID);
        }
    }

    @Override
    public final void setRootView(View layoutView) {
        if (lazyLoad && getRootView() != null
                && getRootView().getParent() != null) {
            rootContainer.removeAllViews();
            rootContainer.addView(layoutView);
        } else {
            super.setRootView(layoutView);
        }
    }

    @Deprecated
    @Override
    public final void onResume() {
        super.onResume();
    }

    @Deprecated
    @Override
    public final void onPause() {
        super.onPause();
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public final void onDestroyView() {
        super.onDestroyView();
        // onLazyDestroy runs only if the lazy init actually happened for this view.
        if (loaded) {
            onLazyDestroy();
        }
        loaded = false;
    }
}
