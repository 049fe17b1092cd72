/*
 * Checks the friend adapters by running the SDK's runnables directly on the test thread, each
 * wrapping a callback adapter around the shared callback below. The got list records, in call
 * order, either the result object or an error formatted as code:desc, so each assert reads a fixed
 * index. The UserAction event list is static and is cleared before each test.
 */
package talvarix.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserSearchSucc;
import com.tencent.TIMValueCallBack;
import com.tencent.beacon.event.UserAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM SDK's friend and user-search result adapters: results reach the caller's callback
 * through the SDK's runnables; add-friend outcomes are also reported as Beacon events.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendCallbacksJobTest {
    private final List<Object> got = new ArrayList<>();

    private final TIMValueCallBack callback = new TIMValueCallBack() {
        @Override
        public void onError(int code, String desc) {
            // Errors are stored as code:desc so the asserts can compare a single string.
            got.add(code + ":" + desc);
        }

        @Override
        public void onSuccess(Object result) {
            got.add(result);
        }
    };

    @Before
    public void setUp() {
        UserAction.events().clear();
    }

    @Test
    public void userSearchResultAndErrorReachTheCallback() {
        TIMUserSearchSucc result = new TIMUserSearchSucc();
        UserSearchCallBack search = new UserSearchCallBack(TIMFriendshipManager.getInstance(), callback);
        // Success runs first, so the result lands at index 0 and the error at index 1.
        new UserSearchSuccRunnable(search, result).run();
        new UserSearchErrorRunnable(search, 6014, "not logged in").run();

        assertSame(result, got.get(0));
        assertEquals("6014:not logged in", got.get(1));
    }

    @Test
    public void addFriendOutcomesAreReported() {
        AddFriendCallBack add = new AddFriendCallBack(TIMFriendshipManager.getInstance(), callback);
        ArrayList<TIMFriendResult> results = new ArrayList<>();
        // A single result, for user1 with code 0.
        results.add(new TIMFriendResult("user1", 0));
        new FriendResultListRunnable(add, results).run();
        new FriendResultListErrorRunnable(add, 30001, "busy").run();

        assertSame(results, got.get(0));
        assertEquals("30001:busy", got.get(1));
        // Each of the two outcomes adds one event. The success carries the code addFriend. The
        // failure carries a param_FailCode text built from the error code and its description.
        assertEquals(2, UserAction.events().size());
        UserAction.Event ok = UserAction.events().get(0);
        assertEquals("addFriend", ok.code);
        assertTrue(ok.success);
        UserAction.Event failed = UserAction.events().get(1);
        assertFalse(failed.success);
        assertEquals("bindID failed|code: 30001 desc: busy", failed.params.get("param_FailCode"));
    }
}
