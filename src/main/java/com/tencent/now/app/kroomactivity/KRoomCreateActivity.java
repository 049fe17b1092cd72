/*
 * Drives the screen where a user sets up a new room from a name, a description, a cover image and
 * topic labels. Once the required permissions are granted, the layout is built and an auth check
 * is started through authChecker. Its answer reaches authEvent, which fills in an earlier title
 * and cover and enables the start button only on AUTH_OK. A tap on start goes through
 * onStartClicked, which gates on the cover state and the auth data's play value, then doCreateRoom
 * hands the fields to roomCreater, whose roomEvent closes the screen when the result code is 0.
 * While any request is pending, the start button stays unclickable and coverUpdater shows
 * progress; lbsHelper fills location in the background for reporting.
 */
package com.tencent.now.app.kroomactivity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.biz.common.util.Util;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.extroom.ksong.OpenKRoomHelper;
import com.tencent.extroom.util.ReportUtils;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.mediasdk.nowsdk.video.CameraBroadcastEvent;
import com.tencent.misc.report.ReportTaskWrapper;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.credit.UserCreditBizLogic;
import com.tencent.now.app.kroom.KRoomAuthChecker;
import com.tencent.now.app.kroom.RoomCreater;
import com.tencent.now.app.kroom.logic.TopicListMgr;
import com.tencent.now.app.misc.Config;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.shortvideo.data.MediaUtils;
import com.tencent.now.app.shortvideo.widget.ShortVideoTopicActivity;
import com.tencent.now.app.start.AuthChecker;
import com.tencent.now.app.start.CoverUpdater;
import com.tencent.now.app.start.EditLengthFilter;
import com.tencent.now.app.start.StartLiveTopicLabelListView;
import com.tencent.now.app.start.StartPreviewCtrl;
import com.tencent.now.app.start.location.LbsHelper;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.app.supervision.SuperviseUtil;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.util.permission.PermissionRequired;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * All view setup waits for onPermissionGranted, so until camera and coarse location are granted no
 * view field is assigned.
 */
@PermissionRequired(permissions = { Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION })
public class KRoomCreateActivity extends AppActivity
    implements View.OnClickListener, View.OnLayoutChangeListener, ThreadCenter.HandlerKeyable
{
  private final String logTag = "KRoomCreateActivity";
  private ImageView coverImage;
  private TextView coverText;
  private StartLiveTopicLabelListView topicListView;
  private TopicListMgr topicListMgr;
  private EditText roomNameEdit;
  private EditText roomDescEdit;
  private View coverGradient;
  private InputMethodManager inputMethodManager;
  // Owns cover choosing, upload and the progress indicator; its getCoverState value decides
  // whether a tap on start may go on.
  private CoverUpdater coverUpdater = new CoverUpdater();
  // Time of the last accepted tap on the add-topic label, used to ignore taps less than 1000 ms
  // apart.
  private long lastClickTime = 0L;

  private ImageView audioBackground;
  private Button startButton;
  private KRoomAuthChecker authChecker = new KRoomAuthChecker();
  private RoomCreater roomCreater = new RoomCreater();
  // roomId and logoId hold the ids saved across recreation; they are refreshed from the auth data
  // in onSaveInstanceState and given back to coverUpdater on restore.
  private long roomId = 0L;
  private long logoId = 0L;
  private LbsHelper lbsHelper = new LbsHelper();
  // Stays null until lbsHelper reports a fix, and reportRoomInfo skips the location fields while
  // it is null.
  private LocationInfo location = null;
  private View rootView;
  // Kept in a field so onDestroy can remove the same listener instance it added.
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

  // NEW_TASK lets a non-activity context start this screen, and CLEAR_TOP reuses an instance
  // already in the task by clearing what sits above it.
  public static void startRoomCreateActivity(Context paramContext, int paramInt, Bundle paramBundle)
  {
    Intent localIntent = new Intent(paramContext, KRoomCreateActivity.class);
    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    paramContext.startActivity(localIntent);
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // Only the superclass runs here; layout and listeners are set in onPermissionGranted, so no
    // view exists before permission is granted.
    super.onCreate(paramBundle);
  }

  @Override
  public void onPermissionGranted()
  {
    super.onPermissionGranted();
    // Starts the room auth check, whose outcome is handled by authEvent, which reads and writes
    // the views created below.
    resetAuth();
    setContentView(R.layout.activity_kroom_create);
    NotificationCenter.getInstance().subscribe(CameraBroadcastEvent.class, this.cameraSubscriber);
    initViews();
    initControllers();
    findViewById(R.id.createroom_closeBtn).setOnClickListener(this);
    this.startButton.setOnClickListener(this);
    this.coverImage.setOnClickListener(this);
    this.startButton.setOnClickListener(this);
    // Start stays disabled and progress stays visible until authEvent sees AUTH_OK or roomEvent
    // reports a result.
    this.startButton.setClickable(false);
    this.coverUpdater.showProgress(true);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // rootView is still null if onPermissionGranted has not run, so the layout-change listener is
    // only attached after setup.
    if ((isAllRequiredGranted()) && (this.rootView != null))
      this.rootView.addOnLayoutChangeListener(this);
  }

  @Override
  public void onPause()
  {
    if ((isAllRequiredGranted()) && (this.rootView != null))
      this.rootView.removeOnLayoutChangeListener(this);
    super.onPause();
  }

  @Override
  public void onDestroy()
  {
    // API 16 renamed the removal method; both branches remove the same layoutListener added in
    // initViews.
    if (Build.VERSION.SDK_INT >= 16)
      getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
    else
      getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
    // The camera subscription is made only in onPermissionGranted, so it is only dropped when
    // permissions were granted.
    if (isAllRequiredGranted())
      NotificationCenter.getInstance().unsubscribe(CameraBroadcastEvent.class, this.cameraSubscriber);
    // Drops UI tasks posted with this activity as the key, such as the delayed error toast in
    // onStartClicked, so none runs after destruction.
    ThreadCenter.clear(this);
    super.onDestroy();
    ViewUtils.fixInputMethodManagerLeak(this);
  }

  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // Ids from a positive auth answer win; otherwise the values restored earlier are saved again,
    // so they survive a second recreation that happens before auth replies.
    AuthChecker.AuthData localAuthData = this.authChecker.getAuthData();
    if ((localAuthData != null) && (localAuthData.roomId > 0L))
    {
      this.roomId = localAuthData.roomId;
      this.logoId = localAuthData.logo;
    }
    paramBundle.putLong("roomId", this.roomId);
    paramBundle.putLong("logoId", this.logoId);
  }

  @Override
  protected void onRestoreInstanceState(Bundle paramBundle)
  {
    super.onRestoreInstanceState(paramBundle);
    // coverUpdater gets the restored room and logo ids so it can work with the cover chosen before
    // recreation.
    if (paramBundle != null)
    {
      this.roomId = paramBundle.getLong("roomId", 0L);
      this.logoId = paramBundle.getLong("logoId", 0L);
      this.coverUpdater.setRoomInfo(this.roomId, this.logoId);
    }
  }

  private void initViews()
  {
    this.topicListMgr = new TopicListMgr();
    // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
    this.inputMethodManager = ((InputMethodManager)getSystemService("input_method"));
    this.rootView = findViewById(com.tencent.av.R.id.root);
    this.startButton = ((Button)findViewById(R.id.startBtn));
    // This loading text doubles as a flag: onStartClicked refuses to proceed while the button
    // still shows it.
    this.startButton.setText(getResources().getString(R.string.start_live_loading));
    this.coverImage = ((ImageView)findViewById(R.id.add_cover_Image));
    this.coverText = ((TextView)findViewById(R.id.add_cover_text));
    this.coverGradient = findViewById(R.id.cover_gradient_bkg);
    this.audioBackground = ((ImageView)findViewById(R.id.audio_background));
    this.startButton = ((Button)findViewById(R.id.startBtn));
    this.roomNameEdit = ((EditText)findViewById(R.id.add_room_name_et));
    this.roomDescEdit = ((EditText)findViewById(R.id.add_room_desc_et));
    setupRoomNameFocus();
    setupDescTextWatcher();
    // Name and description lengths are capped by EditLengthFilter with limits 32 and 160.
    this.roomNameEdit.setFilters(new InputFilter[] { new EditLengthFilter(32) });
    this.roomDescEdit.setFilters(new InputFilter[] { new EditLengthFilter(160) });
    this.topicListView = ((StartLiveTopicLabelListView)findViewById(R.id.topic_list_view));
    this.topicListView.setItemResId(R.drawable.bg_start_live_normal_gap);
    this.topicListView.setItemAddLabelResId(R.drawable.bg_start_live_gap);
    this.topicListView.setAddTopicClickListener(new StartLiveTopicLabelListView.IAddTopicClickListener()
    {
      @Override
      public void onClicked()
      {
        // Debounce example: taps at t=0 and t=600 ms open the topic picker once, since 600 is
        // below 1000; a tap at t=1200 opens it again.
        if (System.currentTimeMillis() - KRoomCreateActivity.this.lastClickTime >= 1000L)
        {
          KRoomCreateActivity.this.lastClickTime = System.currentTimeMillis();
          ShortVideoTopicActivity.startShortVideoTopicActivityForResult(KRoomCreateActivity.this, 3, KRoomCreateActivity.this.topicListMgr.getTopicsJson());
        }
      }
    });
    // Draws the current topics into the label view.
    this.topicListMgr.bindTopicView(this.topicListView);
    // Display height in pixels, read once and captured by the layout listener below as the
    // reference for keyboard detection.
    final int i = getWindowManager().getDefaultDisplay().getHeight();
    // Shrinks the cover while the soft keyboard covers more than a third of the screen
    this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @Override
      public void onGlobalLayout()
      {
        Rect localRect = new Rect();
        KRoomCreateActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        // Visible height of the window. Example: with i=1920 and a visible frame of 1100, the gap
        // 820 exceeds 640, so the small 110 dp cover is used; with a visible frame of 1800 the gap
        // 120 keeps the 180 dp cover.
        int j = localRect.bottom - localRect.top;
        boolean bool;
        if (i - j > i / 3)
          bool = true;
        else
          bool = false;
        LogUtil.e("KRoomCreateActivity", " keyboar =" + bool + " dif=" + (i - j) + " sh=" + i);
        if (bool)
        {
          LogUtil.e("KRoomCreateActivity", " show small");
          setCoverSize(110);
        }
        else
        {
          LogUtil.e("KRoomCreateActivity", " show big");
          setCoverSize(180);
        }
      }

      void setCoverSize(int paramInt)
      {
        // Converts dp to pixels. The width check matters because setLayoutParams causes a new
        // layout pass that calls onGlobalLayout again, and the unchanged width stops that from
        // repeating.
        int i = DeviceManager.dip2px(KRoomCreateActivity.this, paramInt);
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)KRoomCreateActivity.this.coverImage.getLayoutParams();
        if (localLayoutParams.width != i)
        {
          localLayoutParams.width = i;
          localLayoutParams.height = i;
          KRoomCreateActivity.this.coverImage.setLayoutParams(localLayoutParams);
          // Only the gradient width follows the cover; its height is left as laid out.
          RelativeLayout.LayoutParams gradientLayoutParams = (RelativeLayout.LayoutParams)KRoomCreateActivity.this.coverGradient.getLayoutParams();
          if (gradientLayoutParams.width != i)
          {
            gradientLayoutParams.width = i;
            KRoomCreateActivity.this.coverGradient.setLayoutParams(gradientLayoutParams);
          }
        }
      }
    };
    getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
  }

  private void setupRoomNameFocus()
  {
    // Shares focusListener with the description field so both hide their hint while focused.
    this.roomNameEdit.setOnFocusChangeListener(this.focusListener);
  }

  private void setupDescTextWatcher()
  {
    this.roomDescEdit.setOnFocusChangeListener(this.focusListener);
    // Rejects edits that would leave more than two consecutive line breaks
    this.roomDescEdit.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
      {
        // Snapshot of the text and cursor before each edit, used by afterTextChanged to undo a
        // rejected edit.
        KRoomCreateActivity.this.lastText = paramCharSequence.toString();
        KRoomCreateActivity.this.cursorPos = KRoomCreateActivity.this.roomDescEdit.getSelectionStart();
      }

      @Override
      public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
      {
      }

      @Override
      public void afterTextChanged(Editable paramEditable)
      {
        // The leading "\n" makes blank lines at the very start count. The regex turns a line
        // break, spaces, a line break and spaces into two bare line breaks, so a line of only
        // spaces counts as empty; for example "a\n \n" plus Enter becomes "\na\n\n\n" and is
        // rejected.
        KRoomCreateActivity.this.filteredText = ("\n" + KRoomCreateActivity.this.roomDescEdit.getText().toString());
        KRoomCreateActivity.this.filteredText = KRoomCreateActivity.this.filteredText.replaceAll("\n *\n *", "\n\n");
        if (KRoomCreateActivity.this.filteredText.contains("\n\n\n"))
        {
          // setText fires this watcher again, but the restored text already passed this check, so
          // the nested call makes no further change.
          KRoomCreateActivity.this.roomDescEdit.setText(KRoomCreateActivity.this.lastText);
          // The cursor goes to one before its place prior to the edit, clamped at 0 for an edit at
          // the start.
          KRoomCreateActivity.this.roomDescEdit.setSelection(Math.max(0, KRoomCreateActivity.this.cursorPos - 1));
        }
      }
    });
  }

  private void initControllers()
  {
    this.authChecker.setEvent(this.authEvent);
    // The upload callback switches the caption to the modify-cover text and shows the gradient
    // once a cover exists.
    this.coverUpdater.init(this, this.coverImage, null, this.roomNameEdit, new CoverUpdater.StartCallback()
    {
      @Override
      public void onCoverUploaded(boolean paramBoolean)
      {
        if (KRoomCreateActivity.this.coverText != null)
          KRoomCreateActivity.this.coverText.setText(KRoomCreateActivity.this.getString(R.string.start_modify_cover));
        if (KRoomCreateActivity.this.coverGradient != null)
          KRoomCreateActivity.this.coverGradient.setVisibility(View.VISIBLE);
      }
    });
    // Creation results come back through roomEvent.
    this.roomCreater.init(this, this.roomEvent);
    this.lbsHelper.setCallback(new LbsHelper.LocationCallback()
    {
      @Override
      public void onGetLocation(LocationInfo paramLocationInfo)
      {
        // A copy of the reported location is kept for reportRoomInfo.
        KRoomCreateActivity.this.location = new LocationInfo(paramLocationInfo);
      }
    });
    // The location request runs asynchronously; doCreateRoom reads lbsHelper.getLocationInfo() at
    // the moment of creation rather than this field.
    this.lbsHelper.requestAsync();
  }

  private void resetAuth()
  {
    this.authChecker.createRoom();
  }

  private void onStartClicked()
  {
    // Proceeds only when auth has answered (the button no longer shows the loading text) and the
    // network is available; otherwise a toast is posted.
    if ((this.startButton.getText().toString().compareToIgnoreCase(getString(R.string.start_live_loading)) != 0) && (ChannelManager.getInstance().isNetworkAvailable()))
    {
      int i = this.coverUpdater.getCoverState();
      // Cover states 1 and 3 block with an upload-cover tip and a report; state 2 blocks with the
      // supervise message.
      if ((i == 1) || (i == 3))
      {
        ReportUtils.createReport("room_pre", "result").addKeyValue("obj1", 1).addKeyValue("obj2", 1).send();
        showErrorToast(getString(R.string.create_kroom_upload_cover_tips), 1000303);
      }
      else if (i == 2)
      {
        SuperviseUtil.showSuperviseMessage(this, R.string.start_head_small_tips);
      }
      else if (this.authChecker.getAuthData().play == 1)
      {
        LinkedList<String> localLinkedList = this.topicListMgr.getTopics();
        if ((localLinkedList != null) && (localLinkedList.size() == 1))
        {
          if (TextUtils.isEmpty(this.roomNameEdit.getText().toString().trim()))
            UIUtil.showToast(getString(R.string.create_kroom_input_name), false, 0);
          else
            NowDialogUtil.createDialog(this, null, getString(R.string.create_room_alert_topic_label), getString(R.string.create_room_alert_create_continue), getString(R.string.start_live_alert_add_label), new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface paramDialogInterface, int paramInt)
              {
                KRoomCreateActivity.this.doCreateRoom();
              }
            }
            , new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface paramDialogInterface, int paramInt)
              {
                ShortVideoTopicActivity.startShortVideoTopicActivityForResult(KRoomCreateActivity.this, 0, KRoomCreateActivity.this.topicListMgr.getTopicsJson());
              }
            }).show();
        }
        else
        {
          doCreateRoom();
        }
      }
      else if (this.authChecker.getAuthData().play == 2)
      {
        String str = this.authChecker.getAuthData().errMsg;
        str = TextUtils.isEmpty(str) ? getString(R.string.start_live_alert_play_tips) : str;
        NowDialogUtil.createDialog(this, null, str, getString(com.tencent.av.R.string.buttonCancel), getString(R.string.start_live_alert_play_continue), null, new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface paramDialogInterface, int paramInt)
          {
            KRoomCreateActivity.this.doCreateRoom();
          }
        }
        , 1).show();
      }
      else
      {
        ReportUtils.createReport("room_pre", "result").addKeyValue("obj1", 1).addKeyValue("obj2", 3).send();
        String str = this.authChecker.getAuthData().errMsg;
        str = TextUtils.isEmpty(str) ? getString(R.string.start_live_alert_donot_live2) : str;
        NowDialogUtil.createDialog(this, null, str, AppRuntime.getContext().getString(R.string.i_know), null).show();
      }
    }
    else
    {
      // Posted with this activity as the key so ThreadCenter.clear in onDestroy can drop it.
      ThreadCenter.postUITask(this, new Runnable()
      {
        @Override
        public void run()
        {
          KRoomCreateActivity.this.showErrorToast(KRoomCreateActivity.this.getString(com.tencent.av.R.string.start_live_alert_roomid), 1000002);
        }
      });
    }
  }

  private void doCreateRoom()
  {
    String roomName = this.roomNameEdit.getText().toString().trim();
    String roomDesc = this.roomDescEdit.getText().toString().trim();
    // The name is checked again because this method is also reached from dialog buttons.
    if (TextUtils.isEmpty(roomName))
    {
      UIUtil.showToast(getString(R.string.create_kroom_input_name), false, 0);
    }
    else
    {
      // Line breaks are stripped and the topics text is appended with no separator; for a name N
      // and topics text T the title sent is N followed by T.
      String titleWithTopics = roomName.trim().replaceAll("\r|\n", "");
      // Start is disabled and progress shown until roomEvent.onResult turns them back.
      this.startButton.setClickable(false);
      this.coverUpdater.showProgress(true);
      String topicsText = this.topicListMgr.getTopicsText();
      if (!TextUtils.isEmpty(topicsText))
        titleWithTopics = titleWithTopics + topicsText;
      // The room name, description, composed title, current location and cover URL go to
      // roomCreater together with the auth data.
      this.roomCreater.setRoomInfo(this.authChecker.getAuthData(), roomName, roomDesc, titleWithTopics, this.lbsHelper.getLocationInfo(), this.coverUpdater.getCoverUrl());
    }
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.createroom_closeBtn:
      // The keyboard is hidden before finishing so it does not stay on screen.
      this.inputMethodManager.hideSoftInputFromWindow(this.rootView.getWindowToken(), 0);
      finish();
      break;
    case R.id.add_cover_Image:
      // The null is cast so the call resolves to the StartPreviewCtrl overload.
      this.coverUpdater.chooseCover((StartPreviewCtrl) null);
      break;
    case R.id.startBtn:
      onStartClicked();
      break;
    default:
      break;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // Action 0 is ACTION_DOWN; a touch that reaches the activity with a focused view hides the
    // keyboard with flag 2, HIDE_NOT_ALWAYS.
    if ((paramMotionEvent.getAction() == 0) && (getCurrentFocus() != null) && (getCurrentFocus().getWindowToken() != null))
    {
      boolean bool = ((InputMethodManager)getSystemService("input_method")).isActive();
      LogUtil.e("KRoomCreateActivity", " curentFocus  ac=" + bool);
      this.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
    }
    return super.onTouchEvent(paramMotionEvent);
  }

  void reportRoomInfo()
  {
    // res3 is 1 when topics are set and 2 when none are; province, city and district are added
    // only when a location has arrived.
    ReportTaskWrapper localReportTaskWrapper = ReportUtils.createReport("room_pre", "information").obj1(this.roomNameEdit.getText().toString().trim()).res2(this.roomDescEdit.getText().toString().trim()).res3(TextUtils.isEmpty(this.topicListMgr.getTopicsText()) ? 2 : 1);
    if (this.location != null)
      localReportTaskWrapper.obj2(this.location.getProvince()).obj3(this.location.getCity()).res1(this.location.getDistrict());
    localReportTaskWrapper.send();
  }

  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // Request codes from 101 to 200 belong to coverUpdater's cover picking.
    if ((paramInt1 >= 101) && (paramInt1 < 201))
      this.coverUpdater.onActivityResult(paramInt1, paramInt2, paramIntent);
    if ((paramInt1 == 4099) && (paramIntent != null))
    {
      // Topics are cleared first so the returned list replaces the old one rather than adding to
      // it.
      this.topicListMgr.clearTopics();
      String str = paramIntent.getStringExtra("topic");
      if (TextUtils.isEmpty(str))
      {
        LogUtil.i("KRoomCreateActivity", "topic is empty!");
      }
      else
      {
        try
        {
          JSONArray localJSONArray = new JSONArray(str);
          // Walks the returned JSON array from its last element to its first; if parsing fails
          // partway, the topics added so far are kept.
          for (int i = localJSONArray.length() - 1; i >= 0; i--)
            this.topicListMgr.addTopic(localJSONArray.getString(i));
        }
        catch (JSONException localJSONException)
        {
          ThrowableExtension.printStackTrace(localJSONException);
        }
        // The label view is redrawn even after a parse error.
        this.topicListMgr.bindTopicView(this.topicListView);
      }
    }
  }

  private void showErrorToast(String paramString, int paramInt)
  {
    // When detailed errors are allowed the code is appended, e.g. a message M with code 1000002
    // shows as "M(code=1000002)".
    if (Config.canShowDetaiError())
      paramString = paramString + "(code=" + paramInt + ")";
    UIUtil.showToast(paramString, false, 0);
  }

  private void showDialog(String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4, Util.IDialogCallback paramIDialogCallback)
  {
    // Formats the message, code and button settings together with the account uin and shows it
    // through Util.
    Util.showDialog(this, Util.formatErrorInfo(paramString, paramInt1, null, paramInt2, paramInt3, 0L, 0L, AppRuntime.getAccountInfo().getUin()), paramIDialogCallback);
  }

  @Override
  public void onLayoutChange(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8)
  {
  }

  // Handles the auth answer; every path first hides the progress started in onPermissionGranted.
  private AuthChecker.Event authEvent = new AuthChecker.Event()
  {
    @Override
    public void onAuthResult(int paramInt)
    {
      KRoomCreateActivity.this.coverUpdater.showProgress(false);
      final AuthChecker.AuthData localAuthData = KRoomCreateActivity.this.authChecker.getAuthData();
      if (localAuthData.roomInfo != null)
      {
        // Room info in mode 1 leads to a report and a dialog that opens the existing room and
        // finishes; the early return leaves start disabled.
        if (localAuthData.roomInfo.mode == 1)
        {
          ReportUtils.createReport("room_pre", "result").addKeyValue("obj1", 1).addKeyValue("obj2", 2).send();
          NowDialogUtil.createDialog(KRoomCreateActivity.this, null, KRoomCreateActivity.this.getString(R.string.kroom_create_again), KRoomCreateActivity.this.getString(R.string.confirm_diband), new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt)
            {
              OpenKRoomHelper.openKRoom(localAuthData.roomId, null, 76);
              KRoomCreateActivity.this.finish();
            }
          }).show();
          return;
        }
        // A non-empty earlier title pre-fills the name field.
        if (!TextUtils.isEmpty(localAuthData.roomInfo.title))
          KRoomCreateActivity.this.roomNameEdit.setText(localAuthData.roomInfo.title);
      }
      // A logo of 0 means no cover yet, so the add-cover caption shows and the gradient is hidden.
      if (localAuthData.logo == 0L)
      {
        KRoomCreateActivity.this.coverText.setText(KRoomCreateActivity.this.getString(R.string.start_add_cover));
        KRoomCreateActivity.this.coverGradient.setVisibility(View.GONE);
      }
      else
      {
        KRoomCreateActivity.this.coverText.setText(KRoomCreateActivity.this.getString(R.string.start_modify_cover));
        KRoomCreateActivity.this.coverGradient.setVisibility(View.VISIBLE);
        // With a cover already present the name field takes focus and, if the input method is
        // active, the keyboard opens.
        KRoomCreateActivity.this.roomNameEdit.requestFocus();
        if (KRoomCreateActivity.this.inputMethodManager.isActive())
          KRoomCreateActivity.this.inputMethodManager.showSoftInput(KRoomCreateActivity.this.roomNameEdit, 0);
      }
      AuthChecker.Status localStatus = KRoomCreateActivity.this.authChecker.getStatus();
      // Only AUTH_OK makes start clickable, replaces the loading text and passes the auth data to
      // coverUpdater.
      if (localStatus == AuthChecker.Status.AUTH_OK)
      {
        KRoomCreateActivity.this.startButton.setClickable(true);
        KRoomCreateActivity.this.startButton.setText(KRoomCreateActivity.this.getResources().getString(R.string.create_kroom));
        KRoomCreateActivity.this.coverUpdater.applyAuthData(KRoomCreateActivity.this.authChecker.getAuthData());
      }
      else if ((localStatus == AuthChecker.Status.NETWORK_FAIL) || (localStatus == AuthChecker.Status.AUTH_FAIL))
      {
        // Network and auth failures show both a toast and a dialog carrying the callback's code.
        KRoomCreateActivity.this.showErrorToast(KRoomCreateActivity.this.getString(com.tencent.av.R.string.start_live_alert_roomid), paramInt);
        KRoomCreateActivity.this.showDialog(KRoomCreateActivity.this.getString(com.tencent.av.R.string.start_live_alert_roomid), paramInt, 16384, 1, R.string.i_know, null);
      }
      else if (localStatus == AuthChecker.Status.USER_CREDIT_NOTENOUGH)
      {
        // Both dialog buttons close the screen, so a user short of credit cannot stay here.
        UserCreditBizLogic.showCreditDialog(KRoomCreateActivity.this, R.string.credit_no_create_kroom_permission, 6, new UserCreditBizLogic.DialogBtnClickListener()
        {
          @Override
          public void onCancel2()
          {
            KRoomCreateActivity.this.finish();
          }

          @Override
          public void onConfirm()
          {
            KRoomCreateActivity.this.finish();
          }
        });
      }
      else if ((localStatus == AuthChecker.Status.CELL_CONFIRM_FAIL) || (localStatus == AuthChecker.Status.ID_CARD_CONFIRM_FAIL))
      {
        KRoomCreateActivity.this.showAuthFailDialog(localStatus);
      }
    }
  };
  // Receives the creation result; start and progress are restored first so a failure leaves the
  // form usable.
  private RoomCreater.Event roomEvent = new RoomCreater.Event()
  {
    @Override
    public void onResult(int paramInt, String paramString)
    {
      LogUtil.e("KRoomCreateActivity", " onStartCompleted cod=" + paramInt);
      KRoomCreateActivity.this.startButton.setClickable(true);
      KRoomCreateActivity.this.coverUpdater.showProgress(false);
      if (paramInt == 0)
      {
        // On code 0 the keyboard is hidden, the screen finishes and the entered fields are
        // reported.
        KRoomCreateActivity.this.inputMethodManager.hideSoftInputFromWindow(KRoomCreateActivity.this.rootView.getWindowToken(), 0);
        KRoomCreateActivity.this.finish();
        KRoomCreateActivity.this.reportRoomInfo();
      }
      else
      {
        // Any non-zero code shows the returned message with that code.
        KRoomCreateActivity.this.showErrorToast(paramString, paramInt);
      }
    }
  };
  // Any camera broadcast event shows the camera dialog over this screen.
  Subscriber<CameraBroadcastEvent> cameraSubscriber = new Subscriber<CameraBroadcastEvent>()
  {
    @Override
    public void onEvent(CameraBroadcastEvent paramCameraBroadcastEvent)
    {
      MediaUtils.showCameraDialog(KRoomCreateActivity.this);
    }
  };
  // On focus gain the hint is stored in the view's tag and cleared; on focus loss it is put back
  // from the tag, so a gain must come before a loss and the hint must be non-null.
  private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener()
  {
    @Override
    public void onFocusChange(View paramView, boolean paramBoolean)
    {
      LogUtil.d("KRoomCreateActivity", "onFocusAutoClearHintListener--v=" + paramView + ";hasFocus=" + paramBoolean);
      EditText localEditText = (EditText)paramView;
      if (!paramBoolean)
        localEditText.setHint(localEditText.getTag().toString());
      else
      {
        localEditText.setTag(localEditText.getHint().toString());
        localEditText.setHint("");
      }
    }
  };
  // cursorPos, lastText and filteredText are working state for the description watcher, shared
  // between its before and after callbacks.
  int cursorPos;
  String lastText = "";
  String filteredText = "";

  // The message and verification page depend on whether phone or ID confirmation failed; either
  // button closes this screen, and confirming first opens the matching page in WebActivity.
  private void showAuthFailDialog(final AuthChecker.Status paramStatus)
  {
    NowDialogUtil.createDialog(this, null, paramStatus == AuthChecker.Status.CELL_CONFIRM_FAIL ? getString(com.tencent.av.R.string.please_cellphone_confirm) : getString(com.tencent.av.R.string.please_idcard_confirm), getString(com.tencent.av.R.string.cancel), getString(com.tencent.av.R.string.go_to_confirm), new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface paramDialogInterface, int paramInt)
      {
        KRoomCreateActivity.this.finish();
      }
    }
    , new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface paramDialogInterface, int paramInt)
      {
        if (paramStatus == AuthChecker.Status.CELL_CONFIRM_FAIL)
          StartWebViewHelper.startWebView(KRoomCreateActivity.this, new Intent(KRoomCreateActivity.this, WebActivity.class).putExtra("url", "https://portal.example/mobile/verify_phone.html?_ha=0&entrance=1&_bid=2334"));
        else
          StartWebViewHelper.startWebView(KRoomCreateActivity.this, new Intent(KRoomCreateActivity.this, WebActivity.class).putExtra("url", "https://portal.example/mobile/verify_identity.html?_ha=0&entrance=1&_bid=2334"));
        KRoomCreateActivity.this.finish();
      }
    }).show();
  }
}
