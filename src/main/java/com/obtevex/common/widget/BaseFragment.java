/*
 * Base fragment whose subclasses build their view in onInitView by calling setContentLayout or
 * setRootView, after which onCreateView returns that root. The root, inflater and container are
 * kept only from onCreateView to onDestroyView, and findViewById searches that root. The fragment
 * also keeps the application context from onCreate and, on detach, clears the support Fragment's
 * private child manager field.
 */
package com.obtevex.common.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtevex.activity.base.BaseActivity;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment implements View.OnClickListener{

    private Context appContext;
    private View rootView;
    private ViewGroup container;
    protected LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is attached by the time onCreate runs, so getActivity is not null here.
        appContext = this.getActivity().getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        onInitView(savedInstanceState);
        // If onInitView set no root, the default Fragment view is used.
        if (null == rootView) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            return rootView;
        }
    }

    /**
     * 设置布局文件
     */
    protected void onInitView(Bundle savedInstanceState) {};

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a recreated view starts fresh and the old views are not held after
        // destruction.
        rootView = null;
        container = null;
        inflater = null;
    }

    public final Context getAppContext() {
        return appContext;
    }

    public void setContentLayout(int resource) {
        // Only valid during onInitView, while inflater and container are set. The container
        // supplies layout params without attaching the view, and the layout root must be a
        // ViewGroup or the cast throws.
        ViewGroup rootView = (ViewGroup) inflater.inflate(resource, container, false);
        setRootView(rootView);
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public final View getRootView() {
        return rootView;
    }

    /**
     * Returns the view as the type the caller assigns it to, so no cast is needed.
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById(int id) {
        // Returns null before a root is set or after onDestroyView.
        return rootView != null ? (T) rootView.findViewById(id) : null;
    }

    public final BaseActivity getBaseActivity() {
        // Returns null when the fragment is detached or hosted by another activity type.
        return getActivity() instanceof BaseActivity ? (BaseActivity) this.getActivity() : null;
    }

    /**
     * Left empty so subclasses can pass this as a click listener and override only the clicks they
     * handle.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Sets the support Fragment's private child manager field to null through reflection after
        // the normal detach; a missing field or blocked access becomes a RuntimeException.
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
