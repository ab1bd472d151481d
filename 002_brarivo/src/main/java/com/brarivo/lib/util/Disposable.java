/*
 * The static dispose skips null and returns null, so callers can clear a field in one assignment.
 */
package com.brarivo.lib.util;

import java.util.Objects;

public interface Disposable {
	void dispose();

	static <T extends Disposable> T dispose(T obj) {
		if (Objects.nonNull(obj)) {
			obj.dispose();
		}
		return null;
	}
}
