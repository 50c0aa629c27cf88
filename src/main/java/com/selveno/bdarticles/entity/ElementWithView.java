/*
 * Wraps a copy of an Element's fields together with a View, so that a list row built once for an
 * element can be kept and handed back when the row is rebound.
 */
package com.selveno.bdarticles.entity;

import android.view.View;

import com.selveno.bdbase.entity.Element;

/**
 * An Element that keeps the view built for it, so a list row can reuse it on rebinding.
 */
public class ElementWithView extends Element {
    /**
     * Null until setView is called, because the constructor does not set it.
     */
    private View view;

    /**
     * Copies each field named here from the given element through its getter and setter. Any
     * Element field that is not listed keeps its default, so a field added to Element must also be
     * added here.
     */
    public ElementWithView(Element element) {
        setId(element.getId());
        setElementid(element.getElementid());
        setTopView(element.getTopView());
        setBottomView(element.getBottomView());
        setTopSpaceHeight(element.getTopSpaceHeight());
        setBottomSpaceHeight(element.getBottomSpaceHeight());
        setTopLineSpaceTop(element.getTopLineSpaceTop());
        setTopLineSpaceBottom(element.getTopLineSpaceBottom());
        setBottomLineSpaceTop(element.getBottomLineSpaceTop());
        setBottomLineSpaceBottom(element.getBottomLineSpaceBottom());
        setDark(element.isDark());
        setFixPosition(element.getFixPosition());
        setTitle(element.getTitle());
        setData(element.getData());
        setList(element.getList());
        setConfig(element.getConfig());
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
