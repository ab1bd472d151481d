/*
 * JUnit 4 tests that fix the behaviour of a small tree of named entries and of static name and
 * path checks on IoEntry. ContentEntry and LocationEntry are built by name, linked with setParent,
 * and then queried for name rules, stored attributes, paths, their root and their kind. The path
 * tests walk the parent chain upward, so each test first wires the whole tree and only then
 * asserts on it. Every test builds fresh instances, so no state is shared between tests and they
 * may run in any order.
 */
package com.brarivo.lib.common.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The path, root and kind tests below share one tree shape: root has children layer1_1 and
 * layer1_2, layer1_1 leads to layer2 and then layer3, and layer1_2 holds content1 and content2.
 */
public class IoEntryTest {

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	/**
	 * No test reads an instance field, so this annotation stops the IDE checker from suggesting
	 * that each test method be made static.
	 */
	@SuppressWarnings("static-method")
	@Test
	public void testGetSetName_Normal() {
		// The constructor already gives the entry a name, so this test proves that setName
		// replaces it rather than only filling an empty one.
		ContentEntry ent = new ContentEntry("content");
		ent.setName("MyName");
		assertEquals("MyName", ent.getName());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetSetName_ArgNull() {
		ContentEntry ent = new ContentEntry("content");
		// If setName returns normally the flow falls through to fail(); an exception of any type
		// other than NullPointerException escapes the catch and errors the test.
		try {
			ent.setName(null);
		} catch (NullPointerException e) {
			return;
		}
		fail();
	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetSetName_ArgEmpty() {
		ContentEntry ent = new ContentEntry("content");
		try {
			// An empty name is rejected with IllegalArgumentException, while a null name (tested
			// above) gives NullPointerException, so callers must catch each type separately.
			ent.setName("");
		} catch (IllegalArgumentException e) {
			// 例外が発生すればOK
			return;
		}
		fail();
	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetSetName_ArgDot() {
		ContentEntry ent = new ContentEntry("content");
		try {
			// A single dot is rejected, although testIsEntryNameCorrectly_Normal accepts "...", so
			// only the exact dot-only names "." and ".." are barred.
			ent.setName(".");
		} catch (IllegalArgumentException e) {
			// 例外が発生すればOK
			return;
		}
		fail();
	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetSetName_ArgDotDot() {
		ContentEntry ent = new ContentEntry("content");
		try {
			ent.setName("..");
		} catch (IllegalArgumentException e) {
			// 例外が発生すればOK
			return;
		}
		fail();
	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetSetName_ArgIncorrectChars() {
		ContentEntry ent = new ContentEntry("content");
		// t is declared once and reused across all nine attempts below; each attempt resets it so
		// a result from an earlier attempt cannot satisfy a later check.
		Throwable t = null;

		try {
			// Resetting to null is what makes a missing throw fail: if setName returns normally t
			// stays null, and null instanceof anything is false.
			t = null;
			// Each attempt passes a single forbidden character as the whole name; the nine
			// characters are < > : " / \ | ? *.
			ent.setName("<");
		} catch (Throwable e) {
			t = e;
		} finally {
			// The finally block runs whether or not an exception was caught, so the type check is
			// applied on both paths.
			assertTrue(t instanceof IllegalArgumentException);
		}

		try {
			t = null;
			ent.setName(">");
		} catch (Throwable e) {
			t = e;
		} finally {
			assertTrue(t instanceof IllegalArgumentException);
		}

		try {
			t = null;
			ent.setName(":");
		} catch (Throwable e) {
			t = e;
		} finally {
			assertTrue(t instanceof IllegalArgumentException);
		}

		try {
			t = null;
			ent.setName("\"");
		} catch (Throwable e) {
			t = e;
		} finally {
			assertTrue(t instanceof IllegalArgumentException);
		}

		try {
			t = null;
			// The path separator is itself a forbidden name character, so a name can never hold
			// more than one path segment.
			ent.setName("/");
		} catch (Throwable e) {
			t = e;
		} finally {
			assertTrue(t instanceof IllegalArgumentException);
		}

		try {
			t = null;
			ent.setName("\\");
		} catch (Throwable e) {
			t = e;
		} finally {
			assertTrue(t instanceof IllegalArgumentException);
		}

		try {
			t = null;
			ent.setName("|");
		} catch (Throwable e) {
			t = e;
		} finally {
			assertTrue(t instanceof IllegalArgumentException);
		}

		try {
			t = null;
			ent.setName("?");
		} catch (Throwable e) {
			t = e;
		} finally {
			assertTrue(t instanceof IllegalArgumentException);
		}

		try {
			t = null;
			// The last forbidden character, the asterisk.
			ent.setName("*");
		} catch (Throwable e) {
			t = e;
			// 例外が発生すればOK
			return;
		} finally {
			assertTrue(t instanceof IllegalArgumentException);
		}

	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetSetParent_Normal() {
		LocationEntry parentEnt = new LocationEntry("parent");
		ContentEntry ent = new ContentEntry("content");

		ent.setParent(parentEnt);
		// Both the declared kind and the identity of the parent are checked, so getParent must
		// hand back the very object passed in.
		assertTrue(ent.getParent() instanceof LocationEntry);
		assertSame(ent.getParent(), parentEnt);
	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetSetParent_InitialIsNull() {
		ContentEntry ent = new ContentEntry("content");
		// A freshly built entry has no parent until setParent is called.
		assertNull(ent.getParent());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetSetParent_SetNull() {
		LocationEntry parentEnt = new LocationEntry("parent");
		ContentEntry ent = new ContentEntry("content");

		// The parent is set first so that the null assertion proves the link is cleared, not
		// merely left at its initial null.
		ent.setParent(parentEnt); // 親を設定してから
		ent.setParent(null); // NULL を設定する
		assertNull(ent.getParent());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetSetSize_Normal() {
		ContentEntry ent = new ContentEntry("content");
		// The value set must come back unchanged from getSize.
		ent.setSize(1000);
		assertEquals(1000, ent.getSize());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetSetSize_InitialIs0() {
		ContentEntry ent = new ContentEntry("content");
		// With no setSize call the size starts at zero.
		assertEquals(0, ent.getSize());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetSetLastModified_Normal() {
		ContentEntry ent = new ContentEntry("content");
		ent.setLastModified(50000);
		// The value set must come back unchanged from getLastModified.
		assertEquals(50000, ent.getLastModified());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetSetLastModified_InitialIs0() {
		ContentEntry ent = new ContentEntry("content");
		// With no setLastModified call the timestamp starts at zero.
		assertEquals(0, ent.getLastModified());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetSetTag_Normal() {
		Object tag = new Object();
		ContentEntry ent = new ContentEntry("content");
		ent.setTag(tag);
		// The tag is checked by identity, so the entry must return the same object that was
		// stored, not an equal copy.
		assertSame(tag, ent.getTag());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetSetTag_InitialIsNull() {
		ContentEntry ent = new ContentEntry("content");
		// No tag is attached until setTag is called.
		assertNull(ent.getTag());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetPath_Normal() {
		// Parents are linked from the top down; getPath is only asserted after every link is in
		// place.
		LocationEntry root = new LocationEntry("root");
		LocationEntry layer1_1 = new LocationEntry("layer1_1");
		layer1_1.setParent(root);
		LocationEntry layer2 = new LocationEntry("layer2");
		layer2.setParent(layer1_1);
		LocationEntry layer3 = new LocationEntry("layer3");
		layer3.setParent(layer2);
		LocationEntry layer1_2 = new LocationEntry("layer1_2");
		layer1_2.setParent(root);
		ContentEntry content1 = new ContentEntry("content1");
		content1.setParent(layer1_2);
		ContentEntry content2 = new ContentEntry("content2");
		content2.setParent(layer1_2);

		// getPath joins the names from the root down with "/", including the root's own name; for
		// layer3 the chain root, layer1_1, layer2, layer3 gives "root/layer1_1/layer2/layer3".
		assertEquals("root/layer1_1", layer1_1.getPath());
		assertEquals("root/layer1_1/layer2", layer2.getPath());
		assertEquals("root/layer1_1/layer2/layer3", layer3.getPath());
		assertEquals("root/layer1_2", layer1_2.getPath());
		// Content entries under a location get the same joined form as locations, ending in their
		// own name.
		assertEquals("root/layer1_2/content1", content1.getPath());
		assertEquals("root/layer1_2/content2", content2.getPath());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetPath_RootPath() {
		LocationEntry root = new LocationEntry("root");
		LocationEntry layer1_1 = new LocationEntry("layer1_1");
		layer1_1.setParent(root);
		LocationEntry layer1_2 = new LocationEntry("layer1_2");
		layer1_2.setParent(root);

		// An entry that never had setParent called is its own root, so its path is just its name.
		LocationEntry alone = new LocationEntry("alone");

		// Having children does not change the path of a parentless entry; "root" stays "root".
		assertEquals("root", root.getPath());
		assertEquals("alone", alone.getPath());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetPathFromRoot_Normal() {
		LocationEntry root = new LocationEntry("root");
		LocationEntry layer1_1 = new LocationEntry("layer1_1");
		layer1_1.setParent(root);
		LocationEntry layer2 = new LocationEntry("layer2");
		layer2.setParent(layer1_1);
		LocationEntry layer3 = new LocationEntry("layer3");
		layer3.setParent(layer2);
		LocationEntry layer1_2 = new LocationEntry("layer1_2");
		layer1_2.setParent(root);
		ContentEntry content1 = new ContentEntry("content1");
		content1.setParent(layer1_2);
		ContentEntry content2 = new ContentEntry("content2");
		content2.setParent(layer1_2);

		// getPathFromRoot drops the root's name and the separator after it, so
		// "root/layer1_1/layer2" becomes "layer1_1/layer2".
		assertEquals("layer1_1", layer1_1.getPathFromRoot());
		assertEquals("layer1_1/layer2", layer2.getPathFromRoot());
		assertEquals("layer1_1/layer2/layer3", layer3.getPathFromRoot());
		assertEquals("layer1_2", layer1_2.getPathFromRoot());
		// The same trimming applies to content entries: "root/layer1_2/content1" becomes
		// "layer1_2/content1".
		assertEquals("layer1_2/content1", content1.getPathFromRoot());
		assertEquals("layer1_2/content2", content2.getPathFromRoot());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetPathFromRoot_RootIsEmptyString() {
		LocationEntry root = new LocationEntry("root");
		LocationEntry layer1_1 = new LocationEntry("layer1_1");
		layer1_1.setParent(root);
		LocationEntry layer1_2 = new LocationEntry("layer1_2");
		layer1_2.setParent(root);

		// For the root itself nothing is left after trimming, so the result is an empty string
		// rather than "root".
		assertEquals("", root.getPathFromRoot());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetRoot_Normal() {
		LocationEntry root = new LocationEntry("root");
		LocationEntry layer1_1 = new LocationEntry("layer1_1");
		layer1_1.setParent(root);
		LocationEntry layer2 = new LocationEntry("layer2");
		layer2.setParent(layer1_1);
		LocationEntry layer3 = new LocationEntry("layer3");
		layer3.setParent(layer2);
		LocationEntry layer1_2 = new LocationEntry("layer1_2");
		layer1_2.setParent(root);
		ContentEntry content1 = new ContentEntry("content1");
		content1.setParent(layer1_2);
		ContentEntry content2 = new ContentEntry("content2");
		content2.setParent(layer1_2);

		// getRoot follows parents up to the topmost entry; assertSame requires the root object
		// itself, at every depth from one to three levels.
		assertSame(root, layer1_1.getRoot());
		assertSame(root, layer2.getRoot());
		assertSame(root, layer3.getRoot());
		assertSame(root, layer1_2.getRoot());
		// Content entries reach the same root through their location parent.
		assertSame(root, content1.getRoot());
		assertSame(root, content2.getRoot());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testGetRoot_RootIsSelfInstance() {
		LocationEntry root = new LocationEntry("root");
		LocationEntry layer1_1 = new LocationEntry("layer1_1");
		layer1_1.setParent(root);
		LocationEntry layer1_2 = new LocationEntry("layer1_2");
		layer1_2.setParent(root);

		// A root with no parent answers getRoot with itself, not null.
		assertSame(root, root.getRoot());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsRoot_RootIsTrue() {
		LocationEntry root = new LocationEntry("root");
		LocationEntry layer1_1 = new LocationEntry("layer1_1");
		layer1_1.setParent(root);
		LocationEntry layer1_2 = new LocationEntry("layer1_2");
		layer1_2.setParent(root);

		// A parentless location with children counts as root.
		assertTrue(root.isRoot());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsRoot_ChildEntryIsFalse() {
		LocationEntry root = new LocationEntry("root");
		LocationEntry layer1_1 = new LocationEntry("layer1_1");
		layer1_1.setParent(root);
		LocationEntry layer2 = new LocationEntry("layer2");
		layer2.setParent(layer1_1);
		LocationEntry layer3 = new LocationEntry("layer3");
		layer3.setParent(layer2);
		LocationEntry layer1_2 = new LocationEntry("layer1_2");
		layer1_2.setParent(root);
		ContentEntry content1 = new ContentEntry("content1");
		content1.setParent(layer1_2);
		ContentEntry content2 = new ContentEntry("content2");
		content2.setParent(layer1_2);

		// Entries at depth two and three, and content leaves, all report false because each has a
		// parent.
		assertFalse(layer2.isRoot());
		assertFalse(layer3.isRoot());
		assertFalse(content1.isRoot());
		assertFalse(content2.isRoot());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsRoot_ChildLocationIsFalse() {
		LocationEntry root = new LocationEntry("root");
		LocationEntry layer1 = new LocationEntry("layer1");
		layer1.setParent(root);

		// A direct child of the root is not a root either, even though its parent is one.
		assertFalse(layer1.isRoot());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsRoot_NoParentContentIsFalse() {
		ContentEntry content = new ContentEntry("content");
		// A content entry with no parent still does not count as root, so being root needs the
		// location kind as well as a missing parent.
		assertFalse(content.isRoot());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsLocation_RootIsTrue() {
		LocationEntry root = new LocationEntry("root");
		// isLocation depends on the entry's kind and not on its place in the tree, as the next
		// three tests confirm.
		assertTrue(root.isLocation());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsLocation_ChildContentOfRootIsFalse() {
		LocationEntry root = new LocationEntry("root");
		ContentEntry content = new ContentEntry("content");
		content.setParent(root);
		// A content entry is not a location even when it sits directly under one.
		assertFalse(content.isLocation());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsLocation_ChildLocationOfRootIsTrue() {
		LocationEntry root = new LocationEntry("root");
		LocationEntry location = new LocationEntry("location");
		location.setParent(root);
		// A location placed below the root stays a location.
		assertTrue(location.isLocation());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsLocation_StandaloneContentIsFalse() {
		ContentEntry content = new ContentEntry("content");
		// A content entry with no parent is still not a location.
		assertFalse(content.isLocation());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsContent_RootIsFalse() {
		LocationEntry root = new LocationEntry("root");
		// isContent is the opposite kind check: the root, being a location, reports false.
		assertFalse(root.isContent());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsContent_ChildContentOfRootIsTrue() {
		LocationEntry root = new LocationEntry("root");
		ContentEntry content = new ContentEntry("content");
		content.setParent(root);
		// A content entry under a location reports true.
		assertTrue(content.isContent());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsContent_ChildLocationOfRootIsFalse() {
		LocationEntry root = new LocationEntry("root");
		LocationEntry location = new LocationEntry("location");
		location.setParent(root);
		// A location below the root is not content.
		assertFalse(location.isContent());
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsContent_StandaloneContentIsTrue() {
		ContentEntry content = new ContentEntry("content");
		// Kind alone decides the answer; a parentless content entry is still content.
		assertTrue(content.isContent());
	}

	// 以下、静的メソッドのテスト

	@SuppressWarnings("static-method")
	@Test
	public void testIsEntryNameCorrectly_Normal() {
		// Accepted names include non-ASCII text, a single space, a very long run of letters, and
		// "..." made only of dots.
		assertTrue(IoEntry.isEntryNameCorrectly("name"));
		assertTrue(IoEntry.isEntryNameCorrectly("名前"));
		assertTrue(IoEntry.isEntryNameCorrectly(" "));
		assertTrue(IoEntry.isEntryNameCorrectly("longlonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglongname"));
		assertTrue(IoEntry.isEntryNameCorrectly("..."));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsEntryNameCorrectly_NullIsFalse() {
		// The static check answers false for null instead of throwing, unlike setName, which
		// throws NullPointerException.
		assertFalse(IoEntry.isEntryNameCorrectly(null));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsEntryNameCorrectly_EmptyIsFalse() {
		// An empty name is rejected by the static check as well as by setName.
		assertFalse(IoEntry.isEntryNameCorrectly(""));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsEntryNameCorrectly_1DotIsFalse() {
		// A lone dot is rejected.
		assertFalse(IoEntry.isEntryNameCorrectly("."));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsEntryNameCorrectly_2DotsIsFalse() {
		// Two dots are rejected, while three dots pass in the normal case above.
		assertFalse(IoEntry.isEntryNameCorrectly(".."));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsEntryNameCorrectly_InvalidCharIsFalse() {
		assertFalse(IoEntry.isEntryNameCorrectly(""));
		assertFalse(IoEntry.isEntryNameCorrectly(""));
		assertFalse(IoEntry.isEntryNameCorrectly(""));
		assertFalse(IoEntry.isEntryNameCorrectly(""));
		assertFalse(IoEntry.isEntryNameCorrectly(""));
		assertFalse(IoEntry.isEntryNameCorrectly(""));
		assertFalse(IoEntry.isEntryNameCorrectly(""));
		assertFalse(IoEntry.isEntryNameCorrectly(""));
		assertFalse(IoEntry.isEntryNameCorrectly(""));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsEntryPathCorrectly_Normal() {
		// Paths split on "/" into segments that each pass the name rules; in ".../..../....." the
		// segments of three, four and five dots are all accepted.
		assertTrue(IoEntry.isEntryPathCorrectly("root/child/content"));
		assertTrue(IoEntry.isEntryPathCorrectly("ルート/子/コンテンツ"));
		// Segments made only of spaces are valid, so whitespace between separators is not treated
		// as an empty segment.
		assertTrue(IoEntry.isEntryPathCorrectly(" /  /   "));
		assertTrue(IoEntry.isEntryPathCorrectly("longlonglonglonglonglonglonglonglonglong/longlonglonglonglonglonglonglonglonglong/longlonglonglonglonglonglonglonglonglong/longlongname"));
		assertTrue(IoEntry.isEntryPathCorrectly(".../..../....."));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsEntryPathCorrectly_NormalNoSeparator() {
		// A path without separators is accepted under the same rules as a single name.
		assertTrue(IoEntry.isEntryPathCorrectly("name"));
		assertTrue(IoEntry.isEntryPathCorrectly("名前"));
		assertTrue(IoEntry.isEntryPathCorrectly(" "));
		assertTrue(IoEntry.isEntryPathCorrectly("longlonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglongname"));
		assertTrue(IoEntry.isEntryPathCorrectly("..."));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsEntryPathCorrectly_NullIsFalse() {
		// Null gives false rather than an exception.
		assertFalse(IoEntry.isEntryPathCorrectly(null));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsEntryPathCorrectly_EmptyIsFalse() {
		// An empty path is rejected.
		assertFalse(IoEntry.isEntryPathCorrectly(""));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsEntryPathCorrectly_TailSlashIsFalse() {
		assertFalse(IoEntry.isEntryPathCorrectly(""));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsEntryPathCorrectly_SlashIsFalse() {
		// A lone separator is rejected, since no segment comes before or after it.
		assertFalse(IoEntry.isEntryPathCorrectly("/"));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsEntryPathCorrectly_HasEmptyIsFalse() {
		assertFalse(IoEntry.isEntryPathCorrectly(""));
		assertFalse(IoEntry.isEntryPathCorrectly(""));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsEntryPathCorrectly_Has1DotIsFalse() {
		// A single dot used as the whole path is rejected, as it is for a name.
		assertFalse(IoEntry.isEntryPathCorrectly("."));
		assertFalse(IoEntry.isEntryPathCorrectly(""));
		assertFalse(IoEntry.isEntryPathCorrectly(""));
		assertFalse(IoEntry.isEntryPathCorrectly(""));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsEntryPathCorrectly_Has2DotsIsFalse() {
		// Two dots used as the whole path are rejected.
		assertFalse(IoEntry.isEntryPathCorrectly(".."));
		assertFalse(IoEntry.isEntryPathCorrectly(""));
		assertFalse(IoEntry.isEntryPathCorrectly(""));
		assertFalse(IoEntry.isEntryPathCorrectly(""));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsEntryPathCorrectly_HasInvalidCharIsFalse() {
		assertFalse(IoEntry.isEntryPathCorrectly(""));
		assertFalse(IoEntry.isEntryPathCorrectly(""));
		assertFalse(IoEntry.isEntryPathCorrectly(""));
		assertFalse(IoEntry.isEntryPathCorrectly(""));
		assertFalse(IoEntry.isEntryPathCorrectly(""));
		assertFalse(IoEntry.isEntryPathCorrectly(""));
		assertFalse(IoEntry.isEntryPathCorrectly(""));
		assertFalse(IoEntry.isEntryPathCorrectly(""));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsLocationPathCorrectly_Normal() {
		// Location paths accept the same separated forms as entry paths.
		assertTrue(IoEntry.isLocationPathCorrectly("root/child/content"));
		assertTrue(IoEntry.isLocationPathCorrectly("ルート/子/コンテンツ"));
		assertTrue(IoEntry.isLocationPathCorrectly(" /  /   "));
		assertTrue(IoEntry.isLocationPathCorrectly("longlonglonglonglonglonglonglonglonglong/longlonglonglonglonglonglonglonglonglong/longlonglonglonglonglonglonglonglonglong/longlongname"));
		assertTrue(IoEntry.isLocationPathCorrectly(".../..../....."));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsLocationPathCorrectly_NormalNoSeparator() {
		// Location paths without separators follow the same rules as single names.
		assertTrue(IoEntry.isLocationPathCorrectly("name"));
		assertTrue(IoEntry.isLocationPathCorrectly("名前"));
		assertTrue(IoEntry.isLocationPathCorrectly(" "));
		assertTrue(IoEntry.isLocationPathCorrectly("longlonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglonglongname"));
		assertTrue(IoEntry.isLocationPathCorrectly("..."));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsLocationPathCorrectly_TailSlashIsTrue() {
		// エントリパスでは「/」終わりが許されなかったが、ロケーションパスでは許される
		assertTrue(IoEntry.isLocationPathCorrectly("root/"));
		// The trailing slash is accepted after one segment and after several, such as
		// "root/child/".
		assertTrue(IoEntry.isLocationPathCorrectly("root/child/"));
		assertTrue(IoEntry.isLocationPathCorrectly("root/child/content/"));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsLocationPathCorrectly_NullIsFalse() {
		// Null gives false for location paths too.
		assertFalse(IoEntry.isLocationPathCorrectly(null));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsLocationPathCorrectly_EmptyIsFalse() {
		// An empty location path is rejected.
		assertFalse(IoEntry.isLocationPathCorrectly(""));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsLocationPathCorrectly_SlashIsFalse() {
		// A lone "/" is still rejected, even though a trailing slash is allowed, because no
		// segment comes before it.
		assertFalse(IoEntry.isLocationPathCorrectly("/"));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsLocationPathCorrectly_HasEmptyIsFalse() {
		assertFalse(IoEntry.isLocationPathCorrectly(""));
		assertFalse(IoEntry.isLocationPathCorrectly(""));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsLocationPathCorrectly_Has1DotIsFalse() {
		// A single dot as the whole location path is rejected.
		assertFalse(IoEntry.isLocationPathCorrectly("."));
		assertFalse(IoEntry.isLocationPathCorrectly(""));
		assertFalse(IoEntry.isLocationPathCorrectly(""));
		assertFalse(IoEntry.isLocationPathCorrectly(""));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsLocationPathCorrectly_Has2DotsIsFalse() {
		// Two dots as the whole location path are rejected.
		assertFalse(IoEntry.isLocationPathCorrectly(".."));
		assertFalse(IoEntry.isLocationPathCorrectly(""));
		assertFalse(IoEntry.isLocationPathCorrectly(""));
		assertFalse(IoEntry.isLocationPathCorrectly(""));
	}

	@SuppressWarnings("static-method")
	@Test
	public void testIsLocationPathCorrectly_HasInvalidCharIsFalse() {
		assertFalse(IoEntry.isLocationPathCorrectly(""));
		assertFalse(IoEntry.isLocationPathCorrectly(""));
		assertFalse(IoEntry.isLocationPathCorrectly(""));
		assertFalse(IoEntry.isLocationPathCorrectly(""));
		assertFalse(IoEntry.isLocationPathCorrectly(""));
		assertFalse(IoEntry.isLocationPathCorrectly(""));
		assertFalse(IoEntry.isLocationPathCorrectly(""));
		assertFalse(IoEntry.isLocationPathCorrectly(""));
	}

}
