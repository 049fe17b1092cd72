package com.tencent.now.od.ui.game.meleegame.controller;

import android.view.View;

import com.tencent.now.od.ui.game.meleegame.widget.MeleeCountDownView;

/**
 * Stand-in for the melee game count-down controller of the maker's dating UI library (not served
 * anywhere): drives a MeleeCountDownView, shows or hides its add-time control and passes its clicks on.
 */
public class MeleeCountDownController {

    public interface OnCountDownListener {
        void onCountDown(int second);
    }

    public interface OnAddTimeClickListener {
        void onAddTimeClick();
    }

    private final MeleeCountDownView view;
    private final OnCountDownListener onCountDownListener;

    public MeleeCountDownController(MeleeCountDownView view, OnCountDownListener listener) {
        this.view = view;
        this.onCountDownListener = listener;
    }

    public void showAddTime(boolean show) {
        view.getAddTimeView().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnAddTimeClickListener(final OnAddTimeClickListener listener) {
        view.getAddTimeView().setOnClickListener(v -> listener.onAddTimeClick());
    }
}
