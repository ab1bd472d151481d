/*
 * Keeps a tree of named entries in memory: each LocationEntry holds its children in a name-sorted
 * map, and paths split on '/' walk or build that tree one level per name. The only code here that
 * puts into the map is onChildAttached, so addChild and addChildByPath rely on setParent reaching
 * that hook. Path building resolves the whole path before attaching anything. Enumeration, listing
 * and printing all run through one depth-first walk that visits a level's contents before its
 * locations.
 */
package com.brarivo.lib.common.io;

import com.brarivo.lib.util.Assertion;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * ロケーションエントリ情報
 *
 */
public class LocationEntry extends IoEntry {

	// ---------------------------------------------------------------------------------------------
	// public func

	/**
	 * コンストラクタ
	 *
	 * @param name 名前
	 */
	public LocationEntry(String name) {
		super(EntryType.LOCATION, name);
	}

	/**
	 * 与えられたパスからエントリを生成します。<br>
	 * パスの先頭の名前でロケーションエントリを生成し、
	 * 残りの階層はすべてロケーションエントリとしてその子階層に登録します。
	 *
	 * @param path パス
	 * @return パスから生成したエントリ
	 */
	public static LocationEntry fromPath(String path) {
		// Only the first slash is located here and the rest goes to addLocationByPath, so "a/b/c"
		// yields location "a" holding "b", which holds "c", and the returned entry is "a", not the
		// deepest one.
		Assertion.assertArgNotNull(path, "path");

		// 子階層を含まない場合は自身の名前でEntryを生成して返す。
		int position = path.indexOf('/');
		if (position == -1) {
			// A string with no slash, the empty string included, becomes a single childless entry
			// of that name.
			return new LocationEntry(path);
		}

		// まず自身を表すEntryを生成。
		LocationEntry location = new LocationEntry(path.substring(0, position));

		// 子階層を登録。
		location.addLocationByPath(path.substring(position + 1));

		// 生成したEntryを戻す。
		return location;
	}

	/**
	 * 子エントリを追加します。<br>
	 * 追加されたエントリは自身を親エントリとして参照します。
	 *
	 * @param entry 追加するエントリ
	 * @throws IllegalArgumentException 同じ名前の子エントリが既に存在する場合
	 */
	public void addChild(IoEntry entry) {
		// Only the name clash is checked here; the map itself is written by onChildAttached, so
		// this relies on setParent reaching that hook.
		Assertion.assertArgNotNull(entry, "entry");

		// すでに同一名のエントリが存在している場合はエラー。
		if (mChildren.containsKey(entry.getName())) {
			// Duplicates are rejected because mChildren is keyed by name and a second put would
			// replace the first child in the map.
			throw new IllegalArgumentException(
					String.format("%s: Such name is already exist.", entry.getName()));
		}

		// 設定。(入れ物側に子エントリを追加させるようにする)
		entry.setParent(this);
	}

	/**
	 * ロケーションエントリをパスで指定し登録します。
	 *
	 * @param path パス
	 * @return 生成された（パスの末尾の）LocationEntry
	 * @throws IllegalArgumentException 指定されたパスに既にContentEntryが含まれている場合
	 */
	public LocationEntry addLocationByPath(String path) {
		// Every level of the path, the last included, is either created as a location or must
		// already be one.
		return (LocationEntry)addChildByPath(path, false);
	}

	/**
	 * コンテンツエントリをパスで指定し登録します。
	 *
	 * @param path パス
	 * @return 生成されたContentEntry
	 * @throws IllegalArgumentException 指定されたパスに既にContentEntryが含まれている場合
	 */
	public ContentEntry addContentByPath(String path) {
		// Intermediate levels are created as locations and only the final name becomes a
		// ContentEntry.
		return (ContentEntry)addChildByPath(path, true);
	}

	/**
	 * 子エントリを取り外します。<br>
	 * 取り外された子エントリは自身を親エントリとして参照しなくなります。
	 *
	 * @param name 取り外す子エントリの名前
	 * @return 取り外された子エントリ／該当が存在しない場合はnull
	 */
	public IoEntry removeChild(String name) {
		Assertion.assertArgNotNull(name, "name");

		// 子エントリ取り外し。
		IoEntry child = mChildren.remove(name);
		// The map entry is gone before setParent(null) runs; a name that is not present returns
		// null and changes nothing.
		if (child == null) {
			return null;
		}

		// 親子関係を解除。
		child.setParent(null);

		return child;
	}

	/**
	 * 子エントリを取り外します。<br>
	 * 取り外された子エントリは自身を親エントリとして参照しなくなります。
	 *
	 * @param path 取り外す子エントリのパス
	 * @return 取り外された子エントリ／該当が存在しない場合はnull
	 */
	public IoEntry removeChildByPath(String path) {
		// The path may reach any depth, so the entry is detached from its own parent, which may be
		// a descendant rather than this entry; paths that getChildByPath rejects return null and
		// change nothing.
		Assertion.assertArgNotNull(path, "path");

		// 指定されたパスの子エントリを取得。
		IoEntry child = getChildByPath(path);
		if (child != null) {
			// 取得できたとき親から外す。
			child.setParent(null);
		}

		return child;
	}

	/**
	 * 全ての子エントリを親子関係から切り離します。<br>
	 * 全ての子エントリは自身を親エントリとして参照しなくなります。
	 */
	public void removeAllChildren() {

		// SetTo Nullのためのループ中でContainerが内容を変更することがあるため
		// 一度コレクションに移し再ループとする。
		ArrayList<IoEntry> children = new ArrayList<>(mChildren.values());
		children.forEach(e -> e.setParent(null));
	}

	/**
	 * 子エントリを取得します
	 *
	 * @param name 子エントリの名前
	 * @return 該当の子エントリ（子エントリに指定された名前が存在しない場合はnull）
	 */
	public IoEntry getChild(String name) {
		Assertion.assertArgNotNull(name, "name");

		// Exact-name lookup with no path splitting, so a name containing '/' only matches a child
		// stored under that exact string.
		return mChildren.get(name);
	}

	/**
	 * 指定されたパスの位置にある子階層を取得します。
	 *
	 * @param path パス
	 * @return 該当の子エントリ（パスが存在しない場合、または途中にContentを含む場合はnull）
	 */
	public IoEntry getChildByPath(String path) {
		Assertion.assertArgNotNull(path, "path");

		IoEntry child = this;
		// split drops trailing empty strings, so "a/b/" walks like "a/b", "a//b" looks for a child
		// named "" in between, and "/" splits to an empty array.
		String[] names = path.split("/");
		int count = names.length;

		// The cast is valid because the check below returns before a non-location could be cast on
		// a later pass; for "a/b/c" with b a content, pass i=1 finds b, sees i+1=2 not equal to 3
		// and returns null.
		for (int i = 0; (i < count) && (child != null); i++) {

			// 子エントリを取得（存在しない場合はnull）。
			child = ((LocationEntry)child).getChild(names[i]);

			// 子階層が存在しなければnullで処理終了。
			// 存在する場合はその子階層がLocationか、階層中の最後のインデックスかをチェック。
			// LocationEntryもしくはパスの末尾の場合は処理続行。それ以外(=File)なら対象なしとしnullで処理終了。
			if ((child == null) || (!child.isLocation() && ((i + 1) != count))) {
				return null;
			}
		}

		// child equals this only when the loop never ran, as for "/", which is treated as not
		// found rather than returning this entry.
		return (child == this)? null : child;
	}

	/**
	 * エントリを列挙します。<br>
	 * 階層をさかのぼる処理は内部で行われません。
	 * <pre>
	 *   isRecursive : これをtrue指定すると、のちのエントリ階層もすべて列挙対象になります。
	 * </pre>
	 *
	 * @param isRecursive 検索を再帰的に行うか否か
	 * @param accepter エントリ情報受け取り処理実行クラス
	 * @throws IllegalArgumentException 指定された値が無効の場合
	 */
	public void enumEntries(boolean isRecursive, Consumer<IoEntry> accepter) {
		Assertion.assertArgNotNull(accepter, "accepter");

		// 列挙処理。
		Predicate<IoEntry> tester = e -> { accepter.accept(e); return true; };
		// The consumer is wrapped in a predicate that always returns true, so with isRecursive
		// every location is descended into and nothing is pruned.
		enumEntriesMain(isRecursive, tester, tester);
	}

	/**
	 * エントリを列挙します。<br>
	 * 階層をさかのぼる処理は内部で行われません。
	 * <pre>
	 *   isRecursive : これをtrue指定すると、のちのエントリ階層もすべて列挙対象になります。
	 * </pre>
	 *
	 * @param isRecursive 検索を再帰的に行うか否か
	 * @param contentAccepter コンテントエントリ情報受け取り処理実行クラス（受け取るインスタンスの元の型はContentEntry）
	 * @param locationAccepter ロケーションエントリ情報受け取り処理実行クラス<br>
	 * （受け取るインスタンスの元の型はLocationEntry）
	 * @throws IllegalArgumentException 指定された値が無効の場合
	 */
	public void enumEntries(boolean isRecursive, Consumer<ContentEntry> contentAccepter,
									Consumer<LocationEntry> locationAccepter) {
		Assertion.assertArgNotNull(contentAccepter, "contentAccepter");
		Assertion.assertArgNotNull(locationAccepter, "locationAccepter");

		// 列挙処理。
		Predicate<ContentEntry> contentTester = e -> { contentAccepter.accept(e); return true; };
		Predicate<LocationEntry> locationTester = e -> { locationAccepter.accept(e); return true; };
		// Same always-true wrapping as the single-consumer form; contents and locations just go to
		// separate consumers.
		enumEntriesMain(isRecursive, contentTester, locationTester);
	}

	/**
	 * エントリを列挙し、特定条件のエントリをListに追加
	 *
	 * @param isRecursive 再帰的に処理するか否か
	 * @param accepter 追加対象となるかを判断し、Listに追加するクラス
	 * @return 条件に適合したエントリをまとめたList
	 * @throws IllegalArgumentException 指定された値が無効の場合
	 */
	public List<IoEntry> listEntries(boolean isRecursive, Predicate<IoEntry> accepter) {
		Assertion.assertArgNotNull(accepter, "accepter");
		// The predicate's result both selects an entry for the list and, for a location, decides
		// recursion, so a rejected location hides its whole subtree even when isRecursive is true.
		return listEntriesMain(isRecursive, accepter, accepter);
	}

	/**
	 * エントリを列挙し、特定条件のエントリをListに追加
	 *
	 * @param isRecursive 再帰的に処理するか否か
	 * @param contentAccepter 追加対象となるContentかを判断し、Listに追加するクラス
	 * @param locationAccepter 追加対象となるLocationかを判断し、Listに追加するクラス
	 * @return 条件に適合したエントリをまとめたList
	 * @throws IllegalArgumentException 指定された値が無効の場合
	 */
	public List<IoEntry> listEntries(boolean isRecursive, Predicate<ContentEntry> contentAccepter,
			Predicate<LocationEntry> locationAccepter) {
		Assertion.assertArgNotNull(contentAccepter, "contentAccepter");
		Assertion.assertArgNotNull(locationAccepter, "locationAccepter");
		// As in the other form, rejecting a location also skips its descendants.
		return listEntriesMain(isRecursive, contentAccepter, locationAccepter);
	}

	/**
	 * 階層構造を{@link PrintStream}に出力します。
	 */
	public void printHierarchy() {
		// Writes to System.out starting at indent 0.
		printHierarchy(this, System.out, 0);
	}

	/**
	 * 階層構造を{@link PrintStream}に出力します。
	 *
	 * @param ps 出力先のPS
	 */
	public void printHierarchy(PrintStream ps) {
		Assertion.assertArgNotNull(ps, "ps");
		printHierarchy(this, ps, 0);
	}

	// ---------------------------------------------------------------------------------------------
	// protected func

	@Override
	protected void onChildAttached(IoEntry child) {
		// The one place that adds to mChildren; the name is the key, so the caller must have
		// excluded duplicates first.
		mChildren.put(child.getName(), child);
	}

	@Override
	protected void onChildDetached(IoEntry child) {
		// If the entry was already taken out, as in removeChild, the remove simply finds nothing.
		mChildren.remove(child.getName());
	}

	// ---------------------------------------------------------------------------------------------
	// private func

	/**
	 * 子エントリ構築
	 *
	 * @param path パス
	 * @return 生成された（パスの末尾に対応する）エントリ。
	 * @throws IllegalArgumentException 指定されたパスに既にContentEntryが含まれている場合
	 */
	private IoEntry addChildByPath(String path, boolean isContent) {

		// エントリ作成。
		String[] names = path.split("/");
		// Runs in two passes: the first resolves or creates one entry per name without attaching
		// any, so content met partway through throws before the tree changes; the second pass then
		// links each entry to the one before it, the first to this entry, and the last entry is
		// returned.
		int count = names.length;
		ArrayList<IoEntry> hierarchy = new ArrayList<>(count);
		LocationEntry parent = this;
		// Example: adding content "a/b.txt" when location "a" exists reuses that a, creates
		// ContentEntry b.txt, and the list ends as [a, b.txt].
		for (int i = 0; i < count; i++) {
			IoEntry entry;

			// Pathの末尾に到着しているか判定
			boolean last = (i + 1) == count;

			// まず子階層に同じ名前のエントリがあるか確認。
			entry = parent.mChildren.get(names[i]);

			// ない場合は自身の階層に登録するインスタンスを新規に作成
			if (entry == null) {
				// 末尾がContentであるかつパス末尾に到着しているときだけcontentなエントリを生成する。
				// それ以外はすべてLocation。
				if (last & isContent) {
					// Only a new entry at the last position can be content; parent is not moved
					// because no further name follows.
					entry = new ContentEntry(names[i]);
				}
				else {
					entry = new LocationEntry(names[i]);
					// The new location becomes the next parent, so the next lookup searches its
					// empty map and every later name is created new as well.
					parent = (LocationEntry)entry;
				}

			}
			// ある場合
			else {
				// 既存エントリがLocation以外ならパスの途中にContentを含むこととなるのでエラー
				if (!entry.isLocation()) {
					// Existing content is rejected at any position, the last included, so
					// re-adding a path that already ends in content also throws.
					throw new IllegalArgumentException(
							String.format("[%s] This path includes content.", path));
				}

				// 検索位置切り替え
				parent = (LocationEntry)entry;
			}

			// 階層リストに登録
			hierarchy.add(entry);
		}

		// 実際に子エントリ追加
		for (int i = 0; i < count; i++) {

			// 自身がListの先頭以外の場合は一つ前の要素が親。
			// 先頭の場合はこのエントリ自身が親。
			IoEntry parentTmp = (i == 0)? this : hierarchy.get(i - 1);

			// 自身
			IoEntry myself = hierarchy.get(i);

			// 親子関係開設
			myself.setParent(parentTmp);
		}

		// 末尾の階層を戻す。ロケーションエントリ、コンテントエントリどちらの場合もある。
		return hierarchy.get(count - 1);
	}

	/**
	 * 列挙メイン
	 */
	@SuppressWarnings("unchecked")
	private <C extends IoEntry, L extends IoEntry>
			void enumEntriesMain(boolean isRecursive, Predicate<C> contentAccepter, Predicate<L> locationAccepter) {

		// 直下のContentEntryを通知。
		for (IoEntry entry : mChildren.values()) {
			// All contents of this level are reported before any location, each group in the
			// TreeMap's name order; the content predicate's result is ignored.
			if (entry.isContent()) {
				contentAccepter.test((C)entry);
			}
		}

		// LocationEntryを通知し、必要に応じて再帰処理。
		for (IoEntry entry : mChildren.values()) {
			if (entry.isLocation()) {
				// Recursion follows each location right after it is reported, making the walk
				// depth-first, and a false result skips that location's children.
				boolean testResult = locationAccepter.test((L)entry);
				if (isRecursive && testResult) {
					((LocationEntry)entry).enumEntriesMain(isRecursive, contentAccepter, locationAccepter);
				}
			}
		}
	}

	/**
	 * Wraps both predicates so each match is appended to one shared list in visit order, and hands
	 * each result back so enumEntriesMain prunes rejected locations.
	 */
	private <C extends IoEntry, L extends IoEntry>
			List<IoEntry> listEntriesMain(boolean isRecursive, Predicate<C> contentAccepter, Predicate<L> locationAccepter) {

		ArrayList<IoEntry> result = new ArrayList<>();
		enumEntriesMain(isRecursive,
			(C content) -> {
				boolean testResult = contentAccepter.test(content);
				if (testResult) {
					result.add(content);
				}
				return testResult;
			},
			(L location) -> {
				boolean testResult = locationAccepter.test(location);
				if (testResult) {
					result.add(location);
				}
				return testResult;
			}
		);

		return result;
	}

	/**
	 * Prints the name in brackets, then each sub-location recursively one tab deeper, then direct
	 * contents as bare names one tab deeper; R holding location a (with x) and content y prints
	 * "[R]", "\t[a]", "\t\tx", "\ty".
	 */
	private static void printHierarchy(LocationEntry location, PrintStream ps, int indent) {

		String indentStr = "\t".repeat(indent);
		// Lines end in \n on every platform.
		ps.printf("%s[%s]\n", indentStr, location.getName());

		// ロケーション出力
		int nextIndent = indent + 1;
		List<IoEntry> subLocations = location.listEntries(false, e -> e.isLocation());
		for (IoEntry subLocation : subLocations) {
			printHierarchy((LocationEntry)subLocation, ps, nextIndent);
		}

		// コンテント出力
		String nextIndentStr = "\t".repeat(nextIndent);
		List<IoEntry> subContents = location.listEntries(false, e -> e.isContent());
		for (IoEntry subContent : subContents) {
			ps.printf("%s%s\n", nextIndentStr, subContent.getName());
		}
	}

	/** 子エントリコンテナ (名前, エントリ) */
	private Map<String, IoEntry> mChildren = new TreeMap<>();
}
