// Stand-in for the outside download SDK (tmdownloader): hands out the download clients of a context.
package com.tencent.tmdownloader;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TMAssistantDownloadManager {
  private static TMAssistantDownloadManager instance;
  private final File dir;
  private final TMAssistantDownloadSettingClient settingClient = new TMAssistantDownloadSettingClient();
  private final Map<String, TMAssistantDownloadClient> clients = new HashMap<>();

  private TMAssistantDownloadManager(Context context) {
    dir = new File(context.getApplicationContext().getCacheDir(), "tmassistant");
  }

  public static synchronized TMAssistantDownloadManager getInstance(Context context) {
    if (instance == null) {
      instance = new TMAssistantDownloadManager(context);
    }
    return instance;
  }

  public synchronized TMAssistantDownloadClient getDownloadSDKClient(String name) {
    TMAssistantDownloadClient client = clients.get(name);
    if (client == null) {
      client = new TMAssistantDownloadClient(dir);
      clients.put(name, client);
    }
    return client;
  }

  public TMAssistantDownloadSettingClient getDownloadSDKSettingClient() {
    return settingClient;
  }
}
