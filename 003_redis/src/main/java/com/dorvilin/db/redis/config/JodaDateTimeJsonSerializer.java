/*
 * Jackson serializer that writes a DateTime as the string from its toString, which
 * JodaDateTimeJsonDeserializer reads back with DateTime.parse, so the instant and offset survive a
 * round trip.
 */
package com.dorvilin.db.redis.config;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.joda.time.DateTime;

/**
 * joda DateTime 序列化为 ISO8601 字符串 (含毫秒及时区偏移)
 */
public class JodaDateTimeJsonSerializer extends JsonSerializer<DateTime> {

    @Override
    public void serialize(DateTime dateTime, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeString(dateTime.toString());
    }
}
