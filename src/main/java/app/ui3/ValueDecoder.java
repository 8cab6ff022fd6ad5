/*
 * Contract for reading the elements of a structure during deserialization, one call per element,
 * addressed by descriptor and index. It covers typed reads for primitives and strings, nested
 * values read through a KSerializer, a collection size query, the end-of-structure call and access
 * to the serializers module.
 */
package app.ui3;

import common.MapUtils;

import descriptors.InlineDescriptor;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;

public interface ValueDecoder {
    /**
     * Returns a Decoder for reading the inline element at the given index as a single value.
     */
    Decoder decodeInlineElement(InlineDescriptor inlineDescriptor, int i);

    boolean decodeBooleanElement(SerialDescriptor serialDescriptor, int i);

    byte decodeByteElement(InlineDescriptor inlineDescriptor, int i);

    char decodeCharElement(InlineDescriptor inlineDescriptor, int i);

    int decodeCollectionSize(SerialDescriptor serialDescriptor);

    double decodeDoubleElement(SerialDescriptor serialDescriptor, int i);

    /**
     * Called once the structure's elements have been read.
     */
    void endStructure(SerialDescriptor serialDescriptor);

    float decodeFloatElement(SerialDescriptor serialDescriptor, int i);

    int decodeIntElement(SerialDescriptor serialDescriptor, int i);

    long decodeLongElement(SerialDescriptor serialDescriptor, int i);

    /**
     * The Object argument is the element's previous value, passed alongside the serializer; this
     * variant allows a null result.
     */
    Object decodeNullableSerializableElement(SerialDescriptor serialDescriptor, int i, KSerializer kSerializer, Object obj);

    Object decodeSerializableElement(SerialDescriptor serialDescriptor, int i, KSerializer kSerializer, Object obj);

    short decodeShortElement(InlineDescriptor inlineDescriptor, int i);

    String decodeStringElement(SerialDescriptor serialDescriptor, int i);

    MapUtils serializersModule();
}
