/*
 * Stand-in for the app's own servers, which can't be had here: its API (missu.server.url points at
 * /v3/ here), the version check, and the vote-token service (missu.vote.token.url: /vote/getvotetoken).
 * Real logic on the seeded made-up items of app-data.json: e-mail accounts with passwords, guests by
 * device, the Facebook and Twitter stand-ins' accounts (by their tokens), session tokens, likes per
 * user, paging by count and offset, contestants by pageant and year, the version check against a
 * minimum version, signed vote tokens. /images/ serves the placeholder pictures that image_url names,
 * /pages/ a plain page for each article and event link and for the terms, privacy and cookie pages.
 * Registered by StandInServer. Test-only switches (POST): admin/up/false|true takes the API down and
 * up; admin/shows/<id>/live_feed/0|1.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class AppServer {
    private static final Gson GSON = new Gson();
    private static final String API = "/v3/";
    private static final Map<String, String> SUPER_REGIONS = Map.of("universe", "1", "usa", "2", "teen", "3");
    /** The app's like item types, and the feed item type each stands for ("photo" and "contestant" aside). */
    private static final Map<String, String> LIKE_TYPES = Map.of("news", "news", "video", "video", "gallery", "photos");

    private final JsonObject mData;
    private final List<Route> mRoutes = new ArrayList<>();
    /** Accounts by e-mail (lower case), "guest:<device id>" or "<provider>:<token>". */
    private final Map<String, JsonObject> mAccounts = new HashMap<>();
    /** Session token to user id. */
    private final Map<String, String> mSessions = new HashMap<>();
    /** User id to like item type to the ids the user likes. */
    private final Map<String, Map<String, Set<String>>> mLikes = new HashMap<>();
    private final byte[] mVoteKey = new byte[32];
    private int mNextUserId = 1000;
    /** False while the API is switched off (admin/up/false): every other call answers 503. */
    private volatile boolean mUp = true;

    private interface Handler {
        Object handle(Request request) throws ApiError;
    }

    private record Route(String method, Pattern path, Handler handler) {
    }

    private static final class ApiError extends Exception {
        final int status;

        ApiError(int status, String details) {
            super(details);
            this.status = status;
        }
    }

    private final class Request {
        final HttpExchange exchange;
        final Matcher path;
        final JsonObject body;
        final Map<String, String> query = new HashMap<>();

        Request(HttpExchange exchange, Matcher path) throws IOException {
            this.exchange = exchange;
            this.path = path;
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                String[] nameAndValue = pair.split("=", 2);
                query.put(nameAndValue[0], nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8) : "");
            }
            JsonObject json = null;
            try {
                json = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            } catch (RuntimeException e) {
                // Not a JSON object: the fields read are missing.
            }
            body = json != null ? json : new JsonObject();
        }

        String group(int index) {
            return path.group(index);
        }

        String field(String name) {
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
        }

        /** The user id of the session the app sends, or a 401. */
        String user() throws ApiError {
            String userId = mSessions.get(exchange.getRequestHeaders().getFirst("x-session-token"));
            if (userId == null) throw new ApiError(401, "Your session has ended. Please sign in again.");
            return userId;
        }
    }

    static void register(HttpServer server) throws IOException {
        AppServer app = new AppServer();
        server.createContext(API, app::api);
        server.createContext("/vote/getvotetoken", app::voteToken);
        server.createContext("/images/", app::image);
        server.createContext("/pages/", app::page);
        server.createContext("/site/", app::site);
    }

    private AppServer() throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("app-data.json")) {
            mData = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        new SecureRandom().nextBytes(mVoteKey);
        for (JsonElement user : mData.getAsJsonArray("users")) {
            mAccounts.put(user.getAsJsonObject().get("email").getAsString(), user.getAsJsonObject());
        }
        for (JsonElement social : mData.getAsJsonArray("social_accounts")) {
            JsonObject account = social.getAsJsonObject();
            mAccounts.put(account.get("provider").getAsString() + ":" + account.get("token").getAsString(), account);
        }

        route("POST", "auth/register", this::register);
        route("POST", "auth/email", this::signIn);
        route("POST", "user/forgotpassword", this::forgotPassword);
        route("POST", "auth/guest", this::guest);
        route("POST", "auth/fb", r -> social(r, socialAccount("fb", r.field("token")), "Facebook"));
        route("POST", "auth/tw", this::twitter);
        route("GET", "user/sessiontokens", this::sessionTokens);
        route("POST", "mobile/isVersionSupported", this::isVersionSupported);
        route("GET", "mobile/feed/(all|universe|usa|teen)", this::feed);
        route("GET", "mobile/feed/(photos|videos|news)/item/([^/]+)", this::feedItemById);
        route("GET", "mobile/feed/galleries/([^/]+)", this::gallery);
        route("GET", "feed/getmemberphotos/([^/]+)", r -> items(item -> isMembers(item, r.group(1), "photos"), this::galleryAsPhoto));
        route("GET", "mobile/feed/videos/([^/]+)", r -> items(item -> isMembers(item, r.group(1), "video"), this::feedItem));
        route("GET", "mobile/feed/social/([^/]+)", r -> items(item -> isMembers(item, r.group(1), "social"), this::feedItem));
        route("GET", "mobile/show/titleholders/(usa|teen|universe)", r -> contestants(c -> is(c, "pageant", r.group(1)) && c.get("title_holder").getAsBoolean()));
        route("GET", "mobile/show/contestants/(usa|teen|universe)", this::contestantsOfYear);
        route("GET", "mobile/show/contestant/([^/]+)", r -> contestant(find("contestants", r.group(1))));
        route("GET", "mobile/likes/all", this::likes);
        route("GET", "mobile/likes/like/([^/]+)/([^/]+)/([^/]+)", this::like);
        route("GET", "show/shows", r -> mData.get("live_shows"));
        route("GET", "show/events", r -> mData.get("events"));
        // test-only switches: the API down or up, a show live or not
        route("POST", "admin/up/(true|false)", r -> mUp = Boolean.parseBoolean(r.group(1)));
        route("POST", "admin/shows/([^/]+)/live_feed/([01])", r -> {
            find("live_shows", r.group(1)).addProperty("live_feed", r.group(2));
            return r.group(2);
        });
    }

    private void route(String method, String path, Handler handler) {
        mRoutes.add(new Route(method, Pattern.compile(path), handler));
    }

    // HTTP

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(API.length());
        int status = 200;
        JsonObject reply = new JsonObject();
        try {
            if (!mUp && !path.startsWith("admin/")) throw new ApiError(503, "The server is down for maintenance.");
            reply.add("success", GSON.toJsonTree(dispatch(exchange, path)));
        } catch (ApiError e) {
            status = e.status;
            reply.add("error", error(e));
        } catch (RuntimeException e) {
            status = 500;
            reply.add("error", error(new ApiError(status, String.valueOf(e))));
        }
        reply.addProperty("status", status);
        StandInServer.sendJson(exchange, status, withBase(exchange, reply.toString()));
    }

    private Object dispatch(HttpExchange exchange, String path) throws ApiError, IOException {
        for (Route route : mRoutes) {
            Matcher matcher = route.path().matcher(path);
            if (matcher.matches()) {
                if (!route.method().equals(exchange.getRequestMethod())) throw new ApiError(405, "Method not allowed.");
                return route.handler().handle(new Request(exchange, matcher));
            }
        }
        throw new ApiError(404, "Not found.");
    }

    private static JsonObject error(ApiError e) {
        JsonObject error = new JsonObject();
        error.addProperty("message", e.status == 400 ? "Bad request" : "Error " + e.status);
        JsonArray details = new JsonArray();
        details.add(e.getMessage());
        error.add("details", details);
        return error;
    }

    private static String withBase(HttpExchange exchange, String json) {
        return json.replace("{base}", "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/");
    }

    /** The vote-token service: its answer is not wrapped; its errors are. */
    private void voteToken(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        int status = 200;
        try {
            Request request = new Request(exchange, null);
            if (!exchange.getRequestMethod().equals("POST")) throw new ApiError(405, "Method not allowed.");
            if (request.field("device_id").isEmpty()) throw new ApiError(400, "Missing device id.");
            reply.addProperty("token", sign("device:" + request.field("device_id")));
        } catch (ApiError e) {
            status = e.status;
            reply.addProperty("status", status);
            reply.add("error", error(e));
        }
        StandInServer.sendJson(exchange, status, reply.toString());
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        try (InputStream in = name.matches("[a-z]+\\.png") ? AppServer.class.getResourceAsStream("images/" + name) : null) {
            if (in == null) StandInServer.send(exchange, 404, null, null);
            else StandInServer.send(exchange, 200, "image/png", in.readAllBytes());
        }
    }

    /** A plain page for an article or event link. */
    private void page(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().replaceAll("^/pages/|\\.html$", "");
        JsonObject item = findOrNull("feed", id);
        if (item == null) item = findOrNull("events", id);
        if (item == null) item = findOrNull("pages", id);
        if (item == null) {
            StandInServer.send(exchange, 404, null, null);
            return;
        }
        String title = item.has("title") ? item.get("title").getAsString() : item.get("event_title").getAsString();
        String text = item.has("description") ? item.get("description").getAsString() : item.get("date").getAsString();
        String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        StandInServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // Accounts

    private Object register(Request r) throws ApiError {
        String email = r.field("email").toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "Please enter a valid e-mail address.");
        if (r.field("password").length() < 6) throw new ApiError(400, "The password must have at least 6 characters.");
        if (mAccounts.containsKey(email)) throw new ApiError(400, "This e-mail address is already registered.");
        JsonObject account = new JsonObject();
        account.addProperty("id", "u" + mNextUserId++);
        account.addProperty("email", email);
        account.addProperty("password", r.field("password"));
        mAccounts.put(email, account);
        return session(account, "id", "email");
    }

    private Object signIn(Request r) throws ApiError {
        JsonObject account = mAccounts.get(r.field("email").toLowerCase());
        if (account == null || !is(account, "password", r.field("password"))) throw new ApiError(400, "Wrong e-mail address or password.");
        return session(account, "id", "email");
    }

    private Object forgotPassword(Request r) throws ApiError {
        String email = r.field("email").toLowerCase();
        if (!mAccounts.containsKey(email)) throw new ApiError(400, "There is no account with this e-mail address.");
        return "We sent a link to reset your password to " + email + ".";
    }

    private Object guest(Request r) throws ApiError {
        String deviceId = r.field("id");
        if (deviceId.isEmpty()) throw new ApiError(400, "Missing device id.");
        JsonObject account = mAccounts.computeIfAbsent("guest:" + deviceId, key -> {
            JsonObject guest = new JsonObject();
            guest.addProperty("id", "guest" + mNextUserId++);
            return guest;
        });
        return session(account, "id");
    }

    private Object twitter(Request r) throws ApiError {
        JsonObject account = socialAccount("tw", r.field("token"));
        return social(r, account != null && is(account, "token_secret", r.field("token_secret")) ? account : null, "Twitter");
    }

    /**
     * The account of a Facebook ("fb") or Twitter ("tw") token. The sign-in stand-ins' tokens ("fb-<account>",
     * "tw-<account>" with the secret "tws-<account>") get an account at their first sign-in, with the profile
     * of the provider's seeded account.
     */
    private JsonObject socialAccount(String provider, String token) {
        if (token.startsWith(provider + "-") && !mAccounts.containsKey(provider + ":" + token)) {
            for (JsonElement seeded : mData.getAsJsonArray("social_accounts")) {
                if (!is(seeded.getAsJsonObject(), "provider", provider)) continue;
                JsonObject account = seeded.getAsJsonObject().deepCopy();
                account.addProperty("id", provider + mNextUserId++);
                account.addProperty("token", token);
                account.addProperty("token_secret", "tws-" + token.substring(provider.length() + 1));
                mAccounts.put(provider + ":" + token, account);
                break;
            }
        }
        return mAccounts.get(provider + ":" + token);
    }

    private Object social(Request r, JsonObject account, String provider) throws ApiError {
        if (account == null) throw new ApiError(400, provider + " sign-in failed. Please try again.");
        return session(account, "id", "email", "display_name", "first_name", "last_name", "gender", "picture", "profile_image");
    }

    /** A new session of the account: its token, with the account's given fields. */
    private JsonObject session(JsonObject account, String... fields) {
        JsonObject reply = new JsonObject();
        String token = UUID.randomUUID().toString();
        mSessions.put(token, account.get("id").getAsString());
        reply.addProperty("token", token);
        for (String field : fields) {
            if (account.has(field)) reply.add(field, account.get(field));
        }
        return reply;
    }

    private Object sessionTokens(Request r) throws ApiError {
        String userId = r.user();
        JsonObject tokens = new JsonObject();
        tokens.addProperty("vote_token", sign("user:" + userId));
        tokens.addProperty("game_token", sign("game:" + userId));
        return tokens;
    }

    /** A JSON web token for the subject, signed with this server's key (HS256). */
    private String sign(String subject) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", subject);
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        String unsigned = base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return unsigned + "." + signature(unsigned);
    }

    private String signature(String unsigned) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(mVoteKey, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The subject of a token this server signed, or null. */
    private String subjectOf(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3 || !signature(parts[0] + "." + parts[1]).equals(parts[2])) return null;
        String claims = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
        return GSON.fromJson(claims, JsonObject.class).get("sub").getAsString();
    }

    /** The web pages the app opens at fixed addresses: voting (with a token this server signed), games (for the user of
     * the ProfileID header), the sticker store and the app's store page. */
    private void site(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring("/site/".length());
        String query = exchange.getRequestURI().getQuery() == null ? "" : exchange.getRequestURI().getQuery();
        String text = page + " " + query;
        if (page.equals("vote")) {
            Matcher key = Pattern.compile("user-key=([^&]+)").matcher(query);
            String subject = key.find() ? subjectOf(key.group(1)) : null;
            if (subject == null) {
                StandInServer.send(exchange, 401, null, null);
                return;
            }
            text = "Voting as " + subject;
        } else if (page.equals("games")) {
            text = "Games for " + exchange.getRequestHeaders().getFirst("ProfileID");
        }
        StandInServer.send(exchange, 200, "text/html; charset=utf-8",
                ("<html><body><h1>" + text + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private Object isVersionSupported(Request r) throws ApiError {
        JsonElement minimum = mData.getAsJsonObject("min_version").get(r.field("platform"));
        if (minimum == null) throw new ApiError(400, "Unknown platform.");
        JsonObject reply = new JsonObject();
        reply.addProperty("isSupported", r.body.has("version") && r.body.get("version").getAsInt() >= minimum.getAsInt());
        return reply;
    }

    // Content

    private Object feed(Request r) throws ApiError {
        int count;
        int offset;
        try {
            count = Integer.parseInt(r.query.getOrDefault("count", "35"));
            offset = Integer.parseInt(r.query.getOrDefault("offset", "0"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Count and offset must be numbers.");
        }
        if (count < 0 || offset < 0) throw new ApiError(400, "Count and offset must not be negative.");
        String pageant = r.group(1);
        List<JsonObject> items = items(item -> !is(item, "type", "social") && (pageant.equals("all") || is(item, "pageant", pageant)), this::feedItem);
        items.sort(Comparator.comparing((JsonObject item) -> item.get("created_date").getAsString()).reversed());
        return items.subList(Math.min(offset, items.size()), Math.min(offset + count, items.size()));
    }

    private Object feedItemById(Request r) throws ApiError {
        JsonObject item = find("feed", r.group(2));
        if (!is(item, "type", Map.of("photos", "photos", "videos", "video", "news", "news").get(r.group(1)))) {
            throw new ApiError(404, "No such " + r.group(1) + " item.");
        }
        return List.of(feedItem(item));
    }

    /** A gallery by its post id; a contestant's post id gives the photos of all the contestant's galleries. */
    private Object gallery(Request r) throws ApiError {
        JsonObject contestant = findOrNull("contestants", r.group(1));
        List<JsonObject> galleries = contestant != null
                ? items(item -> isMembers(item, r.group(1), "photos"), item -> item) : List.of(find("feed", r.group(1)));
        if (galleries.isEmpty() || !is(galleries.get(0), "type", "photos")) throw new ApiError(404, "No such gallery.");
        JsonObject reply = new JsonObject();
        reply.add("name", contestant != null ? contestant.get("display_name") : galleries.get(0).get("title"));
        JsonArray photos = new JsonArray();
        for (JsonObject gallery : galleries) {
            for (JsonElement photo : gallery.getAsJsonArray("photos")) {
                photos.add(photo(photo.getAsJsonObject(), gallery));
            }
        }
        reply.add("photos", photos);
        return reply;
    }

    private Object contestantsOfYear(Request r) throws ApiError {
        String pageant = r.group(1);
        int year = contestants(c -> is(c, "pageant", pageant)).stream().mapToInt(c -> c.get("year").getAsInt()).max().orElse(0);
        try {
            if (r.query.containsKey("year")) year = Integer.parseInt(r.query.get("year"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "The year must be a number.");
        }
        int selectedYear = year;
        return contestants(c -> is(c, "pageant", pageant) && c.get("year").getAsInt() == selectedYear);
    }

    private Object likes(Request r) throws ApiError {
        Map<String, Set<String>> liked = likesOf(r.user());
        JsonObject reply = new JsonObject();
        reply.add("video", GSON.toJsonTree(items(item -> isLiked(liked, "video", item), this::feedItem)));
        reply.add("articles", GSON.toJsonTree(items(item -> isLiked(liked, "news", item), this::feedItem)));
        reply.add("galleries", GSON.toJsonTree(items(item -> isLiked(liked, "gallery", item), this::feedItem)));
        reply.add("contestants", GSON.toJsonTree(contestants(c -> liked.getOrDefault("contestant", Set.of()).contains(c.get("id").getAsString()))));
        JsonArray photos = new JsonArray();
        for (String photoId : liked.getOrDefault("photo", Set.of())) {
            JsonObject[] galleryAndPhoto = findPhoto(photoId);
            photos.add(photo(galleryAndPhoto[1], galleryAndPhoto[0]));
        }
        reply.add("photo", photos);
        return reply;
    }

    private Object like(Request r) throws ApiError {
        String userId = r.user();
        String id = r.group(1);
        String type = r.group(2);
        if (type.equals("photo")) {
            findPhoto(id);
        } else if (type.equals("contestant")) {
            find("contestants", id);
        } else if (!LIKE_TYPES.containsKey(type) || !is(find("feed", id), "type", LIKE_TYPES.get(type))) {
            throw new ApiError(404, "No such " + type + " item.");
        }
        Set<String> liked = likesOf(userId).computeIfAbsent(type, key -> new LinkedHashSet<>());
        switch (r.group(3)) {
            case "like" -> liked.add(id);
            case "unlike" -> liked.remove(id);
            default -> throw new ApiError(400, "The action must be like or unlike.");
        }
        return new JsonArray();
    }

    private Map<String, Set<String>> likesOf(String userId) {
        return mLikes.computeIfAbsent(userId, key -> new HashMap<>());
    }

    private boolean isLiked(Map<String, Set<String>> liked, String likeType, JsonObject item) {
        return is(item, "type", LIKE_TYPES.get(likeType)) && liked.getOrDefault(likeType, Set.of()).contains(item.get("id").getAsString());
    }

    /** The item's seeded likes plus those of the users here. */
    private int likeCount(JsonObject item, String likeType) {
        String id = item.get("id").getAsString();
        int count = item.has("likes_counter") ? item.get("likes_counter").getAsInt() : 0;
        for (Map<String, Set<String>> liked : mLikes.values()) {
            if (liked.getOrDefault(likeType, Set.of()).contains(id)) count++;
        }
        return count;
    }

    // Items as the app reads them

    private JsonObject feedItem(JsonObject item) {
        JsonObject reply = item.deepCopy();
        reply.remove("pageant");
        reply.remove("member_id");
        reply.remove("photos");
        String type = item.get("type").getAsString();
        if (!reply.has("image_url")) reply.addProperty("image_url", "{base}images/" + (type.equals("social") ? "square.png" : "landscape.png"));
        if (!reply.has("img_width")) reply.addProperty("img_width", 800);
        if (!reply.has("img_height")) reply.addProperty("img_height", 600);
        for (Map.Entry<String, String> likeType : LIKE_TYPES.entrySet()) {
            if (likeType.getValue().equals(type)) reply.addProperty("likes_counter", likeCount(item, likeType.getKey()));
        }
        return reply;
    }

    private JsonObject photo(JsonObject photo, JsonObject gallery) {
        JsonObject reply = photo.deepCopy();
        int width = photo.get("img_width").getAsInt();
        int height = photo.get("img_height").getAsInt();
        reply.addProperty("image_url", "{base}images/" + (width > height ? "landscape" : width < height ? "portrait" : "square") + ".png");
        reply.add("gallery_id", gallery.get("id"));
        reply.addProperty("type", "photo");
        reply.addProperty("likes_counter", likeCount(photo, "photo"));
        return reply;
    }

    /** A contestant's gallery as the contestant's photos list gives it: one entry per gallery. */
    private JsonObject galleryAsPhoto(JsonObject gallery) {
        JsonObject reply = photo(gallery.getAsJsonArray("photos").get(0).getAsJsonObject(), gallery);
        reply.add("id", gallery.get("id"));
        reply.add("name", gallery.get("title"));
        reply.add("description", gallery.get("description"));
        reply.addProperty("type", "gallery");
        reply.addProperty("likes_counter", likeCount(gallery, "gallery"));
        return reply;
    }

    private JsonObject contestant(JsonObject contestant) {
        JsonObject reply = contestant.deepCopy();
        reply.addProperty("super_region_id", SUPER_REGIONS.get(reply.remove("pageant").getAsString()));
        reply.addProperty("thumbnail_image", "{base}images/portrait.png");
        reply.addProperty("profile_banner_mobile", "{base}images/landscape.png");
        reply.addProperty("likes_counter", likeCount(contestant, "contestant"));
        return reply;
    }

    private List<JsonObject> contestants(Predicate<JsonObject> filter) {
        List<JsonObject> contestants = new ArrayList<>();
        for (JsonElement contestant : mData.getAsJsonArray("contestants")) {
            if (filter.test(contestant.getAsJsonObject())) contestants.add(contestant(contestant.getAsJsonObject()));
        }
        return contestants;
    }

    private interface Converter {
        JsonObject convert(JsonObject item);
    }

    private List<JsonObject> items(Predicate<JsonObject> filter, Converter converter) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : mData.getAsJsonArray("feed")) {
            if (filter.test(item.getAsJsonObject())) items.add(converter.convert(item.getAsJsonObject()));
        }
        return items;
    }

    private static boolean isMembers(JsonObject item, String memberId, String type) {
        return is(item, "type", type) && is(item, "member_id", memberId);
    }

    private static boolean is(JsonObject item, String field, String value) {
        return item.has(field) && item.get(field).getAsString().equals(value);
    }

    private JsonObject findOrNull(String list, String id) {
        for (JsonElement item : mData.getAsJsonArray(list)) {
            if (is(item.getAsJsonObject(), "id", id)) return item.getAsJsonObject();
        }
        return null;
    }

    private JsonObject find(String list, String id) throws ApiError {
        JsonObject item = findOrNull(list, id);
        if (item == null) throw new ApiError(404, "No such item: " + id + ".");
        return item;
    }

    /** The gallery and the photo with this id. */
    private JsonObject[] findPhoto(String photoId) throws ApiError {
        for (JsonObject gallery : items(item -> is(item, "type", "photos"), item -> item)) {
            for (JsonElement photo : gallery.getAsJsonArray("photos")) {
                if (is(photo.getAsJsonObject(), "id", photoId)) return new JsonObject[]{gallery, photo.getAsJsonObject()};
            }
        }
        throw new ApiError(404, "No such photo: " + photoId + ".");
    }
}
