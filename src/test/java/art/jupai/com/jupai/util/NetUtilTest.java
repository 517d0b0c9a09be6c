/*
 * Checks how JSONUtil reads server answers and how NetUtil reports failures. The cases are a
 * success answer's data, an error answer's message, text that is not JSON, an error from the
 * server and a server that cannot be reached.
 */
package art.jupai.com.jupai.util;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.app.Constant;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.listener.OnNetFailListener;
import art.jupai.com.jupai.listener.RequestStringListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NetUtilTest extends AppTestCase {

    @Test
    public void jsonUtilReadsAnswersAndBadInput() {
        // getData gives the data object as JSON text, but gives null when data is an empty object,
        // an empty array or absent, so callers must expect null even on success.
        assertTrue(JSONUtil.isSuccess("{\"error_code\":0,\"data\":{\"a\":1}}"));
        assertEquals("{\"a\":1}", JSONUtil.getData("{\"error_code\":0,\"data\":{\"a\":1}}"));
        assertNull(JSONUtil.getData("{\"error_code\":0,\"data\":{}}"));
        assertNull(JSONUtil.getData("{\"error_code\":0,\"data\":[]}"));
        assertNull(JSONUtil.getData("{\"error_code\":0}"));
        assertFalse(JSONUtil.isSuccess("{\"error_code\":3,\"error_msg\":\"密码错误\"}"));
        assertEquals("密码错误", JSONUtil.getMessage("{\"error_code\":3,\"error_msg\":\"密码错误\"}"));
        // An answer that is not JSON, such as an HTML error page, is not a success, and its
        // message falls back to 未知错误.
        assertFalse(JSONUtil.isSuccess("<html>502</html>"));
        assertEquals("未知错误", JSONUtil.getMessage("<html>502</html>"));
    }

    @Test
    public void serverErrorIsHandedOnAndToasted() throws Exception {
        // A wrong password still hands the answer to the caller with error_msg readable, and that
        // message is also shown as a toast.
        String result = request("user/common/login", "phone", "13800000001", "password", "wrong");
        assertFalse(JSONUtil.isSuccess(result));
        assertEquals("密码错误", JSONUtil.getMessage(result));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerCallsOnErrorAndToasts() throws Exception {
        // Binding port 0 gets a free port from the system, and closing the socket at once leaves
        // nothing listening there, so connecting is refused; the client is pointed there through
        // the property named by Constant.SERVER_PROPERTY.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        System.setProperty(Constant.SERVER_PROPERTY, "http://127.0.0.1:" + port + "/");
        NetUtil netUtil = new NetUtil(MyApplication.getApplication(), "user/common/login");
        // Index 0 records onError and index 1 records onComplete; an array is used so the
        // anonymous listeners can set them.
        final boolean[] called = new boolean[2];
        netUtil.setOnNetFailListener(new OnNetFailListener() {
            public void onTimeOut() {
            }

            public void onError() {
                called[0] = true;
            }

            public void cancel() {
            }
        });
        netUtil.postRequest("", new RequestStringListener() {
            @Override
            public void onComplete(String result) {
                called[1] = true;
            }
        });
        // Once the failure toast shows, onError must have run and onComplete must not: this failed
        // request hands no result on.
        waitForToast("数据请求失败，请稍后重试");
        assertTrue(called[0]);
        assertFalse(called[1]);
    }
}
