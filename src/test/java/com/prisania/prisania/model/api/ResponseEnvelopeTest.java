/*
 * Checks that a Retrofit UserService built with ResponseEnvelopeConverterFactory and the RxJava2
 * adapter turns a mock server's enveloped JSON into either the inner User or an APIException. Each
 * test queues one canned body, runs getUserInfo through WrapFunction and a getData map, and waits
 * for the observer to finish before asserting.
 */
package com.prisania.prisania.model.api;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.service.UserService;

import io.reactivex.observers.TestObserver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Rule;
import org.junit.Test;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/** Every call of the app reads the server's envelope through the converter and WrapFunction. */
public class ResponseEnvelopeTest {
    /**
     * As a JUnit rule, the server starts fresh for each test and shuts down afterwards, so a
     * queued response never reaches another test.
     */
    @Rule public MockWebServer server = new MockWebServer();

    private TestObserver<User> loadUser(String body) throws InterruptedException {
        server.enqueue(new MockResponse().setBody(body));
        UserService service = new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(ResponseEnvelopeConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(UserService.class);
        TestObserver<User> observer = service.getUserInfo("u1").map(new WrapFunction<>()).map(base -> base.getData()).test();
        observer.awaitTerminalEvent();
        return observer;
    }

    @Test
    public void codeZeroPassesTheData() throws Exception {
        loadUser("{\"code\":0,\"message\":\"ok\",\"data\":{\"user_id\":\"u1\",\"name\":\"Ann\"}}")
                .assertValue(user -> "Ann".equals(user.getName()));
    }

    @Test
    public void otherCodeBecomesAPIExceptionWhateverTheData() throws Exception {
        // The data field here is a plain string, not a User object, yet the test expects the code
        // check alone to decide the outcome.
        TestObserver<User> observer = loadUser("{\"code\":10002,\"message\":\"wrong code\",\"data\":\"not a user\"}");
        // If another error type arrives, the cast fails the test with ClassCastException. If no
        // error arrived, get(0) throws instead.
        APIException error = (APIException) observer.errors().get(0);
        assertEquals(10002, error.getCode());
        assertEquals("wrong code", error.getMessage());
    }
}
