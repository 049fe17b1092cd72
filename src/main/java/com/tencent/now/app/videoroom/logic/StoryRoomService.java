/*
 * Picks the next story room to switch to by posting the current room, a neighbour id from the last
 * fetched list and a scroll direction to a room-switch endpoint, then stepping an index through
 * the returned list. requestNextRoom snapshots the index and list and runs the HTTP call as a
 * background task. The response body goes to parseRoomSwitch, which parses on the UI thread and
 * updates currentIndex, interval, roomList and sometimes currentRoomId for the next request. Each
 * handled outcome, including throttling, HTTP errors, I/O errors and JSON errors, ends in
 * onNextRoom on the listener when one is set, usually with the current room id as the fallback.
 */
package com.tencent.now.app.videoroom.logic;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NowRequest;
import com.tencent.now.app.common.utils.OkHttpUtil;
import com.tencent.now.app.videoroom.entity.StoryRoom;
import com.tencent.now.framework.login.LoginUtil;
import com.tencent.qt.framework.network.HostNameResolver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryRoomService {
    /**
     * All callbacks check this for null, so results are dropped while no listener is set.
     */
    private RoomListResultListener resultListener;
    /**
     * Room the last request started from. It is the fallback id reported on failures, and it is
     * replaced by the first listed room when the server's index is past the end of its list.
     */
    private long currentRoomId;
    private long lastUpdateTime;

    /**
     * onNextRoom is called from the background task on the throttled, HTTP-failure and I/O paths,
     * and from the UI thread by the parser, so implementations cannot assume one thread.
     */
    public interface RoomListResultListener {
        void onNextRoom(long nextRoomId);
        void onError(String errorMsg);
    }

    /**
     * Sent unchanged as the source and sex form fields; nothing in this class changes them.
     */
    private int source = 5;
    private int sex = 0;
    /**
     * Position in roomList. It is set from the server's index and then stepped by one in the
     * requested direction, and each request reads it as a snapshot to pick the neighbour id.
     */
    private int currentIndex = 0;
    /**
     * Replaced only when a parse succeeds with a non-empty list and an in-range index; otherwise
     * the previous list stays for the next request's neighbour lookup.
     */
    private List<StoryRoom> roomList = new ArrayList<StoryRoom>();
    // 1 = up, 2 = down
    private int direction = 2;
    /**
     * Minimum milliseconds between server calls, taken from the last parsed response. With its
     * initial 0, the throttle only triggers if the stored timestamp is later than the clock.
     */
    private int interval = 0;

    /**
     * 推荐下一个房间
     * @param direction
     * @param storyTopic
     */

    public void requestNextRoom(final long roomId,final int direction, final String storyTopic) {
        // The parser is given this call's direction, so a newer call that arrives before the
        // parse finishes does not change the direction the index moves.
        this.direction = direction;
        // Snapshots are taken on the calling thread because the parser rewrites currentIndex and
        // roomList on the UI thread while this task may still be running.
        currentRoomId = roomId;
        final int requestIndex = currentIndex;
        final List<StoryRoom> requestList = roomList;
        ThreadCenter.postBackgroundTask(new Runnable() {

            @Override
            public void run() {

                try {
                    long lastRoomId = 0;
                    // A neighbour is sent only for interior positions. With a 5-room list, index 2
                    // gives entry 1 for direction 1 and entry 3 for direction 2, while index 0 or
                    // 4 leaves lastRoomId at 0.
                    if ((requestIndex > 0) && (requestIndex < requestList
                            .size() - 1)) {
                        if (direction == 1) {
                            if (requestList != null
                                    && requestList.get(requestIndex - 1) != null) {
                                lastRoomId = requestList.get(requestIndex - 1).roomId;
                            }
                        } else if (direction == 2) {
                            if (requestList != null
                                    && requestList.get(requestIndex + 1) != null) {
                                lastRoomId = requestList.get(requestIndex + 1).roomId;
                            }
                        }
                    }

                    // If fewer than interval ms have passed since the stored timestamp, the server
                    // is skipped and the cached neighbour (possibly 0) is reported instead. The
                    // timestamp is written only on this path, and only when a listener is set.
                    lastUpdateTime = StoreMgr.getLong(
                            "nextroom_last_update", 0L);
                    if ((System.currentTimeMillis() - lastUpdateTime) < interval) {
                        if (resultListener != null)
                        {
                            LogUtil.i("StoryRoomService","check too often return current roomList:"+lastRoomId);
                            resultListener.onNextRoom(lastRoomId);
                            StoreMgr.saveLong(
                                    "nextroom_last_update",
                                    System.currentTimeMillis());
                        }
                        return;
                    }
                    OkHttpClient mOkHttpClient = OkHttpUtil.newClient();

                    String buffer = "";

                    // The cookie starts with uin prefixed by o and a skey built from the SigC
                    // bytes, sent as empty when SigC is null, followed by the version code and
                    // client type.
                    buffer += "uin=o" + AppRuntime.getAccountInfo().getUin()
                            + ";skey="
                            + ((AppRuntime.getAccountInfo().getSigC() != null)?new String(AppRuntime.getAccountInfo()
                            .getSigC()):"");

                    int version_code = AppConfig.getVersionCode();
                    int __client_type = AppConfig.getClientType();
                    buffer += ";versioncode=" + version_code + ";__client_type="
                            + __client_type;
                    int accounttype = AppRuntime.getAccountInfo().getAccountType();

                    // Account type 18 is sent as ilive_type 1 and also adds the original_id and
                    // original_key fields below. Any other type is sent as its value plus one, so
                    // 0 becomes 1 and 2 becomes 3.
                    if (18 == accounttype) {
                        accounttype = 1;
                    } else {
                        accounttype++;
                    }

                    buffer += ";ilive_type=" + accounttype;
                    if (18 == AppRuntime.getAccountInfo().getAccountType()) {
                        buffer += ";original_id="
                                + AppRuntime.getAccountInfo().getUin();
                        buffer += ";original_key="
                                + AppRuntime.getAccountInfo().getSigA();
                        buffer += ";original_key_type=37";
                    }

                    // Both ilive_uin and ilive_tinyid carry the user id. ilive_a2 is added only
                    // when SigB is present, hex-encoded.
                    buffer += ";ilive_uin="
                            + AppRuntime.getAccountInfo().getUserId();
                    buffer += ";ilive_tinyid="
                            + AppRuntime.getAccountInfo().getUserId();
                    byte[] lcs = AppRuntime.getAccountInfo().getSigB();
                    if (lcs != null) {
                        buffer += ";ilive_a2=" + LoginUtil.toHexString(lcs);
                    }
                    Headers headers = new Headers.Builder()
                            .add("Cookie", buffer)
                            .add("Referer", "https://live.example")
                            .build();

                    // next_room_id is the neighbour from the snapshot, or 0 at the list edges or
                    // before any list has been loaded; a null topic is sent as an empty string.
                    FormBody body = new FormBody.Builder()
                            .add("story_topic",storyTopic != null?storyTopic:"")
                            .add("source", String.valueOf(source))
                            .add("direction", String.valueOf(direction))
                            .add("next_room_id", String.valueOf(lastRoomId))
                            .add("sex", String.valueOf(sex))
                            .add("room_id", String.valueOf(roomId)).build();


                    LogUtil.i("StoryRoomService","---request argus start ----");
                    LogUtil.i("StoryRoomService","topicName:"+(storyTopic != null?storyTopic:""));
                    LogUtil.i("StoryRoomService","source:"+source);
                    LogUtil.i("StoryRoomService","direction:"+direction);
                    LogUtil.i("StoryRoomService","next_room_id:"+lastRoomId);
                    LogUtil.i("StoryRoomService","sex:"+String.valueOf(sex));
                    LogUtil.i("StoryRoomService","room_id:"+String.valueOf(roomId));
                    LogUtil.i("StoryRoomService","-------request end-----");

                    // execute() blocks until the response arrives, which is why the whole request
                    // runs inside a background task.
                    Response response = mOkHttpClient.newCall(new NowRequest.Builder()
                            .url(HostNameResolver.resovleURL("https://live.example/cgi-bin/now/web/room/room_switch"))
                            .post(body)
                            .headers(headers).build()).execute();
                    // Only successful responses are parsed. Other status codes report the current
                    // room and pass the code to the shared error reporting.
                    if (response.isSuccessful()) {

                        String json = response.body().string();
                        parseRoomSwitch(json, direction);
                    } else {
                        LogUtil.d("StoryRoomService","can't get data from cgi:"+response.code());
                        if (resultListener != null)
                        {
                            resultListener.onNextRoom(currentRoomId);
                        }
                        NowRequest.reportErrorCode(response.code());
                    }
                    // 关闭连接
                    response.body().close();
                } catch (IOException e) {
                    // On an I/O failure the listener still receives the current room, so the
                    // caller gets an answer on this path too.
                    ThrowableExtension.a(e);
                    if (resultListener != null)
                    {
                        resultListener.onNextRoom(currentRoomId);
                    }

                }
            }
        });

    }

    private void parseRoomSwitch(final String json, final int direction) {
        // Parsing is posted to the UI thread, so state updates and the success callback happen
        // there; direction is the caller's value rather than the shared field.
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("StoryRoomService","room_switch:"+json);
                try {
                    JSONObject entity = new JSONObject(json);
                    int retCode = entity.getInt("retcode");
                    // A non-zero retcode leaves the index, interval and list untouched.
                    if (retCode != 0) {
                        LogUtil.i("StoryRoomService","wrong ret code,use current room,retcode:"+retCode+",currentRoom:"+currentRoomId);
                        if (resultListener != null)
                        {
                            resultListener.onNextRoom(currentRoomId);
                        }
                        return;
                    }
                    JSONObject result = entity.getJSONObject("result");
                    // index and interval are stored before error_code is checked, so an error
                    // response still changes the throttle and the next request's neighbour lookup.
                    currentIndex = result.getInt("index");
                    interval = result.getInt("interval");
                    int error_code = result.getInt("error_code");
                    if (error_code != 0) {
                        LogUtil.i("StoryRoomService","wrong error code,use current room:"+error_code);
                        if (resultListener != null)
                        {
                            resultListener.onNextRoom(currentRoomId);
                        }
                        return;
                    }
                    // A missing key or wrong type here raises JSONException, which is handled
                    // below by reporting the error and then the current room.
                    JSONArray array = result.getJSONArray("room_list");

                    LogUtil.i("StoryRoomService","list size:"+array.length());
                    List<StoryRoom> list = new ArrayList<StoryRoom>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        StoryRoom item = new StoryRoom();
                        // The id is read with getInt.
                        item.roomId = object.getInt("room_id");
                        item.url = object.getString("url");
                        list.add(item);
                    }
                    // An empty list keeps the previous roomList but the server's index has already
                    // been stored.
                    if (list.size() == 0)
                    {
                        if (resultListener != null)
                        {
                            LogUtil.i("StoryRoomService","no data in list,use current room"+currentRoomId);
                            resultListener.onNextRoom(currentRoomId);
                        }
                        return;
                    }
                    LogUtil.i("StoryRoomService","room list size:"+list.size()+",current room index:"+currentIndex);

                    // An index past the end, such as index 5 with 3 rooms, switches to the first
                    // room, makes it currentRoomId and resets the index to 0 without storing the
                    // new list.
                    if (currentIndex > (list.size() - 1)) {
                        if (resultListener != null)
                        {
                            currentRoomId = list.get(0).roomId;
                            LogUtil.i("StoryRoomService","can't find room,use the first room:" + currentRoomId);
                            resultListener.onNextRoom(currentRoomId);
                        }
                        currentIndex = 0;
                        return;
                    }
                    roomList = list;

                    // Steps one place from the server's index. With 4 rooms and index 2, direction
                    // 2 moves to 3 and reports that room, while from index 3 it moves to 4, past
                    // the end, and reports the current room. Direction 1 from index 1 reaches 0,
                    // which also reports the current room rather than entry 0.
                    long nextRoomId = currentRoomId;
                    if (direction == 1) {
                        currentIndex--;
                        if (currentIndex <= 0)
                        {
                            nextRoomId = currentRoomId;
                        }
                        else if (roomList != null
                                && roomList.get(currentIndex) != null) {
                            nextRoomId = roomList.get(currentIndex).roomId;
                        }
                    } else {
                        // Any direction other than 1 is treated as downward.
                        currentIndex++;
                        if (currentIndex > roomList.size() - 1) {
                            nextRoomId = currentRoomId;
                        }
                    else if (roomList != null
                    && roomList.get(currentIndex) != null) {
                        nextRoomId = roomList.get(currentIndex).roomId;
                    }
                    }
                    if (resultListener != null)
                    {
                        LogUtil.i("StoryRoomService","success ,next room is:"+nextRoomId);
                        resultListener.onNextRoom(nextRoomId);
                    }

                } catch (JSONException e) {
                    // Both onError and onNextRoom are called, so the listener still gets a
                    // fallback room after a parse error.
                    LogUtil.d("StoryRoomService","parse json error,use current room"+currentRoomId);
                    if (resultListener != null)
                    {
                        resultListener.onError(e.toString());
                    }
                    if (resultListener != null)
                    {
                        resultListener.onNextRoom(currentRoomId);
                    }
                }
            }
        });

    }

    /**
     * Tasks already posted read the field when they finish, so they report to whichever listener
     * is set at that moment.
     */
    public void setResultListener(RoomListResultListener listener)
    {
        resultListener = listener;
    }


}
