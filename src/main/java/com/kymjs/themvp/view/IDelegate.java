/*
 * Declares the contract for a view delegate: create builds the view hierarchy from an inflater,
 * container and saved state, initWidget then finds the widgets, and getRootView and getToolbar
 * return the resulting views.
 */
package com.kymjs.themvp.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 这是所有视图代理的基类，提供视图实例创建和一些公共的基础操作
 * 该view最为重要的便是 getRootView() 方法，它返回目标Activity的顶级View
 * 框架的主旨就是第一次接触ViewDelegate时完成所有资源引用的初始化，后面不会再需要使用findViewById了
 *
 */
public interface IDelegate {

    /**
     * 页面创建完成时调用
     * 请在该方法中查找你所有的控件
     */
    void initWidget();

    /**
     * 返回一个顶级布局，即所有View都在该ViewGroup内
     */
    View getRootView();

    /**
     * 返回Activity顶部工具栏的实例
     */
    Toolbar getToolbar();

    /**
     * 创建View
     */
    void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    int getOptionsMenuId();

}
