/*
 * Sends stick and unstick requests for one comment to the server and rearranges a Comments object
 * to match. checkStickPermission decides whether the current account may stick comments: the
 * video's publisher or anchor is allowed at once, and anyone else only if RoomAdminCheckHelper
 * reports them as a room admin. stickComment and unstickComment build the same StickActionReq and
 * differ only in its action value; replies, errors and timeouts go to a CommentStickListener.
 * insertStickedComment and removeStickedComment move a comment within comments.comments, keeping
 * sticked entries (stickState 2) ahead of the others, keep stickedComments in step, and refresh
 * the adapter.
 */
package com.tencent.shortvideoplayer.comments.logic;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.RoomAdminCheckHelper;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.shortvideoplayer.comments.adapter.CommentsAdapter;
import com.tencent.shortvideoplayer.comments.entity.Comments;
import com.tencent.shortvideoplayer.data.Protocol.StickProtocol;
import com.tencent.shortvideoplayer.data.VideoData;

public class CommentStickLogic {

    private String tag = "CommentStickLogic";
    private boolean canStick = false;

    /**
     * Used here only to bound the scan in removeStickedComment.
     */
    public final int maxSticks = 40;

    /**
     * 校验是否有权限进行置顶操作
     */
    public boolean checkStickPermission(VideoData videoData, final checkStickListener listener) {
        // For the publisher or the anchor, the listener is called synchronously before this method
        // returns. For anyone else, the verdict comes later through the admin-check callback.
        if (AppRuntime.getAccountInfo().getUid() == videoData.publisherUid) {
            listener.onAllowed();
        } else if (AppRuntime.getAccountInfo().getUid() == videoData.anchorUid) {
            listener.onAllowed();
        } else {
            RoomAdminCheckHelper.isRoomAdmin(videoData.anchorUid, AppRuntime.getAccountInfo().getUid(), new RoomAdminCheckHelper.AdminCallback() {
                @Override
                public void isAdminCallback(boolean b) {
                    if (b) {
                        listener.onAllowed();
                    } else {
                        listener.onDenied();
                    }
                }
            });
        }
        return canStick;
    }

    /**
     * 置顶评论
     */
    public void stickComment(VideoData videoData, Comments.Comment comment, final CommentStickListener listener) {
        StickProtocol.StickActionReq reqBody = new StickProtocol.StickActionReq();
        // The feed id is encoded with String.getBytes, which uses the platform default charset.
        reqBody.feed_id.set(ByteStringMicro.copyFrom(videoData.feedId.getBytes()));
        reqBody.comment_id.set(comment.commentId);
        reqBody.timestr.set(comment.timestamp);
        reqBody.anchor_uid.set(videoData.anchorUid);
        // Stick and unstick send the same command and sub-command and differ only in this action
        // value.
        reqBody.action.set(3);
        LogUtil.i(tag, "stick comment request");
        CsTask task = new CsTask().setCmd(22272).setSubCmd(1)
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errCode, String strMsg) {
                        LogUtil.i(tag, "stick comment onError");
                        if (listener != null) {
                            listener.onError(errCode, strMsg);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.i(tag, "stick comment onTimeout");
                        if (listener != null) {
                            listener.onTimeout();
                        }
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] rspBody) {
                        LogUtil.i(tag, "stick comment onRecv");
                        // A parse failure is reported through onError with code -1, so the
                        // listener sees it the same way as a transport error.
                        StickProtocol.StickActionRsp respBody = new StickProtocol.StickActionRsp();
                        try {
                            respBody.mergeFrom(rspBody);
                            long commentId = respBody.comment_id.get();
                            int ret = respBody.ret.get();
                            String errMsg = respBody.err_msg.get().toStringUtf8();
                            listener.onRecv(commentId, ret, errMsg);
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                            LogUtil.i(tag, "stick comment get recv data faild");
                            listener.onError(-1, "stick comment get recv data faild");
                        }

                    }
                });
        task.send(reqBody.toByteArray());
    }

    /**
     * 取消置顶评论
     */
    public void unstickComment(VideoData videoData, Comments.Comment comment, final CommentStickListener listener) {
        // Builds the same request as stickComment, except for the action value.
        StickProtocol.StickActionReq reqBody = new StickProtocol.StickActionReq();
        reqBody.feed_id.set(ByteStringMicro.copyFrom(videoData.feedId.getBytes()));
        reqBody.comment_id.set(comment.commentId);
        reqBody.timestr.set(comment.timestamp);
        reqBody.anchor_uid.set(videoData.anchorUid);
        reqBody.action.set(4);// 4 === unstick
        LogUtil.i(tag, "unstick comment request");
        CsTask task = new CsTask().setCmd(22272).setSubCmd(1)
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errCode, String strMsg) {
                        LogUtil.i(tag, "unstick comment onError");
                        if (listener != null) {
                            listener.onError(errCode, strMsg);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.i(tag, "unstick comment onTimeout");
                        if (listener != null) {
                            listener.onTimeout();
                        }
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] rspBody) {
                        LogUtil.i(tag, "unstick comment onRecv");
                        StickProtocol.StickActionRsp respBody = new StickProtocol.StickActionRsp();
                        try {
                            respBody.mergeFrom(rspBody);
                            long commentId = respBody.comment_id.get();
                            int ret = respBody.ret.get();
                            String errMsg = respBody.err_msg.get().toStringUtf8();
                            listener.onRecv(commentId, ret, errMsg);
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                            LogUtil.i(tag, "unstick comment get recv data faild");
                            listener.onError(-1, "stick comment get recv data faild");
                        }
                    }
                });
        task.send(reqBody.toByteArray());
    }

    /**
     * 将一条评论标记为置顶并插入到列表中
     */
    public void insertStickedComment(Comments.Comment comment, Comments comments, CommentsAdapter adapter) {
        comment.stickState = 2;// 置顶状态
        // Requires a comment with the same id to be in comments.comments already. indexOf matches
        // by id, and remove takes an int position here, so it removes that existing entry.
        int index = comments.comments.indexOf(comment);
        comments.comments.remove(index);
        // The new sticked comment goes before the first entry that is not sticked, or before the
        // first sticked entry with an older timestamp. For example, with sticked timestamps [300,
        // 100] followed by ordinary ones, a new 200 goes in at position 1, giving [300, 200, 100,
        // ...].
        for (int i = 0; i < comments.comments.size(); i++) {
            Comments.Comment existedComment = comments.comments.get(i);
            LogUtil.d(tag, "comments stick:\n" + "comment woriding is: " + existedComment.content.toString()
                    + "\t" + "comment timestamp is: " + existedComment.timestamp);
            if(existedComment.stickState != 2){
                comments.comments.add(i, comment);
                break;
            }
            if (existedComment.timestamp < comment.timestamp) {
                comments.comments.add(i, comment);
                break;
            }
        }
        // The loop inserted nothing because the list was empty or held only newer sticked entries,
        // so the comment is appended at the end.
        if (!(comments.comments.contains(comment))) {
            comments.comments.add(comment);
            LogUtil.d(tag, "comments.commentList.size() is 0" + "comments stick:\n" + "comment woriding is: " + comment.content.toString()
                    + "\t" + "comment timestamp is: " + comment.timestamp);
        }
        // Appended without ordering or a duplicate check, unlike the main list.
        comments.stickedComments.add(comment);
        adapter.notifyDataSetChanged();
    }

    /**
     * 将一条评论从置顶评论移除
     */
    public void removeStickedComment(Comments.Comment comment, Comments comments, CommentsAdapter adapter) {
        comment.stickState = 0;// 非置顶状态
        // Both removals match by id, so the caller's object does not have to be the instance
        // stored in the lists.
        comments.stickedComments.remove(comment);
        comments.comments.remove(comment);
        // Only the first maxSticks plus the remaining sticked count entries are scanned. For
        // example, with 2 still sticked and 100 comments, positions 0 to 41 are checked.
        int x = maxSticks + comments.stickedComments.size();
        int y = 0;
        if (comments.comments.size() < x) {
            y = comments.comments.size();
        } else {
            y = x;
        }
        for (int i = 0; i < y; i++) {
            Comments.Comment existedComment = comments.comments.get(i);
            LogUtil.d(tag, "comments unstick :\nleft comment woriding is: " + existedComment.content.toString()
                    + "\t" + "left comment timestamp is: " + existedComment.timestamp
                    + "\ncomment wording is: " + comment.content.toString() + "comment timestamp is: " + comment.timestamp);
            // Sticked entries are skipped, so the comment never lands inside the sticked block.
            if(existedComment.stickState == 2){
                continue;
            }
            // Inserts before the first scanned ordinary comment that is older, which keeps
            // newer-first order.
            if (comment.timestamp > existedComment.timestamp) {
                comments.comments.add(i, comment);
                break;
            }
        }
        // If no scanned entry was older, the comment goes to the very end of the whole list, not
        // to the end of the scanned range.
        if (!(comments.comments.contains(comment))) {
            comments.comments.add(comment);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives the server's reply: onRecv gets the echoed comment id, a result code and a message;
     * onError also gets -1 when the reply cannot be parsed.
     */
    public interface CommentStickListener {

        void onRecv(long commentId, int ret, String errMsg);

        void onError(int errCode, String strMsg);

        void onTimeout();

    }

    public interface checkStickListener {

        void onAllowed();

        void onDenied();
    }
}
