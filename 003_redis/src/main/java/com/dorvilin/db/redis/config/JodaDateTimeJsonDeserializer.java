/*
 * Jackson deserializer that reads the current token as text and hands it to DateTime.parse,
 * inverting JodaDateTimeJsonSerializer; text that is not ISO8601 makes parse throw
 * IllegalArgumentException.
 */
package com.dorvilin.db.redis.config;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import org.joda.time.DateTime;

/**
 * ISO8601 字符串反序列化为 joda DateTime
 */
public class JodaDateTimeJsonDeserializer extends JsonDeserializer<DateTime> {

    @Override
    public DateTime deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        return DateTime.parse(jsonParser.getValueAsString());
    }
}
