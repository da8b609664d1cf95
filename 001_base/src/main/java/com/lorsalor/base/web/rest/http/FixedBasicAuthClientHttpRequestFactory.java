/*
 * Wraps Spring's Commons HttpClient request factory so that its HttpClient holds one fixed
 * authentication scope and credentials, and hands request creation and shutdown to it. Setters run
 * first, then afterPropertiesSet copies the scope and credentials into the client. Replacing the
 * delegate afterwards leaves the new client without them.
 */
package com.lorsalor.base.web.rest.http;

import java.io.IOException;
import java.net.URI;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.CommonsClientHttpRequestFactory;

/**
 * {@link ClientHttpRequestFactory}を実装したクラスで、
 * ベーシック認証の情報を事前にリクエストに設定しておく
 * CommonsClientHttpRequestFactoryのデコレータクラス。
 */
public class FixedBasicAuthClientHttpRequestFactory
    implements ClientHttpRequestFactory, DisposableBean, InitializingBean {

    /**
     * Created eagerly so the bean works without setCommmonsClientHttpRequestFactory; a setter call
     * replaces this instance.
     */
    private CommonsClientHttpRequestFactory commonsClientHttpRequestFactory
        = new CommonsClientHttpRequestFactory();

    private AuthScope authScope;

    private Credentials credentials;

    /**
     * {@inheritDoc}
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        setupBasicAuth();
    }

    private void setupBasicAuth() {

        // The credentials are stored in the client's shared HttpState, so every request this
        // factory creates through that client can use them.
        this.commonsClientHttpRequestFactory
            .getHttpClient()
            .getState()
            .setCredentials(this.authScope, this.credentials);
    }

    @Override
    public ClientHttpRequest createRequest(URI uri, HttpMethod method) throws IOException {
        return this.commonsClientHttpRequestFactory.createRequest(uri, method);
    }

    @Override
    public void destroy() throws Exception {
        // Shutting down this bean shuts down the delegate factory along with its client.
        this.commonsClientHttpRequestFactory.destroy();
    }

    public void setCommmonsClientHttpRequestFactory(CommonsClientHttpRequestFactory
            commonsClientHttpRequestFactory) {
        this.commonsClientHttpRequestFactory = commonsClientHttpRequestFactory;
    }

    public void setAuthScope(AuthScope authScope) {
        this.authScope = authScope;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

}
