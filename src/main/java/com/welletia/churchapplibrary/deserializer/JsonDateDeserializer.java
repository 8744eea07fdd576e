/*
 * Gson adapter that turns a JSON string into a ZonedDateTime with ThreeTenBP's ISO parser. A
 * malformed value throws DateTimeParseException, which propagates out of Gson's parse.
 */
package com.welletia.churchapplibrary.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import org.threeten.bp.ZonedDateTime;

/**
 * Reads ISO-8601 date-times with an offset or Z, e.g. 2024-05-01T10:00:00-05:00
 */
public class JsonDateDeserializer implements JsonDeserializer<ZonedDateTime> {

    @Override
    public ZonedDateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return ZonedDateTime.parse(json.getAsString());
    }
}
