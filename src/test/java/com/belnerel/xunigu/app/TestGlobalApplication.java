package com.belnerel.xunigu.app;

import java.io.IOException;

import shopserver.ShopServer;

/**
 * Robolectric's test application (it takes "Test" + the manifest's application class): starts the
 * shop server replacement once and points xunigu.baseUrl at it before any test reaches ApiUrls.
 */
public class TestGlobalApplication extends GlobalApplication {

    /**
     * The server is static, so one instance serves every test in the JVM. The static block runs
     * once, when this class loads.
     */
    public static final ShopServer SERVER = new ShopServer();

    static {
        try {
            SERVER.start(0);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        // This is set after start, because baseUrl carries the port chosen there.
        System.setProperty("xunigu.baseUrl", SERVER.baseUrl());
    }
}
