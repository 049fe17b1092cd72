/*
 * Turns game type ids into user-facing text and builds the game-switch menu. The hint and button
 * strings are formatted from the top visible Activity's resources using display names taken from a
 * fixed map. setupGameLayouts tags each game's layout with its id, wires a shared click listener,
 * shows only the games GameManager allows switching to, and refills a SparseArray of selection
 * markers keyed by id.
 */
package com.tencent.now.od.ui.game;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.od.logic.game.GameId;
import com.tencent.now.od.logic.game.GameManager;
import com.tencent.now.od.ui.R;

import java.util.HashMap;
import java.util.Map;

public class GameUIUtil extends GameId {

    /**
     * Names exist only for ids 0 to 3, so get returns null for any other id.
     */
    private static Map<Integer, String> gameNames =
            new HashMap<Integer, String>(){
                {
                    put(0, "交友");
                    put(1, "团战");
                    put(2, "甜蜜派对");
                    put(3, "电台FM");
                }
            };

    /**
     * 获取切换游戏前的提示
     *
     * @param newType  切到哪个游戏
     * @param currType 当前游戏
     */
    public static String getSwitchGameHint(int newType, int currType)
    {
        String hint = "";
        // A visible Activity is needed here, since its getString formats the hint.
        Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
        switch (newType)
        {
            // Switching to type 3 uses its own string with a fixed name and ignores currType;
            // every other target names both the current and the new game.
            case 3:
                hint = activity.getString(R.string.biz_od_ui_switch_game_from_fm_hint,
                        "电台FM");
                break;
            default:
                hint = activity.getString(R.string.biz_od_ui_switch_game_hint, gameNames.get(currType),
                        gameNames.get(newType));
        }
        return hint;
    }

    /**
     * 获取切换游戏dialog按钮文字
     */
    public static String getSwitchOkText(int newType)
    {
        Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
        return activity.getString(R.string.biz_od_ui_switch_game_ok_btn_text, gameNames.get(newType));
    }


    /**
     * Linear scan that stops at the first match; an empty array gives false.
     */
    private static boolean containsGameId(int[] switchGames, int targetId) {
        boolean contains = false;
        for (int i = 0; i < switchGames.length; i++) {
            if (switchGames[i] == targetId) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public static void setupGameLayouts(View rootView, View.OnClickListener listener
            , SparseArray<View> selectedIndicators) {
        int[] switchGames = GameManager.getInstance().getSwitchSupportGameIds();

        View odGameLayout = rootView.findViewById(R.id.od_game_layout);
        odGameLayout.setOnClickListener(listener);
        // The tag is the game id as an Integer, so the shared listener can tell which game was
        // tapped.
        odGameLayout.setTag(0);
        odGameLayout.setVisibility(containsGameId(switchGames, 0) ? View.VISIBLE : View.GONE);

        View meleeGameLayout = rootView.findViewById(R.id.melee_game_layout);
        meleeGameLayout.setOnClickListener(listener);
        meleeGameLayout.setTag(1);
        meleeGameLayout.setVisibility(containsGameId(switchGames, 1) ? View.VISIBLE : View.GONE);

        View freeplayGameLayout = rootView.findViewById(R.id.freeplay_game_layout);
        freeplayGameLayout.setOnClickListener(listener);
        freeplayGameLayout.setTag(2);
        freeplayGameLayout.setVisibility(containsGameId(switchGames, 2) ? View.VISIBLE : View.GONE);

        View fmGameLayout = rootView.findViewById(R.id.fm_game_layout);
        fmGameLayout.setOnClickListener(listener);
        fmGameLayout.setTag(3);
        fmGameLayout.setVisibility(containsGameId(switchGames, 3) ? View.VISIBLE : View.GONE);

        // The array is cleared first, so calling this again replaces the entries instead of
        // leaving old ones.
        selectedIndicators.clear();
        // 各游戏的选中标记
        selectedIndicators.put(1, rootView.findViewById(R.id.melee_select));
        selectedIndicators.put(0, rootView.findViewById(R.id.od_select));
        selectedIndicators.put(2, rootView.findViewById(R.id.freeplay_select));
        selectedIndicators.put(3,rootView.findViewById(R.id.fm_select));
    }


}
