/*
 * Static helper that maps a privilege type number to its detail view. Most types open one of two
 * AppDialog templates, each filled with a drawable, a title, a description and a tip string. Type
 * 5 opens ExclusiveCarActivity instead when nobleLevel is 5 or above, and unknown types are only
 * logged. Both templates are cancelable 296 by 350 white dialogs with 6 corner rounding, and each
 * closes from an OK button that dims while pressed.
 */
package com.tencent.now.noble.noblecenter.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.widget.AppDialog;
import com.tencent.now.noble.R;
import com.tencent.now.noble.medalpage.ExclusiveCarActivity;

public class PrivilegeDetailHelper {
    /**
     * Private so the helper cannot be instantiated.
     */
    private PrivilegeDetailHelper() {
    }

    /**
     * uid, coinPoints and level are used only when opening ExclusiveCarActivity; nobleLevel also
     * decides case 5.
     */
    public static void showPrivilegeDetail(Activity activity, FragmentManager fm,
                                           int type, long uid, int nobleLevel, long coinPoints,
                                           int level) {
        // The application context is used only to read strings, and activity itself is needed only
        // to start ExclusiveCarActivity.
        Context context = activity.getApplicationContext();
        switch (type) {
            case 1:
                showTemplateOne(context, fm, R.drawable.ic_noble_gift,
                        R.string.noble_gift,
                        R.string.noble_gift_desc,
                        R.string.noble_tips_hetie);
                break;
            case 2:
                showTemplateTwo(context, fm, R.drawable.pic_speech_privilege,
                        R.string.speech_privilege,
                        R.string.speech_privilege_desc,
                        R.string.noble_tips_xuantie);
                break;
            case 3:
                showTemplateTwo(context, fm, R.drawable.pic_speech_privilege,
                        R.string.noble_medal,
                        R.string.noble_medal_desc,
                        R.string.noble_tips_hetie);
                break;
            case 4:
                showTemplateTwo(context, fm, R.drawable.pic_special_effects,
                        R.string.special_effects,
                        R.string.special_effects,
                        R.string.noble_tips_xuantie);
                break;
            case 5:
                // For example, nobleLevel 4 shows the static car dialog, while 5 opens the car
                // activity.
                if (nobleLevel < 5) {
                    showTemplateOne(context, fm, R.drawable.ic_noble_car,
                            R.string.exclusive_car_title,
                            R.string.exclusive_car_desc,
                            R.string.noble_tips_xuantie);
                } else {
                    ExclusiveCarActivity.startActivity(activity, uid, nobleLevel, coinPoints, level);
                }
                break;
            case 6:
                showTemplateTwo(context, fm, R.drawable.pic_vip_seat,
                        R.string.vip_seat,
                        R.string.vip_seat_desc,
                        R.string.noble_tips_xuantie);
                break;
            case 7:
                showTemplateTwo(context, fm, R.drawable.pic_noble_broadcast,
                        R.string.noble_broadcast,
                        R.string.noble_broadcast_desc,
                        R.string.noble_tips_baiyin);
                break;
            case 8:
                showTemplateTwo(context, fm, R.drawable.pic_open_broadcast,
                        R.string.open_broadcast,
                        R.string.open_broadcast_desc,
                        R.string.noble_tips_huangjin);
                break;
            case 9:
                showTemplateTwo(context, fm, R.drawable.pic_into_house_stealth,
                        R.string.into_house_stealth,
                        R.string.into_house_stealth_desc,
                        R.string.noble_tips_bojin);
                break;
            case 10:
                showTemplateTwo(context, fm, R.drawable.pic_list_stealth,
                        R.string.list_stealth,
                        R.string.list_stealth_desc,
                        R.string.noble_tips_zuanshi);
                break;
            case 11:
                showTemplateTwo(context, fm, R.drawable.pic_exclusive_customer_service,
                        R.string.exclusive_customer_service,
                        R.string.exclusive_customer_service_desc,
                        R.string.noble_tips_xingzuan);
                break;
            case 12:
                showTemplateOne(context, fm, R.drawable.ic_noble_brithday_splash,
                        R.string.birthday_splash,
                        R.string.birthday_splash_desc,
                        R.string.noble_tips_xingzuan);
                break;
            case 13:
                showTemplateOne(context, fm, R.drawable.ic_aristocratic_kick_off,
                        R.string.aristocratic_kick_off,
                        R.string.aristocratic_kick_off_desc,
                        R.string.noble_tips_xingzuan);
                break;
            // No dialog is shown for an unknown type; only an error is logged.
            default:
                LogUtil.e("PrivilegeDetailHelper", "showDetailDialog: no such Type:%d", type);
                break;
        }

    }

    /**
     * Uses the first layout and logs once its view is initialised; otherwise it is configured like
     * showTemplateTwo.
     */
    @SuppressLint("ClickableViewAccessibility")
    private static void showTemplateOne(Context context, FragmentManager fm,
                                        @DrawableRes int resId,
                                        @StringRes int title,
                                        @StringRes int desc,
                                        @StringRes int tips) {
        AppDialog.newBuilder()
                .setTag("PrivilegeDetailHelper")
                .setLayout(R.layout.dialog_privilege_detail_one)
                .setCancelable(true)
                .setWidth(296.0f)
                .setHeight(350.0f)
                .setBackgroundColor(Color.parseColor("#ffffff"))
                .setCornerRadius(6.0f)
                .setOnInit(view -> LogUtil.d("PrivilegeDetailHelper", "templateOne: hookInit!"))
                .setImageResource(R.id.iv_pd, resId)
                .setText(R.id.tv_pd_title, context.getText(title))
                .setText(R.id.tv_pd_desc, context.getText(desc))
                .setText(R.id.tv_pd_tips, context.getText(tips))
                .setOnTouchListener(R.id.btn_ok, touchAlphaListener())
                .setDismissOnClick(R.id.btn_ok)
                .show(fm);
    }

    /**
     * Identical to showTemplateOne except for the second layout and the absence of the init log.
     */
    @SuppressLint("ClickableViewAccessibility")
    private static void showTemplateTwo(Context context, FragmentManager fm,
                                        @DrawableRes int resId,
                                        @StringRes int title,
                                        @StringRes int desc,
                                        @StringRes int tips) {
        AppDialog.newBuilder()
                .setTag("PrivilegeDetailHelper")
                .setLayout(R.layout.dialog_privilege_detail_two)
                .setCancelable(true)
                .setWidth(296.0f)
                .setHeight(350.0f)
                .setBackgroundColor(Color.WHITE)
                .setCornerRadius(6.0f)
                .setImageResource(R.id.iv_pd, resId)
                .setText(R.id.tv_pd_title, context.getText(title))
                .setText(R.id.tv_pd_desc, context.getText(desc))
                .setText(R.id.tv_pd_tips, context.getText(tips))
                .setOnTouchListener(R.id.btn_ok, touchAlphaListener())
                .setDismissOnClick(R.id.btn_ok)
                .show(fm);
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    private static View.OnTouchListener touchAlphaListener() {
        return (view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN ||
                    motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                view.setAlpha(0.5f);
            } else {
                view.setAlpha(1f);
            }
            return false;
        };
    }
}
