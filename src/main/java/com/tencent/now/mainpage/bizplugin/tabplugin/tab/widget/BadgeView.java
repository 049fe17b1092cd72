/*
 * Builds one bottom-tab cell from the layout_badge layout: a Lottie icon, a title, a number badge
 * and a dot. A Config from the nested Factory supplies the tab type, the view id and the title
 * text. UIConfiguration later uses the type to pick which Lottie asset to play. select and
 * deselect swap the animation and the typeface and record the selection, and onConfigUpdate uses
 * that record to choose the matching intermediate animation. The number and the dot share one
 * spot: showing either one makes the other invisible.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.mainpage.R;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.UIConfiguration;

/**
 * Suppressed because the only constructor needs a Config, which XML inflation cannot supply.
 */
@SuppressLint("ViewConstructor")
public class BadgeView extends RelativeLayout implements UIConfiguration.UIConfigUpdateListener {

    private static final String TAG = "BadgeView";
    private TextView titleView;
    private TextView numView;
    private View dotView;
    private LottieAnimationView lottieView;
    private int tabType;
    /**
     * Mirrors the last select or deselect call so onConfigUpdate can request the selected or
     * unselected intermediate animation.
     */
    private boolean selected = false;

    public BadgeView(Context context, Config config) {
        super(context);
        // Inflating with this as root attaches the children, so the findViewById calls below can
        // find them.
        LayoutInflater.from(context).inflate(R.layout.layout_badge, this);
        lottieView = (LottieAnimationView) findViewById(R.id.badge_lottie);
        titleView = (TextView) findViewById(R.id.badge_text);
        numView = (TextView) findViewById(R.id.badge_num);
        dotView = findViewById(R.id.badge_dot);

        // config must be non-null; Factory.get only holds entries for types 0 to 3.
        tabType = config.type;
        setId(config.tabId);
        titleView.setText(config.text);
    }

    public void setText(String text) {
        // Null or empty text is ignored and the current title stays.
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
    }

    public void select() {
        String lottieResName = UIConfiguration.getTabLottieResName(tabType, true);
        LogUtil.d(TAG, "[home][ui][lottie] badgeView handleSelect play " + lottieResName);
        lottieView.setAnimation(lottieResName);
        lottieView.playAnimation();
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        selected = true;
        // setSelected also passes the state to the children, so any state-based colours or
        // drawables on them follow the selection.
        setSelected(true);
    }

    public void deselect() {
        String lottieResName = UIConfiguration.getTabLottieResName(tabType, false);
        LogUtil.d(TAG, "[home][ui][lottie] badgeView handleUnSelect play " + lottieResName);
        lottieView.setAnimation(lottieResName);
        lottieView.playAnimation();
        titleView.setTypeface(Typeface.DEFAULT);
        selected = false;
        setSelected(false);
    }

    public void showDot() {
        dotView.setVisibility(VISIBLE);
        numView.setVisibility(INVISIBLE);
    }

    public void hideDot() {
        dotView.setVisibility(INVISIBLE);
    }

    public void setNum(int num) {
        // Counts of zero or below change nothing, so an existing count must be removed with
        // hideNum. Example: 7 shows "7" and 150 shows "99+".
        if (num > 0) {
            String numText = String.valueOf(num);
            if (num > 99) {
                numText = "99+";
            }
            numView.setText(numText);
            numView.setVisibility(VISIBLE);
            dotView.setVisibility(INVISIBLE);
        }
    }

    public void hideNum() {
        numView.setVisibility(INVISIBLE);
    }

    @Override
    public void onConfigUpdate(float percent) {
        LogUtil.d(TAG, "[home][ui][BadgeView] onUpdate percent " + percent);
        // At the end points 0 and 1 the title gets the full colour state list and the icon
        // restarts on the intermediate asset for the current selection. Any value in between only
        // sets the title to the gray that getGrayColorAt returns for that percent.
        if (percent == 0 || percent == 1) {
            titleView.setTextColor(UIConfiguration.getTabTextColorStateList());
            String lottie = UIConfiguration.getTabIntermediateLottieResName(tabType, selected);
            LogUtil.d(TAG, "[home][ui][lottie] badgeView onUpdate play " + lottie);
            lottieView.setAnimation(lottie);
            lottieView.playAnimation();
        } else {
            titleView.setTextColor(UIConfiguration.getGrayColorAt(percent));
        }

    }

    public static class Factory {

        /**
         * Maps tab types 0 to 3 to their Config. The static block fills it once and reads strings
         * through Global.getContext(), so that context must exist when Factory is first touched.
         */
        private static SparseArray<Config> configs = new SparseArray<>(4);
        static {
            configs.append(0, new Config(0, R.id.home_tab_popular,
                    Global.getContext().getString(R.string.home_tab_popular)));
            configs.append(1, new Config(1, R.id.home_tab_nearby,
                    Global.getContext().getString(R.string.home_tab_nearby)));
            configs.append(2, new Config(2, R.id.home_tab_attention,
                    Global.getContext().getString(R.string.home_tab_attention)));
            configs.append(3, new Config(3, R.id.home_tab_message,
                    Global.getContext().getString(R.string.home_tab_message)));
        }

        /**
         * Returns null for any type that has no entry.
         */
        static Config get(int type) {
            return configs.get(type);
        }
    }

    public static class Config {
        /**
         * The enclosing BadgeView constructor reads these fields directly. The private constructor
         * means only code inside BadgeView can create a Config.
         */
        private int type;
        private int tabId;
        private String text;

        private Config(int type, int tabId, String text) {
            this.type = type;
            this.tabId = tabId;
            this.text = text;
        }
    }
}
