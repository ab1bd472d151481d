package com.brarivo.lib.common.struct;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 構造体定義ビルダークラスです
 *
 */
public class TypeBuilder {
	/**
	 * 構造体定義を作成します
	 * @param name 名称
	 * @param members メンバー
	 * @return 構造体定義
	 */
	public static DefStruct struct(String name, Member... members) {
		// A named definition returns a DefStruct, for use as a member inside another definition.
		return new DefStruct(name, members);
	}

	/**
	 * 構造体定義を作成します
	 * @param members メンバー
	 * @return 構造体定義
	 */
	public static Typedef struct(Member... members) {
		// The unnamed form builds a Typedef, which lays itself out and indexes every member when
		// it is constructed.
		return new Typedef(members);
	}

	/**
	 * 共用体定義を作成します
	 * @param name 名称
	 * @param members メンバー
	 * @return 構造体定義
	 */
	public static DefUnion union(String name, Member... members) {
		// A union takes the same member kinds as a struct.
		return new DefUnion(name, members);
	}

	/**
	 * bit定義を作成します
	 * @param name 名称
	 * @param members メンバー
	 * @return 構造体定義
	 */
	public static DefBit bit(String name, BitType... members) {
		// Only BitType members are accepted, which restricts the *_b factories to bit definitions.
		return new DefBit(name, members);
	}

	/**
	 * byte の値を作成します
	 * @param name 名称
	 * @return 値メンバー
	 */
	public static ByteValueType byte_t(String name) {
		return new ByteValueType(name);
	}

	/**
	 * byte の配列を作成します
	 * @param name 名称
	 * @param count 要素数
	 * @return 配列メンバー
	 */
	public static ByteArrayType byte_a(String name, int count) {
		// count is the element count, not the byte size.
		return new ByteArrayType(name, count);
	}

	/**
	 * bit 単位の byte 値を作成します。<br>
	 * このメンバーはbit定義にのみ使用できます
	 * @param name 名称
	 * @param bits ビット数
	 * @return bitメンバー
	 */
	public static ByteBitType byte_b(String name, int bits) {
		// bits is the width of this field inside the enclosing bit definition.
		return new ByteBitType(name, bits);
	}

	/**
	 * short の値を作成します
	 * @param name 名称
	 * @return 値メンバー
	 */
	public static ShortValueType short_t(String name) {
		return new ShortValueType(name);
	}

	/**
	 * short の配列を作成します
	 * @param name 名称
	 * @param count 要素数
	 * @return 配列メンバー
	 */
	public static ShortArrayType short_a(String name, int count) {
		return new ShortArrayType(name, count);
	}

	/**
	 * bit 単位の short 値を作成します。<br>
	 * このメンバーはbit定義にのみ使用できます
	 * @param name 名称
	 * @param bits ビット数
	 * @return bitメンバー
	 */
	public static ShortBitType short_b(String name, int bits) {
		return new ShortBitType(name, bits);
	}

	/**
	 * int の値を作成します
	 * @param name 名称
	 * @return 値メンバー
	 */
	public static IntValueType int_t(String name) {
		return new IntValueType(name);
	}

	/**
	 * int の配列を作成します
	 * @param name 名称
	 * @param count 要素数
	 * @return 配列メンバー
	 */
	public static IntArrayType int_a(String name, int count) {
		return new IntArrayType(name, count);
	}

	/**
	 * bit 単位の int 値を作成します。<br>
	 * このメンバーはbit定義にのみ使用できます
	 * @param name 名称
	 * @param bits ビット数
	 * @return bitメンバー
	 */
	public static IntBitType int_b(String name, int bits) {
		return new IntBitType(name, bits);
	}

	/**
	 * long の値を作成します
	 * @param name 名称
	 * @return 値メンバー
	 */
	public static LongValueType long_t(String name) {
		return new LongValueType(name);
	}

	/**
	 * long の配列を作成します
	 * @param name 名称
	 * @param count 要素数
	 * @return 配列メンバー
	 */
	public static LongArrayType long_a(String name, int count) {
		return new LongArrayType(name, count);
	}

	/**
	 * bit 単位の long 値を作成します。<br>
	 * このメンバーはbit定義にのみ使用できます
	 * @param name 名称
	 * @param bits ビット数
	 * @return bitメンバー
	 */
	public static LongBitType long_b(String name, int bits) {
		return new LongBitType(name, bits);
	}

	/**
	 * float の値を作成します
	 * @param name 名称
	 * @return 値メンバー
	 */
	public static FloatValueType float_t(String name) {
		return new FloatValueType(name);
	}

	/**
	 * float の配列を作成します
	 * @param name 名称
	 * @param count 要素数
	 * @return 配列メンバー
	 */
	public static FloatArrayType float_a(String name, int count) {
		return new FloatArrayType(name, count);
	}

	/**
	 * double の値を作成します
	 * @param name 名称
	 * @return 値メンバー
	 */
	public static DoubleValueType double_t(String name) {
		return new DoubleValueType(name);
	}

	/**
	 * double の配列を作成します
	 * @param name 名称
	 * @param count 要素数
	 * @return 配列メンバー
	 */
	public static DoubleArrayType double_a(String name, int count) {
		return new DoubleArrayType(name, count);
	}

	/**
	 * ヌル終端 ASCII文字列の配列を作成します
	 * @param name 名称
	 * @param count 要素数
	 * @return 配列メンバー
	 */
	public static CStringType cstr_t(String name, int count) {
		// The one-argument form defaults to US-ASCII; pass a charset for other encodings.
		return cstr_t(name, count, StandardCharsets.US_ASCII);
	}

	/**
	 * ヌル終端文字列の配列を作成します
	 * @param name 名称
	 * @param count 要素数
	 * @param charset 文字セット
	 * @return 配列メンバー
	 */
	public static CStringType cstr_t(String name, int count, Charset charset) {
		// count is the buffer length including room for the terminating null.
		return new CStringType(name, count, charset);
	}
}
