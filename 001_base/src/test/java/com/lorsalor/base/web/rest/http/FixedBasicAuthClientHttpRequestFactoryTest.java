package com.lorsalor.base.web.rest.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * Runs a JDK HTTP server on a free localhost port whose /hello context demands basic
 * authentication for one fixed user and password, then fetches it through a RestTemplate built on
 * the request factory. Correct credentials return the body; wrong ones surface as a 401 client
 * error.
 */
public class FixedBasicAuthClientHttpRequestFactoryTest {

    private HttpServer server;

    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back for the URL and
        // the auth scope.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/hello", exchange -> {
            byte[] body = "hello".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        }).setAuthenticator(new BasicAuthenticator("test") {
            @Override
            public boolean checkCredentials(final String user, final String password) {
                return "user".equals(user) && "secret".equals(password);
            }
        });
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/hello";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String getWith(final String password) throws Exception {
        FixedBasicAuthClientHttpRequestFactory factory = new FixedBasicAuthClientHttpRequestFactory();
        // The scope matches the test server's host and port, so HttpClient offers the credentials
        // to it.
        factory.setAuthScope(new AuthScope("localhost", server.getAddress().getPort()));
        factory.setCredentials(new UsernamePasswordCredentials("user", password));
        // afterPropertiesSet must follow the setters; destroy in finally releases the factory even
        // when the request fails.
        factory.afterPropertiesSet();
        try {
            return new RestTemplate(factory).getForObject(url, String.class);
        } finally {
            factory.destroy();
        }
    }

    @Test
    public void sendsFixedCredentials() throws Exception {
        assertEquals("hello", getWith("secret"));
        try {
            getWith("wrong");
            fail();
        } catch (HttpClientErrorException e) {
            // RestTemplate's default error handler turns the server's 401 into
            // HttpClientErrorException.
            assertEquals(HttpStatus.UNAUTHORIZED, e.getStatusCode());
        }
    }
}
