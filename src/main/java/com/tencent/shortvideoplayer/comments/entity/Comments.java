/*
 * Holds one page of a video's comment list: the total count, whether more pages exist, the
 * ordinary comments, the sticked ones and labels. Comment equality uses commentId alone, so
 * contains, indexOf and remove(Object) match any object that carries the same id, both here and in
 * CommentStickLogic. removeComment takes a comment out of both lists and records in removedInfo
 * where it was. Only total, hasMore and comments go through a Parcel, so a restored copy has its
 * other fields at their initial values.
 */
package com.tencent.shortvideoplayer.comments.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.now.app.medal.data.MedalInfo;

import java.util.ArrayList;
import java.util.List;

public class Comments implements Parcelable {

    public long total = 0;
    public boolean hasMore = false;
    public List<Comment> comments = new ArrayList<>();
    /**
     * Sticked comments also stay in comments: CommentStickLogic adds a sticked comment to both
     * lists and removes it from both.
     */
    public List<Comment> stickedComments = new ArrayList<Comment>();
    public ArrayList<CommentsLableData> labels = new ArrayList<CommentsLableData>();
    public RemovedComment removedInfo = null;

    /**
     * Records the outcome of the last removeComment call. index is the comment's position in
     * comments and stickedIndex its position in stickedComments, each taken before removal. As an
     * inner class it holds a reference to its Comments.
     */
    class RemovedComment {

        public Comment comment = null;
        public boolean wasSticked = false;
        public int index = -1;
        public int stickedIndex = -1;
    }

    public Comments() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them and fills the list that already
     * exists in comments.
     */
    public Comments(Parcel in) {
        total = in.readLong();
        hasMore = in.readByte() != 0;
        in.readTypedList(comments, Comment.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(total);
        out.writeByte((byte) (hasMore ? 1 : 0));
        out.writeTypedList(comments);
    }

    public static final Parcelable.Creator<Comments> CREATOR = new Parcelable.Creator<Comments>() {
        @Override
        public Comments[] newArray(int size) {
            return new Comments[size];
        }

        @Override
        public Comments createFromParcel(Parcel in) {
            return new Comments(in);
        }
    };

    /**
     * Equality and hashing are by identity here, unlike Comment, which compares ids.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Matches by commentId, because Comment.equals compares only ids.
     */
    public boolean containsComment(final Comment comment) {
        return comments.contains(comment);
    }

    /**
     * Removes the first match by id from comments and from stickedComments; one id can leave both
     * lists. removedInfo is replaced on each call, so fields not set this time keep their defaults.
     * When both lists match, the sticked entry is the one left in removedInfo.comment.
     */
    public int removeComment(long commentId) {
        removedInfo = new RemovedComment();
        int removeNormalIndex = 0;
        for (removeNormalIndex = 0; removeNormalIndex < comments.size(); removeNormalIndex++) {
            if (comments.get(removeNormalIndex).commentId == commentId) {
                removedInfo.comment = comments.get(removeNormalIndex);
                removedInfo.index = removeNormalIndex;
                comments.remove(removeNormalIndex);
                break;
            }
        }
        for (int j = 0; j < stickedComments.size(); j++) {
            if (stickedComments.get(j).commentId == commentId) {
                removedInfo.comment = stickedComments.get(j);
                removedInfo.stickedIndex = j;
                removedInfo.wasSticked = true;
                stickedComments.remove(j);
                break;
            }
        }
        // total drops by one on every call, even when neither list held the id. For example, total
        // 5 returns 4. The long result is cast to int.
        return (int) (total -= 1);
    }

    /**
     * One comment, with its author, an optional reply target and a sticked state.
     * CommentStickLogic sets stickState to 2 when it sticks a comment and to 0 when it unsticks
     * one.
     */
    public static class Comment implements Parcelable {

        public MedalInfo medal;
        public long commentId = 0;
        public String content;

        public String nickName;
        public String avatarUrl;
        public long timestamp = 0;
        public InputLableData inputLabel;
        public long replyCommentId = 0;
        public long userId;
        public String replyNick;
        public String replyHeadUrl;
        public int level;
        public long replyUid;
        public int stickState;

        @Override
        public int hashCode() {
            // Folds the 64-bit id into an int. For example, an id with high word 1 and low word 5
            // hashes to 1 ^ 5 = 4.
            return (int) (commentId ^ (commentId >>> 32));
        }

        @Override
        public boolean equals(Object obj) {
            // Two comments with the same id are equal even when their content differs, which
            // matches hashCode.
            if (obj instanceof Comment) {
                Comment objComment = (Comment) obj;
                if (this.commentId == objComment.commentId) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            return super.toString();
        }

        public Comment() {
        }

        /**
         * Field order must mirror writeToParcel; inputLabel, replyCommentId and level are not carried and
         * keep their defaults.
         */
        public Comment(Parcel in) {
            medal = in.readParcelable(MedalInfo.class.getClassLoader());
            commentId = in.readLong();
            content = in.readString();
            timestamp = in.readLong();
            stickState = in.readInt();
            userId = in.readLong();
            nickName = in.readString();
            avatarUrl = in.readString();
            replyUid = in.readLong();
            replyNick = in.readString();
            replyHeadUrl = in.readString();

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // This write order is the wire format, and Comment(Parcel) must read the fields in the
            // same order.
            out.writeParcelable(medal, flags);
            out.writeLong(commentId);
            out.writeString(content);
            out.writeLong(timestamp);
            out.writeInt(stickState);
            out.writeLong(userId);
            out.writeString(nickName);
            out.writeString(avatarUrl);
            out.writeLong(replyUid);
            out.writeString(replyNick);
            out.writeString(replyHeadUrl);
        }

        public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
            @Override
            public Comment[] newArray(int size) {
                return new Comment[size];
            }

            @Override
            public Comment createFromParcel(Parcel in) {
                return new Comment(in);
            }
        };
    }

}
