/*
 * Runs the GET and POST helpers of HttpRequests against a local JDK HttpServer. The server writes
 * each request's method, URI, Authorization header and body into seen, and replies with the
 * configurable status and answer. A small presenter subscribes to the returned Observables the way
 * the app's presenters do. It collects parsed beans in results and routes errors to a fake view's
 * showError. The tests poll while idling Robolectric's main looper, so callbacks posted to it can
 * run before the assertions.
 */
package com.belnerel.xunigu.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.base.BasePresenter;
import com.belnerel.xunigu.base.BaseView;
import com.belnerel.xunigu.bean.UserInfoBean;
import com.lzy.okgo.model.HttpParams;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestsTest {
    private HttpServer server;
    private String url;
    /**
     * These fields are volatile because the server's handler thread reads status and answer and
     * writes seen, while the test thread sets and checks them.
     */
    private volatile int status = 200;
    private volatile String answer = "{}";
    private volatile String seen;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back below to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads the body to its end. An empty body stays empty, which is why GET traces end in
            // a trailing space.
            for (int b; (b = in.read()) != -1; ) body.write(b);
            // For example, a POST with token t0k and number=2 records "POST /api/userinfo Bearer
            // t0k number=2".
            seen = ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Authorization")
                    + " " + body.toString("UTF-8");
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // The length is sent up front because the whole body is written in one piece before
            // the exchange closes.
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/userinfo";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Subscribes the way the app's presenters do: errors reach the view's showError. */
    static class UserPresenter extends BasePresenter<BaseView> {
        /**
         * Beans from onNext in arrival order; the tests read index 0.
         */
        final List<Object> results = new ArrayList<>();

        UserPresenter(BaseView view) {
            super(RuntimeEnvironment.getApplication());
            attachView(view);
        }

        void load(Observable<UserInfoBean> request) {
            request.subscribe(new Observer<UserInfoBean>() {
                // Registers each subscription in the base class's disposables, as the app's
                // presenters do.
                @Override public void onSubscribe(Disposable d) { disposables.add(d); }
                @Override public void onNext(UserInfoBean bean) { results.add(bean); }
                // The tests expect the message here to be the bare HTTP status code, such as 401.
                @Override public void onError(Throwable e) { getView().showError(e.getMessage()); }
                @Override public void onComplete() { }
            });
        }
    }

    /**
     * A fake view whose only behaviour is collecting error messages into errors; the loading
     * callbacks do nothing.
     */
    private UserPresenter presenter(List<Object> errors) {
        return new UserPresenter(new BaseView() {
            @Override public void showError(String message) { errors.add(message); }
            @Override public void showLoading() { }
            @Override public void showServerError() { }
            @Override public void hideLoading() { }
        });
    }

    /**
     * Polls up to 500 times at 10 ms intervals (about five seconds), idling the main looper each
     * round, and stops as soon as list is non-empty. On timeout it returns quietly, and the
     * assertions that follow fail instead.
     */
    private void await(List<?> list) throws InterruptedException {
        for (int i = 0; i < 500 && list.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postSendsStoredTokenAndParsesAnswer() throws Exception {
        // The stored value that ApiUrls.getAuthorization is expected to return; the header
        // recorded in seen confirms it.
        GlobalApplication.getPrefs().putString("Authorization", "Bearer t0k");
        // An envelope code of 1 still reaches onNext, as checked below, so the helper does not
        // reject an answer because of its code.
        answer = "{\"code\":1,\"info\":\"ok\",\"data\":{\"u_name\":\"Lee\",\"u_phone\":\"13800000000\"}}";
        HttpParams params = new HttpParams();
        params.put("number", 2);
        List<Object> errors = new ArrayList<>();
        UserPresenter p = presenter(errors);
        p.load(HttpRequests.postWithAuth(url, params, ApiUrls.getAuthorization(), UserInfoBean.class, "user"));
        await(p.results);
        // The params travel as a form body for POST, and the Authorization header carries the
        // stored value.
        assertEquals("POST /api/userinfo Bearer t0k number=2", seen);
        UserInfoBean bean = (UserInfoBean) p.results.get(0);
        assertEquals(1, bean.getCode());
        assertEquals("Lee", bean.getData().getU_name());
        assertEquals("13800000000", bean.getData().getU_phone());
    }

    @Test
    public void unauthorizedAndServerErrorReachShowError() throws Exception {
        List<Object> errors = new ArrayList<>();
        UserPresenter p = presenter(errors);
        HttpParams params = new HttpParams();
        params.put("act", "4");
        status = 401;
        // fetchWithAuth sends params as a query string: act=4 appears in the URI and the body is
        // empty.
        p.load(HttpRequests.fetchWithAuth(url, params, "Bearer old", UserInfoBean.class, "k"));
        await(errors);
        assertEquals("GET /api/userinfo?act=4 Bearer old ", seen);
        // The same params go over POST with status 500. Because errors already holds one entry,
        // the loop below waits for a second.
        status = 500;
        p.load(HttpRequests.postWithAuth(url, params, "Bearer old", UserInfoBean.class, "k"));
        // await would return at once, since errors is non-empty, so this loop waits for the count
        // to reach two.
        for (int i = 0; i < 500 && errors.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both failures reach showError with the status code as the message, in request order.
        assertEquals("[401, 500]", errors.toString());
        // Neither error status produced a bean, even though answer is still {}.
        assertEquals(0, p.results.size());
    }

    @Test
    public void fetchAsSendsItsAuth() throws Exception {
        UserPresenter p = presenter(new ArrayList<>());
        // fetchAs takes the auth value directly and sends no query parameters.
        p.load(HttpRequests.fetchAs(url, UserInfoBean.class, "Bearer mine"));
        await(p.results);
        assertEquals("GET /api/userinfo Bearer mine ", seen);
    }
}
