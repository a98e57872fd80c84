package stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.str;

/**
 * Stand-in for the recharge (billing) call: it records the order and answers unpaid; no payment
 * can complete here. Only a test's own call ({@link #orders}) may change an order.
 */
public final class RechargeHandlers {
    /** Orders by id: goodId, userId, payType, status ("unpaid"). */
    public static final Map<String, JsonObject> orders = new LinkedHashMap<>();

    public static void register(StubServer s) {
        s.plain("/pay/rechargeCoin", (req, me) -> {
            if (str(req, "goodId") == null || str(req, "goodId").isEmpty()) throw new StubServer.Reply(201, "商品不存在");
            JsonObject order = req.deepCopy();
            order.addProperty("userId", me.id);
            order.addProperty("status", "unpaid");
            synchronized (orders) {
                order.addProperty("orderId", "o" + (orders.size() + 1));
                orders.put(str(order, "orderId"), order);
            }
            throw new StubServer.Reply(1, "支付未完成");
        });
    }
}
