/*
 * Creates per-game controllers for the room's current game. The gift-receiver controller is picked
 * by looking up the default room's game type in a map of classes and creating an instance by
 * reflection, which returns null if the type is not in the map or creating it fails. The menu
 * controller is built directly, and only for game type 0.
 */
package com.tencent.now.od.ui.game;

import android.view.ViewGroup;

import com.tencent.now.od.logic.game.GameId;
import com.tencent.now.od.logic.game.GameManager;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.abstractgame.IGameMenuController;
import com.tencent.now.od.logic.game.odgame.ODGame;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.common.controller.gift.ODChooseGiftReceiverCtrlBase;
import com.tencent.now.od.ui.game.drawgame.controller.DrawGameChooseGiftReceiverCtrl;
import com.tencent.now.od.ui.game.fmgame.controller.FmGameChooseGiftReceiverCtrl;
import com.tencent.now.od.ui.game.freeplaygame.controller.FreePlayGameChooseGiftReceiverCtrl;
import com.tencent.now.od.ui.game.meleegame.controller.MeleeGameChooseGiftReceiverCtrl;
import com.tencent.now.od.ui.game.odgame.controller.ODGameChooseGiftReceiverCtrl;
import com.tencent.now.od.ui.game.odgame.controller.ODGameMenuController;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 根据当前直播间的游戏状态, 生成对应的controller
 *
 */
public class GameCtrlFactory extends GameId{

    private static Logger logger = LoggerFactory.getLogger(GameManager.class.getSimpleName());

    /**
     * The keys are game type values; each class is created with Class.newInstance, so it needs a
     * no-argument constructor it can reach.
     */
    private static Map<Integer, Class<? extends ODChooseGiftReceiverCtrlBase>> controllerClasses =
            new HashMap<Integer, Class<? extends ODChooseGiftReceiverCtrlBase>>(){
                {
                    put(0, ODGameChooseGiftReceiverCtrl.class);
                    put(1, MeleeGameChooseGiftReceiverCtrl.class);
                    put(3, FmGameChooseGiftReceiverCtrl.class);
                    put(2, FreePlayGameChooseGiftReceiverCtrl.class);
                    put(4, DrawGameChooseGiftReceiverCtrl.class);
                }
            };
    /**
     * 目前游戏状态的GiftReceiverController
     */
    public static ODChooseGiftReceiverCtrlBase createGiftReceiverCtrl() {

        // The game type is read from the default room at call time, not passed in, so the result
        // follows whatever game the room is playing now.
        int gameId = ODRoom.getDefaultRoom().getGame().getGameType();
        Class clz = controllerClasses.get(gameId);
        // A type with no entry, such as any value outside 0 to 4, gives null, so callers must
        // handle a null controller.
        if(clz == null) {
            logger.info("generate msg_type fail: invalid game id");
            return null;
        }
        ODChooseGiftReceiverCtrlBase controller = null;
        try {
             // Access or instantiation failures are logged and give null instead of being thrown.
             controller = (ODChooseGiftReceiverCtrlBase) clz.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            logger.warn("newInstance fail " + e.toString());
            return null;
        }
        return controller;
    }

    /**
     * 目前游戏状态的GameMenuController
     */
    public static IGameMenuController createMenuController(int gameType, ViewGroup menuLayout) {
        IGameMenuController controller = null;
        IGame game = ODRoom.getDefaultRoom().getGame();

        // Only type 0 gets a controller; every other type returns null. Case 0 casts the room's
        // current game to ODGame, so it needs that game to be an ODGame when called with 0.
        switch (gameType) {
            case 0:
                controller = new ODGameMenuController(((ODGame) game).getMenuModel(), menuLayout);
                break;
            default:
                break;
        }
        return controller;
    }

}
