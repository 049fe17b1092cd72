/*
 * Shows an anchor recommendation card from Intent extras, for when the foreground activity cannot
 * host the in-room dialog. Each intent, whether from onCreate or onNewIntent, is read into fields
 * and bound to the views, and invalid data closes the activity at once. Outcomes are reported
 * under module IPgrowth_clipper: view on bind, click on the jump button, fail on cancel and
 * return2_click on the back key, each with anchor uin and live status.
 */
package com.tencent.now.mainpage.bizplugin.deeplinkplugin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.misc.utils.ImageUtil;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.R;

public class AnchorNewActivity extends AppActivity {

  private View rootView;
  private TextView nameView;
  private TextView contentView;
  private ImageView headImage;
  private Button jumpButton;
  private View cancelButton;

  private String nick;
  private String wording;
  private String inRoomStr;
  private String closeTipsStr;
  private String logoUrl;
  private String tnowUrl;
  private long anchorUin;
  /**
   * Falls back to 1 when the intent lacks anchor_stauts, here and in loadIntentExtras.
   */
  private int anchorStatus = 1;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.dialog_deep_link);

    rootView = findViewById(R.id.rootview);
    // The root is made transparent so only the card and the dimmed window behind it show.
    rootView.setBackgroundResource(R.color.transparent);
    // The main page behind the card is dimmed as behind the same card in a room (AnchorNewDialog).
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    getWindow().setDimAmount(0.6f);
    nameView = (TextView) rootView.findViewById(R.id.name);
    contentView = (TextView) rootView.findViewById(R.id.content);
    headImage = (ImageView) rootView.findViewById(R.id.head_img);
    jumpButton = (Button) rootView.findViewById(R.id.jump_btn);
    cancelButton = rootView.findViewById(R.id.cancel_btn);
    ViewUtils.alphaTouch(jumpButton);
    ViewUtils.alphaTouch(cancelButton);
    loadIntentExtras();
  }


  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent comes first so loadIntentExtras reads the new extras, not the ones from onCreate;
    // each rebind reports view again and replaces the click listeners.
    setIntent(intent);
    loadIntentExtras();
  }

  private void loadIntentExtras() {
    Intent intent = getIntent();
    nick = intent.getStringExtra("nick");
    wording = intent.getStringExtra("wording");
    inRoomStr = intent.getStringExtra("in_room_str");
    closeTipsStr = intent.getStringExtra("close_tips_str");
    logoUrl = intent.getStringExtra("logo_url");
    tnowUrl = intent.getStringExtra("tnow_url");
    // 0 stands for a missing uin, which bindContent treats as invalid.
    anchorUin = intent.getLongExtra("anchor_uin", 0);
    anchorStatus = intent.getIntExtra("anchor_stauts", 1);
    bindContent();
  }

  private void closeActivity() {
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    // The back key only adds a report; super.onKeyDown still handles the key as usual.
    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        new ReportTask()
            .setModule("IPgrowth_clipper")
            .setAction("return2_click")
            .put("obj1", anchorUin)
            .put("obj2", anchorStatus)
            .send();
      }
    }
    return super.onKeyDown(keyCode, keyEvent);
  }


  private void bindContent() {
    // nick, wording and tnowUrl must be non-empty and anchorUin nonzero, while logoUrl and
    // inRoomStr may be empty; otherwise the activity finishes without showing or reporting
    // anything.
    if (!TextUtils.isEmpty(nick)
        && !TextUtils.isEmpty(wording)
        && !TextUtils.isEmpty(tnowUrl)
        && anchorUin != 0) {

      nameView.setText(nick);

      contentView.setText(wording);

      // An empty inRoomStr falls back to a fixed label.
      jumpButton.setText(TextUtils.isEmpty(inRoomStr) ? "去看看" : inRoomStr);

      ImageLoader.getInstance().displayImage(logoUrl, headImage, ImageUtil.getDisplayImageOptions(R.drawable
          .default_head_img));

      jumpButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          AppRuntime.getNowHandler().dispatchUri(tnowUrl, null);
          closeActivity();
          new ReportTask()
              .setModule("IPgrowth_clipper")
              .setAction("click")
              .put("obj1", anchorUin)
              .put("obj2", anchorStatus)
              .send();
        }
      });

      cancelButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          closeActivity();

          new ReportTask()
              .setModule("IPgrowth_clipper")
              .setAction("fail")
              .put("obj1", anchorUin)
              .put("obj2", anchorStatus)
              .send();
        }
      });

      new ReportTask()
          .setModule("IPgrowth_clipper")
          .setAction("view")
          .put("obj1", anchorUin)
          .put("obj2", anchorStatus)
          .send();

    } else {
      closeActivity();
    }
  }
}
