/*
 * Converts the protobuf game configuration from GameState into Java values with final fields.
 * fromGameConfInfo copies each stage entry and each energy-ratio entry into new lists, and the
 * private constructor stores them with the scalar fields. The constructor sorts the energy-ratio
 * list ascending by max, so every reader of energyRatioConfList sees that order, while stages keep
 * their proto order. GameData reads gameStageInfoList to look up how long a stage lasts.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.model;

import com.tencent.linkmic.game.GameState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameConfig {
    public final int stageNum;
    public final List<GameStageInfo> gameStageInfoList;
    public final int gamerNum;
    public final int gameType;
    public final String gameName;
    public final List<EnergyRatioConf> energyRatioConfList;

    private GameConfig(int stageNum, List<GameStageInfo> gameStageInfoList, int gamerNum, int gameType,
            String gameName, List<EnergyRatioConf> energyRatioConfList) {
        this.stageNum = stageNum;
        this.gameStageInfoList = gameStageInfoList;
        this.gamerNum = gamerNum;
        this.gameType = gameType;
        this.gameName = gameName;
        this.energyRatioConfList = energyRatioConfList;
        // Sorts in place, so the list passed in is reordered; fromGameConfInfo hands over fresh
        // ArrayLists. Collections.sort is stable, so entries with equal max keep their proto
        // order. Example: maxes 500, 100, 300 end up as 100, 300, 500.
        Collections.sort(this.energyRatioConfList, new EnergyRatioConf.EnergyRatioComparator());
    }

    public static class GameStageInfo {
        public final int stageIndex;
        public final int spendTime;
        public final String stageName;

        /**
         * Copies the three proto values out through get(); the proto object itself is not kept.
         */
        GameStageInfo(GameState.GameStageInfo info) {
            this(info.stage_index.get(), info.spend_time.get(), info.stage_name.get());
        }

        private GameStageInfo(int stageIndex, int spendTime, String stageName) {
            this.stageIndex = stageIndex;
            this.spendTime = spendTime;
            this.stageName = stageName;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("GameStageInfo{");
            sb.append("stageIndex=").append(stageIndex);
            sb.append(", spendTime=").append(spendTime);
            sb.append(", stageName='").append(stageName).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    public static class EnergyRatioConf {
        public final long min;
        public final long max;
        public final int ratio;

        private EnergyRatioConf(long min, long max, int ratio) {
            this.min = min;
            this.max = max;
            this.ratio = ratio;
        }

        EnergyRatioConf(GameState.EnergyRatioConf conf) {
            this(conf.min.get(), conf.max.get(), conf.ratio.get());
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("EnergyRatioConf{");
            sb.append("min=").append(min);
            sb.append(", max=").append(max);
            sb.append(", ratio=").append(ratio);
            sb.append('}');
            return sb.toString();
        }

        /**
         * Orders by max alone, so min and ratio play no part and two entries with the same max
         * compare as equal.
         */
        static class EnergyRatioComparator implements Comparator<EnergyRatioConf> {
            @Override
            public int compare(EnergyRatioConf o1, EnergyRatioConf o2) {
                return compareByMax(o1, o2);
            }

            public int compareByMax(EnergyRatioConf o1, EnergyRatioConf o2) {
                return compareLong(o1.max, o2.max);
            }

            /**
             * Returns -1, 0 or 1 from comparisons instead of subtracting, so the gap between two
             * large longs never has to fit in the int result.
             */
            private int compareLong(long o1, long o2) {
                return o1 < o2 ? -1 : (o1 == o2 ? 0 : 1);
            }
        }
    }

    /**
     * Copies entries in their proto order; the stage list stays in that order, while the
     * constructor re-sorts the ratio list by max.
     */
    public static GameConfig fromGameConfInfo(GameState.GameConfInfo info) {
        List<GameStageInfo> gameStageInfos = new ArrayList<>();
        for (GameState.GameStageInfo stageInfo : info.game_stages.get()) {
            gameStageInfos.add(new GameStageInfo(stageInfo));
        }
        List<EnergyRatioConf> energyRatioConfs = new ArrayList<>();
        for (GameState.EnergyRatioConf energyRatioConf : info.energy_ratio_conf.get()) {
            energyRatioConfs.add(new EnergyRatioConf(energyRatioConf));
        }
        return new GameConfig(info.stage_num.get(), gameStageInfos, info.gamer_num.get(), info.game_type.get(),
                info.game_name.get(), energyRatioConfs);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GameConfig{");
        sb.append("stageNum=").append(stageNum);
        sb.append(", gameStageInfoList=").append(gameStageInfoList);
        sb.append(", gamerNum=").append(gamerNum);
        sb.append(", gameType=").append(gameType);
        sb.append(", gameName='").append(gameName).append('\'');
        sb.append(", energyRatioConfList=").append(energyRatioConfList);
        sb.append('}');
        return sb.toString();
    }
}
