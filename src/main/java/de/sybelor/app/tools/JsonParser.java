package de.sybelor.app.tools;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.sybelor.app.backend.response.BaseResponse;
import de.sybelor.app.backend.response.Conversation;
import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.data.SearchParameters;
import de.sybelor.app.data.UserConf;

/**
 * The app's Gson instances and the parsing of backend responses, whose result sits under "r".
 * Enums are read by constant name and dates as ISO 8601 (e.g. "2015-06-29T14:24:00Z").
 */
public class JsonParser {

    private static final Gson defaultGson = new Gson();

    /**
     * Writes null fields too, so a cleared search filter reaches the server.
     */
    private static final Gson alternateGson = new GsonBuilder().serializeNulls().create();

    /**
     * Writes field names in lower case with underscores, e.g. "bodyType" as "body_type".
     */
    private static final Gson lowerCaseGson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private static final com.google.gson.JsonParser jsonParser = new com.google.gson.JsonParser();

    public static Gson getDefaultGson() {
        return defaultGson;
    }

    public static Gson getAlternateGson() {
        return alternateGson;
    }

    public static Gson getLowerCaseGson() {
        return lowerCaseGson;
    }

    public static com.google.gson.JsonParser getJsonParser() {
        return jsonParser;
    }

    /**
     * Returns the "r" member of the response, or null when the response has none.
     */
    public static JsonElement parseResponse(String response) {
        return parseJsonObject(response).get("r");
    }

    public static JsonObject parseJsonObject(String response) {
        return jsonParser.parse(response).getAsJsonObject();
    }

    public static BaseResponse parseBaseResponse(String json) {
        return defaultGson.fromJson(json, BaseResponse.class);
    }

    public static Conversation parseConversation(JsonObject json) {
        return defaultGson.fromJson(json, Conversation.class);
    }

    /**
     * Reads the profile from the "r" member of the whole response.
     */
    public static UserProfile parseUserProfile(String response) {
        return defaultGson.fromJson(parseResponse(response), UserProfile.class);
    }

    public static SearchParameters parseSearchParameters(String json) {
        return alternateGson.fromJson(json, SearchParameters.class);
    }

    public static UserConf parseUserConf(String json) {
        return defaultGson.fromJson(json, UserConf.class);
    }

    public static UserConf parseUserConfObject(JsonObject json) {
        return defaultGson.fromJson(json, UserConf.class);
    }

    public static String toJson(UserConf conf) {
        return defaultGson.toJson(conf);
    }
}
