/*
 * Test helpers that read and write declared fields through reflection and compare byte arrays
 * against hex strings. getFieldObject finds a field on the object's runtime class and fails the
 * test if it is absent. setField and getField use it, force access, do the operation, then restore
 * the earlier accessibility flag. assertBytes decodes the expected hex with strToByteArray and, on
 * mismatch, encodes the actual bytes with byteArrayToString for the message.
 */
package com.brarivo.lib.common.struct;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Assert;

/**
 * Utility class for unit test.
 *
 */
@SuppressWarnings("javadoc")
public class TestUtil {

    public static Field getFieldObject(Object object, String fieldName) {
        Exception x = null;
        Field fieldObj = null;
        try {
            Class<?> klass = object.getClass();
            // getDeclaredField searches only the runtime class itself, so a field inherited from a
            // superclass fails the assertion below.
            fieldObj = klass.getDeclaredField(fieldName);
        } catch (Exception e) {
            x = e;
        }
        Assert.assertNotNull(fieldObj);
        Assert.assertNull(x);

        return fieldObj;
    }

    public static void setField(Object object, String fieldName, Object value) {
        Exception x = null;
        Field fieldObj = getFieldObject(object, fieldName);
        // Kept so the accessibility flag can be put back once the value is written.
        boolean orgAccessible = fieldObj.isAccessible();

        try {
            fieldObj.setAccessible(true);
        } catch (Exception e) {
            x = e;
        }
        Assert.assertNull(x);

        try {
            fieldObj.set(object, value);
        } catch (Exception e) {
            x = e;
        }

        // The flag is restored even when set failed; that failure is asserted only afterwards.
        try {
            fieldObj.setAccessible(orgAccessible);
        } catch (Exception e) {
            // ignored.
        }

        Assert.assertNull(x);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getField(Object object, String fieldName) {
        Exception x = null;
        Field fieldObj = getFieldObject(object, fieldName);
        boolean orgAccessible = fieldObj.isAccessible();

        try {
            fieldObj.setAccessible(true);
        } catch (Exception e) {
            x = e;
        }
        Assert.assertNull(x);

        Object value = null;
        try {
            value = fieldObj.get(object);
        } catch (Exception e) {
            x = e;
        }
        Assert.assertNull(x);

        try {
            fieldObj.setAccessible(orgAccessible);
        } catch (Exception e) {
            // ignored.
        }
        return (T) value;
    }

    public static void assertBytes(String expectBytesStr, byte[] actualBytes) {
        byte[] expectBytes = strToByteArray(expectBytesStr);
        if (!Arrays.equals(expectBytes, actualBytes)) {
            String actualBytesStr = byteArrayToString(actualBytes);
            String message = String.format("Expect bytes <%s> but <%s>", expectBytesStr, actualBytesStr);
            throw new AssertionError(message);
        }
    }

    public static byte[] strToByteArray(String str) {
        // Each byte needs exactly two hex digits, so an odd length fails the test.
        if (str.length() % 2 != 0) {
            Assert.fail("Invalid hash string: " + str);
            return new byte[0];
        }
        int size = str.length() / 2;
        byte[] result = new byte[size];
        for (int i = 0; i < size; i++) {
            int index = i * 2;
            // For "0aff", "0a" parses to 10 and "ff" to 255, which becomes -1 as a byte.
            result[i] = (byte) (0xFF & Integer.parseInt(str.substring(index, index + 2), 16));
        }
        return result;
    }

    public static String byteArrayToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Formatting a byte with %02x gives its unsigned two-digit lowercase form, so -1
            // becomes "ff" and 10 becomes "0a".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
