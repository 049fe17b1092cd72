// Stands in for the IM SDK's TIMFriendshipManager (com.tencent, the maker's SDK, served by no registry): the friendship API.
// The app calls none of its requests; it subclasses its result adapters (the inner classes aa..aj, each holding
// the caller's callback in a and getting the outcome through its a(...) methods), so the stand-in holds those.
package com.tencent;

import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public abstract class aa {
        public TIMValueCallBack a;

        public aa(TIMValueCallBack callback) {
            a = callback;
        }

        public abstract void a(int code, String desc);

        public abstract void a(TIMUserSearchSucc result);
    }

    public abstract class ab {
        public TIMCallBack a;

        public ab(TIMCallBack callback) {
            a = callback;
        }

        public abstract void a();

        public abstract void a(int code, String desc);
    }

    public abstract class ac {
        public TIMValueCallBack a;

        public ac(TIMValueCallBack callback) {
            a = callback;
        }

        public abstract void a(int code, String desc);

        public abstract void a(TIMGetFriendFutureListSucc result);
    }

    public abstract class ad {
        public TIMValueCallBack a;

        public ad(TIMValueCallBack callback) {
            a = callback;
        }

        public abstract void a(int code, String desc);

        public abstract void a(List<TIMFriendGroup> groups);
    }

    public abstract class ae {
        public TIMValueCallBack a;

        public ae(TIMValueCallBack callback) {
            a = callback;
        }

        public abstract void a(int code, String desc);

        public abstract void a(TIMGetFriendPendencyListSucc result);
    }

    public abstract class af<T> {
        public TIMValueCallBack<T> a;

        public af(TIMValueCallBack<T> callback) {
            a = callback;
        }

        public abstract void a(int code, String desc);

        public abstract void a(List<TIMUserProfile> profiles);
    }

    public abstract class ag<T> {
        public TIMValueCallBack<T> a;

        public ag(TIMValueCallBack<T> callback) {
            a = callback;
        }

        public abstract void a(int code, String desc);

        public abstract void a(TIMGetFriendListV2Succ result);
    }

    public abstract class ah<T> {
        public TIMValueCallBack<T> a;

        public ah(TIMValueCallBack<T> callback) {
            a = callback;
        }

        public abstract void a(int code, String desc);

        public abstract void a(List<TIMFriendResult> results);
    }

    public abstract class aj {
        public TIMCallBack a;

        public aj(TIMCallBack callback) {
            a = callback;
        }

        public abstract void a();

        public abstract void a(int code, String desc);
    }
}
