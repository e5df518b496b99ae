// Part of the local stand-in server (see LocalServer): horoscope forecasts for the sign and date asked, written from
// the sentences of stubs/data/forecast.txt. The same sign, period and date always give the same forecast.
package localserver;

import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

final class Forecasts {

    static final class Answer {
        final int code;
        final String json;

        Answer(int code, Map<String, Object> json) {
            this.code = code;
            this.json = Json.write(json);
        }
    }

    private final Map<String, List<String>> data;

    Forecasts(Map<String, List<String>> data) {
        this.data = data;
    }

    /** period is today, week, month or year; query holds sign and date / month / year (and is_tomorrow). */
    Answer answer(String period, Map<String, String> query) {
        String[] sign = sign(query.get("sign"));
        if (sign == null) {
            return new Answer(400, Json.obj("error", "unknown sign " + query.get("sign")));
        }
        try {
            Map<String, Object> out = Json.obj();
            String when;
            String key;
            int category;
            switch (period) {
                case "today": {
                    String date = query.get("date").trim();
                    LocalDate day = parseDate(date);
                    boolean tomorrow = "true".equals(query.get("is_tomorrow"));
                    when = tomorrow ? "tomorrow" : "today";
                    key = day.toString();
                    category = tomorrow ? 2 : 1;
                    out.put("date", date);
                    out.put("lang", language(query.get("client")));
                    break;
                }
                case "week": {
                    String date = query.get("date").trim();
                    LocalDate monday = parseDate(date).with(DayOfWeek.MONDAY);
                    DateTimeFormatter format = date.contains("-") ? DateTimeFormatter.ISO_LOCAL_DATE
                            : DateTimeFormatter.BASIC_ISO_DATE;
                    when = "this week";
                    key = monday.toString();
                    category = 3;
                    out.put("start_date", monday.format(format));
                    out.put("end_date", monday.plusDays(6).format(format));
                    break;
                }
                case "month": {
                    int month = Integer.parseInt(query.get("month").trim());
                    int year = LocalDate.now().getYear();
                    when = "in " + Month.of(month).getDisplayName(TextStyle.FULL, Locale.ENGLISH);
                    key = year + "-" + month;
                    category = 4;
                    out.put("month", month);
                    break;
                }
                case "year": {
                    int year = Integer.parseInt(query.get("year").trim());
                    when = "in " + year;
                    key = String.valueOf(year);
                    category = 5;
                    out.put("year", year);
                    break;
                }
                default:
                    return new Answer(404, Json.obj("error", "unknown forecast " + period));
            }
            Random random = new Random((sign[0] + "/" + period + "/" + key).hashCode());
            int love = 1 + random.nextInt(5);
            int career = 1 + random.nextInt(5);
            int health = 1 + random.nextInt(5);
            List<Object> article = new ArrayList<>();
            article.add(item(1, sentence("opening", sign, when, random), 0));
            article.add(item(2, sentence("love", sign, when, random), love * 20));
            article.add(item(3, sentence("career", sign, when, random), career * 20));
            article.add(item(4, sentence("health", sign, when, random), health * 20));
            article.add(item(5, sentence("closing", sign, when, random), 0));
            out.put("summary", Json.obj("category", category, "article", article.subList(0, 1)));
            out.put("content", Json.obj("category", category, "article", article));
            if (period.equals("today")) {
                out.put("rating", Json.obj("love", love, "health", health, "wealth", 1 + random.nextInt(5),
                        "family", 1 + random.nextInt(5), "career", career, "marriage", 1 + random.nextInt(5)));
            }
            return new Answer(200, out);
        } catch (NullPointerException | NumberFormatException | DateTimeException e) {
            return new Answer(400, Json.obj("error", "bad date, month or year: " + query));
        }
    }

    /** id|name|element|planet|trait|focus of the sign id asked, or null. */
    private String[] sign(String id) {
        for (String line : data.get("sign")) {
            String[] parts = line.split("\\|");
            if (parts[0].equals(id == null ? null : id.trim())) {
                return parts;
            }
        }
        return null;
    }

    /** The language in the app's client parameter (its AppInfo JSON, DES-encrypted as the API does), else "en". */
    private static String language(String client) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec("<ENCRYPTION_KEY>".getBytes(StandardCharsets.UTF_8))));
            String json = new String(cipher.doFinal(Base64.getDecoder().decode(client.replace(' ', '+'))),
                    StandardCharsets.UTF_8);
            Matcher lang = Pattern.compile("\"lang\"\\s*:\\s*\"([^\"]+)\"").matcher(json);
            return lang.find() ? lang.group(1) : "en";
        } catch (Exception e) {
            return "en";
        }
    }

    private static LocalDate parseDate(String date) {
        return date.contains("-") ? LocalDate.parse(date) : LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE);
    }

    private String sentence(String kind, String[] sign, String when, Random random) {
        String s = pick(kind, random)
                .replace("{name}", sign[1]).replace("{element}", sign[2]).replace("{planet}", sign[3])
                .replace("{trait}", sign[4]).replace("{focus}", sign[5]).replace("{when}", when)
                .replace("{colour}", pick("colour", random))
                .replace("{number}", String.valueOf(1 + random.nextInt(99)));
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private String pick(String kind, Random random) {
        List<String> list = data.get(kind);
        return list.get(random.nextInt(list.size()));
    }

    private static Map<String, Object> item(int type, String text, int percent) {
        return Json.obj("type", type, "text", text, "percent", percent);
    }
}
