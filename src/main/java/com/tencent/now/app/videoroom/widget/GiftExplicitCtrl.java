package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.now.app.videoroom.logic.RoomContext;

/**
 * The room's income row: the anchor's gift income (charm) and level, as GiftExplicitLogic queries
 * them and the pushes update them.
 */
public class GiftExplicitCtrl extends LinearLayout {

    private final TextView incomeText;
    private final TextView levelText;
    private long uin;

    public GiftExplicitCtrl(Context context) {
        this(context, null);
    }

    public GiftExplicitCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        incomeText = new TextView(context);
        incomeText.setTextColor(0xFFFFFFFF);
        levelText = new TextView(context);
        levelText.setTextColor(0xFFFFD000);
        levelText.setPadding(8, 0, 0, 0);
        addView(incomeText);
        addView(levelText);
        clear();
    }

    /**
     * The anchor whose income shows; a new anchor starts from no income.
     */
    public void setUin(long uin) {
        if (this.uin != uin) {
            this.uin = uin;
            setIncome(0);
        }
    }

    public void setIncome(long income) {
        incomeText.setText(String.valueOf(income));
    }

    public void setLevel(String level, RoomContext roomContext) {
        levelText.setText(level + "级");
    }

    public void clear() {
        uin = 0;
        setIncome(0);
        levelText.setText("");
    }
}
