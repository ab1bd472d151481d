/*
 * Splits a raw title into a main title and a subtitle by scanning it left to right for bracket
 * pairs, hyphen pairs, cut characters and trailing annotation markers. The constructor runs the
 * whole estimation once. findSubTitle picks the split index, and each Bracket's finder locates the
 * matching close. estimateTitle then cuts the title at that index and appends the given subtitle
 * after the cut part. The hyphen finders share one per-instance counter, so their results depend
 * on the order in which the scan reaches each space-surrounded hyphen.
 */
package com.brarivo.app.bmsanalysis.toolkit.title;

import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * タイトルを分離するクラス。
 */
public class TitleSplitter {
	/**
	 * Equals String.indexOf's miss value, so raw indexOf results are compared against it directly.
	 */
	private static final int NOT_FOUND = -1;

	/** タイトル末尾の注釈 */
	private record Tail(
			String symbol, // この記号で切断となるもの
			Pattern pattern, // 記号以降が一致すべきパターン
			CharTester additionalTest) // 追加のテスト
	{
		/**
		 * The default additional test accepts every position, so only the symbol and the pattern
		 * decide a match.
		 */
		private Tail(String symbol, String pattern) {
			this(symbol, pattern, (s, p) -> true);
		}

		/**
		 * Compiled case-insensitive, so the letters of the legendaria pattern match in any case,
		 * and the " *" between them allows spaces.
		 */
		private Tail(String symbol, String pattern, CharTester additionalTest) {
			this(
					symbol,
					Pattern.compile(pattern, Pattern.CASE_INSENSITIVE),
					additionalTest);
		}
	}

	/** 文字マッチ */
	@FunctionalInterface
	private static interface CharTester {
		/**
		 * Receives the whole string and the index of the symbol, so a test can inspect
		 * neighbouring characters.
		 */
		boolean test(String s, int pos);
	}

	/** 閉じ括弧検索 */
	@FunctionalInterface
	private static interface EndBracketFinder {
		/**
		 * pos is the index just after the opening symbol. The result is the index of the closing
		 * symbol, or NOT_FOUND. sp is passed so the hyphen finders can update
		 * mNumFullSpacedHyphen.
		 */
		int find(TitleSplitter sp, String s, int pos, Bracket bracket);
	}

	/** 括弧 */
	private record Bracket(
			String start, // 開き
			String end, // 閉じ
			String end2, // 代替の閉じ(括弧全角半角対策)
			EndBracketFinder finder) // 閉じ括弧探索
	{
		private Bracket(String start, String end, EndBracketFinder finder) {
			// With end2 null, only the exact closing string ends the pair.
			this(start, end, null, finder);
		}
	}

	/** 括弧の種類 */
	private static final List<Bracket> BRACKETS = List.of(
			new Bracket("[", "]", "］", TitleSplitter::findEndBracketNestable),
			new Bracket("［", "］", "]", TitleSplitter::findEndBracketNestable),
			new Bracket("(", ")", "）", TitleSplitter::findEndBracketNestable),
			new Bracket("（", "）", ")", TitleSplitter::findEndBracketNestable),
			new Bracket("{", "}", TitleSplitter::findEndBracketNestable),
			new Bracket("｛", "｝", TitleSplitter::findEndBracketNestable),
			new Bracket("<", ">", TitleSplitter::findEndBracketNestable),
			new Bracket("＜", "＞", TitleSplitter::findEndBracketNestable),
			new Bracket("~", "~", TitleSplitter::findEndBracketFlat),
			new Bracket("～", "～", TitleSplitter::findEndBracketFlat),
			new Bracket("-", "-", TitleSplitter::findEndBracketHyphen),
			new Bracket("－", "－", TitleSplitter::findEndBracketFlat),
			new Bracket("=", "=", TitleSplitter::findEndBracketFlat),
			new Bracket("＝", "＝", TitleSplitter::findEndBracketFlat),
			new Bracket("〔", "〕", TitleSplitter::findEndBracketNestable),
			new Bracket("〈", "〉", TitleSplitter::findEndBracketNestable),
			new Bracket("【", "】", TitleSplitter::findEndBracketNestable),
			new Bracket("*", "*", TitleSplitter::findEndBracketAsterisk));

	/** 中に挟み込む類(開きのみ) */
	private static final String[] NESTABLE_BRACKET_STARTS = BRACKETS.stream()
			.filter(b -> !b.start.equals(b.end))
			.map(b -> b.start)
			.toArray(String[]::new);

	/** 切り分け文字(この文字の後に含まれるものも含めて切り捨て) */
	private static final List<String> AFTERS = List.of("_", "/", " / ");

	/** タイトル末尾の注釈 */
	private static final List<Tail> TAILS = List.of(
			new Tail("†", " *l *e *g *g *e *n *d *a *r *i *a.*$"),
			new Tail(
					" -- ",
					".+$",
					(s, p) -> {
						// " -- "が2つ以上あったら除去しない
						final int posNext = s.indexOf(" -- ", p + 4);
						// With a later " -- " present, this position is not treated as an
						// annotation, and the scan moves on.
						return posNext == NOT_FOUND;
					}),
			new Tail(" --- ", ".+$"),
			new Tail(" _ ", ".+$"),
			new Tail(" / ", "[^\\[［\\(（\\{｛<＜]+$"), // 以降に開き括弧を含む時には除去しない
			new Tail("// ", ".+$", (s, p) -> p > 0 && isBlank(s, p - 1)),
			new Tail(" :: ", ".+$"));

	private String mTitle;
	private String mSubTitle;
	/**
	 * Both estimated fields are set exactly once, by estimateTitle during construction.
	 */
	private String mEstimatedTitle;
	private String mEstimatedSubTitle;

	/** 空白に囲まれたハイフンの出現回数 */
	private int mNumFullSpacedHyphen = 0;

	/**
	 * @param title タイトル
	 * @param subTitle サブタイトル
	 */
	public TitleSplitter(String title, String subTitle) {
		// Null arguments throw NullPointerException here, before any estimation.
		mTitle = Objects.requireNonNull(title);
		mSubTitle = Objects.requireNonNull(subTitle);

		// All splitting happens here, and the getters only return stored results.
		estimateTitle(title, subTitle);
	}

	public String getOriginalTitle() {
		return mTitle;
	}

	public String getOriginalSubTitle() {
		return mSubTitle;
	}

	public String getTitle() {
		return mEstimatedTitle;
	}

	public String getSubTitle() {
		return mEstimatedSubTitle;
	}

	private void estimateTitle(String title, String subTitle) {
		final int posSub = findSubTitle(title);
		// posSub is 0 when the title is empty or starts with a matching tail. It reaches the
		// length when nothing splittable was found. In both cases the inputs are only stripped.
		if ((posSub == 0) || (posSub >= title.length())) {
			// タイトル部とサブタイトル部の分割できなかった
			mEstimatedTitle = strip(title);
			mEstimatedSubTitle = strip(subTitle);
			return;
		}

		final String titlePart = title.substring(0, posSub);
		final String subTitlePart = title.substring(posSub);

		mEstimatedTitle = strip(titlePart);
		// Example: title "Song [Another]" with subtitle "EX" splits at 5, giving title "Song" and
		// subtitle "[Another] EX".
		mEstimatedSubTitle = strip(
				subTitle.isEmpty()
						? subTitlePart
						: ("%s %s".formatted(subTitlePart, subTitle)));
	}

	/** サブタイトル部開始位置を取得する */
	private int findSubTitle(String title) {
		final int lenSource = title.length();
		// Each plain character moves posBeginSub past itself. The split therefore lands just
		// before the run of brackets that follows the last plain text.
		int posBeginSub = 0;
		int pos = 0;
		while (pos < lenSource) {
			// 末尾の注釈に一致？
			final var tail = matchTail(title, pos);
			// Example: "Song // remix" matches the "// " tail at 5, where posBeginSub is already
			// 5, so the title becomes "Song".
			if (Objects.nonNull(tail)) {
				// 以降はサブタイトルとなるので終了
				break;
			}

			// 括弧開く類に一致？
			final var bracket = matchStartBracket(title, pos);
			if (Objects.isNull(bracket)) {
				pos++;
				posBeginSub = pos;
				continue;
			}

			// 括弧閉じ検索
			final int posFindEndStart = pos + 1;
			// With an opening symbol as the last character, returning the length makes
			// estimateTitle keep the title whole.
			if (posFindEndStart >= lenSource) {
				// 開き括弧が末尾にあるので分割しない
				return lenSource;
			}

			final int posEndBracket =
					bracket.finder.find(this, title, posFindEndStart, bracket);
			// An unmatched opener is treated as a plain character.
			if (posEndBracket == NOT_FOUND) {
				// 閉じ括弧未発見
				pos++;
				posBeginSub = pos;
				continue;
			}

			// 以降の処理のために括弧直後を参照
			final int posEndAfter = posEndBracket + bracket.end.length();

			// 文字切り捨て文字に一致？
			if (matchAfter(title, posEndAfter)) {
				// 以降はサブタイトルとなるので終了
				break;
			}

			// サブタイトル開始位置調整
			if (pos == 0) {
				// 行頭括弧に一致した場合はある程度までは切り捨てOK
				posBeginSub = posEndAfter;
			}

			// 空白を読み飛ばす
			pos = posEndAfter;
			// Blanks after a closed pair do not advance posBeginSub, so trailing spaces before the
			// next pair stay in the title part and are stripped later.
			while ((pos < lenSource) && isBlank(title, pos)) {
				pos++;
			}

			if (pos >= lenSource) {
				// 空白部だけが残って以降はサブタイトルとなるので終了
				break;
			}
		}

		// Example: "A - B - C". The first " - " is rejected because another one follows. The
		// second raises the counter to 2 and closes at the end, so the split is at 6, giving "A -
		// B" and "- C".
		return posBeginSub;
	}

	/**
	 * Takes the first later occurrence of the same symbol, with no nesting.
	 */
	private static int findEndBracketFlat(
			TitleSplitter sp, String s, int pos, Bracket bracket) {
		final int lenSource = s.length();

		for (int i = pos; i < lenSource; i++) {
			if (s.startsWith(bracket.end, i)) {
				return i;
			}
		}

		return NOT_FOUND;
	}

	/**
	 * Each repeat of the opener raises the depth, and end or end2 lowers it. Example: "(a(b)c)"
	 * searched from 1 closes at 6.
	 */
	private static int findEndBracketNestable(
			TitleSplitter sp, String s, int pos, Bracket bracket) {
		int numNest = 1;
		final int lenSource = s.length();

		int i = pos;
		while (i < lenSource) {
			if (s.startsWith(bracket.start, i)) {
				numNest++;
				i += bracket.start.length();
				continue;
			}
			if (s.startsWith(bracket.end, i)
					|| (Objects.nonNull(bracket.end2) && s.startsWith(bracket.end2, i))) {
				numNest--;
				if (numNest == 0) {
					// 正常終了
					return i;
				}
			}
			i++;
		}

		return NOT_FOUND;
	}

	private static int findEndBracketHyphen(
			TitleSplitter sp, String s, int pos, Bracket bracket) {
		// pos - 2 is the character before the hyphen and pos the one after it. matchChar returns
		// false when out of range, so a hyphen at index 0 takes the no-space path.
		if (matchBlank(s, pos - 2)) {
			if (matchBlank(s, pos)) {
				// " - "にマッチ
				sp.mNumFullSpacedHyphen++;
				return findEndBracketHyphenFullSpace(sp, s, pos);
			}
			// " -"にマッチ
			return findEndBracketHyphenBeforeSpace(sp, s, pos);
		}

		// 前に空白なし
		return findEndBracketHyphenNoSpace(sp, s, pos);
	}

	/**
	 * Example: "A-B-(C)" from 2 finds '-' at 3, followed by '(', and returns 3. The title becomes
	 * "A" and the subtitle "-B-(C)".
	 */
	private static int findEndBracketHyphenNoSpace(
			TitleSplitter sp, String s, int pos) {
		final int posEnd = s.indexOf('-', pos);
		if (posEnd == NOT_FOUND) {
			return NOT_FOUND;
		}

		// 末尾にマッチ
		final int last = s.length() - 1;
		if (posEnd == last) {
			return last;
		}

		// 閉じハイフンの後ろを確認
		final int posAfter1 = posEnd + 1;
		final int posAfter2 = posEnd + 2;
		if (matchNestableBracketStart(s, posAfter1)) {
			// -()
			return posEnd;
		}
		if (matchAfter(s, posAfter1)) {
			// -_ など
			return last;
		}
		if (matchBlank(s, posAfter1)
				&& (matchChar(s, posAfter2, '-') || matchNestableBracketStart(s, posAfter2))) {
			// - -、- ()
			return posEnd;
		}

		return NOT_FOUND;
	}

	private static int findEndBracketHyphenBeforeSpace(
			TitleSplitter sp, String s, int pos) {
		final int last = s.length() - 1;

		// A later hyphen counts as closing only when it ends the string or is followed by a blank,
		// a nestable opener, a cut string or a matching tail.
		for (int i = pos; i <= last; i++) {
			if (s.charAt(i) != '-') {
				continue;
			}

			// ハイフン発見

			if (i == last) {
				// 末尾
				return i;
			}

			final int next = i + 1;
			if (matchBlank(s, next)) {
				// 後ろが空白
				return i;
			}
			if (matchNestableBracketStart(s, next)) {
				// ()なので信用
				return i;
			}
			if (matchAfter(s, next)) {
				return i;
			}
			if (Objects.nonNull(matchTail(s, next))) {
				return i;
			}
		}

		return NOT_FOUND;
	}

	private static int findEndBracketHyphenFullSpace(
			TitleSplitter sp, String s, int pos) {
		final int lenSource = s.length();
		final int last = lenSource - 1;

		if (sp.mNumFullSpacedHyphen >= 2) {
			// 空白に囲まれたハイフンが複数ある場合は以降は対象外とする
			return last;
		}

		// Fewer than two characters remain after the blank at pos.
		if ((pos + 1) >= last) {
			// 残りが短すぎる
			return NOT_FOUND;
		}

		// pos points at the blank after the hyphen, so this finds only a later " - ".
		if (s.indexOf(" - ", pos) != -1) {
			// 後続に別の " - " があれば確定しない
			return NOT_FOUND;
		}

		// The first " -" from pos being at last - 1 means the string ends with " -".
		if (s.indexOf(" -", pos) == (last - 1)) {
			// 末尾
			return last;
		}

		if (s.endsWith("-")) {
			// F「カップ-ル成立」
			return NOT_FOUND;
		}

		// Any nestable opener in the rest of the string blocks the cut.
		if (indexOfNestableBracketStart(s, pos, lenSource) != NOT_FOUND) {
			// 「王のミスディレクション(M) - Kingのミスディレクション(H)」
			return NOT_FOUND;
		}

		// 末尾までを閉じとする
		return last;
	}

	/**
	 * Only a second '*' in the last position closes the pair.
	 */
	private static int findEndBracketAsterisk(
			TitleSplitter sp, String s, int pos, Bracket bracket) {
		final int last = s.length() - 1;
		final int posEnd = s.indexOf('*', pos);
		if (posEnd == NOT_FOUND) {
			// 対なし
			return NOT_FOUND;
		}

		if (posEnd == last) {
			// 末尾
			return last;
		}

		return NOT_FOUND;
	}

	/**
	 * 開き記号に一致するかを調べる
	 * @param s 表記
	 * @param pos マッチを開始する位置
	 * @return 一致するのが見つかったらその要素、一致なければnull
	 */
	private static Bracket matchStartBracket(String s, int pos) {
		// Returns the first entry in list order whose opener starts at pos.
		final int numBracket = BRACKETS.size();

		for (int i = 0; i < numBracket; i++) {
			final var bracket = BRACKETS.get(i);
			if (s.startsWith(bracket.start, pos)) {
				return bracket;
			}
		}

		return null;
	}

	/**
	 * 文字切断文字に一致するかを調べる
	 * @param s 表記
	 * @param pos マッチを開始する位置
	 * @return 一致したらtrue
	 */
	private static boolean matchAfter(String s, int pos) {
		// An index at or past the end matches no cut string, so callers may pass the index just
		// past the end.
		if (pos >= s.length()) {
			return false;
		}

		final int numAfter = AFTERS.size();
		for (int i = 0; i < numAfter; i++) {
			final String after = AFTERS.get(i);
			if (s.startsWith(after, pos)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 注釈探索
	 * @param s ここを調べる
	 * @param pos マッチ開始位置
	 * @return 一致するのが見つかったらその要素、一致なければnull
	 */
	private static Tail matchTail(String s, int pos) {
		final int lenSource = s.length();
		final int numTail = TAILS.size();

		for (int i = 0; i < numTail; i++) {
			final var tail = TAILS.get(i);
			if (s.startsWith(tail.symbol, pos)) {
				// startsWith already guarantees that pos plus the symbol length is within the
				// string. The pattern must match the whole remainder after the symbol.
				final int posStart = Math.min(pos + tail.symbol.length(), lenSource);
				final var matchTarget = s.substring(posStart);
				if (tail.pattern.matcher(matchTarget).matches()
						&& tail.additionalTest.test(s, pos)) {
					return tail;
				}
			}
		}

		return null;
	}

	/**
	 * 指定位置の文字を評価する
	 * @param s 表記
	 * @param pos 指定位置
	 * @param tester 評価関数
	 * @return 一致したらtrue
	 */
	private static boolean matchChar(String s, int pos, CharTester tester) {
		// Out-of-range positions, negative ones included, yield false, so callers can probe pos -
		// 2 or pos + 2 without checks.
		return ((pos >= 0) && (pos < s.length()))
				? tester.test(s, pos)
				: false;
	}

	/**
	 * 指定位置の文字を評価する
	 * @param s 表記
	 * @param pos 指定位置
	 * @param c 比較対象文字
	 * @return 一致したらtrue
	 */
	private static boolean matchChar(String s, int pos, char c) {
		return matchChar(s, pos, (t, i) -> t.charAt(i) == c);
	}

	/**
	 * 指定位置に空白があるかを評価する
	 * @param s 表記
	 * @param pos 指定位置
	 * @return 一致したらtrue
	 */
	private static boolean matchBlank(String s, int pos) {
		return matchChar(s, pos, TitleSplitter::isBlank);
	}

	/**
	 * 指定位置に中にはさみこみ可の開き括弧があるかを評価する
	 * @param s 表記
	 * @param pos 指定位置
	 * @return 一致したらtrue
	 */
	private static boolean matchNestableBracketStart(String s, int pos) {
		// Limiting the range to [i, i + 1) tests only the character at i.
		return matchChar(
				s,
				pos,
				(t, i) -> indexOfNestableBracketStart(t, i, i + 1) != NOT_FOUND);
	}

	/**
	 * Returns the first index in [start, end) where an opener with distinct open and close strings
	 * begins, or NOT_FOUND.
	 */
	private static int indexOfNestableBracketStart(String s, int start, int end) {
		for (int i = start; i < end; i++) {
			for (int j = 0; j < NESTABLE_BRACKET_STARTS.length; j++) {
				if (s.startsWith(NESTABLE_BRACKET_STARTS[j], i)) {
					return i;
				}
			}
		}

		return NOT_FOUND;
	}

	/**
	 * Removes only the five characters accepted by isBlank from both ends.
	 */
	private static String strip(String s) {
		return stripLeading(stripTrailing(s));
	}

	/** 先頭の空白だけを削除した文字列を得る */
	private static String stripLeading(String s) {
		final int len = s.length() - 1;
		int i = 0;
		while ((i <= len) && isBlank(s, i)) {
			i++;
		}
		// An all-blank string yields the empty string.
		return (i == 0) ? s : s.substring(i);
	}

	/** 末尾の空白だけを削除した文字列を得る */
	private static String stripTrailing(String s) {
		final int len = s.length() - 1;
		int i = len;
		while ((i >= 0) && isBlank(s, i)) {
			i--;
		}
		return (i == len) ? s : s.substring(0, i + 1);
	}

	/**
	 * Accepts ASCII space, full-width space, CR, LF and tab. charAt throws when pos is out of
	 * range, so callers check bounds first.
	 */
	private static boolean isBlank(String s, int pos) {
		return switch (s.charAt(pos)) {
		case ' ', '　', '\r', '\n', '\t' -> true;
		default -> false;
		};
	}
}
