// Stand-in for the pay server (its host is a placeholder): the order endpoints of both interfaces
// (V2 "/PayServer/pay/*.do" and V3 "/PayServer/api/v3/order/*"), refunds, verification and
// subscriptions. It reads each request's ENCODE_DATA (the Base64 that the native stand-in gives),
// prints it, and answers in the shape the app parses, encrypted with the key that the app's reading
// class names. It answers unpaid: new orders are made and remembered, only for products of the
// app's catalogue (com.pay.PayConstant.PayItem); every order it made is unpaid; it takes reports
// and resends only for orders it made; there is nothing to deliver again or refund; it refuses to
// verify a purchase, since no purchase was paid; it knows no subscription. A refusal is the code
// and message that the app parses.
package stubserver;

import com.common.ad.googlepay.PayNetRequest;
import com.common.pay.NetRequest;
import com.common.pay.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pay.PayConstant;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class PayEndpoints {
    private static final String V2 = "/PayServer/pay/";
    private static final String V3 = "/PayServer/api/v3/order/";
    /** The orders made here: order number to product id. */
    private static final Map<String, String> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private PayEndpoints() {
    }

    static void register(StubServer server) {
        String key = NetUtil.RESPONSE_KEY;
        server.on(V2 + "v2/newOrder.do", call -> {
            String orderNo = newOrder(call);
            if (orderNo == null) {
                return reply(key, map("code", "4004", "msg", "product not sold"));
            }
            return reply(key, map("code", "0000", "msg", "ok", "orderNo", orderNo, "orderSign", sign(orderNo)));
        });
        server.on(V2 + "qryOrderStatus.do", call -> {
            List<Object> result = new ArrayList<>();
            for (String orderNo : String.valueOf(data(call).get("orderNos")).split(",")) {
                if (ORDERS.containsKey(orderNo)) {
                    result.add(map("orderNo", orderNo, "prodId", ORDERS.get(orderNo), "platStatus", "0",
                            "clientStatus", "0", "clientPayStatus", "0", "prodNum", 1, "platOrderNo", ""));
                }
            }
            return reply(key, map("code", "0000", "msg", "ok", "result", result));
        });
        server.on(V2 + "upSendResultNew.do", call -> accepted(key, call, "0000"));
        server.on(V2 + "upPayResultNew.do", call -> accepted(key, call, "0000"));
        server.on(V2 + "upResendResult.do", call -> accepted(key, call, "0000"));
        server.on(V2 + "qryFixOrder.do", call -> {
            data(call);
            return reply(key, map("code", "0000", "msg", "ok", "listFixOrder", new ArrayList<>()));
        });
        server.on("/PayServer/refund/orderList", call -> {
            data(call);
            return reply(key, map("code", "0000", "msg", "ok", "data", map("refundOrderList", new ArrayList<>())));
        });
        server.on("/PayServer/refund/finish", call -> accepted(key, call, "0000"));
        server.on("/PayServer/payAuth/OrderToVerify", call -> {
            data(call);
            return reply(NetRequest.RESPONSE_KEY, map("code", "4001", "msg", "purchase not paid"));
        });

        server.on(V3 + "preOrder", call -> {
            String orderNo = newOrder(call);
            if (orderNo == null) {
                return reply(key, map("code", "4004", "msg", "product not sold"));
            }
            return reply(key, map("code", "0", "msg", "ok", "data", map("orderNo", orderNo, "orderSign", sign(orderNo))));
        });
        server.on(V3 + "list/queryOrderInfoListByOrderNos", call -> {
            List<Object> result = new ArrayList<>();
            Object orderNos = data(call).get("orderNos");
            for (Object orderNo : orderNos instanceof List ? (List<?>) orderNos : new ArrayList<>()) {
                if (ORDERS.containsKey(String.valueOf(orderNo))) {
                    result.add(map("orderNo", orderNo, "prodId", ORDERS.get(String.valueOf(orderNo)), "payStatus", 0,
                            "shipStatus", 0, "prodNum", 1, "origThirdOrderNo", ""));
                }
            }
            return reply(key, map("code", "0", "msg", "ok", "data", result));
        });
        server.on(V3 + "payResult", call -> accepted(key, call, "0"));
        server.on(V3 + "updateShipStatus", call -> accepted(key, call, "0"));
        server.on(V3 + "list/pending", call -> {
            data(call);
            return reply(key, map("code", "0", "msg", "ok", "data", map("fixOrder", new ArrayList<>(), "refundOrder", new ArrayList<>())));
        });
        server.on(V3 + "verifyOrder", call -> {
            data(call);
            return reply(key, map("code", "4001", "msg", "purchase not paid"));
        });
        server.on(V3 + "purchaseOrder", call -> {
            data(call);
            return reply(key, map("code", "4001", "msg", "purchase not paid"));
        });
        server.on(V3 + "querySubscriptions", call -> {
            data(call);
            return reply(PayNetRequest.RESPONSE_KEY, map("code", "0", "msg", "ok", "data", map("payOrderDtoList", new ArrayList<>())));
        });
        server.on("/PayServer/publish/querySubStatus.do", call -> {
            data(call);
            return reply(PayNetRequest.RESPONSE_KEY, map("code", "0000", "msg", "ok", "spList", new ArrayList<>()));
        });
    }

    /** Makes and remembers an order of the product asked for; null when the catalogue has no such product. */
    private static String newOrder(StubServer.Call call) {
        String prodId = String.valueOf(data(call).get("prodId"));
        if (PayConstant.PayItem.getItemByPayId(prodId) == null) {
            return null;
        }
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date())
                + String.format(Locale.US, "%08d", SEQUENCE.incrementAndGet());
        ORDERS.put(orderNo, prodId);
        return orderNo;
    }

    /** Takes a report or resend of an order made here; refuses one of any other order. */
    private static StubServer.Reply accepted(String key, StubServer.Call call, String code) throws Exception {
        if (!ORDERS.containsKey(String.valueOf(data(call).get("orderNo")))) {
            return reply(key, map("code", "4004", "msg", "order not found"));
        }
        return reply(key, map("code", code, "msg", "ok"));
    }

    /**
     * The request's data: ENCODE_DATA (URL-safe Base64 of the native stand-in's Base64 of the text),
     * a form "k=v&k=v" or JSON; printed as the server got it.
     */
    private static Map<String, Object> data(StubServer.Call call) {
        String encoded = call.param("ENCODE_DATA");
        String text = "";
        if (encoded != null) {
            String inner = new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
            text = new String(Base64.getDecoder().decode(inner), StandardCharsets.UTF_8);
        }
        System.out.println("PAY SERVER> " + call.path + " " + text);
        Map<String, Object> fields = new LinkedHashMap<>();
        if (text.startsWith("{")) {
            Map<String, Object> json = new Gson().fromJson(text, new TypeToken<Map<String, Object>>() {
            }.getType());
            fields.putAll(json);
        } else if (!text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return fields;
    }

    /** The answer as JSON, AES-128-CBC encrypted (key cut or filled with '0' to 16, IV of '0's) in Base64. */
    private static StubServer.Reply reply(String key, Map<String, Object> answer) throws Exception {
        String json = new Gson().toJson(answer);
        System.out.println("PAY SERVER< " + json);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sixteen(key), "AES"), new IvParameterSpec(sixteen("")));
        return StubServer.Reply.text(Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8))));
    }

    private static byte[] sixteen(String text) {
        StringBuilder sb = new StringBuilder(text);
        while (sb.length() < 16) {
            sb.append('0');
        }
        sb.setLength(16);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String sign(String orderNo) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(orderNo.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
