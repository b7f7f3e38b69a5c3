// Stand-in for the services' servers (feedback, notice and its file host, redeem codes, sensitive
// words, given gifts, cloud save and its CDN), whose hosts are placeholders. Each handler reads the
// request as the app sends it (form fields; ENCODE_DATA is the native stand-in's Base64 of the JSON,
// in URL-safe Base64) and answers in the shape the app parses; replies that the app decrypts are
// encrypted with the key the decrypting class names (its RESPONSE_KEY).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class ServicesEndpoints {
    /** The notice server's next announcement: type 1 text, 2 image; frequency 1 always, 2 once, 3 daily. */
    public static volatile int announcementType = 1;
    public static volatile int announcementFrequency = 3;
    /** How many announcements the notice server has answered (each read the two values above). */
    public static final AtomicInteger announcementsAnswered = new AtomicInteger();
    /** While set, the file host has no announcement image (404). */
    public static volatile boolean announcementImagesMissing;

    /** Words the sensitive-word server flags. */
    static final String[] SENSITIVE_WORDS = {"badword", "cheater"};

    /** Redeem codes handed out and not used up: code -> offer id. */
    private static final Map<String, Integer> redeemCodes = new ConcurrentHashMap<>();
    /** Gift ids already handed to the player, per device. */
    private static final Map<String, String> giftsDone = new ConcurrentHashMap<>();
    /** Cloud saves: file name on the CDN -> saved text (as uploaded, URL-encoded). */
    private static final Map<String, String> cloudFiles = new ConcurrentHashMap<>();

    private ServicesEndpoints() {
    }

    static void register(StubServer server) {
        server.on("/FeedbackServer/feedback/submit", ServicesEndpoints::feedback);
        server.on("/AnnouncementServ/announcement/getInfo", ServicesEndpoints::announcement);
        server.on("/announcement/", call -> announcementImagesMissing ? StubServer.Reply.status(404)
                : new StubServer.Reply(200, "image/png", png(call.path)));
        server.on("/codemanage/code/", ServicesEndpoints::redeem);
        server.on("/sensitive/v1/", ServicesEndpoints::sensitive);
        server.on("/PayServer/ixmeTec/", ServicesEndpoints::givenGift);
        server.on("/FenriRexServ/device/", ServicesEndpoints::cloudSave);
        server.on("/fenrirex/", call -> {
            String text = cloudFiles.get(call.path.substring("/fenrirex/".length()));
            return text == null ? StubServer.Reply.status(404) : StubServer.Reply.text(text);
        });
    }

    private static StubServer.Reply feedback(StubServer.Call call) throws Exception {
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            return StubServer.Reply.json(result("1001", "content is empty").toString());
        }
        return StubServer.Reply.json(result("0000", "success").toString());
    }

    private static StubServer.Reply announcement(StubServer.Call call) throws Exception {
        JSONObject in = data(call);
        int versionNo = in.optInt("versionNo");
        int type = announcementType;
        int id = versionNo * 10 + type;
        JSONObject info = new JSONObject()
                .put("id", id)
                .put("announcementType", type)
                .put("announcementFrequencyType", announcementFrequency)
                .put("announcementTitle", "Notice " + id)
                .put("announcementContent", "News of version " + versionNo + " for " + in.optString("languageCode")
                        + " players on " + in.optString("channelCode"))
                .put("announcementImgDTO", new JSONObject()
                        .put("verticalScreenPicture", "/announcement/notice_" + id + "_v.png")
                        .put("horizontalScreenPicture", "/announcement/notice_" + id + "_h.png"));
        JSONObject out = result("200", "success").put("data", new JSONObject().put("announcementInfoDTO", info));
        StubServer.Reply reply = encrypted(com.common.common.announcement.net.NetUtil.class, out);
        announcementsAnswered.incrementAndGet();
        return reply;
    }

    private static StubServer.Reply redeem(StubServer.Call call) throws Exception {
        Class<?> owner = com.common.redeem.redeem.net.NetRequestHelper.class;
        JSONObject in = data(call);
        String action = call.path.substring("/codemanage/code/".length());
        String code = in.optString("code");
        String infoId = in.optString("infoId");
        switch (action) {
            case "allInfo":
                return encrypted(owner, result("0000", "success").put("data", new JSONArray()
                        .put(offer(1, "Starter pack")).put(offer(2, "Weekly gift"))));
            case "getCode":
                if (infoId.isEmpty()) {
                    return encrypted(owner, result("1002", "offer is empty"));
                }
                String newCode = "RC" + Integer.toHexString((in.optString("deviceId") + "/" + infoId).hashCode()).toUpperCase();
                redeemCodes.put(newCode, Integer.parseInt(infoId));
                return encrypted(owner, result("0000", "success").put("data", newCode));
            case "verify":
                if (code.isEmpty()) {
                    return encrypted(owner, result("1001", "code is empty"));
                }
                Integer offer = redeemCodes.get(code);
                if (offer == null) {
                    return encrypted(owner, result("1003", "code not found"));
                }
                return encrypted(owner, result("0000", "success").put("data", offer(offer, "Offer " + offer)
                        .put("deviceId", in.optString("deviceId"))));
            case "off":
                if (redeemCodes.remove(code) == null) {
                    return encrypted(owner, result("1003", "code not found"));
                }
                return encrypted(owner, result("0000", "success"));
            default:
                return StubServer.Reply.status(404);
        }
    }

    private static JSONObject offer(int id, String name) throws Exception {
        return new JSONObject().put("id", id).put("name", name).put("status", 1).put("rewardType", 1)
                .put("codeType", "single").put("extraParam", "").put("startDate", "").put("endDate", "");
    }

    private static StubServer.Reply sensitive(StubServer.Call call) throws Exception {
        JSONObject in = data(call);
        String checked = in.has("text") ? in.optString("text") : in.optString("img");
        boolean flagged = false;
        for (String word : SENSITIVE_WORDS) {
            flagged |= checked.toLowerCase().contains(word);
        }
        JSONObject out = result("200", "success").put("data", new JSONObject()
                .put("levelFlag", flagged).put("requestId", UUID.randomUUID().toString()));
        return encrypted(sensitive.share.SensitiveWordService.class, out);
    }

    /** Each device has one gift ("G" + a hash of its id) until it is reported as handed over. */
    private static StubServer.Reply givenGift(StubServer.Call call) throws Exception {
        Class<?> owner = net.NetRequestHelper.class;
        JSONObject in = data(call);
        String device = in.optString("deviceId");
        String giftId = "G" + Integer.toHexString(device.hashCode()).toUpperCase();
        if (call.path.endsWith("/upSendIxmeTecResult")) {
            JSONArray done = in.optJSONArray("upSendGiftResList");
            for (int i = 0; done != null && i < done.length(); i++) {
                if (giftId.equals(done.getJSONObject(i).optString("id"))) {
                    giftsDone.put(device, giftId);
                }
            }
            return encrypted(owner, result("0000", "success"));
        }
        JSONArray gifts = new JSONArray();
        if (!giftsDone.containsKey(device)) {
            gifts.put(new JSONObject().put("id", giftId).put("prodId", "gift_coins").put("prodNum", 2));
        }
        return encrypted(owner, result("0000", "success").put("data", new JSONObject().put("giftList", gifts)));
    }

    private static StubServer.Reply cloudSave(StubServer.Call call) throws Exception {
        Class<?> owner = fenrirex.FenriRexUtils.class;
        JSONObject in = data(call);
        String prefix = Integer.toHexString((in.optString("dbtId") + "/" + in.optString("deviceId")).hashCode()) + "_";
        if (call.path.endsWith("/reportData")) {
            cloudFiles.put(prefix + in.optString("dataKey"), in.optString("kvmap"));
            return encrypted(owner, result("0000", "success"));
        }
        if (call.path.endsWith("/delData")) {
            cloudFiles.remove(prefix + in.optString("dataKeys"));
            return encrypted(owner, result("0000", "success"));
        }
        String file = prefix + in.optString("dataKey");
        if (!cloudFiles.containsKey(file)) {
            return encrypted(owner, result("-10", "no data"));
        }
        return encrypted(owner, result("0000", "success").put("data", new JSONObject().put("downloadUrl", "fenrirex/" + file)));
    }

    private static JSONObject result(String code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    /** The request's ENCODE_DATA: URL-safe Base64 of the native stand-in's Base64 of the JSON. */
    static JSONObject data(StubServer.Call call) throws Exception {
        byte[] outer = Base64.getUrlDecoder().decode(call.param("ENCODE_DATA"));
        return new JSONObject(new String(Base64.getDecoder().decode(outer), StandardCharsets.UTF_8));
    }

    /** The reply as AesUtils reads it: AES/CBC/PKCS5 with the owner's key (16 chars, '0'-padded) and a zero IV, in Base64. */
    static StubServer.Reply encrypted(Class<?> owner, JSONObject reply) throws Exception {
        Field field = owner.getDeclaredField("RESPONSE_KEY");
        field.setAccessible(true);
        StringBuilder key = new StringBuilder((String) field.get(null));
        while (key.length() < 16) {
            key.append('0');
        }
        key.setLength(16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.toString().getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("0000000000000000".getBytes(StandardCharsets.UTF_8)));
        byte[] sealed = cipher.doFinal(reply.toString().getBytes(StandardCharsets.UTF_8));
        return StubServer.Reply.text(Base64.getEncoder().encodeToString(sealed));
    }

    /** A picture for an image path: one solid colour, portrait or landscape as the name says. */
    private static byte[] png(String path) throws Exception {
        boolean landscape = path.endsWith("_h.png");
        BufferedImage image = new BufferedImage(landscape ? 64 : 40, landscape ? 40 : 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1976D2));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
