// Part of the local stand-in server (see LocalServer): the vision API (/api/horoscope/v1/face/..., /v2/palm/...).
// Photos are read from the server's S3 store by the bucket and image key the app passes; answers are worked out
// from their pixels with Images. Errors go out as a non-200 code with {"error":"<code>"}: 3 = no face or palm found
// (or not an image), 2 = the device's palm readings for the day (of the request's timestamp) are used up,
// -1 = no such photo or bad request.
package localserver;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Vision {

    /** Landmark names and their place in the face box (fractions of width and height). */
    private static final Object[][] LANDMARKS = {
            {"left_eyebrow_left_corner", 0.18, 0.30}, {"right_eyebrow_right_corner", 0.82, 0.30},
            {"left_eye_left_corner", 0.22, 0.40}, {"left_eye_right_corner", 0.42, 0.40},
            {"right_eye_left_corner", 0.58, 0.40}, {"right_eye_right_corner", 0.78, 0.40},
            {"nose_bridge2", 0.50, 0.45}, {"nose_tip", 0.50, 0.60},
            {"mouth_upper_lip_top", 0.50, 0.71}, {"mouth_lower_lip_bottom", 0.50, 0.80},
            {"mouth_left_corner", 0.35, 0.75}, {"mouth_right_corner", 0.65, 0.75},
            {"contour_left8", 0.14, 0.72}, {"contour_right8", 0.86, 0.72}};

    private final LocalServer server;
    private final Map<String, List<String>> palmTexts;
    private final List<String> signs;
    private final AtomicInteger requestCount = new AtomicInteger();
    private final int dailyPalmReadings;
    private final Map<String, Integer> palmReadings = new ConcurrentHashMap<>();

    Vision(LocalServer server, Map<String, List<String>> palmTexts, List<String> signs, int dailyPalmReadings) {
        this.server = server;
        this.palmTexts = palmTexts;
        this.signs = signs;
        this.dailyPalmReadings = dailyPalmReadings;
    }

    void handle(LocalServer.Call call) throws IOException {
        long start = System.currentTimeMillis();
        String op = (call.path.contains("/palm/") ? "palm_" : "") + call.path.substring(call.path.lastIndexOf('/') + 1);
        if (op.equals("palm_report2")) {
            palmReport(call);
            return;
        }
        String key = call.param("image", "");
        LocalServer.StoredObject photo = server.object(call.param("bucket", ""), key);
        if (photo == null) {
            error(call, 404, "-1");
            return;
        }
        BufferedImage image = Images.decode(photo.data);
        if (image == null) {
            error(call, 400, "3");
            return;
        }
        List<Rectangle> faces = Images.findFaces(image);
        switch (op) {
            case "palm_detect": {
                String readerDay = readerDay(call);
                if (palmReadings.getOrDefault(readerDay, 0) >= dailyPalmReadings) {
                    error(call, 400, "2");
                    break;
                }
                Rectangle palm = Images.skinBox(image, new Rectangle(image.getWidth(), image.getHeight()));
                double ratio = Images.skinRatio(image, new Rectangle(image.getWidth(), image.getHeight()));
                if (palm == null || ratio < 0.15) {
                    error(call, 400, "3");
                } else {
                    palmReadings.merge(readerDay, 1, Integer::sum);
                    json(call, Json.obj("palm", rectangle(palm), "skin_ratio", Math.round(ratio * 100) / 100.0));
                }
                break;
            }
            case "detect":
                if (faces.isEmpty()) {
                    error(call, 400, "3");
                    break;
                }
                List<Object> list = new ArrayList<>();
                for (Rectangle face : faces) {
                    list.add(faceV1(image, face));
                }
                json(call, Json.obj("face_shape", Json.obj("image_height", image.getHeight(),
                        "image_width", image.getWidth(), "errorcode", 0, "errormsg", "", "face", list)));
                break;
            case "detect_v2":
                if (faces.isEmpty()) {
                    error(call, 400, "3");
                    break;
                }
                List<Object> v2 = new ArrayList<>();
                for (Rectangle face : faces) {
                    v2.add(faceV2(image, face, key));
                }
                json(call, Json.obj("faces", v2, "image_id", LocalServer.md5Hex(photo.data),
                        "request_id", start + "," + requestCount.incrementAndGet(),
                        "time_used", System.currentTimeMillis() - start));
                break;
            case "face_merge": {
                Rectangle face = faceFor(call, image, faces);
                LocalServer.send(call, 200, "text/plain", Images.jpegBase64(Images.aged(image, face,
                        call.intParam("age", 70), call.intParam("mergeRate", 60))));
                break;
            }
            case "foreign_merge": {
                Rectangle face = faceFor(call, image, faces);
                LocalServer.send(call, 200, "text/plain", Images.jpegBase64(Images.tinted(image, face,
                        countryColour(call.intParam("country", 0)), call.intParam("rate", 60))));
                break;
            }
            case "baby_photo_forecast_report_v2": {
                List<Rectangle> parents = rectanglesIn(call.bodyText(), image);
                if (parents.size() < 2) {
                    parents = faces;
                }
                if (parents.size() < 2) {
                    error(call, 400, "3");
                    break;
                }
                String gender = call.param("gender", "3");
                boolean boy = gender.equals("1") || (!gender.equals("2")
                        && (int) Images.meanLuma(image, new Rectangle(image.getWidth(), image.getHeight()), false) % 2 == 0);
                json(call, Json.obj("gender", boy ? "1" : "2", "base64_image",
                        Images.jpegBase64(Images.baby(image, parents.get(0), image, parents.get(1), boy))));
                break;
            }
            default:
                error(call, 404, "-1");
        }
    }

    /** The detect (v1) face: box, attributes and scores measured on its pixels. */
    private static Map<String, Object> faceV1(BufferedImage image, Rectangle face) {
        double symmetry = Images.symmetry(image, face);
        double texture = Images.texture(image, face);
        double hair = Images.hairBeside(image, face);
        double skinLuma = Images.meanLuma(image, face, true);
        double aspect = face.width / (double) face.height;
        int beauty = 50 + (int) Math.round(49 * symmetry);
        double asian = 1 - Math.abs(skinLuma - 140) / 120, white = 1 - Math.abs(skinLuma - 200) / 120,
                black = 1 - Math.abs(skinLuma - 80) / 120;
        asian = Math.max(0.05, asian);
        white = Math.max(0.05, white);
        black = Math.max(0.05, black);
        double sum = asian + white + black + 0.15;
        int centre = face.x + face.width / 2;
        Rectangle skinCore = Images.skinBox(image, face);
        int skinCentre = skinCore == null ? centre : skinCore.x + skinCore.width / 2;
        return Json.obj(
                "x", face.x, "y", face.y, "width", face.width, "height", face.height,
                "age", Math.max(16, Math.min(80, 16 + (int) Math.round(texture * 600))),
                "beauty", beauty, "deal_beauty", Math.min(99, beauty + 3),
                "expression", (int) Math.round(100 * Images.contrast(image, Images.part(face, 0.3, 0.65, 0.7, 0.85))),
                "gender", hair > 0.35 ? (int) Math.round(50 * (1 - hair)) : 51 + (int) Math.round(49 * (1 - hair)),
                "glasses", 0, "glass", false, "hat", 0, "mask", 0,
                "roll", 0, "yaw", (int) Math.round((skinCentre - centre) * 90.0 / face.width), "pitch", 0,
                "eye_score", score(Images.contrast(image, Images.part(face, 0.15, 0.3, 0.85, 0.5))),
                "nose_score", score(Images.contrast(image, Images.part(face, 0.4, 0.4, 0.6, 0.65))),
                "mouth_score", score(Images.contrast(image, Images.part(face, 0.3, 0.65, 0.7, 0.85))),
                "face_shape_score", score(1 - Math.min(1, Math.abs(aspect - 0.75))),
                "face_shape", Json.obj(),
                "asian", round2(asian / sum), "caucasian", round2(white / sum),
                "black_or_african_american", round2(black / sum), "hispanic_or_latino", round2(0.05 / sum),
                "middle_eastern_or_north_african", round2(0.05 / sum), "other", round2(0.05 / sum));
    }

    /** The detect_v2 face: box, token, landmarks placed in the box, gender and ethnicity from its pixels. */
    private static Map<String, Object> faceV2(BufferedImage image, Rectangle face, String key) {
        double skinLuma = Images.meanLuma(image, face, true);
        String ethnicity = skinLuma < 100 ? "BLACK" : skinLuma < 165 ? "ASIAN" : "WHITE";
        String gender = Images.hairBeside(image, face) > 0.35 ? "Female" : "Male";
        Map<String, Object> landmark = Json.obj();
        for (Object[] point : LANDMARKS) {
            landmark.put((String) point[0], Json.obj(
                    "x", face.x + (int) Math.round(face.width * (Double) point[1]),
                    "y", face.y + (int) Math.round(face.height * (Double) point[2])));
        }
        String token = LocalServer.md5Hex((key + "/" + face).getBytes(StandardCharsets.UTF_8));
        return Json.obj("face_token", token, "face_rectangle", rectangle(face), "landmark", landmark,
                "attributes", Json.obj("gender", Json.obj("value", gender), "ethnicity", Json.obj("value", ethnicity)));
    }

    /** The device ("did" in the Base64 JSON of the device query) and the day (UTC) of the request's timestamp. */
    private static String readerDay(LocalServer.Call call) {
        String device;
        try {
            device = new String(Base64.getMimeDecoder().decode(call.param("device", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            device = "";
        }
        Matcher did = Pattern.compile("\"did\"\\s*:\\s*\"([^\"]*)\"").matcher(device);
        long time;
        try {
            time = Long.parseLong(call.param("timestamp", ""));
        } catch (NumberFormatException e) {
            time = System.currentTimeMillis();
        }
        return (did.find() ? did.group(1) : "") + "/" + time / 86_400_000L;
    }

    private static Map<String, Object> rectangle(Rectangle r) {
        return Json.obj("top", r.y, "left", r.x, "width", r.width, "height", r.height);
    }

    private static int score(double measure) {
        return 60 + (int) Math.round(39 * measure);
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The face named by the rectangle query (top,left,width,height, plain or Base64), else the first found. */
    private static Rectangle faceFor(LocalServer.Call call, BufferedImage image, List<Rectangle> faces) {
        String text = call.param("rectangle", "");
        try {
            String decoded = new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
            if (decoded.matches("[\\s\\d,:{}\"a-z_-]+")) {
                text = decoded;
            }
        } catch (IllegalArgumentException notBase64) {
            // plain text
        }
        List<Integer> n = new ArrayList<>();
        Matcher m = Pattern.compile("-?\\d+").matcher(text);
        while (m.find() && n.size() < 4) {
            n.add(Integer.parseInt(m.group()));
        }
        Rectangle bounds = new Rectangle(image.getWidth(), image.getHeight());
        if (n.size() == 4) {
            Rectangle r = new Rectangle(n.get(1), n.get(0), n.get(2), n.get(3)).intersection(bounds);
            if (!r.isEmpty()) {
                return r;
            }
        }
        return faces.isEmpty() ? new Rectangle(bounds.width / 4, bounds.height / 4, bounds.width / 2, bounds.height / 2)
                : faces.get(0);
    }

    /** The face_rectangle boxes of a detect_v2 answer (the baby call sends it as its body), inside the image. */
    private static List<Rectangle> rectanglesIn(String json, BufferedImage image) {
        List<Rectangle> out = new ArrayList<>();
        Matcher m = Pattern.compile("\"face_rectangle\"\\s*:\\s*\\{([^}]*)\\}").matcher(json);
        Rectangle bounds = new Rectangle(image.getWidth(), image.getHeight());
        while (m.find()) {
            int[] v = new int[4];
            String[] names = {"top", "left", "width", "height"};
            for (int i = 0; i < 4; i++) {
                Matcher f = Pattern.compile("\"" + names[i] + "\"\\s*:\\s*(-?\\d+)").matcher(m.group(1));
                v[i] = f.find() ? Integer.parseInt(f.group(1)) : 0;
            }
            Rectangle r = new Rectangle(v[1], v[0], v[2], v[3]).intersection(bounds);
            if (!r.isEmpty()) {
                out.add(r);
            }
        }
        return out;
    }

    private static Color countryColour(int country) {
        switch (country) {
            case 1:
                return new Color(205, 165, 60);   // ancient Egyptian: gold
            case 2:
                return new Color(235, 125, 40);   // Indian: saffron
            case 4:
                return new Color(175, 85, 50);    // Native American: terracotta
            default:
                return new Color(Color.HSBtoRGB((country * 0.13f) % 1, 0.6f, 0.8f));
        }
    }

    /** Palm report for the sign and the code of the user's form: texts and scores chosen by both. */
    private void palmReport(LocalServer.Call call) throws IOException {
        int sign = call.intParam("sign", 0);
        if (sign < 1 || sign > signs.size()) {
            error(call, 400, "-1");
            return;
        }
        String name = signs.get(sign - 1).split("\\|")[1];
        Random random = new Random(sign * 1_000_003L + call.intParam("code", 0));
        Map<String, Object> report = Json.obj("scan_info", Json.obj("sign", sign));
        for (String field : new String[]{"life_line", "head_line", "heart_line", "love_tips", "career_tips",
                "wealth_tips", "health_tips"}) {
            List<String> texts = palmTexts.get(field);
            report.put(field, texts.get(random.nextInt(texts.size())).replace("{name}", name));
        }
        Map<String, Object> scores = Json.obj("life", line(random), "head", line(random), "heart", line(random));
        for (String trait : new String[]{"honesty", "trust", "respect", "responsibility", "passion", "reliability",
                "goal", "cooperation", "self_confident", "creative", "visionary", "risk_taking", "frugality",
                "diligence", "stability", "flexibility", "strength", "endurance"}) {
            scores.put(trait, 40 + random.nextInt(60));
        }
        report.put("palm_sign_score", scores);
        json(call, report);
    }

    private static double line(Random random) {
        return (25 + random.nextInt(26)) / 10.0;
    }

    private static void json(LocalServer.Call call, Map<String, Object> body) throws IOException {
        LocalServer.send(call, 200, "application/json", Json.write(body));
    }

    private static void error(LocalServer.Call call, int code, String error) throws IOException {
        LocalServer.send(call, code, "application/json", Json.write(Json.obj("error", error)));
    }
}
