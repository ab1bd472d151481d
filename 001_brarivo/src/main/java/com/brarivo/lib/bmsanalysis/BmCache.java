/*
 * A cache that makes equal Path and String values share one instance and keeps hit and size
 * statistics for each kind. Each Data keeps its instances in a TreeSet ordered by their natural
 * ordering. Data.get either returns the equal instance already stored or stores the one passed in,
 * updating its counters as it goes. Stat pairs one Data for paths with one for strings and sums
 * their counters. The static get methods all go through one shared Stat, so every caller sees the
 * same cache and figures until reset clears them.
 */
package com.brarivo.lib.bmsanalysis;

import java.nio.file.Path;
import java.util.TreeSet;
import java.util.function.ToLongFunction;

public class BmCache {
    /**
     * キャッシュ統計データ
     */
    public static class Data<T> {
        /** キャッシュされたインスタンスのコレクション */
        private TreeSet<T> mCache = new TreeSet<>();

        /** インスタンスの長さ取得処理 */
        private ToLongFunction<T> mLengthGetter = null;

        /**
         * requireCount counts each non-null get, and hitCount counts the gets that found an equal
         * instance. objectCount and charCount count the instances added on a miss and their
         * lengths. The reduced counters count hits that handed back a different instance than the
         * one passed in.
         */
        public long requireCount = 0;
        public long hitCount = 0;
        public long objectCount = 0;
        public long charCount = 0;
        public long reducedObjectCount = 0;
        public long reducedCharCount = 0;

        Data(ToLongFunction<T> lengthGetter) {
            mLengthGetter = lengthGetter;
        }

        /** キャッシュヒット率 */
        public final double hitRate() {
            // With no requests yet this returns 0.0 rather than dividing by zero. With 4 requests
            // and 3 hits it returns 0.75.
            return (requireCount == 0) ? 0.0 : ((double)hitCount / (double)requireCount);
        }

        /** 推定キャッシュサイズ。キャッシュしているインスタンスのバイト数をざっくり推定した値 */
        public final long estimatedBytes() {
            // This is a rough figure of 12 per object plus Character.BYTES per char. For example,
            // 3 objects holding 10 chars give 3*12 + 10*2 = 56.
            return objectCount * 12L + (charCount * Character.BYTES);
        }

        /** 推定キャッシュ削減サイズ。キャッシュヒットで削減されたバイト数をざっくり推定した値 */
        public final long estimatedReducedBytes() {
            return reducedObjectCount * 12L + (reducedCharCount * Character.BYTES);
        }

        /**
         * floor gives the greatest stored element not above target, so an element that compares
         * equal is the one returned. The equals check then confirms the hit. A null target returns
         * null and changes no counter.
         */
        final T get(T target) {
            // nullの場合は問答無用でnull
            if (target == null) {
                return null;
            }

            // キャッシュヒットした時の削減サイズ計算のためにインスタンスの長さを取得
            // ここで後々.length()しないように収めておく
            var len = mLengthGetter.applyAsLong(target);

            // キャッシュされてるコレクションから要求されたインスタンスに最も近いものを見つける
            var hit = mCache.floor(target);

            // もしヒットしたインスタンスの内容が要求された内容と等しいなら、ヒットしたインスタンスをそのまま返す
            if (hit != null && hit.equals(target)) {
                ++requireCount;
                ++hitCount;
                // Passing in the very instance that is already cached saves nothing, so it counts
                // as a hit but not as a reduction.
                if (hit != target) {
                    ++reducedObjectCount;
                    reducedCharCount += len;
                }
                return hit;
            }

            // キャッシュされてるコレクションにインスタンスを追加して要求されたインスタンスを返す
            mCache.add(target);
            // On a miss the caller's own instance becomes the cached one, and later equal requests
            // get it back.
            ++requireCount;
            ++objectCount;
            charCount += len;
            return target;
        }

        /**
         * This empties the set as well as the counters, so the next get of any value is a miss.
         */
        final void reset() {
            mCache.clear();
            requireCount = 0;
            hitCount = 0;
            objectCount = 0;
            charCount = 0;
            reducedObjectCount = 0;
            reducedCharCount = 0;
        }
    }

    /**
     * 総合キャッシュ統計データ
     */
    public static class Stat {
        /** Path objects */
        public Data<Path> paths = new Data<>((o) -> o.toString().length());

        /** 文字列 */
        public Data<String> strings = new Data<>((o) -> o.length());

        /** 要求回数合計 */
        public final long requireCount() {
            return paths.requireCount + strings.requireCount;
        }

        /** ヒット回数合計 */
        public final long hitCount() {
            return paths.hitCount + strings.hitCount;
        }

        /** 全体でのヒット率 */
        public final double hitRate() {
            // The rate is pooled over both kinds rather than averaged. For example, paths at 2/4
            // and strings at 1/6 give 3/10 = 0.3.
            var r = requireCount();
            return (r == 0) ? 0.0 : ((double)hitCount() / (double)r);
        }

        /** キャッシュしているインスタンス数総計 */
        public final long objectCount() {
            return paths.objectCount + strings.objectCount;
        }

        /** キャッシュしているchar数総計 */
        public final long charCount() {
            return paths.charCount + strings.charCount;
        }

        /** 推定キャッシュバイト数総計。キャッシュしているインスタンスのバイト数をざっくり推定した値 */
        public final long estimatedBytes() {
            return objectCount() * 12L + (charCount() * Character.BYTES);
        }

        /** キャッシュによって削減できた数 */
        public final long reducedObjectCount() {
            return paths.reducedObjectCount + strings.reducedObjectCount;
        }

        /** キャッシュによって削減できたchar数 */
        public final long reducedCharCount() {
            return paths.reducedCharCount + strings.reducedCharCount;
        }

        /** 推定キャッシュ削減サイズ。キャッシュヒットで削減されたバイト数をざっくり推定した値 */
        public final long estimatedReducedBytes() {
            return reducedObjectCount() * 12L + (reducedCharCount() * Character.BYTES);
        }
    }

    /**
     * stat() returns this live object rather than a snapshot, so its numbers keep changing as get
     * is called.
     */
    private static Stat sStat = new Stat();

    public static Path get(Path target) {
        return sStat.paths.get(target);
    }

    public static String get(String target) {
        return sStat.strings.get(target);
    }

    /**
     * This clears both caches, so instances handed out earlier are no longer shared with later
     * results.
     */
    public static void reset() {
        sStat.paths.reset();
        sStat.strings.reset();
    }

    public static Stat stat() {
        return sStat;
    }
}
