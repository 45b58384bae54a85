/*
 * Drives a WelfareMoreInfoService through each request form of OpenApiDataServiceBase (post,
 * postAES, postNoEncode and get) and checks what reaches its IOpenApiDataServiceCallback: the
 * mission ids of a good reply, or the code and message of an error. Each test builds a Result,
 * fires one request through send, and waits until the callback has filled in either ids or code.
 * The error cases are an unknown type, a request with no type, a missing path and a socket that
 * never answers.
 */
package com.wj.hongbao.network;

import static com.wj.hongbao.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.wj.hongbao.R;
import com.wj.hongbao.StandIn;
import com.wj.hongbao.common.cache.CacheManager;
import com.wj.hongbao.network.bean.MissionInfo;
import com.wj.hongbao.network.response_wrapper.WelfareMoreInfoResponse;
import com.wj.hongbao.network.service.WelfareMoreInfoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class OpenApiDataServiceBaseTest {
    private Activity activity;

    /** What the service handed to its callback. */
    private static class Result implements IOpenApiDataServiceCallback<WelfareMoreInfoResponse> {
        /**
         * These stay null until a callback fires, and send's wait ends as soon as ids or code is
         * non-null.
         */
        List<Long> ids;
        Integer code;
        String msg;

        public void onGetData(WelfareMoreInfoResponse data) {
            // A fresh list is made even when welfareList is empty, so an empty page still ends the
            // wait.
            ids = new ArrayList<>();
            for (MissionInfo mission : data.data.welfareList) {
                ids.add(mission.getMissionId());
            }
        }

        public void onGetError(int errorCode, String errorMessage, Throwable errorThrowable) {
            code = errorCode;
            msg = errorMessage;
        }
    }

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The callback is set before the request is fired, and the call blocks in waitFor until the
     * Result holds either a reply or an error.
     */
    private Result send(OpenApiDataServiceBase service, Consumer<OpenApiDataServiceBase> request) throws Exception {
        Result result = new Result();
        service.setCallback(result);
        request.accept(service);
        waitFor(() -> result.ids != null || result.code != null);
        return result;
    }

    private Result send(Consumer<OpenApiDataServiceBase> request) throws Exception {
        return send(new WelfareMoreInfoService(activity), request);
    }

    @Test
    public void postIsDecryptedByTheServerAndItsEncryptedReplyParsed() throws Exception {
        // The id names the last mission already seen, so id 103 of type 1 returns the next five,
        // 104 to 108.
        Result result = send(service -> service.post("type=1&id=103", false));
        assertEquals(List.of(104L, 105L, 106L, 107L, 108L), result.ids);
        // A value with equals signs, such as padded base64, reaches the server whole.
        assertEquals("unknown welfare type MQ==", send(service -> service.post("type=MQ==&id=0", false)).msg);
    }

    @Test
    public void postAESSendsTheLoggedInUsersKeyAndReadsTheReply() throws Exception {
        String secret = "5f8a201589db5c4a92f64843545f46d0";
        // Puts a logged-in user with userKey uk-1001, and a Base64 copy of the 32-character
        // secret, into the user-info preferences before the request, so postAES has a user key to
        // send.
        activity.getApplication().getSharedPreferences(CacheManager.TYPE_USER_INFO, Context.MODE_PRIVATE).edit()
                .putString("hongbao-useId", "{\"userId\":1001,\"userKey\":\"uk-1001\"}")
                .putString("hongbao-person-userSecret", Base64.encodeToString(secret.getBytes(), Base64.NO_WRAP))
                .commit();
        Result result = send(service -> service.postAES("type=2&id=0", false));
        // Id 0 starts at the first type-2 mission, and this reply holds four ids, fewer than the
        // five of the type-1 pages.
        assertEquals(List.of(201L, 202L, 203L, 204L), result.ids);
    }

    @Test
    public void postNoEncodeAndGetReadPlainReplies() throws Exception {
        assertEquals(List.of(201L, 202L, 203L, 204L), send(service -> service.postNoEncode("type=2&id=0")).ids);
        // With get, the parameters go as a map rather than a form string, and id 101 yields the
        // five missions 102 to 106.
        assertEquals(List.of(102L, 103L, 104L, 105L, 106L),
                send(service -> service.get(Map.of("type", "1", "id", "101"), false)).ids);
    }

    @Test
    public void errorRepliesGiveTheServersCodeAndMessage() throws Exception {
        Result plain = send(service -> service.postNoEncode("type=99&id=0"));
        assertEquals(Integer.valueOf(400), plain.code);
        assertEquals("unknown welfare type 99", plain.msg);
        // With no type, the reply carries code 500, and the message the callback gets is the app's
        // R.string.server_error rather than the server's text.
        Result serverError = send(service -> service.postNoEncode("id=0"));
        assertEquals(Integer.valueOf(500), serverError.code);
        assertEquals(activity.getString(R.string.server_error), serverError.msg);
        Result encrypted = send(service -> service.post("type=99&id=0", false));
        // An encrypted error reply must not reach onGetData: ids stays null while the code and
        // message still come through.
        assertNull(encrypted.ids);
        assertEquals(Integer.valueOf(400), encrypted.code);
        assertEquals("unknown welfare type 99", encrypted.msg);
    }

    @Test
    public void transportFailuresMapToTheirCodes() throws Exception {
        // Pointing the service at a path the server does not serve makes the HTTP status 404 the
        // error code.
        WelfareMoreInfoService missing = new WelfareMoreInfoService(activity) {
            @Override
            protected String getResouceURI() {
                return "/c/rest/r/missing";
            }
        };
        assertEquals(Integer.valueOf(404), send(missing, service -> service.post("type=1&id=0", false)).code);
        // With a backlog of 1, the socket lets the connection be made but never accepts it or
        // replies, so the request can only time out, which the service reports as -97.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // URL_API_OFFICIAL is static and is set before the service below is built, so this
            // service sends to the silent socket.
            ServiceUrl.URL_API_OFFICIAL = "http://127.0.0.1:" + silent.getLocalPort();
            WelfareMoreInfoService service = new WelfareMoreInfoService(activity);
            // A 1000 ms timeout keeps the test from waiting on the default timeout.
            service.httpClient.setTimeout(1000);
            Result result = send(service, s -> s.post("type=1&id=0", false));
            assertEquals(Integer.valueOf(-97), result.code);
        }
    }
}
