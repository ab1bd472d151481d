package com.brarivo.app.bmsanalysis.util;

import com.brarivo.lib.common.io.Archive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Static utility class
 */
public class Util {
  /**
   * Indexed by a nibble value 0..15.
   */
  private static final char[] HEX_DIGITS_LC = {
      '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
  };

  private static final char[] HEX_DIGITS_UC = {
      '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',
  };

  /**
   * Return module (class file or jar file) root path
   * @param clazz class object
   * @return module file path, or empty path if the location can't be converted
   */
  public static Path getModulePath(final Class<?> clazz) {
    try {
      // Going through a URI decodes escapes such as "%20". The result is the jar file when loaded
      // from a jar, or the classes directory otherwise.
      return Paths.get(clazz.getProtectionDomain().getCodeSource().getLocation().toURI());
    } catch (URISyntaxException e) {
      // An empty path resolves to the working directory when made absolute.
      return Paths.get("");
    }
  }

  /**
   * Find first value of an enum from key
   *
   * @param <V> Value type
   * @param <E> Enum type
   * @param enums enum array
   * @param defaultEnum enum returned when none matches
   * @param target target value
   * @param getter "target" matching method("enum instance" -&gt; value)
   * @return Enum value, or defaultEnum if none
   */
  public static <V, E extends Enum<E>> E findFirstEnumFromValue(final E[] enums, final E defaultEnum, final V target,
                                                                final Function<E, V> getter) {
    for (var e : enums) {
      // Array order decides which enum wins when several share a value. The getter must not return
      // null.
      if (getter.apply(e).equals(target)) {
        return e;
      }
    }

    return defaultEnum;
  }

  /**
   * Find enum by enum instance name.
   *
   * @param <E> Enum type
   * @param enums Enum type array
   * @param name Name to find
   * @return Found enum, null if not found(can avoid exception)
   */
  public static <E extends Enum<E>> E findEnumByName(final E[] enums, final String name) {
    // A null name matches nothing and returns null.
    return Stream.of(enums).filter((var e) -> e.name().equals(name)).findFirst().orElse(null);
  }

  /**
   * Find enum by enum instance name.
   * If no enum found, return default
   * @param <E> Enum type
   * @param enums Enum type array
   * @param name Name to find
   * @param defaultEnum default enum instance
   * @return Found enum, specified "defaultEnum" if not found
   */
  public static <E extends Enum<E>> E findEnumByName(final E[] enums, final E defaultEnum, final String name) {
    return Stream.of(enums).filter((var e) -> e.name().equals(name)).findFirst().orElse(defaultEnum);
  }

  /**
   * Get enum from its name via "valueOf".
   * If the name is unknown or invalid(null), return default
   * @param <E> Enum type
   * @param name Name to find
   * @param defaultEnum default enum instance
   * @param valueOf enum's valueOf method
   * @return Found enum, specified "defaultEnum" if not found
   */
  public static <E extends Enum<E>> E enumFromName(final String name, final E defaultEnum,
                                                   final Function<String, E> valueOf) {
    // Enum valueOf throws IllegalArgumentException for an unknown name and NullPointerException
    // for null; both map to defaultEnum.
    try {
      return valueOf.apply(name);
    } catch (IllegalArgumentException | NullPointerException e) {
      return defaultEnum;
    }
  }

  /**
   * Create instance use specified creator.<br>
   * This method creates a new instance only when current instance is null.
   *
   * @param <T> Instance type
   * @param currentInstance Current instance to check
   * @param creator Instance creator
   * @return If currentInstance is null, create new instance and return it, or return specifed currentInstance.
   */
  public static <T> T getSingleInstance(final T currentInstance, final Supplier<T> creator) {
    // The creator is called only when currentInstance is null. There is no locking, so concurrent
    // callers may each create an instance.
    return (currentInstance == null) ? creator.get() : currentInstance;
  }

  /**
   * Return file extension without "."<br>
   * If there is no "." return empty, if it ends with "." return empty
   * @param fileName file name(or relative file path)
   * @return lower-case file extension(Examples, "DAT" --&gt; "dat", "LT.M" --&gt; "m")
   */
  public static String getFileExtension(final String fileName) {
    final int dotPos = fileName.lastIndexOf('.');
    // Only the last dot counts. For example, "a.tar.gz" gives "gz", "name." gives "" and ".bms"
    // gives "bms".
    String extension = (dotPos == -1) ? "" : fileName.substring(dotPos + 1).toLowerCase();
    return extension;
  }

  /**
   * Replace the extension of file name
   *
   * @param fileName file name(relative or absolute)
   * @param extension new extension(without ".")
   * @return new file name, like "ABC.txt" --&gt; "ABC.dat" (extension=dat), or extension appended if none
   */
  public static String replaceFileExtension(final String fileName, final String extension) {
    final int dotPos = fileName.lastIndexOf('.');
    if (dotPos == -1) {
      // Only the part after the last dot is replaced. For example, "a.tar.gz" with "bz2" gives
      // "a.tar.bz2", and "ABC" gives "ABC.dat".
      return String.format("%s.%s", fileName, extension);
    } else {
      return String.format("%s.%s", fileName.substring(0, dotPos), extension);
    }
  }

  /**
   * Insert a part at the end of file name, before its extension
   *
   * @param fileName file name
   * @param separator separator put before the part
   * @param part part to insert(its toString())
   * @return new file name, like "ABC.bms" --&gt; "ABC_part.bms" (separator=_), or part appended if no extension
   */
  public static String appendFileNamePart(final String fileName, final String separator, final Object part) {
    final int dotPos = fileName.lastIndexOf('.');
    if (dotPos == -1) {
      return String.format("%s%s%s", fileName, separator, part);
    } else {
      // substring(dotPos) keeps the dot. For example, "ABC.bms" with "_" and 2 gives "ABC_2.bms".
      return String.format("%s%s%s%s", fileName.substring(0, dotPos), separator, part, fileName.substring(dotPos));
    }
  }

  /**
   * Remove the double quotes surrounding a string(like a pasted file path)
   *
   * @param str string
   * @return string without surrounding quotes, or the string itself if it is not quoted
   */
  public static String removeQuote(final String str) {
    // The length check keeps a lone `"` from passing both tests and being cut to an invalid range.
    if (str.length() >= 2 && str.startsWith("\"") && str.endsWith("\"")) {
      return str.substring(1, str.length() - 1);
    }
    return str;
  }

  /**
   * Return the thread count for parallel processing
   *
   * @return available processors count, in 2..100
   */
  public static int getProcessorThreadCount() {
    // Clamped to 2..100. For example, 1 processor gives 2 and 128 gives 100.
    return Math.max(2, Math.min(100, Runtime.getRuntime().availableProcessors()));
  }

  /**
   * Close specified object's stream.<br>
   * However, ignore the IOException exception.
   *
   * @param obj Closing object
   */
  public static void closeIfNeeded(final Closeable obj) {
    if (obj == null) {
      return;
    }
    try {
      obj.close();
    } catch (IOException ignored) {
    }
  }

  /**
   * Add file extension to the file path if that does not exist
   *
   * @param orgFilePath original path
   * @param extension expected extension without "."
   * @return orgFilePath(if "file path + extension" format is already) or "orgFilePath.extension"
   */
  public static String addFileExtensionIfNeeded(final String orgFilePath, final String extension) {
    // Matching is case-insensitive. For example, "a.BMS" with "bms" is kept, while "a.bms.bak"
    // becomes "a.bms.bak.bms".
    final String patternStr = String.format("^.*\\.%s$", extension);
    final Pattern extPattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
    return extPattern.matcher(orgFilePath).matches() ? orgFilePath : String.format("%s.%s", orgFilePath, extension);
  }

  /**
   * Pick up only existing file name.<br>
   * Check "filePath" exists as the entry name of specified archive(based on archives data path), and if not,
   * check in order of "exts".
   *
   * @param archive Archive object
   * @param filePath Original file path data(based on archives data path)
   * @param exts Alternative extensions(sequential order)
   * @return Exists file name, or null if no one
   */
  public static String getActuallyExistsFileName(final Archive archive, final Path filePath,
                                                 final Collection<String> exts) {
    final String fileName = filePath.getFileName().toString();
    // Assume fileName is the file name of an entry
    if (archive.getEntry(filePath) != null) {
      return fileName;
    }

    // Check with alternative extensions
    final var remainExts = new LinkedHashSet<String>(exts);
    remainExts.remove(getFileExtension(fileName));
    final String filePathStr = filePath.toString();
    for (final var ext : remainExts) {
      String replacedFilePath = replaceFileExtension(filePathStr, ext);
      if (archive.getEntry(Path.of(replacedFilePath)) != null) {
        // Returns only the file name, the same as the first branch. The split is on
        // File.separatorChar because the string came from Path.toString.
        int sep = replacedFilePath.lastIndexOf(File.separatorChar);
        return (sep >= 0) ? replacedFilePath.substring(sep + 1) : replacedFilePath;
      }
    }

    return null;
  }

  /**
   * Find executable file in PATH environment
   * @param command command file name
   * @return null when not found
   */
  public static Path findExecutableInPath(final String command) {
    // PATH entries are searched in order, and the first executable hit wins.
    Path execPath = Stream.of(System.getenv("PATH").split(File.pathSeparator)).map(path -> Path.of(path, command))
        .filter(Files::isExecutable).filter(path -> Files.exists(path)).findFirst().orElse(null);
    return (execPath == null) ? null : execPath.toAbsolutePath();
  }

  /**
   * Convert byte array to hex string
   * @param array byte array
   * @param isUpperCase true:use upper case A,B,C,...,F, false:use lower case a,b,...,f
   * @return String object which has string representation of "array"
   */
  public static String byteArrayToString(byte[] array, boolean isUpperCase) {
    final char[] chs = isUpperCase ? HEX_DIGITS_UC : HEX_DIGITS_LC;
    StringBuilder sb = new StringBuilder(array.length * 2);
    for (byte b : array) {
      // A byte is sign-extended by >>, so both nibbles are masked. For example, (byte)0xA5 gives
      // "a5".
      sb.append(chs[(b >> 4) & 0xf]).append(chs[b & 0xf]);
    }

    return sb.toString();
  }

  /**
   * Compress string.<br>
   * On I/O error, return empty string.(on error, log and dialog to show error is not output)
   * @param src string to compress
   * @return compress and base64 encoded string, or empty string on error
   */
  public static String compressString(final String src) {
    // Empty input and an I/O error both give "", so callers cannot tell them apart.
    if (src.isEmpty()) {
      return "";
    }

    try {
      try (final var baos = new ByteArrayOutputStream(1024)) {
        try (final var gzos = new GZIPOutputStream(baos)) {
          gzos.write(src.getBytes(StandardCharsets.UTF_8));
          // finish() writes the gzip trailer. toByteArray must come after it, or the output would
          // be truncated.
          gzos.finish();
          return Base64.getEncoder().encodeToString(baos.toByteArray());
        }
      }
    } catch (IOException ex) {
      return "";
    }
  }

  /**
   * Decompress string.<br>
   * On I/O error(decompress fail), return empty string.(on error, log and dialog to show error is not output)<br>
   * In other words, it does not exclude the possibility that an empty string is returned on success.
   * @param src string to decompress(assume is result of compressString method)
   * @return decompressed string(can be empty string)
   */
  public static String decompressString(final String src) {
    if (src.isEmpty()) {
      return "";
    }

    try {
      // Invalid Base64 throws IllegalArgumentException, which is not an IOException and so
      // propagates instead of yielding "".
      try (var bais = new ByteArrayInputStream(Base64.getDecoder().decode(src))) {
        try (var gzis = new GZIPInputStream(bais)) {
          return new String(gzis.readAllBytes(), StandardCharsets.UTF_8);
        }
      }
    } catch (IOException ex) {
      return "";
    }
  }

  /**
   * Get method call wrapper instead of "if (obj != null)".
   * @param <O> Object type
   * @param <R> Return type
   * @param obj Target object
   * @param getter getter method
   * @return null if obj is null(No NullPointerException when null), "getter(obj)" if "obj" is not null
   */
  public static <O, R> R nonNullObjGet(final O obj, final Function<O, R> getter) {
    return nonNullObjGetOrElse(obj, null, getter);
  }

  /**
   * Get method call wrapper instead of "if (obj != null)".
   * @param <O> Object type
   * @param <R> Return type
   * @param obj Target object
   * @param instead value returned when "obj" is null
   * @param getter getter method
   * @return "instead" if obj is null, "getter(obj)" if "obj" is not null
   */
  public static <O, R> R nonNullObjGetOrElse(final O obj, final R instead, final Function<O, R> getter) {
    return (obj == null) ? instead : getter.apply(obj);
  }

  /**
   * Get field value via reflection(Unhide access)
   * @param <V> Type of field value
   * @param obj Field hold object
   * @param clazz Class type of "name"
   * @param name Field Name
   * @return Field value
   */
  public static <V> V getf(final Object obj, final Class<?> clazz, final String name) {
    Field f = null;
    try {
      f = getField(clazz, name);
      // Access is granted only for this call and revoked in the finally block. The unchecked cast
      // means a wrong V shows up as a ClassCastException at the caller.
      f.setAccessible(true);
      return (V)f.get(obj);
    } catch (Exception e) {
      throw new RuntimeException("%s: Failed to get field value".formatted(name), e);
    } finally {
      // f is null when the field lookup itself failed.
      if (Objects.nonNull(f)) {
        f.setAccessible(false);
      }
    }
  }

  /**
   * Set field value via reflection(Unhide access)
   * @param obj Field hold object
   * @param clazz Class type of "name"
   * @param name Field Name
   * @param value new value
   */
  public static void setf(final Object obj, final Class<?> clazz, final String name, final Object value) {
    Field f = null;
    try {
      f = getField(clazz, name);
      f.setAccessible(true);
      f.set(obj, value);
    } catch (Exception e) {
      throw new RuntimeException("%s: Failed to set field value".formatted(name), e);
    } finally {
      if (Objects.nonNull(f)) {
        f.setAccessible(false);
      }
    }
  }

  private static Field getField(final Class<?> clazz, final String name) {
    try {
      // Only fields declared directly in clazz are found, not inherited ones. A lookup failure is
      // rethrown unchecked.
      return clazz.getDeclaredField(name);
    } catch (Exception e) {
      throw new RuntimeException("%s: Failed to get field object".formatted(name), e);
    }
  }
}
