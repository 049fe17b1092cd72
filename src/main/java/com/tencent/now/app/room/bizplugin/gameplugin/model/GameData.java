/*
 * Holds one snapshot of a two-anchor game: the current state, both participants, timing values, an
 * optional GameConfig and a computed GameResult. create builds it from a proto participant list
 * plus a GameConfig. parse builds it from a JSON string that carries the state's whole duration
 * instead of a config. Each constructor stores the fields, derives currentStateRemainTime as start
 * plus duration minus server time, and then scores the game with computeResult. computeResult
 * reads the gameConfig field, so it must run after that field is set.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.component.core.log.LogUtil;
import com.tencent.linkmic.game.GameState;

import java.util.List;

public class GameData {
    public final int currentState;
    public final GameState.Participant currentAnchorInfo;
    public final GameState.Participant otherAnchorInfo;
    /**
     * Null when built by parse; computeResult then uses total_score for both anchors.
     */
    public final GameConfig gameConfig;
    public final long currentStateStartTime;
    public final long currentServerTime;
    /**
     * Derived once in the constructor and never updated afterwards. It is not clamped, so it is
     * negative when the server time is already past the stage end.
     */
    public final long currentStateRemainTime;
    /**
     * Both constructors fill this from computeResult, so it starts non-null; it is the only
     * non-final field, so code elsewhere can replace it.
     */
    @Nullable
    public GameResult gameResult;

    private GameData(int currentState, GameState.Participant currentAnchorInfo,
            GameState.Participant otherAnchorInfo, GameConfig gameConfig,
            long currentStateStartTime, long currentServerTime) {
        this.currentState = currentState;
        this.currentAnchorInfo = currentAnchorInfo;
        this.otherAnchorInfo = otherAnchorInfo;
        this.gameConfig = gameConfig;
        this.currentStateStartTime = currentStateStartTime;
        this.currentServerTime = currentServerTime;
        // This line needs gameConfig, which is assigned above.
        this.currentStateRemainTime = calcStageRemainTime(this.currentState, this.gameConfig,
                this.currentStateStartTime, this.currentServerTime);
        // Must follow the assignment of gameConfig, because computeResult reads that field to
        // choose which score to compare.
        this.gameResult = computeResult(currentAnchorInfo, otherAnchorInfo);
    }

    private GameData(int currentState, GameState.Participant currentAnchorInfo,
            GameState.Participant otherAnchorInfo, long currentStateStartTime,
            long currentServerTime, long currentStateWholeTime) {
        // With no config here, computeResult at the end falls back to total_score for both
        // anchors.
        this.gameConfig = null;
        this.currentState = currentState;
        this.currentAnchorInfo = currentAnchorInfo;
        this.otherAnchorInfo = otherAnchorInfo;
        this.currentStateStartTime = currentStateStartTime;
        this.currentServerTime = currentServerTime;
        // The duration comes straight from the JSON rather than from a GameConfig stage lookup.
        this.currentStateRemainTime = calcRemainTime(currentStateWholeTime, this.currentStateStartTime,
                this.currentServerTime);
        this.gameResult = computeResult(currentAnchorInfo, otherAnchorInfo);
    }

    /**
     * Builds the string by hand from each proto field's get() and prints "null" for a missing
     * participant.
     */
    private static String participantToString(GameState.Participant participant) {
        String participantStr;
        if (participant == null) {
            participantStr = "null";
        } else {
            StringBuilder sb = new StringBuilder("Participant{");
            sb.append("uid=").append(participant.uid.get());
            sb.append(", roomid=").append(participant.roomid.get());
            sb.append(", nick_name=").append(participant.nick_name.get());
            sb.append(", logo_url=").append(participant.logo_url.get());
            sb.append(", explicit_uid=").append(participant.explicit_uid.get());
            sb.append(", game_state=").append(participant.game_state.get());
            sb.append(", update_time=").append(participant.update_time.get());
            sb.append(", scores=").append(participant.scores.get());
            sb.append(", energys=").append(participant.energys.get());
            sb.append(", game_reslult=").append(participant.game_reslult.get());
            sb.append(", total_score=").append(participant.total_score.get());
            sb.append(", total_energy=").append(participant.total_energy.get());
            sb.append(", accept_total_score=").append(participant.accept_total_score.get());
            sb.append('}');
            participantStr = sb.toString();
        }
        return participantStr;
    }

    /**
     * Assigns the participant whose uid equals the given uid as current and any other as the
     * opposite; with more than two entries, the last one of each kind wins. The asserts only run
     * when assertions are enabled; otherwise a missing side reaches the constructor as null. The
     * now argument becomes currentStateStartTime and nowMinusStartTime becomes currentServerTime.
     * gameConfig must be non-null, because calcStageRemainTime walks its stage list.
     */
    public static GameData create(int currentState, List<GameState.Participant> participants, long uid,
            GameConfig gameConfig, long now, long nowMinusStartTime) {
        GameState.Participant currentParticipant = null;
        GameState.Participant otherParticipant = null;
        for (GameState.Participant participant : participants) {
            if (participant.uid.get() == uid) {
                currentParticipant = participant;
            } else {
                otherParticipant = participant;
            }
        }
        assert currentParticipant != null;
        assert otherParticipant != null;
        return new GameData(currentState, currentParticipant, otherParticipant,
                gameConfig, now, nowMinusStartTime);
    }

    /**
     * Logs the full input at info level. Returns null for an empty string or when the root has no
     * gameData member. Otherwise it returns a GameData, with missing time fields left at 0 and a
     * missing anchor object left as a fresh default Participant rather than null.
     */
    public static GameData parse(String gameStr) {
        if (TextUtils.isEmpty(gameStr)) {
            LogUtil.i("GameData", "game json str is empty!");
            return null;
        }
        LogUtil.i("GameData", "gameStr=" + gameStr);
        final JsonObject rootJson = new JsonParser().parse(gameStr).getAsJsonObject();
        if (rootJson == null) {
            return null;
        }
        final JsonElement gameJson = rootJson.get("gameData");
        if (gameJson == null || gameJson.getAsJsonObject() == null) {
            return null;
        }
        // Defaults used when a key is absent; a zero whole time makes the remaining time equal to
        // start minus server time.
        int currentState = 0;
        long currentServerTime = 0L;
        long currentStateStartTime = 0L;
        long currentStateWholeTime = 0L;
        if (gameJson.getAsJsonObject() != null) {
            if (gameJson.getAsJsonObject().has("currentState")) {
                currentState = gameJson.getAsJsonObject().get("currentState").getAsInt();
            }
            if (gameJson.getAsJsonObject().has("currentStateStartTime")) {
                currentStateStartTime = gameJson.getAsJsonObject().get("currentStateStartTime").getAsLong();
            }
            if (gameJson.getAsJsonObject().has("currentServerTime")) {
                currentServerTime = gameJson.getAsJsonObject().get("currentServerTime").getAsLong();
            }
            if (gameJson.getAsJsonObject().has("currentStateWholeTime")) {
                currentStateWholeTime = gameJson.getAsJsonObject().get("currentStateWholeTime").getAsLong();
            }
        }
        // parse both anchors' infos
        String[] names = {"currentAnchorInfo", "otherAnchorInfo"};
        GameState.Participant[] participants = {new GameState.Participant(), new GameState.Participant()};
        JsonElement jsonElement;
        // Index 0 fills the current anchor and index 1 the other, following the order of names.
        for (int i = 0; i < names.length; i++) {
            jsonElement = gameJson.getAsJsonObject().get(names[i]);
            if (jsonElement != null && jsonElement.getAsJsonObject() != null) {
                // Each value is read as a string and then parsed, so both JSON numbers and numeric
                // strings work. An empty string stores 0, and a non-numeric string makes
                // Long.valueOf or Integer.valueOf throw NumberFormatException out of parse. Only
                // these ten keys are read, so scores, energys and game_reslult keep their
                // defaults.
                if (jsonElement.getAsJsonObject().has("uid")) {
                    String uid = jsonElement.getAsJsonObject().get("uid").getAsString();
                    participants[i].uid.set(!TextUtils.isEmpty(uid) ? Long.valueOf(uid) : 0L);
                }
                if (jsonElement.getAsJsonObject().has("roomid")) {
                    String roomId = jsonElement.getAsJsonObject().get("roomid").getAsString();
                    participants[i].roomid.set(!TextUtils.isEmpty(roomId) ? Long.valueOf(roomId) : 0L);
                }
                if (jsonElement.getAsJsonObject().has("nick_name")) {
                    String nickname = jsonElement.getAsJsonObject().get("nick_name").getAsString();
                    // Text fields store an empty string for an empty value, never null.
                    participants[i].nick_name.set(TextUtils.isEmpty(nickname) ? "" : nickname);
                }
                if (jsonElement.getAsJsonObject().has("logo_url")) {
                    String logoUrl = jsonElement.getAsJsonObject().get("logo_url").getAsString();
                    participants[i].logo_url.set(TextUtils.isEmpty(logoUrl) ? "" : logoUrl);
                }
                if (jsonElement.getAsJsonObject().has("total_score")) {
                    String totalScore = jsonElement.getAsJsonObject().get("total_score").getAsString();
                    participants[i].total_score.set(!TextUtils.isEmpty(totalScore) ?
                            Long.valueOf(totalScore) : 0L);
                }
                if (jsonElement.getAsJsonObject().has("explicit_uid")) {
                    String explicitUid = jsonElement.getAsJsonObject().get("explicit_uid").getAsString();
                    participants[i].explicit_uid.set(!TextUtils.isEmpty(explicitUid) ?
                            Long.valueOf(explicitUid) : 0L);
                }
                if (jsonElement.getAsJsonObject().has("game_state")) {
                    String gameState = jsonElement.getAsJsonObject().get("game_state").getAsString();
                    participants[i].game_state.set(!TextUtils.isEmpty(gameState) ?
                            Integer.valueOf(gameState) : 0);
                }
                if (jsonElement.getAsJsonObject().has("update_time")) {
                    String updateTime = jsonElement.getAsJsonObject().get("update_time").getAsString();
                    participants[i].update_time.set(!TextUtils.isEmpty(updateTime)?
                            Long.valueOf(updateTime) : 0L);
                }
                if (jsonElement.getAsJsonObject().has("total_energy")) {
                    String totalEnergy = jsonElement.getAsJsonObject().get("total_energy").getAsString();
                    participants[i].total_energy.set(!TextUtils.isEmpty(totalEnergy) ?
                            Long.valueOf(totalEnergy) : 0L);
                }
                if (jsonElement.getAsJsonObject().has("accept_total_score")) {
                    String acceptTotalScore = jsonElement.getAsJsonObject().get("accept_total_score").getAsString();
                    participants[i].accept_total_score.set(!TextUtils.isEmpty(acceptTotalScore) ?
                            Long.valueOf(acceptTotalScore) : 0L);
                }
            }
        }
        // Uses the constructor that takes the whole state time directly, so no GameConfig is
        // needed.
        return new GameData(currentState, participants[0], participants[1],
                currentStateStartTime, currentServerTime, currentStateWholeTime);
    }

    /**
     * Leaves out null anchors, config and result instead of printing them as null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GameData{");
        sb.append("currentState=").append(currentState);
        if (currentAnchorInfo != null) {
            sb.append(", currentAnchorInfo=").append(participantToString(currentAnchorInfo));
        }
        if (otherAnchorInfo != null) {
            sb.append(", otherAnchorInfo=").append(participantToString(otherAnchorInfo));
        }
        if (gameConfig != null) {
            sb.append(", gameConfig=").append(gameConfig);
        }
        sb.append(", currentStateStartTime=").append(currentStateStartTime);
        sb.append(", currentServerTime=").append(currentServerTime);
        sb.append(", currentStateRemainTime=").append(currentStateRemainTime);
        if (gameResult != null) {
            sb.append(", gameResult=").append(String.valueOf(gameResult));
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * Compares scores only; the energies are passed on to GameResult without affecting the
     * outcome. When gameType is 7 the score is accept_total_score, otherwise total_score, and a
     * null participant counts as score 0. Example: current 50 against other 30 gives WIN, and 30
     * against 30 gives DRAW.
     */
    private GameResult computeResult(@Nullable GameState.Participant currentAnchorInfo,
            @Nullable GameState.Participant otherAnchorInfo) {
        long currentScore = 0;
        long currentEnergy = 0;
        if (currentAnchorInfo != null) {
            currentScore = gameConfig != null && gameConfig.gameType == 7 ?
                    currentAnchorInfo.accept_total_score.get() : currentAnchorInfo.total_score.get();
            currentEnergy = currentAnchorInfo.total_energy.get();
        }
        long otherScore = 0;
        long otherEnergy = 0;
        if (otherAnchorInfo != null) {
            otherScore = gameConfig != null && gameConfig.gameType == 7 ?
                    otherAnchorInfo.accept_total_score.get() : otherAnchorInfo.total_score.get();
            otherEnergy = otherAnchorInfo.total_energy.get();
        }
        GameResult.ResultType resultType;
        if (currentScore == otherScore) {
            resultType = GameResult.ResultType.DRAW;
        } else if (currentScore > otherScore) {
            resultType = GameResult.ResultType.WIN;
        } else {
            resultType = GameResult.ResultType.LOSE;
        }
        return new GameResult(resultType, currentScore, otherScore, currentEnergy, otherEnergy);
    }

    /**
     * 计算某一个游戏状态还剩下多少时间
     *
     * @return 返回剩余时间
     */
    private long calcStageRemainTime(int state, GameConfig config, long currentStateSTime, long nowMinusStartTime) {
        // Takes spendTime from the first stage whose stageIndex equals the state. If none matches,
        // stateTime stays 0 and the result is start minus server time. Example: start 1000,
        // spendTime 300 and server 1100 give 1000 + 300 - 1100 = 200.
        long stateTime = 0;
        for (GameConfig.GameStageInfo stageInfo : config.gameStageInfoList) {
            if (stageInfo.stageIndex == state) {
                stateTime = stageInfo.spendTime;
                break;
            }
        }
        long result = currentStateSTime + stateTime - nowMinusStartTime;
        LogUtil.d("GameLogic",
                "start:" + currentStateSTime + ",stateTime:" + stateTime +
                        ",server:" + nowMinusStartTime + ",result:" + result);
        return result;
    }

    /**
     * 计算某一个游戏状态还剩下多少时间
     *
     * @return 返回剩余时间
     */
    private long calcRemainTime(long currentStateWholeTime, long currentStateSTime, long nowMinusStartTime) {
        // Example: start 2000, whole time 500 and server 2600 give 2000 + 500 - 2600 = -100, the
        // state having ended 100 earlier.
        long result = currentStateSTime + currentStateWholeTime - nowMinusStartTime;
        LogUtil.d("GameLogic",
                "start:" + currentStateSTime + ",stateTime:" + currentStateWholeTime +
                        ",server:" + nowMinusStartTime + ",result:" + result);
        return result;
    }
}
