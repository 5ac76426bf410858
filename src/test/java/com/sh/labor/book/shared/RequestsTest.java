package com.sh.labor.book.shared;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.testing.AppTestCase;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;

import org.junit.Test;
import org.xutils.cache.LruDiskCache;
import org.xutils.http.RequestParams;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Endpoint;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * WebUtils as the server sees its requests: the user's uid and the signature over the parameters
 * and the did/timestamp headers; MyCallBack's cached copy before the network's.
 */
public class RequestsTest extends AppTestCase {

    private final List<Request> received = new CopyOnWriteArrayList<>();

    /** The home index route, for this test: keeps each request and answers their count. */
    private void answerAtHomeIndex() {
        server.route(WebUtils.HOME_URL, new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                received.add(request);
                JsonObject body = new JsonObject();
                body.addProperty("n", received.size());
                return Reply.json(body);
            }
        });
    }

    @Test
    public void postsCarryTheUserAndAVerifiableSignature() throws Exception {
        logIn(7, "13800000007");
        answerAtHomeIndex();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl(WebUtils.HOME_URL));
        params.addBodyParameter("Page", "2");
        List<String> answers = new ArrayList<>();
        WebUtils.doPost(params, new Shown(answers));
        waitUntil(sizeIs(answers, 1));

        Request request = received.get(0);
        assertEquals("7", request.param("uid"));
        String did = request.header("did");
        assertEquals(CommonUtils.getDeviceId(SgsApplication.getContext()), did);
        // Values in the order of their lower-cased names (did, page, timestamp, uid), then the salt.
        assertEquals(md5(did + "-2-" + request.header("timestamp") + "-7-" + WebUtils.SIGN_CODE),
                request.header("sign"));
    }

    @Test
    public void aRepeatedGetShowsTheCachedCopyThenTheNetwork() throws Exception {
        answerAtHomeIndex();
        final List<String> shown = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            final String answer = "network {\"n\":" + i + "}";
            final RequestParams params = new RequestParams(WebUtils.getRequestUrl(WebUtils.HOME_URL));
            params.addQueryStringParameter("column_id", "5");
            WebUtils.doGet(params, new Shown(shown));
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // xUtils writes its HTTP cache beside the callback; the next request reads it.
                    return shown.contains(answer) && LruDiskCache.getDiskCache(params.getCacheDirName())
                            .get(params.toString()) != null;
                }
            });
        }
        // The cached copy comes first and the request still goes out.
        assertEquals(Arrays.asList("network {\"n\":1}", "cache {\"n\":1}", "network {\"n\":2}"), shown);

        // Nobody is logged in: uid 0, in the query and in the signature.
        Request request = received.get(1);
        assertEquals("0", request.param("uid"));
        assertEquals(md5("5-" + request.header("did") + "-" + request.header("timestamp") + "-0-" + WebUtils.SIGN_CODE),
                request.header("sign"));
    }

    /** A screen's callback: notes what it is handed, in order. */
    private static class Shown extends MyCallBack<String> {
        final List<String> shown;

        Shown(List<String> shown) {
            this.shown = shown;
        }

        @Override
        public void onCacheData(String result) {
            shown.add("cache " + result);
        }

        @Override
        public void onNetWorkData(String result) {
            shown.add("network " + result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            shown.add("error " + ex);
        }
    }

    private static Callable<Boolean> sizeIs(final List<?> list, final int size) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.size() >= size;
            }
        };
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
