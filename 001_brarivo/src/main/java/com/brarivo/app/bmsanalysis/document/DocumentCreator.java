/*
 * Base for output creators, holding the options, a message handler and the list of analysis
 * results. The worker fills the list with putAnalyzeResult, orders it with fixAnalyzeResult, then
 * drives the subclass through open, write and close. Sorting and subclass code read the options,
 * so the setters must be called first.
 */
package com.brarivo.app.bmsanalysis.document;

import com.brarivo.app.bmsanalysis.data.BasicOption;
import com.brarivo.app.bmsanalysis.data.SortItem;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

//----------------------------------------------------------------------------------------------------------------------------------------------------
/**
 * ドキュメントを作成するクラスの基底クラス
 */
public abstract class DocumentCreator implements Closeable {

	/** 基本オプション */
	private BasicOption mBasicOption = null;

	/** 拡張オプション */
	private Bundle mExtendOption = null;

	/** メッセージ処理ハンドラ */
	private Consumer<String> mMessageHandler = s -> {};

	/** 解析結果リスト */
	private List<AnalyzeResult> mAnalyzeResults = new ArrayList<>();

	//----------------------------------------------------------------
	/**
	 * 基本オプションを取得する
	 */
	protected BasicOption getBasicOption() {
		return mBasicOption;
	}

	//----------------------------------------------------------------
	/**
	 * 基本オプションを設定する
	 */
	public final void setBasicOption(BasicOption option) {
		mBasicOption = option;
	}

	//----------------------------------------------------------------
	/**
	 * 拡張オプションを取得する
	 */
	protected Bundle getExtendOption() {
		return mExtendOption;
	}

	//----------------------------------------------------------------
	/**
	 * 拡張オプションを設定する
	 */
	public final void setExtendOption(Bundle option) {
		mExtendOption = option;
	}

	//----------------------------------------------------------------
	/**
	 * メッセージを通知する
	 */
	protected void publishMessage(String message) {
		// The handler is never null, because the setter swaps null for a no-op, so callers need no
		// check.
		mMessageHandler.accept(message);
	}

	//----------------------------------------------------------------
	/**
	 * メッセージ処理ハンドラを設定する
	 */
	public void setMessageHandler(Consumer<String> messageHandler) {
		// Passing null resets to a handler that discards messages rather than storing null.
		if (messageHandler != null) {
			mMessageHandler = messageHandler;
		}
		else {
			mMessageHandler = s -> {};
		}
	}

	//----------------------------------------------------------------
	/**
	 * 解析結果を取得する
	 */
	protected List<AnalyzeResult> getAnalyzeResults() {
		// Returns the live list, not a copy; the worker passes this same list to doAnalyzeOverall,
		// and writers see any later changes.
		return mAnalyzeResults;
	}

	//----------------------------------------------------------------
	/**
	 * 解析結果を格納する
	 */
	public void putAnalyzeResult(AnalyzeResult analyzeResult) {
		// Nothing is checked, so duplicates and nulls are stored as given, in arrival order until
		// fixAnalyzeResult sorts them.
		mAnalyzeResults.add(analyzeResult);
	}

	//----------------------------------------------------------------
	/**
	 * 解析結果を整える
	 */
	public void fixAnalyzeResult() {
		sortAnalyzeResults(mAnalyzeResults);
	}

	//----------------------------------------------------------------
	/**
	 * 解析結果を指定ソート順に従ってソートする
	 */
	protected void sortAnalyzeResults(List<AnalyzeResult> target) {
		// 先頭のソート項目から順に比較し、差が出た時点で確定する
		final List<SortItem> items = mBasicOption.getSortItems();
		// Requires the basic option to be set; with zero sort items every comparison yields 0.
		final int count = items.size();
		// Collections.sort is stable, so results that tie on every item keep their arrival order,
		// and with no items the list is left unchanged.
		Collections.sort(target, (a, b) -> {
			int c = 0;
			// Lexicographic order: for items [title, level], two results with equal titles are
			// decided by level, and the loop stops at the first nonzero result.
			for (int i = 0; (i < count) && (c == 0); i++) {
				c = items.get(i).compare(a, b);
			}
			return c;
		});
	}

	//----------------------------------------------------------------
	/**
	 * ファイル書き出し準備を行う
	 * <p>
	 * このメソッドは派生クラスで実装すること
	 * </p>
	 */
	public abstract void open() throws IOException;

	//----------------------------------------------------------------
	/**
	 * ファイルに解析結果を書き出す
	 * <p>
	 * このメソッドは派生クラスで実装すること
	 * </p>
	 */
	public abstract void write() throws IOException;

	//----------------------------------------------------------------
	/**
	 * ファイル書き出しストリームをクローズする
	 * <p>
	 * このメソッドは派生クラスで実装すること
	 * </p>
	 */
	@Override
	public abstract void close() throws IOException;
}
