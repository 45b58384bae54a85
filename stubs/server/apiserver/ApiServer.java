/*
 * Stand-in for the app's API server, which can't be had here. It runs on 127.0.0.1 on a free port
 * (JDK HttpServer) and does the server's work for the welfare list: it reads each request form the
 * app sends (post: RSA + AES, postAES: the user's AES secret named by the "uk" header,
 * postNoEncode: plain "data", get: a JSON body), pages the missions of stubs/server/welfare.json,
 * and encrypts the reply with the request's AES key when it had one. GET /files/NAME serves NAME
 * from the folder given to it. The private key below is the half of the key pair whose public key
 * the app ships in RSAEncryption.
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    public static final String WELFARE_PAGE = "/c/rest/r/welfare/list";
    private static final int PAGE_SIZE = 5;
    private static final String PRIVATE_KEY = "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQCfpN2ThxMOc/yxxWZ4pstbpIBB1GCFYbTUbMRC3y01bNfq1/kFR/PMDns2MEXhKxwhvYCbBLFuqB9ViadgJQn9oHJTdsOjuwvD6z/K6P+uIKFaLN81qsiaAY1RJ0zec5ad9Gdr5XvQ0gh8rSPF2G9OpM3kuwcB2PkmdfD964EF43BP5jYHUMbXs7CgubcgwMPCGzWrUy03KvtZ9KiriSqKNlp+WUm5lJk7yzi5i35wFPLNjr8FOT4jm9jkm90CY+3q2tEFgGdO79xneMveloX95EswBvAEzgoW78hSrEl/m/AGTNenoy3ndubPtg9NFqjk88y5v6cVeMgTYmC9DLTdAgMBAAECggEAEkJL/sdF3F2oZY4QpfSwcPSD9YOHNUTd5tHjMfbOopFRXLsuRcwF9q0iqymi7xmm0mEXPXkFm4S/w2EcHfipMjNQqs/RmSoX3WT3BeEs+nXMSUEKl9vHAn5Hnc7jPCoiQZdQ4Nv9aP6CGVMViAJfhgd+w7jJw2H/6nCLi1nihua0inVyOj3yPYaNQrQdK39dXH6IoZkoC70TjZp5YuQ7JCVUnPrAwoZC7zgqV0Ognl+cuisFtsPDLzhubQt1zjsHycUoOehcCSo+DCan11rzkPsk+XJzaqV8NMZ1wQiIRQ1RVbsx6FJvrVj+F2Kh/plZzBEpK/8L+8s0hi+4yL2V7QKBgQDS2u+qBT9oN1ZghVf8eD+kJqGkovWewS85jmzdBH7N5lrswxyxRQ2wOIxDqxI5RjfSFfXdro9cBtwSjL7sqq11P4X+92ys/v2vGk7KGh7gMTtK6lKXf2DZHS5UwVd7W6s/HBg60nKrE2zYV1esEio2ODZ8R12Ud1t2JoorAS2NhwKBgQDB0wVkNSentZG72eXE6ttfQC0JX0fneo5GbB4DLy0g6o+Gpw0WDJ8Kbp6oZBi2SjLnzYsb89TFFTEPqjuVBDm7er6pN5NnvxT7qeCFam+CsUGqstrC4cS1OAFeLrLl4Sx1BSVEePbn/z4ou30obvYK9dzXO3I0fdVcK0puHb3jewKBgGFtfFQpPJUhDK5orrEftvhYSVRTX/7M8M89ehvd2eG10MmZlgZrC9ojJtyVjUQdp+lQ8FxQLjmtib6gfg/JBYEpqvaWyQZehEWGeGV2EFIzLVx+TU9nMg7gJupOs+dyAfyVNLTpTMazoRWNthryAcMv0i02pIzXYdGEGU+pqay9AoGATvJq8cQM4Oy97Wv1gN3AeO2k6npayVhL9zc2ikl+8jdYOpp0ZBTD+vXPvfr3bdiPH4fDL6GDersE/sJx/mJ4OXrniflPGyTjoRYyk2UlAnC8tJChNlvLSZ0EQZ5309aByzBLW7aBq0F1yhWEByIbKZ+3Uhuuit7uNtqTOIL4w10CgYAOu1tvXlal2V1d+5lAq/hDa3ECgIb7N6YnETGXI8Zk66uNFKFTW9Rqysw73KvoGeaDE7Xyh096anJ36QdL6TnR4MF6lMKW5AXOKz78ol1/tn8/7TuZGR+RugyMTKiXtZWRYMbBg0IjjOlpnm4i0hetODFgPU+lTo1XHLuXzMQ5ug==";

    private final JSONObject data;
    private final File filesDir;
    private final HttpServer server;

    public ApiServer(File dataFile, File filesDir) throws IOException {
        this.data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), UTF_8));
        this.filesDir = filesDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        File file = new File(filesDir, path.replaceFirst("^/files/", ""));
        if (path.equals(WELFARE_PAGE)) {
            welfarePage(exchange, body);
        } else if (path.startsWith("/files/") && file.isFile()) {
            send(exchange, Files.readAllBytes(file.toPath()));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private void welfarePage(HttpExchange exchange, String body) throws IOException {
        String aesKey = null;
        String reply;
        try {
            Map<String, String> params = new HashMap<>();
            if (exchange.getRequestMethod().equals("GET")) {
                JSON.parseObject(body).forEach((key, value) -> params.put(key, String.valueOf(value)));
            } else {
                Map<String, String> form = parseQuery(body);
                String uk = exchange.getRequestHeaders().getFirst("uk");
                if (uk != null) {
                    aesKey = data.getJSONObject("users").getString(uk);
                    aesDecrypt(form.get("s"), aesKey);
                } else if (form.containsKey("s")) {
                    aesKey = parseQuery(rsaDecrypt(form.get("s"))).get("aesKey");
                }
                params.putAll(parseQuery(aesKey == null ? form.get("data") : aesDecrypt(form.get("data"), aesKey)));
            }
            reply = page(params.get("type"), params.get("id"));
        } catch (Exception e) {
            reply = result("500", "cannot read the request: " + e, null);
        }
        if (aesKey != null) {
            try {
                reply = JSON.toJSONString(Map.of("data", aesEncrypt(reply, aesKey)));
                exchange.getResponseHeaders().add("data-type", "1");
            } catch (Exception e) {
                reply = result("500", "bad AES key: " + e, null);
            }
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        send(exchange, reply.getBytes(UTF_8));
    }

    /** The missions of the type that follow the one with id (id 0: from the first), one page. */
    private String page(String type, String id) {
        if (type == null) {
            throw new IllegalArgumentException("no type");
        }
        JSONArray missions = data.getJSONObject("welfare").getJSONArray(type);
        if (missions == null) {
            return result("400", "unknown welfare type " + type, null);
        }
        long after = Long.parseLong(id == null ? "0" : id);
        int start = after == 0 ? 0 : missions.size();
        for (int i = 0; i < missions.size(); i++) {
            if (missions.getJSONObject(i).getLongValue("missionId") == after) {
                start = i + 1;
            }
        }
        JSONArray list = new JSONArray();
        for (Object item : missions.subList(start, Math.min(start + PAGE_SIZE, missions.size()))) {
            JSONObject mission = (JSONObject) ((JSONObject) item).clone();
            mission.put("missionIcon", url() + mission.getString("missionIcon"));
            mission.put("merchantIcon", url() + mission.getString("merchantIcon"));
            list.add(mission);
        }
        return result("200", "", Map.of("welfareList", list));
    }

    private static String result(String code, String msg, Object payload) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", payload);
        return JSON.toJSONString(result);
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String query) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String rsaDecrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), UTF_8);
    }

    private static String aesDecrypt(String text, String key) throws Exception {
        return new String(aes(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(text)), UTF_8);
    }

    private static String aesEncrypt(String text, String key) throws Exception {
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(UTF_8)));
    }

    private static Cipher aes(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
        return cipher;
    }
}
