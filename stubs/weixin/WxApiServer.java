// Stand-in for the WeChat web API, a sign-in service: an HTTP server on loopback with the four calls
// of the login chain. It answers in UTF-8 JSON, computed from its app id and secret, its users
// (an auth code each, used once) and the lifetime of the access tokens it issues.
package weixin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WxApiServer
{
    private final String appId, secret;
    private final long tokenLifetimeMs;
    private final HttpServer server;
    private final Map<String, String[]> codes = new HashMap<>(); // code -> openid, nickname, headimgurl
    private final Map<String, String[]> refreshTokens = new HashMap<>();
    private final Map<String, String[]> tokens = new HashMap<>();
    private final Map<String, Long> expiries = new HashMap<>();

    public WxApiServer(String appId, String secret, long tokenLifetimeMs) throws IOException
    {
        this.appId = appId;
        this.secret = secret;
        this.tokenLifetimeMs = tokenLifetimeMs;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sns/", this::handle);
        server.start();
    }

    /** The origin that replaces WeChat's in the setting wxapi.url. */
    public String url()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds a user who logs in with code, and returns the openid it is given. */
    public synchronized String addUser(String code, String nickname, String headimgurl)
    {
        String openid = "o" + UUID.randomUUID().toString().replace("-", "");
        codes.put(code, new String[]{openid, nickname, headimgurl});
        return openid;
    }

    public void stop()
    {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"),
                      kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        byte[] body;
        try {
            body = answer(exchange.getRequestURI().getPath(), query).toString()
                .getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized JSONObject answer(String path, Map<String, String> query)
        throws JSONException
    {
        String[] user = null;
        switch (path) {
            case "/sns/oauth2/access_token":
                if (appId.equals(query.get("appid")) && secret.equals(query.get("secret"))
                    && "authorization_code".equals(query.get("grant_type"))) {
                    user = codes.remove(query.get("code"));
                }
                return user == null ? error(40029, "invalid code") : issue(user);
            case "/sns/oauth2/refresh_token":
                if (appId.equals(query.get("appid"))
                    && "refresh_token".equals(query.get("grant_type"))) {
                    // Refresh tokens never lapse here, while WeChat's last 30 days.
                    user = refreshTokens.get(query.get("refresh_token"));
                }
                return user == null ? error(40030, "invalid refresh_token") : issue(user);
            case "/sns/auth":
            case "/sns/userinfo":
                String token = query.get("access_token");
                user = tokens.get(token);
                if (user == null || !user[0].equals(query.get("openid"))) {
                    return error(40001, "invalid credential");
                }
                if (System.currentTimeMillis() >= expiries.get(token)) {
                    return error(42001, "access_token expired");
                }
                if (path.equals("/sns/auth")) {
                    return error(0, "ok");
                }
                // WeChat's userinfo also returns sex, province, city, country, privilege and,
                // where bound, unionid.
                return new JSONObject().put("openid", user[0]).put("nickname", user[1])
                    .put("headimgurl", user[2]);
            default:
                return error(40066, "invalid url");
        }
    }

    private JSONObject issue(String[] user) throws JSONException
    {
        String token = UUID.randomUUID().toString(), refreshToken = UUID.randomUUID().toString();
        tokens.put(token, user);
        // Tokens last tokenLifetimeMs here, while WeChat's access tokens last 7200 seconds.
        expiries.put(token, System.currentTimeMillis() + tokenLifetimeMs);
        refreshTokens.put(refreshToken, user);
        return new JSONObject().put("access_token", token).put("expires_in", tokenLifetimeMs / 1000)
            .put("refresh_token", refreshToken).put("openid", user[0])
            .put("scope", "snsapi_userinfo");
    }

    private static JSONObject error(int errcode, String errmsg) throws JSONException
    {
        return new JSONObject().put("errcode", errcode).put("errmsg", errmsg);
    }
}
