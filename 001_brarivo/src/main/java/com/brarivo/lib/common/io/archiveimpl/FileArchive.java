/*
 * Base for archives read through a library handle: opening reads every entry once, in order, and
 * rebuilds the folder structure as an in-memory LocationEntry tree under a root named ROOT.
 * Subclasses supply the handle and per-entry accessors, while later content opens, listings and
 * info lookups are answered from that tree. Each content node's tag holds the library entry used
 * to open its stream. The handle and the tree are set together on success and cleared together on
 * close or failed open.
 */
package com.brarivo.lib.common.io.archiveimpl;

import com.brarivo.lib.common.io.Archive;
import com.brarivo.lib.common.io.ArchiveManager;
import com.brarivo.lib.common.io.ArchiveType;
import com.brarivo.lib.common.io.ContentEntry;
import com.brarivo.lib.common.io.EntryInfo;
import com.brarivo.lib.common.io.IoEntry;
import com.brarivo.lib.common.io.LocationEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 一般ファイル型アーカイブ処理
 *
 * @param <A> アーカイブ種別
 * @param <E> エントリ種別
 *
 */
public abstract class FileArchive<A, E> extends Archive {

	/**
	 * コンストラクタ
	 *
	 * @param archiveType アーカイブ種別
	 * @param path アーカイブフルパス
	 * @throws IOException I/O エラー発生
	 */
	protected FileArchive(ArchiveType archiveType, File path) throws IOException {
		// Backslashes become slashes before the path is stored, and opening happens here, so a
		// failed open surfaces as an IOException from construction.
		super(archiveType, path.getAbsolutePath().replace('\\', '/'));
		onOpenArchive(getPath());
	}

	@Override
	protected final void onOpenArchive(String path) throws IOException {

		// アーカイブを開き、全エントリの階層を構築する。
		A archive = null;
		try {
			// このアーカイブの文字コードもManagerからもらう
			archive = newArchive(path, ArchiveManager.getInstance().getCharset());
			LocationEntry rootEntry = new LocationEntry("ROOT");

			E entry = null;
			// A trailing '/' in an entry name is dropped by the path split, so "img/" and a later
			// "img/01.jpg" share one location; parent folders with no entry of their own are
			// created on the way and keep default size and time.
			while ((entry = nextEntry(archive)) != null) {
				String name = getEntryPath(entry);

				// エントリ生成しRootに追加。
				IoEntry addedEntry = null;
				if (isDirectoryEntry(entry)) {
					addedEntry = rootEntry.addLocationByPath(name);
				}
				else {
					addedEntry = rootEntry.addContentByPath(name);
				}

				// サイズと最終更新日時を設定。
				addedEntry.setSize(getOriginalEntrySize(entry));
				addedEntry.setLastModified(getEntryLastModifiedTimeMillis(entry));

				// ContentEntryの場合はタグにEntryインスタンスを設定しておく。
				if (addedEntry.isContent()) {
					// Only content nodes carry the library entry, and onOpenContent treats a
					// missing tag as a location.
					addedEntry.setTag(entry);
				}

			}	// while

			// メンバに保存
			mArchive = archive;
			mRootEntry = rootEntry;
		}
		catch (IOException e) {

			// OpenArchive中にエラーが発生したときにクローズする。
			try {
				if (archive != null) {
					// Only IOException leads here; the handle is closed quietly so the original
					// error is the one rethrown.
					closeArchive(archive);
				}
			} catch (IOException eIgnored) {}
			mArchive = null;
			mRootEntry = null;
			throw e;
		}
	}

	@Override
	protected final void onCloseArchive() throws IOException {

		// 未Openの場合（Openに失敗した場合）はClose出来ない。
		if (mArchive == null) {
			// Closing before a successful open, or closing twice, does nothing because mArchive is
			// then null.
			return;
		}

		try {
			closeArchive(mArchive);
		}
		catch(IOException e) {
			throw e;
		}
		finally {
			// Both fields are cleared even when closing fails, so a later close returns at the
			// check above.
			mArchive = null;
			mRootEntry = null;
		}
	}

	@Override
	protected final InputStream onOpenContent(String path) throws IOException {

		// エントリ取得。タグにEntryそのものが入っているのでそれを使う。
		IoEntry entry = mRootEntry.getChildByPath(path);
		if (entry == null) {
			throw new FileNotFoundException(String.format("%s: No such entry.", path));
		}
		@SuppressWarnings("unchecked")
		E archiveEntry = (E)entry.getTag();
		if (archiveEntry == null) {
			throw new IOException(String.format("%s: This is NOT content entry.", path));
		}

		// InputStream取得
		return openEntryStream(mArchive, archiveEntry);
	}

	@Override
	protected final void onEnumEntries(String path, List<ContentEntry> contents, List<LocationEntry> locations) throws IOException {

		// 空の場合はRoot
		IoEntry entry = path.isEmpty()? mRootEntry : mRootEntry.getChildByPath(path);

		// null, またはLocation以外の場合は例外。
		if (entry == null){
			throw new FileNotFoundException(String.format("%s: No such location.", path));
		}
		if (!entry.isLocation()){
			throw new IOException(String.format("%s: This is NOT location entry.", path));
		}

		// リスト化
		LocationEntry location = (LocationEntry)entry;
		// Only direct children are listed, each copied into a new entry with name, size and time,
		// so callers get no tag or parent link into the tree.
		location.enumEntries(false,
				c -> {
					ContentEntry newContent = new ContentEntry(c.getName());
					newContent.setSize(c.getSize());
					newContent.setLastModified(c.getLastModified());
					contents.add(newContent);
				},
				l -> {
					LocationEntry newLocation = new LocationEntry(l.getName());
					newLocation.setSize(l.getSize());
					newLocation.setLastModified(l.getLastModified());
					locations.add(newLocation);
				}
		);
	}

	/**
	 * Returns the tree node itself, or null for a missing path; unlike onEnumEntries, no copy is
	 * made.
	 */
	@Override
	protected final EntryInfo onGetEntryInfo(String path) {

		// RootEntry側のEntryInfo構造はほぼファイルと合致する。
		// だったらそのままEntryInfoとして返してしまえばいい。
		return mRootEntry.getChildByPath(path);
	}

	/**
	 * アーカイブを新規に開いて取得
	 *
	 * @param filePath アーカイブのパス名
	 * @param charset 文字セット
	 * @return アーカイブハンドラ
	 * @throws IOException アーカイブオープンに失敗
	 */
	protected abstract A newArchive(String filePath, Charset charset) throws IOException;

	/**
	 * アーカイブをクローズ
	 *
	 * @param archive アーカイブハンドラ
	 * @throws IOException アーカイブクローズに失敗
	 */
	protected abstract void closeArchive(A archive) throws IOException;

	/**
	 * 指定したエントリのストリームを取得
	 *
	 * @param archive アーカイブ本体
	 * @param entry 該当エントリ
	 * @return 生成されたストリーム
	 * @throws IOException I/O エラーが発生
	 */
	protected abstract InputStream openEntryStream(A archive, E entry) throws IOException;

	/**
	 * 次のエントリを取得
	 *
	 * @param archive アーカイブ本体
	 * @return 取得したエントリ。無かったときはnull。
	 * @throws IOException I/O エラーが発生
	 */
	protected abstract E nextEntry(A archive) throws IOException;

	/**
	 * 指定したエントリのフルパス名を取得
	 *
	 * @param entry 該当エントリ
	 * @return フルパス名
	 */
	protected abstract String getEntryPath(E entry);

	/**
	 * 指定したエントリがディレクトリかを判定
	 *
	 * @param entry 該当エントリ
	 * @return 該当エントリがディレクトリの場合はtrue／ディレクトリ以外の場合はfalse
	 */
	protected abstract boolean isDirectoryEntry(E entry);

	/**
	 * 指定したエントリの元サイズを取得(無圧縮時サイズ）
	 *
	 * @param entry 該当エントリ
	 * @return エントリの元サイズ(byte)
	 */
	protected abstract long getOriginalEntrySize(E entry);

	/**
	 * 指定したエントリの最終更新日を取得（フォーマットは{@link System#currentTimeMillis()}と同様です）
	 *
	 * @param entry 該当エントリ
	 * @return エントリの最終更新日 - System#currentTimeMillis()互換の値（無い場合は0）
	 */
	protected abstract long getEntryLastModifiedTimeMillis(E entry);

	/** アーカイブハンドラ */
	private A mArchive = null;
	/** エントリ情報のルート */
	private LocationEntry mRootEntry = null;
}
