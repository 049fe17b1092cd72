package com.tencent.now.flutter;

/**
 * The Flutter page FlutterEnv.openPage starts: the page id ("page_id") is the route the Flutter
 * side opens; when Flutter can't run, the page's "backup_intent" is started instead.
 */
public class FlutterMainActivity extends BaseBizFlutterActivity {

  @Override
  protected void initRoute() {
    String id = getIntent().getStringExtra("page_id");
    route = id != null ? id : "";
  }
}
