package com.dormetix;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The servers the app talks to, on this machine: the version file (the JDK's HTTP server) and
 * the mail server (GreenMail's SMTP). Each starts once and stays up for the test run.
 */
public final class Servers {

    private static HttpServer http;
    private static volatile String version = "4.26";
    private static GreenMail smtp;

    private Servers() {
    }

    /** The URL of the version file, which serves the installed version (4.26) until told otherwise. */
    public static synchronized String versionUrl() {
        version = "4.26";
        if (http == null) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            http.createContext("/updates_dormetix/version_mob.txt", exchange -> {
                byte[] body = (version + "\n").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            http.start();
        }
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/updates_dormetix/version_mob.txt";
    }

    /** Makes the server offer another version of the app. */
    public static void serveVersion(String v) {
        version = v;
    }

    /** The mail server, empty, with the app's account; the app's smtp_* settings point at it. */
    public static synchronized GreenMail mail() throws Exception {
        if (smtp == null) {
            smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
            smtp.start();
            smtp.setUser("app@mailer.example", "app@mailer.example", "secret");
        }
        smtp.purgeEmailFromAllMailboxes();
        AppTest.setting("smtp_host", "127.0.0.1");
        AppTest.setting("smtp_port", String.valueOf(smtp.getSmtp().getPort()));
        AppTest.setting("smtp_user", "app@mailer.example");
        AppTest.setting("smtp_password", "secret");
        return smtp;
    }
}
