package com.lorsalor.base.web.rest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Checks that scheme, host and context root join the path into one URI, with the slash between
 * /app/ and /items/1 not doubled, and that a port appears only once set.
 */
public class URIFactoryTest {

    @Test
    public void createsURIFromSettings() {
        URIFactory factory = new URIFactory();
        factory.setScheme("https");
        factory.setHost("api.example.jp");
        factory.setContextRoot("/app/");
        assertEquals("https://api.example.jp/app/items/1", factory.createURI("/items/1"));

        factory.setPort(8443);
        assertEquals("https://api.example.jp:8443/app/items/1", factory.createURI("/items/1"));
    }
}
