/*
 * Enters the room with game 1 and a melee detail, then sends two score pushes and checks that the
 * bar's blue and red texts follow each one. Every push carries the same MVP fields, so only the
 * scores change.
 */
package com.tencent.now.od.logic.game.meleegame;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.od.now_room.R;
import com.tencent.now.od.now_room.room.pluginconfig.DatingRoomTestStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melee.nano.GetMeleeInfoRsp;
import melee.nano.MeleeBasicInfo;
import melee.nano.MeleeScore;
import melee.nano.MeleeScorePush;

/**
 * The melee score bar in a room whose game (10134) is melee: each score push (10942) shows both teams' scores,
 * also when the MVP stays the same.
 */
@RunWith(RobolectricTestRunner.class)
public class MeleeScoreJobTest {

  /**
   * Runs even after a failed assertion, so a test never leaves its room open for the next one.
   */
  @After
  public void tearDown() throws Exception {
    DatingRoomTestStart.leave();
  }

  private static void pushScore(int blue, int red) throws Exception {
    MeleeScorePush push = new MeleeScorePush();
    push.meleeScore = new MeleeScore();
    push.meleeScore.blueScore = new MeleeScore.ScoreItem();
    push.meleeScore.blueScore.score = blue;
    push.meleeScore.redScore = new MeleeScore.ScoreItem();
    push.meleeScore.redScore.score = red;
    push.meleeScore.mvpUid = 1001;
    push.meleeScore.mvpLevel = 1;
    push.meleeScore.levelToNext = 40;
    // push() idles the main looper before it returns, so the texts already hold the new scores
    // when the caller checks them.
    DatingRoomTestStart.push(10942, push);
  }

  @Test
  public void scorePushesMoveTheScoreBar() throws Exception {
    DatingRoomTestStart.start();
    GetMeleeInfoRsp detail = new GetMeleeInfoRsp();
    detail.meleeBasicInfo = new MeleeBasicInfo();
    detail.meleeBasicInfo.meleeBasicinfoSeq = 1;
    // Game id 1 makes enter() answer the room's game query (21845/34) with this detail's bytes.
    KSongRoomActivity activity = DatingRoomTestStart.enter(1, detail);
    ViewGroup bar = (ViewGroup) activity.findViewById(R.id.meleeScoreView);
    TextView blue = (TextView) bar.getChildAt(0);
    // Child 2 holds the red score; child 1 is not read here.
    TextView red = (TextView) bar.getChildAt(2);
    assertEquals("蓝队 0", blue.getText().toString());

    pushScore(190, 260);
    assertEquals("蓝队 190", blue.getText().toString());
    assertEquals("红队 260", red.getText().toString());

    // Scores move from 190/260 to 210/300 under the same MVP (1001), so the bar must redraw on
    // scores alone.
    pushScore(210, 300);
    assertEquals("蓝队 210", blue.getText().toString());
    assertEquals("红队 300", red.getText().toString());
  }
}
