/*
 * Stand-in for the cloud service (test and example use only): one HTTP exchange of the stand-in
 * server, with the request's decoded path and query, its body, and the ways to answer.
 */
package com.briretec.cloud.stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Exchange {

    private final HttpExchange exchange;
    private final String path;
    private final Map<String, String> query = new LinkedHashMap<>();
    private byte[] body;

    Exchange(HttpExchange exchange) {
        this.exchange = exchange;
        this.path = decode(exchange.getRequestURI().getRawPath());
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            query.putAll(parseForm(raw));
        }
    }

    /** Splits a query or form body on '&' and '='; empty pairs are skipped, '+' stays '+'. */
    public static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(key), decode(value));
        }
        return out;
    }

    /** Percent-decoding that leaves '+' alone, as the client never writes a space as '+'. */
    public static String decode(String s) {
        if (s == null || s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    /** The decoded request path, e.g. /cloud/1/metadata/Documents/a b. */
    public String path() {
        return path;
    }

    public String param(String name) {
        return query.get(name);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public byte[] body() throws IOException {
        if (body == null) {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            body = out.toByteArray();
        }
        return body;
    }

    public String bodyText() throws IOException {
        return new String(body(), StandardCharsets.UTF_8);
    }

    /** The JSON body, or an empty object when there is none. */
    public JSONObject bodyJson() throws IOException {
        String text = bodyText().trim();
        try {
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException("bad JSON body: " + text, e);
        }
    }

    public void addHeader(String name, String value) {
        exchange.getResponseHeaders().add(name, value);
    }

    public void send(int status, JSONObject json) throws IOException {
        send(status, json.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    public void send(int status, byte[] data, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(data);
        }
        exchange.close();
    }

    /** An answer with no body: 204 for the calls that expect it, or a refusal. */
    public void sendStatus(int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    public void redirect(String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        sendStatus(302);
    }
}
