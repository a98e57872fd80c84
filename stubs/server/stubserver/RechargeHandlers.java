package stubserver;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/**
 * Stand-in for the recharge (billing) call: it records the coin order, unpaid, and answers the pay
 * link of the chosen service (403 WeChat Pay, 401 Alipay) that carries the order, as the server
 * does (`payUrl` with `payFlag=app`). Paying happens in the payment service's app, which can't be
 * had here, so no order is ever paid: only a test's own call ({@link #orders}) may change one.
 */
public final class RechargeHandlers {
    /** Orders by id: goodId, userId, payType, money, status ("unpaid"). */
    public static final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** The stand-in's merchant: app id and the key the WeChat order is signed with. */
    static final String APP_ID = "stubapp", MCH_ID = "1000000001", KEY = "stub-merchant-key";

    public static void register(StubServer s) {
        s.plain("/pay/rechargeCoin", (req, me) -> {
            String goodId = str(req, "goodId");
            Double money = MineHandlers.coinPrice(goodId);
            if (money == null) throw new StubServer.Reply(201, "商品不存在");
            int payType = num(req, "payType", 0);
            if (payType != 401 && payType != 403) throw new StubServer.Reply(201, "不支持的支付方式");
            JsonObject order = req.deepCopy();
            order.addProperty("userId", me.id);
            order.addProperty("money", money);
            order.addProperty("status", "unpaid");
            order.addProperty("time", System.currentTimeMillis());
            String orderId;
            synchronized (orders) {
                orderId = "o" + (orders.size() + 1);
                order.addProperty("orderId", orderId);
                orders.put(orderId, order);
            }
            JsonObject out = new JsonObject();
            out.addProperty("payUrl", payType == 403 ? wxPayUrl(orderId) : alipayUrl(orderId, goodId, money));
            return out;
        });
    }

    /** WeChat app pay: the prepay fields, signed as WeChat signs them (MD5 of the sorted fields and the key). */
    static String wxPayUrl(String orderId) {
        Map<String, String> f = new java.util.TreeMap<>();
        f.put("appid", APP_ID);
        f.put("noncestr", Long.toHexString(System.nanoTime()));
        f.put("package", "Sign=WXPay");
        f.put("partnerid", MCH_ID);
        // The prepay id here is the stub's own order id, whereas real WeChat app pay uses a
        // prepay_id issued by WeChat's unified-order call, so WeChat would not recognise this one.
        f.put("prepayid", orderId);
        f.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
        f.put("sign", md5(plain + "key=" + KEY).toUpperCase());
        return "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?payFlag=app" + query(f);
    }

    /** Alipay app pay: the order fields; the stand-in holds no Alipay key, so the order goes unsigned. */
    static String alipayUrl(String orderId, String goodId, double money) {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("app_id", APP_ID);
        f.put("method", "alipay.trade.app.pay");
        f.put("format", "JSON");
        f.put("charset", "utf-8");
        // The fields declare RSA2 but no sign field is ever added, whereas Alipay's gateway
        // requires a sign on every request.
        f.put("sign_type", "RSA2");
        f.put("timestamp", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        f.put("version", "1.0");
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", orderId);
        biz.addProperty("total_amount", String.format(java.util.Locale.ROOT, "%.2f", money));
        biz.addProperty("subject", goodId);
        f.put("biz_content", biz.toString());
        return "https://openapi.alipay.com/gateway.do?payFlag=app" + query(f);
    }

    private static String query(Map<String, String> f) {
        StringBuilder q = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet())
            q.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        return q.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
