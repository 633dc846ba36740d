/*
 * Static helpers for JSON and dates. Every Gson built here uses the same setup: dates use the
 * pattern yyyy-MM-dd HH:mm:ss:SSS, only @Expose fields are handled, and AutoParcel types go
 * through their adapter factory, so text written by toJson reads back with fromJson. The date
 * helpers use that pattern, a seconds-only one, or epoch milliseconds, and they return null or an
 * empty string instead of throwing. The rest turns bytes into hex or ints and hashes message parts
 * into an id.
 */
package pl.prirelia.messenger.utils;

import auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import org.jivesoftware.smack.util.SHA1;

public class BeanCreator {

    public static Gson getGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        gsonBuilder.registerTypeAdapterFactory(new AutoParcelGsonTypeAdapterFactory());
        return gsonBuilder.create();
    }
    public static <T> T fromJson(String jsonString, Class<T> classOf) throws JsonSyntaxException {

        GsonBuilder jsonBuilder = new GsonBuilder();
        jsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        jsonBuilder.excludeFieldsWithoutExposeAnnotation();
        jsonBuilder.registerTypeAdapterFactory(new AutoParcelGsonTypeAdapterFactory());
        Gson gson = jsonBuilder.create();
        // Malformed text throws JsonSyntaxException, while a null or empty string gives null.
        return gson.fromJson(jsonString, classOf);
    }

    public static <T> String toJson(T object) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(new AutoParcelGsonTypeAdapterFactory());
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        builder.excludeFieldsWithoutExposeAnnotation();

        Gson gson = builder.create();
        return gson.toJson(object);
    }
    /**
     * Parses in the device's default time zone, with the milliseconds after a colon. Null input or
     * text that doesn't match gives null after the stack trace is printed.
     */
    public static Date stringToDate(String dateString) {
        if (dateString != null) {
            try {
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
                return sd.parse(dateString);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * The text is milliseconds since the epoch, so "1000" gives one second past it. Null or
     * non-numeric text gives null.
     */
    public static Date timestampToDate(String timestampString) {
        if (timestampString != null) {
            try {
                long ms = Long.parseLong(timestampString);
                return new Date(ms);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Returns an empty string, not null, for a null date, and formats in the default time zone.
     */
    public static String dateToString(Date date) {
        String dateString = "";
        if (date != null) {
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            dateString = simpleDateFormat.format(date);
        }
        return dateString;
    }
    /**
     * Stops at seconds, so its output can't be read by stringToDate, which needs the millisecond
     * part and returns null for it.
     */
    public static String dateToStringSeconds(Date date) {
        String dateString = "";
        if (date != null) {
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateString = simpleDateFormat.format(date);
        }
        return dateString;
    }

    public static String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder(a.length * 2);
        for (byte b : a)
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
    public static int[] signedToUnsigned(final byte[] bytes) {
        final int[] readableBytes = new int[bytes.length];
        for (int i  =0;i < bytes.length; i++) {
            // negative bytes map to 0xff minus their unsigned value, non-negative ones to 0
            readableBytes[i] = 0 > bytes[i] ? (byte) (0xff - (bytes[i] & 0xff)) : 0;
        }
        return readableBytes;
    }
    public static String createMessageId(String destination,String servicename,String servicetype,String payload){
        // The same four values always give the same 40-character hex id, and a null part joins as
        // the text "null".
        String text=destination+":"+servicename+":"+servicetype+":"+payload;
        return new String(SHA1.hex(text));

    }

    public static LinkedHashMap<String,String> getMapFromJsonString(String jsonString){
        // The anonymous TypeToken subclass keeps the generic type that erasure would drop, so Gson
        // fills a LinkedHashMap that keeps the JSON's key order.
        Type type = new TypeToken<LinkedHashMap<String, String>>(){}.getType();
        return getGson().fromJson(jsonString, type);
    }


    public static ArrayList<LinkedHashMap<String,String>> getArrayFromJsonString(String jsonString){
        // Same for a JSON array of objects, where each element becomes its own ordered map.
        Type type = new TypeToken<ArrayList<LinkedHashMap<String,String>>>(){}.getType();
        return getGson().fromJson(jsonString, type);
    }
}
