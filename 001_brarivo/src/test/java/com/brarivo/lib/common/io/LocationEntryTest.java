/*
 * Exercises LocationEntry, a tree in which locations hold uniquely named children that are either
 * nested locations or ContentEntry leaves. The tests build small trees with the constructor,
 * fromPath, addChild and the add-by-path methods, then check names, parent links, object identity
 * and the order in which enumEntries and listEntries visit entries. Each test builds its own tree
 * from scratch; the class has no fields and setUp/tearDown do nothing, so no state carries between
 * tests. Failure cases either catch the expected exception and return, or run a chain of
 * try/catch/finally blocks that assert on each call separately.
 */
package com.brarivo.lib.common.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * LocationEntry のテストです
 * @see LocationEntry
 */
public class LocationEntryTest {
	/** テストセットアップ */
	@Before
	public void setUp() throws Exception {}

	/** テストティアダウン */
	@After
	public void tearDown() throws Exception {}

	/**
	 * LocationEntry#LocationEntry(String) のテスト。
	 * <p>目的: 動作確認</p>
	 * <p>条件: なし</p>
	 * <p>期待: エラーが発生しないこと。getName()が正しい値を返すこと</p>
	 * @see LocationEntry#LocationEntry(String)
	 */
	@Test
	public void testLocationEntry_Normal() {
		// A single plain name is stored unchanged, so getName returns exactly what was passed to
		// the constructor.
		assertEquals("location", new LocationEntry("location").getName());
	}

	/**
	 * LocationEntry#LocationEntry(String) のテスト。
	 * <p>目的: null名はNullPointerException</p>
	 * <p>条件: null名を設定</p>
	 * <p>期待: NullPointerException</p>
	 * @see LocationEntry#LocationEntry(String)
	 */
	@Test
	public void testLocationEntry_NullNameIsNullPointerException() {
		// Only NullPointerException is caught: returning from the catch passes the test, any other
		// exception type propagates and JUnit reports it as an error, and normal completion falls
		// through to fail().
		try {
			new LocationEntry(null);
		} catch (NullPointerException e) {
			return;
		}
		// Reached only if the constructor accepted a null name without throwing.
		fail();
	}

	/**
	 * LocationEntry#LocationEntry(String) のテスト。
	 * <p>目的: 空名はIllegalArgumentException</p>
	 * <p>条件: 空の名前を設定</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#LocationEntry(String)
	 */
	@Test
	public void testLocationEntry_EmptyNameIsIllegalArgumentException() {
		// The empty string must be refused with IllegalArgumentException rather than accepted as a
		// nameless entry; a NullPointerException here would escape the catch and error the test.
		try {
			new LocationEntry("");
		} catch (IllegalArgumentException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#LocationEntry(String) のテスト。
	 * <p>目的: 1つのドットだけの名前はIllegalArgumentException</p>
	 * <p>条件: 1つのドットだけの名前を設定</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#LocationEntry(String)
	 */
	@Test
	public void testLocationEntry_1DotNameIsIllegalArgumentException() {
		// A name of one dot is refused, so no child can carry the current-directory marker as its
		// name.
		try {
			new LocationEntry(".");
		} catch (IllegalArgumentException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#LocationEntry(String) のテスト。
	 * <p>目的: 2つのドットだけの名前はIllegalArgumentException</p>
	 * <p>条件: 2つのドットだけの名前を設定</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#LocationEntry(String)
	 */
	@Test
	public void testLocationEntry_2DotsNameIsIllegalArgumentException() {
		// Two dots are refused as well, so no child can carry the parent-directory marker as its
		// name.
		try {
			new LocationEntry("..");
		} catch (IllegalArgumentException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#LocationEntry(String) のテスト。
	 * <p>目的: 無効な文字がある名前はIllegalArgumentException</p>
	 * <p>条件: 無効な文字がある名前を設定 /\:*?"&lt;&gt;|</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#LocationEntry(String)
	 */
	@Test
	public void testLocationEntry_HasInvalidCharIsIllegalArgumentException() {
		// One Throwable variable is shared by nine try/catch/finally blocks, each trying one
		// forbidden character; the finally block asserts after every attempt, so each character is
		// checked on its own even though the method carries on after a passing case.
		Throwable e = null;
		try {
			// Reset before each attempt so an exception caught in an earlier block cannot satisfy
			// this block's assertion.
			e = null;
			// The constructor takes a single name, so the forward slash is refused here, whereas
			// the path methods below treat it as a separator.
			new LocationEntry("a/aaaaaaaaa");
		} catch (Throwable t) {
			// Catching Throwable rather than IllegalArgumentException lets a wrong exception type
			// reach the finally assertion and fail it instead of escaping the block.
			e = t;
		} finally {
			// If the constructor returned normally, e is still null, null instanceof anything is
			// false, and the assertion fails.
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			// The Java literal holds a single backslash, so this name is eleven characters long
			// like the others, with exactly one forbidden character in it.
			new LocationEntry("aa\\aaaaaaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			// The remaining blocks follow the same pattern, each moving one other forbidden
			// character one position further right.
			new LocationEntry("aaa:aaaaaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			new LocationEntry("aaaa*aaaaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			new LocationEntry("aaaaa?aaaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			// The escaped quote puts one literal double-quote character in the name.
			new LocationEntry("aaaaaa\"aaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			new LocationEntry("aaaaaaa<aaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			new LocationEntry("aaaaaaaa>aa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			// Last of the nine cases: the return inside the catch below does not skip the finally
			// block, which still runs the assertion before the method exits.
			new LocationEntry("aaaaaaaaa|a");
		} catch (Throwable t) {
			e = t;
			return;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
	}

	/**
	 * LocationEntry#fromPath(String) のテスト。
	 * <p>目的: 動作確認</p>
	 * <p>条件: パス指定</p>
	 * <p>期待: エラーが発生しないこと。子エントリが存在しないこと</p>
	 * @see LocationEntry#fromPath(String)
	 */
	@Test
	public void testFromPath_Normal() {
		// fromPath with a path of one segment yields a single location and nothing beneath it.
		LocationEntry location = LocationEntry.fromPath("location");
		// With recursion on, any visited entry would call the consumer and fail, so completing the
		// call proves the new location is empty.
		location.enumEntries(true, e -> fail("Oops! An entry is found!"));
	}

	/**
	 * LocationEntry#fromPath(String) のテスト。
	 * <p>目的: 動作確認: セパレータ使用パス指定</p>
	 * <p>条件: "root/layer2/layer3"</p>
	 * <p>期待: エラーが発生しないこと。各階層のLocationが作成され、階層を遡って各々のゲッターが正しい値を返すこと</p>
	 * @see LocationEntry#fromPath(String)
	 */
	@Test
	public void testFromPath_Normal_UseSeparator() {
		// fromPath returns the entry for the first segment, not the last; the later segments
		// become nested locations beneath it.
		LocationEntry root = LocationEntry.fromPath("root/layer2/layer3");

		// 1階層目
		assertTrue(root.isRoot());
		// The returned entry is the top of the built tree: it reports isRoot and carries the first
		// segment as its name.
		assertEquals("root", root.getName());

		// 2階層目
		assertTrue(root.getChild("layer2").isLocation());
		// getChildByPath resolves a path relative to the receiver, so the root's own name is not
		// part of it; both the middle and the final segment were created as locations.
		assertTrue(root.getChildByPath("layer2/layer3").isLocation());
	}

	/**
	 * LocationEntry#fromPath(String) のテスト。
	 * <p>目的: 動作確認: セパレータ使用パス指定で末尾にセパレータあり</p>
	 * <p>条件: "root/layer2/layer3/"</p>
	 * <p>期待: エラーが発生しないこと。正しく設定された各階層のLocationが作成され、
	 * 階層を遡って各々のゲッターが正しい値を返すこと。末尾のセパレータが無視されること</p>
	 * @see LocationEntry#fromPath(String)
	 */
	@Test
	public void testFromPath_Normal_UseSeparatorAndTailSeparator() {
		// The trailing separator leaves an empty final part that fromPath tolerates instead of
		// rejecting, unlike a leading or doubled separator, which the tests further down expect to
		// be refused.
		LocationEntry root = LocationEntry.fromPath("root/layer2/layer3/");

		// 1階層目
		assertTrue(root.isRoot());
		// The same checks as the previous test follow; the extra enumeration at the end confirms
		// no entry was made for the empty part after the trailing separator, since layer3 must
		// have no children.
		assertEquals("root", root.getName());

		// 2階層目
		assertTrue(root.getChild("layer2").isLocation());

		// 3階層目
		assertTrue(root.getChildByPath("layer2/layer3").isLocation());
		((LocationEntry) root.getChildByPath("layer2/layer3")).enumEntries(true, e -> fail("Oops! An entry is found!"));
	}

	/**
	 * LocationEntry#fromPath(String) のテスト。
	 * <p>目的: null指定パスはNullPointerException</p>
	 * <p>条件: null指定</p>
	 * <p>期待: NullPointerException</p>
	 * @see LocationEntry#fromPath(String)
	 */
	@Test
	public void testFromPath_NullPathIsNullPointerException() {
		try {
			// A null path is expected to raise NullPointerException rather than
			// IllegalArgumentException.
			LocationEntry.fromPath(null);
		} catch (NullPointerException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#fromPath(String) のテスト。
	 * <p>目的: 空パスはIllegalArgumentException</p>
	 * <p>条件: 空パスを設定</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#fromPath(String)
	 */
	@Test
	public void testFromPath_EmptyPathIsIllegalArgumentException() {
		try {
			// An empty path has no segment to name the root and must be refused with
			// IllegalArgumentException.
			LocationEntry.fromPath("");
		} catch (IllegalArgumentException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#fromPath(String) のテスト。
	 * <p>目的: 先頭セパレータパスはIllegalArgumentException</p>
	 * <p>条件: "/layer2/layer3"</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#fromPath(String)
	 */
	@Test
	public void testFromPath_HeadSeparatorIsIllegalArgumentException() {
		try {
			// A leading separator makes the first segment empty, so there is no name for the root
			// entry.
			LocationEntry.fromPath("/layer2/layer3");
		} catch (IllegalArgumentException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#fromPath(String) のテスト。
	 * <p>目的: 空名が含まれるパスはIllegalArgumentException</p>
	 * <p>条件: 空名が含まれるパスを設定</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#fromPath(String)
	 */
	@Test
	public void testFromPath_HasEmptyNameIsIllegalArgumentException() {
		// Three positions of an empty segment are tried: before the first separator, between two
		// names, and just before the last name; all must raise IllegalArgumentException.
		Throwable e = null;
		try {
			e = null;
			// The leading-empty case of the previous test, repeated so all three positions are
			// covered together.
			LocationEntry.fromPath("/bbbb/cccc/dddd");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			// A doubled separator leaves an empty name between two real ones.
			LocationEntry.fromPath("aaaa//cccc/dddd");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			// The empty segment sits just before the final name; only an empty part after a
			// trailing separator, as in the earlier root/layer2/layer3/ case, is tolerated.
			LocationEntry.fromPath("aaaa/bbbb//dddd");
		} catch (Throwable t) {
			e = t;
			return;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
	}

	/**
	 * LocationEntry#fromPath(String) のテスト。
	 * <p>目的: 1つのドットだけのパスはIllegalArgumentException</p>
	 * <p>条件: "."</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#fromPath(String)
	 */
	@Test
	public void testFromPath_Has1DotIsIllegalArgumentException() {
		try {
			// fromPath refuses a lone dot as its only segment, matching the constructor's rule for
			// single names.
			LocationEntry.fromPath(".");
		} catch (IllegalArgumentException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#fromPath(String) のテスト。
	 * <p>目的: 2つのドットだけのパスはIllegalArgumentException</p>
	 * <p>条件: ".."</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#fromPath(String)
	 */
	@Test
	public void testFromPath_Has2DotsIsIllegalArgumentException() {
		try {
			// A lone pair of dots is refused for the same reason.
			LocationEntry.fromPath("..");
		} catch (IllegalArgumentException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#fromPath(String) のテスト。
	 * <p>目的: 無効な文字を含むパスはIllegalArgumentException</p>
	 * <p>条件: 無効な文字を含むパスを設定 \:*?"&lt;&gt;|</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#fromPath(String)
	 */
	@Test
	public void testFromPath_HasInvalidCharIsIllegalArgumentException() {
		// The forward slash is left out of this list because fromPath splits on it; each of the
		// remaining eight characters must raise IllegalArgumentException.
		Throwable e = null;
		try {
			e = null;
			LocationEntry.fromPath("a\\aaaaaaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			LocationEntry.fromPath("aa:aaaaaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			LocationEntry.fromPath("aaa*aaaaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			LocationEntry.fromPath("aaaa?aaaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			LocationEntry.fromPath("aaaaa\"aaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			LocationEntry.fromPath("aaaaaa<aaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			LocationEntry.fromPath("aaaaaaa>aa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			// The last case returns from the catch, but the finally assertion still runs first.
			LocationEntry.fromPath("aaaaaaaa|a");
		} catch (Throwable t) {
			e = t;
			return;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
	}

	/**
	 * LocationEntry#addChild(IoEntry) のテスト。
	 * <p>目的: サブコンテントを追加する(動作確認)</p>
	 * <p>条件: なし</p>
	 * <p>期待: エラーが発生しないこと。追加したコンテントをゲットできること。親が正しくセットされていること</p>
	 * @see LocationEntry#addChild(IoEntry)
	 */
	@Test
	public void testAddChild_Normal_Content() {
		// Builds a one-level tree by hand instead of through a path method.
		LocationEntry location = new LocationEntry("location");
		ContentEntry content = new ContentEntry("content");

		// addChild files the entry under its own name and sets the child's parent to the receiver.
		location.addChild(content);
		// assertSame checks identity, so the stored object must be the very instance passed in.
		assertSame(content, location.getChild("content"));
		assertSame(location, content.getParent());
	}

	/**
	 * LocationEntry#addChild(IoEntry) のテスト。
	 * <p>目的: サブロケーションを追加する(動作確認)</p>
	 * <p>条件: なし</p>
	 * <p>期待: エラーが発生しないこと。追加したロケーションをゲットできること。親が正しくセットされていること</p>
	 * @see LocationEntry#addChild(IoEntry)
	 */
	@Test
	public void testAddChild_Normal_Location() {
		// Same as the content case, showing addChild also accepts a location as a child.
		LocationEntry location = new LocationEntry("location");
		LocationEntry subLocation = new LocationEntry("subLocation");

		location.addChild(subLocation);
		assertSame(subLocation, location.getChild("subLocation"));
		// A location child gets its parent set exactly like a content child.
		assertSame(location, subLocation.getParent());
	}

	/**
	 * LocationEntry#addChild(IoEntry) のテスト。
	 * <p>目的: 親が正しくセットされること</p>
	 * <p>条件: 異なる2個のLocationにそれぞれContent、Locationを追加する</p>
	 * <p>期待: エラーが発生しないこと。最後に追加したLocationに子要素が残り、親も設定されていること</p>
	 * @see LocationEntry#addChild(IoEntry)
	 */
	@Test
	public void testAddChild_Normal_ParentCorrectly() {
		// Two candidate parents and two children of different kinds are built so a move can be
		// checked for both kinds.
		LocationEntry oldLocation = new LocationEntry("old");
		LocationEntry newLocation = new LocationEntry("new");
		ContentEntry content = new ContentEntry("content");
		LocationEntry location = new LocationEntry("location");

		// At this point oldLocation owns both children.
		oldLocation.addChild(content);
		oldLocation.addChild(location);
		// Adding an entry that already has a parent moves it: the entry leaves its old parent's
		// children and its parent link is replaced, so it is not left listed under oldLocation.
		newLocation.addChild(content);
		newLocation.addChild(location);

		// 最後に追加したnewLocationだけに残る
		assertNull(oldLocation.getChild("content"));
		assertNull(oldLocation.getChild("location"));
		// After the move each child is reachable through newLocation as the same instance.
		assertSame(content, newLocation.getChild("content"));
		assertSame(location, newLocation.getChild("location"));

		// 親がnewLocationに差し替わっている
		assertSame(newLocation, content.getParent());
		// The parent link of both kinds of entry now names newLocation.
		assertSame(newLocation, location.getParent());
	}

	/**
	 * LocationEntry#addChild(IoEntry) のテスト。
	 * <p>目的: null指定時はNullPointerException</p>
	 * <p>条件: nullを設定</p>
	 * <p>期待: NullPointerException</p>
	 * @see LocationEntry#addChild(IoEntry)
	 */
	@Test
	public void testAddChild_NullEntryIsNullPointerException() {
		// A null child is expected to raise NullPointerException from addChild.
		LocationEntry location = new LocationEntry("location");
		try {
			location.addChild(null);
		} catch (NullPointerException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#addChild(IoEntry) のテスト。
	 * <p>目的: 同名コンテント(種別同じ)が存在するときにIllegalArgumentExceptionがスローされる</p>
	 * <p>条件: 同一のロケーションに同じ名前のコンテントを追加</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#addChild(IoEntry)
	 */
	@Test
	public void testAddChild_ConflictNameSameTypeIsIllegalArgumentException() {
		LocationEntry location = new LocationEntry("location");

		location.addChild(new ContentEntry("name")); // 正常に追加

		// The first ContentEntry named "name" is already attached, so the second, a different
		// instance with the same name, must be refused with IllegalArgumentException rather than
		// replacing it.
		try {
			location.addChild(new ContentEntry("name")); // 重複扱いでExceptionがスローされる
		} catch (IllegalArgumentException e) {
			return;
		}
		fail();
	}


	/**
	 * LocationEntry#addChild(IoEntry) のテスト。
	 * <p>目的: 同名コンテント(種別異なる)が存在するときにIllegalArgumentExceptionがスローされる</p>
	 * <p>条件: 同一のロケーションに同じ名前だが種別の異なるエントリを追加</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#addChild(IoEntry)
	 */
	@Test
	public void testAddChild_ConflictNameDifferentTypeIsIllegalArgumentException() {
		LocationEntry location = new LocationEntry("location");

		location.addChild(new ContentEntry("name")); // 正常に追加

		// Names are unique per location whatever the kind: a LocationEntry may not take the name
		// of an existing ContentEntry.
		try {
			location.addChild(new LocationEntry("name")); // 重複扱いでExceptionがスローされる
		} catch (IllegalArgumentException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#addLocationByPath(String) のテスト。
	 * <p>目的: セパレータのない相対パスでもただしくロケーションが生成できる</p>
	 * <p>条件: "location" 存在しないロケーションを追加</p>
	 * <p>期待: エラーが発生しないこと。生成された返り値のロケーションのゲッター群が正しい値を返すこと</p>
	 * @see LocationEntry#addLocationByPath(String)
	 */
	@Test
	public void testAddLocationByPath_Normal_NoSeparatorNotExist() {
		// Starts with a bare location so the created child is its only entry.
		LocationEntry root = new LocationEntry("root");
		// A path without a separator creates one location directly under the receiver and returns
		// it.
		LocationEntry location = root.addLocationByPath("location");

		assertNotNull(location);
		assertSame(location, root.getChild("location"));
		assertEquals("location", location.getName());
		// The new location is attached to the receiver, which becomes its parent.
		assertSame(root, location.getParent());
		// A freshly created location reports zero size, zero last-modified time and a null tag, so
		// none of these is filled in on creation.
		assertEquals(0L, location.getSize());
		assertEquals(0L, location.getLastModified());
		assertEquals(null, location.getTag());
		// The created entry is a location, not a content.
		assertTrue(location.isLocation());
	}

	/**
	 * LocationEntry#addLocationByPath(String) のテスト。
	 * <p>目的: セパレータのない相対パスで既存ロケーションが指定されたときに追加の副作用が無いこと</p>
	 * <p>条件: "location" (rootにlocationが存在する)</p>
	 * <p>期待: エラーが発生しないこと。返り値が最初から存在したロケーションと一致すること</p>
	 * @see LocationEntry#addLocationByPath(String)
	 */
	@Test
	public void testAddLocationByPath_Normal_NoSeparatorExist() {
		// fromPath builds root with an existing child named location that the call below should
		// find.
		LocationEntry root = LocationEntry.fromPath("root/location");
		LocationEntry location = (LocationEntry) root.getChild("location");

		// When the named location already exists it is returned as it is; no new entry replaces
		// it.
		LocationEntry addedLocation = root.addLocationByPath("location");

		// 参照が最初から存在したものと一致するなら、既存ロケーションだと判断できる
		assertSame(addedLocation, location);
	}

	/**
	 * LocationEntry#addLocationByPath(String) のテスト。
	 * <p>目的: セパレータを含む相対パスで指定され、どの階層も存在しない場合に全階層が追加されること</p>
	 * <p>条件: "center/tail"</p>
	 * <p>期待: エラーが発生しないこと。 生成された各階層のロケーションを追跡できること</p>
	 * @see LocationEntry#addLocationByPath(String)
	 */
	@Test
	public void testAddLocationByPath_Normal_HasSeparatorTailNotExist() {
		LocationEntry root = new LocationEntry("root");
		// Neither center nor tail exists, so both are created, center as a child of root and tail
		// as a child of center.
		root.addLocationByPath("center/tail");

		// The return value is not used; each level is looked up by name instead.
		LocationEntry center = (LocationEntry) root.getChild("center");
		assertNotNull(center);
		LocationEntry tail = (LocationEntry) center.getChild("tail");
		assertNotNull(tail);

		// Parent links are checked at both levels to confirm the chain root, center, tail.
		assertSame(root, center.getParent());
		assertSame(center, tail.getParent());
	}

	/**
	 * LocationEntry#addLocationByPath(String) のテスト。
	 * <p>目的: セパレータを含む相対パスで指定され、指定されたロケーションが最初から存在するときに追加の副作用がないこと</p>
	 * <p>条件: "center/tail" (既に存在する)</p>
	 * <p>期待: エラーが発生しないこと。返り値が最初から存在したロケーションと一致すること</p>
	 * @see LocationEntry#addLocationByPath(String)
	 */
	@Test
	public void testAddLocationByPath_Normal_HasSeparatorTailExist() {
		// 最初から途中までも含めて作成される
		LocationEntry root = LocationEntry.fromPath("root/center/tail");

		// References to the existing nodes are taken before the call so identity can be compared
		// afterward.
		LocationEntry center = (LocationEntry) root.getChild("center");
		assertNotNull(center);
		LocationEntry tail = (LocationEntry) center.getChild("tail");
		assertNotNull(tail);

		// Every segment already exists, so the call walks the chain and returns the existing tail.
		LocationEntry addedTail = root.addLocationByPath("center/tail");

		assertNotNull(tail);
		assertSame(root, center.getParent());
		assertSame(center, tail.getParent());
		// The returned tail is the same instance that fromPath built.
		assertSame(addedTail, tail);
	}

	/**
	 * LocationEntry#addLocationByPath(String) のテスト。
	 * <p>目的: セパレータを含む相対パスで途中まで存在する階層が指定されたときに欠けている階層が補完されること</p>
	 * <p>条件: "layer2/layer3/layer4/layer5" (layer4以降は存在しない)</p>
	 * <p>期待: エラーが発生しないこと。 存在しない階層まで生成されたロケーションを追跡できること</p>
	 * @see LocationEntry#addLocationByPath(String)
	 */
	@Test
	public void testAddLocationByPath_Normal_IncompleteHierarchyComplete() {
		// rootとlayer2とlayer3は作成されているがlayer4は存在しない
		LocationEntry root = LocationEntry.fromPath("root/layer2/layer3");

		// Only layer2 and layer3 exist before the call.
		LocationEntry layer2 = (LocationEntry) root.getChild("layer2");
		assertNotNull(layer2);
		LocationEntry layer3 = (LocationEntry) layer2.getChild("layer3");
		assertNotNull(layer3);

		// layer2/layer3の後に、存在しないlayer4とlayer5を指定
		LocationEntry layer5 = root.addLocationByPath("layer2/layer3/layer4/layer5");

		// The return value is the deepest location, layer5.
		assertNotNull(layer5);
		// layer4 is reached through layer5's parent link, since the test holds no other reference
		// to it.
		LocationEntry layer4 = (LocationEntry) layer5.getParent();
		assertNotNull(layer4);

		// 既存のlayer2,layer3をロストさせずに補完しているはずなので、各階層の名前と親子関係を確認しておく
		assertEquals("layer2", layer2.getName());
		assertEquals("layer3", layer3.getName());
		assertEquals("layer4", layer4.getName());
		assertEquals("layer5", layer5.getName());
		// layer4 hangs under the original layer3 instance, so the existing levels were reused
		// rather than rebuilt.
		assertSame(layer3, layer4.getParent());
		// Two parent hops from layer4 reach the original layer2.
		assertSame(layer2, layer4.getParent().getParent());
	}

	/**
	 * LocationEntry#addLocationByPath(String) のテスト。
	 * <p>目的: セパレータを含まないパスが既存コンテントと重複する場合に例外がスローされること</p>
	 * <p>条件: "content"</p>
	 * <p>期待: 例外がスローされること。 既に存在しているコンテントが変更されていないこと</p>
	 * @see LocationEntry#addLocationByPath(String)
	 */
	@Test
	public void testAddLocationByPath_SemiNormal_NoSeparatorExistContent() {
		// A content named content is put in place before asking for a location of the same name.
		LocationEntry root = new LocationEntry("root");

		// コンテントを登録
		ContentEntry content = new ContentEntry("content");
		root.addChild(content);

		// Catching Throwable means this test only requires that some exception occurs; the exact
		// type is pinned by the ExistContent test further down.
		try {
			// 重複しているのにスローされない場合は失敗
			root.addLocationByPath("content");
		} catch(Throwable e) {
			// After the failure the name still resolves to the original content entry, so the
			// failed call neither replaced nor converted it.
			IoEntry after = root.getChild("content");
			assertNotNull(after);
			assertTrue(after.isContent());
			// 既存の参照が一致しているところまで見て、作成されたロケーションではないことも確認する
			assertSame(after, content);
			return;
		}
		// Reached only if addLocationByPath accepted a name already taken by a content.
		fail();
	}


	/**
	 * LocationEntry#addLocationByPath(String) のテスト。
	 * <p>目的: セパレータを含むパスが既存コンテントと重複する場合に例外がスローされること</p>
	 * <p>条件: "location/content"</p>
	 * <p>期待: 例外がスローされること。 既に存在している要素が変更されていないこと</p>
	 * @see LocationEntry#addLocationByPath(String)
	 */
	@Test
	public void testAddLocationByPath_SemiNormal_HasSeparatorExistContent() {
		// The clash now sits at the end of a two-segment path.
		LocationEntry root = LocationEntry.fromPath("root/location");
		LocationEntry location = (LocationEntry) root.getChild("location");

		// コンテントを登録
		ContentEntry content = new ContentEntry("content");
		location.addChild(content);

		// The first segment resolves to an existing location; only the last segment collides with
		// a content.
		try {
			// 重複しているのにスローされない場合は失敗
			root.addLocationByPath("location/content");
		} catch(Throwable e) {
			// getChildByPath walks the same two segments to confirm the content is still there and
			// is the same instance.
			IoEntry after = root.getChildByPath("location/content");
			assertNotNull(after);
			assertTrue(after.isContent());

			// 既存の参照が一致しているところまで見て、作成されたロケーションではないことも確認する
			assertSame(after, content);
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#addLocationByPath(String) のテスト。
	 * <p>目的: 途中の要素がコンテントだった場合に例外がスローされること。コンテント配下にロケーションは作成できないため</p>
	 * <p>条件: "location/content/location2" (locationとcontentの2個の要素が存在する)</p>
	 * <p>期待: 例外がスローされること。 途中のコンテント要素が変更されていないこと</p>
	 * @see LocationEntry#addLocationByPath(String)
	 */
	@Test
	public void testAddLocationByPath_SemiNormal_HasContentIncludeSubEntry() {
		// The tree is built with addChild so the content sits in the middle of the path passed
		// below.
		LocationEntry root = new LocationEntry("root");
		LocationEntry location = new LocationEntry("location");
		ContentEntry content = new ContentEntry("content");
		// root/location/contentを作る
		root.addChild(location);
		location.addChild(content);

		// location2 would have to be placed under a content, which cannot hold children, so the
		// call must throw.
		try {
			// root/location/content/location2
			// locationとして作成しようとした場所にcontentが存在しているので作成できない
			// なのにスローされない場合は失敗
			root.addLocationByPath("location/content/location2");
		} catch(Throwable e) {
			// The intermediate content is still attached under location and is the same instance.
			IoEntry afterContent = root.getChildByPath("location/content");
			assertNotNull(afterContent);
			assertTrue(afterContent.isContent());
			// 同じ参照であることまで調べて変更されていないことを確認
			assertSame(afterContent, content);
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#addLocationByPath(String) のテスト。
	 * <p>目的: null指定パスはNullPointerException</p>
	 * <p>条件: null指定</p>
	 * <p>期待: NullPointerException</p>
	 * @see LocationEntry#addLocationByPath(String)
	 */
	@Test
	public void testAddLocationByPath_NullPathIsNullPointerException() {
		// A null path raises NullPointerException, as in fromPath.
		LocationEntry location = new LocationEntry("location");
		try {
			location.addLocationByPath(null);
		} catch (NullPointerException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#addLocationByPath(String) のテスト。
	 * <p>目的: 空パスはIllegalArgumentException</p>
	 * <p>条件: 空文字</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#addLocationByPath(String)
	 */
	@Test
	public void testAddLocationByPath_EmptyPathIsIllegalArgumentException() {
		// The empty path is refused as in fromPath.
		LocationEntry location = new LocationEntry("location");
		try {
			location.addLocationByPath("");
		} catch (IllegalArgumentException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#addLocationByPath(String) のテスト。
	 * <p>目的: 先頭セパレータパスはIllegalArgumentException</p>
	 * <p>条件: "/layer2/layer3"</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#addLocationByPath(String)
	 */
	@Test
	public void testAddLocationByPath_HeadSeparatorIsIllegalArgumentException() {
		// A leading separator is refused even though the receiver already exists as the starting
		// point.
		LocationEntry location = new LocationEntry("location");
		try {
			location.addLocationByPath("/layer2/layer3");
		} catch (IllegalArgumentException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#addLocationByPath(String) のテスト。
	 * <p>目的: 空名が含まれるパスはIllegalArgumentException</p>
	 * <p>条件: 空名が含まれるパスを指定</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#addLocationByPath(String)
	 */
	@Test
	public void testAddLocationByPath_HasEmptyNameIsIllegalArgumentException() {
		// The same three empty-segment positions as the fromPath test, now resolved relative to an
		// existing location.
		LocationEntry location = new LocationEntry("location");
		Throwable e = null;
		try {
			e = null;
			location.addLocationByPath("/bbbb/cccc/dddd");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addLocationByPath("aaaa//cccc/dddd");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addLocationByPath("aaaa/bbbb//dddd");
		} catch (Throwable t) {
			e = t;
			return;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
	}

	/**
	 * LocationEntry#addLocationByPath(String) のテスト。
	 * <p>目的: 1つのドットを含むパスはIllegalArgumentException</p>
	 * <p>条件: 3階層の階層ごとにドットを含むパスを指定</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#addLocationByPath(String)
	 */
	@Test
	public void testAddLocationByPath_Has1DotIsIllegalArgumentException() {
		// A single-dot segment is tried first, in the middle and last; each must be refused, so a
		// trailing dot segment is not skipped the way a trailing separator is.
		LocationEntry location = new LocationEntry("location");
		Throwable e = null;
		try {
			e = null;
			location.addLocationByPath("./bbbb/cccc");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addLocationByPath("aaaa/./cccc");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addLocationByPath("aaaa/bbbb/.");
		} catch (Throwable t) {
			e = t;
			return;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
	}

	/**
	 * LocationEntry#addLocationByPath(String) のテスト。
	 * <p>目的: 2つのドットを含むパスはIllegalArgumentException</p>
	 * <p>条件: 3階層の階層ごとにドットを含むパスを指定</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#addLocationByPath(String)
	 */
	@Test
	public void testAddLocationByPath_Has2DotsIsIllegalArgumentException() {
		// The same positions as the single-dot test, now with two dots, so no segment may be a
		// double dot anywhere in the path.
		LocationEntry location = new LocationEntry("location");
		Throwable e = null;
		try {
			e = null;
			location.addLocationByPath("../bbbb/cccc");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addLocationByPath("aaaa/../cccc");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addLocationByPath("aaaa/bbbb/..");
		} catch (Throwable t) {
			e = t;
			return;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
	}

	/**
	 * LocationEntry#addLocationByPath(String) のテスト。
	 * <p>目的: 無効な文字を含むパスはIllegalArgumentException</p>
	 * <p>条件: 無効な文字を含むパスを設定 \:*?"&lt;&gt;|</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#addLocationByPath(String)
	 */
	@Test
	public void testAddLocationByPath_HasInvalidCharIsIllegalArgumentException() {
		// The same eight forbidden characters as for fromPath; the slash is again omitted because
		// it separates segments.
		LocationEntry location = new LocationEntry("location");
		Throwable e = null;
		try {
			e = null;
			location.addLocationByPath("a\\aaaaaaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addLocationByPath("aa:aaaaaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addLocationByPath("aaa*aaaaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addLocationByPath("aaaa?aaaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addLocationByPath("aaaaa\"aaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addLocationByPath("aaaaaa<aaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addLocationByPath("aaaaaaa>aa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addLocationByPath("aaaaaaaa|a");
		} catch (Throwable t) {
			e = t;
			return;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
	}

	/**
	 * LocationEntry#addLocationByPath(String) のテスト。<br>
	 * <p>目的: 途中または末尾の要素がコンテントだったらIllegalArgumentException</p>
	 * <p>条件: 指定パスの要素のいずれかが既存コンテントと一致する場合</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#addLocationByPath(String)
	 */
	@Test
	public void testAddLocationByPath_ExistContentIsIllegalArgumentException() {
		// Builds root/layer2/layer3 and then puts one content at each depth.
		LocationEntry root = LocationEntry.fromPath("root/layer2/layer3");

		LocationEntry layer2 = (LocationEntry) root.getChild("layer2");
		LocationEntry layer3 = (LocationEntry) layer2.getChild("layer3");

		// コンテントを配置しておく
		ContentEntry content1 = new ContentEntry("content1");
		ContentEntry content2 = new ContentEntry("content2");
		ContentEntry content3 = new ContentEntry("content3");

		// content1 goes under root, content2 under layer2, content3 under layer3.
		root.addChild(content1);
		layer2.addChild(content2);
		layer3.addChild(content3);

		// 上記のコンテントを含むパスが渡されると失敗が期待される

		Throwable e = null;
		// Unlike the SemiNormal tests, each clash here must raise IllegalArgumentException
		// specifically.
		try {
			e = null;
			// The clash is on the first segment, before any new location would be needed.
			root.addLocationByPath("content1/location/location");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			// The clash is in the middle: layer2 resolves to a location, but content2 beneath it
			// is not one.
			root.addLocationByPath("layer2/content2/location");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			// The clash is on the last segment: the requested location name is taken by content3.
			root.addLocationByPath("layer2/layer3/content3");
		} catch (Throwable t) {
			e = t;
			return;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
	}

	/**
	 * LocationEntry#addContentByPath(String) のテスト。
	 * <p>目的: セパレータのない相対パスでコンテントが作成される</p>
	 * <p>条件: "content" 存在しない</p>
	 * <p>期待: エラーが発生しないこと。生成された返り値のコンテントのゲッター群が正しい値を返すこと</p>
	 * @see LocationEntry#addContentByPath(String)
	 */
	@Test
	public void testAddContentByPath_Normal_NoSeparatorNotExist() {
		LocationEntry root = new LocationEntry("root");
		// addContentByPath with a single name creates a ContentEntry directly under the receiver
		// and returns it.
		ContentEntry content = root.addContentByPath("content");

		assertNotNull(content);
		assertSame(content, root.getChild("content"));
		assertEquals("content", content.getName());
		assertSame(root, content.getParent());
		// Like a new location, a new content reports zero size, zero last-modified time and a null
		// tag.
		assertEquals(0L, content.getSize());
		assertEquals(0L, content.getLastModified());
		assertEquals(null, content.getTag());
		assertTrue(content.isContent());
	}

	/**
	 * LocationEntry#addContentByPath(String) のテスト。
	 * <p>目的: 既存ロケーション配下にコンテントが作成される</p>
	 * <p>条件: "layer2/content" (layer2は存在している)</p>
	 * <p>期待: エラーが発生しないこと。返り値がlayer2にセットされたコンテントであること</p>
	 * @see LocationEntry#addContentByPath(String)
	 */
	@Test
	public void testAddContentByPath_Normal_NoSeparatorExist() {
		// Only root and layer2 exist; the content will be placed under the existing layer2.
		LocationEntry root = LocationEntry.fromPath("root/layer2");

		LocationEntry layer2 = (LocationEntry) root.getChild("layer2");
		// The leading segment names an existing location, which is reused as the content's parent.
		ContentEntry content = root.addContentByPath("layer2/content");

		assertNotNull(content);
		assertTrue(content.isContent()); // コンテントで間違いない
		assertEquals("content", content.getName());
		// The parent is the layer2 instance built by fromPath, so no second layer2 was made.
		assertSame(layer2, content.getParent());
	}

	/**
	 * LocationEntry#addContentByPath(String) のテスト。
	 * <p>目的: セパレータを含む相対パスで存在しない階層を補完してコンテントが作成される</p>
	 * <p>条件: "layer2/layer3/content" (layer2は存在しているがlayer3はない)</p>
	 * <p>期待: エラーが発生しないこと。layer3が生成され、その配下にコンテントが作成されていること</p>
	 * @see LocationEntry#addContentByPath(String)
	 */
	@Test
	public void testAddContentByPath_Normal_HasSeparatorTailNotExist() {
		LocationEntry root = LocationEntry.fromPath("root/layer2");
		LocationEntry layer2 = (LocationEntry) root.getChild("layer2");
		assertNotNull(layer2);
		// layer3 is missing, so it is created as a location under layer2 before the content is
		// attached to it.
		ContentEntry content = root.addContentByPath("layer2/layer3/content");

		// layer3はlayer2の子として生成されている
		LocationEntry layer3 = (LocationEntry) layer2.getChild("layer3");
		// layer3 was found by name under layer2, confirming it was created there.
		assertNotNull(layer3);

		// コンテントはlayer3の配下
		assertNotNull(content);
		assertTrue(content.isContent());
		// The content's parent is the newly created layer3, and layer3's parent is the original
		// layer2.
		assertSame(layer3, content.getParent());
		assertSame(layer2, layer3.getParent());
	}

	/**
	 * LocationEntry#addContentByPath(String) のテスト。<br>
	 * <p>目的: 指定パスのコンテントが既存ロケーションと重複するときに例外が発生し、既存ロケーションが保持されること</p>
	 * <p>条件: "location" (既存)</p>
	 * <p>期待: 例外がスローされること。ロケーションの参照が一致すること</p>
	 * @see LocationEntry#addContentByPath(String)
	 */
	@Test
	public void testAddContentByPath_SemiNormal_NoSeparatorExistLocation() {
		// root already has a location named location.
		LocationEntry root = LocationEntry.fromPath("root/location");
		// Held as IoEntry so the checks after the failure need no cast.
		IoEntry location = root.getChild("location");

		// Any Throwable passes; the checks in the catch verify the existing location survived.
		try {
			// エラーが発生しなかったら失敗
			root.addContentByPath("location");
		} catch(Throwable e) {
			// The entry keeps its kind and identity, so the failed call did not swap it for a
			// content.
			assertTrue(location.isLocation());
			assertSame(location, root.getChild("location"));
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#addContentByPath(String) のテスト。<br>
	 * <p>目的: セパレータを含むパスのコンテントが既存ロケーションと重複するときに例外が発生し、既存ロケーションが保持されること</p>
	 * <p>条件: "layer2/layer3" (既存)</p>
	 * <p>期待: 例外がスローされること。layer3がロケーションのままlayer2の配下にあること</p>
	 * @see LocationEntry#addContentByPath(String)
	 */
	@Test
	public void testAddContentByPath_SemiNormal_HasSeparatorExistLocation() {
		// Here the clash is at the end of a two-segment path: layer3 already exists as a location.
		LocationEntry root = LocationEntry.fromPath("root/layer2/layer3");

		LocationEntry layer2 = (LocationEntry) root.getChild("layer2");
		LocationEntry layer3 = (LocationEntry) layer2.getChild("layer3");

		try {
			// エラーが発生しなかったら失敗
			root.addContentByPath("layer2/layer3");
		} catch(Throwable e) {
			// layer3 is still a location and still hangs under layer2.
			assertTrue(layer3.isLocation());
			assertSame(layer2, layer3.getParent());
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#addContentByPath(String) のテスト。<br>
	 * <p>目的: コンテントより下位階層を作成しようとするときに例外が発生し、既存コンテントが保持されること</p>
	 * <p>条件: "layer2/content/layer4/content2" → contentの配下にコンテントを作成</p>
	 * <p>期待: 例外がスローされること。既存コンテントの参照が保持されること</p>
	 * @see LocationEntry#addContentByPath(String)
	 */
	@Test
	public void testAddContentByPath_SemiNormal_HasLocationInSubEntry() {
		// A content is placed under layer2 by hand, then a path is given that tries to pass
		// through it.
		LocationEntry root = LocationEntry.fromPath("root/layer2");
		LocationEntry layer2 = (LocationEntry) root.getChild("layer2");

		// layer2にコンテントを配置しておく
		ContentEntry content = new ContentEntry("content");
		layer2.addChild(content);

		// Neither layer4 nor content2 can be created under a content, so the call must fail.
		try {
			// contentの配下にコンテントを作成しようとすると失敗する
			// エラーが無いなら失敗
			root.addContentByPath("layer2/content/layer4/content2");
		} catch(Throwable e) {
			// The blocking content keeps its kind and its parent.
			assertTrue(content.isContent());
			assertSame(layer2, content.getParent());
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#addContentByPath(String) のテスト。
	 * <p>目的: null指定パスはNullPointerException</p>
	 * <p>条件: null指定</p>
	 * <p>期待: NullPointerException</p>
	 * @see LocationEntry#addContentByPath(String)
	 */
	@Test
	public void testAddContentByPath_NullPathIsNullPointerException() {
		// A null path raises NullPointerException, as for the other path methods.
		LocationEntry location = new LocationEntry("location");
		try {
			location.addContentByPath(null);
		} catch (NullPointerException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#addContentByPath(String) のテスト。
	 * <p>目的: 空パスはIllegalArgumentException</p>
	 * <p>条件: 空パス指定</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#addContentByPath(String)
	 */
	@Test
	public void testAddContentByPath_EmptyPathIsIllegalArgumentException() {
		// An empty path is refused with IllegalArgumentException.
		LocationEntry location = new LocationEntry("location");
		try {
			location.addContentByPath("");
		} catch (IllegalArgumentException e) {
			return;
		}
		fail();
	}


	/**
	 * LocationEntry#addContentByPath(String) のテスト。
	 * <p>目的: 先頭セパレータパスはIllegalArgumentException</p>
	 * <p>条件: "/layer2/content"</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#addContentByPath(String)
	 */
	@Test
	public void testAddContentByPath_HeadSeparatorIsIllegalArgumentException() {
		// A leading separator is refused, matching addLocationByPath.
		LocationEntry location = new LocationEntry("location");
		try {
			location.addContentByPath("/layer2/content");
		} catch (IllegalArgumentException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#addContentByPath(String) のテスト。
	 * <p>目的: 空名が含まれるパスはIllegalArgumentException</p>
	 * <p>条件: 空名が含まれるパスを指定</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#addContentByPath(String)
	 */
	@Test
	public void testAddContentByPath_HasEmptyNameIsIllegalArgumentException() {
		// The empty-segment checks of addLocationByPath, repeated for the content variant.
		LocationEntry location = new LocationEntry("location");
		Throwable e = null;
		try {
			e = null;
			location.addContentByPath("/bbbb/cccc/dddd");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addContentByPath("aaaa//cccc/dddd");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addContentByPath("aaaa/bbbb//dddd");
		} catch (Throwable t) {
			e = t;
			return;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
	}

	/**
	 * LocationEntry#addContentByPath(String) のテスト。
	 * <p>目的: 1つのドットを含むパスはIllegalArgumentException</p>
	 * <p>条件: 3階層の階層ごとにドットを含むパスを指定</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#addContentByPath(String)
	 */
	@Test
	public void testAddContentByPath_Has1DotIsIllegalArgumentException() {
		// Single-dot segments are refused at the first, middle and last position; in the last
		// position the dot would be the content's own name.
		LocationEntry location = new LocationEntry("location");
		Throwable e = null;
		try {
			e = null;
			location.addContentByPath("./bbbb/cccc");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addContentByPath("aaaa/./cccc");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addContentByPath("aaaa/bbbb/.");
		} catch (Throwable t) {
			e = t;
			return;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
	}

	/**
	 * LocationEntry#addContentByPath(String) のテスト。
	 * <p>目的: 2つのドットを含むパスはIllegalArgumentException</p>
	 * <p>条件: 3階層の階層ごとにドットを含むパスを指定</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#addContentByPath(String)
	 */
	@Test
	public void testAddContentByPath_Has2DotsIsIllegalArgumentException() {
		// The same three positions are tried with two dots.
		LocationEntry location = new LocationEntry("location");
		Throwable e = null;
		try {
			e = null;
			location.addContentByPath("../bbbb/cccc");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addContentByPath("aaaa/../cccc");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addContentByPath("aaaa/bbbb/..");
		} catch (Throwable t) {
			e = t;
			return;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
	}

	/**
	 * LocationEntry#addContentByPath(String) のテスト。
	 * <p>目的: 無効な文字を含むパスはIllegalArgumentException</p>
	 * <p>条件: 無効な文字を含むパスを設定 \:*?"&lt;&gt;|</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#addContentByPath(String)
	 */
	@Test
	public void testAddContentByPath_HasInvalidCharIsIllegalArgumentException() {
		// Forbidden characters, slash excluded since it separates segments.
		LocationEntry location = new LocationEntry("location");
		Throwable e = null;
		try {
			e = null;
			location.addContentByPath("a\\aaaaaaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addContentByPath("aa:aaaaaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addContentByPath("aaa*aaaaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addContentByPath("aaaa?aaaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addContentByPath("aaaaa\"aaaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addContentByPath("aaaaaa<aaa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addContentByPath("aaaaaaa>aa");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			location.addContentByPath("aaaaaaaa|a");
		} catch (Throwable t) {
			e = t;
			return;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
	}

	/**
	 * LocationEntry#addContentByPath(String) のテスト。<br>
	 * <p>目的: 途中または末尾の要素が既存コンテントだったらIllegalArgumentException</p>
	 * <p>条件: 指定パスの要素のいずれかが既存コンテントと一致する場合</p>
	 * <p>期待: IllegalArgumentException</p>
	 * @see LocationEntry#addContentByPath(String)
	 */
	@Test
	public void testAddContentByPath_ExistContentIsIllegalArgumentException() {
		// Same setup as the location variant: one content at each of the three depths.
		LocationEntry root = LocationEntry.fromPath("root/layer2/layer3");

		LocationEntry layer2 = (LocationEntry) root.getChild("layer2");
		LocationEntry layer3 = (LocationEntry) layer2.getChild("layer3");

		// コンテントを配置しておく
		ContentEntry content1 = new ContentEntry("content1");
		ContentEntry content2 = new ContentEntry("content2");
		ContentEntry content3 = new ContentEntry("content3");

		root.addChild(content1);
		layer2.addChild(content2);
		layer3.addChild(content3);

		// 上記のコンテントを含むパスが渡されると失敗が期待される

		Throwable e = null;
		// Each clash must raise IllegalArgumentException specifically.
		try {
			e = null;
			// content1 blocks at the first segment, since nothing can be placed under a content.
			root.addContentByPath("content1/location/content");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			// content2 blocks in the middle, after layer2 resolves to a location.
			root.addContentByPath("layer2/content2/content");
		} catch (Throwable t) {
			e = t;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
		try {
			e = null;
			// The requested content name matches an existing content: a duplicate name is refused
			// even when the kind is the same, consistent with addChild.
			root.addContentByPath("layer2/layer3/content3");
		} catch (Throwable t) {
			e = t;
			return;
		} finally {
			assertTrue(e instanceof IllegalArgumentException);
		}
	}

	/**
	 * LocationEntry#removeChild(String) のテスト。
	 * <p>目的: 存在しているコンテントを削除しようとしたときに、指定したコンテントが削除されること</p>
	 * <p>条件: 存在するコンテント名を指定</p>
	 * <p>期待: ParentがnullとなったコンテントをgetChildで取り出せず、返り値が削除したコンテントと一致すること</p>
	 * @see LocationEntry#removeChild(String)
	 */
	@Test
	public void testRemoveChild_Normal_RemoveContent() {
		// The content is attached with addChild so its identity is known.
		LocationEntry root = new LocationEntry("root");
		ContentEntry content = new ContentEntry("content");
		root.addChild(content);

		// 削除トライ
		IoEntry removed = root.removeChild("content");
		// 返り値と一致、削除されたコンテントの親がnullになっていること、既存ロケーションから名前でアクセスできなくなっていること
		assertNotNull(removed);
		// removeChild returns the removed entry itself.
		assertTrue(removed.isContent());
		assertSame(content, removed);
		// After removal the name no longer resolves under root.
		assertNull(root.getChild("content"));
		assertNull(content.getParent()); // コンテントは親から切り離されたことを確認
	}

	/**
	 * LocationEntry#removeChild(String) のテスト。
	 * <p>目的: 存在しているロケーションを削除しようとしたときに、指定したロケーションが削除されること</p>
	 * <p>条件: 存在するロケーション名を指定</p>
	 * <p>期待: ParentがnullとなったロケーションをgetChildで取り出せず、返り値が削除したロケーションと一致すること</p>
	 * @see LocationEntry#removeChild(String)
	 */
	@Test
	public void testRemoveChild_Normal_RemoveLocation() {
		// The same check for a location child.
		LocationEntry root = new LocationEntry("root");
		LocationEntry location = new LocationEntry("location");
		root.addChild(location);

		// 削除トライ
		IoEntry removed = root.removeChild("location");
		// 返り値と一致、削除されたロケーションの親がnullになっていること、既存ロケーションから名前でアクセスできなくなっていること
		assertNotNull(removed);
		assertTrue(removed.isLocation());
		// The returned object is the removed location instance.
		assertSame(location, removed);
		assertNull(root.getChild("location"));
		assertNull(location.getParent()); // ロケーションは親から切り離されたことを確認
	}

	/**
	 * LocationEntry#removeChild(String) のテスト。
	 * <p>目的: 存在しない要素を削除しようとしたときに、何も起こらずnullが返ること。ロケーション/コンテント関係なく同じ動作であること</p>
	 * <p>条件: 存在しない名前を指定</p>
	 * <p>期待: nullが返る</p>
	 * @see LocationEntry#removeChild(String)
	 */
	@Test
	public void testRemoveChild_SemiNormal_NotExistEntryReturnNull() {
		// One content and one location exist so misses are tried against a location that has
		// children.
		LocationEntry root = new LocationEntry("root");
		// 先にコンテントとロケーションを作っておく
		root.addChild(new ContentEntry("content"));
		root.addChild(new LocationEntry("location"));

		// 存在しない名前を指定する
		assertNull(root.removeChild("content_not_exist"));
		// Both misses return null rather than throwing an exception.
		assertNull(root.removeChild("location_not_exist"));
	}

	/**
	 * LocationEntry#removeChild(String) のテスト。
	 * <p>目的: セパレータを含む名前が指定されたときにnullが返ること</p>
	 * <p>条件: 存在している名前だが、セパレータを含んでいる "layer2/layer3"</p>
	 * <p>期待: nullが返ること。既存要素が変化しないこと</p>
	 * @see LocationEntry#removeChild(String)
	 */
	@Test
	public void testRemoveChild_SemiNormal_HasSeparatorNameReturnNull() {
		// 先に階層を作成
		LocationEntry root = LocationEntry.fromPath("root/layer2/layer3");

		// IoEntryは単一名。予め合成されたパスは指定できない。
		assertNull(root.removeChild("layer2/layer3"));

		// 削除されてないことも確認しておく
		assertNotNull(root.getChildByPath("layer2/layer3"));
	}

	/**
	 * LocationEntry#removeChild(String) のテスト。
	 * <p>目的: null名指定時にNullPointerException</p>
	 * <p>条件: nullを指定</p>
	 * <p>期待: NullPointerException</p>
	 * @see LocationEntry#removeChild(String)
	 */
	@Test
	public void testRemoveChild_NullNameIsNullPointerException() {
		// A null name raises NullPointerException from removeChild.
		LocationEntry root = new LocationEntry("root");
		try {
			root.removeChild(null);
		} catch (NullPointerException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#removeChildByPath(String) のテスト。
	 * <p>目的: セパレータのない相対パスでコンテントが削除される</p>
	 * <p>条件: "content" 存在するコンテント</p>
	 * <p>期待: エラーが発生しないこと。 削除元のロケーションからコンテントを取得できないこと。コンテントの親がnullとなっていること。返り値と削除したコンテントが一致すること</p>
	 * @see LocationEntry#removeChildByPath(String)
	 */
	@Test
	public void testRemoveChildByPath_Normal_NoSeparatorContent() {
		LocationEntry root = new LocationEntry("root");
		ContentEntry content = new ContentEntry("content");
		root.addChild(content);

		// removeChildByPath with one segment behaves like removeChild and returns the removed
		// entry.
		IoEntry removed = root.removeChildByPath("content");

		assertNotNull(removed);
		assertTrue(removed.isContent());
		assertSame(content, removed);
		// root no longer resolves the name, and the detached content has no parent.
		assertNull(root.getChild("content"));
		assertNull(content.getParent());
	}

	/**
	 * LocationEntry#removeChildByPath(String) のテスト。
	 * <p>目的: セパレータのない相対パスでロケーションが削除される</p>
	 * <p>条件: "location" 存在するロケーション</p>
	 * <p>期待: エラーが発生しないこと。 削除元のロケーションからロケーションを取得できないこと。ロケーションの親がnullとなっていること。返り値と削除したロケーションが一致すること</p>
	 * @see LocationEntry#removeChildByPath(String)
	 */
	@Test
	public void testRemoveChildByPath_Normal_NoSeparatorLocation() {
		// The same check for a location given by a one-segment path.
		LocationEntry root = new LocationEntry("root");
		LocationEntry location = new LocationEntry("location");
		root.addChild(location);

		IoEntry removed = root.removeChildByPath("location");

		assertNotNull(removed);
		assertTrue(removed.isLocation());
		assertSame(location, removed);
		assertNull(root.getChild("location"));
		assertNull(location.getParent());
	}

	/**
	 * LocationEntry#removeChildByPath(String) のテスト。
	 * <p>目的: セパレータを含む相対パスでコンテントが削除される</p>
	 * <p>条件: "layer2/layer3/content" 存在するコンテント</p>
	 * <p>期待: エラーが発生しないこと。返り値が削除したコンテントと一致すること。
	 * 返り値のコンテントの親がnullであること。layer3からコンテントを取得できないこと</p>
	 * @see LocationEntry#removeChildByPath(String)
	 */
	@Test
	public void testRemoveChildByPath_Normal_HasSeparatorContent() {
		// addContentByPath creates layer2 and layer3 on the way and returns the content.
		LocationEntry root = new LocationEntry("root");

		// layer3のコンテントの参照はここで取れる
		ContentEntry content = root.addContentByPath("layer2/layer3/content");

		// layer3の参照は下記で取れる
		LocationEntry layer2 = (LocationEntry) root.getChild("layer2");
		// References to the intermediate locations are taken before removal so their state can be
		// checked after it.
		LocationEntry layer3 = (LocationEntry) layer2.getChild("layer3");

		// layer3のコンテントを削除トライ
		IoEntry removed = root.removeChildByPath("layer2/layer3/content");

		assertNotNull(removed); // 返り値が取れる
		assertTrue(removed.isContent());
		assertSame(content, removed); // 返り値が削除したコンテントと一致すること
		assertNull(content.getParent()); // コンテントは親から切り離されたことを確認
		assertNull(layer3.getChild("content")); // layer3からコンテントが消えていること
	}

	/**
	 * LocationEntry#removeChildByPath(String) のテスト。
	 * <p>目的: セパレータを含む相対パスでロケーションが削除される</p>
	 * <p>条件: 存在するロケーション "layer2/layer3/location"</p>
	 * <p>期待: エラーが発生しないこと。返り値が削除したロケーションと一致すること。
	 * 返り値のロケーションの親がnullであること。layer3からロケーションを取得できないこと</p>
	 * @see LocationEntry#removeChildByPath(String)
	 */
	@Test
	public void testRemoveChildByPath_Normal_HasSeparatorLocation() {
		// addLocationByPath builds the whole chain and returns the deepest location.
		LocationEntry root = new LocationEntry("root");

		// rootの配下にlayer2、layer3、locationを作っておく
		LocationEntry location = root.addLocationByPath("layer2/layer3/location");

		// layer3の参照は下記で取れる
		LocationEntry layer2 = (LocationEntry) root.getChild("layer2");
		// layer3 is the parent the removal must detach from.
		LocationEntry layer3 = (LocationEntry) layer2.getChild("layer3");

		// layer3のlocationを削除トライ
		IoEntry removed = root.removeChildByPath("layer2/layer3/location");

		assertNotNull(removed); // 返り値が取れる
		assertTrue(removed.isLocation());
		assertSame(location, removed); // 返り値が削除したロケーションと一致すること
		assertNull(location.getParent()); // ロケーションは親から切り離されたことを確認
		assertNull(layer3.getChild("location")); // layer3からロケーションが消えていること
	}

	/**
	 * LocationEntry#removeChildByPath(String) のテスト。
	 * <p>目的: 途中階層のロケーションまで指定した場合に、ロケーション以下が全部削除される</p>
	 * <p>条件: "layer2/layer3" 指定</p>
	 * <p>期待: エラーが発生しないこと。指定したロケーションの配下要素がロストしていないこと。
	 * 親が切り離されてnullとなっていること。返り値が存在するロケーションと一致すること。
	 * 削除したロケーションがroot階層下にないこと</p>
	 * @see LocationEntry#removeChildByPath(String)
	 */
	@Test
	public void testRemoveChildByPath_Normal_MiddleLocation() {
		// root/layer2/layer3/layer4を作る
		LocationEntry root = LocationEntry.fromPath("root/layer2/layer3/layer4");

		// 各階層の参照は下記で取れる
		LocationEntry layer2 = (LocationEntry) root.getChild("layer2");
		// All four levels come from one fromPath call.
		LocationEntry layer3 = (LocationEntry) layer2.getChild("layer3");
		LocationEntry layer4 = (LocationEntry) layer3.getChild("layer4");

		// layer2/layer3を削除する
		IoEntry removed = root.removeChildByPath("layer2/layer3");

		// Removing layer2/layer3 detaches layer3 from layer2 and returns it; a location that still
		// has children can be removed this way.
		assertNotNull(removed); // 返り値が取れる
		assertTrue(removed.isLocation());
		assertSame(layer3, removed); // 返り値が削除したロケーションと一致すること

		// layer2 stays under root but no longer has layer3.
		assertNull(layer2.getChild("layer3"));

		// layer3は親が失われている
		assertNull(layer3.getParent());
		// With its parent link cleared, the removed location reports itself as a root.
		assertTrue(layer3.isRoot());

		// layer3配下の要素はロストしていないこと
		assertSame(layer4, layer3.getChild("layer4"));
	}

	/**
	 * LocationEntry#removeChildByPath(String) のテスト。
	 * <p>目的: 指定した要素が存在しない場合にnullが返る</p>
	 * <p>条件: "layer3" "layer2/layer3/layer4" 指定</p>
	 * <p>期待: nullが返ること。既存の要素がロストしていないこと</p>
	 * @see LocationEntry#removeChildByPath(String)
	 */
	@Test
	public void testRemoveChildByPath_SemiNormal_NotExistEntryReturnNull() {
		// Only root/layer2/layer3 exists.
		LocationEntry root = LocationEntry.fromPath("root/layer2/layer3");

		// layer3 is not a direct child of root, so the one-segment path misses and returns null.
		assertNull(root.removeChildByPath("layer3"));
		// The walk reaches layer3 but finds no layer4 under it, and returns null.
		assertNull(root.removeChildByPath("layer2/layer3/layer4"));

		// 要素をロストしていないこと
		assertNotNull(root.getChild("layer2"));
	}

	/**
	 * LocationEntry#removeChildByPath(String) のテスト。
	 * <p>目的: 無効な文字を含むパスでnullが返る</p>
	 * <p>条件: \:*?"&lt;&gt;| を含む名前を指定</p>
	 * <p>期待: nullが返ること。既存要素がロストしていないこと</p>
	 * @see LocationEntry#removeChildByPath(String)
	 */
	@Test
	public void testRemoveChildByPath_SemiNormal_IncludeInvalidCharReturnNull() {
		// root/aaaaaaaaaを作っておく
		LocationEntry root = LocationEntry.fromPath("root/aaaaaaaaa");

		// nullが返ること
		assertNull(root.removeChildByPath("a\\aaaaaaaa"));
		// Like the call above, a forbidden character makes removeChildByPath return null instead
		// of throwing, unlike the add methods, which raise IllegalArgumentException.
		assertNull(root.removeChildByPath("aa:aaaaaaa"));
		assertNull(root.removeChildByPath("aaa*aaaaaa"));
		assertNull(root.removeChildByPath("aaaa?aaaaa"));
		assertNull(root.removeChildByPath("aaaaa\"aaaa"));
		assertNull(root.removeChildByPath("aaaaaa<aaa"));
		assertNull(root.removeChildByPath("aaaaaaa>aa"));
		assertNull(root.removeChildByPath("aaaaaaaa|a"));

		// 問題なくリムーブできる
		assertNotNull(root.removeChildByPath("aaaaaaaaa"));
	}

	/**
	 * LocationEntry#removeChildByPath(String) のテスト。
	 * <p>目的: null指定パスはNullPointerException</p>
	 * <p>条件: null指定</p>
	 * <p>期待: NullPointerException</p>
	 * @see LocationEntry#removeChildByPath(String)
	 */
	@Test
	public void testRemoveChildByPath_NullPathIsNullPointerException() {
		LocationEntry root = new LocationEntry("root");
		try {
			// A null path still raises NullPointerException, even though other bad paths just
			// return null.
			root.removeChildByPath(null);
		} catch (NullPointerException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#removeAllChildren() のテスト。
	 * <p>目的: 子階層の要素がすべて削除される</p>
	 * <p>条件:
	 * <li> 子コンテントと子ロケーションを持つ
	 * <li> 孫ロケーションを持つ 構成
	 * を次の条件であらかじめ作っておく "root/content", "root/location/child"
	 * <p>期待: 孫ロケーション以外が切り離される</p>
	 * @see LocationEntry#removeAllChildren()
	 */
	@Test
	public void testRemoveAllChildren_Normal() {
		// Builds root with a content, a location and a grandchild location under that location.
		LocationEntry root = new LocationEntry("root");

		// コンテントとロケーションを作り、ロケーションの下にさらにロケーションを作る
		ContentEntry content = root.addContentByPath("content");
		LocationEntry location = root.addLocationByPath("location");
		// child hangs under location, one level below root's direct children.
		LocationEntry child = location.addLocationByPath("child");

		// 実行
		root.removeAllChildren();

		// 一つもエントリがないことの確認
		root.enumEntries(true, e -> fail("Remained a entry."));

		// 参照切れがわかる状態
		assertNull(root.getChild("content"));
		// Neither direct child resolves by name any longer.
		assertNull(root.getChild("location"));
		// Both direct children lose their parent link.
		assertNull(content.getParent());
		assertNull(location.getParent());

		// 孫ロケーションはつながったままなことの確認
		assertSame(child, location.getChild("child"));
	}

	/**
	 * LocationEntry#removeAllChildren() のテスト。<br>
	 * <p>目的: ロケーション階層の要素がすべて削除される</p>
	 * <p>条件: コンテント2個、ロケーション2個を持ち、一方のロケーションの配下にロケーションとコンテントがネストしている階層を用意</p>
	 * <p>期待: コンテント、ロケーションともにリムーブされ、ネストしていたロケーション/コンテントの関係が保持される</p>
	 * @see LocationEntry#removeAllChildren()
	 */
	@Test
	public void testRemoveAllChildren_RemovedLocationHierarchy() {
		// A wider tree: two contents and two locations at the top, one of them holding two
		// locations and a deeper content.
		LocationEntry root = new LocationEntry("root");

		ContentEntry content1 = root.addContentByPath("content1");
		ContentEntry content2 = root.addContentByPath("content2");
		LocationEntry location1 = root.addLocationByPath("location1");

		LocationEntry location2 = root.addLocationByPath("location2");
		LocationEntry location2_1 = location2.addLocationByPath("location2_1");
		LocationEntry location2_2 = location2.addLocationByPath("location2_2");

		// 深いロケーションにもコンテントを作っておく
		ContentEntry content3 = root.addContentByPath("location2/location2_1/content3");

		// 実行
		root.removeAllChildren();

		// コンテントとロケーションに親が存在しないこと
		assertNull(content1.getParent());
		assertNull(content2.getParent());
		assertNull(location1.getParent());
		assertNull(location2.getParent());

		// 親のエントリはなくなっているが、ロケーションのネスト関係は保持されていること
		assertSame(location2_1, location2.getChild("location2_1"));
		// removeAllChildren detaches only root's direct children; location2 keeps its own children
		// and their parent links.
		assertSame(location2_2, location2.getChild("location2_2"));
		assertSame(location2, location2_1.getParent());
		assertSame(location2, location2_2.getParent());

		// コンテントのネスト関係も保持されていること
		assertSame(content3, location2_1.getChild("content3"));
		// The content two levels down keeps its link to location2_1, so nothing below the detached
		// locations was cleared.
		assertSame(location2_1, content3.getParent());

		// rootから何も回収できないことの確認
		root.enumEntries(true, e -> fail("Remained a entry."));
	}

	/**
	 * LocationEntry#getChild(String) のテスト。
	 * <p>目的: 存在しているコンテントがロケーション配下から正しく取得できる</p>
	 * <p>条件: "content"</p>
	 * <p>期待: ロケーションでない(isLocationがfalse) コンテントである	ロケーションに追加したコンテントと一致すること</p>
	 * @see LocationEntry#getChild(String)
	 */
	@Test
	public void testGetChild_Normal_Content() {
		LocationEntry root = new LocationEntry("root");

		// addContentByPath with a single name puts the content straight under root.
		ContentEntry content = root.addContentByPath("content");

		IoEntry get = root.getChild("content");
		assertNotNull(get);
		// For a content entry isContent is true and isLocation false.
		assertTrue(get.isContent());
		assertFalse(get.isLocation());
		assertSame(content, get);
	}


	/**
	 * LocationEntry#getChild(String) のテスト。
	 * <p>目的: 存在しているロケーションがロケーション配下から正しく取得できる</p>
	 * <p>条件: "location"</p>
	 * <p>期待: ロケーションである(isLocationがtrue) コンテントでない(isContentがfalse)	ロケーションを
	 * 追加したロケーションと一致すること</p>
	 * @see LocationEntry#getChild(String)
	 */
	@Test
	public void testGetChild_Normal_Location() {
		// The location counterpart of the previous test.
		LocationEntry root = new LocationEntry("root");

		LocationEntry location = root.addLocationByPath("location");

		IoEntry get = root.getChild("location");
		assertNotNull(get);
		assertFalse(get.isContent());
		assertTrue(get.isLocation());
		assertSame(location, get);
	}

	/**
	 * LocationEntry#getChild(String) のテスト。
	 * <p>目的: 存在しない要素にアクセスしたときに何も得られないこと(Location/Contentに依存しない)</p>
	 * <p>条件: "conten_t" "locatio_n"</p>
	 * <p>期待: nullを返すこと</p>
	 * @see LocationEntry#getChild(String)
	 */
	@Test
	public void testGetChild_SemiNormal_NotExistReturnNull() {
		// A content and a location exist so misses are checked against names close to real ones.
		LocationEntry root = new LocationEntry("root");

		// contentとlocationを準備
		root.addContentByPath("content");
		root.addLocationByPath("location");

		// Names differing by one character return null; lookup is by exact name.
		assertNull(root.getChild("conten_t"));
		assertNull(root.getChild("locatio_n"));
	}

	/**
	 * LocationEntry#getChild(String) のテスト。
	 * <p>目的: ファイルシステムとして適切ではない名前で何も得られないこと</p>
	 * <p>条件: \:*?"&lt;&gt;| を含む指定</p>
	 * <p>期待: nullを返すこと</p>
	 * @see LocationEntry#getChild(String)
	 */
	@Test
	public void testGetChild_SemiNormal_IncludeInvalidCharReturnNull() {
		// The stored name has no forbidden character; each query below differs from it by one
		// forbidden character.
		LocationEntry root = new LocationEntry("root");

		root.addContentByPath("aaaaaaaaa");

		// ヒットしないためnull
		assertNull(root.getChild("a\\aaaaaaaa"));
		// getChild returns null for names with forbidden characters rather than throwing, unlike
		// the constructor and add methods.
		assertNull(root.getChild("aa:aaaaaaa"));
		assertNull(root.getChild("aaa*aaaaaa"));
		assertNull(root.getChild("aaaa?aaaaa"));
		assertNull(root.getChild("aaaaa\"aaaa"));
		assertNull(root.getChild("aaaaaa<aaa"));
		assertNull(root.getChild("aaaaaaa>aa"));
		assertNull(root.getChild("aaaaaaaa|a"));
	}

	/**
	 * LocationEntry#getChild(String) のテスト。
	 * <p>目的: 存在する階層をセパレータを含む名前で指定したときに何もヒットしないこと</p>
	 * <p>条件: 階層を作っておき、それに対して指定を行う "layer2/layer3"</p>
	 * <p>期待: nullを返すこと</p>
	 * @see LocationEntry#getChild(String)
	 */
	@Test
	public void testGetChild_SemiNormal_ExistSubSubEntryReturnNull() {
		// これにより下記のエントリが作成される
		// root/layer2/layer3
		LocationEntry root = LocationEntry.fromPath("root/layer2/layer3");

		// layer2/layer3は必ずnullが返る
		assertNull(root.getChild("layer2/layer3"));
	}

	/**
	 * LocationEntry#getChild(String) のテスト。
	 * <p>目的: 存在しない階層をセパレータを含む名前で指定したときに何もヒットしないこと</p>
	 * <p>条件: 階層を作っておき、それに対して指定を行う "layer2/layer4"</p>
	 * <p>期待: nullを返すこと</p>
	 * @see LocationEntry#getChild(String)
	 */
	@Test
	public void testGetChild_SemiNormal_NotExistSubSubEntryReturnNull() {
		// これにより下記のエントリが作成される
		// root/layer2/layer3
		LocationEntry root = LocationEntry.fromPath("root/layer2/layer3");

		// layer2/layer4は必ずnullが返る
		assertNull(root.getChild("layer2/layer4"));
	}

	/**
	 * LocationEntry#getChild(String) のテスト。
	 * <p>目的: null名指定時にNullPointerException</p>
	 * <p>条件: nullを指定</p>
	 * <p>期待: NullPointerException</p>
	 * @see LocationEntry#getChild(String)
	 */
	@Test
	public void testGetChild_NullNameIsNullPointerException() {
		// A null name raises NullPointerException rather than returning null.
		LocationEntry root = new LocationEntry("root");
		try {
			root.getChild(null);
		} catch (NullPointerException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#getChildByPath(String) のテスト。
	 * <p>目的: セパレータなし相対パス指定でコンテントが得られる</p>
	 * <p>条件: 存在するコンテント名を指定</p>
	 * <p>期待: 返り値が存在するコンテントと一致すること。返り値がロケーションではないこと</p>
	 * @see LocationEntry#getChildByPath(String)
	 */
	@Test
	public void testGetChildByPath_Normal_Content() {
		// A content created by a one-segment path is read back the same way.
		LocationEntry root = new LocationEntry("root");

		// 保持しているコンテントを取り出す用
		ContentEntry content = root.addContentByPath("content");

		// 同じものがヒットし、ヒットしたものがコンテントでロケーションではないことを担保する
		IoEntry get = root.getChildByPath("content");
		// A path without a separator resolves like getChild.
		assertNotNull(get);
		assertTrue(get.isContent());
		assertFalse(get.isLocation());
		assertSame(content, get);
	}


	/**
	 * LocationEntry#getChildByPath(String) のテスト。
	 * <p>目的: セパレータなし相対パス指定でロケーションが得られる</p>
	 * <p>条件: 存在するロケーション名を指定</p>
	 * <p>期待: 返り値が存在するロケーションと一致すること。返り値がコンテントではないこと</p>
	 * @see LocationEntry#getChildByPath(String)
	 */
	@Test
	public void testGetChildByPath_Normal_Location() {
		// The location counterpart of the previous test.
		LocationEntry root = new LocationEntry("root");

		// 保持しているロケーションを取り出す用
		LocationEntry location = root.addLocationByPath("location");

		// 同じものがヒットし、ヒットしたものがロケーションでコンテントではないことを担保する
		IoEntry get = root.getChildByPath("location");
		assertNotNull(get);
		assertFalse(get.isContent());
		assertTrue(get.isLocation());
		assertSame(location, get);
	}

	/**
	 * LocationEntry#getChildByPath(String) のテスト。
	 * <p>目的: セパレータを含む相対パス指定で指定どおりのオブジェクトが得られる</p>
	 * <p>条件: root/location1/content1, root/location2/location3/content2, root/location2/location3/location4</p>
	 * <p>期待: 返り値が存在要素と一致すること</p>
	 * @see LocationEntry#getChildByPath(String)
	 */
	@Test
	public void testGetChildByPath_Normal_SpecifyHierarchy() {
		// Builds root/location1/content1 plus location2/location3, using calls on intermediate
		// locations as well as on root.
		LocationEntry root = new LocationEntry("root");

		// 各階層にエントリを設定
		LocationEntry location1 = root.addLocationByPath("location1");
		ContentEntry content1 = location1.addContentByPath("content1");
		LocationEntry location2 = root.addLocationByPath("location2");
		LocationEntry location3 = location2.addLocationByPath("location3");
		LocationEntry location4 = location3.addLocationByPath("location4");
		// content2 and location4 are siblings under location3, so the lookups below cover both
		// kinds at the same depth and from two different starting locations.
		ContentEntry content2 = location3.addContentByPath("content2");

		// location1/content1
		assertSame(content1, root.getChildByPath("location1/content1"));

		// location2/location3
		assertSame(location3, root.getChildByPath("location2/location3"));

		// location2/location3/content2
		assertSame(content2, root.getChildByPath("location2/location3/content2"));

		// location2/location3/location4
		assertSame(location4, root.getChildByPath("location2/location3/location4"));

		// location3/content2
		assertSame(content2, location2.getChildByPath("location3/content2"));

		// location3/location4
		assertSame(location4, location2.getChildByPath("location3/location4"));
	}


	/**
	 * LocationEntry#getChildByPath(String) のテスト。
	 * <p>目的: セパレータを含まない相対パス指定で存在しない要素を指定すると何も得られない</p>
	 * <p>条件: "conten_t" "locatio_n"</p>
	 * <p>期待: nullを返すこと</p>
	 * @see LocationEntry#getChildByPath(String)
	 */
	@Test
	public void testGetChildByPath_SemiNormal_NotExistEntryReturnNull() {
		LocationEntry root = new LocationEntry("root");

		// 階層の直下にコンテントとロケーションを作っておく
		root.addContentByPath("content");
		root.addLocationByPath("location");

		// Misses at the top level return null.
		assertNull(root.getChildByPath("conten_t"));
		assertNull(root.getChildByPath("locatio_n"));
	}

	/**
	 * LocationEntry#getChildByPath(String) のテスト。
	 * <p>目的: セパレータを含む相対パス指定時に末尾の要素が存在しない場合に何も得られない</p>
	 * <p>条件: "location/conten_t" "location/location_2"</p>
	 * <p>期待: nullを返すこと</p>
	 * @see LocationEntry#getChildByPath(String)
	 */
	@Test
	public void testGetChildByPath_SemiNormal_NotExistSubSubEntryReturnNull() {
		// addContentByPath creates location as a location on the way; the second call reuses it
		// and adds location2 beside the content.
		LocationEntry root = new LocationEntry("root");

		// いったん、この2種類の要素を作っておく
		root.addContentByPath("location/content");
		root.addLocationByPath("location/location2");

		// The first segment resolves but the last does not, so the result is null.
		assertNull(root.getChildByPath("location/conten_t"));
		assertNull(root.getChildByPath("location/location_2"));
	}

	/**
	 * LocationEntry#getChildByPath(String) のテスト。
	 * <p>目的: 不正な文字を含む指定時に何も得られない</p>
	 * <p>条件: \:*?"&lt;&gt;| を含む指定</p>
	 * <p>期待: nullを返すこと</p>
	 * @see LocationEntry#getChildByPath(String)
	 */
	@Test
	public void testGetChildByPath_SemiNormal_IncludeInvalidCharReturnNull() {
		// The stored content name under location has no forbidden characters.
		LocationEntry root = new LocationEntry("root");
		root.addContentByPath("location/aaaaaaaaa");

		// ヒットしないためnull
		assertNull(root.getChildByPath("location/a\\aaaaaaaa"));
		// Forbidden characters in the last segment, here and in the query above, give null instead
		// of an exception, as with getChild.
		assertNull(root.getChildByPath("location/aa:aaaaaaa"));
		assertNull(root.getChildByPath("location/aaa*aaaaaa"));
		assertNull(root.getChildByPath("location/aaaa?aaaaa"));
		assertNull(root.getChildByPath("location/aaaaa\"aaaa"));
		assertNull(root.getChildByPath("location/aaaaaa<aaa"));
		assertNull(root.getChildByPath("location/aaaaaaa>aa"));
		assertNull(root.getChildByPath("location/aaaaaaaa|a"));
	}

	/**
	 * LocationEntry#getChildByPath(String) のテスト。<br>
	 * <p>目的: 途中の要素がコンテントだったらヒットせずnullを返す</p>
	 * <p>条件: location/content/location2 を指定</p>
	 * <p>期待: nullを返すこと</p>
	 * @see LocationEntry#getChildByPath(String)
	 */
	@Test
	public void testGetChildByPath_SemiNormal_HasContentInSubEntry() {
		// location/content is created so that the walk below meets a content in the middle.
		LocationEntry root = new LocationEntry("root");

		// location配下にcontentを作成
		root.addContentByPath("location/content");

		// ヒットしないためnullが返る
		assertNull(root.getChildByPath("location/content/location2"));
	}

	/**
	 * LocationEntry#getChildByPath(String) のテスト。
	 * <p>目的: null指定パスはNullPointerException</p>
	 * <p>条件: null指定</p>
	 * <p>期待: NullPointerException</p>
	 * @see LocationEntry#getChildByPath(String)
	 */
	@Test
	public void testGetChildByPath_NullPathIsNullPointerException() {
		// A null path raises NullPointerException.
		LocationEntry root = new LocationEntry("root");
		try {
			root.getChildByPath(null);
		} catch (NullPointerException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#enumEntries(boolean, Consumer) のテスト。
	 * <p>目的: 要素がない場合に呼び出しが行われない</p>
	 * <p>条件: 要素がない</p>
	 * <p>期待: 呼び出されない(failが出ないこと)</p>
	 * @see LocationEntry#enumEntries(boolean, Consumer)
	 */
	@Test
	public void testEnumEntries_Normal_NoEntry() {
		// A location with no children.
		LocationEntry root = new LocationEntry("root");

		// Recursive enumeration over an empty location does not call the consumer, so fail is not
		// reached.
		root.enumEntries(true, e -> fail("Called accepter."));
	}


	/**
	 * LocationEntry#enumEntries(boolean, Consumer) のテスト。
	 * <p>目的: 要素の呼び出し順がコンテントが先で、ロケーションが後の順番であること。
	 * 呼び出し時の各要素のisContent()/isLocation()の返り値の整合性もとれること</p>
	 * <p>条件: 要素を作成 順番はロケーション -> コンテント -> コンテント -> ロケーション -> コンテント -> ロケーション</p>
	 * <p>期待: コンテントのみ3個 -> ロケーションのみ3個 の順にアクセサが呼び出されること</p>
	 * @see LocationEntry#enumEntries(boolean, Consumer)
	 */
	@Test
	public void testEnumEntries_Normal_SortOrder() {
		// Entries are created with kinds interleaved so the visit order cannot simply follow
		// creation order.
		LocationEntry root = new LocationEntry("root");

		root.addLocationByPath("location1"); // contentではない
		root.addContentByPath("content1");
		root.addContentByPath("content2");
		root.addLocationByPath("location2"); // contentではない
		root.addContentByPath("content3");
		root.addLocationByPath("location3"); // contentではない

		// Expected flags for each visit position: three contents first, then three locations.
		boolean[] isContent = new boolean[] {
				true,	true,	true,	false,	false,	false };

		boolean[] isLocation = new boolean[] {
				false,	false,	false,	true,	true,	true };

		// A one-element array serves as a mutable counter, since a local int cannot be changed
		// inside the lambda.
		int[] index = new int[1];
		root.enumEntries(true, e -> {
			// コンテントが先、ロケーションが後に呼び出されるはず
			assertEquals(isContent[index[0]], e.isContent());
			assertEquals(isLocation[index[0]], e.isLocation());
			index[0]++;
		});
		// The counter proves all six children were visited; a seventh visit would already have
		// failed by indexing past the flag arrays.
		assertEquals(6, index[0]); // 6個すべて呼び出されていること
	}

	/**
	 * LocationEntry#enumEntries(boolean, Consumer) のテスト。
	 * <p>目的: 再帰フラグfalseの場合に下位ロケーション階層以下の要素を検知できない動作であること</p>
	 * <p>条件: 下記要素を作成。
	 * "okContent1", "okLocation1", "ngLocation1", "ngLocation2", "ngContent1", "okLocation2", "ngContent2"</p>
	 * <p>期待: "ng"から始まる名前の要素が呼び出されないこと</p>
	 * @see LocationEntry#enumEntries(boolean, Consumer)
	 */
	@Test
	public void testEnumEntries_Normal_RecursiveOff() {
		// okContent1, okLocation1 and okLocation2 are direct children of root; the ng entries all
		// sit one level deeper.
		LocationEntry root = new LocationEntry("root");

		root.addContentByPath("okContent1");
		LocationEntry okLocation1 = root.addLocationByPath("okLocation1");
		LocationEntry ngLocation1 = okLocation1.addLocationByPath("ngLocation1");
		LocationEntry ngLocation2 = okLocation1.addLocationByPath("ngLocation2");
		ContentEntry ngContent1 = okLocation1.addContentByPath("ngContent1");
		LocationEntry okLocation2 = root.addLocationByPath("okLocation2");
		ContentEntry ngContent2 = okLocation2.addContentByPath("ngContent2");

		// With recursion off, only root's direct children are passed to the consumer.
		root.enumEntries(false, e -> {
			// 名前で判断してもいいが、参照の比較であることを強調しておく
			assertNotSame(ngLocation1, e);
			assertNotSame(ngLocation2, e);
			assertNotSame(ngContent1, e);
			assertNotSame(ngContent2, e);
		});
	}

	/**
	 * LocationEntry#enumEntries(boolean, Consumer) のテスト。
	 * <p>目的: 再帰フラグtrueの場合に下位ロケーション階層の要素をすべて検知できること</p>
	 * <p>条件: 複数階層にコンテントとロケーションを作成</p>
	 * <p>期待: 作成したすべての要素が1回ずつ呼び出されること</p>
	 * @see LocationEntry#enumEntries(boolean, Consumer)
	 */
	@Test
	public void testEnumEntries_Normal_RecursiveOn() {
		// 事前に作成する回収対象
		LocationEntry root = new LocationEntry("root");

		// Builds eight entries over three levels, including a content named like its parent
		// location.
		ContentEntry content1 = root.addContentByPath("content1");
		LocationEntry location1 = root.addLocationByPath("location1");
		LocationEntry location11 = location1.addLocationByPath("location11");
		LocationEntry location12 = location1.addLocationByPath("location12");
		ContentEntry content121 = location12.addContentByPath("content121");
		ContentEntry content11 = location1.addContentByPath("content11");

		LocationEntry location2 = root.addLocationByPath("location2");
		// content21 is given the name location2 inside location2; the test expects this to
		// succeed, since the duplicate-name rule concerns siblings and location2 has no other
		// child of that name.
		ContentEntry content21 = location2.addContentByPath("location2");

		// Copied into an ArrayList because List.of returns an unmodifiable list and entries are
		// removed during the walk.
		final List<IoEntry> entries = new ArrayList<IoEntry>(List.of(
				content1,
				location1,
				location11,
				location12,
				content121,
				content11,
				location2,
				content21));

		// List.remove(Object) returns false when no element matches, so visiting an entry not in
		// the list, or visiting one a second time, fails the assertion inside the consumer.
		root.enumEntries(true, e -> {
			// 名前で比べるより、各階層の変数参照で比べるようにしておく
			// このように管理しておけば、登録されたかどうかも確認できる
			assertTrue(entries.remove(e)); // 1回削除できなければ失敗
		});

		assertEquals(0, entries.size()); // 最後に要素が残っていなければ確認完了
	}

	/**
	 * LocationEntry#enumEntries(boolean, Consumer) のテスト。
	 * <p>目的: 再帰フラグtrueの場合の呼び出し順が正しいこと</p>
	 * <p>条件: 複数階層にコンテントとロケーションを作成</p>
	 * <p>期待: 各階層でコンテント→ロケーションの順に呼び出され、ロケーションの直後にその配下の要素が呼び出されること</p>
	 * @see LocationEntry#enumEntries(boolean, Consumer)
	 */
	@Test
	public void testEnumEntries_Normal_SortOrderRecursive() {
		// A three-level tree built in an order that differs from the expected visit order, so the
		// sort is what puts entries in place.
		LocationEntry root = new LocationEntry("root");

		ContentEntry content1 = root.addContentByPath("content1");
		ContentEntry content2 = root.addContentByPath("content2");
		// location1's children are created locations first, contents after, yet the expected order
		// lists its contents first.
		LocationEntry location1 = root.addLocationByPath("location1");
		LocationEntry location11 = location1.addLocationByPath("location11");
		LocationEntry location12 = location1.addLocationByPath("location12");
		ContentEntry content121 = location12.addContentByPath("content121");
		ContentEntry content11 = location1.addContentByPath("content11");
		ContentEntry content12 = location1.addContentByPath("content12");

		// content3 is added after location1's subtree is built but is expected before location1.
		ContentEntry content3 = root.addContentByPath("content3");
		LocationEntry location2 = root.addLocationByPath("location2");
		LocationEntry location21 = location2.addLocationByPath("location21");
		LocationEntry location211 = location21.addLocationByPath("location211");
		ContentEntry content21 = location2.addContentByPath("content21");
		ContentEntry content22 = location2.addContentByPath("content22");

		// 期待する呼び出し順
		final ArrayList<IoEntry> entries = new ArrayList<>(List.of(
				content1,
				content2,
				content3,
				location1,
				content11,
				content12,
				location11,
				location12,
				content121,
				location2,
				content21,
				content22,
				location21,
				location211
				));

		// Trace: root's three contents come first, then location1 followed at once by its subtree
		// (content11, content12, location11, location12 and location12's content121), then
		// location2 with content21, content22, location21 and location211. The walk is depth
		// first, and at each level contents precede locations.
		root.enumEntries(true, e -> {
			// 先頭の期待値と参照で比べる
			assertSame(entries.get(0), e);

			// このように管理しておけば、登録されたかどうかも確認できる
			assertTrue(entries.remove(e)); // 1回削除できなければ失敗
		});
	}

	/**
	 * LocationEntry#enumEntries(boolean, Consumer) のテスト。
	 * <p>目的: null指定のアクセサーでNullPointerException</p>
	 * <p>条件: null指定</p>
	 * <p>期待: NullPointerException</p>
	 * @see LocationEntry#enumEntries(boolean, Consumer)
	 */
	@Test
	public void testEnumEntries_NullAccepterIsNullPointerException() {
		// A null consumer raises NullPointerException even when the location is empty and
		// recursion is off.
		LocationEntry root = new LocationEntry("root");
		try {
			root.enumEntries(false, null);
		} catch (NullPointerException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#enumEntries(boolean, Consumer, Consumer) のテスト。
	 * <p>目的: 要素がない場合に呼び出しが行われない</p>
	 * <p>条件: 要素がない</p>
	 * <p>期待: 呼び出されない(failが出ないこと)</p>
	 * @see LocationEntry#enumEntries(boolean, Consumer, Consumer)
	 */
	@Test
	public void testEnumEntries2_Normal_NoEntry() {
		// Two-consumer variant: contents go to the first consumer, locations to the second.
		LocationEntry root = new LocationEntry("root");

		// Neither consumer may be called for an empty location.
		root.enumEntries(true,
				c -> fail("Called content accepter."),
				l -> fail("Called location accepter."));
	}

	/**
	 * LocationEntry#enumEntries(boolean, Consumer, Consumer) のテスト。
	 * <p>目的: 正しく型分けが行われ、各々のアクセサが正しく呼び出されること</p>
	 * <p>条件:
	 * <li>root/content1
	 * <li>root/location1
	 * <li>root/location1/content11
	 * <li>root/location1/location11</p>
	 * を作成
	 * <p>期待: コンテント用アクセサにはコンテントだけが、ロケーション用アクセサにはロケーションだけが渡されること</p>
	 * @see LocationEntry#enumEntries(boolean, Consumer, Consumer)
	 */
	@Test
	public void testEnumEntries2_Normal_StrictlyEntryType() {
		LocationEntry root = new LocationEntry("root");

		root.addContentByPath("content1");
		root.addLocationByPath("location1");

		root.addContentByPath("location1/content11");
		// Both kinds appear at depth two as well, so the routing by kind is checked inside the
		// recursive walk too; each consumer asserts the kind it receives.
		root.addLocationByPath("location1/location11");

		// 厳密に型分けされていることの確認
		root.enumEntries(true,
				c -> assertTrue(c.isContent()),
				l -> assertTrue(l.isLocation()));
	}

	/**
	 * LocationEntry#enumEntries(boolean, Consumer, Consumer) のテスト。
	 * <p>目的: 要素の呼び出し順がcontent → locationの順番であること
	 * <p>条件:
	 * <li>root/location1
	 * <li>root/content1
	 * <li>root/content2
	 * <li>root/location2
	 * <li>root/content3 etc...
	 * を作成
	 * <p>期待: 呼び出し順が contentのみ4回 → locationのみ3回 の順で呼び出されること</p>
	 * @see LocationEntry#enumEntries(boolean, Consumer, Consumer)
	 */
	@Test
	public void testEnumEntries2_Normal_SortOrder() {
		// Four contents and three locations, created with kinds interleaved.
		LocationEntry root = new LocationEntry("root");

		root.addLocationByPath("location1"); // contentではない
		root.addContentByPath("content1");
		root.addContentByPath("content2");
		root.addLocationByPath("location2"); // contentではない
		root.addContentByPath("content3");
		root.addContentByPath("content4");
		root.addLocationByPath("location3"); // contentではない

		// Expected call counts for each consumer.
		int expectCountContent = 4;
		int expectCountLocation = 3;

		// 呼び出し回数のカウンタ
		int[] countContent = new int[1];
		// Array counters so the lambdas can update them.
		int[] countLocation = new int[1];

		root.enumEntries(true,
				c -> {
					// A content visit after any location visit fails here, so all contents must
					// come first.
					assertEquals(0, countLocation[0]); // Locationが未呼び出しの状態であること
					countContent[0]++;
				},
				l -> {
					// Each location visit requires all four contents to have been counted already.
					assertEquals(expectCountContent, countContent[0]); // Contentが全部呼び出されていること
					countLocation[0]++;
				});

		// The final counts confirm each child reached its matching consumer once.
		assertEquals(expectCountContent, countContent[0]);
		assertEquals(expectCountLocation, countLocation[0]);
	}

	/**
	 * LocationEntry#enumEntries(boolean, Consumer, Consumer) のテスト。
	 * <p>目的: 再帰フラグfalseの場合に下位ロケーション階層以下の要素を検知できない動作であること</p>
	 * <p>条件: 下記要素を作成。
	 * "okContent1", "okLocation1", "ngLocation1", "ngLocation2", "ngContent1", "okLocation2", "ngContent2"</p>
	 * <p>期待: "ng"から始まる名前の要素が呼び出されないこと</p>
	 * @see LocationEntry#enumEntries(boolean, Consumer, Consumer)
	 */
	@Test
	public void testEnumEntries2_Normal_RecursiveOff() {
		LocationEntry root = new LocationEntry("root");

		root.addContentByPath("okContent1");
		LocationEntry okLocation1 = root.addLocationByPath("okLocation1");
		LocationEntry ngLocation1 = okLocation1.addLocationByPath("ngLocation1");
		LocationEntry ngLocation2 = okLocation1.addLocationByPath("ngLocation2");
		ContentEntry ngContent1 = okLocation1.addContentByPath("ngContent1");
		LocationEntry okLocation2 = root.addLocationByPath("okLocation2");
		ContentEntry ngContent2 = okLocation2.addContentByPath("ngContent2");

		// With recursion off, only okContent1 reaches the content consumer and only okLocation1
		// and okLocation2 reach the location consumer.
		root.enumEntries(false,
				c -> {
					// 名前で判断してもいいが、参照の比較であることを強調しておく
					assertNotSame(ngContent1, c);
					assertNotSame(ngContent2, c);
				},
				l -> {
					assertNotSame(ngLocation1, l);
					assertNotSame(ngLocation2, l);
				});
	}

	/**
	 * LocationEntry#enumEntries(boolean, Consumer, Consumer) のテスト。
	 * <p>目的: 再帰フラグtrueの場合に下位ロケーション階層の要素をすべて検知できること</p>
	 * <p>条件: 複数階層にコンテントとロケーションを作成</p>
	 * <p>期待: すべてのコンテントとロケーションがそれぞれのアクセサで1回ずつ呼び出されること</p>
	 * @see LocationEntry#enumEntries(boolean, Consumer, Consumer)
	 */
	@Test
	public void testEnumEntries2_Normal_RecursiveOn() {
		// 事前に作成する回収対象
		LocationEntry root = new LocationEntry("root");

		// Same tree as the single-consumer RecursiveOn test, with expectations split by kind.
		ContentEntry content1 = root.addContentByPath("content1");
		LocationEntry location1 = root.addLocationByPath("location1");
		LocationEntry location11 = location1.addLocationByPath("location11");
		LocationEntry location12 = location1.addLocationByPath("location12");
		ContentEntry content121 = location12.addContentByPath("content121");
		ContentEntry content11 = location1.addContentByPath("content11");

		LocationEntry location2 = root.addLocationByPath("location2");
		ContentEntry content21 = location2.addContentByPath("location2");

		// コンテントはすべて呼び出されるはずなので、各々の変数参照を保持
		final List<ContentEntry> contents = new ArrayList<>(List.of(
				content1,
				content121,
				content11,
				content21));

		// ロケーションもすべて呼び出されるはずなので、各々の変数参照を保持
		final List<LocationEntry> locations = new ArrayList<>(List.of(
				location1,
				location11,
				location12,
				location2));

		// Each consumer removes from its own list, so a content passed to the location consumer,
		// or the reverse, would find no match and fail the assertion.
		root.enumEntries(true,
				c -> assertTrue(contents.remove(c)), // 同じ参照の要素が登録されたかどうかもわかる
				l -> assertTrue(locations.remove(l)));

		// 型別に分離されているので、最後にすべて要素が消えていれば呼び出しが完了している
		assertEquals(0, contents.size());
		assertEquals(0, locations.size());
	}

	/**
	 * LocationEntry#enumEntries(boolean, Consumer, Consumer) のテスト。
	 * <p>目的: 再帰フラグtrueの場合の呼び出し順が正しいこと</p>
	 * <p>条件: 複数階層にコンテントとロケーションを作成</p>
	 * <p>期待: 各階層でコンテント→ロケーションの順に呼び出され、ロケーションの直後にその配下の要素が呼び出されること</p>
	 * @see LocationEntry#enumEntries(boolean, Consumer, Consumer)
	 */
	@Test
	public void testEnumEntries2_Normal_SortOrderRecursive() {
		// Same tree and expected order as the single-consumer SortOrderRecursive test.
		final LocationEntry root = new LocationEntry("root");

		ContentEntry content1 = root.addContentByPath("content1");
		ContentEntry content2 = root.addContentByPath("content2");
		LocationEntry location1 = root.addLocationByPath("location1");
		LocationEntry location11 = location1.addLocationByPath("location11");
		LocationEntry location12 = location1.addLocationByPath("location12");
		ContentEntry content121 = location12.addContentByPath("content121");
		ContentEntry content11 = location1.addContentByPath("content11");
		ContentEntry content12 = location1.addContentByPath("content12");

		ContentEntry content3 = root.addContentByPath("content3");
		LocationEntry location2 = root.addLocationByPath("location2");
		LocationEntry location21 = location2.addLocationByPath("location21");
		LocationEntry location211 = location21.addLocationByPath("location211");
		ContentEntry content21 = location2.addContentByPath("content21");
		ContentEntry content22 = location2.addContentByPath("content22");

		// 期待する呼び出し順
		final ArrayList<IoEntry> entries = new ArrayList<>(List.of(
				content1,
				content2,
				content3,
				location1,
				content11,
				content12,
				location11,
				location12,
				content121,
				location2,
				content21,
				content22,
				location21,
				location211
				));

		// Both consumers check against one shared list, so the interleaving of content and
		// location calls must follow the single combined depth-first order.
		root.enumEntries(true,
			c -> {
				// 先頭の期待値と参照で比べる
				assertSame(entries.get(0), c);

				// このように管理しておけば、登録されたかどうかも確認できる
				assertTrue(entries.remove(c)); // 1回削除できなければ失敗
			},
			l -> {
				// 先頭の期待値と参照で比べる
				assertSame(entries.get(0), l);

				// このように管理しておけば、登録されたかどうかも確認できる
				assertTrue(entries.remove(l)); // 1回削除できなければ失敗
			});
	}

	/**
	 * LocationEntry#enumEntries(boolean, Consumer, Consumer) のテスト。
	 * <p>目的: null指定のアクセサーでNullPointerException</p>
	 * <p>条件: null(コンテント)指定</p>
	 * <p>期待: NullPointerException</p>
	 * @see LocationEntry#enumEntries(boolean, Consumer, Consumer)
	 */
	@Test
	public void testEnumEntries2_NullContentAccepterIsNullPointerException() {
		// A null content consumer is refused even though no entry would be passed to it.
		LocationEntry root = new LocationEntry("root");
		try {
			root.enumEntries(false, null, l -> {});
		} catch (NullPointerException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#enumEntries(boolean, Consumer, Consumer) のテスト。
	 * <p>目的: null指定のアクセサーでNullPointerException</p>
	 * <p>条件: null(ロケーション)指定</p>
	 * <p>期待: NullPointerException</p>
	 * @see LocationEntry#enumEntries(boolean, Consumer, Consumer)
	 */
	@Test
	public void testEnumEntries2_NullLocationAccepterIsNullPointerException() {
		// The same for a null location consumer.
		LocationEntry root = new LocationEntry("root");
		try {
			root.enumEntries(false, c -> {}, null);
		} catch (NullPointerException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#listEntries(boolean, Function) のテスト。
	 * <p>目的: 要素がない場合に結果が空で得られる</p>
	 * <p>条件: 要素がない</p>
	 * <p>期待: エラーが発生しないこと。結果としてnullではないリストが得られること。得られたリストに要素が0個であること</p>
	 * @see LocationEntry#listEntries(boolean, Function)
	 */
	@Test
	public void testListEntries_Normal_NoEntry() {
		// listEntries collects the entries for which the function returns true.
		LocationEntry root = new LocationEntry("root");

		// The result is an empty list, not null, when nothing is found.
		List<IoEntry> list = root.listEntries(true, e -> true);
		assertNotNull(list);
		assertEquals(0, list.size());
	}

	/**
	 * LocationEntry#listEntries(boolean, Function) のテスト。
	 * <p>目的: ソート順がコンテント→ロケーション順で、それぞれ名前順であること</p>
	 * <p>条件: コンテントとロケーションを名前順ではない順番で作成</p>
	 * <p>期待: 最初にコンテントが3個、次にロケーションが3個、それぞれ名前順で並ぶこと</p>
	 * @see LocationEntry#listEntries(boolean, Function)
	 */
	@Test
	public void testListEntries_Normal_SortOrder() {
		// Entries are created out of name order: content1, location3, content3, content2,
		// location1, location2.
		LocationEntry root = new LocationEntry("root");

		ContentEntry content1 = root.addContentByPath("content1");
		LocationEntry location3 = root.addLocationByPath("location3");
		ContentEntry content3 = root.addContentByPath("content3");
		ContentEntry content2 = root.addContentByPath("content2");
		LocationEntry location1 = root.addLocationByPath("location1");
		LocationEntry location2 = root.addLocationByPath("location2");

		// 存在しているエントリをすべて取得する
		List<IoEntry> list = root.listEntries(true, e -> true);

		// Expected result: contents sorted by name (content1, content2, content3), then locations
		// sorted by name (location1, location2, location3), whatever the creation order.
		assertNotNull(list);
		assertEquals(6, list.size());
		assertSame(content1, list.get(0));
		assertSame(content2, list.get(1));
		assertSame(content3, list.get(2));
		assertSame(location1, list.get(3));
		assertSame(location2, list.get(4));
		assertSame(location3, list.get(5));
	}

	/**
	 * LocationEntry#listEntries(boolean, Function) のテスト。
	 * <p>目的: ロケーション/コンテントに関わらず指定した要素が除外されること</p>
	 * <p>条件: content1, content2, location1, location2を作り、
	 * content1, location1を除外して回収</p>
	 * <p>期待: content2とlocation2だけが取得できること</p>
	 * @see LocationEntry#listEntries(boolean, Function)
	 */
	@Test
	public void testListEntries_Normal_DenyEntry() {
		// Two of each kind, with the filter rejecting one of each.
		LocationEntry root = new LocationEntry("root");

		ContentEntry content1 = root.addContentByPath("content1");
		ContentEntry content2 = root.addContentByPath("content2");

		LocationEntry location1 = root.addLocationByPath("location1");
		LocationEntry location2 = root.addLocationByPath("location2");

		// content1とlocation1だけNG
		List<IoEntry> list = root.listEntries(true, e -> e != content1 && e != location1);

		// An entry for which the function returns false is left out; content2 and location2
		// remain, in content-then-location order.
		assertNotNull(list);
		assertEquals(2, list.size());
		assertSame(content2, list.get(0));
		assertSame(location2, list.get(1));
	}

	/**
	 * LocationEntry#listEntries(boolean, Function) のテスト。
	 * <p>目的: 再帰フラグがONのときにコンテント/ロケーションが正しい順番で回収されること</p>
	 * <p>条件: 下記の階層を作る
	 *  location1
	 *  ├content11
	 *  ├content12
	 *  └location11
	 *    ├content111
	 *    └location111</p>
	 * <p>期待: location1, content11, content12, location11, content111, location111 の順で回収されること</p>
	 * @see LocationEntry#listEntries(boolean, Function)
	 */
	@Test
	public void testListEntries_Normal_RecursiveAndAcceptEntry() {
		// Everything hangs under location1, which is root's only child.
		LocationEntry root = new LocationEntry("root");

		LocationEntry location1 = root.addLocationByPath("location1");

		ContentEntry content11 = location1.addContentByPath("content11");
		ContentEntry content12 = location1.addContentByPath("content12");

		// location11 is created after location1's contents.
		LocationEntry location11 = location1.addLocationByPath("location11");

		ContentEntry content111 = location11.addContentByPath("content111");
		LocationEntry location111 = location11.addLocationByPath("location111");

		// rootの配下のエントリをすべて収集する
		List<IoEntry> list = root.listEntries(true, e -> true);

		// Expected order is depth first: location1, its two contents, then location11 followed by
		// content111 and location111.
		assertNotNull(list);
		assertEquals(6, list.size());
		assertSame(location1, list.get(0));
		assertSame(content11, list.get(1));
		assertSame(content12, list.get(2));
		assertSame(location11, list.get(3));
		assertSame(content111, list.get(4));
		assertSame(location111, list.get(5));
	}

	/**
	 * LocationEntry#listEntries(boolean, Function) のテスト。
	 * <p>目的: 再帰フラグがONでロケーションを除外したときに、そのロケーション配下がまとめて回収対象から外れること</p>
	 * <p>条件: location1配下にコンテントとロケーションの階層を作り、location1を除外</p>
	 * <p>期待: 何も回収されないこと</p>
	 * @see LocationEntry#listEntries(boolean, Function)
	 */
	@Test
	public void testListEntries_Normal_RecursiveAndDenyEntry() {
		// Same tree as the previous test.
		LocationEntry root = new LocationEntry("root");

		LocationEntry location1 = root.addLocationByPath("location1");

		location1.addContentByPath("content11");
		location1.addContentByPath("content12");

		LocationEntry location11 = location1.addLocationByPath("location11");

		location11.addContentByPath("content111");
		location11.addLocationByPath("location111");

		// location1を除外
		List<IoEntry> list = root.listEntries(true, e -> e != location1);

		// location1の配下もすべて回収対象から外れる
		assertNotNull(list);
		// Rejecting location1 prunes its whole subtree: its descendants are not collected even
		// though the function would accept them.
		assertEquals(0, list.size());
	}

	/**
	 * LocationEntry#listEntries(boolean, Function) のテスト。
	 * <p>目的: 再帰フラグがONのときの並び順が正しいこと</p>
	 * <p>条件: 複数階層にコンテントとロケーションを作成</p>
	 * <p>期待: 各階層でコンテント→ロケーションの順に並び、ロケーションの直後にその配下の要素が並ぶこと</p>
	 * @see LocationEntry#listEntries(boolean, Function)
	 */
	@Test
	public void testListEntries_Normal_SortOrderRecursive() {
		// Same tree and expected order as the recursive enumeration tests.
		LocationEntry root = new LocationEntry("root");

		ContentEntry content1 = root.addContentByPath("content1");
		ContentEntry content2 = root.addContentByPath("content2");
		LocationEntry location1 = root.addLocationByPath("location1");
		LocationEntry location11 = location1.addLocationByPath("location11");
		LocationEntry location12 = location1.addLocationByPath("location12");
		ContentEntry content121 = location12.addContentByPath("content121");
		ContentEntry content11 = location1.addContentByPath("content11");
		ContentEntry content12 = location1.addContentByPath("content12");

		ContentEntry content3 = root.addContentByPath("content3");
		LocationEntry location2 = root.addLocationByPath("location2");
		LocationEntry location21 = location2.addLocationByPath("location21");
		LocationEntry location211 = location21.addLocationByPath("location211");
		ContentEntry content21 = location2.addContentByPath("content21");
		ContentEntry content22 = location2.addContentByPath("content22");

		// 期待する並び順
		final ArrayList<IoEntry> entries = new ArrayList<>(List.of(
				content1,
				content2,
				content3,
				location1,
				content11,
				content12,
				location11,
				location12,
				content121,
				location2,
				content21,
				content22,
				location21,
				location211
				));

		List<IoEntry> list = root.listEntries(true, e -> true);

		assertNotNull(list);
		// Equal sizes mean no entry is missing or extra.
		assertEquals(list.size(), entries.size());
		// remove(0) pops the head of the expected list, so each collected entry is compared with
		// the next expected one in order.
		list.forEach(e -> assertSame(entries.remove(0), e));
	}

	/**
	 * LocationEntry#listEntries(boolean, Function) のテスト。
	 * <p>目的: null指定のアクセサーでNullPointerException</p>
	 * <p>条件: null指定</p>
	 * <p>期待: NullPointerException</p>
	 * @see LocationEntry#listEntries(boolean, Function)
	 */
	@Test
	public void testListEntries_NullAccepterIsNullPointerException() {
		// A null filter function raises NullPointerException.
		LocationEntry root = new LocationEntry("root");
		try {
			root.listEntries(false, null);
		} catch (NullPointerException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#listEntries(boolean, Function, Function) のテスト。
	 * <p>目的: 要素がない場合に結果が空で得られる</p>
	 * <p>条件: 要素がない</p>
	 * <p>期待: エラーが発生しないこと。結果としてnullではないリストが得られること。得られたリストに要素が0個であること</p>
	 * @see LocationEntry#listEntries(boolean, Function, Function)
	 */
	@Test
	public void testListEntries2_Normal_NoEntry() {
		// Two-function variant: the first function decides for contents, the second for locations.
		LocationEntry root = new LocationEntry("root");

		// An empty location gives an empty list, not null.
		List<IoEntry> list = root.listEntries(true, c -> true, l -> true);
		assertNotNull(list);
		assertEquals(0, list.size());
	}

	/**
	 * LocationEntry#listEntries(boolean, Function, Function) のテスト。
	 * <p>目的: 各々の型に応じたアクセサが呼び出されること</p>
	 * <p>条件: contentとlocationを各々作成。さらにlocationの配下にもcontentとlocationを作成</p>
	 * <p>期待: コンテント用アクセサにはコンテントだけが、ロケーション用アクセサにはロケーションだけが渡されること</p>
	 * @see LocationEntry#listEntries(boolean, Function, Function)
	 */
	@Test
	public void testListEntries2_Normal_StrictlyEntryType() {
		LocationEntry root = new LocationEntry("root");

		root.addContentByPath("content1");
		root.addLocationByPath("location1");

		root.addContentByPath("location1/content11");
		// The call below routes each entry by kind; each function asserts the kind it receives
		// before accepting it.
		root.addLocationByPath("location1/location11");

		// 型を確認したうえで全てacceptする
		root.listEntries(true, c -> {assertTrue(c.isContent()); return true;}, l -> {assertTrue(l.isLocation()); return true;});
	}

	/**
	 * LocationEntry#listEntries(boolean, Function, Function) のテスト。
	 * <p>目的: 回収された要素がコンテント→ロケーションの順番で並ぶこと</p>
	 * <p>条件: ロケーション→コンテント→コンテント→ロケーション→コンテント→コンテント→ロケーションの順で作成</p>
	 * <p>期待: コンテントが先、ロケーションが後に並ぶこと。それぞれ名前順であること</p>
	 * @see LocationEntry#listEntries(boolean, Function, Function)
	 */
	@Test
	public void testListEntries2_Normal_SortOrder() {
		// Three locations and four contents, interleaved.
		LocationEntry root = new LocationEntry("root");

		LocationEntry location1 = root.addLocationByPath("location1");
		ContentEntry content1 = root.addContentByPath("content1");
		ContentEntry content2 = root.addContentByPath("content2");
		LocationEntry location2 = root.addLocationByPath("location2");
		ContentEntry content3 = root.addContentByPath("content3");
		ContentEntry content4 = root.addContentByPath("content4");
		LocationEntry location3 = root.addLocationByPath("location3");

		// 期待する並び順
		final ArrayList<IoEntry> entries = new ArrayList<>(List.of(
				content1,
				content2,
				content3,
				content4,
				location1,
				location2,
				location3
				));

		// Expected: content1 to content4, then location1 to location3.
		List<IoEntry> list = root.listEntries(true, c -> true, l -> true);

		assertNotNull(list);
		// Size check first, then an element-by-element comparison that pops the expected list.
		assertEquals(entries.size(), list.size());
		list.forEach(e -> assertSame(entries.remove(0), e));
	}

	/**
	 * LocationEntry#listEntries(boolean, Function, Function) のテスト。
	 * <p>目的: 指定したコンテント/ロケーションが除外されること</p>
	 * <p>条件: content1, content2, location1, location2を作り、
	 * content1, location1を除外して回収</p>
	 * <p>期待: content2とlocation2だけが取得できること</p>
	 * @see LocationEntry#listEntries(boolean, Function, Function)
	 */
	@Test
	public void testListEntries2_Normal_DenyEntry() {
		// One of each kind is rejected by its own function.
		LocationEntry root = new LocationEntry("root");

		ContentEntry content1 = root.addContentByPath("content1");
		ContentEntry content2 = root.addContentByPath("content2");

		LocationEntry location1 = root.addLocationByPath("location1");
		LocationEntry location2 = root.addLocationByPath("location2");

		// content1とlocation1だけNG
		List<IoEntry> list = root.listEntries(true, c -> c != content1, l -> l != location1);

		assertNotNull(list);
		assertEquals(2, list.size());
		// Only content2 and location2 survive, in content-then-location order.
		assertSame(content2, list.get(0));
		assertSame(location2, list.get(1));
	}

	/**
	 * LocationEntry#listEntries(boolean, Function, Function) のテスト。
	 * <p>目的: 再帰フラグがONのときにコンテント/ロケーションが正しい順番で回収されること</p>
	 * <p>条件: 下記の階層を作る
	 *  location1
	 *  ├content11
	 *  ├content12
	 *  └location11
	 *    ├content111
	 *    └location111</p>
	 * <p>期待: location1, content11, content12, location11, content111, location111 の順で回収されること</p>
	 * @see LocationEntry#listEntries(boolean, Function, Function)
	 */
	@Test
	public void testListEntries2_Normal_RecursiveAndAcceptEntry() {
		// Same tree as the single-function recursive accept test.
		LocationEntry root = new LocationEntry("root");

		LocationEntry location1 = root.addLocationByPath("location1");

		ContentEntry content11 = location1.addContentByPath("content11");
		ContentEntry content12 = location1.addContentByPath("content12");

		LocationEntry location11 = location1.addLocationByPath("location11");

		ContentEntry content111 = location11.addContentByPath("content111");
		LocationEntry location111 = location11.addLocationByPath("location111");

		// rootの配下のエントリをすべて収集する
		List<IoEntry> list = root.listEntries(true, c -> true, l -> true);

		// The same depth-first order through location1 and location11.
		assertNotNull(list);
		assertEquals(6, list.size());
		assertSame(location1, list.get(0));
		assertSame(content11, list.get(1));
		assertSame(content12, list.get(2));
		assertSame(location11, list.get(3));
		assertSame(content111, list.get(4));
		assertSame(location111, list.get(5));
	}

	/**
	 * LocationEntry#listEntries(boolean, Function, Function) のテスト。
	 * <p>目的: 再帰フラグがONでロケーションを除外したときに、そのロケーション配下がまとめて回収対象から外れること</p>
	 * <p>条件: location1配下にコンテントとロケーションの階層を作り、location1を除外</p>
	 * <p>期待: 何も回収されないこと</p>
	 * @see LocationEntry#listEntries(boolean, Function, Function)
	 */
	@Test
	public void testListEntries2_Normal_RecursiveAndDenyEntry() {
		// The content function accepts everything; only the location function rejects location1.
		LocationEntry root = new LocationEntry("root");

		LocationEntry location1 = root.addLocationByPath("location1");

		location1.addContentByPath("content11");
		location1.addContentByPath("content12");

		LocationEntry location11 = location1.addLocationByPath("location11");

		location11.addContentByPath("content111");
		location11.addLocationByPath("location111");

		// location1を除外
		List<IoEntry> list = root.listEntries(true, c -> true, l -> l != location1);

		// location1の配下もすべて回収対象から外れる
		assertNotNull(list);
		// Rejecting location1 removes its subtree, including the contents the content function
		// would accept.
		assertEquals(0, list.size());
	}

	/**
	 * LocationEntry#listEntries(boolean, Function, Function) のテスト。
	 * <p>目的: 再帰フラグがONのときの並び順が正しいこと</p>
	 * <p>条件: 複数階層にコンテントとロケーションを作成</p>
	 * <p>期待: 各階層でコンテント→ロケーションの順に並び、ロケーションの直後にその配下の要素が並ぶこと</p>
	 * @see LocationEntry#listEntries(boolean, Function, Function)
	 */
	@Test
	public void testListEntries2_Normal_SortOrderRecursive() {
		// Same tree and expected order as the single-function sort test.
		LocationEntry root = new LocationEntry("root");

		ContentEntry content1 = root.addContentByPath("content1");
		ContentEntry content2 = root.addContentByPath("content2");
		LocationEntry location1 = root.addLocationByPath("location1");
		LocationEntry location11 = location1.addLocationByPath("location11");
		LocationEntry location12 = location1.addLocationByPath("location12");
		ContentEntry content121 = location12.addContentByPath("content121");
		ContentEntry content11 = location1.addContentByPath("content11");
		ContentEntry content12 = location1.addContentByPath("content12");

		ContentEntry content3 = root.addContentByPath("content3");
		LocationEntry location2 = root.addLocationByPath("location2");
		LocationEntry location21 = location2.addLocationByPath("location21");
		LocationEntry location211 = location21.addLocationByPath("location211");
		ContentEntry content21 = location2.addContentByPath("content21");
		ContentEntry content22 = location2.addContentByPath("content22");

		// 期待する並び順
		final ArrayList<IoEntry> entries = new ArrayList<>(List.of(
				content1,
				content2,
				content3,
				location1,
				content11,
				content12,
				location11,
				location12,
				content121,
				location2,
				content21,
				content22,
				location21,
				location211
				));

		List<IoEntry> list = root.listEntries(true, c -> true, l -> true);

		assertNotNull(list);
		// Same length and order as the expected list.
		assertEquals(list.size(), entries.size());
		list.forEach(e -> assertSame(entries.remove(0), e));
	}

	/**
	 * LocationEntry#listEntries(boolean, Function, Function) のテスト。
	 * <p>目的: null指定のアクセサーでNullPointerException</p>
	 * <p>条件: null(コンテント)指定</p>
	 * <p>期待: NullPointerException</p>
	 * @see LocationEntry#listEntries(boolean, Function, Function)
	 */
	@Test
	public void testListEntries2_NullContentAccepterIsNullPointerException() {
		// A null content function is refused with NullPointerException.
		LocationEntry root = new LocationEntry("root");
		try {
			root.listEntries(false, null, l -> true);
		} catch (NullPointerException e) {
			return;
		}
		fail();
	}

	/**
	 * LocationEntry#listEntries(boolean, Function, Function) のテスト。
	 * <p>目的: null指定のアクセサーでNullPointerException</p>
	 * <p>条件: null(ロケーション)指定</p>
	 * <p>期待: NullPointerException</p>
	 * @see LocationEntry#listEntries(boolean, Function, Function)
	 */
	@Test
	public void testListEntries2_NullLocationAccepterIsNullPointerException() {
		// A null location function is refused the same way.
		LocationEntry root = new LocationEntry("root");
		try {
			root.listEntries(false, c -> true, null);
		} catch (NullPointerException e) {
			return;
		}
		fail();
	}
}
