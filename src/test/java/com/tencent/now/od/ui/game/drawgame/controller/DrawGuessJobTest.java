/*
 * Drives a dating room through a draw-and-guess game by queueing backend replies and sending
 * pushes, then checks the views the activity shows. The three helpers build the messages: info
 * makes a round state whose seq orders the states, seat makes a guest seat, and push wraps a state
 * in the room's draw push. Each test calls start before entering the room, and tearDown calls
 * leave after it. Wherever the result comes later, the test calls idle in a loop capped at 100
 * rounds, so a missing update makes an assertion fail instead of leaving the test hanging.
 */
package com.tencent.now.od.ui.game.drawgame.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.protobuf.nano.MessageNano;
import com.tencent.jungle.videohub.proto.nano.RoomStageInfo;
import com.tencent.jungle.videohub.proto.nano.SeatInfo;
import com.tencent.jungle.videohub.proto.nano.SeqInfo;
import com.tencent.jungle.videohub.proto.nano.SeqInfoPushReq;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.now_room.room.pluginconfig.DatingRoomTestStart;
import com.tencent.now.od.ui.R;
import com.tencent.protobuf.echoDrawAndGuess.nano.AnswerReq;
import com.tencent.protobuf.echoDrawAndGuess.nano.AnswerRsp;
import com.tencent.protobuf.echoDrawAndGuess.nano.ChooseDrawToolReq;
import com.tencent.protobuf.echoDrawAndGuess.nano.DrawAndGuessBasicInfo;
import com.tencent.protobuf.echoDrawAndGuess.nano.DrawAndGuessInfoPush;
import com.tencent.protobuf.echoDrawAndGuess.nano.GameStageInfo;
import com.tencent.protobuf.echoDrawAndGuess.nano.GetDrawAndGuessGameInfoRsp;
import com.tencent.protobuf.echoDrawAndGuess.nano.TopicInfo;
import com.tencent.protobuf.echoDrawAndGuessGiftSvr.nano.Brush;
import com.tencent.protobuf.echoDrawAndGuessGiftSvr.nano.DrawTool;
import com.tencent.protobuf.echoDrawAndGuessGiftSvr.nano.GetDrawToolsRsp;
import com.tencent.protobuf.echoDrawAndGuessGiftSvr.nano.Sketchpad;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Draw and guess in a dating room entered from the program's start (game 4, its detail from the backend): the
 * viewer off stage sees the card entries; the draw push (10946) starts another user's drawing -> the guesser's
 * board with the count-down and the hint, and help-answer opens; seated as a guest by the stage push (10901), the
 * viewer sends the right answer (22136/18) and the answer entry hides; the next push makes the viewer the drawer (a late
 * older push changes nothing) -> the pen button opens the pen selector with the tools the backend gives (1468/1),
 * and picking a pen tells the backend (22136/17). A guest whose answer the backend takes is told so (回答正确).
 */
@RunWith(RobolectricTestRunner.class)
public class DrawGuessJobTest {

  /**
   * The round state always names round 1 with a 90-second limit that starts at the current server
   * time. Its seq lets a later state win over an earlier one. drawStatus 1 starts a drawing, and
   * drawer is the uid who draws.
   */
  private static DrawAndGuessBasicInfo info(int seq, int drawStatus, long drawer) {
    DrawAndGuessBasicInfo info = new DrawAndGuessBasicInfo();
    info.seq = seq;
    info.round = 1;
    info.gameState = 1;
    info.stageInfo = new GameStageInfo();
    info.stageInfo.drawStatus = drawStatus;
    info.stageInfo.uid = drawer;
    // Server time is divided by 1000 to get seconds, so the count-down begins at 90 and only drops
    // by the seconds that idling takes.
    info.stageInfo.drawStartTime = TimeUtil.getServerCurTime() / 1000;
    info.stageInfo.drawTimeLimit = 90;
    info.topicInfo = new TopicInfo();
    info.topicInfo.topic = "苹果";
    info.topicInfo.typeName = "水果";
    info.topicInfo.wordNum = 2;
    return info;
  }

  /**
   * Seat type 101 is also the type the dating stage test uses for its seats, so this seat shows up
   * as a guest seat in the stage list.
   */
  private static SeatInfo seat(long uid) {
    SeatInfo seat = new SeatInfo();
    seat.seatType = 101;
    seat.uid = uid;
    return seat;
  }

  /**
   * The push carries the test room's id, which is the room the activity entered.
   */
  private static void push(DrawAndGuessBasicInfo info) throws Exception {
    DrawAndGuessInfoPush push = new DrawAndGuessInfoPush();
    push.roomId = DatingRoomTestStart.ROOM;
    push.basicInfo = info;
    DatingRoomTestStart.push(10946, push);
  }

  @After
  public void tearDown() throws Exception {
    DatingRoomTestStart.leave();
  }

  @Test
  public void guessAnotherDrawingThenPickAPenWhenDrawing() throws Exception {
    DatingRoomTestStart.start();
    // The tools hold one brush (gift 301) and one sketchpad (gift 401), both with an empty url and
    // an expire time of -1. The pen selector later lists these tools, and the chosen one is
    // checked by its gift id.
    GetDrawToolsRsp tools = new GetDrawToolsRsp();
    tools.drawTool = new DrawTool();
    Brush brush = new Brush();
    brush.giftId = 301;
    brush.url = "";
    brush.expireTime = -1;
    Sketchpad pad = new Sketchpad();
    pad.giftId = 401;
    pad.url = "";
    pad.expireTime = -1;
    tools.drawTool.brushs = new Brush[]{brush};
    tools.drawTool.sketchpads = new Sketchpad[]{pad};
    GetDrawAndGuessGameInfoRsp detail = new GetDrawAndGuessGameInfoRsp();
    detail.basicInfo = info(1, 0, 1001);
    // The same tools reply is queued six times before the room is entered, so that several asks on
    // 1468/1 each find a reply.
    for (int i = 0; i < 6; i++) {
      Backend.queueReply(1468, 1, MessageNano.toByteArray(tools));
    }
    KSongRoomActivity activity = DatingRoomTestStart.enter(4, detail);
    // The entry state has drawStatus 0, so no board is shown yet and help-answer stays disabled.
    assertNull(activity.findViewById(R.id.draw_board));
    View doubleCard = activity.findViewById(R.id.draw_double_card_entry);
    assertEquals(View.VISIBLE, doubleCard.getVisibility());
    View helpAnswer = activity.findViewById(R.id.draw_help_answer_entry);
    assertTrue(!helpAnswer.isEnabled());

    // The seq 2 state starts a drawing by 1001, who is not the viewer, so the guesser's board
    // appears.
    push(info(2, 1, 1001));
    assertNotNull(activity.findViewById(R.id.draw_board));
    assertTrue(helpAnswer.isEnabled());
    TextView seconds = (TextView) activity.findViewById(R.id.draw_progress_bar_num);
    // The count-down text stays empty until the first tick has run, so the loop idles until it
    // shows a number.
    for (int i = 0; i < 100 && seconds.getText().length() == 0; i++) {
      DatingRoomTestStart.idle();
    }
    int left = Integer.parseInt(seconds.getText().toString());
    // The limit is 90 seconds counted from when the state was built, so after a few seconds of
    // idling the number left is 81 to 90.
    assertTrue("seconds left " + left, left > 80 && left <= 90);
    assertEquals("猜猜画的是什么", ((TextView) activity.findViewById(R.id.draw_answer_description)).getText().toString());

    // the stage push (10901) seats the viewer as a guest, who types the right answer (22136/18)
    SeqInfoPushReq stage = new SeqInfoPushReq();
    stage.seqInfo = new SeqInfo();
    stage.seqInfo.type = 1;
    stage.seqInfo.id = DatingRoomTestStart.ROOM;
    stage.seqInfo.seq = 2;
    RoomStageInfo seats = new RoomStageInfo();
    // The seat list holds 10086 and the current viewer. This seats the viewer as a guest, and the
    // answer input appears.
    seats.seatList = new SeatInfo[]{seat(10086L), seat(ODCore.getCurrentUin())};
    stage.seqInfo.data = MessageNano.toByteArray(seats);
    DatingRoomTestStart.push(10901, stage);
    View answerEntry = activity.findViewById(R.id.answer_edit_enter);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.input_answer_layout).getVisibility());
    // The empty AnswerRsp is queued before the click, so the answer request gets a reply without
    // an error.
    Backend.queueReply(22136, 18, MessageNano.toByteArray(new AnswerRsp()));
    answerEntry.performClick();
    DatingRoomTestStart.idle();
    Dialog answerDialog = ShadowDialog.getLatestDialog();
    ((EditText) answerDialog.findViewById(R.id.answer_edit)).setText("苹果");
    answerDialog.findViewById(R.id.answer_send).performClick();
    // The answer entry hides only after the reply has been handled, so the loop waits for that
    // before the request is read.
    for (int i = 0; i < 100 && answerEntry.getVisibility() == View.VISIBLE; i++) {
      DatingRoomTestStart.idle();
    }
    assertEquals("苹果", AnswerReq.parseFrom(Backend.lastRequest(22136, 18).body).answer);
    assertEquals(View.INVISIBLE, answerEntry.getVisibility());

    // In the seq 3 state the viewer is the drawer. The guesser's board goes away and the pen
    // button shows.
    push(info(3, 1, ODCore.getCurrentUin()));
    assertNull(activity.findViewById(R.id.draw_board));
    View penButton = activity.findViewById(R.id.draw_pen_selector_btn);
    assertEquals(View.VISIBLE, penButton.getVisibility());
    // a late push of an older round state changes nothing
    push(info(2, 1, 1001));
    // After the seq 2 push, the drawer's view from seq 3 is still in place.
    assertNull(activity.findViewById(R.id.draw_board));
    assertEquals(View.VISIBLE, penButton.getVisibility());
    penButton.performClick();
    View penItem = null;
    // The loop checks the newest popup window until it is showing and has item_up_2. If none turns
    // up in 100 rounds, penItem stays null and the click below throws.
    for (int i = 0; i < 100 && penItem == null; i++) {
      DatingRoomTestStart.idle();
      PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
      penItem = popup != null && popup.isShowing() ? popup.getContentView().findViewById(R.id.item_up_2) : null;
    }
    penItem.performClick();
    // The choose-tool request is sent later, so the loop waits until 22136/17 has been recorded.
    for (int i = 0; i < 100 && Backend.lastRequest(22136, 17) == null; i++) {
      DatingRoomTestStart.idle();
    }
    ChooseDrawToolReq chosen = ChooseDrawToolReq.parseFrom(Backend.lastRequest(22136, 17).body);
    // Type 1 and gift 301 match the brush queued above, not the sketchpad (401).
    assertEquals(1, chosen.type);
    assertEquals(301, chosen.giftId);
  }

  @Test
  public void guestWithTheRightAnswerIsToldItIsRight() throws Exception {
    DatingRoomTestStart.start();
    // The drawing tools are left empty because this test never opens the pen selector.
    GetDrawToolsRsp tools = new GetDrawToolsRsp();
    tools.drawTool = new DrawTool();
    for (int i = 0; i < 6; i++) {
      Backend.queueReply(1468, 1, MessageNano.toByteArray(tools));
    }
    GetDrawAndGuessGameInfoRsp detail = new GetDrawAndGuessGameInfoRsp();
    detail.basicInfo = info(1, 0, 1001);
    KSongRoomActivity activity = DatingRoomTestStart.enter(4, detail);
    push(info(2, 1, 1001));
    SeqInfoPushReq stage = new SeqInfoPushReq();
    stage.seqInfo = new SeqInfo();
    stage.seqInfo.type = 1;
    stage.seqInfo.id = DatingRoomTestStart.ROOM;
    stage.seqInfo.seq = 2;
    RoomStageInfo seats = new RoomStageInfo();
    seats.seatList = new SeatInfo[]{seat(10086L), seat(ODCore.getCurrentUin())};
    stage.seqInfo.data = MessageNano.toByteArray(seats);
    DatingRoomTestStart.push(10901, stage);
    Backend.queueReply(22136, 18, MessageNano.toByteArray(new AnswerRsp()));
    View answerEntry = activity.findViewById(R.id.answer_edit_enter);
    answerEntry.performClick();
    DatingRoomTestStart.idle();
    Dialog answerDialog = ShadowDialog.getLatestDialog();
    ((EditText) answerDialog.findViewById(R.id.answer_edit)).setText("苹果");
    answerDialog.findViewById(R.id.answer_send).performClick();
    for (int i = 0; i < 100 && answerEntry.getVisibility() == View.VISIBLE; i++) {
      DatingRoomTestStart.idle();
    }
    assertEquals(View.INVISIBLE, answerEntry.getVisibility());
    // ShadowToast records every toast shown, so this check passes if 回答正确 was shown at any point
    // after the answer.
    assertTrue(ShadowToast.showedToast("回答正确"));
  }
}
