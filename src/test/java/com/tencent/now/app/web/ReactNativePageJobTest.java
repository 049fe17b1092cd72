/*
 * Proves that a React-mode page ends up on the React host and that its bridge calls come back to
 * JS as events. The test first starts the logged-in app and sets up the shared React host manager.
 * It then writes an offline bundle folder for BID and opens WebActivity on a url whose _bid is
 * that same BID. From the page's adapter it takes the rnid and invokes the bridge module the way
 * page script would. Because the module answers on another thread, the test polls the catalyst
 * instance's recorded JS calls while running the main looper until the onPreload emit shows up.
 */
package com.tencent.now.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.tencent.now.app.rnbridge.nowreact.NowReactNativeHostMgr;
import com.tencent.now.app.web.webframework.adapter.ReactNativeAdapter;
import com.tencent.offline.utils.OfflineUtils;

import org.junit.Test;
import talvarix.internal.ReactNativeHelper;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.List;

/**
 * A page url asking for React Native (_md=rn) whose offline package holds a React bundle opens
 * on the React host (no web view), and the page's calls through the ReactJSBridge native module
 * reach the page's JS modules, whose answers come back to the page as its JS event.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactNativePageJobTest {

    /**
     * One bid keys three things: the offline folder, the url's _bid and createHelper, so all three
     * must agree for the page to find its bundle.
     */
    private static final String BID = "5678";

    @Test
    public void reactPageCallsReachThePageModules() throws Exception {
        Application app = WebJobSupport.startLoggedIn();
        NowReactNativeHostMgr.getInstance().init(); // as the start's RNTask does
        // Runs any work the host init posted to the main looper before the page opens.
        shadowOf(Looper.getMainLooper()).idle();
        // The bundle folder is a further folder named by the bid, placed under the bid's offline
        // dir.
        File bundleDir = new File(OfflineUtils.getOfflineDir(BID) + BID + "/bundle");
        bundleDir.mkdirs();
        write(new File(bundleDir, "business.android.jsbundle"), "/* the page's bundle */");
        write(new File(bundleDir, "config.json"), "{\"module-name\":\"NowPage\",\"required-version\":\"0\"}");

        Intent intent = new Intent(app, WebActivity.class)
                .putExtra("url", "https://app.example/rn/page.html?_md=rn&_bid=" + BID);
        // setup() runs the activity through create, start and resume.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // On failure, the message shows which adapter was actually chosen.
        assertTrue(String.valueOf(page.mWebAdapter), page.mWebAdapter instanceof ReactNativeAdapter);

        ReactContext react = NowReactNativeHostMgr.getInstance().getNowReactNativeHost()
                .getReactNativeInstance().getCurrentReactContext();
        assertNotNull(react);
        NativeModule bridge = react.getCatalystInstance().getNativeModule("ReactJSBridge");
        // The helper is built for the same bid as the page; its module name is the rnid that the
        // call carries and that the answer must echo.
        String rnid = ((ReactNativeHelper) ((ReactNativeAdapter) page.mWebAdapter).createHelper(BID)).getModuleName();
        // what the page's script does: NativeModules.ReactJSBridge.callInSubThreadWithEvent(url)
        Method call = bridge.getClass().getMethod("callInSubThreadWithEvent", String.class);
        // getMethod finds only public methods; setAccessible still lets invoke reach one whose
        // class is not public.
        call.setAccessible(true);
        call.invoke(bridge, "jsbridge://ui/preloadImage?rnid=" + rnid + "&imageArray=%5B%5D&callback=onPreload");
        List<CatalystInstanceImpl.JSCall> toJs = ((CatalystInstanceImpl) react.getCatalystInstance()).getJSCalls();
        // At most 200 rounds of 10 ms, about 2 s. Each sleep gives the sub thread time to work,
        // and each idle runs what it posted to the main looper.
        for (int i = 0; i < 200 && answer(toJs) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the module's answer reaches JS as the page's event: {rnid, code, result}
        Map<?, ?> event = answer(toJs);
        // Lists every recorded JS call as module.method[args] so a failure shows what did arrive.
        StringBuilder seen = new StringBuilder();
        for (CatalystInstanceImpl.JSCall jsCall : toJs) {
            seen.append(jsCall.module).append('.').append(jsCall.method).append(Arrays.toString(jsCall.args)).append(' ');
        }
        assertNotNull(seen.toString() + " rnid=" + rnid, event);
        assertEquals(rnid, event.get("rnid"));
        assertEquals(0, event.get("code"));
    }

    /**
     * Scans a copy, so calls appended by other threads during the scan do not disturb it. It
     * returns the payload of the first emit whose event name is onPreload, or null if there is
     * none.
     */
    private static Map<?, ?> answer(List<CatalystInstanceImpl.JSCall> toJs) {
        for (CatalystInstanceImpl.JSCall jsCall : new ArrayList<>(toJs)) {
            if ("emit".equals(jsCall.method) && "onPreload".equals(jsCall.args[0])) {
                return (Map<?, ?>) jsCall.args[1];
            }
        }
        return null;
    }

    private static void write(File file, String text) throws Exception {
        // try-with-resources closes the writer, which also flushes the text to the file.
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }
}
