package stubserver;

import com.google.gson.JsonObject;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/**
 * Stand-in endpoints of the mine part's second helper: the anchor's income by month
 * ({@code live/mine/income/detail}, UserIncomesMonthActivity), with the bank card and ID picture
 * state the certification calls of {@link MineHandlers} keep in the profile. No gift income is
 * recorded by the stand-in, so the figures are 0.
 */
public final class Mine2Handlers {
    private Mine2Handlers() {
    }

    public static void register(StubServer s) {
        s.facade("live/mine/income/detail", false, (body, path, me) -> {
            JsonObject out = new JsonObject();
            out.addProperty("monthIncome", "0");
            out.addProperty("weekIncome", "0");
            out.addProperty("cumulativeIncome", "0");
            out.addProperty("bankStatus", num(me.profile, "bankStatus", 0));
            out.addProperty("realName", str(me.profile, "realName"));
            out.addProperty("bankId", str(me.profile, "bankId"));
            out.addProperty("idCardStatus", num(me.profile, "idCardStatus", 0));
            return out;
        });
    }
}
