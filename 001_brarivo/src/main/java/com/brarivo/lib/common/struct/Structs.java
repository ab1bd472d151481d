package com.brarivo.lib.common.struct;

import static com.brarivo.lib.util.Assertion.assertArg;
import static com.brarivo.lib.util.Assertion.assertArgIndexRange;
import static com.brarivo.lib.util.Assertion.assertArgNotNull;

import java.util.Arrays;

/**
 * 構造体関数ユーティリティークラスです
 *
 */
public class Structs {
	/**
	 * ByteGetter は、 byte の値を取得します
	 *
	 * @param <S> 構造体の型
	 */
	@FunctionalInterface
	public static interface ByteGetter<S extends Struct> {
		/**
		 * 値を取得します
		 * @param struct 構造体
		 * @return byte の値
		 */
		byte get(S struct);
	}

	/**
	 * ShortGetter は、 short の値を取得します
	 *
	 * @param <S> 構造体の型
	 */
	@FunctionalInterface
	public static interface ShortGetter<S extends Struct> {
		/**
		 * 値を取得します
		 * @param struct 構造体
		 * @return short の値
		 */
		short get(S struct);
	}

	/**
	 * IntGetter は、 int の値を取得します
	 *
	 * @param <S> 構造体の型
	 */
	@FunctionalInterface
	public static interface IntGetter<S extends Struct> {
		/**
		 * 値を取得します
		 * @param struct 構造体
		 * @return int の値
		 */
		int get(S struct);
	}

	/**
	 * LongGetter は、 long の値を取得します
	 *
	 * @param <S> 構造体の型
	 */
	@FunctionalInterface
	public static interface LongGetter<S extends Struct> {
		/**
		 * 値を取得します
		 * @param struct 構造体
		 * @return long の値
		 */
		long get(S struct);
	}

	/**
	 * FloatGetter は、 float の値を取得します
	 *
	 * @param <S> 構造体の型
	 */
	@FunctionalInterface
	public static interface FloatGetter<S extends Struct> {
		/**
		 * 値を取得します
		 * @param struct 構造体
		 * @return float の値
		 */
		float get(S struct);
	}

	/**
	 * DoubleGetter は、 double の値を取得します
	 *
	 * @param <S> 構造体の型
	 */
	@FunctionalInterface
	public static interface DoubleGetter<S extends Struct> {
		/**
		 * 値を取得します
		 * @param struct 構造体
		 * @return double の値
		 */
		double get(S struct);
	}

	/**
	 * Comparator は、値の比較を行います
	 *
	 * @param <T> 値の型
	 * @param <S> 構造体の型
	 */
	@FunctionalInterface
	public static interface Comparator<T, S extends Struct> {
		/**
		 * 値を比較します
		 * @param value 値
		 * @param struct 構造体
		 * @return value > struct (>0,=0,<0) の値
		 */
		int compare(T value, S struct);
	}

	/**
	 * Utility holder for static functions only; it is never instantiated.
	 */
	private Structs() {}

	/**
	 * 構造体のポインターを作成します
	 * @param struct 構造体
	 * @param <T> 構造体の型
	 * @return {@code struct} と同じ位置を指すポインター
	 */
	public static <T extends Struct> Pointer<T> pointer(T struct) {
		// The pointer starts at the position struct currently has.
		return new Pointer<>(struct);
	}

	/**
	 * 構造体のポインターを作成します
	 * @param struct 構造体
	 * @param index 構造体配列の格納場所 (指定なしの場合は struct と同じインデックスを使用)
	 * @param <T> 構造体の型
	 * @return {@code struct} の {@code index} から始まるポインター
	 */
	public static <T extends Struct> Pointer<T> pointer(T struct, int index) {
		// Use this overload when the pointer must start at an element other than the one struct
		// currently points to.
		return new Pointer<>(struct, index);
	}

	/**
	 * 構造体のインデックスを設定します
	 * @param struct 構造体
	 * @param index 構造体のインデックス
	 * @param <T> 構造体の型
	 * @return {@code struct}
	 */
	public static <T extends StructArray> T ptr(T struct, int index) {
		// This moves the shared cursor of struct itself rather than a copy. Every search below
		// calls it, so after a search the array is left at the last element probed, which need not
		// be the index returned.
		struct.index(index);
		return struct;
	}

	/**
	 * 指定の値と一致する構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T extends StructArray> int bsearchEqualsByte(T array, byte value, ByteGetter<T> getter) {
		// The array must be sorted ascending by the getter's value. An empty array gives high =
		// -1, so the loop never runs and -1 is returned. With duplicates, any matching index may
		// come back, not necessarily the first.
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			// A negative result means value is smaller than the probed element, so the search
			// continues in the lower half.
			int com = Byte.compare(value, getter.get(ptr(array, mid)));
			if (com == 0) {
				return mid;
			}
			if (com < 0) {
				high = mid - 1;
			} else {
				low = mid + 1;
			}
			// Writing low + (high - low) / 2 keeps the midpoint from overflowing int on very large
			// counts.
			mid = low + (high - low) / 2;
		}
		return -1;
	}

	/**
	 * 指定の値と一致する構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T extends StructArray> int bsearchEqualsShort(T array, short value, ShortGetter<T> getter) {
		// Same contract as bsearchEqualsByte: ascending order by getter, and -1 when empty or
		// absent.
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			int com = Short.compare(value, getter.get(ptr(array, mid)));
			if (com == 0) {
				return mid;
			}
			if (com < 0) {
				high = mid - 1;
			} else {
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return -1;
	}

	/**
	 * 指定の値と一致する構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T extends StructArray> int bsearchEqualsInt(T array, int value, IntGetter<T> getter) {
		// Same contract as bsearchEqualsByte: ascending order by getter, and -1 when empty or
		// absent.
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			int com = Integer.compare(value, getter.get(ptr(array, mid)));
			if (com == 0) {
				return mid;
			}
			if (com < 0) {
				high = mid - 1;
			} else {
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return -1;
	}

	/**
	 * 指定の値と一致する構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T extends StructArray> int bsearchEqualsLong(T array, long value, LongGetter<T> getter) {
		// Same contract as bsearchEqualsByte: ascending order by getter, and -1 when empty or
		// absent.
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			int com = Long.compare(value, getter.get(ptr(array, mid)));
			if (com == 0) {
				return mid;
			}
			if (com < 0) {
				high = mid - 1;
			} else {
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return -1;
	}

	/**
	 * 指定の値と一致する構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T extends StructArray> int bsearchEqualsFloat(T array, float value, FloatGetter<T> getter) {
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			// Float.compare treats NaN as equal to NaN and larger than every other value, and
			// orders -0.0 below 0.0. That differs from the == used by findFirstOfFloat.
			int com = Float.compare(value, getter.get(ptr(array, mid)));
			if (com == 0) {
				return mid;
			}
			if (com < 0) {
				high = mid - 1;
			} else {
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return -1;
	}

	/**
	 * 指定の値と一致する構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T extends StructArray> int bsearchEqualsDouble(T array, double value, DoubleGetter<T> getter) {
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			// Double.compare orders NaN and -0.0 the same way as Float.compare does.
			int com = Double.compare(value, getter.get(ptr(array, mid)));
			if (com == 0) {
				return mid;
			}
			if (com < 0) {
				high = mid - 1;
			} else {
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return -1;
	}

	/**
	 * 指定の値と一致する構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param comparator 比較
	 * @param <T> 値の型
	 * @param <S> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T, S extends StructArray> int bsearchEquals(S array, T value, Comparator<T, S> comparator) {
		// Only this generic variant rejects a null value; bsearchFloor and bsearchCeil pass null
		// straight to the comparator.
		assertArgNotNull(value, "v");
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			// The comparator must report value versus element consistently with the array's
			// ascending order.
			int com = comparator.compare(value, ptr(array, mid));
			if (com == 0) {
				return mid;
			}
			if (com < 0) {
				high = mid - 1;
			} else {
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return -1;
	}

	/**
	 * 指定の値以上の最小の値を持つ構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (未該当の場合は-1)
	 */
	public static <T extends StructArray> int bsearchFloorByte(T array, byte value, ByteGetter<T> getter) {
		// This stays -1 unless some element is greater than or equal to value.
		int floor = -1;
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			int com = Byte.compare(value, getter.get(ptr(array, mid)));
			if (com == 0) {
				floor = mid;
				break;
			}
			if (com < 0) {
				// The probed element is larger than value, so it is the best candidate so far; the
				// search keeps looking left for a smaller one. Example: for values [10, 20, 30]
				// and value 25, index 2 is returned; for value 35, -1 is returned.
				floor = mid;
				high = mid - 1;
			} else {
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return floor;
	}

	/**
	 * 指定の値以上の最小の値を持つ構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (未該当の場合は-1)
	 */
	public static <T extends StructArray> int bsearchFloorShort(T array, short value, ShortGetter<T> getter) {
		// Same result as bsearchFloorByte: the smallest element that is greater than or equal to
		// value.
		int floor = -1;
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			int com = Short.compare(value, getter.get(ptr(array, mid)));
			if (com == 0) {
				floor = mid;
				break;
			}
			if (com < 0) {
				floor = mid;
				high = mid - 1;
			} else {
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return floor;
	}

	/**
	 * 指定の値以上の最小の値を持つ構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (未該当の場合は-1)
	 */
	public static <T extends StructArray> int bsearchFloorInt(T array, int value, IntGetter<T> getter) {
		// Same result as bsearchFloorByte: the smallest element that is greater than or equal to
		// value.
		int floor = -1;
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			int com = Integer.compare(value, getter.get(ptr(array, mid)));
			if (com == 0) {
				floor = mid;
				break;
			}
			if (com < 0) {
				floor = mid;
				high = mid - 1;
			} else {
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return floor;
	}

	/**
	 * 指定の値以上の最小の値を持つ構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (未該当の場合は-1)
	 */
	public static <T extends StructArray> int bsearchFloorLong(T array, long value, LongGetter<T> getter) {
		// Same result as bsearchFloorByte: the smallest element that is greater than or equal to
		// value.
		int floor = -1;
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			int com = Long.compare(value, getter.get(ptr(array, mid)));
			if (com == 0) {
				floor = mid;
				break;
			}
			if (com < 0) {
				floor = mid;
				high = mid - 1;
			} else {
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return floor;
	}

	/**
	 * 指定の値以上の最小の値を持つ構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (未該当の場合は-1)
	 */
	public static <T extends StructArray> int bsearchFloorFloat(T array, float value, FloatGetter<T> getter) {
		// Same result as bsearchFloorByte, using Float.compare ordering.
		int floor = -1;
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			int com = Float.compare(value, getter.get(ptr(array, mid)));
			if (com == 0) {
				floor = mid;
				break;
			}
			if (com < 0) {
				floor = mid;
				high = mid - 1;
			} else {
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return floor;
	}

	/**
	 * 指定の値以上の最小の値を持つ構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (未該当の場合は-1)
	 */
	public static <T extends StructArray> int bsearchFloorDouble(T array, double value, DoubleGetter<T> getter) {
		// Same result as bsearchFloorByte, using Double.compare ordering.
		int floor = -1;
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			int com = Double.compare(value, getter.get(ptr(array, mid)));
			if (com == 0) {
				floor = mid;
				break;
			}
			if (com < 0) {
				floor = mid;
				high = mid - 1;
			} else {
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return floor;
	}

	/**
	 * 指定の値以上の最小の値を持つ構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param comparator 比較
	 * @param <T> 値の型
	 * @param <S> 構造体の型
	 * @return array の番号 (未該当の場合は-1)
	 */
	public static <T, S extends StructArray> int bsearchFloor(S array, T value, Comparator<T, S> comparator) {
		// Unlike bsearchEquals, value is not checked for null here.
		int floor = -1;
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			int com = comparator.compare(value, ptr(array, mid));
			if (com == 0) {
				floor = mid;
				break;
			}
			if (com < 0) {
				floor = mid;
				high = mid - 1;
			} else {
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return floor;
	}

	/**
	 * 指定の値以下の最大の値を持つ構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (未該当の場合は-1)
	 */
	public static <T extends StructArray> int bsearchCeilByte(T array, byte value, ByteGetter<T> getter) {
		// This stays -1 unless some element is less than or equal to value.
		int ceil = -1;
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			int com = Byte.compare(value, getter.get(ptr(array, mid)));
			if (com == 0) {
				ceil = mid;
				break;
			}
			if (com < 0) {
				high = mid - 1;
			} else {
				// The probed element is smaller than value, so it is kept as a candidate; the
				// search keeps looking right for a larger one. Example: for values [10, 20, 30]
				// and value 25, index 1 is returned; for value 5, -1 is returned.
				ceil = mid;
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return ceil;
	}

	/**
	 * 指定の値以下の最大の値を持つ構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (未該当の場合は-1)
	 */
	public static <T extends StructArray> int bsearchCeilShort(T array, short value, ShortGetter<T> getter) {
		// Same result as bsearchCeilByte: the largest element that is less than or equal to value.
		int ceil = -1;
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			int com = Short.compare(value, getter.get(ptr(array, mid)));
			if (com == 0) {
				ceil = mid;
				break;
			}
			if (com < 0) {
				high = mid - 1;
			} else {
				ceil = mid;
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return ceil;
	}

	/**
	 * 指定の値以下の最大の値を持つ構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (未該当の場合は-1)
	 */
	public static <T extends StructArray> int bsearchCeilInt(T array, int value, IntGetter<T> getter) {
		// Same result as bsearchCeilByte: the largest element that is less than or equal to value.
		int ceil = -1;
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			int com = Integer.compare(value, getter.get(ptr(array, mid)));
			if (com == 0) {
				ceil = mid;
				break;
			}
			if (com < 0) {
				high = mid - 1;
			} else {
				ceil = mid;
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return ceil;
	}

	/**
	 * 指定の値以下の最大の値を持つ構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (未該当の場合は-1)
	 */
	public static <T extends StructArray> int bsearchCeilLong(T array, long value, LongGetter<T> getter) {
		// Same result as bsearchCeilByte: the largest element that is less than or equal to value.
		int ceil = -1;
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			int com = Long.compare(value, getter.get(ptr(array, mid)));
			if (com == 0) {
				ceil = mid;
				break;
			}
			if (com < 0) {
				high = mid - 1;
			} else {
				ceil = mid;
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return ceil;
	}

	/**
	 * 指定の値以下の最大の値を持つ構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (未該当の場合は-1)
	 */
	public static <T extends StructArray> int bsearchCeilFloat(T array, float value, FloatGetter<T> getter) {
		// Same result as bsearchCeilByte, using Float.compare ordering.
		int ceil = -1;
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			int com = Float.compare(value, getter.get(ptr(array, mid)));
			if (com == 0) {
				ceil = mid;
				break;
			}
			if (com < 0) {
				high = mid - 1;
			} else {
				ceil = mid;
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return ceil;
	}

	/**
	 * 指定の値以下の最大の値を持つ構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (未該当の場合は-1)
	 */
	public static <T extends StructArray> int bsearchCeilDouble(T array, double value, DoubleGetter<T> getter) {
		// Same result as bsearchCeilByte, using Double.compare ordering.
		int ceil = -1;
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			int com = Double.compare(value, getter.get(ptr(array, mid)));
			if (com == 0) {
				ceil = mid;
				break;
			}
			if (com < 0) {
				high = mid - 1;
			} else {
				ceil = mid;
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return ceil;
	}

	/**
	 * 指定の値以下の最大の値を持つ構造体を取得します
	 * @param array 構造体配列
	 * @param value 値
	 * @param comparator 比較
	 * @param <T> 値の型
	 * @param <S> 構造体の型
	 * @return array の番号 (未該当の場合は-1)
	 */
	public static <T, S extends StructArray> int bsearchCeil(S array, T value, Comparator<T, S> comparator) {
		// Unlike bsearchEquals, value is not checked for null here.
		int ceil = -1;
		int low = 0, high = array.count() - 1, mid = high / 2;
		while (low <= high) {
			int com = comparator.compare(value, ptr(array, mid));
			if (com == 0) {
				ceil = mid;
				break;
			}
			if (com < 0) {
				high = mid - 1;
			} else {
				ceil = mid;
				low = mid + 1;
			}
			mid = low + (high - low) / 2;
		}
		return ceil;
	}

	/**
	 * 指定の値と一致する構造体を取得します。
	 * 該当の構造体が複数ある場合、先頭のものだけが返されます
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T extends StructArray> int findFirstOfByte(T array, byte value, ByteGetter<T> getter) {
		// A linear scan, so no ordering is required. An empty array returns -1.
		int i, c = array.count();
		for (i = 0; i < c; i++) {
			if (value == getter.get(ptr(array, i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 指定の値と一致する構造体を取得します。
	 * 該当の構造体が複数ある場合、先頭のものだけが返されます
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T extends StructArray> int findFirstOfShort(T array, short value, ShortGetter<T> getter) {
		int i, c = array.count();
		for (i = 0; i < c; i++) {
			if (value == getter.get(ptr(array, i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 指定の値と一致する構造体を取得します。
	 * 該当の構造体が複数ある場合、先頭のものだけが返されます
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T extends StructArray> int findFirstOfInt(T array, int value, IntGetter<T> getter) {
		int i, c = array.count();
		for (i = 0; i < c; i++) {
			if (value == getter.get(ptr(array, i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 指定の値と一致する構造体を取得します。
	 * 該当の構造体が複数ある場合、先頭のものだけが返されます
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T extends StructArray> int findFirstOfLong(T array, long value, LongGetter<T> getter) {
		int i, c = array.count();
		for (i = 0; i < c; i++) {
			if (value == getter.get(ptr(array, i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 指定の値と一致する構造体を取得します。
	 * 該当の構造体が複数ある場合、先頭のものだけが返されます
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T extends StructArray> int findFirstOfFloat(T array, float value, FloatGetter<T> getter) {
		int i, c = array.count();
		for (i = 0; i < c; i++) {
			// Primitive == never matches NaN and treats 0.0 and -0.0 as equal, unlike the bsearch
			// variants.
			if (value == getter.get(ptr(array, i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 指定の値と一致する構造体を取得します。
	 * 該当の構造体が複数ある場合、先頭のものだけが返されます
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T extends StructArray> int findFirstOfDouble(T array, double value, DoubleGetter<T> getter) {
		int i, c = array.count();
		for (i = 0; i < c; i++) {
			// Primitive == never matches NaN and treats 0.0 and -0.0 as equal, unlike the bsearch
			// variants.
			if (value == getter.get(ptr(array, i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 指定の値と一致する構造体を取得します
	 * 該当の構造体が複数ある場合、先頭のものだけが返されます
	 * @param array 構造体配列
	 * @param value 値
	 * @param comparator 比較
	 * @param <T> 値の型
	 * @param <S> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T, S extends StructArray> int findFirstOf(S array, T value, Comparator<T, S> comparator) {
		int i, c = array.count();
		for (i = 0; i < c; i++) {
			// A match is any comparator result of zero.
			if (comparator.compare(value, ptr(array, i)) == 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 指定の値と一致する構造体を取得します。
	 * 該当の構造体が複数ある場合、末尾のものだけが返されます
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T extends StructArray> int findLastOfByte(T array, byte value, ByteGetter<T> getter) {
		int i, c = array.count();
		// The scan runs from the end, so the highest matching index wins.
		for (i = c - 1; i >= 0; i--) {
			if (value == getter.get(ptr(array, i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 指定の値と一致する構造体を取得します。
	 * 該当の構造体が複数ある場合、末尾のものだけが返されます
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T extends StructArray> int findLastOfShort(T array, short value, ShortGetter<T> getter) {
		int i, c = array.count();
		for (i = c - 1; i >= 0; i--) {
			if (value == getter.get(ptr(array, i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 指定の値と一致する構造体を取得します。
	 * 該当の構造体が複数ある場合、末尾のものだけが返されます
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T extends StructArray> int findLastOfInt(T array, int value, IntGetter<T> getter) {
		int i, c = array.count();
		for (i = c - 1; i >= 0; i--) {
			if (value == getter.get(ptr(array, i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 指定の値と一致する構造体を取得します。
	 * 該当の構造体が複数ある場合、末尾のものだけが返されます
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T extends StructArray> int findLastOfLong(T array, long value, LongGetter<T> getter) {
		int i, c = array.count();
		for (i = c - 1; i >= 0; i--) {
			if (value == getter.get(ptr(array, i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 指定の値と一致する構造体を取得します。
	 * 該当の構造体が複数ある場合、末尾のものだけが返されます
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T extends StructArray> int findLastOfFloat(T array, float value, FloatGetter<T> getter) {
		int i, c = array.count();
		for (i = c - 1; i >= 0; i--) {
			// Same == semantics for NaN and -0.0 as findFirstOfFloat.
			if (value == getter.get(ptr(array, i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 指定の値と一致する構造体を取得します。
	 * 該当の構造体が複数ある場合、末尾のものだけが返されます
	 * @param array 構造体配列
	 * @param value 値
	 * @param getter 構造体の値を返す処理
	 * @param <T> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T extends StructArray> int findLastOfDouble(T array, double value, DoubleGetter<T> getter) {
		int i, c = array.count();
		for (i = c - 1; i >= 0; i--) {
			if (value == getter.get(ptr(array, i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 指定の値と一致する構造体を取得します
	 * 該当の構造体が複数ある場合、末尾のものだけが返されます
	 * @param array 構造体配列
	 * @param value 値
	 * @param comparator 比較
	 * @param <T> 値の型
	 * @param <S> 構造体の型
	 * @return array の番号 (一致なしの場合は-1)
	 */
	public static <T, S extends StructArray> int findLastOf(S array, T value, Comparator<T, S> comparator) {
		int i, c = array.count();
		for (i = c - 1; i >= 0; i--) {
			if (comparator.compare(value, ptr(array, i)) == 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 指定の値で構造体をセットします
	 * @param dst 構造体
	 * @param value 値
	 * @param count 繰り返し数
	 * @param <T> 構造体の型
	 */
	public static <T extends Struct> void memset(Pointer<T> dst, byte value, int count) {
		assertArgNotNull(dst, "dst");
		// Zero and negative counts are rejected rather than treated as a no-op.
		assertArg(count > 0, "Wrong count. [%d]", count);
		T struct = dst.ref();
		// The target must allow writes before any byte is filled.
		struct.assertWriteable();
		// The count is in elements, not bytes. Example: alignedSize 8 and count 3 fill 24 bytes
		// starting at the current offset. If the range passes the end of raw(), Arrays.fill
		// throws.
		int fillBytes = count * struct.typedef().alignedSize();
		int offset = struct.offset();
		Arrays.fill(struct.raw(), offset, offset + fillBytes, value);
	}

	/**
	 * src 側のポインターから dst 側のポインターへコピーします
	 * @param dst コピー先
	 * @param src コピー元
	 * @param count 繰り返し数 (size で割った値)
	 * @param <T> 構造体の型
	 */
	public static <T extends Struct> void memcpy(Pointer<T> dst, Pointer<T> src, int count) {
		assertArgNotNull(dst, "dst");
		assertArgNotNull(src, "src");
		assertArg(count > 0, "Wrong count. [%d]", count);
		T d = dst.ref();
		// Only the destination is checked for writeability; the source is only read.
		d.assertWriteable();
		byte[] dbuf = d.raw();
		int doff = d.offset();
		T s = src.ref();
		byte[] sbuf = s.raw();
		int soff = s.offset();
		// The byte length comes from the source type's aligned size, applied to both buffers.
		int len = s.typedef().alignedSize() * count;
		// The copy runs front to back. When both pointers share one buffer and dst lies after src
		// inside the copied range, later bytes read data that was already overwritten.
		for (int i = 0; i < len; i++) {
			dbuf[doff + i] = sbuf[soff + i];
		}
	}

	/**
	 * p1 と p2 の内容を比較します
	 * @param p1 比較するポインター
	 * @param p2 比較するポインター
	 * @param count 繰り返し数
	 * @param <T> 構造体の型
	 * @return p1 > p2 (>0, =0, <0) の値
	 */
	public static <T extends Struct> int memcmp(Pointer<T> p1, Pointer<T> p2, int count) {
		assertArgNotNull(p1, "p1");
		assertArgNotNull(p2, "p2");
		assertArg(count > 0, "Wrong count. [%d]", count);
		T s1 = p1.ref();
		T s2 = p2.ref();
		// li is the offset of the last element covered. Example: index 2 with count 3 requires
		// index 4 to be valid in each struct.
		int li = count - 1;
		assertArgIndexRange(s1.indexImpl() + li, s1.count(), "p1 Index");
		assertArgIndexRange(s2.indexImpl() + li, s2.count(), "p2 Index");
		byte[] b1 = s1.buffer().array();
		byte[] b2 = s2.buffer().array();
		int off1 = s1.offset();
		int off2 = s2.offset();
		// Both sides are measured with s1's aligned size.
		int len = count * s1.typedef().alignedSize();
		for (int i = 0; i < len; i++) {
			// Bytes compare as signed values, so 0x80 orders below 0x00. Only the sign of the
			// first differing byte is meaningful.
			int cmp = Byte.compare(b1[off1 + i], b2[off2 + i]);
			if (cmp != 0) {
				return cmp;
			}
		}
		return 0;
	}
}
