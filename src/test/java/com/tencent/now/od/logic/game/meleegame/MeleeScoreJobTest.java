package com.tencent.now.od.logic.game.meleegame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.cs.RecordingCsChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import melee.nano.GetMeleeInfoRsp;
import melee.nano.MeleeScore;
import melee.nano.MeleeScorePush;

/**
 * Melee score: the team score list follows score pushes (10942) and refresh replies (13601); a new
 * MVP re-announces the distance to the next level from 0.
 */
@RunWith(RobolectricTestRunner.class)
public class MeleeScoreJobTest {

  private RecordingCsChannel channel;
  private final List<String> events = new ArrayList<>();

  @Before
  public void setUp() {
    channel = RecordingCsChannel.install();
  }

  @After
  public void tearDown() {
    ODCSChannel.reset();
  }

  private static MeleeScore score(int red, int redLevel, long mvpUid, int mvpLevel, int levelToNext) {
    MeleeScore score = new MeleeScore();
    score.redScore = new MeleeScore.ScoreItem();
    score.redScore.score = red;
    score.redScore.level = redLevel;
    score.mvpUid = mvpUid;
    score.mvpLevel = mvpLevel;
    score.levelToNext = levelToNext;
    return score;
  }

  private MeleeTeamScoreList observedList() {
    MeleeTeamScoreList list = new MeleeTeamScoreList(7, null);
    list.getObManager().addObserver(new IMeleeTeamScoreList.IMeleeTeamScoreListObserver() {
      @Override
      public void onScoreChanged(int oldValue, int newValue) {
        events.add("toNext " + oldValue + "->" + newValue);
      }

      @Override
      public void onMvpChanged(MeleeMvp oldMvp, MeleeMvp newMvp) {
        events.add("mvp " + oldMvp.uid + "->" + newMvp.uid);
      }
    });
    return list;
  }

  @Test
  public void pushUpdatesTeamScoreAndNewMvpRestartsLevelToNext() throws Exception {
    MeleeTeamScoreList list = observedList();
    MeleeScorePush push = new MeleeScorePush();
    push.meleeScore = score(120, 2, 1001, 1, 30);

    channel.push(10942, MessageNano.toByteArray(push));

    assertEquals(120, list.getTeamScore(1).getScore());
    assertEquals(2, list.getTeamScore(1).getLevel().level);
    assertEquals("[mvp 0->1001, toNext 0->30]", events.toString());

    events.clear();
    push.meleeScore = score(150, 2, 2002, 1, 30);
    channel.push(10942, MessageNano.toByteArray(push));

    assertEquals("[mvp 1001->2002, toNext 0->30]", events.toString());
  }

  @Test
  public void refreshIsSentOnceUntilItsReplyIsApplied() {
    MeleeTeamScoreList list = observedList();
    GetMeleeInfoRsp rsp = new GetMeleeInfoRsp();
    rsp.meleeScore = score(80, 1, 0, 0, 20);
    channel.queueReply(MessageNano.toByteArray(rsp));

    list.refresh();
    list.refresh();
    assertEquals(1, channel.sentCmds.size());

    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(80, list.getTeamScore(1).getScore());
    assertEquals("[toNext 0->20]", events.toString());

    list.refresh();
    assertEquals(2, channel.sentCmds.size());
  }
}
